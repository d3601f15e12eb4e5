/*
 * Runs the high-commission goods page and the member-id controller under Robolectric against a
 * test backend that the rule logs into with a fixed phone and password. setUp builds the page with
 * an activityId extra of A1 and takes it through its lifecycle with setup(), so each test starts
 * from a created, visible activity. The list test reads rows from inside the refresh wrapper. The
 * lookup test passes that same page as the context for the controller's shared instance and reads
 * the callback's value.
 */
package com.mivaro.mobile.snsoda.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.mine.ui.ExclusiveHighCommissionActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Exclusive high commission: the activity's page lists the goods of 5 % commission or more; the
 * member-id lookup hands a screen the member's customer number and keeps the member id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class ExclusiveHighCommissionActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234").withAfterLogin();
    private ExclusiveHighCommissionActivity page;

    @Before
    public void setUp() throws Exception {
        page = Robolectric.buildActivity(ExclusiveHighCommissionActivity.class, new Intent().putExtra("activityId", "A1")).setup().get();
    }

    @Test
    public void listsTheHighCommissionGoods() throws Exception {
        // The id names a RefreshLoadRecyclerView wrapper, so the rows are read from its content
        // view cast to RecyclerView.
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) page.findViewById(R.id.rrv_home)).getContentView();
        // The count goes through waitFor instead of a direct assertion, because the rows arrive
        // from the backend after setup() returns.
        MineBackend.waitFor(() -> list.getAdapter().getItemCount() == 5);
        MineBackend.waitFor(() -> MineBackend.find(list, "Green tea 250g") != null);
    }

    @Test
    public void memberIdLookupGivesTheCustomerNumber() throws Exception {
        // A one-slot array lets the lambda write the callback's value, since a local captured by a
        // lambda must be effectively final; null in the slot means the callback has not run yet.
        String[] custNo = new String[1];
        MemberIDController.getInstance().fetchCustNo(page, result -> custNo[0] = result);
        MineBackend.waitFor(() -> custNo[0] != null);
        assertEquals("7000000001", custNo[0]);
        // Only the presence of the stored union_id preference is checked, not its value.
        assertNotNull(SuningSP.getInstance().getPreferencesObj("union_id"));
    }
}
