/*
 * Stand-in for the AMap search SDK (com.amap.api.services), written for this project from the calls
 * that VagueActivity makes; it is not the real SDK. It searches the small place list in
 * stubs/resources/com/amap/api/services/core/places.tsv. See README.md, "Stand-ins".
 */
package com.amap.api.services.core;

public class LatLonPoint {
	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** great-circle distance in metres */
	public double distanceTo(LatLonPoint other) {
		double lat1 = Math.toRadians(latitude), lat2 = Math.toRadians(other.latitude);
		double dLat = lat2 - lat1, dLon = Math.toRadians(other.longitude - longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
