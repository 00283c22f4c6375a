package com.jalbemex.frm.tab1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalbemex.frm.ConstantValue;
import com.jalbemex.frm.MainActivity;
import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.map.MapView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J1-J5: the mall tab's map, its floors, a tapped shop and "take me there" from a shop picked as start. */
@RunWith(RobolectricTestRunner.class)
public class MailFragmentTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Before
	public void mall() {
		Mall.choose();
		ConstantValue.floors.clear();
	}

	@Test
	public void mallTabMapFloorsAndTakeMeThere() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_coupon_btn).performClick();
		TestServers.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("2") != null
				&& main.getSupportFragmentManager().findFragmentByTag("2").getView() != null);
		View tab = main.getSupportFragmentManager().findFragmentByTag("2").getView();
		MapView map = tab.findViewById(R.id.map_view);
		TestServers.waitUntil(() -> map.mConfig.getDrawMap() != null && ConstantValue.floors.size() == 3);
		assertEquals("北京国贸购物中心", ((TextView) tab.findViewById(R.id.title_text)).getText().toString());
		assertEquals("F1", map.getFloor());

		tab.findViewById(R.id.upfloor).performClick();
		assertEquals("F2", map.getFloor());
		tab.findViewById(R.id.upfloor).performClick();
		assertEquals("F2", map.getFloor());
		tab.findViewById(R.id.downfloor).performClick();
		tab.findViewById(R.id.downfloor).performClick();
		assertEquals("B1", map.getFloor());
		assertEquals("B1", ((TextView) tab.findViewById(R.id.myfloor)).getText().toString());
		tab.findViewById(R.id.upfloor).performClick();
		TestServers.waitUntil(() -> map.mConfig.getDrawMap() != null);

		Mall.tap(map, 20, 15); // 优衣库 becomes the destination
		assertEquals(View.VISIBLE, tab.findViewById(R.id.poi_detail_lay).getVisibility());
		assertEquals("优衣库", ((TextView) tab.findViewById(R.id.poi_name)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.tab_btn_lay).getVisibility());

		tab.findViewById(R.id.take_me_to).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("无法确定您的位置，请选择商铺设置", ((TextView) d.findViewById(R.id.msg)).getText().toString());
		d.findViewById(R.id.ok).performClick();
		Mall.tap(map, 20, 15);
		assertEquals("起点、终点不能为同一店铺", ShadowToast.getTextOfLatestToast());
		Mall.tap(map, 45, 15); // ZARA is the start
		assertEquals("ZARA", ((TextView) tab.findViewById(R.id.poi_name)).getText().toString());
		tab.findViewById(R.id.take_me_to).performClick();

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ShoppingLineActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ZARA", next.getStringExtra("KEY_MY_LOCATE_NAME"));
		assertEquals(45f, next.getFloatExtra("KEY_MY_LOCATE_X", 0), 0.01f);
		assertEquals("优衣库", next.getStringExtra("KEY_TO_POINT_NAME"));
		assertEquals("F1", next.getStringExtra("KEY_TO_POINT_FLOOR"));
	}
}
