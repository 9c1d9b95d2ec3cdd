/*
 * Logged-in address picker that reuses the parent's setup with its own layout, and on a click
 * returns the saved addressUp text instead of the passed Address.
 */
package com.telroria.shixiansheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telroria.shixiansheng.model.Config;

/**
 * 已登录时选择地址：保存的收货地址，或搜索一个地址
 */
public class AdsSelLoginActivity extends AdsSelNoLoginActivity {
	private String addressUp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addressUp = new Config(this).getConfig("addressUp");
		// Runs after super.onCreate, so it can show the row the parent may have hidden; a value
		// that was never saved reads as "" and leaves the parent's state.
		if (!"".equals(addressUp)) {
			((TextView) findViewById(R.id.tv_address)).setText(addressUp);
			findViewById(R.id.rl_address).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ads_sel_login;
	}

	/** 选中保存的地址 */
	@Override
	public void onAddressClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("tv_top", addressUp);
		setResult(MainActivity.TV_TOP, intent);
		finish();
	}
}
