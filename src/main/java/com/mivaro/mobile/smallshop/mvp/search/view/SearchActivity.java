/*
 * Search screen for a store's commodities that switches between three states: search history, a
 * paged result list and an empty page. A search starts from the keyboard search action, a history
 * entry, the cancel text or one of four sort tabs. startSearch saves the keyword to history and
 * asks SearchPresenter for page pageIndex. The presenter answers through finishLoad,
 * showResultLayout, showResult, showEmpty, setLoadEnabled and showToast. pageIndex and sortType
 * are the shared search state: pulling up to load more increments pageIndex, while tab clicks,
 * history clicks and returning to history reset it to 1.
 */
package com.mivaro.mobile.smallshop.mvp.search.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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

import com.mivaro.mobile.util.TranslucentBarUtil;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.cell.NoMoreDataAdapter;
import com.mivaro.mobile.smallshop.adapter.base.BaseItemCell;
import com.mivaro.mobile.smallshop.adapter.CommodityAdapter;
import com.mivaro.mobile.smallshop.adapter.CommodityItemCell;
import com.mivaro.mobile.smallshop.adapter.TextListAdapter;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.model.QueryCommodityBean;
import com.mivaro.mobile.smallshop.mvp.search.presenter.ISearchPresenter;
import com.mivaro.mobile.smallshop.mvp.search.presenter.SearchPresenter;
import com.mivaro.mobile.smallshop.util.DensityUtil;
import com.mivaro.mobile.smallshop.util.PinSearchUtil;
import com.mivaro.mobile.smallshop.util.StatusBarUtil;
import com.mivaro.mobile.smallshop.util.ViewUtil;
import com.mivaro.mobile.smallshop.util.CommonUtil;
import com.mivaro.mobile.smallshop.widget.PinBlockView;
import com.mivaro.mobile.snsoda.pingou.view.PinSearchDelFrameLayout;
import com.mivaro.mobile.base.widget.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.pingou.view.TouchFrameLayout;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends SmallShopBaseActivity
        implements View.OnClickListener,
        IPullAction.OnLoadListener,
        IPullAction.OnRefreshListener,
        ISearchView {

    /**
     * Created in onCreate; every intent read and search request goes through it.
     */
    ISearchPresenter presenter;

    // 标题栏view
    private ImageView backButton;
    private EditText searchEdit;
    private PinSearchDelFrameLayout deleteFrame;
    private TextView cancelText;

    // 历史搜索view
    private TouchFrameLayout touchFrame;
    private LinearLayout historyLayout;
    private ImageView clearHistoryButton;
    private PinBlockView historyPinBlock;
    private TextListAdapter historyAdapter;

    // 搜索结果view
    private RelativeLayout resultLayout;
    private RefreshLoadRecyclerView resultRecycler;
    private RecyclerView resultList;
    /**
     * Scratch list holding only the batch built by the current showResult call, not the whole
     * result list.
     */
    private List<BaseItemCell> items;
    /**
     * Holds every row shown; its item count tells showResult whether anything is already listed.
     */
    private CommodityAdapter<BaseItemCell> adapter;
    private ImageView backToTop;
    private LinearLayout emptyLayout;

    // tabs
    private TextView tabOne, tabTwo,tabThree,tabFour;
    private View tabOneIndicator, tabTwoIndicator,tabThreeIndicator,tabFourIndicator ;

    // 搜索标识
    private int pageIndex = 1;

    /**
     * Sort code used by load-more requests; tabs one to four set it to "0", "1", "3" and "2" in
     * that order.
     */
    private String sortType = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_smallshop_search);
        // The presenter must exist before handleIntent below.
        presenter = new SearchPresenter(this);

        // 沉浸式适配
        TranslucentBarUtil.setTranslucentStatus(this, true);
        StatusBarUtil.setStatusBarMode(this, true);
        LinearLayout mToolbar = (LinearLayout) findViewById(R.id.search_toolbar);
        ViewGroup.LayoutParams lp = mToolbar.getLayoutParams();
        // The toolbar grows by the status bar height and pads its top by the same amount, so its
        // 44dp content sits below the translucent status bar. For example, a 72px status bar at
        // density 3 gives 72 + 132 = 204px.
        lp.height = DensityUtil.getStatusBarHeight(this) + DensityUtil.dip2px(this, 44f);
        mToolbar.setPadding(0, DensityUtil.getStatusBarHeight(this), 0, 0);
        mToolbar.setLayoutParams(lp);

        // Store and supplier codes are read before any search can be issued.
        presenter.handleIntent(getIntent());
        initViews();

        // Must follow initViews, which assigns the history views and adapter passed here;
        // bindListeners likewise relies on views found there.
        PinSearchUtil.bindHistoryView(historyLayout, historyPinBlock, historyAdapter, historyItemCallBack);

        bindListeners();

        getPageStatisticsData().setPageName(getResources().getString(R.string.ss_search_result_page));
        getPageStatisticsData().setLayer3("100146" + "/" + "null");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the presenter reads the new store
        // and supplier codes instead of the launch ones.
        setIntent(intent);
        presenter.handleIntent(getIntent());
    }

    private void initViews() {
        backButton = findViewById(R.id.img_search_back);
        searchEdit = findViewById(R.id.et_search);
        deleteFrame = findViewById(R.id.ss_goods_search_delete_pdf);
        cancelText = findViewById(R.id.tv_search_cancel);

        touchFrame = findViewById(R.id.ss_goods_search_tfl);
        historyLayout = findViewById(R.id.ss_goods_search_history_ll);
        clearHistoryButton = findViewById(R.id.ss_goods_search_clear_history);
        historyPinBlock = findViewById(R.id.ss_goods_search_history_pin_blockview);
        historyAdapter = new TextListAdapter(this);
        historyAdapter.setBackgroundRes(R.drawable.ss_search_history_item_bg);
        historyAdapter.setTextColor(getResources().getColor(R.color.color_666666));

        resultLayout = findViewById(R.id.ss_goods_search_result_rl);
        resultRecycler = findViewById(R.id.ss_goods_search_result_recyclerview);
        // Only pull-up loading is enabled; pull-to-refresh is off, which matches the empty
        // refreshData.
        resultRecycler.setPullRefreshEnabled(false);
        resultRecycler.setPullLoadEnabled(true);
        resultRecycler.setPullAutoLoadEnabled(false);
        resultRecycler.setOnRefreshListener(this);
        resultRecycler.setOnLoadListener(this);
        // The layout manager, scroll listener and adapter go on the wrapper's content view, the
        // RecyclerView that holds the rows.
        resultList = (RecyclerView) resultRecycler.getContentView();

        resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // scrollListener is a field initializer, so it is already assigned when onCreate reaches
        // this line.
        resultList.addOnScrollListener(scrollListener);
        adapter = new CommodityAdapter<BaseItemCell>();
        resultList.setAdapter(adapter);
        backToTop = findViewById(R.id.ss_goods_search_result_backtotop);
        emptyLayout = findViewById(R.id.ss_goods_search_result_nothing);

        tabOne = findViewById(R.id.ss_goods_search_result_tab_one);
        tabOneIndicator = findViewById(R.id.ss_goods_search_result_tab_one_v);
        tabTwo = findViewById(R.id.ss_goods_search_result_tab_two);
        tabTwoIndicator = findViewById(R.id.ss_goods_search_result_tab_two_v);
        tabThree = findViewById(R.id.ss_goods_search_result_tab_three);
        tabThreeIndicator = findViewById(R.id.ss_goods_search_result_tab_three_v);
        tabFour = findViewById(R.id.ss_goods_search_result_tab_four);
        tabFourIndicator = findViewById(R.id.ss_goods_search_result_tab_four_v);
    }

    private void bindListeners() {
        // Clicks on these views, the clear-history button, back-to-top and the four tabs are all
        // dispatched by view id in onClick.
        backButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        deleteFrame.setOnClickListener(this);
        // 关联点击删除框清除输入框数据
        deleteFrame.bindEditText(searchEdit);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search, and it always uses sort "0".
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return submitSearch("0");
                }
                return false;
            }
        });
        // Touching the history area hides the soft keyboard.
        touchFrame.setOnTouchHideKeyBoardListener(new TouchFrameLayout.OnTouchHideKeyBoardListener() {
            @Override
            public void onTouchHideKeyBoard() {
                hideKeyboard(searchEdit);
            }
        });
        clearHistoryButton.setOnClickListener(this);

        backToTop.setOnClickListener(this);

        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
        tabFour.setOnClickListener(this);
    }

    /**
     * Adds one page of results. The first non-empty page replaces the adapter's data and later
     * pages are appended. An empty page shows the empty view if nothing is listed yet. Otherwise
     * it appends a NoMoreDataAdapter row and disables pull-up loading.
     */
    public void showResult(QueryCommodityBean cdty) {
        List<QueryCommodityBean.Commodity> list = cdty.getCommodityList();
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }
        if (list == null || list.isEmpty()) {
            if (adapter.getItemCount() == 0) {
                showEmpty();
            } else {
                setLoadEnabled(false);
                resultRecycler.setVisibility(View.VISIBLE);
                items.add(new NoMoreDataAdapter(null));
                adapter.addData(items);
            }
        } else {
            for (QueryCommodityBean.Commodity commodity : list) {
                CommodityItemCell cell = new CommodityItemCell(this, commodity, 0);
                items.add(cell);
            }
            if (adapter.getItemCount() == 0) {
                adapter.setData(items);
            } else {
                adapter.addData(items);
            }
            // A missing or empty relCount counts as 0 results, so the check below treats this page
            // as the last one.
            String total = "0";
            if (!TextUtils.isEmpty(cdty.getRelCount())) {
                total = cdty.getRelCount();
            }
            // 已经显示完全部数据
            if (Integer.parseInt(total) <= pageIndex * 10) {
                // items is cleared again so that only the footer row is added, not the rows
                // already appended above.
                if (items != null) {
                    items.clear();
                } else {
                    items = new ArrayList<>();
                }
                if (adapter.getItemCount() == 0) {
                    showEmpty();
                } else {
                    setLoadEnabled(false);
                    resultRecycler.setVisibility(View.VISIBLE);
                    items.add(new NoMoreDataAdapter(null));
                    adapter.addData(items);
                }
            }
        }
    }

    /**
     * An empty keyword shows a hint toast and issues no request. Otherwise the keyword is saved to
     * history before the presenter is asked for the current pageIndex.
     */
    private void startSearch(String keyword, String sortType) {
        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.ss_search_result_input_keyword);
            return;
        }
        PinSearchUtil.saveSearchHistory(keyword);
        presenter.search(keyword, sortType, pageIndex);
    }

    /**
     * Records a click event, then searches with the trimmed edit text. It always returns false, so
     * the editor listener reports the action as not consumed.
     */
    private boolean submitSearch(String sortType) {
        StatisticsTools.setClickEvent("130023011");
        startSearch(searchEdit.getText().toString().trim(), sortType);
        return false;
    }

    public void showHistory() {
        // The keyboard is shown 100 ms later through the decor view's queue, so it runs after the
        // visibility changes below; the result layout is passed as the target view.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(resultLayout);
            }
        }, 100);

        historyLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        cancelText.setVisibility(View.VISIBLE);
        // History is bound again each time so that keywords saved by recent searches appear.
        PinSearchUtil.bindHistoryView(historyLayout, historyPinBlock, historyAdapter, historyItemCallBack);
        emptyLayout.setVisibility(View.GONE);
        // The next search from this view starts again at page 1.
        pageIndex = 1;
    }

    public void showResultLayout() {
        // 隐藏键盘
        hideKeyboard(searchEdit);
        // Moves the cursor to the end of the keyword.
        searchEdit.setSelection(searchEdit.getText().length());

        historyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE hides the cancel text but keeps its space in the toolbar.
        cancelText.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Hides history and results together. The presenter calls it for a first page with no data,
     * and showResult calls it when nothing has been listed.
     */
    public void showEmpty() {
        historyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        cancelText.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Ends both pull states; the presenter calls it on every reply to the search task, whether it
     * succeeded or failed.
     */
    public void finishLoad() {
        resultRecycler.onPullLoadCompleted();
        resultRecycler.onPullRefreshCompleted();
    }

    /**
     * The presenter passes false after a failed or empty reply, and showResult passes false when
     * the last page is reached.
     */
    public void setLoadEnabled(boolean enabled) {
        resultRecycler.setPullLoadEnabled(enabled);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.showSoftInput(view, 0);
        }
    }

    @Override
    public void onRefresh(Object v) {
        // Pull-to-refresh is disabled in initViews; this only forwards to the empty refreshData.
        refreshData((RecyclerView) v);
    }

    @Override
    public void onLoad(Object v) {
        loadMore((RecyclerView) v);
    }

    public void refreshData(RecyclerView v) {
        // nothing to do
    }

    public void loadMore(RecyclerView v) {
        // Moves to the next page and repeats the search with the current sortType. The keyword is
        // read again from searchEdit, not taken from the last submitted search.
        pageIndex++;
        submitSearch(sortType);
    }

    /**
     * 滚动监听
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Back-to-top appears once the offset passes 2000 and hides again below it. At exactly
            // 2000 neither branch runs, so the current state stays. Each branch checks the
            // visibility first, so it changes only on a real switch.
            int offset = CommonUtil.getScrollOffset((LinearLayoutManager) resultList.getLayoutManager());
            if (offset > 2000 && backToTop.getVisibility() == View.GONE) {
                ViewUtil.setViewVisibility(backToTop, View.VISIBLE);
            } else if (offset < 2000 && backToTop.getVisibility() == View.VISIBLE) {
                ViewUtil.setViewVisibility(backToTop, View.GONE);
            }
        }
    };

    private PinSearchUtil.PinBlockItemCallBack historyItemCallBack = new PinSearchUtil.PinBlockItemCallBack() {
        @Override
        public void onItemClick(View view, int position, String keyword) {
            // The click event code is built from a base code and the 1-based position of the
            // tapped item.
            StatisticsTools.setClickEvent(CommonUtil.formatNumberSuffix("130023", position + 1));
            // The tapped keyword goes into the box so that later load-more and tab searches read
            // it from there.
            searchEdit.setText(keyword);
            searchEdit.setSelection(searchEdit.getText().length());
            // A history tap always starts at page 1 with sort "0", but sortType and the tab
            // highlight are left as they were.
            pageIndex = 1;
            startSearch(keyword, "0");
        }
    };

    public String getPageTitle() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id; each one was registered in bindListeners.
        int id = view.getId();
        if (id == R.id.img_search_back) {
            finish();
        } else if (id == R.id.tv_search_cancel) {
            // The cancel text submits a search with sort "0" and the current pageIndex, without
            // resetting either field.
            submitSearch("0");
        } else if (id == R.id.et_search) {
            // Tapping the box while results show resets sort to "0", clears the list, highlights
            // tab one again and returns to history, where pageIndex is reset.
            if (resultLayout.getVisibility() == View.VISIBLE) {
                sortType = "0";
                if (items != null) {
                    items.clear();
                }
                adapter.clearData();
                selectTab(tabOne);
                resetTabs();
                highlightTab(tabOne, tabOneIndicator);
                showHistory();
            }
        } else if (id == R.id.ss_goods_search_delete_pdf) {
            // Clearing the text always resets results and tabs and returns to history, even when
            // history is already shown.
            searchEdit.setText(null);
            if (items != null) {
                items.clear();
            }
            adapter.clearData();
            selectTab(tabOne);
            resetTabs();
            highlightTab(tabOne, tabOneIndicator);
            showHistory();
        } else if (id == R.id.ss_goods_search_clear_history) {
            StatisticsTools.setClickEvent("130023000");
            PinSearchUtil.showClearHistoryDialog(this, historyLayout);
        } else if (id == R.id.ss_goods_search_result_backtotop) {
            resultList.smoothScrollToPosition(0);
        } else if (id == R.id.ss_goods_search_result_tab_one) {
            StatisticsTools.setClickEvent("130023012");
            // Each tab sets its sort code, restarts at page 1 and empties the list, then marks
            // itself selected before searching.
            sortType = "0";
            pageIndex = 1;
            if (items != null) {
                items.clear();
            }
            adapter.clearData();
            // selectTab disables only the tapped tab. resetTabs must run before highlightTab, or
            // the highlight would be wiped.
            selectTab(tabOne);
            resetTabs();
            highlightTab(tabOne, tabOneIndicator);
            submitSearch(sortType);
        } else if (id == R.id.ss_goods_search_result_tab_two) {
            StatisticsTools.setClickEvent("130023013");
            sortType = "1";
            pageIndex = 1;
            if (items != null) {
                items.clear();
            }
            adapter.clearData();
            selectTab(tabTwo);
            resetTabs();
            highlightTab(tabTwo, tabTwoIndicator);
            submitSearch(sortType);
        } else if (id == R.id.ss_goods_search_result_tab_three) {
        StatisticsTools.setClickEvent("130023015");
        sortType = "3";
        pageIndex = 1;
        if (items != null) {
            items.clear();
        }
        adapter.clearData();
        selectTab(tabThree);
        resetTabs();
        highlightTab(tabThree, tabThreeIndicator);
        submitSearch(sortType);
    } else if (id == R.id.ss_goods_search_result_tab_four) {
        StatisticsTools.setClickEvent("130023014");
        sortType = "2";
        pageIndex = 1;
        if (items != null) {
            items.clear();
        }
        adapter.clearData();
        selectTab(tabFour);
        resetTabs();
        highlightTab(tabFour, tabFourIndicator);
        submitSearch(sortType);
    }
    }

    /**
     * Enables all four tabs, then disables the one passed in. The parameter shadows the field, so
     * the fields are reached through this.
     */
    public void selectTab(TextView tabOne) {
        this.tabOne.setEnabled(true);
        this.tabTwo.setEnabled(true);
        this.tabThree.setEnabled(true);
        this.tabFour.setEnabled(true);
        tabOne.setEnabled(false);
    }

    /**
     * Marks the given tab as active with color_ff7c00, bold text and a visible indicator; callers
     * run resetTabs first.
     */
    public void highlightTab(TextView tabOne, View tabOneIndicator) {
        tabOne.setTextColor(getResources().getColor(R.color.color_ff7c00));
        tabOne.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tabOneIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Returns all four tabs to normal weight and color_666666 text, and hides every indicator.
     */
    public void resetTabs() {
        tabOne.setTextColor(getResources().getColor(R.color.color_666666));
        tabOne.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabOneIndicator.setVisibility(View.GONE);
        tabTwo.setTextColor(getResources().getColor(R.color.color_666666));
        tabTwo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabTwoIndicator.setVisibility(View.GONE);
        tabThree.setTextColor(getResources().getColor(R.color.color_666666));
        tabThree.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabThreeIndicator.setVisibility(View.GONE);
        tabFour.setTextColor(getResources().getColor(R.color.color_666666));
        tabFour.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabFourIndicator.setVisibility(View.GONE);
    }
}
