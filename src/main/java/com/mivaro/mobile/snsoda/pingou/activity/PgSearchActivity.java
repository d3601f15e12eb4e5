/*
 * Drives a two-layer search screen for group-buy goods: an input layer with history and hot
 * keywords, and a paged result list. onCreate requests the search config (task 8736); its reply
 * sets the hint, the hot title and the search channel. A search runs through performSearch and
 * doSearch to a result request (8737) whose page number comes from pageIndex. onNetResult routes
 * each reply by task id, and an empty first page switches to a recommendation request (8739). Both
 * result paths turn their beans into FloorItemGoodBean rows, show them, then ask the shared
 * HomeProductController for goods info, prices, coupons, selection state and commission rates;
 * each reply refreshes the whole adapter.
 */
package com.mivaro.mobile.snsoda.pingou.activity;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.category.widget.DividerDecoration;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.PgGoodItemBean;
import com.mivaro.mobile.snsoda.home.bean.PgPriceBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.pingou.adapter.PgSearchResultAdapter;
import com.mivaro.mobile.snsoda.pingou.adapter.PinBlockAdapter;
import com.mivaro.mobile.snsoda.pingou.bean.IPgCommodity;
import com.mivaro.mobile.snsoda.pingou.bean.PgRecommendBean;
import com.mivaro.mobile.snsoda.pingou.bean.PgSearchConfigBean;
import com.mivaro.mobile.snsoda.pingou.bean.PgSearchItemBean;
import com.mivaro.mobile.snsoda.pingou.bean.PgSearchResultBean;
import com.mivaro.mobile.snsoda.pingou.request.PgRecommendRequest;
import com.mivaro.mobile.snsoda.pingou.request.PgSearchConfigRequest;
import com.mivaro.mobile.snsoda.pingou.request.PgSearchResultRequest;
import com.mivaro.mobile.snsoda.pingou.util.PgUtils;
import com.mivaro.mobile.snsoda.pingou.util.PinSearchUtil;
import com.mivaro.mobile.snsoda.pingou.view.PinBlockView;
import com.mivaro.mobile.snsoda.pingou.view.PinSearchDelFrameLayout;
import com.mivaro.mobile.snsoda.pingou.view.TouchFrameLayout;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as its own click handler and as the pull-to-refresh and load-more listener of the result
 * list, so onClick, onRefresh and onLoad all end in performSearch.
 */
public class PgSearchActivity extends SuningActivity implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * Each method of this class and of its anonymous inner classes first asks PatchProxy whether
     * the call is redirected; when the returned result is supported, the method returns that
     * result, or returns at once, and skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private SuningActivity activity;
    private ImageView searchBackButton;
    private ViewGroup editToSearchLayout;
    private EditText searchEdit;
    private PinSearchDelFrameLayout searchDelLayout;
    private TextView searchTextView;
    private TouchFrameLayout touchFrameLayout;
    private ViewGroup searchCondLayout;
    // 历史记录相关View
    private ViewGroup historyLayout;
    private ImageView clearHistoryButton;
    private PinBlockView historyBlockView;
    private PinBlockAdapter historyAdapter;
    // 热门搜索相关View
    private ViewGroup hotLayout;
    private PinBlockView hotBlockView;
    private PinBlockAdapter hotAdapter;
    // 搜索框中的提示信息
    private String searchHint;
    // 热门搜索标题
    private String hotTitle;
    /**
     * Comes from the config reply and is sent with every result request; it stays null until the
     * config request succeeds.
     */
    private String searchChannel;
    // 搜索结果层
    private ViewGroup resultLayout;
    private RefreshLoadRecyclerView resultListView;
    private RecyclerView resultRecyclerView;
    private PgSearchResultAdapter resultAdapter;
    /**
     * Zero-based page of the current query, sent as a string with each result request. onLoad
     * increments it, while onRefresh, enterSearchMode and both keyword callbacks reset it to 0.
     * Page 0 also decides whether showResults replaces or appends rows and whether a failure shows
     * the full-screen error.
     */
    private int pageIndex = 0;
    private HomeProductController productController;
    // 返回顶部按钮
    private ImageView backTopButton;
    // 网络异常View
    private LinearLayout networkErrorLayout;
    private RelativeLayout networkErrorContent;
    private TextView refreshButton;
    private DividerDecoration dividerDecoration;
    /**
     * Set by onNetResult before rows are shown: true when the first page came back empty and
     * recommendations are loading instead. showResults passes it to the adapter, and
     * scrollListener reads it to decide the divider header.
     */
    private boolean showRecommend;


    /**
     * Requests the search config before showing the history, so the history block is filled at
     * once while the hint and hot keywords appear only when the 8736 reply arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 20498, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_search);
        initViews();
        this.requestSearchConfig();
        PinSearchUtil.showSearchHistory(historyLayout, historyBlockView, historyAdapter, historyItemCallback);
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    /**
     * Binds every view and wires the listeners; onCreate calls it right after setContentView, and
     * every other method relies on these fields being non-null.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20499, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        activity = this;

        searchBackButton = (ImageView) findViewById(R.id.img_search_back);
        editToSearchLayout = (ViewGroup) findViewById(R.id.layout_pin_edit_to_search);
        searchEdit = (EditText) findViewById(R.id.edt_to_search);
        searchDelLayout = (PinSearchDelFrameLayout) findViewById(R.id.layout_pin_search_edit_del);
        searchTextView = (TextView) findViewById(R.id.txt_pin_search);
        touchFrameLayout = (TouchFrameLayout) findViewById(R.id.layout_pin_touch_frame);
        searchCondLayout = (ViewGroup) findViewById(R.id.layout_search_cond);
        historyLayout = (ViewGroup) findViewById(R.id.layout_pin_search_history);
        clearHistoryButton = (ImageView) findViewById(R.id.img_pin_search_clear_history);
        historyBlockView = (PinBlockView) findViewById(R.id.bv_pin_search_history);
        hotLayout = (ViewGroup) findViewById(R.id.layout_pin_search_hot);
        hotBlockView = (PinBlockView) findViewById(R.id.bv_pin_search_hot);
        historyAdapter = new PinBlockAdapter(this);
        historyAdapter.setItemBackground(R.drawable.pin_search_history_item_bg);
        historyAdapter.setTextColor(getResources().getColor(R.color.color_818181));
        hotAdapter = new PinBlockAdapter(this);
        hotAdapter.setItemBackground(R.drawable.pin_search_hot_item_bg);
        hotAdapter.setTextColor(getResources().getColor(R.color.color_ff5c54));
        backTopButton = (ImageView) findViewById(R.id.iv_pg_search_back_top);
        backTopButton.setOnClickListener(this);

        // 结果View层
        networkErrorLayout = (LinearLayout) findViewById(R.id.layout_pg_search_network_error);
        // The error content and its refresh button are looked up inside the error layout rather
        // than the whole window.
        networkErrorContent = (RelativeLayout) networkErrorLayout.findViewById(R.id.layout_pg_error_network);
        refreshButton = (TextView) networkErrorContent.findViewById(R.id.tv_network_error_refresh);
        refreshButton.setOnClickListener(this);
        resultLayout = (ViewGroup) findViewById(R.id.layout_search_result);
        resultListView = (RefreshLoadRecyclerView) findViewById(R.id.lst_search_result);
        // Pull-to-refresh and pull-to-load are both on, but load is not automatic, so the next
        // page is fetched only through an explicit pull that calls onLoad.
        resultListView.setPullRefreshEnabled(true);
        resultListView.setPullLoadEnabled(true);
        resultListView.setPullAutoLoadEnabled(false);
        resultListView.setOnRefreshListener(this);
        resultListView.setOnLoadListener(this);
        // The list widget wraps a RecyclerView; it gets a vertical LinearLayoutManager here, which
        // scrollListener later casts back.
        resultRecyclerView = (RecyclerView) resultListView.getContentView();
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        resultRecyclerView.addOnScrollListener(scrollListener);
        dividerDecoration = new DividerDecoration();
        dividerDecoration.setDividerEnabled(true);
        dividerDecoration.setDividerDrawable(ActivityCompat.getDrawable(this, R.drawable.common_divider));
        // The divider is inset by a dimension resource and can draw a recommendation header, which
        // showResults and scrollListener switch on and off.
        dividerDecoration.setDividerInset(getResources().getDimensionPixelSize(R.dimen.android_public_space_130dp));
        resultRecyclerView.addItemDecoration(dividerDecoration);

        searchBackButton.setOnClickListener(this);
        editToSearchLayout.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        searchDelLayout.setOnClickListener(this);
        // Links the delete control to the edit box; its own click is handled in onClick, which
        // clears the text and re-enters search mode.
        searchDelLayout.bindEditText(searchEdit);
        searchTextView.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(actionId), event}, this, quickRedirect, false, 20535, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // The && means performSearch runs only for the keyboard search action; every other
                // editor action returns false without searching.
                return actionId == EditorInfo.IME_ACTION_SEARCH && performSearch();
            }
        });
        // Touching outside the input area only hides the soft keyboard; it does not change which
        // layer is shown.
        touchFrameLayout.setOnTouchHideKeyBoardListener(new TouchFrameLayout.OnTouchHideKeyBoardListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onTouchHideKeyBoard() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20536, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                hideKeyboard(searchEdit);
            }
        });
        clearHistoryButton.setOnClickListener(this);
    }

    // 设置默认搜索提示和热门搜索
    private void initSearchHints() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20500, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(searchHint)) {
            searchEdit.setHint(searchHint);
        }
        PinSearchUtil.showHotSearch(hotLayout, hotTitle, hotBlockView, hotAdapter, hotItemCallback);
    }

    /**
     * Creates the controller lazily on first use and returns the same instance after that, so
     * every query and listener in this screen goes to one shared controller.
     */
    public HomeProductController getProductController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20501, new Class[0], HomeProductController.class);
        if (result.isSupported) {
            return (HomeProductController) result.result;
        }
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    /**
     * 保存搜索历史并拉取搜索结果
     */
    private void doSearch(String searchKey) {
        if (PatchProxy.proxy(new Object[]{searchKey}, this, quickRedirect, false, 20502, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty key shows a toast and returns before saving history or sending a request, so
        // neither the list nor pageIndex changes.
        if (TextUtils.isEmpty(searchKey)) {
            this.displayToast(getResources().getString(R.string.pin_please_input_content));
            return;
        }
        // The key is saved before the request is sent, so a search that later fails still appears
        // in the history.
        PinSearchUtil.saveSearchHistory(searchKey);
        requestSearchResult(searchKey);

    }

    /**
     * 拉去搜索配置
     */
    private void requestSearchConfig() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20503, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PgSearchConfigRequest request = new PgSearchConfigRequest();
        // The id set here is the task id that onNetResult switches on; 8736 is handled as the
        // config reply.
        request.setId(8736);
        request.setLoadingType(1);
        request.setCount(3);
        this.executeNetTask(request);
    }

    /**
     * 拉取搜索结果
     *
     * @param searchKey 搜索关键词
     */
    private void requestSearchResult(String searchKey) {
        if (PatchProxy.proxy(new Object[]{searchKey}, this, quickRedirect, false, 20504, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        PgSearchResultRequest request = new PgSearchResultRequest();
        request.setId(8737);
        // pageIndex is read at call time, so callers must set it before calling; for example,
        // onLoad increments it from 0 to 1 first, and the request then carries "1".
        request.setParams(CommonUtil.getCurrentCityCode(), searchKey, Integer.toString(pageIndex), searchChannel);
        this.executeNetTask(request);
    }

    /**
     * 拉取推荐拼购商品
     */
    private void requestRecommend() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20505, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PgRecommendRequest request = new PgRecommendRequest();
        // Takes no query parameters; the reply arrives in onNetResult as task 8739 and fills the
        // list with recommended goods.
        request.setId(8739);
        this.executeNetTask(request);
    }

    /**
     * 关闭输入提示
     */
    private void hideKeyboard(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 20506, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The input service may be null, in which case nothing is hidden and no error is raised.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 进入搜索模式
     */
    private void enterSearchMode() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20507, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The keyboard request is posted on the decor view to run 100 ms later, while the layer
        // visibility below changes at once.
        getWindow().getDecorView().postDelayed(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;// redirect

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20539, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                showKeyboard(searchEdit);
            }
        }, 100L);
        searchCondLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        searchTextView.setVisibility(View.VISIBLE);
        // Reloads the history each time search mode opens, so keys saved by earlier searches show
        // up without restarting the screen.
        PinSearchUtil.showSearchHistory(historyLayout, historyBlockView, historyAdapter, historyItemCallback);
        setNetworkErrorVisible(false);
        // Resets paging so the next search starts a new result set instead of appending to the old
        // one.
        pageIndex = 0;
    }

    /**
     * 退出搜索模式
     */
    public void exitSearchMode() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20508, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideKeyboard(searchEdit);
        // Moves the cursor to the end of the text, which is the query just searched.
        searchEdit.setSelection(searchEdit.getText().length());
        searchCondLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        searchTextView.setVisibility(View.GONE);
        setNetworkErrorVisible(false);
    }

    /**
     * 显示网络异常
     */
    private void showNetworkError() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20509, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides the search, result and search-button layers, leaving only the error view; its
        // refresh button runs performSearch again.
        setNetworkErrorVisible(true);
        searchCondLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        searchTextView.setVisibility(View.GONE);
    }

    /**
     * 执行搜索
     *
     * @return 始终返回 false
     */
    private boolean performSearch() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20510, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Reads the trimmed text; when it is empty and a config hint exists, the hint becomes the
        // query and is written into the box. For example, with blank input and hint "tea", "tea"
        // is searched and shown; with no hint the empty text reaches doSearch, which shows a
        // toast.
        String searchText = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(searchText) && !TextUtils.isEmpty(searchHint)) {
            searchText = searchHint;
            searchEdit.setText(searchText);
            searchEdit.setSelection(searchEdit.getText().length());
        }
        doSearch(searchText);
        return false;
    }

    /**
     * 打开输入提示
     */
    private void showKeyboard(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 20511, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 20512, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every task result, not only the three below, is also passed to the product controller,
        // which is how the controller's own queries can reach the listeners set further down.
        super.onNetResult(task, result);
        getProductController().onTaskResult(task, result, null);
        switch (task.getId()) {
            // A config failure only shows a toast; the hint and hot list stay empty and searching
            // still works with the typed text.
            case 8736: // 搜索文字
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof PgSearchConfigBean) {
                        PgSearchConfigBean bean = (PgSearchConfigBean) result.getData();
                        this.searchHint = bean.getSearchHint();
                        this.hotTitle = bean.getHotTitle();
                        this.searchChannel = bean.getSearchChannel();
                        initSearchHints();
                    }
                } else {
                    this.displayToast(getResources().getString(R.string.pin_search_get_data_failed));
                }

                break;
            case 8737: // 搜索结果
                // Ends any running pull-refresh or pull-load animation before the outcome is
                // checked, so the list never stays in a loading state.
                finishRefresh();
                if (result.isSuccess()) {
                    // The result layer is shown as soon as the request succeeds, before the
                    // payload is checked; a reply with null items returns at this point with the
                    // layer already visible.
                    exitSearchMode();
                    if (result.getData() != null && result.getData() instanceof PgSearchResultBean) {
                        PgSearchResultBean bean = (PgSearchResultBean) result.getData();
                        List<PgSearchItemBean> items = bean.getItems();
                        if (items == null) return;
                        // Only an empty first page switches to recommendations. For example, at
                        // pageIndex 0 with 0 items, showRecommend becomes true and request 8739 is
                        // sent; at pageIndex 2 with 0 items, an empty list goes to
                        // handleSearchItems instead.
                        if (pageIndex == 0 && items.size() < 1) {
                            showRecommend = true;
                            requestRecommend();
                            break;
                        }
                        showRecommend = false;
                        handleSearchItems(bean.getItems());
                    }
                } else {
                    // Any failed result request turns off pull-to-load; only a first-page failure
                    // replaces the screen with the error view, while a later page shows a toast
                    // and keeps the rows already loaded.
                    setLoadMoreEnabled(false);
                    if (pageIndex == 0) {
                        showNetworkError();
                    } else {
                        this.displayToast(getResources().getString(R.string.pin_search_get_data_failed));
                    }
                }
                break;
            case 8739:
                finishRefresh();
                if (result.isSuccess()) {
                    exitSearchMode();
                    if (result.getData() != null && result.getData() instanceof PgRecommendBean) {
                        PgRecommendBean bean = (PgRecommendBean) result.getData();
                        // Null goods or a payload of another type returns before
                        // setLoadMoreEnabled, so load-more is left as it was.
                        if (bean.getGoods() == null) return;
                        handlePgGoodItems(bean.getGoods());
                    } else {
                        return;
                    }
                } else {
                    showNetworkError();
                }
                // Reached after a successful recommendation list or after a failure;
                // recommendations are a single page, so load-more is disabled in both cases.
                setLoadMoreEnabled(false);
                break;
        }
    }

    /**
     * 发送拉取商品信息请求
     */
    private void loadCommodityInfo(final List<PgSearchItemBean> items, final ArrayList<FloorItemGoodBean> floorItems) {
        if (PatchProxy.proxy(new Object[]{items, floorItems}, this, quickRedirect, false, 20513, new Class[]{List.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Joins the action ids with '-' and then drops the leading one; for ids 11, 12 and 13 the
        // loop builds "-11-12-13" and replaceFirst gives "11-12-13". An empty list yields "", so
        // the method returns without querying or setting a listener.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            sb.append("-").append(items.get(i).getActionId());
        }
        String homeIds = sb.toString().replaceFirst("-", "");
        if (TextUtils.isEmpty(homeIds)) return;
        getProductController().queryPgGoodsInfo(this, homeIds);
        // The listener is set after the query is sent. When it fires, it refreshes every row and
        // then starts the price, selection-state and commission queries, so those follow only
        // after the goods info has been updated.
        getProductController().setPgCommodityActUpdateListener(new HomeProductController.IPgCommodityActUpdate() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onPgCommodityActUpdated() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20540, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                resultAdapter.notifyItemRangeChanged(0, resultAdapter.getItemCount());
                loadPrices(items, floorItems);
                loadItemUpdates(floorItems);
                loadCommissionRates(floorItems);
            }
        });
    }

    /**
     * 发送请求拉取拼购价
     */
    private void loadPrices(List<PgSearchItemBean> items, final ArrayList<FloorItemGoodBean> floorItems) {
        if (PatchProxy.proxy(new Object[]{items, floorItems}, this, quickRedirect, false, 20514, new Class[]{List.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Search item beans are copied into a list of IPgCommodity; an empty list skips the price
        // query, but the listener below is still set.
        ArrayList<IPgCommodity> commodities = new ArrayList<>();
        for (PgSearchItemBean itemBean : items) {
            commodities.add(itemBean);

        }
        if (!commodities.isEmpty()) {
            getProductController().queryPgPrice(this, commodities);
        }
        getProductController().setPgPriceUpdateListener(new HomeProductController.IPgPriceUpdate() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onPgPriceUpdated() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20541, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Refreshes the rows, writes the new prices into the floor items, and then queries
                // coupons only when buildPriceParam returns a non-empty list.
                resultAdapter.notifyItemRangeChanged(0, resultAdapter.getItemCount());
                applyPgPrices(floorItems);
                ArrayList<String> goodsParam = getProductController().buildPriceParam(floorItems);
                if (goodsParam == null || goodsParam.isEmpty()) return;
                getProductController().queryCouponInfo(PgSearchActivity.this, goodsParam);
            }
        });


    }

    /**
     * 更新拼购价
     */
    private void applyPgPrices(ArrayList<FloorItemGoodBean> floorItems) {
        if (PatchProxy.proxy(new Object[]{floorItems}, this, quickRedirect, false, 20515, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Returns early when there are no rows or the controller's price map is empty.
        if (floorItems == null || floorItems.isEmpty()) return;
        ConcurrentHashMap map = getProductController().getPgPriceMap();
        if (map.isEmpty()) return;
        for (FloorItemGoodBean floorItemGoodBean : floorItems) {
            // Prices are keyed by commodity code followed directly by supplier code; for example,
            // code "100" and supplier "0070" look up "1000070". Rows with no entry keep their
            // current price.
            PgPriceBean.PgPriceItemBean pgPriceItemBean = (PgPriceBean.PgPriceItemBean) map.get(floorItemGoodBean.getCommodityCode() + floorItemGoodBean.getSupplierCode());
            if (pgPriceItemBean == null) {
                continue;
            }
            String price = floorItemGoodBean.getCommodityPrice();
            // Rows marked with isIndepent 1 take getPrice, all others take getPgPrice, and a value
            // of "0.00" is ignored in both cases. For example, a non-independent row with pgPrice
            // "0.00" and price "29.90" keeps its own commodity price.
            if (1L == floorItemGoodBean.getIsIndepent()) {
                if (!TextUtils.equals("0.00", pgPriceItemBean.getPrice())) {
                    price = pgPriceItemBean.getPrice();
                }
            } else {
                if (!TextUtils.equals("0.00", pgPriceItemBean.getPgPrice())) {
                    price = pgPriceItemBean.getPgPrice();
                }
            }
            floorItemGoodBean.setCommodityPrice(price);
        }
    }

    /**
     * 处理搜索结果
     */
    private void handleSearchItems(List<PgSearchItemBean> pgSearchItemBeanList) {
        if (PatchProxy.proxy(new Object[]{pgSearchItemBeanList}, this, quickRedirect, false, 20516, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each search bean becomes one floor item in the same order, so item positions line up
        // with the rows in the adapter.
        ArrayList<FloorItemGoodBean> items = new ArrayList<>();
        for (PgSearchItemBean itemBean : pgSearchItemBeanList) {
            items.add(toFloorItem(itemBean));
        }

        updateListState(items);

        // The rows are shown before the follow-up queries start, so they first appear without the
        // details these queries add later.
        loadCommodityInfo(pgSearchItemBeanList, items);
    }

    /**
     * 处理推荐商品数据
     */
    private void handlePgGoodItems(List<PgGoodItemBean> goodItemBeanList) {
        if (PatchProxy.proxy(new Object[]{goodItemBeanList}, this, quickRedirect, false, 20517, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // Builds floor items and their commodity list in one loop, so both lists hold the same
        // goods in the same order.
        final ArrayList<FloorItemGoodBean> floorItems = new ArrayList<>();
        final ArrayList<IPgCommodity> commodities = new ArrayList<>();
        for (PgGoodItemBean itemBean : goodItemBeanList) {
            floorItems.add(toFloorItem(itemBean));
            commodities.add(itemBean);
        }

        updateListState(floorItems);

        // Unlike the search path, recommendations query prices, selection state and commission
        // rates right away, without waiting for a goods-info reply.
        if (!commodities.isEmpty()) {
            getProductController().queryPgPrice(this, commodities);
        }
        getProductController().setPgPriceUpdateListener(new HomeProductController.IPgPriceUpdate() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onPgPriceUpdated() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20542, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                resultAdapter.notifyItemRangeChanged(0, resultAdapter.getItemCount());
                applyPgPrices(floorItems);
                ArrayList<String> goodsParam = getProductController().buildPriceParam(floorItems);
                if (goodsParam == null || goodsParam.isEmpty()) return;
                getProductController().queryCouponInfo(PgSearchActivity.this, goodsParam);
            }
        });
        loadItemUpdates(floorItems);
        loadCommissionRates(floorItems);
    }


    /**
     * Shows the rows and then sets the pull state through setPullEnabled, which passes the negated
     * flag to loadCompleted and refreshCompleted. For an empty list both calls pass true. For 4
     * rows it ends with setPullEnabled(true), and for 10 or more rows it ends with
     * setPullEnabled(false). The threshold of 10 matches the page size given to the adapter.
     */
    private void updateListState(List<FloorItemGoodBean> floorItems) {
        if (PatchProxy.proxy(new Object[]{floorItems}, this, quickRedirect, false, 20518, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        showResults(floorItems);
        boolean enablePull = floorItems != null && !floorItems.isEmpty();
        setPullEnabled(!enablePull);
        if (enablePull) {
            setPullEnabled(floorItems.size() < 10);
        } else {
            setPullEnabled(!enablePull);
        }
    }

    /**
     * 装填结果
     */
    private void showResults(List<FloorItemGoodBean> floorItems) {
        if (PatchProxy.proxy(new Object[]{floorItems}, this, quickRedirect, false, 20519, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The first call creates the adapter with the current showRecommend flag and does not
        // touch the divider header. Later calls replace the data on page 0, updating the recommend
        // flag and divider header first, and append the rows on any later page.
        if (resultAdapter == null) {
            resultAdapter = new PgSearchResultAdapter(this, floorItems, getProductController(), showRecommend);
            resultAdapter.setPageSize(10);
            resultRecyclerView.setAdapter(resultAdapter);
        } else {
            if (pageIndex == 0) {
                resultAdapter.setShowRecommend(showRecommend);
                if (showRecommend) {
                    dividerDecoration.setRecommendHeader(true);
                } else {
                    dividerDecoration.setRecommendHeader(false);
                }
                resultAdapter.setData(floorItems);
            } else {
                resultAdapter.addData((Collection) floorItems);
            }
        }
    }

    /**
     * 加载商品更新
     */
    private void loadItemUpdates(ArrayList<FloorItemGoodBean> floorItems) {
        if (PatchProxy.proxy(new Object[]{floorItems}, this, quickRedirect, false, 20520, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empty or null rows send no selection-state query and set no listener.
        if (floorItems == null || floorItems.isEmpty()) return;
        getProductController().queryMySelectedState(this, floorItems);
        getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onMySelectedUpdated() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20533, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Both callbacks refresh every row, and only when the adapter exists and has
                // items; sales updates are ignored.
                if (resultAdapter != null && resultAdapter.getItemCount() > 0)
                    resultAdapter.notifyItemRangeChanged(0, resultAdapter.getItemCount());


            }

            @Override
            public void onSalesUpdated() {
            }

            @Override
            public void onCouponItemUpdated() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20532, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (resultAdapter != null && resultAdapter.getItemCount() > 0)
                    resultAdapter.notifyItemRangeChanged(0, resultAdapter.getItemCount());


            }
        });
    }

    /**
     * 加载推广赢购件佣金
     */
    private void loadCommissionRates(ArrayList<FloorItemGoodBean> floorItems) {
        if (PatchProxy.proxy(new Object[]{floorItems}, this, quickRedirect, false, 20521, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empty or null rows skip the commission query; otherwise every row is refreshed when the
        // rates arrive.
        if (floorItems == null || floorItems.isEmpty()) return;
        getProductController().queryCommodityRate(this, floorItems);
        getProductController().setComissionRateUpdateListener(new HomeProductController.IComissionRateUpdate() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onComissionRateUpdated() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20534, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (resultAdapter != null && resultAdapter.getItemCount() > 0)
                    resultAdapter.notifyItemRangeChanged(0, resultAdapter.getItemCount());

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 20522, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int i = v.getId();
        if (i == R.id.img_search_back) {
            finish();
        } else if (i == R.id.layout_pin_edit_to_search) {
            performSearch();
        } else if (i == R.id.edt_to_search) {
            // Tapping the edit box re-enters search mode only while results are shown; in the
            // input layer it just keeps focus.
            if (resultLayout.getVisibility() == View.VISIBLE) {
                enterSearchMode();
            }
        } else if (i == R.id.layout_pin_search_edit_del) {
            // Clearing the text and entering search mode resets pageIndex to 0 and brings back the
            // history and hot blocks.
            searchEdit.setText(null);
            enterSearchMode();
        } else if (i == R.id.txt_pin_search) {
            performSearch();
        } else if (i == R.id.img_pin_search_clear_history) {
            PinSearchUtil.clearSearchHistory(this, historyLayout);
        } else if (i == R.id.tv_network_error_refresh) {
            // The error view is hidden first and the same query is sent again with the current
            // pageIndex.
            ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
            performSearch();
        } else if (i == R.id.iv_pg_search_back_top) {
            resultRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onLoad(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, quickRedirect, false, 20523, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The next page number is set before performSearch, which reads the box text again, so a
        // query edited since the last search is what gets paged.
        pageIndex++;
        performSearch();
    }

    @Override
    public void onRefresh(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, quickRedirect, false, 20524, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Page 0 makes showResults replace the rows instead of appending them.
        pageIndex = 0;
        performSearch();
    }

    private void finishRefresh() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20525, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        resultListView.loadCompleted(true);
        resultListView.refreshCompleted(true);
    }

    private void setPullEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, quickRedirect, false, 20526, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is passed inverted to loadCompleted and refreshCompleted.
        resultListView.loadCompleted(!enabled);
        resultListView.refreshCompleted(!enabled);
    }

    private void setLoadMoreEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, quickRedirect, false, 20527, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike setPullEnabled, this changes whether the list can pull to load at all, not
        // whether a running pull is finished.
        resultListView.setPullLoadEnabled(enabled);
    }

    /**
     * Search beans carry no price, so the row price is filled in later by applyPgPrices. Source
     * types "6", "7" and "10" set isIndepent to 1, which makes applyPgPrices read getPrice instead
     * of getPgPrice.
     */
    private FloorItemGoodBean toFloorItem(PgSearchItemBean pgSearchItemBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pgSearchItemBean}, this, quickRedirect, false, 20528, new Class[]{PgSearchItemBean.class}, FloorItemGoodBean.class);
        if (result.isSupported) {
            return (FloorItemGoodBean) result.result;
        }
        FloorItemGoodBean goodBean = new FloorItemGoodBean();
        goodBean.setCommodityName(pgSearchItemBean.getName());
        goodBean.setCommodityCode(pgSearchItemBean.getCommodityCode());
        goodBean.setSupplierCode(pgSearchItemBean.getSupplierCode());
        goodBean.setCommodityType(PgUtils.convertOrigin(pgSearchItemBean.getOrigin()));
        goodBean.setPgGood(true);
        goodBean.setPgInterface(true);
        goodBean.setPriceTypeCode("99");
        goodBean.setBaoyou(1);
        goodBean.setPgActionId(pgSearchItemBean.getActionId());
        if ("6".equals(pgSearchItemBean.getSourceType()) || "7".equals(pgSearchItemBean.getSourceType()) || "10".equals(pgSearchItemBean.getSourceType())) {
            goodBean.setIsIndepent(1L);
        }
        return goodBean;
    }

    /**
     * Recommendation beans already carry a member count and a price, which are set here as
     * strings; the isIndepent check reads the origin rather than a source type.
     */
    private FloorItemGoodBean toFloorItem(PgGoodItemBean pgGoodItemBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pgGoodItemBean}, this, quickRedirect, false, 20529, new Class[]{PgGoodItemBean.class}, FloorItemGoodBean.class);
        if (result.isSupported) {
            return (FloorItemGoodBean) result.result;
        }
        FloorItemGoodBean goodBean = new FloorItemGoodBean();
        goodBean.setCommodityName(pgGoodItemBean.getItemName());
        goodBean.setCommodityCode(pgGoodItemBean.getProductCode());
        goodBean.setSupplierCode(pgGoodItemBean.getVenderCode());
        goodBean.setCommodityType(PgUtils.convertOrigin(pgGoodItemBean.getOrigin()));
        goodBean.setPgNum(pgGoodItemBean.getMemberNum() + "");
        goodBean.setCommodityPrice(pgGoodItemBean.getPrice() + "");
        goodBean.setPgGood(true);
        goodBean.setPgInterface(true);
        goodBean.setPriceTypeCode("99");
        goodBean.setBaoyou(1);
        goodBean.setPgActionId(pgGoodItemBean.getActId() + "");
        if ("6".equals(pgGoodItemBean.getOrigin()) || "7".equals(pgGoodItemBean.getOrigin()) || "10".equals(pgGoodItemBean.getOrigin())) {
            goodBean.setIsIndepent(1L);
        }
        return goodBean;
    }

    /**
     * The only place the error layer's visibility is set from a boolean; onClick also hides it
     * directly before retrying.
     */
    private void setNetworkErrorVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{visible ? (byte) 1 : (byte) 0}, this, quickRedirect, false, 20530, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ViewUtils2.setVisibility(networkErrorLayout, visible ? View.VISIBLE : View.GONE);
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, quickRedirect, false, 20531, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            // The recommendation header is drawn only while the first row is visible and the list
            // holds recommendations.
            if (firstItem == 0 && showRecommend) {
                dividerDecoration.setRecommendHeader(true);
            } else {
                dividerDecoration.setRecommendHeader(false);
            }
            int offset = CommonUtil.getScrollOffset((LinearLayoutManager) resultRecyclerView.getLayoutManager());
            // Shows the back-to-top button once the scroll offset passes 2000 and hides it below
            // 2000; at exactly 2000 the button stays as it was.
            if (offset > 2000 && backTopButton.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
            } else if (offset < 2000 && backTopButton.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopButton, View.GONE);
            }
        }
    };
    private PinSearchUtil.PinBlockItemCallBack historyItemCallback = new PinSearchUtil.PinBlockItemCallBack() {
        public static ChangeQuickRedirect quickRedirect;// redirect

        @Override
        public void onItemClick(View view, int position, String string) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(position), string}, this, quickRedirect, false, 20537, new Class[]{View.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // The tapped history key is put in the box and searched as page 0, which saves it to
            // the history again.
            searchEdit.setText(string);
            searchEdit.setSelection(searchEdit.getText().length());
            pageIndex = 0;
            doSearch(string);
        }
    };
    private PinSearchUtil.PinBlockItemCallBack hotItemCallback = new PinSearchUtil.PinBlockItemCallBack() {
        public static ChangeQuickRedirect quickRedirect;// redirect

        @Override
        public void onItemClick(View view, int position, String string) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(position), string}, this, quickRedirect, false, 20538, new Class[]{View.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // The click event code grows with the tapped position; for example, position 0 gives
            // "120001002" and position 3 gives "120001005".
            StatisticsTools.setClickEvent("" + (Integer.parseInt("120001002") + position));
            searchEdit.setText(string);
            searchEdit.setSelection(searchEdit.getText().length());
            pageIndex = 0;
            doSearch(string);
        }
    };
}
