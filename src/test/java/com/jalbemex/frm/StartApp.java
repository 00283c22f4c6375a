/*
 * Walks the app from its launcher activity to the main screen. At each step it starts the activity
 * that the previous one asked for and saves a PNG of it, with a user action in between. The screen
 * type decides the action: the guide pages to its end and taps entry, the market list waits for
 * data and taps its second row, and the main screen runs eight seconds of clock, then ends the
 * walk after checking its map. open and screen share the shot counter, which numbers the files in
 * the order taken. The servers, the Beijing GPS position and mounted external storage are set up
 * before the launch intent is resolved.
 */
package com.jalbemex.frm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start (not one of the tests; run by name): mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the server stand-ins, then the app as Android does (MainApplication from the manifest, then the launcher
 * activity), follows every activity it starts on a first run (splash, guide, market picker, a tap on the first mall,
 * the main screen) and writes each screen to target/screens/NN-Activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = Phone.Geocoding.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Size in pixels for measuring and drawing; at mdpi one dp is one pixel, matching the
	 * w480dp-h800dp qualifiers.
	 */
	private static final int WIDTH = 480, HEIGHT = 800;
	/**
	 * Incremented before the file name is formatted, so the first file is numbered 01.
	 */
	private int shot;

	@Test
	public void start() throws Exception {
		TestServers.start();
		Phone.inBeijing();
		// a phone has its SD card, where the map screens keep the floors
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// open never returns null, so the loop ends only by the return at MainActivity or by
		// runUntil failing after 20 s when a screen starts nothing.
		Activity activity = open(launch);
		while (activity != null) {
			Activity current = activity;
			Intent next;
			if (current instanceof com.jalbemex.frm.navpage.NavActivity) {
				// the user pages to the guide's last page, its entry
				android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) current.findViewById(R.id.viewpager);
				// Passing false skips the scroll animation, so the last page is current at once,
				// before the screenshot and the tap.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				screen(current);
				current.findViewById(R.id.entry).performClick();
			} else if (current instanceof OutDoorMapActivity) {
				ListView list = (ListView) current.findViewById(R.id.marketlist);
				// Waits for more than two markets to be listed, then taps position 1.
				Phone.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
				screen(current);
				// Position and id are both 1, the list's second row.
				list.performItemClick(list.getChildAt(1), 1, 1);
			} else if (current instanceof MainActivity) {
				// Eight seconds of looper time, with real sleeps between steps, for the main
				// screen's requests to come back before it is photographed.
				Phone.runFor(8000);
				screen(current);
				// the benefits tab shows the mall's floor, its spinner gone
				assertNotNull(((com.jalbemex.frm.map.MapView) current.findViewById(R.id.map_view)).mConfig.getDrawMap());
				assertEquals(View.GONE, current.findViewById(R.id.loading).getVisibility());
				return;
			}
			Phone.runUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
			next = shadowOf(current).getNextStartedActivity();
			activity = open(next);
		}
	}

	private Activity open(Intent intent) throws Exception {
		// The intent must name a component, because the class is loaded from that name.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		Activity activity = controller.get();
		// These two screens are photographed in start once their data has loaded, so a shot here
		// would only show them still empty.
		if (!(activity instanceof OutDoorMapActivity) && !(activity instanceof MainActivity)) {
			screen(activity);
		}
		return activity;
	}

	private void screen(Activity activity) throws Exception {
		// Runs the tasks queued on the looper so that posted updates appear in the picture.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// Exact measure specs force the 480 x 800 size, whatever the window's own size is.
		decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, WIDTH, HEIGHT);
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// The third shot, taken of MainActivity, is named 03-MainActivity.png.
		File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
