package com.jalbemex.frm.tab1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.Mall;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.bean.Floor;
import com.jalbemex.frm.map.XunluMap;
import com.jalbemex.frm.map.data.NavigatePoint;
import com.jalbemex.frm.map.model.NavigateModel;
import com.jalbemex.frm.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules tab1's jobs rest on: the route answer, turn texts, floor order, and an empty XML answer. */
@RunWith(RobolectricTestRunner.class)
public class RouteAndFloorRulesTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Before
	public void mall() {
		Mall.choose();
	}

	private static String point(String name, int type, float x, float y, String floor, String to) {
		return "<poi_inflection><id_poi>0</id_poi><name_poi>" + name + "</name_poi><type_poi>" + type
				+ "</type_poi><x_indoor>" + x + "</x_indoor><y_indoor>" + y + "</y_indoor><floor>" + floor
				+ "</floor><to_floor>" + to + "</to_floor></poi_inflection>";
	}

	@Test
	public void routeAnswerKeepsOrderAndNamesItsTurns() throws Exception {
		XunluMap.getInstance().setContext(RuntimeEnvironment.getApplication());
		NavigateModel m = new NavigateModel("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><prompt>p</prompt>"
				+ "<length_all>170000</length_all>" + point("优衣库", 3, 20, 15, "F1", "")
				+ point("电梯", 2, 90, 30, "F1", "F2") + point("电梯", 2, 90, 30, "F2", "B1")
				+ point("苹果专卖店", 3, 20, 15, "F2", "") + "</result>");
		assertEquals(170000f, m.getDistance(), 0.1f);
		List<NavigatePoint> pts = m.getNavigatePoints();
		assertEquals(4, pts.size());
		assertEquals("F2", pts.get(3).getFloor());
		assertEquals("在电梯上行到2楼", pts.get(1).getName(null));
		assertEquals("在电梯下行到地下1层", pts.get(2).getName(null));
		assertEquals("从优衣库走到电梯", pts.get(0).getName("电梯"));

		NavigateModel none = new NavigateModel("<result><prompt></prompt><length_all>0</length_all></result>");
		assertEquals(0, none.getNavigatePoints().size());
	}

	@Test
	public void floorsGoInBuildingOrder() {
		List<Floor> floors = new ArrayList<Floor>();
		for (String f : new String[] { "F10", "B1", "F2", "F1", "B2" }) {
			Floor floor = new Floor();
			floor.setFloor(f);
			floors.add(floor);
		}
		List<Floor> sorted = Utils.sortFloorObj(floors);
		assertEquals("B2", sorted.get(0).getFloor());
		assertEquals("F10", sorted.get(4).getFloor());
		assertEquals("F1", Utils.getUpFloor("B1", floors));
		assertEquals("B1", Utils.getDownFloor("F1", floors));
		assertEquals("F10", Utils.getUpFloor("F2", floors));
		assertNull(Utils.getUpFloor("F10", floors));
		assertNull(Utils.getDownFloor("B2", floors));
		assertEquals("F1", Utils.getDefaultFloor(floors));
		assertEquals("B1", Utils.getDefaultFloor("B2_B1"));
		assertEquals("F1", Utils.getDefaultFloor(new ArrayList<Floor>()));
	}

	@Test
	public void emptyAnswerLeavesTheSearchListAsItWas() {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		a.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		a.netTaskResponseListener(100, "");
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
		assertNull(((ListView) a.findViewById(R.id.search_list)).getAdapter());
		try {
			new com.jalbemex.frm.bean.Cates("");
			assertTrue("an empty answer is no category list", false);
		} catch (Exception expected) {
			// SearchActivity.getCates catches it: no category is shown
		}
	}
}
