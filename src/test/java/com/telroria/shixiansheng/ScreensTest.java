/*
 * Checks behaviour the WebView screens share: top-bar buttons that call a function in the page or
 * open and close screens, fixed pages with the bridge, a returned result code, the offline
 * warning, and the base screen's dialogs by id. Most screens are built by screen(), which supplies
 * the url and title extras they read when created. Tables of classes and view ids let one loop run
 * the same check over many screens.
 */
package com.telroria.shixiansheng;

import static com.telroria.shixiansheng.Jobs.*;
import static com.telroria.shixiansheng.MainActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.telroria.utils.ApiForJs;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Every screen gets the same rooms page url, built on ApiForJs.urlHead, plus a title, so
	 * screens that load their url from the intent can start.
	 */
	private static <T extends Activity> T screen(Class<T> type) {
		Intent intent = new Intent().putExtra("url", ApiForJs.urlHead + "diy/rooms.html").putExtra("title", "页面");
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void topBarButtonsCallThePageOrOpenOrClose() {
		// Each row holds the screen class, the WebView id, the button id and the page function the
		// button must call; DiyActivity and DiyRoomsActivity have one row per button.
		Object[][] calls = { { WithSaveActivity.class, R.id.wb_withsave, R.id.tv_save, "save" },
				{ WithSearchActivity.class, R.id.wb_withsearch, R.id.iv_search, "search" },
				{ EditNameActivity.class, R.id.wb_withsure, R.id.iv_sure, "sure" },
				{ WithSureActivity.class, R.id.wb_withsure, R.id.iv_sure, "sure" },
				{ DiyActivity.class, R.id.wb_diy, R.id.iv_share, "showShare" },
				{ DiyActivity.class, R.id.wb_diy, R.id.iv_collection, "showCollect" },
				{ DiyRoomsActivity.class, R.id.wb_diyrooms, R.id.button1, "showFilter" },
				{ DiyRoomsActivity.class, R.id.wb_diyrooms, R.id.button2, "showDiy" },
				{ DiyRoomsActivity.class, R.id.wb_diyrooms, R.id.button3, "showHelp" },
				{ WithShareActivity.class, R.id.wb_withshare, R.id.iv_share, "showShare" } };
		for (Object[] call : calls) {
			Activity activity = screen(((Class<?>) call[0]).asSubclass(Activity.class));
			activity.findViewById((Integer) call[2]).performClick();
			// A click must load javascript:fn(); into that screen's WebView, for example
			// javascript:save(); for WithSaveActivity's tv_save.
			assertEquals("javascript:" + call[3] + "();", lastUrl((WebView) activity.findViewById((Integer) call[1])));
		}
		WithSearchHomeActivity searchHome = screen(WithSearchHomeActivity.class);
		searchHome.findViewById(R.id.iv_search).performClick();
		// The search button must open SearchActivity with the search page url instead of calling
		// the page, and the home button must open MainActivity.
		Intent search = started(searchHome, SearchActivity.class);
		assertEquals("file:///android_asset/home/search.html", search.getStringExtra("url"));
		searchHome.findViewById(R.id.iv_home).performClick();
		started(searchHome, MainActivity.class);

		Class<?>[] closing = { CommonActivity.class, WithSaveActivity.class, WithSearchActivity.class,
				WithSearchHomeActivity.class, DiyActivity.class, DiyRoomsActivity.class, GameActivity.class,
				WithShareActivity.class, ScoreActivity.class, AdsSelNoLoginActivity.class, SwtichCityActivity.class };
		// iv_back must finish every screen listed; EditNameActivity and WithSureActivity close
		// through iv_error instead.
		for (Class<?> type : closing) {
			Activity activity = screen(type.asSubclass(Activity.class));
			activity.findViewById(R.id.iv_back).performClick();
			assertTrue(type.getName(), activity.isFinishing());
		}
		for (Class<?> type : new Class<?>[] { EditNameActivity.class, WithSureActivity.class }) {
			Activity activity = screen(type.asSubclass(Activity.class));
			activity.findViewById(R.id.iv_error).performClick();
			assertTrue(type.getName(), activity.isFinishing());
		}
	}

	@Test
	public void paymentBackReloadsAndIsAnsweredOnClose() {
		CommonActivity activity = screen(CommonActivity.class);
		WebView web = (WebView) activity.findViewById(R.id.wb_common);
		// Result code 3 for request 1 must reload the page exactly once and must become the
		// screen's own result when it is closed.
		activity.onActivityResult(1, 3, null);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		activity.findViewById(R.id.iv_back).performClick();
		assertEquals(3, shadowOf(activity).getResultCode());
	}

	@Test
	public void fixedPageScreensLoadTheirPagesWithTheBridge() throws Exception {
		Object[][] pages = { { GameActivity.class, R.id.wb_game, "file:///android_asset/home/myLottery.html" },
				{ DiyHomeActivity.class, R.id.wb_diy_home, "file:///android_asset/diy/diy.html" } };
		for (Object[] page : pages) {
			// Built with no intent, these screens must load fixed asset pages rather than a url
			// extra.
			Activity activity = Robolectric.buildActivity(((Class<?>) page[0]).asSubclass(Activity.class)).setup().get();
			WebView web = (WebView) activity.findViewById((Integer) page[1]);
			assertEquals(page[2], lastUrl(web));
			assertNotNull(api(web));
		}
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Home_F home = new Home_F();
		// The fragment goes into a plain FragmentActivity's content view, and
		// executePendingTransactions runs the commit at once so getView is ready.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		WebView web = (WebView) home.getView().findViewById(R.id.wb_main);
		assertEquals("file:///android_asset/home/home.html", lastUrl(web));
		assertNotNull(api(web));
		home.onPhoneClick(web);
		assertEquals("javascript:callPhone();", lastUrl(web));
		// View has no public getter for its key listener, so reflection reads it from the
		// mListenerInfo holder.
		Field listenerInfo = View.class.getDeclaredField("mListenerInfo");
		listenerInfo.setAccessible(true);
		Object info = listenerInfo.get(web);
		Field keyListener = info.getClass().getDeclaredField("mOnKeyListener");
		keyListener.setAccessible(true);
		View.OnKeyListener back = (View.OnKeyListener) keyListener.get(info);
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back is not consumed while the page has no history; once canGoBack is true it is
		// consumed and calls goBack exactly once.
		assertFalse(back.onKey(web, KeyEvent.KEYCODE_BACK, down));
		shadowOf(web).setCanGoBack(true);
		assertTrue(back.onKey(web, KeyEvent.KEYCODE_BACK, down));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void offlineWarningOpensSettingsOrExitsEveryScreen() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes each screen created after this point treat the device as
		// offline and show the warning.
		shadowOf(manager).setActiveNetworkInfo(null);
		AdsSelNoLoginActivity first = Robolectric.buildActivity(AdsSelNoLoginActivity.class).setup().get();
		SwtichCityActivity second = Robolectric.buildActivity(SwtichCityActivity.class).setup().get();
		// The latest dialog belongs to the second screen, so its positive button must start
		// network operator settings for a result from that screen.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络提示", shadowOf(dialog).getTitle().toString());
		assertEquals("当前网络不可用，请检查网络设置", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(second).peekNextStartedActivityForResult() != null);
		assertEquals("android.settings.NETWORK_OPERATOR_SETTINGS",
				shadowOf(second).getNextStartedActivityForResult().intent.getAction());
		// The neutral button must finish both open screens, not only the one that owns the dialog;
		// waitFor gives any posted work time to run.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(() -> first.isFinishing() && second.isFinishing());
	}

	@Test
	public void baseScreenDialogsById() {
		SwtichCityActivity activity = Robolectric.buildActivity(SwtichCityActivity.class).setup().get();
		// Ids 1, 2, 3 and 8 only need to produce a dialog.
		for (int id : new int[] { 1, 2, 3, 8 }) {
			assertNotNull(activity.onCreateDialog(id));
		}
		String[] messages = { "获取数据失败", "网络请求超时", "暂无数据", "获取用户信息失败" };
		// Ids 4 to 7 map to messages[id - 4]; for example, id 5 reads messages[1], the request
		// timeout text.
		for (int id = 4; id <= 7; id++) {
			Dialog dialog = activity.onCreateDialog(id);
			dialog.show();
			assertEquals(messages[id - 4], shadowOf((AlertDialog) dialog).getMessage().toString());
		}
		// An id outside the known ones must give no dialog.
		assertNull(activity.onCreateDialog(9));
	}
}
