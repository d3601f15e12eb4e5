/*
 * Drives the old main shell's home tab under Robolectric, with a ScreenBackend rule answering the
 * app's requests. Every test opens the shell through startShell, which saves the home plan first,
 * so the shell builds HomeFragment3 for HomeB or HomeFragment2 for HomeA. Extra floors, a login or
 * a camera permission are set up before that call. The tests then reach a RefreshLoadRecyclerView,
 * its inner RecyclerView and its FloorAdapter, and poll with waitFor or settleUntil because the
 * tab fills asynchronously. Goods are compared as ordered name lists read from chosen product cell
 * classes, and buttons are checked by the activity or intent they start.
 */
package com.mivaro.mobile.snsoda.home;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.barcode.ui.CaptureActivity;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.category.SearchActivity;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorDaCuBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.DacuItemsFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.DacuTitleTestbFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.RankingListFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.HomeProductCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.HomeProductCell2;
import com.mivaro.mobile.snsoda.home.floorframe.cells.HomeProductCell3;
import com.mivaro.mobile.snsoda.home.floorframe.cells.MarketingFloorCell2;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.ui.HomeFeaturedFragment;
import com.mivaro.mobile.snsoda.home.ui.HomeSubFragment3;
import com.mivaro.mobile.snsoda.home.ui.HomeSubFragment4;
import com.mivaro.mobile.snsoda.popularize.CreateShareActivity;
import com.mivaro.mobile.yunxin.activity.NewsListActivity;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The old shell's home tab (HomeFragment3 under plan HomeB, HomeFragment2 under HomeA) against the stand-in backend:
 * category tabs, the featured tab's floors (with its ad slot's feed) and goods, load more and pull
 * to refresh, a featured good's coupon and share, and the scan, search and messages buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellHomeTabTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets a fresh
     * ScreenBackend. The field must be public for JUnit to apply the rule. It supplies the server,
     * the application, login and startOldShell used below.
     */
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    /** Opens the old shell with the home plan saved (TKtestAB) that the A/B test gave. */
    private MainActivity startShell(String homePlan) throws Exception {
        // The plan must be saved before startOldShell, because the shell picks its home fragment
        // while starting. HomeB gives HomeFragment3 and HomeA gives HomeFragment2, as the first
        // two tests assert.
        SuningSP.getInstance().putPreferencesVal("TKtestAB", homePlan);
        MainActivity main = backend.startOldShell();
        // Confirms that the returned activity was launched by an intent naming MainActivity
        // itself.
        assertEquals(MainActivity.class.getName(), main.getIntent().getComponent().getClassName());
        return main;
    }

    /**
     * Searches the home fragment's child fragments and keeps the last HomeFeaturedFragment met. If
     * none is attached it returns null, and a caller that then calls getView fails with a
     * NullPointerException.
     */
    private static HomeFeaturedFragment featured(MainActivity main) {
        HomeFeaturedFragment featured = null;
        for (Fragment child : main.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (child instanceof HomeFeaturedFragment) {
                featured = (HomeFeaturedFragment) child;
            }
        }
        return featured;
    }

    /**
     * The featured tab's goods appear in both HomeProductCell3 and HomeProductCell2 rows, so both
     * classes are read, giving all the names in adapter order.
     */
    private static List<String> goods(FloorAdapter<?> adapter) {
        return ScreenBackend.goods(adapter, HomeProductCell3.class, HomeProductCell2.class);
    }


    @Test
    public void homeTabShowsCategoryTabsFloorsAndPagedGoods() throws Exception {
        MainActivity main = startShell("HomeB");
        assertTrue(main.getCurrentFragment() instanceof HomeFragment3);
        // The tab layout's first child is the strip that holds one view per tab, so its child
        // count is the tab count.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout_testb)).getChildAt(0);
        // the category tabs come with the merge request's answer
        waitFor(() -> strip.getChildCount() > 1);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        // The first tab takes its title from a string resource; the other three are the backend's
        // categories in the order served.
        assertEquals(Arrays.asList(main.getString(R.string.home_first_tab_name), "Food", "Home", "Digital"), tabs);

        HomeFeaturedFragment featured = featured(main);
        RefreshLoadRecyclerView list = featured.getView().findViewById(R.id.rrv_home_testb);
        // getContentView hands back the inner RecyclerView, which owns the FloorAdapter whose
        // cells the assertions read.
        RecyclerView recycler = (RecyclerView) list.getContentView();
        FloorAdapter<?> adapter = (FloorAdapter<?>) recycler.getAdapter();
        waitFor(() -> !goods(adapter).isEmpty());
        // the CMS floors come first, then the first page of recommended goods
        assertTrue(adapter.getItems().indexOf(adapter.getItems().stream()
                .filter(cell -> cell instanceof HomeProductCell3).findFirst().get()) > 0);
        // The first page holds exactly these four goods; the load-more step below expects six.
        assertEquals(Arrays.asList("Green tea 250g", "Stainless steel kettle 1.7 L", "Running shoes", "Wireless mouse"), goods(adapter));
        // the home ad slot's feed: its first ad heads the big-promotion floor, the next two fill it
        waitFor(() -> adapter.getItems().stream().anyMatch(cell -> cell instanceof DacuItemsFloorCell));
        // The title cell's data is a FloorBean. Its first element carries the feed's first ad
        // image, resolved against the backend's base URL.
        FloorBean feedTitle = (FloorBean) ((BaseFloorCell<?>) adapter.getItems().stream()
                .filter(cell -> cell instanceof DacuTitleTestbFloorCell).findFirst().get()).data;
        assertEquals(backend.baseUrl() + "images/dacu1.png", feedTitle.getFloorBeen().get(0).getImgUrl());
        List<String> feedItems = new ArrayList<>();
        // Gathers the picture URLs of the big-promotion floor's items in order. They must be the
        // feed's second and third ads.
        for (FloorDaCuBean.FloorDaCuItemBean item : ((FloorDaCuBean) ((BaseFloorCell<?>) adapter.getItems().stream()
                .filter(cell -> cell instanceof DacuItemsFloorCell).findFirst().get()).data).getDacuList()) {
            feedItems.add(item.getPicUrl());
        }
        assertEquals(Arrays.asList(backend.baseUrl() + "images/dacu2.png", backend.baseUrl() + "images/hot.png"), feedItems);
        // the shell's location found the city's stores, nearest first
        assertEquals("7628-0000000000-10001733|7612-0000000000-10001732", PreferenceUtils.getString("store_code"));

        // load more (what a pull at the list's end starts): the next page follows, and it is the last
        list.startLoading();
        // Waiting for more than four goods shows that the second page arrived; the exact six-name
        // list is checked next.
        waitFor(() -> goods(adapter).size() > 4);
        assertEquals(Arrays.asList("Green tea 250g", "Stainless steel kettle 1.7 L", "Running shoes", "Wireless mouse",
                "Desk lamp", "Cotton towel, 3 pack"), goods(adapter));
        assertTrue(adapter.getItems().stream().anyMatch(cell -> cell instanceof NoMoreDataCell));
        // the no-more footer closes the list, after the last page's goods
        assertTrue(adapter.getItems().get(adapter.getItems().size() - 1) instanceof NoMoreDataCell);

        // pull to refresh (the list's refresh listener) starts again at the first page
        featured.onRefresh(list);
        // The wait is for exactly four goods, not just any change. That proves the six loaded
        // goods were replaced by the first page rather than kept.
        waitFor(() -> goods(adapter).size() == 4);
        assertEquals(Arrays.asList("Green tea 250g", "Stainless steel kettle 1.7 L", "Running shoes", "Wireless mouse"), goods(adapter));
        // the ad slot's floors come back with the refreshed floors
        waitFor(() -> adapter.getItems().stream().anyMatch(cell -> cell instanceof DacuTitleTestbFloorCell));

        // a category tab lists the goods of its category
        strip.getChildAt(3).performClick();
        // settle runs the looper so that the tab click switches pages and attaches the category's
        // child fragment before the search below.
        settle();
        Fragment category = null;
        for (Fragment child : main.getCurrentFragment().getChildFragmentManager().getFragments()) {
            // The category pages share the HomeSubFragment4 class, so the tabName argument picks
            // the Digital one. Arguments are read only after the instanceof check passes.
            if (child instanceof HomeSubFragment4 && "Digital".equals(child.getArguments().getString("tabName"))) {
                category = child;
            }
        }
        RecyclerView categoryList = category.getView().findViewById(R.id.rrv_sub_home);
        // The category fragment loads its goods on its own, so its list is polled until it is
        // non-empty.
        waitFor(() -> !goods((FloorAdapter<?>) categoryList.getAdapter()).isEmpty());
        // Digital holds one good, the same wireless mouse that is the fourth featured good.
        assertEquals(Arrays.asList("Wireless mouse"), goods((FloorAdapter<?>) categoryList.getAdapter()));
        // its only page is the last: one no-more footer, after the goods
        List<?> cells = ((FloorAdapter<?>) categoryList.getAdapter()).getItems();
        // Counting the footers checks that a single page gets exactly one footer.
        assertEquals(1, cells.stream().filter(cell -> cell instanceof NoMoreDataCell).count());
        assertTrue(cells.get(cells.size() - 1) instanceof NoMoreDataCell);
    }

    /** Plan A builds HomeFragment2: the category tabs, each page with its category's goods. */
    @Test
    public void planAHomeTabShowsTheCategoryTabsAndTheirGoods() throws Exception {
        MainActivity main = startShell("HomeA");
        assertTrue(main.getCurrentFragment() instanceof HomeFragment2);
        // Plan A's tab layout has its own id, tab_layout, distinct from the plan B layout.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0);
        // Plan A has no featured first tab. Its three tabs are all categories, so Food comes
        // first.
        waitFor(() -> strip.getChildCount() == 3);
        assertEquals("Food", ((TextView) strip.getChildAt(0)).getText().toString());
        Fragment food = null;
        for (Fragment child : main.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (child instanceof HomeSubFragment3 && "Food".equals(child.getArguments().getString("tabName"))) {
                food = child;
            }
        }
        RecyclerView list = food.getView().findViewById(R.id.rrv_sub_home);
        // Plan A rows are HomeProductCell, so only that class is read. Food's first page holds one
        // good.
        waitFor(() -> ScreenBackend.goods((FloorAdapter<?>) list.getAdapter(), HomeProductCell.class).equals(Arrays.asList("Green tea 250g")));

        // a next page that fails to load is asked for again at the next pull, not skipped
        List<String> pages = new ArrayList<>();
        // Replaces the category goods handler for the rest of the test. Each call records its
        // pageIndex parameter, or an empty string when the parameter is absent, and answers 500.
        backend.server().register("/api/tuike/cmmdty/homepageCategoryCmmdtyPic.json", request -> {
            pages.add(request.param("pageIndex", ""));
            return BackendServer.Response.status(500, "down");
        });
        // The RefreshLoadRecyclerView is the inner list's parent, and startLoading on it is what a
        // pull at the list's end starts.
        RefreshLoadRecyclerView pull = (RefreshLoadRecyclerView) list.getParent();
        pull.startLoading();
        waitFor(() -> pages.size() == 1);
        // settle lets the failed answer be handled before the second pull starts.
        settle();
        pull.startLoading();
        waitFor(() -> pages.size() == 2);
        // Each pull records one entry. Two entries that are both "1" show that the second pull
        // repeated the first one's page.
        assertEquals(Arrays.asList("1", "1"), pages);
        // a refresh that fails after goods were shown puts the error page in place of the emptied list
        View error = food.getView().findViewById(R.id.layout_sub_tab_error);
        ((HomeSubFragment3) food).onRefresh(pull);
        // The error layout is looked up before the refresh, then polled until it becomes visible.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
    }

    /** A marketing floor of five entries, a handled one in the fifth, draws the four slots it has. */
    @Test
    public void marketingFloorWithFiveEntriesStillDraws() throws Exception {
        // Five marketing entries, each with one child element whose elementName is "Deals " plus
        // its code, so each entry's text can be found on screen.
        String marketing = "";
        for (String code : new String[]{"tk_yxw3_new", "tk_a", "tk_b", "tk_c", "tk_yxw4_new"}) {
            // Each entry is prefixed with a comma; substring(1) below drops the first comma so the
            // nodes form a valid JSON list.
            marketing += ",{modelFullCode:'" + code + "',tag:[{}],nodes:[{modelFullCode:'tk_wa',tag:[{elementName:'Deals " + code + "'}]}]}";
        }
        // Appended to the home data's cmsB array before the shell starts, so the featured tab's
        // first floor answer includes it. Gson's lenient parser accepts the single-quoted text
        // with unquoted keys.
        backend.server().getData().object("home").getAsJsonArray("cmsB").add(JsonParser.parseString("{modelFullCode:'tk_yxq_new',tag:[],nodes:[" + marketing.substring(1) + "]}"));
        MainActivity main = startShell("HomeB");
        RecyclerView recycler = (RecyclerView) ((RefreshLoadRecyclerView) featured(main).getView()
                .findViewById(R.id.rrv_home_testb)).getContentView();
        FloorAdapter<?> adapter = (FloorAdapter<?>) recycler.getAdapter();
        // The floor cell appears only after the floor answer has been turned into cells.
        waitFor(() -> adapter.getItems().stream().anyMatch(cell -> cell instanceof MarketingFloorCell2));
        // RecyclerView creates views only for rows on screen, so the floor is scrolled into view
        // before its text is searched.
        recycler.scrollToPosition(adapter.getItems().indexOf(adapter.getItems().stream()
                .filter(cell -> cell instanceof MarketingFloorCell2).findFirst().get()));
        // Passing means the first entry's child text was drawn even though the floor has five
        // entries.
        ScreenBackend.settleUntil(() -> MineBackend.find(recycler, "Deals tk_yxw3_new") != null);
    }

    @Test
    public void rankingFloorShowsItsListsTitles() throws Exception {
        // Four ranking lists with empty nodes. Each title is "Top " plus its code, built the same
        // way as the marketing entries.
        String lists = "";
        for (String code : new String[]{"tk_zcb", "tk_sfb", "tk_a", "tk_gyb"}) {
            lists += ",{modelFullCode:'" + code + "',tag:[{elementName:'Top " + code + "'}],nodes:[]}";
        }
        // Added to cmsB before the shell starts, as a tk_bangdanqu floor holding the four lists.
        backend.server().getData().object("home").getAsJsonArray("cmsB").add(JsonParser.parseString("{modelFullCode:'tk_bangdanqu',tag:[],nodes:[" + lists.substring(1) + "]}"));
        MainActivity main = startShell("HomeB");
        RecyclerView recycler = (RecyclerView) ((RefreshLoadRecyclerView) featured(main).getView()
                .findViewById(R.id.rrv_home_testb)).getContentView();
        FloorAdapter<?> adapter = (FloorAdapter<?>) recycler.getAdapter();
        waitFor(() -> adapter.getItems().stream().anyMatch(cell -> cell instanceof RankingListFloorCell));
        recycler.scrollToPosition(adapter.getItems().indexOf(adapter.getItems().stream()
                .filter(cell -> cell instanceof RankingListFloorCell).findFirst().get()));
        // Only the first list's title is awaited: the test passes once tk_zcb's title is drawn.
        ScreenBackend.settleUntil(() -> MineBackend.find(recycler, "Top tk_zcb") != null);
    }

    @Test
    public void featuredGoodShowsItsCouponAndIsShared() throws Exception {
        backend.login("13800000001", "pass1234");
        MainActivity main = startShell("HomeB");
        RecyclerView recycler = (RecyclerView) ((RefreshLoadRecyclerView) featured(main).getView()
                .findViewById(R.id.rrv_home_testb)).getContentView();
        FloorAdapter<?> adapter = (FloorAdapter<?>) recycler.getAdapter();
        // Waits for this named good specifically, since its row carries the coupon checked below.
        waitFor(() -> goods(adapter).contains("Green tea 250g"));
        // The first HomeProductCell3 is scrolled into view so that its row is bound and its texts
        // exist.
        recycler.scrollToPosition(adapter.getItems().indexOf(adapter.getItems().stream()
                .filter(cell -> cell instanceof HomeProductCell3).findFirst().get()));
        // 39.90 less the 10 of the coupon, 8 % of that earned; the coupon's own text (what the
        // goods' coupon details give) in place of its amount
        String coupon = "10 off 99";
        // The coupon text appears only after binding, so the looper is run until the text can be
        // found.
        ScreenBackend.settleUntil(() -> MineBackend.find(recycler, coupon) != null);
        View row = MineBackend.find(recycler, coupon);
        // Climbs from the coupon's view up to the row, which is the ancestor whose parent is the
        // RecyclerView itself.
        while (row.getParent() != recycler) {
            row = (View) row.getParent();
        }
        // All the row's texts, joined with "|", become the failure message if the check fails.
        String shown = String.join("|", MineBackend.texts(row));
        // Worked numbers: 39.90 minus 10 is 29.90, and 8 % of 29.90 is 2.392, shown as 2.39.
        assertTrue(shown, shown.contains("Green tea 250g") && shown.contains("29.90") && shown.contains("2.39"));

        // lay_share is found inside the same row, so the share is for this good.
        row.findViewById(R.id.lay_share).performClick();
        // Polls the application's record of started activities until the share screen appears.
        waitFor(() -> shadowOf(backend.app).peekNextStartedActivity() != null);
        Intent share = shadowOf(backend.app).getNextStartedActivity();
        assertEquals(CreateShareActivity.class.getName(), share.getComponent().getClassName());
        // The intent carries the good's code and its name.
        assertEquals("10001", share.getStringExtra("commodityCode"));
        assertEquals("Green tea 250g", share.getStringExtra("commodityName"));
    }

    @Test
    public void scanSearchAndMessagesOpenTheirScreens() throws Exception {
        backend.login("13800000001", "pass1234");
        // The camera permission is granted beforehand, yet the scan click still shows the
        // explanation dialog handled below.
        shadowOf(backend.app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = startShell("HomeB");

        // the start's own screens (version update) are left aside
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // Search opens SearchActivity at once, with no wait needed.
        main.findViewById(R.id.home_a_btn_search_layout).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // scan asks for the camera: the explanation dialog first, then the capture screen
        main.findViewById(R.id.layout_home_barcode).performClick();
        // Commits the dialog fragment's pending transaction now, so it can be found by its tag.
        main.getFragmentManager().executePendingTransactions();
        ((DialogFragment) main.getFragmentManager().findFragmentByTag("PermissionDialog")).getDialog()
                .findViewById(R.id.permission_dialog_right).performClick();
        // settle lets the confirm click's handling start the capture screen.
        settle();
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The messages button is checked last, after the earlier checks consumed their started
        // activities from the queue.
        main.findViewById(R.id.layout_news_list).performClick();
        assertEquals(NewsListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void networkTipOpensTheSystemSettings() throws Exception {
        MainActivity main = startShell("HomeB");
        // The empty loop body is enough: each getNextStartedActivity call removes one entry until
        // none remain, so the check below sees only the tip's intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.layout_home_network_tip_testb).performClick();
        // "android.settings.SETTINGS" is the Settings.ACTION_SETTINGS action, which opens the
        // system settings home.
        assertEquals("android.settings.SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }
}
