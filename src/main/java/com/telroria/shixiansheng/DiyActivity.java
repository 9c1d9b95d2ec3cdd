/*
 * Hosts a fixed remote editing page in a WebView, with the ApiForJs bridge exposed as "api" and a
 * SplashView overlaid on the frame layout. The header handlers forward share and collect taps to
 * the page's showShare and showCollect functions.
 */
package com.telroria.shixiansheng;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telroria.utils.ApiForJs;
import com.telroria.utils.Log;

public class DiyActivity extends Activity {
	private WebView webView;
	private TextView tv_top_common_title;
	
	private FrameLayout frameLayout;
	private SplashView splashView;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diy);	
		frameLayout = (FrameLayout) findViewById(R.id.fl);
		splashView = new SplashView(this);
		frameLayout.addView(splashView);
		webView = (WebView) findViewById(R.id.wb_diy);
		webView.addJavascriptInterface(new ApiForJs(this, webView, this, splashView), "api");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		String Url = (String) getIntent().getExtras().get("url");
		// Appending the current time as the query string makes each load a distinct URL, so a
		// cached copy is not reused.
		webView.loadUrl("https://app.example/apphtml/diy/diyEdit.html?"+System.currentTimeMillis());
		Log.i("diyurl", "https://app.example/apphtml/diy/diyEdit.html?"+System.currentTimeMillis());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.diy, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onBackClick(View view) {
		finish();
	}
	
	public void onShareClick(View view){
		// Runs in the page's context, so the loaded page must define showShare.
		webView.loadUrl("javascript:showShare();");
	}
	
	public void onCollectClick(View view){
		webView.loadUrl("javascript:showCollect();");
	}
}
