/*
 * Shows search results for one keyword and keeps them paged, sorted and decorated with coupon
 * data. A sort tab, refresh, branch click or new keyword resets pageNo to 1 and calls
 * requestSearch. requestSearch sends a search request with id 100 while searchApiEnabled is set,
 * and otherwise a "soda_wjg" category request with id 101. Replies come back through onNetResult,
 * which fills the adapter via showSearchResults and then sends a coupon query with id 105 whose
 * reply is merged into the displayed items. Further pages are requested from onItemBound as rows
 * near the end are bound, and the fields pageNo, isLastPage, hasCustomSort and searchApiEnabled
 * carry paging and mode state between these calls.
 */
package com.mivaro.mobile.snsoda.snsoda.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zalnera.sdk.base.utils.ParseUtil;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.BranchResult;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.category.bean.History;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.report.recycler.RecyclerLayoutUtils;
import com.mivaro.mobile.snsoda.snsoda.home.task.CategoryCommodityTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;

/**
 * 搜索结果页面
 */

public class SoDaSearchResultFragment extends SuningBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener,
        IPullAction.OnRefreshListener, SoDaSearchResultAdapter.ISearchBranchClickListener, SoDaSearchResultAdapter.IViewBindCallback, SoDaSearchSortLayout.OnGoodSortListener {

    /**
     * Every method below first passes its arguments and a method id to PatchProxy.proxy with this
     * redirect; when the result reports isSupported, the method returns at once (with
     * proxyResult.result where a value is expected) and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Hidden at first; scrollListener shows it once the list has scrolled past its third row.
     */
    private ImageView backTopButton;//返回顶部
    private TextView emptyText;
    private LinearLayout networkErrorLayout, resultContainer;
    private RelativeLayout networkErrorPanel;
    private View headerView;
    private RefreshLoadRecyclerView refreshLoadView;
    private RecyclerView recyclerView;
    private SoDaSearchResultAdapter adapter;

    private SearchResultListener listener;
    /**
     * 当前搜索的关键字
     */
    private String currentKeyword;
    /**
     * 转码后的查询关键字
     */
    private String encodedKeyword;
    /**
     * When non-empty at the next sort change, onGoodSort reports it to the listener, makes it the
     * current keyword and clears it to "".
     */
    private String pendingKeyword;
    /**
     * 当前是第几页数据
     */
    private int pageNo = 1;

    /**
     * 当前选择的排序规则
     * true:有自定义的排序
     */
    private boolean hasCustomSort = false;
    /**
     * 当前选择品牌是否允许自定义排序
     * true:没有自定义的排序
     */
    private boolean sortDisabled = false;
    /**
     * Copied from each page response; while true, onItemBound stops asking for further pages.
     */
    private boolean isLastPage = false;
    /**
     * Chooses which tracking label showSearchResults reports for the first page; set by
     * onGoodSort.
     */
    private int currentSortResId = R.string.act_search_comprehensive_ranking;
    /**
     * Set from the response field isRecorrect (1 gives true) and sent back with the next search
     * request through setRecorrect.
     */
    public boolean canLoadMore = true;
    /**
     * Taken from the response field isRewrite and sent with every later search request as the
     * extra parameter; the category fallback resets it to "1". Parameters named sortType in
     * refreshWithSort and isSortChanged shadow this field.
     */
    public String sortType = "1";


    /**
     * True selects the search API (request id 100); false selects the category list (id 101).
     * Cleared when page 1 of the search comes back empty or fails.
     */
    boolean searchApiEnabled = true;
    /*
     * 顶部排序选择
     */
    private SoDaSearchSortLayout sortLayout;
    /**
     * 顶部标签
     */
    private TextView tagText;

    /**
     * Built in onAttach and reused for every id-100 request; each call overwrites its id and
     * parameters.
     */
    private SearchListRequest searchRequestFactory;

    /**
     * Created on first use and reused, so each fallback request only changes its id, category and
     * page.
     */
    private CategoryCommodityTask wjgTask;
    /**
     * 网络错误提示
     */
    private RelativeLayout networkTipLayout;
    /**
     * 刷新
     */
    private TextView networkRefreshButton;
    /**
     * 状态栏高度
     */
    private int statusBarHeight;
    /**
     * Created lazily by getProductController; every network result passes through it before this
     * fragment handles it.
     */
    private HomeProductController productController;
    /**
     * Last non-empty product list shown; showSearchResults keeps the previous one when given an
     * empty list.
     */
    List<CouponInfo> goodsList;

    /**
     * Pull-up loading is disabled in onViewCreated; further pages come from onItemBound instead.
     */
    @Override
    public void onLoad(Object contentView) {
        loadMoreData((RecyclerView) contentView);
    }

    /**
     * Pull-down refresh; the content view is the RecyclerView held by refreshLoadView.
     */
    @Override
    public void onRefresh(Object contentView) {
        refreshData((RecyclerView) contentView);
    }

    public void scrollToTop() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24804, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Both views are null before onViewCreated, so each call is guarded; scrollToPosition
        // jumps without animation.
        if (null != sortLayout) {
            sortLayout.selectDefault();
        }

        if (null != recyclerView) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 隐藏商品
     */
    public void hideResults() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24805, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // INVISIBLE keeps the container's space in the layout, unlike GONE.
        ViewUtils2.setVisibility(resultContainer, View.INVISIBLE);
    }

    @Override
    public void onItemBound(int position, int lastPosition) {
        if (PatchProxy.proxy(new Object[]{position, lastPosition}, this, changeQuickRedirect, false, 24806, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Called by the adapter as each row is bound; position is the bound row and lastPosition
        // the last index.
        if (isLastPage) {
            return;
        }
        // Two distances trigger a request, for example with lastPosition 19, binding row 15 (gap
        // 4) or row 18 (gap 1) calls loadNextPage.
        int gap = lastPosition - position;
        if (gap == 4 || gap == 1) {
            loadNextPage();
        }
    }

    public interface SearchResultListener {
        void onRelateWordsSelected(String word);

        void onSearchClick(boolean allowScan);
    }

    /**
     * The keyword goes into the arguments under "search_key" so onActivityCreated can read it
     * back.
     */
    public static SoDaSearchResultFragment newInstance(String searchKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{searchKey}, null, changeQuickRedirect, true, 24807, new Class[]{String.class}, SoDaSearchResultFragment.class);
        if (proxyResult.isSupported) {
            return (SoDaSearchResultFragment) proxyResult.result;
        }
        SoDaSearchResultFragment fragment = new SoDaSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_key", searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 24808, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(activity);
        // The listener stays null when the host activity does not implement SearchResultListener;
        // onClick and onGoodSort check for that.
        if (activity instanceof SearchResultListener) {
            listener = (SearchResultListener) activity;
        }
        searchRequestFactory = new SearchListRequest();
    }

    private void setSearchKeyword(String keyword) {
        if (PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, 24809, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses tagText, so it must run after onViewCreated has bound the views.
        History.saveSoDaSearchKey(keyword);
        tagText.setVisibility(TextUtils.isEmpty(keyword) ? View.INVISIBLE : View.VISIBLE);
        tagText.setText(keyword);
        currentKeyword = keyword;
        // encodedKeyword is the form sent to the search API; for example "a b" becomes "a+b". If
        // UTF-8 is reported unsupported, the raw keyword is sent instead.
        try {
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedKeyword = keyword;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 24810, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        return inflater.inflate(R.layout.fragment_soda_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 24811, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        backTopButton = view.findViewById(R.id.iv_fragment_search_result_back_top);
        tagText = view.findViewById(R.id.tv_fragment_search_result_tag);
        networkTipLayout = view.findViewById(R.id.layout_search_network_tip);
        // The error panel and its refresh button are looked up inside the error layout, not in the
        // fragment root.
        networkErrorLayout = view.findViewById(R.id.layout_search_network_error);
        networkErrorPanel = networkErrorLayout.findViewById(R.id.layout_error_network);
        networkRefreshButton = networkErrorPanel.findViewById(R.id.tv_network_error_refresh);
        resultContainer = view.findViewById(R.id.ll_fragment_search_result);
        emptyText = view.findViewById(R.id.tv_fragment_search_result);
        headerView = view.findViewById(R.id.ll_search_result);
        sortLayout = view.findViewById(R.id.ssl_fragment_search_result);
        sortLayout.setOnGoodSortListener(this);
        backTopButton.setVisibility(View.INVISIBLE);
        backTopButton.setOnClickListener(this);
        tagText.setOnClickListener(this);
        networkRefreshButton.setOnClickListener(this);
        networkTipLayout.setOnClickListener(this);
        view.findViewById(R.id.iv_fragment_search_result_back).setOnClickListener(this);
        view.findViewById(R.id.tv_fragment_search_result_filtrate).setVisibility(View.GONE);
        view.findViewById(R.id.ll_fragment_search_result_).setOnClickListener(this);
        view.findViewById(R.id.icon_custom_service).setOnClickListener(this);
        refreshLoadView = view.findViewById(R.id.rv_fragment_search_result);
        //禁止上拉
        refreshLoadView.setOnRefreshListener(this);
        refreshLoadView.setPullLoadEnabled(false);
        StatusBarUtil.setStatusBarStyle(getActivity(), true);
        // Header height is the status bar height plus 44dp, with a 20dp top padding so the
        // header's content sits below the status bar in immersive mode.
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        params.height = statusBarHeight + DensityUtils.dip2px(getActivity(), 44.0f);
        headerView.setPadding(0, DensityUtils.dip2px(getActivity(), 20.0f), 0, 0);
        headerView.setLayoutParams(params);
        ImmersiveUtils.setImmersive(getActivity(), true);
        initRecyclerView();
    }

    private void initRecyclerView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24812, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        recyclerView = (RecyclerView) refreshLoadView.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The listener is removed again in onDestroyView, so it does not outlive the views it
        // toggles.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24813, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24814, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Falls back to "DEFAULT" when the argument is missing or empty.
        String keyword = "DEFAULT";
        if (null != getArguments() && !TextUtils.isEmpty(getArguments().getString("search_key"))) {
            keyword = getArguments().getString("search_key");
        }
        setSearchKeyword(keyword);
        // Clears both sort flags before selecting the first sort tab, so the first request uses
        // the default ordering.
        if (null != sortLayout) {
            hasCustomSort = false;
            sortDisabled = false;
            sortLayout.selectTab(0);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 24815, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        handleSearchResult(task, result);
    }

    private void handleSearchResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 24816, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The product controller sees every result first, including coupon and category replies.
        getProductController().onTaskResult(task, result, this);
        if (task.getId() == 100) {
            if (result.isSuccess()) {
                BranchResult data = (BranchResult) result.getData();
                // A lastPage value of 1 marks the final page and stops further paging.
                isLastPage = data.lastPage == 1;
                canLoadMore = ParseUtil.parseLong(data.isRecorrect) == 1;
                sortType = data.isRewrite;
                goodsList = data.getCommodities();
                // An empty first page from the search API turns searchApiEnabled off and reloads
                // page 1 through requestWjgList (id 101). The flag stays off until refreshData
                // or searchKeyword sets it again. An empty later page changes nothing.
                if (goodsList == null || goodsList.size() <= 0) {
                    if (pageNo == 1) {
                        searchApiEnabled = false;
                        loadFirstPage();
                    }
                } else {
                    showSearchResults(data.getCommodities());
                }
            } else if (pageNo == 1) {
                searchApiEnabled = false;
                loadFirstPage();
            } else {
                showNetworkError();
            }
        } else if (task.getId() == 101) {
            if (result.isSuccess()) {
                CategoryCommodities data = (CategoryCommodities) result.getData();
                isLastPage = ParseUtil.parseLong(data.getLastPage()) == 1;
                hasCustomSort = false;
                sortType = "1";
                goodsList = data.getCommodities();
                showSearchResults(data.getCommodities());
            } else {
                showNetworkError();
            }

        } else if (task.getId() == 105) {
            if (result.isSuccess()) {
                handleCouponResult(result);
            }
        }
    }



    private void handleCouponResult(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 24817, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (result.getData() == null) {
            return;
        }
        // The coupon request is only sent from showSearchResults after updateAdapter has built the
        // adapter, so adapter exists here.
        CouponDetailBundle data = (CouponDetailBundle) result.getData();
        // 更新数据
        if (null != data
                && applyCoupons(adapter.getData(), data)) {
            adapter.notifyDataSetChanged();
        }
    }



    /**
     * Returns true if at least one product received coupon data; false when either list is empty
     * or nothing matched.
     */
    public static boolean applyCoupons(List<CouponInfo> goodsList, CouponDetailBundle couponDetailBundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{goodsList, couponDetailBundle}, null, changeQuickRedirect, true, 24818, new Class[]{List.class, CouponDetailBundle.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean result = false;
        List<CouponDetail> objects = couponDetailBundle.getCouponDetails();
        if (ViewUtils2.isEmpty(goodsList) || ViewUtils2.isEmpty(objects)) {
            return false;
        }
        // For each coupon detail, the first product whose getSubtitle equals the commodity code
        // and whose getDescription equals the supplier code gets the detail. For example, detail
        // (A, S1) over products [(A, S2), (A, S1)] updates only the second; the break stops at
        // that first match.
        for (CouponDetail couponDetail : objects) {
            for (CouponInfo temp : goodsList) {
                if (TextUtils.equals(couponDetail.getCommodityCode(), temp.getSubtitle())
                        && TextUtils.equals(couponDetail.getSupplierCode(), temp.getDescription())) {
                    temp.setCouponBean(couponDetail);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private void showNetworkError() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24819, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Shows the error view, hides both the results and the empty text, and marks loading as
        // finished.
        setNetworkErrorVisible(true);
        ViewUtils2.setVisibility(resultContainer, View.INVISIBLE);
        ViewUtils2.setVisibility(emptyText, View.INVISIBLE);
        setLoadEnabled(false);

    }

    private void setNetworkErrorVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24820, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Hiding uses GONE on both the outer layout and the inner panel so neither takes space.
        ViewUtils2.setVisibility(networkErrorLayout, visible ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorPanel, visible ? View.VISIBLE : View.GONE);
    }

    private void updateAdapter(List<CouponInfo> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 24821, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The sort bar is shown only for non-empty search API results; category fallback results
        // and empty lists hide it.
        if (searchApiEnabled && data != null && data.size() > 0) {
            if (sortLayout.getVisibility() != View.VISIBLE) {
                sortLayout.setVisibility(View.VISIBLE);
            }
        } else if (sortLayout.getVisibility() != View.GONE) {
            sortLayout.setVisibility(View.GONE);
        }
        // The first call creates the adapter with a load threshold of 10 and attaches this
        // fragment as branch click and bind callback; later calls replace the data on page 1 and
        // append it on later pages.
        if (adapter == null) {
            adapter = new SoDaSearchResultAdapter(getSuningActivity(), data);
            adapter.setLoadMoreThreshold(10);
            adapter.setBranchClickListener((SoDaSearchResultAdapter.ISearchBranchClickListener) this);
            adapter.setViewBindCallback((SoDaSearchResultAdapter.IViewBindCallback) this);
            adapter.setHasHeader(hasCustomSort);
            recyclerView.setAdapter(adapter);
        } else {
            if (pageNo == 1) {
                adapter.setData(data);
            } else {
                adapter.addData((Collection<CouponInfo>) data);
            }
            // The header follows hasCustomSort, which requestSearch recomputes on every page-1
            // request.
            adapter.setHasHeader(hasCustomSort);
        }
    }

    private void showSearchResults(List<CouponInfo> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 24822, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears any earlier network error before the new results are shown.
        setNetworkErrorVisible(false);
        ViewUtils2.setVisibility(resultContainer, View.VISIBLE);
        ViewUtils2.setVisibility(emptyText, View.INVISIBLE);

        if (data != null && !data.isEmpty()) {
            goodsList = data;
        }
        updateAdapter(goodsList);
        // Passes isLastPage through setLoadEnabled, which hands its negation to the view's
        // completion calls.
        setLoadEnabled(isLastPage);
        refreshLoadView.setPullLoadEnabled(false);
        requestCouponInfo(goodsList);
        // Tracking below runs only for page 1; later pages stop after the coupon request.
        if (pageNo > 1) {
            return;
        }

        //埋点：上报第一页前10个商品
        int i = 0;
        // Reports at most the first 10 products, labelled "sp1" to "sp10", with a label chosen by
        // currentSortResId; no branch matches act_search_commission_price, so that sort reports
        // nothing.
        for (CouponInfo goodsInfo : goodsList) {
            i++;
            if (currentSortResId == R.string.act_search_comprehensive_ranking) {
                StatisticsUtil.trackSearchClick("auY3BeAaaa", "zh", "sp" + i, "prd", "", "", "", "综合", tagText.getText().toString());
            } else if (currentSortResId == R.string.act_search_commission_rate) {
                StatisticsUtil.trackSearchClick("auY3BeAaaa", "yjbl", "sp" + i, "prd", "", "", "", "佣金比例", tagText.getText().toString());
            } else if (currentSortResId == R.string.act_search_sales) {
                StatisticsUtil.trackSearchClick("auY3BeAaaa", "xl", "sp" + i, "prd", "", "", "", "销量", tagText.getText().toString());
            } else if (currentSortResId == R.string.act_search_price) {
                StatisticsUtil.trackSearchClick("auY3BeAaaa", "jg", "sp" + i, "prd", "", "", "", "价格", tagText.getText().toString());
            }
            if (i >= 10) {
                break;
            }
        }

    }

    private void requestCouponInfo(List<CouponInfo> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 24823, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // No request for a null or empty list; the reply arrives in handleSearchResult under id
        // 105.
        if (data != null && data.size() > 0) {
            CouponInfoTask couponInfoTask = new CouponInfoTask(CouponInfoTask.formatCouponQuery(data));
            couponInfoTask.setLoadingType(0);
            couponInfoTask.setTag("SoDaSearchResultFragment");
            couponInfoTask.setId(105);
            executeNetTask(couponInfoTask);
        }
    }

    private void setLoadEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24824, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both completion calls receive the negated flag, so showNetworkError (false) passes true
        // to each.
        refreshLoadView.loadCompleted(!enabled);
        refreshLoadView.refreshCompleted(!enabled);
    }

    public HomeProductController getProductController() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24825, new Class[0], HomeProductController.class);
        if (proxyResult.isSupported) {
            return (HomeProductController) proxyResult.result;
        }
        // Lazily created so a result arriving before any other use still finds a controller.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24826, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_fragment_search_result_back_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.iv_fragment_search_result_back:
                getActivity().finish();
                break;
            // Hides the error layout and reloads page 1 in the current mode; searchApiEnabled is
            // not reset here.
            case R.id.tv_network_error_refresh:
                ViewUtils2.setVisibility(networkErrorLayout, View.INVISIBLE);
                loadFirstPage();
                break;
            // The search box asks the host to reopen search with false, while the keyword tag
            // passes true.
            case R.id.ll_fragment_search_result_:
                if (listener != null) {
                    listener.onSearchClick(false);
                }
                break;
            case R.id.tv_fragment_search_result_tag:
                if (listener != null) {
                    listener.onSearchClick(true);
                }
                break;
            // The network tip is shown by networkReceiver while no network is available; tapping
            // it opens the system settings.
            case R.id.layout_search_network_tip:
                //设置网络
                ActivityNavigator activityNavigator = new ActivityNavigator(getActivity());
                activityNavigator.goToSystemSettings();
                break;
            case R.id.icon_custom_service:
                BasePageRouter.getInstance().homeBtnForward(UrlConfig.sumfsUrl + "staticRes/web/feedback/index.html?source=990");
                break;
        }
    }

    @Override
    public void onGoodSort(int index, String type) {
        if (PatchProxy.proxy(new Object[]{index, type}, this, changeQuickRedirect, false, 24827, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A pending keyword is applied before the sort request, so that request already uses its
        // encoded form.
        if (!TextUtils.isEmpty(pendingKeyword)) {
            if (listener != null) {
                listener.onRelateWordsSelected(pendingKeyword);
            }
            setSearchKeyword(pendingKeyword);
            pendingKeyword = "";
        }
        // Each sort change starts from the top because the new page 1 replaces the list.
        if (null != recyclerView) {
            recyclerView.scrollToPosition(0);
        }
        if (SoDaSearchSortLayout.sortLabels[index] == R.string.act_search_comprehensive_ranking) {
            //综合排序
            refreshWithSort("zonghe");
            currentSortResId = R.string.act_search_comprehensive_ranking;
        } else if (SoDaSearchSortLayout.sortLabels[index] == R.string.act_search_commission_rate) {
            // For commission rate, sales and commission price only an ascending-state tap sends a
            // request; a "GOOD_SORT_DOWN" tap sends none. Price maps "GOOD_SORT_DOWN" to
            // "price-desc" and anything else to "price-asc".
            if (!"GOOD_SORT_DOWN".equals(type)) {
                refreshWithSort("yongjin-desc");
            }
            currentSortResId = R.string.act_search_price;
        } else if (SoDaSearchSortLayout.sortLabels[index] == R.string.act_search_price) {
            refreshWithSort("GOOD_SORT_DOWN".equals(type) ? "price-desc" : "price-asc");
            currentSortResId = R.string.act_search_price;
        } else if (SoDaSearchSortLayout.sortLabels[index] == R.string.act_search_sales) {
            // currentSortResId changes only when a request is sent, so the tracking label stays in
            // step with the list.
            if (!"GOOD_SORT_DOWN".equals(type)) {
                refreshWithSort("xiaoliang-desc");
                currentSortResId = R.string.act_search_sales;
            }
        } else if (SoDaSearchSortLayout.sortLabels[index] == R.string.act_search_commission_price) {
            if (!"GOOD_SORT_DOWN".equals(type)) {
                refreshWithSort("commission-desc");
                currentSortResId = R.string.act_search_commission_price;
            }
        }
    }

    private void loadFirstPage() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24828, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        // A null sort makes isSortChanged return false, so refresh, retry and branch reloads drop
        // any custom sort header.
        refreshWithSort(null);
    }

    private void refreshWithSort(String sortType) {
        if (PatchProxy.proxy(new Object[]{sortType}, this, changeQuickRedirect, false, 24829, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Resetting pageNo makes updateAdapter replace rather than append the data.
        pageNo = 1;
        requestSearch(sortType, pageNo);
    }


    private void loadNextPage() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24830, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Pre-increment so the request and the later updateAdapter both see the new page; for
        // example pageNo 2 requests page 3.
        requestSearch(null, ++pageNo);
    }

    private void requestSearch(String sortWord, int pageNo) {
        if (PatchProxy.proxy(new Object[]{sortWord, new Integer(pageNo)}, this, changeQuickRedirect, false, 24831, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The pageNo parameter shadows the field; callers pass the field's current value.
        if (searchApiEnabled) {
            // hasCustomSort is recomputed only for page 1, so later pages keep the header state
            // while sending a null sort.
            if (pageNo == 1) {
                hasCustomSort = isSortChanged(sortWord);
            }
            // Branch is 1 for a custom sort and 2 otherwise; for example "price-asc" gives 1
            // unless sortDisabled is set, and "zonghe" gives 2.
            int customerSort = hasCustomSort ? 1 : 2;
            executeNetTask(searchRequestFactory.setRequestId(100).setParams(searchRequestFactory.getParams().setSearchKey(encodedKeyword)
                    .setPage(pageNo)
                    .setSize(10)
                    .setSort(sortWord)
                    .setCityCode(CommonUtil.getCurrentCityCode())
                    .setPicWidth(300)
                    .setBranch(customerSort)
                    .setRecorrect(canLoadMore)
                    .setExtraParam(sortType)));
        } else {
            // The category list ignores sort, keyword and page size; only the page number varies.
            requestWjgList(pageNo);
        }
    }

    private void requestWjgList(int pageNo) {
        if (PatchProxy.proxy(new Object[]{new Integer(pageNo)}, this, changeQuickRedirect, false, 24832, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == wjgTask) {
            wjgTask = new CategoryCommodityTask();
        }
        wjgTask.setId(101);
        wjgTask.setCategoryId("soda_wjg");
        // The task takes the page as a string, so 2 becomes "2".
        wjgTask.setPage(pageNo + "");
        wjgTask.setImageSize("300", "300");
        executeNetTask(wjgTask);
    }


    /**
     * 是否使用自定义排序：未禁用自定义排序，且排序规则不为空也不是综合排序
     */
    private boolean isSortChanged(String sortType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sortType}, this, changeQuickRedirect, false, 24833, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // After onBranchClick sets sortDisabled, every sort counts as unchanged until
        // searchKeyword or onActivityCreated clears it.
        if (sortDisabled) {
            return false;
        }
        return !(TextUtils.isEmpty(sortType) || TextUtils.equals(sortType, "zonghe"));
    }

    public void searchKeyword(String keyword) {
        if (PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, 24834, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new keyword drops the restriction set by onBranchClick and goes back to the search
        // API before page 1 is requested.
        sortDisabled = false;
        searchApiEnabled = true;
        // The keyword is stored and encoded before refreshWithSort builds the request from it.
        setSearchKeyword(keyword);
        refreshWithSort("zonghe");
    }

    public void loadMoreData(RecyclerView contentView) {

    }

    public void refreshData(RecyclerView contentView) {
        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 24835, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        // A pull-down refresh always retries the search API, even after an earlier fallback to the
        // category list.
        searchApiEnabled = true;
        loadFirstPage();
    }

    //检索品牌店铺
    @Override
    public void onBranchClick() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24836, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // sortDisabled forces branch 2 on this and later page-1 requests; loadFirstPage also
        // passes a null sort.
        sortDisabled = true;
        loadFirstPage();
    }

    @Override
    public boolean isNetErrorToastEnabled() {
        // Network failures are shown through this fragment's own error layout (showNetworkError).
        return false;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public void onBackKeyPressed() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24837, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onBackKeyPressed();
    }

    /**
     * 兼顾登录退出操作
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24838, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSuningEvent(event);
        // On logout every row is rebound from position 0 over the adapter's full item count.
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            int position = 0;
            if (adapter != null) {
                adapter.notifyItemRangeChanged(position, adapter.getItemCount());
            }
        } else if (UserEvent.TYPE_LOGIN == event.getEventType()) {

        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24839, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Registered on resume and unregistered in onPause, so each registration has one matching
        // unregister.
        registerNetworkReceiver();
        StatisticsUtil.onPageResume(getActivity());
        StatisticsPageBean pageBean = new StatisticsPageBean();
        // Page id "auY3BeAaaa" is the same id used by the tracking calls in showSearchResults.
        pageBean.setPgcate("10007");
        pageBean.setPageid("auY3BeAaaa");
        pageBean.setPgtitle("搜索结果页");
        StatisticsUtil.onPagePause(getActivity(), "搜索结果页", "", pageBean.getPageValue(), "");
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24840, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // onHide runs before the receiver is unregistered.
        onHide();
        unregisterNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24841, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24842, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (null != networkReceiver) {
            getActivity().unregisterReceiver(networkReceiver);
        }
    }

    /**
     * 网络状态广播接收
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 24844, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            String action = intent.getAction();
            // Only connectivity changes are handled; the tip is hidden when isNetworkAvailable
            // reports a connection and shown when it does not.
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isNetworkAvailable()) {
                    networkTipLayout.setVisibility(View.GONE);
                } else {
                    networkTipLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 24843, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // The button appears once row 3 or later is the first fully visible row; at rows 0 to
            // 2 it is GONE.
            if (RecyclerLayoutUtils.getFirstCompletelyVisiblePosition(recyclerView) > 2) {
                ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backTopButton, View.GONE);
            }
        }
    };
}
