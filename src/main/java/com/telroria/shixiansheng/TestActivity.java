/*
 * Shows the bundled product.html asset in fullWebView with the bridge and no title.
 */
package com.telroria.shixiansheng;

import android.os.Bundle;

public class TestActivity extends WebPageActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPage(R.layout.activity_test, R.id.fullWebView, 0, null,
				"file:///android_asset/home/product.html");
	}
}
