/*
 * Tests one shopping channel against the local backend. The first test runs the channel's category
 * task directly and checks the parsed bean. The next tests open the channel's screens through a
 * route or an intent, wait until the backend's answers are bound and shown, and then click tabs or
 * banners. The goods helper reads product names from a list's floor adapter so that the order of
 * results can be checked. The last test binds one good with a zero price into a bare list and
 * waits for its picture.
 */
package com.mivaro.mobile.snsoda.carrefour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.carrefour.activity.CarreFourSearchResultActivity;
import com.mivaro.mobile.snsoda.carrefour.activity.CarrefourSearchActivity;
import com.mivaro.mobile.snsoda.carrefour.adapter.CarreFourTabProductAdapter;
import com.mivaro.mobile.snsoda.carrefour.adapter.CarrefourGoodsAdapter;
import com.mivaro.mobile.snsoda.carrefour.bean.CarrefourGoodBean;
import com.mivaro.mobile.snsoda.carrefour.bean.CarrefourCategoryBean;
import com.mivaro.mobile.snsoda.carrefour.request.CarrefourCategoryTask;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.carrefour.activity.CarrefourCategoryActivity;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Carrefour channel: the channel's second-level categories and a page of its picked
 * goods; the channel's screen, opened by its ad route, shows them under its banner page's
 * banner; a word searched in the
 * channel lists its goods whose names hold it, in the sort asked.
 */
@RunWith(RobolectricTestRunner.class)
public class CarrefourCategoryTaskTest {
    /**
     * No member is logged in for these tests.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void categoriesAndSecondPageOfPickedGoods() throws Exception {
        CarrefourCategoryTask task = new CarrefourCategoryTask();
        // With these four page arguments, passed as strings, the backend's answer has three
        // categories and two picked goods.
        task.setPageParams("2", "3", "300", "300");
        // run waits for the task's answer; its data is the parsed channel bean.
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
        // The router starts the screen through the application, so the intent is taken from the
        // application's queue and the activity is built from it, keeping the route's extras.
        new PageRouter(app).route(3010, params);
        CarrefourCategoryActivity activity = Robolectric.buildActivity(CarrefourCategoryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        // the picked goods' tab ahead of the channel's categories
        MineBackend.waitFor(() -> MineBackendRule.shown(root, "Kitchen") && MineBackendRule.shown(root, "Digital")
                && MineBackendRule.shown(root, "Home"));
        assertTrue(MineBackendRule.shown(root, "精选"));

        // the channel's banner page: its one banner with its picture, which opens the banner's page
        ViewPager banners = activity.findViewById(R.id.viewpager);
        // The click below works only once the pager has its one page and that page's picture has
        // loaded.
        ScreenBackend.settleUntil(() -> banners.isShown() && banners.getChildCount() == 1
                && ((ImageView) banners.getChildAt(0).findViewById(R.id.img)).getDrawable() != null);
        assertEquals(1, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        // The whole extras bundle is searched for the page address, so the check holds whichever
        // extra carries it.
        assertTrue(String.valueOf(page), String.valueOf(page.getExtras()).contains(backend.server().getBaseUrl() + "carrefour/kitchen.html"));
    }

    @Test
    public void aWordSearchedInTheChannelListsItsGoodsInTheSortAsked() throws Exception {
        CarrefourSearchActivity search = Robolectric.buildActivity(CarrefourSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarrefourSearchActivity.class)).setup().get();
        EditText input = search.findViewById(R.id.et_search);
        input.setText("KETTLE");
        // The search box submits on the editor's search action, and that opens the results screen.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(CarreFourSearchResultActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the results screen is built from it by
        // hand.
        CarreFourSearchResultActivity result = Robolectric.buildActivity(CarreFourSearchResultActivity.class, next).setup().get();
        // The results list is the content view inside the refresh-and-load wrapper, and its
        // adapter is a floor adapter.
        FloorAdapter<?> adapter = (FloorAdapter<?>) ((android.support.v7.widget.RecyclerView)
                ((RefreshLoadRecyclerView) result.findViewById(R.id.rv_fragment_search_result)).getContentView()).getAdapter();
        // The upper-case word still matches the lower-case product names, and two goods come back.
        MineBackend.waitFor(() -> goods(adapter).size() == 2);
        assertEquals(Arrays.asList("Electric kettle 1.5 L", "Glass kettle with filter"), goods(adapter));
        // the list takes the page below its header and sort tabs: the goods are on screen
        View page = result.getWindow().getDecorView();
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(page, "Electric kettle 1.5 L")
                && MineBackendRule.shown(page, "Glass kettle with filter"));

        // the price tab sorts them, cheapest first
        ((ViewGroup) result.findViewById(R.id.ssl_fragment_search_result)).getChildAt(2).performClick();
        // The list holds two goods both before and after the sort, so the wait also checks the
        // first name to tell the new order apart.
        MineBackend.waitFor(() -> goods(adapter).size() == 2 && goods(adapter).get(0).startsWith("Glass"));
        assertEquals(Arrays.asList("Glass kettle with filter", "Electric kettle 1.5 L"), goods(adapter));
    }

    @Test
    public void backFromTheSearchBoxKeepsTheResultsInTheSortAsked() throws Exception {
        // The results screen is opened directly with the word in the "search_key" extra, skipping
        // the search box.
        CarreFourSearchResultActivity result = Robolectric.buildActivity(CarreFourSearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarreFourSearchResultActivity.class).putExtra("search_key", "KETTLE")).setup().get();
        FloorAdapter<?> adapter = (FloorAdapter<?>) ((android.support.v7.widget.RecyclerView)
                ((RefreshLoadRecyclerView) result.findViewById(R.id.rv_fragment_search_result)).getContentView()).getAdapter();
        MineBackend.waitFor(() -> goods(adapter).size() == 2);
        ViewGroup sorts = result.findViewById(R.id.ssl_fragment_search_result);
        sorts.getChildAt(2).performClick();
        MineBackend.waitFor(() -> goods(adapter).size() == 2 && goods(adapter).get(0).startsWith("Glass"));
        // the search box, then back to the results
        result.findViewById(R.id.tv_fragment_search_result_tag).performClick();
        // Lets the search box open before back is pressed.
        MineBackend.settle();
        // onKeyDown returns true when the results screen handles back itself.
        assertTrue(result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        MineBackend.settle();
        // After coming back, the price tab is still selected and the cheapest-first order is kept.
        assertTrue("price sort kept", sorts.getChildAt(2).isSelected());
        assertEquals(Arrays.asList("Glass kettle with filter", "Electric kettle 1.5 L"), goods(adapter));
    }

    @Test
    public void aGoodWithNoPriceShowsItsPicture() throws Exception {
        // A bare activity hosts a list with the goods adapter, so only that adapter's row binding
        // is tested.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        CarrefourGoodsAdapter goodsAdapter = new CarrefourGoodsAdapter(host);
        list.setAdapter(goodsAdapter);
        host.setContentView(list);
        goodsAdapter.addGoods(Collections.singletonList(CarrefourGoodBean.parse(new JSONObject().put("commodityName", "Kettle")
                .put("price", "0").put("picUrl", backend.server().getBaseUrl() + "images/product_1.png"))));
        // Passes once the one row is laid out and its image view has a drawable, even though the
        // good's price is "0".
        ScreenBackend.settleUntil(() -> list.getChildCount() == 1
                && ((ImageView) list.getChildAt(0).findViewById(R.id.carre_img)).getDrawable() != null);
    }

    private static List<String> goods(FloorAdapter<?> adapter) {
        List<String> names = new ArrayList<>();
        // Only cells of the product type are counted, so any other cells in the list are skipped;
        // each product cell's data is read as a coupon info holding the good.
        for (Object cell : adapter.getItems()) {
            if (cell instanceof CarreFourTabProductAdapter) {
                names.add(((CouponInfo) ((BaseFloorCell<?>) cell).data).getInfo().getCommodityName());
            }
        }
        return names;
    }
}
