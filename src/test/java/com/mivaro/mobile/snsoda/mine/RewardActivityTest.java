package com.mivaro.mobile.snsoda.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.mine.ui.RewardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rewards: the over tab lists the reward activity the backend has ended. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class RewardActivityTest {
    private MineBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
        backend.login("13800000001", "pass1234");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsTheEndedReward() throws Exception {
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        MineBackend.waitFor(() -> shows(root, "Autumn invite race"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
