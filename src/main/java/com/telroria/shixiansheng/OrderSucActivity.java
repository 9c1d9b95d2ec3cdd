/*
 * Loads the intent's url into fullWebView with the bridge, and fills no title view.
 */
package com.telroria.shixiansheng;

import android.os.Bundle;

public class OrderSucActivity extends WebPageActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPage(R.layout.activity_order_suc, R.id.fullWebView, 0, null,
				getIntent().getStringExtra("url"));
	}
}
