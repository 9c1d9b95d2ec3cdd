/*
 * Shows a web page from the launching Intent's "url" extra, with its "title" extra in the top bar.
 * A SplashView is added over the layout and handed to an ApiForJs object exposed to scripts as
 * "api". The search button calls the page's own search() function.
 */
package com.telroria.shixiansheng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telroria.utils.ApiForJs;

public class WithSearchActivity extends Activity{
	private RelativeLayout relativeLayout;
	private SplashView splashView;
	private WebView webView;
	private TextView tv_top_search_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_search);
		webView = (WebView) findViewById(R.id.wb_withsearch);
		splashView = new SplashView(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl);
		relativeLayout.addView(splashView);
		// The bridge gets this activity, the WebView and the splash view; JavaScript is enabled
		// before the URL is loaded.
		webView.addJavascriptInterface(new ApiForJs(this, webView, this,splashView), "api");
		webView.getSettings().setJavaScriptEnabled(true);
		Intent intentForIndex = getIntent();
		// Expects both extras; if the Intent carries no extras, getExtras() returns null.
		String Url = (String) intentForIndex.getExtras().get("url");
		String Title = (String) intentForIndex.getExtras().get("title");
		tv_top_search_title = (TextView) findViewById(R.id.tv_top_search_title);
		tv_top_search_title.setText(Title);
		webView.loadUrl(Url);
	}
	public void onSearchClick(View v){
		// Runs the page's global search() through a javascript: URL.
		webView.loadUrl("javascript:search();");
	}
	public void onBackClick(View v){
		finish();
	}
   
}
