/*
 * Shows the bundled my.html asset in wb_my with the bridge and no title text.
 */
package com.telroria.shixiansheng;

import android.os.Bundle;

public class MyActivity extends WebPageActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPage(R.layout.activity_my, R.id.wb_my, 0, null,
				"file:///android_asset/home/my.html");
	}
}
