/*
 * Hosts FoundGraphicFragment in a bare activity and checks its post list against the backend data.
 * Three posts render, and the first row shows its text and author. Tapping share while no one is
 * logged in starts a login screen. A picture URL carrying a single size suffix still lets the post
 * render. With the server stopped, the error panel replaces the list until a retry after restart
 * loads the posts. Each test reaches the real RecyclerView through
 * RefreshLoadRecyclerView.getContentView and waits for the asynchronous load before asserting.
 */
package com.mivaro.mobile.snsoda.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.found.ui.fragment.FoundGraphicFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Graphic material feed: FoundGraphicFragment lists the backend's posts; sharing one asks a guest to log in. */
@RunWith(RobolectricTestRunner.class)
public class FoundGraphicFeedTest {
    /** A screen holding the tab, as the app's tab hosts do. */
    public static class Host extends SuningActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The container must carry R.id.fragment_content before the transaction below adds the
            // fragment into that id.
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.fragment_content);
            setContentView(content);
            // commit only schedules the add. The tests rely on setup() having run it, so that
            // refresh_view can be found right after the activity is built.
            getFragmentManager().beginTransaction().add(R.id.fragment_content, new FoundGraphicFragment()).commit();
        }

        @Override
        public String getStatisticsTitle() {
            return "found";
        }
    }

    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void postsShowAndSharingAsksAGuestToLogIn() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // RefreshLoadRecyclerView wraps the list, and the rows live in its content view.
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) host.findViewById(R.id.refresh_view)).getContentView();
        MineBackend.waitFor(() -> list.getChildCount() > 0);
        // The count comes from the adapter, not from the children, because only laid-out rows
        // exist as child views.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.found_tv_content_des);
        assertEquals("Green tea for the office: three cups a day", first.getText().toString());
        assertEquals("Ming", ((TextView) list.getChildAt(0).findViewById(R.id.tv_custom_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.found_tv_download).performClick();
        // Idling the main looper runs any work the click posted, so the started activity is
        // recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("share opened nothing", next);
        // The class name is the failure message, so a wrong target is visible. Any class whose
        // name contains "Login" passes.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
    }

    @Test
    public void aPictureWithOneSizePartStillShowsThePost() throws Exception {
        // Edits the first post's picUrl in the server data before the screen is built, so the very
        // first request already returns the single-suffix URL.
        backend.server().getData().object("found").getAsJsonArray("graphics").get(0).getAsJsonObject()
                .getAsJsonObject("productInfo").addProperty("picUrl", "/images/product_10001.png_400w");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) host.findViewById(R.id.refresh_view)).getContentView();
        MineBackend.waitFor(() -> list.getChildCount() > 0);
        TextView first = list.getChildAt(0).findViewById(R.id.found_tv_content_des);
        assertEquals("Green tea for the office: three cups a day", first.getText().toString());
    }

    @Test
    public void failedListShowsTheErrorPanelAndRetryLoadsIt() throws Exception {
        // Stopping the server before the activity exists makes the first load fail.
        backend.server().stop();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        android.view.View error = host.findViewById(R.id.layout_net_error);
        MineBackend.waitFor(() -> error.getVisibility() == android.view.View.VISIBLE);
        // The list is hidden while the error panel shows, so the two never appear together.
        assertEquals(android.view.View.GONE, host.findViewById(R.id.refresh_view).getVisibility());

        // The server is restarted before the retry tap, so the reload issued by
        // tv_network_error_refresh succeeds.
        backend.start();
        host.findViewById(R.id.tv_network_error_refresh).performClick();
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) host.findViewById(R.id.refresh_view)).getContentView();
        MineBackend.waitFor(() -> list.getChildCount() > 0);
        assertEquals(android.view.View.GONE, error.getVisibility());
        // The retry leaves the panel hidden again and holds the same three posts as a normal first
        // load.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
