/*
 * Drives the native modules and view managers that React Native pages call. They run on a
 * ReactApplicationContext backed by a JS-less catalyst instance, and a local BackendServer answers
 * their network calls. Each test builds its module directly on that context and resumes the host
 * with a real activity where the module needs one. It then calls the module as JavaScript would
 * and collects the answers through list-backed callbacks or promises. Asynchronous answers are
 * awaited with waitFor, while pickers are settled by idling the main looper.
 */
package cn.calvavel.sdk.react;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calvavel.sdk.react.module.ReactDataManager;
import cn.calvavel.sdk.react.module.ReactEventManager;
import cn.calvavel.sdk.react.module.ReactLocationManager;
import cn.calvavel.sdk.react.module.ReactNetManager;
import cn.calvavel.sdk.react.module.ReactTimePickerManager;
import cn.calvavel.sdk.react.views.view.MedalProgressBar;
import cn.calvavel.sdk.react.views.view.ReactImageView;
import cn.calvavel.sdk.react.views.view.ReactMedalProgressBar;
import cn.calvavel.sdk.react.views.view.ReactNoDataView;
import cn.calvavel.sdk.react.views.view.ReactTextView;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.mivaro.mobile.mp.ShadowArguments;
import com.mivaro.mobile.mp.ShadowPipelineMemory;
import com.selterel.image.ImageLoadLogic;
import com.selterel.image.action.ImageLoadProvide;
import com.selterel.livenet.http.HttpClientManager;
import com.selterel.tga.TestMdApplication;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.data.DataCache;
import com.selterel.tga.data.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native modules JS calls (ReactNetModule, ReactEvent, PluReactDataManager,
 * ReactLocation), called as JS calls them on a ReactApplicationContext (the host's part), and the
 * PLU view managers AppReactPackage registers, each creating its view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMdApplication.class, shadows = {ShadowArguments.class, ShadowSoLoader.class})
public class ReactModulesTest {

    // Started afresh in each setUp and stopped in tearDown. The tests build every request address
    // from its base URL.
    private BackendServer server;
    // Shared by every module under test. It has a catalyst instance but never runs any JavaScript.
    private ReactApplicationContext context;
    // Passed to onHostResume, which makes it the context's current activity for modules that show
    // UI.
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
        // The cache is set up before onCreate runs, matching LivePushStartTest, where
        // DataCache.init also comes before logic.onCreate.
        DataCache.init(app);
        // Creating the logic also makes it the instance that PushReactLogic.getInstance returns,
        // as LivePushStartTest asserts.
        new PushReactLogic(app, "RN_100_107", "RN_PLU_android_100.zip", false, null, false).onCreate();
        context = new ReactApplicationContext(app);
        // the host's part: a catalyst instance with no JS behind it
        context.initializeWithInstance(new NoJsInstance());
        // setup drives the activity through create, start and resume, so it can host the pickers
        // and views that the modules create.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // as the image module (ImageLoadLogic) does at the module host's start
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Adapts a list into a React Native Callback. Each invoke appends its whole argument array, so
    // tests read the answers as calls.get(n)[i] in call order.
    private static Callback into(final List<Object[]> calls) {
        return new Callback() {
            @Override
            public void invoke(Object... args) {
                calls.add(args);
            }
        };
    }

    @Test
    public void netModuleGetsAndPostsForJs() throws Exception {
        // Built straight on the context with the shared HTTP client, not fetched through a React
        // package.
        ReactNetManager net = new ReactNetManager(context, HttpClientManager.getInstance());
        context.onHostResume(activity);
        // The list is copy-on-write because the callback may fire on a network thread while the
        // test thread polls it.
        List<Object[]> got = new CopyOnWriteArrayList<>();
        net.get(server.getBaseUrl() + "api/device/hotfix?type=RN", true, into(got));
        waitFor(() -> !got.isEmpty());
        // The callback arguments are, in order, a success flag, the HTTP status and the response
        // body. Here they are true, 200 and the hot-fix JSON with its createtime.
        assertEquals(true, got.get(0)[0]);
        assertEquals(200, got.get(0)[1]);
        assertTrue(((String) got.get(0)[2]).contains("\"createtime\":1600000000000"));

        List<Object[]> posted = new CopyOnWriteArrayList<>();
        // The body goes under the RNJsonBody key as a ready-made JSON string. The answer must
        // carry an RTMP address that ends in the same room id, r-7.
        net.post(server.getBaseUrl() + "sulsp-web/snsdk/v1/queryUpStream.do",
                JavaOnlyMap.of("RNJsonBody", "{\"appId\":\"snsdk\",\"roomId\":\"r-7\"}"), into(posted));
        waitFor(() -> !posted.isEmpty());
        assertTrue(((String) posted.get(0)[2]).contains("rtmp://127.0.0.1:1935/live/r-7"));

        // an empty address answers false at once, without a request
        List<Object[]> empty = new ArrayList<>();
        // A plain list is enough here: this answer arrives before the call returns, so it is read
        // without waiting.
        net.get("", false, into(empty));
        assertEquals(false, empty.get(0)[0]);
    }

    @Test
    public void eventDataAndLocationModulesAnswerJs() {
        // The event module and the data module share the account cache from DataManager.
        ReactEventManager event = new ReactEventManager(context, DataManager.instance().getAccountCache());
        ReactDataManager data = new ReactDataManager(context, DataManager.instance().getAccountCache());
        ReactLocationManager location = new ReactLocationManager(context);
        context.onHostResume(activity);
        // The value set here is read back through the callback form of getSpStringValue, showing
        // that the two calls share one store.
        event.setSpStringValue("rn_last_tab", "follow");
        List<Object[]> values = new ArrayList<>();
        event.getSpStringValue("rn_last_tab", into(values));
        assertEquals("follow", values.get(0)[0]);
        // This answer is appended to the same list, so it sits at values.get(1). Its first
        // argument is expected to be false.
        event.getAccountInfo(into(values));
        assertEquals(false, values.get(1)[0]);

        final List<Object> resolved = new ArrayList<>();
        // The data module answers through promises. Wrapping this callback in PromiseImpl records
        // each resolved value in the list.
        Callback resolve = new Callback() {
            @Override
            public void invoke(Object... args) {
                resolved.add(args[0]);
            }
        };
        data.setSpIntValue("gift_combo", 12, new PromiseImpl(resolve, null));
        data.getSpIntValue("gift_combo", new PromiseImpl(resolve, null));
        // The last resolved value belongs to the read. Checking only that value leaves out
        // whatever the set call resolved before it.
        assertEquals(12, resolved.get(resolved.size() - 1));

        List<Object[]> distance = new ArrayList<>();
        // Each point is a "latitude,longitude" string. These two are about 1,070 km apart, so the
        // answer in metres must fall between 1,000,000 and 1,100,000.
        location.getLocationDistance("31.2304,121.4737", "39.9042,116.4074", into(distance));
        // The first callback argument is a Double holding the distance in metres.
        double metres = (Double) distance.get(0)[0];
        assertTrue(metres > 1_000_000 && metres < 1_100_000);
    }

    @Test
    public void timePickerStartsAtTheGivenTimeAndAnswersTheChoiceOrTheDefault() {
        ReactTimePickerManager picker = new ReactTimePickerManager(context);
        context.onHostResume(activity);
        List<Object[]> answers = new ArrayList<>();
        picker.doDatePick("08:30", true, into(answers));
        // Idling the main looper lets the picker be built. Its buttons are then found through the
        // activity, so the picker lives in that activity's window.
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting without turning the wheel answers true, together with the starting time
        // unchanged.
        activity.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, answers.get(0)[0]);
        assertEquals("08:30", answers.get(0)[1]);

        // cancelled: JS gets its default back
        picker.doDatePick("120:15", false, into(answers));
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling answers false with exactly the string that was passed in, even 120:15, whose
        // hour is past 23. The answer lands at index 1 of the same list.
        activity.findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, answers.get(1)[0]);
        assertEquals("120:15", answers.get(1)[1]);
    }

    @Test
    public void timePickerTextIsOpaque() {
        ReactTimePickerManager picker = new ReactTimePickerManager(context);
        context.onHostResume(activity);
        picker.doDatePick("08:30", true, into(new ArrayList<>()));
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of the optionspicker container is the wheel, whose centerPaint draws the
        // selected text.
        View wheel = ((ViewGroup) activity.findViewById(R.id.optionspicker)).getChildAt(0);
        // The paint is read by reflection from the wheel's centerPaint field. The expected
        // colour's top byte, FF, is full alpha.
        assertEquals(0xFF333333, ((Paint) ReflectionHelpers.getField(wheel, "centerPaint")).getColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowPipelineMemory.class)
    public void blurredImageShowsItsPicture() throws Exception {
        // Registers the image provider with the router so the image view's bitmap requests can
        // reach the image module.
        MdRouter.instance().registerProvider(ImageLoadLogic.PROVIDER, new ImageLoadProvide());
        String picture = server.getBaseUrl() + "uimg/b2c/newcatentries/0070000001-10001_1_400x400.jpg";
        // a picture fetched before: the image module's bitmap action reads it from the caches
        DataSource<Void> fetched = Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(picture), null);
        waitFor(fetched::isFinished);
        ReactImageView manager = new ReactImageView();
        // A null initial props map is passed, so the view holds no picture until updateProperties
        // gives it a url.
        SimpleDraweeView image = (SimpleDraweeView) manager.createView(new ThemedReactContext(context, activity), null);
        manager.updateProperties(image, new ReactStylesDiffMap(JavaOnlyMap.of("url", picture,
                "imgWidth", "50", "imgHeight", "50", "blurRadius", 5)));
        // Passes once the drawee hierarchy holds an image, which means the picture was loaded with
        // the blur applied and then set.
        waitFor(() -> image.getHierarchy().hasImage());
    }

    @Test
    public void netModuleAnswersFalseForABadAddressAndPostsLargeWholeNumbersInFull() throws Exception {
        ReactNetManager net = new ReactNetManager(context, HttpClientManager.getInstance());
        context.onHostResume(activity);
        List<Object[]> bad = new ArrayList<>();
        // Addresses with no scheme or host fail at once. Both false answers land in the plain list
        // before the asserts, with no waiting.
        net.get("api/device/hotfix?type=RN", false, into(bad));
        net.post("sulsp-web/snsdk/v1/queryUpStream.do", JavaOnlyMap.of("roomId", "r-7"), into(bad));
        assertEquals(false, bad.get(0)[0]);
        assertEquals(false, bad.get(1)[0]);

        // a millisecond timestamp goes out as it is, not clamped to the int range
        final List<String> sent = new CopyOnWriteArrayList<>();
        // A route registered on the fly records the since parameter exactly as the server received
        // it.
        server.register("rn/form", request -> {
            sent.add(request.params.get("since"));
            return BackendServer.Response.json("{}");
        });
        // 1600000000000 is far above Integer.MAX_VALUE (2147483647) and arrives as a double, as JS
        // numbers do. The expected text has no decimal point and no exponent.
        net.post(server.getBaseUrl() + "rn/form", JavaOnlyMap.of("since", 1600000000000d), into(new CopyOnWriteArrayList<>()));
        waitFor(() -> !sent.isEmpty());
        assertEquals("1600000000000", sent.get(0));
    }

    @Test
    public void dataModuleDeletesFromAnArrayNeverStored() {
        ReactDataManager data = new ReactDataManager(context, DataManager.instance().getAccountCache());
        final List<Object> resolved = new ArrayList<>();
        // The key was never written, yet deleting an item from it still resolves true.
        data.deleteSpArrayAtItem("never_stored", "gift", new PromiseImpl(args -> resolved.add(args[0]), null));
        assertEquals(Collections.singletonList(true), resolved);
    }

    @Test
    public void noDataViewsShowTheirOwnTextAndTextViewsTakeShortHexColours() {
        ThemedReactContext themed = new ThemedReactContext(context, activity);
        ReactNoDataView noData = new ReactNoDataView();
        // Two views from one manager, each given its own text, show that the text is kept per view
        // rather than on the manager.
        View first = noData.createView(themed, null);
        View second = noData.createView(themed, null);
        noData.updateProperties(first, new ReactStylesDiffMap(JavaOnlyMap.of("emptyText", "No gifts yet")));
        noData.updateProperties(second, new ReactStylesDiffMap(JavaOnlyMap.of("emptyText", "No fans yet")));
        assertEquals("No gifts yet", ((TextView) first.findViewById(R.id.tvErrorMsg)).getText().toString());
        assertEquals("No fans yet", ((TextView) second.findViewById(R.id.tvErrorMsg)).getText().toString());

        ReactTextView text = new ReactTextView();
        TextView label = (TextView) text.createView(themed, null);
        // #f00 is the three-digit form, in which each digit is doubled, so f00 becomes ff0000,
        // which is Color.RED.
        text.updateProperties(label, new ReactStylesDiffMap(JavaOnlyMap.of("textColor", "#f00")));
        assertEquals(Color.RED, label.getCurrentTextColor());
    }

    @Test
    public void medalBarsKeepTheirOwnMaxWhenOnlyTheCurrentValueChanges() {
        ThemedReactContext themed = new ThemedReactContext(context, activity);
        ReactMedalProgressBar medal = new ReactMedalProgressBar();
        MedalProgressBar gold = (MedalProgressBar) medal.createView(themed, null);
        MedalProgressBar silver = (MedalProgressBar) medal.createView(themed, null);
        medal.updateProperties(gold, new ReactStylesDiffMap(JavaOnlyMap.of("text", "Gold", "maxNum", 200, "currentNum", 150)));
        medal.updateProperties(silver, new ReactStylesDiffMap(JavaOnlyMap.of("text", "Silver", "maxNum", 50, "currentNum", 10)));
        // An update that carries only currentNum must leave gold's max at 200. Silver's 50 shows
        // that the max is not shared between views.
        medal.updateProperties(gold, new ReactStylesDiffMap(JavaOnlyMap.of("currentNum", 180)));
        assertEquals(200, gold.getMax());
        assertEquals(50, silver.getMax());
    }

    @Test
    public void medalBarShowsItsCurrentValue() {
        ReactMedalProgressBar medal = new ReactMedalProgressBar();
        MedalProgressBar bar = (MedalProgressBar) medal.createView(new ThemedReactContext(context, activity), null);
        medal.updateProperties(bar, new ReactStylesDiffMap(JavaOnlyMap.of("text", "75%", "maxNum", 200, "currentNum", 150)));
        // getProgress follows currentNum, 150, and not the 75% shown as text.
        assertEquals(150, bar.getProgress());
    }

    @Test
    public void pluViewManagersCreateTheirViews() {
        ThemedReactContext themed = new ThemedReactContext(context, activity);
        // The package takes the same HTTP client and account cache as the modules above.
        List<ViewManager> managers = new AppReactPackage(HttpClientManager.getInstance(), DataManager.instance().getAccountCache())
                .createViewManagers(context);
        List<String> names = new ArrayList<>();
        // Names are collected for every manager, including the two whose views are skipped below.
        for (ViewManager manager : managers) {
            names.add(manager.getName());
            // the modal host and the gradient are React Native's and the gradient library's own
            // views; their event wiring needs the UI manager of a running JS instance
            if (manager instanceof com.facebook.react.views.modal.ReactModalHostManager
                    || manager instanceof com.BV.LinearGradient.LinearGradientManager) {
                continue;
            }
            // Each manager must build its view from the themed context alone, with no initial
            // props.
            View view = manager.createView(themed, null);
            assertNotNull(manager.getName(), view);
        }
        // These name checks cover managers whose views were skipped as well as those that were
        // created.
        assertTrue(names.contains("RCTModalHostView"));
        assertTrue(names.contains("RCTLoadingView"));
        assertTrue(names.contains("PluErrorView"));
        assertTrue(names.contains("RCTNoDataView"));
        assertTrue(names.contains("RCTFrescoImage"));
        assertTrue(names.contains("ReactTitleBarView"));
        assertTrue(names.contains("PtrFrameLayout"));
    }
}
