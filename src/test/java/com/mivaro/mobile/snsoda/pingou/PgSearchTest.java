package com.mivaro.mobile.snsoda.pingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.pingou.activity.PinGouActivity;
import com.mivaro.mobile.snsoda.pingou.bean.PgSearchResultBean;
import com.mivaro.mobile.snsoda.pingou.request.PgSearchResultRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PinGou search (issue 7 job 5): a keyword finds the matching group-buying goods; the PinGou
 * channel, opened by its ad route, carries its search box in the header (issue 31).
 */
@RunWith(RobolectricTestRunner.class)
public class PgSearchTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void keywordFindsMatchingGoods() throws Exception {
        PgSearchResultRequest request = new PgSearchResultRequest();
        request.setParams("025", "kettle", "0", "");
        PgSearchResultBean result = (PgSearchResultBean) MineBackend.run(request).getData();
        assertEquals(2, result.getItems().size());
        assertEquals("Electric kettle 1.5 L", result.getItems().get(0).getName());
    }

    @Test
    public void adRouteOpensTheChannelWithTheSearchBoxInItsHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle params = new Bundle();
        params.putString("adId", "12");
        new PageRouter(app).route(3010, params);
        PinGouActivity activity = Robolectric.buildActivity(PinGouActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MineBackend.settle();
        View searchBox = activity.findViewById(R.id.pg_search_hinit);
        assertTrue(searchBox.isShown());
        assertEquals(R.id.fl_title_container, ((View) searchBox.getParent().getParent()).getId());
    }
}
