/*
 * Loads the intent's url into wb_address through setPage and shows its title extra in the common
 * top bar.
 */
package com.telroria.shixiansheng;

import android.os.Bundle;

public class AddressActivity extends WebPageActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPage(R.layout.activity_address, R.id.wb_address, R.id.tv_top_common_title, getIntent().getStringExtra("title"),
				getIntent().getStringExtra("url"));
	}
}
