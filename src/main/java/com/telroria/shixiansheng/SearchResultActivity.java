/*
 * Loads the intent's url into fullWebView and shows the search extra, which is the query text, as
 * the top bar title.
 */
package com.telroria.shixiansheng;

import android.os.Bundle;

public class SearchResultActivity extends WebPageActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPage(R.layout.activity_search_result, R.id.fullWebView, R.id.tv_top_common_title, getIntent().getStringExtra("search"),
				getIntent().getStringExtra("url"));
	}
}
