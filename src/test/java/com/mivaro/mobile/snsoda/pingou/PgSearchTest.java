/*
 * Checks the PinGou search request and the PinGou channel screen against the test backend, with
 * the member logged in by the rule. The screen tests open `PinGouActivity` from a page route or
 * from `ActivityNavigator` and inspect its views. The private helpers walk the view tree depth
 * first: `pager` finds the first `ViewPager` with an adapter, `page` returns a tab's cached
 * fragment view, and `goods` reads the names bound to the first `FloorAdapter` list under a page.
 * Each helper returns null or an empty list while its view is not built yet, so `waitFor`
 * conditions can poll them safely from the first call.
 */
package com.mivaro.mobile.snsoda.pingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.PgGoodItemBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.pingou.activity.PinGouActivity;
import com.mivaro.mobile.snsoda.pingou.bean.PgSearchResultBean;
import com.mivaro.mobile.snsoda.pingou.request.PgSearchResultRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PinGou search: a keyword finds the matching group-buying goods; the PinGou
 * channel, opened by its ad route, carries its search box in the header. The channel
 * (PinGouActivity): a tab per category of the backend, the featured tab's goods at their group
 * prices with the numbers sold, and a category tab's goods.
 */
@RunWith(RobolectricTestRunner.class)
public class PgSearchTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234").withLoginState();

    @Test
    public void keywordFindsMatchingGoods() throws Exception {
        PgSearchResultRequest request = new PgSearchResultRequest();
        // The keyword is the second argument; the other arguments are passed as given.
        request.setParams("025", "kettle", "0", "");
        PgSearchResultBean result = (PgSearchResultBean) MineBackend.run(request).getData();
        // Exactly two goods match, and the backend's order puts the 1.5 L kettle first.
        assertEquals(2, result.getItems().size());
        assertEquals("Electric kettle 1.5 L", result.getItems().get(0).getName());
    }

    @Test
    public void adRouteOpensTheChannelWithTheSearchBoxInItsHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle params = new Bundle();
        params.putString("adId", "12");
        // The router starts the activity on the application, so the intent is read from the
        // application's shadow.
        new PageRouter(app).route(3010, params);
        PinGouActivity activity = Robolectric.buildActivity(PinGouActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Lets pending loads finish so that the header is filled before its views are read.
        MineBackend.settle();
        View searchBox = activity.findViewById(R.id.pg_search_hinit);
        assertTrue(searchBox.isShown());
        // The box's grandparent is the title container, which shows it sits two levels inside the
        // header.
        assertEquals(R.id.fl_title_container, ((View) searchBox.getParent().getParent()).getId());
    }

    @Test
    public void channelListsTheFeaturedAndACategorysGoods() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The navigator is given a plain host activity, so the start is recorded on the host's
        // shadow.
        new ActivityNavigator(host, false).goToPinGou();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PinGouActivity.class.getName(), intent.getComponent().getClassName());
        PinGouActivity channel = Robolectric.buildActivity(PinGouActivity.class, intent).setup().get();
        // the pages come with the channel's answer
        MineBackend.waitFor(() -> pager(channel.getWindow().getDecorView()) != null && pager(channel.getWindow().getDecorView()).getAdapter().getCount() == 4);
        ViewPager pager = pager(channel.getWindow().getDecorView());
        // The first title is fixed by the client; the other three are the backend's category names
        // in order.
        assertEquals(Arrays.asList("精选", "Kitchen", "Digital", "Home"), Arrays.asList(title(pager, 0), title(pager, 1), title(pager, 2), title(pager, 3)));
        // the featured tab: the goods of a group of three or more
        MineBackend.waitFor(() -> goods(page(pager, 0)).size() == 2);
        assertEquals(Arrays.asList("Glass kettle with filter", "USB keyboard"), goods(page(pager, 0)));
        // each at its group price over its list price, with the number sold in the group buy
        String sold = channel.getString(R.string.fragment_home_item_good_pingou);
        // Waits until the sold label with the count 12 is bound, since the cells fill after the
        // list itself.
        ScreenBackend.settleUntil(() -> MineBackend.texts(page(pager, 0)).contains(sold + "12 pcs"));
        String shown = String.join("|", MineBackend.texts(page(pager, 0)));
        // The texts are joined with "|" in view order: the name, then the sold label with its
        // count, then a ¥ price, and the other price later on. Each `.*` allows other texts in
        // between. The joined text is the assertion message, so a failure shows what was on
        // screen.
        assertTrue(shown, shown.matches(".*Glass kettle with filter\\|" + sold + "12 pcs\\|¥ 59.00\\|.*49.00.*"
                + "USB keyboard\\|" + sold + "3 pcs\\|¥ 89.00\\|.*79.00.*"));

        // Moving to tab 2 makes the pager create and cache that page's fragment, which `page`
        // reads.
        pager.setCurrentItem(2);
        MineBackend.waitFor(() -> goods(page(pager, 2)).size() == 2);
        assertEquals(Arrays.asList("Wireless mouse, silent", "USB keyboard"), goods(page(pager, 2)));
    }

    @Test
    public void aGroupPriceLeftEmptyStillShowsTheFeaturedGoods() throws Exception {
        // Blanks `pgPrice` of one good in the server's data before the channel loads, so the
        // featured answer carries an empty group price.
        for (com.google.gson.JsonElement good : backend.server().getData().object("category").getAsJsonArray("goods")) {
            if ("Glass kettle with filter".equals(good.getAsJsonObject().get("commodityName").getAsString())) {
                good.getAsJsonObject().addProperty("pgPrice", "");
            }
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ActivityNavigator(host, false).goToPinGou();
        PinGouActivity channel = Robolectric.buildActivity(PinGouActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Both featured goods must still be listed despite the empty price.
        MineBackend.waitFor(() -> pager(channel.getWindow().getDecorView()) != null && goods(page(pager(channel.getWindow().getDecorView()), 0)).size() == 2);
        View featured = page(pager(channel.getWindow().getDecorView()), 0);
        ScreenBackend.settleUntil(() -> MineBackend.texts(featured).contains(channel.getString(R.string.fragment_home_item_good_pingou) + "12 pcs"));
        assertTrue(String.join("|", MineBackend.texts(featured)).contains("Glass kettle with filter"));
    }

    private static ViewPager pager(View view) {
        // A pager without an adapter is skipped, so the search keeps going until the channel's
        // pager is set up.
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            return (ViewPager) view;
        }
        // The loop test fails for a view that is not a `ViewGroup`, so leaves and null end the
        // search with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String title(ViewPager pager, int position) {
        // `String.valueOf` turns a null title into "null" instead of throwing inside the
        // comparison.
        return String.valueOf(pager.getAdapter().getPageTitle(position));
    }

    private static View page(ViewPager pager, int position) {
        // The fragment is null until the pager has created the page at that position, and its view
        // is null before the fragment builds it; either way this returns null.
        android.app.Fragment page = ((FragmentStatePagerItemAdapter) pager.getAdapter()).getCachedFragment(position);
        return page == null ? null : page.getView();
    }

    /** The names of the goods that the page's list shows, in list order. */
    private static List<String> goods(View page) {
        // Cells can hold three bean types, each with its own name getter; cells holding anything
        // else add no name.
        List<String> names = new ArrayList<>();
        RecyclerView list = find(page);
        // With no list found yet, the loop runs over an empty list and the result is empty.
        for (Object cell : list == null ? new ArrayList<>() : ((FloorAdapter<?>) list.getAdapter()).getItems()) {
            Object data = ((BaseFloorCell<?>) cell).data;
            if (data instanceof FloorItemGoodBean) {
                names.add(((FloorItemGoodBean) data).getCommodityName());
            } else if (data instanceof CouponInfo) {
                names.add(((CouponInfo) data).getInfo().getCommodityName());
            } else if (data instanceof PgGoodItemBean) {
                names.add(((PgGoodItemBean) data).getItemName());
            }
        }
        return names;
    }

    private static RecyclerView find(View view) {
        // Only a `RecyclerView` whose adapter is a `FloorAdapter` counts, so other lists on the
        // page are passed over.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof FloorAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
