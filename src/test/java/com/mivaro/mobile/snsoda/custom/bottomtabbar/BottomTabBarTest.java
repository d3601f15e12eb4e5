/*
 * Tests BottomTabBar and its BottomTabHost in a plain Robolectric activity built in setUp, with
 * two fragment classes that each show one text and a listener that records index:name for every
 * change. Going by the assertions, only the current tab's fragment exists until another tab is
 * first tapped, and switching hides the other fragments rather than removing them. The Shell
 * activity builds the same bar in onCreate, so state saved from one instance can be fed to a fresh
 * one. The intercept test checks that a blocked tap keeps the tab and stores the tapped name, and
 * that after clearing it setCurrentTab still opens the tab.
 */
package com.mivaro.mobile.snsoda.custom.bottomtabbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shells' bottom tab bar: each tab shows its own fragment, a tap switches to it and tells the
 * listener, and a tap the intercept stops keeps the current tab and is remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomTabBarTest {

    /**
     * Each tab fragment returns a bare TextView, so a test can tell which fragment is on screen by
     * its text alone.
     */
    public static class HomeTab extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            text.setText("home page");
            return text;
        }
    }

    public static class MineTab extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            text.setText("mine page");
            return text;
        }
    }

    /**
     * Builds the bar in onCreate so that an instance set up from saved state rebuilds the same two
     * tabs before its fragments are checked.
     */
    public static class Shell extends Activity {
        BottomTabBar bar;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            bar = new BottomTabBar(this);
            setContentView(bar);
            bar.init(getFragmentManager())
                    .addTabItem("Home", android.R.drawable.star_on, android.R.drawable.star_off, HomeTab.class)
                    .addTabItem("Mine", android.R.drawable.star_on, android.R.drawable.star_off, MineTab.class);
        }
    }

    private BottomTabBar bar;
    /**
     * Filled by the listener; JUnit makes a new test instance for each test, so it starts empty
     * every time.
     */
    private final List<String> changes = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new BottomTabBar(activity);
        activity.setContentView(bar);
        // The order of the addTabItem calls gives Home index 0 and Mine index 1.
        bar.init(activity.getFragmentManager())
                .addTabItem("Home", android.R.drawable.star_on, android.R.drawable.star_off, HomeTab.class)
                .addTabItem("Mine", android.R.drawable.star_on, android.R.drawable.star_off, MineTab.class)
                .setOnTabChangeListener(new BottomTabBar.OnTabChangeListener() {
                    @Override
                    public void onTabChange(int index, String tabName) {
                        changes.add(index + ":" + tabName);
                    }
                });
    }

    private void tap(int index) {
        // Taps go through the tab widget's own child view, as a touch would, so the intercept and
        // the listener both run.
        bar.getTabHost().getTabWidget().getChildTabViewAt(index).performClick();
    }

    @Test
    public void switchingTabsShowsEachTabsFragment() {
        BottomTabHost host = bar.getTabHost();
        assertEquals(0, host.getCurrentTab());
        assertTrue(host.getFragment(0) instanceof HomeTab);
        assertTrue(host.getFragment(0).isVisible());
        // The Mine fragment does not exist until its tab is first selected.
        assertNull(host.getFragment(1));

        tap(1);

        assertEquals(1, host.getCurrentTab());
        assertEquals("Mine", host.getCurrentTabName());
        assertTrue(host.getCurrentFragment() instanceof MineTab);
        assertTrue(host.getFragment(1).isVisible());
        // The Home fragment is hidden, not removed, so switching back can reuse it.
        assertTrue(host.getFragment(0).isHidden());
        assertEquals("mine page", ((TextView) host.getFragment(1).getView()).getText().toString());

        Fragment home = host.getFragment(0);
        tap(0);
        // The very same instance is shown again, so its state survives switching tabs.
        assertSame(home, host.getCurrentFragment());
        assertFalse(home.isHidden());
        assertTrue(host.getFragment(1).isHidden());
        // Only the two taps are recorded; building the bar with tab 0 current does not call the
        // listener.
        assertEquals("[1:Mine, 0:Home]", changes.toString());
    }

    @Test
    public void aShellRestoredInANewProcessShowsOnlyItsCurrentTab() throws Exception {
        ActivityController<Shell> first = Robolectric.buildActivity(Shell.class).setup();
        first.get().bar.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        Bundle state = new Bundle();
        // The state is saved first and the first shell is then torn down, as a process would be.
        first.saveInstanceState(state).pause().stop().destroy();
        // a new process numbers generated view ids from the start, so the bar's page gets its old id
        Field nextId = View.class.getDeclaredField("sNextGeneratedId");
        nextId.setAccessible(true);
        ((AtomicInteger) nextId.get(null)).set(first.get().bar.getChildAt(0).getId());

        Shell second = Robolectric.buildActivity(Shell.class).setup(state).get();
        List<String> shown = new ArrayList<>();
        // Collects the text of every fragment whose view is shown, so a second fragment laid over
        // the first would appear in the list.
        for (Fragment fragment : second.getFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().isShown()) {
                shown.add(((TextView) fragment.getView()).getText().toString());
            }
        }
        // Only the home page may be shown, even though Mine was current when the state was saved.
        assertEquals("[home page]", shown.toString());
    }

    @Test
    public void interceptedTapKeepsTheTabAndRemembersTheTappedOne() {
        bar.setTabChangerIntercept(new BottomTabBar.TabChangerIntercept() {
            @Override
            public boolean intercept(String tabName) {
                // Returning true for Mine blocks taps on that tab and lets every other tab
                // through.
                return "Mine".equals(tabName);
            }
        });

        tap(1);

        assertEquals(0, bar.getTabHost().getCurrentTab());
        // A blocked tap creates no fragment for the tab.
        assertNull(bar.getTabHost().getFragment(1));
        assertEquals("Mine", bar.getTabHost().getSavedTabName());
        // The listener is not called for a blocked tap.
        assertTrue(changes.isEmpty());

        // The saved name is cleared first; setCurrentTab is then called on the host directly, and
        // the Mine tab opens even though the intercept still blocks taps on it.
        bar.getTabHost().clearSavedTabName();
        bar.getTabHost().setCurrentTab(1);
        assertTrue(bar.getTabHost().getFragment(1).isVisible());
        assertNull(bar.getTabHost().getSavedTabName());
    }
}
