/*
 * Runs the home screen. A one-shot location fix, or an address picked in another screen, becomes a
 * query string. getInfoTask fetches a JSON array of entries for that query in the background, and
 * its onPostExecute turns each entry into a WebView page in the ViewPager and a tab button in the
 * bottom bar. Pages, buttons and myViewpageBeans share one index, and localBean tracks the page
 * that later JavaScript callbacks go to. When a query yields no entries, a single fallback page is
 * shown and the bar is hidden.
 */
package com.telroria.shixiansheng;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telroria.shixiansheng.entity.Address;
import com.telroria.shixiansheng.entity.ViewpageBean;
import com.telroria.shixiansheng.model.Config;
import com.telroria.utils.ApiForJs;
import com.telroria.utils.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
public class MainActivity extends Activity implements View.OnClickListener,
AMapLocationListener {
	// Index of the last selected page, used as the start offset of the tab animation in
	// onPageSelected.
	private int currIndex = 0;
	private ViewPager viewPager;
	private View view1;
	private List<Button> buttonlist;
	private LayoutInflater inflater;
	private LinearLayout menu_bottom;
	private HorizontalScrollView mHorizontalScrollView;
	// Display width in pixels, read once in onCreate; tab widths are derived from it.
	private int ScreenW;
	// Width of each tab button: the screen width divided by the entry count, capped at three tabs
	// per screen. With 1080 px, 2 entries give 540 each and 5 entries give 360 each, so the bar
	// then scrolls.
	private int lpWidth;
	public final static int ADDRESS = 1;
	public final static int TV_TOP = 2;
	private TextView tv_address;
	private Address address;
	// Name, id and coordinates of the first entry of the last result; the id and name feed the
	// first loaddata call.
	private String morenCname, morenId, lng, lat;
	private ProgressDialog dialog = null;
	// Shared by all pages of one result. Only the first page to finish loading sends loaddata with
	// the default entry, and then the flag is cleared; each new result resets it to true.
	private boolean isFirstIn = true;
	private List<ViewpageBean> myViewpageBeans;
	// Entry of the page currently shown; activity results and the shopcart broadcast run
	// JavaScript in its WebView.
	private ViewpageBean localBean;
	public WebView webView1;
	// Refreshed in onResume; a non-empty value selects the logged-in address screen.
	private String uid;
	private RelativeLayout rl_head,rl_line;
	private Config mConfig;
	private IBtnCallListener btnCallListener;
	// 声明AMapLocationClient类对象
	private AMapLocationClient mlocationClient;
	// 声明AMapLocationClientOption对象
	private AMapLocationClientOption mLocationOption;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		ScreenW = wm.getDefaultDisplay().getWidth();
		mHorizontalScrollView = (HorizontalScrollView) this
				.findViewById(R.id.hs_menu);
		tv_address = (TextView) this.findViewById(R.id.tv_address);
		// Starts the asynchronous location request; its result arrives in onLocationChanged, which
		// begins the first data load.
		initLocation();
		
		// Stays up until a page finishes loading or a failure branch dismisses it.
		dialog = ProgressDialog.show(MainActivity.this, null, "页面加载中，请稍后..");
		menu_bottom = (LinearLayout) findViewById(R.id.menu_bottom);
		buttonlist = new ArrayList<Button>();
		mConfig = new Config(this);
		mConfig.setConfig("version", "1.0.0.0");
		viewPager = (ViewPager) findViewById(R.id.vPager);
		inflater = getLayoutInflater();
		myViewpageBeans = new ArrayList<ViewpageBean>();
		//注册广播
		IntentFilter mFilter = new IntentFilter(); 
		mFilter.addAction("action.shixiansheng.shopcart"); 
		// The receiver is unregistered in onDestroy, so registration and removal stay paired over
		// the activity's life.
		registerReceiver(mRefreshBroadcastReceiver, mFilter); 
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops location requests while the screen is hidden.
		mlocationClient.stopLocation();
	}
	@Override
	protected void onDestroy(){
		mlocationClient.onDestroy();
		//反注册广播 
		 unregisterReceiver(mRefreshBroadcastReceiver); 
		super.onDestroy();
	}
	/**
	 * 初始化定位
	 *
	 */
	private void initLocation(){
		//初始化client
		mlocationClient = new AMapLocationClient(this.getApplicationContext());
		mLocationOption = new AMapLocationClientOption();
		// A single fix is requested, with address fields filled in, because onLocationChanged
		// reads province, city, district and road.
		mLocationOption.setOnceLocation(true);
		mLocationOption.setNeedAddress(true);
		//设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置定位监听
		mlocationClient.setLocationListener(this);
		//设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		mlocationClient.startLocation();//启动定位
}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Sends the user to the home screen instead of finishing this activity, so back never
		// closes it.
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume(){
		uid = mConfig.getConfig("uid");
		super.onResume();
	}
	// Opens an address selector for a result. The screen chosen depends on whether uid is set, and
	// the chosen address comes back through onActivityResult.
	public void onCityClick(View view) {
		if (uid != null && !"".equals(uid)) {
			Intent intent = new Intent(this, AdsSelLoginActivity.class);
			startActivityForResult(intent, 0);
		} else {
			Intent intent = new Intent(this, AdsSelNoLoginActivity.class);
			// For a guest, the current address is passed along only when it has text, tagged with
			// the choose drawable.
			if (address.getAddress() != null && !"".equals(address.getAddress())) {
				address.setImg_id(R.drawable.choose);
				intent.putExtra("address", address);
			}
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Branches on the result code, not the request code. ADDRESS reloads with the picked
		// address, RESULT_OK forwards a value to a JavaScript callback, and TV_TOP reloads with a
		// name prefixed by stored values.
		switch (resultCode) {
		case ADDRESS:
			address = (Address) data.getSerializableExtra("address");
			tv_address.setText(address.getAddress());
			dialog = ProgressDialog.show(MainActivity.this, null,
					"页面加载中，请稍后..");

			getInfoTask gitask = new getInfoTask();
			gitask.execute(new String[] { address.getAddress() });
			break;
		case RESULT_OK:
			Bundle b = data.getExtras(); // data为B中回传的Intent
			String str = b.getString("val");
			String jsCallBack = b.getString("jsCallBack");
			Log.i("", "result:" + jsCallBack + "(\"" + str + "\"");
			// Calls the named JavaScript function on the current page with the value in double
			// quotes; for example, jsCallBack setAddr and val x give javascript:setAddr("x");.
			localBean.webView.loadUrl("javascript:" + jsCallBack + "(\"" + str
					+ "\");");
			break;
		case TV_TOP:
			String tv_top = data.getStringExtra("tv_top");
			tv_address.setText(tv_top);
			address = new Address();
			address.setAddress(tv_top);
			dialog = ProgressDialog.show(MainActivity.this, null,
					"页面加载中，请稍后..");
			String localCity = mConfig.getConfig("localCity");
			String addressBottom = mConfig.getConfig("addressBottom");
			getInfoTask gitask0 = new getInfoTask();
			// The query joins the stored localCity, addressBottom and the picked name with no
			// separators.
			gitask0.execute(new String[] { localCity + addressBottom+tv_top });
			break;
		default:
			break;
		}
	}

	public void onUcenterClick(View view) {
		Intent intent = new Intent(this, MyActivity.class);
		startActivityForResult(intent, 0);
	}

	// Fetches the entry list for one address string off the main thread, then rebuilds the pager
	// and tab bar on the main thread from the result.
	class getInfoTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String address = params[0];
			String strReturn = getInfo(address);
			return strReturn;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Each result replaces everything from the previous one: buttons, bar contents and
			// page entries are cleared first.
			hasMeasured = false;
			menu_bottom.removeAllViews();
			buttonlist.clear();
			myViewpageBeans.clear();
			Log.e("data",String.valueOf(result));
			List<View> views = new ArrayList<View> ();
			// getInfo returns null when the request fails or the status is not 200, and the
			// literal text null is treated the same way. Either way, one fallback page is shown
			// and the tab bar is hidden.
			if (result == null || "null".equals(result)) {
				menu_bottom.setVisibility(View.GONE);
				dialog.dismiss();
				view1 = inflater.inflate(R.layout.shoppage, null);
				WebView webView1 = (WebView) view1.findViewById(R.id.webView1);
				webView1.addJavascriptInterface(new ApiForJs(MainActivity.this,
						webView1,MainActivity.this, null), "api");
				WebSettings webSettings = webView1.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webView1.loadUrl(ApiForJs.urlHead + "home/nodata.html");
				views.add(view1);
				viewPager.setAdapter(new MyViewPagerAdapter(views));
				viewPager.setCurrentItem(0);
			} else {
				try {
					// The first element supplies the default entry and coordinates. Every element
					// needs cname and id, or a JSONException ends the loop and only the pages
					// built so far are kept.
					JSONArray oArray = new JSONArray(result);
					isFirstIn = true;
					morenCname = oArray.getJSONObject(0).getString("cname");
					morenId = oArray.getJSONObject(0).getString("id");
					lng = oArray.getJSONObject(0).getString("lng");
					lat = oArray.getJSONObject(0).getString("lat");
					mConfig.setConfig("lng", lng);
					mConfig.setConfig("lat", lat);
					// An empty array never reaches this division, because getJSONObject(0) above
					// throws first and the catch handles it.
					lpWidth = ScreenW / oArray.length();
					if (oArray.length() > 3) {
						lpWidth = ScreenW / 3;
					}
					for (int i = 0; i < oArray.length(); i++) {
						JSONObject obj = oArray.getJSONObject(i);

						view1 = inflater.inflate(R.layout.shoppage, null);
						final WebView webView1 = (WebView) view1
								.findViewById(R.id.webView1);

						webView1.addJavascriptInterface(new ApiForJs(
								MainActivity.this, webView1,MainActivity.this, null), "api");
						WebSettings webSettings = webView1.getSettings();
						webSettings.setJavaScriptEnabled(true);
						webView1.setWebViewClient(new WebViewClient());
						// Replaces the plain client set just above. This one sends the default
						// entry to the first page that finishes loading and closes the dialog
						// whenever any page finishes.
						webView1.setWebViewClient(new WebViewClient() {
							@Override
							public void onPageFinished(WebView view, String url) {
								if(isFirstIn){
									Log.e("data",morenId);
									Log.e("data",morenCname);
							        Log.e("data", "javascript:loaddata('"+ morenId+ "','"+ morenCname
							        		+ "')");
							        // Values pass through jsString so that quotes or other symbols
							        // in the id or name cannot end the string literal in the
							        // script.
							        webView1.loadUrl("javascript:loaddata(" + jsString(morenId) + ","
							        		+ jsString(morenCname) + ");");
							        isFirstIn = false;
								}
								dialog.dismiss();
							}
						});
						webView1.loadUrl(ApiForJs.urlHead + "home/home.html");

						views.add(view1);
						Button button = new Button(MainActivity.this);
						button.setText(obj.getString("cname"));
						button.setTag(obj.getString("id"));
						button.setSingleLine(true);
						button.setBackgroundColor(Color.parseColor("#252A2E"));
						// The first button starts highlighted because the pager opens on page 0.
						if (i == 0) {
							button.setBackgroundColor(Color
									.parseColor("#4d4d4d"));
						}
						button.setTextColor(Color.parseColor("#ffffff"));

						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								lpWidth, LinearLayout.LayoutParams.MATCH_PARENT);
						ViewpageBean viewpageBean = new ViewpageBean();
						// A click only uses i to switch pages; the entry's data is loaded in
						// onPageSelected.
						button.setOnClickListener(new MyOnClickListener(i, obj
								.getString("cname"), obj.getString("id"),
								webView1));
						viewpageBean.id = obj.getString("id");
						viewpageBean.cname = obj.getString("cname");
						viewpageBean.webView = webView1;

						myViewpageBeans.add(viewpageBean);

						button.setSingleLine(true);
						button.setFocusable(true);
						button.setSelectAllOnFocus(true);
						button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						button.setMarqueeRepeatLimit(-1);
						menu_bottom.addView(button, lp);
						buttonlist.add(button);
						menu_bottom.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					Log.i("home error", e.toString());
					e.printStackTrace();
				}
				// The list is empty when parsing failed before the first page was built, as with
				// an empty array. The method then reruns itself with null to show the fallback
				// page.
				if (myViewpageBeans.isEmpty()) {
					onPostExecute(null);
					return;
				}
				localBean = myViewpageBeans.get(0);
				viewPager.setAdapter(new MyViewPagerAdapter(views));
				viewPager.setCurrentItem(0);
				// Set after setCurrentItem(0), so the initial selection does not run
				// onPageSelected.
				viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
				ViewTreeObserver vto = buttonlist.get(0)
						.getViewTreeObserver();
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (!hasMeasured) {
							hasMeasured = true;
						}
						menu_bottom.getViewTreeObserver().removeOnPreDrawListener(this);
						return true;
					}
				});

			}

		}

	}
	private boolean hasMeasured;

	private static String jsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				// OR-ing with 0x10000 forces a five-digit hex string whose first digit is then
				// dropped, which pads with zeros: a space (0x20) gives 10020, then 0020.
				sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
			}
		}
		return sb.append("'").toString();
	}

	// Blocking GET, run from doInBackground. It returns the response body only for status 200, and
	// null for any other status or any exception, which onPostExecute treats as no data.
	public String getInfo(String address) {
		String strResult = null;
		HttpResponse httpResponse = null;
		// 对地址参数进行URL编码
		String encodedAddress = String.valueOf(address);
		try {
			// If encoding fails, the text from String.valueOf is sent as is.
			encodedAddress = URLEncoder.encode(encodedAddress, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 建立HttpGet对象
		HttpGet httpRequest = new HttpGet(
				"http://www.store.example/index.php?s=Home/App/company&address="
						+ encodedAddress);
		try {
			// Each call builds its own client and shuts it down after the response, so no
			// connection is shared between requests.
			HttpClient httpclient = new DefaultHttpClient();
			httpResponse = httpclient.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity());// 解析
			}
			httpclient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	// Holds the entry's name, id and WebView, but a click only moves the pager to index.
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		private String cname, id;
		private WebView webView;

		public MyOnClickListener(int i, String cname, String id, WebView webView) {
			index = i;
			this.cname = cname;
			this.id = id;
			this.webView = webView;
	        
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	// On each page change, highlights the matching button, makes that page current and sends it
	// loaddata with its entry, so a page reloads its data every time it is selected.
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			
			dialog = ProgressDialog.show(MainActivity.this, null,
					"页面加载中，请稍后..");
			int x = 0;
			int index = position;
			Log.i("layout", position + "_"
					+ buttonlist.get(position).getWidth());
			for (int i = 0; i < index; i++) {
				x += buttonlist.get(i).getWidth();
			}
			for (int m = 0; m < buttonlist.size(); m++) {
				buttonlist.get(m).setBackgroundColor(
						Color.parseColor("#252A2E"));
			}
			buttonlist.get(position).setBackgroundColor(
					Color.parseColor("#4d4d4d"));

			Animation animation = new TranslateAnimation(currIndex * 40,
					position * 40, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);

			// Positions match list indices because pages, buttons and entries are appended in the
			// same loop.
			ViewpageBean viewpageBean = myViewpageBeans.get(position);
			localBean = myViewpageBeans.get(position);

			WebView webView;

			String cname, id;
			webView = viewpageBean.webView;
			id = viewpageBean.id;
			cname = viewpageBean.cname;
			Log.e("data", "javascript:loaddata('" + id + "','" + cname + "')");
			webView.loadUrl("javascript:loaddata(" + jsString(id) + ","
					+ jsString(cname) + ");");
			dialog.dismiss();
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	// Serves a fixed list of prebuilt page views. instantiateItem returns the view itself as the
	// key, so isViewFromObject compares identity.
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes only the view from the container; it stays in the list and is added back
			// when the page is instantiated again.
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			container.addView(mListViews.get(position));// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	// Handles the one-shot location result. On success, it builds a query from city, district and
	// road and starts getInfoTask. On a permission error or any other failure, it shows a toast
	// and the fallback page.
	@Override
	public void onLocationChanged(final AMapLocation aMapLocation) {
		this.address = new Address();
		List<View> views = new ArrayList<View>();
		if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
			String address = "";
			// Parts are joined with no separators, so city A, district B and road C give ABC; this
			// text is both shown and sent as the query.
			address = address + aMapLocation.getCity();
			address = address + aMapLocation.getDistrict();
			address = address + aMapLocation.getRoad();
			String adsStr = aMapLocation.getAddress();
			StringBuffer sb = new StringBuffer(adsStr);
			// Strips the leading province, city, district and road by length, not by matching
			// text. A 20-char full address whose four parts total 12 chars leaves its last 8 chars
			// as adsName.
			sb.replace(0, aMapLocation.getProvince().length(), "");
			sb.replace(0, aMapLocation.getCity().length(), "");
			sb.replace(0, aMapLocation.getDistrict().length(), "");
			sb.replace(0, aMapLocation.getRoad().length(), "");
			mConfig.setConfig("adsName", sb.toString());
			mConfig.setConfig("adsDetail", address);
			tv_address.setText(address);
			this.address.setAddress(address);
			getInfoTask gitask1 = new getInfoTask();
			gitask1.execute(new String[] { address });
			
		} else if(aMapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION){
			Toast.makeText(MainActivity.this, "缺少定位权限！", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			menu_bottom.setVisibility(View.GONE);					
			if (views.size() == 0) {
				view1 = inflater.inflate(R.layout.shoppage, null);
				WebView webView1 = (WebView) view1.findViewById(R.id.webView1);
				webView1.addJavascriptInterface(new ApiForJs(MainActivity.this,
						webView1,MainActivity.this, null), "api");
				WebSettings webSettings = webView1.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webView1.loadUrl(ApiForJs.urlHead + "home/nodata.html");
				views.add(view1);
				viewPager.setAdapter(new MyViewPagerAdapter(views));
				viewPager.setCurrentItem(0);
			}
		} else {
			Toast.makeText(MainActivity.this, "定位失败！", Toast.LENGTH_SHORT).show();
			menu_bottom.setVisibility(View.GONE);
			dialog.dismiss();
			if (views.size() == 0) {
				view1 = inflater.inflate(R.layout.shoppage, null);
				WebView webView1 = (WebView) view1.findViewById(R.id.webView1);
				webView1.addJavascriptInterface(new ApiForJs(MainActivity.this,
						webView1,MainActivity.this, null), "api");
				WebSettings webSettings = webView1.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webView1.loadUrl(ApiForJs.urlHead + "home/nodata.html");
				views.add(view1);
				viewPager.setAdapter(new MyViewPagerAdapter(views));
				viewPager.setCurrentItem(0);
			}
		}
	}
	// On the shopcart action, calls changeShopcart("") in localBean's WebView, so other screens
	// can refresh the current page's cart.
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("action.shixiansheng.shopcart")){
            	
    			String result = "";
    			String jsCallBack = "changeShopcart";
    			Log.i("", "result:" + jsCallBack + "(\"" + result + "\"");
    			localBean.webView.loadUrl("javascript:" + jsCallBack + "(\"" + result
    					+ "\");");
            } 
        }
    };
    // Dims or restores the whole window by setting its alpha.
    public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0 - 1.0
		getWindow().setAttributes(lp);
	}
}
