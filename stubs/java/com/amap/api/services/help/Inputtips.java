/*
 * Stand-in for the AMap search SDK (com.amap.api.services), written for this project from the calls
 * that VagueActivity makes; it is not the real SDK. It searches the small place list in
 * stubs/resources/com/amap/api/services/core/places.tsv. See README.md, "Stand-ins".
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tips, int rcode);
	}

	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	/** answers on the main thread with the names of the city's places that hold the keyword */
	public void requestInputtips(final String keyword, final String city) throws AMapException {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				List<Tip> tips = new ArrayList<Tip>();
				for (PoiItem item : PoiItem.find(keyword, city)) {
					tips.add(new Tip(item.getTitle()));
				}
				listener.onGetInputtips(tips, 0);
			}
		});
	}
}
