package com.jalbemex.frm.tab1;

import static org.junit.Assert.assertEquals;

import com.jalbemex.frm.Mall;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.map.XunluMap;
import com.jalbemex.frm.map.data.NavigatePoint;
import com.jalbemex.frm.map.model.NavigateModel;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules tab1's jobs rest on: the route answer and its turn texts. */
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
}
