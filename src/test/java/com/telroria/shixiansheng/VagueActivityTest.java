/*
 * Exercises VagueActivity's place search: a location sets the city, typing asks for input tips,
 * and a search lists places that can be chosen as the result. Place answers are posted to the main
 * looper, so the tests wait with waitFor before reading the lists. list() lays out a ListView so
 * that its rows exist, and results are read through the activity's shadow or from the values saved
 * in Config.
 */
package com.telroria.shixiansheng;

import static com.telroria.shixiansheng.Jobs.*;
import static com.telroria.shixiansheng.MainActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telroria.shixiansheng.model.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VagueActivityTest {

	/**
	 * Locates the screen in 杭州市, so the city is known before any search.
	 */
	private static VagueActivity located() {
		VagueActivity activity = Robolectric.buildActivity(VagueActivity.class).setup().get();
		activity.onLocationChanged(location(0, "杭州市", "下城区", "中山北路"));
		return activity;
	}

	/**
	 * A ListView creates no child rows until it is measured and laid out, so getChildAt would
	 * return null without these calls.
	 */
	private static ListView list(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list;
	}

	@Test
	public void typingGivesTipsAndSearchListsNearbyPlaces() {
		VagueActivity activity = located();
		// The shown and the saved city drop the trailing 市 of the located city name.
		assertEquals("杭州", text(activity, R.id.tv_city));
		assertEquals("杭州", new Config(activity).getConfig("localCity"));
		((EditText) activity.findViewById(R.id.editAddress)).setText("广场");
		ListView tips = list(activity, R.id.lv_vague);
		waitFor(() -> tips.getAdapter() != null);
		// This keyword must give two tips; searching then hides the tips list and shows the places
		// list with two rows.
		assertEquals(2, tips.getAdapter().getCount());
		activity.findViewById(R.id.tv_search).performClick();
		ListView places = list(activity, R.id.lv_vague_second);
		waitFor(() -> places.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, tips.getVisibility());
		assertEquals(2, places.getAdapter().getCount());
		View row = places.getChildAt(1);
		assertEquals("武林广场", ((android.widget.TextView) row.findViewById(R.id.tv_title)).getText().toString());
		places.performItemClick(row, 1, 1);
		ShadowActivity shadow = shadowOf(activity);
		// When not logged in, the chosen title comes back as tv_top with RESULT_OK and no
		// jsCallBack, and the screen finishes.
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("武林广场", shadow.getResultIntent().getStringExtra("tv_top"));
		assertNull(shadow.getResultIntent().getStringExtra("jsCallBack"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tappedTipSearchesAndLoggedInChoiceIsSaved() {
		// A uid makes the choice get saved and adds the jsCallBack save to the result.
		new Config(RuntimeEnvironment.getApplication()).setConfig("uid", "7");
		VagueActivity activity = located();
		((EditText) activity.findViewById(R.id.editAddress)).setText("东站");
		ListView tips = list(activity, R.id.lv_vague);
		// Tapping the single tip must start a place search for it, which gives one place.
		waitFor(() -> tips.getAdapter() != null && tips.getChildCount() == 1);
		tips.performItemClick(tips.getChildAt(0), 0, 0);
		ListView places = list(activity, R.id.lv_vague_second);
		waitFor(() -> places.getVisibility() == View.VISIBLE && places.getChildCount() == 1);
		places.performItemClick(places.getChildAt(0), 0, 0);
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("杭州东站", result.getStringExtra("tv_top"));
		assertEquals("save", result.getStringExtra("jsCallBack"));
		Config config = new Config(activity);
		// After a choice, localCity holds the full city name, and addressBottom differs from the
		// located road, so it comes from the chosen place rather than from the location.
		assertEquals("杭州市", config.getConfig("localCity"));
		assertEquals("杭州东站", config.getConfig("addressUp"));
		assertEquals("杭州市江干区天城路", config.getConfig("addressBottom"));
	}

	@Test
	public void emptyKeywordDoesNothingAndNoPlaceShowsNotFound() {
		VagueActivity activity = located();
		// An empty keyword must show no list and no toast.
		activity.findViewById(R.id.tv_search).performClick();
		waitFor(() -> true);
		assertEquals(View.GONE, activity.findViewById(R.id.lv_vague_second).getVisibility());
		assertNull(ShadowToast.getLatestToast());
		// 萧山国际机场站 lies beyond 5 km of the city centre
		((EditText) activity.findViewById(R.id.editAddress)).setText("机场");
		activity.findViewById(R.id.tv_search).performClick();
		waitFor(() -> activity.findViewById(R.id.ll_gone).getVisibility() == View.VISIBLE);
		// With no place found, the hidden row is shown as a fallback with the city and the typed
		// keyword, along with the not-found toast.
		assertEquals("杭州", text(activity, R.id.tv_title));
		assertEquals("机场", text(activity, R.id.tv_bottom));
		assertEquals("对不起，找不到匹配地址", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unnamedOrUnlistedCityLeavesSearchIdle() {
		VagueActivity activity = Robolectric.buildActivity(VagueActivity.class).setup().get();
		// An empty city leaves tv_city empty; for 苏州市, neither a search nor a tapped tip may then
		// show the places list.
		activity.onLocationChanged(location(0, "", "", ""));
		assertEquals("", text(activity, R.id.tv_city));
		activity.onLocationChanged(location(0, "苏州市", "姑苏区", "人民路"));
		((EditText) activity.findViewById(R.id.editAddress)).setText("广场");
		activity.findViewById(R.id.tv_search).performClick();
		// The tips list has no rows to tap here, so a tip row is inflated by hand and passed to
		// performItemClick.
		View tip = LayoutInflater.from(activity).inflate(R.layout.lv_vague_item, null);
		((TextView) tip.findViewById(R.id.tv_vague)).setText("武林广场");
		list(activity, R.id.lv_vague).performItemClick(tip, 0, 0);
		waitFor(() -> true);
		// A tapped tip must still copy its text into the edit field, even though no place list
		// appears.
		assertEquals("武林广场", text(activity, R.id.editAddress));
		assertEquals(View.GONE, activity.findViewById(R.id.lv_vague_second).getVisibility());
	}

	@Test
	public void cityRowSwitchesCity() {
		VagueActivity activity = located();
		// The city row must open the city chooser with two cities; picking the second returns
		// CITY, and the screen must show and save that city.
		activity.findViewById(R.id.rl_city).performClick();
		Intent opened = started(activity, SwtichCityActivity.class);
		SwtichCityActivity cities = Robolectric.buildActivity(SwtichCityActivity.class, opened).setup().get();
		ListView list = list(cities, R.id.lv_citys);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(VagueActivity.CITY, shadowOf(cities).getResultCode());
		shadowOf(activity).receiveResult(opened, VagueActivity.CITY, shadowOf(cities).getResultIntent());
		assertEquals("上海", text(activity, R.id.tv_city));
		assertEquals("上海", new Config(activity).getConfig("localCity"));
		((EditText) activity.findViewById(R.id.editAddress)).setText("站");
		// The search now runs in the new city, so this keyword must find the one place listed
		// there.
		activity.findViewById(R.id.tv_search).performClick();
		ListView places = list(activity, R.id.lv_vague_second);
		waitFor(() -> places.getVisibility() == View.VISIBLE && places.getChildCount() == 1);
		assertEquals("九亭地铁站", ((android.widget.TextView) places.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
	}
}
