/*
 * Shows a promoted product's detail screen as one vertical list of floors, with tabs that follow
 * the list. requestShareCount sends the product-detail request, and its result in onNetResult
 * resets floors, tabs and tabCount before adding a head floor or an empty floor. A union product
 * then leads through initMenu to the material request, whose result adds material floors and calls
 * loadDetailData to append the web detail floor. refreshFloors merges floors and extraFloors into
 * the comparator-ordered set, hands them to the adapter and rebuilds the tab pager, while
 * tabPositions maps each tab title to the list position that scrollToTab jumps to. The bottom bar
 * drives buy-self through a promotion request, whose result opens a link or mini program, and
 * drives sharing through the multi-picture share screen. Most methods first ask PatchProxy whether
 * a patch handles the call, and return at once when it does.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.UrlEnvironment;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponInfo;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuItem;
import com.mivaro.mobile.snsoda.custom.picbrowser.DefaultImgPagerUri;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.snsoda.custom.views.CustomLinearLayoutManager;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.found.bean.ShareCntBean;
import com.mivaro.mobile.snsoda.found.bean.ShareCntlistBean;
import com.mivaro.mobile.snsoda.found.framework.contract.ControlContract;
import com.mivaro.mobile.snsoda.found.ui.activity.CommodityFoundGraphicPreviewActivity;
import com.mivaro.mobile.snsoda.home.activity.LockFansActivity;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.popularize.adapter.EmptyFloorAdapter;
import com.mivaro.mobile.snsoda.popularize.adapter.FloorCommodityDetailHead;
import com.mivaro.mobile.snsoda.popularize.adapter.FloorCommoditySimilarHeader;
import com.mivaro.mobile.snsoda.popularize.adapter.NewDetailCouponFloorAdapter;
import com.mivaro.mobile.snsoda.popularize.adapter.PicUrlBean;
import com.mivaro.mobile.snsoda.popularize.adapter.WebViewFloor;
import com.mivaro.mobile.snsoda.popularize.bean.CommodityShareBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailNewBean;
import com.mivaro.mobile.snsoda.popularize.bean.UnionProgramBean;
import com.mivaro.mobile.snsoda.popularize.share.CommodityShareTask;
import com.mivaro.mobile.snsoda.popularize.share.ProductDetailNewTask;
import com.mivaro.mobile.snsoda.popularize.utils.FloorItemComparator;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.snsoda.detail.adapter.GraphicFloorAdapter;
import com.mivaro.mobile.snsoda.snsoda.detail.adapter.MaterialVideoAdapter;
import com.mivaro.mobile.snsoda.snsoda.detail.adapter.TitleAdapter;
import com.mivaro.mobile.snsoda.snsoda.detail.content.ContentItemBean;
import com.mivaro.mobile.snsoda.snsoda.detail.content.ProductListBean;
import com.mivaro.mobile.snsoda.snsoda.detail.task.ShareContentListTask;
import com.mivaro.mobile.snsoda.snsoda.detail.task.UnionContentVideoTask;
import com.mivaro.mobile.snsoda.snsoda.material.NewUserGuard;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.location.view.SelectAreaDialog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 联盟推广商品详情
 */
public class CommodityDetailActivity extends CommodityBaseActivity implements View.OnClickListener, ControlContract.View,
        CommodityBaseActivity.IUnionProgramCallback, FloorCommodityDetailHead.CommodityEventNotify,
        FloorCommoditySimilarHeader.ItemEventNotify, onCouponCallBack, onGradeCallBack {
    /**
     * Redirect handed to every PatchProxy.proxy call in this class's own methods. Each call passes
     * its own integer id alongside it; the anonymous classes use their own patchRedirect fields
     * instead.
     */
    public static ChangeQuickRedirect quickRedirect4;

    private LinearLayout layoutBottom;
    private RelativeLayout layoutChangeArea;
    private LinearLayout layoutBuySelf;
    private TextView tvBuySelf;
    private LinearLayout layoutToPopularize;
    private TextView tvToPopularize;
    private LinearLayout layoutSoldOut;
    private TextView tvSoldOut;
    private TextView tvChangeArea;
    private TextView tvOnlineService;

    /**
     * Commodity and supplier codes read from the launching intent. They feed the product,
     * material, share and detail requests and the deep link, and stay null when the activity has
     * no intent.
     */
    private String commodityCode3;
    private String supplierCode3;
    /**
     * Set on each buy-self press to the getEmptyToken value followed by the current time in
     * milliseconds, or set by setLoginInfo. onPause copies it into the statistics bean when it is
     * non-empty.
     */
    private String shareId;
    /**
     * Area last picked in the area dialog. While it is null, the dialog starts from the location
     * service's address instead.
     */
    private SNAddress address;
    /**
     * Filled from a successful promotion result only when the returned value is non-empty, so an
     * empty reply keeps the URL from an earlier press.
     */
    private String promoteUrl;
    /**
     * Mini-program page opened by showAreaDialogOrLogin on the path without the supported app
     * version; it is kept unless a new non-empty value arrives.
     */
    private String spPageUrl;
    /**
     * Built in loadProductFloors once a union product arrives. Many paths null-check it because it
     * stays unset when the product request fails or returns empty or non-union data.
     */
    public FloorCommodityDetailHead headFloor;
    /**
     * Stored from the promotion result like promoteUrl; it keeps its last non-empty value.
     */
    private String spQrCodeUrl;
    private View ivBack;
    private TextView tvCouponDiscount;
    private TextView tvGetCoupon;
    /**
     * Last orientation reported to onConfigurationChanged. It starts at 1, which is
     * Configuration.ORIENTATION_PORTRAIT, so the back arrow finishes the screen until a landscape
     * change arrives.
     */
    private int orientation = 1;

    private ImageLoader imageLoader;
    private HomeProductController productController;
    private PgCommodityActivityNew.ActivityHandler pgHandler;
    /**
     * Main floor list. It is created by the first product-detail result or by showMaterialFloors,
     * and cleared at the start of every product-detail result.
     */
    private List<BaseFloorCell> floors;
    /**
     * Kept apart from floors so loadDetailFloor can clear and replace the web detail floor without
     * touching the others. refreshFloors merges both lists.
     */
    private List<BaseFloorCell> extraFloors = new ArrayList<>();
    /**
     * Display order comes from FloorItemComparator alone, not from insertion order. As a TreeSet
     * it keeps only one of any floors the comparator ranks as equal.
     */
    private Set<BaseFloorCell> sortedFloors = new TreeSet<>(new FloorItemComparator());
    private FloorAdapter<BaseFloorCell> floorAdapter;
    public RecyclerView recyclerView;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private ImageView ivBackTop;

    private ProductListBean materialBean;

    TitleAdapter materialFloorAdapter;
    private CustomLinearLayoutManager layoutManager;
    /**
     * Running vertical offset that drives the title alpha. onScrolled adds each dy and clamps it,
     * and scrollToTab replaces it with the measured offset after a jump.
     */
    private int scrollOffset;
    private ViewPager viewPager;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private PagerItem goodsTab;
    private PagerItem materialTab;
    private PagerItem detailTab;
    private WebViewFloor detailFloor;
    /**
     * Original URLs whose resized copy finished loading successfully. It is cleared each time a
     * new URL list arrives.
     */
    private List<String> loadedImageUrls = new ArrayList<>();
    /**
     * Banner image URLs from the last onImagesLoaded call. showImagePreview builds its pages from
     * them, and the click index is wrapped by their count.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Coupon floor. It is created at most once, on the first selected coupon that carries details
     * or bonus rules.
     */
    private NewDetailCouponFloorAdapter couponFloor;
    /**
     * Starts as an empty bean so its getters can be called before the product request returns. A
     * successful result replaces it with the returned data.
     */
    private ProductDetailNewBean productDetail = new ProductDetailNewBean();
    private StatisticsPageBean statisticsBean = new StatisticsPageBean();
    /**
     * Coupon last passed to onCouponSelected. hasValidCoupon and requestPromotion read it, and
     * material floors receive it when they are built.
     */
    private CouponInfo couponBean;
    /**
     * 标签数量
     */
    private int tabCount;
    /**
     * Plain main-thread handler kept by the activity.
     */
    private Handler handler = new Handler();
    /**
     * Set by a tab click so the next onScrolled call still updates the title but skips choosing a
     * pager item, which leaves the clicked tab selected.
     */
    private boolean ignoreScroll;

    /**
     * Tabs in the order they were added for the current data: goods first, then material when
     * there is content, then detail. The list is cleared by each product-detail result.
     */
    private ArrayList<PagerItem> tabAdapters = new ArrayList<>();
    /**
     * Maps a tab title to the list position scrollToTab jumps to. Goods gets 0, and material and
     * detail get tabCount after it is incremented. refreshFloors then replaces the detail entry
     * with the web floor's real index in the adapter.
     */
    private HashMap<String, Integer> tabPositions = new HashMap<>();

    /**
     * Handed to the head floor as its item click listener when loadProductFloors builds it.
     */
    AdapterView.OnItemClickListener onItemClickListener = new WeakItemClickListener(this);
    /**
     * Reset to zero for any user event other than login, auto-login and logout.
     */
    private int eventState = 0;

    /**
     * Order matters here. readIntent runs before initTabs because initTabs sends the product
     * request with the intent's codes, and initViews runs before initTabs because initTabs hides
     * layoutBottom. The coupon and program callbacks are registered with the base class before any
     * request is sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect4, false, 20967, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setCouponCallBack(this);
        setUnionProgramCallback(this);
        setContentView(R.layout.activity_commodity_detail);
        StatusBarUtil.setStatusBarStyle(this, true);
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(this, true);
        }

        // The image loader is shared with the head floor. onDestroy destroys it and clears the
        // field.
        imageLoader = new ImageLoader(this);
        readIntent();
        initViews();
        initHandler();
        initTabs();
    }

    /**
     * Views are looked up before the list is set up and before listeners are attached, since both
     * steps dereference the found views.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 20968, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findViews();
        setupRecyclerView();
        setClickListeners();
    }

    /**
     * 查找view
     */
    private void findViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 20969, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every view comes from the layout set in onCreate, so this must run after setContentView
        // or each field would be null.
        refreshRecyclerView = findViewById(R.id.rrv_refresh);
        ivBackTop = findViewById(R.id.iv_back_top);
        layoutBottom = findViewById(R.id.layout_bottom);
        layoutChangeArea = findViewById(R.id.layout_change_area);
        layoutBuySelf = findViewById(R.id.commodity_buy_self);
        layoutToPopularize = findViewById(R.id.commodity_to_popularize);
        layoutSoldOut = findViewById(R.id.commodity_sold_out);
        tvSoldOut = findViewById(R.id.tv_commodity_sold_out);
        tvChangeArea = findViewById(R.id.tv_change_area);
        tvOnlineService = findViewById(R.id.commodity_chant_online);
        tvBuySelf = findViewById(R.id.tv_buy_self);
        tvToPopularize = findViewById(R.id.tv_to_popularize);
        tvCouponDiscount = findViewById(R.id.tv_get_coupon_discount);
        tvGetCoupon = findViewById(R.id.tv_get_coupon);
        ivBack = findViewById(R.id.iv_commodity_back);
    }

    /**
     * RecyclerView
     */
    private void setupRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 20970, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //不允许下拉刷新功能
        refreshRecyclerView.setPullRefreshEnabled(false);
        // Loading more is off as well, so the list only holds the floors this activity adds.
        refreshRecyclerView.setPullLoadEnabled(false);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        //设置布局管理器
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        // The manager is kept in a field because onScrolled asks it for the first visible position
        // and onConfigurationChanged turns its scrolling on and off.
        layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // setHasFixedSize tells RecyclerView that adapter changes do not change the list view's
        // own size, so it need not measure itself again.
        recyclerView.setHasFixedSize(true);
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
        // This listener keeps the title alpha, the back-to-top button and the selected tab in step
        // with the list.
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    private void setClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 20971, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // All these views share this activity's onClick, which dispatches by view id. layoutBottom
        // has no case there and falls to the default.
        layoutBottom.setOnClickListener(this);
        layoutBuySelf.setOnClickListener(this);
        layoutToPopularize.setOnClickListener(this);
        ivBackTop.setOnClickListener(this);
        tvChangeArea.setOnClickListener(this);
        tvOnlineService.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 21013, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // In landscape the back arrow leaves full-screen video by toggling the banner
                // video's orientation instead of closing the screen. onConfigurationChanged keeps
                // orientation current.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (headFloor != null && headFloor.bannerAdapter != null && headFloor.bannerAdapter.videoView != null) {
                        headFloor.bannerAdapter.videoView.toggleOrientation();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    private void initTabs() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 20972, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The pager is built in code rather than from the layout. onScrolled drives its current
        // item, and it is handed to the title tab layout on each refresh.
        viewPager = new ViewPager(this);
        // The adapter starts with no items; refreshFloors supplies tabAdapters whenever the floors
        // change.
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        // All three tabs use the same fragment class. Their titles are the keys of tabPositions
        // and are compared in the click handler.
        goodsTab = PagerItem.create(this, "商品", StartupTask.class);
        materialTab = PagerItem.create(this, "素材", StartupTask.class);
        detailTab = PagerItem.create(this, "详情", StartupTask.class);

        // The clicked tab is resolved by title, not by index, because which tabs exist depends on
        // the loaded data. ignoreScroll is set before the jump so the resulting onScrolled call
        // leaves the pager item alone.
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onTabClicked(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 21014, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                PagerItem item = tabAdapters.get(position);
                String title = (String) item.getTitle();
                SuningLog.e("title," + title);
                ignoreScroll = true;
                if (title.equals("商品")) {
                    scrollToTab(tabPositions.get("商品"));
                } else if (title.equals("素材")) {
                    scrollToTab(tabPositions.get("素材"));
                } else if (title.equals("详情")) {
                    scrollToTab(tabPositions.get("详情"));
                    // For commodity types "1" and "4", statistics carry at most the last eight
                    // characters of the supplier code. A ten-character code 0070012345 gives
                    // 70012345, and a shorter code is sent whole.
                    String supplierCode = "";
                    if ("1".equals(productDetail.getCommodityType()) || "4".equals(productDetail.getCommodityType())) {
                        if (!TextUtils.isEmpty(productDetail.getSupplierCode())) {
                            if (productDetail.getSupplierCode().length() > 8) {
                                supplierCode = productDetail.getSupplierCode().substring(productDetail.getSupplierCode().length() - 8);
                            } else {
                                supplierCode = productDetail.getSupplierCode();
                            }
                        }
                    }
                    CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("hH7K")
                            .setSupplierCode("yigou").setCommodityName("xiangqing").setPriceTypeCode(productDetail.getCommodityCode())
                            .setCommodityPrice(productDetail.getSupplierCode()).build();
                    // The coupon-price slot of the statistics bean is filled only when a supplier
                    // code was extracted above.
                    if (!TextUtils.isEmpty(supplierCode)) {
                        bean.setCouponPrice(supplierCode);
                    }
                    StatisticsUtil.trackBeanClick(bean);
                }
            }
        });
        // The first product request uses CommonUtil's city code. Picking an area later repeats the
        // request with that area's code, and each result rebuilds the floors.
        requestShareCount(CommonUtil.getCityCode(this));
        // The bottom bar stays hidden until a product result calls setBottomVisibility.
        layoutBottom.setVisibility(View.GONE);
    }

    /**
     * 跳转到指定位置
     */
    private void scrollToTab(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, quickRedirect4, false, 20973, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // refreshFloors stores -1 for the detail tab when the web floor is not in the adapter, and
        // such a position is ignored here.
        if (index == -1) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The offset leaves room for the status bar plus a 44dp title bar, so the section starts
        // just below the title. At density 3 the title part is 132px.
        manager.scrollToPositionWithOffset(index, DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 44));
        // Back-to-top shows once the measured offset passes the second value from
        // DensityUtils.getScreenSize, and hides otherwise.
        if (recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize(this)[1]) {
            ViewUtils2.setVisibility(ivBackTop, View.VISIBLE);
        } else {
            ViewUtils2.setVisibility(ivBackTop, View.GONE);
        }
        // Reading the offset is posted so it runs after the jump has been laid out. The title
        // alpha then follows the new position rather than the old one.
        new Handler().post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21015, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                scrollOffset = recyclerView.computeVerticalScrollOffset();
                // Negative readings are clamped to zero before the alpha is set.
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                setTitleAlpha(scrollOffset);
            }
        });
    }

    /**
     * Tracks scrolling to fade the title, toggle back-to-top and select the tab of the section
     * under the title bar.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 21016, new Class[]{RecyclerView.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 21017, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // Any downward scroll resets the banner video view.
            if (dy > 0) {
                if (headFloor != null && headFloor.bannerAdapter != null && headFloor.bannerAdapter.videoView != null) {
                    headFloor.bannerAdapter.videoView.resetView();
                }
            }
            //滑动总距离
            scrollOffset += dy;
            //第一个可见的位置
            int position = layoutManager.findFirstVisibleItemPosition();

            // Positions outside the adapter, such as -1 while nothing is laid out, end the
            // callback before any item lookup.
            if (position < 0 || position >= floorAdapter.getItems().size()) return;

            //position位置view
            BaseFloorCell view = floorAdapter.getItems().get(position);

            // Uses the same screen-height rule as scrollToTab, so the button state matches after
            // jumps and after drags.
            if (recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize(CommodityDetailActivity.this)[1]) {
                ViewUtils2.setVisibility(ivBackTop, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(ivBackTop, View.GONE);
            }

            // While the head or empty floor is first, the summed offset may not exceed the
            // measured one. This corrects drift from adding dy values near the top.
            if(view instanceof FloorCommodityDetailHead||view instanceof EmptyFloorAdapter){
                if(scrollOffset>recyclerView.computeVerticalScrollOffset()){
                    scrollOffset=recyclerView.computeVerticalScrollOffset();
                }
            }

            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
            setTitleAlpha(scrollOffset);

            // A tab click's jump produces one callback that is consumed here, after the alpha
            // update, so the clicked tab is not overridden.
            if (ignoreScroll) {
                ignoreScroll = false;
                return;
            }

            //布局最底部y坐标，被顶部覆盖时的临时布局
            int bottomY = layoutManager.findViewByPosition(position).getBottom();

            if (bottomY <= DensityUtils.getStatusBarHeight(CommodityDetailActivity.this) + DensityUtils.dip2px(CommodityDetailActivity.this, 44)) {
                //临时获得position+1位置的布局
                if (position + 1 < floorAdapter.getItems().size()) {
                    view = floorAdapter.getItems().get(position + 1);
                }
            }

            // The head floor selects goods; title, graphic and video floors select material; the
            // web floor selects detail. Any other floor, such as the coupon floor, leaves the tab
            // unchanged.
            if (view instanceof FloorCommodityDetailHead) {
                viewPager.setCurrentItem(tabAdapters.indexOf(goodsTab));
            } else if (view instanceof TitleAdapter || view instanceof GraphicFloorAdapter || view instanceof com.mivaro.mobile.snsoda.snsoda.detail.adapter.MaterialVideoAdapter) {
                viewPager.setCurrentItem(tabAdapters.indexOf(materialTab));
            } else if (view instanceof WebViewFloor) {
                viewPager.setCurrentItem(tabAdapters.indexOf(detailTab));
            }
        }
    };

    private void readIntent() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 20974, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no intent both codes stay null.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        commodityCode3 = intent.getStringExtra("commodityCode");
        supplierCode3 = intent.getStringExtra("supplierCode");
    }

    /**
     * 更多分享
     */
    private void showShareDialog() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 20975, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns early when productDetail is null.
        if (productDetail == null) {
            return;
        }
        // The share screen gets the intent's codes, not the codes held in productDetail.
        new ActivityNavigator(this).goToMultiPicShare(this, commodityCode3, supplierCode3);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect4, false, 20976, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        String sptMember = "";
        if ("1".equals(productDetail.getCommodityType()) || "4".equals(productDetail.getCommodityType())) {
            if (!TextUtils.isEmpty(productDetail.getSupplierCode())) {
                if (productDetail.getSupplierCode().length() > 8) {
                    sptMember = productDetail.getSupplierCode().substring(productDetail.getSupplierCode().length() - 8);
                } else {
                    sptMember = productDetail.getSupplierCode();
                }
            }
        }
        // Back-to-top jumps to the first floor without animation. Customer service needs login
        // first. Buy-self records statistics, makes a new shareId and sends the promotion request.
        // Promote opens the share screen. Change-area records a click and opens the area dialog.
        switch (v.getId()) {
            case R.id.iv_back_top:
                recyclerView.scrollToPosition(0);
                break;
            case R.id.commodity_chant_online:
                if (!isLogin()) {
                    gotoLogin();
                    return;
                }
                openCustomerService(productDetail);
                CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AuyLBgaAaa")
                        .setSupplierCode("dban").
                                setCommodityName("kf").setPriceTypeCode(productDetail.getCommodityCode()).
                                setSnPrice(productDetail.getPriceTypeCode()).build();
                StatisticsUtil.trackBeanClick(bean);
                break;
            case R.id.commodity_buy_self:
                CommodityDetail bean1 = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AuyLBgaAaa")
                        .setSupplierCode("dban").
                                setCommodityName("zmf").setCouponRuleId("buynow").setPriceTypeCode(productDetail.getCommodityCode()).
                                setSnPrice(productDetail.getPriceTypeCode()).build();
                StatisticsUtil.trackBeanClick(bean1);
                // Each press gets a new id, made of the getEmptyToken value followed by the
                // current time in milliseconds. The promotion result then continues in
                // onNetResult.
                shareId = SuningApplication.getEmptyToken() + System.currentTimeMillis();
                requestPromotion();
                break;
            case R.id.commodity_to_popularize:
                CommodityDetail bean2 = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AuyLBgaAaa")
                        .setSupplierCode("dban").
                                setCommodityName("fxz").setCouponRuleId("share").setPriceTypeCode(productDetail.getCommodityCode()).
                                setSnPrice(productDetail.getPriceTypeCode()).build();
                StatisticsUtil.trackBeanClick(bean2);
                showShareDialog();
                break;
            case R.id.tv_change_area:
                StatisticsTools.setClickEvent("200006003");
                showAreaDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 20977, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 20978, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // shareId is copied into the statistics bean so the page-pause record carries its page
        // value with it.
        if (!TextUtils.isEmpty(shareId)) {
            statisticsBean.setShareid(shareId);
        }
        StatisticsUtil.onPageResume(this);
        StatisticsUtil.onPagePause(this, getString(R.string.commodity_popularize_title), "", statisticsBean.getPageValue(), "");
        //视频播放暂停
        if (headFloor != null && headFloor.bannerAdapter != null && headFloor.bannerAdapter.videoView != null) {
            headFloor.bannerAdapter.videoView.resetView();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 20979, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The head floor's countdown is cancelled so it does not keep ticking after the screen is
        // gone.
        if (headFloor != null && headFloor.countDownTimer != null) {
            headFloor.countDownTimer.cancel();
        }
        if (imageLoader != null) {
            // The loader is nulled after destory so later null checks skip it.
            imageLoader.destory();
            imageLoader = null;
        }
        // The web floor exists only after loadDetailFloor has run.
        if (detailFloor != null) {
            detailFloor.releaseWebView();
        }
        if (headFloor != null) {
            headFloor.onRefresh3();
        }
        if(headFloor != null && headFloor.bannerAdapter != null && headFloor.bannerAdapter.videoView != null) {
            headFloor.bannerAdapter.videoView.release();
        }
    }

    @Override
    public void onCouponSelected(CouponInfo coupon) {
        if (PatchProxy.proxy(new Object[]{coupon}, this, quickRedirect4, false, 20980, new Class[]{CouponInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each call first resets the bottom bar to plain buy-self text. The discount line is added
        // only when the coupon has display text and a value that parses above zero, so an empty
        // value leaves it hidden.
        couponBean = coupon;
        tvBuySelf.setVisibility(View.VISIBLE);
        tvGetCoupon.setVisibility(View.GONE);
        tvCouponDiscount.setVisibility(View.GONE);
        if (coupon != null && coupon.getCouponDetail() != null && !TextUtils.isEmpty(coupon.getCouponDetail().getDisplayText())
                && !TextUtils.isEmpty(coupon.getCouponDetail().getCouponValue()) && CommonUtil.parseFloatSafe(coupon.getCouponDetail().getCouponValue()) > 0) {
            // Smaller buy-self text leaves room for the discount line shown with it.
            tvBuySelf.setTextSize(11);
            tvCouponDiscount.setVisibility(View.VISIBLE);
            tvCouponDiscount.setText((String.format(getString(R.string.commodity_coupon), coupon.getCouponDetail().getDisplayText())));
        }
        if (coupon != null && (coupon.getCouponDetail() != null || coupon.getBonusRules() != null)) {
            // The coupon floor is created once; later selections change couponBean but not this
            // floor. It reads headFloor.data and adds to floors, which exist only after a union
            // product was loaded.
            if (couponFloor == null) {
                couponFloor = new NewDetailCouponFloorAdapter(floorAdapter, headFloor.data, coupon, null, this, 2);
                floors.add(couponFloor);
                refreshFloors();
            }
        }
    }

    @Override
    public void onImagesLoaded(ArrayList<String> picUrl) {
        if (PatchProxy.proxy(new Object[]{picUrl}, this, quickRedirect4, false, 20981, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces the URL list and forgets earlier load results before starting new loads.
        imageUrls.clear();
        imageUrls.addAll(picUrl);
        loadedImageUrls.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            // Each image is preloaded at the size resizeImageUrl returns for scale 1.
            final String url = resizeImageUrl(imageUrls.get(i), 1);
            Meteor.with(this).loadImage(url, new LoadListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onLoadCompleted(View view, final ImageInfo info) {
                    if (PatchProxy.proxy(new Object[]{view, info}, this, patchRedirect, false, 21018, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // On success, every original URL that starts with the loaded URL minus its
                    // extension is recorded. One load can therefore record several originals, and
                    // a URL listed twice is recorded twice.
                    if (info.isLoadSuccess()) {
                        for (String imageUrl : imageUrls) {
                            if (imageUrl.startsWith(removeFileExtension(url))) {
                                loadedImageUrls.add(imageUrl);
                            }
                        }
                    }
                }
            });

        }
    }

    private void showAreaDialog() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 20982, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        SelectAreaDialog.Builder builder = new SelectAreaDialog.Builder();
        // The dialog starts from the last picked area, or from the location service's address
        // before any pick.
        builder.setAddress(address == null ? SuningApplication.initServices().getLocationService().getAddress() : address);
        builder.setAreaType(1);
        builder.setOnAreaSelectedListener(new SelectAreaDialog.OnAreaSelectedListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAreaSelected(SNAddress address) {
                if (PatchProxy.proxy(new Object[]{address}, this, patchRedirect, false, 21019, new Class[]{SNAddress.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A pick hides the change-area bar, remembers the area and reloads the product for
                // the area's city code. onNetResult then rebuilds all floors and tabs.
                layoutChangeArea.setVisibility(View.GONE);
                CommodityDetailActivity.this.address = address;
                requestShareCount(address.getCityPDCode());
            }
        });
        builder.show(getFragmentManager());
    }

    /**
     * 立即省钱
     */

    private void showAreaDialogOrLogin() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 20983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs after every promotion result. Without login it opens the login screen and stops.
        if (!isLogin()) {
            new ActivityNavigator(this).goToLogin();
            return;
        }
        // When CommonUtil.isEbuyVersionSupported holds, a valid coupon opens promoteUrl. Otherwise
        // a mini-program request is made with promoteUrl, and its result arrives in
        // onProgramLoaded.
        if (CommonUtil.isEbuyVersionSupported(this)) {
            if (hasValidCoupon()) {
                openShortUrl(promoteUrl);
            } else {
                requestMiniProgramInfo(promoteUrl, promoteUrl, 1);
            }
        } else {
            // Otherwise, when isAppInstalled2 returns 1, a valid coupon opens promoteUrl. Without
            // one, the mini program opens at spPageUrl, or a network toast shows when that URL is
            // empty. In every other case promoteUrl opens.
            if (1 == ShareUtil.isAppInstalled2(CommodityDetailActivity.this, "com.tencent.mm")) {
                if (hasValidCoupon()) {
                    openShortUrl(promoteUrl);
                } else {
                    if (!TextUtils.isEmpty(spPageUrl)) {
                        ShareUtils.openMiniProgram(CommodityDetailActivity.this, "gh_xxxxxxxxxxxx", spPageUrl);
                    } else {
                        displayToast(R.string.act_not_network);
                    }
                }
            } else {
                openShortUrl(promoteUrl);
            }
        }
    }

    @Override
    public void onProgramLoaded(UnionProgramBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, quickRedirect4, false, 20984, new Class[]{UnionProgramBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds a deep link whose adId depends on the price type, adds the program data and an
        // encoded back link, and opens it. Each caught failure falls back to the bean's own URL.
        String backUrl;
        try {
            // The back link carries commodity code then supplier code, so codes 123 and 456 give
            // adId=123_456. URLEncoder escapes it in UTF-8 so its ?, & and = stay inside the
            // single backurl parameter.
            backUrl = "appunion://union.app.example/index.html?adTypeCode=1013&adId=" + commodityCode3 + "_" + supplierCode3;
            String encodeBackUrl = URLEncoder.encode(backUrl, "UTF-8");
            StringBuilder url = new StringBuilder("shopapp://m.shop.example/index?");
            // Price type "99" puts the supplier code first, "98" uses the product's action id, and
            // any other value uses commodity then supplier, as the back link does.
            if (TextUtils.equals("99", productDetail.getPriceTypeCode())) {
                url.append("adTypeCode=1214&adId=")
                        .append(supplierCode3)
                        .append("_")
                        .append(commodityCode3);
            } else if (TextUtils.equals("98", productDetail.getPriceTypeCode())) {
                url.append("adTypeCode=1165&adId=")
                        .append(productDetail.getPgActionId());
            } else {
                url.append("adTypeCode=1013&adId=")
                        .append(commodityCode3)
                        .append("_")
                        .append(supplierCode3);
            }
            // bean.getData() is appended unescaped between the adId and the back link.
            url.append("&")
                    .append(bean.getData())
                    .append("&backurl=")
                    .append(encodeBackUrl);

            Uri uri = Uri.parse(url.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.toString());
            openShortUrl(bean.getUrl());
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
            openShortUrl(bean.getUrl());
        } catch (SecurityException e) {
            openShortUrl(bean.getUrl());
        }
    }

    private void setBottomVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, quickRedirect4, false, 20985, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only 0 hides the bottom bar, together with the change-area bar. Any other value, such as
        // the 8 passed for a union product, shows the bottom bar and leaves the change-area bar as
        // it is.
        if (visibility == 0) {
            layoutBottom.setVisibility(View.GONE);
            layoutChangeArea.setVisibility(View.GONE);
        } else {
            layoutBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 商品信息
     */
    private void loadProductFloors(SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, quickRedirect4, false, 20986, new Class[]{SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // onNetResult checks productDetail for null before calling, so the head-floor branch is
        // the one it reaches. On either branch the goods tab takes position 0, since the result
        // reset tabCount.
        if (productDetail == null) {
            floors.add(new EmptyFloorAdapter(floorAdapter, this, 0));
            setBottomVisibility(0);
            tabAdapters.add(goodsTab);
            tabPositions.put("商品", tabCount);
            ErrorReporter.report(CommodityActivity.class, task.getUrl(), "tuike-detail-1004", "详情页-未参加联盟推广");
        } else {
            // The head floor gets the shared image loader, the item click listener and this
            // activity as its event callback.
            headFloor = new FloorCommodityDetailHead(floorAdapter, this, imageLoader,
                    productDetail, onItemClickListener, 1, this);
            floors.add(headFloor);
            // Runs after the head floor is added, so the buy-self and promote buttons can be
            // replaced once the product data is known.
            setCommodityInfoVisibility();
            tabAdapters.add(goodsTab);
            tabPositions.put("商品", tabCount);
        }
    }

    private void setCommodityInfoVisibility() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 20987, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty price, a price parsing to 0, a non-zero sale status or a non-union flag each
        // replace buy-self and promote with a not-for-sale label. That label has no click
        // listener.
        if (TextUtils.isEmpty(productDetail.getPrice()) || CommonUtil.parseFloatSafe(productDetail.getPrice()) == 0
                || productDetail.getSaleStatus() != 0 || 0 == productDetail.getIsUnion()) {
            layoutBuySelf.setVisibility(View.GONE);
            layoutToPopularize.setVisibility(View.GONE);
            layoutSoldOut.setVisibility(View.VISIBLE);
            layoutSoldOut.setOnClickListener(null);
            tvSoldOut.setText(getString(R.string.no_sale));
        }
    }

    /**
     * 是否有可用的优惠券
     */
    private boolean hasValidCoupon() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 20988, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A coupon counts only when it has details, a show type of "1" or "2", and a non-empty
        // value that parseDoubleSafe reads above zero. Show type "3" fails whatever the value is.
        if (couponBean == null || couponBean.getCouponDetail() == null) {
            return false;
        }
        if (!TextUtils.equals(couponBean.getCouponDetail().getCouponShowType(), "1") && !TextUtils.equals(couponBean.getCouponDetail().getCouponShowType(), "2")) {
            return false;
        }
        if (TextUtils.isEmpty(couponBean.getCouponDetail().getCouponValue())) {
            return false;
        }
        return !(CommonUtil.parseDoubleSafe(couponBean.getCouponDetail().getCouponValue()) <= 0);
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, quickRedirect4, false, 20989, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSuningEvent(event);
        // After login or auto-login the customer number is fetched. The LoginResult set through
        // setLoginInfo is told to refresh only when a non-empty number comes back.
        if (UserEvent.TYPE_AUTO_LOGIN == event.getEventType()
                || UserEvent.TYPE_LOGIN == event.getEventType()) {
            MemberIDController.getInstance().fetchCustNo(this, new MemberIDController.CustNoCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onCustNoResult(String custNo) {
                    if (PatchProxy.proxy(new Object[]{custNo}, this, patchRedirect, false, 21020, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (!TextUtils.isEmpty(custNo) && loginResult2 != null) {
                        loginResult2.refreshLoginState();
                    }
                }
            });
        } else if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            // Logout rebinds every floor so each one redraws.
            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
        } else {
            eventState = 0;
        }
    }

    private void initHandler() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 20998, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pgHandler = new PgCommodityActivityNew.ActivityHandler() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 21021, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.handleMessage(msg);
                int what = msg.what;
                // Message 1009 rebinds only the first list item.
                if (1009 == what) {
                    floorAdapter.notifyItemChanged(0);
                }
            }
        };
    }

    @Override
    public void onCommodityItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(position), new Long(l)}, this, quickRedirect4, false, 20990, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // When NewUserGuard.isOrderCompleteTimeEmpty holds, a dialog is shown instead of the
        // preview.
        if (NewUserGuard.isOrderCompleteTimeEmpty()) {
            NewUserGuard.showNotNewUserDialog(this);
            return;
        }
        if (imageUrls == null || imageUrls.isEmpty()) {
            return;
        }
        // The position is wrapped into the URL list, so with 5 images position 7 opens image 2.
        showImagePreview(position % imageUrls.size());
    }

    /**
     * 列表刷新
     */
    private void refreshFloors() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 20991, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The whole display set is rebuilt on each call. floors and extraFloors go into the sorted
        // set, so adapter order depends only on the comparator.
        sortedFloors.clear();
        if (!(floors == null || floors.size() == 0)) {
            sortedFloors.addAll(floors);
        }
        if (!(extraFloors == null || extraFloors.size() == 0)) {
            sortedFloors.addAll(extraFloors);
        }
        floorAdapter.setItems(sortedFloors);
        // The detail entry is recomputed from the adapter because sorting decides where the web
        // floor lands. indexOf yields -1 when it is absent, and scrollToTab ignores that.
        if (tabAdapters.contains(detailTab)) {
            tabPositions.put("详情", floorAdapter.getItems().indexOf(detailFloor));
        }
        // The pager adapter and the tab layout are refreshed last, so the tabs match tabAdapters
        // as it stands now.
        pagerAdapter.setItems(tabAdapters);

        tabLayout.setViewPager(viewPager);
    }

    /**
     * 加载四级页详情楼层
     */
    private void loadDetailFloor(String partNumberStr, String supplierCodeStr, String cityCode) {
        if (PatchProxy.proxy(new Object[]{partNumberStr, supplierCodeStr, cityCode}, this, quickRedirect4, false, 20992, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears the adapter's items and any earlier web floor. The refreshFloors call below
        // restores the other floors from floors.
        floorAdapter.clear();
        extraFloors.clear();
        // The supplier code goes through CommonUtil.padToTenDigits before entering the page URL.
        // Part number and city code go in unchanged and unescaped.
        String supplierCode = CommonUtil.padToTenDigits(supplierCodeStr);
        detailFloor = new WebViewFloor(floorAdapter, this,
                new PicUrlBean(UrlEnvironment.baseUrl + "union-assets/web/sodaFourth/index.html?" +
                        "partNumber=" + partNumberStr + "&vendorCode=" + supplierCode + "&cityCode=" + cityCode), 6);
        extraFloors.add(detailFloor);
        // The detail tab targets the detail floor's list position, which refreshFloors sets from
        // the sorted floors.
        tabCount++;
        tabAdapters.add(detailTab);
        tabPositions.put("详情", tabCount);
        refreshFloors();
    }

    private void openShortUrl(String shortUrl) {
        if (PatchProxy.proxy(new Object[]{shortUrl}, this, quickRedirect4, false, 20993, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "shortUrl url:" + shortUrl);
        // Empty or null URLs are logged but not opened.
        if (!TextUtils.isEmpty(shortUrl)) {
            PageRouterUtils.homeBtnForward(shortUrl);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect4, false, 20994, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class sees every result first; a null task or result stops here.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }

        // The shared product controller also gets every result before the switch.
        HomeProductController productController = getProductController();
        productController.onTaskResult(task, result, null);

        // Ids set by this class: 8577 is product detail from requestShareCount, 13073 is material
        // from initMenu, 137482 is promotion from requestPromotion, and 8217 is share counts from
        // requestShareList.
        switch (task.getId()) {
            case 8577:
                // Each product result starts a fresh build. floors, extra floors, tabs and
                // tabCount are reset, so an area change does not stack floors.
                if (floors == null) {
                    floors = new ArrayList<>();
                } else {
                    floors.clear();
                }
                extraFloors.clear();
                tabAdapters.clear();
                tabPositions.clear();
                tabCount = 0;

                //验证是否请求数据成功
                if (result.isSuccess()) {
                    // Missing or wrongly typed data shows the empty floor, hides the bottom bar,
                    // keeps the goods tab and still loads the web detail floor.
                    if ((result.getData() == null) || !(result.getData() instanceof ProductDetailNewBean)) {
                        ErrorReporter.report(this, task.getUrl(), "commodity_detail_space", "四级页_商品数据接口_空数据");
                        floors.add(new EmptyFloorAdapter(floorAdapter, this, 0));
                        setBottomVisibility(0);
                        tabAdapters.add(goodsTab);
                        tabPositions.put("商品", tabCount);
                        loadDetailData();
                        return;
                    }

                    productDetail = (ProductDetailNewBean) result.getData();
                    // A product outside the union program is handled the same way as empty data.
                    if (productDetail == null || 0 == productDetail.getIsUnion()) {
                        floors.add(new EmptyFloorAdapter(floorAdapter, this, 0));
                        setBottomVisibility(0);
                        tabAdapters.add(goodsTab);
                        tabPositions.put("商品", tabCount);
                        loadDetailData();
                        return;
                    }
                    StatisticsUtil.trackProductDetailExposure(productDetail);
                    // Any value but 0 shows the bottom bar.
                    setBottomVisibility(8);
                    loadProductFloors(task);
                    // initMenu sends the material request. The web detail floor follows from that
                    // result, so it is loaded after the material floors.
                    initMenu();
                } else {
                    floors.add(new EmptyFloorAdapter(floorAdapter, this, 0));
                    setBottomVisibility(0);
                    tabAdapters.add(goodsTab);
                    tabPositions.put("商品", tabCount);
                    loadDetailData();
                    ErrorReporter.report(CommodityDetailActivity.class, task.getUrl(), "tk_commdotiy_promotioninfopic_fail", "四级页易购四级页_商品详情_失败");
                    ErrorReporter.report(this, task.getUrl(), "commodity_detail_fail", "四级页_商品数据接口_失败");
                }
                break;

            case 13073:
                if (result.isSuccess()) {
                    // Empty or wrongly typed material data returns early, before loadDetailData,
                    // so no web floor or detail tab is added then. A failed request still loads
                    // the detail floor.
                    if ((result.getData() == null) || !(result.getData() instanceof ProductListBean)) {
                        ErrorReporter.report(LockFansActivity.class, task.getUrl(), "tk_sc_queryfortkfind__data_space", "素材_素材图文列表数据_无数据");
                        return;
                    }
                    materialBean = (ProductListBean) result.getData();
                    if (materialBean == null) {
                        ErrorReporter.report(LockFansActivity.class, task.getUrl(), "tk_sc_queryfortkfind__data_space", "素材_素材图文列表数据_无数据");
                        return;
                    }
                    showMaterialFloors(materialBean, task);
                } else {
                    ErrorReporter.report(CommodityDetailActivity.class, task.getUrl(), "tk_commdotiy_unionnotevideo_fail", "四级页易购四级页_四级页素材_失败");
                }
                loadDetailData();
                break;

            case 137482:
                //验证是否请求数据成功
                if (result.isSuccess()) {
                    // A successful reply without a share bean returns early and skips the login
                    // and link step. Only non-empty URLs replace the stored ones.
                    if (result.getData() == null || !(result.getData() instanceof CommodityShareBean)) {
                        return;
                    }
                    CommodityShareBean shareResult = (CommodityShareBean) result.getData();
                    if (shareResult != null && !TextUtils.isEmpty(shareResult.getPromoteUrl())) {
                        promoteUrl = shareResult.getPromoteUrl();
                    }
                    if (shareResult != null && !TextUtils.isEmpty(shareResult.getSpPageUrl())) {
                        spPageUrl = shareResult.getSpPageUrl();
                    }
                    if (shareResult != null && !TextUtils.isEmpty(shareResult.getSpQrCodeUrl())) {
                        spQrCodeUrl = shareResult.getSpQrCodeUrl();
                    }
                } else {
                    displayToast(R.string.act_not_network);
                }
                // Runs whether or not the request succeeded, so a failure still goes on to the
                // login or link step with the earlier URLs.
                showAreaDialogOrLogin();
                break;

            case 8217:
                // Only results of the share-count request sent by requestShareList arrive here.
                handleShareCount(result, task);
                break;
        }
    }

    private void showMaterialFloors(ProductListBean productListBean, SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{productListBean, task}, this, quickRedirect4, false, 20995, new Class[]{ProductListBean.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList<ContentItemBean> products = productListBean.getProducts();
        if (floors == null) {
            floors = new ArrayList<>();
        }
        // With content, a title floor and the material tab come first, then one floor per note or
        // video item; items of other types get no floor. Without content, a no-more-data cell is
        // added and there is no material tab.
        if (products != null && !products.isEmpty()) {
            materialFloorAdapter = new TitleAdapter(floorAdapter, this, 3,getString(R.string.detail_material_title));
            floors.add(materialFloorAdapter);

            // tabCount becomes 1 here, since the product result reset it and the goods tab kept 0.
            tabCount++;
            tabAdapters.add(materialTab);
            tabPositions.put("素材", tabCount);
            for (int i = 0; i < products.size(); i++) {
                if (TextUtils.equals(products.get(i).getContentType(), "note")) {
                    floors.add(new GraphicFloorAdapter(this, products.get(i), floorAdapter, couponBean, 4));
                } else if (TextUtils.equals(products.get(i).getContentType(), "video")) {
                    ContentItemBean contentItemBean = products.get(i);
                    floors.add(new MaterialVideoAdapter(this, contentItemBean, floorAdapter, couponBean, 5));
                }
            }
            refreshFloors();
            // Share counts for the same items are then requested; handleShareCount writes them
            // into the items.
            requestShareList("1", products);
        } else {
            floors.add(new NoMoreDataCell(new FloorNoMoreBean()));
            refreshFloors();
        }
    }

    public void showImagePreview(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, quickRedirect4, false, 20996, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds one pager entry per image URL and passes the start index through the intent.
        if (imageUrls.size() <= 0) {
            return;
        }
        Intent intent = new Intent(this, CommodityFoundGraphicPreviewActivity.class);
        intent.putExtra("image_index", index);
        ArrayList<IImgPagerUri> imgPagerUris = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            IImgPagerUri uri = new DefaultImgPagerUri();
            uri.setImgUrl(imageUrls.get(i));
            imgPagerUris.add(uri);
        }
        intent.putExtra("image_urls", imgPagerUris);
        startActivity(intent);
    }

    private HomeProductController getProductController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 21002, new Class[0], HomeProductController.class);
        if (result.isSupported) {
            return (HomeProductController) result.result;
        }
        // Created on first use and reused for every later result.
        if (productController == null) {
            productController = new HomeProductController();
        }

        return productController;
    }

    /**
     * 请求立即购买信息
     */
    private void requestPromotion() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 21003, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CommodityShareTask task = new CommodityShareTask();
        task.setId(137482);
        // The city code defaults to "025" when the location service returns an empty one.
        String cityCode = "025";
        if (!TextUtils.isEmpty(getLocationService().getCityB2CCode())) {
            cityCode = getLocationService().getCityB2CCode();
        }
        // The coupon's secret key is sent only for a coupon that hasValidCoupon accepts. Otherwise
        // an empty string takes its place.
        if (hasValidCoupon()) {
            String couponTicket = "";
            if (couponBean != null && couponBean.getCouponDetail() != null) {
                couponTicket = couponBean.getCouponDetail().getActivitySecretKey();
            }
            task.setRequestParams(productDetail.getCommodityCode(),
                    productDetail.getSupplierCode(), cityCode,
                    productDetail.getPgActionId(), couponTicket);
        } else {
            task.setRequestParams(productDetail.getCommodityCode(),
                    productDetail.getSupplierCode(), cityCode,
                    productDetail.getPgActionId(), "");
        }
        executeNetTask(task);
    }

    /**
     * 更多素材
     */
    public void initMenu() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 21004, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The material request uses the intent's commodity code, and its result arrives in
        // onNetResult under 13073.
        UnionContentVideoTask videoTask = new UnionContentVideoTask("1");
        videoTask.setLoadingType(1);
        videoTask.setId(13073);
        videoTask.setProductCode(commodityCode3);
        executeNetTask(videoTask);
    }

    /**
     * 素材图文列表
     */
    private void requestShareList(String flag, List<ContentItemBean> productList) {
        if (PatchProxy.proxy(new Object[]{flag, productList}, this, quickRedirect4, false, 21005, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareContentListTask defMaterialTask = new ShareContentListTask();
        defMaterialTask.setLoadingType(1);
        defMaterialTask.setId(8217);
        // The item list travels on the task as its tag, alongside the comma-joined ids.
        defMaterialTask.setParams(flag, buildContentIds(productList));
        defMaterialTask.setTag(productList);
        executeNetTask(defMaterialTask);
    }

    /**
     * 用逗号拼接内容id
     */
    private String buildContentIds(List<ContentItemBean> productList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{productList}, this, quickRedirect4, false, 21006, new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder builder = new StringBuilder();
        // Joins without a trailing comma, so ids 11, 22 and 33 give "11,22,33". An empty list
        // gives an empty string.
        for (int i = 0; i < productList.size(); i++) {
            if (i == productList.size() - 1) {
                builder.append(productList.get(i).getOuterContentIdText());
            } else {
                builder.append(productList.get(i).getOuterContentIdText()).append(",");
            }
        }
        return builder.toString();
    }

    private void handleShareCount(SuningNetResult result, SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{result, task}, this, quickRedirect4, false, 20999, new Class[]{SuningNetResult.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!result.isSuccess()) {
            return;
        }
        if ((result.getData() == null) || !(result.getData() instanceof ShareCntlistBean)) {
            return;
        }
        ShareCntlistBean shareCntBean = (ShareCntlistBean) result.getData();
        if (shareCntBean == null)
            return;
        List<ShareCntBean> cntItemList = shareCntBean.getShareCntList();

        ArrayList<ContentItemBean> cnts;
        // Uses materialBean from the material result. Each count goes to the first item whose id
        // text matches, and a count with no matching item is dropped.
        if (task instanceof ShareContentListTask) {
            cnts = materialBean.getProducts();
            for (int i = 0; i < cntItemList.size(); i++) {
                for (int j = 0; j < cnts.size(); j++) {
                    if (TextUtils.equals(cntItemList.get(i).getContentId(), "" + cnts.get(j).getOuterContentIdText())) {
                        // The view count is stored as the item's tag. The whole list then redraws
                        // so the material floors pick it up.
                        cnts.get(j).setTag(cntItemList.get(i).getViewCnt());
                        break;
                    }
                }
            }
            floorAdapter.notifyDataSetChanged();
        }
    }

    private void requestShareCount(String cityCode) {
        if (PatchProxy.proxy(new Object[]{cityCode}, this, quickRedirect4, false, 21000, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sends the product-detail request, id 8577, which starts each rebuild of floors and tabs.
        // The city code comes from CommonUtil at start and from the picked area later.
        ProductDetailNewTask task = new ProductDetailNewTask();
        task.setId(8577);
        task.setRequestParams(commodityCode3, supplierCode3, cityCode, 600);
        executeNetTask(task);
    }

    private void loadDetailData() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 21001, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Always uses CommonUtil's city code, even after an area was picked.
        loadDetailFloor(commodityCode3, supplierCode3, CommonUtil.getCityCode(this));
    }

    /**
     * The coupon, grade, retry and video-control callbacks below are required by the implemented
     * interfaces and do nothing here.
     */
    @Override
    public void onCouponLoaded(HomeCouponItemInfoBean bean) {

    }

    @Override
    public void onCouponsLoaded() {

    }

    @Override
    public void onGradeLoaded() {

    }

    @Override
    public void onRetry() {
    }

    @Override
    public void showControlView(String duration) {

    }

    @Override
    public void showVideoLoadingView() {

    }

    @Override
    public void hideVideoLoadingView() {

    }

    @Override
    public void initializeSeekBarData() {

    }

    @Override
    public void updateProgress(int progress, String currentText) {
    }

    @Override
    public void showPauseView() {

    }

    @Override
    public void showPlayView() {

    }

    @Override
    public void complete() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, quickRedirect4, false, 20997, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Stored so the back arrow knows whether to leave full-screen video or close the screen.
        orientation = newConfig.orientation;
        // Portrait re-enables list and banner scrolling and the indicator. The control bar stays
        // hidden while the video has not started or has completed.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setMoreIconVisible(true);
            layoutManager.setScrollEnabled(true);
            if (headFloor != null && headFloor.layoutManager != null) {
                headFloor.layoutManager.setScrollEnabled(true);
            }
            if(headFloor != null && headFloor.bannerIndicatorView != null) {
                headFloor.bannerIndicatorView.setVisibility(View.VISIBLE);
            }
            if(headFloor != null && headFloor.bannerAdapter != null && headFloor.bannerAdapter.videoView != null){
                if(!headFloor.bannerAdapter.videoView.started) {
                    headFloor.bannerAdapter.videoView.setControlsVisible(false);
                }else {
                    headFloor.bannerAdapter.videoView.setControlsVisible(true);
                    // A started video shows stop while it plays and play otherwise; play is hidden
                    // only while playing.
                    if(headFloor.bannerAdapter.videoView.playingVideo) {
                        headFloor.bannerAdapter.videoView.stopButton.setVisibility(View.VISIBLE);
                        headFloor.bannerAdapter.videoView.playButton.setVisibility(View.GONE);
                    }else {
                        headFloor.bannerAdapter.videoView.playButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Landscape locks list and banner scrolling and hides the more icon, the banner
            // indicator and the video controls.
            setMoreIconVisible(false);
            layoutManager.setScrollEnabled(false);
            if (headFloor != null && headFloor.layoutManager != null) {
                headFloor.layoutManager.setScrollEnabled(false);
            }
            if(headFloor != null && headFloor.bannerIndicatorView != null) {
                headFloor.bannerIndicatorView.setVisibility(View.GONE);
            }
            if(headFloor != null && headFloor.bannerAdapter != null && headFloor.bannerAdapter.videoView != null){
                headFloor.bannerAdapter.videoView.setControlsVisible(false);
            }
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public String getStatisticsTitle() {
        // The statistics title and the page title come from the same string resource.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 21007, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getResources().getString(R.string.commodity_popularize_title);
    }

    @Override
    public String getPageTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 21008, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getResources().getString(R.string.commodity_popularize_title);
    }

    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect4, false, 21009, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Records a click event, then lets the base class handle back.
        StatisticsTools.setClickEvent("200002001");
        return super.onBackKeyPressed();
    }

    @Override
    public boolean onSatelliteHomeClick(SatelliteMenuItem satelliteMenuItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{satelliteMenuItem}, this, quickRedirect4, false, 21010, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Records a click event before the base class handles the home item.
        StatisticsTools.setClickEvent("200001001");
        return super.onSatelliteHomeClick(satelliteMenuItem);
    }

    @Override
    public boolean onSatelliteFeedbackClick(SatelliteMenuItem satelliteMenuItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{satelliteMenuItem}, this, quickRedirect4, false, 21011, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Records a click event before the base class handles the feedback item.
        StatisticsTools.setClickEvent("200001003");
        return super.onSatelliteFeedbackClick(satelliteMenuItem);
    }

    /**
     * Callback registered through setLoginInfo. It is told to refresh once a login yields a
     * non-empty customer number.
     */
    public interface LoginResult {
        public void refreshLoginState();
    }

    /**
     * Also replaces shareId, which onPause then reports.
     */
    public void setLoginInfo(LoginResult loginResult, String shareId) {
        this.loginResult2 = loginResult;
        this.shareId = shareId;
    }

    /**
     * Null until setLoginInfo is called; onSuningEvent skips the refresh while it is null.
     */
    private LoginResult loginResult2;

    public void setBottomVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, quickRedirect4, false, 21012, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The change-area bar is never shown from here. It stays visible only if it is already
        // shown and visible is true, and is hidden in every other case; the bottom bar simply
        // follows visible.
        if (layoutChangeArea.isShown()) {
            if (!visible) {
                layoutChangeArea.setVisibility(View.GONE);
            }
        } else {
            layoutChangeArea.setVisibility(View.GONE);
        }
        if (visible) {
            layoutBottom.setVisibility(View.VISIBLE);
        } else {
            layoutBottom.setVisibility(View.GONE);
        }
    }
}
