/*
 * Shows a mall's indoor map above a coupon list, with a game entry that a promotion response can
 * turn on. initView reads the building and floor from shared preferences, sets up the map and its
 * layers, requests promotions and starts indoor locating. initData then registers the broadcast
 * receiver and loads tickets. A later broadcast without a floor-change extra reloads the building,
 * name, floor and market ID and repeats both requests. Location callbacks show the user's position
 * only while it is inside the map's building; onResume and onPause start and stop locating, and
 * onDestroy unregisters the receiver.
 */
package com.jalbemex.frm.tab0;

import com.jalbemex.frm.ConstantValue;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbemex.common.model.RMLocation;
import com.jalbemex.frm.MainActivity;
import com.jalbemex.frm.R;
import com.jalbemex.frm.appliction.MainApplication;
import com.jalbemex.frm.base.BaseFragment;
import com.jalbemex.frm.bean.Floor;
import com.jalbemex.frm.bean.Products;
import com.jalbemex.frm.bean.Ticket;
import com.jalbemex.frm.bean.Tickets;
import com.jalbemex.frm.game.GameActivity;
import com.jalbemex.frm.game.GameStartActivity;
import com.jalbemex.frm.map.CompassLayer;
import com.jalbemex.frm.map.LocationLayer;
import com.jalbemex.frm.map.MapLayer;
import com.jalbemex.frm.map.MapView;
import com.jalbemex.frm.map.POILayer;
import com.jalbemex.frm.map.RouteLayer;
import com.jalbemex.frm.map.TapPOILayer;
import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.utils.Constants;
import com.jalbemex.frm.receiver.RTmapLocateReceiver;
import com.jalbemex.frm.slidefragment.LeftFragment;
import com.jalbemex.frm.tab0.adapter.TicketAdapter;
import com.jalbemex.frm.utils.DateTools;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PointUtils;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.RMlbsUtils;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;
import com.jalbemex.frm.view.xlistView.XListView;
import com.jalbemex.location.utils.RMLocationListener;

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

public class BenefitFragment extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener ,RMLocationListener{
	private RelativeLayout relist_group;
	private ImageView leftdrawer, rightdrawer,game_entry;
	private TextView title;
	private TextView tv_bennefitip;
	private RelativeLayout mGoToGameLayout,backlay;
	private MediaPlayer mp;

	private Handler handler;

	private ProgressBar mLoadingView;
	private RelativeLayout marketLay;
	private XListView couponListview;
	private List<Products> products;
	private List<Ticket> tList;
	/**
	 * Static, so every instance shares it; the coupon-list click handler sets it to the tapped
	 * ticket's sid before opening CouponActivity.
	 */
	public static int tickeID = 0;
	/**
	 * Replaced on each successful ticket response and read by the item click listener, which
	 * shifts the list position by one.
	 */
	private List<Tickets>tickets;
	public int ProID;
	private String marketID;
	/**
	 * Becomes true when the promotion response's first entry has a non-empty id and is never set
	 * back to false here; onReceiveLocation uses it to decide whether to show game_entry.
	 */
	private boolean isGAME;
	
	//获取建筑物Id
	private String buildId = "";
	private String buildName;
	//地图控件
	private MapView mMapView;
	//显示poi层
	private POILayer mPoiLayer;
	//自定义位置层
	private LocationLayer mLocationLayer;
	//自定义导航层
	private RouteLayer mRouteLayer;
	//点击poi点显示的图层
	private TapPOILayer mTapPOILayer;
	private List<Floor> floors;
	//指南针层
	private CompassLayer mCompassLayer;
	//接收定位信息
	private RTmapLocateReceiver mRTmapLocateReceiver=null;
	/**
	 * Handed to RMlbsUtils.initMap for map download events; the status arrives in arg2, and the
	 * spinner hides on a failed download, on status 100 or on UIEVENT_ERROR, while status 0 leaves
	 * it showing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.UIEVENT_PROGRESS:
				int status = msg.arg2;
				System.out.println(status+"");
				if (status==Constants.ERROR_FailDownLoad) {
					System.out.println("下载失败");
					mLoadingView.setVisibility(View.GONE);
				}else if(status==0){
					System.out.println("下载开始");
				}
				if (status == 100) {
					mLoadingView.setVisibility(View.GONE);
				}
				break;
			case Constants.UIEVENT_ERROR:
				System.out.println("下载失败");
				mLoadingView.setVisibility(View.GONE);
				break;
			}
		};
	};
	private BroadcastReceiver navigationReceive=new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent) {
			//获取层切换自定义的key
			String floor=intent.getStringExtra("CHANGE_FLOOR_KEY");
			// Only a broadcast with no floor-change extra, or an empty one, triggers the reload;
			// any other broadcast of this action does nothing.
			if(floor==null||floor.length()==0){
				//获取自定义action的key
				String key="com_jalbemex.frm_event.benefitfragment_key";
				buildId = SharePrefUtil.getString(getActivity(), "MARKET_BUILD_ID", "");
				
				// Taken from the intent extra rather than preferences, so a broadcast without this
				// extra leaves marketID null for both requests below.
				marketID=intent.getStringExtra(key);
				//获取建筑物名称
				buildName = SharePrefUtil.getString(getActivity(), "MARKET_BUILD_NAME","");
				title.setText(buildName);
				String floor2=SharePrefUtil.getString(getActivity(), "MARKET_INIT_FLOOR","F1");
				// Same order as in initView: the build ID is set before the configuration for that
				// building and floor is loaded, then the map is redrawn.
				mMapView.setCurrentBuildId(buildId);
				mMapView.initMapConfig(buildId,floor2);
				mMapView.refreshMap();
				getPromotionByMarketId();
				getTicketInfo();
			}
		};
	};

	@Override
	protected View initView(LayoutInflater inflater) {
		// The literal is used only when no building ID has been stored yet.
		buildId =SharePrefUtil.getString(getActivity(), "MARKET_BUILD_ID", "860100010030300032");
		String floor=SharePrefUtil.getString(getActivity(), "MARKET_INIT_FLOOR","F1");
		rootView = inflater.inflate(R.layout.fragment_benefit, null);

		rootView.findViewById(R.id.img_start).setOnClickListener(this);
		mGoToGameLayout = (RelativeLayout) rootView.findViewById(R.id.goto_game_lay);
		title = (TextView) rootView.findViewById(R.id.title_text);
		tv_bennefitip = (TextView) rootView.findViewById(R.id.tv_bennefitip);
		couponListview = (XListView) rootView.findViewById(R.id.couponview);
		backlay = (RelativeLayout) rootView.findViewById(R.id.back_lay);
		leftdrawer = (ImageView) rootView.findViewById(R.id.img_drawer);
		rightdrawer = (ImageView) rootView.findViewById(R.id.right_drawer);
		game_entry = (ImageView) rootView.findViewById(R.id.game_entry);
		relist_group = (RelativeLayout) rootView.findViewById(R.id.re_listgourp);
		
		backlay.setVisibility(View.VISIBLE);
		leftdrawer.setVisibility(View.VISIBLE);

		// Pull-to-refresh stays on; load-more is switched off later when a ticket response has
		// fewer than 9 items.
		couponListview.setPullRefreshEnable(true);
		couponListview.setXListViewListener(this);
		couponListview.setPullLoadEnable(true);
		game_entry.setOnClickListener(this);
		mLoadingView=(ProgressBar)rootView. findViewById(R.id.loading);
		mMapView=(MapView)rootView. findViewById(R.id.map_view);
		// The map is initialised with mHandler for download progress, then given its main layer
		// and build ID, and all layers are added before initMapConfig loads the floor.
		RMlbsUtils.getInstance().initMap(mMapView, MainApplication.instance,mHandler);
		mMapView.setMainLayer(new MapLayer(mMapView));
		mMapView.mapType=1;
		mMapView.setCurrentBuildId(buildId);
		initLayers();
		
		mMapView.initMapConfig(buildId,floor);
		mMapView.initScale();
		mMapView.setZOrderOnTop(true);
		// The first promotion request uses the stored market ID; getTicketInfo in initData reads
		// the same field.
		marketID = SharePrefUtil.getString(getActivity(), "MARKETSID", "");
		getPromotionByMarketId();
		// Registers this fragment as the location listener, so fixes arrive in onReceiveLocation
		// once onResume starts locating.
		RMlbsUtils.getInstance().initLocate(MainApplication.instance, this);
		return rootView;
	}

	@Override
	protected void initData() {
		// Registered here and unregistered in onDestroy; the ticket request follows with the
		// marketID that initView loaded.
		registerBroadcast();
		getTicketInfo();
		if (((MainActivity) mActivity).getFragment() != null) {
			((MainActivity) mActivity).getFragment().switchMenu(LeftFragment.MARKET);
		}
		buildName = SharePrefUtil.getString(getActivity(), "MARKET_BUILD_NAME","");
		title.setText(buildName);
	}
	/**
	 * 注册广播
	 */
	private void registerBroadcast(){
		IntentFilter navigationFilter=new IntentFilter("com.jalbemex.frm.event.benefitfragment.action");
		navigationFilter.addCategory(Intent.CATEGORY_DEFAULT);
		// On API 33 and later, a runtime-registered receiver must state whether it is exported;
		// RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(navigationReceive, navigationFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(navigationReceive, navigationFilter);
		}
	}
	/**
	 * Sends a signed GET: Sign is computed over a map that holds only MarketId, and the same value
	 * is then sent in plain form next to it.
	 */
	private void getPromotionByMarketId() {
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/getPromotionByMarketId");
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("MarketId", marketID);
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("MarketId", marketID);
		net.addParams(params);
		net.useCache(CachePolicy.POLICY_CACHE_AndRefresh);

		net.doGet(new NetTask(mActivity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				JSONObject jb = response.jSON();
				try {
					// Child views of the game layout are cleared on every response, whatever it
					// contains.
					mGoToGameLayout.removeAllViews();
					// A missing obj, an empty array or a missing id throws JSONException, and the
					// catch still attaches the click listener while leaving isGAME unchanged; an
					// empty id string attaches nothing.
					if(!jb.getJSONArray("obj").getJSONObject(0).getString("id").equals("")){
						isGAME=true;
						LogTools.warnLog("当前有游戏活动");
						mGoToGameLayout.setOnClickListener(BenefitFragment.this);
					}
				} catch (JSONException e) {
					mGoToGameLayout.setOnClickListener(BenefitFragment.this);
					LogTools.warnLog("JsonException 当前无游戏活动");
					e.printStackTrace();
				}
				LogTools.warnLog(response.plain() + "游戏");
			}
		});
	}

	/**
	 * Same signing pattern as the promotion request, but the key is spelled marketId here.
	 */
	private void getTicketInfo(){
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/findticketListByMarket");
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("marketId", marketID);
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("marketId", marketID);
		net.addParams(params);
		net.useCache(CachePolicy.POLICY_CACHE_AndRefresh);
		net.doGet(new NetTask(mActivity) {
			// Belongs to this one request's task, so each call to getTicketInfo starts without an
			// adapter and sets a new one on its first response.
			private TicketAdapter ticketAdapter;

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain());
				// the answer is dropped once the fragment has left (another tab replaced it)
				if (!isAdded()) {
					return;
				}

				JSONObject object = response.jSON();
				try {
					// Only rstcode "200" updates the list; any other code leaves the list and its
					// height as they were.
					String restcode = object.getString("rstcode");

					RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) relist_group.getLayoutParams(); 
					if (restcode.equals("200")) {
						String jsonStr = response.jSON().getString("obj");
						tickets=JSON.parseArray(jsonStr, Tickets.class);
						// Height by count: 1 ticket gives 205dp, none gives 130dp and hides the
						// list, 2 or more keep 280dp; for example 5 tickets give 280dp with
						// load-more switched off, since 5 is below 9.
						linearParams.height =Utils.dip2px(getActivity(), 280);
						relist_group.setLayoutParams(linearParams);
						if (ticketAdapter == null) {
							ticketAdapter = new TicketAdapter(getActivity(),tickets);
							couponListview.setAdapter(ticketAdapter);
						} else {
							ticketAdapter.notifyDataSetChanged();
						}
						if(tickets.size()<9){
							// Nothing shown here turns load-more back on, so it stays off after
							// one short response.
							couponListview.setPullLoadEnable(false);
						}
						if(tickets.size()==1){
							linearParams.height =Utils.dip2px(getActivity(), 205);
							relist_group.setLayoutParams(linearParams);
						}
						if(tickets.size()>0){
							couponListview.setVisibility(View.VISIBLE);
						}else{
							linearParams.height =Utils.dip2px(getActivity(), 130);
							relist_group.setLayoutParams(linearParams);
							couponListview.setVisibility(View.GONE);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Requests products and tickets for member and market "1", reading restCode rather than
	 * rstcode, and fills products and tickets with Gson from listProduct and listTicket.
	 */
	private void initDataSoure() {
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/getMemberShopTicPro");
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("MemberSid", "1");
		paramsMap.put("MarketId", "1");
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("MarketId", "1");
		params.put("MemberSid", "1");
		net.addParams(params);
		net.useCache(CachePolicy.POLICY_CACHE_AndRefresh);

		net.doGet(new NetTask(mActivity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				JSONObject jSON = response.jSON();
				try {
					if (jSON.getString("restCode").equals("200")) {
						JSONArray jsonProduct = jSON.getJSONArray("listProduct");
						JSONArray jsonTicket = jSON.getJSONArray("listTicket");
						Gson gson = new Gson();
						products = gson.fromJson(jsonProduct.toString(),new TypeToken<List<Products>>(){}.getType());
						tickets= gson.fromJson(jsonTicket.toString(),new TypeToken<List<Ticket>>(){}.getType());
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void setListener() {
		leftdrawer.setOnClickListener(this);
		rightdrawer.setOnClickListener(this);
		// Positions are shifted by one, so position 1 maps to tickets[0].
		couponListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),
						CouponActivity.class);
				// If tickets is null or the index is out of range, the toast is shown and
				// CouponActivity still starts, but without the couponID extra.
				try {
					tickeID = tickets.get(position - 1).getSid();
					String CouponID=tickets.get(position - 1).getSid()+"";
					String CouponType=tickets.get(position - 1).getType()+"";
					String BuildId =SharePrefUtil.getString(getActivity(), "MARKET_BUILD_ID", "-1");
					String MemberID =SharePrefUtil.getString(getActivity(), "MEMBERID", "-1");
					// Logs the tapped coupon with "-1" for any member or building ID that is
					// missing from preferences.
					PointUtils.WriteCouponFile(CouponID, CouponType, MemberID, BuildId);
					
					intent.putExtra("couponID", tickeID);
				} catch (Exception e) {
					PromptManager.showToast(getActivity(), "操作失败,请检查网络！");
				}
				startActivity(intent);
			}
		});
	}
	/**
	 * 初始化图层.
	 */
	private void initLayers() {

		// 点击poi点显示的图层
		mTapPOILayer = new TapPOILayer(mMapView);
		BitmapFactory.decodeResource(getResources(),R.drawable.da_marker_red);
		BitmapFactory.decodeResource(getResources(),R.drawable.da_marker_red);
		
		mRouteLayer = new RouteLayer(mMapView);

		// 自定义POI点的显示
		mPoiLayer = new POILayer(mMapView);

		// 自定义位置层，可显示当前位置
		mLocationLayer = new LocationLayer(mMapView);
		//指南针层
		mCompassLayer = new CompassLayer(mMapView);
		
		// All five layers are created first and then added in this order; tapping on the
		// TapPOILayer is then turned off.
		mMapView.addMapLayer(mPoiLayer);
		mMapView.addMapLayer(mTapPOILayer);
		mMapView.addMapLayer(mRouteLayer);
		mMapView.addMapLayer(mLocationLayer);
		mMapView.addMapLayer(mCompassLayer);
		mMapView.getTapPOILayer().setDisableTap(true);
		
		mMapView.refreshMap();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Locating runs only while the fragment is resumed; onPause stops it and removes the map's
		// sensor.
		RMlbsUtils.getInstance().startLocate();
	}
	@Override
	public void onPause() {
		// Releases the start-music player if a game launch was under way when the fragment paused.
		if (mp != null) {
			mp.release();
		}
		super.onPause();
		RMlbsUtils.getInstance().stopLocate();
		mMapView.removeSensor();
	}

	private boolean isDestroy = false;
	@Override
	public void onDestroy() {
		// The delayed game-launch runnable checks this flag, so it starts no activity after the
		// fragment is destroyed.
		isDestroy = true;
		mMapView.clearMapLayer();
		RMlbsUtils.getInstance().distroyLocate(this);
		if (mRTmapLocateReceiver!=null) {
			getActivity().unregisterReceiver(mRTmapLocateReceiver);
		}
		if (navigationReceive!=null) {
			// Pairs with the registration in registerBroadcast, which initData calls.
			getActivity().unregisterReceiver(navigationReceive);
		}
		super.onDestroy();
	}

	/**
	 * Time of the last accepted game tap; since it starts at 0, the first tap always passes the
	 * 2000 ms check.
	 */
	private long firstTime = 0;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.goto_game_lay:
		case R.id.img_start:
			long secondTime = System.currentTimeMillis();
			// Example: a tap accepted at time T makes a tap at T+1500 ms do nothing, while one at
			// T+2500 ms is accepted.
			if (secondTime - firstTime > 2000) {    //两次点击间隔超过2秒才响应
				firstTime = secondTime;//更新firstTime
				// The music loops through the 2-second delay; the runnable then opens
				// GameActivity, logs button "0011" and releases the player.
				mp = MediaPlayer.create(getActivity(), R.raw.startmusic);// 音乐文件名称
				mp.start();
				mp.setLooping(true);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isDestroy) {
							Intent intent = new Intent(getContext(),GameActivity.class);
							startActivity(intent);
							String memberId = SharePrefUtil.getString(getActivity(), "MEMBERID", "1");
							String BuildId = SharePrefUtil.getString(getActivity(), "MARKET_BUILD_ID", "1");
							PointUtils.WriteButtonFile("0011", memberId, BuildId);
							mp.release();									
						}
					}
				}, 2000);
			}
			break;
		case R.id.img_drawer:
			handler = new Handler();
			// The drawer is toggled after a 100 ms delay rather than right away.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					sm.toggle();
				}
			},100);			break;
		case R.id.right_drawer:
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The right-side fragment's tickets are reloaded before the secondary menu
					// opens, if MainActivity has that fragment.
					if (((MainActivity) mActivity).getRightFrigment() != null) {
						((MainActivity) mActivity).getRightFrigment().getTicketInfo();
					}
					sm.showSecondaryMenu();
				}
			},100);
			break;
		case R.id.game_entry:
				// Opens GameStartActivity at once, with no debounce or music, and logs the same
				// button code as the game layout.
				Intent intent = new Intent(getActivity(),GameStartActivity.class);
				startActivity(intent);
				String memberId = SharePrefUtil.getString(getActivity(), "MEMBERID", "1");
				String BuildId = SharePrefUtil.getString(getActivity(), "MARKET_BUILD_ID", "1");
				PointUtils.WriteButtonFile("0011", memberId, BuildId);
			break;
		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		// The pull animation ends at once; the ticket reload then finishes in the background and
		// rebuilds the list.
		onLoad();
		getTicketInfo();
	}
	@Override
	public void onLoadMore() {
		// Only resets the header and footer; no further page is requested.
		onLoad();
	}
	private void onLoad(){
		couponListview.stopRefresh();
		couponListview.stopLoadMore();
		couponListview.setRefreshTime(DateTools.getDate());
	}

	@Override
	public void onReceiveLocation(RMLocation rmLocation) {
		// Any nonzero error code leaves the map and game entry untouched.
		if (rmLocation.getError() != 0) {
	        //只要有错误信息，就不会是室内定位结果
				
		} else {
			String locateFloor=Utils.getFloorById(rmLocation.getFloorID());
			String locateBuildId=rmLocation.getBuildID();
			// A fix in another building returns before any marker is drawn; the game entry appears
			// only when a game is active and the user is inside the map's building.
			if (locateBuildId.equals(mMapView.getBuildId())) {
				if (isGAME) {
					game_entry.setVisibility(View.VISIBLE);
				}
				// The map is reconfigured only when the located floor differs from the one shown.
				if (!locateFloor.equals(mMapView.getFloor())
						|| !locateBuildId.equals(mMapView.getBuildId())) {
					mMapView.initMapConfig(locateBuildId, locateFloor);
				}
			} else {
				return;
			}
			//系统地图的坐标单位是米，而室内定位获取到的位置单位是毫米，要先转换单位
			float x=rmLocation.getCoordX()/1000;
			float y=rmLocation.getCoordY()/1000;
			Location location = new Location(x, y, locateFloor);
			mMapView.setMyCurrentLocation(location, true,
					2);
			// Exceptions from writing the position record are swallowed, so a failed write still
			// leaves the marker update in place.
			try {
			String memberId = SharePrefUtil.getString(getActivity(), "MEMBERID", "1");
			String BuildId = SharePrefUtil.getString(getActivity(), "MARKET_BUILD_ID", "1");
			PointUtils.WritePoiFile(memberId, BuildId, locateFloor, "0", x+"",y+"");
			} catch (Exception e) {

			}
		}
	}
}
