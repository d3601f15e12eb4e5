/*
 * Shows a member's grade page: the current level, progress toward keeping or raising it, savings
 * and fan-lock panels, a banner, and either a recommended goods list or an exclusive coupon list.
 * Loading is a chain of network tasks whose results all come back through onNetResult, routed by
 * task id: after the member id fetch, the main grade call (8742) stores gradeData and issues the
 * combination call (8740), which stores gradeInfo and then picks, by grade code, whether to load
 * goods (8743) or coupons (8752). gradeData and gradeInfo are shared state read by most display
 * methods, which guard against either one still being null. One lazily created
 * HomeProductController builds the price, coupon and sales queries for both lists and sees every
 * task result first.
 */
package com.mivaro.mobile.snsoda.home;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.custom.views.MyHorizontalProgressBar;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleProgressView;
import com.mivaro.mobile.snsoda.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.snsoda.grade.bean.FloorGoodsLoader;
import com.mivaro.mobile.snsoda.grade.bean.GradeHomeBean;
import com.mivaro.mobile.snsoda.grade.bean.GradeInfo;
import com.mivaro.mobile.snsoda.grade.task.FavoriteCmmdtyPicTask;
import com.mivaro.mobile.snsoda.grade.task.GradeCombinationTask;
import com.mivaro.mobile.snsoda.grade.task.GradeInfoTask;
import com.mivaro.mobile.snsoda.grade.product.GradeProductFloorItem;
import com.mivaro.mobile.snsoda.grade.view.GradeStatusView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.GradeGreyTipsBean;
import com.mivaro.mobile.snsoda.home.bean.HomeNewGradeCouponBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.CommonGradeTipsCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.GradeCouponFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.task.NewGradeCouponTask;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.popularize.bean.ICommodity;
import com.mivaro.mobile.snsoda.popularize.utils.MyScrollView;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener; onClick dispatches by view id for the growth-records link, the
 * back icon and the two plan links wired up in initViews.
 */
public class RightsFragment extends MainTabFragment implements View.OnClickListener {
    /**
     * Static redirect handle consulted by the PatchProxy check at the top of every method; when
     * that check reports the call as supported, the dispatched implementation runs and the body
     * written here is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Taken from getSuningActivity in initViews and used afterwards as the context for image
     * loading, colors, strings and navigation, so it is null until initViews has run.
     */
    private SuningActivity activity;
    private View rootView;
    private TextView titleText, growthRecordsText;
    //等级进度部分
    private ImageView levelIcon, levelKeepIcon;
    private TextView levelText, progressDateText, currentProgressText, nextLevelText;
    /**
     * Span built by showNextGradeProgress and pushed into nextLevelText; as a field it keeps the
     * last built value, so when the progress layout is hidden nextLevelText receives whatever was
     * built before, which is null on the first pass.
     */
    private CharSequence nextGradeText;
    // 等级轨迹进度条
    private MyHorizontalProgressBar levelProgress, leftProgress;
    /**
     * keepStatus shows the targets for keeping the current grade and updateStatus the targets for
     * the next grade; for grade code 4 updateStatus switches to the keep title and current-grade
     * targets instead.
     */
    private GradeStatusView keepStatus, updateStatus;
    private MyScrollView scrollView;

    private RelativeLayout progressLayout;
    // 经验值圆形进度条
    private CircleProgressView expProgress;
    // 买家数圆形进度条
    private CircleProgressView buyersProgress;
    // 经验值 or 买家数
    private TextView ordersText, buysText;
    //广告
    private RoundRectImageView advertiseImage;
    /**
     * 帮我省模块
     */
    private RelativeLayout saveLayout;
    private TextView savePlanText,monthSavingText,totalSavingText;

    /**
     * 锁粉助手模块
     */
    private RelativeLayout fansLayout;
    private TextView fansPlanText;
    private ImageView blockImage;
    private TextView fansDaysLabel,fansDaysText, fansAccountsLabel,fansAccountsText, lastFansTimeText;


    ///////////////////////////////////////////////////////////////////////////
    // 推荐商品
    ///////////////////////////////////////////////////////////////////////////
    private RecyclerView commoditiesView;
    /**
     * Adapter for the recommended goods list shown only for grade code 1; its contents are rebuilt
     * from commodityCells on each showGoodsList call.
     */
    private FloorAdapter<BaseFloorCell> commodityAdapter;
    /**
     * Created on first use and cleared on later calls, so it always holds exactly the cells of the
     * latest goods response plus a trailing no-more cell.
     */
    private List<BaseFloorCell> commodityCells;
    /**
     * Read through getProductController rather than directly, because the field stays null until
     * that getter creates it.
     */
    private HomeProductController productController;
    private ImageView commoditiesTitleImage;
    /**
     * Result of the main grade call; it supplies the banner, title images, saving and fan-lock
     * floors and the goods list, and stays null if that call failed or returned no usable data.
     */
    private GradeHomeBean gradeData;
    /**
     * Result of the combination call; it holds the grade code and the order and buyer counts that
     * drive all progress views, and requestExclusiveCoupons and the coupon cells read its grade
     * code.
     */
    private GradeInfo gradeInfo;
    ///////////////////////////////////////////////////////////////////////////
    // 专属好劵列表
    ///////////////////////////////////////////////////////////////////////////
    private RefreshLoadRecyclerView gradeListView;
    /**
     * The RecyclerView inside gradeListView that actually hosts gradeAdapter.
     */
    private RecyclerView gradeRecycler;

    private FloorAdapter<BaseFloorCell> gradeAdapter;
    /**
     * Rebuilt on each coupon response: usable coupon cells, then a grey tips cell and the unusable
     * ones when any exist, then a no-more cell.
     */
    private List<BaseFloorCell> gradeCells;

    private ImageView backImage;

    /**
     * Passes the vertical scroll offset t into setTitleAlpha, so the title fades in as the content
     * scrolls up.
     */
    MyScrollView.ScrollViewListener scrollListener = new MyScrollView.ScrollViewListener() {

        @Override
        public void onScrollChanged3(int l, int t, int oldl, int oldt) {
            if (PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, patchRedirect, false, 16964, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            //滑动过程中渐变title
            setTitleAlpha(t);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 16937, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 16937, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflated with attachToRoot false because the returned view is attached by the fragment
        // framework itself.
        rootView = inflater.inflate(R.layout.fragment_rights, container, false);
        // initViews must run before requestMemberId, since the callback chain it starts ends in
        // display methods that write straight into the views bound here.
        initViews();
        requestMemberId();
        return rootView;
    }

    private void initViews(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16938, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        activity = getSuningActivity();
        titleText = (TextView)rootView.findViewById(R.id.tv_title_grade);
        // The title starts fully transparent and only becomes visible through setTitleAlpha once
        // the scroll view reports an offset.
        titleText.setAlpha(0f);
        growthRecordsText = (TextView)rootView.findViewById(R.id.tv_growth_records);

        levelIcon = (ImageView)rootView.findViewById(R.id.iv_current_level_icon);
        levelText = (TextView)rootView.findViewById(R.id.tv_current_level_text);
        progressDateText = (TextView)rootView.findViewById(R.id.tv_grade_progress_date);
        levelProgress = (MyHorizontalProgressBar)rootView.findViewById(R.id.pv_grade_level);
        levelProgress.setMaxProgress(100);
        leftProgress = (MyHorizontalProgressBar)rootView.findViewById(R.id.pb_grade_left);
        levelProgress.setMaxProgress(100);
        // The left bar is drawn full, without animation, and is not updated by any later code in
        // this class.
        leftProgress.setProgress(100, false);
        currentProgressText = (TextView)rootView.findViewById(R.id.tv_current_progress);
        // Ties currentProgressText to the level bar, with a 16dp dimension passed along;
        // updateLevelProgress later only moves the bar and currentProgressText gets its text in
        // showGradeProgress.
        levelProgress.bindProgressText(currentProgressText, getResources().getDimensionPixelSize(R.dimen.android_public_space_16dp));

        keepStatus = (GradeStatusView)rootView.findViewById(R.id.status_keep);

        updateStatus = (GradeStatusView)rootView.findViewById(R.id.status_update);
        // The update row shows no status icon; only keepStatus and levelKeepIcon get enabled or
        // disabled icons in updateLevelProgress.
        updateStatus.setIconVisible(false);

        scrollView = (MyScrollView)rootView.findViewById(R.id.sv_content);
        scrollView.setScrollViewListener(scrollListener);
        levelKeepIcon = (ImageView)rootView.findViewById(R.id.iv_level_keep_icon);
        nextLevelText = (TextView)rootView.findViewById(R.id.tv_next_grade_level);
        progressLayout = (RelativeLayout)rootView.findViewById(R.id.rv_progress_layout);
        expProgress = (CircleProgressView) rootView.findViewById(R.id.CircleProgressView_exp);
        // Both circle progress views get the same two-color gradient, parsed from hex strings at
        // setup time.
        expProgress.setGradientColors(new int[]{Color.parseColor("#E5B898"), Color.parseColor("#F4DAC4")});
        buyersProgress = (CircleProgressView) rootView.findViewById(R.id.CircleProgressView_buyers);
        buyersProgress.setGradientColors(new int[]{Color.parseColor("#E5B898"), Color.parseColor("#F4DAC4")});
        ordersText = (TextView)rootView.findViewById(R.id.tv_grade_orders);
        buysText = (TextView)rootView.findViewById(R.id.tv_grade_buys);
        //广告无数据隐藏
        advertiseImage = (RoundRectImageView)rootView.findViewById(R.id.iv_grade_advertise);
        // The banner starts with rounded corners but its visibility is decided later by
        // showAdvertise, depending on whether gradeData carries a banner picture.
        advertiseImage.setCornerRadius(getResources().getDimension(R.dimen.android_public_space_6dp));

        saveLayout = (RelativeLayout)rootView.findViewById(R.id.rrv_grade_save);
        savePlanText = (TextView)rootView.findViewById(R.id.tv_save_plan);
        monthSavingText = (TextView)rootView.findViewById(R.id.tv_thisMonthEconom);
        totalSavingText = (TextView)rootView.findViewById(R.id.tv_accumulative_econom);

        fansLayout = (RelativeLayout)rootView.findViewById(R.id.rrv_block_fans);
        fansPlanText = (TextView)rootView.findViewById(R.id.tv_fans_plan);
        blockImage = (ImageView)rootView.findViewById(R.id.iv_block);
        fansDaysLabel = (TextView)rootView.findViewById(R.id.tv_fans_days_text);
        fansDaysText = (TextView)rootView.findViewById(R.id.tv_fans_days);
        fansAccountsLabel = (TextView)rootView.findViewById(R.id.tv_fans_accounts_text);
        fansAccountsText = (TextView)rootView.findViewById(R.id.tv_fans_accounts);
        lastFansTimeText = (TextView)rootView.findViewById(R.id.tv_last_fans_time);

        commoditiesTitleImage = (ImageView)rootView.findViewById(R.id.iv_rights_commodities_title);

        backImage = (ImageView)rootView.findViewById(R.id.iv_grade_back);

        // Both lists are set up here, before any data arrives; which one is shown is decided only
        // when the combination call returns a grade code.
        initCommodityList();
        initGradeList();

        // Only these four views route clicks to onClick; the banner gets its own listener in
        // showAdvertise.
        growthRecordsText.setOnClickListener(this);
        savePlanText.setOnClickListener(this);
        fansPlanText.setOnClickListener(this);
        backImage.setOnClickListener(this);

        // From API 21 on, the top padding adds the status bar height to the 10dp gap, so the title
        // text sits below the status bar; older versions get the plain 10dp on both sides.
        if (Build.VERSION.SDK_INT >= 21){
            titleText.setPadding(0, StatusBarUtil.getStatusBarHeight(activity)
                            + getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp),
                    0, getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp));
        }else {
            titleText.setPadding(0, getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp),
                    0, getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp));
        }
    }

    private void initGradeList() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16939, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        gradeListView = (RefreshLoadRecyclerView)rootView.findViewById(R.id.rrv_grade);
        // Gives the wrapper view an id taken from this fragment instance's hash code instead of
        // the id in the layout.
        gradeListView.setId(this.hashCode());
        gradeRecycler = (RecyclerView)gradeListView.getContentView();
        // Pull-to-refresh and both load-more modes are turned off, so the wrapper acts as a plain
        // list that is filled once per coupon response.
        gradeListView.setPullRefreshEnabled(false);
        gradeListView.setPullAutoLoadEnabled(false);
        gradeListView.setPullLoadEnabled(false);
        gradeListView.getContentView().setFocusable(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        gradeRecycler.setLayoutManager(layoutManager);
        // Passing false leaves the parent views free to intercept touch events from this list.
        gradeRecycler.requestDisallowInterceptTouchEvent(false);
        gradeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 16963, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, the first one included, gets a 10dp top gap; showExclusiveCoupons
                // counts that gap once per coupon when it works out the list height.
                outRect.top= DensityUtils.dip2px(getActivity(),10);

            }
        });
        // Starts empty; showExclusiveCoupons fills it once the coupon call returns.
        gradeAdapter = new FloorAdapter<>();
        gradeRecycler.setAdapter(gradeAdapter);
    }

    /**
     * Showing the coupon list also triggers a fresh coupon request on every call, while hiding it
     * only sets GONE and leaves gradeAdapter's contents in place.
     */
    private void setGradeListVisible(boolean visible){
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 16940, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (visible){
            gradeListView.setVisibility(View.VISIBLE);
            requestExclusiveCoupons();
        } else {
            gradeListView.setVisibility(View.GONE);
        }
    }

    /**
     * 专属好劵 && 单独取
     */
    private void requestExclusiveCoupons(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16941, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // gradeInfo must already be set here; the only caller path runs from the combination
        // result right after gradeInfo is assigned, and an empty grade code stops the request.
        if (TextUtils.isEmpty(gradeInfo.getGradeCode())){
            return;
        }
        NewGradeCouponTask task = new NewGradeCouponTask();
        // Sends the grade code with a picture size of 200; the id 8752 is what routes the response
        // to the coupon branch of onNetResult.
        task.setGradeAndPicSize(gradeInfo.getGradeCode(),200);
        task.setLoadingType(1);
        task.setId(8752);
        executeNetTask(task);
    }

    private void setTitleAlpha(int t) {
        if (PatchProxy.proxy(new Object[]{new Integer(t)}, this, patchRedirect, false, 16942, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Maps the scroll offset straight to alpha: negative gives 0, 0 to 255 scales linearly,
        // for example t = 51 gives 51 / 255 = 0.2, and anything past 255 stays at 1.
        if (t < 0){
            titleText.setAlpha(0);
        } else if(t>= 0 && t <= 255){
            titleText.setAlpha((t/255f));
        } else {
            titleText.setAlpha(1f);
        }
    }


    private void requestMemberId(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16943, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The customer number passed to the callback is not used; its only job is to wait for the
        // fetch to finish before the main grade call goes out.
        MemberIDController.getInstance().fetchCustNo(activity, new MemberIDController.CustNoCallback() {
            @Override
            public void onCustNoResult(String custNo) {
                if (PatchProxy.proxy(new Object[]{custNo}, this, patchRedirect, false, 16965, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                requestGradeData();
            }
        });
    }

    //获取等级对应合并接口
    private void requestGradeInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16944, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Id 8740 routes the combination result to the branch that sets gradeInfo; the combination
        // id is sent as an empty string.
        final GradeCombinationTask gradeCombTask = new GradeCombinationTask();
        gradeCombTask.setId(8740);
        gradeCombTask.setCombinationId("");
        gradeCombTask.setLoadingType(0);
        executeNetTask(gradeCombTask);
    }

    /**
     * 等级主接口
     */
    private void requestGradeData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Id 8742 routes this main call's result to the branch that stores gradeData and then
        // chains the combination call.
        final GradeInfoTask gradeInfoTask = new GradeInfoTask();
        gradeInfoTask.setId(8742);
        gradeInfoTask.setLoadingType(0);
        executeNetTask(gradeInfoTask);
    }

    /**
     * 拼接商品图片合并接口
     */
    private void requestFavoriteMerge(List<GradeHomeBean.GoodsItem> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, 16946, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        final FavoriteCmmdtyPicTask task = new FavoriteCmmdtyPicTask();
        // The goods are sent as one comma-joined string from buildFavoriteParams, together with
        // the current city code and two "200" values; id 8743 routes the result to showGoodsList.
        task.setParams(CommonUtil.getCurrentCityCode(), buildFavoriteParams(items), "200", "200");
        task.setId(8743);
        task.setLoadingType(0);
        executeNetTask(task);
    }

    //商品列表
    private void initCommodityList() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16947, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        commoditiesView = (RecyclerView)rootView.findViewById(R.id.rrv_commodities);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commoditiesView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off, so this list does not scroll by itself inside the outer
        // scroll view and lays out all of its rows.
        commoditiesView.setHasFixedSize(true);
        commoditiesView.setNestedScrollingEnabled(false);
        commodityAdapter = new FloorAdapter<>();
        commoditiesView.setAdapter(commodityAdapter);
    }

    private void showGoodsList(ArrayList<FloorItemGoodBean> goodsList) {
        if (PatchProxy.proxy(new Object[]{goodsList}, this, patchRedirect, false, 16948, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reuses the same list object across responses, clearing it instead of allocating a new
        // one.
        if (commodityCells != null){
            commodityCells.clear();
        } else {
            commodityCells = new ArrayList<>();
        }
        // An empty response still shows a single no-more cell, and it returns before any price,
        // coupon or sales query is sent.
        if (goodsList.isEmpty()){
            commodityCells.add(new NoMoreDataCell(new FloorNoMoreBean()));
            commodityAdapter.clearData();
            commodityAdapter.addData(commodityCells);
            return;
        }

        ArrayList<ICommodity> pgItems = new ArrayList<>();
        for (FloorItemGoodBean goodsItem : goodsList) {
            commodityCells.add(new GradeProductFloorItem(activity,goodsItem, 6,commodityAdapter,getProductController()));
            // Goods flagged by isPgGood are collected so that one sales-count query can cover all
            // of them after the cells are built.
            if (goodsItem.isPgGood()){
                pgItems.add(goodsItem);
            }
        }
        // The no-more cell always goes last, after every product cell.
        commodityCells.add(new NoMoreDataCell(new FloorNoMoreBean()));
        commodityAdapter.clearData();
        commodityAdapter.addData(commodityCells);

        // Price queries go out only when the controller builds a non-empty parameter list; the
        // switch value "new_coupon_switch", with "1" as its default, picks queryCouponStatus for
        // "1" and queryCommodityStatus for anything else.
        ArrayList<String> commodityParams = getProductController().buildPriceParam(goodsList);
        if (!commodityParams.isEmpty()) {
            String isEnable = SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1");
            if (TextUtils.equals(isEnable,"1")){
                getProductController().queryCouponStatus(RightsFragment.this, commodityParams);
            }else {
                getProductController().queryCommodityStatus(RightsFragment.this, commodityParams);
            }
        }

        // 拼团返利总量查询
        if (!pgItems.isEmpty()){
            getProductController().querySalesCount(RightsFragment.this, pgItems);
        }
        // Both updates simply redraw every row of the goods adapter; showExclusiveCoupons
        // registers a listener of the same shape for gradeAdapter on the same controller.
        getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
            @Override
            public void onCouponItemUpdated() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16966, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The null and empty check keeps a redraw from being asked for when there are no
                // rows to refresh.
                if (commodityAdapter != null && commodityAdapter.getItemCount() > 0) {
                    commodityAdapter.notifyItemRangeChanged(0, commodityAdapter.getItemCount());
                }
            }

            @Override
            public void onSalesUpdated() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16967, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (commodityAdapter != null && commodityAdapter.getItemCount() > 0) {
                    commodityAdapter.notifyItemRangeChanged(0, commodityAdapter.getItemCount());
                }
            }

            @Override
            public void onMySelectedUpdated() {
            }
        });
    }

    /**
     * 展示专属好劵
     */
    private void showExclusiveCoupons(List<FloorItemGoodBean> usList,List<FloorItemGoodBean> unUsList) {
        if (PatchProxy.proxy(new Object[]{usList,unUsList}, this, patchRedirect, false, 16949, new Class[]{List.class,List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Counts coupon cells from both lists, excluding the tips and no-more cells, and is used
        // only for the height worked out at the end.
        int allSize =0;
        // The adapter is cleared before the empty check, so a response with no coupons in either
        // list leaves the list empty and keeps its previous height.
        gradeAdapter.clearData();
        if (gradeCells == null){
            gradeCells = new ArrayList<>();
        } else {
            gradeCells.clear();
        }
        // Treats null and empty the same for both lists; only when both are missing does it stop
        // before building any cells.
        if ((usList == null || usList.isEmpty()) && (unUsList == null || unUsList.isEmpty())){
            return;
        }
        ArrayList<ICommodity> pgItems = new ArrayList<>();

        if(CollectionUtils.isNotEmpty(usList)){
            for (int i = 0; i < usList.size(); i++) {
                BaseBean data = usList.get(i);
                // Each usable coupon becomes a GradeCouponFloorCell that carries the shared
                // controller and the current grade code from gradeInfo.
                gradeCells.add(new GradeCouponFloorCell(getActivity(), data, getProductController(), 5, gradeInfo.getGradeCode()));
                if (usList.get(i).isPgGood()) {
                    pgItems.add(usList.get(i));
                }
                allSize++;
            }
        }

        if (unUsList != null && !unUsList.isEmpty()){

            // A single grey tips cell separates the usable coupons from the unusable ones and is
            // added only when unusable items exist.
            gradeCells.add(new CommonGradeTipsCell(new GradeGreyTipsBean(), 4));
            for (int i = 0; i < unUsList.size(); i++) {
                BaseBean data = unUsList.get(i);
                gradeCells.add(new GradeCouponFloorCell(getActivity(), data, getProductController(), 6, gradeInfo.getGradeCode()));
                if (unUsList.get(i).isPgGood()) {
                    pgItems.add(unUsList.get(i));
                }
                allSize++;
            }
        }

        // The no-more cell closes the list whenever at least one coupon cell was added.
        gradeCells.add(new NoMoreDataCell(new FloorNoMoreBean()));

        gradeAdapter.addData(gradeCells);

        // 拼团返利总量查询
        if (!pgItems.isEmpty()){
            getProductController().querySalesCount(RightsFragment.this, pgItems);
        }
        // On coupon or sales updates every row of the coupon adapter is redrawn, mirroring the
        // listener set up for the goods list.
        getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
            @Override
            public void onCouponItemUpdated() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16968, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (gradeAdapter != null && gradeAdapter.getItemCount() > 0) {
                    gradeAdapter.notifyItemRangeChanged(0, gradeAdapter.getItemCount());
                }
            }

            @Override
            public void onSalesUpdated() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16969, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (gradeAdapter != null && gradeAdapter.getItemCount() > 0) {
                    gradeAdapter.notifyItemRangeChanged(0, gradeAdapter.getItemCount());
                }
            }

            @Override
            public void onMySelectedUpdated() {
            }
        });
        int h1 = getResources().getDimensionPixelSize(R.dimen.android_public_space_30dp);
        int h2 = getResources().getDimensionPixelSize(R.dimen.android_public_space_110dp);
        int h3  = getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp);
        int h4bar  = getResources().getDimensionPixelSize(R.dimen.android_public_space_18dp);
        int h5 = getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp);
        // The list gets an explicit height: 30dp, plus 110dp and 10dp for each coupon, plus 10dp;
        // for example 3 usable coupons give 30 + 330 + 30 + 10 = 400dp, and swapping one of them
        // for an unusable coupon adds the 18dp tips bar and another 10dp for 428dp, all converted
        // to pixels.
        int listHeight = h1 + h2*allSize +allSize* h3 + h5;
        if (unUsList != null && !unUsList.isEmpty()){
            listHeight += h4bar + h5;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight);
        gradeListView.setLayoutParams(params);

    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 16950, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class sees the result first; the null check that follows keeps the controller
        // and the switch from dereferencing a missing task or result.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // Every result goes to the controller before the id switch, so the controller can act on
        // results of the queries it sent with this fragment, whose ids fall to the default branch
        // here.
        getProductController().onTaskResult(task, result, this);
        switch (task.getId()) {
            //主接口
            case 8742:
                // The combination call is issued first and regardless of success, so gradeInfo is
                // requested even when this main call fails or returns no usable data.
                requestGradeInfo();
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        // A successful call with no data is reported under its own key and ends
                        // the handling, leaving gradeData unset and the banner untouched.
                        ErrorReporter.report(GradeActivity.class, task.getUrl(), "tk_mine_tuikegrade_data_space",
                                "\u6211\u7684\u6743\u76ca\u6a21\u5757_\u6743\u76ca\u9875\u9762\u8d44\u6e90\u63a5\u53e3_\u65e0\u6570\u636e");
                        return;
                    }
                    if (!(result.getData() instanceof GradeHomeBean)){
                        return;
                    }
                    // Only a GradeHomeBean is accepted; once stored, it feeds the banner at once
                    // and the other panels when the combination result arrives.
                    gradeData = (GradeHomeBean)result.getData();
                    showAdvertise(gradeData);
                } else {
                    SuningToast.showMessage(activity, getResources().getString(R.string.rights_get_data_failed));
                    ErrorReporter.report(GradeActivity.class, task.getUrl(), "tk_mine_tuikegrade_fail",
                            "\u6211\u7684\u6743\u76ca\u6a21\u5757_\u6743\u76ca\u9875\u9762\u8d44\u6e90\u63a5\u53e3_\u5931\u8d25");
                }
                break;
            //拼接商品图片合并
            case 8743:
                // The goods result has to be a FloorGoodsLoader; both a null payload and a failed
                // call are reported, but no message is shown to the user.
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        ErrorReporter.report(GradeActivity.class, task.getUrl(), "tkapp-1211-2001",
                                "\u8c03\u7528\u6536\u85cf\u5939\u9875\u9762\u5546\u54c1\u4e0e\u56fe\u7247\u5408\u5e76\u63a5\u53e3\u65e0\u6570\u636e");
                        return;
                    }
                    if (!(result.getData() instanceof FloorGoodsLoader)){
                        return;
                    }
                    FloorGoodsLoader favoriteMergeBean = (FloorGoodsLoader)result.getData();
                    showGoodsList(favoriteMergeBean.getGoods());
                } else {
                    ErrorReporter.report(GradeActivity.class, task.getUrl(), "tkapp-1211-2001",
                            "\u8c03\u7528\u6536\u85cf\u5939\u9875\u9762\u5546\u54c1\u4e0e\u56fe\u7247\u5408\u5e76\u63a5\u53e3\u5931\u8d25");
                }
                break;
            //等级专区合并入口
            case 8740:
                if (result.isSuccess()) {
                    if (result.getData() == null){
                        return;
                    }
                    if (!(result.getData() instanceof GradeInfo)){
                        return;
                    }
                    // gradeInfo is stored before the display calls because showSavingsAndFans,
                    // through containsGradeCode, and later requestExclusiveCoupons read the field
                    // and not the parameter.
                    gradeInfo = (GradeInfo)result.getData();
                    showNextGradeProgress(gradeInfo);
                    showGradeProgress(gradeInfo);
                    showSavingsAndFans(gradeInfo);
                    // Grade code "1" shows the recommended goods and the news picture as title and
                    // hides the coupon list; every other code does the reverse and starts the
                    // coupon request.
                    if (TextUtils.equals(gradeInfo.getGradeCode(),"1")){
                        commoditiesView.setVisibility(View.VISIBLE);
                        showCommodityTitle(false);
                        setGradeListVisible(false);
                        // Without gradeData there is no goods list to request, so the goods area
                        // stays visible but empty.
                        if (gradeData == null){
                            return;
                        }
                        if (!gradeData.getGoodsList().isEmpty()) {
                            requestFavoriteMerge((List<GradeHomeBean.GoodsItem>)gradeData.getGoodsList());
                        }
                    } else {
                        // Non-entry grades hide the goods list and show the grade background
                        // picture as title; setGradeListVisible(true) then sends the coupon
                        // request.
                        commoditiesView.setVisibility(View.GONE);
                        showCommodityTitle(true);
                        setGradeListVisible(true);
                    }
                } else {
                    SuningToast.showMessage(activity, getResources().getString(R.string.rights_get_data_failed));
                    ErrorReporter.report(GradeActivity.class, task.getUrl(), "tk_mine_combination_fail",
                            "\u6211\u7684\u6743\u76ca\u6a21\u5757_\u6743\u76ca\u4e3b\u63a5\u53e3_\u5931\u8d25");
                }
            break;
            //专属好劵
            case 8752:
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        ErrorReporter.report(GradeActivity.class, task.getUrl(), "tk_mine_exclusivenewcoupo_data_space",
                                "\u6211\u7684\u6743\u76ca\u6a21\u5757_\u4e13\u9879\u597d\u5238\u5546\u54c1\u6570\u636e_\u65e0\u6570\u636e");
                        return;
                    }
                    if (!(result.getData() instanceof HomeNewGradeCouponBean)){
                        return;
                    }
                    HomeNewGradeCouponBean fetchCouponBean = (HomeNewGradeCouponBean)result.getData();
                    // The cells are built from the two separate lists first; only afterwards are
                    // the unusable items appended to the usable list, so one coupon-active
                    // parameter build covers both.
                    showExclusiveCoupons(fetchCouponBean.getUsProductList(), fetchCouponBean.getUnUsProductList());

                    if (!(fetchCouponBean.getUnUsProductList() == null || fetchCouponBean.getUnUsProductList().isEmpty())){
                        fetchCouponBean.getUsProductList().addAll(fetchCouponBean.getUnUsProductList());
                    }

                    // 拼装couponActiveParam参数
                    ArrayList<String> commodityParams = getProductController().buildCouponActiveParam(fetchCouponBean.getUsProductList(), true);
                    // No coupon info query is sent when the controller builds no parameters from
                    // the combined list.
                    if (commodityParams == null || commodityParams.isEmpty()) {
                        return;
                    }
                    // The cast to SuningBaseFragment picks the queryCouponInfo overload that takes
                    // a fragment.
                    getProductController().queryCouponInfo((SuningBaseFragment) this, commodityParams);
                } else {
                    ErrorReporter.report(GradeActivity.class, task.getUrl(), "tk_mine_exclusivenewcoupo_fail",
                            "\u6211\u7684\u6743\u76ca\u6a21\u5757_\u4e13\u9879\u597d\u5238\u5546\u54c1\u6570\u636e_\u5931\u8d25");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取productController
     */
    public HomeProductController getProductController() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16951, new Class[0], HomeProductController.class)) {
            return (HomeProductController) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16951, new Class[0], HomeProductController.class);
        }
        // Created on first call and reused afterwards, so both lists and onNetResult share one
        // controller and the listener it holds.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    private void showAdvertise(final GradeHomeBean bean){
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 16952, new Class[]{GradeHomeBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty banner picture hides the banner; otherwise the image is loaded and made
        // visible.
        if (!TextUtils.isEmpty(bean.getBannerPic())){
            advertiseImage.setVisibility(View.VISIBLE);
            Meteor.with(activity).loadImage(bean.getBannerPic(), advertiseImage);
            // A picture without a link shows the banner but attaches no click listener to it.
            if (TextUtils.isEmpty(bean.getBannerLink())){
                return;
            }
            advertiseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 16970, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    PageRouterUtils.homeBtnForward(bean.getBannerLink());
                }
            });
        } else {
            advertiseImage.setVisibility(View.GONE);
        }
    }

    private void showCommodityTitle(boolean isKeep){
        if (PatchProxy.proxy(new Object[]{new Byte(isKeep ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 16953, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Without gradeData neither title picture is known, so the title image keeps whatever
        // state it had.
        if (gradeData == null){
            return;
        }
        // isKeep true is passed for grades other than "1" and uses the grade background picture,
        // while false uses the news picture; an empty URL hides the image in either case.
        if (isKeep){
            if (!TextUtils.isEmpty(gradeData.getGradeBjPic())){
                commoditiesTitleImage.setVisibility(View.VISIBLE);
                Meteor.with(activity).loadImage(gradeData.getGradeBjPic(), commoditiesTitleImage);
            } else {
                commoditiesTitleImage.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(gradeData.getNewsPic())){
                commoditiesTitleImage.setVisibility(View.VISIBLE);
                Meteor.with(activity).loadImage(gradeData.getNewsPic(), commoditiesTitleImage);
            } else {
                commoditiesTitleImage.setVisibility(View.GONE);
            }
        }
    }

    private boolean containsGradeCode(String str){
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, 16954, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, 16954, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Splits the block string on "&" and checks each part for an exact match with the current
        // grade code, so "2&3" matches grade "3" but "23" does not.
        String[] strings = str.split("&");
        // Without gradeInfo or a grade code no part can match, so the method returns false.
        if (gradeInfo == null || TextUtils.isEmpty(gradeInfo.getGradeCode())){
            return false;
        }
        for (int i = 0; i < strings.length; i++) {
            if(TextUtils.equals(gradeInfo.getGradeCode(), strings[i])){
                return true;
            }
        }
        return false;
    }

    /**
     * 成长值
     */
    private void showGradeProgress(GradeInfo gradeInfo) {
        if (PatchProxy.proxy(new Object[]{gradeInfo}, this, patchRedirect, false, 16955, new Class[]{GradeInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (gradeInfo.getGrade() != null) {
            // Removes the grade_tuiker resource string from the grade name before display; the
            // string is used as a regular-expression pattern by replaceAll.
            levelText.setText(gradeInfo.getGrade().replaceAll(getString(R.string.grade_tuiker), ""));
        }
        // A zero expiry date leaves the date text as it was; otherwise the date is formatted as
        // yyyy.MM.dd into the grade_progress_date string.
        if (gradeInfo.getExpireDate() != 0) {
            progressDateText.setText(String.format(getString(R.string.grade_progress_date), CommonUtil.formatTime(gradeInfo.getExpireDate(), "yyyy.MM.dd")));
        }
        // The current month's order and buyer counts go into the text bound to the level bar.
        currentProgressText.setText(String.format(getString(R.string.grade_progress_status_range),
                gradeInfo.getCurrentMonthOrder(), gradeInfo.getCurrentMonthBuyer()));

        // 普通-维持状态
        if (TextUtils.equals("1", gradeInfo.getGradeCode()) || TextUtils.equals("4", gradeInfo.getGradeCode())) {
            keepStatus.setVisibility(View.GONE);
        } else {
            keepStatus.setVisibility(View.VISIBLE);
            keepStatus.setRangeText(String.format(getString(R.string.grade_progress_status_range),
                    gradeInfo.getCurrentGradeOrder(), gradeInfo.getCurrentGradeBuyer()));
        }
        // 升级-维持状态
        if (!(TextUtils.equals("4", gradeInfo.getGradeCode()))){
            updateStatus.setStatusText(getString(R.string.grade_update));
            updateStatus.setRangeText(String.format(getString(R.string.grade_progress_status_range),
                    gradeInfo.getNextOrder(), gradeInfo.getNextBuyer()));
        } else {
            updateStatus.setStatusText(getString(R.string.keep_grade_title));
            updateStatus.setRangeText(String.format(getString(R.string.grade_progress_status_range),
                    gradeInfo.getCurrentGradeOrder(), gradeInfo.getCurrentGradeBuyer()));
        }

        // 等级图标
        setLevelStyle(gradeInfo.getGradeCode());
        //等级进度条
        updateLevelProgress(gradeInfo);
    }

    /**
     * 等级进度显示
     */
    private void updateLevelProgress(GradeInfo gradeInfo) {
        if (PatchProxy.proxy(new Object[]{gradeInfo}, this, patchRedirect, false, 16956, new Class[]{GradeInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null gradeInfo resets the bar to empty.
        if (gradeInfo == null) {
            levelProgress.updateProgress(0);
            return;
        }

        // The starting 50 only survives in the last branch, when this month's orders reach the
        // current grade target but buyers fall short: the bar then stops at the midpoint.
        int percent = 50;
        // Grade "1" measures orders against the next grade over the full bar: with 5 orders toward
        // a next target of 20, 5 * 100 / 20 gives 25, and reaching the target gives 100.
        if (TextUtils.equals("1", gradeInfo.getGradeCode())){
            if (gradeInfo.getNextOrder() > gradeInfo.getCurrentMonthOrder()) {
                percent = gradeInfo.getCurrentMonthOrder() * 100 / gradeInfo.getNextOrder();
            } else {
                percent = 100;
            }
        } else if (TextUtils.equals("4", gradeInfo.getGradeCode())) {
            updateStatus.setStatusText(getString(R.string.keep_grade_title));
            if (gradeInfo.getCurrentGradeOrder() > gradeInfo.getCurrentMonthOrder()) {
                percent = gradeInfo.getCurrentMonthOrder() * 100 / gradeInfo.getCurrentGradeOrder();
            } else {
                percent = 100;
                if (gradeInfo.getCurrentGradeBuyer() > gradeInfo.getCurrentMonthBuyer()) {
                    levelKeepIcon.setImageResource(R.mipmap.icon_grade_status_unenable_dark);
                } else {
                    levelKeepIcon.setImageResource(R.mipmap.icon_grade_status_enable);
                }
            }
        } else {
            // Middle grades split the bar in two: the first half tracks keeping the current grade,
            // for example 5 of 10 orders gives 5 * 50 / 10 = 25; the second half tracks the next
            // grade once both keep targets are met.
            keepStatus.setVisibility(View.VISIBLE);
            if (gradeInfo.getCurrentGradeOrder() > gradeInfo.getCurrentMonthOrder()) {
                keepStatus.setIconResource(R.mipmap.icon_grade_status_unenable_light);
                percent = gradeInfo.getCurrentMonthOrder() * 50 / gradeInfo.getCurrentGradeOrder();
            } else {
                if (gradeInfo.getCurrentGradeBuyer() > gradeInfo.getCurrentMonthBuyer()) {
                    keepStatus.setIconResource(R.mipmap.icon_grade_status_unenable_light);
                } else {
                    keepStatus.setIconResource(R.mipmap.icon_grade_status_enable);
                    // With a current target of 10, a next target of 30 and 20 orders this month,
                    // gap = (20 - 10) / (30 - 10) = 0.5 and the bar lands at (0.5 + 1) * 50 = 75;
                    // reaching the next target gives 100.
                    if (gradeInfo.getNextOrder() > gradeInfo.getCurrentMonthOrder() && gradeInfo.getNextOrder() > gradeInfo.getCurrentGradeOrder()){
                        float gap = (float)(gradeInfo.getCurrentMonthOrder()-gradeInfo.getCurrentGradeOrder())/(gradeInfo.getNextOrder()-gradeInfo.getCurrentGradeOrder());
                        percent = (int) ((gap + 1.0f) * 50.0f);
                    } else {
                        percent = 100;
                    }
                }
            }
        }

        // The bar's maximum was set to 100 in initViews, so percent is used as is.
        levelProgress.updateProgress(percent);
    }

    private void showNextGradeProgress(GradeInfo gradeInfo){
        if (PatchProxy.proxy(new Object[]{gradeInfo}, this, patchRedirect, false, 16957, new Class[]{GradeInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty grade code, or any code that parses to 4 or more, hides the next-grade circles.
        if (TextUtils.isEmpty(gradeInfo.getGradeCode())){
            progressLayout.setVisibility(View.GONE);
        } else {
            if (CommonUtil.parseIntSafe(gradeInfo.getGradeCode()) < 4) {
                progressLayout.setVisibility(View.VISIBLE);
                // The next-grade label is a grey title followed by the bold next grade name; -1
                // means no size span is applied.
                nextGradeText = buildTextSpan(activity.getString(R.string.rights_next_grade),
                        R.color.color_818181, gradeInfo.getNextGradeName(), -1);

                // Zero or fewer remaining orders counts as done, so the circle is full and the
                // count shows "0"; otherwise the circle shows the share already covered, for
                // example 30 left of 120 gives 100 - 25 = 75.
                if (gradeInfo.getAssureOrder() <= 0) {
                    expProgress.setProgress(100, true);
                    ordersText.setText(buildTextSpan(activity.getString(R.string.rights_need_exp), R.color.color_999999, "0", R.dimen.android_public_textsize_11sp));
                } else {
                    int percent = 0;
                    // A next target of zero leaves the order circle at 0 instead of dividing by
                    // zero.
                    if (gradeInfo.getNextOrder() != 0) {
                        percent = 100 - gradeInfo.getAssureOrder() * 100 / gradeInfo.getNextOrder();
                    }
                    expProgress.setProgress(percent, true);
                    int need = gradeInfo.getAssureOrder();
                    ordersText.setText(buildTextSpan(activity.getString(R.string.rights_need_exp), R.color.color_999999, need + "", R.dimen.android_public_textsize_11sp));
                }

                // Same rule for buyers: 2 left of 8 gives 100 - 25 = 75, and a next target of zero
                // or less leaves the circle at 0.
                if (gradeInfo.getAssureBuyer() <= 0) {
                    buyersProgress.setProgress(100, true);
                    buysText.setText(buildTextSpan(activity.getString(R.string.rights_need_exp), R.color.color_999999, "0", R.dimen.android_public_textsize_11sp));
                } else {
                    int percent = 0;
                    if (gradeInfo.getNextBuyer() > 0) {
                        percent = 100 - gradeInfo.getAssureBuyer() * 100 / gradeInfo.getNextBuyer();
                    }
                    buyersProgress.setProgress(percent, true);
                    int need = gradeInfo.getAssureBuyer();
                    buysText.setText(buildTextSpan(activity.getString(R.string.rights_need_exp), R.color.color_999999, need + "", R.dimen.android_public_textsize_11sp));
                }
            } else {
                progressLayout.setVisibility(View.GONE);
            }
        }
        // Runs on every path, so a hidden layout still writes the last value stored in
        // nextGradeText.
        nextLevelText.setText(nextGradeText);
    }

    private SpannableStringBuilder buildTextSpan(String title, int titleColorId, String value, int valueSizeId) {
        if (PatchProxy.isSupport(new Object[]{title, new Integer(titleColorId), value, new Integer(valueSizeId)}, this, patchRedirect, false, 16958, new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE}, SpannableStringBuilder.class)) {
            return (SpannableStringBuilder) PatchProxy.accessDispatch(new Object[]{title, new Integer(titleColorId), value, new Integer(valueSizeId)}, this, patchRedirect, false, 16958, new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE}, SpannableStringBuilder.class);
        }
        // An empty value yields null instead of a span.
        if(TextUtils.isEmpty(value)){
            return null;
        }
        // The title is colored grey and, when a size id other than -1 is given, also resized; both
        // spans cover only the title range, while the bold span covers the appended value from the
        // end of the title to the end of the text.
        SpannableStringBuilder builder = new SpannableStringBuilder(title).append(value);
        builder.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(activity, titleColorId)),0,title.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (-1 != valueSizeId) {
            builder.setSpan(new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(valueSizeId)), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        builder.setSpan(new StyleSpan(Typeface.BOLD),title.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }

    private void setLevelStyle(String gradeCode) {
        if (PatchProxy.proxy(new Object[]{gradeCode}, this, patchRedirect, false, 16959, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each grade code "1" to "4" has its own large icon and name color; any other code leaves
        // the icon and color from the previous call.
        if (TextUtils.equals(gradeCode, "1")) {
            levelIcon.setImageResource(R.mipmap.icon_right_chuji_big);
            levelText.setTextColor(getResources().getColor(R.color.color_b5cddc));
        } else if (TextUtils.equals(gradeCode, "2")) {
            levelIcon.setImageResource(R.mipmap.icon_right_zhongji_big);
            levelText.setTextColor(getResources().getColor(R.color.color_b6c0e0));
        } else if (TextUtils.equals(gradeCode, "3")) {
            levelIcon.setImageResource(R.mipmap.icon_right_gaoji_big);
            levelText.setTextColor(getResources().getColor(R.color.color_e7c6af));
        } else if (TextUtils.equals(gradeCode, "4")) {
            levelIcon.setImageResource(R.mipmap.icon_right_zongcai_big);
            levelText.setTextColor(getResources().getColor(R.color.color_b3a9ce));
        }
    }

    private void showSavingsAndFans(GradeInfo gradeInfo){
        if (PatchProxy.proxy(new Object[]{gradeInfo}, this, patchRedirect, false, 16960, new Class[]{GradeInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The floors that decide whether each panel is shown come from gradeData, so without it
        // neither panel's visibility changes, even though the values come from gradeInfo.
        if (gradeData == null){
            return;
        }
        // A non-empty saving floor list shows the panel; each amount is written with a yuan prefix
        // only when its string is not empty, so an empty value keeps the old text.
        if (!gradeData.getSaveFloors().isEmpty()){
            saveLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(gradeInfo.getThisMonthEconom())){
                monthSavingText.setText(PriceSpanUtils.createYuanPrefixed(activity, gradeInfo.getThisMonthEconom()));
            }
            if (!TextUtils.isEmpty(gradeInfo.getAccumulativeEconom())){
                totalSavingText.setText(PriceSpanUtils.createYuanPrefixed(activity, gradeInfo.getAccumulativeEconom()));
            }
        } else {
            saveLayout.setVisibility(View.GONE);
        }
        // The first fan-lock floor's block string lists the grade codes, joined by "&", that
        // unlock the fan figures; a grade not in that list sees zeros in grey and the locked
        // image.
        if (!gradeData.getLockPowderFloors().isEmpty()){
            fansLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(gradeData.getLockPowderFloors().get(0).getBlock())){
                // An unlocked grade shows the fan days and valid fan count from gradeInfo, each
                // only when not empty, and the unlocked image.
                if (containsGradeCode(gradeData.getLockPowderFloors().get(0).getBlock())) {
                    if (!TextUtils.isEmpty(gradeInfo.getFansTime())){
                        fansDaysText.setText(gradeInfo.getFansTime());
                    }
                    if (!TextUtils.isEmpty(gradeInfo.getValidFansCount())){
                        fansAccountsText.setText(gradeInfo.getValidFansCount());
                    }
                    blockImage.setImageResource(R.mipmap.icon_grade_unblock_fans);
                } else {
                    fansDaysLabel.setTextColor(activity.getResources().getColor(R.color.color_666666));
                    fansDaysText.setText("0");
                    fansDaysText.setTextColor(activity.getResources().getColor(R.color.color_999999));
                    fansAccountsLabel.setTextColor(activity.getResources().getColor(R.color.color_666666));
                    fansAccountsText.setText("0");
                    fansAccountsText.setTextColor(activity.getResources().getColor(R.color.color_999999));
                    blockImage.setImageResource(R.mipmap.icon_grade_block_fans);
                }

                if (!TextUtils.isEmpty(gradeInfo.getLastFansTime())){
                    // The last-fans time is hidden for grade codes "2" and "4" even when it has a
                    // value, and shown through the rights_last_fans_time format for every other
                    // code.
                    if (TextUtils.equals("2",gradeInfo.getGradeCode()) || TextUtils.equals("4",gradeInfo.getGradeCode())) {
                        lastFansTimeText.setVisibility(View.GONE);
                    }else {
                        lastFansTimeText.setVisibility(View.VISIBLE);
                        lastFansTimeText.setText(String.format(activity.getResources().getString(R.string.rights_last_fans_time), gradeInfo.getLastFansTime()));
                    }
                }else {
                    lastFansTimeText.setVisibility(View.GONE);
                }
            }
        } else {
            fansLayout.setVisibility(View.GONE);
        }
    }

    @NonNull
    private String buildFavoriteParams(List<GradeHomeBean.GoodsItem> goodsItemList) {
        if (PatchProxy.isSupport(new Object[]{goodsItemList}, this, patchRedirect, false, 16961, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{goodsItemList}, this, patchRedirect, false, 16961, new Class[]{List.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        int invalidItemCount = 0;
        // Builds "part-vendor" pairs joined by commas, after padding each part number to eighteen
        // digits through CommonUtil; items missing either value are skipped and counted.
        for (int index = 0; index < goodsItemList.size(); index++) {
            GradeHomeBean.GoodsItem goodsItem = goodsItemList.get(index);
            String partNumber = CommonUtil.padToEighteenDigits(goodsItem.getPartNumber());
            String vendorCode = goodsItem.getVendorCode();
            if (TextUtils.isEmpty(partNumber) || TextUtils.isEmpty(vendorCode)) {
                invalidItemCount++;
                continue;
            }
            // index equals invalidItemCount only when every earlier item was skipped, so the first
            // pair written gets no leading comma: with items [bad, A, B] the result is "A,B".
            if (index == invalidItemCount) {
                sb.append("");
            } else {
                sb.append(",");
            }
            sb.append(partNumber).append("-").append(vendorCode);
        }
        if (invalidItemCount != goodsItemList.size()) {
            sb.append("");
        }
        return sb.toString();
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 16962, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_growth_records:
                // Sends a click statistic with fixed codes before opening the page.
                StatisticsUtil.trackClickWithShop("5Lu6", "db", "djsm", "", "");
                // The grade rules page is built from the configured mobile host and opened in a
                // web view.
                String url = UrlConfig.mobileHostUrl + "/xindengjiguize.html";
                ActivityNavigator navigator = new ActivityNavigator(activity);
                navigator.goToWebViewWithBackground(url);
                break;
            case R.id.iv_grade_back:
                // Back closes the host only when it is a GradeActivity; in any other host the icon
                // does nothing.
                if (activity instanceof GradeActivity){
                    activity.finish();
                }
                break;
                case R.id.tv_save_plan:
                    // The saving floors are checked for null before tracking; only a second floor
                    // with a non-empty URL leads anywhere, so a list with one floor records the
                    // click but does not navigate.
                    if (gradeData == null || gradeData.getSaveFloors() == null){
                        break;
                    }
                    StatisticsUtil.trackClickWithShop("5Lu6", "zgs", "sqgl", "", "");
                    if (!gradeData.getSaveFloors().isEmpty()){
                        if (gradeData.getSaveFloors() != null && gradeData.getSaveFloors().size() > 1 && !TextUtils.isEmpty(gradeData.getSaveFloors().get(1).getUrl())){
                            PageRouterUtils.homeBtnForward(gradeData.getSaveFloors().get(1).getUrl());
                        }
                    }
                    break;
                case R.id.tv_fans_plan:
                    // The fan-lock link follows the same rule: the click is tracked, then the
                    // second floor's URL is forwarded only when it exists and is not empty.
                    if (gradeData == null || gradeData.getLockPowderFloors() == null){
                        break;
                    }
                    StatisticsUtil.trackClickWithShop("5Lu6", "sf", "fsgl", "", "");
                    if (!gradeData.getLockPowderFloors().isEmpty()){
                        if (gradeData.getLockPowderFloors() != null && gradeData.getLockPowderFloors().size() > 1 && !TextUtils.isEmpty(gradeData.getLockPowderFloors().get(1).getUrl())){
                            PageRouterUtils.homeBtnForward(gradeData.getLockPowderFloors().get(1).getUrl());
                        }
                    }
                    break;
            default: break;
        }
    }
}
