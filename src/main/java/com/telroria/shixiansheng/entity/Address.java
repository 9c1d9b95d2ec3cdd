/*
 * Serializable pair of an address text and an image resource id, sent between screens as an intent
 * extra and shown with setImageResource.
 */
package com.telroria.shixiansheng.entity;

import java.io.Serializable;

/**
 * 地址：地址文字及其图标
 */
public class Address implements Serializable {
	private static final long serialVersionUID = 1L;
	private String address;
	private int img_id;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getImg_id() {
		return img_id;
	}

	public void setImg_id(int img_id) {
		this.img_id = img_id;
	}
}
