/*
 * Stand-in for the AMap search SDK (com.amap.api.services), written for this project from the calls
 * that VagueActivity makes; it is not the real SDK. It searches the small place list in
 * stubs/resources/com/amap/api/services/core/places.tsv. See README.md, "Stand-ins".
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rcode);
	}

	public static class Query {
		private final String keyword;
		private final String cityCode;
		private int pageSize = 20;
		private int pageNum;

		public Query(String keyword, String type, String cityCode) {
			this.keyword = keyword;
			this.cityCode = cityCode;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public static class SearchBound {
		private final LatLonPoint centre;
		private final int metres;

		public SearchBound(LatLonPoint centre, int metres) {
			this.centre = centre;
			this.metres = metres;
		}
	}

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** answers on the main thread with the query's page of the city's places within the bound */
	public void searchPOIAsyn() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				List<PoiItem> matches = new ArrayList<PoiItem>();
				for (PoiItem item : PoiItem.find(query.keyword, query.cityCode)) {
					if (bound == null || item.within(bound.centre, bound.metres)) {
						matches.add(item);
					}
				}
				int from = Math.min(matches.size(), query.pageNum * query.pageSize);
				int to = Math.min(matches.size(), from + query.pageSize);
				listener.onPoiSearched(new PoiResult(new ArrayList<PoiItem>(matches.subList(from, to))), 0);
			}
		});
	}
}
