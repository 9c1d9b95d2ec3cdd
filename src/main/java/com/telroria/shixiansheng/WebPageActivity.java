/*
 * Base for screens that are a single web page: each subclass calls setPage once from onCreate, and
 * onBackClick closes the screen.
 */
package com.telroria.shixiansheng;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.telroria.utils.ApiForJs;

/**
 * 网页界面：rl 上盖加载层，WebView 以 api 接 ApiForJs 并载入页面，标题在顶栏
 */
public abstract class WebPageActivity extends Activity {
	protected WebView webView;
	protected SplashView splashView;

	protected void setPage(int layoutId, int webViewId, int titleId, String title, String url) {
		setContentView(layoutId);
		// The cover is added to rl after the layout's own children, so it is drawn above the
		// WebView until it is hidden.
		splashView = new SplashView(this);
		((ViewGroup) findViewById(R.id.rl)).addView(splashView);
		webView = (WebView) findViewById(webViewId);
		// The bridge is registered as "api" before loadUrl, so page scripts can use it from the
		// first load. A titleId of 0 skips the title.
		webView.addJavascriptInterface(new ApiForJs(this, webView, this, splashView), "api");
		webView.getSettings().setJavaScriptEnabled(true);
		if (titleId != 0) {
			((TextView) findViewById(titleId)).setText(title);
		}
		webView.loadUrl(url);
	}

	public void onBackClick(View view) {
		finish();
	}
}
