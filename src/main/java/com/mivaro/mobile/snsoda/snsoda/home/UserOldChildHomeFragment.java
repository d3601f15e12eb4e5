/*
 * Builds a home screen as a stack of vlayout sub-adapters inside a pull-to-refresh RecyclerView.
 * Creating the view starts a home-content request. Its result clears the DelegateAdapter, re-adds
 * the banner, icon, marketing, picture, promotion and floor sections in that order, fills a
 * ViewFlipper strip of products, queues dialogs, and then requests the first page of a paged
 * commodity list. Pull-to-refresh repeats that whole chain from page 1, while load-more asks only
 * for the next commodity page. Both task kinds report to the single onResult, which routes by task
 * id, and requestTag and currentPage carry the paging state from request to response.
 */
package com.mivaro.mobile.snsoda.snsoda.home;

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
import android.widget.ViewFlipper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.widget.RefreshLoadRecyclerView;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.HomeBannerAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.HomeFloorParentAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.HomeGridFloorAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.FunctionalAreaAdapter2;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.HtBannerAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.HasNoMoreDataAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.PromotionAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.MarketingAdapter2;
import com.mivaro.mobile.snsoda.snsoda.home.helper.DialogHelper;
import com.mivaro.mobile.snsoda.snsoda.home.model.BannerGroup;
import com.mivaro.mobile.snsoda.snsoda.home.model.BannerList;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.model.IconList;
import com.mivaro.mobile.snsoda.snsoda.home.model.ItemTagGroup;
import com.mivaro.mobile.snsoda.snsoda.home.model.LinkGroup;
import com.mivaro.mobile.snsoda.snsoda.home.model.PicLinkSection;
import com.mivaro.mobile.snsoda.snsoda.home.model.SpecialGroup;
import com.mivaro.mobile.snsoda.snsoda.home.task.CategoryCommodityTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.HomeFloorDataTask;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 老人用户首页
 */
public class UserOldChildHomeFragment extends MainTabFragment implements SuningNetTask.OnResultListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * Checked at the start of each method below. PatchProxy.proxy consults this redirect, and when
     * its result is supported the method returns at once without running its own body; each
     * anonymous class keeps its own such field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SuningActivity activity;
    private View rootView;
    RecyclerView mRecyclerView;

    private VirtualLayoutManager virtualLayoutManager;
    private DelegateAdapter delegateAdapter;
    /**
     * Section adapters are kept in fields so one instance is reused across loads; each is added
     * again after delegateAdapter is cleared.
     */
    HtBannerAdapter homeNewUserHtAdapter;
    /**
     * Grid of commodity pages, created once in onWNTJResponse and then fed each page.
     */
    HomeGridFloorAdapter homefloorparentadapter;
    MarketingAdapter2 homeQianMarketAdapter;
    FunctionalAreaAdapter2 homeFunctionalAreaAdapter;
    HomeBannerAdapter homeBannerAdapter;

    RefreshLoadRecyclerView refreshView;
    /**
     * Task id of the home-content request; onResult switches on it.
     */
    public static final int QUERYCMSTASK = 101;
    private static final int NEWUSERDIALOG = 0X66;


    private static final int PAGE_SIZE = 10;
    /**
     * 1-based page of the commodity list, sent as a string. It is reset to 1 on refresh and raised
     * by one before each load-more request.
     */
    private int currentPage = 1;
    private ImageView ivBackTop;

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * 86,400,000 ms, which fits in an int; added to the current time to format tomorrow's date.
     */
    private static final long MILLIS_SECONDS_OF_ONE_DAY = 24 * 60 * 60 * 1000;


    private static final String CATEGORY_WNTJ = "soda_wntj_tj";
    private static final String CATEGORY_XSMS = "soda_xsms";
    private static final String CATEGORY_SDYX = "soda_sdyx";
    /**
     * Id given to every commodity-page task so onResult can tell its result from the home-content
     * one.
     */
    private static final int SODAWNTJTASK = 106;
    private static final int TASK_ADVERTISEMENT = 107;
    /**
     * Set to one of the REQUEST_* values just before a commodity request; onWNTJResponse reads it
     * to pick how the page is applied to the grid.
     */
    private int requestTag;


    ViewFlipper mViewFlipper;
    LinearLayout homeViewflipperLay;
    RelativeLayout mBottomLayout;
    ImageView mBottomProductImg;
    TextView mBottomTxtInfo;
    /**
     * Lets getPopUpCommodityOrActivity queue its dialog only once per created view; set in
     * onCreateView and cleared on first use.
     */
    private boolean showAdvertisementDialogFlag;
    /**
     * The three requestTag values are 1, 2 and 3.
     */
    private static final int REQUEST_FIRST = 1;
    private static final int REQUEST_REFRESH = REQUEST_FIRST + 1;
    private static final int REQUEST_LOADMORE = REQUEST_REFRESH + 1;
    /**
     * Filled from the fragment arguments in getIntent; stays empty when there are none.
     */
    String userLevel = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 23798, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        rootView = inflater.inflate(R.layout.layout_home_user_old_main, container, false);
        // Set before initView, because initView already sends the home request whose result reads
        // this flag.
        showAdvertisementDialogFlag = true;
        initView();
        getIntent();
        return rootView;
    }

    private void getIntent() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23799, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getString returns null when the key is absent, so userLevel can become null
            // here even though it starts empty.
            userLevel = args.getString("userleveinfo");
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        activity = getSuningActivity();
        refreshView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.refresh_view);
        // Refresh by pull is on and auto-load is off; whether load-more is allowed is set later
        // from each commodity page's lastPage value.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        ivBackTop = (ImageView) rootView.findViewById(R.id.iv_back_top);

        // The list is the refresh view's content view, so the scroll listener, layout manager and
        // adapter all attach to it.
        mRecyclerView = (RecyclerView) refreshView.getContentView();
        mRecyclerView.setOnScrollListener(onScrollListener);
        mViewFlipper = (ViewFlipper) rootView.findViewById(R.id.home_viewflipper_layout);
        homeViewflipperLay = (LinearLayout) rootView.findViewById(R.id.home_viewflipper_lay);

        // Opens the product on the flipper page shown at click time, read from the tag set on each
        // page in initBotViewData; a page whose tag is not a SpecialItem does nothing.
        rootView.findViewById(R.id.home_shop_img).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23810, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mViewFlipper != null && mViewFlipper.getCurrentView() != null) {
                    Object object = mViewFlipper.getCurrentView().getTag();
                    if (object instanceof SpecialGroup.SpecialItem) {
                        SpecialGroup.SpecialItem item = (SpecialGroup.SpecialItem) object;
                        ActivityNavigator navigator = new ActivityNavigator(activity);
                        navigator.goToCommodityDetailWithLogin(item.getPartNumber(), item.getVendorCode());
                    }
                }
            }
        });

        ivBackTop.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23811, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                mRecyclerView.smoothScrollToPosition(0);
            }
        });


        // The DelegateAdapter is built on the same VirtualLayoutManager that lays out the list;
        // sections added later appear in the order they are added.
        virtualLayoutManager = new VirtualLayoutManager(getActivity());
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        mRecyclerView.setAdapter(delegateAdapter);
        // Sent only after the adapter is attached, since the result handler clears and refills
        // delegateAdapter.
        sendHomeCmsRequest();
    }

    /**
     * Fills the bottom ViewFlipper with one inflated page per item. A null group or empty list
     * hides the whole strip and returns before removeAllViews, so any earlier pages stay in the
     * flipper.
     */
    private void initBotViewData(SpecialGroup specialGroup) {
        if (PatchProxy.proxy(new Object[]{specialGroup}, this, changeQuickRedirect, false, 23801, new Class[]{SpecialGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        if (specialGroup == null) {
            homeViewflipperLay.setVisibility(View.GONE);
            return;
        }
        List<SpecialGroup.SpecialItem> list = specialGroup.getItems();
        if (CollectionUtils.isEmpty(list)) {
            homeViewflipperLay.setVisibility(View.GONE);
            return;
        }

        // drop the items of an earlier load before adding the new ones
        mViewFlipper.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final SpecialGroup.SpecialItem specialItem = list.get(i);
            View view = View.inflate(activity, R.layout.layout_home_old_bottom, null);
            // The tag lets the shop-image click find the item of whichever page is currently
            // shown.
            view.setTag(specialItem);
            ViewGroup linearLayout = view.findViewById(R.id.vp_layout);
            TextView tvInfo = view.findViewById(R.id.home_text_info);
            ImageView imageView = view.findViewById(R.id.home_product_img);
            // Copy of i for the click handler, so the first page tracks as "gg1" and the second as
            // "gg2".
            final int j = i;
            linearLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23812, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Navigation needs both a part number and a vendor code; the click is tracked
                    // in either case.
                    if (!TextUtils.isEmpty(specialItem.getPartNumber()) && !TextUtils.isEmpty(specialItem.getVendorCode())) {
                        ActivityNavigator navigator = new ActivityNavigator(activity);
                        navigator.goToCommodityDetailWithLogin(specialItem.getPartNumber(), specialItem.getVendorCode());
                    }
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AW0lBCAaAa").setSupplierCode("hdgg").setCommodityName("gg" + (j + 1)).build());
                }
            });

            // Corners are rounded by 10 dp converted to pixels for this screen; with no picture
            // URL the image view is left as inflated.
            if (!TextUtils.isEmpty(specialItem.getProductPic())) {
                Glide.with(activity).load(specialItem.getProductPic())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(activity, 10.0F))))
                        .into(imageView);
            }
            if (!TextUtils.isEmpty(specialItem.getName())) {
                tvInfo.setText(specialItem.getName());
            }
            mViewFlipper.addView(view);
        }

        // Flipping starts only with two or more pages; a single page stays still.
        if (mViewFlipper.getChildCount() > 1) {
            mViewFlipper.startFlipping();
        }
    }


    @Override
    public void onRefresh(Object taskTag) {
        if (PatchProxy.proxy(new Object[]{taskTag}, this, changeQuickRedirect, false, 23802, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Restarts paging at 1; the reloaded home content then requests page 1 of the commodity
        // list.
        currentPage = 1;
        // onCmsResponse replaces this with REQUEST_FIRST before it sends the commodity request.
        requestTag = REQUEST_REFRESH;
        sendHomeCmsRequest();
    }

    @Override
    public void onLoad(Object taskTag) {
        if (PatchProxy.proxy(new Object[]{taskTag}, this, changeQuickRedirect, false, 23803, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Raised before the request, so the first load-more after a fresh load asks for page 2
        // with 10 items.
        currentPage++;
        requestTag = REQUEST_LOADMORE;
        sendWNTJRequest(CATEGORY_WNTJ, Integer.toString(currentPage),
                Integer.toString(PAGE_SIZE), TAG);
    }


    public void sendHomeCmsRequest() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23804, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //加载首页数据
        HomeFloorDataTask mUserInfoTask = new HomeFloorDataTask();
        // A new task per call; its result comes back to onResult under this id.
        mUserInfoTask.setId(QUERYCMSTASK);
        mUserInfoTask.setOnResultListener(this);
        mUserInfoTask.execute();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
        if (PatchProxy.proxy(new Object[]{suningNetTask, suningNetResult}, this, changeQuickRedirect, false, 23805, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both task kinds share this listener, so the task id picks the handler.
        switch (suningNetTask.getId()) {
            case QUERYCMSTASK://"【cms 首页 cms】 楼层内容"
                // The pull animation ends before the result is checked, so it also stops on
                // failure.
                refreshView.onPullRefreshCompleted();
                if (delegateAdapter != null) {
                    // All sections are dropped before success is checked, so a failed response
                    // leaves the list empty until a later success.
                    delegateAdapter.clear();
                }
                onCmsResponse(suningNetResult);
                break;
            case SODAWNTJTASK://瀑布流
                // Ends the load animation for every commodity result, success or not.
                refreshView.onPullLoadCompleted();
                if (!suningNetResult.isSuccess()) {
                    // Only a failed first page is reported; a failed later page just ends the
                    // load.
                    if (suningNetTask instanceof CategoryCommodityTask && ((CategoryCommodityTask) suningNetTask).isFirstPage()) {
                        ErrorReporter.report(getActivity(), ((SuningJsonTask) suningNetTask).getUrl(), "home_cms_tj_fail", "老人首页_为您推荐_失败");
                    }
                    return;
                }
                if (suningNetResult.getData() instanceof CategoryCommodities) {
                    CategoryCommodities categoryCommodities = (CategoryCommodities) suningNetResult.getData();
                    // 24 is the item type handed to the grid adapter when onWNTJResponse creates
                    // it.
                    onWNTJResponse(categoryCommodities, 24);
                } else {
                    // A successful result whose data is not CategoryCommodities is reported as
                    // empty, again only for the first page.
                    if (suningNetTask instanceof CategoryCommodityTask && ((CategoryCommodityTask) suningNetTask).isFirstPage()) {
                        ErrorReporter.report(getActivity(), ((SuningJsonTask) suningNetTask).getUrl(), "home_cms_tj_space", "老人首页_为您推荐_空数据");
                    }
                }
                break;

        }
    }

    private void onCmsResponse(SuningNetResult suningNetResult) {
        if (PatchProxy.proxy(new Object[]{suningNetResult}, this, changeQuickRedirect, false, 23806, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // A failure or non-HomeModel data returns here, so no sections are re-added and no
        // commodity page is requested.
        if (!suningNetResult.isSuccess()) {
            return;
        }
        if (!(suningNetResult.getData() instanceof HomeModel)) {
            return;
        }
        HomeModel homeModel = (HomeModel) suningNetResult.getData();
        // For signed-in users two dialogs are queued in this order on every successful load,
        // refreshes included; the first carries the rwtv name and link when they are present.
        if (isLogin()) {
            Bundle customBundle = new Bundle();
            if (homeModel.getRwtv() != null) {
                customBundle.putString("content", homeModel.getRwtv().name);
                customBundle.putString("linkUrl", homeModel.getRwtv().linkUrl);
            }
            DialogHelper.getInstance().enqueue(activity, 2, customBundle);
            DialogHelper.getInstance().enqueue(activity, 1);
        }
        // Base index for the product floors below: 2, or 1 when there is no marketing group.
        int areaIndex = 2;
        //加载banner
        BannerList bannerList = homeModel.getBanner();
        if (bannerList != null && !com.mivaro.mobile.base.utils.CollectionUtils.isEmpty(bannerList.getBanners())) {
            List<BannerList.BannerItem> floorItems = bannerList.getBanners();
            // Created on first need and reused; since delegateAdapter was just cleared, it is
            // added again each time.
            if (homeBannerAdapter == null) {
                homeBannerAdapter = new HomeBannerAdapter(activity, 6);
            }
            homeBannerAdapter.setBanners(floorItems);
            delegateAdapter.addAdapter(homeBannerAdapter);
        }
        //加载功能区
        IconList iconList = homeModel.getIconList();
        if (iconList != null && !com.mivaro.mobile.base.utils.CollectionUtils.isEmpty(iconList.getItems())) {
            List<IconList.IconItem> floorItems = iconList.getItems();
            if (homeFunctionalAreaAdapter == null) {
                homeFunctionalAreaAdapter = new FunctionalAreaAdapter2(activity, 7);
            }
            homeFunctionalAreaAdapter.setData(floorItems);
            delegateAdapter.addAdapter(homeFunctionalAreaAdapter);
        }
        //轮播广告
        initBotViewData(homeModel.getHdggActivity());
        ItemTagGroup itemTagGroup = homeModel.getYxhd();
        if (itemTagGroup != null) {
            if (homeQianMarketAdapter == null) {
                homeQianMarketAdapter = new MarketingAdapter2(activity, 8);
            }
            // The marketing adapter always gets area index 0 here.
            homeQianMarketAdapter.setAreaIndex(0);
            homeQianMarketAdapter.setFloorData(itemTagGroup);
            delegateAdapter.addAdapter(homeQianMarketAdapter);
        } else {
            areaIndex = 1;
        }
        //新人楼层图片
        PicLinkSection linkSection = homeModel.getHtNew();
        if (linkSection != null) {
            if (homeNewUserHtAdapter == null) {
                homeNewUserHtAdapter = new HtBannerAdapter(activity, 10);
            }
            homeNewUserHtAdapter.setItem(linkSection);
            delegateAdapter.addAdapter(homeNewUserHtAdapter);
        }
        //今日促销
        LinkGroup todayLinkSection = homeModel.getEdOld();
        // The promotion section is built only when today's group exists; without it, tomorrow's
        // group is never read.
        if (todayLinkSection != null) {

            PromotionAdapter homePromotionAdapter = new PromotionAdapter(activity, 12);
            // One formatter serves both days, giving yyyy-MM-dd dates in the device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());

            // Today's promotion loads only with a non-empty link; the adapter is still added when
            // neither day loads.
            if (todayLinkSection.getInfo() != null && !TextUtils.isEmpty(todayLinkSection.getInfo().getLinkUrl())) {
                homePromotionAdapter.setTodayRouteUrl(todayLinkSection.getInfo().getLinkUrl());
                homePromotionAdapter.loadTodayPromotion(simpleDateFormat.format(new Date(System.currentTimeMillis())), todayLinkSection.getInfo().getIdName());
            }

            //明日促销
            LinkGroup tomorrowLinkSection = homeModel.getEdNew();
            if (tomorrowLinkSection != null && tomorrowLinkSection.getInfo() != null && !TextUtils.isEmpty(tomorrowLinkSection.getInfo().getLinkUrl())) {
                homePromotionAdapter.setTomorrowRouteUrl(tomorrowLinkSection.getInfo().getLinkUrl());
                // Tomorrow's date is the current time plus 86,400,000 ms, formatted the same way.
                homePromotionAdapter.loadTomorrowPromotion(simpleDateFormat.format(new Date(System.currentTimeMillis() + MILLIS_SECONDS_OF_ONE_DAY)), tomorrowLinkSection.getInfo().getIdName());
            }
            delegateAdapter.addAdapter(homePromotionAdapter);
            //刷新首页Adapter
            delegateAdapter.notifyDataSetChanged();
        }
        //商品楼层 广告图片
        BannerGroup bannerGroup = homeModel.getZqActivity();
        if (bannerGroup != null) {
            List<BannerGroup.BannerItem> bannerItems = bannerGroup.getItems();
            if (bannerItems != null && bannerItems.size() > 0) {
                for (int i = 0; i < bannerItems.size(); i++) {
                    // areaIndex grows by the loop index, not by one: from a base of 2, floors i =
                    // 0 to 3 get 2, 3, 5 and 8.
                    areaIndex += i;
                    BannerGroup.BannerItem bannerItem = bannerItems.get(i);
                    // Each floor adapter is added before its data is set; the number 16 + i is
                    // also passed to loadFloor below.
                    HomeFloorParentAdapter floorAdapter = new HomeFloorParentAdapter(activity, 16 + i, areaIndex);
                    delegateAdapter.addAdapter(floorAdapter);
                    delegateAdapter.notifyDataSetChanged();
                    floorAdapter.setFloorData(bannerItem);
                    // The constructor took the running areaIndex, while setAreaIndex sets 1 for
                    // every floor and setAreaItemIndex stores the position i.
                    floorAdapter.setAreaIndex(1);
                    floorAdapter.setAreaItemIndex(i);
                    floorAdapter.loadFloor(null, 16 + i);
                }
            }
        }
        //加载为你推荐
        requestTag = REQUEST_FIRST;
        sendWNTJRequest(CATEGORY_WNTJ, Integer.toString(currentPage),
                Integer.toString(PAGE_SIZE), TAG);
        // Called on every successful home load; the flag inside limits the dialog to the first
        // one.
        getPopUpCommodityOrActivity();

    }

    /**
     * Queues a dialog carrying userLevel under "content" the first time this runs after
     * onCreateView; later home results skip it.
     */
    public void getPopUpCommodityOrActivity() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23807, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (showAdvertisementDialogFlag) {
            showAdvertisementDialogFlag = false;
            Bundle customBundle = new Bundle();
            customBundle.putString("content", userLevel);
            DialogHelper.getInstance().enqueue(getSuningActivity(), 9, customBundle);
        }
    }


    public void sendWNTJRequest(String operationCode, String pageIndex,
                                String pageSize, String pgTitle) {
        if (PatchProxy.proxy(new Object[]{operationCode, pageIndex, pageSize, pgTitle}, this, changeQuickRedirect, false, 23808, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // One task per page; the tag holds the title passed in, and the fixed id routes the result
        // back to the SODAWNTJTASK case of onResult.
        CategoryCommodityTask task = new CategoryCommodityTask(operationCode, pageIndex, pageSize);
        task.setTag(pgTitle);
        task.setId(SODAWNTJTASK);
        task.setOnResultListener(this);
        task.execute();
    }

    /**
     * Applies one commodity page to the grid according to requestTag, then turns load-more on or
     * off from the page's lastPage value.
     */
    public void onWNTJResponse(CategoryCommodities categoryCommodities, int itemType) {
        if (PatchProxy.proxy(new Object[]{categoryCommodities, new Integer(itemType)}, this, changeQuickRedirect, false, 23809, new Class[]{CategoryCommodities.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final List<CouponInfo> products = categoryCommodities.getCommodities();

        // The grid adapter outlives delegateAdapter.clear, so a later first page re-adds this same
        // instance.
        if (homefloorparentadapter == null) {
            homefloorparentadapter = new HomeGridFloorAdapter(activity, itemType);
        }
        // First page: set the data and add the grid as the last section, after the home sections.
        if (requestTag == REQUEST_FIRST) {
            homefloorparentadapter.setFloorDataWithStyle(products, 1, currentPage);
            delegateAdapter.addAdapter(homefloorparentadapter);
            delegateAdapter.notifyDataSetChanged();
        } else if (requestTag == REQUEST_REFRESH) {
            // Refresh: the grid is only given new data and not added again.
            homefloorparentadapter.setFloorDataWithStyle(products, 1, currentPage);
            delegateAdapter.notifyDataSetChanged();
        } else {
            // Load-more: the page and its number go to setFloorItems, followed by onReset.
            homefloorparentadapter.setFloorItems(products, currentPage);
            homefloorparentadapter.onReset();
        }

        // A lastPage of "1" ends paging: load-more is turned off and an end marker is added after
        // the grid. Any other value, null included, keeps load-more on.
        if ("1".equals(categoryCommodities.getLastPage())) {//没有更多数据
            refreshView.setLoadEnabled(false);

            HasNoMoreDataAdapter hasNoMoreDataAdapter = new HasNoMoreDataAdapter(activity, 15);
            delegateAdapter.addAdapter(hasNoMoreDataAdapter);

        } else {
            refreshView.setLoadEnabled(true);
        }


    }


    /**
     * Assigned when the fragment is constructed, so it already exists when initView attaches it.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 23813, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 23814, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // The offset comes from CommonUtil, with the list's layout manager cast to
            // LinearLayoutManager.
            int scrollY = CommonUtil.getScrollOffset((LinearLayoutManager) mRecyclerView.getLayoutManager());
            // Shows the back-to-top button past 1000 and hides it below 1000. At exactly 1000, or
            // when the button is neither GONE nor VISIBLE, nothing changes.
            if (scrollY > 1000 && ivBackTop.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(ivBackTop, View.VISIBLE);
            } else if (scrollY < 1000 && ivBackTop.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(ivBackTop, View.GONE);
            }

        }
    };
}
