/*
 * Immutable city record holding a name, a code and coordinates. The getters are named differently
 * from the fields, e.g. getCityLong returns longitude.
 */
package com.telroria.shixiansheng.entity;

/**
 * 城市：名称、区号、经度、纬度
 */
public class City {
	private String name;
	private String code;
	private double longitude;
	private double latitude;

	public City(String name, String code, double longitude, double latitude) {
		this.name = name;
		this.code = code;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getCityName() {
		return name;
	}

	public String getCityCode() {
		return code;
	}

	public double getCityLong() {
		return longitude;
	}

	public double getCityLat() {
		return latitude;
	}
}
