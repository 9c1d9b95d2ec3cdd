/*
 * Sends HTTP requests on a new thread for each call and hands the reply body to an
 * ObserverCallBack. GET puts the map's entries into the URL's query string, and POST sends them as
 * a UTF-8 form body. Both then go through request, which runs C.execute on that thread, so the
 * callback gets null for a non-200 reply or an error.
 */
package com.telroria.http;

import android.content.Context;

import com.telroria.utils.C;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 后台线程中的 HTTP 请求，map 中的各项为请求参数，结束后以应答正文（失败时为 null）回调
 */
public class AnsynHttpRequest {

	public static void requestByGet(Context context, ObserverCallBack callBack, String jscallback, String url,
			Map<String, String> map, boolean isShowDialog, boolean isCache) {
		List<NameValuePair> params = toParams(map);
		if (!params.isEmpty()) {
			url = url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
		}
		request(new HttpGet(url), callBack, jscallback);
	}

	public static void requestByPost(Context context, ObserverCallBack callBack, String jscallback, String url,
			Map<String, String> map, boolean isShowDialog, boolean isCache) {
		HttpPost httpPost = new HttpPost(url);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(toParams(map), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		request(httpPost, callBack, jscallback);
	}

	/**
	 * A null map gives an empty list, and the entries keep the map's iteration order.
	 */
	private static List<NameValuePair> toParams(Map<String, String> map) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		return params;
	}

	private static void request(final HttpUriRequest request, final ObserverCallBack callBack,
			final String jscallback) {
		new Thread(new Runnable() {
			public void run() {
				// This runs on the new thread, so back is not called on the caller's thread, and a
				// callback that touches views must post to the main thread.
				callBack.back(C.execute(request), jscallback);
			}
		}).start();
	}
}
