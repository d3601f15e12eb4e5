/*
 * Shows paged keyword search results in a pull-to-refresh list with sort tabs, a back-to-top
 * button and network error views. A sort-tab change, a retry tap, a pull gesture or
 * searchByKeyword leads to loadFirstPage or loadNextPage, then requestPage, which configures the
 * shared searchTask and runs it. The reply comes back through onNetResult and handleResult, then
 * goes to handleSuccess and renderResult, or to handleError. pageNum, allCells and newCells are
 * shared between these steps: page 1 clears the list, and later pages append to it. A connectivity
 * receiver is registered in onResume and unregistered in onPause.
 */
package com.mivaro.mobile.snsoda.carrefour.fragment;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.CommodityPage2;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.carrefour.adapter.CarreFourTabProductAdapter;
import com.mivaro.mobile.snsoda.carrefour.request.CarrefourSearchTask;
import com.mivaro.mobile.snsoda.category.bean.History;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.category.widget.CarreFourSearchSortLayout;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.popularize.event.PopularizeEvent;
import com.mivaro.mobile.snsoda.report.recycler.RecyclerLayoutUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页
 */
public class CarreFourSearchResultFragment extends SuningBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener,
        IPullAction.OnRefreshListener, CarreFourSearchSortLayout.OnGoodSortListener {

    /**
     * Static redirect handle passed to every PatchProxy.proxy call below; when a call reports
     * isSupported, the method returns that result (or simply returns) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView backTopView;
    private TextView searchTagText;
    private LinearLayout searchResultContainer;
    private TextView resultHintText;
    private RefreshLoadRecyclerView refreshLoadRecyclerView;
    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> adapter;
    private LinearLayout conditionLayout;
    private CarreFourSearchSortLayout sortLayout;
    private String searchKey;
    private String encodedSearchKey;
    private SearchResultListener listener;
    /**
     * Shows the back-to-top button once the first completely visible row is past position 20:
     * position 21 shows it, 20 or less hides it. Added in initRecyclerView and removed in
     * onDestroyView.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 14483, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int firstVisibleItemPosition1 = RecyclerLayoutUtils.getFirstCompletelyVisiblePosition(recyclerView);
            if (firstVisibleItemPosition1 > 20) {
                ViewUtils2.setVisibility(backTopView, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backTopView, View.INVISIBLE);
            }
        }
    };
    /**
     * Created in onAttach and reused for every page request; its getSort() is read back as the
     * current sort by refreshSearch and loadNextPage, and is handed to each product cell.
     */
    private CarrefourSearchTask searchTask;
    /**
     * Read only in onGoodSortChanged, which applies a non-empty value as the new search key and
     * then resets it to an empty string.
     */
    private String pendingSearchKey;
    /**
     * Every cell shown so far across pages; renderResult clears it when pageNum is 1, and
     * updateAdapter appends to it.
     */
    private ArrayList<BaseFloorCell> allCells = new ArrayList<>();
    /**
     * One-based page counter: loadFirstPage sets it to 1 and loadNextPage pre-increments it, so
     * after page 1 the next request is page 2. renderResult reads it to decide between clearing
     * and appending.
     */
    private int pageNum;
    private LinearLayout networkErrorLayout;
    private RelativeLayout errorNetworkLayout;
    private RelativeLayout networkTipLayout;
    private TextView networkRefreshButton;
    /**
     * Scratch list holding only the cells built from the latest response; cleared at the start of
     * each renderResult.
     */
    private List<BaseFloorCell> newCells = new ArrayList<>();
    private View searchResultLayout;
    private int statusBarHeight;
    private StatisticsPageBean statisticsPageBean = new StatisticsPageBean();

    /**
     * Stores the key under "search_key", which onActivityCreated reads back to seed the first
     * search.
     */
    public static CarreFourSearchResultFragment newInstance(String searchKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{searchKey}, null, changeQuickRedirect, true, 14449, new Class[]{String.class}, CarreFourSearchResultFragment.class);
        if (proxyResult.isSupported) {
            return (CarreFourSearchResultFragment) proxyResult.result;
        }
        CarreFourSearchResultFragment fragment = new CarreFourSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_key", searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host activity becomes the listener only if it implements SearchResultListener; otherwise
     * listener stays null, and the tag taps and key changes are not reported.
     */
    @Override
    public void onAttach(Activity context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 14450, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(context);
        if (context instanceof SearchResultListener) {
            listener = (SearchResultListener) context;
        }
        searchTask = new CarrefourSearchTask();
    }

    /**
     * Records the key in search history, hides the tag text for an empty key and keeps a
     * URL-encoded copy (for example "a b" becomes "a+b"), falling back to the raw key if UTF-8 is
     * reported unsupported. It dereferences searchTagText, so it must run after onViewCreated.
     */
    private void setSearchKey(String searchKey) {
        if (PatchProxy.proxy(new Object[]{searchKey}, this, changeQuickRedirect, false, 14451, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        History.saveCarrefourSearchKey(searchKey);
        searchTagText.setVisibility(TextUtils.isEmpty(searchKey) ? View.INVISIBLE : View.VISIBLE);
        searchTagText.setText(searchKey);
        this.searchKey = searchKey;
        try {
            encodedSearchKey = URLEncoder.encode(searchKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedSearchKey = searchKey;
        }
    }

    /**
     * Fills the page statistics bean here; onPause and onHiddenChanged later report its
     * getPageValue().
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14452, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        statisticsPageBean.setPgcate("10009");
        statisticsPageBean.setPgtitle("家乐福搜索结果页");
        statisticsPageBean.setPageid("an533Saaaa");
        return inflater.inflate(R.layout.fragment_carre_four_search_result, container, false);
    }

    /**
     * Binds views and click targets, sizes the header below the status bar, then builds the list.
     * The adapter must exist before any search result arrives.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 14453, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        backTopView = view.findViewById(R.id.iv_fragment_search_result_back_top);
        searchTagText = view.findViewById(R.id.tv_fragment_search_result_tag);
        networkTipLayout = view.findViewById(R.id.layout_search_network_tip);
        networkErrorLayout = view.findViewById(R.id.layout_search_network_error);
        // The retry button is found inside errorNetworkLayout, which is in turn found inside
        // networkErrorLayout, so this nesting must exist in the layout.
        errorNetworkLayout = (RelativeLayout) networkErrorLayout.findViewById(R.id.layout_error_network);
        networkRefreshButton = (TextView) errorNetworkLayout.findViewById(R.id.tv_network_error_refresh);
        searchResultContainer = view.findViewById(R.id.ll_fragment_search_result);
        resultHintText = view.findViewById(R.id.tv_fragment_search_result);
        searchResultLayout = view.findViewById(R.id.ll_search_result);
        sortLayout = view.findViewById(R.id.ssl_fragment_search_result);
        sortLayout.setOnGoodSortListener(this);
        backTopView.setVisibility(View.INVISIBLE);
        backTopView.setOnClickListener(this);
        conditionLayout = view.findViewById(R.id.layout_search_condition);
        searchTagText.setOnClickListener(this);
        networkRefreshButton.setOnClickListener(this);
        networkTipLayout.setOnClickListener(this);
        view.findViewById(R.id.iv_fragment_search_result_back).setOnClickListener(this);
        view.findViewById(R.id.tv_fragment_search_result_filtrate).setVisibility(View.GONE);
        view.findViewById(R.id.tv_fragment_search_result_filtrate).setOnClickListener(this);
        view.findViewById(R.id.btn_fragment_search_result_reset).setOnClickListener(this);
        view.findViewById(R.id.btn_fragment_search_result_sure).setOnClickListener(this);
        view.findViewById(R.id.ll_fragment_search_result_).setOnClickListener(this);
        refreshLoadRecyclerView = view.findViewById(R.id.rv_fragment_search_result);
        refreshLoadRecyclerView.setOnRefreshListener(this);
        refreshLoadRecyclerView.setOnLoadListener(this);
        StatusBarUtil.setStatusBarStyle(getActivity(), true);

        //设置根布局的参数
        ViewGroup.LayoutParams rootLayoutParams = searchResultLayout.getLayoutParams();
        statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        // The header height is the status bar plus 44dp. For example, a 72px status bar at density
        // 3 gives 72 + 132 = 204px. The top padding that follows, equal to the status bar height,
        // pushes the content below the status bar.
        rootLayoutParams.height = statusBarHeight + DensityUtils.dip2px(getActivity(), 44.0F);
        //设置paddingTop
        searchResultLayout.setPadding(0, statusBarHeight, 0, 0);
        // Reassigning the params is what applies the changed height to the view.
        searchResultLayout.setLayoutParams(rootLayoutParams);
        ImmersiveUtils.setImmersive(getActivity(), true);

        initRecyclerView();
        hideKeyboard();
    }

    /**
     * Uses the inner RecyclerView of the refresh wrapper as a vertical list backed by a
     * FloorAdapter of floor cells.
     */
    private void initRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14454, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        adapter = new FloorAdapter<>();
        recyclerView = (RecyclerView) refreshLoadRecyclerView.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Removes the scroll listener added in initRecyclerView so it is not kept past the destroyed
     * view.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14455, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        recyclerView.removeOnScrollListener(scrollListener);
    }

    /**
     * Uses "DEFAULT" as the key when arguments are missing or hold an empty "search_key", then
     * selects the first sort tab.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14456, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        setSearchKey((getArguments() != null && !TextUtils.isEmpty(getArguments().getString("search_key")) ?
                getArguments().getString("search_key") : "DEFAULT"));
        if (sortLayout != null) {
            sortLayout.selectTab(0);
        }
    }

    /**
     * Returns false, so network failures are shown only through the in-page error layout set by
     * handleError.
     */
    @Override
    public boolean isNetErrorToastEnabled() {
        return false;
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 14457, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        handleResult(task, result);
    }

    /**
     * Only task id 100, which requestPage assigns, is handled; results of any other task are
     * ignored.
     */
    private void handleResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 14458, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (task.getId() == 100) {
            if (result.isSuccess()) {
                handleSuccess(result);
            } else {
                handleError(result);
            }
        }
    }

    /**
     * Hides the results and hint, shows the error layout with its retry button, and ends both
     * refresh and load-more indicators.
     */
    private void handleError(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 14459, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        showNetworkError(true);
        ViewUtils2.setVisibility(searchResultContainer, View.INVISIBLE);
        ViewUtils2.setVisibility(resultHintText, View.INVISIBLE);
        setRefreshLoadState(false);
    }

    /**
     * Toggles the outer and inner error layouts together, using GONE (not INVISIBLE) so they take
     * no space when hidden.
     */
    private void showNetworkError(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14460, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ViewUtils2.setVisibility(networkErrorLayout, show ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(errorNetworkLayout, show ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends the indicators and shows the result container before checking the data, so a null
     * payload leaves the existing list unchanged but visible.
     */
    private void handleSuccess(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 14461, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        setRefreshLoadState(false);
        showNetworkError(false);
        ViewUtils2.setVisibility(searchResultContainer, View.VISIBLE);
        ViewUtils2.setVisibility(resultHintText, View.INVISIBLE);
        CommodityPage2 data = (CommodityPage2) result.getData();
        if (data == null) {
            return;
        }
        renderResult(data);
    }

    /**
     * Builds cells for one response. On page 1 it clears the adapter and allCells and re-enables
     * pull-to-load. An empty page 1 shows the no-data cell; an empty later page, such as page 3
     * returning no items, appends a no-more cell and disables further loading until the next
     * page-1 load.
     */
    private void renderResult(CommodityPage2 data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14462, new Class[]{CommodityPage2.class}, Void.TYPE).isSupported) {
            return;
        }
        if (newCells == null) {
            newCells = new ArrayList<>();
        } else {
            newCells.clear();
        }
        if (pageNum == 1) {
            adapter.clearData();
            allCells.clear();
            refreshLoadRecyclerView.setPullLoadEnabled(true);
        }
        showNetworkError(false);
        if (data.getCommodities() == null || data.getCommodities().size() <= 0) {
            if (pageNum != 1) {
                newCells.add(new NoMoreDataCell(new FloorNoMoreBean()));
                refreshLoadRecyclerView.setPullLoadEnabled(false);
            } else {
                newCells.add(new NoDataCell(new FloorNoMoreBean(R.mipmap.dlres_empty_search, "抱歉, 没有找到相关商品", "正在努力上架中..."), 6));
            }
            updateAdapter();
            return;
        }
        List<CouponInfo> list = data.getCommodities();
        for (int i = 0; i < list.size(); i++) {
            // Each commodity becomes its own product cell carrying the sort that produced it.
            newCells.add(new CarreFourTabProductAdapter(getActivity(), this, list.get(i), adapter, 2, searchTask.getSort()));
        }
        updateAdapter();

    }

    /**
     * Passes the inverse of its argument to both completion calls; every shown caller passes
     * false, so both receive true.
     */
    private void setRefreshLoadState(boolean success) {
        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14463, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        refreshLoadRecyclerView.loadCompleted(!success);
        refreshLoadRecyclerView.refreshCompleted(!success);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14464, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_fragment_search_result_back_top:
                // Back-to-top smoothly scrolls to the first row; the scroll listener then hides
                // the button again.
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.iv_fragment_search_result_back:
                getActivity().finish();
                break;
            // Tapping the keyword tag asks the host to show the filter, and tapping the result
            // container asks it to hide the filter.
            case R.id.tv_fragment_search_result_tag:
                if (listener != null) {
                    listener.onFilterVisibilityChanged(true);
                }
                break;
            case R.id.ll_fragment_search_result_:
                if (listener != null) {
                    listener.onFilterVisibilityChanged(false);
                }
                break;
            // The offline tip opens the system settings screen.
            case R.id.layout_search_network_tip:
                ActivityNavigator navigator = new ActivityNavigator(getActivity());
                navigator.goToSystemSettings();
                break;
            // Retry hides the error layout and reloads page 1 with the sort last stored in
            // searchTask.
            case R.id.tv_network_error_refresh:
                ViewUtils2.setVisibility(networkErrorLayout, View.INVISIBLE);
                refreshSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Applies any pending key before requesting, then scrolls to the top and maps the tab's title
     * resource to a sort parameter. Price sends "price-desc" when the state is "GOOD_SORT_DOWN"
     * and "price-asc" otherwise. Sales and commission request only when the state is not
     * "GOOD_SORT_DOWN". position must be a valid index into sortTitles.
     */
    @Override
    public void onGoodSortChanged(int position, String sortState) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), sortState}, this, changeQuickRedirect, false, 14465, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(pendingSearchKey)) {
            if (listener != null) {
                listener.onSearchKeyChanged(pendingSearchKey);
            }
            setSearchKey(pendingSearchKey);
            pendingSearchKey = "";
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (CarreFourSearchSortLayout.sortTitles[position] == R.string.act_search_comprehensive_ranking) {
            loadFirstPage("zonghe");
        } else if (CarreFourSearchSortLayout.sortTitles[position] == R.string.act_search_price) {
            loadFirstPage("GOOD_SORT_DOWN".equals(sortState) ? "price-desc" : "price-asc");
        } else if (CarreFourSearchSortLayout.sortTitles[position] == R.string.act_search_sales) {
            if (!"GOOD_SORT_DOWN".equals(sortState)) {
                loadFirstPage("xiaoliang-desc");
            }
        } else if (CarreFourSearchSortLayout.sortTitles[position] == R.string.act_search_commission_price) {
            if (!"GOOD_SORT_DOWN".equals(sortState)) {
                loadFirstPage("commission-desc");
            }
        }
    }

    /**
     * Reuses the sort from the last request, so a pull-to-refresh or retry keeps the tab's
     * ordering.
     */
    private void refreshSearch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14466, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadFirstPage(searchTask.getSort());
    }

    /**
     * Resets pageNum before requesting, so renderResult treats the reply as a fresh list and
     * clears old cells.
     */
    private void loadFirstPage(String sort) {
        if (PatchProxy.proxy(new Object[]{sort}, this, changeQuickRedirect, false, 14467, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        pageNum = 1;
        requestPage(sort, 1);
    }

    /**
     * Pre-increments pageNum, so the counter advances before the reply is known.
     */
    private void loadNextPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14468, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        requestPage(searchTask.getSort(), ++pageNum);
    }

    /**
     * Tags the task with id 100, which handleResult matches, passes the raw searchKey and the page
     * number as a string, then runs the task.
     */
    private void requestPage(String sort, int currentPageNum) {
        if (PatchProxy.proxy(new Object[]{sort, new Integer(currentPageNum)}, this, changeQuickRedirect, false, 14469, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        searchTask.setId(100);
        searchTask.setSearchParams(searchKey, sort, "" + currentPageNum,
                "200", "200", "");
        executeNetTask(searchTask);
    }

    /**
     * Public entry for a new keyword: clears the condition views, stores the key and loads page 1
     * with "zonghe", the same value the comprehensive tab sends.
     */
    public void searchByKeyword(String keyword) {
        if (PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, 14470, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (conditionLayout != null) {
            conditionLayout.removeAllViews();
        }
        setSearchKey(keyword);
        loadFirstPage("zonghe");
    }

    /**
     * Pull-down callback registered in onViewCreated; the wrapper's view is cast to RecyclerView
     * and the list reloads from page 1.
     */
    @Override
    public void onRefresh(Object view) {
        refreshList((RecyclerView) view);
    }

    public void refreshList(RecyclerView jazzyGridView) {
        if (PatchProxy.proxy(new Object[]{jazzyGridView}, this, changeQuickRedirect, false, 14471, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshSearch();
    }

    /**
     * Load-more callback registered in onViewCreated; it requests the page after pageNum.
     */
    @Override
    public void onLoad(Object view) {
        loadMoreList((RecyclerView) view);
    }

    public void loadMoreList(RecyclerView jazzyGridView) {
        if (PatchProxy.proxy(new Object[]{jazzyGridView}, this, changeQuickRedirect, false, 14472, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        loadNextPage();
    }

    /**
     * Selects the first sort tab and jumps (without animation) to the top; each step is skipped if
     * the view is not yet bound.
     */
    public void resetSortAndScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14447, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (sortLayout != null) {
            sortLayout.selectFirstTab();
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * peekDecorView returns null when the window's decor has not been created, in which case there
     * is no window token and nothing is hidden.
     */
    private void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14473, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View decorView = getActivity().getWindow().peekDecorView();
        if (decorView != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger != null) {
                inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        }
    }

    public boolean isBackKeyHandled() {
        return false;
    }

    @Override
    public void onBackKeyPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14474, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackKeyPressed();
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14475, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSuningEvent(event);
    }

    public void onSuningEvent(PopularizeEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14476, new Class[]{PopularizeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event.getInfo() == null) {
            return;
        }
    }

    public void showResults() {
        ViewUtils2.setVisibility(searchResultContainer, View.VISIBLE);
    }

    public void hideSearchResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14448, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewUtils2.setVisibility(searchResultContainer, View.INVISIBLE);
    }

    /**
     * Registers the connectivity receiver only while resumed; onPause undoes it, keeping the two
     * calls paired.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14477, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        registerNetworkReceiver();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14478, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reports the page statistics on every pause, then calls onHide and unregisters the
        // receiver registered in onResume.
        super.onPause();
        if (getActivity() != null) {
            StatisticsUtil.onPageResume(getActivity());
            StatisticsUtil.onPagePause(getActivity(), "家乐福搜索结果页", "", this.statisticsPageBean.getPageValue(), "");
        }
        onHide();
        unregisterNetworkReceiver();
    }

    /**
     * Listens only for connectivity-change broadcasts, on the host activity's context.
     */
    private void registerNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14479, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, filter);
    }

    /**
     * networkReceiver is set by a field initializer, so it is non-null here; the null check does
     * not track whether it was registered.
     */
    private void unregisterNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14480, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
    }

    /**
     * 网络状态广播接收器
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // On a connectivity change, shows the tap-to-open-settings tip when isNetworkAvailable()
        // is false and hides it otherwise; other actions are ignored.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 14484, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            final String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isNetworkAvailable()) {
                    networkTipLayout.setVisibility(View.GONE);
                } else {
                    networkTipLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Appends the latest cells to allCells. When the adapter is empty it receives the whole
     * allCells list; otherwise only newCells are added, so earlier rows are not inserted twice.
     */
    private void updateAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14481, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        allCells.addAll(newCells);
        if (adapter.getItemCount() == 0) {
            adapter.setData(allCells);
        } else {
            adapter.addData(newCells);
        }
    }

    /**
     * Reports statistics when the page is hidden and hides the keyboard when it becomes visible
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14482, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getActivity() != null) {
                StatisticsUtil.onPageResume(getActivity());
                StatisticsUtil.onPagePause(getActivity(), "家乐福搜索结果页", "", this.statisticsPageBean.getPageValue(), "");
            }
        } else {
            hideKeyboard();
        }
    }

    /**
     * Callbacks to the host activity, assigned in onAttach: a key change applied from
     * onGoodSortChanged, and requests to show or hide the filter.
     */
    public interface SearchResultListener {
        void onSearchKeyChanged(String searchKey);

        void onFilterVisibilityChanged(boolean visibility);
    }

    /**
     * Returns true, so the base class's pager statistics stay enabled for this page.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

}
