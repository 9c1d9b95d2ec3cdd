/*
 * Edit screen that loads the intent's url into a WebView with the ApiForJs bridge and a SplashView
 * overlay, and shows the title extra in the header. Its two header buttons cancel or confirm, and
 * confirming is left to the page's sure() function.
 */
package com.telroria.shixiansheng;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telroria.utils.ApiForJs;

public class EditNameActivity extends Activity{
	private WebView webview;
	private TextView tv_top_sure_title;
	private SplashView splashView;
	private RelativeLayout relativeLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name);
		webview = (WebView) findViewById(R.id.wb_withsure);
		
		splashView = new SplashView(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl);
		relativeLayout.addView(splashView);
		
		webview.addJavascriptInterface(new ApiForJs(this, webview, this, splashView), "api");
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		String Url = (String) getIntent().getExtras().get("url");
		String Title = (String) getIntent().getExtras().get("title");
		tv_top_sure_title = (TextView) findViewById(R.id.tv_top_sure_title);
		tv_top_sure_title.setText(Title);
		webview.loadUrl(Url);
		
	}
	public void onErrorClick(View view){
		finish();
	}
	public void onSureClick(View view){
		// Hands confirmation to the page's sure() function; this method itself does not close the
		// activity.
		webview.loadUrl("javascript:sure();");
	}

}
