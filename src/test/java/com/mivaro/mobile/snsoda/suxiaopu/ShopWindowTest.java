package com.mivaro.mobile.snsoda.suxiaopu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.suxiaopu.bean.StorageGoodsBeanList;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.snsoda.suxiaopu.network.EditFloorTask;
import com.mivaro.mobile.snsoda.suxiaopu.network.ShelvesFloorCommodityTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Small-shop management (issue 7 job 8): the member's shop is created, goods chosen for its window are shown in it. */
@RunWith(RobolectricTestRunner.class)
public class ShopWindowTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void chosenGoodsAppearInTheShopWindow() throws Exception {
        backend.login("13800000001", "pass1234");
        ShopCodeManager.requestShopCode();
        MineBackend.waitFor(() -> ShopCodeManager.getShopCode() != null);
        String shopCode = ShopCodeManager.getShopCode();
        assertTrue(shopCode, shopCode.startsWith("SXP"));

        EditFloorTask edit = new EditFloorTask();
        edit.setFloorAndCommodities("Kitchen picks", new JSONArray().put(new JSONObject().put("commodityCode", "000000000202")));
        assertTrue(MineBackend.run(edit).isSuccess());

        ShelvesFloorCommodityTask query = new ShelvesFloorCommodityTask();
        query.setShopCode(shopCode);
        StorageGoodsBeanList window = (StorageGoodsBeanList) MineBackend.run(query).getData();
        assertEquals("Kitchen picks", window.getFloorName());
        assertEquals(1, window.getStorageGoodsBeans().size());
        assertEquals("Glass kettle with filter", window.getStorageGoodsBeans().get(0).getItemGoodBean().getCommodityName());
    }
}
