package com.mivaro.mobile.snsoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.snsoda.base.initial.InitialActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.control.bridge.PlayerSDK;
import com.mivaro.xiaopai.suningpush.splash.SplashActivity;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.service.RemoteRouterService;
import com.yxpush.lib.YxPushManager;
import com.yxpush.lib.bean.YxMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/** What the app's start hands on to the parts it hosts: push clicks, mini programs, the player, live push. */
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
}
