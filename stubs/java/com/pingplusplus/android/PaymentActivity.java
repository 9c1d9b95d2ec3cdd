/*
 * Stand-in for the Ping++ payment screen (a billing service that can't be had here), written for this
 * project from ApiForJs.PaymentTask, which starts it under the alias <package>.wxapi.WXPayEntryActivity
 * with the charge in the extra com.pingplusplus.android.PaymentActivity.CHARGE. It pays nothing and
 * always answers unpaid: pay_result "fail". See README.md, "Stand-ins".
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("pay_result", "fail");
		setResult(RESULT_OK, result);
		finish();
	}
}
