/*
 * Tests of the game start screen: its begin, back and rules buttons, and the delayed start that
 * opens the game on its own after the screen shows. Before each test, every media source is given
 * a 100 ms length, so the start screen's player can prepare under Robolectric. Each 2300 ms sleep
 * outlasts the two-second delay. An empty next-activity slot after such a sleep therefore proves
 * the delayed start was cancelled.
 */
package com.jalbemex.frm.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameStartActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Before
	public void music() {
		// MediaInfo takes a duration of 100 and a preparation delay of 0.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@Test
	public void beginOpensTheGameAndLeavesTheStartScreen() {
		GameStartActivity start = Robolectric.setupActivity(GameStartActivity.class);
		start.findViewById(R.id.bt_game_begin).performClick();
		// getNextStartedActivity takes the intent off the queue, so later checks only see starts
		// made after it.
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void backLeavesWithoutTheGameOpeningLater() throws Exception {
		ActivityController<GameStartActivity> controller = Robolectric.buildActivity(GameStartActivity.class).setup();
		GameStartActivity start = controller.get();
		start.findViewById(R.id.game_back).performClick();
		assertTrue(start.isFinishing());
		// The screen is fully destroyed before the real-time sleep. A delayed start that survived
		// the destroy would then show up as a queued activity.
		controller.pause().stop().destroy();
		Thread.sleep(2300);
		assertEquals(null, shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void rulesHoldTheGameUntilTheStartScreenIsBack() throws Exception {
		ActivityController<GameStartActivity> controller = Robolectric.buildActivity(GameStartActivity.class).setup();
		GameStartActivity start = controller.get();
		start.findViewById(R.id.bt_game_rule).performClick();
		assertEquals(Game_Rule_Activity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// The screen is stopped while the rules are in front. The delayed game start must not fire
		// during that stop.
		controller.pause().stop();
		Thread.sleep(2300);
		assertEquals(null, shadowOf(start).getNextStartedActivity());
		// back from the rules, the game opens on its own two seconds later, as on the first showing
		controller.restart().resume();
		Thread.sleep(2300);
		assertEquals(GameActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}
