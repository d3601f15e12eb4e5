/*
 * A search-result list fragment with two modes, chosen by the "isPromote" argument. Promote mode
 * uses SearchSortLayout and controller.requestSearchResult; the other mode uses
 * SearchNotPromoteSortLayout and controller.requestSecondTab. The injected SearchResultPresenter
 * fetches data and hands it back through onSearchResult or onProductResult. Those methods fill the
 * adapter and then ask the presenter for coupon and product details. The presenter's sort type
 * works as a page counter: refresh, sort changes and error retry set it to 0 so the list is
 * replaced, and onPositionBound increments it so the next result is appended.
 */
package com.mivaro.mobile.snsoda.category.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.PageResult;
import com.mivaro.mobile.snsoda.bean.SearchResult;
import com.mivaro.mobile.snsoda.category.adapter.SearchResultAdapterNew;
import com.mivaro.mobile.snsoda.category.bean.History;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.category.search.SearchResultPresenter;
import com.mivaro.mobile.snsoda.category.widget.SearchNotPromoteSortLayout;
import com.mivaro.mobile.snsoda.category.widget.SearchSortLayout;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the pull-to-refresh listener, the adapter's branch-click and bind callback, and the sort
 * listener for whichever sort layout matches the mode.
 */
public class TabSearchResultFragment extends SuningBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener, SearchResultAdapterNew.ISearchBranchClickListener, SearchResultAdapterNew.IViewBindCallback, SearchNotPromoteSortLayout.OnGoodSortListener, SearchSortLayout.OnGoodSortListener {

    /**
     * Set from the result's branch type in onSearchResult ("1" means true). It is sent with every
     * request and controls the adapter's branch visibility; onProductResult never changes it.
     */
    private boolean hasNext = false;

    public boolean isPromote() {
        return isPromote;
    }

    /**
     * Implemented by the host activity, which is picked up in onAttach; it is told when a sort
     * change turns redirectKeyword into the new search word.
     */
    public interface SearchResultListener {
        void onRelateWordsSelected(String relateWord);
    }

    /**
     * Read from the arguments in onCreateView and false when there are none; fixed for the
     * fragment's view lifetime.
     */
    private boolean isPromote;

    /**
     * Set in onBranchClick and cleared in resetSortLayouts.
     */
    private boolean sortRequested = false;

    private RecyclerView recyclerView;

    private SearchSortLayout promoteSortLayout;
    private SearchNotPromoteSortLayout notPromoteSortLayout;

    private ImageView backTopIcon;
    private ImageView customServiceIcon;

    /**
     * Injected through setSearchController. Only onRefreshData checks it for null, so it must be
     * set before results, sort or click events arrive.
     */
    SearchResultPresenter controller;

    /**
     * The last order string sent by onSortChanged, starting at the comprehensive order.
     */
    private String currentSort = "zonghe";

    private SearchResultAdapterNew adapter;

    private HomeProductController productController;

    /**
     * Sent as the keyword on every request; saveKeyword URL-encodes it, but setKeyword stores the
     * value unchanged.
     */
    private String encodedKeyword;

    /**
     * The raw, unencoded keyword given to the adapter; only saveKeyword sets it.
     */
    private String searchKey;

    private RefreshLoadRecyclerView refreshRecyclerView;

    private SearchResultListener listener;

    /**
     * 推荐的关联关键字，切换排序时作为新的搜索词
     */
    private String redirectKeyword;

    /**
     * 错误页面
     */
    private RelativeLayout errorLayout;
    private TextView refreshErrorText;

    /**
     * Shows the back-to-top icon once the list has scrolled past getScreenSize(...)[1] pixels; for
     * example, with 1920 that is visible at offset 2000 and invisible at 1500.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Reads the fragment's recyclerView field, not the callback parameter that shadows it.
            if (TabSearchResultFragment.this.recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize(getActivity())[1]) {
                ViewUtils2.setVisibility(backTopIcon, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backTopIcon, View.INVISIBLE);
            }
        }
    };

    @Override
    public void onLoad(Object object) {
        onLoadMoreData((RecyclerView) object);
    }

    /**
     * The object is cast to RecyclerView, so the refresh widget must pass its RecyclerView
     * content.
     */
    @Override
    public void onRefresh(Object object) {
        onRefreshData((RecyclerView) object);
    }

    public void setSearchController(SearchResultPresenter controller) {
        this.controller = controller;
    }

    /**
     * Adapter callback used for paging. It is skipped while the presenter reports the brand
     * section (promote mode) or shop section (other mode) as visible. When the visible span is 1
     * or 4 it bumps the sort type and requests again; e.g. first 10, last 14 gives 4, so the sort
     * type goes from 0 to 1 and the result is appended, while last 13 gives 3 and nothing happens.
     */
    @Override
    public void onPositionBound(int firstVisiblePosition, int lastVisiblePosition) {
        if (isPromote && controller.isBrandVisible()) return;
        if (!isPromote && controller.isShopVisible()) return;

        int diffPos = lastVisiblePosition - firstVisiblePosition;
        if (diffPos == 1 || diffPos == 4) {
            // 需要加载下一页
            int sortType = controller.getSortType();
            controller.setSortType(sortType + 1);
            requestData();
        }
    }

    /**
     * The null checks let this run before onViewCreated has bound the views; it picks the default
     * tab of the active layout only.
     */
    public void resetScroll() {
        if (isPromote() && promoteSortLayout != null) {
            promoteSortLayout.selectDefaultTab();
        }
        if (!isPromote() && notPromoteSortLayout != null) {
            notPromoteSortLayout.selectDefaultTab();
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Re-renders the presenter's cached data through the normal result handlers, which also sends
     * the coupon and product-info requests again.
     */
    public void refreshList() {
        if (isPromote) {
            onSearchResult(controller.getAdInfo());
        } else {
            onProductResult(controller.getFilterInfo());
        }
    }

    public void notifyAdapterChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }


    /**
     * Reading arguments here, before onViewCreated, makes isPromote known when the views and
     * listeners are set up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_tab_search_result_new, container, false);

        readArguments();
        return rootView;
    }

    private void readArguments() {
        if (getArguments() == null) return;
        isPromote = getArguments().getBoolean("isPromote");
    }

    /**
     * Stored as given and sent straight into requests, so callers must pass an already encoded
     * word.
     */
    public void setKeyword(String relateWord) {
        encodedKeyword = relateWord;
    }

    /**
     * bindViews must run before setListeners and setupRecycler, because both dereference the bound
     * fields.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setListeners(view);

        // Only the sort layout for the current mode is shown.
        if (isPromote) {
            notPromoteSortLayout.setVisibility(View.GONE);
            promoteSortLayout.setVisibility(View.VISIBLE);
        } else {
            promoteSortLayout.setVisibility(View.GONE);
            notPromoteSortLayout.setVisibility(View.VISIBLE);
        }

        setupRecycler();
    }

    private void bindViews(View view) {
        backTopIcon = view.findViewById(R.id.icon_back_top);
        customServiceIcon = view.findViewById(R.id.icon_custom_service);
        refreshRecyclerView = view.findViewById(R.id.recycler_view);
        promoteSortLayout = view.findViewById(R.id.sort_layout_promote);
        notPromoteSortLayout = view.findViewById(R.id.sort_layout_not_promote);


        errorLayout = view.findViewById(R.id.layout_error_network);
        refreshErrorText = view.findViewById(R.id.tv_network_error_refresh);
    }

    /**
     * Pull-to-load is turned off, so paging comes only from onPositionBound. Only the active
     * layout gets this listener, so the index in onSortChanged always refers to that layout's
     * sortTitles.
     */
    private void setListeners(View view) {
        backTopIcon.setOnClickListener(this);
        customServiceIcon.setOnClickListener(this);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setPullLoadEnabled(false);

        refreshErrorText.setOnClickListener(this);

        if (isPromote) {
            promoteSortLayout.setOnGoodSortListener(this);
        } else {
            notPromoteSortLayout.setOnGoodSortListener(this);
        }
    }

    /**
     * The refresh widget's content view is assumed to be a RecyclerView; it gets a vertical linear
     * layout.
     */
    private void setupRecycler() {
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * If the activity does not implement SearchResultListener the listener stays null, which
     * onSortChanged allows for.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SearchResultListener)
            listener = (SearchResultListener) activity;
    }

    /**
     * Pull-to-refresh is disabled while the error page shows, so the error page's refresh text is
     * the only way to retry.
     */
    public void setErrorVisible(boolean visible) {
        ViewUtils2.setVisibility(errorLayout, visible ? View.VISIBLE : View.GONE);
        refreshRecyclerView.setPullRefreshEnabled(!visible);
    }

    /**
     * The flags are reset only when the active layout exists; if it is null, hasNext keeps its
     * value.
     */
    public void resetSortLayouts() {
        if (isPromote) {
            if (promoteSortLayout != null) {
                hasNext = false;
                sortRequested = false;
                promoteSortLayout.selectTab(0);
            }
        } else {
            if (notPromoteSortLayout != null) {
                hasNext = false;
                sortRequested = false;
                notPromoteSortLayout.selectTab(0);
            }
        }
    }

    /**
     * Marks both pull actions finished, passing true when the result had items and false when it
     * was empty.
     */
    private void setLoadingState(boolean empty) {
        refreshRecyclerView.loadCompleted(!empty);
        refreshRecyclerView.refreshCompleted(!empty);
    }

    /**
     * Handles promote-mode results. The error page is hidden even when the result is null. When
     * the main commodity list is empty, it falls back to the related commodities and search words.
     */
    public void onSearchResult(SearchResult searchResult) {
        setErrorVisible(false);
        if (searchResult == null) return;
        // Set before updateAdapter, which reads hasNext for branch visibility.
        hasNext = TextUtils.equals("1", searchResult.getBranchType());

        // 拿出商品列表
        List<CouponInfo> list;
        String relateKeyword = "";
        // Cleared on every result so that an earlier suggestion is not applied to a later sort
        // change.
        redirectKeyword = "";
        if (!CollectionUtils.isEmpty(searchResult.getCommodities())) {
            list = searchResult.getCommodities();
        } else {
            relateKeyword = searchResult.getSearchWords();
            list = searchResult.getRelateCommodities();
            // A redirect word is kept only when both the word and the related list are non-empty;
            // e.g. no commodities, search words present and 3 related items sets redirectKeyword
            // to those words.
            if (!TextUtils.isEmpty(relateKeyword) && !CollectionUtils.isEmpty(list)) {
                redirectKeyword = relateKeyword;
            }
        }

        updateAdapter(relateKeyword, list, searchResult.getTagUrl());

        // 请求商品状态
        boolean empty = CollectionUtils.isEmpty(list);
        setLoadingState(empty);
        if (empty) return;
        List<CouponInfo> couponInfolist = new ArrayList<>();
        for (CouponInfo couponInfo : list) {
            if (!TextUtils.isEmpty(couponInfo.getCouponId())) {
                couponInfolist.add(couponInfo);
            }
        }
        // Coupon data is requested for the whole list with tag 1; onProductResult uses tag 2.
        controller.requestCoupon(controller.buildProductParams(list), 1);
        List<String> publicPlacekeys = CommodityHelper.buildPlaceholderKeys(list);
        // Product info is requested only when the helper produced placeholder keys.
        if (publicPlacekeys != null && !publicPlacekeys.isEmpty()) {
            controller.requestProductInfo(publicPlacekeys, list);
        }
    }

    /**
     * Handles non-promote results. There is no related-word fallback and no tag URL, and hasNext
     * is left as it was.
     */
    public void onProductResult(PageResult pr) {
        setErrorVisible(false);
        if (pr == null) return;

        // 拿出商品列表
        List<CouponInfo> list = new ArrayList<>();

        redirectKeyword = "";
        if (!CollectionUtils.isEmpty(pr.getCommodities())) {
            list = pr.getCommodities();
        }

        updateAdapter("", list, "");

        // 请求商品状态
        boolean empty = CollectionUtils.isEmpty(list);
        setLoadingState(empty);
        if (empty) return;
        List<CouponInfo> couponInfolist = new ArrayList<>();
        for (CouponInfo couponInfo : list) {
            if (!TextUtils.isEmpty(couponInfo.getCouponId())) {
                couponInfolist.add(couponInfo);
            }
        }
        controller.requestCoupon(controller.buildProductParams(list), 2);
        List<String> publicPlacekeys = CommodityHelper.buildPlaceholderKeys(list);
        if (publicPlacekeys != null && !publicPlacekeys.isEmpty()) {
            controller.requestProductInfo(publicPlacekeys, list);
        }
    }

    /**
     * The adapter is created on the first result, whatever the sort type, with header type 1 and
     * this fragment's callbacks; the keyword and search URL are fixed at that point. Later results
     * replace the data when the sort type is 0 (refresh, sort change) and append otherwise; e.g.
     * after onPositionBound sets 1, addData is used.
     */
    private void updateAdapter(String keyword, List<CouponInfo> list, String searchUrl) {
        if (adapter == null) {
            adapter = new SearchResultAdapterNew(getSuningActivity(), keyword, list, getProductController(), searchUrl, isPromote);
            adapter.setHeaderType(1);
            adapter.setSearchKey(searchKey);
            adapter.setBranchClickListener(this);
            adapter.setViewBindCallback(this);
            adapter.setBranchVisible(hasNext);

            recyclerView.setAdapter(adapter);
        } else {
            if (controller.getSortType() == 0) {
                adapter.setSearchResults(keyword, list);
                adapter.setSearchKey(searchKey);
                adapter.setData(list);
            } else {
                adapter.addData(list);
            }
            adapter.setBranchVisible(hasNext);
        }
    }

    /**
     * Created lazily and shared with the adapter. Only the sales update does anything: it redraws
     * every item.
     */
    public HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
            productController.setUpdateItemListener(new HomeProductController.IUpdateItem() {
                @Override
                public void onSalesUpdated() {
                    // Skips the range notification when the adapter has no items.
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }

                @Override
                public void onCouponItemUpdated() {

                }

                @Override
                public void onMySelectedUpdated() {

                }
            });
        }
        return productController;
    }

    /**
     * The recyclerView parameter is not used; this resets to the first page so the next result
     * replaces the list.
     */
    public void onRefreshData(RecyclerView recyclerView) {
        if (controller != null) {
            controller.setSortType(0);
            requestData();
        }
    }

    public void onLoadMoreData(RecyclerView recyclerView) {
    }

    /**
     * Passes null as the sort, unlike onSortChanged, which sends an explicit order string.
     */
    private void requestData() {
        if (isPromote) {
            controller.requestSearchResult(null, encodedKeyword, hasNext);
        } else {
            controller.requestSecondTab(null, encodedKeyword, hasNext);
        }
    }

    /**
     * Only acts in promote mode. It sets the presenter's cancelled flag, resets to the first page
     * and re-runs the search.
     */
    @Override
    public void onBranchClick() {
        if (isPromote) {
            sortRequested = true;
            controller.cancelled = true;
            controller.setSortType(0);
            controller.requestSearchResult(null, encodedKeyword, hasNext);
        }
    }

    /**
     * Adds the word to search history and keeps the raw word in searchKey. It URL-encodes the word
     * for requests, e.g. "a b" becomes "a+b". Java requires every platform to support UTF-8, so
     * the raw-word fallback applies only if encoding throws.
     */
    private void saveKeyword(String relateWord) {
        History.saveSearchKey(relateWord);
        searchKey = relateWord;
        try {
            encodedKeyword = URLEncoder.encode(relateWord, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedKeyword = relateWord;
        }
    }

    /**
     * A pending redirect word is applied first and cleared, so only one sort change switches the
     * search word. The sort type is reset to 0 before the tab is matched, even when no request
     * follows. Tabs are matched by comparing the string resource id at the index in the active
     * layout's sortTitles.
     */
    @Override
    public void onSortChanged(int index, String orderType) {

        if (!TextUtils.isEmpty(redirectKeyword)) {
            if (listener != null) listener.onRelateWordsSelected(redirectKeyword);
            saveKeyword(redirectKeyword);
            redirectKeyword = "";
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

        if (isPromote) {
            controller.setSortType(0);
            if (SearchSortLayout.sortTitles[index] == R.string.act_search_comprehensive_ranking) {
                StatisticsTools.setClickEvent("600004001");
                controller.requestSearchResult("zonghe", encodedKeyword, hasNext);
                StatisticsUtil.trackClickWithShop("tksearchPage", "cjtg", "zh", "", "");

                this.currentSort = "zonghe";

            } else if (SearchSortLayout.sortTitles[index] == R.string.act_search_commission_rate) {
                // With "GOOD_SORT_DOWN" no request is sent and currentSort keeps its old value;
                // the sales and commission-amount tabs work the same way.
                if (!"GOOD_SORT_DOWN".equals(orderType)) {
                    StatisticsTools.setClickEvent("600004002");
                    controller.requestSearchResult("yongjin-desc", encodedKeyword, hasNext);
                    StatisticsUtil.trackClickWithShop("tksearchPage", "cjtg", "yjbl", "", "");

                    this.currentSort = "yongjin-desc";
                }

            } else if (SearchSortLayout.sortTitles[index] == R.string.act_search_price) {
                // "GOOD_SORT_DOWN" maps to "price-desc" and any other order type maps to
                // "price-asc".
                boolean asc = "GOOD_SORT_DOWN".equals(orderType);
                if (asc) {
                    StatisticsTools.setClickEvent("600004004");
                } else {
                    StatisticsTools.setClickEvent("600004003");
                }
                controller.requestSearchResult(asc ? "price-desc" : "price-asc", encodedKeyword, hasNext);
                StatisticsUtil.trackClickWithShop("tksearchPage", "cjtg", "jg", "", "");

                this.currentSort = asc ? "price-desc" : "price-asc";

            } else if (SearchSortLayout.sortTitles[index] == R.string.act_search_sales) {
                if (!"GOOD_SORT_DOWN".equals(orderType)) {
                    StatisticsTools.setClickEvent("600004005");
                    controller.requestSearchResult("xiaoliang-desc", encodedKeyword, hasNext);// 销量没有asc
                    StatisticsUtil.trackClickWithShop("tksearchPage", "cjtg", "xl", "", "");

                    this.currentSort = "xiaoliang-desc";
                }

            } else if (SearchSortLayout.sortTitles[index] == R.string.act_search_commission_price) {
                if (!"GOOD_SORT_DOWN".equals(orderType)) {
                    StatisticsTools.setClickEvent("600004006");
                    controller.requestSearchResult("commission-desc", encodedKeyword, hasNext);
                    StatisticsUtil.trackClickWithShop("tksearchPage", "cjtg", "yjje", "", "");

                    this.currentSort = "commission-desc";
                }
            }
        } else {
            // The comprehensive and price tabs send false for the branch flag, while the sales tab
            // sends hasNext.
            controller.setSortType(0);
            if (SearchNotPromoteSortLayout.sortTitles[index] == R.string.act_search_comprehensive_ranking) {
                controller.requestSecondTab("zonghe", encodedKeyword, false);
                StatisticsUtil.trackClickWithShop("tksearchPage", "wcjtg", "zh", "", "");

                this.currentSort = "zonghe";

            } else if (SearchNotPromoteSortLayout.sortTitles[index] == R.string.act_search_price) {
                boolean asc = "GOOD_SORT_DOWN".equals(orderType);
                controller.requestSecondTab(asc ? "price-desc" : "price-asc", encodedKeyword, false);
                StatisticsUtil.trackClickWithShop("tksearchPage", "wcjtg", "jg", "", "");

                this.currentSort = asc ? "price-desc" : "price-asc";

            } else if (SearchNotPromoteSortLayout.sortTitles[index] == R.string.act_search_sales) {
                if (!"GOOD_SORT_DOWN".equals(orderType)) {
                    controller.requestSecondTab("xiaoliang-desc", encodedKeyword, hasNext);
                    StatisticsUtil.trackClickWithShop("tksearchPage", "wcjtg", "xl", "", "");

                    this.currentSort = "xiaoliang-desc";
                }
            }
        }
    }

    /**
     * Back-to-top jumps to the first item. The service icon opens a feedback page built from
     * UrlConfig.sumfsUrl. The error refresh hides the error page and reloads from the first page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back_top:
                recyclerView.scrollToPosition(0);
                break;
            case R.id.icon_custom_service:
                String sumfsUrl = UrlConfig.sumfsUrl;
                BasePageRouter.getInstance().homeBtnForward(sumfsUrl + "staticRes/web/feedback/index.html?source=990");
                break;
            case R.id.tv_network_error_refresh:
                setErrorVisible(false);
                controller.setSortType(0);
                requestData();
                break;

        }
    }
}
