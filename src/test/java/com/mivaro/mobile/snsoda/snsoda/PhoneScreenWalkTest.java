/*
 * Drives the app by synthetic touches on a Robolectric phone screen and checks the layout at each
 * step. Each test begins at the launcher's activity and follows the activities the app starts:
 * open takes each recorded start, checks its class and builds it. After each screen settles,
 * assertUsable walks the whole window and collects every visible, clickable control outside
 * scrolling containers that has no size or is cut off, then fails once with all of them listed.
 * touch first requires the target and every ancestor to be visible and wholly on screen, then
 * sends a press to the window root at the target's centre and requires the target to become
 * pressed. Failure messages name views through name.
 */
package com.mivaro.mobile.snsoda.snsoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.SearchActivity;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabHost;
import com.mivaro.mobile.snsoda.home.ScreenBackend;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way in from the start on a phone of 360 by 740 dp, by touch: each control the walk touches
 * has a size, lies on the screen and takes the touch at its centre; every other control a screen
 * shows outside its lists has a size and lies on the screen too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreenWalkTest {

    @Rule
    public final ScreenBackend backend = new ScreenBackend().withNewestVersionInstalled();

    @Test
    public void aGuestReadsTheRulesAndReachesTheLogin() throws Exception {
        HomeActivity home = startFromTheLauncher();
        assertUsable(home);
        // The rules control must open a dialog; the latest dialog the shadow recorded is taken as
        // the rules.
        touch(home.findViewById(R.id.rule));
        MineBackend.settle();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        assertNotNull(MineBackend.find(rules.getWindow().getDecorView(), "New member gifts"));
        rules.dismiss();
        touch(home.findViewById(R.id.login));
        // open fails unless the login touch started exactly this class, matched by its full name.
        Activity login = open("com.mivaro.mobile.newlogin.ui.LoginNewActivity");
        assertUsable(login);
    }

    @Test
    public void aMemberSearchesAndTouchesEachTab() throws Exception {
        backend.login("13800000002", "pass5678");
        HomeActivity home = startFromTheLauncher();
        BottomTabHost host = home.getBottomTabBar().getTabHost();
        assertUsable(home);
        touch(home.findViewById(R.id.search_layout));
        assertUsable(open(SearchActivity.class.getName()));
        // Indexes 1 to 3 are touched in turn; after each touch and settle, the host's current tab
        // must equal the index, and the home window is checked again with the new tab's views in
        // it.
        for (int i = 1; i < 4; i++) {
            touch(host.getTabWidget().getChildTabViewAt(i));
            MineBackend.settle();
            assertEquals(i, host.getCurrentTab());
            assertUsable(home);
        }
    }

    /**
     * Asks the package manager for the app's launch intent and builds whatever activity class it
     * names, with that intent. After settling, that screen must have started HomeActivity, which
     * open builds and returns.
     */
    private HomeActivity startFromTheLauncher() throws Exception {
        Intent launch = backend.app.getPackageManager().getLaunchIntentForPackage(backend.app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        MineBackend.settle();
        return (HomeActivity) open(HomeActivity.class.getName());
    }

    /** Starts the screen the last touch opened, which must be of the named class, and lets it settle. */
    private Activity open(String type) throws Exception {
        // Each call takes one recorded start off the application's queue, so a start left over
        // from an earlier step would be seen here and fail the class check.
        Intent next = shadowOf(backend.app).getNextStartedActivity();
        assertNotNull("nothing opened " + type, next);
        assertEquals(type, next.getComponent().getClassName());
        // The app's own intent is passed to the built activity, so it gets the extras that were
        // sent.
        Activity activity = Robolectric.buildActivity(Class.forName(type).asSubclass(Activity.class), next).setup().get();
        MineBackend.settle();
        return activity;
    }

    /** Touches the view's centre through its window; the view must take the touch (be pressed). */
    private static void touch(View view) {
        assertShown(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a view whose window position is (100, 500) and size is 200 by 60 px, the touch lands
        // at (200, 530).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // The events enter at the root and go through normal dispatch, so a sibling drawn over the
        // target that takes the touch keeps the target from being pressed.
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // in a scrolling parent the press shows after the tap timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Checked between down and up, because the up event ends the press.
        assertTrue(name(view) + " did not take the touch at its centre", view.isPressed());
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Runs work posted on the main looper, such as the click that the up event posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view and its parents are visible, it has a size and lies on the screen. */
    private static void assertShown(View view) {
        // Climbs parents until the parent is no longer a View. A VISIBLE view inside a GONE or
        // INVISIBLE parent is not drawn, so every ancestor is checked.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            assertEquals(name(view) + " is hidden", View.VISIBLE, v.getVisibility());
        }
        assertTrue(name(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        Rect onScreen = new Rect();
        // The visible rect must match the full size. A 200 px wide button with half of it past the
        // right edge gives a 100 px rect and fails.
        assertTrue(name(view) + " is off the screen", view.getGlobalVisibleRect(onScreen)
                && onScreen.width() == view.getWidth() && onScreen.height() == view.getHeight());
    }

    /** Each visible control of the screen outside its lists and pages has a size and lies on the screen. */
    private static void assertUsable(Activity activity) {
        View root = activity.getWindow().getDecorView();
        StringBuilder faults = new StringBuilder();
        // All faults are gathered first, so one failure lists every bad control, for example
        // "HomeActivity: login is 0 px; rule is off the screen;".
        collectFaults(root, faults);
        if (faults.length() > 0) {
            fail(activity.getClass().getSimpleName() + ":" + faults);
        }
    }

    private static void collectFaults(View view, StringBuilder faults) {
        // The whole subtree under an invisible, gone or scrolling container is skipped, because
        // list rows and off-page content may lie outside the screen by design.
        if (view.getVisibility() != View.VISIBLE || view instanceof RecyclerView || view instanceof AbsListView
                || view instanceof ViewPager || view instanceof ScrollView || view instanceof HorizontalScrollView) {
            return;
        }
        // Only clickable views are judged, but children of a view that is not clickable are still
        // visited.
        if (view.isClickable()) {
            Rect onScreen = new Rect();
            // Zero size is tested first, so each view gets at most one fault.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.append(' ').append(name(view)).append(" is 0 px;");
            } else if (!view.getGlobalVisibleRect(onScreen) || onScreen.width() < view.getWidth()
                    || onScreen.height() < view.getHeight()) {
                faults.append(' ').append(name(view)).append(" is off the screen;");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectFaults(((ViewGroup) view).getChildAt(i), faults);
            }
        }
    }

    /**
     * Uses the id's resource entry name. It falls back to the class name when the view has no id,
     * or when the id is not a resource and the lookup throws.
     */
    private static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return view.getClass().getSimpleName();
        }
    }
}
