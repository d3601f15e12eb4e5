/*
 * Opens React Native host pages the way the app does. Intents come from the QtReactNativeActivity
 * and QtReactDialogActivity builders, and fragments come from the reactprovider route. Each page
 * is checked through the launch options it would hand to JavaScript. setUp prepares the data cache
 * and starts PushReactLogic, whose React Native host the pages' root views use. Activity tests run
 * their controllers through pause, stop and destroy at the end.
 */
package cn.calvavel.sdk.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.facebook.react.ReactRootView;
import com.mivaro.mobile.mp.ShadowArguments;
import com.selterel.tga.TestMdApplication;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.DataCache;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import cn.calvavel.sdk.react.event.DisMissEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * RN pages opened through their Qt builders and the router: the page activity injects its
 * routed arguments and Dagger members and starts "LivePushReact" in its root view with the launch
 * options; the fragments come from the requireRNFragmentAction route; a DisMissEvent closes only
 * the page it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMdApplication.class, shadows = {ShadowArguments.class, ShadowSoLoader.class})
public class ReactPagesTest {

    // Set in setUp and used to build every intent and route call.
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the device's part: the folder of the app's native libraries (none are loaded here)
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
        DataCache.init(app);
        // Creating the logic makes it PushReactLogic.getInstance(), whose instance manager the
        // root views are compared against below.
        new PushReactLogic(app, "RN_100_107", "RN_PLU_android_100.zip", false, null, false).onCreate();
    }

    @Test
    public void pageActivityStartsTheJsPageWithItsRoutedArguments() {
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("roomId", "r-1001");
        // count is a Long here, and the launch options carry it back as the double 3.0.
        pageMap.put("count", 3L);
        // setHasNativeTitle together with setReactTitle gives the page a native title bar that
        // shows this text.
        Intent intent = QtReactNativeActivity.getInstance()
                .setPageNo(7).setPageParams("{\"tab\":2}").setReactTitle("Anchor card")
                .setHasNativeTitle(true).setPageMap(pageMap)
                .createIntent(app);
        // setup runs create through resume, so the page has injected its arguments and built its
        // title bar before the checks.
        ActivityController<ReactNativeActivity> controller = Robolectric.buildActivity(ReactNativeActivity.class, intent).setup();
        ReactNativeActivity activity = controller.get();

        // hasText searches the whole title bar tree, because the title may sit in any nested
        // TextView.
        assertTrue(hasText(activity.getTitleBar(), "Anchor card"));
        // the root view of the layout (React Native clears its id once it is attached)
        ReactRootView root = activity.createRootView();
        // This is an identity check: the page must use the one instance manager held by the
        // running PushReactLogic.
        assertTrue(root.getReactInstanceManager() == PushReactLogic.getInstance().getReactNativeHost().getReactInstanceManager());
        Bundle options = activity.getLaunchOptions();
        assertEquals(7, options.getInt("pageNo"));
        assertEquals("{\"tab\":2}", options.getString("pageParams"));
        // screenID is the page's UUID, the same value that a DisMissEvent must carry to close it.
        assertEquals(activity.UUID, options.getString("screenID"));
        assertEquals("r-1001", options.getBundle("pageMap").getString("roomId"));
        // The Long 3 comes back through getDouble as 3.0, so page-map numbers arrive as doubles.
        assertEquals(3.0, options.getBundle("pageMap").getDouble("count"), 0);

        // a dismiss for another page leaves it open, its own closes it
        EventBus.getDefault().post(new DisMissEvent("other-page"));
        // The event named another page, so this one must stay open.
        assertFalse(activity.isFinishing());
        EventBus.getDefault().post(new DisMissEvent(activity.UUID));
        assertTrue(activity.isFinishing());
        // Ends the lifecycle so the activity does not stay live after the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void dialogPageIsSizedToThePortraitScreenAndCarriesItsPageParams() {
        // The dialog builder is given only a page number and params.
        Intent intent = QtReactDialogActivity.getInstance().setPageNo(5).setPageParams("{\"giftId\":9}").createIntent(app);
        ActivityController<ReactDialogActivity> controller = Robolectric.buildActivity(ReactDialogActivity.class, intent).setup();
        ReactDialogActivity activity = controller.get();
        Bundle options = activity.getLaunchOptions();
        assertEquals(5, options.getInt("pageNo"));
        assertEquals("{\"giftId\":9}", options.getString("pageParams"));
        View container = activity.findViewById(R.id.view_container);
        // The container's width is the screen's short side and its height the long side, which are
        // the portrait sizes.
        assertEquals(com.selterel.utils.android.ScreenUtils.getInstance().getShortSide(), container.getLayoutParams().width);
        assertEquals(com.selterel.utils.android.ScreenUtils.getInstance().getLongSide(), container.getLayoutParams().height);
        controller.pause().stop().destroy();
    }

    @Test
    public void wholeAndDecimalNumbersOfThePageMapReachTheJsPage() {
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("tab", 2);
        pageMap.put("ratio", 1.5d);
        Intent intent = QtReactNativeActivity.getInstance().setPageNo(7).setPageMap(pageMap).createIntent(app);
        ActivityController<ReactNativeActivity> controller = Robolectric.buildActivity(ReactNativeActivity.class, intent).setup();
        Bundle map = controller.get().getLaunchOptions().getBundle("pageMap");
        // An Integer 2 is read back as the double 2.0, just like the decimal 1.5.
        assertEquals(2.0, map.getDouble("tab"), 0);
        assertEquals(1.5, map.getDouble("ratio"), 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void pagesRestoredWhileTheirJsIsDownCloseQuietly() {
        // Each of the six page classes is started with a bare intent and a non-null saved state,
        // and it must finish itself during setup.
        for (Class<? extends Activity> page : java.util.Arrays.asList(ReactNativeActivity.class, ReactNative1Activity.class,
                ReactNative2Activity.class, ReactDialogActivity.class, ReactDialog1Activity.class, ReactDialog2Activity.class)) {
            // setup(Bundle) hands the empty bundle to onCreate as savedInstanceState.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(page, new Intent(app, page)).setup(new Bundle());
            assertTrue(page.getSimpleName(), controller.get().isFinishing());
            controller.pause().stop().destroy();
        }
    }

    // Searches a view tree depth-first for a TextView whose text equals the string exactly. A null
    // view matches nothing.
    private static boolean hasText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void routedFragmentsHostTheJsPageInsideANativeScreen() throws Exception {
        Map<String, Object> objs = new HashMap<>();
        objs.put("pageNo", 4);
        objs.put("pageParams", "{\"live\":true}");
        // The route reads pageNo and pageParams from the object map passed in whole through
        // obj(objs).
        Fragment fragment = (Fragment) MdRouter.instance().route(app, new RouterRequest.Builder()
                .provider("reactprovider").action("requireRNFragmentAction").obj(objs).build())
                .get().getObjs().get("get_result");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its launch options and root view can be read
        // right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ReactNativeFragment page = (ReactNativeFragment) fragment;
        assertEquals(4, page.getLaunchOptions().getInt("pageNo"));
        assertEquals("{\"live\":true}", page.getLaunchOptions().getString("pageParams"));
        // A non-null instance manager shows that the fragment's root view reached a React Native
        // host.
        assertTrue(page.createRootView().getReactInstanceManager() != null);

        // Adding dialog_fragment true to the same objects makes the route return a
        // ReactNativeDialogFragment instead.
        objs.put("dialog_fragment", true);
        Fragment dialog = (Fragment) MdRouter.instance().route(app, new RouterRequest.Builder()
                .provider("reactprovider").action("requireRNFragmentAction").obj(objs).build())
                .get().getObjs().get("get_result");
        assertTrue(dialog instanceof ReactNativeDialogFragment);
        ((ReactNativeDialogFragment) dialog).show(host.getSupportFragmentManager(), "rn");
        // show only schedules its transaction, so running the pending transactions creates the
        // dialog before it is checked.
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(((ReactNativeDialogFragment) dialog).getDialog().isShowing());
        assertEquals(View.VISIBLE, dialog.getView().getVisibility());
    }
}
