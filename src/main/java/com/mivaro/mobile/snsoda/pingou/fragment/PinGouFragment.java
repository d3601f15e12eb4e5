/*
 * Shows a paged, pull-to-refresh grid of product cells for one category taken from the fragment
 * arguments, with sort tabs, a one- or two-column toggle, a back-to-top button, and error and
 * empty panels. Each load goes through requestData, which picks one of two network tasks from
 * sortType and isSpecialUser. onNetResult routes each reply by task id to showProductList or
 * showComprehensiveList, which turn the items into cells and either replace the adapter's contents
 * (page 1) or append to them. The chosen sort lives in the hosting PinGouActivity's menuColumns
 * field: every sort tap writes it, updateSortTextColor copies it into sortType, and
 * refreshBySortType lets another fragment of the same activity catch up. pageIndex and totalCount
 * hold the paging state; reloadData resets them and clears the adapter before requesting again,
 * while onLoad advances pageIndex.
 */
package com.mivaro.mobile.snsoda.pingou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.ActivityCommodityList;
import com.mivaro.mobile.snsoda.bean.CommodityInfo;
import com.mivaro.mobile.snsoda.bean.CommodityInfoList;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.SearchResult;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.category.request.ProductListTask;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.event.RefreshListEvent;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.snsoda.home.ui.MyHomeGrideLayoutManager;
import com.mivaro.mobile.snsoda.pingou.activity.PinGouActivity;
import com.mivaro.mobile.snsoda.pingou.adapter.PinGouProductCell;
import com.mivaro.mobile.snsoda.pingou.task.PinGouProductTask;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

public class PinGouFragment extends SuningBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    /**
     * Passed to the PatchProxy.proxy calls in this class; when the returned result reports
     * isSupported, the method returns at once (with the proxied result where it has one) instead
     * of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 1-based number of the last requested page; reloadData resets it to 1 and onLoad adds 1.
     * ProductListTask receives it minus one, so page 1 is sent as 0.
     */
    private int pageIndex = 1;
    /**
     * Row count sent with each PinGouProductTask request; 0 on a fresh load, then taken from
     * getMaxRowNum of each task-8979 reply.
     */
    private int totalCount = 0;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    /**
     * Buffer for the cells of a single reply; each show method empties it first, then hands it to
     * adapter.setData or addData.
     */
    private List<BaseFloorCell> floorItems;
    private FloorAdapter<BaseFloorCell> adapter;
    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataLayout;
    private ImageView backTopImageView;
    private TextView refreshTextView;
    private TextView allTextView;
    private TextView salesTextView;
    private TextView commissionRateTextView;
    private TextView commissionPriceTextView;
    /**
     * Set in initViews from ABTestUtil.isPglmTestEnabled; decides whether the 'all' sort entry
     * shows, whether PinGouProductTask can be used and which category id ProductListTask gets.
     */
    private boolean isSpecialUser;
    private SuningActivity activity;

    private ImageView sortImageView;
    /**
     * True when product cells take one of the grid's two spans; read from the switch store in
     * initViews and flipped by toggleListMode.
     */
    private boolean isTwoColumns = true;
    /**
     * Zero-based position from the arguments; cells receive it plus one, formatted by
     * appendTwoDigitNumber.
     */
    private int categoryIndex = 0;
    private View rootView;
    private String categoryName;
    /**
     * Category id for PinGouProductTask, and for ProductListTask when isSpecialUser is false.
     */
    private String pgCategoryId;
    private MyHomeGrideLayoutManager gridLayoutManager;
    private com.mivaro.mobile.snsoda.pingou.view.GridSpaceDecoration itemDecoration;
    private LinearLayout allLayout;

    private HomeProductController productController;
    /**
     * Read from the arguments only when the A/B test is enabled; ProductListTask uses it as the
     * category id for those users.
     */
    private String categoryDesc;
    private int sortType = 3;// 排序方式，1：佣金比例从高到低；2：佣金金额从高到低；3：销量从高到低；4：综合排序
    /**
     * Holds only the items of the most recent page reply; the task-8992 branch of onNetResult
     * writes sale counts into these objects, so items of earlier pages are not matched there.
     */
    private List<CouponInfo> productList;//数据列表

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 20619, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        rootView = inflater.inflate(R.layout.fragment_pg, container, false);
        Bundle args = getArguments();
        if (args != null) {
            categoryIndex = args.getInt("category_index");
            categoryName = args.getString("category_name");
            pgCategoryId  = args.getString("pgCategoryId");
            if(ABTestUtil.isPglmTestEnabled(getSuningActivity())){
                categoryDesc = args.getString("categoryDesc");
            }
        }
        initViews();
        return rootView;
    }


    /**
     * 初始化view
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20620, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Binds the views, registers this fragment as refresh, load and click listener, applies
        // the A/B test defaults and the saved column mode, and installs the grid manager. It calls
        // initAdapter last, because the request sent there relies on every view and listener set
        // up here.
        activity = getSuningActivity();
        refreshRecyclerView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_pg);
        // Gives this instance's list its own id, taken from the root's hash, rather than the id
        // shared by every inflation of the layout.
        refreshRecyclerView.setId(this.rootView.hashCode());
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);
        // Pull-down refresh and manual pull-up loading are on, and auto load is off, so the next
        // page is requested only through onLoad after the user pulls.
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        ((RecyclerView) refreshRecyclerView.getContentView()).setFocusable(false);

        // Two spans; the lookup installed below decides whether a product cell takes one span or
        // the whole row.
        gridLayoutManager = new MyHomeGrideLayoutManager(getSuningActivity(), 2);
        recyclerView.setOnScrollListener(scrollListener);
        // Spacing of 6 dp and 12 dp converted to pixels; the two-column flag set next is set again
        // once the saved mode is read.
        itemDecoration = new com.mivaro.mobile.snsoda.pingou.view.GridSpaceDecoration(DensityUtils.dip2px(SuningApplication.initServices(), 6.0F), DensityUtils.dip2px(SuningApplication.initServices(), 12.0F));
        itemDecoration.setTwoColumns(true);
        recyclerView.addItemDecoration(itemDecoration);
        backTopImageView = (ImageView) this.rootView.findViewById(R.id.iv_pg_back_top);

        errorLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_pg_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_pg_error_network);
        refreshTextView = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_pg_error_no_data);

        allTextView = (TextView) this.rootView.findViewById(R.id.tv_pg_all);
        salesTextView = (TextView) this.rootView.findViewById(R.id.tv_pg_salse);
        commissionRateTextView = (TextView) this.rootView.findViewById(R.id.tv_pg_commission_rate);
        commissionPriceTextView = (TextView) this.rootView.findViewById(R.id.tv_pg_commission_price);
        allLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_pg_all);
        sortImageView = (ImageView) this.rootView.findViewById(R.id.iv_home_sort);

        //命中测试的用户默认综合排序，并展示综合入口
        if(ABTestUtil.isPglmTestEnabled(getSuningActivity())){
            // sortType set here is replaced by the activity's menuColumns when initAdapter calls
            // updateSortTextColor, so what lasts from this branch is isSpecialUser and the
            // visibility of the 'all' entry.
            isSpecialUser = true;
            sortType = 4;
            allLayout.setVisibility(View.VISIBLE);
        } else {
            isSpecialUser = false;
            sortType = 3;
            allLayout.setVisibility(View.GONE);
        }

        refreshTextView.setOnClickListener(this);
        backTopImageView.setOnClickListener(this);
        allLayout.setOnClickListener(this);
        this.rootView.findViewById(R.id.layout_pg_sales).setOnClickListener(this);
        this.rootView.findViewById(R.id.layout_pg_commission_rate).setOnClickListener(this);
        this.rootView.findViewById(R.id.layout_pg_commission_price).setOnClickListener(this);
        sortImageView.setOnClickListener(this);
        getPageStatisticsData().setPageName(getResources().getString(R.string.home_statistics) + getResources().getString(R.string.tab_pg));

        getPageStatisticsData().setLayer1("10001");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.home_statistics) + getResources().getString(R.string.tab_pg));
        //读取配置开关，用户是否单行商品展示
        isTwoColumns = !TextUtils.equals("0",SwitchManager.getInstance(activity).getSwitchValue("0neRowAndTwoColumns","0"));
        if (isTwoColumns) {
            sortImageView.setImageResource(R.mipmap.icon_list_vertical);
        } else {
            sortImageView.setImageResource(R.mipmap.icon_list_horizontal);
        }
        itemDecoration.setTwoColumns(isTwoColumns);
        // Non-product cells, such as the no-more-data footer, always fill the row. Product cells
        // take 1 of 2 spans in two-column mode and 2 otherwise. Example: in two-column mode, 7
        // products fill four rows (the last half empty) and the footer gets a row of its own.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getSpanSize(int position) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 20648, new Class[]{Integer.TYPE}, Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                if (adapter.getData().get(position) instanceof PinGouProductCell) {
                    return isTwoColumns ? 1 : 2;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        initAdapter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards to the superclass after the patch check.
        if (PatchProxy.proxy(new Object[]{isVisibleToUser ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 20621, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20622, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // isPagerStatisticsEnable returns true, so the pager statistics calls run on every resume
        // and pause.
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20623, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnPause();
        }
    }

    @Override
    public String getPagerStatistics() {
        return "";
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20624, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Detaches the decoration from the list of the view being destroyed; initViews builds and
        // adds a new one on the next onCreateView.
        super.onDestroyView();
        recyclerView.removeItemDecoration(itemDecoration);
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20625, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter must exist before requestData, because the reply handlers and the span
        // lookup read and write it. updateSortTextColor runs first so that sortType, which
        // requestData reads, already matches the activity.
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        updateSortTextColor();
        requestData();
    }

    /**
     * 排序方式与页面当前排序不一致时刷新
     */
    public void refreshBySortType() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20626, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called from outside this class to follow the activity's menuColumns. When it already
        // equals sortType nothing happens; otherwise the tab colors update and the list reloads
        // from page 1. The activity must be a PinGouActivity for the cast.
        if (sortType != ((PinGouActivity) activity).menuColumns) {
            updateSortTextColor();
            reloadData();
        }
    }

    private void requestData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20627, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only users with isSpecialUser on sort 4 use PinGouProductTask (reply id 8979), with the
        // category id, row count and 1-based page as strings. Every other case uses
        // ProductListTask (reply id 8599) with the key from getSortOrder, a 0-based page of 10
        // items and a limit of 300. Example: the second page on sort 3 sends page index 1 with
        // "xiaoliang-desc".
        if (isSpecialUser && sortType == 4) {
            PinGouProductTask task = new PinGouProductTask();
            task.setParams(pgCategoryId, totalCount + "", pageIndex + "");//其中pgCategoryId用于综合
            task.setId(8979);
            executeNetTask(task);
        } else {
            ProductListTask task = new ProductListTask();
            // Users with isSpecialUser get categoryDesc as the category id here; others get
            // pgCategoryId.
            task.setBuilder(task.builder().setCityCode(CommonUtil.getCurrentCityCode()).setSortType(getSortOrder()).setPageIndex(pageIndex - 1).setPageSize(10).setLimit(300).setCategoryId(isSpecialUser ? categoryDesc : pgCategoryId).setType(1));
            task.setId(8599);
            executeNetTask(task);
        }
    }

    /**
     * 销量、佣金排序的商品展示；
     * @param list
     */
    private void showProductList(List<CouponInfo> list, final SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{list, task}, this, changeQuickRedirect, false, 20628, new Class[]{List.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // Handles ProductListTask replies; floorItems is reused as a buffer for this reply's
        // cells, so it is emptied before building.
        if (floorItems == null) {
            floorItems = new ArrayList<>();
        } else {
            floorItems.clear();
        }

        // An empty page 1 shows the no-data panel and reports the empty result. An empty later
        // page ends paging and appends a footer under the rows already shown.
        if (CollectionUtils.isEmpty(list)) {
            if (1 == pageIndex) {
                ErrorReporter.report(PinGouActivity.class, task.getUrl(), "tk_pg_commission_data_space", "星河拼购_拼购商品数据接口_无数据");
                showNoData();
            } else {
                setLoadMoreEnabled(false);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addData(floorItems);
            }
            return;
        }
        // Data arrived, so any earlier error panel is hidden and the list shown.
        showErrorLayout(false);
        for (int i = 0; i < list.size(); i++) {
            CouponInfo info = list.get(i);
            // Sort code for each cell: sortType 3 gives 1, 1 gives 2, 2 gives 3, and anything else
            // gives 0. Both this code and categoryIndex + 1 pass through appendTwoDigitNumber.
            int spm = sortType == 3 ? 1 : (sortType == 1 ? 2 : (sortType == 2 ? 3 : 0));
            // The third argument 0 and the last argument false set these cells apart from those of
            // showComprehensiveList, which pass 1 and true.
            PinGouProductCell cell = new PinGouProductCell(activity, info, 0, adapter, getProductController(),
                    CommonUtil.appendTwoDigitNumber("", categoryIndex + 1), CommonUtil.appendTwoDigitNumber("", spm), categoryName, false);
            // The layout type follows the current mode, 2222 in two-column mode and 1111
            // otherwise; toggleListMode rewrites it on cells already shown.
            cell.setLayoutType(isTwoColumns? 2222:1111);
            floorItems.add(cell);
        }
        // Page 1 replaces the adapter's contents and later pages append. A first page shorter than
        // the page size of 10 means there is nothing more, so loading is turned off and the footer
        // added. Example: 7 items on page 1 give 7 cells plus the footer and no pull-up load. A
        // short later page adds no footer.
        if (1 == pageIndex) {
            if (list.size() < 10) {
                setLoadMoreEnabled(false);
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
            }
            adapter.setData(floorItems);
        } else {
            adapter.addData(floorItems);
        }
        if(!list.isEmpty()) {
            getProductController().requestMySelected(this, list);
        }
        //以下为更新优惠券
        ArrayList<String> commitIds = getProductController().buildCouponParam(list);
        if (commitIds != null && !commitIds.isEmpty()) {
            // A new_coupon_switch value of "1", which is also the default when it is unset, picks
            // queryCouponCount; any other value sends the same ids to queryCommodityStatus.
            if (TextUtils.equals("1",SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"))) {
                getProductController().queryCouponCount(this, commitIds);
            }else{
                getProductController().queryCommodityStatus(this, commitIds);
            }
        }
        // Placeholder keys built from the same list go to queryCommodityStatus as a separate
        // query.
        List<String> partNumbers = CommodityHelper.buildPlaceholderKeys(list);
        if (partNumbers != null && !partNumbers.isEmpty()) {
            getProductController().queryCommodityStatus(this, partNumbers);
        }
        // Each reply registers a fresh listener on the shared controller. Coupon and selection
        // updates rebind every row; sales updates are ignored for this list.
        getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCouponItemUpdated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20649, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Skips a missing or empty adapter; otherwise every row is rebound so the updated
                // data shows.
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            @Override
            public void onSalesUpdated() {
            }
            @Override
            public void onMySelectedUpdated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20650, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }
        });
    }

    /**
     * 综合排序的商品展示；
     * @param list
     */
    private void showComprehensiveList(List<CouponInfo> list, final SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{list, task}, this, changeQuickRedirect, false, 20629, new Class[]{List.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // Handles PinGouProductTask replies with the same paging flow as showProductList. The
        // differences are that cells get mode 1, sort code 4 and true as the last argument, and
        // that the listener reacts to sales updates instead of selection updates.
        if (floorItems == null) {
            floorItems = new ArrayList<>();
        } else {
            floorItems.clear();
        }
        // A null list is treated like an empty one.
        if (list == null || list.isEmpty()) {
            if (1 == pageIndex) {
                ErrorReporter.report(PinGouActivity.class, task.getUrl(), "tk_pg_commission_data_space", "星河拼购_拼购商品数据接口_无数据");
                showNoData();
            } else {
                setLoadMoreEnabled(false);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addData(floorItems);
            }
        } else {
            showErrorLayout(false);
            for (int i = 0; i < list.size(); i++) {
                CouponInfo info = list.get(i);
                PinGouProductCell cell = new PinGouProductCell(activity, info, 1, adapter, getProductController(),
                        CommonUtil.appendTwoDigitNumber("", categoryIndex + 1), CommonUtil.appendTwoDigitNumber("", 4), categoryName, true);
                cell.setLayoutType(isTwoColumns? 2222:1111);
                floorItems.add(cell);
            }
            // Same rule as for the other list: a first page with fewer than 10 items ends paging
            // with a footer.
            if (1 == pageIndex) {
                if (list.size() < 10) {
                    setLoadMoreEnabled(false);
                    floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                }
                adapter.setData(floorItems);
            } else {
                adapter.addData(floorItems);
            }
            //以下为更新优惠券
            ArrayList<String> commitIds = getProductController().buildCouponParam(list);
            if (commitIds != null && !commitIds.isEmpty()) {
                if (TextUtils.equals("1",SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"))) {
                    getProductController().queryCouponCount(this, commitIds);
                }else{
                    getProductController().queryCommodityStatus(this, commitIds);
                }
            }
            List<String> partNumbers = CommodityHelper.buildPlaceholderKeys(list);
            if (partNumbers != null && !partNumbers.isEmpty()) {
                getProductController().queryCommodityStatus(this, partNumbers);
            }
            if(!list.isEmpty()) {
                getProductController().requestMySelected(this, list);
            }
            getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCouponItemUpdated() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20651, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }

                // Rebinds all rows when the controller reports sales updates, which is the case
                // the other list ignores.
                @Override
                public void onSalesUpdated() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20652, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }
                @Override
                public void onMySelectedUpdated() {
                }
            });
        }
    }

    /**
     * Creates one controller on first use and returns that same instance afterwards, so queries,
     * task results and the update listener all go through one object.
     */
    public HomeProductController getProductController() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20632, new Class[0], HomeProductController.class);
        if (proxyResult.isSupported) {
            return (HomeProductController) proxyResult.result;
        }
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void onLoad(Object seniorRefreshLayout) {
        if (PatchProxy.proxy(new Object[]{seniorRefreshLayout}, this, changeQuickRedirect, false, 20633, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Advances to the next page. requestData reads the new pageIndex, and PinGouProductTask
        // also gets the totalCount from the last reply.
        pageIndex += 1;
        requestData();
    }

    @Override
    public void onRefresh(Object seniorRefreshLayout) {
        if (PatchProxy.proxy(new Object[]{seniorRefreshLayout}, this, changeQuickRedirect, false, 20634, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Pull-down refresh restarts from page 1 with an empty adapter.
        reloadData();
    }

    private void reloadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20635, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Paging is reset before clearing and requesting, so the reply is handled as page 1 and
        // replaces the data through setData.
        pageIndex = 1;
        totalCount = 0;
        adapter.clear();
        requestData();
    }

    /**
     * Receives column-mode changes posted by a sort-image tap. It toggles only while the fragment
     * is added and only when the event's mode differs from its own, so a fragment that gets its
     * own event back finds the modes equal and does nothing.
     */
    public void onSuningEvent(RefreshListEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 20637, new Class[]{RefreshListEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isAdded() && event != null) {
            if (event.getStatus() != isTwoColumns) {
                toggleListMode();
            }
        }
    }

    /**
     * 获取当前的排序规则
     * @return
     */
    private String getSortOrder(){
        // Maps sortType to the sort key sent by ProductListTask; any value outside 1 to 3 gets the
        // same key as 4.
        switch (sortType){
          //1：佣金比例从高到低；2：佣金金额从高到低；3：销量从高到低；4：综合排序
            case 1:
                return "yongjin-desc";
            case 2:
                return "commission-desc";
            case 3:
                return "xiaoliang-desc";
            case 4:
                return "zonghe";
            default:
                return "zonghe";
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 20638, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        // The superclass sees the result first; a null task or result stops here, before the
        // controller is told.
        if (task == null || result == null) {
            return;
        }
        // Every reply, whatever its id, is offered to the controller before the id switch.
        getProductController().onTaskResult(task, result, this);
        switch (task.getId()) {
            case 8599:
                // Ends both the refresh and the load indicator, whichever gesture started the
                // request.
                stopRefreshing();
                if (result.isSuccess()) {
                    // A success without SearchResult data returns after the indicators stop,
                    // leaving the list as it was.
                    if (result.getData() == null || !(result.getData() instanceof SearchResult)) {
                        return;
                    }
                    SearchResult searchResultList = (SearchResult) result.getData();
                    productList = searchResultList.getCommodities();
                    showProductList(searchResultList.getCommodities(), task);
                } else {
                    // On failure the error is reported, loading is disabled, the list is hidden
                    // behind the network error panel and a toast is shown.
                    ErrorReporter.report(PinGouActivity.class, task.getUrl(), "tk_pg_commission_fail", "星河拼购_拼购商品数据接口_失败");
                    setLoadMoreEnabled(false);
                    showErrorLayout(true);
                    displayToast(R.string.network_error_title);
                }
                break;
            case 8979:
                stopRefreshing();
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof ActivityCommodityList)) {
                        return;
                    }
                    ActivityCommodityList commodityList = (ActivityCommodityList) result.getData();
                    // Stored for the next PinGouProductTask page request.
                    totalCount = commodityList.getMaxRowNum();
                    productList = commodityList.getCommodities();
                    showComprehensiveList(commodityList.getCommodities(), task);
                } else {
                    ErrorReporter.report(PinGouActivity.class, task.getUrl(), "tk_pg_commission_fail", "星河拼购_拼购商品数据接口_失败");
                    setLoadMoreEnabled(false);
                    showErrorLayout(true);
                    displayToast(R.string.network_error_title);
                }
                break;
            // For each returned info, the first item in productList whose subtitle equals its
            // commodity code and whose description equals its supplier code gets the sale count as
            // its remark, or "0" when the count is empty; then all rows redraw. Example: two infos
            // matching items 3 and 5 of the latest page update only those two.
            case 8992:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CommodityInfoList)) {
                        return;
                    }
                    CommodityInfoList infoList = (CommodityInfoList) result.getData();
                    if (CollectionUtils.isEmpty(infoList.getInfos())) {
                        return;
                    }
                    List<CommodityInfo> lists = infoList.getInfos();
                    for (int i = 0; i < lists.size(); i++) {
                        for (int j = 0; j < productList.size(); j++) {
                            if (TextUtils.equals(productList.get(j).getSubtitle(), lists.get(i).getCommodityCode()) && TextUtils.equals(productList.get(j).getDescription(), lists.get(i).getSupplierCode()) ) {
                                productList.get(j).setRemark(TextUtils.isEmpty(lists.get(i).getSaleCount())?"0":lists.get(i).getSaleCount());
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void stopRefreshing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20639, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both calls run each time, so whichever of refresh or load is active ends.
        refreshRecyclerView.loadCompleted(true);
        refreshRecyclerView.refreshCompleted(true);
    }

    private void setLoadMoreEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 20640, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only turns pull-up loading on or off; pull-down refresh stays enabled.
        refreshRecyclerView.setPullLoadEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20641, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_network_error_refresh:
                // Hides the error container and reloads page 1; the next reply decides through
                // showErrorLayout or showNoData what shows.
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                reloadData();
                break;
            case R.id.iv_home_sort:
                // Flips this list first, then posts the new mode so other receivers of
                // RefreshListEvent can match it.
                toggleListMode();
                EventBus.getDefault().post(new RefreshListEvent(isTwoColumns));
                break;
            // Each sort tap writes its code into the activity's menuColumns first, because
            // updateSortTextColor copies sortType from there before reloadData sends the request
            // with it.
            case R.id.layout_pg_all:
                ((PinGouActivity) activity).menuColumns = 4;
                updateSortTextColor();
                reloadData();
                break;
            case R.id.layout_pg_sales:
                StatisticsTools.setClickEvent("120002001");
                ((PinGouActivity) activity).menuColumns = 3;
                updateSortTextColor();
                reloadData();
                break;
            case R.id.layout_pg_commission_rate:
                StatisticsTools.setClickEvent("120002002");
                ((PinGouActivity) activity).menuColumns = 1;
                updateSortTextColor();
                reloadData();
                break;
            case R.id.layout_pg_commission_price:
                StatisticsTools.setClickEvent("120002003");
                ((PinGouActivity) activity).menuColumns = 2;
                updateSortTextColor();
                reloadData();
                break;
            case R.id.iv_pg_back_top:
                // Smooth-scrolls back to the first row; the scroll listener then hides the button
                // once the offset drops below 1000.
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * 切换单双列; 不做埋点
     */
    private void toggleListMode() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20642, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Remembers the first fully visible row so the list can return to it after the span
        // change; the grid manager can be read as a LinearLayoutManager because that is its
        // superclass.
        int currentFirstVisibleItem = 0;
        if (recyclerView.getLayoutManager() != null) {
            currentFirstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        String  value = "0";
        if (isTwoColumns) {//变成单列显示
            isTwoColumns = false;
            sortImageView.setImageResource(R.mipmap.icon_list_horizontal);
            itemDecoration.setTwoColumns(false);
            value = "0";
        } else {
            isTwoColumns = true;
            sortImageView.setImageResource(R.mipmap.icon_list_vertical);
            itemDecoration.setTwoColumns(true);
            value = "1";
        }
        // Persists the new mode as "1" for two columns or "0" for one, only while the fragment is
        // added; initViews reads it back on the next creation.
        if (isAdded()) {
            //保存进配置开关中
            SwitchManager.getInstance(activity).putString("0neRowAndTwoColumns", value);
            SwitchManager.getInstance(activity).saveSwitchPreference();
        }
        // Cells already shown get the new layout type so that rebinding draws them in the new
        // mode.
        for (BaseFloorCell cell : adapter.getData()) {
            if( cell instanceof PinGouProductCell){
                ((PinGouProductCell)cell).setLayoutType(isTwoColumns? 2222:1111);
            }
        }
        // Installs a new lookup with the same rule as initViews and sets the manager again, so the
        // grid recomputes the span of every row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getSpanSize(int position) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 20653, new Class[]{Integer.TYPE}, Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                if (adapter.getData().get(position) instanceof PinGouProductCell) {
                    return isTwoColumns ? 1 : 2;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        // Rebinds every row, then scrolls back to the remembered position.
        adapter.notifyItemRangeChanged(0,adapter.getItemCount());
        recyclerView.scrollToPosition(currentFirstVisibleItem);
    }

    /**
     * true hides the list and shows the error container with its network panel; false shows the
     * list and hides the container. The no-data panel is hidden in both cases.
     */
    private void showErrorLayout(boolean isShowNetError) {
        if (PatchProxy.proxy(new Object[]{isShowNetError ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 20643, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        refreshRecyclerView.setVisibility(isShowNetError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, isShowNetError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, !isShowNetError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    /**
     * Unlike the network error case, the list stays visible while the error container shows only
     * the no-data panel.
     */
    private void showNoData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20644, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshRecyclerView.setVisibility(View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
    }

    private void updateSortTextColor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20645, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The only place where sortType takes the activity's value, which is why sort taps and
        // refreshBySortType call this before reloading. The selected tab is drawn in color_ff0837
        // and the others in color_333333.
        sortType = ((PinGouActivity) activity).menuColumns;
        salesTextView.setTextColor(3 == sortType ? getActivity().getResources().getColor((R.color.color_ff0837)) : getActivity().getResources().getColor(R.color.color_333333));
        commissionRateTextView.setTextColor(1 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
        commissionPriceTextView.setTextColor(2 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
        allTextView.setTextColor(4 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        // Always on, so onResume and onPause always report pager statistics.
        return true;
    }

    /**
     * Shows the back-to-top image once the scroll offset passes 1000 and hides it below 1000; an
     * offset of exactly 1000 leaves it unchanged. Checking the current visibility first means the
     * view is changed only when its state actually flips.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 20646, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 20647, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // Reads the fragment's own list rather than the callback argument; this listener is
            // attached only to that list in initViews, so both are the same view.
            int first = CommonUtil.getScrollOffset((LinearLayoutManager) PinGouFragment.this.recyclerView.getLayoutManager());
            if (first > 1000 && backTopImageView.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopImageView, View.VISIBLE);
            } else if (first < 1000 && backTopImageView.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopImageView, View.GONE);
            }
        }
    };
}
