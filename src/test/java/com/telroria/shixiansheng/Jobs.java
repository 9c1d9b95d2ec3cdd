package com.telroria.shixiansheng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.telroria.shixiansheng.entity.ViewpageBean;
import com.telroria.utils.ApiForJs;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** what the tests share: waiting for the app's threads, the SDK's location, the page's bridge */
final class Jobs {
	private Jobs() {
	}

	/** runs the main looper until the condition holds (the app's work on other threads included) */
	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** a location as the AMap SDK gives it */
	static AMapLocation location(int errorCode, String city, String district, String road) {
		AMapLocation location = new AMapLocation("");
		location.setErrorCode(errorCode);
		location.setProvince("浙江省");
		location.setCity(city);
		location.setDistrict(district);
		location.setRoad(road);
		location.setAddress("浙江省" + city + district + road + "100号");
		return location;
	}

	/** the bridge that the screen registered as the page's api */
	static ApiForJs api(WebView webView) {
		return (ApiForJs) shadowOf(webView).getJavascriptInterface("api");
	}

	/** the company pages that the home built, in tab order */
	@SuppressWarnings("unchecked")
	static List<ViewpageBean> pages(MainActivity activity) {
		try {
			Field field = MainActivity.class.getDeclaredField("myViewpageBeans");
			field.setAccessible(true);
			return (List<ViewpageBean>) field.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** the home, started and located at the address */
	static MainActivity home(String city, String district, String road, int tabs) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onLocationChanged(location(0, city, district, road));
		waitFor(() -> pages(activity).size() == tabs);
		return activity;
	}

	/** the screen that the activity started last, checked to be the given one */
	static Intent started(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static String lastUrl(WebView webView) {
		return shadowOf(webView).getLastLoadedUrl();
	}
}
