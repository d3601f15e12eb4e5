/*
 * Runs TransformLinkTask against the backend rule's server with two texts, one holding a product
 * link and one holding an unrelated link. The server's base URL is set as the environment before
 * each test and reset to "prd" afterwards, so later tests get the "prd" setting back. The product
 * text must give success with the commodity code, supplier code, name and price; the other text
 * must fail.
 */
package com.mivaro.mobile.ebuy.barcode.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.ebuy.barcode.model.GoodsInfo;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.MineBackendRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The clipboard's link lookup against the stand-in backend: a shared product link gives the
 * product to offer for conversion; text with no product link gives nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TransformLinkTaskTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Before
    public void setUp() throws Exception {
        UrlConfig.setEnvironment(backend.server().getBaseUrl());
    }

    @After
    public void tearDown() {
        UrlConfig.setEnvironment("prd");
    }

    @Test
    public void productLinkGivesTheProductAndOtherTextNothing() throws Exception {
        // The link path carries 0070001002 and 000000000102, which come back as the supplier code
        // and the commodity code.
        SuningNetResult found = lookUp("Look at this: https://product.shop.example/0070001002/000000000102.html?src=share");
        assertTrue(found.isSuccess());
        GoodsInfo goods = (GoodsInfo) found.getData();
        assertEquals("000000000102", goods.getCommodityCode());
        assertEquals("0070001002", goods.getSupplierCode());
        assertEquals("Wireless mouse", goods.getCommodityName());
        assertEquals("59.00", goods.getPrice());

        assertFalse(lookUp("see you at 8, https://www.example.org/news.html").isSuccess());
    }

    private SuningNetResult lookUp(String text) throws InterruptedException {
        TransformLinkTask task = new TransformLinkTask();
        task.setLink(text, 200);
        task.setCityCode("025");
        // MineBackend.run gives back the task's result after waiting for it, which is why
        // InterruptedException is declared.
        return MineBackend.run(task);
    }
}
