/*
 * Stand-in for the app's servers (mall API, POI/route/update services, map service): a small HTTP
 * server on the JDK's com.sun.net.httpserver that answers every path the app calls, working over
 * data kept in memory, seeded from stubs/data/mall.json (map files from stubs/data/maps/).
 * Not the real servers; the answers have the shapes and field names that the app's code reads.
 *
 * Start alone: MallServer.main({"8080"}); in-process: MallServer.start(0) ... getAddress().
 * Data folder: system property frm.stubs.data, else stubs/data under the working directory (or a parent).
 */
package mallserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MallServer {
	private final HttpServer http;
	private final File dataDir;
	private final JSONObject db;
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private int nextId = 1000;

	public static void main(String[] args) throws IOException {
		MallServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("mall server on " + s.getAddress() + " (data " + s.dataDir + ")");
	}

	/** Starts on the given port (0: a free one) on 127.0.0.1. */
	public static MallServer start(int port) throws IOException {
		return new MallServer(port, findDataDir());
	}

	private MallServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		this.db = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "mall.json").toPath()),
				StandardCharsets.UTF_8));
		for (Object o : db.getJSONArray("packets")) {
			((JSONObject) o).put("sid", nextId++);
			((JSONObject) o).putIfAbsent("status", 1); // seeded as used (3) or else not yet used
		}
		db.put("awards", new JSONArray());
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "mallserver");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	/** "http://127.0.0.1:port", the value for the frm.server property. */
	public String getAddress() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	private static File findDataDir() {
		String set = System.getProperty("frm.stubs.data");
		if (set != null && set.length() > 0) {
			return new File(set);
		}
		for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
			File f = new File(d, "stubs/data");
			if (new File(f, "mall.json").isFile()) {
				return f;
			}
		}
		throw new IllegalStateException("stubs/data/mall.json not found; set -Dfrm.stubs.data");
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = new TreeMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = readAll(ex.getRequestBody());
			if (body.length > 0 && type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(new String(body, StandardCharsets.UTF_8), type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), p);
			} else if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
				parseForm(new String(body, StandardCharsets.UTF_8), p);
			}
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (path.startsWith("/map_2/")) {
				File f = mapFile(name);
				if (f == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
				}
				return;
			}
			if (path.startsWith("/memberPic/")) {
				byte[] pic;
				synchronized (this) {
					pic = pictures.get(name);
				}
				send(ex, pic == null ? 404 : 200, "image/jpeg", pic == null ? new byte[0] : pic);
				return;
			}
			if (("memberlogin".equals(name) || "memberregiste".equals(name) || "resetpassword".equals(name))
					&& !"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain", "credentials only in a POST body".getBytes(StandardCharsets.UTF_8));
				return;
			}
			boolean xml = name.endsWith(".php");
			String sign = p.remove("Sign");
			if ((sign != null || (!xml && !p.isEmpty() && !"/".equals(path))) && !sign(p).equals(sign)) {
				sendJson(ex, answer("401", null));
				return;
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			Object out;
			synchronized (this) {
				out = xml ? xml(name, p) : "/".equals(path) ? search(p) : api(name, p, "http://" + host);
			}
			if (out == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (out instanceof String) {
				send(ex, 200, "text/xml; charset=UTF-8", ((String) out).getBytes(StandardCharsets.UTF_8));
			} else {
				sendJson(ex, (Map<?, ?>) out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void parseForm(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			if (!k.isEmpty()) {
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
	}

	/** Text fields of a multipart/form-data body. */
	private static void parseMultipart(String body, String boundary, Map<String, String> p) {
		for (String part : body.split("--" + Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher matcher = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
			if (matcher.find()) {
				String v = part.substring(head + 4);
				p.put(matcher.group(1), v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		in.transferTo(b);
		return b.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(data);
		}
	}

	private static void sendJson(HttpExchange ex, Map<?, ?> m) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8",
				JSON.toJSONString(m, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
	}

	/** Utils.getSign: MD5 (lowercase hex) of "k1=v1&k2=v2" sorted by key, Sign left out. */
	static String sign(Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(p).entrySet()) {
			sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=')
					.append(e.getValue() == null ? "" : e.getValue());
		}
		return md5(sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, Object> answer(String code, Object obj) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("rstcode", code);
		m.put("obj", obj);
		return m;
	}

	private static Map<String, Object> ok(Object obj) {
		return answer("200", obj);
	}

	// ---------------------------------------------------------------- data helpers

	private List<JSONObject> rows(String table) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object o : db.getJSONArray(table)) {
			l.add((JSONObject) o);
		}
		return l;
	}

	private JSONObject find(String table, String key, Object value) {
		for (JSONObject r : rows(table)) {
			if (value != null && String.valueOf(value).equals(r.getString(key))) {
				return r;
			}
		}
		return null;
	}

	private List<JSONObject> where(String table, String key, Object value) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : rows(table)) {
			if (value != null && String.valueOf(value).equals(r.getString(key))) {
				l.add(r);
			}
		}
		return l;
	}

	private static JSONObject pick(JSONObject r, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) {
			o.put(k, r.get(k));
		}
		return o;
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	private JSONObject market(JSONObject r) {
		JSONObject m = pick(r, "sid", "marketName", "idBuild", "floors", "jingdu", "weidu", "district", "address", "phone",
				"cityId");
		boolean game = false;
		for (JSONObject pr : where("promotions", "marketSid", r.get("sid"))) {
			game |= pr.getIntValue("status") == 2;
		}
		m.put("hasPromotion", game ? "1" : "0");
		return m;
	}

	private JSONObject shop(JSONObject s) {
		JSONObject o = pick(s, "shopInfoSid", "shopInfoName", "shopInfoMemo", "shopInfoFloor", "shopInfoFloorNum",
				"shopInfoPhone", "shopInfoLocation", "shopInfoOfficeHours", "imgUrl", "xCoord", "yCoord", "idPoi", "idBuild",
				"marketSid");
		o.put("marketName", find("markets", "sid", s.get("marketSid")).getString("marketName"));
		return o;
	}

	private JSONObject ticket(JSONObject t) {
		JSONObject o = pick(t, "sid", "ticketName", "title", "ticketContent", "ticketDesc", "imgUrl", "startTime", "endTime",
				"createDate", "type", "typeValue", "status", "score", "qrUrl", "shopSid", "marketSid");
		o.put("shopName", find("shops", "shopInfoSid", t.get("shopSid")).getString("shopInfoName"));
		return o;
	}

	private JSONObject product(JSONObject p) {
		JSONObject o = pick(p, "sid", "proName", "proCode", "proColor", "proNorms", "proSeason", "proMemo", "proSupplier",
				"proPlace", "proTag", "proSummary", "proMarketTime", "proType", "proScore", "proRetailPrice", "imgUrl",
				"shopSid");
		o.put("originalPrice", p.get("proRetailPrice"));
		o.put("promotionPrice", p.get("promotionPrice"));
		o.put("offValue", String.valueOf(p.getIntValue("proRetailPrice") - p.getIntValue("promotionPrice")));
		o.put("brand", p.get("proSupplier"));
		o.put("productType", p.get("proType"));
		JSONObject s = find("shops", "shopInfoSid", p.get("shopSid"));
		o.put("shopName", s.get("shopInfoName"));
		o.put("floor", s.get("shopInfoFloor"));
		o.put("idPoi", s.getString("idPoi"));
		return o;
	}

	private JSONObject member(JSONObject m) {
		JSONObject o = pick(m, "sid", "nickName", "nickPicUrl", "region", "age", "sex", "srcType", "email");
		o.put("username", m.get("mobile"));
		return o;
	}

	private JSONObject memberById(String id) {
		return find("members", "sid", id);
	}

	private List<JSONObject> marketShops(String marketSid) {
		return where("shops", "marketSid", marketSid);
	}

	private static boolean any(String v) {
		return v != null && !v.isEmpty() && !"-1".equals(v);
	}

	// ---------------------------------------------------------------- JSON API

	private Object api(String name, Map<String, String> p, String base) {
		switch (name) {
		case "getCityInfo":
			return ok(rows("cities"));
		case "nearbyMarket": {
			JSONObject city = find("cities", "cityId", p.get("cityId"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			if (city != null && (!any(p.get("provinceId")) || p.get("provinceId").equals(city.getString("idProvince")))) {
				for (JSONObject m : where("markets", "cityId", city.get("cityId"))) {
					l.add(market(m));
				}
			}
			return l.isEmpty() ? answer("300", null) : ok(l);
		}
		case "selectMarketInfoByBuildId": {
			JSONObject m = find("markets", "idBuild", p.get("idBuild"));
			return m == null ? answer("300", null) : ok(market(m));
		}
		case "marketByTileLevel": {
			JSONObject m = find("markets", "sid", p.get("marketSid"));
			if (m == null) {
				return answer("300", null);
			}
			List<JSONObject> l = new ArrayList<JSONObject>();
			String[] fs = m.getString("floors").split("_");
			JSONObject size = db.getJSONObject("floorSize");
			for (int i = 0; i < fs.length; i++) {
				JSONObject f = new JSONObject(true);
				f.put("id", m.getIntValue("sid") * 100 + i + 1);
				f.put("idBuild", m.getLong("idBuild"));
				f.put("floor", fs[i]);
				f.put("level", fs[i].startsWith("B") ? "-" + fs[i].substring(1) : fs[i].substring(1));
				f.put("nameLayer", (fs[i].startsWith("B") ? "地下" : "") + fs[i].substring(1) + "层");
				f.put("width", size.getDouble("width"));
				f.put("height", size.getDouble("height"));
				f.put("scale", 1.0);
				l.add(f);
			}
			return ok(l);
		}
		case "memberlogin": {
			JSONObject m = find("members", "mobile", p.get("username"));
			if ("2".equals(p.get("srcType")) && m == null && any(p.get("username"))) {
				m = addMember(p.get("username"), p.get("password"), 2);
			}
			if (m == null || !m.getString("password").equals(p.get("password"))) {
				return answer("300", null);
			}
			return ok(member(m));
		}
		case "memberregiste": {
			if (!any(p.get("username"))) {
				return answer("300", null);
			}
			if (find("members", "mobile", p.get("username")) != null) {
				return answer("600", null);
			}
			int src = p.get("srcType") == null ? 1 : Integer.parseInt(p.get("srcType"));
			return ok(String.valueOf(addMember(p.get("username"), p.get("password"), src).get("sid")));
		}
		case "resetpassword": {
			JSONObject m = find("members", "mobile", p.get("username"));
			if (m == null || !any(p.get("password"))) {
				return answer("300", null);
			}
			m.put("password", p.get("password"));
			return ok(null);
		}
		case "memberUpdate": {
			JSONObject m = memberById(p.get("memberId"));
			if (m == null) {
				return answer("300", null);
			}
			for (String k : new String[] { "sex", "nickName", "region", "age" }) {
				if (p.containsKey(k)) {
					m.put(k, k.equals("sex") || k.equals("age") ? Integer.valueOf(p.get(k)) : p.get(k));
				}
			}
			return ok(member(m));
		}
		case "memberUploadThePic": {
			JSONObject m = memberById(p.get("memberId"));
			if (m == null || !any(p.get("ImgData"))) {
				return answer("300", null);
			}
			String file = m.get("sid") + ".jpg";
			pictures.put(file, Base64.getMimeDecoder().decode(p.get("ImgData")));
			m.put("nickPicUrl", base + "/memberPic/" + file);
			return ok(m.get("nickPicUrl"));
		}
		case "queryTicketPackege": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject k : where("packets", "memberSid", p.get("memberSid"))) {
				JSONObject t = find("tickets", "sid", k.get("ticketSid"));
				if (!any(p.get("marketSid")) || p.get("marketSid").equals(t.getString("marketSid"))) {
					JSONObject o = pick(t, "ticketName", "title", "shopSid");
					o.put("sid", k.get("sid"));
					o.put("memberSid", k.get("memberSid"));
					o.put("ticketInfoSid", t.get("sid"));
					o.put("status", k.get("status"));
					o.put("delStatus", 0);
					o.put("shopName", find("shops", "shopInfoSid", t.get("shopSid")).get("shopInfoName"));
					o.put("startTime", t.getString("startTime").substring(0, 10));
					o.put("endTime", t.getString("endTime").substring(0, 10));
					l.add(o);
				}
			}
			return ok(l);
		}
		case "addTicketToPackege": {
			JSONObject t = find("tickets", "sid", p.get("ticketSid"));
			if (memberById(p.get("memberSid")) == null || t == null) {
				return answer("300", null);
			}
			JSONObject k = packet(p.get("memberSid"), p.get("ticketSid"));
			if (k != null) {
				return answer("201", packetInfo(k));
			}
			k = new JSONObject(true);
			k.put("sid", nextId++);
			k.put("memberSid", Integer.valueOf(p.get("memberSid")));
			k.put("ticketSid", t.get("sid"));
			k.put("status", 1);
			db.getJSONArray("packets").add(k);
			return ok(packetInfo(k));
		}
		case "deleteTicketFromPackege": {
			JSONObject k = find("packets", "sid", p.get("sid"));
			if (k == null) {
				return answer("300", null);
			}
			db.getJSONArray("packets").remove(k);
			return ok(null);
		}
		case "getAbsentTicketMemberInfo": {
			JSONObject k = packet(p.get("memberSid"), p.get("ticketSid"));
			return ok(k == null ? "600" : packetInfo(k));
		}
		case "ticketInfoById": {
			JSONObject t = find("tickets", "sid", p.get("CouponID"));
			return t == null ? answer("300", null) : ok(ticket(t));
		}
		case "findticketListByMarket": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject t : where("tickets", "marketSid", p.get("marketId"))) {
				l.add(ticket(t));
			}
			return ok(l);
		}
		case "ticketInfoList": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject t : where("tickets", "shopSid", p.get("BusiID"))) {
				l.add(ticket(t));
			}
			return ok(l);
		}
		case "shopProductList": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject t : where("products", "shopSid", p.get("BusiID"))) {
				l.add(product(t));
			}
			return ok(l);
		}
		case "getShopInfo": {
			JSONObject s = find("shops", "shopInfoSid", p.get("BusiID"));
			return s == null ? answer("300", null) : ok(shop(s));
		}
		case "findShopMessageByShopId": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject m : where("shopMessages", "shopInfoSid", p.get("ShopId"))) {
				JSONObject o = pick(m, "title", "content", "createTime", "shopInfoSid", "shopName");
				o.put("sid", m.get("messageSid"));
				l.add(o);
			}
			return ok(l);
		}
		case "proByShopIdNameFloor": {
			JSONObject pr = find("products", "sid", p.get("ProID"));
			return pr == null ? answer("300", null) : ok(product(pr));
		}
		case "getPromotionByMarketId":
			return ok(promotions(p.get("MarketId"), "2"));
		case "promotionList":
			return ok(promotions(p.get("MarketId"), p.get("Status")));
		case "getUserToMarketMessage": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject m : where("marketMessages", "marketSid", p.get("MarketId"))) {
				l.add(pick(m, "messageSid", "messageContext", "shopName", "shopInfoSid", "createTime"));
			}
			for (JSONObject m : where("shopMessages", "marketSid", p.get("MarketId"))) {
				JSONObject o = pick(m, "messageSid", "shopName", "shopInfoSid", "createTime");
				o.put("messageContext", m.get("content"));
				l.add(o);
			}
			l.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
			return ok(l);
		}
		case "selectShopsByScore": {
			List<JSONObject> l = new ArrayList<JSONObject>(marketShops(p.get("marketSid")));
			l.sort(Comparator.comparing((JSONObject o) -> o.getIntValue("score")).reversed());
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject s : l.subList(0, Math.min(6, l.size()))) {
				out.add(shop(s));
			}
			return ok(out);
		}
		case "marScoreProByConver": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject s : marketShops(p.get("marketSid"))) {
				for (JSONObject pr : where("products", "shopSid", s.get("shopInfoSid"))) {
					JSONObject o = new JSONObject(true);
					o.put("id", pr.get("sid"));
					o.put("name", pr.get("proName"));
					o.put("score", pr.get("proScore"));
					o.put("imgUrl", pr.get("imgUrl"));
					l.add(o);
				}
			}
			l.sort(Comparator.comparing((JSONObject o) -> o.getIntValue("score")));
			return ok(l);
		}
		case "marketByMemScore": {
			JSONObject m = memberById(p.get("memberId"));
			return ok(m == null ? 0 : score(m, p.get("marketSid")));
		}
		case "addMemberScore": {
			JSONObject m = memberById(p.get("memberId"));
			if (m == null || find("markets", "sid", p.get("marketSid")) == null || !any(p.get("score"))) {
				return answer("300", null);
			}
			// the game sends its running total (stored score plus the beans eaten since)
			int total = Math.max(score(m, p.get("marketSid")), Integer.parseInt(p.get("score")));
			m.getJSONObject("score").put(p.get("marketSid"), total);
			JSONObject o = new JSONObject(true);
			o.put("memberId", m.get("sid"));
			o.put("marketSid", Integer.valueOf(p.get("marketSid")));
			o.put("score", total);
			return ok(o);
		}
		case "TopMarketScore": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject m : rows("members")) {
				int s = score(m, p.get("MarketId"));
				if (s > 0) {
					JSONObject o = new JSONObject(true);
					o.put("memberSid", m.get("sid"));
					o.put("memberName", m.get("mobile"));
					o.put("score", s);
					l.add(o);
				}
			}
			l.sort(Comparator.comparing((JSONObject o) -> o.getIntValue("score")).reversed());
			return ok(l.subList(0, Math.min(10, l.size())));
		}
		case "getBeansByBuildId": {
			String build = p.get("buildingId");
			JSONObject pr = find("promotions", "id", p.get("promotionId"));
			if (!any(build) && pr != null) {
				build = find("markets", "sid", pr.get("marketSid")).getString("idBuild");
			}
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject b : where("beans", "buildingId", build)) {
				JSONObject o = b.clone();
				o.put("timeStamp", today());
				l.add(o);
			}
			return ok(l);
		}
		case "pushPrizeToUser": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject z : where("prizes", "promotionId", p.get("promotionId"))) {
				if (find("awards", "prizeSid", z.get("prizeSid")) == null) {
					JSONObject o = pick(z, "prizeSid", "prizeName", "prizeType");
					o.put("id", z.get("prizeSid"));
					l.add(o);
				}
			}
			return ok(l);
		}
		case "getBigPrizeByPromitionId": {
			JSONObject m = memberById(p.get("memberId"));
			if (m == null) {
				return answer("300", "");
			}
			JSONObject won = null;
			for (JSONObject a : where("awards", "memberSid", m.get("sid"))) {
				won = String.valueOf(p.get("promotionId")).equals(a.getString("promitionId")) ? a : won;
			}
			if (won == null) {
				List<JSONObject> left = new ArrayList<JSONObject>();
				for (JSONObject z : where("prizes", "promotionId", p.get("promotionId"))) {
					if (find("awards", "prizeSid", z.get("prizeSid")) == null) {
						left.add(z);
					}
				}
				if (left.isEmpty()) {
					return ok("");
				}
				left.sort(Comparator.comparing((JSONObject o) -> o.getIntValue("prizeType")));
				won = award(m, left.get(0), 1);
			}
			return ok(won);
		}
		case "updatePrizeStatus": {
			JSONObject m = memberById(p.containsKey("memberId") ? p.get("memberId") : p.get("memberSid"));
			JSONObject z = find("prizes", "prizeSid", p.get("prizeSid"));
			if (m == null || z == null) {
				return answer("300", null);
			}
			JSONObject a = find("awards", "prizeSid", z.get("prizeSid"));
			if (a != null && !a.getString("memberSid").equals(m.getString("sid"))) {
				return answer("300", null);
			}
			if (a == null) {
				a = award(m, z, 2);
			}
			a.put("status", 2);
			return ok(a);
		}
		case "getMemberShopTicPro": {
			List<JSONObject> pros = new ArrayList<JSONObject>();
			List<JSONObject> tics = new ArrayList<JSONObject>();
			int budget = any(p.get("score")) ? Integer.parseInt(p.get("score")) : Integer.MAX_VALUE;
			for (JSONObject s : marketShops(p.get("MarketId"))) {
				for (JSONObject pr : where("products", "shopSid", s.get("shopInfoSid"))) {
					if (pr.getIntValue("proScore") <= budget) {
						pros.add(product(pr));
					}
				}
			}
			for (JSONObject t : where("tickets", "marketSid", p.get("MarketId"))) {
				if (packet(p.get("MemberSid"), t.getString("sid")) == null) {
					tics.add(ticket(t));
				}
			}
			Map<String, Object> m = ok(null);
			m.put("restCode", "200");
			m.put("listProduct", pros);
			m.put("listTicket", tics);
			return m;
		}
		case "findAllFavorite":
			return ok(favorites(null));
		case "findFavoriteByMember": {
			JSONObject m = memberById(p.get("memberId"));
			return m == null ? answer("300", new JSONArray()) : ok(favorites(m));
		}
		case "updateFavoriteByMember": {
			JSONObject m = memberById(p.get("memberId"));
			if (m == null || p.get("favoriteIds") == null) {
				return answer("300", null);
			}
			JSONArray ids = new JSONArray();
			for (String id : p.get("favoriteIds").split(",")) {
				if (find("favorites", "sid", id.trim()) != null) {
					ids.add(Integer.valueOf(id.trim()));
				}
			}
			m.put("favoriteIds", ids);
			return ok(ids.size());
		}
		case "uploadLog": {
			// the lines are counted, not kept: nothing reads them back
			int n = 0;
			for (String line : String.valueOf(p.get("log")).split("\n")) {
				if (!line.trim().isEmpty()) {
					n++;
				}
			}
			return ok(n);
		}
		default:
			return null;
		}
	}

	private JSONObject addMember(String mobile, String password, int srcType) {
		JSONObject m = new JSONObject(true);
		int sid = 0;
		for (JSONObject r : rows("members")) {
			sid = Math.max(sid, r.getIntValue("sid"));
		}
		m.put("sid", sid + 1);
		m.put("mobile", mobile);
		m.put("password", password == null ? "" : password);
		m.put("nickName", mobile);
		m.put("nickPicUrl", "");
		m.put("sex", 1);
		m.put("age", 0);
		m.put("region", "");
		m.put("email", "");
		m.put("srcType", srcType);
		m.put("score", new JSONObject());
		m.put("favoriteIds", new JSONArray());
		db.getJSONArray("members").add(m);
		return m;
	}

	private JSONObject packet(String memberSid, String ticketSid) {
		for (JSONObject k : where("packets", "memberSid", memberSid)) {
			if (k.getString("ticketSid").equals(ticketSid)) {
				return k;
			}
		}
		return null;
	}

	private static JSONObject packetInfo(JSONObject k) {
		JSONObject o = new JSONObject(true);
		o.put("ticketAbsentId", k.getString("sid"));
		o.put("memberSid", k.get("memberSid"));
		o.put("ticketSid", k.get("ticketSid"));
		o.put("status", k.getString("status"));
		return o;
	}

	private List<JSONObject> promotions(String marketId, String status) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject pr : where("promotions", "marketSid", marketId)) {
			if (!any(status) || status.equals(pr.getString("status"))) {
				l.add(pr);
			}
		}
		return l;
	}

	private static int score(JSONObject member, String marketSid) {
		return marketSid == null ? 0 : member.getJSONObject("score").getIntValue(marketSid);
	}

	private JSONObject award(JSONObject m, JSONObject prize, int status) {
		JSONObject a = new JSONObject(true);
		a.put("memberSid", m.get("sid"));
		a.put("prizeSid", prize.get("prizeSid"));
		a.put("prizeName", prize.get("prizeName"));
		a.put("prizeType", prize.get("prizeType"));
		a.put("promitionId", prize.get("promotionId"));
		a.put("status", status);
		db.getJSONArray("awards").add(a);
		return a;
	}

	private List<JSONObject> favorites(JSONObject m) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject f : rows("favorites")) {
			JSONObject o = pick(f, "name", "category");
			o.put("id", f.get("sid"));
			o.put("isMy", m != null && m.getJSONArray("favoriteIds").contains(f.get("sid")) ? "1" : "0");
			l.add(o);
		}
		return l;
	}

	/** "/?action=search_relevence": shop names of the market that contain placename. */
	private Object search(Map<String, String> p) {
		if (!"search_relevence".equals(p.get("action"))) {
			return null;
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject s : marketShops(p.get("marketID"))) {
			if (matches(s, p.get("placename"))) {
				JSONObject o = new JSONObject(true);
				o.put("resultId", s.getString("shopInfoSid"));
				o.put("resultName", s.get("shopInfoName"));
				o.put("resultType", "shop");
				l.add(o);
			}
		}
		return ok(l);
	}

	private static boolean matches(JSONObject shop, String key) {
		return key != null && !key.trim().isEmpty()
				&& shop.getString("shopInfoName").toLowerCase().contains(key.trim().toLowerCase());
	}

	// ---------------------------------------------------------------- XML services

	private Object xml(String name, Map<String, String> p) throws IOException {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		switch (name) {
		case "api_poi_key_2.php":
			x.append("<result>");
			for (JSONObject s : where("shops", "idBuild", p.get("id_build"))) {
				if (matches(s, p.get("placename"))) {
					JSONObject c = find("categories", "id_class", s.get("category"));
					x.append("<poi>").append(tag("id_poi", s.get("idPoi"))).append(tag("name", s.get("shopInfoName")))
							.append(tag("id_build", s.get("idBuild"))).append(tag("floor", s.get("shopInfoFloor")))
							.append(tag("x", s.get("xCoord"))).append(tag("y", s.get("yCoord")))
							.append(tag("zone_code", s.get("category"))).append(tag("name_code", c.get("name_class")))
							.append(tag("poi_no", s.get("idPoi"))).append(tag("name_qp", "")).append("</poi>");
				}
			}
			return x.append("</result>").toString();
		case "api_poi_list_3.php": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject s : where("shops", "idBuild", p.get("id_build"))) {
				if (s.getString("category").equals(p.get("id_poi_class"))) {
					l.add(s);
				}
			}
			int size = any(p.get("page_size")) ? Integer.parseInt(p.get("page_size")) : 20;
			int from = (any(p.get("page_no")) ? Integer.parseInt(p.get("page_no")) - 1 : 0) * size;
			x.append("<result>").append(tag("count", l.size()));
			for (JSONObject s : l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()))) {
				x.append("<poi>").append(tag("id_poi", s.get("idPoi"))).append(tag("poi_no", s.get("idPoi")))
						.append(tag("name", s.get("shopInfoName"))).append(tag("name_qp", ""))
						.append(tag("logo_url", s.get("imgUrl"))).append(tag("id_build", s.get("idBuild")))
						.append(tag("floor", s.get("shopInfoFloor"))).append(tag("x", s.get("xCoord")))
						.append(tag("y", s.get("yCoord"))).append("</poi>");
			}
			return x.append("</result>").toString();
		}
		case "api_poi_class_list_4.php": {
			x.append("<result>");
			int i = 0;
			for (JSONObject c : rows("categories")) {
				boolean used = false;
				for (JSONObject s : where("shops", "idBuild", p.get("id_build"))) {
					used |= s.getString("category").equals(c.getString("id_class"));
				}
				if (used) {
					x.append("<poi_class>").append(tag("position", ++i)).append(tag("id_class", c.get("id_class")))
							.append(tag("name_class", c.get("name_class"))).append("</poi_class>");
				}
			}
			return x.append("</result>").toString();
		}
		case "api_dh_2.php":
			return route(p, x);
		case "api_user_info_return.php": // the phone's details; the app reads no answer
			return x.append("<result></result>").toString();
		case "api_info.php": {
			JSONObject app = db.getJSONObject("app");
			boolean newer = compareVersions(app.getString("latestVersion"), p.get("version")) > 0;
			return x.append("<info>").append(tag("remind_new", newer ? 1 : 0))
					.append(tag("new_features", newer ? app.get("features") : ""))
					.append(tag("new_client_url", newer ? getAddress() + app.get("clientUrl") : ""))
					.append(tag("new_client_version", newer ? app.get("latestVersion") : "")).append("</info>").toString();
		}
		case "api_imap_check.php": {
			File f = mapFile(inner(p.get("para"), "imap"));
			return x.append("<response>").append(tag("check", f == null ? "" : md5(Files.readAllBytes(f.toPath()))))
					.append("</response>").toString();
		}
		case "api_imap_version_2.php": {
			// floor_list: "<build>_<floor>.imap|<local version>", several joined by ","
			StringBuilder newer = new StringBuilder();
			for (String item : inner(p.get("para"), "floor_list").split(",")) {
				String[] nv = item.trim().split("\\|");
				File f = mapFile(nv[0]);
				int local = nv.length > 1 && nv[1].trim().matches("-?\\d+") ? Integer.parseInt(nv[1].trim()) : -1;
				if (f != null && mapVersion(f) > local) {
					newer.append(newer.length() > 0 ? "," : "").append(nv[0]);
				}
			}
			return x.append(tag("response", newer)).toString();
		}
		default:
			return null;
		}
	}

	/** A path along the corridor: start, turn(s), lift (floor change), end; lengths in millimetres. */
	private String route(Map<String, String> p, StringBuilder x) {
		JSONObject m = find("markets", "idBuild", p.get("id_build"));
		String sf = p.get("start_floor"), ff = p.get("finish_floor");
		x.append("<result>");
		if (m == null || !hasFloor(m, sf) || !hasFloor(m, ff)) {
			return x.append(tag("prompt", "")).append(tag("length_all", 0)).append("</result>").toString();
		}
		float sx = num(p.get("start_x")), sy = num(p.get("start_y")), fx = num(p.get("finish_x")),
				fy = num(p.get("finish_y"));
		float cy = db.getFloatValue("corridorY");
		float lx = db.getJSONObject("lift").getFloatValue("x"), ly = db.getJSONObject("lift").getFloatValue("y");
		List<Object[]> pts = new ArrayList<Object[]>();
		JSONObject from = shopAt(m, sf, sx, sy), to = shopAt(m, ff, fx, fy);
		String startName = from == null ? "起点" : from.getString("shopInfoName");
		String endName = to == null ? "终点" : to.getString("shopInfoName");
		pts.add(new Object[] { from == null ? "0" : from.getString("idPoi"), startName, 3, sx, sy, sf, "" });
		pts.add(new Object[] { "0", "", 1, sx, cy, sf, "" });
		if (!sf.equals(ff)) {
			pts.add(new Object[] { "0", "电梯", 2, lx, ly, sf, ff });
			pts.add(new Object[] { "0", "电梯", 1, lx, ly, ff, "" });
		}
		pts.add(new Object[] { "0", "", 1, fx, cy, ff, "" });
		pts.add(new Object[] { to == null ? "0" : to.getString("idPoi"), endName, 3, fx, fy, ff, "" });
		List<Object[]> route = new ArrayList<Object[]>();
		double mm = 0;
		for (Object[] pt : pts) {
			Object[] last = route.isEmpty() ? null : route.get(route.size() - 1);
			if (last != null && last[5].equals(pt[5])) {
				double d = Math.hypot((Float) pt[3] - (Float) last[3], (Float) pt[4] - (Float) last[4]);
				if (d < 0.01 && (int) pt[2] == 1) {
					continue; // no turn where the point already lies on the corridor
				}
				mm += d * 1000;
			}
			route.add(pt);
		}
		x.append(tag("prompt", "从" + sf + startName + "到" + ff + endName + "，全程" + Math.round(mm / 1000) + "米"))
				.append(tag("length_all", Math.round(mm)));
		for (Object[] pt : route) {
			x.append("<poi_inflection>").append(tag("id_poi", pt[0])).append(tag("name_poi", pt[1]))
					.append(tag("type_poi", pt[2])).append(tag("x_indoor", pt[3])).append(tag("y_indoor", pt[4]))
					.append(tag("floor", pt[5])).append(tag("to_floor", pt[6])).append("</poi_inflection>");
		}
		return x.append("</result>").toString();
	}

	private static boolean hasFloor(JSONObject m, String floor) {
		return floor != null && ("_" + m.getString("floors") + "_").contains("_" + floor + "_");
	}

	private JSONObject shopAt(JSONObject m, String floor, float x, float y) {
		for (JSONObject s : marketShops(m.getString("sid"))) {
			if (s.getString("shopInfoFloor").equals(floor)
					&& Math.hypot(s.getFloatValue("xCoord") - x, s.getFloatValue("yCoord") - y) < 5) {
				return s;
			}
		}
		return null;
	}

	private static float num(String s) {
		try {
			return Float.parseFloat(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? (int) num(x[i]) : 0, i < y.length ? (int) num(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private File mapFile(String name) {
		if (name == null || !name.matches("[\\w]+_[\\w]+\\.imap")) {
			return null;
		}
		File f = new File(new File(dataDir, "maps"), name);
		return f.isFile() ? f : null;
	}

	/** The map file's version, from its first line "IMAP <version>" (as the map reader takes it); -1 if none. */
	private static int mapVersion(File f) throws IOException {
		byte[] head = new byte[Math.min(64, (int) f.length())];
		try (InputStream in = Files.newInputStream(f.toPath())) {
			in.read(head);
		}
		Matcher matcher = Pattern.compile("^IMAP\\s+(\\d+)").matcher(new String(head, StandardCharsets.ISO_8859_1));
		return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
	}

	private static String inner(String xml, String tag) {
		Matcher matcher = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml == null ? "" : xml);
		return matcher.find() ? matcher.group(1).trim() : "";
	}

	private static String tag(String name, Object value) {
		String v = value == null ? "" : String.valueOf(value);
		v = v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + v + "</" + name + ">";
	}
}
