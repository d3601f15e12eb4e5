/*
 * Drives the rewards activity as a logged-in member. One test finds an ended reward by its name
 * anywhere in the window. The other loads the first page, makes the list endpoint fail, and starts
 * another load. It then checks that the row already shown appears only once.
 */
package com.mivaro.mobile.snsoda.mine;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.mine.ui.RewardActivity;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;

/** Rewards: the over tab lists the reward activity the backend has ended. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class RewardActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234");

    @Test
    public void listsTheEndedReward() throws Exception {
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        // The whole decor view is searched, because the ended reward may sit in a tab other than
        // the one shown first.
        View root = activity.getWindow().getDecorView();
        MineBackend.waitFor(() -> MineBackend.find(root, "Autumn invite race") != null);
    }

    @Test
    public void aFailedLoadDoesNotRepeatTheShownRows() throws Exception {
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        MineBackend.waitFor(() -> MineBackend.find(root, "New year sales race") != null);
        View view = MineBackend.find(root, "New year sales race");
        // The loop walks up the parents from the found row until it reaches the refresh wrapper
        // that owns it.
        while (!(view instanceof RefreshLoadRecyclerView)) {
            view = (View) view.getParent();
        }
        RefreshLoadRecyclerView refresh = (RefreshLoadRecyclerView) view;
        RecyclerView list = (RecyclerView) refresh.getContentView();
        // The adapter's item count before the failing load is the baseline for the wait below.
        int rows = list.getAdapter().getItemCount();
        // The list endpoint is replaced after the first page has loaded, so only the next load
        // gets the 500 answer.
        backend.server().register("/sumis-web/award/activity/queryAwardActivity.do", request -> BackendServer.Response.status(500, "down"));
        refresh.startLoading();
        // The wait ends once the adapter count is above the baseline.
        MineBackend.waitFor(() -> list.getAdapter().getItemCount() > rows);
        // After the failed load, the name already shown is counted among the list's rows and must
        // appear exactly once.
        assertEquals(1, Collections.frequency(MineBackend.rows(list), "New year sales race"));
    }
}
