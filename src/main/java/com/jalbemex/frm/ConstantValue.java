/*
 * Holds app-wide lists that screens share by static reference, and the base URL of each server
 * endpoint. Each URL constant is computed once, when the class is initialized, by passing its
 * built-in base to server. If the frm.server system property is set, server sends every endpoint
 * to that one host and keeps each built-in path. Setting or changing the property after the class
 * has loaded has no effect on the constants.
 */
package com.jalbemex.frm;

import com.jalbemex.frm.bean.City;
import com.jalbemex.frm.bean.Floor;
import com.jalbemex.frm.bean.Market;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局共享数据与服务器地址。
 * 每个服务器地址默认是代码原来的地址；设置了系统属性 frm.server（如 http://127.0.0.1:8080）时，
 * 换成它的协议、主机和端口，路径不变。地址在本类加载时读取一次。
 */
public class ConstantValue {
	/** 城市列表（getCityInfo） */
	public static List<City> citys = new ArrayList<City>();
	/** 当前商场的楼层 */
	public static List<Floor> floors = new ArrayList<Floor>();
	/** 当前城市的商场 */
	public static List<Market> marketList = new ArrayList<Market>();
	/** 已标记的消息id */
	public static List<Integer> messageFlag = new ArrayList<Integer>();

	/** 商场接口 */
	public static final String SERVER_MALL = server("http://203.0.113.10:8080");
	/** 店铺接口（ShopActivity） */
	public static final String SERVER_SHOP = server("http://203.0.113.5:8080");
	/** 推荐店铺、楼层、积分接口 */
	public static final String SERVER_SCORE = server("http://203.0.113.1:8080");
	/** 券包、店铺详情接口 */
	public static final String SERVER_PACKET = server("http://203.0.113.87:8080");
	/** 联想搜索 */
	public static final String SERVER_SEARCH = server("http://203.0.113.18");
	/** 关键字、分类、路线、版本检查 */
	public static final String SERVER_API = server("http://api.mallnav.example");
	/** 分类列表 */
	public static final String SERVER_POI = server("http://poi.example");
	/** 室内定位信息上报 */
	public static final String SERVER_INDOOR = server("https://open2.indoor.example");
	/** 地图服务 */
	public static final String SERVER_MAP = server("http://open2.mapservice.example");
	/** 分享页面 */
	public static final String SERVER_WEB = server("http://www.indoormap.example");

	/**
	 * 取代码原来的地址 own；设置了 frm.server 时换成它的协议、主机和端口，保留 own 的路径。
	 */
	private static String server(String own) {
		String set = System.getProperty("frm.server");
		// A missing property, or one that holds only whitespace, leaves the built-in base
		// unchanged.
		if (set == null || set.trim().length() == 0) {
			return own;
		}
		// URI.create throws IllegalArgumentException on a value it cannot parse. Because this runs
		// while the static constants are being set, that error surfaces as a failure to initialize
		// the class.
		URI to = URI.create(set.trim());
		String path = URI.create(own).getRawPath();
		return to.getScheme() + "://" + to.getRawAuthority() + (path == null ? "" : path);
	}
}
