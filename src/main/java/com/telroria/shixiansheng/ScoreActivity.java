/*
 * Loads the intent's url into wb_score and shows the title extra in the common top bar.
 */
package com.telroria.shixiansheng;

import android.os.Bundle;

public class ScoreActivity extends WebPageActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPage(R.layout.activity_score, R.id.wb_score, R.id.tv_top_common_title, getIntent().getStringExtra("title"),
				getIntent().getStringExtra("url"));
	}
}
