package com.mivaro.mobile.snsoda.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.mine.ui.ExclusiveHighCommissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Exclusive high commission: the activity's page lists the goods of 5 % commission or more; the
 * member-id lookup hands a screen the member's customer number and keeps the member id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class ExclusiveHighCommissionActivityTest {
    private MineBackend backend;
    private ExclusiveHighCommissionActivity page;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
        backend.login("13800000001", "pass1234");
        ((SuningApplication) RuntimeEnvironment.getApplication()).getUserService().afterLogin(false);
        page = Robolectric.buildActivity(ExclusiveHighCommissionActivity.class, new Intent().putExtra("activityId", "A1")).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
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

    @Test
    public void listsTheHighCommissionGoods() throws Exception {
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) page.findViewById(R.id.rrv_home)).getContentView();
        MineBackend.waitFor(() -> list.getAdapter().getItemCount() == 5);
        MineBackend.waitFor(() -> shows(list, "Green tea 250g"));
    }

    @Test
    public void memberIdLookupGivesTheCustomerNumber() throws Exception {
        String[] custNo = new String[1];
        MemberIDController.getInstance().fetchCustNo(page, result -> custNo[0] = result);
        MineBackend.waitFor(() -> custNo[0] != null);
        assertEquals("7000000001", custNo[0]);
        assertNotNull(SuningSP.getInstance().getPreferencesObj("union_id"));
    }
}
