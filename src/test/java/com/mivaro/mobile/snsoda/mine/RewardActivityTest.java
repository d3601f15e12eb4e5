package com.mivaro.mobile.snsoda.mine;

import android.view.View;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.mine.ui.RewardActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rewards: the over tab lists the reward activity the backend has ended. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class RewardActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234");

    @Test
    public void listsTheEndedReward() throws Exception {
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        MineBackend.waitFor(() -> MineBackend.find(root, "Autumn invite race") != null);
    }
}
