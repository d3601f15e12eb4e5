package com.mivaro.mobile.snsoda.pingou;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.pingou.bean.PgSearchResultBean;
import com.mivaro.mobile.snsoda.pingou.request.PgSearchResultRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PinGou search (issue 7 job 5): a keyword finds the matching group-buying goods. */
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
}
