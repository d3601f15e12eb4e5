package com.mivaro.mobile.ebuy.barcode.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.ebuy.barcode.model.GoodsInfo;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * The clipboard's link lookup against the stand-in backend: a shared product link gives the
 * product to offer for conversion; text with no product link gives nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TransformLinkTaskTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        UrlConfig.setEnvironment(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        UrlConfig.setEnvironment("prd");
    }

    @Test
    public void productLinkGivesTheProductAndOtherTextNothing() throws Exception {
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
        final SuningNetResult[] result = new SuningNetResult[1];
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult r) {
                result[0] = r;
            }
        });
        task.execute();
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no result", result[0]);
        return result[0];
    }
}
