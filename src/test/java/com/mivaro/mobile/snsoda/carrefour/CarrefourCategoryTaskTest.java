package com.mivaro.mobile.snsoda.carrefour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.carrefour.bean.CarrefourCategoryBean;
import com.mivaro.mobile.snsoda.carrefour.request.CarrefourCategoryTask;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.carrefour.activity.CarrefourCategoryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Carrefour channel (issue 7 job 3): the channel's second-level categories and a page of its picked
 * goods; the channel's screen, opened by its ad route (issue 31), shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class CarrefourCategoryTaskTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void categoriesAndSecondPageOfPickedGoods() throws Exception {
        CarrefourCategoryTask task = new CarrefourCategoryTask();
        task.setPageParams("2", "3", "300", "300");
        CarrefourCategoryBean channel = (CarrefourCategoryBean) MineBackend.run(task).getData();
        assertEquals(3, channel.getCategory().size());
        assertEquals("Digital", channel.getCategory().get(1).getName());
        assertEquals("digital", channel.getCategory().get(1).getCode());
        assertEquals(2, channel.getJxData().size());
    }

    @Test
    public void adRouteOpensTheChannelWithItsCategoriesAndGoods() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle params = new Bundle();
        params.putString("adId", "9999");
        new PageRouter(app).route(3010, params);
        CarrefourCategoryActivity activity = Robolectric.buildActivity(CarrefourCategoryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        // the picked goods' tab ahead of the channel's categories
        MineBackend.waitFor(() -> MineBackendRule.shown(root, "Kitchen") && MineBackendRule.shown(root, "Digital")
                && MineBackendRule.shown(root, "Home"));
        assertTrue(MineBackendRule.shown(root, "精选"));
    }
}
