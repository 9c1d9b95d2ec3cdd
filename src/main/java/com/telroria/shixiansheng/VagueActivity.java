/*
 * Lets the user pick an address in the current city and return it to the caller. A one-shot AMap
 * location fills the city label, and the user can also change it through SwtichCityActivity.
 * Typing requests AMap input tips, shown in lv_vague. The search button, or a tap on a tip, runs a
 * POI search near the city's stored coordinates, and its results replace the tips in
 * lv_vague_second. Tapping a result returns its title through setResult, and when a uid is stored
 * it also saves the city and address lines in Config. The two lists are backed by data and
 * CitySECONDS, which the listeners clear and refill while keeping the adapters.
 */
package com.telroria.shixiansheng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telroria.shixiansheng.adapter.CitySecondListAdapter;
import com.telroria.shixiansheng.entity.City;
import com.telroria.shixiansheng.entity.CitySecond;
import com.telroria.shixiansheng.model.Config;
import com.telroria.utils.CityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VagueActivity extends Activity implements AMapLocationListener{

	/**
	 * Backs secondAdapter; it is cleared in place, so an existing adapter only needs
	 * notifyDataSetChanged to show the change.
	 */
	private List<CitySecond> CitySECONDS;
	private AMapLocationClientOption mLocationOption;
	private RelativeLayout rl_city;
	private TextView tv_city;
	private TextView tv_search;
	private AMapLocationClient mlocationClient;
	private LinearLayout ll_gone;
	private TextView tv_title;
	private TextView tv_bottom;
	/**
	 * City list from CityUtils; the city label text is matched by name against it to get a city
	 * code and coordinates.
	 */
	private List<City> CityCODES;
	private PoiSearch mPoiSearch;
	private PoiSearch.Query mQuery;
	private ArrayList <PoiItem>mPois;
	/**
	 * Compared in onActivityResult against the result code, not the request code.
	 */
	public   static final  int CITY =1;
	private ListView lv_vague;
	private ListView lv_vague_second;
	private Inputtips mInputtips;
	private EditText editAddress;
	private SimpleAdapter adapter;
	/**
	 * Backs the tips SimpleAdapter, holding one map per tip under the key "detail".
	 */
	private List<Map<String,Object>> data;
	private Config config;
	/**
	 * Read once in onCreate; when non-empty, choosing a result also saves the address into Config.
	 */
	private String uid;
	private CitySecondListAdapter secondAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vague);
		initLocation();
		config = new Config(this);
		uid = config.getConfig("uid");
		rl_city = (RelativeLayout)findViewById(R.id.rl_city);
		tv_city = (TextView)findViewById(R.id.tv_city);
		tv_search = (TextView)findViewById(R.id.tv_search);
		lv_vague = (ListView)findViewById (R.id.lv_vague);
		lv_vague_second = (ListView)findViewById (R.id.lv_vague_second);
		ll_gone = (LinearLayout)findViewById (R.id.ll_gone);
		tv_title = (TextView)findViewById (R.id.tv_title);
		tv_bottom = (TextView)findViewById (R.id.tv_bottom);
		editAddress = (EditText)findViewById (R.id.editAddress);
		data = new ArrayList<Map<String, Object>>();
		CityUtils cityUtils = new CityUtils();
		CityCODES = cityUtils.CityCodes;
		CitySECONDS = new ArrayList<CitySecond>();
		rl_city.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VagueActivity.this,SwtichCityActivity.class);
				startActivityForResult(intent,0);
			}
		});
		tv_search.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Linear scan by exact name; the loop does not break, so if two entries share a
				// name the last one wins.
				final	String citystr =tv_city.getText().toString().trim();
				City localCity =null;
				for (City city : CityCODES) {
					if (city.getCityName().equals(citystr)) {
						localCity =city;
					}
				}
				
				final String vague =editAddress.getText().toString().trim();
				// Stops with no feedback when the box is empty or the label matches no known city,
				// for example while the label is still blank before a location fix.
				if (vague ==null||"".equals(vague)||localCity ==null) {
					return;
				}
				// Empty category, city code as the city filter, first page of 15 results, limited
				// to a 5000 m circle around the city's stored latitude and longitude.
				mQuery = new PoiSearch.Query(vague,"",localCity.getCityCode());
				mQuery.setPageSize(15);
				mQuery.setPageNum(0);
				mPoiSearch = new PoiSearch(VagueActivity.this,mQuery);
				mPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(localCity.getCityLat(), localCity.getCityLong()), 5000));
				mPoiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
					@Override
					public void onPoiSearched(PoiResult result, int rcode) {
						// Only rcode 0 updates the UI; any other code or a null result leaves the
						// screen as it was.
						if (rcode ==0) {
							if (result!=null) {
								mPois = result.getPois();
								if (mPois!=null&&mPois.size()>0) {
									// Cleared before refilling so that repeated searches do not
									// stack their results.
									CitySECONDS.clear();
									for (PoiItem poiItem : mPois) {
										CitySecond citySecond = new CitySecond();
										citySecond.setTitle(poiItem.getTitle());
										citySecond.setBottom(poiItem.getSnippet());
										CitySECONDS.add(citySecond);
									}
									// A new adapter is built on the same list for each response,
									// and the results list then takes the place of the tips list.
									secondAdapter = new CitySecondListAdapter(VagueActivity.this, CitySECONDS);
									lv_vague.setVisibility(View.GONE);
									lv_vague_second.setAdapter(secondAdapter);
									lv_vague_second.setVisibility(View.VISIBLE);
								}else {
									// No matches: both lists are hidden and ll_gone echoes the
									// city and the typed text under a toast.
									lv_vague.setVisibility(View.GONE);
									lv_vague_second.setVisibility(View.GONE);
									tv_title.setText(citystr);
									tv_bottom.setText(vague);
									ll_gone.setVisibility(View.VISIBLE);
									Toast.makeText(VagueActivity.this, "对不起，找不到匹配地址", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				});
				mPoiSearch.searchPOIAsyn();
			}
		});
		// Each successful response replaces data with the tip names and binds a fresh adapter to
		// lv_vague; any non-zero code is only logged.
		mInputtips = new Inputtips(this, new Inputtips.InputtipsListener() {	
			@Override
			public void onGetInputtips(List<Tip> tips, int rcode) {
				if (rcode ==0) {
					data.clear();
					for (int i = 0; i < tips.size(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("detail",tips.get(i).getName());
						data.add(map);
					}
				adapter = new SimpleAdapter(VagueActivity.this, data, 
						R.layout.lv_vague_item, new String[]{"detail"}, new int[]{R.id.tv_vague});
				lv_vague.setAdapter(adapter);
				}else {
					Log.e("data", "error");
				}
			}
		});
		editAddress.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit hides the no-match panel and the results list, so the tips are visible
				// again.
				if (ll_gone.getVisibility() ==View.VISIBLE) {
					ll_gone.setVisibility(View.GONE);
				}
				if (lv_vague_second.getVisibility() ==View.VISIBLE) {
					lv_vague_second.setVisibility(View.GONE);
				}
				try {
					// Empty text empties both backing lists through their existing adapters and
					// returns without asking for tips.
					if ("".equals(s.toString())||s.toString() ==null) {
						if (adapter!=null) {
							data.clear();
							adapter.notifyDataSetChanged();
						}
						if (secondAdapter!=null) {
							CitySECONDS.clear();
							secondAdapter.notifyDataSetChanged();
						}
						if (ll_gone.getVisibility() ==View.VISIBLE) {
							ll_gone.setVisibility(View.VISIBLE);
						}
						return;
					}
					// Non-empty text shows the tips list again, because a previous POI search may
					// have hidden it.
					if (lv_vague.getVisibility() ==View.GONE) {
						lv_vague.setVisibility(View.VISIBLE);
					}
					if (secondAdapter!=null) {
						CitySECONDS.clear();
						secondAdapter.notifyDataSetChanged();
					}
					// Tips are requested for the typed text, with the city label as the city
					// filter.
					mInputtips.requestInputtips(s.toString(),tv_city.getText().toString().trim());
				} catch (AMapException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		lv_vague.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				final String citystr =tv_city.getText().toString().trim();
				City localCity =null;
				for (City city : CityCODES) {
					if (city.getCityName().equals(citystr)) {
						localCity =city;
					}
				}
				// Reads the text of the tapped row's view rather than looking up data by position.
				TextView tv_vague = (TextView)view.findViewById(R.id.tv_vague);
					final String vague =tv_vague.getText().toString().trim();
					// setText fires onTextChanged, which clears CitySECONDS when secondAdapter
					// exists and requests tips again, so the list is empty when the callback below
					// appends to it.
					editAddress.setText(vague);
					editAddress.setSelection(vague.length());
					// Unlike the search button, the tapped text is copied into the box even when
					// the city is unknown.
					if (localCity ==null) {
						return;
					}
					mQuery = new PoiSearch.Query(vague,"",localCity.getCityCode());
					mQuery.setPageSize(15);
					mQuery.setPageNum(0);
					mPoiSearch = new PoiSearch(VagueActivity.this,mQuery);
					mPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(localCity.getCityLat(), localCity.getCityLong()), 5000));
					mPoiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
						@Override
						public void onPoiSearched(PoiResult result, int rcode) {
							if (rcode ==0) {
								if (result!=null) {
									mPois = result.getPois();
									if (mPois!=null&&mPois.size()>0) {
										for (PoiItem poiItem : mPois) {
											CitySecond citySecond = new CitySecond();
											citySecond.setTitle(poiItem.getTitle());
											citySecond.setBottom(poiItem.getSnippet());
											CitySECONDS.add(citySecond);
										}
										secondAdapter = new CitySecondListAdapter(VagueActivity.this, CitySECONDS);
										lv_vague.setVisibility(View.GONE);
										lv_vague_second.setAdapter(secondAdapter);
										lv_vague_second.setVisibility(View.VISIBLE);
									}else {
										lv_vague.setVisibility(View.GONE);
										lv_vague_second.setVisibility(View.GONE);
										tv_title.setText(citystr);
										tv_bottom.setText(vague);
										ll_gone.setVisibility(View.VISIBLE);
										Toast.makeText(VagueActivity.this, "对不起，找不到匹配地址", Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					});
					mPoiSearch.searchPOIAsyn();
				}
		});
		lv_vague_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Reads the chosen title and snippet from the row's own views.
				TextView tv_top = (TextView) view.findViewById(R.id.tv_title);
				TextView tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
				Intent  intent = new Intent();
				intent.putExtra("tv_top", tv_top.getText().toString().trim());
				// Only with a uid: the label holds the located city name minus its last character,
				// and "市" is appended again before saving, together with both address lines and
				// the "val" and "jsCallBack" = "save" extras.
				if (uid!=null && !"".equals(uid)) {
					config.setConfig("localCity", tv_city.getText().toString().trim()+"市");
					config.setConfig("addressUp", tv_top.getText().toString().trim());
					config.setConfig("addressBottom", tv_bottom.getText().toString().trim());
					intent.putExtra("val", "");
					intent.putExtra("jsCallBack", "save");
				}
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {  
	    if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
	        View v = getCurrentFocus();  
	        if (isShouldHideInput(v, ev)) {  
	            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
	            if (imm != null) {  
	                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
	            }  
	        }  
	        return super.dispatchTouchEvent(ev);  
	    }  
	    // 必不可少，否则所有的组件都不会有TouchEvent了  
	    if (getWindow().superDispatchTouchEvent(ev)) {  
	        return true;  
	    }  
	    return onTouchEvent(ev);  
	}  
	 /**
	  * Returns true only when the focused view is an EditText and the touch falls outside its
	  * window rectangle. The bounds are strict, so a touch on an edge counts as outside. Example:
	  * a box at (20,100) sized 300x50 keeps 20<x<320 and 100<y<150, so a touch at (10,120) returns
	  * true.
	  */
	 public boolean isShouldHideInput(View v, MotionEvent event) {  
	        if (v != null && (v instanceof EditText)) {  
	            int[] leftTop = { 0, 0 };  
	            //获取输入框当前的location位置  
	            v.getLocationInWindow(leftTop);  
	            int left = leftTop[0];  
	            int top = leftTop[1];  
	            int bottom = top + v.getHeight();  
	            int right = left + v.getWidth();  
	            if (event.getX() > left && event.getX() < right  
	                    && event.getY() > top && event.getY() < bottom) {  
	                // 点击的是输入框区域，保留点击EditText的事件  
	                return false;  
	            } else {  
	                return true;  
	            }  
	        }  
	        return false;  
	    }  
	@Override
	protected void onPause() {
		super.onPause();
		// Cancels a pending fix; locating is started only by initLocation from onCreate.
		mlocationClient.stopLocation();
	}

	@Override
	protected void onDestroy() {
		// Releases the location client before the activity is torn down.
		mlocationClient.onDestroy();
		super.onDestroy();
	}

	private void initLocation(){
		mlocationClient = new AMapLocationClient(getApplicationContext());
		mLocationOption = new AMapLocationClientOption();
		// A single fix with address data, so getCity() yields a name; high-accuracy mode.
		mLocationOption.setOnceLocation(true);
		mLocationOption.setNeedAddress(true);
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationListener(this);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
	}
	
	public void onBackClick (View v){
		finish();
	}
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
			String citystr = aMapLocation.getCity();
			if (citystr.length() > 0) {
				citystr = citystr.substring(0,citystr.length()-1);
			}
			tv_city.setText(citystr);
			config.setConfig("localCity", citystr);
		} else {
			if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
				Toast.makeText(this, "缺少定位权限！", Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(this, "定位失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case CITY:
			String citystr = data.getStringExtra("city");
			config.setConfig("localCity", citystr);
			tv_city.setText(citystr);
			break;
		default:
			break;
		}
	}
}
