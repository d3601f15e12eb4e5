package com.mivaro.mobile.snsoda.home;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The member grade page (GradeActivity with RightsFragment): the member's grade and growth. */
@RunWith(RobolectricTestRunner.class)
public class RightsPageTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void gradePageShowsTheMembersGrade() throws Exception {
        backend.login("13800000001", "pass1234");
        new ActivityNavigator(backend.app).goToGrade();
        Intent intent = shadowOf(backend.app).getNextStartedActivity();
        assertEquals(GradeActivity.class.getName(), intent.getComponent().getClassName());
        GradeActivity screen = Robolectric.buildActivity(GradeActivity.class, intent).setup().get();
        settle();
        TextView level = screen.findViewById(R.id.tv_current_level_text);
        // the grade comes with the member's grade answer
        waitFor(() -> level.getText().length() > 0);
        assertEquals("V1", level.getText().toString());
    }
}
