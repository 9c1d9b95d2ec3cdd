/*
 * Address picker that returns either the Address passed in by the caller or whatever VagueActivity
 * sends back from a search, with MainActivity's result code ADDRESS or TV_TOP, then finishes.
 */
package com.telroria.shixiansheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telroria.shixiansheng.entity.Address;

/**
 * 未登录时选择地址：当前定位的地址，或搜索一个地址
 */
public class AdsSelNoLoginActivity extends BaseActivity {
	private Address address;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getLayoutId is a hook, so a subclass's override picks the layout here, and that layout
		// needs every id used below.
		setContentView(getLayoutId());
		address = (Address) getIntent().getSerializableExtra("address");
		// With no address extra, the current-address row is hidden, so it cannot be clicked.
		if (address == null) {
			findViewById(R.id.rl_address).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.tv_address)).setText(address.getAddress());
			((ImageView) findViewById(R.id.iv_choose)).setImageResource(address.getImg_id());
		}
	}

	protected int getLayoutId() {
		return R.layout.activity_ads_sel_no_login;
	}

	public void onBackClick(View view) {
		finish();
	}

	/** 选中当前地址 */
	public void onAddressClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("address", address);
		setResult(MainActivity.ADDRESS, intent);
		finish();
	}

	/** 搜索地址 */
	public void onSearchClick(View view) {
		startActivityForResult(new Intent(this, VagueActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted, and VagueActivity's data is forwarded unchanged as the
		// TV_TOP result; a cancel keeps this screen open.
		if (resultCode == RESULT_OK && data != null) {
			setResult(MainActivity.TV_TOP, data);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
