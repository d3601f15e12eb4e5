/*
 * Shows one product as a promotion page: it reads product codes and limit-sale overrides from the
 * launching intent, requests the product detail, and on its reply fills the banner, name, prices,
 * commission, sales count, package list and bottom buttons. Network replies come back through
 * onNetResult, which routes on the task id. The detail reply leads to a coupon request and,
 * through bindPackages, to the similar-products request, whose reply starts coupon and
 * shelf-status requests that are merged back into the similar list. productDetail, couponInfo, the
 * picture URL lists and dataFlowId are shared state that the share, buy-self, add-to-shop and
 * detail click paths read later.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.category.bean.Commodity;
import com.mivaro.mobile.snsoda.category.request.AddShopTask;
import com.mivaro.mobile.snsoda.category.request.HomeCouponInfoTask;
import com.mivaro.mobile.snsoda.home.task.MySelectedQueryTask;
import com.mivaro.mobile.snsoda.category.widget.CommonEmptyView;
import com.mivaro.mobile.snsoda.category.widget.DividerDecoration;
import com.mivaro.mobile.snsoda.custom.banner.BannerView;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuItem;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.popularize.adapter.PackageListAdapter;
import com.mivaro.mobile.snsoda.popularize.adapter.SimilarProductFloor;
import com.mivaro.mobile.snsoda.popularize.event.PopularizeEvent;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ICommodity;
import com.mivaro.mobile.snsoda.popularize.bean.ImageItem;
import com.mivaro.mobile.snsoda.popularize.bean.PackageListBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.bean.SimilarCommodityBean;
import com.mivaro.mobile.snsoda.popularize.bean.SimilarListBean;
import com.mivaro.mobile.snsoda.popularize.bean.UnionProgramBean;
import com.mivaro.mobile.snsoda.popularize.share.ProductDetailTask2;
import com.mivaro.mobile.snsoda.popularize.share.PromotionShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.share.ReceiveCouponTask;
import com.mivaro.mobile.snsoda.popularize.share.ShortUrlTask;
import com.mivaro.mobile.snsoda.popularize.share.SimilarPicTask;
import com.mivaro.mobile.snsoda.popularize.utils.MyScrollView;
import com.mivaro.mobile.snsoda.popularize.widget.CustomListView;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.location.view.SelectAreaDialog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for view clicks and package-row clicks, and is registered in onCreate as
 * the coupon and union-program callback, so replies from several sources all land on this one
 * instance.
 */
public class CommodityActivity extends CommodityBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CommodityBaseActivity.IUnionProgramCallback, onCouponCallBack, onGradeCallBack {
    /**
     * Checked at the top of most methods here: when the patch proxy reports the call as supported,
     * the method returns at once, or returns the proxied result, and its own body does not run.
     */
    public static ChangeQuickRedirect patchRedirect;
    private TextView tvAfterPriceValue;
    private TextView tvNowPriceValue;
    private TextView tvSalesValue;
    private TextView tvCommisionValue;
    private CommonEmptyView emptyView;
    private LinearLayout bannerContainer;
    private BannerView<ImageItem> banner;
    private LinearLayout contentLayout;
    private RecyclerView similarRecyclerView;
    private ImageView backTopView;
    private List<BaseFloorCell> floorCells;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private HomeCouponInfoTask couponInfoTask;
    private MySelectedQueryTask shelfStatusTask;
    private List<SimilarCommodityBean> similarList;

    private LinearLayout similarTitleLayout;
    private LinearLayout loadingLayout;
    private ProgressBar loadingProgress;
    private TextView loadingText;

    private LinearLayout bottomLayout;
    private LinearLayout toPopularizeLayout;
    private TextView toPopularizeText;
    private LinearLayout buySelfLayout;
    private TextView buySelfText;
    private LinearLayout soldOutLayout;
    private TextView sellingPointText;
    private TextView getCouponText;
    private TextView getCouponDiscountText;
    private TextView addShopText;
    private HomeProductController productController;
    private TextView addShopGreyText;
    private TextView soldOutText;
    private RelativeLayout changeAreaLayout;
    private TextView changeAreaText;
    private SNAddress address;
    private String activityId;

    private RelativeLayout limitSaleLayout;
    private TextView limitSaleTimeText;
    private long limitSaleStartTime;
    private long limitSaleEndTime;
    private String limitSaleCommodityPrice;
    private String limitSaleLinePrice;

    private RelativeLayout packageListLayout;
    private CustomListView packageListView;
    private PackageListAdapter packageAdapter;
    private View packageLine;
    private RelativeLayout totalPackagesLayout;
    private ImageView arrowRight;
    private TextView packageNumText;
    /**
     * Passed through unchanged to the share screen, the share-link task and the short-URL task.
     */
    private String unencodeSearchKey;
    private String limitCommissionPrice;
    private TextView chantOnlineText;
    /**
     * Built on a share or buy-self click from the empty token plus the current time in
     * milliseconds; sent with the share-link and short-URL tasks and reported as the share id in
     * onPause.
     */
    private String dataFlowId;

    /**
     * Page statistics bean filled in onCreate and given dataFlowId as its share id in onPause once
     * a share or buy-self click has set one.
     */
    private StatisticsPageBean statisticsPage = new StatisticsPageBean();

    FrameLayout bannerLayout;
    private ImageLoader imageLoader;

    private String commodityCode;
    private String supplierCode;
    /**
     * Codes of the package's main item, set by bindPackages. When both are non-empty,
     * requestMainProduct asks for similar products of that item instead of the intent's product.
     */
    private String mainCommodityCode;
    private String mainSupplierCode;

    private MyScrollView scrollView;
    private TextView nameText;
    private TextView toDetailText;
    private TextView afterPriceText;

    /**
     * Starts as an empty bean so click handlers and price helpers have an object before any reply;
     * replaced by the detail reply in onNetResult and then changed in place by applyLimitSale.
     */
    private ProductDetailBean productDetail = new ProductDetailBean();
    /**
     * Vertical distance in window pixels from the banner to the similar-products title, measured
     * one second after similar items are bound. The scroll listener compares the scroll position
     * with it; it stays 0 until that measurement runs.
     */
    private int similarTitleOffset = 0;
    /**
     * Read from the intent extra spelled "isIndepent" and passed unchanged into the detail
     * request.
     */
    private long isIndependent = 0;
    /**
     * Source marker from the intent. showAddedToShop posts a PopularizeEvent only when it is not
     * -1, 219, 220 or 221; an intent without the extra sets it to 0, which does post.
     */
    private int fromFlag = -1;
    /**
     * List position from the intent, echoed back inside the PopularizeEvent.
     */
    private int position = 0;
    /**
     * Banner picture URLs in display order, at most four; rebuilt by loadBannerImages and sent to
     * the share screen as the picture list.
     */
    private ArrayList<String> picUrls = new ArrayList();
    /**
     * -1 means no limit sale. Any other value from the intent makes applyLimitSale override the
     * detail prices and makes the share bundle carry the intent's limit-sale prices and times.
     */
    private int limitSaleFlag = -1;
    /**
     * The entries of picUrls whose resized image loaded; filled asynchronously by preloadImages
     * and, when non-empty, used to filter the share picture list.
     */
    private List<String> matchedPicUrls = new ArrayList<>();
    /**
     * Starts as an empty bean, so the coupon checks in the click paths read empty fields until
     * onCouponLoaded stores a real one.
     */
    private com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean couponInfo = new HomeCouponItemInfoBean();
    /**
     * Posted in a CommonEvent, as both the code and the payload, after a successful add-to-shop.
     */
    public final int commonEventCode = 666;

    /**
     * init
     *
     * @param bundle
     */

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 20789, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        // Both callbacks are registered before initViews runs, and initViews already sends the
        // detail request through loadData.
        setCouponCallBack((onCouponCallBack) this);
        setUnionProgramCallback((CommodityBaseActivity.IUnionProgramCallback) this);
        setContentView(R.layout.activity_commodity_new);

        com.mivaro.mobile.smallshop.util.StatusBarUtil.setStatusBarMode(this, true);
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(this, true);
        }

        // The loader must exist before initViews, because bindProductDetail and buildSimilarFloor
        // hand it to the banner and to the floor cells.
        imageLoader = new ImageLoader(this);

        // Intent data has to be read before initViews, since initViews ends with loadData, which
        // sends commodityCode and supplierCode in the detail request.
        initIntentData();
        initViews();

        // Filled after the request is sent; the product and shop ids here are the intent's codes,
        // not the codes from the detail reply.
        statisticsPage.setPgcate("10008");
        statisticsPage.setPgtitle(getResources().getString(R.string.commodity_popularize_title_new));
        statisticsPage.setPrdid(commodityCode);
        statisticsPage.setShopid(supplierCode);
        statisticsPage.setPageid("hH7K");
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20790, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        StatisticsUtil.onPageResume(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20791, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // The share id is set only after a share or buy-self click, so a plain visit reports the
        // page value without one.
        if (!TextUtils.isEmpty(dataFlowId)) {
            statisticsPage.setShareid(dataFlowId);
        }
        StatisticsUtil.onPagePause(this, getResources().getString(R.string.commodity_popularize_title), "", statisticsPage.getPageValue(), "");
    }

    private void initIntentData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20792, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // With no intent every field keeps its initial value, e.g. limitSaleFlag and fromFlag both
        // stay -1.
        if (intent == null) {
            return;
        }
        commodityCode = intent.getStringExtra("commodityCode");
        supplierCode = intent.getStringExtra("supplierCode");
        isIndependent = intent.getLongExtra("isIndepent", 0);
        fromFlag = intent.getIntExtra("fromFlag", 0);
        position = intent.getIntExtra("position", 0);
        activityId = intent.getStringExtra("activityId");

        // Limit-sale values are copied as given; they only take effect in applyLimitSale when
        // limitSaleFlag is not -1, and a time of 0 is treated as absent.
        limitSaleFlag = intent.getIntExtra("limitSaleFlag", -1);
        limitSaleStartTime = intent.getLongExtra("limitSaleStartTime", 0);
        limitSaleEndTime = intent.getLongExtra("limitSaleEndTime", 0);
        limitSaleCommodityPrice = intent.getStringExtra("limitSaleCommodityPrice");
        limitSaleLinePrice = intent.getStringExtra("limitSaleLinePrice");
        limitCommissionPrice = intent.getStringExtra("limitCommissionPrice");
        unencodeSearchKey = intent.getStringExtra("unencodeSearchKey");
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20793, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        scrollView = findViewById(R.id.sv_content);

        bannerLayout = findViewById(R.id.layout_banner_img);
        toDetailText = findViewById(R.id.tv_to_detail);

        // The banner frame wraps its content; the banner itself is added later in
        // bindProductDetail, created with 720 and 720 as its size arguments.
        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bannerLayout.setLayoutParams(bannerLayoutParams);

        nameText = findViewById(R.id.tv_name);
        afterPriceText = findViewById(R.id.tv_after_price);
        tvAfterPriceValue = findViewById(R.id.tv_after_price_value);
        tvNowPriceValue = findViewById(R.id.tv_now_price_value);
        // The original-price view is always drawn struck through, so the price code clears its
        // text instead of hiding it when no original price applies.
        tvNowPriceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvSalesValue = findViewById(R.id.tv_sales_value);
        tvCommisionValue = findViewById(R.id.tv_commision_value);
        CommonUtil.setPriceTypeface(CommodityActivity.this, afterPriceText);
        CommonUtil.setPriceTypeface(CommodityActivity.this, tvCommisionValue);
        CommonUtil.setPriceTypeface(CommodityActivity.this, tvNowPriceValue);
        CommonUtil.setPriceTypeface(CommodityActivity.this, tvAfterPriceValue);
        emptyView = findViewById(R.id.cv_empty);
        contentLayout = findViewById(R.id.layout_content);

        similarTitleLayout = findViewById(R.id.layout_similar_title);
        backTopView = findViewById(R.id.iv_back_top);

        loadingLayout = findViewById(R.id.loading_layout);
        loadingProgress = findViewById(R.id.loading_progress);
        loadingText = findViewById(R.id.loading_text);

        bottomLayout = findViewById(R.id.layout_bottom);
        toPopularizeLayout = findViewById(R.id.commodity_to_popularize);
        buySelfLayout = findViewById(R.id.commodity_buy_self);
        soldOutLayout = findViewById(R.id.commodity_sold_out);
        sellingPointText = findViewById(R.id.tv_sales_point);
        buySelfText = findViewById(R.id.tv_buy_self);
        getCouponText = findViewById(R.id.tv_get_coupon);
        getCouponDiscountText = findViewById(R.id.tv_get_coupon_discount);
        toPopularizeText = findViewById(R.id.tv_to_popularize);
        addShopText = findViewById(R.id.commodity_add_shop);
        addShopGreyText = findViewById(R.id.commodity_add_shop_grey);
        soldOutText = findViewById(R.id.tv_commodity_sold_out);

        changeAreaLayout = findViewById(R.id.layout_change_area);
        changeAreaText = findViewById(R.id.tv_change_area);

        limitSaleLayout = findViewById(R.id.layout_commodity_limitsale);
        limitSaleTimeText = findViewById(R.id.tv_limit_sales_time);

        packageListLayout = findViewById(R.id.rl_package_list_layout);
        packageListView = findViewById(R.id.lv_package_list);
        packageLine = findViewById(R.id.v_package_line);
        totalPackagesLayout = findViewById(R.id.rl_total_packages_layout);
        arrowRight = findViewById(R.id.iv_arrow_right);
        packageNumText = findViewById(R.id.tv_package_num);
        // Attached empty; bindPackages fills it when the detail reply contains packages.
        packageAdapter = new PackageListAdapter(this);
        packageListView.setAdapter(packageAdapter);
        chantOnlineText = findViewById(R.id.commodity_chant_online);

        initSimilarRecyclerView();

        // Each clickable part is routed to onClick, which switches on the view id; package rows go
        // to onItemClick instead.
        toDetailText.setOnClickListener(this);
        toPopularizeLayout.setOnClickListener(this);
        buySelfLayout.setOnClickListener(this);
        backTopView.setOnClickListener(this);
        addShopText.setOnClickListener(this);
        changeAreaText.setOnClickListener(this);
        totalPackagesLayout.setOnClickListener(this);
        packageListView.setOnItemClickListener(this);

        chantOnlineText.setOnClickListener(this);

        // Every view must be looked up before this call, because the reply handlers it leads to
        // use them.
        loadData();
    }

    private void initSimilarRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20794, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        similarRecyclerView = findViewById(R.id.rrv_similar_commodity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        similarRecyclerView.setLayoutManager(layoutManager);

        DividerDecoration dividerDecoration = new DividerDecoration();
        dividerDecoration.setDividerDrawable(getResources().getDrawable(R.drawable.common_divider));
        // Dividers are inset by the same 130dp dimension that buildSimilarFloor uses as the
        // per-row height.
        dividerDecoration.setDividerInset(getResources().getDimensionPixelSize(R.dimen.android_public_space_130dp));
        dividerDecoration.setShowLastDivider(true);
        similarRecyclerView.addItemDecoration(dividerDecoration);
        // Nested scrolling is off; the list's height is set explicitly by buildSimilarFloor and
        // grown by adjustSimilarLayout.
        similarRecyclerView.setNestedScrollingEnabled(false);

        floorAdapter = new FloorAdapter<>();
        similarRecyclerView.setAdapter(floorAdapter);
    }

    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20795, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The city code from stored location is used for the first request; a city picked later in
        // the area dialog replaces it.
        String city = CommonUtil.getCityCode(this);
        requestProductDetail(city);
        // Content and bottom bar stay hidden until the detail reply; showEmptyState makes the
        // scroll view visible again on every outcome of that reply.
        scrollView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        bottomLayout.setOnClickListener(null);
    }

    /**
     * 请求详情
     *
     * @param city
     */
    private void requestProductDetail(String city) {
        if (PatchProxy.proxy(new Object[]{city}, this, patchRedirect, false, 20796, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ProductDetailTask2 task = new ProductDetailTask2();
        // Id 8577 routes the reply to the detail branch of onNetResult; the other values are
        // passed to the task as given.
        task.setId(8577);
        task.setRequestParams(commodityCode, supplierCode, city, isIndependent, 600);
        executeNetTask(task);
    }

    private void handleDetailResult(SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, patchRedirect, false, 20797, new Class[]{SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // Statistics layers take the codes from the reply, which may differ from the intent codes.
        getPageStatisticsData().setLayer5(productDetail.getCommodityCode());
        getPageStatisticsData().setLayer7(productDetail.getSupplierCode());

        // Only the exact string "true" counts as a union commodity; null or any other value shows
        // the empty state with the not-promoted message and reports an error.
        if (!"true".equals(productDetail.getIsUnionCommodity())) {
            showEmptyState(View.VISIBLE, getResources().getString(R.string.commodity_create_no_popularize));
            ErrorReporter.report(CommodityActivity.class, task.getUrl(),
                    "tuike-detail-1004", "详情页-未参加联盟推广");
        } else {
            bindProductDetail();
            // The active add-to-shop button needs saleStatus 0 and a non-empty price that parses
            // to nonzero, e.g. price "0.00" or saleStatus 1 leaves only the grey button. This runs
            // after bindProductDetail, so a limit-sale launch is judged on the overridden price,
            // and only here is the selected state queried.
            if (productDetail.getSaleStatus() == 0 && !TextUtils.isEmpty(productDetail.getCommodityPrice()) && 0 != CommonUtil.parseFloatSafe(productDetail.getCommodityPrice())) {
                addShopGreyText.setVisibility(View.GONE);
                addShopText.setVisibility(View.VISIBLE);
                queryMySelectedState();
            } else {
                addShopText.setVisibility(View.GONE);
                addShopGreyText.setVisibility(View.VISIBLE);
            }
            // Hides the empty view and shows the content and bottom bar again.
            showEmptyState(View.GONE, getResources().getString(R.string.commodity_create_no_popularize));
        }
        // Runs for both outcomes, so the package list and the similar-products request follow even
        // for a product that is not in the union.
        bindPackages(productDetail);
    }

    private HomeProductController getProductController() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20798, new Class[0], HomeProductController.class);
        if (patchResult.isSupported) {
            return (HomeProductController) patchResult.result;
        }
        // Created lazily and then kept, so sales, selected-state and listener calls all share one
        // controller; onNetResult also passes each reply to it.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    private void loadBannerImages() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20799, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<ImageItem> images = new ArrayList<>();
        picUrls.clear();
        ArrayList<String> pics = productDetail.getPicList();
        if (!pics.isEmpty()) {
            // The loop stops at index 4 whether or not earlier entries were empty, and empty URLs
            // are skipped, so a list such as a, "", b, c, d yields only a, b and c.
            for (int index = 0; index < pics.size() && index != 4; index++) {
                if (!TextUtils.isEmpty(pics.get(index))) {
                    ImageItem info = new ImageItem();
                    info.setImageUrl(pics.get(index));
                    images.add(info);
                    picUrls.add(pics.get(index));
                }
            }
        }
        // 如果为空则取默认
        if (picUrls.isEmpty()) {
            // Defaults are built only when no picture URL survived, in which case images and
            // picUrls both receive four built URLs.
            fillDefaultImages(images);
        }
        // The banner gets its list before preloading starts; preloadImages only records which URLs
        // load.
        banner.setImageList(images);
        preloadImages();
    }

    private void preloadImages() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cleared first because picUrls was just rebuilt, and matches left from an earlier detail
        // would filter the share pictures wrongly.
        matchedPicUrls.clear();
        for (int index = 0; index < picUrls.size(); index++) {
            // Each URL is resized through resizeImageUrl with argument 1 and loaded; the callbacks
            // can come later and in any order.
            String imgUrl = resizeImageUrl(picUrls.get(index), 1);

            Meteor.with(CommodityActivity.this)
                    .loadImage(imgUrl, new LoadListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onLoadCompleted(View view, ImageInfo imageInfo) {
                            if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, patchRedirect, false, 20843, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // On a successful load, every picUrls entry that starts with the
                            // resized URL minus its file extension, as removeFileExtension returns
                            // it, is recorded; if several loads match one entry it is added more
                            // than once.
                            if (imageInfo.isLoadSuccess()) {
                                for (String url : picUrls) {
                                    if (url.startsWith(removeFileExtension(imgUrl))) {
                                        matchedPicUrls.add(url);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void fillDefaultImages(List<ImageItem> images) {
        if (PatchProxy.proxy(new Object[]{images}, this, patchRedirect, false, 20801, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds URLs for image indexes 1 to 4 from the detail's codes, size 600 and image
        // version, adding each to both the banner list and picUrls.
        for (int index = 1; index <= 4; index++) {
            ImageItem info = new ImageItem();
            String imageUrl = ImageUrlBuilder.buildImgMoreURI(productDetail.getCommodityCode(),
                    productDetail.getSupplierCode(), index, 600, productDetail.getImgVersion());
            info.setImageUrl(imageUrl);
            images.add(info);
            picUrls.add(imageUrl);
        }
    }

    private void queryMySelectedState() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20802, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A one-item list holding just the two codes is what the controller's query receives.
        List commodities = new ArrayList<>();
        FloorItemGoodBean good = new FloorItemGoodBean();
        good.setCommodityCode(productDetail.getCommodityCode());
        good.setSupplierCode(productDetail.getSupplierCode());
        commodities.add(good);
        getProductController().queryMySelectedState(this, commodities);
    }

    private void bindProductDetail() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Built here rather than in initViews because it needs the detail's pictures; it shares
        // the activity's imageLoader.
        banner = new BannerView<ImageItem>(imageLoader, getApplicationContext());
        bannerContainer = (LinearLayout) banner.createIndicatorBanner(
                720,
                720,
                getResources().getDimensionPixelSize(R.dimen.android_public_space_12dp),
                getResources().getDimensionPixelSize(R.dimen.android_public_space_24dp)
        );

        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        bannerContainer.setLayoutParams(bannerParams);

        bannerLayout.addView(bannerContainer);
        // Banner taps go to openDetail through bannerItemClickListener.
        banner.setItemClickListener(bannerItemClickListener);
        loadBannerImages();

        // The name carries tag spans built from the detail; applyLimitSale rebuilds it after
        // changing the price type.
        nameText.setText(PriceSpanUtils.createCommodityTags(CommodityActivity.this, productDetail, false, true, false));

        // The selling point is hidden for price type "6", the type applyLimitSale labels as limit
        // sale, as well as when it is empty.
        if (TextUtils.isEmpty(productDetail.getSellingPoint()) || "6".equals(productDetail.getPriceTypeCode())) {
            sellingPointText.setVisibility(View.GONE);
        } else {
            sellingPointText.setVisibility(View.VISIBLE);
            sellingPointText.setText(productDetail.getSellingPoint());
        }
        CharSequence commissionBuilder = PriceSpanUtils.createEstimatedEarnPrice(this, productDetail.getCommissionPrice(),
                R.dimen.android_public_textsize_14sp, R.dimen.android_public_textsize_12sp);

        tvCommisionValue.setText(commissionBuilder);
        tvSalesValue.setVisibility(View.VISIBLE);
        String moulthSaleVolume = CommonUtil.formatSalesCount("" + CommonUtil.parseIntSafe(productDetail.getMonthlySales()), CommodityActivity.this);
        tvSalesValue.setText(String.format(getString(R.string.has_saled), moulthSaleVolume));
        // Off-sale test, repeated in updateBuyButtons: empty price, a price that parses to 0, or
        // saleStatus other than 0. The after-price view then shows the no-sale string, which
        // applyLimitSale later detects by comparing text.
        if (TextUtils.isEmpty(productDetail.getCommodityPrice()) || 0 == CommonUtil.parseFloatSafe(productDetail.getCommodityPrice()) || productDetail.getSaleStatus() != 0) {
            afterPriceText.setVisibility(View.GONE);
            tvAfterPriceValue.setVisibility(View.VISIBLE);
            tvAfterPriceValue.setTextColor(getResources().getColor(R.color.color_222222));
            tvAfterPriceValue.setTextSize(18.0F);
            tvAfterPriceValue.setText(getString(R.string.no_sale));
            tvNowPriceValue.setText("");
            tvSalesValue.setText("");
            tvCommisionValue.setVisibility(View.INVISIBLE);
            String url = com.mivaro.mobile.snsoda.base.config.UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json";
            ErrorReporter.report(CommodityActivity.class, url, "tuike-detail-1002", "详情页-价格获取失败");
        } else {
            tvAfterPriceValue.setVisibility(View.VISIBLE);
            tvAfterPriceValue.setTextColor(getResources().getColor(R.color.color_ff0837));
            tvAfterPriceValue.setTextSize(24.0F);
            tvCommisionValue.setVisibility(View.VISIBLE);
            // For price type "6" the share-price label shows, and the struck-through sn price
            // appears only when it is above the price, e.g. sn price 129 over price 99 shows 129,
            // while equal prices clear it.
            if (TextUtils.equals("6", productDetail.getPriceTypeCode())) {
                afterPriceText.setVisibility(View.VISIBLE);
                tvAfterPriceValue.setVisibility(View.VISIBLE);
                afterPriceText.setText(getString(R.string.limit_sale_commodity_share_price));
                tvAfterPriceValue.setText(PriceSpanUtils.createAmountPrice(
                        CommodityActivity.this, productDetail.getCommodityPrice(),
                        R.dimen.android_public_text_size_16sp
                ));
                if (CommonUtil.parseFloatSafe(productDetail.getSnPrice()) <= CommonUtil.parseFloatSafe(productDetail.getCommodityPrice())) {
                    tvNowPriceValue.setText("");
                } else {
                    tvNowPriceValue.setVisibility(View.VISIBLE);
                    tvNowPriceValue.setText(CommonUtil.formatYuan(this, productDetail.getSnPrice()));
                }
            } else {
                // Other price types show only the amount with no label; the struck-through text
                // keeps whatever it held.
                afterPriceText.setVisibility(View.GONE);
                tvAfterPriceValue.setText(
                        PriceSpanUtils.createAmountPrice(
                                CommodityActivity.this,
                                productDetail.getCommodityPrice(),
                                R.dimen.android_public_text_size_16sp
                        )
                );
            }
        }

        // The time row needs price type "6" and nonzero begin and end times from the detail;
        // applyLimitSale may overwrite it with the intent's times.
        if (TextUtils.equals("6", productDetail.getPriceTypeCode()) && productDetail.getBgBeginTime() != 0 && productDetail.getBgEndTime() != 0) {
            limitSaleLayout.setVisibility(View.VISIBLE);
            String limitSaleTime = String.format(
                    getString(R.string.limit_sale_commodity_time),
                    CommonUtil.formatTime(productDetail.getBgBeginTime(), "MM/dd HH:mm"),
                    CommonUtil.formatTime(productDetail.getBgEndTime(), "MM/dd HH:mm")
            );
            limitSaleTimeText.setText(limitSaleTime);
        }

        // Order matters: applyLimitSale reads the after-price text set above, and updateBuyButtons
        // and the coupon request then see its overridden price and type.
        applyLimitSale();

        updateBuyButtons();

        // Sent after updateBuyButtons has set the buy-self visibility, which onCouponLoaded checks
        // before accepting a coupon.
        requestCouponInfo(productDetail.getCommodityCode(), productDetail.getSupplierCode(),
                productDetail.getCommodityType(), productDetail.getCommodityPrice(), productDetail.getPriceTypeCode());
    }

    private void applyLimitSale() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20804, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // -1 is the no-limit-sale value set by initIntentData.
        if (limitSaleFlag == -1) {
            return;
        }
        // The detail bean itself is changed, so every later reader, such as updateBuyButtons, the
        // add-shop check in handleDetailResult, applyCouponPrice and the share bundle, sees the
        // intent's prices and type "6".
        productDetail.setCommodityPrice(limitSaleCommodityPrice);
        productDetail.setSnPrice(limitSaleLinePrice);
        productDetail.setPriceTypeCode("6");
        nameText.setText(PriceSpanUtils.createCommodityTags(this, productDetail, false, true, false));
        // Commission shows the intent's limit-sale commission; without one the commission text is
        // cleared.
        if (!TextUtils.isEmpty(limitCommissionPrice)) {
            CharSequence commissionBuilder = PriceSpanUtils.createEstimatedEarnPrice(
                    this, limitCommissionPrice,
                    R.dimen.android_public_textsize_14sp,
                    R.dimen.android_android_public_space_12dp
            );
            tvCommisionValue.setText(commissionBuilder);
        } else {
            tvCommisionValue.setText("");
        }
        // Both intent times must be nonzero for the time row to be shown or overwritten.
        if (limitSaleStartTime != 0 && limitSaleEndTime != 0) {
            limitSaleLayout.setVisibility(View.VISIBLE);
            String limitSaleTime = String.format(
                    getString(R.string.limit_sale_commodity_time),
                    CommonUtil.formatTime(limitSaleStartTime, "MM/dd HH:mm"),
                    CommonUtil.formatTime(limitSaleEndTime, "MM/dd HH:mm")
            );
            limitSaleTimeText.setText(limitSaleTime);
        }
        // Comparing the shown text with the no-sale string tells whether bindProductDetail took
        // the off-sale branch; that branch was decided on the detail's own price, before this
        // override.
        if (!TextUtils.equals(tvAfterPriceValue.getText(), getString(R.string.no_sale))) {
            afterPriceText.setVisibility(View.VISIBLE);
            afterPriceText.setText(getString(R.string.limit_sale_commodity_share_price));

            tvAfterPriceValue.setVisibility(View.VISIBLE);
            tvAfterPriceValue.setText(PriceSpanUtils.createAmountPrice(
                    CommodityActivity.this,
                    limitSaleCommodityPrice,
                    R.dimen.android_public_text_size_16sp
            ));
            // The line price is struck through only when above the limit price, e.g. 59 over 39
            // shows 59, while 39 over 39 clears it.
            if (CommonUtil.parseFloatSafe(limitSaleLinePrice) <= CommonUtil.parseFloatSafe(limitSaleCommodityPrice)) {
                tvNowPriceValue.setText("");
            } else {
                tvNowPriceValue.setVisibility(View.VISIBLE);
                tvNowPriceValue.setText(CommonUtil.formatYuan(this, limitSaleLinePrice));
            }
        }
    }

    private void updateBuyButtons() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20805, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same off-sale test as bindProductDetail, but on the possibly overridden price. Off sale,
        // only the sold-out bar and the change-area row show, so another city can be picked.
        if (TextUtils.isEmpty(productDetail.getCommodityPrice()) || 0 == CommonUtil.parseFloatSafe(productDetail.getCommodityPrice()) || productDetail.getSaleStatus() != 0) {
            buySelfLayout.setVisibility(View.GONE);
            toPopularizeLayout.setVisibility(View.GONE);
            soldOutLayout.setVisibility(View.VISIBLE);
            soldOutLayout.setOnClickListener(null);
            soldOutText.setText(getString(R.string.no_sale));
            changeAreaLayout.setVisibility(View.VISIBLE);
        } else {
            changeAreaLayout.setVisibility(View.GONE);
            soldOutLayout.setVisibility(View.GONE);
            toPopularizeLayout.setVisibility(View.VISIBLE);
            // Buy-self shows only when isRebate is 1; that visibility later gates onCouponLoaded.
            if (1 == productDetail.getIsRebate()) {
                buySelfLayout.setVisibility(View.VISIBLE);
            } else {
                buySelfLayout.setVisibility(View.GONE);
            }
        }
    }

    private void requestMainProduct() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20806, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The package's main codes are used only when both are non-empty; otherwise the intent
        // codes are used, as after a failed detail reply.
        if (!TextUtils.isEmpty(mainSupplierCode) && !TextUtils.isEmpty(mainCommodityCode)) {
            requestSimilarProducts(mainCommodityCode, mainSupplierCode);
        } else {
            requestSimilarProducts(commodityCode, supplierCode);
        }
    }

    private void requestSimilarProducts(String commodityCode, String supplierCode) {
        if (PatchProxy.proxy(new Object[]{commodityCode, supplierCode}, this, patchRedirect, false, 20807, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SimilarPicTask task = new SimilarPicTask();
        // Id 8581 routes the reply to bindSimilarProducts or showSimilarError; the parameters
        // shadow the fields of the same names, and the passed values are what is sent.
        task.setId(8581);
        task.setLoadingType(0);
        task.setRequestParams(commodityCode, supplierCode, CommonUtil.getCityCode(this), "200", "200");
        executeNetTask(task);
    }

    private void bindPackages(ProductDetailBean productDetailBean) {
        if (PatchProxy.proxy(new Object[]{productDetailBean}, this, patchRedirect, false, 20808, new Class[]{ProductDetailBean.class}, Void.TYPE).isSupported) {
            return;
        }
        List<PackageListBean> packageList = productDetailBean.getPackageList();
        // With packages, the adapter is reset and refilled before the main item is looked up.
        if (packageList != null && packageList.size() > 0) {
            packageAdapter.clearPackages();
            packageAdapter.setPackages(packageList);
            packageAdapter.notifyDataSetChanged();
            // The first package with isMain "1" supplies the main codes, each only when non-empty,
            // and the loop stops there.
            for (PackageListBean packageListBean : packageList) {
                if (TextUtils.isEmpty(packageListBean.getIsMain()) == false) {
                    if (packageListBean.getIsMain().equals("1")) {
                        if (!TextUtils.isEmpty(packageListBean.getCommodityCode())) {
                            mainCommodityCode = packageListBean.getCommodityCode();
                        }
                        if (!TextUtils.isEmpty(packageListBean.getSupplierCode())) {
                            mainSupplierCode = packageListBean.getSupplierCode();
                        }
                        break;
                    }
                }
            }
            // When neither main code is set, the first package supplies them, e.g. packages
            // without any isMain flag use item 0.
            if (TextUtils.isEmpty(mainCommodityCode) && TextUtils.isEmpty(mainSupplierCode)) {
                if (!TextUtils.isEmpty(packageList.get(0).getCommodityCode())) {
                    mainCommodityCode = packageList.get(0).getCommodityCode();
                }
                if (!TextUtils.isEmpty(packageList.get(0).getSupplierCode())) {
                    mainSupplierCode = packageList.get(0).getSupplierCode();
                }
            }
            // The count text uses the detail's commodity count, not the size of the list.
            packageNumText.setText(String.format(getString(R.string.package_total_num), productDetailBean.getCommodityCount()));
            packageListLayout.setVisibility(View.VISIBLE);
            packageLine.setVisibility(View.VISIBLE);
        } else {
            packageListLayout.setVisibility(View.GONE);
            packageListView.setVisibility(View.GONE);
            packageLine.setVisibility(View.GONE);
        }
        // Similar products are requested whether or not packages exist.
        requestMainProduct();
    }

    private void bindSimilarProducts(List<SimilarCommodityBean> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 20809, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty shows the no-similar text, which cannot be tapped.
        if (data == null || data.isEmpty()) {
            showSimilarError(1);
        } else {
            loadingLayout.setVisibility(View.GONE);
            similarRecyclerView.setVisibility(View.VISIBLE);
            buildSimilarFloor(data);
            adjustSimilarLayout();
            // The scroll listener is attached only once similar items exist, so the back-to-top
            // button and title alpha react only from then on.
            scrollView.setScrollViewListener(scrollViewListener);
            // Coupon and shelf-status replies, ids 8582 and 8583, are merged back into this list
            // by handleSimilarResult; the shelf request is skipped when logged out.
            requestCouponInfo(buildCommodityPriceParam(data));
            requestShelfStatus(buildCommodityCodeParam(data));
            List<ICommodity> pgCommodities = new ArrayList<>();
            for (SimilarCommodityBean item : data) {
                // Items flagged as pg goods get their sales counts from the controller, and the
                // listener redraws every cell when the counts arrive.
                if (item.isPgGood()) {
                    pgCommodities.add(item);
                }
            }
            if (!pgCommodities.isEmpty()) {
                getProductController().querySalesCount(this, pgCommodities);
                getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSalesUpdated() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20845, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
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
        }
    }

    private void buildSimilarFloor(List<SimilarCommodityBean> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 20810, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Kept so that coupon and shelf replies can later be merged into it.
        similarList = data;
        if (floorCells != null) {
            floorCells.clear();
        } else {
            floorCells = new ArrayList<>();
        }
        int count = 0;
        for (int index = 0; index < data.size(); index++) {
            SimilarCommodityBean info = data.get(index);
            count++;
            // Two-digit group number from the 1-based index: index 0 gives "01" and code
            // "200005001", index 11 gives "12" and code "200005012".
            String groupNo = (index < 9 ? "0" + (index + 1) : (index + 1) + "");
            String code = "2000050" + groupNo;
            floorCells.add(new SimilarProductFloor(this, imageLoader, info, 6, floorAdapter, code, getProductController(), 0));
        }
        // A trailing no-more-data cell follows the items but is not counted in the height.
        floorCells.add(new NoMoreDataCell(new FloorNoMoreBean()));
        floorAdapter.clearCells();
        floorAdapter.setCells(floorCells);

        // Height is the 130dp row size times the item count, plus 30dp, plus count times the 0dp
        // dimension; e.g. 5 items at density 2 give 260 * 5 + 60 = 1360 pixels.
        int height = getResources().getDimensionPixelSize(R.dimen.android_public_space_130dp) * count
                + getResources().getDimensionPixelSize(R.dimen.android_public_space_30dp)
                + count * (getResources().getDimensionPixelSize(R.dimen.android_public_space_0dp));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        similarRecyclerView.setLayoutParams(params);
    }

    private void adjustSimilarLayout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20811, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs one second later through a Handler on the calling thread's looper, after layout has
        // measured the views; until then similarTitleOffset is still 0.
        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20846, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A hidden bottom bar counts as 0; a visible one adds its height to the list and
                // as bottom padding, e.g. a 1360 px list with a 120 px bar becomes 1480 px with
                // 120 px padding.
                int bh = bottomLayout.getMeasuredHeight();
                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    bh = 0;
                }
                if (bh > 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) similarRecyclerView.getLayoutParams();

                    params.height += bh;

                    similarRecyclerView.setLayoutParams(params);
                }
                similarRecyclerView.setPadding(0, 0, 0, bh);

                // Both positions are window y coordinates, e.g. banner at 200 and title at 1700
                // give an offset of 1500.
                int[] bannerPositions = new int[2];
                bannerLayout.getLocationInWindow(bannerPositions);
                int[] titlePositions = new int[2];
                similarTitleLayout.getLocationInWindow(titlePositions);

                // 计算相似商品标题与轮播图之间的距离
                similarTitleOffset = (titlePositions[1] - bannerPositions[1]);
            }
        }, 1000L);
    }

    private void requestShelfStatus(String productsNum) {
        if (PatchProxy.proxy(new Object[]{productsNum}, this, patchRedirect, false, 20812, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // 检查自选状态
        if (TextUtils.isEmpty(productsNum) || SuningApplication.getInstance().getUserService().isLogin() == false) {
            return;
        }
        // Created once with id 8583 and reused; later calls only change its query.
        if (shelfStatusTask == null) {
            shelfStatusTask = new MySelectedQueryTask();
            shelfStatusTask.setId(8583);
            shelfStatusTask.setLoadingType(2);
        }
        shelfStatusTask.setQuery(productsNum);
        executeNetTask(shelfStatusTask);
    }

    private void requestCouponInfo(String productsNum) {
        if (PatchProxy.proxy(new Object[]{productsNum}, this, patchRedirect, false, 20813, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(productsNum)) {
            return;
        }
        // Created once with id 8582 and reused; later calls only change the product string.
        if (couponInfoTask == null) {
            couponInfoTask = new HomeCouponInfoTask();
            couponInfoTask.setLoadingType(2);
            couponInfoTask.setId(8582);
        }
        couponInfoTask.setProducts(productsNum);
        executeNetTask(couponInfoTask);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 20814, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class sees each reply first, then the controller, then the switch below.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        getProductController().onTaskResult(task, result, null);
        switch (task.getId()) {
            case 8577:
                if (result.isSuccess()) {
                    // A successful reply without a ProductDetailBean is handled like a failure:
                    // empty state, then similar products for the fallback codes.
                    if (result.getData() == null || !(result.getData() instanceof ProductDetailBean)) {
                        showEmptyState(View.VISIBLE, getResources().getString(R.string.act_category_empty_des));
                        requestMainProduct();
                        return;
                    }
                    productDetail = (ProductDetailBean) result.getData();
                    if (productDetail == null) {
                        showEmptyState(View.VISIBLE, getResources().getString(R.string.act_category_empty_des));
                        requestMainProduct();
                        return;
                    }
                    // Hides the empty view before handleDetailResult, which may show it again for
                    // a product that is not in the union.
                    showEmptyState(View.GONE, getResources().getString(R.string.act_category_empty_des));
                    handleDetailResult(task);
                } else {
                    showEmptyState(View.VISIBLE, getResources().getString(R.string.act_category_empty_des));
                    requestMainProduct();
                }
                break;
            case 8581:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof SimilarListBean)) {
                        showSimilarError(0);
                        return;
                    }
                    SimilarListBean similarBean = (SimilarListBean) result.getData();
                    bindSimilarProducts(similarBean.getSimilarList());
                } else {
                    // Shows the tap-to-retry text and reports the failure.
                    showSimilarError(0);
                    ErrorReporter.report(CommodityActivity.class, task.getUrl(),
                            "tuike-detail-1003", "详情页-推荐商品获取失败");
                }
                break;
            case 8582:
                if (result.isSuccess()) {
                    // Coupon and shelf replies both go through one synchronized merge, so their
                    // rebuilds of similarList run one at a time.
                    handleSimilarResult(result, true);
                }
                break;
            case 8583:
                if (result.isSuccess()) {
                    handleSimilarResult(result, false);
                } else {
                    String url = UrlConfig.sumfsUrl + "myselected/batchQueryIsMySelected.json";
                    ErrorReporter.report(CommodityActivity.class, url, "tkapp-0404-2001", "调用商品是否上架接口失败");
                }
                break;
            case 8585:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CreateShareLinkBean)) {
                        return;
                    }
                    CreateShareLinkBean responseBean = (CreateShareLinkBean) result.getData();
                    // An empty share URL shows the no-network toast; otherwise the link is opened
                    // through the page router.
                    if (responseBean == null || TextUtils.isEmpty(responseBean.getShareUrl())) {
                        displayToast(R.string.act_not_network);
                    } else {
                        openShortUrl(responseBean.getShareUrl());
                    }
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;
            case 8706:
                // Success greys the button, posts the PopularizeEvent when fromFlag allows, and
                // posts a CommonEvent with code 666.
                if (result.isSuccess()) {
                    showAddedToShop(true);
                    EventBus.getDefault().post(new CommonEvent<Integer>(commonEventCode, commonEventCode));
                } else {
                    boolean hasAdd = false;
                    // On failure a String code picks the message: "3000" shows a toast and is then
                    // treated as added, posting the PopularizeEvent but not the CommonEvent;
                    // "3002" and "3001" show their own toasts and return; anything else shows a
                    // generic failure toast.
                    if (result.getData() instanceof String) {
                        String code = (String) result.getData();
                        if ("3000".equals(code)) {
                            displayToast("已经加入选品!");
                            hasAdd = true;
                        } else if ("3002".equals(code)) {
                            displayToast(R.string.add_microshop_no_popularize);
                            return;
                        } else if ("3001".equals(code)) {
                            ToastHelper.showDoubleLineToast(this, getString(R.string.add_microshop_fail),
                                    getString(R.string.add_microshop_fail_more_100), R.mipmap.icon_toast_error);
                            return;
                        }
                    }
                    if (hasAdd) {
                        showAddedToShop(true);
                    } else {
                        displayToast("加入选品失败!");
                    }
                }
                break;
            case 8704:
                if (result.isSuccess()) {
                    // Only the first item is read: selected greys the button without posting
                    // events, otherwise the active button gets its listener and add text back.
                    ArrayList fgs = (ArrayList) result.getData();
                    if (com.mivaro.mobile.snsoda.category.prefs.ViewUtils2.isEmpty(fgs)) {
                        return;
                    }
                    FloorItemGoodBean fg = (FloorItemGoodBean) fgs.get(0);
                    if (fg.isSelected()) {
                        showAddedToShop(false);
                    } else {
                        addShopText.setOnClickListener(this);
                        addShopText.setText(getResources().getString(R.string.commodity_to_microshop));
                    }
                }
                break;
            case 74130:
                if (result.isSuccess()) {
                    String url = (String) result.getData();
                    if (!TextUtils.isEmpty(url)) {
                        // When the installed app version is supported, the short URL goes to
                        // requestMiniProgramInfo as both arguments; otherwise it is opened
                        // directly.
                        if (CommonUtil.isEbuyVersionSupported((Context) this)) {
                            requestMiniProgramInfo(url, url, 1);
                        } else {
                            openShortUrl(url);
                        }
                    } else {
                        displayToast(R.string.act_not_network);
                    }
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;
            case 74129:
                // The coupon-receive reply is not inspected; success or failure, the flow
                // continues with a short-URL request.
                requestShortUrl();
                break;
            default:
                break;
        }
    }

    private void showSimilarError(int error) {
        if (PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 20815, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // error 1 means no similar items and leaves the text untappable; error 0 means the request
        // failed, and tapping the loading layout retries through onClick. Any other value only
        // hides the progress.
        loadingProgress.setVisibility(View.INVISIBLE);
        if (error == 1) {
            loadingText.setText(getResources().getString(R.string.no_similar_products));
            loadingLayout.setOnClickListener(null);
        } else if (error == 0) {
            loadingText.setText(getResources().getString(R.string.similar_error_refresh));
            loadingLayout.setOnClickListener(this);
        }
    }

    private void showAddedToShop(boolean updateStatistics) {
        if (PatchProxy.proxy(new Object[]{updateStatistics ? (byte) 1 : (byte) 0}, this, patchRedirect, false, 20816, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        addShopGreyText.setVisibility(View.VISIBLE);
        addShopGreyText.setText(getResources().getString(R.string.commodity_has_add_shop));
        addShopText.setVisibility(View.GONE);
        if (updateStatistics) {
            // fromFlag -1 and 219, 220, 221 post nothing; e.g. fromFlag 0, from an intent without
            // the extra, does post.
            if (-1 != fromFlag && 220 != fromFlag && 219 != fromFlag && 221 != fromFlag) {
                PopularizeEvent.PopularizeInfo popularizeInfo = new PopularizeEvent.PopularizeInfo(fromFlag, position, productDetail.getCommodityCode());
                EventBus.getDefault().post(new PopularizeEvent(popularizeInfo));
            }
        }
    }

    /**
     * Synchronized so coupon and shelf merges cannot interleave their reads and rebuilds of
     * similarList.
     */
    private synchronized void handleSimilarResult(SuningNetResult result, boolean isCoupon) {
        if (PatchProxy.proxy(new Object[]{result, isCoupon ? (byte) 1 : (byte) 0}, this, patchRedirect, false, 20817, new Class[]{SuningNetResult.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Coupon replies hold a HomeCouponInfoBean whose items are converted; shelf replies hold a
        // raw list of Commodity. Both become SimilarCommodityBean lists merged with similarList by
        // appendFiled, using the isCoupon flag, and the floor is rebuilt from the merged list.
        List<SimilarCommodityBean> appends = isCoupon ?
                couponToSimilarBeans(((HomeCouponInfoBean) result.getData()).getCouponInfoBeen()) : toSimilarBeans((List) result.getData());
        List<SimilarCommodityBean> apple = SimilarCommodityBean.appendFiled(similarList, appends, isCoupon);
        buildSimilarFloor(apple);
    }

    private List<SimilarCommodityBean> toSimilarBeans(List<Commodity> fb) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{fb}, this, patchRedirect, false, 20818, new Class[]{List.class}, List.class);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        // One new bean per reply item, in reply order, each filled by copyValue.
        List<SimilarCommodityBean> data = new ArrayList<>();
        for (Commodity item : fb) {
            SimilarCommodityBean bean = new SimilarCommodityBean();
            bean.copyValue(item);
            data.add(bean);
        }
        return data;
    }

    private List<SimilarCommodityBean> couponToSimilarBeans(List<HomeCouponItemInfoBean> couponItemInfoBeen) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{couponItemInfoBeen}, this, patchRedirect, false, 20819, new Class[]{List.class}, List.class);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        // One new bean per coupon item, in reply order, each filled by copyCouponValue.
        List<SimilarCommodityBean> data = new ArrayList<>();
        for (HomeCouponItemInfoBean item : couponItemInfoBeen) {
            SimilarCommodityBean bean = new SimilarCommodityBean();
            bean.copyCouponValue(item);
            data.add(bean);
        }
        return data;
    }

    private void showEmptyState(int visibility, String message) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(visibility), message}, this, patchRedirect, false, 20820, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The scroll view is shown on every call because loadData hid it; the message is set even
        // when the empty view is being hidden.
        scrollView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(visibility);
        emptyView.setTitle(message);
        // Showing the empty view hides the content, bottom bar and change-area row; hiding it
        // brings back content and bottom bar but not the change-area row.
        if (visibility == View.VISIBLE) {
            contentLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            changeAreaLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    MyScrollView.ScrollViewListener scrollViewListener = new MyScrollView.ScrollViewListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onScrollChanged3(int left, int top, int oldLeft, int oldTop) {
            if (PatchProxy.proxy(new Object[]{new Integer(left), new Integer(top), new Integer(oldLeft), new Integer(oldTop)}, this, patchRedirect, false, 20842, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Back-to-top appears once the scroll passes the title offset and hides above it;
            // exactly at the offset it keeps its state. Title alpha follows every scroll.
            if (top > similarTitleOffset && backTopView.getVisibility() == View.GONE) {
                com.mivaro.mobile.snsoda.category.prefs.ViewUtils2.setVisibility(backTopView, View.VISIBLE);
            } else if (top < similarTitleOffset && backTopView.getVisibility() == View.VISIBLE) {
                com.mivaro.mobile.snsoda.category.prefs.ViewUtils2.setVisibility(backTopView, View.GONE);
            }
            setTitleAlpha(top);
        }
    };

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 20821, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back_top:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.commodity_to_popularize:
                if (productDetail == null) {
                    return;
                }
                StatisticsUtil.trackClickWithShop("hH7K", "yigou", "lijifenxiang", productDetail.getSupplierCode(), productDetail.getCommodityCode());
                StatisticsTools.setClickEvent("200004001");
                // A new flow id for each click; onPause reports it and the share screen receives
                // it.
                dataFlowId = SuningApplication.getEmptyToken() + System.currentTimeMillis();
                ActivityNavigator activityNavigator = new ActivityNavigator(this);
                if (isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("commodityCode", productDetail.getCommodityCode());
                    bundle.putString("supplierCode", productDetail.getSupplierCode());
                    bundle.putString("commodityName", productDetail.getCommodityName());
                    bundle.putString("commodityPrice", productDetail.getCommodityPrice());
                    // With a show-type "1" coupon smaller than the price, the special price is an
                    // exact BigDecimal difference, e.g. price "99.00" and coupon "20" give
                    // "79.00"; otherwise the detail's own coupon special price is sent.
                    if (couponInfo != null
                            && TextUtils.equals("1", couponInfo.getCouponShowType()) && !TextUtils.isEmpty(productDetail.getCommodityPrice())
                            && !TextUtils.isEmpty(couponInfo.getCouponText())
                            && CommonUtil.parseFloatSafe(couponInfo.getCouponText()) < CommonUtil.parseFloatSafe(productDetail.getCommodityPrice())) {
                        bundle.putString("couponSpecialPrice", String.valueOf(new BigDecimal(productDetail.getCommodityPrice()).subtract(new BigDecimal(couponInfo.getCouponText()))));
                    } else {
                        bundle.putString("couponSpecialPrice", productDetail.getCouponSpecialPrice());
                    }
                    bundle.putString("isOwnCommodity", productDetail.getIsOwnCommodity());
                    bundle.putString("IMG_VERSION", productDetail.getImgVersion());
                    bundle.putString("commodityType", productDetail.getCommodityType());
                    bundle.putString("mark", productDetail.getMark());
                    bundle.putString("priceTypeCode", productDetail.getPriceTypeCode());
                    bundle.putString("snPrice", productDetail.getSnPrice());
                    ArrayList<String> newPicUrls = new ArrayList<>();
                    // When some preloaded images matched, only those are sent, in picUrls order;
                    // when none matched yet, all of picUrls is sent, including images still
                    // loading.
                    if (!matchedPicUrls.isEmpty()) {
                        for (int index = 0; index < picUrls.size(); index++) {
                            String url = picUrls.get(index);
                            if (matchedPicUrls.contains(url)) {
                                newPicUrls.add(url);
                            }
                        }
                    } else {
                        newPicUrls = picUrls;
                    }
                    bundle.putStringArrayList("picList", newPicUrls);
                    bundle.putString("activityId", activityId);
                    bundle.putString("activityType", "1");
                    bundle.putString("couponType", couponInfo != null ? couponInfo.getCouponShowType() : "3");
                    bundle.putString("couponText", couponInfo.getCouponText());
                    bundle.putString("couponId", couponInfo.getActivityId());
                    bundle.putInt("limitSaleFlag", limitSaleFlag);
                    bundle.putLong("limitSaleStartTime", productDetail.getBgBeginTime());
                    bundle.putLong("limitSaleEndTime", productDetail.getBgEndTime());
                    // Limit-sale launches overwrite the price, line price and times put above with
                    // the intent's values.
                    if (-1 != limitSaleFlag) {
                        bundle.putString("commodityPrice", limitSaleCommodityPrice);
                        bundle.putString("snPrice", limitSaleLinePrice);
                        bundle.putLong("limitSaleStartTime", limitSaleStartTime);
                        bundle.putLong("limitSaleEndTime", limitSaleEndTime);
                    }
                    bundle.putString("unencodeSearchKey", unencodeSearchKey);
                    bundle.putString("dataFlowId", dataFlowId);
                    activityNavigator.goToCreateShare(bundle);
                } else {
                    activityNavigator.goToLogin();
                }
                break;
            case R.id.commodity_buy_self:
                StatisticsTools.setClickEvent("200006001");
                StatisticsUtil.trackClickWithShop("hH7K", "yigou", "zimaifan", productDetail.getSupplierCode(), productDetail.getCommodityCode());
                dataFlowId = SuningApplication.getEmptyToken() + System.currentTimeMillis();
                onBuySelfClick();
                break;
            case R.id.commodity_add_shop:
                StatisticsTools.setClickEvent("200006002");
                // The click event is recorded even when the user is sent to log in instead.
                if (SuningApplication.getInstance().getUserService().isLogin() == false) {
                    new ActivityNavigator(this).goToLogin();
                    return;
                }
                StatisticsUtil.trackClickWithShop("hH7K", "yigou", "shangjia", productDetail.getSupplierCode(), productDetail.getCommodityCode());
                addToMicroShop();
                break;
            case R.id.tv_change_area:
                StatisticsTools.setClickEvent("200006003");
                showSelectAreaDialog();
                break;
            case R.id.tv_to_detail:
                StatisticsUtil.trackClickWithShop("hH7K", "yigou", "xiangqing", productDetail.getSupplierCode(), productDetail.getCommodityCode());
                openDetail();
                break;
            case R.id.rl_total_packages_layout:
                // Toggles the package rows and swaps the arrow to match.
                if (packageListView.getVisibility() == View.VISIBLE) {
                    packageListView.setVisibility(View.GONE);
                    arrowRight.setImageResource(R.drawable.arrow_right);
                } else {
                    packageListView.setVisibility(View.VISIBLE);
                    arrowRight.setImageResource(R.drawable.arrow_down);
                }
                break;
            case R.id.loading_layout:
                // Retry: shows progress again, re-requests similar products and drops the click
                // listener, so more taps send nothing until showSimilarError(0) sets it again.
                loadingProgress.setVisibility(View.VISIBLE);
                loadingText.setText(getResources().getString(R.string.pullrefresh_load_more));
                requestMainProduct();
                loadingLayout.setOnClickListener(null);
                break;
            case R.id.commodity_chant_online:
                if (!SuningApplication.getInstance().getUserService().isLogin()) {
                    new ActivityNavigator(this).goToLogin();
                    return;
                }
                break;
            default:
                break;
        }
    }

    private void onBuySelfClick() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20822, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isLogin()) {
            // Coupon show types "1" and "2" create a share link, reply id 8585; any other type
            // asks for a short URL, reply id 74130.
            if (TextUtils.equals(couponInfo.getCouponShowType(), "1")
                    || TextUtils.equals(couponInfo.getCouponShowType(), "2")) {
                requestShareLink();
            } else {
                requestShortUrl();
            }
        } else {
            new ActivityNavigator(this).goToLogin();
        }
    }

    private void showSelectAreaDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20823, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SelectAreaDialog.Builder dialogBuilder = new SelectAreaDialog.Builder();
        // Starts from the last chosen area, or from the location service's address before any
        // choice.
        dialogBuilder.setAddress(address == null ? SuningApplication.getInstance().getLocationService().getAddress() : address);
        dialogBuilder.setAreaType(1);
        dialogBuilder.setOnAreaSelectedListener(new SelectAreaDialog.OnAreaSelectedListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAreaSelected(SNAddress address) {
                if (PatchProxy.proxy(new Object[]{address}, this, patchRedirect, false, 20847, new Class[]{SNAddress.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The chosen city code re-requests the detail, and the whole bind path runs again
                // on its reply.
                changeAreaLayout.setVisibility(View.GONE);
                CommodityActivity.this.address = address;
                requestProductDetail(address.getCityPDCode());
            }
        });
        dialogBuilder.show(getFragmentManager());

    }

    private void openDetail() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isLogin()) {
            new ActivityNavigator(this).goToLogin();
            return;
        }
        // For coupon types "1" and "2" the coupon is received first, id 74129, and onNetResult
        // then asks for the short URL; other types go straight to the short URL.
        if (TextUtils.equals("1", couponInfo.getCouponShowType()) || TextUtils.equals("2", couponInfo.getCouponShowType())) {
            receiveCoupon();
        } else {
            requestShortUrl();
        }
    }

    private void openShortUrl(String shortUrl) {
        if (PatchProxy.proxy(new Object[]{shortUrl}, this, patchRedirect, false, 20825, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "shortUrl url:" + shortUrl);
        PageRouterUtils.homeBtnForward(shortUrl);
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20826, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return getResources().getString(R.string.commodity_popularize_title);
    }

    @Override
    public String getPageTitle() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20827, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return getResources().getString(R.string.commodity_popularize_title);
    }

    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20828, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Records the back click before the default back handling.
        StatisticsTools.setClickEvent("200002001");
        return super.onBackKeyPressed();
    }

    @Override
    public boolean onSatelliteHomeClick(SatelliteMenuItem item) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, 20829, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        StatisticsTools.setClickEvent("200001001");
        return super.onSatelliteHomeClick(item);
    }

    @Override
    public boolean onSatelliteFeedbackClick(SatelliteMenuItem item) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, 20830, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        StatisticsTools.setClickEvent("200001003");
        return super.onSatelliteFeedbackClick(item);
    }

    public void addToMicroShop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20831, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AddShopTask task = new AddShopTask();
        task.setCommodityCode(productDetail.getCommodityCode());
        task.setSupplierCode(productDetail.getSupplierCode());
        // The reply, id 8706, is handled in onNetResult.
        task.setId(8706);
        executeNetTask(task);
    }

    private void requestShareLink() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20832, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PromotionShareLinkTask task = new PromotionShareLinkTask();
        task.setId(8585);
        // Sends the product codes, activity id, the fixed type "1", commodity type, search key,
        // and the coupon's activity id and show type, using "" and "0" when no coupon bean exists;
        // the flow id set on click goes along.
        task.setRequestParams(productDetail.getCommodityCode(), productDetail.getSupplierCode(),
                activityId, "1", productDetail.getCommodityType(), unencodeSearchKey,
                couponInfo != null ? couponInfo.getActivityId() : "", couponInfo != null ? couponInfo.getCouponShowType() : "0");
        task.setDataFlowId(dataFlowId);
        executeNetTask(task);
    }

    private void requestShortUrl() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20833, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String customerId;
        // Needs a user service with a non-empty customer number; otherwise nothing is sent and no
        // message is shown.
        if (getUserService() != null && !TextUtils.isEmpty(customerId = getUserService().getCustNum())) {
            ShortUrlTask task = new ShortUrlTask();
            task.setRequestParams(customerId, productDetail.getCommodityCode(),
                    productDetail.getSupplierCode(), activityId, unencodeSearchKey);
            task.setDataFlowId(dataFlowId);
            // Loading type 1 here, while the background coupon and shelf tasks use 2.
            task.setId(74130);
            task.setLoadingType(1);
            executeNetTask(task);
        }
    }

    private void receiveCoupon() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20834, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ReceiveCouponTask task = new ReceiveCouponTask();
        // Uses the stored coupon's activity id and secret key together with the customer number
        // and supplier code.
        task.setParams(getUserService().getCustNum(),
                couponInfo.getActivityId(),
                couponInfo.getActivitySecretKey(),
                productDetail.getSupplierCode()
        );
        task.setId(74129);
        task.setLoadingType(2);
        executeNetTask(task);
    }


    @Override
    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 20835, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSuningEvent(event);
        // Logout only redraws the similar cells; login re-runs the detail request for the stored
        // city code, which rebuilds the page.
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            requestProductDetail(CommonUtil.getCityCode(this));
        }
    }


    public void onSuningEvent(PopularizeEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 20836, new Class[]{PopularizeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event.getInfo() == null) {
            return;
        }
        PopularizeEvent.PopularizeInfo info = event.getInfo();
        SuningLog.i(TAG, "--- onSuningEvent updateSelection:" + info.getLevel());
        // Level 212 events carry a cell position in count and a commodity code in label; the cell
        // at that position is marked selected only when its code matches, and is redrawn either
        // way.
        if (212 == info.getLevel()) {
            int position = info.getCount();
            SimilarProductFloor floor = (SimilarProductFloor) floorAdapter.getCells().get(position);
            if (floor.data instanceof SimilarCommodityBean) {
                if (TextUtils.equals(((SimilarCommodityBean) floor.data).getCommodityCode(), info.getLabel())) {
                    ((SimilarCommodityBean) floor.data).setSelected(true);
                }
            }
            floorAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 优惠券回调
     *
     * @param couponInfo
     */
    @Override
    public void onCouponLoaded(HomeCouponItemInfoBean couponInfo) {
        if (PatchProxy.proxy(new Object[]{couponInfo}, this, patchRedirect, false, 20837, new Class[]{HomeCouponItemInfoBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Ignored unless buy-self is visible, which updateBuyButtons sets only for an on-sale
        // product with isRebate 1; couponInfo then keeps its previous value.
        if (buySelfLayout.getVisibility() != View.VISIBLE)
            return;
        this.couponInfo = couponInfo;
        // A type "1" coupon with text also lowers the shown price by the coupon amount.
        if (TextUtils.equals("1", this.couponInfo.getCouponShowType())
                && !TextUtils.isEmpty(couponInfo.getCouponText())) {
            applyCouponPrice(couponInfo.getCouponText());
        }
        // Bottom button text: type "1" shows the get-coupon text, "2" the discount-coupon text,
        // and anything else the plain buy-self text.
        if (TextUtils.equals("1", this.couponInfo.getCouponShowType())) {
            buySelfText.setVisibility(View.GONE);
            getCouponDiscountText.setVisibility(View.GONE);
            getCouponText.setVisibility(View.VISIBLE);
            getCouponText.setText(
                    String.format(getString(R.string.commodity_get_coupon), couponInfo.getCouponText())
            );
        } else if (TextUtils.equals("2", this.couponInfo.getCouponShowType())) {
            buySelfText.setVisibility(View.GONE);
            getCouponText.setVisibility(View.GONE);
            getCouponDiscountText.setVisibility(View.VISIBLE);
            getCouponDiscountText.setText(
                    String.format(getString(R.string.commodity_get_discount_coupon), couponInfo.getCouponText())
            );
        } else {
            buySelfText.setVisibility(View.VISIBLE);
            getCouponText.setVisibility(View.GONE);
            getCouponDiscountText.setVisibility(View.GONE);
        }
    }

    private void applyCouponPrice(String couponText) {
        if (PatchProxy.proxy(new Object[]{couponText}, this, patchRedirect, false, 20838, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skipped when the price is empty or the coupon is not below it, e.g. a coupon of 100 on a
        // price of 99.
        if (TextUtils.isEmpty(productDetail.getCommodityPrice())
                || CommonUtil.parseFloatSafe(couponText) >= CommonUtil.parseFloatSafe(productDetail.getCommodityPrice())) {
            return;
        }
        // Exact decimal difference: price "59.90" minus coupon "10" gives 49.90, shown with the
        // after-coupon label.
        BigDecimal after = new BigDecimal(productDetail.getCommodityPrice()).subtract(new BigDecimal(couponText));
        afterPriceText.setVisibility(View.VISIBLE);
        tvAfterPriceValue.setVisibility(View.VISIBLE);
        afterPriceText.setText(getString(R.string.fragment_home_item_good_ticket_after));
        tvAfterPriceValue.setText(
                PriceSpanUtils.createAmountPrice(CommodityActivity.this, String.valueOf(after), R.dimen.android_public_text_size_16sp)
        );
        // The pre-coupon price is struck through whenever the result is lower, which the check
        // above already ensures.
        if (CommonUtil.parseFloatSafe(productDetail.getCommodityPrice()) <= after.floatValue()) {
            tvNowPriceValue.setText("");
        } else {
            tvNowPriceValue.setVisibility(View.VISIBLE);
            tvNowPriceValue.setText(CommonUtil.formatYuan(this, productDetail.getCommodityPrice()));
        }

        if (!TextUtils.isEmpty(productDetail.getRebateCommissionRate())) {
            // Commission is the after price times the rebate rate, truncated to two decimals:
            // 49.90 * 0.05 = 2.4950, shown as 2.49. Without a rate the earlier commission text
            // stays.
            BigDecimal commission = after.multiply(new BigDecimal(productDetail.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
            CharSequence commissionBuilder = PriceSpanUtils.createEstimatedEarnPrice(
                    this,
                    String.valueOf(commission),
                    R.dimen.android_public_textsize_14sp,
                    R.dimen.android_android_public_space_12dp
            );
            tvCommisionValue.setText(commissionBuilder);
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        // Page statistics here go through StatisticsUtil in onResume and onPause instead.
        return false;
    }

    AdapterView.OnItemClickListener bannerItemClickListener = new AdapterView.OnItemClickListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 20844, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Any banner picture tap takes the same path as the detail button.
            openDetail();
        }
    };

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // banner is null when no detail reply ever arrived.
        if (banner != null) {
            banner.stopAutoPlay();
        }
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    @Override
    public void onProgramLoaded(UnionProgramBean programBean) {
        if (PatchProxy.proxy(new Object[]{programBean}, this, patchRedirect, false, 20841, new Class[]{UnionProgramBean.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The back URL leads back to this product and is URL-encoded as UTF-8, so its own ?
            // and & do not split the outer query.
            String s = "unionapp://union.example/index.html?adTypeCode=1013&adId=" + commodityCode + "_" + supplierCode;
            String backUrl = null;
            backUrl = URLEncoder.encode(s, "UTF-8");

            StringBuilder params = new StringBuilder("shopapp://m.shop.example/index?");
            // With no pg type, the program's own URL is opened instead of the deep link.
            if (!TextUtils.isEmpty(productDetail.getPgType())) {
                // pg type "2" uses type code 1214 with supplier then commodity code, "1" uses 1165
                // with the pg action id, and any other value uses 1013 with commodity then
                // supplier code.
                if (TextUtils.equals("2", productDetail.getPgType())) {
                    params.append("adTypeCode=").append("1214").append("&").append("adId=").append(supplierCode).append("_").append(commodityCode);
                } else if (TextUtils.equals("1", productDetail.getPgType())) {
                    params.append("adTypeCode=").append("1165").append("&").append("adId=").append(productDetail.getPgActionId());
                } else {
                    params.append("adTypeCode=").append("1013").append("&").append("adId=").append(commodityCode).append("_").append(supplierCode);
                }

                // The three utm values are appended as given, each after an &, followed by the
                // encoded back URL.
                params.append("&").append(programBean.getUtmSource())
                        .append("&").append(programBean.getUtmMedium())
                        .append("&").append(programBean.getUtmCampaign())
                        .append("&").append("backurl=").append(backUrl);
                Uri uri = Uri.parse(params.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The deep link is started only when some app resolves it; otherwise nothing
                // opens.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } else {
                openShortUrl(programBean.getUrl());
            }
        } catch (final UnsupportedEncodingException e) {
            Log.e(TAG, e.toString());
            openShortUrl(programBean.getUrl());
        } catch (final ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
            openShortUrl(programBean.getUrl());
        }
    }

    @Override
    public void onCommodityItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 20839, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Rows without a pg action id open the normal detail for that item; rows with one open the
        // pg commodity page, passing the row position.
        PackageListBean item = (PackageListBean) parent.getAdapter().getItem(position);
        if (item != null) {
            ActivityNavigator activityNavigator = new ActivityNavigator(CommodityActivity.this);
            if (TextUtils.isEmpty(item.getPgActionId())) {
                Bundle bundle = new Bundle();
                bundle.putString("commodityCode", item.getCommodityCode());
                bundle.putString("supplierCode", item.getSupplierCode());
                bundle.putString("activityId", item.getActivityId());
                activityNavigator.goToCommodityDetail(bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                activityNavigator.openPgCommodity(item.getCommodityCode(), item.getSupplierCode(), item.getPgActionId(), item.getActivityId(), bundle);
            }
        }
    }

}
