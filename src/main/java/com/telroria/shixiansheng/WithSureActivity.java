/*
 * Web page screen with confirm and close buttons in its top bar: confirm calls the page's global
 * sure function, and close just finishes.
 */
package com.telroria.shixiansheng;

import android.os.Bundle;
import android.view.View;

public class WithSureActivity extends WebPageActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPage(R.layout.activity_with_sure, R.id.wb_withsure, R.id.tv_top_sure_title, getIntent().getStringExtra("title"),
				getIntent().getStringExtra("url"));
	}

	public void onErrorClick(View view) {
		finish();
	}

	public void onSureClick(View view) {
		webView.loadUrl("javascript:sure();");
	}
}
