/*
 * Exercises three widgets inside one Robolectric activity: a custom dialog made through its
 * builder, an options picker shown over the activity's content view, and a pull-to-refresh header.
 * Each part shows the widget and drives it the way a tap would. It then checks texts, visibility,
 * listener calls or child counts.
 */
package com.selterel.coreviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selterel.coreviews.dialog.CustomDialog;
import com.selterel.coreviews.pickerview.OptionsPickerView;
import com.selterel.coreviews.ptrlayout.PluPtrHeaderView;
import com.selterel.coreviews.ptrlayout.RefreshState;
import com.tga.coreviews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreViewsTest {

    @Test
    public void dialogPickerAndRefreshHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Collects one string per button callback, so the equality check also proves the negative
        // listener never ran.
        final List<String> clicks = new ArrayList<>();
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setTitle("Leave the room?")
                .setPositiveButton("Leave", (d, which) -> clicks.add("leave " + which))
                .setNegativeButton("Stay", (d, which) -> clicks.add("stay " + which))
                .create();
        dialog.show();
        assertEquals("Leave the room?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        Button confirm = (Button) dialog.findViewById(R.id.confirmButton);
        assertEquals("Leave", confirm.getText().toString());
        confirm.performClick();
        assertEquals(Arrays.asList("leave " + DialogInterface.BUTTON_POSITIVE), clicks);

        // An array lets the lambda write the three selected indexes.
        final int[] chosen = new int[3];
        OptionsPickerView picker = new OptionsPickerView.Builder(activity, (a, b, c, v) -> {
            chosen[0] = a;
            chosen[1] = b;
            chosen[2] = c;
        }).setLabels("h", "m", null).build();
        picker.setPickerData(Arrays.asList("08", "09", "10"), Arrays.asList("00", "30"), null);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        picker.show();
        assertTrue(picker.isShowing());
        // Showing adds exactly one view to the content frame, and submitting removes it again.
        assertEquals(before + 1, content.getChildCount());
        Button submit = (Button) picker.findViewById(R.id.btnSubmit);
        assertEquals(activity.getString(R.string.pickerview_submit), submit.getText().toString());
        submit.performClick();
        assertFalse(picker.isShowing());
        assertEquals(before, content.getChildCount());
        // The picker was never scrolled, so each reported value is expected to be the first index;
        // the sum of 0 checks that.
        assertEquals(0, chosen[0] + chosen[1] + chosen[2]);

        PluPtrHeaderView header = new PluPtrHeaderView(activity);
        TextView state = (TextView) ((ViewGroup) header).findViewById(R.id.tv_state);
        // A position of -1 with the INIT state is expected to hide the header.
        header.onPositionChanged(-1, RefreshState.INIT);
        assertEquals(View.INVISIBLE, header.getVisibility());
        header.showRefreshing();
        // The state text comes from a format string filled with the shared keyword string, both
        // here and for the failure text below.
        assertEquals(activity.getString(R.string.ptr_refreshing, activity.getString(R.string.ptr_refresh_keyword)), state.getText().toString());
        header.onRefreshFinished(RefreshState.REFRESH_FAILURE);
        assertEquals(activity.getString(R.string.ptr_refresh_failure, activity.getString(R.string.ptr_refresh_keyword)), state.getText().toString());
    }
}
