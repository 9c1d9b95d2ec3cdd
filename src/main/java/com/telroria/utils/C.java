/*
 * Holds the shared screen metrics and blocking HTTP helpers that return the reply body as a UTF-8
 * string, or null. The helpers must run off the main thread.
 */
package com.telroria.utils;

import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 全局常量与工具
 */
public class C {
	/** 屏幕分辨率，由 BaseActivity 填入 */
	public static DisplayMetrics display = new DisplayMetrics();

	/** 表单 POST（UTF-8），返回应答正文，失败时为 null */
	public static String Post(String url, List<NameValuePair> params) {
		HttpPost httpPost = new HttpPost(url);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		// Post follows execute's rules, so a reply other than 200 also gives null.
		return execute(httpPost);
	}

	/** 执行请求，返回应答正文（UTF-8），失败时为 null */
	public static String execute(HttpUriRequest request) {
		try {
			// Creates a new client for each call; any status other than 200, and any exception
			// such as a network failure, ends in null.
			HttpResponse response = new DefaultHttpClient().execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
