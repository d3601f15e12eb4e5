package com.mivaro.mobile.snsoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import cn.calvavel.sdk.react.GG;
import cn.calvavel.sdk.react.ReactNativeActivity;
import cn.calvavel.sdk.react.module.ReactEventManager;

import com.facebook.react.bridge.ReactApplicationContext;

import com.mivaro.dnscache.DnsConfig;
import com.mivaro.dnscache.DomainInfo;
import com.mivaro.dnscache.SNDnsProcessor;
import com.mivaro.dnscache.speedtest.DefaultPingProber;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableMap;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.SMPNativeHost;
import com.mivaro.mobile.mp.SMPPackage;
import com.mivaro.mobile.mp.ShadowArguments;
import com.mivaro.mobile.mp.snmodule.user.UserModule;
import com.mivaro.mobile.snsoda.base.initial.InitialActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.base.initial.InitialService;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.message.MessageActivity;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;
import com.mivaro.mobile.snsoda.suxiaopu.manager.MemberManager;
import com.google.gson.JsonObject;
import com.mivaro.oneplayer.control.bridge.PlayerSDK;
import com.mivaro.xiaopai.suningpush.init.interceptor.TestEnvironmentInterceptor;
import com.mivaro.xiaopai.suningpush.livepush.SuningLiveInfo;
import com.mivaro.xiaopai.suningpush.livepush.camera.CameraLiveActivity;
import com.mivaro.xiaopai.suningpush.onekeylive.OneKeyLiveActivity;
import com.mivaro.xiaopai.suningpush.splash.SplashActivity;
import com.selterel.livenet.LiveNetApplication;
import com.selterel.livenet.RestApi;
import com.selterel.tga.data.DataCache;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.tga.data.DataManager;
import com.selterel.tga.data.cache.AccountCache;
import com.yxpush.lib.YxPushManager;
import com.yxpush.lib.bean.YxMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import server.BackendServer;

/**
 * What the app's start hands on to the parts it hosts: push clicks, mini programs, the player, live push
 * (its account, its router host, the one-key live screen on the module's test environment), the HTTP
 * DNS, the A/B programme of a saved member, the remote switches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartJoinsTest {

    private static BackendServer server;

    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    private final SuningApplication app = (SuningApplication) RuntimeEnvironment.getApplication();

    /** The HTTP DNS settings point at the stand-in before the app's start, which sets it up. */
    @BeforeClass
    public static void pointHttpDnsAtTheStandIn() throws Exception {
        server = BackendServer.start();
        DnsConfig.serverHost = "127.0.0.1:" + server.getPort();
        DnsConfig.configUrl = server.getBaseUrl() + "maa/getConfigByAreaAll.do";
        DefaultPingProber.port = server.getPort();
        DefaultPingProber.timeout = 1000;
    }

    /** Each test is a process of its own: the live module's router is made anew when the module loads. */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(MdRouter.class, "router", null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void startSetsUpTheMiniProgramsAndThePlayerAndRoutesPushClicks() throws Exception {
        assertTrue(SMPManager.getInstance().isInitialized());
        // the container asks the app's own bridge, which follows the app's login state
        assertFalse(SMPManager.getInstance().getConfig().getUserInterface().isLogin());
        assertTrue(PlayerSDK.getInstance().isInit());

        // a tapped push with a page link, while no screen runs: the start screen takes the link
        YxPushManager.click(app, new YxMessage(new JSONObject()
                .put("msgId", "m1").put("actionType", "2").put("action", "https://m.example/p?a=1").put("actionParam", "1")));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InitialActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.example/p?a=1", started.getExtras().getString("pushClickUrl"));
    }

    /** The settings loop's interval check, instrumented, reads the clock that idleFor advances. */
    @Test
    @Config(instrumentedPackages = "com.mivaro.oneplayer.commonutils.setting")
    public void thePlayerReadsTheSettingsItsLoopFetchesFromTheEnvironmentsServer() throws Exception {
        MineBackend backend = new MineBackend();
        try {
            final long stuckTimeout = backend.server.getData().object("player").getAsJsonObject("settings")
                    .getAsJsonObject("default.oneplayer").get("setting_videostucktimeout").getAsLong();
            assertEquals(180000, SettingConfig.PlayerInfo.getVideoStuckTimeout(app));

            // the loop that PlayerSDK.init started comes back after its polling interval (at most 6 minutes)
            shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.MINUTES);
            MineBackend.waitFor(() -> SettingConfig.PlayerInfo.getVideoStuckTimeout(app) == stuckTimeout);
        } finally {
            backend.stop();
        }
    }

    /** A mini program's getUserInfo, through the module the app's mini-program host registers, answers the logged-in member. */
    @Test
    @Config(shadows = ShadowArguments.class)
    public void miniProgramsGetUserInfoAnswersTheLoggedInMember() throws Exception {
        MineBackend backend = new MineBackend();
        try {
            backend.login("13800000002", "pass5678");
            app.getUserService().afterLogin(false);
            UserModule user = null;
            for (ReactPackage reactPackage : new SMPNativeHost(app, null).getPackages()) {
                if (reactPackage instanceof SMPPackage) {
                    for (NativeModule module : ((SMPPackage) reactPackage).createNativeModules(new ReactApplicationContext(app))) {
                        user = module instanceof UserModule ? (UserModule) module : user;
                    }
                }
            }
            final ReadableMap[] answer = new ReadableMap[1];
            user.getUserInfo(args -> answer[0] = (ReadableMap) args[0]);
            MineBackend.waitFor(() -> answer[0] != null);
            assertEquals("success", answer[0].getString("result"));
            assertEquals("7000000002", answer[0].getString("custNum"));
            assertEquals("Hong", answer[0].getString("nickName"));
            assertEquals("7000000002", user.getUserId());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void openingLivePushLoadsItsModule() throws Exception {
        MineBackend backend = new MineBackend();
        try {
            // a member logs in on the shell, which then fetches the member's base info
            HomeActivity shell = ScreenBackend.startShell();
            backend.login("13800000002", "pass5678");
            app.getUserService().afterLogin(false);
            MineBackend.waitFor(() -> "Hong".equals(MemberManager.getInstance().getDisplayName()));

            clearStartedActivities();
            new ActivityNavigator(shell).goToSplash();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // the module's logics now answer on the router
            assertEquals(8, MdRouter.instance().route(app, new RouterRequest.Builder()
                    .provider("SuningPushProvider").action("CheckPushPermission").build()).getCode());
            // the module's account holds the member the app logged in
            AccountCache account = DataManager.instance().getAccountCache();
            MineBackend.waitFor(account::isLogin);
            assertEquals("Hong", account.getUserAccount().getNickname());

            // the calls the RN pages route out are answered: the message center opens, a page
            // restored while its JS is not running closes, the last known position is given
            clearStartedActivities();
            assertEquals(8, MdRouter.instance().route(shell, new RouterRequest.Builder().provider("ImProvide")
                    .action("showImDlg").data("TabName", "InStationMsg").obj("context", shell).build()).getCode());
            assertEquals(MessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertFalse(GG.isGG(null));
            assertTrue(GG.isGG(new Bundle()));
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLongitude(118.78);
            fix.setLatitude(32.04);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            Map<String, String> position = MdRouter.instance().route(shell, new RouterRequest.Builder()
                    .provider("lbsProvider").action("queryLocationAction").build()).get().getData();
            assertEquals("118.78", position.get("result_lng"));
            assertEquals("32.04", position.get("result_lat"));
            for (String[] call : new String[][]{{"business_provider", "report_screen_view"},
                    {"navigate_provider", "reactDataGet"}, {"AccountProvider", "h5_login"}}) {
                assertEquals(call[0], 8, MdRouter.instance().route(shell, new RouterRequest.Builder()
                        .provider(call[0]).action(call[1]).data("screenName", "live_home").build()).getCode());
            }

            // a page address from the RN pages opens its page through the module's page router
            ReactApplicationContext rn = new ReactApplicationContext(app);
            rn.onHostResume(shell);
            new ReactEventManager(rn, account).jumpWebView("page_react_native?pageNo=3");
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(ReactNativeActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("3", page.getStringExtra("pageNo"));

            // a request to the router host is answered in this process (the host), once
            int threads = Thread.activeCount();
            RouterResponse answer = MdRouter.instance().route(new RouterRequest.Builder()
                    .domain("router_host").provider("AppProvider").action("userinfo").build());
            assertEquals(8, answer.getCode());
            assertTrue(answer.get().getData().get("info").contains("\"nickname\":\"Hong\""));
            assertTrue(Thread.activeCount() + " threads, " + threads + " before", Thread.activeCount() <= threads + 5);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void startResolvesThroughTheHttpDns() throws Exception {
        // the stand-in's httpdns.json gives localhost two loopback addresses (127.0.0.1 takes
        // connections, the other one is dropped once probed)
        MineBackend.waitFor(() -> SNDnsProcessor.getDomainServerIp("http://localhost/item/1.html") != null);
        List<String> urls = new ArrayList<>();
        for (DomainInfo info : SNDnsProcessor.getDomainServerIp("http://localhost/item/1.html")) {
            urls.add(info.url);
        }
        assertTrue(urls.toString(), urls.contains("http://127.0.0.1/item/1.html"));
        assertTrue(urls.toString(), Arrays.asList("http://127.0.0.1/item/1.html", "http://127.0.0.2/item/1.html").containsAll(urls));
    }

    private void clearStartedActivities() {
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /** Starts the manifest's launcher as the device does. */
    private void startLauncher() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(InitialActivity.class, launch).setup();
    }

    @Test
    public void startWithASavedMemberCachesTheirAbProgramme() throws Exception {
        backend.login("13800000002", "pass5678");
        // the member of an earlier run: the user service starts logged in
        app.getUserService().setLoginState(true);
        startLauncher();
        MineBackend.waitFor(() -> !SuningSP.getInstance().getPreferencesVal("sp_key_ab_user_test_programe", "").isEmpty());
        assertTrue(Arrays.asList("xiaobianA", "xiaobianB").contains(ABTestUtil.getInstance().getXiaobianPlan()));
    }

    @Test
    public void startKeepsEveryRemoteSwitchOfTheBackend() throws Exception {
        startLauncher();
        // the device runs the start-up work the launcher started
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(InitialService.class.getName(), work.getComponent().getClassName());
        Robolectric.buildService(InitialService.class, work).create().startCommand(0, 1);
        SwitchManager switches = SwitchManager.getInstance(app);
        MineBackend.waitFor(() -> "1".equals(switches.getSwitchValue("eBuySpSwitch", "0")));
        assertEquals("1", switches.getSwitchValue("SNEbuyShareTextSwitch", "0"));
        assertEquals("1", switches.getSwitchValue("SNEbuyShareImageSwitch", "0"));
        // the review switch keeps the form its readers take
        assertEquals("newReviewStatusAndroid", switches.getSwitchValue("newReviewStatusAndroid", null));
        assertEquals("0", switches.getSwitchValue("appstore_shenhe_value", null));
    }

    @Test
    public void oneKeyLiveOffersTheAnchorsTitleAndStartsALive() throws Exception {
        MineBackend backend = new MineBackend();
        try {
            // the data make the member an anchor
            JsonObject anchor = new JsonObject();
            anchor.addProperty("custNo", "7000000002");
            anchor.addProperty("nickName", "Hong");
            anchor.addProperty("headPic", "/images/anchor_7010001.png");
            backend.server.getData().object("live_push").getAsJsonArray("anchors").add(anchor);
            backend.login("13800000002", "pass5678");
            app.getUserService().afterLogin(false);
            MineBackend.waitFor(() -> "7000000002".equals(app.getUserService().getCustNum()));
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            // the live module's test environment is this machine's backend (kept over the module's start)
            DataCache.init(app);
            LiveNetApplication.setEnvironment(RestApi.Environment2.SIT);
            TestEnvironmentInterceptor.testHost = backend.server.getBaseUrl();

            new ActivityNavigator(app).goToSplash();
            Intent splash = shadowOf(app).getNextStartedActivity();
            SplashActivity entry = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
            Intent oneKey = shadowOf(entry).getNextStartedActivity();
            assertEquals(OneKeyLiveActivity.class.getName(), oneKey.getComponent().getClassName());
            OneKeyLiveActivity screen = Robolectric.buildActivity(OneKeyLiveActivity.class, oneKey).setup().get();
            TextView title = screen.findViewById(R.id.et_one_key_live_title);
            MineBackend.waitFor(() -> title.getText().length() > 0);
            assertEquals("Hong's live", title.getText().toString());

            screen.findViewById(R.id.btn_one_key_start).performClick();
            Intent[] live = new Intent[1];
            MineBackend.waitFor(() -> (live[0] = shadowOf(screen).getNextStartedActivity()) != null);
            assertEquals(CameraLiveActivity.class.getName(), live[0].getComponent().getClassName());
            SuningLiveInfo started = (SuningLiveInfo) live[0].getSerializableExtra("LIVE_INFO");
            assertEquals("Hong's live", started.title);
            assertEquals("rtmp://127.0.0.1:1935/live/" + started.recordId, started.inputStreamUrl);
        } finally {
            LiveNetApplication.setEnvironment(RestApi.Environment2.PRD);
            TestEnvironmentInterceptor.testHost = null;
            backend.stop();
        }
    }
}
