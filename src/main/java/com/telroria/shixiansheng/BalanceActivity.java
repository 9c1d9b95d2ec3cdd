/*
 * Loads the intent's url into wb_common of activity_common and shows the title extra in the common
 * top bar.
 */
package com.telroria.shixiansheng;

import android.os.Bundle;

public class BalanceActivity extends WebPageActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPage(R.layout.activity_common, R.id.wb_common, R.id.tv_top_common_title, getIntent().getStringExtra("title"),
				getIntent().getStringExtra("url"));
	}
}
