package com.mivaro.mobile.mp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.mivaro.mobile.mp.snmodule.device.NetworkModule;
import com.mivaro.mobile.mp.snmodule.file.SFileModule;
import com.mivaro.mobile.mp.snmodule.navigator.SNavigatorModule;
import com.mivaro.mobile.mp.snmodule.network.SMPNetworkingModule;
import com.mivaro.mobile.mp.snmodule.pay.PayModule;
import com.mivaro.mobile.mp.snmodule.record.SRecordManagerModule;
import com.mivaro.mobile.mp.snmodule.storage.SStorageModule;
import com.mivaro.mobile.mp.snmodule.user.UserModule;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.suxiaopu.bridge.AdNavigator;
import com.mivaro.mobile.snsoda.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3: native modules called as JS calls them (storage, network request, files, user and login,
 * pay), each through its
 * own class; the host's part is the catalyst instance in {@link JsHost}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class SMPModulesTest {

    private JsHost host;
    private Activity activity;

    @Before
    public void setUp() {
        SMPTestHost.initialize(RuntimeEnvironment.getApplication());
        host = new JsHost();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.resume(activity);
    }

    private static Callback collect(final List<Object> into) {
        return new Callback() {
            @Override
            public void invoke(Object... args) {
                into.add(args.length == 0 ? null : args[0]);
            }
        };
    }

    @Test
    public void storageKeepsTypesPerAppAndReportsItsSize() {
        SStorageModule storage = new SStorageModule(host.context);
        JavaOnlyMap params = JavaOnlyMap.of("key", "cart", "appId", "app1", "data", JavaOnlyArray.of("sku1", "sku2"));
        List<Object> done = new ArrayList<>();
        storage.setStorage(params, collect(done), null);
        assertEquals(1, done.size());
        assertTrue(host.last("RCTDeviceEventEmitter.emit")[0].equals("snStorageSizeChange"));
        storage.setStorageSync(JavaOnlyMap.of("key", "count", "appId", "app1", "data", 3.0));

        ReadableMap cart = storage.getStorageSync(JavaOnlyMap.of("key", "cart", "appId", "app1"));
        assertEquals("sku2", cart.getArray("cart").getString(1));
        assertEquals(3.0, storage.getStorageSync(JavaOnlyMap.of("key", "count", "appId", "app1")).getDouble("count"), 0);
        // another mini program does not see it
        assertFalse(storage.getStorageSync(JavaOnlyMap.of("key", "cart", "appId", "app2")).hasKey("cart"));

        storage.removeStorageSync(JavaOnlyMap.of("key", "cart", "appId", "app1"));
        assertFalse(storage.getStorageSync(JavaOnlyMap.of("key", "cart", "appId", "app1")).hasKey("cart"));
    }

    @Test
    public void requestGoesThroughTheHostsNetworking() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            SMPNetworkingModule networking = new SMPNetworkingModule(host.context, SMPManager.getInstance().getConfig().getNetworkingInterface());
            final List<Object> results = new ArrayList<>();
            final CountDownLatch done = new CountDownLatch(2);
            Callback callback = new Callback() {
                @Override
                public void invoke(Object... args) {
                    results.add(args[0]);
                    done.countDown();
                }
            };
            networking.request(JavaOnlyMap.of("url", server.getBaseUrl() + "snmps-web/program/infoNew_8c4d2b6a1e9f47d3b5a0c7e2f1d3b4a9__android-1.2.1.htm"), callback, callback);
            networking.request(JavaOnlyMap.of("url", server.getBaseUrl() + "snmps-web/program/package_8c4d2b6a1e9f47d3b5a0c7e2f1d3b4a9_1.zip",
                    "method", "get"), callback, callback);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            List<Integer> codes = new ArrayList<>();
            for (Object result : results) {
                ReadableMap response = (ReadableMap) result;
                codes.add(response.getInt("statusCode"));
                if (response.getInt("statusCode") == 200) {
                    assertTrue(response.getString("data").contains("Coupon Wall"));
                }
            }
            assertTrue(codes.contains(200) && codes.contains(404));
            Request last = SMPTestHost.calls.get(SMPTestHost.calls.size() - 1);
            assertEquals("snsoda-test/1.0", last.header("User-Agent"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void savedFilesBelongToTheMiniProgram() throws Exception {
        // the mini program's page ("testid" is the debug program: no download)
        SMPActivity page = Robolectric.buildActivity(SMPActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SMPActivity.class).putExtra("appId", "testid")).create().get();
        host.resume(page);
        SFileModule files = new SFileModule(host.context);
        File temp = File.createTempFile("photo", ".jpg");
        Files.write(temp.toPath(), new byte[]{1, 2, 3});
        final List<Object> results = new ArrayList<>();
        files.saveFile(temp.getAbsolutePath(), collect(results), collect(results));
        String saved = ((ReadableMap) results.get(0)).getString("savedFilePath");
        files.getFileInfo(saved, collect(results), collect(results));
        assertEquals(3.0, ((ReadableMap) results.get(1)).getDouble("size"), 0);
        files.getSavedFileList(collect(results));
        assertEquals(saved, ((ReadableMap) results.get(2)).getArray("fileList").getMap(0).getString("filePath"));
        // a file outside the mini program's folder is not removed
        files.removeSavedFile(temp.getAbsolutePath(), collect(results), collect(results));
        assertEquals("file not found", results.get(3));
        assertTrue(temp.exists());
        files.removeSavedFile(saved, collect(results), collect(results));
        assertFalse(new File(saved).exists());
    }

    @Test
    public void userLoginGoesThroughTheHost() {
        UserModule user = new UserModule(host.context, SMPManager.getInstance().getConfig().getUserInterface());
        SMPTestHost.loggedIn = false;
        List<Object> results = new ArrayList<>();
        user.isLogin(collect(results));
        assertEquals("fail", ((ReadableMap) results.get(0)).getString("result"));
        user.login(collect(results));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("success", ((ReadableMap) results.get(1)).getString("result"));
        user.getUserInfo(collect(results));
        assertEquals("7000001", ((ReadableMap) results.get(2)).getString("custNum"));
        assertEquals("7000001", user.getUserId());
    }

    /** The media recorder under the module's recorder adapter. */
    private static MediaRecorder recorderOf(SRecordManagerModule module) {
        Object adapter = ReflectionHelpers.getField(module, "mRecorder");
        return ReflectionHelpers.getField(ReflectionHelpers.getField(adapter, "recorder"), "mMediaRecorder");
    }

    /** A mini program's first recording starts: the start event reaches JS and the recorder records. */
    @Test
    public void firstRecordingStarts() throws Exception {
        SRecordManagerModule recorder = new SRecordManagerModule(host.context);
        recorder.onStart();
        recorder.onError();
        recorder.start(JavaOnlyMap.of("format", "aac", "duration", 60000, "sampleRate", 44100, "numberOfChannels", 1,
                "encodeBitRate", 96000, "frameSize", 0, "audioSource", "MIC"));
        assertEquals("onStart", host.last("RCTDeviceEventEmitter.emit")[0]);
        // the recorder runs on its own thread: it records, with no error sent after the start
        MineBackend.waitFor(() -> ShadowMediaRecorder.STATE_RECORDING == shadowOf(recorderOf(recorder)).getState());
        assertEquals("onStart", host.last("RCTDeviceEventEmitter.emit")[0]);
    }

    @Test
    public void payIsUnpaidWithTheHostsPayInterface() {
        PayModule pay = new PayModule(host.context, SMPManager.getInstance().getConfig().getPayInterface());
        List<Object> results = new ArrayList<>();
        pay.snPay(JavaOnlyMap.of("orderInfo", "order-1"), collect(results));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pay.aliPay("order-2", false, collect(results));
        assertEquals(2, results.size());
        for (Object result : results) {
            assertEquals("fail", ((ReadableMap) result).getString("result"));
        }
    }

    /**
     * Issue 28 job 7: on the program's page, navigateTo with a web address opens it in the app's
     * web view (the app's navigator) and answers success; getNetworkType answers wifi on Wi-Fi.
     */
    @Test
    public void navigateToOpensAWebAddressAndTheNetworkTypeIsKnown() {
        SMPActivity page = Robolectric.buildActivity(SMPActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SMPActivity.class).putExtra("appId", "testid")).create().get();
        host.resume(page);
        List<Object> results = new ArrayList<>();
        new SNavigatorModule(host.context, new AdNavigator()).navigateTo("https://m.example/sale.html", collect(results),
                args -> results.add("fail"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example/sale.html", web.getStringExtra("background"));
        assertEquals(1, results.size());
        assertEquals(null, results.get(0));

        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkModule network = new NetworkModule(host.context);
        // the bridge initialises each module once the page's host runs
        network.initialize();
        network.getNetworkType(collect(results), collect(results));
        assertEquals("wifi", ((ReadableMap) results.get(1)).getString("networkType"));
    }
}
