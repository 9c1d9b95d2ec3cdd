/*
 * Web page screen with a share button in its top bar.
 */
package com.telroria.shixiansheng;

import android.os.Bundle;
import android.view.View;

public class WithShareActivity extends WebPageActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPage(R.layout.activity_with_share, R.id.wb_withshare, R.id.tv_top_share_title, getIntent().getStringExtra("title"),
				getIntent().getStringExtra("url"));
	}

	public void onShareClick(View view) {
		// Hands sharing to the page by calling its global showShare function.
		webView.loadUrl("javascript:showShare();");
	}
}
