/*
 * Shows a web page from the launching Intent's "url" extra, with its "title" extra in the top bar.
 * A SplashView is added over the layout and handed, together with this activity and the WebView,
 * to an ApiForJs object exposed to page scripts as "api". The save button calls the page's own
 * save() function.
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

public class WithSaveActivity extends Activity {
	private RelativeLayout relativeLayout;
	private SplashView splashView;
	private WebView webView;
	private TextView tv_top_save_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_save);
		// The splash view is attached before the page loads and passed to ApiForJs, which receives
		// a reference to it.
		splashView = new SplashView(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl);
		relativeLayout.addView(splashView);
		webView = (WebView) findViewById(R.id.wb_withsave);
		webView.addJavascriptInterface(new ApiForJs(this, webView, this,splashView), "api");
		webView.getSettings().setJavaScriptEnabled(true);
		Intent intentForIndex = getIntent();
		// Expects both extras; if the Intent carries no extras, getExtras() returns null.
		String Url = (String) intentForIndex.getExtras().get("url");
		String Title = (String) intentForIndex.getExtras().get("title");
		tv_top_save_title = (TextView) findViewById(R.id.tv_top_save_title);
		tv_top_save_title.setText(Title);
		webView.loadUrl(Url);
	}

	public void onBackClick(View view) {
		finish();
	}
	public void onSaveClick(View view) {
		// Runs the page's global save() through a javascript: URL; nothing else happens on the
		// native side here.
		webView.loadUrl("javascript:save();");
	}
}
