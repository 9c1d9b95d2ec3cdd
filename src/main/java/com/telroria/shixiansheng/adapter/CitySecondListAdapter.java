/*
 * Binds a list of CitySecond results to list rows, putting each item's title and bottom text into
 * the row's two TextViews.
 */
package com.telroria.shixiansheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telroria.shixiansheng.R;
import com.telroria.shixiansheng.entity.CitySecond;

import java.util.List;

/**
 * 模糊搜索结果列表：每行 tv_title 为地点名称，tv_bottom 为详细地址
 */
public class CitySecondListAdapter extends BaseAdapter {
	private Context context;
	private List<CitySecond> list;

	public CitySecondListAdapter(Context context, List<CitySecond> list) {
		this.context = context;
		// Keeps the caller's list by reference, so changes made to it appear after
		// notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is also used as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its texts are rewritten. Inflating with attachToRoot
		// false leaves adding the row to the ListView.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_vague__second_item, parent, false);
		}
		CitySecond citySecond = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(citySecond.getTitle());
		((TextView) convertView.findViewById(R.id.tv_bottom)).setText(citySecond.getBottom());
		return convertView;
	}
}
