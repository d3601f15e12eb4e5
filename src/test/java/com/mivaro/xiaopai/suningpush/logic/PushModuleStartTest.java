package com.mivaro.xiaopai.suningpush.logic;

import android.Manifest;
import android.app.Application;

import com.selterel.livenet.LiveNetApplication;
import com.selterel.tga.TestMdApplication;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.tga.data.DataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1 (the live-push module starts): the module's application logic registers its router
 * providers, and the router then answers the push module's own actions: whether the app may
 * push (camera and microphone granted), and forgetting the chosen platform.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMdApplication.class)
public class PushModuleStartTest {

    private static RouterResponse route(String provider, String action) {
        return MdRouter.instance().route(RuntimeEnvironment.getApplication(),
                new RouterRequest.Builder().provider(provider).action(action).build());
    }

    @Test
    public void startedModuleAnswersItsActions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // in the module's start order (LzSdkMdImpl.initializeLogic): the network logic, then
        // the push module's own logic
        LiveNetApplication net = new LiveNetApplication();
        net.setApplication(app);
        net.onCreate();
        AppApplicationLogic logic = new AppApplicationLogic();
        logic.setApplication(app);
        logic.onCreate();

        RouterResponse denied = route("SuningPushProvider", "CheckPushPermission");
        assertEquals(8, denied.getCode());
        assertEquals("false", denied.get().getData().get("has_permission"));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("false", route("SuningPushProvider", "CheckPushPermission").get().getData().get("has_permission"));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals("true", route("SuningPushProvider", "CheckPushPermission").get().getData().get("has_permission"));

        DataCache.instance().getDiskCache().put("user_choose_platform_info", "suning");
        assertEquals(8, route("PlatformContract", "CleanChoiceAction").getCode());
        assertEquals("", DataCache.instance().getDiskCache().getAsString("user_choose_platform_info", null));
    }
}
