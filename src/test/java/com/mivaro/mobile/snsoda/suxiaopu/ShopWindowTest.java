/*
 * Covers the small shop. A logged-in member gets a shop code starting "SXP", saves a window floor
 * with one commodity through EditFloorTask and reads it back through ShelvesFloorCommodityTask. It
 * also checks price binding in ShopWindowGoodsAdapter for a promotion and for a coupon larger than
 * the price. Finally it checks that ChooseGoodsActivity keeps the dragged order after a deletion.
 * The network tests run the tasks with MineBackend.run against the backend rule; the price tests
 * bind a single cell on a bare Activity.
 */
package com.mivaro.mobile.snsoda.suxiaopu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.suxiaopu.adapter.SelectGoodsAdapter;
import com.mivaro.mobile.snsoda.suxiaopu.adapter.ShopWindowGoodsAdapter;
import com.mivaro.mobile.snsoda.suxiaopu.bean.StorageGoodsBean;
import com.mivaro.mobile.snsoda.suxiaopu.bean.StorageGoodsBeanList;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.snsoda.suxiaopu.network.EditFloorTask;
import com.mivaro.mobile.snsoda.suxiaopu.network.ShelvesFloorCommodityTask;
import com.mivaro.mobile.snsoda.suxiaopu.ui.ChooseGoodsActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Small-shop management: the member's shop is created, goods chosen for its window are shown in it. */
@RunWith(RobolectricTestRunner.class)
public class ShopWindowTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void chosenGoodsAppearInTheShopWindow() throws Exception {
        backend.login("13800000001", "pass1234");
        // requestShopCode returns before the code is known, so waitFor polls until getShopCode is
        // non-null.
        ShopCodeManager.requestShopCode();
        MineBackend.waitFor(() -> ShopCodeManager.getShopCode() != null);
        String shopCode = ShopCodeManager.getShopCode();
        assertTrue(shopCode, shopCode.startsWith("SXP"));

        EditFloorTask edit = new EditFloorTask();
        // The floor is saved as a name plus a JSON array of objects keyed by commodityCode; here
        // there is one entry.
        edit.setFloorAndCommodities("Kitchen picks", new JSONArray().put(new JSONObject().put("commodityCode", "000000000202")));
        assertTrue(MineBackend.run(edit).isSuccess());

        ShelvesFloorCommodityTask query = new ShelvesFloorCommodityTask();
        // The window is queried by the shop code just obtained, and its one good comes back with
        // the name the backend holds for that code.
        query.setShopCode(shopCode);
        StorageGoodsBeanList window = (StorageGoodsBeanList) MineBackend.run(query).getData();
        assertEquals("Kitchen picks", window.getFloorName());
        assertEquals(1, window.getStorageGoodsBeans().size());
        assertEquals("Glass kettle with filter", window.getStorageGoodsBeans().get(0).getItemGoodBean().getCommodityName());
    }

    @Test
    public void aPromotionGoodShowsItsPromotionPrice() throws Exception {
        StorageGoodsBean goods = windowGoods("99.00");
        // With a promotion id and price set, the bound price is expected as ¥79.00 rather than the
        // list price of 99.00.
        goods.itemGoodBean.setPgActionId("PG1");
        goods.itemGoodBean.setPgPrice("79.00");
        assertEquals("¥79.00", boundPrice(goods));
    }

    @Test
    public void aCouponAboveThePriceIsNotTakenOff() throws Exception {
        StorageGoodsBean goods = windowGoods("99.00");
        goods.couponInfoBean = new HomeCouponItemInfoBean();
        // A coupon of show type "1" worth 120 on a 99.00 good is expected to leave ¥99.00, with
        // nothing taken off.
        goods.couponInfoBean.setCouponShowType("1");
        goods.couponInfoBean.setCouponText("120");
        assertEquals("¥99.00", boundPrice(goods));
    }

    @Test
    public void removingAGoodKeepsTheDraggedOrder() throws Exception {
        ArrayList<FloorItemGoodBean> chosen = new ArrayList<>();
        for (String code : new String[]{"A", "B", "C"}) {
            FloorItemGoodBean good = new FloorItemGoodBean();
            good.setCommodityCode(code);
            chosen.add(good);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseGoodsActivity.class)
                .putExtra("choose_goods_name", "Kitchen picks").putExtra("choose_goods_list", chosen);
        ChooseGoodsActivity page = Robolectric.buildActivity(ChooseGoodsActivity.class, intent).setup().get();
        SelectGoodsAdapter strip = (SelectGoodsAdapter) ((RecyclerView) page.findViewById(R.id.rv_choose_goods_selected)).getAdapter();
        // Swapping inside the adapter's own list mimics a drag, so the strip now reads B, A, C.
        Collections.swap(strip.getGoods(), 0, 1);
        // Deleting position 2 removes C. The B, A order checked next shows the page keeps the
        // dragged order rather than the order it received in the intent.
        page.onDelete(2, strip.getGoods().get(2));
        assertEquals("B", strip.getGoods().get(0).getCommodityCode());
        assertEquals("A", strip.getGoods().get(1).getCommodityCode());
    }

    private static StorageGoodsBean windowGoods(String price) {
        // The bean is built from an empty JSON object and then filled by setters, with local sales
        // set to true.
        StorageGoodsBean goods = new StorageGoodsBean(new JSONObject());
        goods.itemGoodBean.setCommodityName("Glass kettle with filter");
        goods.itemGoodBean.setCommodityCode("000000000202");
        goods.itemGoodBean.setCommodityPrice(price);
        goods.itemGoodBean.setIsLocalSales(true);
        return goods;
    }

    private static String boundPrice(StorageGoodsBean goods) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One cell is created, given a FrameLayout parent and bound at position 0. The price is
        // read from its R.id.item_shop_window_good_price view.
        ShopWindowGoodsAdapter cell = new ShopWindowGoodsAdapter(activity, goods, 6, null, null, 300);
        FloorViewHolder holder = cell.createViewHolder(new FrameLayout(activity), 0);
        cell.bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.item_shop_window_good_price)).getText().toString();
    }
}
