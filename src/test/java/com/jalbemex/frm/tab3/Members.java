package com.jalbemex.frm.tab3;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalbemex.frm.ConstantValue;
import com.jalbemex.frm.bean.LoginMember;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.robolectric.RuntimeEnvironment;

/** Test support: signed calls to the server stand-in, and a fresh member logged in as LoginActivity stores one. */
final class Members {
	private Members() {
	}

	/** GET SERVER_MALL/name with the params ("k", "v", ...) and their Sign; the reply as JSON. */
	static JSONObject call(String name, String... kv) throws Exception {
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		StringBuilder q = new StringBuilder("Sign=" + Utils.getSign(p));
		for (Map.Entry<String, String> e : p.entrySet()) {
			q.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(ConstantValue.SERVER_MALL + "/" + name + "?" + q).openConnection();
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Registers a new phone number, logs it in and stores MEMBERUSER, MEMBERID and autoLogin; returns the member. */
	static LoginMember login() throws Exception {
		String phone = String.format("137%08d", ThreadLocalRandom.current().nextInt(100000000));
		call("memberregiste", "username", phone, "password", "pw", "srcType", "1");
		LoginMember m = JSON.parseObject(call("memberlogin", "username", phone, "password", "pw").getString("obj"),
				LoginMember.class);
		Context app = RuntimeEnvironment.getApplication();
		SharePrefUtil.saveObj(app, "MEMBERUSER", m);
		SharePrefUtil.saveString(app, "MEMBERID", m.getSid() + "");
		SharePrefUtil.saveBoolean(app, "autoLogin", true);
		return m;
	}
}
