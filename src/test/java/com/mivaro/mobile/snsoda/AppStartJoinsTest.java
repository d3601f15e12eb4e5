package com.mivaro.mobile.snsoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.snsoda.base.initial.InitialActivity;
import com.mivaro.mobile.snsoda.base.initial.InitialService;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.oneplayer.control.bridge.PlayerSDK;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.xiaopai.suningpush.splash.SplashActivity;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.service.RemoteRouterService;
import com.yxpush.lib.YxPushManager;
import com.yxpush.lib.bean.YxMessage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * What the app's start hands on to the parts it hosts: push clicks, mini programs, the player, live
 * push, the A/B programme of a saved member, the remote switches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartJoinsTest {

    @Rule
    public final MineBackendRule backend = new MineBackendRule();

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
}
