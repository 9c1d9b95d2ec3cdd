/*
 * Drives MainActivity under Robolectric from its first location to the company tabs, then checks
 * the address bar, user centre, back key and cart refresh that lead from it to other screens. Most
 * tests start through Jobs.home, which feeds in a located address and waits until the expected
 * number of company pages exists, because the pages are built off the main thread. Results from
 * started screens are passed back with receiveResult, so each flow runs through its real request
 * and result codes.
 */
package com.telroria.shixiansheng;

import static com.telroria.shixiansheng.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telroria.shixiansheng.entity.Address;
import com.telroria.shixiansheng.entity.ViewpageBean;
import com.telroria.shixiansheng.model.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startLocatesAndBuildsCompanyTabs() {
		// This address must give two tabs, and the button order and page ids below follow that tab
		// order.
		MainActivity activity = home("杭州市", "下城区", "中山北路", 2);
		assertEquals("杭州市下城区中山北路", text(activity, R.id.tv_address));
		LinearLayout menu = (LinearLayout) activity.findViewById(R.id.menu_bottom);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals("鲜生下城店", ((Button) menu.getChildAt(0)).getText().toString());
		assertEquals("鲜生武林店", ((Button) menu.getChildAt(1)).getText().toString());
		WebView first = pages(activity).get(0).webView;
		assertEquals("file:///android_asset/home/home.html", lastUrl(first));
		assertNotNull(api(first));
		// Robolectric never finishes loading a page, so onPageFinished is called by hand; the
		// client must then call the page's loaddata with the first company's id and its escaped
		// name.
		shadowOf(first).getWebViewClient().onPageFinished(first, lastUrl(first));
		assertEquals("javascript:loaddata('1','\\u9c9c\\u751f\\u4e0b\\u57ce\\u5e97');", lastUrl(first));
		// location() sets no coordinates, so these saved values come from the home's own work
		// after locating, not from the location passed in.
		assertEquals("120.1652", new Config(activity).getConfig("lng"));
		assertEquals("30.2779", new Config(activity).getConfig("lat"));
	}

	@Test
	public void tabSwitchesCompany() {
		MainActivity activity = home("杭州市", "下城区", "中山北路", 2);
		LinearLayout menu = (LinearLayout) activity.findViewById(R.id.menu_bottom);
		menu.getChildAt(1).performClick();
		// A condition that is always true makes waitFor idle the main looper exactly once, which
		// runs the work the click posted before the asserts read it.
		waitFor(() -> true);
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.vPager)).getCurrentItem());
		// The chosen tab must take the lighter colour and the other tab goes back to the darker
		// one; switching also calls loaddata on the second page with id 2.
		assertEquals(0xff4d4d4d, ((ColorDrawable) menu.getChildAt(1).getBackground()).getColor());
		assertEquals(0xff252a2e, ((ColorDrawable) menu.getChildAt(0).getBackground()).getColor());
		assertEquals("javascript:loaddata('2','\\u9c9c\\u751f\\u6b66\\u6797\\u5e97');",
				lastUrl(pages(activity).get(1).webView));
	}

	@Test
	public void locationErrorsAndNoCompanyShowNodata() {
		// Error code 12 must give the missing-permission toast and the other nonzero code the
		// generic failure toast; each falls back to the single no-data page.
		for (int code : new int[] { 12, 4 }) {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			activity.onLocationChanged(location(code, "", "", ""));
			assertEquals(code == 12 ? "缺少定位权限！" : "定位失败！", ShadowToast.getTextOfLatestToast());
			assertNodata(activity);
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onLocationChanged(location(0, "杭州市", "西湖区", "文三路"));
		// This address has no company, so the wait is for the adapter to be set, not for a page
		// count.
		waitFor(() -> ((ViewPager) activity.findViewById(R.id.vPager)).getAdapter() != null);
		assertNodata(activity);
		MainActivity located = home("杭州市", "下城区", "中山北路", 2);
		for (String answer : new String[] { "[]", "服务器错误" }) {
			// onPostExecute is called directly with an empty JSON array and with plain error text,
			// so either server answer must reset a home that already has tabs to no data.
			located.new getInfoTask().onPostExecute(answer);
			waitFor(() -> true);
			assertNodata(located);
		}
	}

	/**
	 * The no-data state is a hidden bottom menu, exactly one page, and that page's webView1
	 * loading nodata.html with the bridge registered.
	 */
	private static void assertNodata(MainActivity activity) {
		assertEquals(View.GONE, activity.findViewById(R.id.menu_bottom).getVisibility());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
		assertEquals(1, pager.getAdapter().getCount());
		WebView page = (WebView) pager.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/home/nodata.html", lastUrl(page));
		assertNotNull(api(page));
	}

	@Test
	public void addressBarNotLoggedInChoosesTheLocatedAddress() {
		// With no uid in Config, the address bar opens the not-logged-in chooser, which shows the
		// located address.
		MainActivity activity = home("杭州市", "江干区", "天城路", 1);
		activity.findViewById(R.id.tv_address).performClick();
		Intent opened = started(activity, AdsSelNoLoginActivity.class);
		AdsSelNoLoginActivity select = Robolectric.buildActivity(AdsSelNoLoginActivity.class, opened).setup().get();
		assertEquals("杭州市江干区天城路", text(select, R.id.tv_address));
		select.findViewById(R.id.rl_address).performClick();
		ShadowActivity shadow = shadowOf(select);
		// Picking the located row must answer with ADDRESS and an Address marked with the choose
		// drawable; passing that back must rebuild the home to one page whose id is 3.
		assertEquals(MainActivity.ADDRESS, shadow.getResultCode());
		assertEquals(R.drawable.choose, ((Address) shadow.getResultIntent().getSerializableExtra("address")).getImg_id());
		shadowOf(activity).receiveResult(opened, shadow.getResultCode(), shadow.getResultIntent());
		waitFor(() -> pages(activity).size() == 1 && "3".equals(pages(activity).get(0).id));
	}

	@Test
	public void addressBarLoggedInFindsAnAddressAndReloads() {
		// Config is written before the home starts, so the home already sees a logged-in uid and
		// the saved address lines when the address bar is clicked.
		Config config = new Config(RuntimeEnvironment.getApplication());
		config.setConfig("uid", "7");
		config.setConfig("localCity", "杭州市");
		config.setConfig("addressBottom", "下城区中山北路");
		config.setConfig("addressUp", "西湖文化广场");
		MainActivity activity = home("杭州市", "江干区", "天城路", 1);
		activity.findViewById(R.id.tv_address).performClick();
		Intent opened = started(activity, AdsSelLoginActivity.class);
		AdsSelLoginActivity select = Robolectric.buildActivity(AdsSelLoginActivity.class, opened).setup().get();
		assertEquals("西湖文化广场", text(select, R.id.tv_address));
		select.findViewById(R.id.ll_address).performClick();
		Intent search = started(select, VagueActivity.class);
		// The chooser must relay the search screen's OK result, carrying tv_top, as TV_TOP; the
		// home then shows the new name and reloads to two pages, the second with id 2.
		shadowOf(select).receiveResult(search, VagueActivity.RESULT_OK, new Intent().putExtra("tv_top", "武林广场"));
		assertEquals(MainActivity.TV_TOP, shadowOf(select).getResultCode());
		shadowOf(activity).receiveResult(opened, MainActivity.TV_TOP, shadowOf(select).getResultIntent());
		assertEquals("武林广场", text(activity, R.id.tv_address));
		waitFor(() -> pages(activity).size() == 2);
		assertEquals("2", pages(activity).get(1).id);
	}

	@Test
	public void userCentreOpensMyScreen() {
		MainActivity activity = home("杭州市", "江干区", "天城路", 1);
		activity.findViewById(R.id.tv_my).performClick();
		Intent opened = started(activity, MyActivity.class);
		MyActivity my = Robolectric.buildActivity(MyActivity.class, opened).setup().get();
		WebView page = (WebView) my.findViewById(R.id.wb_my);
		assertEquals("file:///android_asset/home/my.html", lastUrl(page));
		assertNotNull(api(page));
	}

	@Test
	public void backKeyGoesToTheLauncherHome() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Back must send the user to the launcher home instead of finishing the activity.
		activity.onBackPressed();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void cartBroadcastRefreshesOpenPagesAndClosingScreensSendIt() {
		MainActivity activity = home("杭州市", "下城区", "中山北路", 2);
		WebView current = pages(activity).get(0).webView;
		Intent withUrl = new Intent().putExtra("url", "file:///android_asset/home/searchResult.html").putExtra("title", "商品");
		CommonActivity common = Robolectric.buildActivity(CommonActivity.class, withUrl).setup().get();
		WithSearchHomeActivity searchHome = Robolectric.buildActivity(WithSearchHomeActivity.class, withUrl).setup().get();
		WebView commonPage = (WebView) common.findViewById(R.id.wb_common);
		WebView searchHomePage = (WebView) searchHome.findViewById(R.id.wb_withsearch);
		// Finishing either CommonActivity or WithSearchHomeActivity must make each page that is
		// still open load this cart refresh call.
		String refresh = "javascript:changeShopcart(\"\");";
		common.finish();
		waitFor(() -> refresh.equals(lastUrl(current)));
		assertEquals(refresh, lastUrl(searchHomePage));
		// The common page is cleared first, so seeing the refresh on it again proves that the
		// second finish sent its own broadcast and the result is not left over from the first.
		commonPage.loadUrl("about:blank");
		searchHome.finish();
		waitFor(() -> refresh.equals(lastUrl(commonPage)));
	}

	/**
	 * Shared with the other test classes through a static import.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
