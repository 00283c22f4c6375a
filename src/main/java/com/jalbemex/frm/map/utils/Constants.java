/*
 * Holds the map module's shared settings as static fields. These include server endpoint paths
 * relative to one root URL, touch action codes, scale and zoom limits, and numeric codes for UI
 * events, errors, highlights, popups and coupons. It also holds lookup tables from floor labels to
 * offsets, from place-type labels to icon resource names, and from integer keys to DrawStyle
 * objects. The storage and URL roots are computed once when the class loads, so later changes to
 * external storage or to ConstantValue.SERVER_MAP are not seen. Many fields and every map are
 * public and non-final, so a change by one caller is seen by all others.
 */
package com.jalbemex.frm.map.utils;

import com.jalbemex.frm.ConstantValue;
import android.graphics.Color;
import android.os.Environment;

import com.jalbemex.frm.drawmap.DrawStyle;

import java.util.HashMap;
import java.util.Map;

public class Constants {
	
	public final static String VERSION = "5.1.5.4";
	public static final int DATA_VERSION = 20;
	/**
	 * LOG开关
	 */
    public final static boolean LOG = true;
    
	/**
	 * Built once at class load from the external storage directory; MAP_PATH below is derived from
	 * it at the same moment, so reassigning DIR_NAME later does not move MAP_PATH.
	 */
	public static String DIR_NAME = Environment.getExternalStorageDirectory() + "/rtmap/";
	public static String MAP_PATH = DIR_NAME + "mdata/";
	
	/**
	 * The trailing slash lets each relative endpoint below be appended directly, e.g. the root
	 * plus URL_FLOORS gives the root followed by "shopping/api_floor_list.php".
	 */
	public static String URL_ROOT_RELEASE = ConstantValue.SERVER_MAP + "/";
	
	public final static String CHECK_MD5 = "api_imap_check.php";
	
	public final static String WEB_UPDATA = "api_imap_version_2.php";
	public final static String URL_CHECK_UPDATE = "api_info.php";
	public final static String URL_CHECK_LICENSE = "license/";
	public final static String URL_LICENSE = "api_key_license.php";
	public final static String URL_BUILD_LIST = "api_buildlist_all_3.php";
	public final static String URL_SEARCH_CATALOG_AND_FLOOR = "shopping/api_poi_list.php";
	public final static String URL_FLOORS = "shopping/api_floor_list.php";
	/**
	 * Unlike the endpoints around it, this names a directory, so it ends with a slash and takes
	 * further path parts after it.
	 */
	public final static String URL_PATH = "map_2/";		//地图根目录
	
	public final static String URL_FETCH_COUPONS = "shopping/api_tuans_nearest.php";
	public final static String URL_FLOOR_COUPON = "shopping/api_poi_tuans_floor.php";
	public final static String URL_COUPON_DETAIL = "shopping/api_tuans_poi_list.php";//优惠券详情
	public final static String URL_COUPON_CLASS = "shopping/api_class_tuan.php";
	public final static String URL_ADDRESS = "shopping/api_location_lat.php";
	public final static String URL_REGIONS = "shopping/api_com_list_sub.php";
	public final static String URL_FEEDBACK="shopping/api_response_opinion.php";
	public final static String URL_SUGGEST="shopping/api_search_con.php";
	
	public static final String URL_HOT = "shopping/api_poi_hot.php";
	
	public static final String URL_SEARCH_KEYWORD = "api_poi_key_2.php";
	public static final String URL_AREA="api_poi_list_p_2.php";
	public static final String URL_USER_LOCATION="api_cir_q_2.php";
	public static final String URL_COMMIT_LOCATION="api_cir_q.php";
	public static final String URL_NAVIGATE="navigation/api_dh.php";
	public static final String URL_USER_INFO = "api_user_info_return.php";
	
	
	/**
	 * These values match Android's MotionEvent codes: down 0, up 1, move 2, mask 0xff,
	 * pointer-down 5, and the pointer index sits 8 bits up.
	 */
	public final static int ACTION_DOWN = 0x00;
	public final static int ACTION_UP = 0x01;
	public final static int ACTION_MOVE = 0x02;
	public static final int ACTION_MASK = 255;
	public static final int ACTION_POINTER_ID_SHIFT = 8;
	public static final int ACTION_POINTER_DOWN = 5;
	/**
	 * Derived as 5 + 1 = 6, the code that directly follows pointer-down.
	 */
	public static final int ACTION_POINTER_UP = ACTION_POINTER_DOWN + 1;
	
	/**
	 * 每英寸对应的米数
	 */
	public static final float MAP_IC_M = (float) 0.0254;
	/**
	 * 设备dpi
	 */
	public static final int MAP_DPI = 96;
	/**
	 * Fixed at 1.0, unlike Config's runtime density, so DISTANCE, POI_DENSITY and ROUTE_TEXT_SIZE
	 * resolve at class load to 10, 1.2 and 14.
	 */
	public static final float density = 1.0f;
	public static final float DEFAULT_SCALE = 350f;
	
	/**
	 * 地图最小的放大倍数
	 */
	public static final int MIN_PIXEL = 20;
	public static final int buffer = 1;
	
	/**
	 * 封闭产生的热点排除上一次位置的距离补偿
	 */
	public static final float DISTANCE = (float) (10*density);
	
	public static final float POI_DENSITY = (float) (1.2*density);
	public final static float ROUTE_TEXT_SIZE = 14*density;
	
	/**
	 * Kept far outside the 1xx UI-event and 9xx error ranges, so it cannot collide with them when
	 * message codes are compared.
	 */
	public static final int NET_MSG_GET_LENGTH = 900002;
	
	public final static int UIEVENT_PROGRESS = 103;
	public final static int UIEVENT_ERROR = 104;
	public final static int UIEVENT_PUSH = 105;
	
	public static final int POI_STYLE_PARK = 201;
	
	/**
	 * The error codes run 901 to 905 with no gaps, apart from the UI events at 103 to 105.
	 */
	public static final int ERROR_NOExistSdCard = 901;
	public static final int ERROR_FailCheckNet = 902;
	public static final int ERROR_FailCreatDir = 903;
	public static final int ERROR_FailDownLoad = 904;
	public static final int ERROR_FileNotFind = 905;
	
	/**
	 * Non-final, so these sizes can be changed at runtime for every user of the class.
	 */
	public static int POINTPT = 15;
	public static int TEXTPT = 15;
	
	public static int ICONWIDTH = 120;
	
	/**
	 * 最小缩放限制
	 */
	public static float ZOOM_MIN = 5f;
	
	/**
	 * 最大缩放限制
	 */
	public static float ZOOM_MAX = 30000f;
	
	public static int LOCATIONS_TIMES = 30;
	
	/**
	 * HIGH_LIGHT_MAP has entries only for types 1 to 9, so a lookup with NONE (0) returns null.
	 */
	public final static int HIGH_LIGHT_TYPE_NONE = 0;
	public final static int HIGH_LIGHT_TYPE_TOILET = 1;
	public final static int HIGH_LIGHT_TYPE_ATM = 2;
	public final static int HIGH_LIGHT_TYPE_CASH = 3;
	public final static int HIGH_LIGHT_TYPE_ELEVATOR = 4;
	public final static int HIGH_LIGHT_TYPE_ESCALATOR = 5;
	public final static int HIGH_LIGHT_TYPE_GATE = 6;
	public final static int HIGH_LIGHT_TYPE_INQUIRY = 7;
	public final static int HIGH_LIGHT_TYPE_PHONE = 8;
	public final static int HIGH_LIGHT_TYPE_STAIRS = 9;
	
	/**
	 * Evaluates to 101.
	 */
	public static final int ICON_LOGO = 100 + 1;
	/** 地图截图分享logo 位置:右上、左上、右下、左下 **/
	public static final int LOGO_TOP_RIGHT = 0;
	public static final int LOGO_TOP_LEFT = 1;
	public static final int LOGO_BOTTOM_RIGHT = 2;
	public static final int LOGO_BOTTOM_LEFT = 3;
	
	/**
	 * Only LOCATION_ACCURACY in this group is non-final and can be changed at runtime.
	 */
	public final static int LOCATION_ERROR = 10;
	public static int LOCATION_ACCURACY = 0;
	public final static int LOCATION_FLOOR_TIMES = 0;
	public final static double RATIO = 1.6;
	
	public static float MAP_Scale_zoom = 1.0f;
	/**
	 * 是否需要静态偏移量
	 */
	public static final boolean ROTATE = true;
	/** 查找logo图 **/
  public static Map<String,String> LOGO_MAP = new HashMap<String,String>(){
  	// A serialVersionUID is declared because the anonymous HashMap subclass inherits Serializable.
  	private static final long serialVersionUID = 1L;
	};
	
	/**
	 * Both view sizes start at 0 and hold their last assigned value from then on.
	 */
	public static float VIEWHIGHT = 0f;
	public static float VIEWWIDTH = 0f;
	public static float SCALE_INFINITY = 2983f;
	
	/**
	 * 移动速度单位像素
	 */
	public static final int LOCATIONS_TIMES_PIXEL = 4000;
	
	/**
	 * Packed ARGB with an alpha of 0xff, so the colour is fully opaque.
	 */
	public static final int TEXTCOLOR=0xff735a24;
	
	public final static int POPUINDEX_TAP=1;
	public final static int POPUINDEX_NAVI=2;
	public final static int POPUINDEX_COUPON=3;
	
	/**
	 * Holds 3, the same number as POPUINDEX_COUPON, so the two groups cannot be told apart by
	 * value alone.
	 */
	public static final int COUPON_TICKET=3;
	public final static boolean COUPON_PUSH = true;
	
	public final static int COUPON_CREDIT = 2;
	public final static int COUPON_TUAN = 1;
	
	/**
	 * A date-only pattern of four-digit year, month and day joined by hyphens, with no time part.
	 */
	public static final String LONG_DATE_FORMAT = "yyyy-MM-dd";
	
	/**
	 * 优惠券推送隐藏不显示的距离
	 */
	public static float COUPON_DISTANCE = 20f;

	/**
	 * Double-brace initialisation fills this anonymous subclass when the class loads. The values
	 * drop by 35 from each listed label to the next, from F3 at -15 down to B1 at -155. A get on
	 * an unlisted label returns null, which throws if it is unboxed straight into a float.
	 */
	public static HashMap<String, Float> langangMap = new HashMap<String, Float>() {
		{
			put("F3", -15f);
			put("F2", -50f);
			put("F1", -85f);
			put("F05", -120f);
			put("B1", -155f);
		}
	};
	/**
	 * The steps between labels are not even: 3.5 from F8 to F2, then 4, 5 and 6.5 on the way down
	 * to B2 at -68.5.
	 */
	public static HashMap<String, Float> xdjoycityMap = new HashMap<String, Float>() {
		{
			put("F8", -32f);
			put("F7", -35.5f);
			put("F6", -39f);
			put("F5", -42.5f);
			put("F4", -46f);
			put("F3", -49.5f);
			put("F2", -53f);
			put("F1", -57f);
			put("B1", -62f);
			put("B2", -68.5f);
		}
	};
	/**
	 * An even step of 5.5 per label, e.g. F7 at -7.5 minus 5.5 gives F6 at -13, down to B1 at -46.
	 */
	public static HashMap<String, Float> hYiMap = new HashMap<String, Float>() {
		{
			put("F7", -7.5f);
			put("F6", -13f);
			put("F5", -18.5f);
			put("F4", -24f);
			put("F3", -29.5f);
			put("F2", -35f);
			put("F1", -40.5f);
			put("B1", -46f);
		}
	};
	
	/** 建筑类型 **/
	public static final int BUILD_TYPE_SHOP = 1;
	public static final int BUILD_TYPE_AIRPORT = 2;
	/** 地图3D视角调整角度**/
	public static float MAP_SKEW_ANGLE = 30f;
	
	/*导航蒙版的回调方式，显示路径，不显示路劲，类似数据定义*/
	public static int SHOW_ROUTE = 0x01;
	/**
	 * Unlike most codes here these are non-final ints, so a caller could change them and break
	 * comparisons against values captured earlier.
	 */
	public static int NOT_SHOW_ROUTE = 0x02;
	public static int SHOW_END_ICON = 0x03;
	public static int BUTTON_PADDING = 66; // 按钮边界间距
	
	/**
	 * With 8 on and 8 off, the route line's dash pattern repeats every 16 units.
	 */
	public static int ROUTE_BITMAP_LINE_WIDTH = 2;
	public static int ROUTE_BITMAP_LINE_INTERVAL_ON = 8;
	public static int ROUTE_BITMAP_LINE_INTERVAL_OFF = 8;
	
	/**
	 * Together these give a range of 10 to 60 for the font size.
	 */
	public static int MapViewMaxFontSize2ShowName = 60;
	public static int MapViewMinFontSize2ShowName = 10;
	
	public static final String title_my_location = "我在这儿";
	
	/**
	 * All three security-check labels share one route resource, so lookups for any of them give
	 * the same image name.
	 */
	public static Map<String, String> ROUTE_MAP = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;
		{
			put("电梯", "elevator_route");
			put("自动扶梯", "escalator_route");
			put("楼梯", "stairs_route");
			put("安全检查", "anjian_route");
			put("国内出发安全检查", "anjian_route");
			put("国际出发安全检查", "anjian_route");
			put("出入口", "gate_route");
		}
	};
	
	/**
	 * Keys 1 to 8 each map to a DrawStyle built from two ARGB colours and a float; key 8 carries
	 * 2f where the others carry 0.2f.
	 */
	public static HashMap<Integer,DrawStyle> STYLES = new HashMap<Integer, DrawStyle>(){
		private static final long serialVersionUID = 1L;
		{
            put(1, new DrawStyle(0xfffffffe, 0xffffffff, 0.2f));
            put(2, new DrawStyle(0xffeff3f7, 0xffffffff, 0.2f));
            put(3, new DrawStyle(0xfff1eade, 0xffcccccb, 0.2f));
            put(4, new DrawStyle(0xffd2d4d6, 0xffdd9d68, 0.2f));
            put(5, new DrawStyle(0xfff4f4f4, 0xffdd9d68, 0.2f));
            put(6, new DrawStyle(0xfffce2e6, 0xffdcabbc, 0.2f));
            put(7, new DrawStyle(0xfffcddbd, 0xffdd9d68, 0.2f));
            put(8, new DrawStyle(0xffffffff, 0xffa56e56, 2f));
		}
	};
	/**
	 * There are no entries for keys 1 and 2, so a lookup for them returns null. Color.rgb always
	 * sets alpha to 0xff, so every colour built with it here is opaque.
	 */
	public static HashMap<Integer,DrawStyle> SHOP_STYLES = new HashMap<Integer, DrawStyle>(){
		private static final long serialVersionUID = 1L;
		{
            put(0, new DrawStyle(0xff000000, 0xff000000, 1f));
              put(3,new DrawStyle(Color.rgb(0x3e, 0x3e, 0x3b), Color.rgb(0x15, 0x66, 0xf4), 3f));
              put(4,new DrawStyle(Color.rgb(0x1E, 0x1D, 0x1C), Color.rgb(0x15, 0x66, 0xf4), 3f));
              put(5,new DrawStyle(Color.rgb(0x3e, 0x3e, 0x3b), Color.rgb(0x15, 0x66, 0xf4), 3f));
              put(6,new DrawStyle(Color.rgb(0x38, 0x32, 0x33), Color.rgb(0x15, 0x66, 0xf4), 3f));
              put(7,new DrawStyle(Color.rgb(0x38, 0x32, 0x33), Color.rgb(0x15, 0x66, 0xf4), 3f));
            put(8,new DrawStyle(0xffffffff, Color.rgb(0x15, 0x66, 0xf4), 5f));
		}
	};
	/**
	 * Uses the same key set as SHOP_STYLES (0 and 3 to 8), so callers can switch between the two
	 * maps without missing keys.
	 */
	public static HashMap<Integer,DrawStyle> SHOP_STYLES1 = new HashMap<Integer, DrawStyle>(){
		private static final long serialVersionUID = 1L;
		{
            put(0, new DrawStyle(0xFFF9FAFA, 0xff000000, 0.25f));
            put(3, new DrawStyle(0xffe2e0e0, 0xff5f5f5f, 1.6f));
            put(4, new DrawStyle(0xffefeeee, 0xff717171, 0.25f));
            put(5, new DrawStyle(0xffc9e0da, 0xff65a48d, 0.25f));
            put(6, new DrawStyle(0xffc6dced, 0xff5487aa, 0.25f));
            put(7, new DrawStyle(0xffb2dcd1, 0xff6d998f, 0.25f));
            put(8,new DrawStyle(0xffffffff, 0xff5f5f5f, 1.6f));
		}
	};
	
	
	
	/**
	 * Keys 8 and 21 to 48 except 24 to 29. Keys 37 to 40 use colours with alpha below 0xff (0x38
	 * or 0x7F), so they draw partly transparent.
	 */
	public static HashMap<Integer,DrawStyle> POUMIAN_STYLES = new HashMap<Integer, DrawStyle>(){
		private static final long serialVersionUID = 1L;
		{
      
			put(21,new DrawStyle(0xfffffefd, 0xffadadad, 1));
      put(22,new DrawStyle(0xffa8a8a8, 0xff000000, 0.5f));
      put(23,new DrawStyle(0xffa8a8a8, 0xff000000, 0.5f));
      put(8,new DrawStyle(0xffffffff, 0xff736741, 10));
      put(30,new DrawStyle(0xffc1b5ac, 0xffffffff, 1));
      put(31,new DrawStyle(0xff7a7a7a, 0xff1e1e1e, 1.5f));
      put(32,new DrawStyle(0xfffffffe, 0xffb6eaff,1));
      put(33,new DrawStyle(0xfff4f4f4, 0xffa5a5a5, 0.5f));
      put(34,new DrawStyle(0xfffffefa, 0xffffffff, 1));
      put(35,new DrawStyle(0xff828282, 0xffffffff, 1));
      put(36,new DrawStyle(0xff727272, 0xffffffff, 1));
      put(37,new DrawStyle(0x3899FDFF, 0xffffffff, 1));
      put(38,new DrawStyle(0x3854D3D0, 0x381BAFA7, 1));
      put(39,new DrawStyle(0x7F088279, 0xffffffff, 0.2f));
      put(40,new DrawStyle(0x3854D3D0, 0x3801685E, 1));
      put(41,new DrawStyle(0xff31ddc8, 0xffffffff, 1));
      put(43,new DrawStyle(0xffa0a0a0, 0xff6d6d6d, 1));
      put(44,new DrawStyle(0xffefefef, 0xff6d6d6d, 1));
      put(45,new DrawStyle(0xfff0faff, 0xff6d6d6d, 1));
      put(46,new DrawStyle(0xff6d6d6d, 0xffffffff, 1));
      put(42,new DrawStyle(0xffffffff, 0xff8e6139, 8));
      put(47,new DrawStyle(0xfffffefa, 0xff8e6139, 8));
      put(48,new DrawStyle(0xff828282, 0xffffffff, 8));
      }
  };
  
  /**
   * Like ICON_MAP_CHIDOU, most tables here map a place-type label to an icon resource name, and an
   * unlisted label returns null.
   */
  public static Map<String, String> ICON_MAP_CHIDOU = new HashMap<String, String>() {
	{
		put("电梯", "dianti");
		put("自动扶梯", "futi");
		put("楼梯", "louti");
		put("卫生间", "weishengjian");
		put("出入口", "churukou");
	}
  };
	
	/**
	 * Several labels share one resource: two for toilet, three for anjian, two for youjuicon and
	 * two for wuzhangai.
	 */
	public static Map<String, String> ICON_MAP = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;
		{
			put("电梯", "elevator");
			put("自动扶梯", "escalator");
			put("卫生间", "toilet");
			put("洗手间", "toilet");
			put("电话机", "phone");
			put("楼梯", "stairs");
			put("ATM", "atm");
			put("问讯处", "inquiry");
			put("收银台", "cash");
			put("男卫生间", "men");
			put("女卫生间", "women");
			put("行李提取柜台", "xinglitiqu");
			put("吸烟室", "xiyan");
			put("儿童乐园", "ertong");
			put("海关", "hai");
			put("邮局", "youjuicon");
			put("安全检查", "anjian");
			put("医疗急救", "yiliao");
			put("母婴室", "muying");
			put("休息区", "xiuxi");
			put("国内出发安全检查", "anjian");
			put("国际出发安全检查", "anjian");
			put("自动心脏除颤器", "xinzangchuchan");
			put("邮政信筒", "youjuicon");
			put("会客点", "xiuxiqu");
			put("无障碍卫生间", "wuzhangai");
			put("残疾人专用卫生间", "wuzhangai");
			put("出入口", "gate");
		}
	};
	
	/**
	 * Covers only ten labels, each mapped to a name with a shop prefix; the other labels in
	 * ICON_MAP return null here.
	 */
	public static Map<String, String> ICON_MAP_shop = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;
		{
			put("电梯", "shopelevator");
			put("自动扶梯", "shopescalator");
			put("卫生间", "shoptoilet");
			put("洗手间", "shoptoilet");
			put("电话机", "shopphone");
			put("楼梯", "shopstairs");
			put("ATM", "shopatm");
			put("问讯处", "shopinquiry");
			put("收银台", "shopcash");
			put("出入口", "shopgate");
		}
	};
	
	/**
	 * Every label here is also a key in ICON_MAP and ICON_MAP_shop, so a highlight type can be
	 * chained through to an icon name.
	 */
	public static Map<Integer, String> HIGH_LIGHT_MAP = new HashMap<Integer, String>(){		
		private static final long serialVersionUID = 1L;
		{
			put(HIGH_LIGHT_TYPE_TOILET, "卫生间");
			put(HIGH_LIGHT_TYPE_ATM, "ATM");
			put(HIGH_LIGHT_TYPE_CASH, "收银台");
			put(HIGH_LIGHT_TYPE_ELEVATOR, "电梯");
			put(HIGH_LIGHT_TYPE_ESCALATOR, "自动扶梯");
			put(HIGH_LIGHT_TYPE_GATE, "出入口");
			put(HIGH_LIGHT_TYPE_INQUIRY, "问讯处");
			put(HIGH_LIGHT_TYPE_PHONE, "电话机");
			put(HIGH_LIGHT_TYPE_STAIRS, "楼梯");
		}

	};
	
}
