package cn.calvavel.sdk.react;

import android.app.Application;
import android.os.Looper;

import cn.calvavel.sdk.react.data.RestApi;
import cn.calvavel.sdk.react.loader.LoaderConstant;
import cn.calvavel.sdk.react.loader.LoaderUtil;

import com.mivaro.mobile.mp.ShadowArguments;
import com.selterel.tga.TestMdApplication;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.tga.data.DataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live-push module starts as LzSdkMdImpl starts it: PushReactLogic builds its Dagger
 * component and registers the "reactprovider" router provider and the RN page routes; the bundle
 * is installed from the assets zip, the hot-fix endpoint is checked and its newer package is
 * downloaded, verified by md5 and installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMdApplication.class, shadows = {ShadowArguments.class, ShadowSoLoader.class})
public class LivePushStartTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        RestApi.Url.StarkPlu = server.getBaseUrl();
        app = RuntimeEnvironment.getApplication();
        // the device's part: the folder of the app's native libraries (none are loaded here)
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(File file) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!file.exists() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void startsInstallsTheAssetBundleAndUpdatesFromTheHotFixEndpoint() throws Exception {
        PushReactLogic logic = new PushReactLogic(app, "RN_100_107", "RN_PLU_android_100.zip", false, null, false);
        assertTrue(PushReactLogic.getInstance() == logic);
        // as the module starts: the logics are built first, then LiveNetApplication's onCreate sets up the caches
        DataCache.init(app);
        logic.onCreate();

        // the provider answers through the router: requireRNFragmentAction builds an RN fragment
        RouterResponse response = MdRouter.instance().route(app, new RouterRequest.Builder()
                .provider("reactprovider").action("requireRNFragmentAction")
                .obj("pageNo", 3).obj("pageParams", "{}").build());
        RouterResponse.Data data = response.get();
        assertEquals(response.getMsg(), 8, response.getCode());
        assertTrue(data.getObjs().get("get_result") instanceof ReactNativeFragment);

        // first start: the assets zip is unpacked into work/, then the update check runs
        logic.loadRNScript();
        File bundle = new File(LoaderUtil.getLoaderJsBundleLocation(app));
        waitFor(bundle);
        assertTrue(bundle.exists());
        assertTrue(new File(bundle.getParent(), "base.bundle").exists());
        assertTrue(ShadowSoLoader.loaded.contains("reactnativejni"));

        // the hot-fix package (created later than the installed one) replaces the bundle
        long deadline = System.currentTimeMillis() + 15000;
        while (DataCache.instance().getSpCache().getString("key_current_react_md5", "").isEmpty()
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(new String(Files.readAllBytes(bundle.toPath()), "UTF-8").contains("RN_100_108"));
        assertFalse(DataCache.instance().getSpCache().getString("key_current_react_md5", "").isEmpty());
        assertEquals(1600000000000L, readZipTime());
    }

    private long readZipTime() {
        return com.selterel.tga.data.cache.SPStorageUtil.getLong(app, LoaderConstant.KEY_CURRENT_ZIP_TIME, 0L);
    }
}
