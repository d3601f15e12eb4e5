package com.mivaro.xiaopai.suningpush.logic;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bravolor.framework.multipleplatform.share.ShareParms;
import com.bravolor.framework.openplatform.action.PlatformShareParms;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.xiaopai.suningpush.navigate.Navigator;

import com.selterel.livenet.http.HttpClientManager;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.tga.data.DataCache;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live-push module starts: the module's application logic registers its router
 * providers, and the router then answers the push module's own actions: whether the app may
 * push (camera and microphone granted), and forgetting the chosen platform; the app's side of its
 * calls: a share goes out through the open platform, cookies of other processes are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class PushModuleStartTest {

    private static RouterResponse route(String provider, String action) {
        return MdRouter.instance().route(RuntimeEnvironment.getApplication(),
                new RouterRequest.Builder().provider(provider).action(action).build());
    }

    /** Each test is a process of its own: the module's router is made anew when the module loads. */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(MdRouter.class, "router", null);
    }

    /** The module started as the app loads it (LzSdkMdImpl.initializeLogic's logics, the push module's own among them). */
    private static Application startModule() {
        SuningApplication app = (SuningApplication) RuntimeEnvironment.getApplication();
        app.initLivePush();
        return app;
    }

    @Test
    public void startedModuleAnswersItsActions() throws Exception {
        Application app = startModule();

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

    @Test
    public void sharingSendsTheShareIntentAndSyncedCookiesAreKept() throws Exception {
        Application app = startModule();
        PlatformShareParms parms = new PlatformShareParms();
        parms.channel = ShareParms.CHANNEL_WX_SESSION;
        parms.type = ShareParms.TYPE_WEB_PAGE;
        parms.title = "Live tonight";
        parms.description = "Oolong tasting";
        parms.webpageUrl = "http://127.0.0.1/live/7";
        Navigator.share(app, parms);
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("Live tonight-Oolong tasting:http://127.0.0.1/live/7", sent.getStringExtra(Intent.EXTRA_TEXT));

        // cookies another process was given are kept in this process's jar
        RouterResponse synced = MdRouter.instance().route(app, new RouterRequest.Builder()
                .provider("AccountProvider").action("SyncCookieAction")
                .data("cookie", "[\"sid=s-42; path=/\"]").data("url", "http://127.0.0.1/live/7").build());
        assertEquals(8, synced.getCode());
        List<Cookie> kept = HttpClientManager.getInstance().getCookieJar().loadForRequest(HttpUrl.parse("http://127.0.0.1/live/8"));
        assertEquals("sid=s-42", kept.get(0).name() + "=" + kept.get(0).value());
    }
}
