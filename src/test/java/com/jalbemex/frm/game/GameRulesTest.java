/*
 * Robolectric tests for the game's rules that sit under the screen: the local bean table, beans
 * kept eaten across launches, and the prize chest dialog with its adapter. The test servers start
 * once for the class, and before each test GameActivityTest's own setup marks a market as chosen.
 * GameActivityTest also lends its helpers startGame, beans and fix. Local storage is read and
 * seeded through GameBeanEngineImpl and PrizeEngineImpl, and the screen is checked through view
 * ids.
 */
package com.jalbemex.frm.game;

import static com.jalbemex.frm.game.GameActivityTest.beans;
import static com.jalbemex.frm.game.GameActivityTest.fix;
import static com.jalbemex.frm.game.GameActivityTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalbemex.frm.Mall;
import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.adapter.GameChestAdapter;
import com.jalbemex.frm.bean.GameBean;
import com.jalbemex.frm.bean.Prizes;
import com.jalbemex.frm.engine.impl.GameBeanEngineImpl;
import com.jalbemex.frm.engine.impl.PrizeEngineImpl;
import com.jalbemex.frm.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules under the game: the local bean table, the chest. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	/**
	 * Started once per class, because every screen the tests open loads from these servers.
	 */
	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Before
	public void marketChosen() {
		// Reuses GameActivityTest's per-test setup so the market preferences match the ones its
		// startGame helper expects.
		new GameActivityTest().marketChosen();
	}

	@Test
	public void beansOfAnotherMarketAreReplacedByThisMarketsBeans() throws Exception {
		// A bean is seeded under a different building id with today's timestamp. After the game
		// opens, the table holds exactly 18 beans, all of Mall.BUILD, so the foreign row was
		// replaced rather than kept beside the new ones.
		GameBean other = new GameBean();
		other.setId(19);
		other.buildingId = "860100010040500009";
		other.setFloor("F1");
		other.setTimeStamp(Utils.getLocalTimeStamp());
		new GameBeanEngineImpl().saveGameBeanByList(Arrays.asList(other));
		GameActivity game = startGame();
		List<GameBean> stored = new GameBeanEngineImpl().getGameBeanAll();
		assertEquals(18, stored.size());
		for (GameBean b : stored) {
			assertEquals(Mall.BUILD, b.buildingId);
		}
		// The same 18 appear on screen, so the view is drawn from the refreshed table.
		assertEquals(18, beans(game).size());
	}

	@Test
	public void anEatenBeanStaysEatenWhenTheGameOpensAgainTheSameDay() throws Exception {
		// Built through a controller so this first launch can be torn down fully before the second
		// one starts.
		ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class).setup();
		TestServers.waitUntil(() -> beans(first.get()) != null);
		fix(-1, 5, 30);
		fix(-1, 15, 30);
		first.pause().stop().destroy();
		GameActivity again = startGame();
		// The count is one below the 18 of a fresh day, so the bean eaten before the teardown
		// stays eaten on a relaunch the same day.
		assertEquals(17, beans(again).size());
	}

	@Test
	public void chestOfAFreshInstallOpensEmpty() throws Exception {
		// On a fresh install listPrizes gives null. The chest must still open, showing an adapter
		// with zero rows rather than failing.
		assertNull(new PrizeEngineImpl().listPrizes());
		GameActivity game = startGame();
		game.findViewById(R.id.img_chest).performClick();
		Dialog chest = ShadowDialog.getLatestDialog();
		assertEquals(0, ((ListView) chest.findViewById(R.id.list_prize)).getAdapter().getCount());
	}

	@Test
	public void codeOfAPrizeTheServerDoesNotKnowIsRefused() throws Exception {
		// The adapter is built straight onto an inflated chest layout, without the game screen, so
		// only its use button's server call is exercised.
		View dialog = View.inflate(RuntimeEnvironment.getApplication(), R.layout.diaog_game_chest, null);
		Prizes unknown = new Prizes();
		unknown.setMemberid(1);
		// A pid of 999 with pid code "1" names a prize the server stub refuses, so the wait ends
		// on the failure toast.
		unknown.setPid(999);
		unknown.setName("不存在的奖品");
		GameChestAdapter adapter = new GameChestAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<Prizes>(Arrays.asList(unknown)), dialog);
		adapter.setPid("1");
		adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()))
				.findViewById(R.id.tv_use_or_not).performClick();
		TestServers.waitUntil(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
		// The second chest panel stays GONE, so a refused code never moves the dialog on.
		assertEquals(View.GONE, dialog.findViewById(R.id.chese_view_two).getVisibility());
	}
}
