package com.mivaro.mobile.snsoda.home;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The member grade page (GradeActivity with RightsFragment): the member's grade, growth and the goods of the grade. */
@RunWith(RobolectricTestRunner.class)
public class RightsPageTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void gradePageShowsTheMembersGradeAndGrowth() throws Exception {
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
        // the growth: three orders that count (the cancelled one does not) and no buyer, against
        // the five orders and two buyers that V2 needs
        TextView progress = screen.findViewById(R.id.tv_current_progress);
        waitFor(() -> progress.getText().length() > 0);
        assertEquals("Orders 3 / buyers 0", progress.getText().toString());
        assertEquals("V2", value(screen, R.id.tv_next_grade_level));
        assertEquals("2", value(screen, R.id.tv_grade_orders));
        assertEquals("2", value(screen, R.id.tv_grade_buys));
        // below them the goods of the member's grade, scrolled to, each card with its name and price
        View goods = screen.findViewById(R.id.rrv_commodities);
        View page = screen.getWindow().getDecorView();
        ScreenBackend.settleUntil(() -> {
            ((ScrollView) screen.findViewById(R.id.sv_content)).scrollTo(0, goods.getTop());
            return MineBackendRule.shown(page, "Stainless steel kettle 1.7 L") && MineBackendRule.shown(page, "Wireless mouse");
        });
    }

    @Test
    public void gradeGoodsShowAfterAnEmptyNewsModule() throws Exception {
        backend.login("13800000001", "pass1234");
        backend.server().getData().object("soda").getAsJsonObject("cms").getAsJsonArray("tuikegrade03")
                .get(0).getAsJsonObject().add("tag", new JsonArray());
        new ActivityNavigator(backend.app).goToGrade();
        GradeActivity screen = Robolectric.buildActivity(GradeActivity.class, shadowOf(backend.app).getNextStartedActivity()).setup().get();
        View goods = screen.findViewById(R.id.rrv_commodities);
        ScreenBackend.settleUntil(() -> {
            ((ScrollView) screen.findViewById(R.id.sv_content)).scrollTo(0, goods.getTop());
            return MineBackendRule.shown(screen.getWindow().getDecorView(), "Wireless mouse");
        });
    }

    /** The value that the view shows after its label ("Label: value"). */
    private static String value(GradeActivity screen, int id) {
        String shown = ((TextView) screen.findViewById(id)).getText().toString();
        return shown.substring(shown.indexOf(':') + 1).trim();
    }
}
