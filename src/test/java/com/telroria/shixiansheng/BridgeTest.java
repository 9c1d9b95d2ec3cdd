/*
 * Robolectric tests that call ApiForJs bridge methods the way page script would, then check the
 * visible effects: started intents, stored Config values, dialogs, toasts, logs, broadcasts and
 * the last URL a WebView loaded. Most tests open a CommonActivity on an asset page with common,
 * take its bridge with api(page(...)), call one method and assert the result. Bridge work that
 * finishes later is polled through waitFor conditions instead of being asserted at once. The
 * helpers come from the static import of Jobs.
 */
package com.telroria.shixiansheng;

import static com.telroria.shixiansheng.Jobs.*;
import static com.telroria.shixiansheng.MainActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.telroria.shixiansheng.model.Config;
import com.telroria.utils.ApiForJs;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.function.BiConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

	/**
	 * Runs the full setup lifecycle, so setPage has already loaded urlHead plus the given path and
	 * installed the bridge; the title is always "标题".
	 */
	static CommonActivity common(String url) {
		Intent intent = new Intent().putExtra("url", ApiForJs.urlHead + url).putExtra("title", "标题");
		return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
	}

	static WebView page(CommonActivity activity) {
		return (WebView) activity.findViewById(R.id.wb_common);
	}

	/**
	 * Login stores uid only when the JSON has one but opens MainActivity either way. existLogin
	 * asks first, and only the positive button clears uid and opens MainActivity.
	 */
	@Test
	public void loginKeepsUidAndLogoutClearsItOnConfirm() {
		CommonActivity screen = common("home/my.html");
		ApiForJs api = api(page(screen));
		api.Login("{}");
		assertEquals("", new Config(screen).getConfig("uid"));
		started(screen, MainActivity.class);
		api.Login("{\"uid\":\"7\"}");
		assertEquals("7", new Config(screen).getConfig("uid"));
		started(screen, MainActivity.class);
		assertTrue(screen.isFinishing());

		CommonActivity my = common("home/my.html");
		api(page(my)).existLogin();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling must leave uid in place and start no screen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals("7", new Config(my).getConfig("uid"));
		assertNull(shadowOf(my).getNextStartedActivity());
		api(page(my)).existLogin();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The uid is cleared after the click returns, so the test polls for "" before checking
		// which screen started.
		waitFor(() -> "".equals(new Config(my).getConfig("uid")));
		started(my, MainActivity.class);
	}

	/**
	 * Each opener must start its screen on the given page with the bridge installed and the title
	 * shown. Some openers ignore their argument and load a fixed page, and the last calls check
	 * the search flow.
	 */
	@Test
	public void pageOpensEachScreenWithUrlTitleAndBridge() {
		CommonActivity screen = common("home/home.html");
		ApiForJs api = api(page(screen));
		// Each row holds the target class, the WebView id, the title view id and the bridge call.
		// A 0, as SearchActivity and OrderSucActivity pass to setPage, skips the title check.
		Object[][] calls = {
			{ CommonActivity.class, R.id.wb_common, R.id.tv_top_common_title, (BiConsumer<String, String>) api::Normal },
			{ CommonActivity.class, R.id.wb_common, R.id.tv_top_common_title, (BiConsumer<String, String>) api::NormalForResult },
			{ WithSaveActivity.class, R.id.wb_withsave, R.id.tv_top_save_title, (BiConsumer<String, String>) api::NormalWithSave },
			{ WithShareActivity.class, R.id.wb_withshare, R.id.tv_top_share_title, (BiConsumer<String, String>) api::NormalWithShare },
			{ WithSearchActivity.class, R.id.wb_withsearch, R.id.tv_top_search_title, (BiConsumer<String, String>) api::NormalWithSearch },
			{ WithSureActivity.class, R.id.wb_withsure, R.id.tv_top_sure_title, (BiConsumer<String, String>) api::NormalWithSure },
			{ WithSearchHomeActivity.class, R.id.wb_withsearch, R.id.tv_top_search__home_title, (BiConsumer<String, String>) api::NormalWithSearchHome },
			{ AddressActivity.class, R.id.wb_address, R.id.tv_top_common_title, (BiConsumer<String, String>) api::address },
			{ EditNameActivity.class, R.id.wb_withsure, R.id.tv_top_sure_title, (BiConsumer<String, String>) api::editName },
			{ ScoreActivity.class, R.id.wb_score, R.id.tv_top_common_title, (BiConsumer<String, String>) api::score },
			{ BalanceActivity.class, R.id.wb_common, R.id.tv_top_common_title, (BiConsumer<String, String>) api::toBalance },
			{ DiyRoomsActivity.class, R.id.wb_diyrooms, R.id.tv_top_common_title, (BiConsumer<String, String>) api::diy_rooms },
			{ SearchActivity.class, R.id.wb_search, 0, (BiConsumer<String, String>) (u, t) -> api.search(u) },
			{ OrderSucActivity.class, R.id.fullWebView, 0, (BiConsumer<String, String>) (u, t) -> api.orderSuc(u) },
		};
		for (Object[] call : calls) {
			((BiConsumer<String, String>) call[3]).accept("home/searchResult.html", "页面");
			Activity opened = open(screen, (Class<?>) call[0]);
			WebView web = (WebView) opened.findViewById((Integer) call[1]);
			// The class name is the assertion message, so a failure names its row.
			assertEquals(call[0].toString(), "file:///android_asset/home/searchResult.html", lastUrl(web));
			assertNotNull(api(web));
			if ((Integer) call[2] != 0) {
				assertEquals("页面", text(opened, (Integer) call[2]));
			}
		}
		// These openers take no page, so the check is a prefix of the loaded URL with urlHead
		// removed; DiyActivity's is an https edit page.
		Object[][] fixed = { { TestActivity.class, R.id.fullWebView, "home/product.html", (Runnable) api::showProduct },
				{ AdsEditActivity.class, R.id.fullWebView, "home/addressEdit.html", (Runnable) api::AddressEdit },
				{ DiyActivity.class, R.id.wb_diy, "https://app.example/apphtml/diy/diyEdit.html?",
						(Runnable) () -> api.diy("diy/diy.html", "设计") } };
		for (Object[] call : fixed) {
			((Runnable) call[3]).run();
			Activity opened = open(screen, (Class<?>) call[0]);
			WebView web = (WebView) opened.findViewById((Integer) call[1]);
			assertTrue(lastUrl(web), lastUrl(web).replace(ApiForJs.urlHead, "").startsWith((String) call[2]));
			assertNotNull(api(web));
		}
		api.vague();
		open(screen, VagueActivity.class);
		api.goToMain();
		started(screen, MainActivity.class);
		// showSearch must record the query under history_result and open SearchResultActivity
		// titled with it.
		api.showSearch("苹果");
		SearchResultActivity result = (SearchResultActivity) open(screen, SearchResultActivity.class);
		assertEquals("苹果", text(result, R.id.tv_top_common_title));
		assertEquals("苹果", new Config(result).getConfig("history_result"));
		assertEquals("file:///android_asset/home/searchResult.html", lastUrl((WebView) result.findViewById(R.id.fullWebView)));
	}

	private static Activity open(Activity from, Class<?> screen) {
		// Builds the screen from the intent that started returns, so it gets exactly the extras
		// the bridge set.
		return Robolectric.buildActivity(screen.asSubclass(Activity.class), started(from, screen)).setup().get();
	}

	/**
	 * FinishWithResult(value, callback) must finish with RESULT_OK, and whoever receives that
	 * result must call the named page function with the value as a string.
	 */
	@Test
	public void finishWithResultAnswersTheOpeningPage() {
		CommonActivity opener = common("home/addressEdit.html");
		api(page(opener)).NormalForResult("home/search.html", "搜索");
		Intent request = shadowOf(opener).getNextStartedActivity();
		CommonActivity opened = Robolectric.buildActivity(CommonActivity.class, request).setup().get();
		api(page(opened)).FinishWithResult("ok", "save");
		assertTrue(opened.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(opened).getResultCode());
		// receiveResult passes the finished screen's result intent back to the opener.
		shadowOf(opener).receiveResult(request, Activity.RESULT_OK, shadowOf(opened).getResultIntent());
		assertEquals("javascript:save(\"ok\");", lastUrl(page(opener)));

		MainActivity home = home("杭州市", "下城区", "中山北路", 2);
		// MainActivity must send the same result to the WebView of its first page.
		home.onActivityResult(0, Activity.RESULT_OK, shadowOf(opened).getResultIntent());
		assertEquals("javascript:save(\"ok\");", lastUrl(pages(home).get(0).webView));
	}

	/**
	 * ajax must call the named page function with the reply body as one JSON string literal, or
	 * with the string "null" when there is no body.
	 */
	@Test
	public void ajaxCallsBackWithEscapedBodyOrNull() {
		CommonActivity screen = common("home/searchResult.html");
		WebView web = page(screen);
		api(web).ajax("http://www.shop.example/index.php?s=Home/App/company&address=%E6%B1%9F%E5%B9%B2%E5%8C%BA", "get", "show");
		waitFor(() -> lastUrl(web).startsWith("javascript:show("));
		// Quotes inside the body arrive backslash-escaped, so the whole body stays one string
		// argument.
		assertEquals("javascript:show(\"[{\\\"id\\\":\\\"3\\\",\\\"cname\\\":\\\"鲜生东站店\\\",\\\"lng\\\":\\\"120.2126\\\",\\\"lat\\\":\\\"30.2906\\\"}]\");", lastUrl(web));
		api(web).ajax("http://www.shop.example/index.php?s=Home/App/company", "post", "posted");
		waitFor(() -> lastUrl(web).startsWith("javascript:posted("));
		assertEquals("javascript:posted(\"null\");", lastUrl(web));
		api(web).ajax("http://www.shop.example/index.php?s=Home/App/none", "get", "failed");
		waitFor(() -> lastUrl(web).startsWith("javascript:failed("));
		assertEquals("javascript:failed(\"null\");", lastUrl(web));
		api(web).ajax("http://www.shop.example/apphtml/diy/diyEdit.html", "get", "lines");
		waitFor(() -> lastUrl(web).startsWith("javascript:lines("));
		// Line breaks must be escaped as \n so the javascript: URL stays on a single line.
		assertTrue(lastUrl(web).contains("\\n") && !lastUrl(web).contains("\n"));
	}

	/**
	 * A value set through one screen's bridge is read through another's, and an unknown key reads
	 * as Config's "" default.
	 */
	@Test
	public void settingsKeptAcrossScreens() {
		api(page(common("home/my.html"))).setConfig("shopcart", "3");
		assertEquals("3", api(page(common("home/home.html"))).getConfig("shopcart"));
		assertEquals("", api(page(common("home/home.html"))).getConfig("never"));
	}

	/**
	 * checkVersion must offer a newer build in a dialog and, on yes, open the download link with
	 * ACTION_VIEW.
	 */
	@Test
	public void newerVersionOffersTheDownload() {
		CommonActivity screen = common("home/my.html");
		shadowOf(screen.getApplication()).checkActivities(true); // no stock browser: another one opens the link
		ResolveInfo other = new ResolveInfo();
		other.activityInfo = new ActivityInfo();
		other.activityInfo.packageName = "org.example.browser";
		other.activityInfo.name = "org.example.browser.Browser";
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://www.appserver.example/download/shixiansheng-1.0.1.0.apk")), other);
		api(page(screen)).checkVersion();
		// The dialog appears only after the check replies, so the test polls the latest dialog's
		// message.
		waitFor(() -> "是否前往下载？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://www.appserver.example/download/shixiansheng-1.0.1.0.apk"), browser.getData());
	}

	@Test
	public void sameVersionOrNoVersionToasts() throws Exception {
		ApiForJs api = api(page(common("home/my.html")));
		Field field = ApiForJs.class.getDeclaredField("checkHandler");
		field.setAccessible(true);
		Handler handler = (Handler) field.get(api);
		handler.handleMessage(Message.obtain(handler, 0, "{\"version\":\"1.0.0.0\",\"path\":\"\"}"));
		assertEquals("当前为最新版本，无须更新", ShadowToast.getTextOfLatestToast());
		handler.handleMessage(Message.obtain(handler, 0, "{}"));
		assertEquals("网络异常，请检查", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Native graphics mode makes bitmaps decode and draw for real, which the pixel checks need.
	 * generatePic must draw each mould's photo over the base at the size asked for and save a PNG
	 * under a jzgj directory.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void generatePicDrawsEachMouldOverTheBase() throws Exception {
		String work = "{\"pages\":[{\"base_image\":{\"url\":\"http://www.shop.example/img/base.png\"},"
				+ "\"moulds\":[{\"photo\":\"http://www.shop.example/img/photo.png\",\"mouldPic\":\"http://www.shop.example/img/mould.png\"}]}]}";
		String path = api(page(common("diy/diy.html"))).generatePic(work, 80, 80);
		assertTrue(path, path.contains(File.separator + "jzgj" + File.separator) && path.endsWith(".png"));
		Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(path));
		assertEquals(80, picture.getWidth());
		assertEquals(80, picture.getHeight());
		assertEquals(0xffe65100, picture.getPixel(40, 40)); // the photo, inside the round mould
		assertEquals(0xff8bc34a, picture.getPixel(3, 3)); // the base, outside it
	}

	/**
	 * buyBalance must refuse without a uid. With a uid it must store a new banlanceid and start
	 * the payment screen for result, and payGoods must store its values before starting its own
	 * payment.
	 */
	@Test
	public void topUpMakesAnOrderAndOpensTheUnpaidPaymentScreen() {
		CommonActivity screen = common("home/balance.html");
		ApiForJs api = api(page(screen));
		api.buyBalance("100", "0");
		// No uid is saved yet, so the top-up only shows a failure toast.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		new Config(screen).setConfig("uid", "7");
		api.buyBalance("100", "0");
		assertNotEquals("0", new Config(screen).getConfig("banlanceid"));
		waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
		Intent pay = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.telroria.shixiansheng.wxapi.WXPayEntryActivity", pay.getComponent().getClassName());
		String charge = pay.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
		assertTrue(charge, charge.contains("\"channel\":\"alipay\"") && charge.contains("\"body\":\"1\""));
		// Opening the payment screen with this charge must report the result "fail".
		Activity payment = Robolectric.buildActivity(com.pingplusplus.android.PaymentActivity.class, pay).setup().get();
		assertEquals("fail", shadowOf(payment).getResultIntent().getStringExtra("pay_result"));

		// The first argument is stored as goodid, the last as balance, and the second appears as
		// the charge's order_no.
		api.payGoods("12", "G12", "9.5", "1", "20");
		assertEquals("12", new Config(screen).getConfig("goodid"));
		assertEquals("20", new Config(screen).getConfig("balance"));
		waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
		charge = shadowOf(screen).getNextStartedActivityForResult().intent
				.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
		assertTrue(charge, charge.contains("\"channel\":\"wx\"") && charge.contains("\"order_no\":\"G12\""));
	}

	@Test
	public void callDialsTheNumber() {
		CommonActivity screen = common("home/home.html");
		api(page(screen)).Call("4008000000");
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:4008000000"), call.getData());
	}

	/**
	 * Checks the short bridge calls: toasts, logging under a given tag, the refresh broadcast,
	 * script import, the loading cover and back.
	 */
	@Test
	public void smallCalls() {
		CommonActivity screen = common("home/home.html");
		WebView web = page(screen);
		ApiForJs api = api(web);
		api.showToast("一");
		assertEquals("一", ShadowToast.getTextOfLatestToast());
		api.Toast("二");
		assertEquals("二", ShadowToast.getTextOfLatestToast());
		api.log("tag", "三");
		assertEquals("三", ShadowLog.getLogsForTag("tag").get(0).msg);
		api.refreshWeb();
		assertEquals("action.refreshIcon", shadowOf(screen.getApplication()).getBroadcastIntents().get(0).getAction());
		// importJs must read the asset script and pass its text to the page's importJs function in
		// a single javascript: call.
		api.importJs("js/app.js");
		assertTrue(lastUrl(web), lastUrl(web).startsWith("javascript:importJs(\"// 页面公用脚本") && lastUrl(web).contains("function shopcartCount()"));
		// setPage adds the SplashView after the child already in rl, which puts it at index 1.
		View cover = ((android.view.ViewGroup) screen.findViewById(R.id.rl)).getChildAt(1);
		assertTrue(cover instanceof SplashView);
		// The cover changes only after a post to the main looper, so its visibility is polled.
		api.StopProgress();
		waitFor(() -> cover.getVisibility() == View.GONE);
		api.StartProgress();
		waitFor(() -> cover.getVisibility() == View.VISIBLE);
		api.back();
		assertTrue(screen.isFinishing());
	}
}
