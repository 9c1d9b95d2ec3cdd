/*
 * Wraps the private "config" SharedPreferences file so any screen can read and write string
 * settings. It also has two bitmap helpers: one downloads an image and scales it to a width, and
 * the other cuts a photo to the shape of a mould image.
 */
package com.telroria.shixiansheng.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 本地配置（跨界面、跨重启保存的字符串）及图片工具
 */
public class Config {
	private static final String NAME = "config";
	private SharedPreferences preferences;

	public Config(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 未设置过的项为 "" */
	public String getConfig(String item) {
		return preferences.getString(item, "");
	}

	public void setConfig(String item, String value) {
		// commit writes synchronously, so a new Config on another screen reads the value at once.
		preferences.edit().putString(item, value).commit();
	}

	/** 下载图片并按宽度等比缩放，失败时为 null */
	public Bitmap getImgFromRemote(String url, int width) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			InputStream in = response.getEntity().getContent();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null) {
				return null;
			}
			// Keeps the aspect ratio using integer division, e.g. a 400×300 image at width 200
			// gets height 150. The floor of 1 stops a very wide image from reaching height 0.
			int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 按模型图的形状裁剪照片，得到 width×height 的图 */
	public Bitmap getBmpFromModel(Bitmap mould, Bitmap photo, float width, float height) {
		// The sizes are truncated, e.g. 80.9 becomes 80.
		Bitmap output = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		RectF rect = new RectF(0, 0, width, height);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawBitmap(mould, null, rect, paint);
		// With SRC_IN the photo is kept only where the mould just drawn has alpha, so transparent
		// parts of the mould stay transparent; both images are stretched over the whole rect.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(photo, null, rect, paint);
		return output;
	}
}
