/*
 * Shows one searched shop on an indoor map and lets the user get a route to it from a chosen start
 * point. The shop arrives as an intent extra and becomes the destination POI, which is marked and
 * centred on the map. Location fixes from RMlbsUtils update a "my location" start point, move the
 * map to the user's floor and draw the user's position. A footer ViewFlipper switches between a
 * take-me panel and a set-start panel; the start point comes from a location fix or from a shop
 * the user taps after confirming a dialog. Click handlers, map-layer listeners and the location
 * callback all share mStartPOi, currentLocation, mIsTrackMode and isUserChangeFloor.
 */
package com.jalbemex.frm.tab1;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lidroid.xutils.ViewUtils;
import com.jalbemex.common.model.RMLocation;
import com.jalbemex.frm.ConstantValue;
import com.jalbemex.frm.R;
import com.jalbemex.frm.appliction.MainApplication;
import com.jalbemex.frm.base.BaseActivity;
import com.jalbemex.frm.bean.Floor;
import com.jalbemex.frm.bean.Shop_Info;
import com.jalbemex.frm.game.EatDialog;
import com.jalbemex.frm.http.NetTask;
import com.jalbemex.frm.map.BeanMapLayer;
import com.jalbemex.frm.map.CompassLayer;
import com.jalbemex.frm.map.CouponLayer;
import com.jalbemex.frm.map.FloorLayer;
import com.jalbemex.frm.map.LocationLayer;
import com.jalbemex.frm.map.MapLayer;
import com.jalbemex.frm.map.MapView;
import com.jalbemex.frm.map.MapView.OnScaleChangedListener;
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
 * Gets view clicks, network responses (route results under tag 100) and location fixes through the
 * three interfaces it implements.
 */
public class SearchResult extends BaseActivity implements OnClickListener,
        NetTask.NetTaskResponseListener, RMLocationListener {

    /**
     * Footer panels inflated in initView; they exist only when a shop extra was supplied.
     */
    private View mFootItemTakeMeLay;
    private View mFootItemSetStartLay;
    
    private TextView title;
    private MapView mMapView;
    private LocationLayer mLocationLayer;
    private StartAndEndLayer mStartAndEndLayer;
    private FloorLayer mFloorLayer;
    private CouponLayer mCouponLayer;
    private RouteLayer mRouteLayer;
    private POILayer mPoiLayer;
    private TapPOILayer mTapPOILayer;

    private Button mUpFloorBtn;
    private Button mMyFloorText;
    private Button mDownFloorBtn;
    private View mUpDownFloorLay;

    private ViewFlipper mFootBarFlipper;
    private Button mTakeMeBtn;
    private Button mLinePanBtn;
    private Button mSetStartBtn;
    private Button mLocateMineBtn;
    private CompassLayer mCompassLayer;
    /**
     * 缩放比例
     */
    private OnScaleChangedListener mOnScaleChangedListener;

    /**
     * Child indexes of mFootBarFlipper; they hold only because the take-me panel is added before
     * the set-start panel.
     */
    private final int TAG_TAKE_LAY = 0;
    private final int TAG_SET_POINT_LAY = 1;

    /**
     * Route destination built from the shop extra; null when no shop was passed.
     */
    private POI mSearchPoi;
    /**
     * Route start: replaced by a tapped shop or, on every location fix in the current building, by
     * a "my location" point.
     */
    private POI mStartPOi;
    private Shop_Info mShopInfo;
    /**
     * Filled from shared preferences only when a shop extra exists; otherwise it stays empty.
     */
    private String mBuildId="";
    private String mBuildName = "";

    /**
     * Follow mode passed to setMyCurrentLocation; changed only through setFollowModel so the
     * locate button's background stays in step.
     */
    private boolean mIsTrackMode = false;

    private RTmapLocateReceiver mRTmapLocateReceiver = null;

    /**
     * Floor order used by the up and down buttons to find neighbouring floors.
     */
    private List<Floor> mFloorList = new ArrayList<Floor>();
    /**
     * Last accepted location fix; null until one arrives in the displayed building.
     */
    private Location currentLocation;
    private BeanMapLayer mBeanMapLayer;

    @Override
    protected void initIntentParam() {
    }

    @Override
    protected void setLayoutContentView() {
        setContentView(R.layout.activity_search_result);
        // Replaces the empty list with the shared floor list, so the up and down buttons rely on
        // ConstantValue.floors being loaded before this screen opens.
        mFloorList = ConstantValue.floors;
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        findViewById(R.id.back_image).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.up_floor).setOnClickListener(this);
        findViewById(R.id.down_floor).setOnClickListener(this);
        mLocateMineBtn = (Button) findViewById(R.id.loc);
        mLocateMineBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title_text);
        // The title shows the stored building name, or nothing when no name has been stored.
        String buildName = SharePrefUtil.getString(this,
				"MARKET_BUILD_NAME", "");
        title.setText(buildName);
        
        mFootBarFlipper = (ViewFlipper) findViewById(R.id.foot_bar_lay);
        mUpDownFloorLay = findViewById(R.id.up_down_floor_lay);
        mUpFloorBtn = (Button) findViewById(R.id.up_floor);
        mMyFloorText = (Button) findViewById(R.id.my_floor);
        mDownFloorBtn = (Button) findViewById(R.id.down_floor);
        mMapView = (MapView) findViewById(R.id.map_view);

        // Without the "shop" extra none of the map, footer or POI setup runs, and mBuildId stays
        // empty.
        mShopInfo = (Shop_Info)getIntent().getSerializableExtra("shop");
        if(mShopInfo!=null){
            mBuildId= SharePrefUtil.getString(this, "MARKET_BUILD_ID", "");
            mBuildName = SharePrefUtil.getString(this, "MARKET_BUILD_NAME", "");
        // The shop has no POI id here, so -1 is used; its coordinates are narrowed to float for
        // the map.
        mSearchPoi = new POI(-1, mShopInfo.getShopInfoName(), mBuildId, mShopInfo.shopInfoFloor, (float)mShopInfo.getxCoord(), (float)mShopInfo.getyCoord());
        mStartPOi = null;
            
        mFootItemTakeMeLay = LayoutInflater.from(
                SearchResult.this).inflate(
                R.layout.layout_take_me_to, null);
         mFootItemSetStartLay = LayoutInflater.from(
                 SearchResult.this)
                .inflate(R.layout.layout_set_start_point, null);

        // This add order fixes the flipper indexes TAG_TAKE_LAY and TAG_SET_POINT_LAY.
        mFootBarFlipper.addView(mFootItemTakeMeLay);
        mFootBarFlipper.addView(mFootItemSetStartLay);
        mFootBarFlipper.setDisplayedChild(TAG_TAKE_LAY);
        
        // Must run after mSearchPoi is built and the footers are inflated, because initMap writes
        // the shop name into the take-me panel and centres on the POI.
        initMap();

        mTakeMeBtn = (Button) mFootItemTakeMeLay
                .findViewById(R.id.take_me);
        mLinePanBtn = (Button) mFootItemTakeMeLay
                .findViewById(R.id.btn_linepan);
        mSetStartBtn = (Button) mFootItemSetStartLay
                .findViewById(R.id.btn_set_start);
        }
    }

    private void initMap() {
        mMapView.setCurrentBuildId(mBuildId);
        // mHandler receives the map download error and progress events.
        RMlbsUtils.getInstance().initMap(mMapView, MainApplication.instance, mHandler);
        initLayers();
        if (mSearchPoi == null && mStartPOi==null) {
            // With no POI the floor buttons are hidden and the map opens in type 3 on the default
            // floor of the shared list.
            mUpDownFloorLay.setVisibility(View.INVISIBLE);
            mMapView.mapType = 3; 
            mMyFloorText.setText(Utils.getDefaultFloor(ConstantValue.floors));
            mMapView.initMapConfig(mBuildId,Utils.getDefaultFloor(ConstantValue.floors));
        } else {
            // With a destination the map opens in type 1 on the shop's floor, with the floor
            // buttons visible.
            Utils.setMapShowFloor(mMyFloorText, mSearchPoi.getFloor());
            mUpDownFloorLay.setVisibility(View.VISIBLE);
            mMyFloorText.setText(mSearchPoi.getFloor());
            mMapView.mapType = 1;//初始化地图 
            Utils.setMapShowFloor(mMyFloorText, mSearchPoi.getFloor());
            mMapView.initMapConfig(mBuildId, mSearchPoi.getFloor());
        }
        // The scale is reset, then doubled; an initial scale of 1.0 becomes 2.0.
        mMapView.initScale();
        mMapView.setClickable(false);
        mMapView.setScale(mMapView.getScale() * 2);
        // Registers this activity, so fixes arrive in onReceiveLocation; locating starts only in
        // onResume.
        RMlbsUtils.getInstance().initLocate(MainApplication.instance, this);
        
       ((TextView) mFootItemTakeMeLay
               .findViewById(R.id.brand)).setText(mSearchPoi.getName());
       ((TextView) mFootItemTakeMeLay
               .findViewById(R.id.onSale)).setTag(mSearchPoi.getIntro());
        
        showSearchPoiPoint(mSearchPoi);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    	mUpFloorBtn.setOnClickListener(this);
        mDownFloorBtn.setOnClickListener(this);
        // The footer buttons exist only when initView had a shop.
        if (mShopInfo != null) {
            mTakeMeBtn.setOnClickListener(this);
            mLinePanBtn.setOnClickListener(this);
            mSetStartBtn.setOnClickListener(this);
        }
    }

    /**
     * 显示搜索结果
     *
     * @param poi
     */
    public void showSearchPoiPoint(POI poi) {

            // POILayer takes a list, so the single result is wrapped in a one-element list before
            // the map centres on it and redraws.
            ArrayList<POI> pois = new ArrayList<POI>();
            pois.add(poi);
            mPoiLayer.setPOIs(pois, 0);
            mMapView.setCenter(poi.getX(), poi.getY());
            mMapView.refreshMap();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
            	finish();
                break;
            case R.id.up_floor:
                // getUpFloor returns null when there is no floor above, and then the button does
                // nothing.
                String upFloor = Utils.getUpFloor(mMapView.getFloor(), mFloorList);
                Log.e("changeFloor", "up:" + upFloor);
                if (upFloor != null) {
                	 Utils.setMapShowFloor(mMyFloorText, upFloor);
                    String buildId = mMapView.getBuildId();
                    mMapView.initMapConfig(buildId, upFloor);
                    // Marks a manual floor choice so later location fixes stop switching the
                    // displayed floor.
                    isUserChangeFloor = true;
                }
                break;

            case R.id.down_floor:
                String downFloor = Utils.getDownFloor(mMapView.getFloor(), mFloorList);
                Log.e("changeFloor", "down:" + downFloor);
                if (downFloor != null) {
                	 Utils.setMapShowFloor(mMyFloorText, downFloor);
                    String buildId = mMapView.getBuildId();
                    mMapView.initMapConfig(buildId, downFloor);
                    isUserChangeFloor = true;
                }
                break;

            case R.id.loc:
            	// The locate button needs a fix in the displayed building first.
            	if (currentLocation == null) {
            		Toast.makeText(this, "您在当前地图没有定位点", Toast.LENGTH_SHORT).show();
            		return;
            	}
            		
            	Utils.setMapShowFloor(mMyFloorText, currentLocation.getFloor());
            	// The floor is reloaded only in type 1 mode; in type 3 just the floor label
            	// changes.
            	if (mMapView.mapType == 1) {
            		mMapView.initMapConfig(mMapView.getBuildId(), currentLocation.getFloor());
				}
                    // Follow mode is set before the call so setMyCurrentLocation gets mIsTrackMode
                    // as true.
                    setFollowModel(true);
                mMapView.setMyCurrentLocation(currentLocation, mIsTrackMode,2);
                break;
            case R.id.btn_set_start:
            	// Setting a start needs a shop chosen by tapping, or a location fix.
            	if(mStartPOi==null){
            		 PromptManager.showToast(this, "请点击商铺设定");
            		 return;
            	}
            	// Tapping is switched off again once the start is confirmed, and the footer goes
            	// back to the take-me panel showing the start's name.
            	mTapPOILayer.setDisableTap(true);
            	//恢复地图点击界面
            	mMapView.mapType=1;
            	mMapView.initMapConfig(mMapView.getBuildId(), mMapView.getFloor());
            	showSetStartPoint(false,mStartPOi);
                break;
            case R.id.take_me:
                // With no start point the user is asked to pick a shop; confirming enables tapping
                // and opens the set-start panel, first showing the destination's name.
                if(mStartPOi==null){
			    EatDialog eat = new EatDialog(SearchResult.this, R.style.mystyle, null, -1);
		        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_alert, null);
		        ((TextView)view.findViewById(R.id.msg)).setText("无法确定您的位置，请选择商铺设置");
		    	view.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
		    		
                   @Override
                   public void onClick(View v) {
                	   mTapPOILayer.setDisableTap(false);
                       showSetStartPoint(true,mSearchPoi);
                       eat.dismiss();
                   }
               });
		    	view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {		    		
                  @Override
                  public void onClick(View v) {
                      eat.dismiss();
                  }
              });
		        eat.setContentView(view);
		        // The dialog can close only through its own OK or Cancel buttons.
		        eat.setCancelable(false);
		        eat.show();
		        
		        // Logs the button event under the stored member and building ids, using "1" for
		        // each when none is stored.
		        String memberId = SharePrefUtil.getString(this, "MEMBERID", "1");
        		String BuildId = SharePrefUtil.getString(this, "MARKET_BUILD_ID", "1");
	            PointUtils.WriteButtonFile("0021", memberId, BuildId);
			   return;
		   }else{
            // Passes start and destination coordinates, floors and names to ShoppingLineActivity;
            // both ends use the building currently shown on the map.
            Intent intent = new Intent(SearchResult.this,
                    ShoppingLineActivity.class);
            intent.putExtra("TAG_LINE_ACTION",
                    ShoppingLineActivity.TAG_TAKE_ME_TO);
            intent.putExtra("KEY_MY_LOCATE_BUILD_ID",
            		mMapView.getBuildId());
            intent.putExtra("KEY_MY_LOCATE_X",
                    mStartPOi.getX());
            intent.putExtra("KEY_MY_LOCATE_Y",
                    mStartPOi.getY());
            intent.putExtra("KEY_MY_LOCATE_FLOOR",
                    mStartPOi.getFloor());
            intent.putExtra("KEY_MY_LOCATE_NAME","我的位置");
            intent.putExtra("KEY_TO_POINT_BUILD_ID",
                   mMapView.getBuildId());
            intent.putExtra("KEY_TO_POINT_X",
                    mSearchPoi.getX());
            intent.putExtra("KEY_TO_POINT_Y",
                    mSearchPoi.getY());
            intent.putExtra("KEY_TO_POINT_FLOOR",
            		 mSearchPoi.getFloor());
            intent.putExtra("KEY_TO_POINT_NAME",
            		mSearchPoi.getName());
            // Tapping is re-enabled before leaving, so shops can be tapped again on return.
            mTapPOILayer.setDisableTap(false);
            startActivity(intent);
		   }
                break;
            case R.id.btn_linepan:
                // Opens LinePanActivity with no extras.
                Intent intent = new Intent(
                        SearchResult.this, LinePanActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the set-start panel when isShow is true and the take-me panel otherwise, filling that
     * panel with the POI's name; its intro is stored as the view's tag, not shown as text.
     */
    private void showSetStartPoint(boolean isShow,POI poi) {
    	// A null POI shows a toast and leaves the footer unchanged.
    	if(poi==null){
    		PromptManager.showToast(this, "showSetStartPoint-poi对象为空");
    		return;
    	}
    	if (isShow) {
    		mFootBarFlipper.setDisplayedChild(TAG_SET_POINT_LAY);
    		((TextView) mFootItemSetStartLay
                    .findViewById(R.id.brand)).setText(poi.getName());
            ((TextView) mFootItemSetStartLay
                    .findViewById(R.id.onSale)).setTag(poi.getIntro());
		} else {
			 mFootBarFlipper.setDisplayedChild(TAG_TAKE_LAY);
			 ((TextView) mFootItemTakeMeLay
	                    .findViewById(R.id.brand)).setText(poi.getName());
	         ((TextView) mFootItemTakeMeLay
	                    .findViewById(R.id.onSale)).setTag(poi.getIntro());
		}
	}

    /**
     * 初始化图层
     */
    private void initLayers() {
        // Builds each overlay, attaches it to the map and wires their listeners; called from
        // initMap before any floor config is loaded.
        mMapView.setMainLayer(new MapLayer(mMapView));

        mTapPOILayer = new TapPOILayer(mMapView);

        mRouteLayer = new RouteLayer(mMapView);

        mPoiLayer = new POILayer(mMapView);

        mLocationLayer = new LocationLayer(mMapView);

        mCompassLayer = new CompassLayer(mMapView);

        mStartAndEndLayer = new StartAndEndLayer(mMapView);

        mFloorLayer = new FloorLayer(mMapView);

        mCouponLayer = new CouponLayer(mMapView);


        // Overlays are attached in this sequence, with the bean layer added last after the tap
        // listener is set.
        mMapView.addMapLayer(mPoiLayer);
        mMapView.addMapLayer(mTapPOILayer);
        // Tapping shops starts disabled and is enabled only from the take-me dialog's OK button.
        mTapPOILayer.setDisableTap(true);
        mMapView.addMapLayer(mRouteLayer);
        mMapView.addMapLayer(mStartAndEndLayer);
        mMapView.addMapLayer(mCompassLayer);
        mMapView.addMapLayer(mLocationLayer);

        mMapView.addMapLayer(mFloorLayer);
        mMapView.addMapLayer(mCouponLayer);

        // A tapped shop becomes the route start in the displayed building, and the set-start panel
        // shows its name.
        mTapPOILayer.setOnPOISelectedListener(new TapPOILayer.OnPOISelectedListener() {

			@Override
			public void onPOISelected(AbstractPOI poi) {
				mStartPOi = new POI(poi.getId(), poi.getName(),
						mMapView.getBuildId(), poi.getFloor(), poi.getX(),
						poi.getY());
				// When a fix exists, follow mode is dropped so the map stays on the tapped shop
				// while the position marker is redrawn.
				if(currentLocation!=null){
					currentLocation.setBuildId(mMapView.getBuildId());
					setFollowModel(false);
					mMapView.setMyCurrentLocation(currentLocation,
							mIsTrackMode, 2);
				}
				showSetStartPoint(true,mStartPOi);
			}
		});
        mBeanMapLayer = new BeanMapLayer(mMapView);
        mMapView.addMapLayer(mBeanMapLayer);
        // Eaten beans are ignored on this screen.
        mBeanMapLayer.setmOnBeanEaten(new BeanMapLayer.OnBeanEaten() {
        			@Override
        			public void onBeanEaten(Bean bean) {
        			}
        		});
        // Tapping a floor switches to type 1, shows the floor buttons and counts as a manual floor
        // change.
        mFloorLayer.setOnFloorTapListener(new FloorLayer.OnFloorTapListener() {
            @Override
            public void onFloorTapListener(String floor) {
            	Utils.setMapShowFloor(mMyFloorText, floor);
            	isUserChangeFloor = true;
            	mMapView.mapType = 1;
            	mUpDownFloorLay.setVisibility(View.VISIBLE);
                mMapView.initMapConfig(mMapView.getBuildId(), floor);
            	mMapView.refreshMap();
            }
        });

        // Scale changes are ignored; the listener is still registered with the map.
        mOnScaleChangedListener = new OnScaleChangedListener() {
            @Override
            public void onScaleChanged(float currentZoom) {

            }
        };

        // Any map mode change ends follow mode, but only once a location fix exists.
        mMapView.setOnMapModeChangedListener(new MapView.OnMapModeChangedListener() {
            @Override
            public void onMapModeChanged() {
                if (currentLocation!=null) {
                    setFollowModel(false);
                }
            }
        });

        mMapView.setOnScaleChangedListener(mOnScaleChangedListener);

        mMapView.refreshMap();
    }

    private boolean  isFirstLoc = true;
	private boolean isUserChangeFloor = false;
	/**
	 * Handles the map data events passed to RMlbsUtils.initMap; only progress 100 refreshes the
	 * map, and other values are just printed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.UIEVENT_ERROR:
				System.out.println("下载失败");
				break;
			case Constants.UIEVENT_PROGRESS:
				// Progress is carried in arg2; the failure code is checked here too.
				int progress = msg.arg2;
				System.out.println("" + progress);
				if (progress == Constants.ERROR_FailDownLoad) {
					System.out.println("下载失败");
				} else if (progress == 0) {
					System.out.println("下载开始");
				}
				if (progress == 100) {
					mMapView.refreshMap();
				}

				break;

			default:
				break;
			}
		}
	};

    /**
     * Shows a single POI on the coupon layer, passing false as the layer's flag.
     */
    private void showCoupon(POI poi){
        ArrayList<POI> poilist = new ArrayList<POI>();
        poilist.add(poi);
        mCouponLayer.setCoupons(poilist, false);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	 // Sensor and locating run only while the activity is in the foreground and stop again in
    	 // onPause.
    	 mMapView.StartSensor();
         RMlbsUtils.getInstance().startLocate();
    }
    @Override
    public void onPause() {
        super.onPause();
        mMapView.removeSensor();
        RMlbsUtils.getInstance().stopLocate();
    }

    @Override
    public void onDestroy() {
        // Layers are cleared and locating destroyed before the base class teardown.
        mMapView.clearMapLayer();
        RMlbsUtils.getInstance().distroyLocate(this);
        if (mRTmapLocateReceiver != null) {
            unregisterReceiver(mRTmapLocateReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void netTaskResponseListener(int tag, String result) {
        // Only tag 100 is handled: the response is parsed as a route, and its first and last
        // points become the start and end markers.
        if (tag == 100) {

            try {
                NavigateModel model = new NavigateModel(result);
                ArrayList<NavigatePoint> points = model.getNavigatePoints();
                // A null or empty point list leaves the layers unchanged; with one point, start
                // and end are the same point.
                if(points!=null && points.size()!=0){
                	NavigatePoint navS = points.get(0);
                    NavigatePoint  navE = points.get(points.size() - 1);
                    POI start = new POI(1,
                            navS.getName(), mMapView.getBuildId(), navS.getFloor(), navS.getX(), navS.getY());
                    POI end = new POI(1,
                            navE.getName(), mMapView.getBuildId(), navE.getFloor(), navE.getX(), navE.getY());
                    mStartAndEndLayer.setstart(start);
                    mStartAndEndLayer.setend(end);
                    mRouteLayer.setNavigatePoints(points);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the locate button's look and mIsTrackMode in step: the highlighted background means
     * follow mode is on.
     */
    public void setFollowModel(boolean isFollow) {
        if (isFollow) {
            mLocateMineBtn.setBackgroundResource(R.drawable.mine_position);
        } else {
        	mLocateMineBtn.setBackgroundResource(R.drawable.mine_position_normal);
        }
        mIsTrackMode = isFollow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onReceiveLocation(RMLocation rmLocation) {
		// Only fixes with error code 0 are used; others are dropped without notice.
		if (rmLocation.getError() == 0) {
			// The floor id is turned into the floor name format used by the map and the POIs.
			String locateFloor = Utils.getFloorById(rmLocation.getFloorID());
			String locateBuildId = rmLocation.getBuildID();
			// Fixes are ignored when no shop was passed or when they come from another building.
			if(mShopInfo==null){
				return;
			}
			if(!locateBuildId.equals(mMapView.getBuildId())){
				return;
			}
			
			// Applies once, to the first fix: if the map is in type 3 and the user is on the
			// shop's floor, it switches to type 1 on that floor.
			if (isFirstLoc && mMapView.mapType==3 && mSearchPoi.getFloor().equals(locateFloor)) {
				isFirstLoc = false;
				mMapView.mapType = 1;
				mMapView.initMapConfig(locateBuildId, locateFloor);
				mMapView.refreshMap();
				mUpDownFloorLay.setVisibility(View.VISIBLE);
				Utils.setMapShowFloor(mMyFloorText, locateFloor);
			}
			if(locateBuildId.equals(mMapView.getBuildId())){
				if (!locateFloor.equals(mMapView.getFloor())) {
					// Follows the user to another floor only outside type 3 and only while the
					// user has not picked a floor by hand.
					if (mMapView.mapType!=3&&!isUserChangeFloor) {
						mMapView.initMapConfig(locateBuildId, locateFloor);
						mMapView.refreshMap();
						Utils.setMapShowFloor(mMyFloorText, locateFloor);
					}

				}
				// Raw coordinates are divided by 1000 to get map units; a raw 12000 becomes 12.
				float x = rmLocation.getCoordX() / 1000;
				float y = rmLocation.getCoordY() / 1000;
				 // Each fix overwrites mStartPOi, replacing any start set by tapping a shop.
				 mStartPOi = new POI(1, "我的位置",
				 locateBuildId, locateFloor, x,y);
				 currentLocation = new Location(x, y,
				 locateFloor);
				 currentLocation.setBuildId(locateBuildId);
				 mMapView.setMyCurrentLocation(currentLocation,
				 mIsTrackMode, 2);

				// Writes the position to the POI log; any failure is caught so that locating
				// continues.
				try {
					String memberId = SharePrefUtil.getString(this,
							"MEMBERID", "1");
					String BuildId = SharePrefUtil.getString(this,
							"MARKET_BUILD_ID", "1");
					PointUtils
							.WritePoiFile(memberId, BuildId, locateFloor, "0",
									x + "", y + "");
				} catch (Exception e) {
				}

			}

		}
	}

}
