/*
 * Shows the bundled myLottery.html asset in a WebView, with the ApiForJs bridge exposed as "api"
 * and a SplashView overlaid on the frame layout. The header back button closes the screen.
 */
package com.telroria.shixiansheng;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telroria.utils.ApiForJs;

public class GameActivity extends Activity {
	private WebView webView;
	private TextView tv_top_common_title;
	private FrameLayout frameLayout;
	private SplashView splashView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);	
		
		frameLayout = (FrameLayout) findViewById(R.id.fl);
		splashView = new SplashView(this);
		frameLayout.addView(splashView);
		webView = (WebView) findViewById(R.id.wb_game);
		// This activity is passed to the bridge both as the context and as the activity argument.
		webView.addJavascriptInterface(new ApiForJs(this, webView, this, splashView), "api");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/home/myLottery.html");
	}


	public void onBackClick(View view) {
		finish();
	}
	
}
