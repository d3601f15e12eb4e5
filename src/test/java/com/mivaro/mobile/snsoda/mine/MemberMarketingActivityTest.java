package com.mivaro.mobile.snsoda.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.mine.ui.MemberMarketingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Marketing centre: the first tab lists the coupons of the backend and a tap claims one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class MemberMarketingActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234");

    @Test
    public void claimsACoupon() throws Exception {
        MemberMarketingActivity activity = Robolectric.buildActivity(MemberMarketingActivity.class).setup().get();
        MineBackend.waitFor(() -> activity.findViewById(R.id.tv_volume_name) != null);
        assertEquals("Kitchen coupon", ((TextView) activity.findViewById(R.id.tv_volume_name)).getText().toString());

        activity.findViewById(R.id.tv_get_volume).performClick();
        MineBackend.waitFor(() -> "10 coupons claimed".equals(ShadowToast.getTextOfLatestToast()));
        MineBackend.waitFor(() -> activity.findViewById(R.id.tv_get_volume) != null
                && "Use".equals(((TextView) activity.findViewById(R.id.tv_get_volume)).getText().toString()));
    }
}
