/*
 * Base activity that keeps a static list of every live instance so exit() can finish them all. It
 * also caches the screen size in C.display once, locks portrait orientation and checks the network
 * on creation. When Network.checkNetWork reports no connection, a dialog offers to open system
 * network settings or to exit. onActivityResult checks again after returning from settings,
 * switching between the operator and Wi-Fi pages through the sendType field. onCreateDialog maps
 * numeric ids either to a dialog showing the progress layout or to a one-button message dialog.
 */
package com.telroria.shixiansheng;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.telroria.utils.C;
import com.telroria.utils.Network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseActivity extends Activity {
	protected ListFragment mFrag;
	/**
	 * Shared by all subclasses: each onCreate adds its instance and onDestroy removes it. exit()
	 * sets the list to null, so both onCreate variants recreate it before adding.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	public Context context;
	/**
	 * Holds the simple name of the runtime subclass, not "BaseActivity", because getClass() is
	 * resolved per instance.
	 */
	public String tag = this.getClass().getSimpleName();
	/**
	 * Chooses the settings page the offline dialog opens: 1 opens Wi-Fi settings and any other
	 * value opens the phone operator settings. It starts at 2, so the first offer is operator
	 * settings, and each click switches it to the other page.
	 */
	public int sendType = 2;
	public Map<String, String> map;
	public static boolean isChangeLangage = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The screen is measured only while C.display still holds a non-positive width or height,
		// so the first activity created fills it in for all later ones.
		if (C.display.widthPixels <= 0 || C.display.heightPixels <= 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			C.display.widthPixels = dm.widthPixels;
			C.display.heightPixels = dm.heightPixels;
		}

		// exit() leaves the list null, so an activity created afterwards needs a fresh list.
		if (activityList == null) {
			activityList = new ArrayList<Activity>();
		}
		activityList.add(this);
		context = this;
		// 禁止横屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		checkNetWorkShowLog(sendType);
	}

	/**
	 * Overload with the same setup where the network check is optional. It calls Activity.onCreate
	 * directly, so it does not run onCreate(Bundle) above and registers the instance only once.
	 */
	public void onCreate(Bundle savedInstanceState, boolean isCheckNetwork) {
		super.onCreate(savedInstanceState);
		// 设置屏幕分辨率参数
		if (C.display.widthPixels <= 0 || C.display.heightPixels <= 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			C.display.widthPixels = dm.widthPixels;
			C.display.heightPixels = dm.heightPixels;
		}

		if (activityList == null) {
			activityList = new ArrayList<Activity>();
		}
		activityList.add(this);
		context = this;
		// 禁止横屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		if (isCheckNetwork) {
			checkNetWorkShowLog(sendType);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The null check is needed because exit() nulls the list before the finished
			// activities reach onDestroy.
			if (activityList != null && activityList.size() > 0 && activityList.contains(this)) {
				activityList.remove(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void exit() {
		// finish() only asks each activity to close, so their onDestroy calls run after the list
		// below has been set to null.
		isChangeLangage = true;
		for (int i = 0; i < activityList.size(); i++) {
			if (activityList.get(i) != null) {
				activityList.get(i).finish();
			}
		}
		activityList = null;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Returns true when a connection exists; otherwise it shows the dialog and returns false. The
	 * request code is read from sendType at click time. Example: with sendType 2 the click opens
	 * operator settings with request code 2 and sets sendType to 1, so the check on return offers
	 * Wi-Fi settings.
	 */
	public boolean checkNetWorkShowLog(final int type) {
		boolean result = true;
		if (!Network.checkNetWork(context)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.network_show_title)
					.setMessage(R.string.network_show_msg);
			builder.setPositiveButton(R.string.network_show_setting, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					if (type == 1) {
						Intent intent = new Intent("android.settings.WIFI_SETTINGS");
						startActivityForResult(intent, sendType);
						sendType = 2;
					} else {
						Intent intent = new Intent("android.settings.NETWORK_OPERATOR_SETTINGS");
						// Targets the phone app's settings screen explicitly by package and class
						// name.
						ComponentName cName = new ComponentName("com.android.phone", "com.android.phone.Settings");
						intent.setComponent(cName);
						startActivityForResult(intent, sendType);
						sendType = 1;
					}
				}
			}).setNeutralButton(R.string.network_show_exit, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Choosing exit here finishes every activity in activityList.
					exit();
				}
			}).show();
			result = false;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning child, including the settings screens opened above, triggers a new check
		// with the updated sendType, so the dialog reappears while the device is still offline.
		checkNetWorkShowLog(sendType);
	}
	
	/*------------- AlertDialog Code Start-------------*/

	@Override
	public Dialog onCreateDialog(int id) {
		// Ids 1, 2, 3 and 8 produce a dialog showing the dialog_progress layout. Ids 4 to 7
		// produce a message dialog whose confirm button dismisses it, and any other id returns
		// null. Example: id 5 shows the request-timeout message.
		Dialog retObj = null;
		int Msg_Resource = 0;

		final LayoutInflater dialogInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = dialogInflater.inflate(R.layout.dialog_progress, null); // LayoutInflater(对象).inflate(R.layout(.xml),ViewGroup(可选，一般为空))

		switch (id) {
		case 1:
		case 2:
		case 3:
		case 8:
			break;
		case 4:
			Msg_Resource = R.string.dialog_title_getDataFail;
			break;
		case 5:
			Msg_Resource = R.string.dialog_title_newwork_request_timeout;
			break;
		case 6:
			Msg_Resource = R.string.dialog_title_nowData;
			break;
		case 7:
			Msg_Resource = R.string.dialog_title_getUserInfoDataFail;
			break;
		default:
			return retObj;
		}

		switch (id) {
		case 1:
		case 2:
		case 3:
		case 8:
			retObj = new AlertDialog.Builder(this).setView(dialogView).create();
			break;
		default:
			retObj = new AlertDialog.Builder(this).setMessage(Msg_Resource)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					}).create();
			break;
		}
		return retObj;
	}

	/*------------- AlertDialog Code End-------------*/
	
}
