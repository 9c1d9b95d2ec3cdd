/*
 * Mutable pair of strings for one search result row: the title on top and the bottom text
 * underneath.
 */
package com.telroria.shixiansheng.entity;

/**
 * 模糊搜索结果：地点名称及其详细地址
 */
public class CitySecond {
	private String title;
	private String bottom;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBottom() {
		return bottom;
	}

	public void setBottom(String bottom) {
		this.bottom = bottom;
	}
}
