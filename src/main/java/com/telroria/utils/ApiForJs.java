/*
 * Bridges script running in a WebView to native Android actions: each @JavascriptInterface method
 * is called from page JavaScript and opens an Activity on a bundled asset page, reads or writes
 * settings through Config, shows toasts and dialogs, or starts network work. Asynchronous results
 * return to the page by loading a "javascript:" URL into webView; ajax replies travel through
 * callbackData and mHandler, and checkVersion replies through a worker thread and checkHandler.
 * Payments chain buyBalance into payBalance into PaymentTask, whose posted result is handed to a
 * payment Activity. The constructor used decides whether mActivity and splashView are set, so
 * methods that use them need the matching constructor.
 */
package com.telroria.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.telroria.http.AnsynHttpRequest;
import com.telroria.http.ObserverCallBack;
import com.telroria.shixiansheng.AddressActivity;
import com.telroria.shixiansheng.AdsEditActivity;
import com.telroria.shixiansheng.BalanceActivity;
import com.telroria.shixiansheng.CommonActivity;
import com.telroria.shixiansheng.DiyActivity;
import com.telroria.shixiansheng.DiyRoomsActivity;
import com.telroria.shixiansheng.EditNameActivity;
import com.telroria.shixiansheng.MainActivity;
import com.telroria.shixiansheng.OrderSucActivity;
import com.telroria.shixiansheng.ScoreActivity;
import com.telroria.shixiansheng.SearchActivity;
import com.telroria.shixiansheng.SearchResultActivity;
import com.telroria.shixiansheng.SplashView;
import com.telroria.shixiansheng.TestActivity;
import com.telroria.shixiansheng.VagueActivity;
import com.telroria.shixiansheng.WithSaveActivity;
import com.telroria.shixiansheng.WithSearchActivity;
import com.telroria.shixiansheng.WithSearchHomeActivity;
import com.telroria.shixiansheng.WithShareActivity;
import com.telroria.shixiansheng.WithSureActivity;
import com.telroria.shixiansheng.model.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiForJs {
	private Context mContext;
	public WebView webView;
	public Activity mActivity;
	private SplashView splashView;
	public static String urlHead = "file:///android_asset/";
	public String filterFoler;
	/**
	 * Replaced by a new empty map on every ajax call and passed as the request parameters, so ajax
	 * sends no parameters from script.
	 */
	public Map<String, String> map;
	/**
	 * Channel codes passed as PaymentTask's single execute argument and posted to the server as
	 * the "channel" field.
	 */
	private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";

	/**
	 * Request code the hosting Activity sees in onActivityResult when the payment Activity started
	 * by PaymentTask returns.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;

	/**
	 * Set by buyBalance from the stored "uid" setting just before it is posted.
	 */
	private String uid;

	private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
	private static int section = 1;

	/**
	 * Leaves mActivity and splashView null, so with this constructor only methods that use
	 * mContext and webView alone can run without a NullPointerException.
	 */
	public ApiForJs(Context context, WebView wb) {
		mContext = context;
		webView = wb;
	}

	public ApiForJs(Context context, WebView wb, Activity activity) {
		mContext = context;
		webView = wb;
		mActivity = activity;
	}

	/**
	 * The only constructor that sets splashView, which StopProgress and StartProgress dereference.
	 */
	public ApiForJs(Context context, WebView wb, Activity activity,
			SplashView splashView) {
		mContext = context;
		webView = wb;
		mActivity = activity;
		this.splashView = splashView;
	}

	/**
	 * Reads "uid" from the JSON text and stores it only when it is present and non-empty; a parse
	 * error leaves uid null. In every case MainActivity is then started and the current Activity
	 * finished, so script cannot stay on this page by sending bad data.
	 */
	@JavascriptInterface
	public void Login(String jsondata) {
		Log.e("data", "jsondata:" + jsondata);
		String uid = null;
		try {
			JSONObject jsonObject = new JSONObject(jsondata);
			uid = jsonObject.getString("uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.e("data", "uid:" + uid);
		if (uid == null || "".equals(uid)) {

		} else {
			Log.e("data", "uid:" + uid);
			setConfig("uid", uid);
		}

		Intent intent = new Intent();
		intent.setClass(mActivity, MainActivity.class);
		mActivity.startActivity(intent);
		mActivity.finish();
	}

	@JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends a broadcast with action "action.refreshIcon" and no extras; any receiver registered
	 * for that action handles it.
	 */
	@JavascriptInterface
	public void refreshWeb() {
		Intent intent = new Intent();
		intent.setAction("action.refreshIcon");
		mActivity.sendBroadcast(intent);
	}

	@JavascriptInterface
	public void Toast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public void sendOrder(String data, String uid) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String tag = jsonObject.getString("tag");
			String prices = jsonObject.getString("prices");
			String orderid = jsonObject.getString("orderid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Started with request code 0, like every other for-result launcher here, so the host's
	 * onActivityResult cannot tell these pages apart by code and has to rely on the returned
	 * extras.
	 */
	@JavascriptInterface
	public void orderSuc(String url) {

		Intent intent = new Intent();
		intent.setClass(mActivity, OrderSucActivity.class);
		intent.putExtra("url", urlHead + url);
		mActivity.startActivityForResult(intent, 0);
	}

	/**
	 * Any exception while starting the Activity is shown to the user as a toast of its text
	 * instead of reaching the bridge.
	 */
	@JavascriptInterface
	public void showProduct() {
		try {
			Intent intent = new Intent();
			intent.setClass(mActivity, TestActivity.class);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@JavascriptInterface
	public void Normal(String url, String title) {
		Intent intent = new Intent();
		intent.setClass(mActivity, CommonActivity.class);
		intent.putExtra("url", urlHead + url);
		intent.putExtra("title", title);
		mActivity.startActivity(intent);
	}

	@JavascriptInterface
	public void NormalWithSave(String url, String title) {
		Intent intent = new Intent();
		intent.setClass(mActivity, WithSaveActivity.class);
		intent.putExtra("url", urlHead + url);
		intent.putExtra("title", title);
		mActivity.startActivityForResult(intent, 0);
	}

	@JavascriptInterface
	public void NormalWithShare(String url, String title) {
		Intent intent = new Intent();
		intent.setClass(mActivity, WithShareActivity.class);
		intent.putExtra("url", urlHead + url);
		intent.putExtra("title", title);
		mActivity.startActivity(intent);
	}

	@JavascriptInterface
	public void NormalWithSearch(String url, String title) {
		Intent intent = new Intent();
		intent.setClass(mActivity, WithSearchActivity.class);
		intent.putExtra("url", urlHead + url);
		intent.putExtra("title", title);
		mActivity.startActivity(intent);
	}

	@JavascriptInterface
	public void NormalWithSure(String url, String title) {
		Intent intent = new Intent();
		intent.setClass(mActivity, WithSureActivity.class);
		intent.putExtra("url", urlHead + url);
		intent.putExtra("title", title);
		mActivity.startActivityForResult(intent, 0);
	}

	@JavascriptInterface
	public void AddressEdit() {
		Intent intent = new Intent();
		intent.setClass(mActivity, AdsEditActivity.class);
		mActivity.startActivityForResult(intent, 0);
	}

	@JavascriptInterface
	public void vague() {
		Intent intent = new Intent();
		intent.setClass(mActivity, VagueActivity.class);
		mActivity.startActivityForResult(intent, 0);
	}

	@JavascriptInterface
	public void NormalWithSearchHome(String url, String title) {
		Intent intent = new Intent();
		intent.setClass(mActivity, WithSearchHomeActivity.class);
		intent.putExtra("url", urlHead + url);
		intent.putExtra("title", title);
		mActivity.startActivityForResult(intent, 0);
	}

	/**
	 * ACTION_CALL places the call without first showing the dialer; Android requires the
	 * CALL_PHONE permission for it, otherwise startActivity throws SecurityException.
	 */
	@JavascriptInterface
	public void Call(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNumber));
		mActivity.startActivity(intent);
	}

	@JavascriptInterface
	public void address(String url, String title) {
		Intent intent = new Intent();
		intent.setClass(mActivity, AddressActivity.class);
		intent.putExtra("url", urlHead + url);
		intent.putExtra("title", title);
		mActivity.startActivityForResult(intent, 0);
	}

	@JavascriptInterface
	public void editName(String url, String title) {
		Intent intent = new Intent();
		intent.setClass(mActivity, EditNameActivity.class);
		intent.putExtra("url", urlHead + url);
		intent.putExtra("title", title);
		mActivity.startActivityForResult(intent, 0);
	}

	@JavascriptInterface
	public void score(String url, String title) {
		Intent intent = new Intent();
		intent.setClass(mActivity, ScoreActivity.class);
		intent.putExtra("url", urlHead + url);
		intent.putExtra("title", title);
		mActivity.startActivity(intent);
	}

	@JavascriptInterface
	public void search(String url) {
		Intent intent = new Intent();
		intent.setClass(mActivity, SearchActivity.class);
		intent.putExtra("url", urlHead + url);
		mActivity.startActivity(intent);
	}

	@JavascriptInterface
	public void NormalForResult(String url, String title) {
		Intent intent = new Intent();
		intent.setClass(mActivity, CommonActivity.class);
		intent.putExtra("url", urlHead + url);
		intent.putExtra("title", title);
		mActivity.startActivityForResult(intent, 0);
	}

	/**
	 * Ends this Activity with RESULT_OK and returns both the value and a JavaScript function name
	 * as extras to whichever Activity started it for a result.
	 */
	@JavascriptInterface
	public void FinishWithResult(String val, String jsCallBack) {
		Intent intent = new Intent();
		intent.putExtra("val", val);
		intent.putExtra("jsCallBack", jsCallBack);
		mActivity.setResult(Activity.RESULT_OK, intent);
		mActivity.finish();
	}

	@JavascriptInterface
	public void log(String tag, String text) {
		Log.i(tag, text);
	}

	/**
	 * Passes 1 to splashView; StartProgress passes 0. Both need the four-argument constructor and
	 * both log under the same tag.
	 */
	@JavascriptInterface
	public void StopProgress() {

		splashView.setFinished(1);
		Log.i("stopProgress", "ok");

	}

	@JavascriptInterface
	public void StartProgress() {

		splashView.setFinished(0);
		Log.i("stopProgress", "ok");

	}

	/**
	 * Reads an asset file line by line, turns it into one quoted string and passes it to the
	 * page's own importJs function; any read or load failure is only printed.
	 */
	@JavascriptInterface
	public void importJs(String jsPath) {
		try {
			String Result = "";
			InputStreamReader inputReader = new InputStreamReader(mActivity
					.getResources().getAssets().open(jsPath));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null) {
				// The Java literal is a backslash followed by n, so the whole file stays on one
				// URL line and the JavaScript string literal turns each pair back into a newline.
				Result += line + "\\n";
			}
			bufReader.close();
			// Order matters: single quotes become double quotes first, so the second replace
			// escapes them as well; the source line var a='x'; ends up as var a=\"x\"; inside the
			// literal.
			Result = Result.replace("'", "\"").replace("\"", "\\\"");
			webView.loadUrl("javascript:importJs(\"" + Result + "\")");
			Log.i("importJs", "ok:" + Result);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses mContext rather than mActivity, so it also works with the two-argument constructor;
	 * Android rejects starting an Activity from a non-Activity context without
	 * FLAG_ACTIVITY_NEW_TASK, so mContext should be an Activity.
	 */
	@JavascriptInterface
	public void diy_rooms(String url, String title) {
		Intent intent = new Intent();
		intent.setClass(mContext, DiyRoomsActivity.class);
		intent.putExtra("url", urlHead + url);
		intent.putExtra("title", title);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void diy(String url, String title) {
		Intent intent = new Intent();
		intent.setClass(mContext, DiyActivity.class);
		intent.putExtra("url", urlHead + url);
		intent.putExtra("title", title);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void back() {
		mActivity.finish();
	}

	@JavascriptInterface
	public void finishLoad() {

	}

	/**
	 * Receives the response text and the callback name that ajax passed through, packs them as a
	 * two-element array in a message and hands it to mHandler, so the WebView is touched only on
	 * the thread that owns mHandler.
	 */
	ObserverCallBack callbackData = new ObserverCallBack() {
		@Override
		public void back(String data, String jscallback) {
			Log.i("txt data:", "result:" + data);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = new String[] { data, jscallback };
			mHandler.sendMessage(msg);
		}

	};

	/**
	 * Built without an explicit Looper, so it binds to the thread that creates this ApiForJs;
	 * msg.what is not checked.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			String[] atxt = (String[]) msg.obj;
			String jscallback = atxt[1];
			// A null response becomes the text "null" so the callback still receives a string.
			String txt = atxt[0] == null ? "null" : atxt[0];
			// escape backslashes first so the quoted JS string literal stays intact
			txt = txt.replace("\\", "\\\\");
			// Example: a response of say "hi" followed by a line break becomes say \"hi\"\n, the
			// loaded URL runs cb("say \"hi\"\n"); and the callback receives the original text.
			txt = txt.replace("\"", "\\\"");
			txt = txt.replace("'", "\\'");
			txt = txt.replace("\n", "\\n").replace("\r", "\\r");
			webView.loadUrl("javascript:" + jscallback + "(\"" + txt + "\");");

		}

	};

	/**
	 * The method is compared exactly to "get": "GET" or any other value is sent as POST, and a
	 * null method throws NullPointerException out of the bridge call.
	 */
	@JavascriptInterface
	public void ajax(String url, String method, String jscallback) {
		Log.i("method:", "result:" + method + ",url:" + url);
		if (method.equals("get")) {
			map = new HashMap<String, String>();
			AnsynHttpRequest.requestByGet(mContext, callbackData, jscallback,
					url, map, false, false);

		} else {
			map = new HashMap<String, String>();
			AnsynHttpRequest.requestByPost(mContext, callbackData, jscallback,
					url, map, false, false);
		}
	}

	/**
	 * Script can write any key; native code here relies on "uid", "banlanceid", "goodid",
	 * "balance" and "history_result" under these exact names.
	 */
	@JavascriptInterface
	public void setConfig(String item, String value) {
		Config config = new Config(mContext);
		config.setConfig(item, value);
	}

	/**
	 * Also used internally by buyBalance to read "uid"; a new Config is built on every call.
	 */
	@JavascriptInterface
	public String getConfig(String item) {
		Config config = new Config(mContext);
		String result = config.getConfig(item);
		return result;
	}

	/**
	 * Posts to the version endpoint on a new thread and passes the body to checkHandler; on a
	 * network exception the dialog is dismissed but no message is sent, so the user sees no result
	 * at all.
	 */
	@JavascriptInterface
	public void checkVersion() {
		final ProgressDialog progressDialog = new ProgressDialog(mActivity);
		progressDialog.setMessage("获取数据中...");
		progressDialog.show();

		Thread thread = new Thread(new Runnable() {
			public void run() {
				String uriAPI = "http://www.appserver.example/index.php?s=/Home/App/VersionAndroid";
				HttpPost httpPost = new HttpPost(uriAPI); // 创建httpPost

				HttpClient httpClient = new DefaultHttpClient();
				try {
					HttpResponse httpResponse = httpClient.execute(httpPost);
					String strResult = EntityUtils
							.toString(httpResponse.getEntity());
					
					Message msg = new Message();
					msg.obj = strResult;
					progressDialog.dismiss();
					Log.i("", strResult);
					// Sent only after a successful response, with msg.what left at its default of
					// 0.
					checkHandler.sendMessage(msg);
				} catch (ClientProtocolException e) {

					progressDialog.dismiss();
					e.printStackTrace();
				} catch (IOException e) {
					progressDialog.dismiss();
					e.printStackTrace();
				}
			}

		});
		thread.start();
	}

	/**
	 * Parses "version" and "path"; if parsing fails version stays empty and the network toast is
	 * shown. A version equal to the hard-coded string gives the up-to-date toast; any other opens
	 * a dialog offering the download.
	 */
	private Handler checkHandler = new Handler() {

		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			String version = "";
			try {
				JSONObject jsonObject = new JSONObject(result);

				version = jsonObject.getString("version");
				// Kept in a field because the dialog's click listener reads it later, after this
				// method has returned.
				path = jsonObject.getString("path");

			} catch (JSONException e) {

				e.printStackTrace();
			}
			if (version == null || "".equals(version)) {
				Toast.makeText(mActivity, "网络异常，请检查", Toast.LENGTH_SHORT).show();
			} else {
				if(!version.equals("1.0.0.0")){
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				    builder.setTitle("系统提示");
				    builder.setMessage("是否前往下载？");
				    builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){

				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
							// Prefers the stock browser component; when it does not resolve, the
							// component is cleared so any app handling ACTION_VIEW for the URI
							// opens it.
							intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
							if (intent.resolveActivityInfo(mActivity.getPackageManager(), 0) == null) {
								intent.setComponent(null);
							}
							mActivity.startActivity(intent);

				        }
				    });
				    builder.setNegativeButton("取消", null);
				    builder.create();
				    builder.show();
					
				}else{
					Toast.makeText(mActivity, "当前为最新版本，无须更新", Toast.LENGTH_SHORT).show();
				}
					
			}
		}

	};
	/**
	 * Written by checkHandler and read by its dialog's click listener; holds the value from the
	 * most recent version response.
	 */
	private String path;

	/**
	 * Renders the image synchronously and only logs the saved path, or an empty string on failure.
	 */
	@JavascriptInterface
	public void collectPic(String workstr, int imgWidth, int imgHeight) {
		String picStr = generatePic(workstr, imgWidth, imgHeight);
		Log.e("picstr", picStr);
	}

	ProgressDialog mProgressDialog;

	/**
	 * Uses only the first entry of "pages": its base_image url is drawn at the origin, then each
	 * mould's photo and mouldPic are fetched through Config, combined by getBmpFromModel and drawn
	 * at the origin in array order, so later moulds cover earlier ones. The canvas is saved as a
	 * PNG and its path returned, or "" on a JSON or file error.
	 */
	@JavascriptInterface
	public String generatePic(String workstr, int imgWidth, int imgHeight) {
		String sReturn = "";
		try {
			JSONObject work = new JSONObject(workstr);

			JSONObject page = work.getJSONArray("pages").getJSONObject(0);

			Bitmap output = Bitmap.createBitmap(imgWidth, imgHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			Config config = new Config(mContext);
			// 获取底图
			String ImgPath = page.getJSONObject("base_image").getString("url");

			Bitmap baseBit = config.getImgFromRemote(ImgPath, imgWidth);

			canvas.drawBitmap(baseBit, 0.0f, 0.0f, paint);

			// 获取每个模特图
			JSONArray moulds = page.getJSONArray("moulds");

			for (int i = 0; i < moulds.length(); i++) {
				JSONObject mould = moulds.getJSONObject(i);
				String ImgPath1 = mould.getString("photo");
				String mouldPic = mould.getString("mouldPic");
				// 模特图
				Bitmap baseBit1 = config.getImgFromRemote(ImgPath1, imgWidth);

				// 模型图
				Bitmap mouldBit = config.getImgFromRemote(mouldPic, imgHeight);
				Bitmap bmp = config.getBmpFromModel(mouldBit, baseBit1, 1.0f
						* imgWidth, 1.0f * imgHeight);

				canvas.drawBitmap(bmp, 0.0f, 0.0f, paint);
			}

			// Named by the current time in milliseconds, so two renders in the same millisecond
			// write the same file.
			String fileName = System.currentTimeMillis() + ".png";
			File appDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath(), "jzgj");
			if (!appDir.exists()) {
				// mkdir creates only the last directory and its result is unchecked; if creation
				// fails, opening the file throws FileNotFoundException and the method returns "".
				appDir.mkdir();
			}
			// Set before writing and reset to "" in both catch blocks, so a caller gets a path
			// back only if opening and writing did not throw.
			sReturn = appDir + File.separator + fileName;
			File file = new File(appDir, fileName);

			try {
				FileOutputStream fos = new FileOutputStream(file);
				// PNG is lossless, so the quality value 100 has no effect.
				output.compress(Bitmap.CompressFormat.PNG, 100, fos);

				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				sReturn = "";
				e.printStackTrace();
			} catch (IOException e) {
				sReturn = "";
				e.printStackTrace();
			} finally {
				// The canvas bitmap is recycled whether or not the write succeeded; nothing may
				// use output after this point.
				if (output != null && !output.isRecycled()) {
					output.recycle();
					System.gc(); // 通知系统回收
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sReturn;
	}

	/**
	 * BUTTON1 is the button added by setButton and BUTTON2 the one added by setButton2; the second
	 * does nothing, and the dialog closes after either.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON1:
				// Stores an empty uid, the same value Login declines to store, then returns to
				// MainActivity and finishes the current Activity.
				new Config(mContext).setConfig("uid", "");

				Intent intent = new Intent();
				intent.setClass(mActivity, MainActivity.class);
				mActivity.startActivity(intent);
				mActivity.finish();
				break;
			case AlertDialog.BUTTON2:

				break;
			default:
				break;
			}

		}
	};

	/**
	 * The dialog is built from mContext, which must be an Activity for the dialog window to
	 * attach.
	 */
	@JavascriptInterface
	public void existLogin() {
		AlertDialog isExit = new AlertDialog.Builder(mContext).create();
		// 设置对话框标题
		isExit.setTitle("系统提示");
		// 设置对话框消息
		isExit.setMessage("确定退出？");
		// 添加选择按钮并注册监听
		isExit.setButton("确定", listener);
		isExit.setButton2("取消", listener);
		// 显示对话框
		isExit.show();
	}

	/**
	 * Unlike Login and the exit dialog, this leaves the current Activity open under MainActivity.
	 */
	@JavascriptInterface
	public void goToMain() {
		Intent intent = new Intent();
		intent.setClass(mActivity, MainActivity.class);
		mActivity.startActivity(intent);
	}

	/**
	 * Posts the stored uid and the price through C.Post and reads id, order_num and order_price
	 * from the reply; only a positive id starts payBalance, with the server's order number and
	 * price. A null reply becomes the text "null", which fails to parse and leads to the failure
	 * toast. A non-numeric id throws NumberFormatException, and an id followed by a missing
	 * order_price makes payBalance throw.
	 */
	@JavascriptInterface
	public void buyBalance(String price, String channel) {
		uid = getConfig("uid");
		BasicNameValuePair basicNameValuePair = new BasicNameValuePair("uid",
				uid);
		BasicNameValuePair basicNameValuePair1 = new BasicNameValuePair(
				"price", price);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(basicNameValuePair);
		nameValuePairs.add(basicNameValuePair1);

		String returnStr = C
				.Post("https://www.appserver.example/index.php?s=Home/App/buyBalance",
						nameValuePairs);
		String id = null;
		String order_num = null;
		String order_price = null;
		try {
			JSONObject jsonObject = new JSONObject(String.valueOf(returnStr));
			id = jsonObject.getString("id");
			setConfig("banlanceid", id);
			order_num = jsonObject.getString("order_num");
			order_price = jsonObject.getString("order_price");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		int idNum = id == null ? 0 : Integer.parseInt(id);
		if (idNum > 0) {
			payBalance(order_num, order_price, channel);
		} else {
			Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Channel "0" runs PaymentTask with "alipay" and "1" with "wx"; any other value does nothing.
	 * The "1" passed as title distinguishes top-ups from goods payments, which pass "0". A price
	 * that is not a number throws NumberFormatException before any task starts.
	 */
	@JavascriptInterface
	public void payBalance(String order_num, String order_price, String channel) {
		float price = Float.parseFloat(order_price);
		if ("0".equals(channel)) {
			new PaymentTask(order_num, price, "1",
					"https://www.appserver.example/index.php?s=Home/App/payBalance")
					.execute(CHANNEL_ALIPAY);
		}
		if ("1".equals(channel)) {
			new PaymentTask(order_num, price, "1",
					"https://www.appserver.example/index.php?s=Home/App/payBalance")
					.execute(CHANNEL_WECHAT);
		}
	}

	@JavascriptInterface
	public void toBalance(String url, String title) {
		Intent intent = new Intent();
		intent.setClass(mActivity, BalanceActivity.class);
		intent.putExtra("url", urlHead + url);
		intent.putExtra("title", title);
		mActivity.startActivityForResult(intent, 0);
	}

	/**
	 * The order id and balance are stored before the channel check, so they are saved even when
	 * the channel matches neither "0" nor "1" and no payment starts.
	 */
	@JavascriptInterface
	public void payGoods(String order_id, String order_num, String order_price,
			String channel, String balance) {
		float price = Float.parseFloat(order_price);
		setConfig("goodid", order_id);
		setConfig("balance", balance);
		if ("0".equals(channel)) {
			new PaymentTask(order_num, price, "0",
					"https://www.appserver.example/index.php?s=Home/App/tobepay")
					.execute(CHANNEL_ALIPAY);
		}
		if ("1".equals(channel)) {
			new PaymentTask(order_num, price, "0",
					"https://www.appserver.example/index.php?s=Home/App/tobepay")
					.execute(CHANNEL_WECHAT);
		}
	}

	/**
	 * Posts one payment request in the background: tag, the order number, is sent as both
	 * "subject" and "orderid", title as "body", and interFace is the endpoint posted to. A
	 * non-null reply is handed to a payment Activity on the main thread.
	 */
	class PaymentTask extends AsyncTask<String, Void, String> {
		private float price;
		private String tag;
		private String interFace;
		private String title;

		public PaymentTask(String tag, float price, String title,
				String interFace) {
			this.tag = tag;
			this.price = price;
			this.title = title;
			this.interFace = interFace;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... st) {
			String channel = st[0];
			String data = null;
			try {
				BasicNameValuePair name1 = new BasicNameValuePair("subject",
						this.tag);
				BasicNameValuePair name2 = new BasicNameValuePair("body",
						this.title);
				float amount = this.price * 100;
				String[] priceString = (amount + "").split("\\.");
				BasicNameValuePair name3 = new BasicNameValuePair("amount", "1");

				BasicNameValuePair name4 = new BasicNameValuePair("orderid",
						this.tag);
				BasicNameValuePair name5 = new BasicNameValuePair("channel",
						channel);

				List<NameValuePair> nvps_work = new ArrayList<NameValuePair>();
				nvps_work.add(name1);
				nvps_work.add(name2);
				nvps_work.add(name3);
				nvps_work.add(name4);
				nvps_work.add(name5);
				// Any exception here leaves data null, which onPostExecute treats as nothing to
				// do, with no message to the user.
				data = C.Post(this.interFace, nvps_work);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return data;
		}

		/**
		 * Starts the Activity named packageName plus ".wxapi.WXPayEntryActivity" inside this app,
		 * passing the server reply under the charge extra, and waits for REQUEST_CODE_PAYMENT. The
		 * same Activity is started for both channels.
		 */
		@Override
		protected void onPostExecute(String data) {
			super.onPostExecute(data);
			if (data != null) {

				Intent intent = new Intent();
				String packageName = mActivity.getPackageName();
				ComponentName componentName = new ComponentName(packageName,
						packageName + ".wxapi.WXPayEntryActivity");
				intent.setComponent(componentName);
				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
						data);
				mActivity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
			}
		}
	}

	/**
	 * Saves the query as "history_result" and opens the fixed search-result asset page, also
	 * passing the query as the "search" extra.
	 */
	@JavascriptInterface
	public void showSearch(String content) {
		setConfig("history_result", content);
		Intent intent = new Intent();
		intent.setClass(mActivity, SearchResultActivity.class);
		intent.putExtra("url", urlHead + "home/searchResult.html");
		intent.putExtra("search", content);
		mActivity.startActivityForResult(intent, 0);
	}

}
