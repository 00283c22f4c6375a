/*
 * Shows a map with the user's position and a pull-to-refresh list of markets for the current city,
 * and lets the user pick one before moving on to MainActivity. Two location sources drive it.
 * Periodic map-SDK fixes reach MyLocationListenner, which stores the coordinates in
 * MainApplication, saves the matched city under CURRCITY and reloads markets through
 * initMaketData. Indoor fixes reach onReceiveLocation(RMLocation), which saves the building and
 * floor and leaves through getMarketByIdBuild and jumpPage. Fetched markets are ordered by
 * distance from the last fix, then promoted markets are moved to the front. State is shared
 * through MainApplication fields, SharePrefUtil keys and the ConstantValue lists, and a broadcast
 * with this screen's action reloads markets for the saved city.
 */
package com.jalbemex.frm;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.jalbemex.common.model.RMLocation;
import com.jalbemex.frm.adapter.MarkerAdapter;
import com.jalbemex.frm.appliction.MainApplication;
import com.jalbemex.frm.base.BaseActivity;
import com.jalbemex.frm.bean.City;
import com.jalbemex.frm.bean.Floor;
import com.jalbemex.frm.bean.Market;
import com.jalbemex.frm.receiver.RTmapLocateReceiver;
import com.jalbemex.frm.slidefragment.LeftFragment;
import com.jalbemex.frm.utils.DateTools;
import com.jalbemex.frm.utils.DistanceUtil;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.RMlbsUtils;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;
import com.jalbemex.frm.view.SlidingDraw;
import com.jalbemex.frm.view.xlistView.XListView;
import com.jalbemex.location.utils.RMLocationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.net.cache.CachePolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class OutDoorMapActivity extends BaseActivity implements
        BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, View.OnClickListener,
        XListView.IXListViewListener, RMLocationListener {
    /**
     * Set to this activity in initView and reset to null in onDestroy, so getInstance returns null
     * before the view is built and after the activity is destroyed.
     */
    public static OutDoorMapActivity instance = null;
    LocationClient mLocClient;
    private TextView title;
    private ImageView homeview;
    TranslateAnimation anim_in;
    Animation anim_out;
    Animation.AnimationListener animlistener;
    ImageView img_out_up;
    private RelativeLayout backlay;

    /**
     * Registered with mLocClient in initView, so it receives every periodic map-SDK fix while the
     * client is started.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    public static OutDoorMapActivity getInstance() {
        return instance;
    }

    /**
     * City whose markets are listed. It is filled from preferences in refuMarketByCity or from the
     * located city in MyLocationListenner, and both paths fall back to the same fixed default
     * city.
     */
    private City curCity = null;

    private RTmapLocateReceiver mRTmapLocateReceiver;

    /**
     * 地图控件
     */
    private MapView mBaiduMapView;

    private BaiduMap mBaiduMap;

    private XListView marketlist;
    /**
     * Latest parsed market list, first sorted by sortMarketList and then regrouped by
     * sortMarketByType; list item clicks index into it.
     */
    private List<Market> marketList;
    private MarkerAdapter marketAdapter;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }

        ;
    };

    /**
     * Requests the market list for a city and province. The signature is computed over the same
     * two parameters, without the Sign entry itself. On a 200 rstcode the obj array is parsed,
     * sorted by distance, regrouped with promoted markets first and handed to the list adapter.
     */
    private void initMaketData(String cityID, String provinceID) {
        String httpurl = ConstantValue.SERVER_MALL + "/nearbyMarket";
        DhNet net = new DhNet();
        net.setUrl(httpurl);

        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("cityId", cityID);
        paramsMap.put("provinceId", provinceID);

        params.put("cityId", cityID);
        params.put("provinceId", provinceID);
        params.put("Sign", Utils.getSign(paramsMap));

        net.addParams(params);

        net.useCache(CachePolicy.POLICY_BEFORE_AND_AFTER_NET);

        net.doGet(new NetTask(this) {
            public void doInUI(Response response, Integer transfer) {
                LogTools.warnLog(response.plain() + "室外商场");
                JSONObject jsonObject = response.jSON();
                try {
                    if (jsonObject.getString("rstcode").equals("200")) {
                        String array = jsonObject.getString("obj");
                        marketList = JSON
                                .parseArray(array, Market.class);
                        if (marketList != null && marketList.size() > 0) {
                            sortMarketList(marketList);
                            sortMarketByType(marketList);
                            // The first successful reply only creates the adapter. Each later
                            // reply also updates the left menu's adapter, stops the map-SDK
                            // location client and calls startLocate on the indoor locator again.
                            if (marketAdapter == null) {
                                marketAdapter = new MarkerAdapter(
                                        OutDoorMapActivity.this, marketList);
                                marketlist.setAdapter(marketAdapter);
                            } else {
                                PromptManager.showToastTest(OutDoorMapActivity.this.getContext(),
                                        "geng xin shuj u");
                                marketAdapter.setMarkets(marketList);
                                mLocClient.stop();
                                LeftFragment leftFragment = (LeftFragment) getSupportFragmentManager()
                                        .findFragmentByTag("LeftMenu");
                                leftFragment.switchMenu(LeftFragment.OUTMAP);
                                leftFragment.mMarketsAdapter
                                        .setMarkets(marketList);

                                RMlbsUtils.getInstance().startLocate();
                            }
                            // The shared list is replaced only when it already holds two or more
                            // entries. Pull-to-load is then turned off when fewer than 9 markets
                            // came back: for example, 5 markets disables it and 12 leaves it on.
                            if (ConstantValue.marketList.size() > 1) {
                                ConstantValue.marketList.clear();
                                ConstantValue.marketList.addAll(marketList);
                                if (marketList.size() < 9) {
                                    marketlist.setPullLoadEnable(false);
                                }
                            }

                        }

                    }
                } catch (JSONException e) {
                    PromptManager.showToast(OutDoorMapActivity.this, "网络请求错误！");
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fills each market's distance string from the located position held in MainApplication, then
     * sorts ascending by that distance. When both coordinates equal -1, every distance is "0".
     * Because Collections.sort is stable, the server order is then kept.
     */
    protected void sortMarketList(List<Market> marketList) {
        double lat = MainApplication.getInstance().mLocateLat;
        double lng = MainApplication.getInstance().mLocateLng;
        for (Market m : marketList) {
            // Only the pair (-1, -1) counts as having no fix; a single -1 coordinate is still used
            // to compute distances.
            if (lat == -1 && lng == -1) {
                // 没有locate数据：
                m.setJuLi("0");
            } else {
                // The market values are passed in getJingdu, getWeidu order, followed by the
                // user's lng and then lat.
                String juli = DistanceUtil.GetDistance(m.getJingdu(),
                        m.getWeidu(), lng, lat);
                m.setJuLi(juli);
            }
        }
        ComparatorMarket comparator = new ComparatorMarket();
        Collections.sort(marketList, comparator);
    }

    /**
     * Orders markets by their juLi string read as a double, nearest first. A juLi that is not
     * numeric makes parseDouble throw NumberFormatException, which aborts the whole sort.
     */
    public class ComparatorMarket implements Comparator<Market> {
        @Override
        public int compare(Market dhs, Market hhs) {
            Double a = Double.parseDouble(dhs.getJuLi());
            Double b = Double.parseDouble(hhs.getJuLi());
            return a.compareTo(b);
        }

    }

    /**
     * Scratch lists for sortMarketByType. They are emptied at the end of each call, so they hold
     * nothing between calls.
     */
    List<Market> has = new ArrayList<Market>();
    List<Market> hasno = new ArrayList<Market>();

    /**
     * Moves markets whose hasPromotion is "1" ahead of all others. Only the promoted group is
     * sorted again; the rest keep the order they had in list. The method clears and refills the
     * marketList field rather than the parameter, which works because its caller passes that same
     * field. For example, input sorted by distance as 1, 2, 3 with only the market at 2 promoted
     * becomes 2, 1, 3.
     */
    private void sortMarketByType(List<Market> list) {
        for (int i = 0; i < list.size(); i++) {
            Market m = list.get(i);
            if ("1".equals(m.getHasPromotion())) {
                has.add(m);
            } else {
                hasno.add(m);
            }
        }

        marketList.clear();
        ComparatorMarket comparator = new ComparatorMarket();
        Collections.sort(has, comparator);
        for (int i = 0; i < has.size(); i++) {
            marketList.add(has.get(i));
        }
        for (int i = 0; i < hasno.size(); i++) {
            marketList.add(hasno.get(i));
        }
        has.clear();
        hasno.clear();

    }

    /**
     * Adds a draggable marker titled with the market name. The given lat/lon is first converted
     * from the COMMON coordinate type into the map's own system, then placed. The descriptor is
     * recycled once addOverlay has used it, and the marker's extra info is an empty Bundle.
     */
    public void showBuildOnMap(double lat, double lon, String maketName) {
        // Because the listener is registered here, markers respond to clicks only after this
        // method has run at least once.
        mBaiduMap.setOnMarkerClickListener(this);

        BitmapDescriptor bd = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        CoordinateConverter coord = new CoordinateConverter();
        coord.from(CoordinateConverter.CoordType.COMMON);

        LatLng latlon = new LatLng(lat, lon);

        LatLng desLatLng = coord.coord(latlon).convert();

        OverlayOptions ooA = new MarkerOptions().position(desLatLng).icon(bd)
                .zIndex(9).draggable(true);

        Marker mMarkerCar = (Marker) mBaiduMap.addOverlay(ooA);
        mMarkerCar.setTitle(maketName);
        Bundle carBundle = new Bundle();

        mMarkerCar.setExtraInfo(carBundle);
        bd.recycle();
    }

    /**
     * Fetches the market for an indoor building id and stores its name and sid in preferences. It
     * then rebuilds ConstantValue.floors from its underscore-separated floors string and leaves
     * through jumpPage. A JSON error or a network error also calls jumpPage, but a non-200 rstcode
     * or a null market does not.
     */
    private void getMarketByIdBuild(String market_buid) {
        String httpurl = ConstantValue.SERVER_MALL + "/selectMarketInfoByBuildId";
        DhNet net = new DhNet();
        net.setUrl(httpurl);

        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("idBuild", market_buid);
        params.put("Sign", Utils.getSign(paramsMap));
        params.put("idBuild", market_buid);
        net.addParams(params);

        net.doGet(new NetTask(getApplicationContext()) {
            public void doInUI(Response response, Integer transfer) {
                try {
                    JSONObject jsonObject = response.jSON();
                    if (jsonObject.getString("rstcode").equals("200")) {
                        JSONObject object = response.jSON().getJSONObject(
                                "obj");
                        Market market = JSON.parseObject(object.toString(),
                                Market.class);
                        if (market != null) {
                            SharePrefUtil.saveString(
                                    getApplicationContext(),
                                    "MARKET_BUILD_NAME",
                                    market.getMarketName());
                            SharePrefUtil.saveString(
                                    getApplicationContext(),
                                    "MARKETSID", market.getSid()
                                            + "");

                            LogTools.warnLog("当前商场" + market.getSid()
                                    + market.getMarketName());
                            List<Floor> floors = new ArrayList<Floor>();
                            String floor = market.getFloors();
                            // For example, floors "B1_1_2" yields three Floor entries, B1, 1 and
                            // 2, in that order.
                            String[] floorArr = floor.split("_");
                            for (int i = 0; i < floorArr.length; i++) {
                                Floor f = new Floor();
                                f.setFloor(floorArr[i]);
                                floors.add(f);
                            }
                            // The shared floor list is cleared and refilled in place, so the same
                            // list object is kept.
                            ConstantValue.floors.clear();
                            ConstantValue.floors.addAll(floors);
                            jumpPage();
                        }
                    }
                } catch (JSONException e){
                    jumpPage();
                    e.printStackTrace();
                }
            }

            @Override
            public void onErray(Response response) {
                jumpPage();
                super.onErray(response);
            }
        });
    }

    /**
     * isJump makes jumpPage act once per activity. mIsOnDestroy is set in onDestroy and keeps a
     * late network reply from starting activities after destruction.
     */
    private boolean isJump = false;
    private boolean mIsOnDestroy = false;

    /**
     * Runs at most once. Unless the activity is being destroyed, it finishes this screen, starting
     * MainActivity first only when the NAV preference is true; with NAV false or unset the screen
     * just closes. If called after onDestroy, it only sets isJump.
     */
    private void jumpPage() {
        if (isJump == false) {
            isJump = true;
            if (!mIsOnDestroy) {
                Intent myIntent = null;
                if (SharePrefUtil.getBoolean(this, "NAV", false)) {
                    myIntent = new Intent(this, MainActivity.class);
                }

                if (myIntent != null) {
                    startActivity(myIntent);
                }
                finish();
            }
        }
    }

    /**
     * Looks up the market for the building id last saved under MARKET_BUILD_ID, with an empty id
     * as the default, and stores its name and sid. Unlike getMarketByIdBuild, it neither rebuilds
     * floors nor navigates. It uses the cache-and-refresh policy and runs on every map-SDK fix.
     */
    private void getMarketId() {
        String market_buid = SharePrefUtil.getString(this,
                "MARKET_BUILD_ID", "");
        String httpurl = ConstantValue.SERVER_MALL + "/selectMarketInfoByBuildId";
        DhNet net = new DhNet();
        net.setUrl(httpurl);

        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("idBuild", market_buid);
        params.put("Sign", Utils.getSign(paramsMap));
        params.put("idBuild", market_buid);
        net.addParams(params);
        net.useCache(CachePolicy.POLICY_CACHE_AndRefresh);
        net.doGet(new NetTask(getApplicationContext()) {
            public void doInUI(Response response, Integer transfer) {
                try {
                    JSONObject jsonObject = response.jSON();
                    if (jsonObject.getString("rstcode").equals("200")) {
                        JSONObject object = response.jSON().getJSONObject(
                                "obj");
                        Market market = JSON.parseObject(object.toString(),
                                Market.class);

                        SharePrefUtil.saveString(getApplicationContext(),
                                "MARKET_BUILD_NAME",
                                market.getMarketName());
                        SharePrefUtil.saveString(getApplicationContext(),
                                "MARKETSID", market.getSid() + "");
                        LogTools.warnLog("当前商场" + market.getSid()
                                + market.getMarketName());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initIntentParam() {
    }

    @Override
    protected void setLayoutContentView() {

    }

    /**
     * Builds the layout, the list, the title bar and the map. It configures the map-SDK location
     * client but does not start it; onResume starts it. It also initialises the indoor locator
     * with this activity as its listener and registers the refresh broadcast receiver.
     */
    protected void initView() {
        setContentView(R.layout.activity_out_door_map);
        instance = this;
        marketlist = (XListView) findViewById(R.id.marketlist);
        title = (TextView) findViewById(R.id.title_text);
        marketlist.setPullRefreshEnable(true);
        marketlist.setXListViewListener(this);
        marketlist.setPullLoadEnable(true);

        homeview = (ImageView) findViewById(R.id.img_drawer);
        backlay = (RelativeLayout) findViewById(R.id.back_lay);
        backlay.setVisibility(View.VISIBLE);
        homeview.setVisibility(View.VISIBLE);
        homeview.setOnClickListener(this);

        title.setText("选择商场 ");
        mBaiduMapView = (MapView) findViewById(R.id.bmapView);
        // Removes the map view's child at index 1. The loop then finds the first ZoomControls
        // child among those left and hides it.
        mBaiduMapView.removeViewAt(1);

        View zoom = null;

        int count = mBaiduMapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mBaiduMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);
        mBaiduMap = mBaiduMapView.getMap();
        // Enables the location layer so that setMyLocationData in MyLocationListenner can draw the
        // user's position.
        mBaiduMap.setMyLocationEnabled(true);

        mLocClient = new LocationClient(this); // 声明LocationClient类
        mLocClient.registerLocationListener(myListener); // 注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 1000 ms, so MyLocationListenner runs repeatedly while the client is
        // started.
        option.setScanSpan(1000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mBaiduMap.setOnMapClickListener(this);
        // Starts zoomed far out at level 4; each fix later zooms the map to 14.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(4.0f);
        mBaiduMap.setMapStatus(msu);

        RMlbsUtils.getInstance().initLocate(MainApplication.instance,
                this);

        registerBroadcast();
        img_out_up = (ImageView) findViewById(R.id.img_out_up);
        SlidingDraw sd = (SlidingDraw) findViewById(R.id.out_sd);
        sd.setImgView(img_out_up);
        // Each ACTION_DOWN flips isUps and swaps the arrow image. isUps starts true, so the first
        // touch shows img_out_up. Returning false leaves the event unconsumed, so the view's other
        // handling still receives it.
        img_out_up.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isUps) {
                            isUps = false;
                            img_out_up.setImageResource(R.drawable.img_out_up);
                        } else {
                            isUps = true;
                            img_out_up
                                    .setImageResource(R.drawable.img_out_down);
                        }
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
    }

    // 按当前城市刷新商场数据，没有保存的城市时默认北京
    private void refuMarketByCity() {
        // CURRCITY is also written by MyLocationListenner, so this reuses the last located city
        // whenever one has been saved.
        curCity = (City) SharePrefUtil.getObj(getContext(),
                "CURRCITY");
        if (curCity != null) {

            initMaketData(curCity.getCityId(), curCity.getIdProvince());
        } else {
            City BeiJincity = new City();
            BeiJincity.setCityId("001");
            BeiJincity.setIdProvince("010");
            BeiJincity.setName("北京");
            curCity = BeiJincity;
            initMaketData(curCity.getCityId(), curCity.getIdProvince());
            // The default is saved so the next refresh reads it back from preferences.
            SharePrefUtil.saveObj(getContext(), "CURRCITY", curCity);
        }
    }

    // 去掉百度城市名最后一个字符后比较
    private boolean cityMatch(String baiCity, String tarCity) {
        // An empty baiCity makes substring(0, -1) throw StringIndexOutOfBoundsException.
        String curCity = baiCity.substring(0, baiCity.length() - 1);
        return curCity.equals(tarCity);
    }

    /**
     * Linear search of ConstantValue.citys for a city whose trimmed name equals cityName exactly.
     * The first match wins when names repeat, and null is returned when nothing matches.
     */
    private City findCityByName(String cityName) {
        List<City> cityList = ConstantValue.citys;
        Iterator<City> iterator = cityList.iterator();
        while (iterator.hasNext()) {
            City city = iterator.next();
            if (city.getName().trim().equals(cityName)) {
                return city;
            }
        }
        return null;
    }

    /**
     * isFirstLoc lets only the first fix recenter the map, while mCurrentLocateCity keeps the
     * latest raw city name.
     */
    private boolean isFirstLoc = true;
    private String mCurrentLocateCity = "";

    /**
     * Handles each periodic fix from the map-SDK client. It records the coordinates in
     * MainApplication for sortMarketList, draws the location dot, resolves the city and requests
     * its markets, and refreshes the saved market via getMarketId. Each accepted fix therefore
     * sends two network requests.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mBaiduMapView == null
                    || location.getCity() == null) {
                return;
            }
            mCurrentLocateCity = location.getCity();
            MainApplication.getInstance().mLocateLat = location.getLatitude();
            MainApplication.getInstance().mLocateLng = location.getLongitude();
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Every fix resets the zoom to 14, so the user's own zoom is overridden about once a
            // second.
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
            mBaiduMap.setMapStatus(msu);

            // 保存最新的curCity并且更新商场
            if (mCurrentLocateCity != null) {

                // Drops the last character of the located name before matching: a five-character
                // name is looked up by its first four. A one-character name becomes empty, and an
                // empty name makes substring throw.
                City city = findCityByName(mCurrentLocateCity.substring(0,
                        mCurrentLocateCity.length() - 1));
                LogTools.warnLog("定位城市："
                        + mCurrentLocateCity
                        + "分割后"
                        + mCurrentLocateCity.substring(0,
                        mCurrentLocateCity.length() - 1));
                // A city missing from ConstantValue.citys falls back to the same fixed default
                // that refuMarketByCity uses.
                if (city != null) {

                    curCity = city;
                } else {
                    City BeiJincity = new City();
                    BeiJincity.setCityId("001");
                    BeiJincity.setIdProvince("010");
                    BeiJincity.setName("北京");
                    curCity = BeiJincity;
                }

                SharePrefUtil.saveObj(getContext(), "CURRCITY",
                        curCity);
                initMaketData(curCity.getCityId(), curCity.getIdProvince());
            }
            getMarketId();
            if (ConstantValue.marketList != null) {
                PromptManager.showToastTest(getContext(), "更新左侧数据");
            }
            // Only the first fix animates the map center; later fixes move the dot but leave the
            // center alone.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);

            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Reloads markets for the saved city whenever the action registered in registerBroadcast
     * arrives.
     */
    private BroadcastReceiver outdoormapationreceive = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PromptManager.showToastTest(getContext(), "更新室外定位商场数据");
            refuMarketByCity();
        }
    };

    @Override
    protected void setListener() {
        // Saves the tapped market's building id, name, default floor and sid, then opens
        // MainActivity and finishes this screen. The position minus one is used as the index, so
        // list position 1 maps to marketList index 0. MainActivity is opened even when marketList
        // is empty.
        marketlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (marketList != null && marketList.size() > 0) {
                    Market market = marketList.get(arg2 - 1);
                    if (market != null) {
                        SharePrefUtil.saveString(getApplicationContext(),
                                "MARKET_BUILD_ID", market.getIdBuild()
                                        + "");
                        SharePrefUtil.saveString(getApplicationContext(),
                                "MARKET_BUILD_NAME",
                                market.getMarketName());
                        SharePrefUtil.saveString(
                                getApplicationContext(),
                                "MARKET_INIT_FLOOR",
                                Utils.getDefaultFloor(market.getFloors()));
                        SharePrefUtil.saveString(OutDoorMapActivity.this,
                                "MARKETSID", market.getSid() + "");
                    }

                }
                Intent intent = new Intent(OutDoorMapActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Registered in initView and unregistered in onDestroy. Intents must carry this action, and
     * the DEFAULT category is added to the filter.
     */
    private void registerBroadcast() {
        IntentFilter outdoormapationfilter = new IntentFilter(
                "com.jalbemex.frm.outdoormapactivity.action");
        outdoormapationfilter
                .addCategory("android.intent.category.DEFAULT");
        registerReceiver(outdoormapationreceive, outdoormapationfilter);
    }

    /**
     * Tracks which way delay animates next: false moves the view down by 100 pixels, and true
     * moves it up by 100.
     */
    boolean anim_flag = false;

    @SuppressLint("NewApi")
    private void delay(boolean b, final View planeView) {
        LogTools.warnLog("动画开始");
        AnimationSet as = new AnimationSet(true);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float mScreenWidth = dm.widthPixels;
        float mScreenHeight = dm.heightPixels - Utils.dip2px(this, 70);
        float x = planeView.getX();
        float y = planeView.getY();
        int planeHeight = planeView.getHeight();
        int planeWidth = planeView.getWidth();
        animlistener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation.equals(anim_out)) {
                    anim_flag = true;
                    int width = planeView.getWidth();
                    int height = planeView.getHeight();
                    // After moving up, the view is placed flush with the right screen edge: left
                    // equals screen width minus view width.
                    int left = dm.widthPixels - width;// 计算左坐标
                    int top = planeView.getTop();
                    // 先清除动画，再重新布局
                    planeView.clearAnimation();
                    // 根据上面计算的值重新对控件进行布局
                    planeView.layout(left, top, left + width,
                            top + height);

                } else if (animation.equals(anim_in)) {
                    anim_flag = false;
                    // After moving down, only 15% of the view's width stays on screen. For
                    // example, width 200 on a 1080-pixel screen gives left = 1080 - 30 = 1050.
                    int left = (int) (dm.widthPixels - (planeView.getWidth() * 0.15));
                    int top = planeView.getTop();
                    int width = planeView.getWidth();
                    int height = planeView.getHeight();
                    planeView.clearAnimation();
                    planeView.layout(left, top, left + width,
                            top + height);
                }

            }
        };
        if (anim_flag == true) {
            // Start and end X are both x, so the motion is purely vertical.
            anim_out = new TranslateAnimation(x, x, y, y - 100);
            anim_out.setDuration(1000);
            anim_out.setFillAfter(true);
            anim_out.setAnimationListener(animlistener);
            as.addAnimation(anim_out);
        }
        if (anim_flag == false) {
            anim_in = new TranslateAnimation(x, x, y, y + 100);
            anim_in.setDuration(1000);
            as.addAnimation(anim_in);
            as.setFillAfter(true);
            anim_in.setFillAfter(true);
            anim_in.setAnimationListener(animlistener);
        }

        planeView.startAnimation(as);

    }

    @Override
    public boolean onMapPoiClick(MapPoi arg0) {
        return false;
    }

    /**
     * Shows a popup button holding the marker's title just above the marker, replacing any popup
     * already open.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        mBaiduMap.hideInfoWindow();
        Button button = new Button(getApplicationContext());
        button.setBackgroundResource(R.drawable.popup);
        button.setText(marker.getTitle());
        button.setTextColor(Color.BLACK);
        // 将marker所在的经纬度的信息转化成屏幕上的坐标
        final LatLng ll = marker.getPosition();
        Point p = mBaiduMap.getProjection().toScreenLocation(ll);
        // Shifts the anchor 47 screen pixels upward before converting it back to a map position,
        // so the popup is placed above the marker's own point.
        p.y -= 47;
        LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
        InfoWindow mInfoWindow = new InfoWindow(button, llInfo,
                null);
        mBaiduMap.showInfoWindow(mInfoWindow);

        return false;
    }

    /**
     * Stops both location sources while paused so no fixes arrive in the background. MapView is
     * also given its pause call here.
     */
    @Override
    protected void onPause() {
        mBaiduMapView.onPause();
        RMlbsUtils.getInstance().stopLocate();
        mLocClient.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Only the map-SDK client is restarted here; the indoor locator is started again by
        // startLocate in the update path of initMaketData.
        mBaiduMapView.onResume();
        mLocClient.start();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Set first so that jumpPage ignores replies arriving later. Nulling mBaiduMapView below
        // makes MyLocationListenner drop fixes that arrive after destruction, and instance is
        // reset for getInstance.
        mIsOnDestroy = true;
        if (outdoormapationreceive != null) {
            unregisterReceiver(outdoormapationreceive);
        }
        mLocClient.stop();
        RMlbsUtils.getInstance().distroyLocate(this);
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMapView.onDestroy();
        mBaiduMapView = null;
        instance = null;
        super.onDestroy();
    }

    boolean isUp = true;
    boolean isUps = true;

    /**
     * Any tap on the map closes the popup opened by onMarkerClick.
     */
    @Override
    public void onMapClick(LatLng arg0) {
        mBaiduMap.hideInfoWindow();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_drawer:
                // The drawer icon calls toggle on sm after a 100 ms delay, posted through a new
                // Handler.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        sm.toggle();
                    }
                }, 100);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // onLoad runs right away, so the pull indicator stops before the reply from initMaketData
        // arrives.
        refuMarketByCity();
        onLoad();

    }

    @Override
    public void onLoadMore() {
        // No more data is fetched; this only stops the load indicator.
        onLoad();
    }

    private void onLoad() {
        marketlist.stopRefresh();
        marketlist.stopLoadMore();
        marketlist.setRefreshTime(DateTools.getDate());
    }

    /**
     * Handles a fix from the indoor locator, acting only on error code 0. The building id and
     * resolved floor go into MainApplication and preferences, and the saved building name is
     * cleared until getMarketByIdBuild fills it. That request then leaves the screen via jumpPage.
     */
    @Override
    public void onReceiveLocation(RMLocation rmLocation) {
        if (rmLocation.getError() == 0) {
            // 由楼层id查找楼层信息
            String locateFloor = Utils.getFloorById(rmLocation.getFloorID());
            String locateBuildId = rmLocation.getBuildID();

            ((MainApplication) getApplication()).mLocateBuildId = locateBuildId;
            ((MainApplication) getApplication()).mLocateBuildFloor = locateFloor;

            SharePrefUtil.saveString(this, "MARKET_BUILD_NAME", "");

            SharePrefUtil.saveString(this, "MARKET_BUILD_ID", locateBuildId);
            SharePrefUtil.saveString(this, "MARKET_INIT_FLOOR", locateFloor);

            getMarketByIdBuild(locateBuildId);
        }
    }
}
