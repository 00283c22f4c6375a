/*
 * Hosts a four-tab main screen that swaps one fragment at a time into a shared container, tracks
 * the active tab in mPageFlag and recolors the tab buttons to match. On start it logs device
 * status through PointUtils and starts a Baidu location client. The first fix from that client
 * triggers a mall lookup by build id, and then the client stops. It also asks
 * CheckUpDateEngineImpl for an update, whose reply arrives in netTaskResponseListener under the
 * tag FALG_CHECK_UPDATE. State is shared through SharePrefUtil keys such as MEMBERID,
 * MARKET_BUILD_ID and MARKETSID, and through location fields on MainApplication. The account tab
 * needs the autoLogin flag; without it LoginActivity is started, and its result returns the user
 * to the first tab.
 */
package com.jalbemex.frm;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalbemex.frm.appliction.MainApplication;
import com.jalbemex.frm.base.BaseActivity;
import com.jalbemex.frm.base.BaseFragment;
import com.jalbemex.frm.bean.Market;
import com.jalbemex.frm.bean.Version;
import com.jalbemex.frm.engine.impl.CheckUpDateEngineImpl;
import com.jalbemex.frm.game.EatDialog;
import com.jalbemex.frm.http.NetTask;
import com.jalbemex.frm.slidefragment.LeftFragment;
import com.jalbemex.frm.slidefragment.RightFragment;
import com.jalbemex.frm.tab0.BenefitFragment;
import com.jalbemex.frm.tab1.MailFragment;
import com.jalbemex.frm.tab2.ShopMessageFragment;
import com.jalbemex.frm.tab3.AccountFragment;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.NetUtil;
import com.jalbemex.frm.utils.PointUtils;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own tab click listener, as the NetTask listener for the update check, and as the
 * EatDialog listener, whose show and dismiss callbacks here do nothing.
 */
public class MainActivity extends BaseActivity implements NetTask.NetTaskResponseListener, View.OnClickListener, EatDialog.EatDialogDismissListener {
    private FragmentManager mFragmentManager;
    private BaseFragment menuFragment;
    private RelativeLayout favourite, shopping, shopmessage, account;
    /**
     * Tab ids; each one also becomes the fragment tag via String.valueOf. The mall tab's
     * MailFragment is therefore tagged "2", which the other tabs look up so they can call hideMap
     * before replacing it.
     */
    private final int PAGE_BENEFIT = 1, PAGE_MALL = 2, PAGE_MESSAGE = 3, PAGE_PERSONAL = 4;
    /**
     * Currently shown tab; initView sets it to PAGE_BENEFIT, and each tab compares against it so
     * tapping the active tab does nothing.
     */
    private int mPageFlag;
    private View mTabLay;
    /**
     * Tag passed to the update check and matched in netTaskResponseListener to recognize its
     * reply.
     */
    private final int FALG_CHECK_UPDATE = -1;
    /**
     * Time of the last accepted tab tap; onClick drops taps that come sooner than 600 ms after it.
     */
    private long mLastClickTime = 0;
    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private boolean isFirstLoc = true;
    private ProgressBar pb;

    @Override
    public void onClick(View v) {

        // A tap within 600 ms of the last accepted one is ignored and does not move
        // mLastClickTime. For taps at 0, 500 and 700 ms, the one at 500 is dropped and the one at
        // 700 is accepted, because 700 - 0 is not below 600.
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - mLastClickTime < 600) {

        } else {
            mLastClickTime = currentClickTime;
            FragmentTransaction ft;
            // Member and build ids are read only for the click log written by
            // PointUtils.WriteButtonFile, falling back to "1" when unset.
            String memberId = SharePrefUtil.getString(this, "MEMBERID", "1");
            String BuildId = SharePrefUtil.getString(this, "MARKET_BUILD_ID", "1");
            switch (v.getId()) {

                case R.id.tab_promo_btn:
                    // Recolor with the old flag before overwriting it, since changeTabBtnColor
                    // needs both values to highlight the new tab and reset the old one.
                    if (mPageFlag != PAGE_BENEFIT) {
                        changeTabBtnColor(PAGE_BENEFIT, mPageFlag);
                        mPageFlag = PAGE_BENEFIT;
                        // The mall fragment's map is hidden before the container is replaced; the
                        // tag "2" is PAGE_MALL's value.
                        MailFragment mail = (MailFragment) mFragmentManager.findFragmentByTag("2");
                        if (mail != null) {
                            mail.hideMap();
                        }
                        ft = mFragmentManager.beginTransaction();
                        ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        ft.replace(R.id.activities_list_lay, new BenefitFragment(),
                                String.valueOf(mPageFlag));
                        // commitAllowingStateLoss lets the swap go ahead even after the activity
                        // state has been saved, at the cost of the change being lost if that state
                        // is restored.
                        ft.commitAllowingStateLoss();

                        // Each tab logs its own button code, 001 to 004 in tab order, and only
                        // when the tab actually changes.
                        PointUtils.WriteButtonFile("001", memberId, BuildId);
                    }
                    break;
                case R.id.tab_coupon_btn:
                    if (mPageFlag != PAGE_MALL) {

                        changeTabBtnColor(PAGE_MALL, mPageFlag);
                        mPageFlag = PAGE_MALL;
                        ft = mFragmentManager.beginTransaction();
                        ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        ft.replace(R.id.activities_list_lay, new MailFragment(),
                                String.valueOf(mPageFlag));
                        ft.commitAllowingStateLoss();

                        PointUtils.WriteButtonFile("002", memberId, BuildId);
                    }
                    break;
                case R.id.tab_message_btn:
                    if (mPageFlag != PAGE_MESSAGE) {
                        changeTabBtnColor(PAGE_MESSAGE, mPageFlag);
                        mPageFlag = PAGE_MESSAGE;
                        MailFragment mail = (MailFragment) mFragmentManager.findFragmentByTag("2");
                        if (mail != null) {
                            mail.hideMap();
                        }

                        ft = mFragmentManager.beginTransaction();
                        ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        ft.replace(R.id.activities_list_lay, new ShopMessageFragment(),
                                String.valueOf(mPageFlag));
                        ft.commitAllowingStateLoss();

                        PointUtils.WriteButtonFile("003", memberId, BuildId);
                    }
                    break;
                case R.id.tab_account_btn:
                    // Without the autoLogin flag the tab does not switch. LoginActivity is started
                    // with request code 120, and onActivityResult handles the reply.
                    if (!SharePrefUtil.getBoolean(getApplicationContext(), "autoLogin", false)) {
                        Intent i = new Intent(this, LoginActivity.class);
                        startActivityForResult(i, 120);
                        return;
                    }
                    if (mPageFlag != PAGE_PERSONAL) {
                        changeTabBtnColor(PAGE_PERSONAL, mPageFlag);
                        mPageFlag = PAGE_PERSONAL;
                        MailFragment mail = (MailFragment) mFragmentManager.findFragmentByTag("2");
                        if (mail != null) {
                            mail.hideMap();
                        }
                        ft = mFragmentManager.beginTransaction();
                        ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        ft.replace(R.id.activities_list_lay, new AccountFragment(),
                                String.valueOf(mPageFlag));
                        ft.commitAllowingStateLoss();

                        PointUtils.WriteButtonFile("004", memberId, BuildId);
                    }
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Looks up the left sliding menu by its tag; findFragmentByTag returns null when no fragment
     * carries that tag.
     */
    public LeftFragment getFragment() {
        return (LeftFragment) getSupportFragmentManager().findFragmentByTag("LeftMenu");
    }

    /**
     * Same lookup for the right menu, tagged "RightMenu".
     */
    public RightFragment getRightFrigment() {
        return (RightFragment) getSupportFragmentManager().findFragmentByTag("RightMenu");
    }

    /**
     * Highlights currentFlag's icon and label and resets lastFlag's to normal. A flag outside 1 to
     * 4 matches no case and leaves that tab untouched.
     */
    private void changeTabBtnColor(int currentFlag, int lastFlag) {

        ImageView sail, shopping, shopmessage, personal;
        TextView sailText, shoppingText, messageText, accountText;
        sail = (ImageView) findViewById(R.id.tab_sail_img);
        sailText = (TextView) findViewById(R.id.tab_promo_text);
        shopping = (ImageView) findViewById(R.id.tab_shopping_img);
        shoppingText = (TextView) findViewById(R.id.tab_coupon_text);
        shopmessage = (ImageView) findViewById(R.id.tab_shopmessage_img);
        messageText = (TextView) findViewById(R.id.tab_message_text);
        personal = (ImageView) findViewById(R.id.tab_personal_img);
        accountText = (TextView) findViewById(R.id.tab_account_text);

        switch (currentFlag) {
            case PAGE_BENEFIT:
                sail.setBackgroundResource(R.drawable.sail_press);
                sailText.setTextColor(getResources().getColor(R.color.login_background));
                break;
            case PAGE_MALL:
                shopping.setBackgroundResource(R.drawable.shopping_press);
                shoppingText.setTextColor(getResources().getColor(R.color.login_background));
                break;
            case PAGE_MESSAGE:
                shopmessage.setBackgroundResource(R.drawable.brand_press);
                messageText.setTextColor(getResources().getColor(R.color.login_background));
                break;
            case PAGE_PERSONAL:
                personal.setBackgroundResource(R.drawable.personal_press);
                accountText.setTextColor(getResources().getColor(R.color.login_background));
                break;
        }
        switch (lastFlag) {

            case PAGE_BENEFIT:
                sail.setBackgroundResource(R.drawable.sail_normal);
                sailText.setTextColor(getResources().getColor(R.color.main_text));
                break;
            case PAGE_MALL:
                shopping.setBackgroundResource(R.drawable.shopping_normal);
                shoppingText.setTextColor(getResources().getColor(R.color.main_text));
                break;
            case PAGE_MESSAGE:
                shopmessage.setBackgroundResource(R.drawable.brand_normal);
                messageText.setTextColor(getResources().getColor(R.color.main_text));
                break;
            case PAGE_PERSONAL:
                personal.setBackgroundResource(R.drawable.personal_normal);
                accountText.setTextColor(getResources().getColor(R.color.main_text));
                break;
        }

    }

    /**
     * Returns early when the device lacks Bluetooth or its version is below 18. In that case it
     * only shows a toast, and only when the network is also unavailable.
     */
    public void openBlueTooth() {
        if (!Utils.isHaveBlueTooth() || Utils.getAndroidVersion() < 18) {
            if (!NetUtil.checkNet(this))
                PromptManager.showToast(this, "您当前的设备不支持蓝牙定位，请打开网络");
            return;
        }
        // The prompt appears only when Bluetooth is off and the user has not already agreed to
        // turn it on, which is recorded in MainApplication.mUserChooseOpenBlueTooth.
        if (!Utils.isBlueToothEnable() && !((MainApplication) getApplication()).mUserChooseOpenBlueTooth) {
            EatDialog eat = new EatDialog(this, R.style.mystyle, this, -1);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_alert, null);
            ((TextView) view.findViewById(R.id.msg)).setText("定位需要蓝牙打开");
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The flag is set on MainApplication so that later calls to openBlueTooth skip
                    // the prompt.
                    Utils.openBlueTooth(MainActivity.this);
                    ((MainApplication) getApplication()).mUserChooseOpenBlueTooth = true;
                    eat.dismiss();
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    eat.dismiss();
                }
            });
            eat.setContentView(view);
            // Not cancelable, so the dialog closes only through its own OK or cancel buttons.
            eat.setCancelable(false);
            eat.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Blanks the stored build id before teardown, so it does not carry over as the current
        // mall.
        SharePrefUtil.saveString(getContext(), "MARKET_BUILD_ID", "");
        super.onDestroy();
    }

    /**
     * GONE removes the tab bar from the layout entirely, so the container can use its space,
     * unlike INVISIBLE.
     */
    public void setTabBtnVisible(boolean isVisible) {
        if (isVisible)
            mTabLay.setVisibility(View.VISIBLE);
        else
            mTabLay.setVisibility(View.GONE);
    }

    @Override
    protected void initIntentParam() {

    }

    @Override
    protected void setLayoutContentView() {
        // Only starts the update check here; setContentView itself is called in initView.
        checkUpdata();

    }

    /**
     * Fetches the mall for the stored build id and caches its name and sid in preferences. Because
     * the request is asynchronous, readers see the new MARKETSID only after the reply arrives.
     */
    private void getMarketByIdBuild() {

        String market_buid = SharePrefUtil.getString(this, "MARKET_BUILD_ID", "860100010030300032");
        DhNet net1 = new DhNet();
        net1.setUrl(ConstantValue.SERVER_MALL + "/selectMarketInfoByBuildId");
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, String> paramsMap = new HashMap<String, String>();

        // The signature is computed over idBuild alone, and the same value is sent next to it, so
        // the two must match.
        paramsMap.put("idBuild", market_buid);

        params.put("Sign", Utils.getSign(paramsMap));
        params.put("idBuild", market_buid);
        net1.addParams(params);
        net1.doGet(new net.duohuo.dhroid.net.NetTask(getApplicationContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                try {
                    // Only an rstcode of "200" counts as success. Any other code leaves the stored
                    // values unchanged, and JSON errors are only printed.
                    if (response.jSON().getString("rstcode").equals("200")) {
                        JSONObject jsonObject = response.jSON().getJSONObject("obj");
                        Market m = JSON.parseObject(jsonObject.toString(), Market.class);
                        if (m != null) {
                            SharePrefUtil.saveString(MainActivity.this.getApplicationContext(), "MARKET_BUILD_NAME", m
                                    .getMarketName());
                            SharePrefUtil.saveString(MainActivity.this.getApplicationContext(), "MARKETSID", m.getSid()
                                    + "");

                            LogTools.warnLog("当前商场" + m.getSid() + m.getMarketName());
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Returns the MAC reported by WifiManager for the current Wi-Fi connection; it is used in the
     * status logs.
     */
    public String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_main);
        // 记录启动时的设备状态
        try {
            // Status "1" marks launch, while onKeyDown writes "2" on a back press. Any exception
            // while gathering ids or writing the file is swallowed, so startup continues.
            String memberId = SharePrefUtil.getString(getBaseContext(), "MEMBERID", "1");
            String BuildId = SharePrefUtil.getString(getBaseContext(), "MARKET_BUILD_ID", "1");
            String OSVersion = Utils.getAndroidVersion() + "";
            String MAC = getLocalMacAddress();
            String PhoneType = android.os.Build.MODEL;
            TelephonyManager telephonyManager = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String Imei = telephonyManager.getDeviceId();
            String Imsi = telephonyManager.getSubscriberId();

            PointUtils.WriteStatusFile(memberId, "1", BuildId,
                    PhoneType, OSVersion, MAC, Imei, Imsi);
        } catch (Exception e) {

        }

        mFragmentManager = getSupportFragmentManager();
        // Matches the BenefitFragment that is committed below with tag "1".
        mPageFlag = PAGE_BENEFIT;
        mTabLay = findViewById(R.id.tab_btn_lay);

        favourite = (RelativeLayout) findViewById(R.id.tab_promo_btn);
        favourite.setOnClickListener(this);
        shopping = (RelativeLayout) findViewById(R.id.tab_coupon_btn);
        shopping.setOnClickListener(this);
        shopmessage = (RelativeLayout) findViewById(R.id.tab_message_btn);
        shopmessage.setOnClickListener(this);
        account = (RelativeLayout) findViewById(R.id.tab_account_btn);
        account.setOnClickListener(this);

        mLocClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms, but the listener stops the client after the first non-null
        // fix.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);

        // The listener is registered before start so that the first fix is delivered to it.
        mLocClient.registerLocationListener(myListener);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activities_list_lay, new BenefitFragment(), "1");
        ft.commitAllowingStateLoss();
        mLocClient.start();
    }

    private void checkUpdata() {
        CheckUpDateEngineImpl chk = new CheckUpDateEngineImpl();
        // The reply comes back through netTaskResponseListener with tag -1.
        chk.postCheckUpDate(FALG_CHECK_UPDATE, this, MainApplication.currentVersion);
    }

    @Override
    protected void initData() {
        // The lookup is asynchronous, so the MARKETSID read next still holds the previously cached
        // value, or "1" if none was cached.
        getMarketByIdBuild();
        MARKETSID = SharePrefUtil.getString(this, "MARKETSID", "1");
        openBlueTooth();
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onEatDialogDismiss(int flag) {

    }

    @Override
    public void onEatDialogShow(int flag) {

    }

    @Override
    public void netTaskResponseListener(int tag, String result) {
        // Only the update-check reply is handled; every other tag is ignored.
        if (FALG_CHECK_UPDATE == tag) {
            Version version = new Version(result);
            // 是否提示用户下载更新
            if (version.getRemindNew()) {
                // Shown only when the version says to remind the user. OK starts the download and
                // closes the dialog; cancel just closes it.
                final EatDialog eat = new EatDialog(this, R.style.mystyle, this, -1);
                View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_alert, null);
                ((TextView) view.findViewById(R.id.msg)).setText(version.getNewFeatures());
                view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        startDownLoadApk(version.getNewClientUrl(), version.getNewClientVersion());
                        eat.dismiss();
                    }
                });
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        eat.dismiss();
                    }
                });
                eat.setContentView(view);
                eat.setCancelable(false);
                eat.show();
            }
        }
    }

    @SuppressLint("NewApi")
    private void startDownLoadApk(String url, String version) {
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
        // 允许WiFi和移动网络下载
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // The download notification stays visible while it runs and after it completes.
        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        down.setMimeType("application/cn.trinea.download.file");
        down.setShowRunningNotification(true);
        down.setVisibleInDownloadsUi(true);
        // 获取当前日期
        Time t = new Time();
        t.setToNow();
        // Joins year, month and day with no zero padding. Time's month is zero-based, so a month
        // index of 2 is written as 3.
        String fileName = t.year + "" + (t.month + 1) + "" + t.monthDay + "xunlu" + version + ".apk";
        // 设置下载到应用的外部文件目录下
        down.setDestinationInExternalFilesDir(mContext, null, fileName);
        long id = manager.enqueue(down);
        // Stores the file name and the enqueue id returned by DownloadManager so this download can
        // be identified later.
        SharePrefUtil.saveString(this, "APKNAME", fileName);
        SharePrefUtil.saveLong(this, "DOWNLOADMANAGERID", id);
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onPause() {
        // 暂停时停止定位
        mLocClient.stop();
        super.onPause();
    }

    /**
     * Receives Baidu fixes and stores latitude and longitude on MainApplication. It then refreshes
     * the mall lookup and the left menu's markets list, and stops the client, so one fix is taken
     * per start.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {

                //Receive Location
                MainApplication.getInstance().mLocateLat = location.getLatitude();
                MainApplication.getInstance().mLocateLng = location.getLongitude();
                LeftFragment leftfragment = (LeftFragment) getSupportFragmentManager().findFragmentByTag("LeftMenu");

                getMarketByIdBuild();

                leftfragment.mMarketsAdapter.notifyDataSetChanged();
                if (mLocClient.isStarted()) {
                    // 定位一次后停止
                    mLocClient.stop();
                }
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // A press more than 2000 ms after the last toast shows the toast again, logs status
            // "2" and consumes the event. For example, a press at 10000 ms is consumed, and a
            // second press at 11500 ms falls through, because 1500 is not over 2000, to the
            // default back handling, which finishes the activity.
            if (secondTime - firstTime > 2000) {
                PromptManager.showToast(this, "再按一次退出程序");
                try {
                    String memberId = SharePrefUtil.getString(getBaseContext(), "MEMBERID", "1");
                    String BuildId = SharePrefUtil.getString(getBaseContext(), "MARKET_BUILD_ID", "1");


                    String OSVersion = Utils.getAndroidVersion() + "";
                    String MAC = getLocalMacAddress();
                    String PhoneType = android.os.Build.MODEL;
                    TelephonyManager telephonyManager = (TelephonyManager) this
                            .getSystemService(Context.TELEPHONY_SERVICE);

                    String Imei = telephonyManager.getDeviceId();
                    String Imsi = telephonyManager.getSubscriberId();

                    PointUtils.WriteStatusFile(memberId, "2", BuildId,
                            PhoneType, OSVersion, MAC, Imei, Imsi);
                } catch (Exception e) {

                }
                firstTime = secondTime;
                return true;

            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both result pairs, 110/110 and 120/120 (the second from the account tab's login), return
        // to the first tab by simulating a tap. The tap goes through onClick, so it is dropped
        // within 600 ms of the last accepted tap and does nothing if the first tab is already
        // active.
        if (requestCode == 110 && resultCode == 110) {
            favourite.performClick();
        } else if (requestCode == 120 && resultCode == 120) {
            favourite.performClick();
        }
    }
}
