/*
 * Builds the search results screen: two tabbed result lists, one created with isPromote true and
 * one with isPromote false, plus a right-side filter drawer that has a separate copy of the price,
 * service and condition controls for each tab. The key enters through the arguments or
 * performSearch, is stored raw and URL-encoded, and is passed to a SearchResultPresenter that
 * issues the result and filter-category requests. The presenter later reads the current filter
 * state back through the public getters. It also pushes condition and brand data in through
 * addConditionViews and updateBrands. Confirm, reset and drawer-close events keep each tab's
 * drawer controls and its result list in step through two per-tab "filter changed" flags.
 */
package com.mivaro.mobile.snsoda.category.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.category.adapter.SearchServiceAdapter;
import com.mivaro.mobile.snsoda.category.bean.History;
import com.mivaro.mobile.snsoda.category.bean.SSearvice;
import com.mivaro.mobile.snsoda.category.bean.SearchBrandBean;
import com.mivaro.mobile.snsoda.category.bean.SearchConditionBean;
import com.mivaro.mobile.snsoda.category.search.SearchResultPresenter;
import com.mivaro.mobile.snsoda.category.widget.SearchBrandView;
import com.mivaro.mobile.snsoda.category.widget.SearchConditionItemView;
import com.mivaro.mobile.snsoda.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.SignUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the pager, the drawer and both filter panels. The host activity is notified of search taps
 * only if it implements SearchResultListener.
 */
public class SearchResultFragmentNew extends SuningBaseFragment implements View.OnClickListener {
    /**
     * Every method here starts by asking PatchProxy with this redirect. When the returned result
     * reports isSupported, the method returns at once, and returns proxy.result when it has a
     * return type, without running the rest of its body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Raw key as the user entered it. It is shown in the search bar and passed to
     * requestFilterCategory. The encoded twin below is what the result requests and the tab
     * fragments receive.
     */
    private String searchKey;
    /**
     * Set in onAttach only when the activity implements the interface. Otherwise it stays null,
     * and search-bar taps only record statistics.
     */
    private SearchResultListener searchResultListener;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backIcon;
    private RelativeLayout networkTipLayout;
    private TextView searchWordsView;
    private LinearLayout searchWordsBackground;
    private TextView selectButton;
    /**
     * UTF-8 URL-encoded form of searchKey, rebuilt on each updateSearchKey. For example, "red
     * shoes" becomes "red+shoes".
     */
    private String encodedSearchKey;

    /**
     * Asks the presenter to reload both tabs. It relies on searchResultLoader, which is created in
     * onCreateView, so it must not be called before the view exists.
     */
    public void refreshResults() {
        // Each guard passes the arguments as an Object array, a numeric method id, the parameter
        // classes and the return class. A supported result skips the real body.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14848, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        searchResultLoader.refreshTabs();
    }

    /**
     * Only searchKey and isFromPg are written to the arguments. onActivityCreated and
     * readArguments read them back under the same keys.
     */
    public static SearchResultFragmentNew newInstance(String searchKey, boolean isFromPg, boolean isContainDXH) {
        // Primitive booleans are boxed as a Byte of 1 or 0 so they fit the proxy's Object array.
        // The Class array still declares them as boolean.
        Object[] objArr = {searchKey, new Byte(isFromPg ? (byte) 1 : (byte) 0), new Byte(isContainDXH ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 14849, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, SearchResultFragmentNew.class);
        if (proxy.isSupported) {
            return (SearchResultFragmentNew) proxy.result;
        }
        SearchResultFragmentNew fragment = new SearchResultFragmentNew();
        Bundle args = new Bundle();
        // The key names must match the getString and getBoolean calls in onActivityCreated and
        // readArguments. A mismatch would silently fall back to "DEFAULT" and false.
        args.putString("search_key", searchKey);
        args.putBoolean("isFromPg", isFromPg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isNetErrorToastEnabled() {
        return false;
    }

    /**
     * Shared by the price inputs it is attached to. On gaining focus, it records a click event
     * chosen by view id: one code for the minimum-price field and another for every other field.
     * Styling then runs on both gain and loss of focus.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        public static ChangeQuickRedirect patchRedirect;

        public void onFocusChange(View view, boolean b) {
            if (PatchProxy.proxy(new Object[]{view, new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                    14888, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (b == true) {
                if (view.getId() == R.id.et_minimum_price) {
                    StatisticsTools.setClickEvent("600003003");
                } else {
                    StatisticsTools.setClickEvent("600003004");
                }
            }
            // The cast assumes the listener is attached only to EditText views, which
            // bindListeners does.
            setFocusedStyle(b, (EditText) view);
        }
    };
    /**
     * Each tab owns a container of brand and condition views. addConditionViews appends matching
     * views to both containers, so index i holds the same kind of view in each.
     */
    private LinearLayout promoteConditionContainer;
    private EditText promoteMinPriceEdit;
    private EditText promoteMaxPriceEdit;
    /**
     * Set to true for both tabs when the confirm button is tapped. applyFilterSelections consumes
     * the flag only for the tab that is current when the drawer closes, so the other tab's flag
     * stays true until a later close with that tab selected.
     */
    private boolean promoteFilterChanged = false;
    private boolean noPromoteFilterChanged = false;
    /**
     * Passed as the last argument of every search request made from this class.
     */
    private boolean promoteOnly = false;
    private SearchServiceAdapter promoteAdapter;
    private SearchBrandView promoteBrandView;
    private DrawerLayout drawerLayout;
    private LinearLayout promoteLayout;
    private LinearLayout noPromoteLayout;
    private LinearLayout noPromoteConditionContainer;
    private EditText noPromoteMinPriceEdit;
    private EditText noPromoteMaxPriceEdit;
    private SearchServiceAdapter noPromoteAdapter;
    private SearchBrandView noPromoteBrandView;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private boolean fromPg = false;
    /**
     * Created in onCreateView with this fragment. It is handed to each tab fragment in
     * onActivityCreated and calls back into the public getters and into addConditionViews and
     * updateBrands.
     */
    SearchResultPresenter searchResultLoader;

    /**
     * 初始化EditText获焦后的颜色
     */
    private void setFocusedStyle(boolean isFocused, EditText editText) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFocused ? (byte) 1 : (byte) 0), editText}, this,
                patchRedirect, false, 14850, new Class[]{boolean.class, EditText.class}, Void.TYPE).isSupported) {
            return;
        }
        // The text color comes from this ternary. The hint color below is set to the grey resource
        // on every call, whether or not the field has focus.
        int textColor = isFocused ? ActivityCompat.getColor(getActivity(), R.color.color_ff4c42) : ActivityCompat.getColor(
                getActivity(), R.color.color_ff4c42);
        editText.setHintTextColor(ActivityCompat.getColor(getActivity(), R.color.color_bbbbbb));
        editText.setTextColor(textColor);
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 14851, new Class[]{Activity.class},
                Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(activity);
        // The instanceof check keeps the fragment usable in hosts without the callback. In that
        // case searchResultListener stays null and the onClick branches skip it.
        if (activity instanceof SearchResultListener) {
            searchResultListener = (SearchResultListener) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 14852, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View view = inflater.inflate(R.layout.fragment_search_result_new, container, false);
        // The presenter must exist before initViews and bindListeners. The drawer-close and tab
        // callbacks registered there use it once the user interacts.
        searchResultLoader = new SearchResultPresenter(this);
        initViews(view);
        bindListeners(view);
        // fromPg has to be read here, before onViewCreated, because initDrawerLists passes it into
        // both service adapters.
        readArguments();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 14853, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The status bar is styled and made immersive only when ImmersiveUtils reports support.
        // Either way, the back icon below is pushed down by the status-bar height.
        if (ImmersiveUtils.isSupported()) {
            StatusBarUtil.setStatusBarStyle(getActivity(), true);
            ImmersiveUtils.setImmersive(getActivity(), true);
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) backIcon.getLayoutParams();
        // Top margin is the status-bar height plus 5 dp converted to pixels. For example, a 72 px
        // status bar plus 15 px for 5 dp gives 87 px, so the icon sits below the bar instead of
        // under it.
        int marginTop = StatusBarUtil.getStatusBarHeight(getActivity()) +
                DensityUtils.dip2px(getActivity(), 5.0f);
        params.topMargin = marginTop;
        backIcon.setLayoutParams(params);
        // The drawer adapters are created here, in onViewCreated, which runs before
        // onActivityCreated. onActivityCreated calls resetSelection on both of them.
        initDrawerLists(view);
        setupViewPager();
    }

    private void initViews(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, patchRedirect, false, 14854, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both filter panels are inflated from layouts that reuse the same child ids. Each price
        // input and condition container is therefore looked up inside its own panel, not on the
        // root view.
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.dl_activity_search_result);
        searchWordsView = (TextView) rootView.findViewById(R.id.search_words);
        networkTipLayout = (RelativeLayout) rootView.findViewById(R.id.layout_network_tip);
        promoteLayout = (LinearLayout) rootView.findViewById(R.id.layout_promote_select);
        noPromoteLayout = (LinearLayout) rootView.findViewById(R.id.layout_not_promote_select);
        promoteMinPriceEdit = (EditText) promoteLayout.findViewById(R.id.et_minimum_price);
        promoteMaxPriceEdit = (EditText) promoteLayout.findViewById(R.id.et_highest_price);
        noPromoteMinPriceEdit = (EditText) noPromoteLayout.findViewById(R.id.et_minimum_price);
        noPromoteMaxPriceEdit = (EditText) noPromoteLayout.findViewById(R.id.et_highest_price);
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        promoteConditionContainer = (LinearLayout) promoteLayout.findViewById(R.id.layout_search_condition);
        noPromoteConditionContainer = (LinearLayout) noPromoteLayout.findViewById(R.id.layout_search_condition);
        backIcon = (ImageView) rootView.findViewById(R.id.icon_back);
        searchWordsBackground = (LinearLayout) rootView.findViewById(R.id.bg_search_words);
        selectButton = (TextView) rootView.findViewById(R.id.btn_select);
    }

    private void bindListeners(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, patchRedirect, false, 14855, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only these two fields are given the focus listener.
        promoteMinPriceEdit.setOnFocusChangeListener(focusChangeListener);
        promoteMaxPriceEdit.setOnFocusChangeListener(focusChangeListener);
        searchWordsView.setOnClickListener(this);
        networkTipLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        searchWordsBackground.setOnClickListener(this);
        rootView.findViewById(R.id.btn_fragment_search_result_reset).setOnClickListener(this);
        rootView.findViewById(R.id.btn_fragment_search_result_sure).setOnClickListener(this);
        searchWordsBackground.setOnClickListener(this);
        // Tab 0 is the isPromote page created first in setupViewPager. Any other position shows
        // the panel for the second page, so the drawer always shows the controls of the visible
        // tab.
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onTabClicked(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, 14889, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (position == 0) {
                    promoteLayout.setVisibility(View.VISIBLE);
                    noPromoteLayout.setVisibility(View.GONE);
                } else {
                    promoteLayout.setVisibility(View.GONE);
                    noPromoteLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        //点击筛选区域以外时收起键盘
        drawerLayout.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Object[] objArr = {view, motionEvent};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 14890, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return (boolean) proxy.result;
                }
                // Acts only on ACTION_UP, so the keyboard is hidden once per tap rather than on
                // every move. A null filter view makes isTouchOutside return false, which leaves
                // the keyboard alone.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    View layoutFilterView = drawerLayout.findViewById(R.id.layout_filter);
                    if (isTouchOutside(layoutFilterView, motionEvent)) {
                        hideKeyboard();
                    }
                }
                // Returning false leaves the event unconsumed, so the drawer's own touch handling
                // and dragging still run.
                return false;
            }
        });
        // Every close, whether from confirm, reset, a back press or a swipe, goes through
        // applyFilterSelections. The per-tab flag then decides whether the shown conditions are
        // kept or rebound from their copies.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onDrawerClosed(View drawerView) {
                if (PatchProxy.proxy(new Object[]{drawerView}, this, patchRedirect, false, 14891, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onDrawerClosed(drawerView);

                applyFilterSelections();
            }
        });
    }

    private void readArguments() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14856, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle b = getArguments();
        // The boolean already held in fromPg is the default. When the argument is absent, the
        // false set by the field initializer stays.
        fromPg = b.getBoolean("isFromPg", fromPg);
    }

    private void setupViewPager() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14857, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter starts with a null item list and gets both pages through setItems below. It
        // is stored so that onActivityCreated and isPromoteTabSelected can look up cached
        // fragments.
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        ArrayList<PagerItem> list = new ArrayList<>();
        // Both pages use TabSearchResultFragment and differ only by this flag. isPromote on the
        // fragment is what the rest of this class tests to tell the tabs apart.
        Bundle b = new Bundle();
        b.putBoolean("isPromote", true);
        list.add(PagerItem.create(getActivity(), getString(R
                .string.commission_search_result_attend),
                TabSearchResultFragment.class, b));
        // A fresh Bundle is used for the second page, so the first page's bundle keeps isPromote
        // true even if the pager item holds on to the object.
        b = new Bundle();
        b.putBoolean("isPromote", false);
        list.add(PagerItem.create(getActivity(), getString(R
                .string.commission_search_result_no_attend),
                TabSearchResultFragment.class, b));
        // After the items are set, the pager starts on page 0 and the tab strip is attached. The
        // promote panel is shown to match, because the tab click listener only runs on later taps.
        pagerAdapter.setItems(list);
        viewPager.setCurrentItem(0);
        tabLayout.setViewPager(viewPager);
        promoteLayout.setVisibility(View.VISIBLE);
        noPromoteLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 14858, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // 读取传入的参数
        String key = null;
        // An empty or absent key is replaced by "DEFAULT", so updateSearchKey never receives an
        // empty string from this path.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("search_key"))) {
            key = getArguments().getString("search_key");
        } else {
            key = "DEFAULT";
        }
        updateSearchKey(key);

        // Both service grids are cleared before the first request, so a recreated fragment does
        // not keep an earlier service choice.
        promoteAdapter.resetSelection();
        noPromoteAdapter.resetSelection();
        // Without a view there is nothing to post to, and the tab wiring and the filter-category
        // request are skipped.
        if (getView() == null) {
            return;
        }
        // Posting defers the wiring until the view's message queue runs it. By then the pager may
        // have instantiated its pages. Pages not yet created come back null from getCachedFragment
        // and fail the instanceof test.
        getView().post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14892, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        Fragment f = pagerAdapter.getCachedFragment(i);
                        if (f instanceof TabSearchResultFragment) {
                            TabSearchResultFragment resultFragment = (TabSearchResultFragment)
                                    f;
                            // Each tab gets the shared presenter and registers itself as first or
                            // second tab by its isPromote flag. It then gets the encoded key and
                            // has its sort controls reset before the category filters are
                            // requested.
                            resultFragment.setSearchController(searchResultLoader);
                            if (resultFragment.isPromote()) {
                                searchResultLoader.setFirstTab(resultFragment);
                            } else {
                                searchResultLoader.setSecondTab(resultFragment);
                            }
                            resultFragment.setKeyword(encodedSearchKey);
                            resultFragment.resetSortLayouts();
                        }
                    }
                }
                //加载分类筛选信息
                searchResultLoader.requestFilterCategory(searchKey);
            }
        });
    }

    /**
     * 将最新的关键词同步给搜索结果加载器
     */
    public void applyKeyword() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14859, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check lets this run even before onCreateView. In that case the key is only
        // stored and reaches the presenter on the next call.
        if (searchResultLoader != null) {
            searchResultLoader.setKeyword(encodedSearchKey);
        }
    }

    /**
     * 当前是否为推广商品页签
     */
    public boolean isPromoteTabSelected() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 14860, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Asks the pager for its current page and reads that fragment's own flag. This stays
        // correct even if page order and isPromote differ.
        if (pagerAdapter != null) {
            Fragment f = pagerAdapter.getCurrentFragment();
            if (f instanceof TabSearchResultFragment) {
                return ((TabSearchResultFragment) f).isPromote();
            }
        }
        // Defaults to the promote tab when the adapter is missing or the current page is not a
        // TabSearchResultFragment. Callers then act on the promote controls.
        return true;
    }

    public boolean isTouchOutside(View view, MotionEvent event) {
        Object[] objArr = {view, event};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 14861, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // A null view counts as not outside. The bounds are taken from the view's window location
        // and its width and height.
        if (view != null) {
            int location[] = {0, 0};
            view.getLocationInWindow(location);
            int viewX = location[0];
            int viewY = location[1];

            //落点不在view范围内即视为外部
            if (!((event.getX() > viewX && event.getX() < (viewX + view.getWidth()) && event.getY() > viewY && event.getY() <
                    (viewY + view.getHeight())))) {
                // The bounds test is strict, so a point exactly on an edge counts as outside. For
                // example, a view at (100, 200) measuring 300 by 400 holds only points with 100 <
                // x < 400 and 200 < y < 600.
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Starts a new search from a key supplied by the caller, typically the host after the user
     * edits the query. Both tabs and the filter categories are requested again.
     */
    public void performSearch(String newSearchKey) {
        if (PatchProxy.proxy(new Object[]{newSearchKey}, this, patchRedirect, false, 14862, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both condition containers are emptied first because addConditionViews only appends.
        // Without this, the brand and condition views of the previous key would stay alongside the
        // new ones.
        if (promoteConditionContainer != null) {
            promoteConditionContainer.removeAllViews();
        }
        if (noPromoteConditionContainer != null) {
            noPromoteConditionContainer.removeAllViews();
        }
        // The key is stored and encoded before applyKeyword and the requests read
        // encodedSearchKey. Reversing these two steps would send the previous key.
        updateSearchKey(newSearchKey);
        applyKeyword();
        // Sort type 0 is set before both requests, so each tab starts from the same sort. Each
        // request passes the literal "zonghe" as its first argument, where the filter paths pass
        // null.
        searchResultLoader.setSortType(0);
        searchResultLoader.requestSearchResult("zonghe", encodedSearchKey, promoteOnly); //第一个Tab的搜索
        searchResultLoader.requestSecondTab("zonghe", encodedSearchKey, promoteOnly);//第二个Tab的搜索

        //搜索关键词发生变化，重新加载分类
        searchResultLoader.requestFilterCategory(searchKey);
        // Only the promote grid is cleared here. The other grid is cleared on the search-bar click
        // paths.
        promoteAdapter.resetSelection();
    }

    /**
     * 更新搜索关键词，链接地址编码、历史记录保持
     */
    private void updateSearchKey(String newSearchKey) {
        if (PatchProxy.proxy(new Object[]{newSearchKey}, this, patchRedirect, false, 14863, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every key that passes through here is saved through History.saveSearchKey, including the
        // "DEFAULT" placeholder from onActivityCreated.
        History.saveSearchKey(newSearchKey);
        // An empty key hides the search-word view with INVISIBLE rather than GONE, so the bar
        // keeps its layout space.
        searchWordsView.setVisibility(TextUtils.isEmpty(newSearchKey) ? View.INVISIBLE : View.VISIBLE);
        searchWordsView.setText(newSearchKey);
        searchKey = newSearchKey;
        try {
            encodedSearchKey = URLEncoder.encode(newSearchKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedSearchKey = newSearchKey;
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14864, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14865, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps exactly one registration
        // while the fragment is visible. A new registration also delivers the current connectivity
        // state, so the tip is refreshed on return.
        registerNetworkReceiver();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14866, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // onHide comes from the base fragment and runs before the receiver is removed.
        onHide();
        unregisterNetworkReceiver();
    }

    /**
     * 根据筛选是否已确认，刷新当前页签各筛选项的显示
     */
    private void applyFilterSelections() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14867, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The container and the flag are both picked by the current tab, so only the visible panel
        // is rebound. The other tab's views keep their state until a close happens while that tab
        // is selected.
        LinearLayout conditionContainer = isPromoteTabSelected() ? promoteConditionContainer : noPromoteConditionContainer;
        boolean filterChanged = isPromoteTabSelected() ? promoteFilterChanged : noPromoteFilterChanged;
        // When confirmed, each view is rebound to its own current condition or param. Otherwise it
        // is rebound to the copied one, so selections made without tapping confirm are replaced by
        // the copy on close.
        for (int i = 0, count = conditionContainer.getChildCount(); i < count; i++) {
            View child = conditionContainer.getChildAt(i);
            if (child instanceof SearchBrandView) {
                SearchBrandView brandView = (SearchBrandView) child;
                brandView.bindCondition(filterChanged ? brandView.getCondition() : brandView.getCopiedCondition());
            } else if (child instanceof SearchConditionItemView) {
                SearchConditionItemView conditionView = (SearchConditionItemView) child;
                conditionView.bindParam(filterChanged ? conditionView.getParam() : conditionView.getCopiedParam());
            }
        }
        // The flag is consumed after one use. A later close without confirm then rebinds from the
        // copy again.
        if (filterChanged) {
            if (isPromoteTabSelected()) {
                promoteFilterChanged = false;
            } else {
                noPromoteFilterChanged = false;
            }
        }

    }

    private void initDrawerLists(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 14868, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both panels contain a RecyclerView with the same id, looked up inside each panel. The
        // layout-params cast requires each RecyclerView's parent to be a LinearLayout.
        RecyclerView recyclerView = (RecyclerView) promoteLayout.findViewById(R.id.rv_fragment_search_result_drawer_service);
        RecyclerView recyclerView2 = (RecyclerView) noPromoteLayout.findViewById(R.id.rv_fragment_search_result_drawer_service);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        linearLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_9dp);
        recyclerView.setLayoutParams(linearLayoutParams);
        LinearLayout.LayoutParams linearLayoutParams2 = (LinearLayout.LayoutParams) recyclerView2.getLayoutParams();
        linearLayoutParams2.leftMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_9dp);
        recyclerView2.setLayoutParams(linearLayoutParams2);

        // Each grid gets its own layout manager and adapter. A RecyclerView cannot share a layout
        // manager, and each tab keeps its own service selection.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapters receive the search-word text as it is at this point and the fromPg value
        // read in onCreateView.
        promoteAdapter = new SearchServiceAdapter(searchWordsView.getText().toString(), fromPg);
        recyclerView.setAdapter(promoteAdapter);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL,
                false);
        recyclerView2.setLayoutManager(gridLayoutManager2);
        noPromoteAdapter = new SearchServiceAdapter(searchWordsView.getText().toString(), fromPg);
        recyclerView2.setAdapter(noPromoteAdapter);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 14869, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each branch records a click event and a search-page track call with the current search
        // words before acting.
        switch (v.getId()) {
            case R.id.icon_back:
                StatisticsTools.setClickEvent("600001001");
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "cancel", "", "", "", "", "返回", searchWordsView.getText().toString());
                // Back closes the whole activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.layout_network_tip:
                // The network tip is visible only while the receiver reports no network. Tapping
                // it opens the system settings screen.
                new ActivityNavigator(getActivity()).goToSystemSettings();
                break;
            case R.id.btn_fragment_search_result_reset:
                StatisticsTools.setClickEvent("600003005");
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "reselect", "", "", "", "", "重置", searchWordsView.getText().toString());
                // Resets only the visible tab's filters, but requests results for both tabs.
                resetFilters();
                break;
            case R.id.btn_fragment_search_result_sure:
                //设置完关键词搜索条件
                StatisticsTools.setClickEvent("600003006");
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "ok", "", "", "", "", "确定", searchWordsView.getText().toString());
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "lowest", "", "", "", "", promoteMinPriceEdit.getText().toString(), searchWordsView.getText().toString());
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "highest", "", "", "", "", promoteMaxPriceEdit.getText().toString(), searchWordsView.getText().toString());
                // Both flags are set before closeFilterDrawer. The drawer-close callback then
                // keeps the confirmed selections for the current tab instead of rebinding from the
                // copies.
                promoteFilterChanged = true;
                noPromoteFilterChanged = true;
                // The drawer animates shut, so onDrawerClosed and applyFilterSelections run after
                // the request below has been issued. The getters read the live views, so the
                // request already sees the new selections.
                closeFilterDrawer();
                searchResultLoader.setSortType(0);
                // Only the visible tab is requested again, with a null first argument. The other
                // tab keeps its current results.
                if (isPromoteTabSelected()) {
                    searchResultLoader.requestSearchResult(null, encodedSearchKey, promoteOnly);
                } else {
                    searchResultLoader.requestSecondTab(null, encodedSearchKey, promoteOnly);
                }
                break;
            case R.id.bg_search_words:
                // The background and the search words both clear the service grids before handing
                // off to the host. The boolean tells the host which one was tapped: false here,
                // true for the words.
                promoteAdapter.resetSelection();
                noPromoteAdapter.resetSelection();
                StatisticsTools.setClickEvent("600002001");
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "search", "", "", "", "", "搜索", searchWordsView.getText().toString());
                if (searchResultListener != null) {
                    searchResultListener.onSearchClick(false);
                }
                break;
            case R.id.btn_select:
                StatisticsTools.setClickEvent("600002002");
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "onlysn", "", "", "", "", "筛选", searchWordsView.getText().toString());
                // The drawer is opened only if it is not already open, so repeated taps have no
                // effect while it is showing.
                if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.openDrawer(Gravity.END);
                }
                break;
            case R.id.search_words:
                StatisticsTools.setClickEvent("600002001");
                promoteAdapter.resetSelection();
                noPromoteAdapter.resetSelection();
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "search", "", "", "", "", "搜索", searchWordsView.getText().toString());
                if (searchResultListener != null) {
                    searchResultListener.onSearchClick(true);
                }
                break;
            default:
                break;
        }
    }


    private void resetFilters() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14870, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The service grid, the price inputs and the condition views of the current tab are
        // cleared. The drawer is then closed and both tabs are requested again.
        if (isPromoteTabSelected()) {
            promoteAdapter.resetSelection();
        } else {
            noPromoteAdapter.resetSelection();
        }
        clearPriceInputs();
        clearConditionSelections();
        closeFilterDrawer();
        searchResultLoader.setSortType(0);
        searchResultLoader.requestSearchResult(null, encodedSearchKey, promoteOnly);
        searchResultLoader.requestSecondTab(null, encodedSearchKey, promoteOnly);
    }

    private void clearConditionSelections() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14871, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Brand and condition views are reset in place and stay in the container. Views of any
        // other type are skipped.
        LinearLayout conditionContainer = isPromoteTabSelected() ? promoteConditionContainer : noPromoteConditionContainer;
        for (int i = 0, count = conditionContainer.getChildCount(); i < count; i++) {
            View child = conditionContainer.getChildAt(i);
            if (child instanceof SearchBrandView) {
                ((SearchBrandView) child).reset();
            } else if (child instanceof SearchConditionItemView) {
                ((SearchConditionItemView) child).reset();
            }
        }
    }

    private void closeFilterDrawer() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14872, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The keyboard is hidden even when the drawer was already closed, so a price field's
        // keyboard never outlives confirm or reset.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
        hideKeyboard();
    }

    private void clearPriceInputs() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14873, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Text is cleared and focus dropped on the visible tab's price inputs. The hint is forced
        // back to grey, because setFocusedStyle only runs when focus changes.
        if (isPromoteTabSelected()) {
            promoteMaxPriceEdit.setText(null);
            promoteMinPriceEdit.setText(null);
            if (promoteMinPriceEdit.isFocused()) {
                promoteMinPriceEdit.clearFocus();
            }
            if (promoteMaxPriceEdit.isFocused()) {
                promoteMaxPriceEdit.clearFocus();
            }
            promoteMaxPriceEdit.setHintTextColor(ActivityCompat.getColor(getActivity(), R.color.color_bbbbbb));
            promoteMinPriceEdit.setHintTextColor(ActivityCompat.getColor(getActivity(), R.color.color_bbbbbb));
        } else {
            noPromoteMaxPriceEdit.setText(null);
            noPromoteMinPriceEdit.setText(null);
            if (noPromoteMinPriceEdit.isFocused()) {
                noPromoteMinPriceEdit.clearFocus();
            }
            if (noPromoteMaxPriceEdit.isFocused()) {
                noPromoteMaxPriceEdit.clearFocus();
            }
            noPromoteMaxPriceEdit.setHintTextColor(ActivityCompat.getColor(getActivity(), R.color.color_bbbbbb));
            noPromoteMinPriceEdit.setHintTextColor(ActivityCompat.getColor(getActivity(), R.color.color_bbbbbb));
        }
    }

    public boolean isFirstServiceSelected(boolean isPromote) {
        Object[] objArr = {new Byte(isPromote ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 14874, new Class[]{Boolean.TYPE},
                Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Precondition: once the adapter exists, its service list must have at least one entry,
        // since index 0 is read directly. A null adapter yields false.
        SearchServiceAdapter adapter = isPromote ? promoteAdapter : noPromoteAdapter;
        return adapter != null && adapter.getServiceList().get(0).isSelect();
    }

    /**
     * 功能描述: 是否“优惠券”优惠
     */
    public boolean isNamedServiceSelected(boolean isPromote) {
        Object[] objArr = {new Byte(isPromote ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 14875, new Class[]{Boolean.TYPE},
                Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Returns the selection of the first service whose name equals the literal in the loop. It
        // returns false when no service has that name or the adapter is null.
        SearchServiceAdapter adapter = isPromote ? promoteAdapter : noPromoteAdapter;
        if (adapter != null) {
            for (SSearvice ssearvice : adapter.getServiceList()) {
                if (TextUtils.equals("优惠券", ssearvice.getName())) {
                    return ssearvice.isSelect();
                }
            }
        }
        return false;
    }

    /**
     * 功能描述: 拼购服务是否选中
     */
    public int getSelectedServiceFlag(boolean isPromote) {
        Object[] objArr = {new Byte(isPromote ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 14876, new Class[]{Boolean.TYPE},
                Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Same lookup by the literal name as above, stopping at the first match. The result is
        // returned as 1 for selected and 0 otherwise, which suits a numeric request parameter.
        SearchServiceAdapter adapter = isPromote ? promoteAdapter : noPromoteAdapter;
        boolean selected = false;

        if (adapter != null) {
            for (SSearvice ssearvice : adapter.getServiceList()) {
                if (TextUtils.equals("苏宁拼购", ssearvice.getName())) {
                    selected = ssearvice.isSelect();
                    break;
                }
            }
        }

        return selected ? 1 : 0;
    }

    public String getPriceRange(boolean isPromote) {
        Object[] objArr = {new Byte(isPromote ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 14877, new Class[]{Boolean.TYPE},
                String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Both inputs are trimmed before use. A field holding only spaces is treated as empty.
        String minStr, maxStr;
        if (isPromote) {
            minStr = promoteMinPriceEdit.getText().toString().trim();
            maxStr = promoteMaxPriceEdit.getText().toString().trim();
        } else {
            minStr = noPromoteMinPriceEdit.getText().toString().trim();
            maxStr = noPromoteMaxPriceEdit.getText().toString().trim();
        }
        // Both numbers stay 0 unless both fields are filled. So with one field empty, no swap can
        // happen, and the empty side is filled with the defaults below.
        float min = 0F, max = 0F;
        // min is assigned before max is parsed. If parsing max fails, the parsed min stays and max
        // stays 0, which can trigger the swap below with the unparsed text.
        if (!TextUtils.isEmpty(minStr) && !TextUtils.isEmpty(maxStr)) {
            try {
                min = Float.parseFloat(minStr);
                max = Float.parseFloat(maxStr);
            } catch (Exception e) {
                SuningLog.e("SearchResultFragment", e.toString());
            }
        }

        // A reversed range is swapped in both the strings and the visible inputs. For example, min
        // "200" and max "50" become min "50" and max "200", and the result is "[50,200]".
        if (min > max) {
            String temp = minStr;
            minStr = maxStr;
            maxStr = temp;
            if (isPromote) {
                promoteMinPriceEdit.setText(minStr);
                promoteMaxPriceEdit.setText(maxStr);
            } else {
                noPromoteMinPriceEdit.setText(minStr);
                noPromoteMaxPriceEdit.setText(maxStr);
            }
        }
        // An empty minimum becomes 0 and an empty maximum is left blank. For example, max "80"
        // alone gives "[0,80]", min "10" alone gives "[10,]", and both empty give "[0,]".
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(minStr)) {
            builder.append("[0,");
        } else {
            builder.append("[")
                    .append(minStr)
                    .append(",");
        }
        if (TextUtils.isEmpty(maxStr)) {
            builder.append("]");
        } else {
            builder.append(maxStr)
                    .append("]");
        }
        return builder.toString();
    }

    public String getBrandValue(boolean isPromote) {
        Object[] objArr = {new Byte(isPromote ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 14878, new Class[]{Boolean.TYPE},
                String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Only the first SearchBrandView in the tab's container is used. An empty string means the
        // container has no brand view, which addConditionViews leaves out when there are no brands
        // or the brand switch is off.
        LinearLayout container = isPromote ? promoteConditionContainer : noPromoteConditionContainer;
        for (int i = 0, count = container.getChildCount(); i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof SearchBrandView) {
                return ((SearchBrandView) child).buildBrandQuery();
            }
        }

        return "";
    }

    public String getConditionsJson(boolean isPromote) {
        Object[] objArr = {new Byte(isPromote ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 14879, new Class[]{Boolean.TYPE},
                String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        LinearLayout container = isPromote ? promoteConditionContainer : noPromoteConditionContainer;
        int count = container.getChildCount();
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                if (child instanceof SearchConditionItemView) {
                    JSONObject object = new JSONObject();
                    SearchConditionBean.SearchConditionParam param = ((SearchConditionItemView) child).getSelectedParam();
                    // Conditions with no selected values are skipped, so the array holds one entry
                    // per condition that has at least one choice.
                    if (!param.getParamList().isEmpty()) {
                        //attrCode , attrValues
                        object.put("attrCode", CommonUtil.parseIntSafe(param.getFieldName()));
                        object.put("attrValues", toNameJson(param.getParamList()));
                        array.put(object);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException ends the loop. The entries added before it are still returned.
            Log.e("SearchResultFragment", e.toString());
        }
        // No selected conditions gives an empty string. Otherwise the array text is passed through
        // SignUtil.urlEncode twice before it is returned.
        return array.length() == 0 ? "" : SignUtil.urlEncode(SignUtil.urlEncode(array.toString()));
    }

    private String toNameJson(ArrayList<SSearvice> paramList) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{paramList}, this, patchRedirect, false, 14880, new Class[]{ArrayList.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Collects just the names of the selected values, in list order, as a JSON array string.
        JSONArray array = new JSONArray();
        for (SSearvice s : paramList) {
            array.put(s.getName());
        }
        return array.toString();
    }

    private void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14881, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // peekDecorView returns null when the window has no decor view yet. In that case there is
        // no window token to hide the keyboard from, and nothing is done.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            if (inputmanger != null) {
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onBackKeyPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14882, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The back key first closes an open filter drawer. Only when the drawer is closed does the
        // base class handle the key.
        boolean isDrawerOpen = drawerLayout.isDrawerOpen(drawerLayout.findViewById(R.id.layout_filter));
        if (isDrawerOpen) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackKeyPressed();
        }
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, 14893, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only connectivity-change broadcasts toggle the tip. The inherited isNetworkAvailable
            // decides between hiding it and showing it.
            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isNetworkAvailable()) {
                    networkTipLayout.setVisibility(View.GONE);
                } else {
                    networkTipLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private void registerNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14883, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Registered on the activity, not the fragment. It must be removed through the same
        // activity in unregisterNetworkReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14884, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    /**
     * 功能描述: 筛选弹出框是否已经打开
     */
    public boolean isFilterDrawerOpen() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 14885, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Null-safe at both steps, so this can be called before the views are created or when the
        // layout has no filter view. Both cases report the drawer as closed.
        if (drawerLayout != null) {
            View filterLayout = drawerLayout.findViewById(R.id.layout_filter);
            return filterLayout != null ? drawerLayout.isDrawerOpen(filterLayout) : false;
        }
        return false;
    }

    public void addConditionViews(SearchConditionBean condition, int type) {
        Object[] objArr = {condition, new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 14886, new Class[]{SearchConditionBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList<SearchConditionBean.SearchConditionParam> params = condition.getParamList();
        // The brand row is added only when the condition carries brands and the "brand_switch"
        // value is "1". The default of "0" keeps it out when the switch is unset.
        if (!condition.getBrandList().isEmpty() && "1".equals(SwitchManager.getInstance(getActivity()).getSwitchValue
                ("brand_switch", "0"))) {
            // Two separate views are built because a view can have only one parent. Both are bound
            // to the same condition, one per tab container, and the presenter is then asked for
            // brand logos.
            promoteBrandView = new SearchBrandView(getSuningActivity());
            promoteBrandView.bindCondition(condition);
            noPromoteBrandView = new SearchBrandView(getSuningActivity());
            noPromoteBrandView.bindCondition(condition);
            promoteConditionContainer.addView(promoteBrandView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            noPromoteConditionContainer.addView(noPromoteBrandView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            searchResultLoader.requestBrandLogo(condition);
        }

        // Each param gets one view per tab, added in the same order, so the two containers stay
        // aligned index for index.
        for (SearchConditionBean.SearchConditionParam param : params) {
            SearchConditionItemView itemView = new SearchConditionItemView(getSuningActivity());
            itemView.bindParam(param);

            SearchConditionItemView itemView2 = new SearchConditionItemView(getSuningActivity());
            itemView2.bindParam(param);

            promoteConditionContainer.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            noPromoteConditionContainer.addView(itemView2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void updateBrands(SearchBrandBean brandBean) {
        if (PatchProxy.proxy(new Object[]{brandBean}, this, patchRedirect, false, 14887, new Class[]{SearchBrandBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Applies the same brand map to both tabs' brand views, the ones created by the most
        // recent addConditionViews call.
        promoteBrandView.setSelectedBrands(brandBean.getBrandMap());
        noPromoteBrandView.setSelectedBrands(brandBean.getBrandMap());
    }

    /**
     * Implemented by the host activity. onSearchClick receives true when the search-words text was
     * tapped and false when its background was tapped.
     */
    public interface SearchResultListener {
        void onSearchClick(boolean searchFromSearchWordsLayout);
    }
}
