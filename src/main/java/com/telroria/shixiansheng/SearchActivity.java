/*
 * Loads the intent's url into wb_search with the bridge installed, and fills no title view.
 */
package com.telroria.shixiansheng;

import android.os.Bundle;

public class SearchActivity extends WebPageActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPage(R.layout.activity_search, R.id.wb_search, 0, null,
				getIntent().getStringExtra("url"));
	}
}
