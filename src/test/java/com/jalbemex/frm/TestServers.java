package com.jalbemex.frm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import mallserver.LicenceServer;
import mallserver.MallServer;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Test support: the server stand-ins, started once for the JVM (the app reads their addresses once per class
 * load), and a wait for the app's background requests, whose answers arrive on the main looper.
 */
public final class TestServers {

	private TestServers() {
	}

	/** Starts the mall and licence servers if they run not yet, points frm.server and frm.licence.port at them. */
	public static synchronized void start() throws IOException {
		if (System.getProperty("frm.server") == null) {
			System.setProperty("frm.server", MallServer.start(0).getAddress());
		}
		if (System.getProperty("frm.licence.port") == null) {
			System.setProperty("frm.licence.port", String.valueOf(LicenceServer.start(0).getPort()));
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("condition not reached in 10 s", condition.getAsBoolean());
	}
}
