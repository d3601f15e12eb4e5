/*
 * Drives the member marketing activity and the giving-coupons page it opens, against the logged-in
 * test backend. The first test follows one coupon from being listed, to being claimed, to its give
 * button on the send tab. It then builds the giving page from the intent that was captured and
 * checks the member rows there. The second test replaces the coupon-list endpoint with one coupon
 * that has blank counts and checks its state label.
 */
package com.mivaro.mobile.snsoda.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.mine.ui.GivingCouponsActivity;
import com.mivaro.mobile.snsoda.mine.ui.MemberMarketingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Marketing centre: the first tab lists the coupons of the backend and a tap claims one; the
 * claimed coupon's give button on the send tab opens the members it can be given to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class MemberMarketingActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234");

    @Test
    public void claimsACouponWhoseGiveButtonListsTheMembers() throws Exception {
        MemberMarketingActivity activity = Robolectric.buildActivity(MemberMarketingActivity.class).setup().get();
        // The coupon view exists only once the list has been filled from the backend, so the test
        // waits for the view before reading its name.
        MineBackend.waitFor(() -> activity.findViewById(R.id.tv_volume_name) != null);
        assertEquals("Kitchen coupon", ((TextView) activity.findViewById(R.id.tv_volume_name)).getText().toString());

        // Claiming is checked in two ways: the toast text, and the same button relabelled to Use
        // after the list reloads.
        activity.findViewById(R.id.tv_get_volume).performClick();
        MineBackend.waitFor(() -> "10 coupons claimed".equals(ShadowToast.getTextOfLatestToast()));
        // The view is looked up again inside the condition because the row holding it can be
        // rebuilt when the list redraws.
        MineBackend.waitFor(() -> activity.findViewById(R.id.tv_get_volume) != null
                && "Use".equals(((TextView) activity.findViewById(R.id.tv_get_volume)).getText().toString()));

        // The send tab is switched to by calling the activity directly, not by a tab click.
        activity.showSendVolumeTab();
        MineBackend.waitFor(() -> activity.findViewById(R.id.tv_send_volume_give) != null);
        activity.findViewById(R.id.tv_send_volume_give).performClick();
        // getNextStartedActivity takes the intent the give button started, and the same intent
        // then builds the real GivingCouponsActivity so the extras it carries reach that page.
        Intent give = shadowOf(activity).getNextStartedActivity();
        assertEquals(GivingCouponsActivity.class.getName(), give.getComponent().getClassName());
        GivingCouponsActivity giving = Robolectric.buildActivity(GivingCouponsActivity.class, give).setup().get();
        View members = giving.findViewById(R.id.fans_records);
        // The names are waited for first, and each member's order-count text after that, because
        // the counts can fill in later than the names.
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(members, "Xiao Lan") && MineBackendRule.shown(members, "Da Wei"));
        // each member's orders and what the member earned on them
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(members, "2单") && MineBackendRule.shown(members, "1单"));
        // Every text under the member list is joined with bars, so a row of Xiao Lan, 2单 and 5.15
        // reads as Xiao Lan|2单|5.15.
        String shown = String.join("|", MineBackend.texts(members));
        // The pattern fixes the order: Xiao Lan, then 2单 as a whole bar-separated text, then a
        // single text ending in 5.15, and only after that Da Wei with 1单 and 14.95. The shown
        // string is passed as the message so a failure prints it.
        assertTrue(shown, shown.matches(".*Xiao Lan.*\\|2单\\|[^|]*5\\.15.*Da Wei.*\\|1单\\|[^|]*14\\.95.*"));
    }

    @Test
    public void aCouponWithoutCountsShowsAllLeft() throws Exception {
        // The override returns one coupon whose couponSum and workableCount are both blank
        // strings, with status 0.
        backend.server().register("/api/tuike/memberMarket/queryCouponList.json", request -> BackendServer.Response.json("{\"code\":\"1\",\"fansCouponList\":"
                + "{\"head\":{\"successFlg\":\"1\"},\"data\":{\"couponList\":[{\"couponCode\":\"C1001\",\"couponName\":\"Kitchen coupon\",\"bounslimit\":\"99\","
                + "\"bounsAmount\":\"10\",\"couponType\":\"Full reduction\",\"couponSum\":\"\",\"workableCount\":\"\",\"status\":\"0\"}]}}}"));
        MemberMarketingActivity activity = Robolectric.buildActivity(MemberMarketingActivity.class).setup().get();
        MineBackend.waitFor(() -> activity.findViewById(R.id.tv_volume_state) != null);
        // With both counts blank the state label reads Left 100%.
        assertEquals("Left 100%", ((TextView) activity.findViewById(R.id.tv_volume_state)).getText().toString());
    }
}
