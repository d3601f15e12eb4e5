/*
 * Shows a paged, pull-to-refresh list of promotion commodities. Fragment arguments choose the
 * source: a dated hot-sale list (today's, or one day ahead) or the commodities of one category.
 * onCreateView reads the user level, binds the views and, through initAdapter, requests page 1;
 * pull-down refresh resets to page 1 with an empty adapter, and pull-up load advances pageIndex,
 * both going through requestFloorData. onNetResult routes replies by the task ids set here:
 * handleFloorResult turns list replies into PromotionFloor cells, a coupon query is then sent for
 * the same commodities, and its reply is matched onto the cells of the latest page in floorList.
 * Failed or non-list first-page replies are reported through ErrorReporter and switch the screen
 * to the error or no-data panels; most methods first offer the call to PatchProxy and return its
 * result when isSupported is set.
 */
package com.mivaro.mobile.snsoda.snsoda.daypush;

import android.os.Bundle;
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

import com.selterel.utils.android.StringUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.category.widget.SpaceItemDecoration2;
import com.mivaro.mobile.base.widget.MagicViewPager;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.snsoda.home.task.CategoryCommodityTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.PromotionCommoditiesTask;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Receives clicks from the back-to-top and retry views, plus the refresh and load callbacks of the
 * pull-to-refresh wrapper set up in initViews.
 */
public class DayPushFragment extends SuningBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    /**
     * Static redirect handle passed to every PatchProxy.proxy call in this class and in its
     * anonymous listeners, which resolve the name to this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the isHotPromotion argument: true requests the dated promotion list, false
     * requests the commodities of categoryId.
     */
    private boolean isHotPromotion;
    /**
     * Only affects hot-promotion requests: true sends today's date, false sends the date one day
     * ahead. It is also passed to each PromotionFloor.
     */
    private boolean isToday;
    private String categoryId;
    /**
     * Area and item positions read only by reportResult to pick an event key; a negative value in
     * either one rules out the category reports. initAdapter replaces both when arguments exist.
     */
    private int areaIndex = -1;
    private int areaItemIndex = -2;
    /**
     * 1-based page number sent with each list request; onLoad increments it, and refresh or retry
     * reset it to 1.
     */
    private int pageIndex = 1;
    /**
     * Set once any page has produced cells; a failed list reply then shows only a toast instead of
     * replacing the list with the error panel.
     */
    private boolean hasData = false;
    /**
     * Cleared whenever the list restarts from page 1, in onRefresh and on retry.
     */
    private DayPushHolder pageTracker = new DayPushHolder();
    private SuningActivity suningActivity;
    private ImageLoader imageLoader;
    private RecyclerView recyclerView;
    private RefreshLoadRecyclerView refreshLoadRecyclerView;
    private View rootView;

    View loadingProgressView;
    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout;
    private TextView networkErrorRefreshView;
    private RelativeLayout noDataLayout;
    private ImageView backTopView;
    /**
     * Holds the cells built from the most recent list reply only, because handleFloorResult clears
     * it per page; floorAdapter accumulates all pages. Coupon replies are matched against this
     * list.
     */
    private List<BaseFloorCell> floorList;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private SpaceItemDecoration2 itemDecoration;
    private LinearLayoutManager layoutManager;
    SodaUserInfo sodaUserInfo;
    /**
     * Attached to the list in initViews; it observes presses without ever taking over the gesture.
     */
    RecyclerView.OnItemTouchListener itemTouchListener = new RecyclerView.OnItemTouchListener() {

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{rv, e}, this, changeQuickRedirect, false, 23288, new Class[]{RecyclerView.class, MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // On a press, stores the touch Y rounded to the nearest pixel, e.g. 12.6 + 0.5 = 13.1,
            // cast to 13.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = (int) (e.getY() + 0.5F);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    float startY = e.getY();
                    break;
            }
            // Returning false leaves every gesture to the RecyclerView's own scrolling and child
            // handling.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (PatchProxy.proxy(new Object[]{rv, e}, this, changeQuickRedirect, false, 23289, new Class[]{RecyclerView.class, MotionEvent.class}, Void.TYPE).isSupported) {
                return;
            }
            onRequestDisallowInterceptTouchEvent(MagicViewPager.interceptEnabled);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    /**
     * Shows or hides the back-to-top button as the list scrolls past a fixed offset.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 23290, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, 23291, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // The field is named through DayPushFragment.this because the parameter of the same
            // name shadows it; how the offset is measured is decided by
            // CommonUtil.getScrollOffset.
            int scrollDeta = CommonUtil.getScrollOffset((LinearLayoutManager) (DayPushFragment.this.recyclerView.getLayoutManager()));
            //页面滑动距离大于1000时，展示“回顶部”
            if (scrollDeta > 1000) {
                // Visibility changes only on a real transition, so setVisibility is not called on
                // every scroll event. An offset of exactly 1000 matches neither branch and keeps
                // the current state.
                if (backTopView.getVisibility() == View.GONE) {
                    ViewUtils2.setVisibility(backTopView, View.VISIBLE);
                }
            } else if (scrollDeta < 1000) {
                if (backTopView.getVisibility() == View.VISIBLE) {
                    ViewUtils2.setVisibility(backTopView, View.GONE);
                }
            }

        }
    };

    /**
     * Last press position written by itemTouchListener.
     */
    int lastTouchY = 0;

    /**
     * Level of the signed-in user, copied by loadUserInfo and set as the page tag on every
     * PromotionFloor. It keeps its initial value when the user service, the user info or the level
     * is missing.
     */
    String userLevel = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 23268, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.day_push_fragment, container, false);
        // 加载用户信息
        loadUserInfo();
        // loadUserInfo runs first, so userLevel is already set before any reply is turned into
        // cells. initViews ends by requesting page 1 through initAdapter.
        initViews();
        return rootView;
    }

    //加载用户信息
    public void loadUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23269, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The level is read only here, once per view creation; the login and logout events handled
        // in onSuningEvent do not refresh userLevel.
        UserService userService = SuningApplication.initServices().getUserService();
        if (userService != null) {
            sodaUserInfo = userService.getSodaUserInfo();
            if (sodaUserInfo != null && !TextUtils.isEmpty(sodaUserInfo.getLevel())) {
                userLevel = sodaUserInfo.getLevel();
            }
        }

    }

    //初始化布局View
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23270, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The activity and the image loader are captured once; onDestroyView releases the loader.
        suningActivity = getSuningActivity();
        imageLoader = new ImageLoader(suningActivity);
        loadingProgressView = rootView.findViewById(R.id.layout_loading_progress);
        // The loading spinner starts hidden.
        loadingProgressView.setVisibility(View.GONE);
        //错误页面
        errorLayout = (LinearLayout) rootView.findViewById(R.id.layout_sub_tab_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_sub_tab_error_network);
        networkErrorRefreshView = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_sub_tab_error_no_data);
        backTopView = (ImageView) rootView.findViewById(R.id.iv_back_top);
        backTopView.setOnClickListener(this);
        networkErrorRefreshView.setOnClickListener(this);
        // 初始化recycleview
        refreshLoadRecyclerView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_sub_home);
        // Replaces the wrapper's layout id with a value taken from this root view's hash code.
        // Android keys saved view state by id, so this separates it from the id shared by every
        // inflation of the layout.
        refreshLoadRecyclerView.setId(rootView.hashCode());
        // The wrapper's content view is the RecyclerView that receives the adapter, the layout
        // manager and the listeners below.
        recyclerView = (RecyclerView) refreshLoadRecyclerView.getContentView();
        refreshLoadRecyclerView.setOnRefreshListener(this);
        // Pull-down refresh and manual pull-up loading are enabled, while automatic loading at the
        // end is disabled. The two listeners route to onRefresh and onLoad.
        refreshLoadRecyclerView.setPullRefreshEnabled(true);
        refreshLoadRecyclerView.setPullAutoLoadEnabled(false);
        refreshLoadRecyclerView.setPullLoadEnabled(true);
        refreshLoadRecyclerView.setOnLoadListener(this);
        ((RecyclerView) refreshLoadRecyclerView.getContentView()).setFocusable(false);
        layoutManager = new LinearLayoutManager(getSuningActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.requestDisallowInterceptTouchEvent(false);

        // 6 dp of spacing, converted to pixels for the screen density. It is kept in a field so
        // onDestroyView can remove the same instance.
        itemDecoration = new SpaceItemDecoration2(DensityUtils.dip2px(getActivity(), 6.0F));
        recyclerView.addOnItemTouchListener(itemTouchListener);
        recyclerView.addItemDecoration(itemDecoration);
        // Runs last, because initAdapter sends the first request and the reply handlers use every
        // view bound above.
        initAdapter();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23271, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        // Removes the decoration and frees the image loader when the fragment's view is torn down.
        recyclerView.removeItemDecoration(itemDecoration);
        if (imageLoader != null) {
            // The loader is released and then nulled, so a repeated onDestroyView skips the
            // release.
            imageLoader.destory();
            imageLoader = null;
        }
    }

    //初始化Adapter
    private void initAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23272, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter is attached empty before the first request. An empty adapter is what makes
        // handleFloorResult use setData for page 1.
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
        Bundle arguments = getArguments();
        // Without arguments, categoryId stays null, both flags stay false and the area indices
        // keep their field defaults, so requestFloorData takes the category branch.
        if (arguments != null) {
            categoryId = arguments.getString("categoryId");
            isHotPromotion = arguments.getBoolean("isHotPromotion");
            isToday = arguments.getBoolean("isToday");
            // The indices arrive as strings and are converted by parseIntOr, with -1 passed as the
            // fallback.
            areaIndex = StringUtils2.parseIntOr(arguments.getString("areaIndex"), -1);
            areaItemIndex = StringUtils2.parseIntOr(arguments.getString("areaItemIndex"), -1);

        }
        requestFloorData();
    }

    private void requestFloorData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23273, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isHotPromotion) {//按日期区分今日热卖和明日预告
            // The date string uses the device's default locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            long now = System.currentTimeMillis();
            // yest is now plus 86,400,000 ms (1000*60*60*24, which fits in an int before
            // widening): the same clock time one day later. With isToday false, the request
            // therefore carries the next calendar date.
            long yest = now + 1000 * 60 * 60 * 24;
            Date date = new Date(isToday ? now : yest);
            String dateStr = dateFormat.format(date);
            // Both request kinds use a fixed page size of 10. Task id 1 routes the reply to the
            // list branch of onNetResult.
            PromotionCommoditiesTask netTask = new PromotionCommoditiesTask(Integer.toString(pageIndex), Integer.toString(10), dateStr);
            netTask.setId(1);
            executeNetTask(netTask);
        } else {
            // Category lists ask for 640x640 images and use task id 8601, which onNetResult
            // handles together with id 1.
            CategoryCommodityTask netTask = new CategoryCommodityTask(categoryId, Integer.toString(pageIndex), Integer.toString(10));
            netTask.setImageSize("640", "640");
            netTask.setId(8601);
            executeNetTask(netTask);
        }

    }

    //查询优惠券
    private void requestFloorsByItems(List<CouponInfo> promotionCommodities) {
        if (PatchProxy.proxy(new Object[]{promotionCommodities}, this, changeQuickRedirect, false, 23274, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // No coupon request is sent for a null or empty page.
        if (promotionCommodities == null || promotionCommodities.size() <= 0) {
            return;
        }

        // One query string covers all commodities of the page, built by
        // CouponInfoTask.formatCouponQuery. Task id 2 sends the reply through onNetResult to
        // applyCouponPrices.
        String formatCouponQuery = CouponInfoTask.formatCouponQuery(promotionCommodities);

        CouponInfoTask netTask = new CouponInfoTask(formatCouponQuery);
        netTask.setLoadingType(0);
        netTask.setId(2);
        executeNetTask(netTask);
    }

    //更新楼层
    private void handleFloorResult(CategoryCommodities categoryCommodities) {
        if (PatchProxy.proxy(new Object[]{categoryCommodities}, this, changeQuickRedirect, false, 23275, new Class[]{CategoryCommodities.class}, Void.TYPE).isSupported) {
            return;
        }
        // floorList is reused for each page, so after this method it holds only this reply's
        // cells, which applyCouponPrices later searches.
        if (floorList == null) {
            floorList = new ArrayList<>();
        } else {
            floorList.clear();
        }
        List<CouponInfo> promotionCommodities = categoryCommodities.getCommodities();
        // An empty page on an empty adapter shows the no-data panel. After earlier pages it marks
        // the end: pull-up loading is turned off and a single no-more footer cell is appended.
        if (promotionCommodities == null || promotionCommodities.isEmpty()) {
            if (floorAdapter.getItemCount() == 0) {
                showNoDataView();
            } else {
                setLoadMoreEnabled(false);
                refreshLoadRecyclerView.setVisibility(View.VISIBLE);
                NoMoreDataCell noMoreDataCell = new NoMoreDataCell(new FloorNoMoreBean());
                floorList.add(noMoreDataCell);
                floorAdapter.addData(floorList);
            }
            return;
        }

        // Shows the list and hides the error container before cells are added.
        updateErrorLayout(false, true);

        hasData = true;
        // Null entries are skipped, so the number of cells can be smaller than the reply's
        // commodity count.
        for (int i = 0; i < promotionCommodities.size(); i++) {
            CouponInfo couponInfo = promotionCommodities.get(i);
            if (couponInfo != null) {
                PromotionFloor promotionFloor = new PromotionFloor(suningActivity, couponInfo, 5, floorAdapter, isToday);
                promotionFloor.setPageTag(userLevel);
                floorList.add(promotionFloor);
            }
        }
        if ("1".equals(categoryCommodities.getLastPage())) {//最后一页
            //禁止上拉加载
            setLoadMoreEnabled(false);
            // The list must stay visible so the footer appended after this page's cells can be
            // seen; pull-up loading is already off.
            refreshLoadRecyclerView.setVisibility(View.VISIBLE);
            NoMoreDataCell noMoreDataCell = new NoMoreDataCell(new FloorNoMoreBean());
            floorList.add(noMoreDataCell);
        }

        // An empty adapter (first page, or after a refresh or retry cleared it) gets setData;
        // later pages are appended. E.g. page 1 with 10 cells uses setData, and page 2 adds 10
        // more for 20 items.
        if (floorAdapter.getItemCount() == 0) {
            floorAdapter.setData(floorList);
        } else {
            floorAdapter.addData(floorList);
        }

    }

    //更新优惠券
    private void applyCouponPrices(CouponDetailBundle couponDetailBundle) {
        if (PatchProxy.proxy(new Object[]{couponDetailBundle}, this, changeQuickRedirect, false, 23276, new Class[]{CouponDetailBundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each coupon goes to the first PromotionFloor in floorList whose subtitle equals the
        // coupon's commodity code and whose description equals its supplier code. The break stops
        // at that first match, and a coupon with no match is dropped.
        List<CouponDetail> couponDetailList = couponDetailBundle.getCouponDetails();
        for (CouponDetail couponDetail : couponDetailList) {
            for (BaseFloorCell baseFloorCell : floorList) {
                if ((baseFloorCell instanceof PromotionFloor)) {
                    PromotionFloor promotionFloor = (PromotionFloor) baseFloorCell;

                    if (TextUtils.equals(couponDetail.getCommodityCode(), promotionFloor.data.getSubtitle()) && TextUtils.equals(couponDetail.getSupplierCode(), promotionFloor.data.getDescription())) {
                        promotionFloor.data.setCouponBean(couponDetail);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onLoad(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 23277, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The page advances before the request, e.g. after page 1 a pull-up asks for page 2.
        pageIndex++;
        requestFloorData();
    }

    @Override
    public void onRefresh(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 23278, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Restarts from page 1 with an empty adapter, so the reply goes through the setData path
        // in handleFloorResult.
        pageIndex = 1;
        pageTracker.clear();
        floorAdapter.clearData();
        requestFloorData();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23280, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // Task ids are those set in requestFloorData (1 and 8601) and requestFloorsByItems (2);
        // replies with any other id are ignored after the super call.
        switch (task.getId()) {
            case 1:
            case 8601:
                // Every list reply is reported and ends both pull indicators before success is
                // checked.
                reportResult(task, result);
                finishRefresh();
                if (result.isSuccess()) {
                    // A successful reply whose data is not a CategoryCommodities is treated as an
                    // error. The full error panel replaces the list even when earlier pages are
                    // shown.
                    if (!(result.getData() instanceof CategoryCommodities)) {
                        // 没有数据处理
                        if (!isNetworkAvailable()) {
                            // 监测网络不可用
                            updateErrorLayout(true, false);
                        } else {
                            updateErrorLayout(true, true);
                        }
                        return;
                    }
                    CategoryCommodities promotionCommodities = (CategoryCommodities) result.getData();
                    handleFloorResult(promotionCommodities);
                    // handleFloorResult runs first, so floorList already holds this page's cells
                    // when the coupon reply is matched against them.
                    requestFloorsByItems(promotionCommodities.getCommodities());
                } else {
                    // Any failed list reply disables pull-up loading until something enables it
                    // again.
                    setLoadMoreEnabled(false);
                    if (!hasData) {//第一页
                        if (!isNetworkAvailable()) {
                            // 监测网络不可用
                            updateErrorLayout(true, false);
                        } else {
                            updateErrorLayout(true, true);
                        }
                    } else {
                        // When cells are already shown, a failure keeps the list and only shows a
                        // toast.
                        displayToast(R.string.network_error_title);
                    }
                }
                break;
            case 2://更新优惠劵信息
                // Coupon data updates the cells in place, then a rebind is requested for a range
                // that starts at position 0 with the length of floorList.
                if (result.getData() instanceof CouponDetailBundle) {
                    CouponDetailBundle couponDetailBundle = (CouponDetailBundle) result.getData();
                    if (couponDetailBundle == null) {
                        return;
                    }
                    applyCouponPrices(couponDetailBundle);
                    if (floorAdapter != null) {
                        floorAdapter.notifyItemRangeChanged(0, floorList.size());
                    }
                }
                break;
        }
    }

    //错误上报
    private void reportResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23281, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (task == null || result == null) {
            return;
        }

        // isDataEmpty is true only when the data is not a CategoryCommodities, so a successful
        // reply with an empty commodity list is not reported.
        boolean isFailed = !result.isSuccess();
        boolean isDataEmpty = !(result.getData() instanceof CategoryCommodities);

        if (!isFailed && !isDataEmpty) { // 请求成功&数据正常返回
            return;
        }

        // Hot-promotion reports need isToday and a first-page promotion task. The nested branch
        // then picks the failure key or the empty-data key.
        if (isHotPromotion && isToday && task instanceof PromotionCommoditiesTask && ((PromotionCommoditiesTask) task).isFirstPage()) {
            if (isToday) {// 频道页必推爆款—今日热卖—加载状态
                if (isFailed) {
                    ErrorReporter.report(getActivity(), task.getUrl(), "home_cms_jrrm_more_fail", "频道页必推爆款_今日热卖_失败");
                } else {
                    ErrorReporter.report(getActivity(), task.getUrl(), "home_cms_jrrm_more_space", "频道页必推爆款_今日热卖_空数据");
                }
            } else {// 频道页必推爆款—明日预告—加载状态
                if (isFailed) {
                    ErrorReporter.report(getActivity(), task.getUrl(), "home_cms_mryg_more_fail", "频道页必推爆款_明日预告_失败");
                } else {
                    ErrorReporter.report(getActivity(), task.getUrl(), "home_cms_mryg_more_space", "频道页必推爆款_明日预告_空数据");
                }
            }
        } else if (areaIndex >= 0 && areaItemIndex >= 0 && task instanceof CategoryCommodityTask && ((CategoryCommodityTask) task).isFirstPage()) {
            // Category reports need both indices to be non-negative and a first-page category
            // task. The key suffix is areaItemIndex + 1, with area 0 covering items 0-1 and area 1
            // covering items 0-5. E.g. areaIndex 1 and areaItemIndex 3 with a failed request
            // reports home_sec_channel_yxzq2_fail_4; other combinations report nothing.
            if (areaIndex == 0) {// 老人首页—二级频道页—营销专区一—楼层1-2
                if (areaItemIndex == 0) {
                    if (isFailed) {
                        ErrorReporter.report(getActivity(), task.getUrl(), "home_sec_channel_yxzq1_fail_1", "老人首页_二级频道页_营销专区一_楼层1_失败");
                    } else {
                        ErrorReporter.report(getActivity(), task.getUrl(), "home_sec_channel_yxzq1_space_1", "老人首页_二级频道页_营销专区一_楼层1_空数据");
                    }
                } else if (areaItemIndex == 1) {
                    if (isFailed) {
                        ErrorReporter.report(getActivity(), task.getUrl(), "home_sec_channel_yxzq1_fail_2", "老人首页_二级频道页_营销专区一_楼层2_失败");
                    } else {
                        ErrorReporter.report(getActivity(), task.getUrl(), "home_sec_channel_yxzq1_space_2", "老人首页_二级频道页_营销专区一_楼层2_空数据");
                    }
                }
            } else if (areaIndex == 1) {// 老人首页—二级频道页—营销专区二—楼层1-6
                if (areaItemIndex == 0) {
                    if (isFailed) {
                        ErrorReporter.report(getActivity(), task.getUrl(), "home_sec_channel_yxzq2_fail_1", "老人首页_二级频道页_营销专区二_楼层1_失败");
                    } else {
                        ErrorReporter.report(getActivity(), task.getUrl(), "home_sec_channel_yxzq2_space_1", "老人首页_二级频道页_营销专区二_楼层1_空数据");
                    }
                } else if (areaItemIndex == 1) {
                    if (isFailed) {
                        ErrorReporter.report(getActivity(), task.getUrl(), "home_sec_channel_yxzq2_fail_2", "老人首页_二级频道页_营销专区二_楼层2_失败");
                    } else {
                        ErrorReporter.report(getActivity(), task.getUrl(), "home_sec_channel_yxzq2_space_2", "老人首页_二级频道页_营销专区二_楼层2_空数据");
                    }
                } else if (areaItemIndex == 2) {
                    if (isFailed) {
                        ErrorReporter.report(getActivity(), task.getUrl(), "home_sec_channel_yxzq2_fail_3", "老人首页_二级频道页_营销专区二_楼层3_失败");
                    } else {
                        ErrorReporter.report(getActivity(), task.getUrl(), "home_sec_channel_yxzq2_space_3", "老人首页_二级频道页_营销专区二_楼层3_空数据");
                    }
                } else if (areaItemIndex == 3) {
                    if (isFailed) {
                        ErrorReporter.report(getActivity(), task.getUrl(), "home_sec_channel_yxzq2_fail_4", "老人首页_二级频道页_营销专区二_楼层4_失败");
                    } else {
                        ErrorReporter.report(getActivity(), task.getUrl(), "home_sec_channel_yxzq2_space_4", "老人首页_二级频道页_营销专区二_楼层4_空数据");
                    }
                } else if (areaItemIndex == 4) {
                    if (isFailed) {
                        ErrorReporter.report(getActivity(), task.getUrl(), "home_sec_channel_yxzq2_fail_5", "老人首页_二级频道页_营销专区二_楼层5_失败");
                    } else {
                        ErrorReporter.report(getActivity(), task.getUrl(), "home_sec_channel_yxzq2_space_5", "老人首页_二级频道页_营销专区二_楼层5_空数据");
                    }
                } else if (areaItemIndex == 5) {
                    if (isFailed) {
                        ErrorReporter.report(getActivity(), task.getUrl(), "home_sec_channel_yxzq2_fail_6", "老人首页_二级频道页_营销专区二_楼层6_失败");
                    } else {
                        ErrorReporter.report(getActivity(), task.getUrl(), "home_sec_channel_yxzq2_space_6", "老人首页_二级频道页_营销专区二_楼层6_空数据");
                    }
                }
            }
        }


    }

    //结束刷新
    private void finishRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23282, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both indicators are ended because a list reply may answer either a refresh or a pull-up
        // load, and this runs for both.
        refreshLoadRecyclerView.loadCompleted(true);
        refreshLoadRecyclerView.refreshCompleted(true);
    }


    private void setLoadMoreEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23283, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        refreshLoadRecyclerView.setPullLoadEnabled(enabled);
    }

    @Override
    public void onSuningEvent(UserEvent suningEvent) {
        if (PatchProxy.proxy(new Object[]{suningEvent}, this, changeQuickRedirect, false, 23284, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSuningEvent(suningEvent);
        // On logout every adapter item is rebound, so each cell binds again after the sign-out.
        if (UserEvent.TYPE_LOGOUT == suningEvent.getEventType()) {
            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == suningEvent.getEventType()) {
        }
    }

    @Override
    public String getPagerStatistics() {
        return "";
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23285, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back_top:
                // Scrolls smoothly back to the top and, when hosted by DayPushActivity, also
                // expands that activity's header.
                recyclerView.smoothScrollToPosition(0);
                if (getActivity() instanceof DayPushActivity) {
                    ((DayPushActivity) getActivity()).expandHeader();
                }
                break;
            case R.id.tv_network_error_refresh:
                // Retry hides the error container with INVISIBLE, which keeps its layout space,
                // then restarts from page 1 the same way onRefresh does.
                ViewUtils2.setVisibility((View) errorLayout, View.INVISIBLE);
                pageIndex = 1;
                pageTracker.clear();
                floorAdapter.clearData();
                requestFloorData();
                break;
        }
    }

    //更新状态
    private void updateErrorLayout(boolean isError, boolean isNetworkAvailable) {
        if (PatchProxy.proxy(new Object[]{new Byte(isError ? (byte) 1 : (byte) 0), new Byte(isNetworkAvailable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23286, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // isError true hides the list and shows the error container with the network panel; false
        // shows the list and hides both. The no-data panel is always hidden here, which also
        // clears the state set by showNoDataView.
        refreshLoadRecyclerView.setVisibility(isError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility((View) errorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) networkErrorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) noDataLayout, View.GONE);
    }

    //显示无数据view
    private void showNoDataView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23287, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Mirror of the error state: the list is hidden and the error container shows only the
        // no-data panel.
        refreshLoadRecyclerView.setVisibility(View.GONE);
        ViewUtils2.setVisibility((View) errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility((View) noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility((View) networkErrorLayout, View.GONE);
    }
}
