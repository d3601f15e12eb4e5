package com.mivaro.mobile.snsoda.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.cells.CommonGradeTipsCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.GradeCouponFloorCell;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The grade coupon page (a home coupon floor's grade): the goods the member's grade can use first, the others under the grey tips. */
@RunWith(RobolectricTestRunner.class)
public class GradeCouponTest {
    private MineBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
        UrlConfig.setEnvironment(backend.server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        backend.login("13800000001", "pass1234");
        ((SuningApplication) app).getUserService().afterLogin(false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void usableGoodsComeBeforeTheGreyTipsAndTheOthers() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("couponGrade", "3");
        new ActivityNavigator(app).goToHomeGradeCoupon(bundle);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeGradeCouponActivity.class.getName(), intent.getComponent().getClassName());
        HomeGradeCouponActivity screen = Robolectric.buildActivity(HomeGradeCouponActivity.class, intent).setup().get();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) screen.findViewById(screen.hashCode())).getContentView();
        List<String> shown = new ArrayList<>();
        for (Object cell : ((FloorAdapter<?>) list.getAdapter()).getItems()) {
            if (cell instanceof GradeCouponFloorCell) {
                shown.add(((FloorItemGoodBean) ((GradeCouponFloorCell) cell).data).getCommodityName());
            } else if (cell instanceof CommonGradeTipsCell) {
                shown.add("-");
            }
        }
        // the member is V1: only the grade 1 coupon is theirs; grade 4 is above the page's grade
        assertEquals(Arrays.asList("Green tea 250g", "-", "Running shoes", "Stainless steel kettle 1.7 L"), shown);
    }
}
