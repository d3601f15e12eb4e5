/*
 * Runs one keyword search and shows its results as a paged list, with sort tabs and an end-side
 * filter drawer that holds a price range, a service grid, and brand and attribute condition views.
 * onActivityCreated or searchByKeyword sets the key and requests the filter conditions.
 * requestSearchPage then builds the id-100 request from whatever the drawer currently holds.
 * handleNetResult routes each reply by task id. A first page replaces the adapter data and a later
 * page is appended, and each search reply starts follow-up requests for coupons, the selected
 * flags, sale counts and commodity status, whose replies are merged into the adapter's items.
 * pageIndex, isBranch, isSearchLocked and relateSearchWords carry state between these calls.
 */
package com.mivaro.mobile.snsoda.category.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.ActivityCommodity;
import com.mivaro.mobile.snsoda.bean.CommodityInfo;
import com.mivaro.mobile.snsoda.bean.CommodityInfoList;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.category.SearchResultActivity;
import com.mivaro.mobile.snsoda.category.adapter.SearchResultAdapter;
import com.mivaro.mobile.snsoda.category.adapter.SearchServiceAdapter;
import com.mivaro.mobile.snsoda.category.bean.Commodity;
import com.mivaro.mobile.snsoda.category.bean.History;
import com.mivaro.mobile.snsoda.category.bean.SSearvice;
import com.mivaro.mobile.snsoda.category.bean.SearchBrandBean;
import com.mivaro.mobile.snsoda.category.bean.SearchConditionBean;
import com.mivaro.mobile.snsoda.category.bean.SearchResultData;
import com.mivaro.mobile.snsoda.category.request.HomeCouponInfoTask;
import com.mivaro.mobile.snsoda.category.request.SearchBrandTask;
import com.mivaro.mobile.snsoda.category.request.SearchFilterTask;
import com.mivaro.mobile.snsoda.category.request.SearchResultTask;
import com.mivaro.mobile.snsoda.home.task.MySelectedQueryTask;
import com.mivaro.mobile.snsoda.category.request.TuikeParticularCouponTask;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.category.widget.SearchBrandView;
import com.mivaro.mobile.snsoda.category.widget.SearchConditionItemView;
import com.mivaro.mobile.snsoda.category.widget.SearchSortLayout;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.snsoda.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.snsoda.popularize.event.PopularizeEvent;
import com.mivaro.mobile.snsoda.popularize.share.GroupSaleCountTask;
import com.mivaro.mobile.snsoda.report.recycler.RecyclerLayoutUtils;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.SignUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果展示
 */
public class SearchResultFragment extends SuningBaseFragment implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener,
        SearchResultAdapter.ISearchBranchClickListener,
        SearchResultAdapter.IViewBindCallback,
        SearchSortLayout.OnGoodSortListener {

    /**
     * Most methods start by passing their arguments and a per-method number to PatchProxy.proxy
     * with this field. When the returned result is supported, the method returns that result, or
     * simply returns, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private DrawerLayout drawerLayout;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView resultRecyclerView;
    private SearchServiceAdapter serviceAdapter;
    private SearchResultAdapter adapter;
    private HomeProductController productController;

    private ImageView backTopView;
    private TextView tagView;
    private LinearLayout networkErrorLayout;
    private RelativeLayout networkTipLayout;
    private RelativeLayout errorNetworkLayout;
    private SearchSortLayout sortLayout;
    private LinearLayout searchContainer;
    private TextView tvSearchResult;
    private View searchResultLayout;
    private EditText maxPriceEdit;
    private EditText minPriceEdit;
    private TextView networkErrorRefreshView;

    /**
     * 搜索参数设置
     */
    private String searchKey;
    private String relateSearchWords;
    private String encodedKey;
    /**
     * internalCFlag and storeCode stay empty unless the "internal_c_switch" check in onViewCreated
     * passes. Every search request sends both values through setInternalC and setInternalCCode.
     */
    private String internalCFlag = "";
    private String storeCode = "";

    /**
     * Set to 0 by searchWithSort and raised by one in loadNextPage before each request.
     * handleSearchResult then overwrites it with the server's current index.
     */
    private int pageIndex;
    private int statusBarHeight;
    private LinearLayout conditionLayout;
    /**
     * Set to true only by the confirm button, just before the drawer closes. restoreFilterState
     * reads it once in the drawer-closed callback and clears it.
     */
    private boolean isFilterConfirmed = false;
    private boolean isSearchLocked = false; // 搜索分支点击后为true，重新搜索时恢复为false
    /**
     * Comes from the latest search reply. It drives the adapter's search header and is the
     * fallback value in isFilterActive.
     */
    private boolean isBranch = false;
    private boolean isFromPg = false;
    /**
     * Decides the adapter row offset used in onSuningEvent(PopularizeEvent). It is true only when
     * related words were shown together with a non-empty related commodity list.
     */
    private boolean hasSearchWords; // 是否展示相关搜索词的结果
    private boolean isFromMicroshop = false;
    /**
     * True when the latest reply had no commodities. onBind then stops requesting further pages.
     */
    private boolean isEmptyResult = false;
    /**
     * Created once in onAttach and reused for every search. Each request fetches its params
     * object, sets every field again and re-sends it with id 100.
     */
    private SearchResultTask searchRequestBuilder;
    /**
     * mySelectedTask and couponTask are created on first use and kept. Later calls only change the
     * query or products string before running the same task again.
     */
    private MySelectedQueryTask mySelectedTask;
    private HomeCouponInfoTask couponTask;
    private SearchResultListener listener;
    /**
     * Holds the commodity list of the most recent search reply, whether primary or related,
     * including later pages. The id-8992 branch of handleNetResult updates the reward flags on
     * this list.
     */
    List<Commodity> commodityList;

    /**
     * 更新价格输入框状态
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On gaining focus it fires a click event whose code depends on whether the minimum or
            // maximum price field got focus. On both gain and loss it recolours the field.
            if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14842,
                    new Class[]{View.class, boolean.class}, void.class).isSupported) {
                return;
            }
            if (hasFocus) {
                if (v.getId() == R.id.et_minimum_price) {
                    StatisticsTools.setClickEvent("600003003");
                } else {
                    StatisticsTools.setClickEvent("600003004");
                }
            }
            updatePriceEditColor(hasFocus, (EditText) v);
        }
    };


    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 14843,
                    new Class[]{RecyclerView.class, int.class, int.class}, void.class).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // The back-to-top button shows once the first fully visible row is past 20. For
            // example, position 21 shows it and position 20 hides it again.
            int topChildPosition = RecyclerLayoutUtils.getFirstCompletelyVisiblePosition(recyclerView);
            if (topChildPosition > 20) {
                ViewUtils2.setVisibility(backTopView, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backTopView, View.INVISIBLE);
            }
        }
    };

    /**
     * Implemented by the host activity and picked up in onAttach. onSearchClick gets true from the
     * keyword tag and false from the search bar. onRelateWordsSelected fires when a sort change
     * adopts the related words as the new key.
     */
    public interface SearchResultListener {
        void onSearchClick(boolean value);

        void onRelateWordsSelected(String relateSearchWords);
    }

    /**
     * 重置排序并滚动到顶部
     */
    public void scrollToTop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14776, new Class[0], void.class).isSupported) {
            return;
        }
        // Both views are null-checked because this public method can be called before
        // onViewCreated has run.
        if (sortLayout != null) {
            sortLayout.selectDefaultTab();
        }
        if (resultRecyclerView != null) {
            resultRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * 隐藏搜索结果区域
     */
    public void hideSearchContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14777, new Class[0], void.class).isSupported) {
            return;
        }
        // Only the container is hidden; the adapter and its data stay as they are.
        ViewUtils2.setVisibility(searchContainer, View.INVISIBLE);
    }

    @Override
    public void onBind(int startIndex, int endIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(startIndex), new Integer(endIndex)}, this, changeQuickRedirect, false, 14778,
                new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // An empty result never triggers paging, so the adapter's bind callbacks after an empty
        // search do nothing.
        if (isEmptyResult) {
            return;
        }
        // The next page is requested only when the bound range is exactly 4 or 1 wide. For
        // example, a range of 16 to 20 gives 4 and loads the next page, while 16 to 18 gives 2 and
        // loads nothing. Each load raises pageIndex.
        int bindCount = endIndex - startIndex;
        if (bindCount == 4 || bindCount == 1) {
            loadNextPage();
        }
    }

    public static SearchResultFragment newInstance(String searchKey, boolean isUPgSearch, boolean isFromMicroshop) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{searchKey, new Byte(isUPgSearch ? (byte) 1 : 0),
                new Byte(isFromMicroshop ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 14779,
                new Class[]{String.class, boolean.class, boolean.class}, SearchResultFragment.class);
        if (result.isSupported) {
            return (SearchResultFragment) result.result;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        // onActivityCreated reads "search_key", and onViewCreated reads "isFromPg" and
        // "isFromMicroshop"; the keys must match those reads.
        Bundle args = new Bundle();
        args.putString("search_key", searchKey);
        args.putBoolean("isFromPg", isUPgSearch);
        args.putBoolean("isFromMicroshop", isFromMicroshop);
        fragment.setArguments(args);
        return fragment;
    }


    private void updatePriceEditColor(boolean hasFocuse, EditText view) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocuse ? (byte) 1 : (byte) 0), view}, this, changeQuickRedirect, false, 14780,
                new Class[]{boolean.class, EditText.class}, void.class).isSupported) {
            return;
        }
        int textColor;
        // The same hint colour and text colour are applied whether the field gains or loses focus.
        textColor = ActivityCompat.getColor(getActivity(), R.color.color_ff4c42);
        view.setHintTextColor(ActivityCompat.getColor(getActivity(), R.color.color_bbbbbb));
        view.setTextColor(textColor);
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 14781,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        super.onAttach(activity);
        // If the activity does not implement SearchResultListener the field stays null, and every
        // caller checks for that before using it.
        if (activity instanceof SearchResultListener) {
            this.listener = (SearchResultListener) activity;
        }
        // Creating the task at attach time means requestSearchPage can run as soon as the fragment
        // is attached, before its views exist.
        searchRequestBuilder = new SearchResultTask();
    }

    private void setSearchKey(String searchKey) {
        if (PatchProxy.proxy(new Object[]{searchKey}, this, changeQuickRedirect, false, 14782,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // The key is saved to History before anything else. An empty key hides the tag view but
        // still sets it as the current key.
        History.saveSearchKey(searchKey);
        tagView.setVisibility(TextUtils.isEmpty(searchKey) ? View.INVISIBLE : View.VISIBLE);
        tagView.setText(searchKey);
        this.searchKey = searchKey;
        try {
            // The encoded form is what the search request sends; for example, "a b" becomes "a+b".
            // If UTF-8 is reported as unsupported, the raw key is used instead.
            this.encodedKey = URLEncoder.encode(searchKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            this.encodedKey = searchKey;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14783,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds it.
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 14784,
                new Class[]{View.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The switch defaults to "1", so the internal flag and the stored store code are used
        // unless the switch returns some other value.
        if (TextUtils.equals("1", SwitchManager.getInstance(getActivity()).getSwitchValue("internal_c_switch", "1"))) {
            internalCFlag = "1";
            storeCode = PreferenceUtils.getString("store_code");
        }
        drawerLayout = (DrawerLayout) view.findViewById(R.id.dl_activity_search_result);
        backTopView = (ImageView) view.findViewById(R.id.iv_fragment_search_result_back_top);
        tagView = (TextView) view.findViewById(R.id.tv_fragment_search_result_tag);
        networkTipLayout = (RelativeLayout) view.findViewById(R.id.layout_search_network_tip);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.layout_search_network_error);
        // errorNetworkLayout is looked up inside networkErrorLayout, and the refresh text inside
        // errorNetworkLayout, so all three must be nested that way in the layout.
        errorNetworkLayout = (RelativeLayout) networkErrorLayout.findViewById(R.id.layout_error_network);
        networkErrorRefreshView = (TextView) errorNetworkLayout.findViewById(R.id.tv_network_error_refresh);
        searchContainer = (LinearLayout) view.findViewById(R.id.ll_fragment_search_result);
        tvSearchResult = (TextView) view.findViewById(R.id.tv_fragment_search_result);
        searchResultLayout = view.findViewById(R.id.ll_search_result);
        minPriceEdit = (EditText) view.findViewById(R.id.et_minimum_price);
        maxPriceEdit = (EditText) view.findViewById(R.id.et_highest_price);
        // Both price fields share one focus listener, which tells them apart by view id.
        maxPriceEdit.setOnFocusChangeListener(focusChangeListener);
        minPriceEdit.setOnFocusChangeListener(focusChangeListener);
        sortLayout = (SearchSortLayout) view.findViewById(R.id.ssl_fragment_search_result);
        sortLayout.setOnGoodSortListener(this);
        backTopView.setVisibility(View.INVISIBLE);
        backTopView.setOnClickListener(this);
        conditionLayout = (LinearLayout) view.findViewById(R.id.layout_search_condition);
        tagView.setOnClickListener(this);
        networkErrorRefreshView.setOnClickListener(this);
        networkTipLayout.setOnClickListener(this);
        view.findViewById(R.id.iv_fragment_search_result_back).setOnClickListener(this);
        view.findViewById(R.id.tv_fragment_search_result_filtrate).setOnClickListener(this);
        view.findViewById(R.id.btn_fragment_search_result_reset).setOnClickListener(this);
        view.findViewById(R.id.btn_fragment_search_result_sure).setOnClickListener(this);
        view.findViewById(R.id.ll_fragment_search_result_).setOnClickListener(this);
        view.findViewById(R.id.icon_custom_service).setOnClickListener(this);

        // The listener always returns false so the DrawerLayout still handles the event. On
        // ACTION_UP outside the filter drawer's bounds it only hides the keyboard.
        drawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent},
                        this, changeQuickRedirect, false, 14844, new Class[]{View.class, MotionEvent.class},
                        boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    View filterDrawer = drawerLayout.findViewById(R.id.layout_filter);
                    if (isTouchOutside(filterDrawer, motionEvent)) {
                        hideKeyboard();
                    }
                }
                return false;
            }
        });
        // Closing the drawer, whether by a gesture, the back key or the confirm button, rebinds
        // every condition view through restoreFilterState.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                if (PatchProxy.proxy(new Object[]{drawerView},
                        this, changeQuickRedirect, false, 14845, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                super.onDrawerClosed(drawerView);
                restoreFilterState();
            }
        });
        refreshRecyclerView = (RefreshLoadRecyclerView) view.findViewById(R.id.rv_fragment_search_result);
        refreshRecyclerView.setOnRefreshListener(this);
        // Pull-to-load is off; more pages are requested from onBind instead.
        refreshRecyclerView.setPullLoadEnabled(false);
        // The arguments are read without a null check here, so the fragment must be created
        // through newInstance.
        isFromPg = getArguments().getBoolean("isFromPg", isFromPg);
        isFromMicroshop = getArguments().getBoolean("isFromMicroshop", false);
        StatusBarUtil.setStatusBarStyle(getActivity(), true);
        ViewGroup.LayoutParams params = searchResultLayout.getLayoutParams();
        statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        // The header height is the status bar height plus 44dp. The top padding, equal to the
        // status bar height, pushes the header content below the status bar in immersive mode.
        params.height = statusBarHeight + DensityUtils.dip2px(getActivity(), 44.0F);
        searchResultLayout.setPadding(0, statusBarHeight, 0, 0);
        searchResultLayout.setLayoutParams(params);
        // The header height and top padding above only line up with the content when the window is
        // set immersive here.
        ImmersiveUtils.setImmersive(getActivity(), true);
        // The service adapter is built from tagView's text as it is at this point, before
        // onActivityCreated calls setSearchKey.
        initServiceDrawer(view);
        // This must run after refreshRecyclerView is found, since the result list is its content
        // view.
        setupRecyclerView();
    }

    private void restoreFilterState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14785, new Class[0], void.class).isSupported) {
            return;
        }
        // Each brand view is rebound with its current condition when the filter was confirmed, and
        // with its copied condition otherwise. Each attribute item view is handled the same way
        // with its params.
        int count = conditionLayout.getChildCount();
        for (int i = 0; i < count; ++i) {
            View childView = conditionLayout.getChildAt(i);
            if (childView instanceof SearchBrandView) {
                SearchBrandView brandView = (SearchBrandView) childView;
                brandView.bindCondition(isFilterConfirmed ? brandView.getCondition() : brandView.getCopiedCondition());
            } else if (childView instanceof SearchConditionItemView) {
                SearchConditionItemView conditionItemView = (SearchConditionItemView) childView;
                conditionItemView.bindParam(isFilterConfirmed ? conditionItemView.getParam() : conditionItemView.getCopiedParam());
            }
        }
        // Clearing the flag means the next close without confirming rebinds the copied state.
        if (isFilterConfirmed) {
            isFilterConfirmed = false;
        }
    }

    private void setupRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14786, new Class[0], void.class).isSupported) {
            return;
        }
        // Only the layout manager and scroll listener are set here. The adapter is attached later,
        // in updateAdapter, when the first search reply arrives.
        resultRecyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        resultRecyclerView.setLayoutManager(layoutManager);
        resultRecyclerView.addOnScrollListener(scrollListener);
    }

    private void initServiceDrawer(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 14787, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        RecyclerView serviceRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_fragment_search_result_drawer_service);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) serviceRecyclerView.getLayoutParams();
        // The left margin is set in code from a dimension resource before the three-column grid
        // manager is installed.
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_9dp);
        serviceRecyclerView.setLayoutParams(params);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        serviceRecyclerView.setLayoutManager(layoutManager);
        serviceAdapter = new SearchServiceAdapter(tagView.getText().toString(), isFromPg);
        serviceRecyclerView.setAdapter(serviceAdapter);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14788, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroyView();
        // This removes the scroll listener added in setupRecyclerView, so the listener does not
        // outlive the view.
        resultRecyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14789,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // "DEFAULT" is used when there are no arguments or the stored key is empty.
        String searchKey = "DEFAULT";
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("search_key"))) {
            searchKey = getArguments().getString("search_key");
        }
        setSearchKey(searchKey);
        // The flags are reset, the first sort tab is selected and the services are cleared before
        // the filter conditions are requested. This is skipped when sortLayout was never found.
        if (sortLayout != null) {
            isBranch = false;
            isSearchLocked = false;
            sortLayout.selectTab(0);
            serviceAdapter.resetSelection();
            loadFilterConditions();
        }
    }


    private void loadFilterConditions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14790, new Class[0], void.class).isSupported) {
            return;
        }
        // Each call runs a new filter task with id 103, and handleNetResult hands its data to
        // buildConditionViews.
        SearchFilterTask conditionTask = new SearchFilterTask();
        conditionTask.setKeyword(searchKey);
        conditionTask.setId(103);
        conditionTask.setLoadingType(0);
        executeNetTask(conditionTask);
    }

    private void loadBrandLogo(SearchConditionBean bean, SearchBrandView brandView) {
        if (PatchProxy.proxy(new Object[]{bean, brandView},
                this, changeQuickRedirect, false, 14791,
                new Class[]{SearchConditionBean.class, SearchBrandView.class},
                void.class).isSupported) {
            return;
        }
        // The task carries its target SearchBrandView, so the id-104 reply can update that same
        // view.
        SearchBrandTask brandTask = new SearchBrandTask();
        brandTask.setBrandCodes(SearchConditionBean.getBrandLogoQueryString(bean.getBrandList()));
        brandTask.setBrandView(brandView);
        brandTask.setId(104);
        brandTask.setLoadingType(0);
        executeNetTask(brandTask);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result},
                this, changeQuickRedirect, false, 14792,
                new Class[]{SuningJsonTask.class, SuningNetResult.class},
                void.class).isSupported) {
            return;
        }
        // Every network reply, whatever its id, is handled in handleNetResult.
        handleNetResult(task, result);
    }

    private void handleNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result},
                this, changeQuickRedirect, false, 14793,
                new Class[]{SuningJsonTask.class, SuningNetResult.class},
                void.class).isSupported) {
            return;
        }
        // The product controller sees every reply first, before the id-based dispatch below.
        getProductController().onTaskResult(task, result, this);
        // Ids 100 to 106 match the tasks this class creates: search, old coupon, my-selected,
        // filter, brand, new coupon and sale count. Id 100 is the only one whose failure changes
        // the screen.
        if (task.getId() == 100) {
            if (result.isSuccess()) {
                handleSearchResult(result);
            } else {
                showNetworkError(result);
            }
        } else if (task.getId() == 101) {
            if (result.isSuccess()) {
                appendCommodityList(result, true);
            }
        } else if (task.getId() == 105) {
            if (result.isSuccess()) {
                appendCouponInfo(result);
            }
        } else if (task.getId() == 106) {
            if (result.isSuccess()) {
                appendSaleCount(task, result);
            }
        } else if (task.getId() == 102) {
            if (result.isSuccess()) {
                appendCommodityList(result, false);
            } else {
                String Url = UrlConfig.sumfsUrl;
                // Only a failed my-selected query is reported; a failed coupon or sale-count
                // request is silently ignored.
                ErrorReporter.report(SearchResultActivity.class, Url + "myselected/batchQueryIsMySelected.json", "tkapp-0404-2001", "调用商品是否上架接口失败");
            }
        } else if (task.getId() == 103) {
            // A success with data builds the condition views. A failure and a success without data
            // are reported under different keys.
            if (result.isSuccess() && result.getData() != null) {
                buildConditionViews((SearchConditionBean) result.getData());
            } else if (!result.isSuccess()) {
                ErrorReporter.report(SearchResultActivity.class, task.getUrl(), "tk_filter_param_fail", "搜索筛选_获取筛选分类_失败");
            } else if (result.isSuccess() && result.getData() == null) {
                ErrorReporter.report(SearchResultActivity.class, task.getUrl(), "tk_filter_param_data_space", "搜索筛选_获取筛选分类_无数据");
            }
        } else if (task.getId() == 104) {
            if (result.isSuccess() && result.getData() != null) {
                // The brand map is applied to the view that this same task carried from
                // loadBrandLogo.
                SearchBrandBean brands = (SearchBrandBean) result.getData();
                ((SearchBrandTask) task).getBrandView().setSelectedBrands(brands.getBrandMap());
            } else if (!result.isSuccess()) {
                ErrorReporter.report(SearchResultActivity.class, task.getUrl(), "tk_filter_brandUrl_fail", "搜索筛选_获取品牌商_失败");
            } else if (result.isSuccess() && result.getData() == null) {
                ErrorReporter.report(SearchResultActivity.class, task.getUrl(), "tk_filter_brandUrl_data_space", "搜索筛选_获取品牌商_无数据");
            }
        } else if (task.getId() == 8992) {
            if (result.isSuccess()) {
                // Replies that carry no CommodityInfoList, or that arrive when either list is
                // empty, leave the items untouched.
                if (result.getData() == null || !(result.getData() instanceof CommodityInfoList)) {
                    return;
                }
                CommodityInfoList dataList = (CommodityInfoList) result.getData();
                if (CollectionUtils.isEmpty(dataList.getInfos()) || CollectionUtils.isEmpty(commodityList)) {
                    return;
                }
                List<CommodityInfo> infoList = dataList.getInfos();
                // Each info entry updates only the first commodity that matches both its commodity
                // code and its supplier code. An empty reward flag is stored as "0".
                for (int i = 0; i < infoList.size(); i++) {
                    for (int j = 0; j < commodityList.size(); j++) {
                        if (TextUtils.equals(commodityList.get(j).getCommodityCode(), infoList.get(i).getCommodityCode())
                                && TextUtils.equals(commodityList.get(j).getSupplierCode(), infoList.get(i).getSupplierCode())) {
                            commodityList.get(j).setRewardFlag(TextUtils.isEmpty(infoList.get(i).getRewardFlag()) ? "0" : infoList.get(i).getRewardFlag());
                            break;
                        }
                    }
                }
                // All rows are refreshed after the pass, even when nothing matched.
                adapter.notifyDataSetChanged();
            }
        }
    }


    private void buildConditionViews(SearchConditionBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 14794,
                new Class[]{SearchConditionBean.class}, void.class).isSupported) {
            return;
        }
        ArrayList<SearchConditionBean.SearchConditionParam> paramList = bean.getParamList();
        // A brand view is added only when the brand list is non-empty and "brand_switch" is "1".
        // That switch defaults to "0", so the view is absent unless it is turned on. When present,
        // the brand view comes before the item views.
        if (!bean.getBrandList().isEmpty() && "1".equals(SwitchManager.getInstance(getActivity()).getSwitchValue("brand_switch", "0"))) {
            SearchBrandView brandView = new SearchBrandView(getSuningActivity());
            brandView.bindCondition(bean);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            conditionLayout.addView(brandView, params);
            loadBrandLogo(bean, brandView);
        }
        // Views are appended without clearing conditionLayout, so searchByKeyword removes the old
        // views before it requests new conditions.
        for (SearchConditionBean.SearchConditionParam param : paramList) {
            SearchConditionItemView itemView = new SearchConditionItemView(getSuningActivity());
            itemView.bindParam(param);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            conditionLayout.addView(itemView, params);
        }
    }

    private void appendCommodityList(SuningNetResult result, boolean isCouponItem) {
        if (PatchProxy.proxy(new Object[]{result, new Byte(isCouponItem ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 14795,
                new Class[]{SuningNetResult.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        // An id-101 reply holds a HomeCouponInfoBean whose items are converted into Commodity
        // objects. An id-102 reply already holds a Commodity list.
        List<Commodity> commodityList = isCouponItem ?
                convertCouponItems(((HomeCouponInfoBean) result.getData()).getCouponInfoBeen()) :
                (List<Commodity>) result.getData();
        // The adapter is notified only when appendFiled reports a change to its data.
        if (Commodity.appendFiled(adapter.getData(), commodityList, isCouponItem)) {
            adapter.notifyDataSetChanged();
        }
    }

    private void appendCouponInfo(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result},
                this, changeQuickRedirect, false, 14796,
                new Class[]{SuningNetResult.class}, void.class).isSupported) {
            return;
        }
        if (result.isSuccess()) {
            if (result.getData() != null && result.getData() instanceof CouponDetailBundle) {
                CouponDetailBundle couponDetailBundle = (CouponDetailBundle) result.getData();
                if (couponDetailBundle != null) {
                    // Flash-sale items start the id-106 sale-count request before the coupon data
                    // is merged into the adapter items.
                    if (!ViewUtils2.isEmpty(couponDetailBundle.getFlashSaleItems())) {
                        requestSaleCount(couponDetailBundle.getFlashSaleItems());
                    }
                }
                CouponDetailBundle couponDetailInfoBean = (CouponDetailBundle) result.getData();
                if (Commodity.appendFiled(adapter.getData(), couponDetailInfoBean)) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void appendSaleCount(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result},
                this, changeQuickRedirect, false, 14797,
                new Class[]{SuningJsonTask.class, SuningNetResult.class}, void.class).isSupported) {
            return;
        }
        if (result.isSuccess()) {
            if (result.getData() != null && result.getData() instanceof GrppurSaleCounttBean) {
                // The task tag must be the commodity list that requestSaleCount attached; any
                // other tag ends the merge.
                if (task == null || !(task.getTag() instanceof List<?>)) {
                    return;
                }
                List<ActivityCommodity> activitiyList = (ArrayList<ActivityCommodity>) task.getTag();
                ConcurrentHashMap<String, ActivityCommodity> commodityConcurrentHashMap = new ConcurrentHashMap<>();
                if (!CollectionUtils.isEmpty(activitiyList)) {
                    for (ActivityCommodity activityCommodity : activitiyList) {
                        if (activityCommodity != null && !TextUtils.isEmpty(activityCommodity.getActivityId()) && !TextUtils.isEmpty(activityCommodity.getCommodityCode()) && !TextUtils.isEmpty(activityCommodity.getSupplierCode())) {
                            // An entry is kept only when its activity id, commodity code and
                            // supplier code are all non-empty. Its key is the commodity code
                            // followed by the supplier code padded by CommonUtil.padToTenDigits.
                            commodityConcurrentHashMap.put(activityCommodity.getCommodityCode() + CommonUtil.padToTenDigits(activityCommodity.getSupplierCode()), activityCommodity);
                        }
                    }
                }
                GrppurSaleCounttBean netBean = (GrppurSaleCounttBean) result.getData();
                // When no entry passed the checks, the sale counts are not applied at all.
                if (netBean != null && commodityConcurrentHashMap.size() != 0) {
                    if (Commodity.appendSaleCountFiled(adapter.getData(), commodityConcurrentHashMap, netBean)) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private List<Commodity> convertCouponItems(List<HomeCouponItemInfoBean> couponItems) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{couponItems}, this, changeQuickRedirect, false, 14798,
                new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List<Commodity>) result.result;
        }
        // Each coupon item becomes one Commodity, with the coupon values copied into it and the
        // source bean kept on it, in the same order as the input.
        List<Commodity> commodityList = new ArrayList<>();
        for (HomeCouponItemInfoBean item : couponItems) {
            Commodity commodity = new Commodity();
            commodity.copyCouponValue(item);
            commodity.setHomeCouponItemInfoBean(item);
            commodityList.add(commodity);
        }
        return commodityList;
    }

    private void showNetworkError(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result},
                this, changeQuickRedirect, false, 14799,
                new Class[]{SuningNetResult.class}, void.class).isSupported) {
            return;
        }
        // The result argument is not read. The error layout is shown, the results and label are
        // hidden, and setPullEnabled(false) is applied.
        setErrorVisible(true);
        ViewUtils2.setVisibility(searchContainer, View.INVISIBLE);
        ViewUtils2.setVisibility(tvSearchResult, View.INVISIBLE);
        setPullEnabled(false);
    }

    private void setErrorVisible(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14800,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // GONE is used rather than INVISIBLE, so the hidden error layouts take no space.
        ViewUtils2.setVisibility(networkErrorLayout, isVisible ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(errorNetworkLayout, isVisible ? View.VISIBLE : View.GONE);
    }

    private void updateAdapter(String relateSearchWords, List<Commodity> commodityList, String flagUrl) {
        if (PatchProxy.proxy(new Object[]{relateSearchWords, commodityList, flagUrl}, this, changeQuickRedirect, false, 14801,
                new Class[]{String.class, List.class, String.class}, void.class).isSupported) {
            return;
        }
        // The first reply creates the adapter. An empty first reply also switches the page
        // statistics to the no-result page for this key.
        if (adapter == null) {
            if (commodityList == null || commodityList.isEmpty()) {
                String pageName = getResources().getString(R.string.act_search_bomp_result);
                getPageStatisticsData().setPageName(pageName);
                getPageStatisticsData().setLayer1("10007");
                getPageStatisticsData().setLayer2("类目");
                getPageStatisticsData().setLayer4("搜索结果/无结果页面" + "/" + searchKey);
            }
            adapter = new SearchResultAdapter(getSuningActivity(), relateSearchWords, commodityList, getProductController(), flagUrl);
            adapter.isSpecialViewType(1);
            adapter.setSearchKey(searchKey);
            adapter.setSearchBranchClickListener(this);
            adapter.setViewBindCallback(this);
            adapter.setSearchBranchEnabled(isFromMicroshop);
            // On first creation hasSearchWords can only become true. The update path below also
            // sets it back to false.
            if (!TextUtils.isEmpty(relateSearchWords) && commodityList != null && !commodityList.isEmpty()) {
                hasSearchWords = true;
            }
            adapter.setSearchHeaderShown(isBranch);
            resultRecyclerView.setAdapter(adapter);
        } else {
            // Because handleSearchResult overwrites pageIndex only after this call, pageIndex
            // still holds the requested page here. Page 0 replaces the data and any other page
            // appends to it.
            if (pageIndex == 0) {
                adapter.updateSearchResult(relateSearchWords, commodityList);
                adapter.setSearchKey(searchKey);
                if (!TextUtils.isEmpty(relateSearchWords) && commodityList != null && !commodityList.isEmpty()) {
                    hasSearchWords = true;
                } else {
                    hasSearchWords = false;
                }
                adapter.setData(commodityList);
            } else {
                adapter.addData(commodityList);
            }
            adapter.setSearchHeaderShown(isBranch);
        }
    }


    private void handleSearchResult(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result},
                this, changeQuickRedirect, false, 14802,
                new Class[]{SuningNetResult.class}, void.class).isSupported) {
            return;
        }
        // A successful reply always clears the error view and shows the results, even when the
        // data turns out to be null.
        setErrorVisible(false);
        ViewUtils2.setVisibility(searchContainer, View.VISIBLE);
        ViewUtils2.setVisibility(tvSearchResult, View.INVISIBLE);

        SearchResultData data = (SearchResultData) result.getData();
        // With no data, only the statistics change; the adapter, pageIndex and isEmptyResult keep
        // their earlier values.
        if (data == null) {
            String pageName = getResources().getString(R.string.act_search_bomp_result);
            getPageStatisticsData().setPageName(pageName);
            getPageStatisticsData().setLayer1("10007");
            getPageStatisticsData().setLayer2("类目");
            getPageStatisticsData().setLayer4("搜索结果/无结果页面" + "/" + searchKey);

            return;
        }
        isBranch = data.isBranch();
        // The field is cleared first. The local variable of the same name is what the adapter
        // receives, even when the related commodity list is empty.
        relateSearchWords = "";
        String relateSearchWords = "";
        // Primary commodities win. Only when they are missing or empty are the related words and
        // related commodities used.
        if (data.getCommodity() != null && !data.getCommodity().isEmpty()) {
            commodityList = data.getCommodity();
        } else {
            relateSearchWords = data.getSearchWords();
            commodityList = data.getRelateCommodity();
            if (!TextUtils.isEmpty(relateSearchWords) && commodityList != null && !commodityList.isEmpty()) {
                // The field keeps the related words only when related commodities exist, and
                // onSortChanged can then adopt them as the new key.
                this.relateSearchWords = relateSearchWords;
            }
        }
        updateAdapter(relateSearchWords, commodityList, data.getFlagUrl());
        // This runs after updateAdapter, so the next loadNextPage goes on from the server's index.
        pageIndex = data.getCurrIndex();
        isEmptyResult = commodityList == null || commodityList.isEmpty();
        setPullEnabled(isEmptyResult);


        if (!isEmptyResult) {
            ArrayList<Commodity> pgCommodities = new ArrayList<>();
            for (Commodity commodity : commodityList) {
                if (commodity.isPgGood()) {
                    pgCommodities.add(commodity);
                }
            }
            if (!pgCommodities.isEmpty()) {
                // A new listener replaces the old one each time a reply contains pg goods. On a
                // sales update it redraws every adapter row.
                getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
                    @Override
                    public void onCouponItemUpdated() {
                    }

                    @Override
                    public void onMySelectedUpdated() {

                    }

                    @Override
                    public void onSalesUpdated() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14846, new Class[0], void.class).isSupported) {
                            return;
                        }
                        if (adapter != null && adapter.getItemCount() > 0) {
                            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                        }
                    }
                });
            }
            // Each non-empty reply starts the follow-ups: a coupon request, a my-selected query
            // (logged-in users only) and a commodity status query when store keys can be built.
            requestCoupon(buildPriceParam(commodityList));
            String myselectedCode = buildCodeParam(commodityList);
            queryMySelected(myselectedCode);
            List<String> statusCodes = CommodityHelper.buildCommodityStoreKeys(commodityList);
            if (statusCodes != null && !statusCodes.isEmpty()) {
                getProductController().queryCommodityStatus(this, statusCodes);
            }
        } else {
            String pageName = getResources().getString(R.string.act_search_bomp_result);
            getPageStatisticsData().setPageName(pageName);
            getPageStatisticsData().setLayer1("10007");
            getPageStatisticsData().setLayer2("类目");
            getPageStatisticsData().setLayer4("搜索结果/无结果页面" + "/" + searchKey);
        }
    }


    private void queryMySelected(String commodityCode) {
        if (PatchProxy.proxy(new Object[]{commodityCode}, this, changeQuickRedirect, false, 14803,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // The query is skipped for an empty code string or when no user is logged in.
        if (TextUtils.isEmpty(commodityCode) || !SuningApplication.initServices().getUserService().isLogin()) {
            return;
        }
        if (mySelectedTask == null) {
            mySelectedTask = new MySelectedQueryTask();
            mySelectedTask.setId(102);
            mySelectedTask.setLoadingType(2);
        }
        mySelectedTask.setQuery(commodityCode);
        executeNetTask(mySelectedTask);
    }


    private void requestCoupon(String commodityJson) {
        if (PatchProxy.proxy(new Object[]{commodityJson}, this, changeQuickRedirect, false, 14804,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(commodityJson)) {
            return;
        }
        // With "new_coupon_switch" at "1", the default, a new id-105 task is built on every call.
        // Otherwise the kept id-101 task is reused with new products.
        if (TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"), "1")) {
            TuikeParticularCouponTask LivgcouponTask = new TuikeParticularCouponTask();
            LivgcouponTask.setLoadingType(2);
            LivgcouponTask.setProducts(commodityJson);
            LivgcouponTask.setId(105);
            executeNetTask(LivgcouponTask);
        } else {
            if (couponTask == null) {
                couponTask = new HomeCouponInfoTask();
                couponTask.setLoadingType(2);
                couponTask.setId(101);
            }
            couponTask.setProducts(commodityJson);
            executeNetTask(couponTask);
        }
    }

    private void requestSaleCount(List<ActivityCommodity> commodities) {
        if (PatchProxy.proxy(new Object[]{commodities}, this, changeQuickRedirect, false, 14805,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(commodities)) {
            return;
        }
        // Any shape other than two non-empty code strings means no request is sent.
        String[] codes = CommonUtil.splitGoodsCodes(commodities);
        if (codes == null || codes.length != 2 || TextUtils.isEmpty(codes[0]) || TextUtils.isEmpty(codes[1])) {
            return;
        }
        GroupSaleCountTask saleCountTask = new GroupSaleCountTask();
        saleCountTask.setLoadingType(0);
        saleCountTask.setParams(codes[0], codes[1]);
        saleCountTask.setId(106);
        // The list rides on the task tag, so appendSaleCount can build its lookup map from the
        // same commodities.
        saleCountTask.setTag(commodities);
        executeNetTask(saleCountTask);
    }

    private void setPullEnabled(boolean isEnabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14806,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Both completion calls get the negated flag, so true here passes false to each.
        refreshRecyclerView.loadCompleted(!isEnabled);
        refreshRecyclerView.refreshCompleted(!isEnabled);
    }

    /**
     * 搜索结果拼串
     */
    @NonNull
    private String buildPriceParam(List<Commodity> commodityList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{commodityList}, this, changeQuickRedirect, false, 14807,
                new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder builder = new StringBuilder();

        // emptyCount counts the skipped items. While every item so far was skipped, i equals
        // emptyCount, which is how the first included item knows to open the bracket.
        int emptyCount = 0;
        for (int i = 0; i < commodityList.size(); i++) {
            Commodity c = commodityList.get(i);
            if (c == null) {
                continue;
            }
            String code = c.getCommodityCode();
            String shop = c.getSupplierCode();
            // An item is included only with a type, a non-empty non-zero price, a price type code
            // and an internalC other than "1". Null items count as skipped.
            if (!TextUtils.isEmpty(c.getCommodityType())
                    && !TextUtils.isEmpty(c.getCommodityPrice())
                    && !TextUtils.isEmpty(c.getPriceTypeCode())
                    && CommonUtil.parseFloatSafe(c.getCommodityPrice()) != 0.0f
                    && !TextUtils.equals(c.getInternalC(), "1")) {
                // For example, if item 0 is skipped and items 1 and 2 qualify, i=1 equals
                // emptyCount=1 and opens "[", and i=2 adds ",". The result is
                // "[c1_s1_t1_p1_y1,c2_s2_t2_p2_y2]".
                if (i == emptyCount) {
                    builder.append("[");
                } else {
                    builder.append(",");
                }
                builder.append(code);
                builder.append("_");
                builder.append(shop);
                builder.append("_");
                builder.append(c.getCommodityType());
                builder.append("_");
                builder.append(c.getCommodityPrice());
                builder.append("_");
                builder.append(c.getPriceTypeCode());
            } else {
                ++emptyCount;
            }
        }
        // When every item is skipped, or the list is empty, the result is "". requestCoupon treats
        // that as nothing to ask for.
        if (emptyCount != commodityList.size()) {
            builder.append("]");
        }

        return builder.toString();
    }

    /**
     * 搜索结果拼串
     */
    private String buildCodeParam(List<Commodity> commodityList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{commodityList}, this, changeQuickRedirect, false, 14809,
                new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Uses the same bracket rule as buildPriceParam, needing only a code and a supplier code.
        // For example, A/S1, an empty code, and B/S3 give "[A_S1,B_S3]".
        StringBuilder builder = new StringBuilder();
        int emptyCount = 0;
        for (int i = 0; i < commodityList.size(); i++) {
            Commodity c = commodityList.get(i);
            String code = c.getCommodityCode();
            String shop = c.getSupplierCode();

            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(shop)) {
                if (i == emptyCount) {
                    builder.append("[");
                } else {
                    builder.append(",");
                }
                builder.append(code);
                builder.append("_");
                builder.append(shop);
            } else {
                ++emptyCount;
            }
        }
        if (emptyCount != commodityList.size()) {
            builder.append("]");
        }
        return builder.toString();
    }


    public HomeProductController getProductController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14810,
                new Class[0], HomeProductController.class);
        if (result.isSupported) {
            return (HomeProductController) result.result;
        }
        // A single controller is created lazily and shared by result handling, status queries and
        // the adapter.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14811,
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.icon_custom_service:
                // Opens the feedback page built on UrlConfig.sumfsUrl through the page router.
                String serviceUrl = UrlConfig.sumfsUrl + "staticRes/web/feedback/index.html?source" + "=" + "990";
                BasePageRouter.getInstance().homeBtnForward(serviceUrl);
                break;
            case R.id.iv_fragment_search_result_back:
                StatisticsTools.setClickEvent("600001001");
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "cancel", "", "", "", "", "返回", tagView.getText().toString());
                getActivity().finish();
                break;
            case R.id.ll_fragment_search_result_:
                // The search bar and the keyword tag both clear the service selection and hand
                // control to the activity. The bar passes false and the tag passes true.
                serviceAdapter.resetSelection();
                StatisticsTools.setClickEvent("600002001");
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "search", "", "", "", "", "搜索", tagView.getText().toString());
                if (listener != null) {
                    listener.onSearchClick(false);
                }
                break;
            case R.id.tv_fragment_search_result_tag:
                StatisticsTools.setClickEvent("600002001");
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "search", "", "", "", "", "搜索", tagView.getText().toString());
                serviceAdapter.resetSelection();
                if (listener != null) {
                    listener.onSearchClick(true);
                }
                break;
            case R.id.tv_fragment_search_result_filtrate:
                StatisticsTools.setClickEvent("600002002");
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "onlysn", "", "", "", "", "筛选", tagView.getText().toString());
                // The filter drawer is the end-side drawer of drawerLayout.
                if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.openDrawer(Gravity.END);
                }
                break;
            case R.id.iv_fragment_search_result_back_top:
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "backtop", "", "", "", "", "返回顶部", tagView.getText().toString());
                // Unlike scrollToTop, this scrolls with animation and leaves the sort tab alone.
                resultRecyclerView.smoothScrollToPosition(0);
                break;
            case R.id.layout_search_network_tip:
                new ActivityNavigator(getActivity()).goToSystemSettings();
                break;
            case R.id.tv_network_error_refresh:
                // Retrying hides the error layout first, then asks for page 0 with no sort value.
                ViewUtils2.setVisibility(networkErrorLayout, View.INVISIBLE);
                searchWithDefaultSort();
                break;
            case R.id.btn_fragment_search_result_reset:
                StatisticsTools.setClickEvent("600003005");
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "reselect", "", "", "", "", "重置", tagView.getText().toString());
                // Reset only clears the drawer; nothing is searched until the confirm button is
                // pressed.
                resetFilter();
                break;
            case R.id.btn_fragment_search_result_sure:
                StatisticsTools.setClickEvent("600003006");
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "ok", "", "", "", "", "确定", tagView.getText().toString());
                // The raw price texts are logged before buildPriceRange may swap them.
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "lowest", "", "", "", "", minPriceEdit.getText().toString(), tagView.getText().toString());
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "highest", "", "", "", "", maxPriceEdit.getText().toString(), tagView.getText().toString());
                // The flag must be set before confirmFilter closes the drawer, because the close
                // callback reads it in restoreFilterState.
                isFilterConfirmed = true;
                confirmFilter();
                searchWithDefaultSort();
                break;
        }
    }

    private void resetFilter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14812,
                new Class[0], void.class).isSupported) {
            return;
        }
        // Clears the services, the price fields and every condition view, but not the sort tab.
        serviceAdapter.resetSelection();
        clearPriceInputs();
        resetConditionViews();
    }

    private void resetConditionViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14813,
                new Class[0], void.class).isSupported) {
            return;
        }
        // Each brand or attribute item view resets itself; other children are skipped.
        int count = conditionLayout.getChildCount();
        for (int i = 0; i < count; ++i) {
            View childView = conditionLayout.getChildAt(i);
            if (childView instanceof SearchBrandView) {
                ((SearchBrandView) childView).reset();
            } else if (childView instanceof SearchConditionItemView) {
                ((SearchConditionItemView) childView).reset();
            }
        }
    }

    private void confirmFilter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14814,
                new Class[0], void.class).isSupported) {
            return;
        }
        // The drawer is closed only if it is open, and the keyboard is hidden either way.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
        hideKeyboard();
    }


    private void clearPriceInputs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14815,
                new Class[0], void.class).isSupported) {
            return;
        }
        // Clearing focus as well as text keeps the focus listener's colours consistent, and the
        // hint colour is then set back explicitly.
        maxPriceEdit.setText(null);
        minPriceEdit.setText(null);
        if (minPriceEdit.isFocused()) {
            minPriceEdit.clearFocus();
        }
        if (maxPriceEdit.isFocused()) {
            maxPriceEdit.clearFocus();
        }
        maxPriceEdit.setHintTextColor(ActivityCompat.getColor(getActivity(), R.color.color_bbbbbb));
        minPriceEdit.setHintTextColor(ActivityCompat.getColor(getActivity(), R.color.color_bbbbbb));
    }

    private boolean isFirstServiceSelected() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14816,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Entry 0 of the service list is treated as the delivery option; the result is false when
        // there is no adapter yet.
        return serviceAdapter != null && ((SSearvice) serviceAdapter.getServiceList().get(0)).isSelect();
    }

    private boolean isCouponSelected() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14817,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (serviceAdapter != null) {
            // The coupon option is found by its display name, and the first match decides. The
            // result is false when no entry has that name.
            for (SSearvice searvice : (List<SSearvice>) serviceAdapter.getServiceList()) {
                if (TextUtils.equals("优惠券", searvice.getName())) {
                    return searvice.isSelect();
                }
            }
        }

        return false;
    }


    private int getGroupBuyStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14818,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The result is 1 when the service matching that name literal is selected, and 0
        // otherwise, including when there is no adapter.
        boolean isPgOnly = false;
        if (serviceAdapter != null) {
            for (SSearvice searvice : (List<SSearvice>) serviceAdapter.getServiceList()) {
                if (TextUtils.equals("苏宁拼购", searvice.getName())) {
                    isPgOnly = searvice.isSelect();
                    break;
                }
            }
        }
        return isPgOnly ? 1 : 0;
    }

    @NonNull
    private String buildPriceRange() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14819,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String lowPrice = minPriceEdit.getText().toString().trim();
        String highPrice = maxPriceEdit.getText().toString().trim();
        float low = 0, high = 0;

        try {
            // Both prices are parsed only when both fields are filled. With one field empty both
            // stay 0, so no swap can happen.
            if (!TextUtils.isEmpty(lowPrice) && !TextUtils.isEmpty(highPrice)) {
                low = Float.parseFloat(lowPrice);
                high = Float.parseFloat(highPrice);
            }
        } catch (Exception e) {
            SuningLog.e("SearchResultFragment", e.toString());
        }

        // Reversed bounds are swapped in the fields as well as in the result. For example, a
        // minimum of 50 and a maximum of 20 give "[20,50]".
        if (low > high) {
            String s = lowPrice;
            minPriceEdit.setText(highPrice);
            maxPriceEdit.setText(s);
            lowPrice = highPrice;
            highPrice = s;
        }

        StringBuilder builder = new StringBuilder();

        // An empty minimum becomes 0 and an empty maximum is left open. For example, only a
        // minimum of 10 gives "[10,]", and both empty gives "[0,]".
        if (TextUtils.isEmpty(lowPrice)) {
            builder.append("[0,");
        } else {
            builder.append("[");
            builder.append(lowPrice);
            builder.append(",");
        }

        if (TextUtils.isEmpty(highPrice)) {
            builder.append("]");
        } else {
            builder.append(highPrice);
            builder.append("]");
        }

        return builder.toString();
    }

    private String getBrandCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14820,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Only the first brand view is read, and "" is returned when the brand switch left none.
        String brandCode = "";
        int count = conditionLayout.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = conditionLayout.getChildAt(i);
            if (child instanceof SearchBrandView) {
                brandCode = ((SearchBrandView) child).buildBrandQuery();
                break;
            }
        }
        return brandCode;
    }

    private String buildConditionParam() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14821,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Builds one JSON object per attribute item view that has a selection. attrCode is the
        // field name parsed as an int, and attrValues is the names encoded as a JSON string, for
        // example {"attrCode":12,"attrValues":"[\"a\"]"}.
        int count = conditionLayout.getChildCount();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < count; ++i) {
                View childView = conditionLayout.getChildAt(i);
                if (childView instanceof SearchConditionItemView) {
                    JSONObject filterParam = new JSONObject();
                    SearchConditionBean.SearchConditionParam param = ((SearchConditionItemView) childView).getSelectedParam();
                    // Item views with nothing selected add no entry.
                    if (!param.getParamList().isEmpty()) {
                        filterParam.put("attrCode", CommonUtil.parseIntSafe(param.getFieldName()));
                        filterParam.put("attrValues", buildServiceNames(param.getParamList()));
                        jsonArray.put(filterParam);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("SearchResultFragment", e.toString());
        }
        // The array text is URL-encoded twice; with no entries the result is "".
        return jsonArray.length() != 0 ? SignUtil.urlEncode(SignUtil.urlEncode(jsonArray.toString())) : "";
    }

    private String buildServiceNames(ArrayList<SSearvice> serviceList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceList},
                this, changeQuickRedirect, false, 14822,
                new Class[]{ArrayList.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the names, in list order, as JSON array text such as ["x","y"].
        JSONArray nameArray = new JSONArray();
        for (SSearvice sSearvice : serviceList) {
            nameArray.put(sSearvice.getName());
        }
        return nameArray.toString();
    }

    @Override
    public void onSortChanged(int position, String sortType) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), sortType}, this, changeQuickRedirect, false, 14823,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // Changing the sort while related words are pending makes them the new key. The activity
        // is told, and the pending words are cleared, so this happens only once.
        if (!TextUtils.isEmpty(relateSearchWords)) {
            if (listener != null) {
                listener.onRelateWordsSelected(relateSearchWords);
            }
            setSearchKey(relateSearchWords);
            relateSearchWords = "";
        }
        // The list jumps to the top before the new request, since the reply replaces page 0.
        if (resultRecyclerView != null) {
            resultRecyclerView.scrollToPosition(0);
        }
        // The tab's title resource chooses the sort value sent to the server.
        if (SearchSortLayout.sortTitles[position] == R.string.act_search_comprehensive_ranking) {
            StatisticsTools.setClickEvent("600004001");
            StatisticsUtil.trackClickWithShop("tksearchPage", "handle", "zonghe", "", "");
            searchWithSort("zonghe");
        } else if (SearchSortLayout.sortTitles[position] == R.string.act_search_commission_rate) {
            // Commission rate, sales and commission amount search only in their non-down state, so
            // a down state here sends no request.
            if (!"GOOD_SORT_DOWN".equals(sortType)) {
                StatisticsTools.setClickEvent("600004002");
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "agebl", "", "", "", "", "佣金比例排序", tagView.getText().toString());
                searchWithSort("yongjin-desc");
            }
        } else if (SearchSortLayout.sortTitles[position] == R.string.act_search_price) {
            // Price is the only tab that searches in both directions.
            boolean isDown = "GOOD_SORT_DOWN".equals(sortType);
            if (isDown) {
                StatisticsTools.setClickEvent("600004004");
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "pricedown", "", "", "", "", "价格降序", tagView.getText().toString());
            } else {
                StatisticsTools.setClickEvent("600004003");
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "priceup", "", "", "", "", "价格升序", tagView.getText().toString());
            }

            searchWithSort(isDown ? "price-desc" : "price-asc");
        } else if (SearchSortLayout.sortTitles[position] == R.string.act_search_sales) {
            if (!"GOOD_SORT_DOWN".equals(sortType)) {
                StatisticsTools.setClickEvent("600004005");
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "sales", "", "", "", "", "销量排序", tagView.getText().toString());
                searchWithSort("xiaoliang-desc");
            }
        } else if (SearchSortLayout.sortTitles[position] == R.string.act_search_commission_price) {
            if (!"GOOD_SORT_DOWN".equals(sortType)) {
                StatisticsTools.setClickEvent("600004006");
                StatisticsUtil.trackSearchClick("tksearchPage", "handle", "ageje", "", "", "", "", "佣金金额排序", tagView.getText().toString());
                searchWithSort("commission-desc");
            }
        }
    }

    private void searchWithDefaultSort() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14824,
                new Class[0], void.class).isSupported) {
            return;
        }
        searchWithSort(null);
    }


    private void searchWithSort(String sortType) {
        if (PatchProxy.proxy(new Object[]{sortType}, this, changeQuickRedirect, false, 14825,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Each sort change restarts paging from page 0, so updateAdapter replaces the data.
        pageIndex = 0;
        requestSearchPage(sortType, pageIndex);
    }

    private void loadNextPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14826,
                new Class[0], void.class).isSupported) {
            return;
        }
        // The field is raised before it is passed, so page 0 is followed by a request for page 1.
        requestSearchPage(null, ++pageIndex);
    }

    private void requestSearchPage(String sortType, int pageIndex) {
        if (PatchProxy.proxy(new Object[]{sortType, new Integer(pageIndex)},
                this, changeQuickRedirect, false, 14827,
                new Class[]{String.class, int.class},
                void.class).isSupported) {
            return;
        }
        // The params are reset in full from the current drawer state on every page, so a later
        // page uses the same filters unless the drawer changed. Each page asks for 10 items, and
        // the branch value is 1 when isFilterActive holds and 2 otherwise.
        SearchResultTask builder = searchRequestBuilder
                .withId(100)
                .setParams(searchRequestBuilder.getParams()
                        .setSearchKey(encodedKey)
                        .setCurrIndex(pageIndex)
                        .setPrice(buildPriceRange())
                        .setSize(10)
                        .setSuningDelivery(isFirstServiceSelected())
                        .setPgSearch(getGroupBuyStatus())
                        .setOnlyCoupon(isCouponSelected())
                        .setSort(sortType)
                        .setCityCode(CommonUtil.getCurrentCityCode())
                        .setPicWidth(300)
                        .setBranch(isFilterActive(sortType, isBranch) ? 1 : 2)
                        .setBrandCodeList(getBrandCode())
                        .setFilterParam(buildConditionParam())
                        .setInternalC(internalCFlag)
                        .setInternalCCode(storeCode));
        executeNetTask(builder);
    }

    // 新旧排序都不是综合排序且有排序时返回true，无排序时取品牌馆结果标记
    private boolean isFilterActive(String newSortType, boolean isBranch) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{newSortType, new Byte(isBranch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14828,
                new Class[]{String.class, boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // After a search-branch click the branch value stays off until searchByKeyword or
        // onActivityCreated clears the lock.
        if (isSearchLocked) {
            return false;
        }

        // For example, with a new sort of "price-asc" and a stored sort of null, the result is
        // true. With both null the result follows isBranch, and "zonghe" on either side gives
        // false.
        if (!TextUtils.equals(newSortType, "zonghe")
                && !TextUtils.equals(searchRequestBuilder.getSort(), "zonghe")) {
            if ((!TextUtils.isEmpty(newSortType) && !TextUtils.equals(newSortType, "zonghe"))
                    || (!TextUtils.isEmpty(searchRequestBuilder.getSort()) && !TextUtils.equals(searchRequestBuilder.getSort(), "zonghe"))) {
                return true;
            }
            return isBranch;
        }
        return false;
    }

    public void searchByKeyword(String keyword) {
        if (PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, 14829,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // A new keyword unlocks branch mode, clears the old condition views, then searches on the
        // "zonghe" sort and reloads the conditions for the new key.
        this.isSearchLocked = false;
        if (conditionLayout != null) {
            conditionLayout.removeAllViews();
        }
        setSearchKey(keyword);
        searchWithSort("zonghe");
        loadFilterConditions();
        this.serviceAdapter.resetSelection();
    }

    public void refreshResults(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 14830,
                new Class[]{RecyclerView.class}, void.class).isSupported) {
            return;
        }
        searchWithDefaultSort();
    }

    @Override
    public void onSearchBranchClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14831,
                new Class[0], void.class).isSupported) {
            return;
        }
        // The lock is set before the search, so that request already sends branch value 2.
        isSearchLocked = true;
        searchWithDefaultSort();
    }

    private void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14832,
                new Class[0], void.class).isSupported) {
            return;
        }
        // The keyboard is hidden through the decor view's window token, whichever field holds
        // focus; nothing happens before the decor view exists.
        View focusView = getActivity().getWindow().peekDecorView();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
    }

    public boolean isTouchOutside(View view, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 14833,
                new Class[]{View.class, MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (view != null) {
            // The bounds are the view's window position plus its size. Because the comparisons are
            // strict, a touch exactly on an edge counts as outside. A null view counts as inside.
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int bottom = top + view.getHeight(), right = left + view.getWidth();

            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }

        return false;
    }

    /**
     * 判断筛选抽屉是否打开
     */
    public boolean isFilterDrawerOpen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14834,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The result is false when the views are not built yet or the layout has no filter drawer.
        if (drawerLayout != null) {
            View contentView = drawerLayout.findViewById(R.id.layout_filter);
            if (contentView != null) {
                return drawerLayout.isDrawerOpen(contentView);
            }
        }

        return false;
    }

    @Override
    public boolean isNetErrorToastEnabled() {
        // Search failures are shown in networkErrorLayout by showNetworkError instead of a toast.
        return false;
    }


    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public void onBackKeyPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14835,
                new Class[0], void.class).isSupported) {
            return;
        }
        // The back key closes the open filter drawer first; only otherwise does the base class
        // handle it.
        if (drawerLayout.isDrawerOpen(drawerLayout.findViewById(R.id.layout_filter))) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackKeyPressed();
        }
    }

    /**
     * 登录、登出通知
     *
     * @param event
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event},
                this, changeQuickRedirect, false, 14836,
                new Class[]{UserEvent.class}, void.class).isSupported) {
            return;
        }
        super.onSuningEvent(event);
        // Login events arriving before the first search reply are ignored.
        if (adapter == null) {
            return;
        }
        // Logout redraws every row. Login re-runs the my-selected query for the items already in
        // the adapter.
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            List<Commodity> commodityList = adapter.getData();
            if (!commodityList.isEmpty()) {
                String myselectedCode = buildCodeParam(commodityList);
                queryMySelected(myselectedCode);
            }
        }
    }

    /**
     * 更新商品选中状态
     *
     * @param event
     */
    public void onSuningEvent(PopularizeEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14837,
                new Class[]{PopularizeEvent.class}, void.class).isSupported) {
            return;
        }
        if (event.getInfo() == null) {
            return;
        }
        PopularizeEvent.PopularizeInfo popularizeInfo = event.getInfo();
        SuningLog.i(TAG, "--- onSuningEvent updateSelection:" + popularizeInfo.getLevel());
        // Only level 211 is handled. Its count is read as a data index and its label as the
        // commodity code that must match before the item is marked selected.
        if (211 == popularizeInfo.getLevel()) {
            int position = popularizeInfo.getCount();
            Commodity item = (Commodity) adapter.getData().get(position);
            if (TextUtils.equals(item.getCommodityCode(), popularizeInfo.getLabel())) {
                item.setSelected(true);
            }
            // The row passed to the adapter is the data index when hasSearchWords is true, and one
            // more otherwise. For example, index 3 becomes row 4.
            adapter.notifyItemChanged(hasSearchWords ? position : position + 1);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14838,
                new Class[0], void.class).isSupported) {
            return;
        }
        super.onResume();
        // The connectivity receiver is registered only while resumed and is unregistered in
        // onPause.
        registerNetworkReceiver();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14839,
                new Class[0], void.class).isSupported) {
            return;
        }
        super.onPause();
        // onHide runs before the receiver is unregistered.
        onHide();
        unregisterNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14840,
                new Class[0], void.class).isSupported) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        // The filter only matches connectivity change broadcasts.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14841,
                new Class[0], void.class).isSupported) {
            return;
        }
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
    }

    public void onLoadMoreList(RecyclerView recyclerView) {

    }

    @Override
    public void onLoad(Object item) {
        onLoadMoreList((RecyclerView) item);
    }

    @Override
    public void onRefresh(Object item) {
        // Pull-to-refresh reloads page 0 with no sort value, using the current filters.
        refreshResults((RecyclerView) item);
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent},
                    this, changeQuickRedirect, false, 14847,
                    new Class[]{Context.class, Intent.class},
                    void.class).isSupported) {
                return;
            }
            String action = intent.getAction();
            // The tip bar appears when no network is available and is removed again when one
            // returns.
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isNetworkAvailable()) {
                    networkTipLayout.setVisibility(View.GONE);
                } else {
                    networkTipLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    };
}
