package com.mivaro.mobile.snsoda;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mivaro.dnscache.SNDnsProcessor;
import com.mivaro.mobile.abtest.ABTestManager;
import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.mp.SMPConfig;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.base.widget.ActivityTracker;
import com.mivaro.mobile.snsoda.home.bean.CmsDefaultWord;
import com.mivaro.mobile.snsoda.mine.push.PushMessageRouter;
import com.mivaro.mobile.snsoda.suxiaopu.bridge.AdNavigator;
import com.mivaro.mobile.snsoda.suxiaopu.bridge.NoopPayInterface;
import com.mivaro.mobile.snsoda.suxiaopu.bridge.OkNetworking;
import com.mivaro.mobile.snsoda.suxiaopu.bridge.PhotoPermissionApi;
import com.mivaro.mobile.snsoda.suxiaopu.bridge.ShareBridge;
import com.mivaro.mobile.snsoda.suxiaopu.bridge.StatisticsBridge;
import com.mivaro.mobile.snsoda.suxiaopu.bridge.SystemBridge;
import com.mivaro.mobile.snsoda.suxiaopu.bridge.UserBridge;
import com.mivaro.mobile.weex.extend.WeexExtendRegister;
import com.mivaro.oneplayer.control.bridge.PlayerSDK;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.xiaopai.suningpush.init.LzSdkApp;
import com.yxpush.lib.YxPushManager;

import java.util.ArrayList;

/**
 * The app's Application: sets up the database, the services, the page router and the module
 * applications at process start, and keeps the few process-wide values the screens share.
 */
public class SuningApplication extends BaseApplication {

    private static final String AB_TEST_APP_ID = "snsoda";

    /**
     * App id the found player screens give the player (PlayerPresenter's PlayerParam).
     */
    private static final String PLAYER_APP_ID = "pptv.aphone.yigou.tuike";

    /**
     * App id the HTTP DNS asks its config with (the id its server paths carry, DnsConfig).
     */
    private static final String HTTP_DNS_APP_ID = "YOUR_APP_ID";

    /**
     * User agent the app's web views and the RN networking send.
     */
    public static String userAgent = "";

    /**
     * Set while a version update holds the app (the update dialog or a forced update); the shells
     * skip their other start-up dialogs while it is true.
     */
    public boolean exitRequested;

    /**
     * Set when a downloaded update may be offered for install the next time the app is in front.
     */
    public boolean isAppActive;

    private CmsDefaultWord defaultWord;

    private boolean livePushLoaded;

    @Override
    public void onCreate() {
        super.onCreate();
        userAgent = System.getProperty("http.agent", "") + " SNSODA/" + getVersionName();
        initialize2();
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        YxPushManager.registerPushReceiver(PushMessageRouter.getInstance().pushReceiver);
        Fresco.initialize(this);
        initMiniProgram();
        WeexExtendRegister.register();
        PlayerSDK.getInstance().init(this, PLAYER_APP_ID, getVersionName(), new ArrayList<String>());
        SNDnsProcessor.Init(this, HTTP_DNS_APP_ID, true);
        StatisticsProcessor.start(this);
    }

    /**
     * Loads the live-push module (its module application and logics) the first time one of its
     * screens is opened; later calls do nothing.
     */
    public synchronized void initLivePush() {
        if (!livePushLoaded) {
            livePushLoaded = true;
            LzSdkApp.getInstance().onCreate(this);
        }
    }

    /**
     * The mini-program container with the host bridges of suxiaopu.bridge.
     */
    private void initMiniProgram() {
        SMPManager.getInstance().initialize(this, new SMPConfig.Builder()
                .setEnvironment(SuningUrl.ENVIRONMENT)
                .setUserInterface(new UserBridge())
                .setNetworkingInterface(new OkNetworking())
                .setSystemInterface(new SystemBridge())
                .setShareInterface(new ShareBridge())
                .setStatisticsInterface(new StatisticsBridge())
                .setPayInterface(new NoopPayInterface())
                .setNativeNavigatorInterface(new AdNavigator())
                .setSCustomApiInterface(new PhotoPermissionApi())
                .build());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LzSdkApp.getInstance().onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LzSdkApp.getInstance().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LzSdkApp.getInstance().onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LzSdkApp.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onPostInit() {
        router = new PageRouter(this);
        router.registerService("user", getUserService());
        registerSubscriber(router);
    }

    public static SuningApplication getInstance() {
        return (SuningApplication) instance;
    }

    /**
     * The application, its services set up by the time any screen runs.
     */
    public static SuningApplication initServices() {
        return getInstance();
    }

    public void initAbTest() {
        DeviceInfoService deviceInfoService = getDeviceInfoService();
        try {
            ABTestManager.getInstance().setUserInfo(getUserService().getCustNum(), getToken());
            ABTestManager.getInstance().init(this, AB_TEST_APP_ID, deviceInfoService.channelID, deviceInfoService.channelID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CmsDefaultWord getDefaultWord() {
        return defaultWord;
    }

    public void setDefaultWord(CmsDefaultWord defaultWord) {
        this.defaultWord = defaultWord;
    }

    /**
     * Leaves the app: the services are told and the event goes out; the process keeps running.
     */
    public void exitApplication() {
        exitRequested = false;
        exitApp();
    }

    /**
     * The device token, or "" when there is none yet.
     */
    public static String getToken() {
        return DeviceFpManager.getToken();
    }

    public static String getEmptyToken() {
        String token = getToken();
        return TextUtils.isEmpty(token) ? "" : token;
    }

    /**
     * Prefix of data-flow ids (the prefix plus the current time in ms).
     */
    public static String getDataFlowPrefix() {
        return getEmptyToken();
    }

    /**
     * Prefix of share ids (the prefix plus the current time in ms).
     */
    public static String getShareIdPrefix() {
        return getEmptyToken();
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
