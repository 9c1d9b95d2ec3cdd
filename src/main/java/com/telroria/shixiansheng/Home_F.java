/*
 * Support-library fragment that shows the bundled home.html asset in a WebView, with the ApiForJs
 * bridge and a SplashView overlay. The back key first steps back through the page history and
 * reaches the activity only when there is no earlier page.
 */
package com.telroria.shixiansheng;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.telroria.utils.ApiForJs;

public class Home_F extends Fragment {
	private WebView webView;
	private FrameLayout frameLayout;
	private SplashView splashView;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters from a container are not applied; the
		// fragment system attaches the returned view itself.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_f, null);

		frameLayout = (FrameLayout) view.findViewById(R.id.fl);
		splashView = new SplashView(view.getContext());
		frameLayout.addView(splashView);
		
		webView = (WebView) view.findViewById(R.id.wb_main);
		webView.addJavascriptInterface(new ApiForJs(view.getContext(), webView, getActivity(), splashView), "api");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/home/home.html");

		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Acting on ACTION_DOWN alone handles each press once instead of on both down and
				// up. Returning false lets the host activity handle back when the history is
				// empty.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
						webView.goBack();
						result = true;
					}
				}
				return result;
			}
		});

		return view;
	}

	public void onPhoneClick(View view) {
		// The loaded page must define callPhone.
		webView.loadUrl("javascript:callPhone();");
	}
}
