/*
 * Exercises the mini program's native modules directly under Robolectric. Each module is built on
 * the context of a JsHost, which setUp resumes on an activity after the test host initialises the
 * manager. Answers reach the test through Callbacks: collect appends each call's first argument,
 * or null, to a list, so list indexes follow the order the answers arrive. JS-side events are read
 * back with host.last. Network tests start a BackendServer or a raw socket server. Page tests open
 * SMPActivity with appId testid, or with a downloaded program. The scroll test lays views out by
 * hand and steps the main looper in 16 ms frames, so the animation advances only when the test
 * moves time forward.
 */
package com.mivaro.mobile.mp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.view.ReactViewBackgroundDrawable;
import com.facebook.react.views.view.ReactViewGroup;
import com.mivaro.mobile.mp.config.SMPUrl;
import com.mivaro.mobile.mp.snmodule.common.LifecycleModule;
import com.mivaro.mobile.mp.snmodule.device.NetworkModule;
import com.mivaro.mobile.mp.snmodule.file.SFileModule;
import com.mivaro.mobile.mp.snmodule.navigator.SNavigatorModule;
import com.mivaro.mobile.mp.snmodule.network.SMPNetworkingModule;
import com.mivaro.mobile.mp.snmodule.pagescroll.SPageScrollModule;
import com.mivaro.mobile.mp.snmodule.pay.PayModule;
import com.mivaro.mobile.mp.snmodule.record.SRecordManagerModule;
import com.mivaro.mobile.mp.snmodule.sbackground.SBackgroundModule;
import com.mivaro.mobile.mp.snmodule.storage.SStorageModule;
import com.mivaro.mobile.mp.snmodule.system.SystemModule;
import com.mivaro.mobile.mp.snmodule.user.UserModule;
import com.mivaro.mobile.mp.snview.sview.SViewManager;
import com.mivaro.mobile.mp.snview.spage.SPage;
import com.mivaro.mobile.mp.snview.spage.SPageManager;
import com.mivaro.mobile.mp.snview.spage.pulltorefresh.RefreshHeadView;
import com.mivaro.mobile.mp.snview.spage.pulltorefresh.RefreshHeadViewManager;
import com.mivaro.mobile.mp.snview.spage.pulltorefresh.RefreshProgressViewManager;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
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
 * Native modules called as JS calls them (storage, network request, files, user and login,
 * pay), each through its
 * own class; the host's part is the catalyst instance in {@link JsHost}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class SMPModulesTest {

    /**
     * Every module here is built on this host's context; tests read the events it recorded through
     * last and can register native modules in its nativeModules map.
     */
    private JsHost host;
    private Activity activity;

    @Before
    public void setUp() {
        // The manager is initialised before anything else, so later getConfig calls return the
        // test host's networking, user and pay interfaces.
        SMPTestHost.initialize(RuntimeEnvironment.getApplication());
        host = new JsHost();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The host is resumed so modules have a current activity; tests that need an SMPActivity
        // resume it again on that page.
        host.resume(activity);
    }

    /**
     * Returns a callback that records only the first argument of each call, or null when called
     * with no arguments, so one list can gather both success and failure answers in arrival order.
     */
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
        // JavaOnlyMap.of takes alternating keys and values; here data is an array, so the stored
        // value must come back as an array and not a string.
        JavaOnlyMap params = JavaOnlyMap.of("key", "cart", "appId", "app1", "data", JavaOnlyArray.of("sku1", "sku2"));
        List<Object> done = new ArrayList<>();
        // The failure callback is null here; success must call the done callback exactly once.
        storage.setStorage(params, collect(done), null);
        assertEquals(1, done.size());
        // A write emits a device event whose first argument, the event name, is
        // snStorageSizeChange.
        assertTrue(host.last("RCTDeviceEventEmitter.emit")[0].equals("snStorageSizeChange"));
        storage.setStorageSync(JavaOnlyMap.of("key", "count", "appId", "app1", "data", 3.0));

        // A read answers with a map keyed by the requested key, so the stored array is found under
        // cart.
        ReadableMap cart = storage.getStorageSync(JavaOnlyMap.of("key", "cart", "appId", "app1"));
        assertEquals("sku2", cart.getArray("cart").getString(1));
        // A delta of 0 requires the number to come back exactly as it was stored.
        assertEquals(3.0, storage.getStorageSync(JavaOnlyMap.of("key", "count", "appId", "app1")).getDouble("count"), 0);
        // another mini program does not see it
        assertFalse(storage.getStorageSync(JavaOnlyMap.of("key", "cart", "appId", "app2")).hasKey("cart"));

        // After removal, a read answers with a map that lacks the key; it does not answer with
        // null.
        storage.removeStorageSync(JavaOnlyMap.of("key", "cart", "appId", "app1"));
        assertFalse(storage.getStorageSync(JavaOnlyMap.of("key", "cart", "appId", "app1")).hasKey("cart"));
    }

    @Test
    public void storageKeepsTimestampsAndLargeWholeNumbers() {
        SStorageModule storage = new SStorageModule(host.context);
        // 1600000000123 needs more than 32 bits, and 16777217 is 2^24 + 1, the first whole number
        // a float cannot hold. Any narrowing of these values to int or float would change them.
        storage.setStorageSync(JavaOnlyMap.of("key", "since", "appId", "app1", "data", 1600000000123.0));
        storage.setStorageSync(JavaOnlyMap.of("key", "stock", "appId", "app1", "data", 16777217.0));
        assertEquals(1600000000123.0, storage.getStorageSync(JavaOnlyMap.of("key", "since", "appId", "app1")).getDouble("since"), 0);
        assertEquals(16777217.0, storage.getStorageSync(JavaOnlyMap.of("key", "stock", "appId", "app1")).getDouble("stock"), 0);
        List<Object> all = new ArrayList<>();
        // getAllStorageInfo answers with one map holding each of app1's keys, read here at index
        // 0.
        storage.getAllStorageInfo("app1", collect(all));
        assertEquals(1600000000123.0, ((ReadableMap) all.get(0)).getDouble("since"), 0);
    }

    @Test
    public void requestGoesThroughTheHostsNetworking() throws Exception {
        // The server is stopped in finally so that a failed assertion does not leave its port open
        // for later tests.
        BackendServer server = BackendServer.start();
        try {
            // The module gets the networking interface from the test host's config; that interface
            // records each OkHttp Request in SMPTestHost.calls.
            SMPNetworkingModule networking = new SMPNetworkingModule(host.context, SMPManager.getInstance().getConfig().getNetworkingInterface());
            final List<Object> results = new ArrayList<>();
            // The count is two because both slots share one callback, so each request ends the
            // wait once, whichever way it finishes.
            final CountDownLatch done = new CountDownLatch(2);
            Callback callback = new Callback() {
                @Override
                public void invoke(Object... args) {
                    results.add(args[0]);
                    done.countDown();
                }
            };
            // Of the two requests, one must answer 200 and the other 404. They run concurrently
            // and can answer in either order, so their codes are gathered rather than read by
            // index.
            networking.request(JavaOnlyMap.of("url", server.getBaseUrl() + "snmps-web/program/infoNew_8c4d2b6a1e9f47d3b5a0c7e2f1d3b4a9__android-1.2.1.htm"), callback, callback);
            networking.request(JavaOnlyMap.of("url", server.getBaseUrl() + "snmps-web/program/package_8c4d2b6a1e9f47d3b5a0c7e2f1d3b4a9_1.zip",
                    "method", "get"), callback, callback);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            List<Integer> codes = new ArrayList<>();
            for (Object result : results) {
                ReadableMap response = (ReadableMap) result;
                codes.add(response.getInt("statusCode"));
                if (response.getInt("statusCode") == 200) {
                    // Only the 200 answer is checked for a body; its data is the response text as
                    // a string.
                    assertTrue(response.getString("data").contains("Coupon Wall"));
                }
            }
            assertTrue(codes.contains(200) && codes.contains(404));
            // The last request seen by the host's interface must carry the User-Agent that the
            // host sets.
            Request last = SMPTestHost.calls.get(SMPTestHost.calls.size() - 1);
            assertEquals("snsoda-test/1.0", last.header("User-Agent"));
        } finally {
            server.stop();
        }
    }

    /** The connection drops while the body comes in: JS hears the request failed. */
    @Test
    public void requestCutOffInItsBodyFails() throws Exception {
        // Port 0 picks a free port, and the backlog of 1 covers the single connection this test
        // makes.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    // the request's head, up to its blank line
                    for (int end = 0, c; end < 4 && (c = in.read()) >= 0; ) {
                        // end counts how many characters of CRLF CRLF have matched in a row, and
                        // any other byte resets it to 0. A line's lone CRLF reaches 2 and drops
                        // back, and only the blank line reaches 4.
                        end = c == "\r\n\r\n".charAt(end) ? end + 1 : 0;
                    }
                    // The response announces a 100-byte body but sends only 6 bytes. The socket
                    // then closes when the try block ends, so the client's read of the body ends
                    // early.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"part".getBytes());
                } catch (Exception ignored) {
                }
            }).start();
            final List<Object> results = new ArrayList<>();
            final CountDownLatch done = new CountDownLatch(1);
            Callback callback = args -> {
                results.add(args[0]);
                done.countDown();
            };
            // This module is given a null networking interface instead of the host's.
            new SMPNetworkingModule(host.context, null).request(JavaOnlyMap.of("url",
                    "http://127.0.0.1:" + server.getLocalPort() + "/cut"), callback, callback);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // A failure answers with a String, while a completed response answers with a
            // ReadableMap, so the answer's type shows how the request ended.
            assertTrue(results.get(0) instanceof String);
        }
    }

    /** On a screen of density 2 the system info gives the content's height in dp, like its other sizes. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void systemInfoGivesTheContentHeightInDp() {
        // as the RN host does when its instance starts on this screen
        DisplayMetricsHolder.initDisplayMetrics(activity);
        // xhdpi is density 2, so a content view 1600 px high should read as about 800.
        ReadableMap info = new SystemModule(host.context, null).getSystemInfoSync();
        int height = activity.findViewById(android.R.id.content).getHeight();
        assertTrue(height > 0);
        // The tolerance of 0.5 allows the module to round to a whole unit.
        assertEquals(height / 2.0, info.getDouble("contentHeight"), 0.5);
    }

    @Test
    public void savedFilesBelongToTheMiniProgram() throws Exception {
        // the mini program's page ("testid" is the debug program: no download)
        SMPActivity page = Robolectric.buildActivity(SMPActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SMPActivity.class).putExtra("appId", "testid")).create().get();
        // The file module runs with this page as the host's current activity.
        host.resume(page);
        SFileModule files = new SFileModule(host.context);
        File temp = File.createTempFile("photo", ".jpg");
        Files.write(temp.toPath(), new byte[]{1, 2, 3});
        final List<Object> results = new ArrayList<>();
        // The 3-byte temp file is saved, and the answer's savedFilePath is reused for the next
        // calls.
        files.saveFile(temp.getAbsolutePath(), collect(results), collect(results));
        String saved = ((ReadableMap) results.get(0)).getString("savedFilePath");
        files.getFileInfo(saved, collect(results), collect(results));
        // Each call adds one answer, so index 1 is the file info, 2 the saved list and 3 the
        // removal answer.
        assertEquals(3.0, ((ReadableMap) results.get(1)).getDouble("size"), 0);
        files.getSavedFileList(collect(results));
        assertEquals(saved, ((ReadableMap) results.get(2)).getArray("fileList").getMap(0).getString("filePath"));
        // a file outside the mini program's folder is not removed
        files.removeSavedFile(temp.getAbsolutePath(), collect(results), collect(results));
        // A path outside the program's folder is answered with the string file not found, and the
        // file is left in place.
        assertEquals("file not found", results.get(3));
        assertTrue(temp.exists());
        files.removeSavedFile(saved, collect(results), collect(results));
        // Removing the saved path deletes the file itself.
        assertFalse(new File(saved).exists());
    }

    @Test
    public void userLoginGoesThroughTheHost() {
        UserModule user = new UserModule(host.context, SMPManager.getInstance().getConfig().getUserInterface());
        // loggedIn is static state on the test host and can carry over from other tests, so it is
        // reset first.
        SMPTestHost.loggedIn = false;
        List<Object> results = new ArrayList<>();
        user.isLogin(collect(results));
        assertEquals("fail", ((ReadableMap) results.get(0)).getString("result"));
        // The login answer arrives through the main looper, so the looper is idled before index 1
        // is read.
        user.login(collect(results));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("success", ((ReadableMap) results.get(1)).getString("result"));
        user.getUserInfo(collect(results));
        // After login, both the info callback and getUserId give the customer number supplied by
        // the host's user interface.
        assertEquals("7000001", ((ReadableMap) results.get(2)).getString("custNum"));
        assertEquals("7000001", user.getUserId());
    }

    /** The media recorder under the module's recorder adapter. */
    private static MediaRecorder recorderOf(SRecordManagerModule module) {
        // This helper reads private fields by name: the module's mRecorder, that object's
        // recorder, then its mMediaRecorder. Renaming any of these fields makes the helper fail at
        // run time.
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
        // Starting emits onStart synchronously, before the recorder thread has done anything.
        assertEquals("onStart", host.last("RCTDeviceEventEmitter.emit")[0]);
        // the recorder runs on its own thread: it records, with no error sent after the start
        MineBackend.waitFor(() -> ShadowMediaRecorder.STATE_RECORDING == shadowOf(recorderOf(recorder)).getState());
        // This is checked again after recording has begun. An error event from the recorder thread
        // would have replaced onStart as the last emitted event.
        assertEquals("onStart", host.last("RCTDeviceEventEmitter.emit")[0]);
    }

    @Test
    public void payIsUnpaidWithTheHostsPayInterface() {
        // The test host's pay interface answers fail for each pay path it is given.
        PayModule pay = new PayModule(host.context, SMPManager.getInstance().getConfig().getPayInterface());
        List<Object> results = new ArrayList<>();
        pay.snPay(JavaOnlyMap.of("orderInfo", "order-1"), collect(results));
        // snPay answers through the main looper, so the looper is idled before aliPay. aliPay's
        // answer is counted without another idle.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pay.aliPay("order-2", false, collect(results));
        assertEquals(2, results.size());
        for (Object result : results) {
            assertEquals("fail", ((ReadableMap) result).getString("result"));
        }
    }

    /**
     * On the program's page, navigateTo with a web address opens it in the app's
     * web view (the app's navigator) and answers success; getNetworkType answers wifi on Wi-Fi.
     */
    @Test
    public void navigateToOpensAWebAddressAndTheNetworkTypeIsKnown() {
        SMPActivity page = Robolectric.buildActivity(SMPActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SMPActivity.class).putExtra("appId", "testid")).create().get();
        host.resume(page);
        List<Object> results = new ArrayList<>();
        // The navigator is the app's AdNavigator; it opens the web address in WebViewActivity,
        // with the address passed in the background extra.
        new SNavigatorModule(host.context, new AdNavigator()).navigateTo("https://m.example/sale.html", collect(results),
                args -> results.add("fail"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example/sale.html", web.getStringExtra("background"));
        assertEquals(1, results.size());
        // Success is answered with no arguments, which collect stores as null, and the failure
        // lambda never ran.
        assertEquals(null, results.get(0));

        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's connectivity shadow is set to report a connected Wi-Fi network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkModule network = new NetworkModule(host.context);
        // the bridge initialises each module once the page's host runs
        network.initialize();
        // results already holds the navigateTo answer, so the network type answer is at index 1.
        network.getNetworkType(collect(results), collect(results));
        assertEquals("wifi", ((ReadableMap) results.get(1)).getString("networkType"));
    }

    /**
     * On the program's page (an SPage with a pull-down head and 3000 px of content, laid
     * out as React Native's layout places it), the background module colours the page and its head
     * and sets the head's loading style, and pageScrollTo brings the page to scrollTop, at once and
     * over a duration, answering each time.
     */
    @Test
    public void pageTakesItsBackgroundAndScrollsToScrollTop() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            // The loader takes its backend base URL from this static field, so the program's
            // download comes from the local server.
            SMPUrl.SNMPS_SUNING_COM = server.getBaseUrl();
            SMPActivity activity = Robolectric.buildActivity(SMPActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    SMPActivity.class).putExtra("appId", "3f2a9c1e5b7d4e8fa0c6b1d2e3f4a5b6")).setup().get();
            // the program is downloaded and its root view started (its JS is the device's part)
            MineBackend.waitFor(() -> activity.getReactRootView().getReactInstanceManager() != null);
            // The host is resumed on the program's activity only after its root view has an
            // instance manager.
            host.resume(activity);
            // the views the program's JS has the UI manager make: a page, its content with the
            // pull-down head (and its loading image) above the body
            ThemedReactContext themed = new ThemedReactContext(host.context, activity);
            SPageManager pageManager = new SPageManager(host.context);
            // The managers build the views directly, in the tree the program's JS would create: a
            // page holding content, and the content holding the head (with its progress view) and
            // then the body.
            SPage page = (SPage) pageManager.createViewInstance(themed);
            // The background and scroll modules find this page by its native id, page-1.
            pageManager.setNativeId(page, "page-1");
            SViewManager viewManager = new SViewManager();
            ReactViewGroup content = viewManager.createViewInstance(themed);
            RefreshHeadViewManager headManager = new RefreshHeadViewManager();
            RefreshHeadView head = headManager.createViewInstance(themed);
            headManager.addView(head, new RefreshProgressViewManager().createViewInstance(themed), 0);
            View body = viewManager.createViewInstance(themed);
            viewManager.addView(content, head, 0);
            viewManager.addView(content, body, 1);
            pageManager.addView(page, content, 0);
            activity.getReactRootView().addView(page);
            // componentDidMount runs before layout, and the looper is idled so that the work it
            // posts runs.
            new LifecycleModule(host.context).componentDidMount();
            shadowOf(Looper.getMainLooper()).idle();
            // the layout React Native gives each view: the page fills the root, its content is 3000 px high
            View root = activity.getReactRootView();
            // The page is as large as the root view, and its content is 3000 px high, so the page
            // can scroll.
            place(page, 0, 0, root.getWidth(), root.getHeight());
            place(content, 0, 0, root.getWidth(), 3000);
            place(head, 0, 0, root.getWidth(), 60);
            place(body, 0, 60, root.getWidth(), 3000);
            // initHeader is sent after layout, so the head's 60 px height is already set.
            pageManager.receiveCommand(page, pageManager.getCommandsMap().get("initHeader"), null);
            // the pull-down head has its height: a refresh's end tells JS to move the head up by it
            page.setRefreshing(false);
            // A refresh that ends sends the negated head height, 60 becoming -60, in
            // detail.headerViewHeight of the last received event.
            assertEquals(-60, ((ReadableMap) host.last("RCTEventEmitter.receiveEvent")[2]).getMap("detail").getInt("headerViewHeight"));

            List<Object> results = new ArrayList<>();
            SBackgroundModule background = new SBackgroundModule(host.context);
            background.setBackgroundColor(JavaOnlyMap.of("nativeId", "page-1", "backgroundColor", "#2E7D32",
                    "backgroundColorTop", "#1B5E20"), collect(results), collect(results));
            background.setBackgroundTextStyle(JavaOnlyMap.of("nativeId", "page-1", "textStyle", "light"),
                    collect(results), collect(results));
            shadowOf(Looper.getMainLooper()).idle();
            // Both answers arrive only after the idle, at indexes 0 and 1, in call order.
            assertEquals("success setBackgroundColor", results.get(0));
            assertEquals("success setBackgroundTextStyle", results.get(1));
            // The page's background becomes a ReactViewBackgroundDrawable in the main colour, and
            // the head's becomes a ColorDrawable in the top colour.
            assertEquals(Color.parseColor("#2E7D32"), ((ReactViewBackgroundDrawable) page.getBackground()).getColor());
            assertEquals(Color.parseColor("#1B5E20"), ((ColorDrawable) head.getBackground()).getColor());

            // the host's UI manager, whose event dispatcher the page's scroll events go through
            ShadowChoreographer.setPaused(true);
            // The page's scroll events go through the UI manager's event dispatcher, so one is put
            // on the host, with no view managers.
            host.nativeModules.put(UIManagerModule.class, new UIManagerModule(host.context, new ArrayList<ViewManager>(),
                    new UIImplementationProvider(), -1));
            SPageScrollModule scroll = new SPageScrollModule(host.context);
            scroll.pageScrollTo(JavaOnlyMap.of("nativeId", "page-1", "scrollTop", 480, "duration", 0),
                    collect(results), collect(results));
            // A duration of 0 scrolls at once; 5 frames let the posted scroll and its answer run.
            frames(activity, 5);
            assertEquals(480, page.getScrollY());
            assertEquals("滚动结束", results.get(2));
            scroll.pageScrollTo(JavaOnlyMap.of("nativeId", "page-1", "scrollTop", 1200, "duration", 300),
                    collect(results), collect(results));
            // 6 frames of 16 ms make 96 ms, about a third of the 300 ms duration, so the page is
            // still between 480 and 1200 and no fourth answer has come.
            frames(activity, 6);
            // under way: no answer yet
            assertTrue(page.getScrollY() > 480 && page.getScrollY() < 1200);
            assertEquals(3, results.size());
            // After 20 more frames the total is 26 × 16 = 416 ms, past 300 ms, so the scroll ends
            // at 1200 and the answer is added at index 3.
            frames(activity, 20);
            assertEquals(1200, page.getScrollY());
            assertEquals("滚动结束", results.get(3));
        } finally {
            server.stop();
        }
    }

    /** The device's part (Robolectric draws no frames of its own): frames pass and the window is drawn at each. */
    private static void frames(Activity activity, int count) {
        // View.computeScroll, which moves Scroller-based scrolling along, runs during draw, so
        // drawing at each frame lets such a scroll advance.
        View window = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size; createBitmap throws if the width or height is
        // 0, so the window must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            // Each step moves the looper's clock 16 ms, about one frame at 60 Hz.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    private static void place(View view, int left, int top, int right, int bottom) {
        // EXACTLY specs make the measured size equal the given frame before layout. For example,
        // place(head, 0, 0, w, 60) gives a head w wide and 60 high.
        view.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY));
        view.layout(left, top, right, bottom);
    }
}
