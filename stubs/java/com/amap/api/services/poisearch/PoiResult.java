/*
 * Stand-in for the AMap search SDK (com.amap.api.services), written for this project from the calls
 * that VagueActivity makes; it is not the real SDK. It searches the small place list in
 * stubs/resources/com/amap/api/services/core/places.tsv. See README.md, "Stand-ins".
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
	private final ArrayList<PoiItem> pois;

	PoiResult(ArrayList<PoiItem> pois) {
		this.pois = pois;
	}

	public ArrayList<PoiItem> getPois() {
		return pois;
	}
}
