/*
 * Shows a building's indoor map with a route from a start point to a destination, then guides the
 * user along it. initView reads the two endpoints from the launching Intent when the action is
 * "take me to". initMap then builds the map layers, starts locating and posts a route request
 * tagged 100. netTaskResponseListener fills the route and endpoint layers from the reply. The
 * begin button turns the route's key points into pager pages, and choosing a page switches the map
 * floor; once guidance has begun, location callbacks move the user's marker and may change floors.
 */
package com.jalbemex.frm.tab1;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalbemex.common.model.RMLocation;
import com.jalbemex.frm.R;
import com.jalbemex.frm.appliction.MainApplication;
import com.jalbemex.frm.base.BaseActivity;
import com.jalbemex.frm.engine.impl.NavLineEngineImpl;
import com.jalbemex.frm.http.NetTask;
import com.jalbemex.frm.map.BeanMapLayer;
import com.jalbemex.frm.map.CompassLayer;
import com.jalbemex.frm.map.CouponLayer;
import com.jalbemex.frm.map.FloorLayer;
import com.jalbemex.frm.map.LocationLayer;
import com.jalbemex.frm.map.MapLayer;
import com.jalbemex.frm.map.MapView;
import com.jalbemex.frm.map.POILayer;
import com.jalbemex.frm.map.RouteLayer;
import com.jalbemex.frm.map.StartAndEndLayer;
import com.jalbemex.frm.map.TapPOILayer;
import com.jalbemex.frm.map.data.AbstractPOI;
import com.jalbemex.frm.map.data.Bean;
import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.data.NavigatePoint;
import com.jalbemex.frm.map.data.POI;
import com.jalbemex.frm.map.model.NavigateModel;
import com.jalbemex.frm.map.utils.Constants;
import com.jalbemex.frm.receiver.RTmapLocateReceiver;
import com.jalbemex.frm.utils.PointUtils;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.RMlbsUtils;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;
import com.jalbemex.location.utils.RMLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click, network-response, page-change and location callbacks itself, so the views,
 * the network task, the pager and the locating service all call back into this one activity.
 */
public class ShoppingLineActivity extends BaseActivity implements View.OnClickListener,NetTask.NetTaskResponseListener,
 																ViewPager.OnPageChangeListener, RMLocationListener{
	@ViewInject(R.id.back_image)
	private ImageView back;
	@ViewInject(R.id.start_line)
	private ImageView start_line;
	@ViewInject(R.id.loading_lay)
	private View mLoadingLayView;
	/**
	 * Intent extra key for the action code. initView compares it with TAG_TAKE_ME_TO; the default
	 * of -1 leaves both endpoint POIs null.
	 */
	public static final String TAG_LINE_ACTION = "TAG_LINE_ACTION";
	/** 带我去 **/
	public static final int TAG_TAKE_ME_TO = 2000;
	/** 购物路线 **/
	public static final int TAG_SHOPPING_LINE = 2001;
	
	/**
	 * Parsed route reply. It stays null until a tag-100 response parses, and the begin button does
	 * nothing while it is null.
	 */
	private NavigateModel model;
	/**
	 * Building id handed to the map. In take-me-to mode it ends up holding the destination's
	 * building id, because the second assignment replaces the start's id.
	 */
	private String buildIdStr="";
	private MapView  mMapView;
	private POILayer mPoiLayer;
	private TapPOILayer  mTapPOILayer;
	private  LocationLayer mLocationLayer;
	private CompassLayer mCompassLayer;
	private RouteLayer mRouteLayer;
	private StartAndEndLayer mStartAndEndLayer;
	private POI mStartPOi, mEndPoi;
	private Location currentLocation;
	private TextView mExplainText;
	private TextView title;
	/**
	 * Whether the map follows the user's position. Only setFollowModel changes it, and every
	 * setMyCurrentLocation call passes it.
	 */
	private boolean mIsTrackMode = false;
	private RTmapLocateReceiver  mRTmapLocateReceiver = null;
	/**
	 * Receives map-download progress from RMlbsUtils.initMap. For progress events arg2 holds the
	 * state: the failure code stops handling, 0 marks the start, and 100 redraws the map so the
	 * downloaded data appears.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.UIEVENT_PROGRESS:
				int state = msg.arg2;
				System.out.println(""+state);
				if( Constants.ERROR_FailDownLoad == state )
				{
					System.out.println("下载失败");
					break;
				}
				else if( 0 == state )
				{
					System.out.println("下载开始");
				}

				if( 100 == state  )
				{
					mMapView.refreshMap();
				}
				break;

			case Constants.UIEVENT_ERROR:
				System.out.println("下载失败");
				break;
			default:
				break;
			}
		
		};
	};
	
	@Override
	protected void initIntentParam() {
	}

	@Override
	protected void setLayoutContentView() {
		setContentView(R.layout.activity_shopping_line );
	}
	/**
	 * Action read from the launching Intent, or -1 when it is absent. initMap posts a route
	 * request only for TAG_TAKE_ME_TO.
	 */
	private int mCurrentAction = -1;
	@Override
	protected void initView() {
		ViewUtils.inject(this);
		title =(TextView)findViewById(R.id.title_text);
		String maketName=SharePrefUtil.getString(this,
				"MARKET_BUILD_NAME", "");
		title.setText(maketName);
		mExplainText = (TextView) findViewById(R.id.textExplain);		
		mNavViewPager = (ViewPager)findViewById(R.id.view_pager);
		
		Intent intent = getIntent();
		mCurrentAction = intent.getIntExtra(TAG_LINE_ACTION, -1);
		if (mCurrentAction == TAG_TAKE_ME_TO ){
			String mylocBuildID = intent.getStringExtra("KEY_MY_LOCATE_BUILD_ID");
			buildIdStr = mylocBuildID;
			float mylocX = intent.getFloatExtra("KEY_MY_LOCATE_X", -1.0f);
			float mylocY= intent.getFloatExtra("KEY_MY_LOCATE_Y", -1.0f);
			String mylocFloor =  intent.getStringExtra("KEY_MY_LOCATE_FLOOR");
			String mylocName =  intent.getStringExtra("KEY_MY_LOCATE_NAME");
			String endBuildID = intent.getStringExtra("KEY_TO_POINT_BUILD_ID");
			buildIdStr = endBuildID;
			float endX = intent.getFloatExtra("KEY_TO_POINT_X", -1.0f);
			float endY = intent.getFloatExtra("KEY_TO_POINT_Y", -1.0f);
			String endFloor =  intent.getStringExtra("KEY_TO_POINT_FLOOR");
			String endName =  intent.getStringExtra("KEY_TO_POINT_NAME");
			// Both POIs use type 1, and any missing coordinate extra becomes -1.0f. In every other
			// action they stay null, which initMap checks when it picks the opening floor.
			mStartPOi = new POI(1,mylocName,mylocBuildID,mylocFloor,mylocX,mylocY);
			mEndPoi = new POI( 1, endName, endBuildID, endFloor, endX, endY );
		}
		
		findViewById(R.id.bt_begin).setOnClickListener(this);
		// Runs after the POIs are built, because initMap reads mStartPOi, mEndPoi and buildIdStr.
		initMap();
	}

	private void initMap() {
		this.mMapView = (MapView) findViewById(R.id.map_view);
		RMlbsUtils.getInstance().initMap(mMapView, MainApplication.instance, mHandler);
		mMapView.setCurrentBuildId(buildIdStr);
		initLayers();
		// With both endpoints set, the map opens on the destination's floor; otherwise it falls
		// back to "F1".
		if (mStartPOi != null && mEndPoi != null){
			mMapView.mapType = 1;
			mMapView.initMapConfig(buildIdStr, mEndPoi.getFloor());
		}else{
			mMapView.mapType = 1;
			mMapView.initMapConfig(buildIdStr, "F1");
		}
		mMapView.initScale();
		mMapView.setClickable(false);
		// Doubles the scale computed by initScale, so the map opens at twice that zoom.
		this.mMapView.setScale(this.mMapView.getScale() * 2);
	
		//lbs定位
		RMlbsUtils.getInstance().initLocate(MainApplication.instance,this);
		if (mCurrentAction == TAG_TAKE_ME_TO){
			NavLineEngineImpl navEngineImpl = new NavLineEngineImpl();
			// Tag 100 is the value netTaskResponseListener matches to parse the route. The
			// destination's building id is sent for the whole request.
			navEngineImpl.postNavLine(100, this, mEndPoi.getBuildId(), mStartPOi, mEndPoi);
			
		}
	}
	private void initLayers(){
		MapLayer baseMapLayer = new MapLayer(mMapView);
		mMapView.setMainLayer(baseMapLayer);
		mTapPOILayer = new TapPOILayer(mMapView);
		
		mRouteLayer = new RouteLayer(mMapView);
		mPoiLayer = new POILayer(mMapView);
		mLocationLayer = new LocationLayer(mMapView);
		mCompassLayer = new CompassLayer(mMapView);
		mStartAndEndLayer = new StartAndEndLayer(mMapView);
		mFloorLayer = new FloorLayer(mMapView);
		mCouponLayer = new CouponLayer(mMapView);
		mMapView.addMapLayer(mPoiLayer);
		mMapView.addMapLayer(mTapPOILayer);
		// Turns off tapping on POIs; the selection and bean-eaten listeners below have empty
		// bodies.
		mTapPOILayer.setDisableTap(true);
		mMapView.addMapLayer(mRouteLayer);
		mMapView.addMapLayer(mStartAndEndLayer);
		mMapView.addMapLayer(mCompassLayer);
		mMapView.addMapLayer(mLocationLayer);
		mMapView.addMapLayer(mFloorLayer);
		mMapView.addMapLayer(mCouponLayer);
		mTapPOILayer.setOnPOISelectedListener(new TapPOILayer.OnPOISelectedListener() {
			
			@Override
			public void onPOISelected(AbstractPOI poi) {
				
			}
		});
		// When the map mode changes and a position is known, following is switched off and the
		// marker is redrawn without tracking.
		mMapView.setOnMapModeChangedListener(new MapView.OnMapModeChangedListener() {
			
			@Override
			public void onMapModeChanged() {
				if (currentLocation != null) {
					setFollowModel(false);
					mMapView.setMyCurrentLocation(currentLocation, mIsTrackMode, 2);
					
				}
			}
		});
		mBeanMapLayer = new BeanMapLayer(mMapView);
		mMapView.addMapLayer(mBeanMapLayer);
		mBeanMapLayer.setmOnBeanEaten(new BeanMapLayer.OnBeanEaten() {
			@Override
			public void onBeanEaten(Bean bean) {

			}
		});
		mMapView.refreshMap();
		
	}
	
	@Override
	protected void initData() {
		
	}


	@Override
	protected void setListener() {
		start_line.setOnClickListener(this);	//购物路线
		back.setOnClickListener(this);
		mLocateMineBtn = (Button)findViewById(R.id.loc);
		mLocateMineBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.loc: //定位到自己
			// Does nothing until onReceiveLocation has stored an in-building position, which
			// happens only after guidance has started.
			if(currentLocation!=null){
				
				// For map type 1, the map first moves to the floor of the last position; then
				// following is turned on.
				if (mMapView.mapType == 1) {
					mMapView.initMapConfig(
							mMapView.getBuildId(),
							currentLocation
									.getFloor());
					
				}
				setFollowModel(true);
				mMapView.setMyCurrentLocation(currentLocation, mIsTrackMode, 2);
			}
			break;
		case R.id.start_line:
			Intent intent = new Intent(this, LinePanDetailActivity.class);							
			startActivity(intent);
			break;
		case R.id.bt_begin:
			// Acts only once a route is loaded. It builds the pager and sets isStartShopping,
			// which lets onReceiveLocation start tracking. It also shows the floor of the first
			// route point and records the press with code "0021", using the stored member and
			// building ids (both default to "1").
			if (mRouteLayer.hasData() && model != null) {
				showNavPager(model);
				isStartShopping = true;
				mMapView.mapType = 1;
				mMapView.initMapConfig(mMapView.getBuildId(), mRouteLayer.getmNavigatePoints().get(0).getFloor());
				mMapView.refreshMap();	
				String memberid=SharePrefUtil.getString(ShoppingLineActivity.this,
						"MEMBERID", "1");
				String BuildId=SharePrefUtil.getString(ShoppingLineActivity.this,
						"MARKET_BUILD_ID", "1");
				PointUtils.WriteButtonFile("0021", memberid, BuildId);	
				
			}
		default:
			break;
		}
	}
	/**
	 * Any parse failure is caught and shown as a "no route found" toast, and the loading overlay
	 * is still hidden afterwards. An empty or null point list returns early, after hiding the
	 * overlay itself.
	 */
	@Override
	public void netTaskResponseListener(int tag, String result) {
		if (tag == 100){
			try{
				model = new NavigateModel(result);
				ArrayList<NavigatePoint> points = model.getNavigatePoints();
				if (points == null|| points.size() == 0) {
					PromptManager.showToast(ShoppingLineActivity.this, "没有找到路线");
					mLoadingLayView.setVisibility(View.GONE);
					return;
				}
				NavigatePoint navS, navE;
				// The first and last route points become the start and end markers. They are
				// placed in the map's current building rather than in the buildings of the points.
				navS = points.get(0);
				navE = points.get(points.size() - 1);
				POI start = new POI(1, navS.getName(), mMapView.getBuildId(), navS.getFloor(), navS.getX(), navS.getY());
				POI end = new POI(1, navE.getName(), mMapView.getBuildId(), navE.getFloor(), navE.getX(), navE.getY());
				mStartAndEndLayer.setstart(start);
				mStartAndEndLayer.setend(end);
				mRouteLayer.setNavigatePoints(points);
				// The text uses the Intent endpoints' floors and names. The cast applies before
				// the integer division by 1000, so a distance of 45600 shows as 45.
				String lineText = "从 "+ mStartPOi.getFloor()
						+ mStartPOi.getName() + " 到 "
						+ mEndPoi.getFloor() + mEndPoi.getName()
						+ "\n全程"+(int)model.getDistance()/1000+"米";		
				mExplainText.setText(lineText);
			}catch(Exception e ){
				e.printStackTrace();
				PromptManager.showToast(ShoppingLineActivity.this, "没有找到路线");
			}
			mLoadingLayView.setVisibility(View.GONE);
			mMapView.refreshMap();
			
		}
		
	}
	
	private ViewPager mNavViewPager;
	private FloorLayer mFloorLayer;
	private CouponLayer mCouponLayer;
	private BeanMapLayer mBeanMapLayer;
	private Button mLocateMineBtn;
	/**
	 * Walks the key navigation points and skips any without a turn message. For each kept point it
	 * appends the page and the point's floor to changedFloors in the same order; onPageSelected
	 * relies on that order to map a page index to a floor.
	 */
	private void showNavPager(NavigateModel model) {
		
		int sizeOfKeyPoints = mRouteLayer.getKeyNavigatePoints().size();

		List<View> mViews = new ArrayList<View>();
		for (int i = 0; i < sizeOfKeyPoints; i++) {
			View v = LayoutInflater.from(this).inflate(
					R.layout.shopping_line_nav_pager_item, null);
			NavigatePoint point = mRouteLayer.getKeyNavigatePoints().get(i);
			TextView text = (TextView) v.findViewById(R.id.nav_text);
			if (point.getMessageTurn() == null || TextUtils.isEmpty(point.getMessageTurn())) {
				continue;
			}
			text.setText(point.getMessageTurn());
			changedFloors.add(point.getFloor());

			TextView distance = (TextView) v.findViewById(R.id.nav_distance);
			// Each page shows the whole route's distance, worked out the same way as in the
			// explanation text.
			distance.setText("全程"+(int)model.getDistance()/1000+"米");
			mViews.add(v);
			
		}
		// Only when at least one page was kept is the explanation area and begin button swapped
		// out for the pager.
		if(changedFloors.size()!=0){

			 findViewById(R.id.linearLayout1).setVisibility(View.GONE);
			 findViewById(R.id.bt_begin).setVisibility(View.GONE);
			 findViewById(R.id.view_pager).setVisibility(View.VISIBLE);

			mNavViewPager.setOnPageChangeListener(this);
			NavViewPagerAdapter mPagerAdapter = new NavViewPagerAdapter(mViews);
			mNavViewPager.setAdapter(mPagerAdapter);
		}
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Sensors and locating start here and stop in onPause, so they run only while the activity
		// is in the foreground.
		this.mMapView.StartSensor();
         RMlbsUtils.getInstance().startLocate();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		this.mMapView.removeSensor();		
		RMlbsUtils.getInstance().stopLocate();

		
	}

	@Override
    public void onDestroy() {
		// Clears the map layers and releases locating before the superclass teardown. The receiver
		// is unregistered only if one was set.
		mMapView.clearMapLayer();
		RMlbsUtils.getInstance().distroyLocate(this);
		if(mRTmapLocateReceiver != null){
			unregisterReceiver(mRTmapLocateReceiver);//注销广播接收者
		}
		super.onDestroy();
    }
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	/**
	 * Needs an end marker, which a successful route reply sets, and a position inside
	 * changedFloors. Following is switched off first; otherwise onReceiveLocation, which changes
	 * floors while tracking, could pull the map back to the user's floor.
	 */
	@Override
	public void onPageSelected(int position) {
		if (mStartAndEndLayer != null && mStartAndEndLayer.getEndPoi() != null 
				&&position < changedFloors.size()) {
			
			if (currentLocation != null) {
				setFollowModel(false);
				mMapView.setMyCurrentLocation(currentLocation, mIsTrackMode, 2);
				
			}
			String f = changedFloors.get(position);
			
			mMapView.initMapConfig(mMapView.getBuildId(), f);
			
			mMapView.refreshMap();
		}
	}
	/**
	 * Lets the first floor mismatch after guidance starts switch the map even without following.
	 * Later mismatches switch it only in follow mode.
	 */
	private boolean isFirstActoChangeFloor = true;
	/**
	 * Set by the begin button. Until it is true, onReceiveLocation ignores every fix.
	 */
	private boolean isStartShopping=false;
	private List<String> changedFloors = new ArrayList<String>();
	/**
	 * 设置跟随模式
	 */
	public void setFollowModel(boolean bFollow) {
		
		// The locate button's background shows the follow state: the highlighted image when
		// following, the normal image otherwise.
		if (bFollow) {
			mLocateMineBtn.setBackgroundResource(R.drawable.mine_position);
		} else {
			mLocateMineBtn.setBackgroundResource(R.drawable.mine_position_normal);
		}
		mIsTrackMode =  bFollow;
	}

	
	@Override
	public void onReceiveLocation(RMLocation rmLocation) {
		// Fixes that report a nonzero error are dropped.
		if (rmLocation.getError() != 0) {
			return;
		}

		String locateFloor = Utils.getFloorById(rmLocation
				.getFloorID());
		String locateBuildId = rmLocation.getBuildID();
		// The raw coordinates are scaled down by 1000 before they are used on the map or logged.
		float x = rmLocation.getCoordX() / 1000;
		float y = rmLocation.getCoordY() / 1000;
		
		
		if(isStartShopping)
		{
			mMapView.mapType = 1;
			
			// Fixes from a building other than the one shown on the map are ignored.
			if(locateBuildId.equals(mMapView.getBuildId())){
				currentLocation = new Location(x, y, locateFloor);
				try {
					String memberid=SharePrefUtil.getString(ShoppingLineActivity.this,
							"MEMBERID", "1");
					String BuildId=SharePrefUtil.getString(ShoppingLineActivity.this,
							"MARKET_BUILD_ID", "1");
					// Each accepted fix is written with its floor, a "0" field and its
					// coordinates. Any exception is swallowed so that writing cannot block the
					// marker update.
					PointUtils.WritePoiFile(memberid, BuildId, locateFloor, "0",
								x+"", y+"");
				} catch (Exception e) {
					
				}
				
					if (!locateFloor.equals(mMapView.getFloor())
							|| !locateBuildId.equals(mMapView.getBuildId())) {
						if (mMapView.mapType == 3) {
							mMapView.initMapConfig(locateBuildId, "F0");
							mMapView.refreshMap();
						} else {
							// The first mismatch always switches floors and clears this flag;
							// after that, the switch needs follow mode.
							if (isFirstActoChangeFloor) {
								isFirstActoChangeFloor = false;
								mMapView.initMapConfig(locateBuildId, locateFloor);
								mMapView.refreshMap();
							} else {
								if(mIsTrackMode){
									mMapView.initMapConfig(locateBuildId, locateFloor);
									mMapView.refreshMap();
								}
							}

						}
					}
					// Whether or not the floor changed, the marker is then redrawn with the
					// current follow flag.
					currentLocation.setBuildId(locateBuildId);
					mMapView.setMyCurrentLocation(currentLocation, mIsTrackMode, 2);
				
			}	
		}
	}
}
