/*
 * Shows a splash screen while it starts indoor positioning, copies the database, reads phone info,
 * fetches the city list and hands five log files to PointUtils.upLoad. A Handler loop counts down
 * from three, one step per second, while timerStart is true, and calls jumpPage once the count
 * reaches zero. If a location fix with no error arrives first, onReceiveLocation saves the
 * building and floor and stops the countdown. It then asks the server for that building's market,
 * and that request decides when to jump. jumpPage is guarded by isJump, so whichever path reaches
 * it first picks the next screen and later calls do nothing.
 */
package com.jalbemex.frm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalbemex.common.model.RMLocation;
import com.jalbemex.frm.appliction.MainApplication;
import com.jalbemex.frm.bean.City;
import com.jalbemex.frm.bean.Floor;
import com.jalbemex.frm.bean.Market;
import com.jalbemex.frm.navpage.NavActivity;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PointUtils;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.RMlbsUtils;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;
import com.jalbemex.location.utils.RMLocationListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements RMLocationListener {
    /**
     * Set only by a successful location fix; when the NAV flag is set, it makes jumpPage open
     * MainActivity instead of OutDoorMapActivity.
     */
    private boolean isInDoor = false;
    private TextView loading;
    /**
     * Gates the countdown: cleared in onStop and when a location fix arrives, set again in
     * onResume.
     */
    private boolean timerStart = true;
    /**
     * Seconds left on the countdown, shown in the loading text.
     */
    private int timer = 3;

    private final int mag_what_timer = 1;

    /**
     * Each timer message schedules one tick 1000 ms later, and a tick that decrements timer sends
     * the message again, so the loop runs only while timerStart is true. Starting from 3, the text
     * reads 2, 1 and 0 over three seconds, and the tick one second after 0 calls jumpPage. If
     * timerStart is false while timer is still positive, the tick does nothing and the loop ends
     * until onResume sends a new message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case mag_what_timer:
                    SplashActivity.this.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (timer > 0 && timerStart) {
                                timer--;
                                loading.setText("loading...." + timer);
                                SplashActivity.this.mHandler.sendEmptyMessage(mag_what_timer);
                            } else if (timer <= 0) {
                                jumpPage();
                            }
                        }
                    }, 1000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set by the first jumpPage call, so later calls from the timer, network callbacks or error
     * handlers return at once.
     */
    private boolean isJump = false;
    /**
     * Set in onDestroy so a late jumpPage starts no activity.
     */
    private boolean mIsOnDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must come before any content is added, so the window setup runs
        // ahead of setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Any exception while checking the log files is swallowed here, so startup always goes on
        // to the views and network calls.
        try {
            @SuppressWarnings("unused")
            String fileName_Button = Environment.getExternalStorageDirectory()
                    .getPath() + "/ButtonLog.txt";
            initFile(fileName_Button, "ButtonLog");
            @SuppressWarnings("unused")
            String fileName_Coupon = Environment.getExternalStorageDirectory()
                    .getPath() + "/CouponLog.txt";
            initFile(fileName_Coupon, "CouponLog");
            @SuppressWarnings("unused")
            String fileName_Poi = Environment.getExternalStorageDirectory()
                    .getPath() + "/PoiLog.txt";
            initFile(fileName_Poi, "PoiLog");
            @SuppressWarnings("unused")
            String fileName_Message = Environment.getExternalStorageDirectory()
                    .getPath() + "/MessageLog.txt";
            initFile(fileName_Message, "MessageLog");
            @SuppressWarnings("unused")
            String fileName_Status = Environment.getExternalStorageDirectory()
                    .getPath() + "/StatusLog.txt";
            initFile(fileName_Status, "StatusLog");
        } catch (Exception e) {
        }
        loading = (TextView) findViewById(R.id.splash_loading);
        // 开启定位
        RMlbsUtils.getInstance().initLocate(MainApplication.instance, this);

        Utils.copyDB(this);// 拷贝数据库文件
        Utils.openWifi(this);// 打开Wifi
        Utils.getPhoneInfo(this);
        // Runs asynchronously; its result only refills ConstantValue.citys and never affects
        // navigation.
        get_cityinfo();

        // 显示版本号
        TextView tv_vision = (TextView) findViewById(R.id.tv_splash_vision);
        tv_vision.setText("V " + MainApplication.currentVersion);
    }

    /**
     * First makes sure a numeric time is stored under the type key, seeding a fixed constant when
     * the key is absent; a missing file then does nothing. A file over 10 KB (10240 bytes) is
     * uploaded on a background thread at once, otherwise only when more than 24 hours (86,400,000
     * ms) have passed since the stored time. The file is deleted only when upLoad returns a
     * non-empty result, but the stored time is refreshed either way. Example: a 4 KB file last
     * sent 30 hours ago is uploaded, while the same file sent 5 hours ago is left alone.
     */
    private void initFile(final String path, String type) {
        if (SharePrefUtil.getString(getBaseContext(), type, "-1").equals("-1")) {
            SharePrefUtil.saveString(getBaseContext(), type, 1422639655576l + "");
        }
        final File file = new File(path);
        if (file.exists()) {
            final long length = file.length();// 取得文件大小
            final String log = PointUtils.changeFiletoArray(file);
            if (length > 1024 * 10)// 假如有>10KB数据就直接上传
            {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String result = PointUtils.upLoad(type, log);
                        if (!TextUtils.isEmpty(result)) {
                            file.delete();
                        }
                        SharePrefUtil.saveString(getBaseContext(), type, System.currentTimeMillis() + "");
                    }
                }).start();
            } else {
                String time = SharePrefUtil.getString(getBaseContext(), type, "-1");
                if (!time.equals("-1")) {
                    // Long.parseLong throws on a non-numeric stored value, and that exception is
                    // absorbed by the catch in onCreate.
                    long interval = System.currentTimeMillis() - Long.parseLong(time);
                    if (interval > (1000 * 60 * 60 * 24))// 上传时间间隔要推送行为记录是24小时
                    {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = PointUtils.upLoad(type, log);
                                if (!TextUtils.isEmpty(result)) {
                                    file.delete();
                                }
                                SharePrefUtil.saveString(getBaseContext(), type,
                                        System.currentTimeMillis() + "");
                            }
                        }).start();
                    }
                }
            }
        }
    }

    /**
     * Signs idBuild with Utils.getSign and sends the signature along with the plain parameter. On
     * rstcode "200" with a parsed market, it saves the market name and sid. It then splits the
     * underscore-separated floors string into Floor objects, sorts them with Utils.sortFloorObj
     * and copies them into ConstantValue.floors; for example, "B1_1F_2F" yields three entries
     * before sorting. Every path, including other rstcodes, JSON errors and onErray, ends in
     * jumpPage, so the splash never waits on this request alone.
     */
    private void getMarketByIdBuild(String market_buid) {
        DhNet net = new DhNet();
        net.setUrl(ConstantValue.SERVER_MALL + "/selectMarketInfoByBuildId");
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("idBuild", market_buid);
        params.put("Sign", Utils.getSign(paramsMap));
        params.put("idBuild", market_buid);
        net.addParams(params);
        net.doGet(new NetTask(getApplicationContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                try {
                    if (response.jSON().getString("rstcode").equals("200")) {
                        JSONObject jsonObject = response.jSON().getJSONObject("obj");
                        Market market = JSON.parseObject(jsonObject.toString(), Market.class);
                        if (market != null) {

                            // 保存
                            SharePrefUtil.saveString(getApplicationContext(), "MARKET_BUILD_NAME",
                                    market.getMarketName());
                            SharePrefUtil.saveString(getApplicationContext(), "MARKETSID", market.getSid()
                                    + "");
                            LogTools.warnLog("当前商场" + market.getSid() + market.getMarketName());
                            List<Floor> floors = new ArrayList<>();
                            String[] floorsArray = market.getFloors().split("_");

                            for (int i = 0; i < floorsArray.length; i++) {
                                Floor floor = new Floor();
                                floor.setFloor(floorsArray[i]);
                                floors.add(floor);
                            }

                            List<Floor> fs = Utils.sortFloorObj(floors);

                            // The shared list is cleared and refilled in place, so the same list
                            // instance keeps holding the current floors.
                            ConstantValue.floors.clear();
                            ConstantValue.floors.addAll(fs);

                            jumpPage();
                            return;
                        }
                    }
                    jumpPage();
                } catch (JSONException e) {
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
     * With the NAV flag unset, NavActivity always opens. Otherwise an indoor fix leads to
     * MainActivity and anything else leads to OutDoorMapActivity, with the same intent whether or
     * not autoLogin is set; only the log text differs. The splash finishes right after starting
     * the next activity.
     */
    private void jumpPage() {
        if (isJump) return;//防止多次连续调用
        isJump = true;
        // isJump is set before this check, so a jump dropped after onDestroy is never retried.
        if (mIsOnDestroy) return;
        boolean isLogIn = SharePrefUtil.getBoolean(this, "autoLogin", false);

        Intent jumpIntent = null;

        if (!SharePrefUtil.getBoolean(this, "NAV", false)) {
            jumpIntent = new Intent(this, NavActivity.class);
        } else {
            if (isInDoor) {

                if (SharePrefUtil.getBoolean(this, "NAV", false)) {
                    jumpIntent = new Intent(this, MainActivity.class);
                }
                Log.e("jumpPage", "进入主页");
            } else {
                if (isLogIn) {
                    jumpIntent = new Intent(this, OutDoorMapActivity.class);
                    Log.e("jumpPage", "进入商场选择页");
                } else {
                    jumpIntent = new Intent(this, OutDoorMapActivity.class);
                    Log.e("jumpPage", "进入登陆页");
                }
            }
        }
        startActivity(jumpIntent);
        finish();
    }

    /**
     * Posts with no parameters. On rstcode "200" the obj string is parsed as a City array and
     * replaces the contents of ConstantValue.citys; a JSON error shows a toast, and any other
     * rstcode leaves the list as it was.
     */
    private void get_cityinfo() {

        DhNet dhNet = new DhNet();
        dhNet.setUrl(ConstantValue.SERVER_MALL + "/getCityInfo");
        dhNet.doPost(new NetTask(getApplicationContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // 下面都是城市API
                LogTools.warnLog(response.plain() + "cityInfo");
                JSONObject jSON = response.jSON();
                try {
                    if (jSON.getString("rstcode").equals("200")) {
                        String jsonArray = jSON.getString("obj");
                        List<City> citys = JSON.parseArray(jsonArray, City.class);
                        ConstantValue.citys.clear();
                        ConstantValue.citys.addAll(citys);
                    }
                } catch (JSONException e) {
                    PromptManager.showToast(SplashActivity.this, "网络请求错误！");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 被唤醒时计数器继续执行
        timerStart = true;
        mHandler.sendEmptyMessage(mag_what_timer);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 停止计时
        timerStart = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Set before positioning is torn down, so callbacks still in flight cannot start another
        // activity.
        mIsOnDestroy = true;
        RMlbsUtils.getInstance().distroyLocate(this);
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(RMLocation rmLocation) {
        // Only an error code of 0 counts as a fix; any other value leaves the countdown running.
        if (rmLocation.getError() == 0) {
            String locateFloor = Utils.getFloorById(rmLocation.getFloorID());// 楼层
            String locateBuildId = rmLocation.getBuildID();// 楼号
            ((MainApplication) getApplication()).mLocateBuildId = locateBuildId;
            ((MainApplication) getApplication()).mLocateBuildFloor = locateFloor;
            // 保存
            SharePrefUtil.saveString(this, "MARKET_BUILD_ID", locateBuildId);
            // The name is cleared here and refilled by getMarketByIdBuild if the market lookup
            // succeeds.
            SharePrefUtil.saveString(this, "MARKET_BUILD_NAME", "");
            SharePrefUtil.saveString(this, "MARKET_INIT_FLOOR", locateFloor);
            isInDoor = true;
            // Stopping the countdown leaves navigation to the market lookup, whose callbacks
            // always reach jumpPage.
            timerStart = false;
            getMarketByIdBuild(locateBuildId);
        }
    }
}
