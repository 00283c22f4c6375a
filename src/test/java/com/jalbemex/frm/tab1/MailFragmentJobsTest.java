package com.jalbemex.frm.tab1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbemex.frm.ConstantValue;
import com.jalbemex.frm.MainActivity;
import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.map.MapView;
import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.data.POI;
import com.jalbemex.frm.slidefragment.LeftFragment;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.location.entity.ResultEntity;
import com.jalbemex.location.entity.ResultEntityParcelable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2, J4, J6, J7 of the mall tab: recommended cards, location follow, the menu's broadcasts, leaving the tab. */
@RunWith(RobolectricTestRunner.class)
public class MailFragmentJobsTest {
	private MainActivity main;
	private View tab;
	private MapView map;

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Before
	public void openTheMallTab() throws Exception {
		Mall.choose();
		ConstantValue.floors.clear();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_coupon_btn).performClick();
		TestServers.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("2") != null
				&& main.getSupportFragmentManager().findFragmentByTag("2").getView() != null);
		tab = main.getSupportFragmentManager().findFragmentByTag("2").getView();
		map = tab.findViewById(R.id.map_view);
		TestServers.waitUntil(() -> map.mConfig.getDrawMap() != null && ConstantValue.floors.size() == 3);
	}

	private List<String> cards() {
		List<String> names = new ArrayList<String>();
		List<POI> cards = map.getMainLayer().getCardLayer().getCards();
		for (int i = 0; cards != null && i < cards.size(); i++) {
			names.add(cards.get(i).getName() + "@" + cards.get(i).getFloor());
		}
		return names;
	}

	private static int color(View v) {
		return v.getBackground() == null ? Color.TRANSPARENT : ((ColorDrawable) v.getBackground()).getColor();
	}

	@Test
	public void recommendedCardsOnTheMapATapOpensTheShopAndLeavingTheTabCoversTheMap() throws Exception {
		TestServers.waitUntil(() -> cards().size() == 6);
		// the six best scored shops of market 1
		assertEquals("[耐克@F1, 优衣库@F1, 星巴克@B1, 小米之家@F2, 丝芙兰@F1, 全家便利@B1]", cards().toString());
		Mall.tap(map, 45, 45);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.poi_detail_lay).getVisibility());
		assertEquals("耐克", ((TextView) tab.findViewById(R.id.poi_name)).getText().toString());
		assertNull("the card took the tap, not the shop layer", map.selectPoi);

		View cover = tab.findViewById(R.id.close);
		assertEquals(Color.TRANSPARENT, color(cover));
		Thread.sleep(650); // the tab bar ignores a second tap within 600 ms
		main.findViewById(R.id.tab_promo_btn).performClick();
		assertEquals(Color.WHITE, color(cover));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void aFixFromTheLocationServiceShowsMeOnMyFloorAndIsLogged() throws Exception {
		File log = new File(Environment.getExternalStorageDirectory(), "PoiLog.txt");
		log.delete();
		ResultEntity result = new ResultEntity();
		result.error = 0;
		result.buildID = Mall.BUILD;
		result.floorID = 2;
		result.coordX = 45000;
		result.coordY = 15000;
		// as RtmapOnlineLocationService sends a fix it was licensed to give, through a Parcel
		Intent intent = new Intent("BroadcastAction").setPackage(main.getPackageName())
				.putExtra("ACTION", "RTMAP_LOCATE").putExtra("LOCATE", new ResultEntityParcelable(result));
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		delivered.setExtrasClassLoader(ResultEntityParcelable.class.getClassLoader());
		main.getApplication().sendBroadcast(delivered);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("F2", map.getFloor());
		assertEquals("F2", ((TextView) tab.findViewById(R.id.myfloor)).getText().toString());
		Location me = map.mConfig.getCurrentLocation();
		assertEquals("F2", me.getFloor());
		assertEquals(45f, me.getX(), 0.01f);
		assertEquals(15f, me.getY(), 0.01f);
		String line = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).trim();
		assertTrue(line, line.startsWith("{\"memberId\":\"1\",\"buildId\":\"" + Mall.BUILD
				+ "\",\"floor\":\"F2\",\"type\":\"0\",\"x\":\"45.0\",\"y\":\"15.0\""));
	}

	@Test
	public void theMenusFloorSwitchesTheMapAndAMarketChangeReloadsIt() throws Exception {
		LeftFragment left = main.getFragment();
		left.switchMenu(LeftFragment.FlOOR);
		ListView floors = (ListView) main.findViewById(R.id.floor_list);
		floors.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("F2", map.getFloor());
		assertEquals("F2", ((TextView) tab.findViewById(R.id.myfloor)).getText().toString());

		TestServers.waitUntil(() -> cards().size() == 6);
		SharePrefUtil.saveString(main, "MARKETSID", "2");
		SharePrefUtil.saveString(main, "MARKET_BUILD_ID", "860100010040500009");
		SharePrefUtil.saveString(main, "MARKET_BUILD_NAME", "北京东方广场");
		main.sendBroadcast(new Intent("com.jalbemex.frm.event.benefitfragment.action")
				.putExtra("com_jalbemex.frm_event.benefitfragment_key", "2"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("北京东方广场", ((TextView) tab.findViewById(R.id.title_text)).getText().toString());
		assertEquals("860100010040500009", map.getBuildId());
		assertEquals("F1", map.getFloor());
		TestServers.waitUntil(() -> !cards().contains("耐克@F1"));
	}
}
