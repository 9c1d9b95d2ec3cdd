package com.telroria.shixiansheng;

import static com.telroria.shixiansheng.Jobs.*;
import static org.junit.Assert.*;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startLocatesAndBuildsCompanyTabs() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onLocationChanged(location(0, "杭州市", "下城区", "中山北路"));
		LinearLayout menu = (LinearLayout) activity.findViewById(R.id.menu_bottom);
		waitFor(() -> menu.getChildCount() > 0);
		assertEquals("杭州市下城区中山北路", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
		assertEquals(2, menu.getChildCount());
		assertEquals("鲜生下城店", ((Button) menu.getChildAt(0)).getText().toString());
		assertEquals("鲜生武林店", ((Button) menu.getChildAt(1)).getText().toString());
	}
}
