package com.mivaro.mobile.snsoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.SMPNativeHost;
import com.mivaro.mobile.mp.SMPPackage;
import com.mivaro.mobile.mp.ShadowArguments;
import com.mivaro.mobile.mp.snmodule.user.UserModule;
import com.mivaro.mobile.snsoda.base.initial.InitialActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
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
