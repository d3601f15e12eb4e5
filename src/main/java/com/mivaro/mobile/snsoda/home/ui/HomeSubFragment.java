/*
 * Shows one paged list of commodities in a pull-to-refresh RecyclerView and picks its data request
 * from the pageType argument. loadData sends one of three list requests. On the grade coupon page
 * it may instead start a chain: a CMS request, then a grade query, then the coupon list.
 * onNetResult routes each reply by task id. List replies go to showGoodsList, which builds
 * ProductFloorCell rows for the FloorAdapter and then starts price, coupon, status and selection
 * lookups on the shared HomeProductController. pageIndex, hasData and cellList are shared by first
 * load, pull-down refresh, pull-up load and the retry button.
 */
package com.mivaro.mobile.snsoda.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.utils.DecimalUtils;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.CommodityInfo;
import com.mivaro.mobile.snsoda.bean.CommodityInfoList;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.category.widget.DividerDecoration;
import com.mivaro.mobile.snsoda.custom.views.MagicViewPager;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.activity.HomeAdCommoditiesActivity;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.GradeCouponCMSBean;
import com.mivaro.mobile.snsoda.home.bean.HomeAdCommoditiesListBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.GradeCouponHeadCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.GradeCouponPicCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.ProductFloorCell;
import com.mivaro.mobile.snsoda.home.task.AdCommoditiesPicTask;
import com.mivaro.mobile.snsoda.home.task.CategoryCommodityTask;
import com.mivaro.mobile.snsoda.home.task.CouponCommodityPicTask;
import com.mivaro.mobile.snsoda.home.task.GradeCouponCmsTask;
import com.mivaro.mobile.snsoda.mine.bean.GradeBean;
import com.mivaro.mobile.snsoda.mine.task.QueryGradeTask;
import com.mivaro.mobile.snsoda.popularize.event.PopularizeEvent;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method first calls PatchProxy.proxy with patchRedirect and its own method number. When the
 * returned result reports isSupported, the method returns that result, or nothing, and its own
 * body does not run.
 */
public class HomeSubFragment extends SuningBaseFragment implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * Read by every PatchProxy.proxy call in this class's own methods. The anonymous inner classes
     * declare their own field of the same name, which hides this one inside them.
     */
    public static ChangeQuickRedirect patchRedirect;

    private View rootView;
    private SuningActivity activity;
    private ImageLoader imageLoader;

    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataLayout;
    private TextView refreshText;
    private ImageView adTopButton;

    /**
     * Holds the most recent non-empty page given to showGoodsList, not every loaded page. The 8992
     * branch of onNetResult writes reward flags only onto these beans.
     */
    private List<FloorItemGoodBean> goodsList;
    /**
     * Set from a successful 8835 reply. showGoodsList adds the grade coupon picture cell only when
     * this is non-null and has a non-empty image URL.
     */
    private GradeCouponCMSBean couponCms;

    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DividerDecoration itemDecoration;
    private FloorAdapter<BaseFloorCell> adapter;
    /**
     * Buffer for the cells of one page. showGoodsList clears it before building each page and then
     * hands it to the adapter through setCells or addCells.
     */
    private List<BaseFloorCell> cellList;
    private HomeProductController productController;

    private String modId;
    private String adId;
    private String flag;
    /**
     * Filled by the 8745 reply only when the returned code is non-empty. Nothing in this class
     * clears it, so an earlier value survives a later reply without a code.
     */
    private String gradeCode;
    /**
     * Comes from adCommoditiesPageTypeFlag and defaults to 1 when the key is absent. It stays 0
     * when the fragment has no arguments at all, and any value other than 1, 2 or 3 makes loadData
     * send nothing.
     */
    private int pageType;// 页面加载类型

    View loadingView;
    /**
     * Y of the last ACTION_DOWN, rounded to a whole pixel; the touch listener measures each
     * gesture's travel against it.
     */
    int touchDownY = 0;

    /**
     * Zero-based page number sent with each list request. onLoad increments it before requesting,
     * while onRefresh and the retry button set it back to 0.
     */
    private int pageIndex = 0;

    /**
     * Set on ACTION_UP to whether the rounded Y differs from the down position by any amount, even
     * one pixel.
     */
    private boolean isMoved = false;
    /**
     * Decides how onNetResult reports a failed list request: the full-screen error layout while
     * false, a toast once a page has been shown.
     */
    private boolean hasData = false;
    /**
     * Page size for coupon list requests. requestCoupon replaces it only with a positive switch
     * value, so otherwise the last value, 150 at first, stays.
     */
    private int couponPageSize = 150;
    /**
     * Enables the grade coupon flow on page type 2. It affects the choice of request in loadData,
     * the extra picture cell and the handling of login and logout.
     */
    private boolean showGradeCoupon = false;

    @Override
    public String getPagerStatistics() {
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // readArguments must run before initViews. initViews ends in initAdapter and loadData,
        // which switch on pageType and send adId and flag, all set by readArguments.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 18741, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        rootView = inflater.inflate(R.layout.fragment_home_sub, container, false);
        readArguments();
        initViews();
        return rootView;
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18742, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // activity must be set before any request is sent. ProductFloorCell, GradeCouponPicCell
        // and the switch lookup in requestCoupon all use it.
        activity = getSuningActivity();
        imageLoader = new ImageLoader(activity);

        loadingView = rootView.findViewById(R.id.layout_loading_progress);
        loadingView.setVisibility(View.GONE);

        errorLayout = (LinearLayout) rootView.findViewById(R.id.layout_sub_tab_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_sub_tab_error_network);
        refreshText = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_sub_tab_error_no_data);

        adTopButton = (ImageView) rootView.findViewById(R.id.iv_back_top);
        adTopButton.setOnClickListener(this);
        refreshText.setOnClickListener(this);

        refreshRecyclerView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_sub_home);
        // Replaces the layout's id on the pull-to-refresh view with the hash code of this
        // fragment's inflated root view.
        refreshRecyclerView.setId(rootView.hashCode());
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setPullRefreshEnabled(true);
        // Automatic loading at the end is off, so a pull-up gesture is needed for the next page.
        // setPullLoadEnabled(false) later turns pull loading off after an empty page or a failed
        // request.
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnLoadListener(this);
        ((RecyclerView) refreshRecyclerView.getContentView()).setFocusable(false);

        layoutManager = new LinearLayoutManager(getSuningActivity());

        recyclerView.setLayoutManager(layoutManager);
        // Drives the back-to-top button; see scrollListener below.
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.requestDisallowInterceptTouchEvent(false);
        itemDecoration = new DividerDecoration();
        itemDecoration.setDividerDrawable(getResources().getDrawable(R.drawable.common_divider));
        // Dividers start this many pixels in from the edge. The first divider is hidden and the
        // one after the last item is drawn.
        itemDecoration.setDividerInset(getResources().getDimensionPixelSize(R.dimen.android_public_space_130dp));
        itemDecoration.setShowLastDivider(true);
        itemDecoration.setShowFirstDivider(false);

        recyclerView.addOnItemTouchListener(itemTouchListener);
        recyclerView.addItemDecoration(itemDecoration);
        // Must come last, because initAdapter starts the first request at once, and its reply
        // needs the list, error layouts and adapter set up above.
        initAdapter();
    }

    private void readArguments() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18743, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Bundle bundle = getArguments();
        // Without arguments every field keeps its default; pageType stays 0 and loadData sends no
        // request.
        if (bundle != null) {
            modId = bundle.getString("modID");
            adId = bundle.getString("adId");
            flag = bundle.getString("flag");
            pageType = bundle.getInt("adCommoditiesPageTypeFlag", 1);
            showGradeCoupon = bundle.getBoolean("adShowGradeCouponPic");

        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18744, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The decoration is removed from the list and the ImageLoader is released. Setting
        // imageLoader to null makes the guard skip a second destroy.
        super.onDestroyView();
        recyclerView.removeItemDecoration(itemDecoration);
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }

    }

    private void initAdapter() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18745, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The adapter starts empty. showGoodsList uses its item count to choose between replacing
        // and appending cells.
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18746, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Pages 1 and 3 request 10 items per page. For page 2, the grade chain (8835, then 8745,
        // then the 8713 coupon list) runs only when the grade picture is enabled and the user is
        // logged in; otherwise the coupon list is requested directly.
        switch (pageType) {
            case 1:

                requestAdCommodities();
                break;
            case 2:
                if (showGradeCoupon && getUserService().isLogin()) {
                    requestGradeCoupon();
                } else {
                    requestCoupon();
                }
                break;
            case 3:
                requestFloorPage();
                break;
        }

    }

    private void requestGradeCoupon() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18747, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GradeCouponCmsTask couponTask = new GradeCouponCmsTask();
        // The task ids set here and in the other request methods are the keys onNetResult switches
        // on to route each reply.
        couponTask.setId(8835);
        executeNetTask(couponTask);

    }

    /**
     * 请求接口
     */
    private void requestAdCommodities() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18748, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AdCommoditiesPicTask task = new AdCommoditiesPicTask();
        // Asks for page pageIndex with 10 items, using adId and flag from the arguments; e.g. the
        // second pull-up sends pageIndex 2.
        task.setParams(adId, flag, pageIndex, 10, "640", "640");
        task.setId(8601);
        executeNetTask(task);

    }

    private void requestCoupon() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18749, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CouponCommodityPicTask task = new CouponCommodityPicTask();

        // The switch value defaults to "0", which fails the > 0 test and keeps the current size. A
        // value of "60" would make this request and later coupon requests ask for 60 items.
        String countStr = SwitchManager.getInstance(activity).getSwitchValue("couponPageSize", "0");
        if (!TextUtils.isEmpty(countStr) && DecimalUtils.parseInt(countStr) > 0) {
            couponPageSize = DecimalUtils.parseInt(countStr);
        }
        task.setParams(flag, pageIndex, couponPageSize, "640", "640");
        task.setId(8713);
        executeNetTask(task);

    }

    private void requestFloorPage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18750, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CategoryCommodityTask task = new CategoryCommodityTask();
        // Same paging as the ad commodity request, 10 items per page, but keyed only by flag.
        task.setParams(flag, pageIndex, 10, "640", "640");
        task.setId(8854);
        executeNetTask(task);

    }

    private void requestGrade() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18751, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Sent only from the 8835 branch once a CMS image URL exists. Its reply may set gradeCode
        // and then leads to the coupon list request.
        QueryGradeTask gradeTask = new QueryGradeTask();
        gradeTask.setId(8745);
        executeNetTask(gradeTask);
    }

    public HomeProductController getProductController() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18752, new Class[0], HomeProductController.class);
        if (proxyResult.isSupported) {
            return (HomeProductController) proxyResult.result;
        }

        // Created lazily and kept, so every page shares one controller, one update listener and
        // one selected-goods map.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;

    }

    /**
     * Builds cells for one page of goods and hands them to the adapter. For a null or empty page
     * it shows either the no-data layout or a trailing no-more-data cell.
     */
    private void showGoodsList(List<FloorItemGoodBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 18753, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // Cleared, not replaced, so the same list object is handed to the adapter for every page.
        if (cellList == null) {
            cellList = new ArrayList<>();
        } else {
            cellList.clear();
        }
        if (list != null && list.isEmpty() == false) {
            goodsList = list;
            // Brings the list back and hides the error layouts, in case an earlier failure had
            // replaced the list.
            updateErrorState(false, true);
            // hasData is set only here and stays true until a refresh clears it, so later
            // failures take the toast branch.
            hasData = true;

            if (pageType == 2 && showGradeCoupon) {
                // The picture goes only on the first page, and only with a CMS image URL and a
                // grade code other than "1". E.g. gradeCode "2" on page 0 adds it above the goods;
                // gradeCode "1", or page 1, does not.
                if (pageIndex == 0 && couponCms != null && !TextUtils.isEmpty(couponCms.getImgUrl()) && !TextUtils.isEmpty(gradeCode) && !TextUtils.equals("1", gradeCode)) {
                    GradeCouponPicCell gradeCell = new GradeCouponPicCell(couponCms, activity, 4, gradeCode);

                    cellList.add(gradeCell);
                }
            }
            List<FloorItemGoodBean> pgGoodsList = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {

                FloorItemGoodBean itemBean = list.get(i);
                // Each bean is tagged with the page type before its cell is built, so the cell
                // sees which list it belongs to.
                itemBean.setPageCommodityType(pageType);
                ProductFloorCell cell = new ProductFloorCell(activity, imageLoader, itemBean,
                        5, adapter, getProductController(),
                        "", modId, showGradeCoupon, 215, null
                );
                cellList.add(cell);
                // Only beans reporting isPgGood are collected for the sales-count lookup below.
                if (list.get(i).isPgGood()) {
                    pgGoodsList.add(list.get(i));
                }
            }

            // An empty adapter takes the page as its whole content, as after a refresh or retry;
            // otherwise the page is appended after earlier ones.
            if (adapter.getItemCount() == 0) {
                adapter.setCells(cellList);
            } else {
                adapter.addCells(cellList);
            }
            if (!pgGoodsList.isEmpty()) {
                getProductController().querySalesCount(this, pgGoodsList);
            }

            // Set again on every non-empty page. The callbacks carry no position, so each one
            // redraws every item when the adapter has any.
            getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onCouponItemUpdated() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18772, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }

                @Override
                public void onSalesUpdated() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18773, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }

                }

                @Override
                public void onMySelectedUpdated() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18774, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }

                }
            });
        } else {
            // With nothing shown yet, the no-data layout replaces the list. After earlier pages,
            // pull loading is turned off and a single no-more-data cell is appended; cellList was
            // just cleared, so it holds only that cell.
            if (adapter.getItemCount() == 0) {
                showNoData();
            } else {
                setPullLoadEnabled(false);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                cellList.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addCells(cellList);
            }
        }
    }

    @Override
    public void onLoad(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 18755, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        // Advances the page before requesting; e.g. after page 0 has been shown, a pull-up asks
        // for page 1.
        pageIndex++;
        loadData();
    }

    @Override
    public void onRefresh(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 18756, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        // Resetting hasData and emptying the adapter makes the reply act as a first page: success
        // uses setCells, and failure shows the full error layout instead of a toast.
        pageIndex = 0;
        hasData = false;
        adapter.clearCells();
        loadData();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 18758, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }

        // Every non-null reply is first passed to the product controller, before this class looks
        // at the task id.
        getProductController().onTaskResult(task, result, this);
        switch (task.getId()) {
            case 8601:
            case 8713:
            case 8854:
                // Runs for both success and failure, so the pull-down and pull-up indicators stop
                // either way.
                finishRefresh();

                if (result.isSuccess()) {
                    // A successful reply without a HomeAdCommoditiesListBean changes nothing on
                    // screen. Only the ad commodity task reports it.
                    if (result.getData() != null && result.getData() instanceof HomeAdCommoditiesListBean) {
                        HomeAdCommoditiesListBean data = (HomeAdCommoditiesListBean) result.getData();

                        showGoodsList(data.getCommodityList());

                        // Coupon lookups run only when the controller builds a non-empty price
                        // parameter list. The new_coupon_switch value, "1" by default, selects
                        // queryCouponStatus; any other value selects queryCouponCount.
                        ArrayList<String> commoditysCode = getProductController().buildPriceParam(data.getCommodityList());
                        if (commoditysCode != null && commoditysCode.isEmpty() == false) {
                            if (TextUtils.equals(SwitchManager.getInstance(getActivity())
                                            .getSwitchValue("new_coupon_switch", "1"),
                                    "1")) {
                                getProductController().queryCouponStatus(this, commoditysCode);
                            } else {
                                getProductController().queryCouponCount(this, commoditysCode);
                            }
                        }
                        // The status lookup is likewise skipped when buildCodeParam yields
                        // nothing. The selected-state lookup always runs with the page's list.
                        ArrayList<String> commoditysCodeIsDisplay = getProductController().buildCodeParam(data.getCommodityList());
                        if (commoditysCodeIsDisplay != null && commoditysCodeIsDisplay.isEmpty() == false) {
                            getProductController().queryCommodityStatus(this, commoditysCodeIsDisplay);
                        }
                        getProductController().queryMySelectedState(this, data.getCommodityList());

                    } else if (task.getId() == 8601) {
                        String errorUrl = UrlConfig.sucsUrl + "/api/tuike/cmmdty/adCmmdtyPic.json";
                        ErrorReporter.report(HomeAdCommoditiesActivity.class, errorUrl, "tkapp-1209-2001", "调用商品模板广告商品与图片合并接口无数据");// 上报错误url
                    }
                } else {
                    // Failures of the coupon and ad commodity tasks are reported, each with its
                    // own endpoint; a failed floor page request is not reported.
                    if (task.getId() == 8713) {
                        String errorUrl = UrlConfig.sucsUrl + "/api/tuike/cmmdty/couponCmmdtyPic.json";
                        ErrorReporter.report(HomeAdCommoditiesActivity.class, errorUrl, "tkapp-1208-2001", "调用专享好券商品与图片合并接口失败");// 上报错误url
                    } else if (task.getId() == 8601) {
                        String errorUrl = UrlConfig.sucsUrl + "/api/tuike/cmmdty/adCmmdtyPic.json";
                        ErrorReporter.report(HomeAdCommoditiesActivity.class, errorUrl, "tkapp-1209-2001", "调用商品模板广告商品与图片合并接口失败");// 上报错误url
                    }
                    // Pull loading is disabled after any failure. With no page shown yet, the
                    // error layout replaces the list with its network error view visible;
                    // otherwise the list stays and a toast appears.
                    setPullLoadEnabled(false);
                    if (hasData == false) {
                        if (isNetworkAvailable() == false) {
                            updateErrorState(true, false);
                        } else {
                            updateErrorState(true, true);
                        }
                    } else {
                        displayToast(R.string.network_error_title);
                    }
                }
                break;
            // A non-empty CMS image URL leads to the grade query. A missing URL, or a failed
            // reply, goes straight to the coupon list.
            case 8835:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof GradeCouponCMSBean) {
                        couponCms = (GradeCouponCMSBean) result.getData();
                        if (couponCms != null && !TextUtils.isEmpty(couponCms.getImgUrl())) {
                            requestGrade();
                        } else {
                            requestCoupon();
                        }
                    }
                } else {
                    requestCoupon();
                }
                break;
            // A failure or a reply carrying a GradeBean is followed by the coupon list request.
            // gradeCode changes only when the reply carries a non-empty code.
            case 8745:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof GradeBean)) {
                        return;
                    }
                    GradeBean gradeBean = (GradeBean) result.getData();
                    if (!TextUtils.isEmpty(gradeBean.getGradeCode())) {
                        gradeCode = gradeBean.getGradeCode();
                    }
                }
                requestCoupon();
                break;
            // Copies each returned reward flag onto the bean in goodsList that matches on both
            // commodity and supplier code, storing an empty flag as "0". The inner break stops at
            // the first match, and one notifyDataSetChanged redraws everything afterwards.
            case 8992:
                if (result.isSuccess()) {

                    if (result.getData() == null || !(result.getData() instanceof CommodityInfoList)) {
                        return;
                    }

                    CommodityInfoList commodityInfoList = (CommodityInfoList) result.getData();
                    if (!CollectionUtils.isEmpty(commodityInfoList.getInfos())) {
                        List<CommodityInfo> commodityInfos = commodityInfoList.getInfos();

                        for (int i = 0; i < commodityInfos.size(); i++) {
                            for (int j = 0; j < goodsList.size(); j++) {
                                if (TextUtils.equals(goodsList.get(j).getCommodityCode(), commodityInfos.get(i).getCommodityCode())
                                && TextUtils.equals(goodsList.get(j).getSupplierCode(), commodityInfos.get(i).getSupplierCode())) {
                                    goodsList.get(j).setRewardFlag(TextUtils.isEmpty(commodityInfos.get(i).getRewardFlag()) ? "0" : commodityInfos.get(i).getRewardFlag());
                                    break;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }

    }

    private void finishRefresh() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18759, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Both indicators are completed, whichever gesture started the request.
        refreshRecyclerView.loadCompleted(true);
        refreshRecyclerView.refreshCompleted(true);
    }

    private void setPullLoadEnabled(boolean pullUp) {
        if (PatchProxy.proxy(new Object[]{new Byte(pullUp ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 18760, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Passing false stops pull-up loading until something sets it back to true.
        refreshRecyclerView.setPullLoadEnabled(pullUp);
    }

    @Override
    public void onSuningEvent(UserEvent suningEvent) {
        if (PatchProxy.proxy(new Object[]{suningEvent}, this, patchRedirect, false, 18761, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onSuningEvent(suningEvent);

        // On logout every row is redrawn. On the grade coupon page the GradeCouponHeadCell is also
        // removed after a delay.
        if (UserEvent.TYPE_LOGOUT == suningEvent.getEventType()) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            if (pageType == 2 && showGradeCoupon) {
                scrollToTargetCell();
            }
        } else if (UserEvent.TYPE_LOGIN == suningEvent.getEventType()) {
            // On login the grade coupon page is cleared and the grade chain restarts. Other pages
            // keep their rows and only ask the controller for the selected state of every product
            // cell's bean.
            if (pageType == 2 && showGradeCoupon) {
                adapter.clearCells();
                requestGradeCoupon();
            } else {
                List<FloorItemGoodBean> commodityCodes = new ArrayList<>();
                // This local list comes from the adapter and hides the cellList field inside this
                // block.
                List<BaseFloorCell> cellList = adapter.getCells();
                for (BaseFloorCell cell : cellList) {
                    if (cell instanceof ProductFloorCell) {
                        commodityCodes.add((FloorItemGoodBean) cell.data);
                    }
                }
                if (!commodityCodes.isEmpty()) {
                    getProductController().queryMySelectedState(this, commodityCodes);
                }
            }
        }
    }

    /**
     * Only level 215 is handled, the same value given to each ProductFloorCell. getCount is used
     * as the adapter position, and getLabel must equal that cell's commodity code.
     */
    public void onSuningEvent(PopularizeEvent suningEvent) {
        if (PatchProxy.proxy(new Object[]{suningEvent}, this, patchRedirect, false, 18762, new Class[]{PopularizeEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        if (suningEvent.getInfo() == null) {
            return;
        }
        PopularizeEvent.PopularizeInfo popularizeInfo = suningEvent.getInfo();
        SuningLog.i(TAG, "--- onSuningEvent updateSelection:" + popularizeInfo.getLevel());
        if (215 == popularizeInfo.getLevel()) {
            int position = popularizeInfo.getCount();
            ProductFloorCell cell = (ProductFloorCell) adapter.getCells().get(position);
            if (cell.data instanceof FloorItemGoodBean && TextUtils.equals(((FloorItemGoodBean) cell.data).getCommodityCode(), popularizeInfo.getLabel())) {
                ((FloorItemGoodBean) cell.data).setSelected(true);
                // The bean is marked selected on the cell and in the controller's selected-goods
                // map. When the code is absent from the map, the cell's own bean is added.
                if (getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()) != null) {
                    ((FloorItemGoodBean) getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode())).setSelected(true);
                } else {
                    getProductController().getMySelectedGoodsMap().put(((FloorItemGoodBean) cell.data).getCommodityCode(), (FloorItemGoodBean) cell.data);
                }
            }
            // The row at that position is redrawn whether or not the codes matched.
            adapter.notifyItemChanged(position);
        }

    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 18763, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_network_error_refresh:
                // Retry hides the error layout and reloads from page 0 with an emptied adapter, so
                // a successful reply fills it through setCells.
                ViewUtils2.setVisibility((View) errorLayout, View.INVISIBLE);
                pageIndex = 0;
                adapter.clearCells();
                loadData();
                break;
            case R.id.iv_back_top:
                // Scrolls back to the first item and, when the host is HomeAdCommoditiesActivity,
                // asks it to show its head image again.
                recyclerView.smoothScrollToPosition(0);

                if (getActivity() instanceof HomeAdCommoditiesActivity) {
                    ((HomeAdCommoditiesActivity) getActivity()).showHeadImage();
                }
                break;

            default:
                break;
        }

    }


    /**
     * Watches vertical drags without consuming them: onInterceptTouchEvent always returns false,
     * so scrolling and clicks go on as usual. Only when hosted by HomeAdCommoditiesActivity does a
     * drag change its head image.
     */
    RecyclerView.OnItemTouchListener itemTouchListener = new RecyclerView.OnItemTouchListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rv, e}, this, patchRedirect, false, 18768, new Class[]{RecyclerView.class, MotionEvent.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }

            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Adding 0.5 before the cast rounds a non-negative Y to the nearest pixel;
                    // e.g. 123.6 becomes 124 and 123.4 becomes 123.
                    touchDownY = (int) (e.getY() + 0.5f);
                    break;

                case MotionEvent.ACTION_UP:
                    int touchUpY = (int) (e.getY() + 0.5f);
                    isMoved = Math.abs(touchUpY - touchDownY) > 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int touchMoveY = (int) (e.getY() + 0.5f);
                    // Negative means the finger moved up. E.g. down at 800 and now at 550 gives
                    // -250, past the 200 pixel threshold, so the head image is hidden.
                    int moveY = touchMoveY - touchDownY;

                    if (moveY < 0) {
                        int leapY = -moveY;
                        if (leapY > 200) {
                            if (getActivity() instanceof HomeAdCommoditiesActivity) {
                                ((HomeAdCommoditiesActivity) getActivity()).hideHeadImage();
                            }
                        }
                    } else {
                        // A drag of more than 200 pixels downward from the down point shows the
                        // head image; exactly 200 in either direction does nothing.
                        if (moveY > 200) {
                            if (getActivity() instanceof HomeAdCommoditiesActivity) {
                                ((HomeAdCommoditiesActivity) getActivity()).showHeadImage();
                            }
                        }
                    }
                    break;
            }

            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (PatchProxy.proxy(new Object[]{rv, e}, this, patchRedirect, false, 18769, new Class[]{RecyclerView.class, MotionEvent.class}, Void.TYPE).isSupported) {
                return;
            }

            onRequestDisallowInterceptTouchEvent(MagicViewPager.disallowIntercept);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

    };

    /**
     * Toggles the back-to-top button from the offset returned by CommonUtil.getScrollOffset.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 18770, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 18771, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) (HomeSubFragment.this.recyclerView.getLayoutManager());
            int scrollHight = CommonUtil.getScrollOffset(linearLayoutManager);
            // Above 1000 the button is shown if it was GONE; below 1000 it is hidden if it was
            // VISIBLE. At exactly 1000 it keeps its current state.
            if (scrollHight > 1000) {
                if (adTopButton.getVisibility() == View.GONE) {
                    ViewUtils2.setVisibility(adTopButton, View.VISIBLE);
                }
            } else if (scrollHight < 1000) {
                if (adTopButton.getVisibility() == View.VISIBLE) {
                    ViewUtils2.setVisibility(adTopButton, View.GONE);
                }
            }
        }
    };

    /**
     * dataErrorShow true hides the list and shows the error layout with its network error view.
     * false shows the list and hides both. The no-data view is hidden in every case.
     */
    private void updateErrorState(boolean dataErrorShow, boolean isNetworkError) {
        if (PatchProxy.proxy(new Object[]{new Byte(dataErrorShow ? (byte) 1 : (byte) 0), new Byte(isNetworkError ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 18764, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        refreshRecyclerView.setVisibility(dataErrorShow ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility((View) errorLayout, dataErrorShow ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) networkErrorLayout, !dataErrorShow ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility((View) noDataLayout, View.GONE);
    }

    /**
     * Hides the list and shows the error layout with only its no-data view visible.
     */
    private void showNoData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18765, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        refreshRecyclerView.setVisibility(View.GONE);
        ViewUtils2.setVisibility((View) errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility((View) noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility((View) networkErrorLayout, View.GONE);
    }

    /**
     * Posts a task that, after 500 ms, removes the first GradeCouponHeadCell from the adapter if
     * one is found. The new Handler uses the Looper of the calling thread.
     */
    private void scrollToTargetCell() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18766, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        final Handler handler = new Handler();
        Runnable waitRunnable = new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18775, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                int targetIndex = findTargetCellIndex();
                if (-1 != targetIndex) {
                    adapter.removeCell(targetIndex);
                }
            }
        };

        handler.postDelayed(waitRunnable, 500);
    }

    /**
     * Searches the adapter's cells in order and returns the index of the first
     * GradeCouponHeadCell. It returns -1 when the adapter has no cell list or no such cell.
     */
    private int findTargetCellIndex() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18767, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        List<BaseFloorCell> cellList = adapter.getCells();
        BaseFloorCell targetCell;
        int cellIndex = 0;
        if (null != cellList) {
            int cellCount = cellList.size();
            for (cellIndex = 0; cellIndex < cellCount; ++cellIndex) {
                targetCell = cellList.get(cellIndex);
                if (null != targetCell && targetCell instanceof GradeCouponHeadCell) {
                    return cellIndex;
                }
            }
        }
        return -1;
    }

}
