/*
 * Opens the partner teacher page as a logged-in member, waits for the teacher's WeChat id to
 * arrive from the test backend, and checks the id and the copy button.
 */
package com.mivaro.mobile.snsoda.partner;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.partner.ui.MyTeacherActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Partner: my teacher page shows the teacher's WeChat id from the backend, ready to copy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class MyTeacherActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234");

    @Test
    public void showsTheTeacher() throws Exception {
        MyTeacherActivity activity = Robolectric.buildActivity(MyTeacherActivity.class).setup().get();
        TextView weixin = (TextView) activity.findViewById(R.id.weixin);
        // The id field is empty until the backend answers, so non-empty text marks the load as
        // finished.
        MineBackend.waitFor(() -> weixin.getText().length() > 0);
        assertEquals("tutor_ming", weixin.getText().toString());
        // The copy button is checked as visible once the id has been shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_copy).getVisibility());
    }
}
