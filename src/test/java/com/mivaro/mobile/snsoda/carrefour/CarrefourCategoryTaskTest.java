package com.mivaro.mobile.snsoda.carrefour;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.carrefour.bean.CarrefourCategoryBean;
import com.mivaro.mobile.snsoda.carrefour.request.CarrefourCategoryTask;
import com.mivaro.mobile.snsoda.MineBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Carrefour channel (issue 7 job 3): the channel's second-level categories and a page of its picked goods. */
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
}
