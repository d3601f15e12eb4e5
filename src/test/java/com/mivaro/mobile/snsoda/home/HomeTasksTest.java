/*
 * Runs three home requests through MineBackend.run and checks the parsed results of each. The
 * merge request returns the category tabs, whose names and ids lead the list in order. Coupon info
 * covers only the requested products that have a coupon. The exclusive high-commission activity is
 * granted to one member and refused after logging in as another.
 */
package com.mivaro.mobile.snsoda.home;

import static org.junit.Assert.assertEquals;
import static com.mivaro.mobile.snsoda.MineBackend.run;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.snsoda.home.bean.ExclusiveHighCommissionBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeMergeBean;
import com.mivaro.mobile.snsoda.home.bean.HomeTabItemBean;
import com.mivaro.mobile.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.home.task.ExclusiveHighCommissionTask;
import com.mivaro.mobile.snsoda.home.task.HomeMergeTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home part's requests against the stand-in backend: the home tab's category tabs (the merge
 * request HomeFragment2/3 send before building the tab pager) and the coupon info the floor cells'
 * HomeProductController asks for the products it shows, and the exclusive high-commission activity
 * the home tab offers the logged-in member.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTasksTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void homeTabGetsItsCategoryTabsFromTheBackend() throws Exception {
        // run executes the task against the backend and hands back its SuningNetResult for
        // inspection.
        SuningNetResult result = run(new HomeMergeTask());
        assertTrue(result.isSuccess());
        List<String> names = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (HomeTabItemBean tab : ((HomeMergeBean) result.getData()).getTabList()) {
            names.add(tab.getName());
            ids.add(tab.getId());
        }
        // Only the first three tabs are compared, so extra tabs in the data do not break the test.
        // subList would throw if fewer than three tabs came back.
        assertEquals(Arrays.asList("Food", "Home", "Digital"), names.subList(0, 3));
        assertEquals(Arrays.asList(101, 102, 103), ids.subList(0, 3));
    }

    @Test
    public void productCouponInfoComesOnlyForProductsWithACoupon() throws Exception {
        CouponInfoTask task = new CouponInfoTask();
        // Three products are asked for, but 10002 carries no coupon in the data, so two entries
        // return, in request order.
        task.setProducts(new ArrayList<>(Arrays.asList("10001", "10002", "10003")));
        SuningNetResult result = run(task);
        assertTrue(result.isSuccess());
        List<String> coupons = new ArrayList<>();
        for (HomeCouponItemInfoBean item : ((HomeCouponInfoBean) result.getData()).getCouponInfoBeen()) {
            // Code, activity id and coupon text are joined into one string per coupon, so a single
            // list comparison checks all three fields.
            coupons.add(item.getCommodityCode() + ":" + item.getActivityId() + ":" + item.getCouponText());
        }
        assertEquals(Arrays.asList("10001:A1001:10", "10003:A1002:5"), coupons);
    }

    @Test
    public void exclusiveHighCommissionIsOfferedToItsMembersOnly() throws Exception {
        backend.login("13800000001", "pass1234");
        ExclusiveHighCommissionTask member = new ExclusiveHighCommissionTask();
        // The customer number belongs to the member logged in just above.
        member.setCustNum("7000000001");
        SuningNetResult offered = run(member);
        assertTrue(offered.isSuccess());
        assertEquals("HC2026", ((ExclusiveHighCommissionBean) offered.getData()).getActiveId());

        backend.login("13800000002", "pass5678");
        // After logging in as another member, a task sent without a customer number must fail.
        assertFalse(run(new ExclusiveHighCommissionTask()).isSuccess());
    }
}
