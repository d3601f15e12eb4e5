package com.mivaro.mobile.snsoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.snsoda.base.initial.InitialActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.oneplayer.control.bridge.PlayerSDK;
import com.mivaro.xiaopai.suningpush.init.interceptor.TestEnvironmentInterceptor;
import com.mivaro.xiaopai.suningpush.livepush.SuningLiveInfo;
import com.mivaro.xiaopai.suningpush.livepush.camera.CameraLiveActivity;
import com.mivaro.xiaopai.suningpush.onekeylive.OneKeyLiveActivity;
import com.mivaro.xiaopai.suningpush.splash.SplashActivity;
import com.selterel.livenet.LiveNetApplication;
import com.selterel.livenet.RestApi;
import com.selterel.livenet.http.HttpClientManager;
import com.selterel.tga.data.DataCache;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.service.RemoteRouterService;
import com.yxpush.lib.YxPushManager;
import com.yxpush.lib.bean.YxMessage;

import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the app's start hands on to the parts it hosts: push clicks, mini programs, the player, live
 * push (its entry, the one-key live screen, on the module's test environment).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartJoinsTest {

    private final SuningApplication app = (SuningApplication) RuntimeEnvironment.getApplication();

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

    @Test
    public void openingLivePushLoadsItsModule() throws Exception {
        MineBackend backend = new MineBackend();
        try {
            backend.login("13800000002", "pass5678");
            app.getUserService().afterLogin(false);
            // the device binds the app's own router service for the module
            IBinder host = Robolectric.buildService(RemoteRouterService.class).create().get().onBind(new Intent());
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, RemoteRouterService.class),
                    new ComponentName(app, RemoteRouterService.class), host);

            new ActivityNavigator(app).goToSplash();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // the module's logics now answer on the router
            assertEquals(8, MdRouter.instance().route(app, new RouterRequest.Builder()
                    .provider("SuningPushProvider").action("CheckPushPermission").build()).getCode());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void oneKeyLiveOffersTheAnchorsTitleAndStartsALive() throws Exception {
        MineBackend backend = new MineBackend();
        try {
            backend.login("13800000002", "pass5678");
            app.getUserService().afterLogin(false);
            IBinder host = Robolectric.buildService(RemoteRouterService.class).create().get().onBind(new Intent());
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, RemoteRouterService.class),
                    new ComponentName(app, RemoteRouterService.class), host);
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
            // the anchor's login cookie, as the module's login leaves it
            HttpUrl server = HttpUrl.parse(backend.server.getBaseUrl());
            HttpClientManager.getInstance().getCookieJar().saveFromResponse(server,
                    Collections.singletonList(Cookie.parse(server, "custno=7010001; Path=/")));
            OneKeyLiveActivity screen = Robolectric.buildActivity(OneKeyLiveActivity.class, oneKey).setup().get();
            TextView title = screen.findViewById(R.id.et_one_key_live_title);
            MineBackend.waitFor(() -> title.getText().length() > 0);
            assertEquals("Lin Xiao's live", title.getText().toString());

            screen.findViewById(R.id.btn_one_key_start).performClick();
            Intent[] live = new Intent[1];
            MineBackend.waitFor(() -> (live[0] = shadowOf(screen).getNextStartedActivity()) != null);
            assertEquals(CameraLiveActivity.class.getName(), live[0].getComponent().getClassName());
            SuningLiveInfo started = (SuningLiveInfo) live[0].getSerializableExtra("LIVE_INFO");
            assertEquals("Lin Xiao's live", started.title);
            assertEquals("rtmp://127.0.0.1:1935/live/" + started.recordId, started.inputStreamUrl);
        } finally {
            LiveNetApplication.setEnvironment(RestApi.Environment2.PRD);
            TestEnvironmentInterceptor.testHost = null;
            backend.stop();
        }
    }
}
