/*
 * Loads the url from the launching intent into a WebView, shows the title extra in the header,
 * exposes ApiForJs as "api" and overlays a SplashView. The header buttons call showFilter, showDiy
 * and showHelp in the page, so those functions must exist in whatever page the url points to.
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

public class DiyRoomsActivity extends Activity {
	private WebView webView;
	private TextView tv_top_common_title;
	private FrameLayout frameLayout;
	private SplashView splashView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diy_rooms);
		frameLayout = (FrameLayout) findViewById(R.id.fl);
		splashView = new SplashView(this);
		frameLayout.addView(splashView);
		webView = (WebView) findViewById(R.id.wb_diyrooms);
		webView.addJavascriptInterface(new ApiForJs(this, webView, this, splashView), "api");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Both extras are read without checks; getExtras() returns null if the intent carried no
		// extras.
		String Url = (String) getIntent().getExtras().get("url");
		String Title = (String) getIntent().getExtras().get("title");
		tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
		tv_top_common_title.setText(Title);
		webView.loadUrl(Url);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.diy_rooms, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings menu item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onBackClick(View view) {
		finish();
	}
	
	public void onFilterClick(View view){
		webView.loadUrl("javascript:showFilter();");
	}
	
	public void onDiyClick(View view){
		webView.loadUrl("javascript:showDiy();");
	}
	public void onHelpClick(View view){
		webView.loadUrl("javascript:showHelp();");
	}

}
