/*
 * Starts the in-process mall and licence servers once per JVM and publishes their addresses as
 * system properties for the app to read. Tests then use waitUntil to wait on the main looper for
 * background answers, and call to talk to the mall server directly, signing the parameters with
 * the app's own Utils.getSign. member chains a registration and a login and writes the same
 * preferences LoginActivity writes. start has to run before the app classes that read those
 * properties are loaded.
 */
package com.jalbemex.frm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalbemex.frm.bean.LoginMember;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;

import mallserver.LicenceServer;
import mallserver.MallServer;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support: the server stand-ins, started once for the JVM (the app reads their addresses once per class
 * load), a wait for the app's background requests, whose answers arrive on the main looper, signed calls to the
 * mall server, and a new member logged in.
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
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Ten seconds of wall time. Unlike Phone.runUntil, idle runs only tasks that are already
		// due and never moves the looper's clock, so delayed tasks do not fire here.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle and check after the loop let a condition that becomes true during the final
		// sleep still pass, and make a timeout fail with the message instead of returning.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("condition not reached in 10 s", condition.getAsBoolean());
	}

	/** POST SERVER_MALL/name with the params ("k", "v", ...) and their Sign as a form, as the app sends its login (the
	 *  server reads a form as it reads a query); the answer. */
	public static JSONObject call(String name, String... kv) throws Exception {
		// LinkedHashMap keeps the parameters in argument order. A repeated key keeps its first
		// position but takes the last value, and an odd count of arguments throws
		// ArrayIndexOutOfBoundsException.
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		// The Sign is computed over the raw values before URL encoding and goes first in the body.
		StringBuilder q = new StringBuilder("Sign=" + Utils.getSign(p));
		for (Map.Entry<String, String> e : p.entrySet()) {
			q.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		URLConnection post = new URL(ConstantValue.SERVER_MALL + "/" + name).openConnection();
		// Enabling output makes URLConnection send a POST; the body is written in full before the
		// answer is read.
		post.setDoOutput(true);
		post.getOutputStream().write(q.toString().getBytes(StandardCharsets.UTF_8));
		try (InputStream in = post.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Registers a new phone number (password "pw"), logs it in and stores it as LoginActivity does: MEMBERUSER,
	 *  MEMBERID, autoLogin. */
	public static LoginMember member() throws Exception {
		// Eight zero-padded digits follow 137: a draw of 42 gives 13700000042, so the number
		// always has 11 digits.
		String phone = String.format("137%08d", ThreadLocalRandom.current().nextInt(100000000));
		// The registration's answer is not checked; if it did not take, the login below fails to
		// yield a member.
		call("memberregiste", "username", phone, "password", "pw", "srcType", "1");
		// The answer's obj is turned back into a JSON string and mapped onto LoginMember.
		LoginMember m = JSON.parseObject(call("memberlogin", "username", phone, "password", "pw").getString("obj"),
				LoginMember.class);
		Context app = RuntimeEnvironment.getApplication();
		SharePrefUtil.saveObj(app, "MEMBERUSER", m);
		SharePrefUtil.saveString(app, "MEMBERID", m.getSid() + "");
		SharePrefUtil.saveBoolean(app, "autoLogin", true);
		return m;
	}
}
