/*
 * One test walks the valet complaint flow against the stub backend, waiting first for both order
 * tabs to fill. It then opens search from the valet screen and searches a word in the new screen,
 * which is built from the intent recorded on the application's shadow so it receives the order
 * type the valet screen set. Finally it files a complaint from a listed order and reads the URL
 * handed to the complaint-way dialog.
 */
package com.mivaro.mobile.snsoda.complaint;

import static com.mivaro.mobile.snsoda.MineBackend.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.complaint.ui.ComplaintSearchActivity;
import com.mivaro.mobile.snsoda.complaint.ui.ComplaintWayDialog;
import com.mivaro.mobile.snsoda.complaint.ui.ValetComplaintOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Valet complaints: the order tabs list the backend's orders, search finds by name, and a complaint opens the complaint-way dialog. */
@RunWith(RobolectricTestRunner.class)
public class ValetComplaintTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void ordersSearchAndComplaint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ValetComplaintOrderActivity valet = Robolectric.buildActivity(ValetComplaintOrderActivity.class).setup().get();
        View root = valet.getWindow().getDecorView();
        // first tab: e-shop orders open for complaint; second tab: complaints in progress
        MineBackend.waitFor(() -> find(root, "Green tea 250g") != null && find(root, "Running shoes") != null);

        valet.findViewById(R.id.home_a_btn_search_layout).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(ComplaintSearchActivity.class.getName(), search.getComponent().getClassName());
        // getIntExtra falls back to the given 0 when the extra is missing, so reading 1 shows the
        // valet screen set the order type.
        assertEquals(1, search.getIntExtra("key_order_type", 0));
        ComplaintSearchActivity searchScreen = Robolectric.buildActivity(ComplaintSearchActivity.class, search).setup().get();
        EditText keyword = searchScreen.findViewById(R.id.et_search);
        keyword.setText("tea");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = searchScreen.findViewById(R.id.rrv_home_function_actities);
        // The wait is for an order number that holds the word; 3001003 must then be absent, so the
        // search filters the orders rather than listing them all.
        MineBackend.waitFor(() -> find(results, "3001001") != null);
        assertTrue(find(results, "3001003") == null);

        // Climbs from the title until an ancestor holds the submit button, so the click presses
        // that order's own button, not one in another row.
        View row = (View) find(root, "Green tea 250g").getParent();
        while (row.findViewById(R.id.btn_complaint_submit) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_complaint_submit).performClick();
        // The dialog fragment is added asynchronously under this tag, so the test polls for it
        // before reading its arguments.
        MineBackend.waitFor(() -> valet.getFragmentManager().findFragmentByTag("stockAdjustDialog") != null);
        ComplaintWayDialog dialog = (ComplaintWayDialog) valet.getFragmentManager().findFragmentByTag("stockAdjustDialog");
        String url = dialog.getArguments().getString("qr_code_url");
        assertNotNull(url);
        // The URL must carry both the order id and the item id of the row that was pressed.
        assertTrue(url, url.contains("omsOrderId=3001001&omsOrderItemId=3001001-1"));
    }
}
