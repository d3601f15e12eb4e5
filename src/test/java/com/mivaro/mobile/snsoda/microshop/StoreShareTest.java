/*
 * Logs in, adds two goods to the store with AddShopTask, then runs OneKeyShareTask. The share's
 * topic must count both goods, and its URL must end with their codes joined by commas in the order
 * they were added.
 */
package com.mivaro.mobile.snsoda.microshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.category.request.AddShopTask;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.microshop.bean.MicroshopShareBean;
import com.mivaro.mobile.snsoda.microshop.task.OneKeyShareTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My store: goods added to the store are shared together by the one-key share. */
@RunWith(RobolectricTestRunner.class)
public class StoreShareTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void oneKeyShareSharesTheStoredGoods() throws Exception {
        backend.login("13800000001", "pass1234");
        for (String code : new String[]{"000000000201", "000000000203"}) {
            AddShopTask add = new AddShopTask();
            add.setCommodityCode(code);
            // Both goods are added with the same supplier code.
            add.setSupplierCode("0000000000");
            assertTrue(MineBackend.run(add).isSuccess());
        }
        MicroshopShareBean share = (MicroshopShareBean) MineBackend.run(new OneKeyShareTask()).getData();
        assertEquals("2 goods from my store", share.getTopic());
        // The URL is passed as the message, so a failure shows the actual share URL.
        assertTrue(share.getShareUrl(), share.getShareUrl().endsWith("codes=000000000201,000000000203"));
    }
}
