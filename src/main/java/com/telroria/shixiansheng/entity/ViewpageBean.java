/*
 * Public-field holder that ties an id and cname to a WebView.
 */
package com.telroria.shixiansheng.entity;

import android.webkit.WebView;

/**
 * 首页的一个公司页卡
 */
public class ViewpageBean {
	public String id;
	public String cname;
	public WebView webView;
}
