package com.mivaro.mobile.snsoda.snsoda.daypush;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Daily push: DayPushActivity opened with a template id titles itself with the backend's template;
 * opened for today's or tomorrow's hot sales it lists the goods promoted on that date, on screen
 * under the template's header picture (the data set promotes food on Monday, Wednesday, Friday and
 * Sunday, sport on the other days, home goods every day).
 */
@RunWith(RobolectricTestRunner.class)
public class DayPushScreenTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void titleIsTheTemplatesName() throws Exception {
        Intent intent = new Intent(backend.app, DayPushActivity.class).putExtra("templateId", "T1002");
        DayPushActivity activity = Robolectric.buildActivity(DayPushActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        waitFor(() -> "Weekend picks".contentEquals(title.getText()));
        assertEquals("Weekend picks", title.getText().toString());
    }

    @Test
    public void hotSalesListTheGoodsPromotedOnTheDate() throws Exception {
        // a portrait header picture, which fitted to the width would be higher than the screen
        backend.server().getData().object("soda").getAsJsonObject("templates").getAsJsonObject("T1001")
                .addProperty("headImageUrl", "/images/poster_tea.png");
        for (boolean today : new boolean[]{true, false}) {
            Intent intent = new Intent(backend.app, DayPushActivity.class).putExtra("templateId", "T1001")
                    .putExtra("isToday", String.valueOf(today));
            DayPushActivity activity = Robolectric.buildActivity(DayPushActivity.class, intent).setup().get();
            DayOfWeek day = LocalDate.now().plusDays(today ? 0 : 1).getDayOfWeek();
            String promoted = Arrays.asList(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY, DayOfWeek.SUNDAY).contains(day)
                    ? "Green tea 250g" : "Running shoes";
            waitFor(() -> goods(activity.getWindow().getDecorView()).size() == 2);
            assertEquals(Arrays.asList(promoted, "Desk lamp"), goods(activity.getWindow().getDecorView()));
            // the goods' page takes the room under the header, whose height is bounded: the first good is on screen
            View page = activity.getWindow().getDecorView();
            ScreenBackend.settleUntil(() -> MineBackendRule.shown(page, promoted));
        }
    }

    @Test
    public void retryOnlineShowsTheGoodsWhenTheTemplateIsGone() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) backend.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(backend.app, DayPushActivity.class).putExtra("templateId", "T9999")
                .putExtra("isToday", "true");
        DayPushActivity activity = Robolectric.buildActivity(DayPushActivity.class, intent).setup().get();
        View content = activity.findViewById(R.id.layout_content);
        waitFor(() -> content.getVisibility() == View.GONE);
        // back online, the retry's template query fails again but the goods still load
        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.findViewById(R.id.tv_network_error_refresh).performClick();
        waitFor(() -> goods(activity.getWindow().getDecorView()).size() == 2);
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    /** The names of the goods that the page's list shows, in list order. */
    private static List<String> goods(View view) {
        List<String> names = new ArrayList<>();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof FloorAdapter) {
            for (Object cell : ((FloorAdapter<?>) ((RecyclerView) view).getAdapter()).getItems()) {
                if (cell instanceof PromotionFloor) {
                    names.add(((CouponInfo) ((BaseFloorCell<?>) cell).data).getInfo().getCommodityName());
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names.addAll(goods(((ViewGroup) view).getChildAt(i)));
        }
        return names;
    }
}
