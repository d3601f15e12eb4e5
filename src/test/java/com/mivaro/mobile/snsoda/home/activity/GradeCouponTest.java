/*
 * Opens the grade coupon page for coupon grade 3 as the logged-in member and waits for the coupon
 * goods to arrive. It then flattens the list into names in list order, writing "-" for the grey
 * tips cell, so one comparison checks which goods come before the tips and which after.
 */
package com.mivaro.mobile.snsoda.home.activity;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.cells.CommonGradeTipsCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.GradeCouponFloorCell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The grade coupon page (a home coupon floor's grade): the goods the member's grade can use first, the others under the grey tips. */
@RunWith(RobolectricTestRunner.class)
public class GradeCouponTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void usableGoodsComeBeforeTheGreyTipsAndTheOthers() throws Exception {
        // The login gives the page a member grade to hold against each coupon's grade; the
        // expected split rests on that member being V1.
        backend.login("13800000001", "pass1234");
        Bundle bundle = new Bundle();
        bundle.putString("couponGrade", "3");
        new ActivityNavigator(backend.app).goToHomeGradeCoupon(bundle);
        Intent intent = shadowOf(backend.app).getNextStartedActivity();
        assertEquals(HomeGradeCouponActivity.class.getName(), intent.getComponent().getClassName());
        HomeGradeCouponActivity screen = Robolectric.buildActivity(HomeGradeCouponActivity.class, intent).setup().get();
        settle();
        // This list's id is the activity's hashCode, so the lookup takes that screen object.
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) screen.findViewById(screen.hashCode())).getContentView();
        // the goods come with the coupon's answer
        waitFor(() -> ((FloorAdapter<?>) list.getAdapter()).getItems().stream().anyMatch(cell -> cell instanceof GradeCouponFloorCell));
        List<String> shown = new ArrayList<>();
        for (Object cell : ((FloorAdapter<?>) list.getAdapter()).getItems()) {
            if (cell instanceof GradeCouponFloorCell) {
                shown.add(((FloorItemGoodBean) ((GradeCouponFloorCell) cell).data).getCommodityName());
            } else if (cell instanceof CommonGradeTipsCell) {
                // The tips cell becomes "-" so its place between the two groups is part of the
                // compared list; other cell kinds are skipped.
                shown.add("-");
            }
        }
        // the member is V1: only the grade 1 coupon is theirs; grade 4 is above the page's grade
        assertEquals(Arrays.asList("Green tea 250g", "-", "Running shoes", "Stainless steel kettle 1.7 L"), shown);
    }
}
