/*
 * Hosts a web page from the "url" and "title" Intent extras and keeps it in sync with the
 * "action.shixiansheng.shopcart" broadcast. The receiver is registered in onCreate and
 * unregistered in onDestroy, and on receipt it calls the page's changeShopcart("") function. Every
 * finish() sends that broadcast, so other registered screens refresh too. The search button opens
 * SearchActivity on the urlHead-based search page, and the home button opens MainActivity.
 */
package com.telroria.shixiansheng;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telroria.utils.ApiForJs;
import com.telroria.utils.Log;

public class WithSearchHomeActivity extends Activity {
	private RelativeLayout relativeLayout;
	private SplashView splashView;
	private WebView webView;
	private TextView tv_top_search__home_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_search_home);
		webView = (WebView) findViewById(R.id.wb_withsearch);
		splashView = new SplashView(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl);
		relativeLayout.addView(splashView);
		webView.addJavascriptInterface(new ApiForJs(this, webView, this, splashView), "api");
		webView.getSettings().setJavaScriptEnabled(true);
		Intent intentForIndex = getIntent();
		String Url = (String) intentForIndex.getExtras().get("url");
		String Title = (String) intentForIndex.getExtras().get("title");
		tv_top_search__home_title = (TextView) findViewById(R.id.tv_top_search__home_title);
		tv_top_search__home_title.setText(Title);
		webView.loadUrl(Url);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.shixiansheng.shopcart");
		// Must be paired with the unregisterReceiver in onDestroy.
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
	}
	/**
	 * Created with the activity instance, so it exists before onCreate registers it.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.shixiansheng.shopcart")) {
				String result = "";
				String jsCallBack = "changeShopcart";
				Log.i("", "result:"+jsCallBack+"(\""+result+"\"");
				// Builds javascript:changeShopcart(""); with an empty argument.
				webView.loadUrl("javascript:" + jsCallBack + "(\""+result+"\");");
			}
		}
	};
	@Override
	protected void onDestroy() {
		unregisterReceiver(mRefreshBroadcastReceiver);
		super.onDestroy();
	}
	public void onSearchClick(View v) {
		Intent intent = new Intent();
		// The search page URL is ApiForJs.urlHead followed by "home/search.html".
		intent.putExtra("url", ApiForJs.urlHead + "home/search.html");
		intent.setClass(this, SearchActivity.class);
		startActivity(intent);
	}

	public void onBackClick(View v) {
		// finish() below broadcasts the same action again, so a back click sends it twice.
		Intent intent = new Intent();
		intent.setAction("action.shixiansheng.shopcart");
		sendBroadcast(intent);
		finish();
	}
	@Override
	public void finish() {
		Intent i = new Intent();
		i.setAction("action.shixiansheng.shopcart");
		sendBroadcast(i);
		super.finish();
	}
	public void onHomeClick(View v) {
		Intent intent = new Intent();
		// Starts MainActivity without flags, so this activity stays on the back stack.
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}
}
