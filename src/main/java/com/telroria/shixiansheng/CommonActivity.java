/*
 * Shows a web page whose url and title come from the launching intent's extras. An ApiForJs object
 * is exposed to the page's script as "api", and a SplashView is overlaid on the layout. While
 * alive, the activity listens for the "action.shixiansheng.shopcart" broadcast and calls
 * changeShopcart in the page. When it finishes, it reports PAY_BACK to its caller if a child
 * returned PAY_BACK, and otherwise broadcasts the shopcart action. Results returned with RESULT_OK
 * are passed into the page through the named JavaScript callback.
 */
package com.telroria.shixiansheng;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telroria.shixiansheng.model.Config;
import com.telroria.utils.ApiForJs;
import com.telroria.utils.Log;

public class CommonActivity extends Activity {

	private static final int REQUEST_CODE_PAYMENT = 1;
	private static final int PAY_BACK = 3;
	private WebView webView;
	private TextView tv_top_common_title;
	private Config config;
	private String uid;
	private String banlanceid;
	private RelativeLayout relativeLayout;
	private SplashView splashView;

	/**
	 * Becomes "1" only after a child returns PAY_BACK; finish() then passes PAY_BACK on to this
	 * activity's own caller.
	 */
	private String status = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);

		splashView = new SplashView(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl);
		relativeLayout.addView(splashView);

		webView = (WebView) findViewById(R.id.wb_common);
		webView.addJavascriptInterface(new ApiForJs(this, webView,this,splashView), "api");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// getExtras() must be non-null here, and the url and title extras are expected to be
		// strings.
		String Url = (String) getIntent().getExtras().get("url");
		String Title = (String) getIntent().getExtras().get("title");
		config = new Config(this);
		uid = config.getConfig("uid");
		tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
		tv_top_common_title.setText(Title);
		webView.loadUrl(Url);
		// 注册接收广播并设置过滤器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.shixiansheng.shopcart");
		// Registered here and unregistered in onDestroy. The two calls must stay paired, because
		// unregistering a receiver that was never registered throws.
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		// 取消注册广播
		unregisterReceiver(mRefreshBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.common, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	// 广播接收器
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Always passes an empty string, which produces javascript:changeShopcart("");
			if (action.equals("action.shixiansheng.shopcart")) {
				String jsCallBack = "";
				String value = "";
				jsCallBack = "changeShopcart";
				Log.i("", "result:" + jsCallBack + "(\"" + value + "\"");
				webView.loadUrl("javascript:" + jsCallBack + "(\"" + value + "\");");
			}
		}

	};

	public void onBackClick(View view) {
		if ("1".equals(status)) {
			this.setResult(PAY_BACK);
		} else {
			Intent intent = new Intent();
			intent.setAction("action.shixiansheng.shopcart");
			sendBroadcast(intent);
		}
		finish();
	}
	
	@Override
	public void finish() {
		// Runs on every close path, including onBackClick and the system back key.
		if ("1".equals(status)) {
			this.setResult(PAY_BACK);
		} else {
			Intent intent = new Intent();
			intent.setAction("action.shixiansheng.shopcart");
			sendBroadcast(intent);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the child's result code, not on requestCode.
		switch (resultCode) {
		case CommonActivity.PAY_BACK:
			// Records that a payment flow returned, so this activity forwards PAY_BACK when it
			// closes, and reloads the page.
			status = "1";
			Log.e("data", "status:" + status);
			webView.reload();
			break;
		case RESULT_OK:
			// data must carry extras for RESULT_OK. Example: val "12" with jsCallBack "setNum"
			// runs javascript:setNum("12"); in the page. Nothing is sent if either extra is
			// missing.
			Bundle bundle = data.getExtras();
			String val = bundle.getString("val");
			String jsCallBack = bundle.getString("jsCallBack");
			if (val != null && jsCallBack != null) {
				Log.i("", "result:" + jsCallBack + "(\"" + val + "\"");
				webView.loadUrl("javascript:" + jsCallBack + "(\"" + val + "\");");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Joins the title and any non-empty lines with newlines; for example, ("A", null, "C") shows
	 * "A\nC".
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String msg = title;
		if (msg1 != null && msg1.length() != 0) {
			msg = msg + "\n" + msg1;
		}
		if (msg2 != null && msg2.length() != 0) {
			msg = msg + "\n" + msg2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	
	
}
