/*
 * Shows the bundled diy.html asset in a WebView, with JavaScript enabled and the ApiForJs bridge
 * exposed as "api".
 */
package com.telroria.shixiansheng;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telroria.utils.ApiForJs;

public class DiyHomeActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diy_home);

		webView = (WebView) findViewById(R.id.wb_diy_home);
		// Unlike the other screens, this one passes neither an activity nor a SplashView to the
		// bridge; both are null.
		webView.addJavascriptInterface(new ApiForJs(this, webView, null, null), "api");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/diy/diy.html");
	}

}
