/*
 * Loads the bundled addressEdit.html asset into fullWebView with the bridge installed and no title
 * text.
 */
package com.telroria.shixiansheng;

import android.os.Bundle;

public class AdsEditActivity extends WebPageActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPage(R.layout.activity_edit_address, R.id.fullWebView, 0, null,
				"file:///android_asset/home/addressEdit.html");
	}
}
