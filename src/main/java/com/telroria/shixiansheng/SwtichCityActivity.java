/*
 * Lists the names of CityUtils' CityCodes and returns the tapped name to the caller under "city"
 * with result code VagueActivity.CITY.
 */
package com.telroria.shixiansheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telroria.shixiansheng.entity.City;
import com.telroria.utils.CityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换城市：CityUtils 中的城市，选中的城市回传给 VagueActivity
 */
public class SwtichCityActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_switch_city);
		// Declared final so the click listener can read it; a row's position indexes this same
		// list, which the adapter shows in CityCodes order.
		final List<String> names = new ArrayList<String>();
		for (City city : new CityUtils().CityCodes) {
			names.add(city.getCityName());
		}
		ListView lv_citys = (ListView) findViewById(R.id.lv_citys);
		lv_citys.setAdapter(new ArrayAdapter<String>(this, R.layout.lv_citys_item, R.id.text1, names));
		lv_citys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("city", names.get(position));
				// Only the name is sent back, not the code or the coordinates, e.g. tapping row 2
				// sends names.get(2).
				setResult(VagueActivity.CITY, intent);
				finish();
			}
		});
	}

	public void onBackClick(View view) {
		finish();
	}
}
