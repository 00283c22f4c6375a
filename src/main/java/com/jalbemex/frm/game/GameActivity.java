/*
 * Runs an indoor map game: the location listener moves the player's marker, and the bean layer
 * reports beans the player reaches through onBeanEaten so they can be scored and, for prize beans,
 * turned into prizes. Startup reads the stored score, building id and market id, sets up the map
 * layers, starts locating, downloads the bean list for the building into the local database
 * (falling back to the stored copy), and fetches the current promotion, whose id is kept in the
 * static pid. Prizes the server pushes for that promotion are cached and written onto unclaimed
 * prize beans in mBeansInDB, which onBeanEaten later reads. Every popup (about, chest, messages,
 * rank, share, prize result) reuses the one chestDialog by swapping its content view. Score is
 * kept in preferences and sent to the server by putSocore after eats, on opening the chest, and on
 * pause when a member id exists.
 */
package com.jalbemex.frm.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalbemex.common.model.RMLocation;
import com.jalbemex.frm.ConstantValue;
import com.jalbemex.frm.LoginActivity;
import com.jalbemex.frm.MainActivity;
import com.jalbemex.frm.R;
import com.jalbemex.frm.adapter.GameChestAdapter;
import com.jalbemex.frm.adapter.GameMessageAdapter;
import com.jalbemex.frm.adapter.GameRankAdapter;
import com.jalbemex.frm.appliction.MainApplication;
import com.jalbemex.frm.base.BaseActivity;
import com.jalbemex.frm.bean.BeanPrize;
import com.jalbemex.frm.bean.BigPrize;
import com.jalbemex.frm.bean.GameBean;
import com.jalbemex.frm.bean.Prizes;
import com.jalbemex.frm.bean.Products;
import com.jalbemex.frm.bean.Promotion;
import com.jalbemex.frm.bean.Rank;
import com.jalbemex.frm.bean.Ticket;
import com.jalbemex.frm.bean.Umessage;
import com.jalbemex.frm.engine.BeanPrizeEngine;
import com.jalbemex.frm.engine.PrizeEngine;
import com.jalbemex.frm.engine.impl.BeanPrizeEngineImpl;
import com.jalbemex.frm.engine.impl.GameBeanEngineImpl;
import com.jalbemex.frm.engine.impl.PrizeEngineImpl;
import com.jalbemex.frm.map.BeanMapLayer;
import com.jalbemex.frm.map.CompassLayer;
import com.jalbemex.frm.map.LocationLayer;
import com.jalbemex.frm.map.MapLayer;
import com.jalbemex.frm.map.MapView;
import com.jalbemex.frm.map.POILayer;
import com.jalbemex.frm.map.RouteLayer;
import com.jalbemex.frm.map.TapPOILayer;
import com.jalbemex.frm.map.data.Bean;
import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.utils.Constants;
import com.jalbemex.frm.receiver.RTmapLocateReceiver;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.QRutils;
import com.jalbemex.frm.utils.RMlbsUtils;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;
import com.jalbemex.frm.wxapi.ShareToWechat;
import com.jalbemex.location.utils.RMLocationListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.net.cache.CachePolicy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler, bean-eaten callback, dialog show/dismiss listener and location
 * listener, so all of these events arrive on the UI objects held in the fields below.
 */
public class GameActivity extends BaseActivity implements View.OnClickListener,
		BeanMapLayer.OnBeanEaten, EatDialog.EatDialogDismissListener, RMLocationListener {

	// 分享
	private IWXAPI api;
	// 积分
	private int score = 0;
	// 宝箱弹框
	private final int DIALOG_FLAG_CHEST = 100;

	/**
	 * Content of the chest dialog, kept as a field so the back button's listener can find the two
	 * chest panels after inflation.
	 */
	private View dialogView;
	// 后台积分
	@ViewInject(R.id.tv_game_score)
	private TextView tv_game_score;
	/**
	 * Score label inside the chest dialog, separate from tv_game_score on the main screen; it is
	 * filled from score each time the chest opens.
	 */
	private TextView tv_game_score2;
	@ViewInject(R.id.img_back)
	private ImageView img_back;
	// ---------------------------------------------------------------背景音乐
	private MediaPlayer soundPlayer;
	/**
	 * Countdown label of the most recent prize dialog; showPrizeDialog reassigns it on every call
	 * and TimeCount.onTick writes to it.
	 */
	private TextView tv_second;

	// ----------------------------------------------------宝箱弹框返回钮
	private LinearLayout ll_box_back_one;
	/**
	 * The two panels of the prize dialog; tapping the scratch image hides the first and shows the
	 * second.
	 */
	private LinearLayout ll_box_back_two;
	// ---------------------------------------------------倒计时
	private TimeCount time;
	// ----------------------------------------------------------百货置换号
	private String maketID;
	// 购物券
	private List<Ticket> tickets;
	// 商品
	private List<Products> products;
	/**
	 * Assigned when the rank dialog is inflated; TopMarketScore's callback sets its adapter, so it
	 * must be assigned before that request is made.
	 */
	private ListView rankList;
	// 地图
	private MapView mMapView;
	private RouteLayer mRouteLayer;
	private LocationLayer mLocationLayer;
	private TapPOILayer mTapPOILayer;
	private MapView.OnMapModeChangedListener mOnMapModeChangedListener;
	private POILayer mPoiLayer;
	private CompassLayer mCompassLayer;
	private BeanMapLayer mBeanMapLayer;

	private List<Object> list = new ArrayList<Object>();
	private int prizeIndex = 0;

	// --------------------------------------------------场景ID
	private String buildString = "";
	/**
	 * Spinner shown in initView; hidden when the promotion request answers or when the map
	 * download reports failure or 100 percent.
	 */
	private ProgressBar mLoadingView;
	/**
	 * Last accepted fix inside the building on screen; null until the first one, and while null
	 * the locate button and the map-mode listener do nothing.
	 */
	private Location mCurrentLocation;

	/**
	 * Map beans rebuilt by showDbBeansOnMap from the uneaten stored beans only; their ids are
	 * assigned in order and do not match positions in mBeansInDB.
	 */
	private ArrayList<Bean> mBeansInMap = new ArrayList<Bean>();
	/**
	 * All stored beans, eaten (state 1) or not; onBeanEaten matches eaten beans against it and
	 * push_prizeto_user writes prize fields onto its items before saving them with updateGameBean.
	 */
	private ArrayList<GameBean> mBeansInDB = new ArrayList<GameBean>();
	/**
	 * Whether the map follows the player; passed to setMyCurrentLocation on every update and
	 * changed only through setFollowModel.
	 */
	private boolean mIsTrackMode = true;
	/**
	 * Current promotion id, "0" until getPromotion succeeds; sent with score uploads, prize
	 * pushes, big-prize requests and handed to the chest adapter. Being static, it survives a new
	 * instance of this activity in the same process.
	 */
	private static String pid = "0";
	/**
	 * Parsed with Integer.parseInt when a prize is saved, so it must hold a number at that point.
	 */
	private String marketID;
	private Button mLocateMineBtn;
	/**
	 * Counts login prompts raised by onBeanEaten; only the first prize bean eaten while logged out
	 * opens the login screen.
	 */
	private int isLogin = 0;
	/**
	 * Limits the login redirect inside push_prizeto_user to a single time.
	 */
	private int loginPromptCount = 0;

	// 定位广播
	private RTmapLocateReceiver mRTmapLocateReceiver = null;

	/**
	 * prizeEngine stores prizes already won, which the chest lists; beanprizeEngine caches prizes
	 * pushed by the server that have not yet been handed out.
	 */
	PrizeEngine prizeEngine = new PrizeEngineImpl();
	BeanPrizeEngine beanprizeEngine = new BeanPrizeEngineImpl();

	/**
	 * The first accepted fix turns follow mode on; later fixes leave the mode as the user set it.
	 */
	private boolean mIsFirstLocate = true;
	// 弹框显示时不跟随定位
	private boolean isStopLocate = false;

	/**
	 * No intent extras are read; all start-up values come from shared preferences.
	 */
	@Override
	protected void initIntentParam() {

	}

	@Override
	protected void setLayoutContentView() {
		// Keeps the screen on while this window is in front, so the game stays visible while the
		// player walks.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_game);
		// Fills the @ViewInject fields from the layout just set; initView and setListener use
		// them, so this must follow setContentView and precede both.
		ViewUtils.inject(this);
	}

	@Override
	protected void initView() {
		// The dialog is created once and reused for every popup; it reports show and dismiss with
		// DIALOG_FLAG_CHEST to onEatDialogShow and onEatDialogDismiss, which toggle isStopLocate.
		if (chestDialog == null) {
			// 创建dialog
			chestDialog = new EatDialog(this, R.style.dialog, this,
					DIALOG_FLAG_CHEST);
		}

		// Shows the locally stored score at once; for a member, initData later replaces it with
		// the server's value.
		tv_game_score.setText(SharePrefUtil.getInt(this, "MEMBERSCORE", 0)
				+ "");
		buildString = SharePrefUtil.getString(this, "MARKET_BUILD_ID", "");
		marketID = SharePrefUtil.getString(this, "MARKETSID", "");

		mLocateMineBtn = (Button) findViewById(R.id.locate);
		mLocateMineBtn.setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.map_view);
		mLoadingView = (ProgressBar) findViewById(R.id.loading);
		// mHandler is passed here so the map download reports its progress to the handler at the
		// end of this class.
		RMlbsUtils.getInstance().initMap(mMapView,
				MainApplication.instance, mHandler);
		mMapView.mapType = 2;
		mMapView.setCurrentBuildId(buildString);
		// 初始化图层
		initLayers();
		// 初始化地图
		mMapView.initMapConfig(buildString,
				Utils.getDefaultFloor(ConstantValue.floors));
		mMapView.initScale();
		// initLayers above must run before the listener is registered below, because it is what
		// creates mOnMapModeChangedListener; registering earlier would pass null.
		mMapView.setClickable(false);
		// 是否为追踪模式
		mMapView.setOnMapModeChangedListener(mOnMapModeChangedListener);
		// 是否需要调整比例 百货需要调整
		if (buildString.equals("860100010040500009")) {
			// Only for this one building id the scale is divided by 6, e.g. a scale of 1.2 becomes
			// 0.2.
			mMapView.setScale(mMapView.getScale() / 6);
		}

		// 初始化定位
		RMlbsUtils.getInstance().initLocate(getApplicationContext(), this);

		// Same preference key as marketID; maketID feeds the request parameters, marketID the
		// prize records.
		maketID = SharePrefUtil.getString(this, "MARKETSID", "");

		// Stays visible until the promotion answer or a map download event hides it.
		mLoadingView.setVisibility(View.VISIBLE);
		// 获取豆豆，联网失败时读取数据库
		initPubBeansToUser();

		// Registers the app with the WeChat API; the resulting api object is used later by the
		// share dialog's moments button.
		initWeChat();
	}

	/**
	 * 生成二维码
	 *
	 * @param map ObjectId+ SNumber 对象Id+读码次数
	 * @return 二维码图片
	 */
	public Bitmap createQR(Map<String, String> map) {
		// Delegates entirely to QRutils; the map keys must be whatever that helper expects.
		return QRutils.createImage(map);
	}

	/**
	 * 初始化图层
	 */
	private void initLayers() {
		// 初始化各层
		mMapView.setMainLayer(new MapLayer(mMapView));
		// Each layer is bound to mMapView at construction and only drawn once added with
		// addMapLayer below.
		mTapPOILayer = new TapPOILayer(mMapView);
		mRouteLayer = new RouteLayer(mMapView);
		mPoiLayer = new POILayer(mMapView);
		mLocationLayer = new LocationLayer(mMapView);
		mCompassLayer = new CompassLayer(mMapView);
		mCompassLayer.setX((int) getResources().getDimension(
				R.dimen.fragment_rtmap_compass_x));
		mCompassLayer.setY((int) getResources().getDimension(
				R.dimen.fragment_rtmap_compass_y));

		mMapView.addMapLayer(mPoiLayer);
		mMapView.addMapLayer(mTapPOILayer);
		mMapView.addMapLayer(mRouteLayer);
		mMapView.addMapLayer(mLocationLayer);

		// 添加Bean地图
		mBeanMapLayer = new BeanMapLayer(mMapView);
		// The bean layer is added after the others and given this activity as its eaten callback,
		// which is how onBeanEaten gets called.
		mMapView.addMapLayer(mBeanMapLayer);
		mBeanMapLayer.setmOnBeanEaten(this);

		mOnMapModeChangedListener = new MapView.OnMapModeChangedListener() {

			// Any user move or rotate of the map turns follow mode off once a location exists; the
			// locate button turns it back on.
			@Override
			public void onMapModeChanged() {
				// 检测到用户移动或旋转，取消追踪模式
				if (mCurrentLocation != null)
					setFollowModel(false);
			}
		};

		mBeanMapLayer.setRange(3);
		// 各层设置完成之后，刷新视图
		mMapView.refreshMap();
	}

	@Override
	protected void onResume() {
		// Sensor and locating start here and stop in onPause, so they run only while the activity
		// is in front.
		super.onResume();
		// 开始方向传感器
		mMapView.StartSensor();

		// 开始定位
		RMlbsUtils.getInstance().startLocate();

	}

	@Override
	public void onPause() {
		// Guests keep their score only in preferences; members have it uploaded. MEMBERID is set
		// in initData and refreshed after login in onActivityResult.
		if (TextUtils.isEmpty(MEMBERID)) {
			SharePrefUtil.saveInt(this, "MEMBERSCORE", score);
		} else {
			// 停止后积分上传
			putSocore();
		}
		
		// The score is saved or sent before super.onPause, so it is handled even if the activity
		// does not come back.
		super.onPause();
		// 移除方向传感器
		mMapView.removeSensor();
		// 停止定位
		RMlbsUtils.getInstance().stopLocate();
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer stops onFinish from dismissing the dialog after the activity is
		// gone.
		if (null != time) {
			time.cancel();
		}
		if (null != soundPlayer) {
			soundPlayer.stop();
			soundPlayer.release();
		}
		// Pairs with ShareSDK.initSDK in initData.
		ShareSDK.stopSDK(this);
		// 清除豆豆图层，重要
		mBeanMapLayer.clearLayer();
		// 清除地图上的所有图层，重要
		mMapView.clearMapLayer();
		// 结束定位
		RMlbsUtils.getInstance().distroyLocate(this);

		if (mRTmapLocateReceiver != null)
			unregisterReceiver(mRTmapLocateReceiver);

		super.onDestroy();
	}

	@Override
	protected void initData() {
		// 初始化
		ShareSDK.initSDK(this);

		// ------------------------------------------------------------------
		// 电源锁
		PowerManager pm = (PowerManager) GameActivity.this
				.getSystemService(Context.POWER_SERVICE);
		// Acquiring a screen-bright lock and releasing it at once only wakes the screen at this
		// moment; keeping it on afterwards is done by the window flag in setLayoutContentView.
		PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
		// 点亮屏幕
		mWakeLock.acquire();
		mWakeLock.release();

		// -----------------------------------积分-------------------------------------
		MEMBERID = SharePrefUtil.getString(this, "MEMBERID", "");
		// Members take their score from the server; guests take it from preferences and it is
		// shown right away.
		if (!TextUtils.isEmpty(MEMBERID)) {
			initIntegerSoure();
		} else {
			score = SharePrefUtil.getInt(this, "MEMBERSCORE", 0);
			tv_game_score.setText(score + "");
		}

		// 当前游戏活动
		getPromotion();

	}

	// 获取积分
	private void initIntegerSoure() {
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/marketByMemScore");
		Map<String, Object> params = new HashMap<String, Object>();
		// Sign is computed only from paramsMap, which carries the same values as params but all as
		// strings, so any value changed in one map must change in the other. Every request in this
		// class follows this pattern.
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Falls back to "-1" when no market is stored, unlike the empty default used elsewhere.
		String MARKETID = SharePrefUtil.getString(this, "MARKETSID", "-1");
		paramsMap.put("marketSid", MARKETID);
		paramsMap.put("memberId", MEMBERID);
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("marketSid", MARKETID);
		params.put("memberId", MEMBERID);
		net.addParams(params);
		net.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				JSONObject jb = response.jSON();
				try {
					// Only a rstcode of "200" updates score; any other code leaves the current
					// value and label untouched.
					if (jb.getString("rstcode").equals("200")) {
						String integral = jb.getString("obj");
						if (null != integral) {
							score = Integer.parseInt(integral);
						}
						tv_game_score.setText(score + "");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
		});
	}

	/**
	 * 获得当前游戏活动
	 */
	private void getPromotion() {
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/promotionList");

		maketID = SharePrefUtil.getString(this, "MARKETSID", "");
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The market id comes from MainActivity.MARKETSID; Status is the string "2" in the signing
		// map and the int 2 in the request, which both render as 2.
		paramsMap.put("MarketId", MainActivity.MARKETSID);
		paramsMap.put("Status", "2");
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("MarketId", MainActivity.MARKETSID);
		params.put("Status", 2);
		net.addParams(params);
		net.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				JSONObject jSON = response.jSON();
				// The spinner is hidden on any answer, whatever its code.
				mLoadingView.setVisibility(View.GONE);
				try {
					if (jSON.getString("rstcode").equals("200")) {
						JSONArray jsonArr = jSON.getJSONArray("obj");

						List<Promotion> promotions = JSON.parseArray(
								jsonArr.toString(), Promotion.class);
						// pid is taken from the first promotion only, e.g. obj
						// [{"id":"7"},{"id":"9"}] gives "7"; an empty array makes getJSONObject(0)
						// throw JSONException and pid keeps its previous value.
						pid = jsonArr.getJSONObject(0).getString("id");
						LogTools.warnLog("当前活动" + pid);
						// Passes false so a guest is not sent to login here; the push is then
						// requested with an empty member id.
						push_prizeto_user(false);
					}
					mLoadingView.setVisibility(View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
					mLoadingView.setVisibility(View.GONE);
				}

			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
			}

		});
	}

	/**
	 * 兑换完奖品，更新奖品状态
	 */
	private void updatePrizeStatus(Prizes prizes) {
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/updatePrizeStatus");

		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Member, promotion, prize type and prize id together identify the prize whose status is
		// changed.
		paramsMap.put("memberId", String.valueOf(prizes.getMemberid()));
		paramsMap.put("promotionSid", pid);
		paramsMap.put("prizeType", String.valueOf(prizes.getType()));
		paramsMap.put("prizeSid", String.valueOf(prizes.getPid()));
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("memberId", prizes.getMemberid());
		params.put("prizeType", prizes.getType());
		params.put("prizeSid", prizes.getPid());
		params.put("promotionSid", pid);
		net.addParams(params);
		net.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				JSONObject object = response.jSON();
				try {
					JSONObject jsonObj = object.getJSONObject("obj");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				LogTools.warnLog(response.plain());
			}
		});
	}

	/**
	 * Cleared after every prize-push answer.
	 */
	private boolean isGetPrize = false;

	/**
	 * 由推广好推送奖品到用户
	 */
	private void push_prizeto_user(final boolean isShowLogin) {
		String memberId = SharePrefUtil.getString(this, "MEMBERID", "");
		// Login opens only when there is no member id, no earlier prompt, and the caller asked for
		// it; in every other case the push request is sent, even with an empty member id.
		if (memberId.equals("") && loginPromptCount == 0 && isShowLogin) {
			loginPromptCount++;
			Intent resuIntent = new Intent(GameActivity.this, LoginActivity.class);
			resuIntent.putExtra("GAME", 500);
			// Request code 500 is handled in onActivityResult, which calls this method again with
			// true; loginPromptCount is then 1, so that call goes to the server instead of
			// reopening login.
			startActivityForResult(resuIntent, 500);
		} else {
			DhNet net = new DhNet();
			net.setUrl(ConstantValue.SERVER_MALL + "/pushPrizeToUser");

			Map<String, Object> params = new HashMap<String, Object>();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("memberId", memberId);
			paramsMap.put("promotionId", pid);
			params.put("Sign", Utils.getSign(paramsMap));
			params.put("memberId", memberId);
			params.put("promotionId", pid);
			net.addParams(params);
			net.doGet(new NetTask(this) {

				@Override
				public void doInUI(Response response, Integer transfer) {
					JSONObject jSON = response.jSON();
					try {
						// The prizes field is replaced by the server's list and the whole list is
						// cached, so onBeanEaten can hand them out later even after restarts of
						// the activity.
						prizes = JSON.parseArray(jSON.getJSONArray("obj")
								.toString(), BeanPrize.class);
						beanprizeEngine.saveListPrizes(prizes);
						LogTools.warnLog("缓存了奖品~");
						// Counts how many prizes the first pass placed on floor F1.
						int savePrizeNum=0;
						// 先把奖品分配到F1层的奖品豆
						for (int i = 0; i < prizes.size(); i++) {
							BeanPrize bp = prizes.get(i);
							for(int k=0;k<mBeansInDB.size();k++){
								GameBean gbDb = mBeansInDB.get(k);
								if((gbDb.getState() == 0)&&(gbDb.getType() == 1)&&(gbDb.getPrizeSid()==0)&&(gbDb.getFloor().equals(("F1")))){
									gbDb.setPrizeSid(bp.getPrizeSid());
									gbDb.setPrizeName(bp.getPrizeName());
									gbDb.setPrizeType(bp.getPrizeType());
									LogTools.warnLog(bp.getPrizeName() + "奖品 ");
									GameBeanEngineImpl gameBeanImpl = new GameBeanEngineImpl();
									Log.e("update",
											"update" + gbDb.getPrizeName() + bp.getPrizeName());
									gameBeanImpl.updateGameBean(gbDb);
									savePrizeNum++;
									break;
								}
							}
						}
						
						// 剩余奖品按顺序分配到其他奖品豆
						int j = 0;
						// Second pass starts at index savePrizeNum, assuming the first pass filled
						// a leading run of prizes. j is shared across prizes and the manual j++
						// before break skips the bean just filled, so each prize resumes the scan
						// after it; F1 beans filled earlier are skipped because their prizeSid is
						// no longer 0.
						for (int i = savePrizeNum; i < prizes.size(); i++) {
							BeanPrize bp = prizes.get(i);
							for(;j<mBeansInDB.size();j++){
								GameBean gbDb = mBeansInDB.get(j);
								if((gbDb.getState() == 0)&&(gbDb.getType() == 1)&&(gbDb.getPrizeSid()==0)){
									gbDb.setPrizeSid(bp.getPrizeSid());
									gbDb.setPrizeName(bp.getPrizeName());
									gbDb.setPrizeType(bp.getPrizeType());
									LogTools.warnLog(bp.getPrizeName() + "奖品 ");
									GameBeanEngineImpl gameBeanImpl = new GameBeanEngineImpl();
									Log.e("update",
											"update" + gbDb.getPrizeName() + bp.getPrizeName());
									gameBeanImpl.updateGameBean(gbDb);
									j++;
									break;
								}else{
									Log.e("update", "update err"+gbDb.getPrizeName());
								}
							}
						}

					} catch (JSONException e) {
						Log.e("update", "exceprion");
						e.printStackTrace();
					}
					Log.e("奖品", response.plain() + " ");
					LogTools.warnLog(response.plain());
					isGetPrize = false;
				}
			});
		}

	}

	/**
	 * 通过推广活动获得大奖
	 */
	private void getBigPrize() {
		String memberId = SharePrefUtil.getString(this, "MEMBERID", "");
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/getBigPrizeByPromitionId");

		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("memberId", memberId);
		paramsMap.put("promotionId", pid);
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("memberId", memberId);
		params.put("promotionId", pid);
		net.addParams(params);
		net.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				JSONObject jSON = response.jSON();
				try {
					JSONObject jsonObj = jSON.getJSONObject("obj");

					// A present obj becomes a saved prize and a dialog; a missing obj makes
					// getJSONObject throw, which the catch turns into the no-prize dialog.
					if (jsonObj != null) {
						BigPrize bigPrize = JSON.parseObject(jsonObj.toString(),
								BigPrize.class);
						if (bigPrize != null) {
							final Prizes prize = new Prizes();
							prize.setMemberid(bigPrize.getMemberSid());
							prize.setType(bigPrize.getPrizeType());
							prize.setName(bigPrize.getPrizeName());
							prize.setPid(bigPrize.getPrizeSid());
							prizeEngine.savePrize(prize);
							// The prize is saved first so the chest lists it even if the dialog is
							// dismissed at once.
							showPrizeDialog(bigPrize.getPrizeName(), bigPrize.getPrizeSid(), 1);
						}
					} else if (jSON.getJSONObject("obj").equals("")) {
						showPrizeDialog("很遗憾，未中奖", 0, 0) ;
					}
				} catch (JSONException e) {
					showPrizeDialog("很遗憾，未中奖", 0, 0) ;
					e.printStackTrace();
				}
				LogTools.warnLog(response.plain());
			}

			@Override
			public void onErray(Response response) {
				showPrizeDialog("很遗憾，未中奖", 0, 0) ;
				super.onErray(response);
			}
		});
	}

	/**
	 * 会员积分接口
	 */
	private void putSocore() {
		String memberId = SharePrefUtil.getString(this, "MEMBERID", "");
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/addMemberScore");

		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("memberId", memberId);
		paramsMap.put("promotionSid", pid);
		// The running total is sent, not the points just earned, e.g. after beans worth 10 and 20
		// it sends 30; repeated calls therefore resend the same total.
		paramsMap.put("score", score + "");
		paramsMap.put("marketSid", maketID);
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("memberId", memberId);
		params.put("promotionSid", pid);
		params.put("score", score);
		params.put("marketSid", maketID);
		net.addParams(params);
		net.doGet(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				JSONObject object = response.jSON();
				try {
					JSONObject jsonObj = object.getJSONObject("obj");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LogTools.warnLog(response.plain() + "游戏积分");
			}

			@Override
			public void doInBackground(Response response) {
				response.jSON();
			}
		});
	}

	/**
	 * @Description: 初始化豆豆
	 */
	private void getPrizeByMemberId() {
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/getBeansByBuildId");

		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("memberId", "23");
		paramsMap.put("promotionId", "23");
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("memberId", "23");
		params.put("promotionId", "23");
		net.addParams(params);
		net.doGet(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				JSONObject jSON = response.jSON();
				try {
					if (jSON.getString("rstcode").equals("200")) {
						JSONArray jsonArray = jSON.getJSONArray("obj");

						List<GameBean> gameBean = JSON.parseArray(
								jsonArray.toString(), GameBean.class);

						GameBeanEngineImpl gameBeanImpl = new GameBeanEngineImpl();
						List<GameBean> dbBeans = gameBeanImpl.getGameBeanAll();
						if (gameBean.size() != 0) {
							// Stored beans are replaced only when the server returned some and the
							// store is empty or its first bean's timestamp differs; otherwise
							// stored eaten states are kept.
							if (dbBeans == null
									|| (dbBeans != null && dbBeans.size() == 0)
									|| !dbBeans.get(0).getTimeStamp()
											.equals(gameBean.get(0)
													.getTimeStamp())) {
								gameBeanImpl.delGameBeanAll();
								gameBeanImpl.saveGameBeanByList(gameBean );
							}
						}
					}
					showDbBeansOnMap();
				} catch (JSONException e) {
					e.printStackTrace();
					showDbBeansOnMap();
				}
			}
			@Override
			public void onErray(Response response) {
				super.onErray(response);
				showDbBeansOnMap();
			}
		});
	}

	/**
	 * @Description: 初始化豆豆
	 */
	private void initPubBeansToUser() {
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/getBeansByBuildId");

		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("buildingId", SharePrefUtil.getString(this, "MARKET_BUILD_ID", ""));
		// promotionId is always "0" here; the bean list depends only on the building.
		paramsMap.put("promotionId", "0");
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("buildingId", SharePrefUtil.getString(this, "MARKET_BUILD_ID", ""));
		params.put("promotionId", "0");
		net.addParams(params);
		net.doGet(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain() + "豆豆路线****");
				JSONObject jSON = response.jSON();
				try {
					if (jSON.getString("rstcode").equals("200")) {
						JSONArray jsonArray = jSON.getJSONArray("obj");
						List<GameBean> gameBean = JSON.parseArray(
								jsonArray.toString(), GameBean.class);
						GameBeanEngineImpl gameBeanImpl = new GameBeanEngineImpl();
						List<GameBean> dbBeans = gameBeanImpl.getGameBeanAll();
						if (gameBean.size() != 0) {
							// Stored beans are replaced when the store is empty, the first
							// timestamps differ, or the stored beans belong to another building;
							// otherwise the stored copy and its eaten states are kept.
							if (dbBeans == null
									|| (dbBeans != null && dbBeans.size() == 0)
									|| !dbBeans.get(0).getTimeStamp()
											.equals(gameBean.get(0)
													.getTimeStamp())
									|| !dbBeans.get(0).buildingId
											.equals(buildString)) {
								gameBeanImpl.delGameBeanAll();
								gameBeanImpl.saveGameBeanByList(gameBean );
							}
							// Beans are shown before prizes are pushed because showDbBeansOnMap
							// fills mBeansInDB, which the push's answer writes prizes onto. An
							// empty server list skips both steps.
							showDbBeansOnMap();
							push_prizeto_user(false);
						}

					} else {
						// Any other code falls back to whatever beans are stored.
						showDbBeansOnMap();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showDbBeansOnMap();
				}
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				showDbBeansOnMap();
			}
		});
	}

	// 在地图上显示豆子
	private void showDbBeansOnMap() {
		GameBeanEngineImpl gameBeanImpl = new GameBeanEngineImpl();
		List<GameBean> dbBeans = gameBeanImpl.getGameBeanAll();
		if (dbBeans == null
				|| (dbBeans != null && dbBeans.size() == 0) 
				) {
			PromptManager.showToast(getApplicationContext(), "您还没有联网获取豆豆哦");
			return;
		}
		String locateStamp = Utils.getLocalTimeStamp();
		// Stored beans count only if the first one's timestamp equals Utils.getLocalTimeStamp();
		// otherwise the whole table is deleted and nothing is drawn.
		if (!locateStamp.equals(dbBeans.get(0).getTimeStamp() + "")
			) {
			gameBeanImpl.delGameBeanAll();
			PromptManager.showToast(getApplicationContext(), "您还没有联网获取豆豆哦");
			return;
		}
		// The cast holds only if the engine returns an ArrayList; any other List type throws
		// ClassCastException here.
		mBeansInDB = (ArrayList<GameBean>) dbBeans;
		mBeansInMap.clear();
		// index grows only for uneaten beans, so stored states [0,1,0] give map ids 0 and 1;
		// onBeanEaten therefore matches by floor and coordinates, not by index.
		int index = 0;
		for (GameBean gb : dbBeans) {
			if (gb.getState() == 0) {
				Bean b = new Bean(index++, mMapView.getBuildId(),
						gb.getFloor(), gb.getBeanX(), gb.getBeanY(),
						gb.getType() == 1);
				mBeansInMap.add(b);
			}
		}
		mBeanMapLayer.setBeanLists(mBeansInMap);
		mMapView.refreshMap();
	}

	/**
	 * 积分排行
	 */
	private List<Rank> list_rank;

	private void TopMarketScore() {
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/TopMarketScore");

		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("MarketId", maketID);
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("MarketId", maketID);
		net.addParams(params);
		net.useCache(CachePolicy.POLICY_CACHE_AndRefresh);
		net.doGet(new NetTask(this) {
			// The adapter lives in this NetTask, so each call builds a new adapter on its first
			// non-empty answer and later answers to the same task only replace its list.
			private GameRankAdapter rankAdapter;

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain() + "游戏积分排行" + "####");
				JSONObject jSON = response.jSON();
				try {
					if (jSON.getString("rstcode").equals("200")) {
						Gson gson = new Gson();
						JSONArray jsonArray = jSON.getJSONArray("obj");

						list_rank = gson.fromJson(jsonArray.toString(),
								new TypeToken<List<Rank>>() {
								}.getType());

						// An empty or null list leaves the rank view unchanged.
						if (list_rank != null && list_rank.size() > 0) {
							if (rankAdapter == null) {
								rankAdapter = new GameRankAdapter(
										GameActivity.this, list_rank);
								rankList.setAdapter(rankAdapter);
							}
							rankAdapter.setList_rank(list_rank);
						}
					} else {
						PromptManager.showToast(GameActivity.this, "网络请求错误！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 消息
	 */
	private void initMessage() {
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/getUserToMarketMessage");

		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("MemberId", MEMBERID);
		paramsMap.put("MarketId", maketID);
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("MarketId", maketID);
		params.put("MemberId", MEMBERID);
		net.addParams(params);
		net.useCache(CachePolicy.POLICY_CACHE_AndRefresh);
		net.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain());
				JSONObject jSON = response.jSON();
				try {
					if (jSON.getString("rstcode").equals("200")) {
						JSONArray jsonMessage = jSON.getJSONArray("obj");
						Gson gson = new Gson();
						List<Umessage> mList = gson.fromJson(
								jsonMessage.toString(),
								new TypeToken<List<Umessage>>() {
								}.getType());
						// A new adapter is set on every successful answer; messageList must
						// already point at the open dialog's list.
						messageList.setAdapter(new GameMessageAdapter(
								GameActivity.this, mList));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	// 消息 ，兑换

	private void initDataSoure() {
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/getMemberShopTicPro");
		String memberID = SharePrefUtil.getString(this, "MEMBERID", "");

		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("MemberSid", memberID);
		paramsMap.put("MarketId", maketID);
		paramsMap.put("score", score + "");
		paramsMap.put("promotionSid", pid);
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("MarketId", maketID);
		params.put("MemberSid", memberID);
		params.put("score", score + "");
		params.put("promotionSid", pid);
		net.addParams(params);
		net.useCache(CachePolicy.POLICY_CACHE_AndRefresh);
		net.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {

				LogTools.warnLog(response.plain());
				JSONObject object = response.jSON();

				try {
					if (object.getString("rstcode").equals("200")) {

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@ViewInject(R.id.img_chest)
	private ImageView chest;
	@ViewInject(R.id.img_message)
	private ImageView message;

	@ViewInject(R.id.img_share)
	private ImageView share;
	@ViewInject(R.id.img_rank)
	private ImageView rank;
	@ViewInject(R.id.img_about)
	private ImageView about;
	private ListView messageList;
	private View aboutView;
	/**
	 * Shared by every popup; each setContentView replaces whatever was shown before, and
	 * TimeCount.onFinish dismisses whatever it holds.
	 */
	private Dialog chestDialog;

	@Override
	protected void setListener() {
		// The locate button is wired separately in initView because it is not an injected view.
		img_back.setOnClickListener(this);
		chest.setOnClickListener(this);
		share.setOnClickListener(this);
		message.setOnClickListener(this);
		rank.setOnClickListener(this);
		about.setOnClickListener(this);
	}

	private View messageView;
	private View rankView;
	private ListView list_prize;
	private View shareView;
	/**
	 * Rebuilt each time the chest opens, so it always shows the stored prizes as of that moment.
	 */
	private GameChestAdapter prizeAdapter;
	private List<Prizes> listPrizes;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.locate:
			// Needs a fix; it turns follow mode on and recentres the map at once instead of
			// waiting for the next update.
			if (mCurrentLocation != null) {
				setFollowModel(true);
				mMapView.setMyCurrentLocation(mCurrentLocation, mIsTrackMode, 2);
			}
			break;
		case R.id.img_back:
			finish();
			break;
		// 关于
		case R.id.img_about:
			// A fresh view is inflated on each tap and installed in the shared dialog.
			aboutView = View.inflate(GameActivity.this,
					R.layout.dialog_game_about, null);
			ImageView img_about_close = (ImageView) aboutView
					.findViewById(R.id.img_about_close);
			img_about_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					chestDialog.dismiss();
				}
			});
			chestDialog.setContentView(aboutView);
			chestDialog.show();
			break;

		// 兑换宝箱
		case R.id.img_chest:
			// Inflated anew each time so the score label and prize list reflect the current state.
			dialogView = View.inflate(this, R.layout.diaog_game_chest, null);
			list_prize = (ListView) dialogView.findViewById(R.id.list_prize);
			ImageView img_game_close = (ImageView) dialogView
					.findViewById(R.id.img_game_close);
			tv_game_score2 = (TextView) dialogView
					.findViewById(R.id.tv_game_score);
			tv_game_score2.setText(score + "");
			final ImageView img_back = (ImageView) dialogView
					.findViewById(R.id.img_game_back);
			// Returns from the second chest panel to the first and hides itself.
			img_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					LinearLayout chest_view_one = (LinearLayout) dialogView
							.findViewById(R.id.chest_view_one);
					LinearLayout chest_view_two = (LinearLayout) dialogView
							.findViewById(R.id.chese_view_two);

					chest_view_two.setVisibility(View.GONE);
					chest_view_one.setVisibility(View.VISIBLE);
					img_back.setVisibility(View.GONE);
				}
			});

			// The score is uploaded before the chest is shown.
			putSocore();
			// 从数据库读取
			List<Prizes> listPrizes = prizeEngine.listPrizes();
			// null means no prize has ever been stored, so an empty list is used and the adapter
			// always gets a non-null list.
			if (listPrizes == null) {
				// 还没存过奖品（表尚未建立）
				listPrizes = new ArrayList<Prizes>();
			}
			// 奖品列表
			prizeAdapter = new GameChestAdapter(this, listPrizes, dialogView);
			list_prize.setAdapter(prizeAdapter);
			// The adapter receives the current promotion id.
			prizeAdapter.setPid(pid);
			img_game_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					chestDialog.dismiss();
				}
			});
			chestDialog.setContentView(dialogView);
			chestDialog.show();
			break;

		// 消息
		case R.id.img_message:

			messageView = View.inflate(GameActivity.this,
					R.layout.dialog_game_message, null);
			ImageView img_message_close = (ImageView) messageView
					.findViewById(R.id.img_message_close);
			img_message_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					chestDialog.dismiss();
				}
			});
			messageList = (ListView) messageView
					.findViewById(R.id.list_message);
			// Called after messageList is assigned, because its callback sets the adapter on that
			// list.
			initMessage();
			chestDialog.setContentView(messageView);
			chestDialog.show();
			break;
		// 排行
		case R.id.img_rank:
			rankView = View.inflate(GameActivity.this,
					R.layout.dialog_game_rank, null);
			ImageView img_rank_close = (ImageView) rankView
					.findViewById(R.id.img_rank_close);
			img_rank_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					chestDialog.dismiss();
				}
			});
			rankList = (ListView) rankView.findViewById(R.id.list_rank);
			// Called after rankList is assigned, for the same reason.
			TopMarketScore();
			chestDialog.setContentView(rankView);
			chestDialog.show();

			break;
		// 分享
		case R.id.img_share:
			shareView = View.inflate(GameActivity.this,
					R.layout.dialog_game_share, null);
			ImageView img_share_colse = (ImageView) shareView
					.findViewById(R.id.img_share_colse);
			ImageView img_friend_circle = (ImageView) shareView
					.findViewById(R.id.img_friend_circle);
			img_share_colse.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					chestDialog.dismiss();
				}
			});

			ImageView img_blog = (ImageView) shareView
					.findViewById(R.id.img_micro_blog);
			img_blog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Opens the Weibo share and closes the share dialog.
					showShare();
					chestDialog.dismiss();
				}
			});

			// 微信点击事件
			img_friend_circle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Uses the api registered in initWeChat.
					ShareToWechat.getInstance().shareLocalPicToFriends(api,
							null, true, GameActivity.this);
				}
			});
			chestDialog.setContentView(shareView);
			chestDialog.show();

			break;

		default:
			break;
		}

	}

	@Override
	public void onBeanEaten(Bean bean) {
		GameBean dbB = null;
		int i = 0;
		for (i = 0; i < mBeansInDB.size(); i++) {
			dbB = mBeansInDB.get(i);
			// The map y is compared with the absolute value of the stored beanY, so a stored -12
			// matches a map y of 12; only uneaten stored beans can match, and the first match is
			// marked eaten.
			if (bean.getFloorId().equals(dbB.getFloor())
					&& bean.getX() == dbB.beanX
					&& bean.getY() == Math.abs(dbB.beanY)
					&& dbB.getState() == 0) {
				dbB.setState(1);
				break;
			}
		}
		// i below the size is what shows a match was found; dbB alone is non-null whenever the
		// list has items.
		if (dbB != null && i < mBeansInDB.size()) {
			GameBeanEngineImpl gameBeanImpl = new GameBeanEngineImpl();
			gameBeanImpl.updateGameBean(dbB);
			// The previous player is released before a new one is created, so only one sound is
			// held at a time.
			if (soundPlayer != null)
				soundPlayer.release();
			if (dbB.getType() == 1) {
				soundPlayer = MediaPlayer.create(this, R.raw.getprize);
				soundPlayer.start();
				currentEatBean = dbB;
				// The autoLogin preference is used as the logged-in test.
				if (SharePrefUtil.getBoolean(this, "autoLogin", false)) {
					boolean prizeAlreadyDown = false;
					// Any bean carrying a prize means a prize push has already been applied to the
					// stored beans.
					for (GameBean b : mBeansInDB) {
						if (b.getPrizeSid() != 0) {
							prizeAlreadyDown = true;
							break;
						}
					}
					score += dbB.getBeanScore();
					tv_game_score.setText(score + "");
					SharePrefUtil.saveInt(GameActivity.this, "MEMBERSCORE", score);
					// With no prize placed yet, the player sees a no-prize message, a push is
					// requested with login allowed, and the method returns without uploading the
					// score.
					if (!prizeAlreadyDown) {
						showPrizeDialog("很遗憾，没有奖品！", 0, 0);
						push_prizeto_user(true);
						return;
					} else {
						LogTools.warnLog("有奖品~");
						// 弹窗显示奖品
						List<BeanPrize> prizes = beanprizeEngine
								.listPrizes();
						// Hands out the first cached prize, not necessarily the one written on
						// this bean; it is saved for the chest, shown, then removed from the cache
						// so the next prize bean gets the next one. marketID and MEMBERID must
						// both be numeric here.
						if (prizes != null && prizes.size() > 0) {
							BeanPrize prizeB = prizes.get(0);
							Prizes prize = new Prizes();
							prize.setMarketid(Integer
									.parseInt(marketID));
							prize.setMemberid(Integer
									.parseInt(MEMBERID));
							prize.setName(prizeB.getPrizeName());
							prize.setPid(prizeB.getPrizeSid());
							prize.setType(prizeB.getPrizeType());
							
							prizeEngine.savePrize(prize);

							showPrizeDialog(prizeB.getPrizeName(),
									prizeB.getPrizeSid(), prizeB.getPrizeType());
							beanprizeEngine.deleteBeanPrize(prizeB);
						}
					}
					if (bean.isBig()) {
						// A big bean without an assigned prize asks the server for a big prize,
						// which shows its own dialog.
						if (dbB.getPrizeSid() == 0) {
							getBigPrize();
						}
					}
				} else {
					// Only the first prize bean eaten while logged out remembers the bean and
					// opens login; later ones add no points and fall through to the score upload.
					if (isLogin == 0) {
						isLogin++;
						prizedbB = dbB;
						Intent intent = new Intent(GameActivity.this,
								LoginActivity.class);
						intent.putExtra("GAME", 500);
						startActivityForResult(intent, 500);
						return;
					}
				}

			} else {
				// A plain bean adds its points, stores the new total locally and plays the bean
				// sound.
				soundPlayer = MediaPlayer.create(this, R.raw.bean);
				score += dbB.getBeanScore();
				SharePrefUtil.saveInt(this, "MEMBERSCORE", score);
				tv_game_score.setText(score + "");
				soundPlayer.start();
			}
			// Uploads after every eat except the branches that return early.
			putSocore();
		}
	}

	/**
	 * activity回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录回调
		switch (requestCode) {
		case 500:
			// 重新获得userId
			MEMBERID = SharePrefUtil.getString(this, "MEMBERID", "");
			// 重新推送奖品
			push_prizeto_user(true);
			// 显示提示框
			if (null != prizedbB && prizedbB.getPrizeSid() != 0) {
				// Only result code 500 saves the prize and clears every cached entry with the same
				// prize id; the prize dialog is shown either way.
				if (resultCode == 500) {
					Prizes prize = new Prizes();
					prize.setMarketid(Integer.parseInt(marketID));
					prize.setMemberid(Integer.parseInt(MEMBERID));
					prize.setName(prizedbB.getPrizeName());
					prize.setPid(prizedbB.getPrizeSid());
					prize.setType(prizedbB.getPrizeType());
					prizeEngine.savePrize(prize);
					// 发出的奖品从缓存中删除，下一个奖品豆给下一个奖品
					List<BeanPrize> cached = beanprizeEngine.listPrizes();
					for (int i = 0; cached != null && i < cached.size(); i++) {
						if (cached.get(i).getPrizeSid() == prizedbB.getPrizeSid()) {
							beanprizeEngine.deleteBeanPrize(cached.get(i));
						}
					}
				}
				showPrizeDialog(prizedbB.getPrizeName(), prizedbB.getPrizeSid(), prizedbB.getType());
			} else {
				showPrizeDialog("很遗憾，没有奖品！", 0, 0);
			}
			break;
		default:
			break;
		}
	}

	// ----------------------------------------------------------------------倒计时
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			// CountDownTimer calls onTick every interval and onFinish once the total has elapsed.
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时结束

			// Dismisses whatever the shared dialog shows when time runs out.
			if (chestDialog != null) {
				chestDialog.dismiss();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_second.setClickable(false);
			// Integer division truncates, e.g. 29500 ms left shows 29.
			tv_second.setText((millisUntilFinished / 1000) + "秒");

		}
	}

	// 记录当前吃到的豆
	private GameBean currentEatBean;
	private GameBean prizedbB;
	private List<BeanPrize> prizes;

	/**
	 * 以Dialog方式显示奖品
	 *
	 * @param alertString 奖品名称或提示文字
	 */
	private void showPrizeDialog(String alertString, final int prizeId,
			final int prizeType) {
		View alterView = View.inflate(
				MainApplication.getInstance(),
				R.layout.dialog_game_box, null);
		tv_second = (TextView) alterView.findViewById(R.id.second);
		final TextView tv_prize_text = (TextView) alterView
				.findViewById(R.id.tv_prize_text);
		TextView tv_put_box = (TextView) alterView
				.findViewById(R.id.tv_put_box);
		// A prize id of 0 means nothing was won, so the button text is replaced.
		if(prizeId==0){
			tv_put_box.setText("继续加油~");
		}
		tv_prize_text.setText(alertString);
		// -----------------------------------------------------------------刮
		ImageView img_box_scrap = (ImageView) alterView
				.findViewById(R.id.img_box_scrap);
		// 继续游戏
		Button bt_continue_to_game = (Button) alterView
				.findViewById(R.id.bt_continue_to_game);
		ll_box_back_one = (LinearLayout) alterView.findViewById(R.id.box_back_one);
		ll_box_back_two = (LinearLayout) alterView.findViewById(R.id.box_back_two);

		img_box_scrap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ll_box_back_one.setVisibility(View.GONE);
				ll_box_back_two.setVisibility(View.VISIBLE);
			}
		});

		bt_continue_to_game.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Cancelling first stops the timer from dismissing a later dialog.
				time.cancel();
				chestDialog.dismiss();
			}
		});

		// Not cancelable, so only the continue button or the 30 second timer closes it.
		chestDialog.setCancelable(false);
		chestDialog.setContentView(alterView);
		chestDialog.show();
		// 30秒计时
		time = new TimeCount(30000, 1000);
		time.start();
	}

	/**
	 * 分享
	 */
	private void showShare() {
		OnekeyShare oksOnekeyShare = new OnekeyShare();
		// 分享回调
		oksOnekeyShare.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				LogTools.warnLog("分享失败！");
			}

			@Override
			public void onComplete(Platform platform, int i,
					HashMap<String, Object> stringObjectHashMap) {
				LogTools.warnLog("分享成功！");
			}

			@Override
			public void onCancel(Platform platform, int i) {
			}
		});
		oksOnekeyShare.disableSSOWhenAuthorize();
		oksOnekeyShare.setNotification(R.drawable.app_icon, "ffff");
		oksOnekeyShare.setText("我正在星月商城寻找咩星人，快来一起玩吧！");
		// The share is aimed at SinaWeibo.NAME only.
		oksOnekeyShare.setPlatform(SinaWeibo.NAME);
		oksOnekeyShare.setSilent(true);
		oksOnekeyShare.setImagePath("");// 设置分享内容的图片
		oksOnekeyShare
				.setImageUrl("http://f.hiphotos.baidu.com/image/w%3D2048/sign=527f77af184c510faec4e51a5461242d/d1a20cf431adcbefa332d761aeaf2edda3cc9f57.jpg");// 设置分享图片的URL
		System.out.println("===================================");
		// The stored Weibo user id and nickname are read only for console output.
		Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		String openID = weibo.getDb().getUserId();
		String nickname = weibo.getDb().get("nickname");
		System.out.println(openID);
		System.out.println(nickname);
		oksOnekeyShare.setSilent(false);
		oksOnekeyShare
				.setInstallUrl("http://android.myapp.com/myapp/search.htm?kw=%E5%AF%BB%E9%B9%BF");
		// 自定义点击平台程序打开的URL
		oksOnekeyShare.setExecuteUrl("kakaoTalkTest://starActivity");
		oksOnekeyShare.show(this);
	}

	/**
	 * 微信分享
	 */
	private void initWeChat() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID", true);
		// 将应用的appId注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void showShareWinXin() {
		PromptManager.showToast(this, "开始分享");
		OnekeyShare oksOnekeyShare = new OnekeyShare();
		// 分享回调
		oksOnekeyShare.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				PromptManager.showToast(GameActivity.this, "失败");
				LogTools.warnLog("分享失败！");
			}

			@Override
			public void onComplete(Platform platform, int i,
					HashMap<String, Object> stringObjectHashMap) {
				PromptManager.showToast(GameActivity.this, "成功");
				LogTools.warnLog("分享成功！");
			}

			@Override
			public void onCancel(Platform platform, int i) {
				PromptManager.showToast(GameActivity.this, "取消");
			}
		});
	}

	/**
	 * 分享到微信
	 */
	public void shareWeiXin() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(getContext().getString(R.string.wechat_demo_title));
		sp.setText(getContext().getString(R.string.share_content));
		sp.setShareType(1);

		// The platform is looked up by the name "WechatMoments"; the listener is set before share
		// so the result reaches these toasts.
		Platform plat = ShareSDK.getPlatform("WechatMoments");

		plat.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				PromptManager.showToast(GameActivity.this, "失败");
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				PromptManager.showToast(GameActivity.this, "完成");
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				PromptManager.showToast(GameActivity.this, "取消");
			}
		});

		plat.share(sp);

	}

	/**
	 * 分享到微博
	 */
	public void shareWeiBO() {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));

		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://sharesdk.cn");

		// text是分享文本
		oks.setText("我是分想测试");

		// imagePath是图片的本地路径
		oks.setImagePath("/sdcard/test.jpg");

		// url是分享链接
		oks.setUrl("http://sharesdk.cn");

		// comment是我对这条分享的评论
		oks.setComment("我是测试评论文本");

		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));

		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://sharesdk.cn");

		// 设置编辑框的主题样式
		oks.setTheme(OnekeyShareTheme.CLASSIC);

		// Opens the share editor with the values set above.
		oks.show(this);
	}

	
	
	/**
	 * 修改share title type
	 */
	public void initShareInfo() {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, "寻鹿");
		oks.setTitle("寻鹿在分想");
		oks.setTitleUrl("http://baidu.com");

		oks.setText(getResources().getString(R.string.sms_body_tofriend));
		oks.setUrl("http://cmcc.wapgw.cn");
		oks.setComment("分享内容 要说什么？");

		oks.setSite("寻鹿");
		oks.setSiteUrl("http://cmcc.wapgw.cn");

		oks.setLatitude(23.122620f);
		oks.setLongitude(113.372340f);

		// Dialog mode with silent off opens an editing page, whose background is set from the
		// layout below.
		oks.setDialogMode();
		oks.setSilent(false);

		// 设置编辑页面的背景
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.skyblue_editpage, null);
		oks.setEditPageBackground(view);
		oks.setInstallUrl("http://www.mob.com");
		oks.setExecuteUrl("kakaoTalkTest://starActivity");
		
		oks.setInstallUrl("http://www.mob.com");
		//自定义点击平台程序打开的URL
		oks.setExecuteUrl("kakaoTalkTest://starActivity");
		oks.show(this);
	}

	@Override
	public void onEatDialogDismiss(int flag) {
		if (DIALOG_FLAG_CHEST == flag) {
			// Once the popup closes, location updates move the marker again.
			isStopLocate=false;
		}
	}

	@Override
	public void onEatDialogShow(int flag) {
		if (DIALOG_FLAG_CHEST == flag) {
			// While a popup is shown, fixes still update mCurrentLocation but the map is not
			// moved.
			isStopLocate=true;
		}
	}

	public void setFollowModel(boolean isFollow) {
		// The button image shows the mode; the new value takes effect at the next location update
		// or locate tap.
		if (isFollow) {
			mLocateMineBtn.setBackgroundResource(R.drawable.mine_position);
		} else {
			mLocateMineBtn
					.setBackgroundResource(R.drawable.mine_position_normal);
		}
		mIsTrackMode = isFollow;
	}

	@Override
	public void onReceiveLocation(RMLocation rmLocation) {
		// Only fixes without error and in the building on screen are used; a fix on another floor
		// reloads the map for that floor first.
		if(rmLocation.getError() == 0) {			
			String locateFloor = Utils.getFloorById(rmLocation.getFloorID());
			String locateBuildId = rmLocation.getBuildID();
			
			if(locateBuildId.equals(mMapView.getBuildId())){
				if (!locateFloor.equals(mMapView.getFloor()) || !locateBuildId.equals(mMapView.getBuildId())) {
					mMapView.initMapConfig(locateBuildId, locateFloor);
				}
				// Coordinates are divided by 1000 before the Location is built, e.g. 12000 becomes
				// 12.
				float x = rmLocation.getCoordX() / 1000;
				float y = rmLocation.getCoordY() / 1000;
	
				mCurrentLocation = new Location(x, y, locateFloor);
				mCurrentLocation.setBuildId(locateBuildId);
				if(!isStopLocate) {
					// The first accepted fix switches follow mode on.
					if (mIsFirstLocate) {
						mIsFirstLocate = false;
						setFollowModel(true);
					}
					mMapView.setMyCurrentLocation(mCurrentLocation, mIsTrackMode, 2);
				}
			}
		}
	}

	// 地图服务
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 下载进度
				case Constants.UIEVENT_PROGRESS:
				// Progress arrives in arg2; ERROR_FailDownLoad hides the spinner, 100 hides it and
				// redraws the map, other values only print.
				int progress = msg.arg2;
				System.out.println(progress + "");
				if (progress == Constants.ERROR_FailDownLoad) {
					System.out.println("下载失败");
					mLoadingView.setVisibility(View.GONE);
				} else {
					if (progress == 0) {
						System.out.println("下载开始");
					}
					if (progress == 100) {
						mLoadingView.setVisibility(View.GONE);
						mMapView.refreshMap();
					}
				}
				break;
				// 下载停止
				case Constants.UIEVENT_ERROR:
				System.out.println("下载失败");
				mLoadingView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
}
