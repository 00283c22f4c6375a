/*
 * Plays the bean game screen against the mall server's data for one market. The player moves by
 * indoor positions, and the tests check score, sounds, prize dialogs, the chest, rank, messages,
 * share and about. Every test starts from the same state: the local bean and prize tables emptied,
 * the market chosen through Mall.choose, MARKETSID set, and media players given a fixed duration.
 * startGame waits until the server's beans are on the map before any position is sent. Each pair
 * of positions is placed so that the path between them crosses particular beans.
 */
package com.jalbemex.frm.game;

import static com.jalbemex.frm.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalbemex.frm.LoginActivity;
import com.jalbemex.frm.Mall;
import com.jalbemex.frm.Phone;
import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.base.BaseActivity;
import com.jalbemex.frm.bean.BeanPrize;
import com.jalbemex.frm.bean.GameBean;
import com.jalbemex.frm.engine.impl.BeanPrizeEngineImpl;
import com.jalbemex.frm.engine.impl.GameBeanEngineImpl;
import com.jalbemex.frm.map.MapView;
import com.jalbemex.frm.map.data.Bean;
import com.jalbemex.frm.utils.SharePrefUtil;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The eat-the-beans game on market 1 (build 860100010030300032) of the sample city. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Before
	public void marketChosen() {
		// Every media source reports a 100 ms duration with no preparation delay, so the game's
		// players can be created and played without real sound files.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Emptying both tables first keeps counts such as the 18 beans and the single chest entry
		// independent of what an earlier test stored.
		new GameBeanEngineImpl().delGameBeanAll();
		List<BeanPrize> left = new BeanPrizeEngineImpl().listPrizes();
		// listPrizes may return null, which is checked before size.
		for (int i = 0; left != null && i < left.size(); i++) {
			new BeanPrizeEngineImpl().deleteBeanPrize(left.get(i));
		}
		Mall.choose();
		// MainActivity sets this from the same preference before the benefit tab leads here
		BaseActivity.MARKETSID = "1";
	}

	/** Starts the game and waits until the beans the server gave are on the map. */
	static GameActivity startGame() throws Exception {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// beans stays null until the game has put the server's beans on the map.
		TestServers.waitUntil(() -> beans(game) != null);
		return game;
	}

	static List<Bean> beans(GameActivity game) {
		// Reaches through the map view's main layer to its bean layer's list.
		return ((MapView) game.findViewById(R.id.map_view)).getMainLayer().getBeanMapLayer().getBeanLists();
	}

	/** A fix of the indoor positioning on the mall's floor (1 = F1, -1 = B1) at (x, y) in metres. */
	static void fix(int floor, float x, float y) {
		Phone.indoors(Mall.BUILD, floor, x, y);
	}

	@Test
	public void beansOfTheMarketAreStoredAndPutOnTheMap() throws Exception {
		GameActivity game = startGame();
		List<GameBean> stored = new GameBeanEngineImpl().getGameBeanAll();
		// The market has 18 beans, each stored with the build and today's time stamp from
		// Utils.getLocalTimeStamp.
		assertEquals(18, stored.size());
		for (GameBean b : stored) {
			assertEquals(Mall.BUILD, b.buildingId);
			assertEquals(Utils.getLocalTimeStamp(), b.getTimeStamp());
		}
		assertEquals(18, beans(game).size());
		assertEquals("B1", beans(game).get(0).getFloorId());
	}

	@Test
	public void scoreOfALoggedInMemberComesFromTheServer() throws Exception {
		String sid = TestServers.member().getSid() + "";
		// The score is added on the server before the game starts, so a displayed 77 can only have
		// come from the server.
		TestServers.call("addMemberScore", "memberId", sid, "promotionSid", "1", "score", "77", "marketSid", "1");
		GameActivity game = startGame();
		// The server's score arrives by a background request after setup, hence the wait.
		TestServers.waitUntil(() -> "77".equals(text(game, R.id.tv_game_score)));
	}

	@Test
	public void walkingOverABeanEatsItAndAddsItsScore() throws Exception {
		// With no member logged in, the stored score of 5 is shown at once on start.
		SharePrefUtil.saveInt(RuntimeEnvironment.getApplication(), "MEMBERSCORE", 5);
		GameActivity game = startGame();
		assertEquals("5", text(game, R.id.tv_game_score));
		fix(-1, 5, 30);
		fix(-1, 15, 30); // passes the small bean at (10, 30) on B1
		// 5 + 10 = 15, so eating the small bean adds 10, and the new total is saved as MEMBERSCORE
		// as well.
		assertEquals("15", text(game, R.id.tv_game_score));
		assertEquals(15, SharePrefUtil.getInt(game, "MEMBERSCORE", 0));
		for (GameBean b : new GameBeanEngineImpl().getGameBeanAll()) {
			// Only the eaten bean, id 1, has state 1; every other bean still has 0.
			assertEquals(b.getId() == 1 ? 1 : 0, b.getState());
		}
	}

	@Test
	public void eachBeanSoundLetsTheLastGoAndAPrizeBeanPlaysThePrizeSound() throws Exception {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Collects every player the game creates, in creation order.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		startGame();
		fix(-1, 5, 30);
		fix(-1, 15, 30); // passes the small bean at (10, 30) on B1
		fix(-1, 35, 30); // and the one at (30, 30)
		fix(-1, 45, 22); // then the prize bean at (45, 22)
		// Three beans give three players; the first two have reached END, let go as the next sound
		// began, and the third plays the prize sound.
		assertEquals(3, players.size());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
		assertEquals(R.raw.getprize, shadowOf(players.get(2)).getSourceResId());
	}

	@Test
	public void prizeBeanOfAMemberPutsThePrizeInTheChestWithItsCode() throws Exception {
		// A logged-in member gets the prize without being asked to log in.
		TestServers.member();
		GameActivity game = startGame();
		// A bean's prize sid arrives from the server after the beans themselves, so the test waits
		// for one to be set.
		TestServers.waitUntil(() -> {
			for (GameBean b : new GameBeanEngineImpl().getGameBeanAll()) {
				if (b.getPrizeSid() != 0) {
					return true;
				}
			}
			return false;
		});
		// The first stored prize is the one this bean awards.
		String prize = new BeanPrizeEngineImpl().listPrizes().get(0).getPrizeName();
		fix(1, 45, 30);
		fix(1, 55, 30); // passes the prize bean at (50, 30) on F1

		// getRootView reaches the dialog's whole window from one of its views.
		View box = ShadowDialog.getLatestDialog().findViewById(R.id.tv_prize_text).getRootView();
		assertEquals(prize, text(box, R.id.tv_prize_text));
		// Scratching the box reveals its back; continue then closes the dialog.
		box.findViewById(R.id.img_box_scrap).performClick();
		assertEquals(View.VISIBLE, box.findViewById(R.id.box_back_two).getVisibility());
		box.findViewById(R.id.bt_continue_to_game).performClick();

		game.findViewById(R.id.img_chest).performClick();
		Dialog chest = ShadowDialog.getLatestDialog();
		ListView list = (ListView) chest.findViewById(R.id.list_prize);
		// The chest holds exactly the one prize just won.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(prize, text(row, R.id.tv_prize_one));
		// Tapping the row's use button requests the prize's code from the server, so the detail
		// view appears only after the answer.
		row.findViewById(R.id.tv_use_or_not).performClick();
		TestServers.waitUntil(() -> chest.findViewById(R.id.chese_view_two).getVisibility() == View.VISIBLE);
		assertEquals(prize, text(chest.findViewById(R.id.chese_view_two), R.id.tv_prize_name));
		// A drawable on the code image and the success toast confirm that the code was received.
		assertNotNull(((ImageView) chest.findViewById(R.id.img_code)).getDrawable());
		assertEquals("获取成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void prizeBeanOfAGuestAsksToLogIn() throws Exception {
		GameActivity game = startGame();
		// Waits until the server's prizes have been stored locally; at least two are read below.
		TestServers.waitUntil(() -> new BeanPrizeEngineImpl().listPrizes() != null && !new BeanPrizeEngineImpl().listPrizes().isEmpty());
		String prize = new BeanPrizeEngineImpl().listPrizes().get(0).getPrizeName();
		String next = new BeanPrizeEngineImpl().listPrizes().get(1).getPrizeName();
		fix(1, 45, 30);
		fix(1, 55, 30); // passes the prize bean at (50, 30) on F1, which holds the first prize
		// A guest eating a prize bean starts LoginActivity for a result, with the GAME extra set
		// to 500.
		android.content.Intent login = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(500, login.getIntExtra("GAME", 0));
		// after the login the bean's prize is shown and put last in the chest
		TestServers.member();
		// A member is stored first, as a login would do, then the result is delivered with result
		// code 500.
		shadowOf(game).receiveResult(login, 500, new android.content.Intent());
		View box = ShadowDialog.getLatestDialog().findViewById(R.id.tv_prize_text).getRootView();
		assertEquals(prize, text(box, R.id.tv_prize_text));
		box.findViewById(R.id.bt_continue_to_game).performClick();
		// the next prize bean, at (45, 22) on F1, gives the next prize, and the chest holds each once
		fix(1, 45, 22);
		assertEquals(next, text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_prize_text).getRootView(), R.id.tv_prize_text));
		game.findViewById(R.id.img_chest).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_prize);
		String chest = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			chest += text(list.getAdapter().getView(i, null, list), R.id.tv_prize_one) + ";";
		}
		// A split with limit -1 counts occurrences: a chest of "a;b;" split on "a;" gives ["",
		// "b;"], length 2, so one occurrence.
		assertEquals(chest, 1, chest.split(prize + ";", -1).length - 1);
		assertEquals(chest, 1, chest.split(next + ";", -1).length - 1);
		// The two prizes also end the list, in the order they were won.
		assertTrue(chest, chest.endsWith(prize + ";" + next + ";"));
	}

	@Test
	public void rankListsTheMarketsBestWithMaskedNumbers() throws Exception {
		// a member come in by a third-party login is named by that account's id, here a short one
		String sid = TestServers.call("memberlogin", "username", "wb1234", "password", "wb1234", "srcType", "2")
				.getJSONObject("obj").getString("sid");
		TestServers.call("addMemberScore", "memberId", sid, "promotionSid", "1", "score", "1", "marketSid", "1");
		GameActivity game = startGame();
		game.findViewById(R.id.img_rank).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_rank);
		TestServers.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("1", text(first, R.id.rank_num));
		// A phone number shows its first three and last four digits around four x: 13712345678
		// gives 137xxxx5678.
		assertTrue(text(first, R.id.tv_user_name).matches("1\\d\\dxxxx\\d{4}"));
		View last = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// The short name keeps its first three characters followed by xxxx, with nothing after.
		assertEquals("wb1xxxx", text(last, R.id.tv_user_name));
	}

	@Test
	public void messagesOfTheMarketAreListed() throws Exception {
		GameActivity game = startGame();
		game.findViewById(R.id.img_message).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_message);
		// The messages arrive by a background request, so the wait is for the adapter to be set.
		TestServers.waitUntil(() -> list.getAdapter() != null);
		boolean found = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// |= keeps found true once any row matches.
			found |= "国贸春季吃豆赢大奖活动开始啦！".equals(text(list.getAdapter().getView(i, null, list), R.id.tv_game_message));
		}
		assertTrue(found);
	}

	@Test
	public void microBlogShareGoesOnce() throws Exception {
		GameActivity game = startGame();
		game.findViewById(R.id.img_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.img_micro_blog).performClick();
		// Half a second of looper time for the share attempt; exactly one failure log means the
		// single tap shared once, and a second share would count 2.
		Phone.runFor(500);
		// no client app here, so each share that goes reports its failure
		assertEquals(1, ShadowLog.getLogsForTag("RTMAP").stream().filter(l -> "分享失败！".equals(l.msg)).count());
	}

	@Test
	public void aboutShowsTheGameAndCloses() throws Exception {
		GameActivity game = startGame();
		game.findViewById(R.id.img_about).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		about.findViewById(R.id.img_about_close).performClick();
		// The close button dismisses the dialog.
		assertTrue(!about.isShowing());
	}
}
