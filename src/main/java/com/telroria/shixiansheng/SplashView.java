/*
 * Full-size grey cover with a centred loading message that sits over a web page and is hidden or
 * shown again through setFinished.
 */
package com.telroria.shixiansheng;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 网页加载时盖在页面上的加载层
 */
public class SplashView extends TextView {
	private Handler handler = new Handler(Looper.getMainLooper());

	public SplashView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.parseColor("#F2F2F2"));
		setTextColor(Color.parseColor("#333333"));
		setGravity(Gravity.CENTER);
		setText("页面加载中，请稍后..");
		// Being clickable lets it take touches, so they don't reach the page underneath.
		setClickable(true);
	}

	/** 1：加载完毕，隐藏；0：重新显示。可在任何线程调用 */
	public void setFinished(final int finished) {
		// Posting to the main looper lets bridge calls from other threads change the visibility;
		// any value other than 1 shows the cover.
		handler.post(new Runnable() {
			public void run() {
				setVisibility(finished == 1 ? GONE : VISIBLE);
			}
		});
	}
}
