/*
 * Opens VideoAndPicActivity for product 10001 and checks its video list in three ways. First, both
 * rows render with their title, share count and duration. Second, after a failed reload, a retry
 * shows the first page exactly once. Third, a login event arriving after a logged-in member has
 * tapped a video does not start a second activity. Every test waits on the list, because the rows
 * come from asynchronous backend calls.
 */
package com.mivaro.mobile.snsoda.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.popularize.widget.VideoAndPicActivity;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Video feed: the product's "more material" screen lists that product's videos with their share counts. */
@RunWith(RobolectricTestRunner.class)
public class FoundVideoFeedTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void productVideosShowWithShareCounts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoAndPicActivity.class).putExtra("productCode", "10001");
        VideoAndPicActivity activity = Robolectric.buildActivity(VideoAndPicActivity.class, intent).setup().get();
        RefreshLoadRecyclerView refresh = activity.findViewById(R.id.refresh_view);
        RecyclerView list = (RecyclerView) refresh.getContentView();
        // The wait also requires the second row's share count to read "30", so both rows are bound
        // before any assertion. contentEquals is used because getText returns a CharSequence.
        MineBackend.waitFor(() -> list.getChildCount() == 2 && "30".contentEquals(((TextView) list.getChildAt(1).findViewById(R.id.tv_share_cnt)).getText()));
        assertEquals("Brewing green tea in a minute", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("12", ((TextView) list.getChildAt(0).findViewById(R.id.tv_share_cnt)).getText().toString());
        // The duration is shown as minutes and seconds, with two digits each.
        assertEquals("01:15", ((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void retryAfterAFailedPageShowsTheFirstPageOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoAndPicActivity.class).putExtra("productCode", "10001");
        VideoAndPicActivity activity = Robolectric.buildActivity(VideoAndPicActivity.class, intent).setup().get();
        RefreshLoadRecyclerView refresh = activity.findViewById(R.id.refresh_view);
        RecyclerView list = (RecyclerView) refresh.getContentView();
        // The first page must be in place before the server stops, so the failure hits the reload
        // and not the initial load.
        MineBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        backend.server().stop();
        // startLoading issues a page request against the stopped server, which brings up the error
        // panel.
        refresh.startLoading();
        android.view.View error = activity.findViewById(R.id.layout_net_error);
        MineBackend.waitFor(() -> error.getVisibility() == android.view.View.VISIBLE);

        backend.start();
        activity.findViewById(R.id.tv_network_error_refresh).performClick();
        MineBackend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Exactly 2: had the retry appended the first page to the items already kept, the count
        // would be 4.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aLaterLoginDoesNotOpenAVideoTappedWhileLoggedIn() throws Exception {
        // Logging in before the screen is built makes the tap open the video directly, instead of
        // waiting for a login.
        backend.withLoginState().login("13800000001", "pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoAndPicActivity.class).putExtra("productCode", "10001");
        VideoAndPicActivity activity = Robolectric.buildActivity(VideoAndPicActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) activity.findViewById(R.id.refresh_view)).getContentView();
        MineBackend.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so the later
        // assertNull only sees activities started after this point.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_AUTO_LOGIN));
        // Idling the main looper delivers the posted login event to its subscribers before the
        // queue is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
