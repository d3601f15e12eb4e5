/*
 * Runs the search and search result activities under Robolectric against the stub backend,
 * checking hot words, search results, sorting and the tabbed result page. Two helpers read the
 * result list: adapter walks the view tree depth-first to find the first RecyclerView holding a
 * SearchResultAdapter, and names maps that adapter's data to commodity names. names returns an
 * empty list while no list exists yet, so polling conditions can call it at any time. The first
 * test reads every on-screen text in tree order to place the ad keyword among the hot words. The
 * second goes from a typed word to the result screen and then re-sorts it. The last two enter the
 * tabbed result page through the navigator with the switch on, and one of them also recreates it
 * after a logout.
 */
package com.mivaro.mobile.snsoda.category;

import static com.mivaro.mobile.snsoda.MineBackend.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.category.adapter.SearchResultAdapter;
import com.mivaro.mobile.snsoda.category.bean.Commodity;
import com.mivaro.mobile.snsoda.category.widget.SearchSortLayout;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Search: the search screen shows the backend's hot words, with the keyword of its
 * ad slot in the slot's place; a searched word opens
 * the result screen, which lists the goods whose names hold it, in the sort asked, on screen
 * under its closed filter drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    /**
     * A public final field, so JUnit applies the rule around every test here, including the login
     * calls made through it.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void searchScreenShowsHotWords() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("IS_HOME", true)).setup().get();
        View root = activity.getWindow().getDecorView();
        // the search page's ad slot puts its keyword, marked as an ad, in the second place; the
        // words around it stay, those past the slot's places go
        String ad = activity.getString(R.string.search_hot_word_ad, "desk lamp");
        // The expected text is built from the same format resource with the keyword, so the check
        // follows the resource's wording instead of copying it.
        ScreenBackend.settleUntil(() -> find(root, ad) != null);
        List<String> words = MineBackend.texts(root);
        // texts lists the texts in tree order, so adjacent indexes mean adjacent words on screen;
        // the message argument prints the whole list if the check fails.
        assertEquals(words.toString(), words.indexOf(ad) - 1, words.indexOf("running shoes"));
        assertEquals(words.toString(), words.indexOf(ad) + 1, words.indexOf("wireless mouse"));
        // towel stays while green tea is gone, one word on each side of the cut the slot's places
        // make.
        assertTrue(words.toString(), words.contains("towel") && !words.contains("green tea"));
    }

    @Test
    public void aSearchedWordListsTheGoodsHoldingItInTheSortAsked() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("IS_HOME", true)).setup().get();
        EditText input = search.findViewById(R.id.et_search);
        // A single letter matches broadly: each of the four names expected below holds it in some
        // case, while Green tea 250g holds none.
        input.setText("S");
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor listener as the keyboard's
        // search key would, and the result activity it starts is recorded instead of launched.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        // Building the result activity from the recorded intent gives it the keyword extras
        // exactly as the search screen sent them.
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        // Waiting for all four rows means the order asserted next is the complete default order,
        // not a partly loaded list.
        MineBackend.waitFor(() -> names(adapter(result.getWindow().getDecorView())).size() == 4);
        assertEquals(Arrays.asList("Running shoes", "Desk lamp", "Stainless steel kettle 1.7 L", "Wireless mouse"),
                names(adapter(result.getWindow().getDecorView())));
        // the list takes the page below its header, the filter drawer stays closed over it
        View page = result.getWindow().getDecorView();
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(page, "Running shoes") && MineBackendRule.shown(page, "Desk lamp"));
        // isShown is true only when the view and all its ancestors are visible, so a hidden field
        // means its panel has not been opened.
        assertFalse(result.findViewById(R.id.et_minimum_price).isShown());

        // the price tab sorts them, cheapest first
        SearchSortLayout sorts = result.findViewById(R.id.ssl_fragment_search_result);
        // Child index 2 of the sort layout is taken as the price tab, so reordering that layout's
        // children changes which sort this click asks for.
        sorts.getChildAt(2).performClick();
        // The size alone is already 4 from the first sort, so the wait also checks the first two
        // names to know that the re-sorted answer has arrived.
        ScreenBackend.settleUntil(() -> names(adapter(result.getWindow().getDecorView())).size() == 4
                && names(adapter(result.getWindow().getDecorView())).get(0).equals("Desk lamp")
                && names(adapter(result.getWindow().getDecorView())).get(1).equals("Wireless mouse"));
        assertEquals(Arrays.asList("Desk lamp", "Wireless mouse", "Stainless steel kettle 1.7 L", "Running shoes"),
                names(adapter(result.getWindow().getDecorView())));
    }

    @Test
    public void theNewResultPageListsTheGoodsUnderItsTabsWithTheFilterDrawerClosed() throws Exception {
        // the new page is for a logged-in member of entity type 3 or 7 while the switch is on
        backend.login("13800000001", "pass1234");
        SuningApplication.getInstance().getUserService().setLoginState(true);
        // The switch is written before navigating, so the result activity can read it when it is
        // set up.
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("sn_tk_NoCommisionTabSwitch", "1");
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToSearchResult("S", null, null, false, false, "3");
        // The navigator starts from the application context, so the started intent is read from
        // the application's shadow rather than from an activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        View page = result.getWindow().getDecorView();
        // the first page holds the promoted goods (none here), the second, swiped to, all goods
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(page, "All goods"));
        ((ViewPager) result.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(page, "Running shoes") && MineBackendRule.shown(page, "Desk lamp"));
        // The END edge is checked because the filter drawer is expected to slide in from that
        // side, and it must stay closed once the goods are shown.
        assertFalse(((DrawerLayout) result.findViewById(R.id.dl_activity_search_result)).isDrawerOpen(Gravity.END));
        assertFalse(result.findViewById(R.id.et_minimum_price).isShown());
    }

    @Test
    public void theNewResultPageRecreatedAfterALogoutKeepsItsTabs() throws Exception {
        backend.login("13800000001", "pass1234");
        SuningApplication.getInstance().getUserService().setLoginState(true);
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("sn_tk_NoCommisionTabSwitch", "1");
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToSearchResult("S", null, null, false, false, "3");
        // The controller is kept rather than its activity, because recreate below is called on the
        // controller.
        ActivityController<SearchResultActivity> result = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(result.get().getWindow().getDecorView(), "All goods"));
        // logged out meanwhile, the page is recreated from its saved state (the device turned)
        SuningApplication.getInstance().getUserService().setLoginState(false);
        // recreate saves the instance state, destroys the activity and builds a new one from that
        // state, so result.get() afterwards returns the new instance, set up while logged out.
        result.recreate();
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(result.get().getWindow().getDecorView(), "All goods"));
    }

    /**
     * A null adapter or null data gives an empty list, so polling conditions read a size of 0
     * instead of throwing before the list exists.
     */
    private static List<String> names(SearchResultAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (Commodity commodity : adapter == null || adapter.getData() == null ? new ArrayList<Commodity>() : adapter.getData()) {
            names.add(commodity.getCommodityName());
        }
        return names;
    }

    /**
     * Searches depth-first in child order, returning the first match or null when no RecyclerView
     * under view holds a SearchResultAdapter.
     */
    private static SearchResultAdapter adapter(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof SearchResultAdapter) {
            return (SearchResultAdapter) ((RecyclerView) view).getAdapter();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                SearchResultAdapter found = adapter(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
