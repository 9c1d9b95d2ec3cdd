/*
 * Stand-in for the AMap search SDK (com.amap.api.services), written for this project from the calls
 * that VagueActivity makes; it is not the real SDK. It searches the small place list in
 * stubs/resources/com/amap/api/services/core/places.tsv. See README.md, "Stand-ins".
 */
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PoiItem {
	private final String title;
	private final String snippet;
	private final String cityName;
	private final String cityCode;
	private final LatLonPoint point;

	private PoiItem(String[] row) {
		title = row[0];
		snippet = row[1];
		cityName = row[2];
		cityCode = row[3];
		point = new LatLonPoint(Double.parseDouble(row[4]), Double.parseDouble(row[5]));
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/** the places of a city, given by name or code, whose names hold the keyword */
	public static List<PoiItem> find(String keyword, String city) {
		List<PoiItem> found = new ArrayList<PoiItem>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				PoiItem.class.getResourceAsStream("places.tsv"), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				PoiItem item = new PoiItem(line.split("\t"));
				if ((item.cityName.equals(city) || item.cityCode.equals(city)) && item.title.contains(keyword)) {
					found.add(item);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return found;
	}

	public boolean within(LatLonPoint centre, int metres) {
		return point.distanceTo(centre) <= metres;
	}
}
