/*
 * Hosts a tabbed channel screen whose pages come from a category list fetched over the network.
 * initViews builds the search header, registers a connectivity receiver and calls loadPgData.
 * loadPgData either shows the offline layout or sends one of two tasks, chosen by an A/B flag,
 * both with id 8598. onNetResult passes a successful PgBean to renderPgData, which builds one
 * ViewPager page per HomeTabMenuBean and binds the pages to the SmartTabLayout. menuList and
 * selectedTabIndex are shared by rendering, the page-change listener and the arrow button. The
 * arrow hands both to PgSelectMenuActivity under request code 50, and onActivityResult jumps to
 * the returned position. The receiver registered in initViews is unregistered in onDestroy.
 */
package com.mivaro.mobile.snsoda.pingou.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.snsoda.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;
import com.mivaro.mobile.snsoda.home.bean.CmsDefaultWord;
import com.mivaro.mobile.snsoda.home.bean.HomeTabMenuBean;
import com.mivaro.mobile.snsoda.home.bean.PgBean;
import com.mivaro.mobile.snsoda.home.task.PgCommentTask;
import com.mivaro.mobile.snsoda.pingou.bean.PgResultBean;
import com.mivaro.mobile.snsoda.pingou.task.PgListTask;
import com.mivaro.mobile.snsoda.pingou.fragment.PgRecommendFragment;
import com.mivaro.mobile.snsoda.pingou.fragment.PinGouFragment;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;

public class PinGouActivity extends SuningActivity implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Starts at 3 and is set again in initViews: 4 when the pglm A/B flag is on, 3 otherwise.
     */
    public int menuColumns = 3;

    private Context context;

    private SmartTabLayout tabLayout;

    public ViewPager viewPager;

    private RelativeLayout networkTipLayout;

    private ImageView arrowView;

    private ImageView tabShadowView;

    private TextView searchHintView;

    private RelativeLayout networkErrorLayout;

    private View refreshView;

    /**
     * Replaced with a new instance on each renderPgData; onPageSelected looks up cached fragments
     * through it.
     */
    public FragmentStatePagerItemAdapter pagerAdapter;

    /**
     * Written only by onPageSelected; it is sent to the picker as "currentTabIndex" and compared
     * with the index the picker returns. The initial 0 matches setCurrentItem(0) in renderPgData.
     */
    private int selectedTabIndex = 0;

    private RelativeLayout noDataLayout;

    /**
     * Null until renderPgData receives a non-empty list; loadPgData resets it to null, so the
     * arrow does nothing while a reload is pending.
     */
    public ArrayList<HomeTabMenuBean> menuList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 20552, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Same status-bar setup as the picker: a white bar, with dark icons on API 23+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        setContentView(R.layout.activity_pg, true);
        ImmersiveUtils.setImmersive(this, true);
        initViews();
    }


    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20553, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        context = this;
        tabLayout = (SmartTabLayout) findViewById(R.id.activity_pg_tab_layout);
        arrowView = (ImageView) findViewById(R.id.iv_pg_arrow);
        tabShadowView = (ImageView) findViewById(R.id.iv_pg_tab_shadow);
        viewPager = (ViewPager) findViewById(R.id.activity_pg_viewpager);
        networkTipLayout = (RelativeLayout) findViewById(R.id.layout_home_network_tip);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.layout_pg_recommend_error_network);
        noDataLayout = (RelativeLayout) findViewById(R.id.layout_pg_recommend_error_no_data);
        // The refresh button sits inside the network-error layout; clicking it re-runs loadPgData
        // through onClick.
        refreshView = networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        refreshView.setOnClickListener(this);
        // The same pglm flag also chooses which task loadPgData sends and whether renderPgData
        // passes "categoryDesc" to the pages.
        if (ABTestUtil.isPglmTestEnabled(this)) {
            menuColumns = 4;
        } else {
            menuColumns = 3;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21+ the header is pushed down by the status-bar height so it starts below the
            // bar.
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        }
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        // Inflated with no parent and then installed through setPgHeaderView; tapping it anywhere
        // opens search.
        View titleSearchLayout = LayoutInflater.from(context).inflate(R.layout.pg_search_bg, null, false);
        View titleLogoLayout = titleSearchLayout.findViewById(R.id.logo_layout);
        titleLogoLayout.setVisibility(View.VISIBLE);
        searchHintView = (TextView) titleSearchLayout.findViewById(R.id.pg_search_hinit);
        titleSearchLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 20566, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Logs the click, then opens search with the current default word and "isFromPg"
                // set to true.
                StatisticsTools.setClickEvent("120001001");
                StatisticsUtil.trackClickWithShop("LcY", "caozuo", "ssk", "", "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("defaultWordBean", SuningApplication.initServices().getDefaultWord());
                bundle.putBoolean("isFromPg", true);
                new ActivityNavigator(PinGouActivity.this).goToSearch(bundle);
            }
        });
        setPgHeaderView(titleSearchLayout);
        setPgType(3005);
        setSatelliteMenuVisible(false);
        // Must be paired with unregisterNetworkReceiver in onDestroy; the receiver only toggles
        // networkTipLayout.
        registerNetworkReceiver();
        setPageStatistics(getResources().getString(R.string.home_ad_commotities));
        CmsDefaultWord defaultWord = SuningApplication.initServices().getDefaultWord();
        // The hint is replaced only when the default word exists and has a non-empty name;
        // otherwise the hint from the layout stays.
        if (defaultWord != null && !TextUtils.isEmpty(defaultWord.getName())) {
            searchHintView.setHint(defaultWord.getName());
        }

        arrowView.setOnClickListener(this);
        networkTipLayout.setOnClickListener(this);
        // Runs after all listeners are set, because loadPgData can show the error layout straight
        // away.
        loadPgData();
    }

    private void registerNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20554, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20555, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Initialized when the activity is constructed, so it is already non-null when initViews
     * registers it.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] objects = new Object[]{context, intent};
            ChangeQuickRedirect localChangeQuickRedirect = patchRedirect;
            Class localClass = Void.TYPE;
            Class[] arrayOfClass = new Class[]{Context.class, Intent.class};
            if (PatchProxy.proxy(objects, this, localChangeQuickRedirect, false, 20565, arrayOfClass, localClass).isSupported) {
                return;
            }
            String action = intent.getAction();
            // Shows the tip while isNetworkAvailable is false and hides it once the network
            // returns; other actions are ignored.
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (networkTipLayout == null) {
                    return;
                }
                if (isNetworkAvailable()) {
                    networkTipLayout.setVisibility(View.GONE);
                } else {
                    networkTipLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    private void setPageStatistics(String pageTitle) {
        if (PatchProxy.proxy(new Object[]{pageTitle}, this, patchRedirect, false, 20556, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The page name and layer 4 both receive the title, and layer 1 receives the fixed code.
        getPageStatisticsData().setPageName(pageTitle);
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(pageTitle);
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public List<SatelliteMenuActor> getSatelliteMenuActorList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20557, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<SatelliteMenuActor>) proxyResult.result;
        }
        // Returns a fresh list holding only the home menu actor.
        List<SatelliteMenuActor> actors = new ArrayList<>();
        actors.add(getHomeMenu());
        return actors;
    }

    private void loadPgData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20558, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing the list first keeps the arrow inert until new data is rendered.
        menuList = null;
        if (!isNetworkAvailable()) {
            // When offline, no request is sent; the error layout stays until the refresh button
            // calls this method again.
            networkErrorLayout.setVisibility(View.VISIBLE);
        } else {
            networkErrorLayout.setVisibility(View.GONE);
            // Both tasks share id 8598, so onNetResult handles either response in the same case
            // and expects a PgBean.
            if (ABTestUtil.isPglmTestEnabled(this)) {
                PgListTask task = new PgListTask();
                task.setId(8598);
                executeNetTask(task);
            } else {
                PgCommentTask pgcommentTask = new PgCommentTask();
                pgcommentTask.setPagination(5, 1, 10);
                pgcommentTask.setId(8598);
                executeNetTask(pgcommentTask);
            }
        }
    }

    private void renderPgData(PgBean pgBean) {
        if (PatchProxy.proxy(new Object[]{pgBean}, this, patchRedirect, false, 20560, new Class[]{PgBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A fresh adapter is attached before any items are added, so pages from an earlier render
        // are dropped.
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        ArrayList<PagerItem> pagerItems = new ArrayList<>();
        List<HomeTabMenuBean> menus = pgBean.getMenus();
        // An empty list only shows the no-data layout; the arrow and the tab shadow keep their
        // current visibility.
        if (!menus.isEmpty()) {
            arrowView.setVisibility(View.VISIBLE);
            tabShadowView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // This cast requires getMenus to return an ArrayList. The same list objects are later
            // serialized to the picker.
            menuList = (ArrayList<HomeTabMenuBean>) menus;

            // The first entry's name is overwritten, and its cateId is overwritten with one of two
            // ids chosen by the pgjx A/B flag, before any page is built from it.
            menuList.get(0).setCateName("精选");
            if (ABTestUtil.isPgjxTestEnabled(this)) {
                menuList.get(0).setCateId("10001951");
            } else {
                menuList.get(0).setCateId("2012");
            }
            // 二级类目
            for (int i = 0; i < menuList.size(); i++) {
                HomeTabMenuBean menuBean = menuList.get(i);
                // Index 0 becomes a PgRecommendFragment without "category_name"; every later index
                // becomes a PinGouFragment that also gets the name and, under the pglm flag, the
                // description.
                if (i == 0) {
                    Bundle pgRecommendArgs = new Bundle();
                    pgRecommendArgs.putInt("category_index", i);
                    // For example, a bandCateId of 37 sends "37", while -1 falls back to the
                    // cateId string.
                    if (menuBean.getBandCateId() != -1) {
                        // 如果bandCateId不为默认值 则使用bandCateId
                        pgRecommendArgs.putString("pgCategoryId", menuBean.getBandCateId() + "");
                    } else {
                        pgRecommendArgs.putString("pgCategoryId", menuBean.getCateId());
                    }
                    PagerItem pgRecommendItem = PagerItem.create(context, menuBean.getCateName(), PgRecommendFragment.class, pgRecommendArgs);
                    pagerItems.add(pgRecommendItem);

                } else {
                    Bundle pgArgs = new Bundle();
                    pgArgs.putInt("category_index", i);
                    pgArgs.putString("category_name", menuBean.getCateName());
                    if (menuBean.getBandCateId() != -1) {
                        // 如果bandCateId不为默认值 则使用bandCateId
                        pgArgs.putString("pgCategoryId", menuBean.getBandCateId() + "");
                    } else {
                        pgArgs.putString("pgCategoryId", menuBean.getCateId());
                    }
                    if (ABTestUtil.isPglmTestEnabled(this)) {
                        pgArgs.putString("categoryDesc", menuBean.getCategoryDesc());
                    }
                    PagerItem pgItem = PagerItem.create(context, menus.get(i).getCateName(), PinGouFragment.class, pgArgs);
                    pagerItems.add(pgItem);
                }
            }
            pagerAdapter.setItems(pagerItems);
            viewPager.setCurrentItem(0);
            // Keeps 4 pages alive on each side when there are more than 4 pages, otherwise 2. For
            // example, 6 menus give a limit of 4 and 3 menus give a limit of 2.
            if (pagerItems.size() > 4) {
                viewPager.setOffscreenPageLimit(4);
            } else {
                viewPager.setOffscreenPageLimit(2);
            }
            // Binding happens after the items are set, so the tab strip is built from the full
            // page list.
            tabLayout.setViewPager(viewPager);
            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Object[] objects = new Object[]{Integer.valueOf(position)};
                    ChangeQuickRedirect localChangeQuickRedirect = patchRedirect;
                    Class localClass = Void.TYPE;
                    Class[] arrayOfClass = new Class[]{Integer.TYPE};
                    if (PatchProxy.proxy(objects, this, localChangeQuickRedirect, false, 20567, arrayOfClass, localClass).isSupported) {
                        return;
                    }
                    if (menuList != null && menuList.size() > position) {
                        String value = "";
                        if (menuList.get(position).getBandCateId() != -1) {
                            value = menuList.get(position).getBandCateId() + "";
                        } else {
                            value = menuList.get(position).getCateId();
                        }
                    }
                    // The event id is 120003001 plus the position, so position 2 logs "120003003".
                    StatisticsTools.setClickEvent((Integer.parseInt("120003001") + position) + "");
                    Fragment cachedFragment = pagerAdapter.getCachedFragment(position);
                    // Only a PinGouFragment that has already been created is refreshed; the
                    // recommend page at index 0 and pages not yet built are left alone.
                    if (cachedFragment != null && cachedFragment instanceof PinGouFragment) {
                        PinGouFragment fragment = (PinGouFragment) cachedFragment;
                        fragment.refreshBySortType();
                    }
                    // Recorded last; the arrow handler sends this index to the picker.
                    selectedTabIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 20561, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        // The superclass runs first, then null tasks or results are ignored.
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 8598:
                if (result.isSuccess()) {
                    // Data that is missing or not a PgBean is reported and rendering is skipped,
                    // so the screen keeps its previous state.
                    if (result.getData() == null || !(result.getData() instanceof PgBean)) {
                        ErrorReporter.report(PinGouActivity.class, "tk_pg_channelcom", "tk_pg_channelcom_data_space", "示例拼购_拼购tab下二级类目_无数据");
                        return;
                    }
                    PgBean pgBean = (PgBean) result.getData();
                    if (pgBean == null) {
                        return;
                    }
                    renderPgData(pgBean);
                } else {
                    // A failed request is only reported; no error layout is shown for it.
                    ErrorReporter.report(PinGouActivity.class, "tk_pg_channelcom", "tk_pg_channelcom_fail", "示例拼购_拼购tab下二级类目_失败");
                }
                break;

            case 8727:
                // The result is only checked here, not used
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof PgResultBean)) {
                        return;
                    }
                    PgResultBean listBaseBean = (PgResultBean) result.getData();
                    if (listBaseBean == null) {
                        return;
                    }
                } else {
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20562, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Releases the receiver registered in initViews.
        unregisterNetworkReceiver();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 20563, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_home_network_tip:
                // Tapping the offline tip opens the system settings.
                ActivityNavigator activityNavigator = new ActivityNavigator(this);
                activityNavigator.goToSystemSettings();
                break;
            case R.id.tv_network_error_refresh:
                loadPgData();
                break;
            case R.id.iv_pg_arrow:
                // Ignored until renderPgData has stored a non-empty list.
                if (menuList == null || menuList.isEmpty()) {
                    return;
                }
                // The arrow, tabs and shadow are hidden while the picker is open; onActivityResult
                // shows them again for request 50 whatever the result code.
                arrowView.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                tabShadowView.setVisibility(View.INVISIBLE);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The keys "homeMergeBean" and "currentTabIndex" must match what
                // PgSelectMenuActivity.loadIntentData reads.
                bundle.putSerializable("homeMergeBean", menuList);
                intent.putExtra("currentTabIndex", selectedTabIndex);
                intent.putExtras(bundle);
                intent.setClass(this, PgSelectMenuActivity.class);
                startActivityForResult(intent, 50);
                // No opening animation, so the picker appears in place over this screen.
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, patchRedirect, false, 20564, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 50) {// 假如是选择类型的栏目返回
            arrowView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            tabShadowView.setVisibility(View.VISIBLE);
            // RESULT_OK arrives only when a picker item was tapped; closing the picker by the
            // arrow or a touch just restores the views.
            if (resultCode == RESULT_OK) {
                int selectIndex = data.getIntExtra("selectMenu", 0);
                // The pager jumps only when the returned index differs from the tab last recorded
                // as selected.
                if (selectedTabIndex != selectIndex) {
                    viewPager.setCurrentItem(selectIndex);
                }
            }
        }
    }

}
