/*
 * Shows an indoor mall map with floor switching, a live location marker, recommended-shop cards
 * and tap-to-select shops, and hands a chosen start and end shop to the route planning screen.
 * Setup runs in a fixed order: onCreateView reads the building id from preferences, and initView
 * wires the map, its layers and listeners, then starts location and two network requests for shop
 * cards and the floor list. Location fixes arrive in onReceiveLocation, which updates
 * mCurrentLocation and may switch floors while follow mode (mIsTrackMode) is on. Shop taps fill
 * mStartPoi or mEndPoi depending on mIsTakeMe, and the take-me-to button consumes them. Broadcasts
 * and the map download handler refresh the map from outside.
 */
package com.jalbemex.frm.tab1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalbemex.common.model.RMLocation;
import com.jalbemex.frm.ConstantValue;
import com.jalbemex.frm.MainActivity;
import com.jalbemex.frm.R;
import com.jalbemex.frm.appliction.MainApplication;
import com.jalbemex.frm.base.BaseFragment;
import com.jalbemex.frm.bean.Floor;
import com.jalbemex.frm.bean.ShopRecommend;
import com.jalbemex.frm.game.EatDialog;
import com.jalbemex.frm.http.NetTask;
import com.jalbemex.frm.map.BeanMapLayer;
import com.jalbemex.frm.map.CardLayer;
import com.jalbemex.frm.map.CompassLayer;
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
import com.jalbemex.frm.slidefragment.LeftFragment;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PointUtils;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.RMlbsUtils;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;
import com.jalbemex.location.utils.RMLocationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.net.cache.CachePolicy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailFragment extends BaseFragment implements View.OnClickListener,
        NetTask.NetTaskResponseListener, EatDialog.EatDialogDismissListener, RMLocationListener {

    private MapView mMapView;
    private View closeView;
    private ImageView search;
    private ImageView leftdrawer;
    /**
     * Replaced in onCreateView by the MARKET_BUILD_ID preference, or by an empty string when that
     * is unset, so this literal only holds until the view is created.
     */
    private String buildId = "860100010030300032";
    private TapPOILayer mTapPOILayer;
    private CompassLayer mCompassLayer;
    private LocationLayer mLocationLayer;
    private RouteLayer mRouteLayer;
    private POILayer mPoiLayer;
    private StartAndEndLayer mStartAndEndLayer;
    private CardLayer mCardLayer;
    private BeanMapLayer mBeanMapLayer;
    private FloorLayer mFloorLayer;
    private ProgressBar mLoadingView;
    private Button mLocateMineBtn;
    private Location mCurrentLocation;
    /**
     * Follow mode starts on. onReceiveLocation changes floor automatically only while this is
     * true, and it is passed to setMyCurrentLocation on every later fix.
     */
    private boolean mIsTrackMode = true;
    private TextView righttitle;
    private TextView title_text;

    private Button mMyFloorText;
    private View mLocateBtnLay;
    private View mPoiDetailLay;
    private View mFootItemSetStartLay;
    private MapView.OnMapModeChangedListener mOnMapModeChangedListener;
    private MapView.OnScaleChangedListener mOnScaleChangedListener;
    private RTmapLocateReceiver mRTmapLocateReceiver = null;
    private final int FLAG_DIALOG_CHANGE_BUILD = -100;

    /**
     * Receives map download events from the handler given to RMlbsUtils.initMap. For
     * UIEVENT_PROGRESS the percentage is in arg2: 0 shows the spinner, 100 hides it, and any value
     * in between is only printed.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.UIEVENT_PROGRESS:
                    int progress = msg.arg2;
                    System.out.println("" + progress);
                    // A failed download only hides the spinner, and the map cover keeps whatever
                    // colour it had.
                    if (progress == Constants.ERROR_FailDownLoad) {
                        System.out.println("下载失败");
                        mLoadingView.setVisibility(View.GONE);
                    } else {
                        if (progress == 0) {
                            mLoadingView.setVisibility(View.VISIBLE);
                            System.out.println("下载开始");
                        }
                        // At 100 the cover set to white by hideMap or onDestroyView becomes
                        // transparent again, and the map is redrawn so the finished data appears.
                        if (progress == 100) {//下载完成
                            mLoadingView.setVisibility(View.GONE);
                            closeView.setBackgroundColor(Color.TRANSPARENT);
                            mMapView.refreshMap();
                        }

                    }
                    break;
                // A map error only hides the spinner and logs the floor the map was asking for.
                case Constants.UIEVENT_ERROR:
                    String floor = mMapView.getFloor();
                    System.out.println("下载失败 " + floor);
                    mLoadingView.setVisibility(View.GONE);
                    break;
            }
        }
    };
    private MapView.OnTapListener mOnTapListener;
    private TapPOILayer.OnPOISelectedListener mOnPOISelectedListener;
    /**
     * Market id from the MARKETSID preference. initView and initFloor both read it again before
     * use, so it follows preference changes at those points.
     */
    private String marketID;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Falls back to an empty id when no market has been chosen, and every later initMapConfig
        // call in this class uses this value.
        buildId = SharePrefUtil.getString(getActivity(),
                "MARKET_BUILD_ID", "");
        // Shares the same list object as ConstantValue.floors. Because initFloor refills that list
        // in place, the up and down floor buttons see the refreshed floors without reassigning
        // this field.
        mFloorList = ConstantValue.floors;
        rootView = inflater.inflate(R.layout.mail_fragment, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must exist before the receiver is registered, because navigationReceive
        // touches mMapView and the title view as soon as a broadcast arrives.
        initView(view);
        registerBroadcast();
    }

    /**
     * Holds the raw parsed result of the last floor request. Only the sorted copy in
     * ConstantValue.floors is used for navigation.
     */
    private List<Floor> floors;

    /**
     * Order matters in this method: initLayers must run before addListener, which attaches a
     * listener to mTapPOILayer, and addListener must run before the map's setters below, or they
     * would receive null listeners.
     */
    private void initView(View view) {
        marketID = SharePrefUtil.getString(getActivity(),
                "MARKETSID", "");

        mMyFloorText = (Button) view.findViewById(R.id.myfloor);
        view.findViewById(R.id.upfloor).setOnClickListener(this);
        view.findViewById(R.id.downfloor).setOnClickListener(this);
        view.findViewById(R.id.nav).setOnClickListener(this);
        view.findViewById(R.id.loc).setOnClickListener(this);
        mLocateMineBtn = (Button) view.findViewById(R.id.loc);
        mLocateMineBtn.setOnClickListener(this);
        mLocateBtnLay = view.findViewById(R.id.locate_lay);
        // Kept hidden until the map is configured, then shown again further down in this method.
        mLocateBtnLay.setVisibility(View.INVISIBLE);
        mPoiDetailLay = view.findViewById(R.id.poi_detail_lay);
        mFootItemSetStartLay = view.findViewById(R.id.set_start);
        closeView = view.findViewById(R.id.close);
        mLoadingView = (ProgressBar) view.findViewById(R.id.loading);
        search = (ImageView) view.findViewById(R.id.search_img);
        leftdrawer = (ImageView) view.findViewById(R.id.img_drawer);
        leftdrawer.setImageResource(R.drawable.icon_escalator);
        leftdrawer.setVisibility(View.VISIBLE);
        leftdrawer.setOnClickListener(this);
        view.findViewById(R.id.back_lay).setVisibility(View.VISIBLE);
        righttitle = (TextView) view.findViewById(R.id.title_right_text);
        title_text = (TextView) view.findViewById(R.id.title_text);
        search.setVisibility(View.VISIBLE);

        //初始化地图
        mMapView = (MapView) view.findViewById(R.id.map_view);

        // Hands mHandler to the map engine, so download progress for this map reaches the handler
        // above.
        RMlbsUtils.getInstance().initMap(mMapView, MainApplication.instance,
                mHandler);
        mMapView.setMainLayer(new MapLayer(mMapView));
        mMapView.setCurrentBuildId(buildId);

        initLayers();
        addListener();

        // Every place in this class that reloads a floor for user navigation sets mapType to 1
        // first. onReceiveLocation skips automatic floor changes while it is 3.
        mMapView.mapType = 1;
        // This runs before initFloor's response arrives, so the default floor comes from
        // ConstantValue.floors as it was left by earlier screens.
        mMapView.initMapConfig(buildId,
                Utils.getDefaultFloor(ConstantValue.floors));
        mLocateBtnLay.setVisibility(View.VISIBLE);
        Utils.setMapShowFloor(mMyFloorText,
                Utils.getDefaultFloor(ConstantValue.floors));
        mMapView.initScale();
        mMapView.setOnMapModeChangedListener(mOnMapModeChangedListener);
        mMapView.setOnScaleChangedListener(mOnScaleChangedListener);
        mMapView.setOnClickListener(mOnTapListener);
        // The floor label is set again from the map itself, in case the map settled on a floor
        // other than the computed default.
        Utils.setMapShowFloor(mMyFloorText, mMapView.getFloor());


        // Registers this fragment as the listener, so fixes arrive in onReceiveLocation. Actual
        // locating starts in onResume.
        RMlbsUtils.getInstance().initLocate(MainApplication.instance, this);
        getTicketInfo();
        initFloor();
    }

    /**
     * Fetches the market's floors and, on rstcode "200" with a non-empty array, replaces the
     * contents of ConstantValue.floors with the sorted list. Any other code, an empty array or a
     * JSON error leaves the old list in place.
     */
    private void initFloor() {

        DhNet net = new DhNet();
        net.setUrl(ConstantValue.SERVER_SCORE + "/marketByTileLevel");

        Map<String, Object> params = new HashMap();
        Map<String, String> paramsMap = new HashMap<String, String>();
        marketID = SharePrefUtil.getString(getActivity(),
                "MARKETSID", "");
        paramsMap.put("marketSid", marketID);
        // The signature covers only marketSid, which is also sent as a plain parameter next to it.
        params.put("Sign", Utils.getSign(paramsMap));
        params.put("marketSid", marketID);

        net.addParams(params);
        net.doGet(new net.duohuo.dhroid.net.NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                LogTools.warnLog(response.plain() + "楼层信息");
                JSONObject object = response.jSON();
                try {
                    if (object.getString("rstcode").equals("200")) {
                        JSONArray obj = object.getJSONArray("obj");

                        floors = JSON.parseArray(obj.toString(), Floor.class);
                        if (floors != null && floors.size() > 0) {

                            // The list is cleared and refilled rather than replaced, so every
                            // holder of the list reference, such as mFloorList, sees the new
                            // floors.
                            List<Floor> fs = Utils.sortFloorObj(floors);
                            ConstantValue.floors.clear();
                            ConstantValue.floors.addAll(fs);
                        }


                    }
                } catch (JSONException e) {

                }

            }
        });

    }

    /**
     * Called before a new selection is shown. showPoiDetail then reshows only the detail panel, so
     * the tab bar stays hidden until the user taps the map background.
     */
    private void hideTabAndPoiDetail() {
        mPoiDetailLay.setVisibility(View.GONE);
        ((MainActivity) getActivity()).setTabBtnVisible(false);
    }

    /**
     * A null poi leaves the panel as it is, but the take-me-to button is still rebound through
     * gotoMap2Me.
     */
    private void showPoiDetail(POI poi) {
        if (poi != null) {
            mPoiDetailLay.setVisibility(View.VISIBLE);
            TextView poiName = (TextView) mPoiDetailLay
                    .findViewById(R.id.poi_name);
            poiName.setText(poi.getName());
            TextView poiDes = (TextView) mPoiDetailLay
                    .findViewById(R.id.poi_description);
            poiDes.setText(poi.getIntro());
        }
        gotoMap2Me(poi);
    }

    /**
     * 跳转到路径规划界面
     */
    public void jumpMapPage(POI startPoi, POI endPoi) {
        // Both ends of the route use the map's current building id. The start name is blank when
        // the start POI has no name; location2POI supplies the location label for GPS-based
        // starts.
        Intent intent = new Intent(getActivity(), ShoppingLineActivity.class);
        intent.putExtra("TAG_LINE_ACTION",
                ShoppingLineActivity.TAG_TAKE_ME_TO);
        intent.putExtra("KEY_MY_LOCATE_BUILD_ID",
                mMapView.getBuildId());
        intent.putExtra("KEY_MY_LOCATE_X", startPoi.getX());
        intent.putExtra("KEY_MY_LOCATE_Y", startPoi.getY());
        intent.putExtra("KEY_MY_LOCATE_FLOOR", startPoi.getFloor());
        if (startPoi != null) {
            if (Utils.isEmpty(startPoi.getName())) {
                intent.putExtra("KEY_MY_LOCATE_NAME", "");
            } else {
                intent.putExtra("KEY_MY_LOCATE_NAME",
                        startPoi.getName());
            }
        } else {
            intent.putExtra("KEY_MY_LOCATE_NAME", "我的位置");
        }
        // Start and end points are passed as separate x, y and floor extras under the keys
        // ShoppingLineActivity reads.
        intent.putExtra("KEY_TO_POINT_BUILD_ID",
                mMapView.getBuildId());
        intent.putExtra("KEY_TO_POINT_X", endPoi.getX());
        intent.putExtra("KEY_TO_POINT_Y", endPoi.getY());
        intent.putExtra("KEY_TO_POINT_FLOOR", endPoi.getFloor());
        intent.putExtra("KEY_TO_POINT_NAME", endPoi.getName());
        startActivity(intent);

    }

    /**
     * mEndPoi is the shop picked in normal mode. mStartPoi is the shop picked while mIsTakeMe is
     * true, and the take-me-to handler clears it after each jump.
     */
    private POI mStartPoi, mEndPoi;
    private AbstractPOI mChoosedPoi;

    /**
     * The listener ignores its poi argument and reads mCurrentLocation, mStartPoi and mEndPoi only
     * when the button is clicked.
     */
    private void gotoMap2Me(final POI poi) {
        Button takeMeTo = (Button) mPoiDetailLay
                .findViewById(R.id.take_me_to);

        takeMeTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 起点未知时提示选择商铺
                if (mCurrentLocation == null && mStartPoi == null) {
                    // With no location fix and no chosen start shop there is no route origin, so
                    // the dialog asks the user to pick a shop, and its OK button turns on
                    // start-picking mode.
                    showDialog("无法确定您的位置，请选择商铺设置");
                } else {
                    // A live fix takes priority over a start shop picked earlier, which gets
                    // overwritten here.
                    if (mCurrentLocation != null) {//如果使用定位点进行跳转
                        mStartPoi = location2POI();
                    }
                    jumpMapPage(mStartPoi, mEndPoi);
                    // Everything is reset after the jump: start-picking ends, shop taps are
                    // re-enabled, and both start sources are cleared, so the next route needs a
                    // fresh fix or a new pick. mEndPoi is kept.
                    mIsTakeMe = false;
                    mTapPOILayer.setDisableTap(false);
                    mCurrentLocation = null;
                    mStartPoi = null;
                }
            }
        });
    }

    public void loseCode() {

    }

    /**
     * Precondition: mCurrentLocation is non-null, which the only caller checks. The POI takes the
     * map's current building id rather than one from the fix.
     */
    private POI location2POI() {
        POI startPOI = new POI(mCurrentLocation.getX(), mCurrentLocation.getY(), "我的位置");
        startPOI.setX(mCurrentLocation.getX());
        startPOI.setY(mCurrentLocation.getY());
        startPOI.setFloor(mCurrentLocation.getFloor());
        startPOI.setBuildId(mMapView.getBuildId());
        return startPOI;
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, so the user must press OK, which
     * makes the next shop tap set the start point, or Cancel, which keeps normal end-point
     * selection.
     */
    private void showDialog(String msg) {

        final EatDialog eat = new EatDialog(getActivity(), R.style.mystyle, this, -1);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_alert, null);
        TextView txt = (TextView) view.findViewById(R.id.msg);
        txt.setText(msg);

        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsTakeMe = true;
                eat.dismiss();

            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsTakeMe = false;
                eat.dismiss();

            }
        });

        eat.setContentView(view);
        eat.setCancelable(false);
        eat.show();

    }

    private void addListener() {
        mFootItemSetStartLay.findViewById(R.id.btn_set_start).setOnClickListener(this);
        // Opens the search screen. Search results do not come back to this fragment through any
        // code shown here.
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //  跳转到搜索界面
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        //点击商铺的回调
        mOnPOISelectedListener = new TapPOILayer.OnPOISelectedListener() {

            @Override
            public void onPOISelected(AbstractPOI poi) {
                hideTabAndPoiDetail();
                if (mIsTakeMe) {
                    // In start-picking mode a shop at the same floor and exact coordinates as the
                    // current end is rejected with a toast. Otherwise it becomes the start, and
                    // its details and the take-me-to button are shown again.
                    if (mEndPoi != null && poi.getFloor().equals(mEndPoi.getFloor()) && poi.getX() == mEndPoi.getX() && poi.getY() == mEndPoi.getY()) {//如果起点、终点相同
                        PromptManager.showToast(getContext(), "起点、终点不能为同一店铺");
                    } else {
                        mStartPoi = new POI(poi.getId(), poi.getX(), poi.getY(), poi.getName(), poi.getFloor());
                        showPoiDetail(mStartPoi);
                    }
                } else {
                    // In normal mode every tapped shop replaces the end point, so the last shop
                    // tapped is the destination.
                    mEndPoi = new POI(poi.getId(), poi.getX(), poi.getY(), poi.getName(), poi.getFloor());
                    showPoiDetail(mEndPoi);
                }

            }
        };
        mOnTapListener = new MapView.OnTapListener() {

            @Override
            public boolean onTap(MotionEvent event) {
                // Tapping empty map closes the shop panel and brings back the tab bar that
                // hideTabAndPoiDetail hid.
                mPoiDetailLay.setVisibility(View.GONE);
                ((MainActivity) getActivity()).setTabBtnVisible(true);

                return false;
            }
        };


        mTapPOILayer.setOnPOISelectedListener(mOnPOISelectedListener);
        mOnMapModeChangedListener = new MapView.OnMapModeChangedListener() {

            @Override
            public void onMapModeChanged() {
                // Without a fix the follow flag is left alone. With one, any change of map mode
                // turns follow off, so later fixes no longer switch floors automatically.
                if (mCurrentLocation != null) {
                    setFollowModel(false);
                }
            }
        };
        mOnScaleChangedListener = new MapView.OnScaleChangedListener() {

            @Override
            public void onScaleChanged(float currentZoom) {
                float s = mMapView.getScale();
                float scale = Constants.ZOOM_MAX;
            }
        };

    }

    public void getTicketInfo() {
        // Unlike initFloor, this falls back to "1" when MARKETSID is unset.
        String marketSid = SharePrefUtil.getString(getActivity(), "MARKETSID", "1");
        SharePrefUtil.getString(getActivity(), "MEMBERID", "1");
        DhNet net = new DhNet();
        net.setUrl(ConstantValue.SERVER_SCORE + "/selectShopsByScore");
        Map<String, Object> params = new HashMap();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("marketSid", marketSid);
        params.put("Sign", Utils.getSign(paramsMap));
        params.put("marketSid", marketSid);

        net.addParams(params);
        net.useCache(CachePolicy.POLICY_BEFORE_AND_AFTER_NET);
        net.doGet(new net.duohuo.dhroid.net.NetTask(mActivity) {

            @Override
            public void doInUI(Response response, Integer transfer) {
                JSONObject object = response.jSON();
                try {
                    // Only rstcode "200" is handled. A JSON error shows a network toast, and the
                    // raw response is logged in every case.
                    if (object.getString("rstcode").equals("200")) {
                        String result = response.jSON().getString("obj");
                        // Once the fragment is being removed, the response is dropped before any
                        // parsing or layer update.
                        if (MailFragment.this.isRemoving()) {
                            return;
                        }

                        // Each recommendation becomes a POI placed at its shop's coordinates and
                        // floor, which CardLayer draws as a card.
                        List<ShopRecommend> recommends = JSON.parseArray(result, ShopRecommend.class);
                        ArrayList<POI> pois = new ArrayList<POI>();
                        for (ShopRecommend r : recommends) {
                            POI poi = new POI(r.idPoi, r.getxCoord(), r.getyCoord(), r
                                    .getShopInfoName(), r.getShopInfoFloor());
                            pois.add(poi);
                        }
                        showCardCoupon(pois);

                    }
                } catch (JSONException e) {
                    PromptManager.showToast(getActivity(), "网络请求错误！");
                    e.printStackTrace();
                }
                LogTools.warnLog("推荐商家" + response.plain());
            }
        });
    }

    /**
     * Handles the two actions registered in registerBroadcast. The MailFragment action reloads
     * floors and can switch the visible floor. Every other action rechecks the saved building id.
     */
    public BroadcastReceiver navigationReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //更新
            if (intent.getAction().equals("com.jalbemex.frm.shop.MailFragment.action")) {
                // The floor request runs asynchronously, so the floor change below uses the floor
                // list as it is before the response.
                initFloor();
                String floor = intent
                        .getStringExtra("CHANGE_FLOOR_KEY");
                if (floor != null && floor.length() != 0) {

                    // The floor extra is applied only while mapType is 1. Otherwise it is just
                    // logged.
                    if (mMapView.mapType == 1) {
                        Utils.setMapShowFloor(mMyFloorText, floor);
                        mMapView.initMapConfig(buildId, floor);
                        mMapView.refreshMap();
                    }

                    Log.e("floor", floor);
                }
            } else {
                buildId = SharePrefUtil.getString(getActivity(), "MARKET_BUILD_ID", "");
                // Nothing happens if the saved building matches the one already shown, so repeated
                // broadcasts for the same building cost nothing.
                if (!buildId.equals(mMapView.getBuildId())) {
                    // A fix from the previous building must not be used as a route origin or a
                    // follow target in the new one.
                    mCurrentLocation = null;
                    String mTitlename = SharePrefUtil.getString(getContext(),
                            "MARKET_BUILD_NAME", "问路");
                    title_text.setText(mTitlename);
                    mMapView.mapType = 1;
                    // The new building opens on the default floor of the current floor list, and
                    // its recommended shop cards are fetched again.
                    mMapView.initMapConfig(buildId, Utils.getDefaultFloor(ConstantValue.floors));
                    Utils.setMapShowFloor(mMyFloorText, Utils.getDefaultFloor(ConstantValue.floors));
                    mMapView.refreshMap();
                    getTicketInfo();
                }
            }
        }
    };

    private void registerBroadcast() {
        IntentFilter mGestureFilter = new IntentFilter(
                "com.jalbemex.frm.shop.MailFragment.action");
        mGestureFilter.addAction("com.jalbemex.frm.event.benefitfragment.action");
        // Registered with the activity on each onViewCreated and unregistered in onDestroy.
        mGestureFilter.addCategory(Intent.CATEGORY_DEFAULT);
        getActivity().registerReceiver(navigationReceive, mGestureFilter);
    }

    /**
     * Places three fixed sample POIs on different floors, replacing what the POI layer held, and
     * centres the map on the first one.
     */
    public void showSearchPoiPoint(POI poi) {
        POI poi1 = new POI(122, "测试poi1", buildId, "F1", 12.076f, 9.226f);
        POI poi2 = new POI(123, "测试poi2", buildId, "F2", 6.25f, 11.1f);
        POI poi3 = new POI(124, "测试poi3", buildId, "F3", 11.854f, 9.573f);

        ArrayList<POI> POIs = new ArrayList<POI>();
        POIs.add(poi1);
        POIs.add(poi2);
        POIs.add(poi3);


        mPoiLayer.setPOIs(POIs, 0);

        mMapView.setCenter(poi1.getX(), poi1.getY());

        mMapView.refreshMap();
    }

    public void showCardCoupon(ArrayList<POI> couponPois) {
        // An empty list leaves the existing cards on the map. A non-empty list replaces them all.
        if (couponPois.size() != 0) {
            mCardLayer.clearLayer();
            mCardLayer.setCards(couponPois);
        }
    }

    /**
     * Older panel logic, still reached through showSetStartPoint. With isShow true it fills and
     * binds the detail panel and hides the tab bar. With false it hides the panel and shows the
     * tab bar.
     */
    @Deprecated
    private void showPoiDetail(boolean isShow, POI poi) {
        if (isShow) {
            if (poi != null) {
                TextView poiName = (TextView) mPoiDetailLay
                        .findViewById(R.id.poi_name);
                poiName.setText(poi.getName());
                TextView poiDes = (TextView) mPoiDetailLay
                        .findViewById(R.id.poi_description);
                poiDes.setText(poi.getIntro());
            }
            Button takeMeTo = (Button) mPoiDetailLay
                    .findViewById(R.id.take_me_to);
            Button goShoppingLine = (Button) mPoiDetailLay
                    .findViewById(R.id.go_shopping_line);
            // Same origin check as gotoMap2Me, but the intent is built inline. A live fix supplies
            // the coordinates, and mStartPoi, when present, only supplies the name.
            takeMeTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 起点未知时弹出提示
                    if (mCurrentLocation == null && mStartPoi == null) {
                        final EatDialog eat = new EatDialog(getActivity(), R.style.CommonDialog, MailFragment.this, -1);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_alert, null);
                        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mIsTakeMe = true;
                                eat.dismiss();

                            }
                        });
                        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mIsTakeMe = false;
                                eat.dismiss();

                            }
                        });

                        eat.setContentView(view);
                        eat.setCancelable(false);
                        eat.show();
                    } else {
                        Intent intent = new Intent(getActivity(), ShoppingLineActivity.class);
                        intent.putExtra("TAG_LINE_ACTION",
                                ShoppingLineActivity.TAG_TAKE_ME_TO);
                        intent.putExtra("KEY_MY_LOCATE_BUILD_ID",
                                mMapView.getBuildId());
                        if (mCurrentLocation != null) {
                            intent.putExtra("KEY_MY_LOCATE_X", mCurrentLocation.getX());
                            intent.putExtra("KEY_MY_LOCATE_Y", mCurrentLocation.getY());
                            intent.putExtra("KEY_MY_LOCATE_FLOOR", mCurrentLocation.getFloor());
                        } else {
                            intent.putExtra("KEY_MY_LOCATE_X", mStartPoi.getX());
                            intent.putExtra("KEY_MY_LOCATE_Y", mStartPoi.getY());
                            intent.putExtra("KEY_MY_LOCATE_FLOOR", mStartPoi.getFloor());
                        }
                        if (mStartPoi != null) {
                            intent.putExtra("KEY_MY_LOCATE_NAME", mStartPoi.getName());
                        } else {
                            intent.putExtra("KEY_MY_LOCATE_NAME", "我的位置");
                        }
                        intent.putExtra("KEY_TO_POINT_BUILD_ID",
                                mMapView.getBuildId());
                        intent.putExtra("KEY_TO_POINT_X",
                                mEndPoi.getX());
                        intent.putExtra("KEY_TO_POINT_Y",
                                mEndPoi.getY());
                        intent.putExtra("KEY_TO_POINT_FLOOR",
                                mEndPoi.getFloor());
                        intent.putExtra("KEY_TO_POINT_NAME",
                                mEndPoi.getName());
                        // Start-picking ends and shop taps are re-enabled before the route screen
                        // opens. Only the location fix is cleared here, so mStartPoi survives.
                        mIsTakeMe = false;
                        mTapPOILayer.setDisableTap(false);
                        startActivity(intent);
                        mCurrentLocation = null;
                    }
                }
            });
            // Closes this panel before opening the shopping line screen.
            goShoppingLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPoiDetail(false, null);
                    Intent intent = new Intent(getActivity(),
                            LinePanActivity.class);
                    startActivity(intent);
                }
            });
            mPoiDetailLay.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).setTabBtnVisible(false);
        } else {
            ((MainActivity) getActivity()).setTabBtnVisible(true);
            mPoiDetailLay.setVisibility(View.GONE);
        }
    }


    /**
     * Creates each map layer and registers the layers with mMapView in a fixed order. The floor
     * layer is added last, after its tap listener is set, and the map is then redrawn once.
     */
    private void initLayers() {
        mTapPOILayer = new TapPOILayer(mMapView);
        BitmapFactory.decodeResource(getResources(),
                R.drawable.da_marker_red);
        BitmapFactory.decodeResource(getResources(),
                R.drawable.da_marker_red);
        mRouteLayer = new RouteLayer(mMapView);
        mPoiLayer = new POILayer(mMapView);
        mLocationLayer = new LocationLayer(mMapView);
        mCompassLayer = new CompassLayer(mMapView);
        mStartAndEndLayer = new StartAndEndLayer(mMapView);
        mCardLayer = new CardLayer(mMapView);

        mMapView.addMapLayer(mPoiLayer);
        mMapView.addMapLayer(mTapPOILayer);
        mMapView.addMapLayer(mRouteLayer);
        mMapView.addMapLayer(mCompassLayer);
        mMapView.addMapLayer(mLocationLayer);
        mMapView.addMapLayer(mStartAndEndLayer);
        mMapView.addMapLayer(mCardLayer);
        // The bean layer gets an eaten callback that toasts the bean id, but it is never passed to
        // addMapLayer here.
        mBeanMapLayer = new BeanMapLayer(mMapView);
        mBeanMapLayer.setmOnBeanEaten(new BeanMapLayer.OnBeanEaten() {
            @Override
            public void onBeanEaten(Bean bean) {
                Toast.makeText(getActivity(),
                        "吃掉了" + bean.getId() + "豆子", Toast.LENGTH_LONG).show();
            }
        });
        mFloorLayer = new FloorLayer(mMapView);
        mFloorLayer.setOnFloorTapListener(new FloorLayer.OnFloorTapListener() {
            @Override
            public void onFloorTapListener(String floor) {
                // Picking a floor by hand turns follow mode off, so the next location fix will not
                // switch the map back to the user's floor.
                setFollowModel(false);
                mMapView.setMyCurrentLocation(mCurrentLocation, mIsTrackMode, 2);
                mMapView.mapType = 1;
                mLocateBtnLay.setVisibility(View.VISIBLE);
                Utils.setMapShowFloor(mMyFloorText, floor);

                // For this one building id the current scale is divided by 6 before the new floor
                // is loaded. For example, a scale of 3.0 becomes 0.5.
                if (mMapView.getBuildId().equals("860100010040500009")) {

                    mMapView.setScale(mMapView.getScale() / 6);
                }
                mMapView.initMapConfig(mMapView.getBuildId(), floor);
                mMapView.refreshMap();

            }
        });

        mCardLayer.setOnCardSelectedListener(new CardLayer.OnCardSelectedListener() {

            @Override
            public void onCardSelected(POI poi) {
                hideTabAndPoiDetail();
                // Same start and end rules as onPOISelected, except that a start chosen from a
                // card is stored as the card's own POI object instead of a copy.
                if (mIsTakeMe) {
                    if (mEndPoi != null && poi.getFloor().equals(mEndPoi.getFloor()) && poi.getX() == mEndPoi.getX() && poi.getY() == mEndPoi.getY()) {//如果起点、终点相同
                        PromptManager.showToast(getContext(), "起点、终点不能为同一店铺");
                    } else {
                        mStartPoi = poi;
                        showPoiDetail(mStartPoi);
                    }
                } else {
                    mEndPoi = new POI(poi.getId(), poi.getX(), poi.getY(), poi.getName(), poi.getFloor());
                    showPoiDetail(mEndPoi);
                }

            }
        });


        mMapView.addMapLayer(mFloorLayer);
        mMapView.refreshMap();
    }

    /**
     * Covers the map with white and shows the spinner. Download progress reaching 100 in mHandler
     * undoes both.
     */
    public void hideMap() {
        closeView.setBackgroundColor(Color.WHITE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showChangeBuild() {
    }

    /**
     * Compass sensors and locating run only while the fragment is resumed. onPause stops both in
     * reverse order.
     */
    public void onResume() {
        super.onResume();
        mMapView.StartSensor();
        RMlbsUtils.getInstance().startLocate();


    }

    public void onPause() {
        super.onPause();
        RMlbsUtils.getInstance().stopLocate();
        mMapView.removeSensor();
    }

    /**
     * Leaves the cover white, so a recreated view starts covered until its map download reports
     * 100.
     */
    public void onDestroyView() {
        closeView.setBackgroundColor(Color.WHITE);
        super.onDestroyView();
    }

    /**
     * Clears the map layers and detaches this listener from RMlbsUtils before the receivers are
     * unregistered from the activity.
     */
    public void onDestroy() {
        mMapView.clearMapLayer();
        RMlbsUtils.getInstance().distroyLocate(this);
        // Nothing in this class assigns mRTmapLocateReceiver, so in practice only
        // navigationReceive is unregistered here.
        if (mRTmapLocateReceiver != null)
            getActivity().unregisterReceiver(mRTmapLocateReceiver);
        if (navigationReceive != null)
            getActivity().unregisterReceiver(navigationReceive);
        super.onDestroy();
    }

    /**
     * This initializer runs when the fragment is constructed. onCreateView later points the field
     * at ConstantValue.floors.
     */
    private List<Floor> mFloorList = new ArrayList<Floor>();

    public void onClick(View v) {
        switch (v.getId()) {
            // Does nothing until a fix exists. Otherwise it shows the fix's floor, reloads that
            // floor only while mapType is 1, turns follow mode on and recentres on the user.
            case R.id.loc:
                if (mCurrentLocation != null) {
                    Utils.setMapShowFloor(mMyFloorText, mCurrentLocation.getFloor());
                    if (mMapView.mapType == 1) {
                        mMapView.initMapConfig(mMapView.getBuildId(),
                                mCurrentLocation.getFloor());
                    }
                    setFollowModel(true);
                    mMapView.setMyCurrentLocation(mCurrentLocation, mIsTrackMode, 2);
                }
                break;
            case R.id.upfloor: {
                // Neighbouring floors are looked up in the shared floor list. A null result, as on
                // the top or bottom floor, leaves the map unchanged.
                String upFloor = Utils.getUpFloor(mMapView.getFloor(), mFloorList);
                Log.e("changeFloor", "up:" + upFloor);
                if (upFloor != null) {
                    Utils.setMapShowFloor(mMyFloorText, upFloor);
                    String buildId = mMapView.getBuildId();
                    mMapView.initMapConfig(buildId, upFloor);
                    // Follow is turned off so that onReceiveLocation will not pull the map back to
                    // the user's floor.
                    setFollowModel(false);
                }
                break;
            }
            case R.id.downfloor: {
                String downFloor = Utils.getDownFloor(mMapView.getFloor(), mFloorList);

                Log.e("changeFloor", "down:" + downFloor);
                if (downFloor != null) {
                    Utils.setMapShowFloor(mMyFloorText, downFloor);
                    String buildId = mMapView.getBuildId();
                    mMapView.initMapConfig(buildId, downFloor);
                    setFollowModel(false);
                }
                break;
            }
            // Requires a start shop. It freezes further shop taps, reloads the current floor, and
            // through showSetStartPoint(false, ...) hides the footer and shows the older detail
            // panel.
            case R.id.btn_set_start:
                if (mStartPoi == null) {
                    PromptManager.showToast(getActivity(), "请点击商铺设定");
                } else {
                    mTapPOILayer.setDisableTap(true);
                    mMapView.mapType = 1;
                    mMapView.initMapConfig(mMapView.getBuildId(), mMapView.getFloor());
                    showSetStartPoint(false, mStartPoi);
                }

                break;
            case R.id.img_drawer://抽屉的打开或关闭
                sm.toggle();

                break;
            default:
                break;
        }
    }

    @Deprecated
    /**
     * 不用了
     */
    private void showSetStartPoint(boolean isShow, POI poi) {
        // A null poi shows the footer and hides the detail panel. With isShow also false, the else
        // branch then hides the footer again and calls showPoiDetail(true, null).
        if (poi == null) {
            mFootItemSetStartLay.setVisibility(View.VISIBLE);
            showPoiDetail(false, null);
            ((MainActivity) getActivity()).setTabBtnVisible(false);
        }
        // The branch with isShow true stores poi as the start and fills the footer from it, so poi
        // must be non-null there.
        if (isShow) {
            showPoiDetail(false, null);
            mStartPoi = poi;
            ((TextView) mFootItemSetStartLay.findViewById(R.id.brand))
                    .setText(poi.getName());
            ((TextView) mFootItemSetStartLay.findViewById(R.id.onSale))
                    .setTag(poi.getIntro());
            ((MainActivity) getActivity()).setTabBtnVisible(false);
        } else {
            mFootItemSetStartLay.setVisibility(View.GONE);
            showPoiDetail(true, poi);
        }
    }

    /**
     * Returns null because the layout is inflated in onCreateView instead.
     */
    @Override
    protected View initView(LayoutInflater inflater) {
        return null;
    }

    /**
     * Switches the side menu to its floor entry and sets the title from the saved building name.
     * The default title is used when no name is saved.
     */
    @Override
    protected void initData() {
        ((MainActivity) mActivity).getFragment().switchMenu(LeftFragment.FLOOR);
        String mTitlename = SharePrefUtil.getString(getContext(),
                "MARKET_BUILD_NAME", "问路");
        title_text.setText(mTitlename);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void netTaskResponseListener(int tag, String result) {
        // Only tag 100 is handled. Its result is parsed as a route, and any parse or layer
        // exception is printed and ignored.
        if (tag == 100) {
            try {
                NavigateModel model = new NavigateModel(result);
                ArrayList<NavigatePoint> points = model.getNavigatePoints();

                // An empty or missing route changes nothing, so markers and the route from an
                // earlier response stay on the map.
                if (points == null || points.size() == 0) {

                } else {
                    // The first and last route points become the start and end markers, both with
                    // id 1 and the map's current building. A one-point route puts both markers at
                    // the same spot.
                    NavigatePoint navS = points.get(0);
                    NavigatePoint navE = points.get(points.size() - 1);
                    POI s = new POI(1, navS.getName(), mMapView.getBuildId(),
                            navS.getFloor(), navS.getX(), navS.getY());
                    POI e = new POI(1, navE.getName(), mMapView.getBuildId(),
                            navE.getFloor(), navE.getX(), navE.getY());
                    mStartAndEndLayer.setstart(s);
                    mStartAndEndLayer.setend(e);
                    mRouteLayer.setNavigatePoints(points);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the locate button's icon in step with the follow flag that onReceiveLocation and the
     * floor handlers read.
     */
    public void setFollowModel(boolean isFollow) {
        if (isFollow) {
            mLocateMineBtn.setBackgroundResource(R.drawable.mine_position);
        } else {
            mLocateMineBtn
                    .setBackgroundResource(R.drawable.mine_position_normal);
        }
        mIsTrackMode = isFollow;
    }

    /**
     * 是否要跳入到路径规划界面
     */
    private boolean mIsTakeMe = false;
    private boolean mIsChangeBuild = false;

    private boolean isFirst = true;

    @Override
    public void onEatDialogDismiss(int flag) {
    }

    @Override
    public void onEatDialogShow(int flag) {

    }

    @Override
    public void onReceiveLocation(RMLocation rmLocation) {
        // Only fixes with error 0 are used. Fixes with any other error, or from another building,
        // leave mCurrentLocation unchanged.
        if (rmLocation.getError() == 0) {
            String locateFloor = Utils.getFloorById(rmLocation.getFloorID());
            String locateBuildId = rmLocation.getBuildID();
            if (locateBuildId.equals(mMapView.getBuildId())) {
                // The building already matches at this point, so the test reduces to whether the
                // located floor differs from the shown one. The floor switches only in follow mode
                // while mapType is not 3.
                if (!(locateFloor.equals(mMapView.getFloor()) && locateBuildId.equals(mMapView.getBuildId()))) {//如果不是当前楼层则切换地图
                    if (mIsTrackMode && mMapView.mapType != 3) {//进入自动跟随模式
                        mMapView.initMapConfig(locateBuildId, locateFloor);//切换楼层
                        Utils.setMapShowFloor(mMyFloorText, locateFloor);
                    }
                }
                // Raw coordinates are divided by 1000 before they are stored or drawn.
                float x = rmLocation.getCoordX() / 1000;
                float y = rmLocation.getCoordY() / 1000;
                mCurrentLocation = new Location(x, y, locateFloor);


                // Every accepted fix is also written out through PointUtils with the member id and
                // saved building id. Any exception from that write is swallowed so the marker
                // update below still runs.
                try {
                    // 写入文件
                    String memberId = SharePrefUtil.getString(getActivity(), "MEMBERID", "1");
                    String BuildId = SharePrefUtil.getString(getActivity(), "MARKET_BUILD_ID", "1");
                    PointUtils.WritePoiFile(memberId, BuildId, locateFloor, "0", x + "", y + "");
                } catch (Exception e) {

                }
                // The first accepted fix always centres on the user regardless of the follow flag.
                // Later fixes pass mIsTrackMode through.
                if (isFirst) {
                    isFirst = false;
                    mMapView.setMyCurrentLocation(mCurrentLocation, true, 2);
                } else {
                    mMapView.setMyCurrentLocation(mCurrentLocation, mIsTrackMode, 2);
                }

            }
        }
    }
}
