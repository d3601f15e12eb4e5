/*
 * Shows a single product detail screen built from one detail request, then fills in follow-up data
 * as more replies arrive. onCreate reads the codes from the Intent, binds the views and sends the
 * detail request. onNetResult dispatches every reply by task id: the detail reply drives the
 * banner, title, prices, commission, buttons and package list, and the package list picks the
 * codes used to fetch similar items. Coupon and selection replies for similar items are merged
 * into the shared similarList, and the floor list is rebuilt each time. Buy, share and add-to-shop
 * taps send requests whose replies come back through the same dispatcher, and onCouponLoaded may
 * later overwrite the price and commission shown.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.category.widget.CommonEmptyView;
import com.mivaro.mobile.snsoda.category.widget.DividerDecoration;
import com.mivaro.mobile.snsoda.custom.banner.BannerView;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuItem;
import com.mivaro.mobile.snsoda.custom.span.IconSpan;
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
import com.mivaro.mobile.snsoda.pingou.util.PgUtils;
import com.mivaro.mobile.snsoda.popularize.adapter.PackageListAdapter;
import com.mivaro.mobile.snsoda.popularize.adapter.SimilarProductFloor;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ICommodity;
import com.mivaro.mobile.snsoda.popularize.bean.ImageItem;
import com.mivaro.mobile.snsoda.popularize.bean.PackageListBean;
import com.mivaro.mobile.snsoda.popularize.bean.PgCommodityMergeBean;
import com.mivaro.mobile.snsoda.popularize.bean.PgShareBean;
import com.mivaro.mobile.snsoda.popularize.bean.SimilarCommodityBean;
import com.mivaro.mobile.snsoda.popularize.bean.SimilarListBean;
import com.mivaro.mobile.snsoda.popularize.bean.UnionProgramBean;
import com.mivaro.mobile.snsoda.popularize.event.PopularizeEvent;
import com.mivaro.mobile.snsoda.popularize.share.PgCommodityInfoTask;
import com.mivaro.mobile.snsoda.popularize.share.PgShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.share.SelfBuyUrlTask;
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

import org.json.JSONArray;

/**
 * 拼购商品详情
 */

public class PgCommodityActivity extends CommodityBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        CommodityBaseActivity.IUnionProgramCallback, onCouponCallBack, onGradeCallBack {
    /**
     * Product code from the Intent with its leading zeros removed. It is the code sent in the
     * detail, share-link and selection queries, and the fallback key for similar items.
     */
    private String commodityCode4;
    private String supplierCode4;
    /**
     * Codes of the package entry chosen as main in bindPackages. When both are set they replace
     * this product's codes as the key for the similar-items request. They are never cleared, so
     * values from an earlier detail reply remain if a later reply has no packages.
     */
    private String mainCommodityCode;
    private String mainSupplierCode;
    /**
     * Source marker read from the Intent. getIntExtra supplies 0 when the extra is absent, so -1
     * remains only when there is no Intent at all. setAddedState uses it to decide whether to post
     * a PopularizeEvent.
     */
    private int fromFlag = -1;
    /**
     * Row position passed in by the caller and echoed back in the PopularizeEvent.
     */
    private int listPosition;
    private String activityId;
    private String pgActivityId;
    private MyScrollView scrollView;
    FrameLayout bannerLayout;
    private LinearLayout bannerView;
    private TextView commodityNameView;
    private TextView afterPriceLabel;
    private TextView afterPriceValue;
    private TextView nowPriceValue;
    private TextView salesValue;
    private TextView commissionValue;
    private TextView sellingPointView;
    private CommonEmptyView emptyView;
    private LinearLayout contentLayout;
    private RecyclerView similarRecycler;
    private LinearLayout similarTitleLayout;
    private ImageView backTopView;
    /**
     * Vertical distance in pixels from the banner to the similar-items title, measured in
     * adjustSimilarLayout. Until that delayed measurement runs it is 0, so any positive scroll
     * shows the back-to-top button.
     */
    private int similarTitleOffset = 0;
    private LinearLayout loadingLayout;
    private ProgressBar loadingProgress;
    private TextView loadingText;
    /**
     * Current similar items. handleSimilarResult merges coupon and selection replies into it, and
     * bindSimilarList stores the merged list back, so each merge builds on the one before.
     */
    private List<SimilarCommodityBean> similarList;
    /**
     * Created once and reused for every coupon query of similar items.
     */
    private HomeCouponInfoTask shelfStatusTask;
    private MySelectedQueryTask mySelectedTask;
    private HomeProductController homeProductController;
    /**
     * Adapter of the similar-items RecyclerView; bindSimilarList replaces its data wholesale.
     */
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private List<BaseFloorCell> floorItems;
    private LinearLayout bottomLayout;
    private LinearLayout toPopularizeLayout;
    private TextView toPopularizeView;
    private LinearLayout buySelfLayout;
    private TextView buySelfView;
    private TextView chantOnlineView;
    private LinearLayout soldOutLayout;
    private TextView addShopView;
    private TextView addShopGreyView;
    private TextView soldOutTextView;
    private TextView toDetailView;
    private RelativeLayout changeAreaLayout;
    private TextView changeAreaView;
    /**
     * Address picked in the area dialog. It is null until the first pick and seeds the next
     * dialog.
     */
    private SNAddress selectedAddress;
    private CustomListView packageListView;
    private RelativeLayout packageLayout;
    private View packageLine;
    private RelativeLayout totalPackagesLayout;
    private TextView packageNumView;
    private PackageListAdapter packageAdapter;
    private ImageView arrowView;
    private BannerView<ImageItem> bannerAdapter;
    /**
     * City code for the detail and self-buy requests. It starts as the device city from loadData
     * and then follows the area dialog.
     */
    private String areaCode;
    private TextView getCouponView;
    private TextView getCouponDiscountView;
    private ImageLoader imageLoader;
    /**
     * Banner image URLs, at most four, in display order. It is also the source list for share
     * images.
     */
    private ArrayList<String> picUrls = new ArrayList<>();
    /**
     * Starts as an empty bean and is replaced by each successful detail reply, so reads made
     * before the reply see empty values.
     */
    private PgCommodityMergeBean commodityBean = new PgCommodityMergeBean();
    /**
     * Subset of picUrls whose resized image loaded successfully. The loadBannerImages callbacks
     * fill it asynchronously.
     */
    private List<String> loadedPicUrls = new ArrayList<>();
    /**
     * Coupon data for this product; it stays an empty bean until onCouponLoaded replaces it.
     */
    private HomeCouponItemInfoBean couponInfo = new HomeCouponItemInfoBean();
    private StatisticsPageBean statisticsBean = new StatisticsPageBean();
    /**
     * Same value as the code carried by the CommonEvent posted after a successful add-to-shop
     * reply.
     */
    public final int addShopEventCode = 666;

    /**
     * Both callbacks are registered before initViews, because initViews ends in loadData, which
     * already sends the detail request. The statistics bean is filled after initIntentData so that
     * the product and shop codes are present, and onPause later reads its page value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCouponCallBack(this);
        setUnionProgramCallback(this);
        setContentView(R.layout.activity_commodity_new);
        StatusBarUtil.setStatusBarStyle(this, true);
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(this, true);
        }
        // Released in onDestroy; bindBanner and bindSimilarList pass this loader to each banner
        // and floor.
        imageLoader = new ImageLoader(this);
        initIntentData();
        initViews();

        // Fixed page values are passed as given.
        statisticsBean.setPgcate("10008");
        statisticsBean.setPgtitle(getResources().getString(R.string.commodity_popularize_title_new));
        statisticsBean.setPrdid(commodityCode4);
        statisticsBean.setShopid(supplierCode4);
        statisticsBean.setPageid("hH7K");
    }

    /**
     * The satellite menu holds only the home entry.
     */
    @Override
    public List<SatelliteMenuActor> getSatelliteMenuActorList() {
        List<SatelliteMenuActor> satelliteMenuItems = new ArrayList<>();
        satelliteMenuItems.add(getHomeMenu());
        return satelliteMenuItems;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.onPageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the page together with the value collected in statisticsBean.
        StatisticsUtil.onPagePause(this, getResources().getString(R.string.commodity_popularize_title), "", statisticsBean.getPageValue(), "");
    }

    /**
     * Leaves every field at its default when there is no Intent. That is the only case in which
     * fromFlag keeps -1.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        commodityCode4 = intent.getStringExtra("commodityCode");
        if (!TextUtils.isEmpty(commodityCode4)) {
            // Strips leading zeros only, e.g. "000123450" becomes "123450". An all-zero code
            // becomes empty.
            commodityCode4 = commodityCode4.replaceFirst("^0*", "");
        }
        supplierCode4 = intent.getStringExtra("supplierCode");
        fromFlag = intent.getIntExtra("fromFlag", 0);
        listPosition = intent.getIntExtra("position", 0);
        activityId = intent.getStringExtra("activityId");
        pgActivityId = intent.getStringExtra("pgActivityId");
    }

    /**
     * Binds every view before registering the listeners, and calls loadData last so the request
     * starts only after the views it will fill exist.
     */
    private void initViews() {
        setHeaderTitle(getResources().getString(R.string.commodity_popularize_title));
        scrollView = (MyScrollView) findViewById(R.id.sv_content);

        bannerLayout = (FrameLayout) findViewById(R.id.layout_banner_img);
        toDetailView = (TextView) findViewById(R.id.tv_to_detail);
        // Wrap-content params let the frame size itself to the indicator banner that bindBanner
        // adds later.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The frame is left empty here; bindBanner adds and replaces its child.
        bannerLayout.setLayoutParams(params);

        commodityNameView = (TextView) findViewById(R.id.tv_name);
        afterPriceLabel = (TextView) findViewById(R.id.tv_after_price);
        afterPriceValue = (TextView) findViewById(R.id.tv_after_price_value);
        nowPriceValue = (TextView) findViewById(R.id.tv_now_price_value);
        salesValue = (TextView) findViewById(R.id.tv_sales_value);
        commissionValue = (TextView) findViewById(R.id.tv_commision_value);
        // Price and commission texts share the price typeface.
        CommonUtil.setPriceTypeface(this, afterPriceLabel);
        CommonUtil.setPriceTypeface(this, commissionValue);
        CommonUtil.setPriceTypeface(this, nowPriceValue);
        CommonUtil.setPriceTypeface(this, afterPriceValue);

        emptyView = (CommonEmptyView) findViewById(R.id.cv_empty);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        similarTitleLayout = (LinearLayout) findViewById(R.id.layout_similar_title);
        backTopView = (ImageView) findViewById(R.id.iv_back_top);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        loadingText = (TextView) findViewById(R.id.loading_text);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        toPopularizeLayout = (LinearLayout) findViewById(R.id.commodity_to_popularize);
        buySelfLayout = (LinearLayout) findViewById(R.id.commodity_buy_self);
        soldOutLayout = (LinearLayout) findViewById(R.id.commodity_sold_out);
        sellingPointView = (TextView) findViewById(R.id.tv_sales_point);
        buySelfView = (TextView) findViewById(R.id.tv_buy_self);
        toPopularizeView = (TextView) findViewById(R.id.tv_to_popularize);
        addShopView = (TextView) findViewById(R.id.commodity_add_shop);
        addShopGreyView = (TextView) findViewById(R.id.commodity_add_shop_grey);
        soldOutTextView = (TextView) findViewById(R.id.tv_commodity_sold_out);
        changeAreaLayout = (RelativeLayout) findViewById(R.id.layout_change_area);
        changeAreaView = (TextView) findViewById(R.id.tv_change_area);
        getCouponView = (TextView) findViewById(R.id.tv_get_coupon);
        getCouponDiscountView = (TextView) findViewById(R.id.tv_get_coupon_discount);
        packageLayout = (RelativeLayout) findViewById(R.id.rl_package_list_layout);
        packageListView = (CustomListView) findViewById(R.id.lv_package_list);
        packageLine = findViewById(R.id.v_package_line);
        totalPackagesLayout = (RelativeLayout) findViewById(R.id.rl_total_packages_layout);
        arrowView = (ImageView) findViewById(R.id.iv_arrow_right);
        packageNumView = (TextView) findViewById(R.id.tv_package_num);
        // The package adapter starts empty; bindPackages fills it.
        packageAdapter = new PackageListAdapter(this);
        packageListView.setAdapter(packageAdapter);

        chantOnlineView = (TextView) findViewById(R.id.commodity_chant_online);

        initSimilarList();

        //设置点击监听
        toDetailView.setOnClickListener(this);
        toPopularizeLayout.setOnClickListener(this);
        buySelfLayout.setOnClickListener(this);
        backTopView.setOnClickListener(this);
        // setAddedState can remove this listener. It is set again when an 8704 reply says the item
        // is not selected.
        addShopView.setOnClickListener(this);
        changeAreaView.setOnClickListener(this);
        totalPackagesLayout.setOnClickListener(this);
        packageListView.setOnItemClickListener(this);
        chantOnlineView.setOnClickListener(this);
        loadData();
    }

    /**
     * Nested scrolling is turned off and bindSimilarList sets the height explicitly, so the list
     * is laid out at full height inside the outer scroll view and moves with it.
     */
    private void initSimilarList() {
        similarRecycler = (RecyclerView) findViewById(R.id.rrv_similar_commodity);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        similarRecycler.setLayoutManager(manager);
        DividerDecoration decoration = new DividerDecoration();
        decoration.setDividerDrawable(getResources().getDrawable(R.drawable.common_divider));
        // The divider is inset by the same 130dp dimension that bindSimilarList uses as the floor
        // height.
        decoration.setDividerInset(getResources().getDimensionPixelSize(R.dimen.android_public_space_130dp));
        decoration.setDividerEnabled(true);
        similarRecycler.addItemDecoration(decoration);
        similarRecycler.setHasFixedSize(true);
        similarRecycler.setNestedScrollingEnabled(false);
        floorAdapter = new FloorAdapter<>();
        similarRecycler.setAdapter(floorAdapter);
    }

    /**
     * Hides the content and bottom bar while the detail request runs. showEmptyState shows them
     * again once a reply arrives.
     */
    private void loadData() {
        areaCode = CommonUtil.getCityCode(this);
        loadCommodityDetail(areaCode);
        // Hiding happens after the request is sent; replies are delivered later through
        // onNetResult, so the order does not matter for the result.
        scrollView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        bottomLayout.setOnClickListener(null);
    }

    /**
     * The trace id joins both codes, e.g. "[123_456]". Id 74133 routes the reply to the matching
     * case in onNetResult. The value 600 is passed through as given.
     */
    private void loadCommodityDetail(String areaCode) {
        String traceId = "[" + commodityCode4 + "_" + supplierCode4 + "]";
        PgCommodityInfoTask task = new PgCommodityInfoTask();
        task.setId(74133);
        task.setParams(commodityCode4, supplierCode4, pgActivityId, 600, traceId, areaCode);
        executeNetTask(task);
    }

    /**
     * Runs only after commodityBean has been replaced by a detail reply. A product whose
     * isUnionCommodity flag is not "1" gets the empty state instead of the banner. Either way
     * bindPackages runs, and it ends by requesting similar items.
     */
    private void handleDetailResult(SuningJsonTask task) {
        if (!"1".equals(commodityBean.getIsUnionCommodity())) {
            showEmptyState(View.VISIBLE, getResources().getString(R.string.commodity_create_no_popularize));
            ErrorReporter.report(PgCommodityActivity.class, task.getUrl(), "tuike-detail-1004", "详情页-未参加联盟推广");
        } else {
            bindBanner();
            // An unsaleable item shows the grey add-to-shop button and skips the selection query,
            // so the active button is not enabled for it.
            if (isNotSaleable()) {
                addShopView.setVisibility(View.GONE);
                addShopGreyView.setVisibility(View.VISIBLE);
            } else {
                addShopGreyView.setVisibility(View.GONE);
                addShopView.setVisibility(View.VISIBLE);
                loadFloorGoods();
            }
            showEmptyState(View.GONE, getResources().getString(R.string.commodity_create_no_popularize));
        }
        bindPackages(commodityBean);
    }

    /**
     * Asks the product controller for the selection state of this one product, wrapped in a
     * one-element list.
     */
    private void loadFloorGoods() {
        List<FloorItemGoodBean> goodList = new ArrayList<>();
        FloorItemGoodBean bean = new FloorItemGoodBean();
        bean.setCommodityCode(commodityCode4);
        bean.setSupplierCode(supplierCode4);
        goodList.add(bean);
        getHomeProductController().queryMySelectedState(this, goodList);
    }

    /**
     * True when stock is 0, the sale status is not 1, or the Pg price is not below the regular
     * price; e.g. Pg "20" and regular "20" count as not saleable. Both prices are parsed with
     * Float.parseFloat, so they are expected as numeric strings.
     */
    private boolean isNotSaleable() {
        if (commodityBean == null) {
            return true;
        }
        return commodityBean.getStockAmount() == 0 || commodityBean.getSaleStatus() != 1 ||
                Float.parseFloat(commodityBean.getPgPrice()) >= Float.parseFloat(commodityBean.getSnPrice());
    }

    /**
     * Lazily creates one controller that is shared by the selection, sales-count and
     * result-forwarding calls.
     */
    private HomeProductController getHomeProductController() {
        if (homeProductController == null) {
            homeProductController = new HomeProductController();
        }
        return homeProductController;
    }

    /**
     * Takes the non-empty URLs from the first four positions of the picture list. Empty entries
     * still use up a position, so six URLs with the second one empty yield three images. If none
     * remain, four generated image URLs are used instead.
     */
    private void initBanner() {
        List<ImageItem> imageItems = new ArrayList<>();
        picUrls.clear();
        ArrayList<String> urlList = commodityBean.getPicList();
        if (!urlList.isEmpty()) {
            int j = 0;
            for (int i = 0; i < urlList.size(); i++, j++) {
                if (j == 4) {
                    break;
                }
                if (!TextUtils.isEmpty(urlList.get(i))) {
                    ImageItem item = new ImageItem();
                    item.setImageUrl(urlList.get(i));
                    imageItems.add(item);
                    ((ArrayList<String>) picUrls).add(urlList.get(i));
                }
            }
        }
        if (picUrls.isEmpty()) {
            fillBannerImages(imageItems);
        }
        bannerAdapter.setImageList(imageItems);
        loadBannerImages();
    }

    /**
     * Starts one load per banner URL, using the form returned by resizeImageUrl(url, 1). On
     * success, every original URL that starts with that form minus its file extension is added to
     * loadedPicUrls, so buildShareImages can prefer images known to load. Results arrive
     * asynchronously and may still be incomplete when sharing starts.
     */
    private void loadBannerImages() {
        loadedPicUrls.clear();
        for (int i = 0; i < picUrls.size(); i++) {
            String url = picUrls.get(i);
            final String compareUrl = resizeImageUrl(url, 1);
            Meteor.with(this).loadImage(compareUrl, new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    if (imageInfo.isLoadSuccess()) {
                        for (String url : picUrls) {
                            if (url.startsWith(removeFileExtension(compareUrl))) {
                                loadedPicUrls.add(url);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds image numbers 1 to 4 for the product's own code and supplier at size 600. Each URL is
     * added to both the banner list and picUrls.
     */
    private void fillBannerImages(List<ImageItem> imageItems) {
        // Numbering starts at 1, so the four URLs use indexes 1, 2, 3 and 4.
        for (int i = 1; i <= 4; i++) {
            ImageItem item = new ImageItem();
            String imageUrl;
            imageUrl = ImageUrlBuilder.buildImgMoreURI(commodityBean.getCommodityCode(), commodityBean.getSupplierCode(), i, 600, "");
            item.setImageUrl(imageUrl);
            imageItems.add(item);
            picUrls.add(imageUrl);
        }
    }


    /**
     * Stops and removes any earlier banner first, because this runs again on each detail reply,
     * such as after an area change or a login, and addView would otherwise stack banners. It then
     * fills the title, selling point, sales text, commission and prices, chooses the buttons, and
     * finally requests coupon info.
     */
    private void bindBanner() {
        if (bannerAdapter != null) {
            bannerAdapter.stopAutoPlay();
        }
        if (bannerView != null) {
            bannerLayout.removeView(bannerView);
        }
        bannerAdapter = new BannerView<>(imageLoader, getApplicationContext());
        // The banner is created at 720 by 720, with the two dimension values passed as given.
        bannerView = (LinearLayout) bannerAdapter.createIndicatorBanner(720, 720,
                getResources().getDimensionPixelSize(R.dimen.android_public_space_12dp),
                getResources().getDimensionPixelSize(R.dimen.android_public_space_24dp));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(params);
        // The new banner view must be attached before initBanner hands the images to its adapter.
        bannerLayout.addView(bannerView);
        bannerAdapter.setItemClickListener(itemClickListener);
        initBanner();
        commodityNameView.setText(buildTitleSpannable());
        if (!TextUtils.isEmpty(commodityBean.getSellingPoint())) {
            sellingPointView.setVisibility(View.VISIBLE);
            sellingPointView.setText(commodityBean.getSellingPoint());
        } else {
            sellingPointView.setVisibility(View.GONE);
        }
        salesValue.setVisibility(View.VISIBLE);
        // Joins the member number, a fixed label and the formatted sold count into one line.
        String nums = commodityBean.getMemberNum() + getString(R.string.pg_commodity_share_nums)
                + CommonUtil.formatSalesCount("" + commodityBean.getSaledStore(), this);
        salesValue.setText(nums);
        updateCommission();
        // The unsaleable layout replaces the price with the no-sale text and hides the commission.
        // The saleable layout shows the Pg price large and the regular price struck through.
        if (isNotSaleable()) {
            afterPriceLabel.setVisibility(View.GONE);
            afterPriceValue.setVisibility(View.VISIBLE);
            afterPriceValue.setTextColor(getResources().getColor(R.color.color_222222));
            afterPriceValue.setTextSize(18f);
            afterPriceValue.setText(getString(R.string.no_sale));
            salesValue.setText("");
            nowPriceValue.setVisibility(View.VISIBLE);
            nowPriceValue.setText("");
            commissionValue.setVisibility(View.INVISIBLE);
        } else {
            afterPriceLabel.setVisibility(View.VISIBLE);
            afterPriceLabel.setText(getString(R.string.pg_tab_price));
            afterPriceValue.setVisibility(View.VISIBLE);
            afterPriceValue.setTextColor(getResources().getColor(R.color.color_ff0837));
            afterPriceValue.setTextSize(24f);
            afterPriceValue.setText(PriceSpanUtils.createAmountPrice(this, commodityBean.getPgPrice(), R.dimen.android_public_text_size_16sp));
            // setFlags replaces all paint flags, so anti-aliasing is passed again together with
            // strike-through.
            nowPriceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            nowPriceValue.setVisibility(View.VISIBLE);
            nowPriceValue.setText(CommonUtil.formatYuan(this, commodityBean.getSnPrice()));
            commissionValue.setVisibility(View.VISIBLE);
        }
        updateButtonsVisibility();
        // Requests coupon data for the Pg price, using the origin converted by PgUtils; the last
        // argument is passed as given.
        requestCouponInfo(commodityBean.getCommodityCode(), commodityBean.getSupplierCode(),
                PgUtils.convertOrigin(commodityBean.getOrigin()), commodityBean.getPgPrice(), "99");
    }

    /**
     * Produces icon tags followed by the name. For example, origin "9" gives the ic_oversea_ziyin
     * icon, then the Pg icon, then the baoyou icon, then the name, with each tag text covered by
     * an IconSpan and followed by a space. An empty origin, or one outside the listed codes, adds
     * no leading tag. A missing name returns an empty string.
     */
    private CharSequence buildTitleSpannable() {
        if (commodityBean == null || TextUtils.isEmpty(commodityBean.getCommodityName())) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String shopName = getString(R.string.act_search_ziyin);
        String oversea = getString(R.string.commodity_oversea);
        String OS = getString(R.string.commodity_oversea_ziyin);
        String space = getString(R.string.act_search_empty_space);
        String baoyou = getString(R.string.commodity_baoyou);
        String pintuan = getString(R.string.pricetype_pg);
        if (!TextUtils.isEmpty(commodityBean.getOrigin())) {
            if ("1".equals(commodityBean.getOrigin()) || "3".equals(commodityBean.getOrigin()) || "4".equals(commodityBean.getOrigin())
                    || "7".equals(commodityBean.getOrigin()) || "8".equals(commodityBean.getOrigin()) || "10".equals(commodityBean.getOrigin())
                    || "11".equals(commodityBean.getOrigin())) {
                builder.append(shopName).append(space);
                builder.setSpan(new IconSpan(this, R.mipmap.icon_ziyin), 0, shopName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("9".equals(commodityBean.getOrigin())) {
                builder.append(OS).append(space);
                builder.setSpan(new IconSpan(this, R.mipmap.ic_oversea_ziyin), 0, OS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("5".equals(commodityBean.getOrigin())) {
                builder.append(oversea).append(space);
                builder.setSpan(new IconSpan(this, R.mipmap.ic_oversea), 0, oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        builder.append(pintuan).append(space);
        // The start offset is found by searching the text built so far, because the length of the
        // optional leading tag varies.
        int start = builder.toString().indexOf(pintuan);
        builder.setSpan(new IconSpan(this, R.mipmap.icon_pg), start, start + pintuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append(baoyou).append(space);
        int start2 = builder.toString().indexOf(baoyou);
        builder.setSpan(new IconSpan(this, R.mipmap.icon_baoyou), start2, start2 + baoyou.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(commodityBean.getCommodityName());
        return builder;
    }

    /**
     * An unsaleable item has its share and buy buttons replaced by a no-sale bar, and the
     * change-area row is shown so another city can be tried. A saleable item shows both buttons
     * and hides that row.
     */
    private void updateButtonsVisibility() {
        if (isNotSaleable()) {
            buySelfLayout.setVisibility(View.GONE);
            toPopularizeLayout.setVisibility(View.GONE);
            soldOutLayout.setVisibility(View.VISIBLE);
            soldOutLayout.setOnClickListener(null);
            soldOutTextView.setText(getString(R.string.no_sale));
            changeAreaLayout.setVisibility(View.VISIBLE);
        } else {
            if (commodityBean.getSaleStatus() != 1) {
                buySelfLayout.setVisibility(View.GONE);
                toPopularizeLayout.setVisibility(View.GONE);
                soldOutLayout.setVisibility(View.VISIBLE);
                soldOutLayout.setOnClickListener(null);
                changeAreaLayout.setVisibility(View.VISIBLE);
            } else {
                changeAreaLayout.setVisibility(View.GONE);
                soldOutLayout.setVisibility(View.GONE);
                toPopularizeLayout.setVisibility(View.VISIBLE);
                buySelfLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the package list and picks the main codes. The first entry whose isMain is "1" wins;
     * if that leaves both codes empty, the first entry's codes are used. Either path ends with
     * reloadCommodityData, so a similar-items request always follows.
     */
    private void bindPackages(PgCommodityMergeBean mergeBean) {
        List<PackageListBean> packageList = mergeBean.getPackageList();
        if (packageList != null && packageList.size() > 0) {
            packageAdapter.clearPackages();
            packageAdapter.setPackages(packageList);
            packageAdapter.notifyDataSetChanged();
            for (PackageListBean item : packageList) {
                if (!TextUtils.isEmpty(item.getIsMain()) && item.getIsMain().equals("1")) {
                    if (!TextUtils.isEmpty(item.getCommodityCode())) {
                        mainCommodityCode = item.getCommodityCode();
                    }
                    if (!TextUtils.isEmpty(item.getSupplierCode())) {
                        mainSupplierCode = item.getSupplierCode();
                    }
                    break;
                }
            }
            if (TextUtils.isEmpty(mainCommodityCode) && TextUtils.isEmpty(mainSupplierCode)) {
                if (!TextUtils.isEmpty(packageList.get(0).getCommodityCode())) {
                    mainCommodityCode = packageList.get(0).getCommodityCode();
                }
                if (!TextUtils.isEmpty(packageList.get(0).getSupplierCode())) {
                    mainSupplierCode = packageList.get(0).getSupplierCode();
                }
            }
            // The count shown is the bean's commodity count, not the list size.
            packageNumView.setText(String.format(getString(R.string.package_total_num), mergeBean.getCommodityCount()));
            packageLayout.setVisibility(View.VISIBLE);
            packageLine.setVisibility(View.VISIBLE);
        } else {
            // With no packages, the header, the expanded list and the separator line are all
            // hidden.
            packageLayout.setVisibility(View.GONE);
            packageListView.setVisibility(View.GONE);
            packageLine.setVisibility(View.GONE);
        }
        reloadCommodityData();
    }

    /**
     * Keys the similar-items request on the main package entry when both of its codes are known,
     * and otherwise on this product's own codes. The retry tap on the loading row also calls it.
     */
    private void reloadCommodityData() {
        if (!TextUtils.isEmpty(mainSupplierCode) && !TextUtils.isEmpty(mainCommodityCode)) {
            loadSimilarCommodities(mainCommodityCode, mainSupplierCode);
        } else {
            loadSimilarCommodities(commodityCode4, supplierCode4);
        }
    }

    /**
     * Id 8581 routes the reply to showSimilarCommodities or showSimilarState. The city code is
     * read from the device on each call, not taken from the area picked in the dialog. The two
     * "200" strings are passed as given.
     */
    private void loadSimilarCommodities(String mainCommodityCode, String mainSupplierCode) {
        SimilarPicTask task = new SimilarPicTask();
        task.setId(8581);
        task.setLoadingType(0);
        task.setRequestParams(mainCommodityCode, mainSupplierCode, CommonUtil.getCityCode(this), "200",
                "200");
        executeNetTask(task);
    }

    /**
     * An empty or null list shows the no-similar text. Otherwise it binds the floors, schedules
     * the layout fix and attaches the scroll listener. It then sends the coupon and selection
     * queries, whose replies handleSimilarResult merges. Sales counts are queried only for items
     * flagged as Pg goods, and only the sales callback refreshes the list.
     */
    private void showSimilarCommodities(List<SimilarCommodityBean> similarList) {
        if (similarList == null || similarList.isEmpty()) {
            showSimilarState(1);
        } else {
            loadingLayout.setVisibility(View.GONE);
            similarRecycler.setVisibility(View.VISIBLE);
            bindSimilarList(similarList);
            adjustSimilarLayout();
            scrollView.setScrollViewListener(scrollListener);
            queryCommodityOnShelf(buildCommodityPriceParam(similarList));
            requestIsMySelected(buildCommodityCodeParam(similarList));
            ArrayList<ICommodity> pgCommodities = new ArrayList<>();
            for (SimilarCommodityBean bean : similarList) {
                if (bean.isPgGood()) {
                    pgCommodities.add(bean);
                }
            }
            if (!pgCommodities.isEmpty()) {
                getHomeProductController().querySalesCount(this, pgCommodities);
                getHomeProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
                    @Override
                    public void onCouponItemUpdated() {

                    }

                    @Override
                    public void onSalesUpdated() {
                        // onSalesUpdated carries no position, so every row is refreshed.
                        if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                        }

                    }

                    @Override
                    public void onMySelectedUpdated() {

                    }
                });
            }
        }
    }

    /**
     * Reuses the floor list and adds one floor per item plus a closing no-more cell, then sizes
     * the RecyclerView to fit. Floor ids are "2000050" plus a two-digit index counted from 1, e.g.
     * index 0 gives "200005001" and index 9 gives "200005010". From index 99 on, the suffix has
     * three digits.
     */
    private void bindSimilarList(List<SimilarCommodityBean> similarList) {
        this.similarList = similarList;
        if (floorItems != null) {
            floorItems.clear();
        } else {
            floorItems = new ArrayList<>();
        }
        int nums = 0;
        for (int i = 0; i < similarList.size(); i++) {
            SimilarCommodityBean similarCommodity = similarList.get(i);
            String floorId = "2000050" + (i < 9 ? "0" + (i + 1) : (i + 1) + "");
            floorItems.add(new SimilarProductFloor(this, imageLoader, similarCommodity, 6, floorAdapter, floorId, getHomeProductController(),
                    0));
            nums++;
        }
        // The closing cell is added on every bind, including after each merge, because the list
        // was cleared first.
        floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
        floorAdapter.clearData();
        floorAdapter.setData(floorItems);
        // The height counts only the item floors, not the no-more cell. With three items it is
        // three floor heights, plus the padding, plus three divider heights.
        int floorHeight = getResources().getDimensionPixelSize(R.dimen.android_public_space_130dp);
        int padding = getResources().getDimensionPixelSize(R.dimen.android_public_space_30dp);
        int divder = getResources().getDimensionPixelSize(R.dimen.android_public_space_0dp);
        int recycleHeight = floorHeight * nums + padding + nums * divder;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, recycleHeight);
        similarRecycler.setLayoutParams(params);
    }

    /**
     * Runs after a one-second delay so that the views have been measured. When the bottom bar is
     * visible, its height is added to the list height and used as bottom padding. The method then
     * records the banner-to-title offset that scrollListener compares against.
     */
    private void adjustSimilarLayout() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = bottomLayout.getMeasuredHeight();
                // A hidden bar still has its last measured height, so visibility is checked
                // separately and forces 0.
                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    height = 0;
                }
                if (height > 0) {
                    LinearLayout.LayoutParams recyParams = (LinearLayout.LayoutParams) similarRecycler.getLayoutParams();
                    recyParams.height += height;
                    similarRecycler.setLayoutParams(recyParams);
                }
                similarRecycler.setPadding(0, 0, 0, height);
                int[] array = new int[2];
                bannerLayout.getLocationInWindow(array);
                int[] array2 = new int[2];
                similarTitleLayout.getLocationInWindow(array2);
                // Both positions are in window coordinates, so their difference is the title's
                // distance below the banner's top.
                similarTitleOffset = array2[1] - array[1];
            }
        }, 1000);
    }

    /**
     * Sends nothing for an empty code string or a logged-out user. The task is created once and
     * reused. Id 8583 routes its reply to handleSimilarResult with coupon set to false.
     */
    private void requestIsMySelected(String commodityCode) {
        if (TextUtils.isEmpty(commodityCode)) {
            return;
        }
        if (SuningApplication.initServices().getUserService().isLogin()) {
            if (mySelectedTask == null) {
                mySelectedTask = new MySelectedQueryTask();
                mySelectedTask.setId(8583);
                mySelectedTask.setLoadingType(2);
            }
            // The query is set on each call, so the reused task always carries the latest codes.
            mySelectedTask.setQuery(commodityCode);
            executeNetTask(mySelectedTask);
        }
    }

    //查询相似商品券信息
    private void queryCommodityOnShelf(String commodityCode) {
        // Skips empty input. The reused task is sent with id 8582, and a successful reply is
        // merged as coupon data.
        if (TextUtils.isEmpty(commodityCode)) {
            return;
        }
        if (shelfStatusTask == null) {
            shelfStatusTask = new HomeCouponInfoTask();
            shelfStatusTask.setLoadingType(2);
            shelfStatusTask.setId(8582);
        }
        shelfStatusTask.setProducts(commodityCode);
        executeNetTask(shelfStatusTask);
    }

    /**
     * Commission is the Pg price times the rate, cut to two decimals; e.g. "19.90" at rate 0.05
     * gives 0.995 and shows 0.99. The rate goes through String.valueOf, so BigDecimal gets its
     * short decimal text rather than the exact binary value of the double. With no price or no
     * rate, the commission view is hidden.
     */
    private void updateCommission() {
        String commission = "";
        if (!TextUtils.isEmpty(commodityBean.getPgPrice()) && commodityBean.getCommissionRate() != null) {
            //计算佣金
            BigDecimal multiply = new BigDecimal(commodityBean.getPgPrice()).multiply(
                    new BigDecimal(String.valueOf(commodityBean.getCommissionRate())));
            // RoundingMode.DOWN truncates toward zero and never rounds up.
            commission = multiply.setScale(2, RoundingMode.DOWN).toString();
        }
        if (!TextUtils.isEmpty(commission)) {
            commissionValue.setVisibility(View.VISIBLE);
            commissionValue.setText(PriceSpanUtils.createEstimatedEarnPrice(this, commission, R.dimen.android_public_textsize_14sp,
                    R.dimen.android_android_public_space_12dp));
        } else {
            commissionValue.setVisibility(View.GONE);
        }
    }

    /**
     * A null task or result is ignored; every other reply is dispatched by task id.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // Every reply is handed to the product controller first, including replies to tasks this
        // screen sent itself.
        getHomeProductController().onTaskResult(task, result, null);
        switch (task.getId()) {
            // Detail reply. Anything but a PgCommodityMergeBean shows the empty state, yet similar
            // items are still requested using the fallback codes.
            case 74133:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof PgCommodityMergeBean)) {
                        showEmptyState(View.VISIBLE, getResources().getString(R.string.act_category_empty_des));
                        reloadCommodityData();
                    } else if (commodityBean == null) {
                        showEmptyState(View.VISIBLE, getResources().getString(R.string.act_category_empty_des));
                        reloadCommodityData();
                    } else {
                        // commodityBean is replaced only here, before handleDetailResult reads it.
                        commodityBean = (PgCommodityMergeBean) result.getData();
                        showEmptyState(View.GONE, getResources().getString(R.string.act_category_empty_des));
                        handleDetailResult(task);
                    }
                } else {
                    showEmptyState(View.VISIBLE, getResources().getString(R.string.act_category_empty_des));
                    reloadCommodityData();
                    ErrorReporter.report(PgCommodityActivity.class, task.getUrl(), "tuike-detail-1001", "详情页-详情信息获取失败");
                }
                break;
            // Similar-items reply. A failure or the wrong data type shows the retry text, which
            // makes the loading row tappable.
            case 8581:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof SimilarListBean)) {
                        showSimilarState(0);
                    } else {
                        showSimilarCommodities(((SimilarListBean) result.getData()).getSimilarList());
                    }
                } else {
                    showSimilarState(0);
                    ErrorReporter.report(PgCommodityActivity.class, task.getUrl(), "tuike-detail-1003", "详情页-推荐商品获取失败");
                }
                break;
            case 8582:
                if (result.isSuccess()) {
                    handleSimilarResult(result, true);
                }
                break;
            // Add-to-shop reply. Success disables the button and posts a CommonEvent with 666 as
            // both values. On failure the data string picks the message, and "3000" is treated as
            // already added.
            case 8706:
                if (result.isSuccess()) {
                    setAddedState(true);
                    EventBus.getDefault().post(new CommonEvent<Integer>(666, 666));
                } else {
                    if (result.getData() instanceof String && "3000".equals(result.getData())) {
                        displayToast("已经加入选品!");
                        setAddedState(true);
                    } else if (result.getData() instanceof String && "3002".equals(result.getData())) {
                        displayToast(R.string.add_microshop_no_popularize);
                    } else if (result.getData() instanceof String && "3001".equals(result.getData())) {
                        ToastHelper.showDoubleLineToast(this,
                                getString(R.string.add_microshop_fail),
                                getString(R.string.add_microshop_fail_more_100),
                                R.mipmap.icon_toast_error);
                    } else {
                        displayToast("加入选品失败!");
                    }
                }
                break;
            case 8583:
                if (!result.isSuccess()) {
                    ErrorReporter.report(PgCommodityActivity.class, UrlConfig.sumfsUrl + "myselected/batchQueryIsMySelected.json",
                            "tkapp-0404-2001", "调用商品是否上架接口失败");
                } else {
                    handleSimilarResult(result, false);
                }
                break;
            // Selection reply for this product; only its first entry is read. A selected item
            // disables the button without posting a PopularizeEvent, and otherwise the listener
            // and the normal text are restored.
            case 8704:
                if (!result.isSuccess()) {
                    return;
                }
                ArrayList<FloorItemGoodBean> commodityBeans = (ArrayList<FloorItemGoodBean>) result.getData();
                if (ViewUtils2.isEmpty(commodityBeans)) {
                    return;
                }
                // setAddedState(false) changes only the button, since the event needs its argument
                // to be true.
                if (commodityBeans.get(0).isSelected()) {
                    setAddedState(false);
                } else {
                    addShopView.setOnClickListener(this);
                    addShopView.setText(getResources().getString(R.string.commodity_to_microshop));
                }
                break;
            // Opens the bean's target URL whenever it is non-empty, whatever result.isSuccess()
            // returns.
            case 74129:
                if (!TextUtils.isEmpty(commodityBean.getTargetUrl())) {
                    new ActivityNavigator(this).goToWebView(commodityBean.getTargetUrl());
                }
                break;
            // Share-link reply. Type 1 routes to the share URL. Type 2 opens a mini-program page
            // when one is given and otherwise routes to the URL. Any other type builds a
            // PgShareBean and opens the share screen.
            case 8585:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CreateShareLinkBean) {
                        CreateShareLinkBean pgShortLinkBean = (CreateShareLinkBean) result.getData();
                        // With a non-null result, this check can return only when commodityBean is
                        // null.
                        if (pgShortLinkBean == null || commodityBean == null) {
                            return;
                        }
                        //跳转短链接
                        if (1 == pgShortLinkBean.getType()) {
                            routeToUrl(pgShortLinkBean.getShareUrl());
                            return;
                        }
                        //小程序分享
                        if (2 == pgShortLinkBean.getType()) {
                            if (!TextUtils.isEmpty(pgShortLinkBean.getSpPageUrl())) {
                                requestMiniProgramInfo(pgShortLinkBean.getSpPageUrl(), pgShortLinkBean.getShareUrl(), 2);
                            } else {
                                routeToUrl(pgShortLinkBean.getShareUrl());
                            }
                            return;
                        }
                        //原生分享图片,网址
                        String uniCommission = "";
                        // With coupon type "1" and a coupon below the Pg price, commission is
                        // computed on the price after the coupon: Pg "19.90", coupon "5" and rate
                        // 0.05 give 14.90 × 0.05 = 0.745, shown as 0.74. Otherwise it is the Pg
                        // price times the rate, or empty when there is no rate.
                        if (couponInfo != null && commodityBean.getCommissionRate() != null && TextUtils.equals("1", couponInfo.getCouponShowType())
                                && !TextUtils.isEmpty(couponInfo.getCouponText())
                                && CommonUtil.parseFloatSafe(couponInfo.getCouponText())
                                < CommonUtil.parseFloatSafe(commodityBean.getPgPrice())) {
                            //计算佣金
                            BigDecimal couponMinusPrice = new BigDecimal(commodityBean.getPgPrice())
                                    .subtract(new BigDecimal(couponInfo.getCouponText()));
                            BigDecimal multiply = couponMinusPrice.multiply(
                                    new BigDecimal(String.valueOf(commodityBean.getCommissionRate())));
                            uniCommission = multiply.setScale(2, RoundingMode.DOWN).toString();
                        } else {
                            if (!TextUtils.isEmpty(commodityBean.getPgPrice()) && commodityBean.getCommissionRate() != null) {
                                //计算佣金
                                BigDecimal multiply = new BigDecimal(commodityBean.getPgPrice()).multiply(
                                        new BigDecimal(String.valueOf(commodityBean.getCommissionRate())));
                                uniCommission = multiply.setScale(2, RoundingMode.DOWN).toString();
                            }
                        }
                        // The rate is shown as a percentage cut to two decimals, e.g. 0.05 becomes
                        // "5.00". A null rate gives an empty string.
                        PgShareBean pgShareBean = new PgShareBean(commodityBean.getCommodityName(), commodityBean.getSnPrice(), commodityBean.getPgPrice(),
                                commodityBean.getCommissionRate() == null ? "" : "" + new BigDecimal(Double.toString(commodityBean.getCommissionRate())).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_DOWN),
                                uniCommission, pgShortLinkBean.getShareUrl(), buildShareImages(), "");
                        pgShareBean.setCommodityCode(commodityCode4);
                        pgShareBean.setSupplierCode(supplierCode4);
                        pgShareBean.setIsFreeShipping("1");
                        pgShareBean.setSpType(pgShortLinkBean.getSpType());
                        String isSupportBySp = pgShortLinkBean.getIsSupportBySp();
                        // When spType is "1", the support flag passed on is forced to "0",
                        // overriding the reply.
                        if (TextUtils.equals("1", pgShortLinkBean.getSpType())) {
                            isSupportBySp = "0";
                        }
                        pgShareBean.setIsSupportBySp(isSupportBySp);
                        pgShareBean.setWxQrcodeUrl(pgShortLinkBean.getSpQRCode());
                        pgShareBean.setSpPageUrl(pgShortLinkBean.getSpPageUrl());
                        pgShareBean.setOrigin(commodityBean.getOrigin());
                        pgShareBean.setFromType(1);
                        pgShareBean.setCouponShowType(couponInfo.getCouponShowType());
                        pgShareBean.setCouponText(couponInfo.getCouponText());
                        // The share screen opens even when the QR code URL is empty; that case is
                        // only reported afterwards.
                        new ActivityNavigator(this).goToPgShare(pgShareBean, false);
                        if (TextUtils.isEmpty(pgShortLinkBean.getSpQRCode())) {
                            ErrorReporter.report(PgCommodityActivity.class, task.getUrl(), "tuike-share-1003", "拼购分享页-小程序太阳码链接为空");
                        }
                    }
                }
                break;
            // Self-buy URL reply. A non-empty string is routed; a failure, null data or an empty
            // string shows the no-network toast.
            case 74130:
                if (!result.isSuccess() || result.getData() == null) {
                    displayToast(R.string.act_not_network);
                } else {
                    String url = (String) result.getData();
                    if (!TextUtils.isEmpty(url)) {
                        routeToUrl(url);
                    } else {
                        displayToast(R.string.act_not_network);
                    }
                }
                break;
        }
    }

    //将券信息或选品状态合并到相似商品列表
    private synchronized void handleSimilarResult(SuningNetResult result, boolean coupon) {
        // Turns the reply into SimilarCommodityBean entries, with coupon data from 8582 or
        // selection data from 8583. It merges them into similarList with appendFiled and rebuilds
        // the floors. The two replies may arrive in either order, and each merge starts from the
        // list stored by the previous bind.
        List<SimilarCommodityBean> coupons;
        if (coupon) {
            HomeCouponInfoBean result2 = (HomeCouponInfoBean) result.getData();
            coupons = convertCoupons(result2.getCouponInfoBeen());
        } else {
            List<Commodity> commodities = (List<Commodity>) result.getData();
            coupons = convertCommodities(commodities);
        }
        // The coupon flag tells appendFiled which kind of field to copy from the converted
        // entries.
        List<SimilarCommodityBean> beans = SimilarCommodityBean.appendFiled(similarList, coupons, coupon);
        bindSimilarList(beans);
    }

    /**
     * Copies each coupon item into a new bean, keeping the input order; the input list is read
     * without a null check.
     */
    private List<SimilarCommodityBean> convertCoupons(List<HomeCouponItemInfoBean> bindList) {
        List<SimilarCommodityBean> coupons = new ArrayList<>();
        for (HomeCouponItemInfoBean bean : bindList) {
            SimilarCommodityBean commodity = new SimilarCommodityBean();
            commodity.copyCouponValue(bean);
            coupons.add(commodity);
        }
        return coupons;
    }

    /**
     * Copies each selection record into a new bean, keeping the input order.
     */
    private List<SimilarCommodityBean> convertCommodities(List<Commodity> commodities) {
        List<SimilarCommodityBean> supplies = new ArrayList<>();
        for (Commodity commodity : commodities) {
            SimilarCommodityBean supply = new SimilarCommodityBean();
            supply.copyValue(commodity);
            supplies.add(supply);
        }
        return supplies;
    }

    /**
     * State 1 shows the no-similar text and disables the tap. State 0 shows the retry text and
     * makes the loading row retry through onClick. The spinner is hidden in both states.
     */
    private void showSimilarState(int state) {
        loadingProgress.setVisibility(View.INVISIBLE);
        if (state == 1) {
            loadingText.setText(getResources().getString(R.string.no_similar_products));
            loadingLayout.setOnClickListener(null);
        } else if (state == 0) {
            loadingText.setText(getResources().getString(R.string.similar_error_refresh));
            loadingLayout.setOnClickListener(this);
        }
    }

    /**
     * Disables and dims the add button. A PopularizeEvent carrying fromFlag, listPosition and the
     * product code is posted only when showPopularize is true, fromFlag is not -1, commodityBean
     * exists, and fromFlag is none of 219, 220 or 221.
     */
    private void setAddedState(boolean showPopularize) {
        addShopView.setOnClickListener(null);
        addShopView.setAlpha(0.5f);
        addShopView.setText(getResources().getString(R.string.commodity_has_add_shop));
        //同步数据
        if (showPopularize && fromFlag != -1 && commodityBean != null) {
            switch (fromFlag) {
                case 220:
                case 219:
                case 221:
                    break;
                default:
                    PopularizeEvent.PopularizeInfo info = new PopularizeEvent.PopularizeInfo(fromFlag, listPosition, commodityBean.getCommodityCode());
                    EventBus.getDefault().post(new PopularizeEvent(info));
                    break;
            }
        }
    }

    /**
     * Always shows the scroll view, since loadData hid it. The visibility argument decides whether
     * the empty view or the content and bottom bar are shown. The message is set even when the
     * empty view is hidden.
     */
    private void showEmptyState(int visibility, String message) {
        scrollView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(visibility);
        emptyView.setTitle(message);
        if (visibility == View.VISIBLE) {
            contentLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            changeAreaLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the back-to-top button once the scroll passes the similar-items title and hides it
     * when scrolling back above. A scroll exactly at the offset changes nothing, and the checks on
     * current visibility avoid repeated changes. Title alpha follows every scroll.
     */
    MyScrollView.ScrollViewListener scrollListener = new MyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged3(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (scrollY > similarTitleOffset && backTopView.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopView, View.VISIBLE);
            } else if (scrollY < similarTitleOffset && backTopView.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopView, View.GONE);
            }
            setTitleAlpha(scrollY);
        }
    };

    /**
     * Share, buy and add-to-shop each require login and send the user to the login page otherwise.
     * The statistics calls read commodityBean, which is still an empty bean before the detail
     * reply.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_detail:
                StatisticsUtil.trackClickWithShop("hH7K", "pingou", "xiangqing", commodityBean.getSupplierCode(),
                        commodityBean.getCommodityCode());
                onBuyClick();
                break;
            case R.id.commodity_to_popularize:
                if (commodityBean == null) {
                    return;
                }
                ActivityNavigator navigator = new ActivityNavigator(this);
                // Logged-out users are sent to login, and the click is still tracked afterwards.
                if (isLogin()) {
                    requestShareLink(0);
                } else {
                    navigator.goToLogin();
                }
                StatisticsUtil.trackClickWithShop("hH7K", "pingou", "lijifenxiang", commodityBean.getSupplierCode(),
                        commodityBean.getCommodityCode());
                break;
            case R.id.commodity_buy_self:
                StatisticsUtil.trackClickWithShop("hH7K", "pingou", "zimaifan", commodityBean.getSupplierCode(), commodityBean.getCommodityCode());
                onBuyClick();
                break;
            case R.id.iv_back_top:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.tv_change_area:
                StatisticsTools.setClickEvent("200006003");
                showAreaDialog();
                break;
            case R.id.rl_total_packages_layout:
                // Toggles the package list and swaps the arrow icon to match.
                if (packageListView.getVisibility() == View.VISIBLE) {
                    packageListView.setVisibility(View.GONE);
                    arrowView.setImageResource(R.drawable.arrow_right);
                } else {
                    packageListView.setVisibility(View.VISIBLE);
                    arrowView.setImageResource(R.drawable.arrow_down);
                }
                break;
            // Retry for similar items. The listener is removed so that repeated taps send no more
            // requests until showSimilarState(0) sets it again.
            case R.id.loading_layout:
                loadingProgress.setVisibility(View.VISIBLE);
                loadingText.setText(getResources().getString(R.string.pullrefresh_load_more));
                reloadCommodityData();
                loadingLayout.setOnClickListener(null);
                break;
            case R.id.commodity_add_shop:
                StatisticsTools.setClickEvent("200006002");
                if (SuningApplication.initServices().getUserService().isLogin()) {
                    StatisticsUtil.trackClickWithShop("hH7K", "pingou", "shangjia", commodityBean.getSupplierCode(),
                            commodityBean.getCommodityCode());
                    initMenu();
                } else {
                    new ActivityNavigator(this).goToLogin();
                }
                break;
            // Only sends logged-out users to login; taps by logged-in users do nothing here.
            case R.id.commodity_chant_online:
                if (!SuningApplication.initServices().getUserService().isLogin()) {
                    new ActivityNavigator(this).goToLogin();
                }
                break;
        }
    }

    /**
     * Banner taps behave like the buy button.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            onBuyClick();
        }
    };

    /**
     * Picks the purchase path. A shown coupon leads to share-link type 1; otherwise type 2 is used
     * when CommonUtil.isEbuyVersionSupported passes, and the self-buy URL request (id 74130) in
     * all other cases.
     */
    private void onBuyClick() {
        if (isLogin()) {
            // couponInfo starts as an empty bean and is replaced only by onCouponLoaded, so
            // before any coupon callback this check is false.
            if (TextUtils.equals(couponInfo.getCouponShowType(), "1") || TextUtils.equals(couponInfo.getCouponShowType(), "2")) {
                requestShareLink(1);
            } else {
                if (commodityBean != null && CommonUtil.isEbuyVersionSupported(this)) {
                    requestShareLink(2);
                } else {
                    requestCoupon();
                }
            }
        } else {
            new ActivityNavigator(this).goToLogin();
        }
    }

    /**
     * Seeds the dialog with the last picked address or the location service's address. A pick
     * hides the change-area row, stores the city code and reloads the detail for that city, which
     * rebuilds the banner and prices.
     */
    private void showAreaDialog() {
        SelectAreaDialog.Builder builder = new SelectAreaDialog.Builder();
        builder.setAddress(selectedAddress == null ? SuningApplication.initServices().getLocationService().getAddress() : selectedAddress);
        builder.setAreaType(1);
        builder.setOnAreaSelectedListener(new SelectAreaDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(SNAddress address) {
                changeAreaLayout.setVisibility(View.GONE);
                selectedAddress = address;
                // The field is updated before the reload, so later self-buy requests and login
                // reloads use the same city.
                areaCode = address.getCityPDCode();
                loadCommodityDetail(address.getCityPDCode());
            }
        });
        builder.show(getFragmentManager());
    }

    /**
     * Logs the URL and forwards it to the page router.
     */
    private void routeToUrl(String shortUrl) {
        SuningLog.i(TAG, "shortUrl url:" + shortUrl);
        PageRouterUtils.homeBtnForward(shortUrl);
    }

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.commodity_popularize_title);
    }

    @Override
    public boolean onBackKeyPressed() {
        StatisticsTools.setClickEvent("200002001");
        return super.onBackKeyPressed();
    }

    @Override
    public boolean onSatelliteHomeClick(SatelliteMenuItem item) {
        StatisticsTools.setClickEvent("200001001");
        return super.onSatelliteHomeClick(item);
    }

    @Override
    public boolean onSatelliteFeedbackClick(SatelliteMenuItem item) {
        StatisticsTools.setClickEvent("200001003");
        return super.onSatelliteFeedbackClick(item);
    }

    /**
     * Sends the add-to-shop request with id 8706 for the loaded product's codes.
     */
    public void initMenu() {
        AddShopTask task = new AddShopTask();
        task.setCommodityCode(commodityBean.getCommodityCode());
        task.setSupplierCode(commodityBean.getSupplierCode());
        task.setId(8706);
        executeNetTask(task);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    /**
     * Sends the self-buy URL request with the current area code and pgActivityId. The reply is
     * handled as id 74130 and shows the loading type 1.
     */
    private void requestCoupon() {
        SelfBuyUrlTask task = new SelfBuyUrlTask();
        task.setParams(areaCode, commodityBean.getCommodityCode(), commodityBean.getSupplierCode(), pgActivityId);
        task.setId(74130);
        task.setLoadingType(1);
        executeNetTask(task);
    }

    /**
     * Logout refreshes every similar-item row. Login reloads the detail for the current area, so
     * the page is rebuilt.
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        super.onSuningEvent(event);
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            loadCommodityDetail(areaCode);
        }
    }

    /**
     * For level 212, count is used as the floor index. The floor at that position is marked
     * selected when its product code equals the event label, and the row is refreshed either way.
     */
    public void onSuningEvent(PopularizeEvent event) {
        if (event.getInfo() == null) return;
        PopularizeEvent.PopularizeInfo info = event.getInfo();
        SuningLog.i(TAG, "--- onSuningEvent updateSelection:" + info.getLevel());
        if (212 == info.getLevel()) {
            int count = info.getCount();
            final SimilarProductFloor floor = (SimilarProductFloor) floorAdapter.getData().get(count);
            if (floor.data instanceof SimilarCommodityBean
                    && TextUtils.equals(((SimilarCommodityBean) floor.data).getCommodityCode(), info.getLabel())) {
                ((SimilarCommodityBean) floor.data).setSelected(true);
            }
            floorAdapter.notifyItemChanged(count);
        }
    }

    /**
     * The type is 0 from the share button, and 1 or 2 from onBuyClick. The coupon's activity id is
     * sent as well, or an empty string when couponInfo is null.
     */
    private void requestShareLink(int type) {
        PgShareLinkTask task = new PgShareLinkTask();
        task.setId(8585);
        task.setShareType(type);
        String isNormalActivity = "";
        // isNormalActivity is "1" only when an activityId came with the Intent; otherwise it stays
        // empty.
        if (!TextUtils.isEmpty(activityId)) {
            isNormalActivity = "1";
        }
        task.setParams(commodityCode4, supplierCode4, activityId, isNormalActivity, PgUtils.convertOrigin(commodityBean.getOrigin()),
                pgActivityId, couponInfo != null ? couponInfo.getActivityId() : "");
        executeNetTask(task);
    }

    /**
     * Returns a JSON array string of share images: picUrls filtered to the loaded ones, in banner
     * order. For example, picUrls [a, b, c] with loaded [c, a] gives ["a","c"]. If nothing has
     * loaded yet, all of picUrls is used.
     */
    private String buildShareImages() {
        ArrayList<String> list = new ArrayList<>();
        if (!loadedPicUrls.isEmpty()) {
            for (int i = 0; i < picUrls.size(); i++) {
                String url = picUrls.get(i);
                if (loadedPicUrls.contains(url)) {
                    list.add(url);
                }
            }
        } else {
            list = picUrls;
        }
        JSONArray images = new JSONArray();
        for (String s : list) {
            images.put(s);
        }
        return images.toString();
    }

    /**
     * Ignored while the buy button is hidden, so an unsaleable item keeps its previous couponInfo.
     * Type "1" shows the get-coupon text and recomputes the price, type "2" shows the discount
     * text, and any other type restores the plain buy text.
     */
    @Override
    public void onCouponLoaded(HomeCouponItemInfoBean bean) {
        if (buySelfLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        couponInfo = bean;
        // The price is recomputed only for type "1"; a discount coupon of type "2" leaves the
        // prices unchanged.
        if (TextUtils.equals("1", couponInfo.getCouponShowType()) && !TextUtils.isEmpty(bean.getCouponText())) {
            applyCouponPrice(bean.getCouponText());
        }
        if (TextUtils.equals("1", couponInfo.getCouponShowType())) {
            buySelfView.setVisibility(View.GONE);
            getCouponDiscountView.setVisibility(View.GONE);
            getCouponView.setVisibility(View.VISIBLE);
            getCouponView.setText(String.format(getString(R.string.commodity_get_coupon), bean.getCouponText()));
        } else if (TextUtils.equals("2", couponInfo.getCouponShowType())) {
            buySelfView.setVisibility(View.GONE);
            getCouponView.setVisibility(View.GONE);
            getCouponDiscountView.setVisibility(View.VISIBLE);
            getCouponDiscountView.setText(String.format(getString(R.string.commodity_get_discount_coupon), bean.getCouponText()));
        } else {
            buySelfView.setVisibility(View.VISIBLE);
            getCouponView.setVisibility(View.GONE);
            getCouponDiscountView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the sold-out bar is shown or the coupon is not below the Pg price.
     * Otherwise it shows the Pg price minus the coupon as the after-coupon price, strikes through
     * the Pg price, and recomputes the commission on the reduced price, cut to two decimals.
     */
    private void applyCouponPrice(String price) {
        if (soldOutLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // A coupon of "19.90" on a Pg price of "19.90" returns here, so the after-coupon price is
        // never zero or negative.
        if (CommonUtil.parseFloatSafe(price) >= CommonUtil.parseFloatSafe(commodityBean.getPgPrice())) {
            return;
        }
        // Exact decimal subtraction, e.g. "19.90" minus "5" gives 14.90.
        BigDecimal priceResult = new BigDecimal(commodityBean.getPgPrice()).subtract(new BigDecimal(price));
        afterPriceLabel.setVisibility(View.VISIBLE);
        afterPriceValue.setVisibility(View.VISIBLE);
        afterPriceLabel.setText(getString(R.string.fragment_home_item_good_ticket_after));
        afterPriceValue.setText(PriceSpanUtils.createAmountPrice(this, String.valueOf(priceResult), R.dimen.android_public_text_size_16sp));
        // After the earlier check this holds only when the coupon parses as zero or less, and then
        // the struck price is blanked.
        if (CommonUtil.parseFloatSafe(commodityBean.getPgPrice()) <= priceResult.floatValue()) {
            nowPriceValue.setText("");
        } else {
            nowPriceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            nowPriceValue.setVisibility(View.VISIBLE);
            nowPriceValue.setText(CommonUtil.formatYuan(this, commodityBean.getPgPrice()));
        }
        //计算佣金
        if (commodityBean.getCommissionRate() == null) {
            return;
        }
        BigDecimal multiply = priceResult.multiply(
                new BigDecimal(String.valueOf(commodityBean.getCommissionRate())));
        BigDecimal uniCommission = multiply.setScale(2, RoundingMode.DOWN);
        commissionValue.setText(PriceSpanUtils.createEstimatedEarnPrice(this, "" + uniCommission, R.dimen.android_public_textsize_14sp,
                R.dimen.android_android_public_space_12dp));
    }

    /**
     * Has no effect on this screen; package taps are handled in onItemClick.
     */
    @Override
    public void onCommodityItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * A package entry without a Pg action id opens the normal detail page. Any other entry opens
     * this Pg page again, with the tapped position passed in the bundle.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PackageListBean bean = (PackageListBean) parent.getAdapter().getItem(position);
        if (bean != null) {
            ActivityNavigator navigator = new ActivityNavigator(this);
            if (TextUtils.isEmpty(bean.getPgActionId())) {
                Bundle bundle = new Bundle();
                bundle.putString("commodityCode", bean.getCommodityCode());
                bundle.putString("supplierCode", bean.getSupplierCode());
                bundle.putString("activityId", bean.getActivityId());
                navigator.goToCommodityDetail(bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                navigator.openPgCommodity(bean.getCommodityCode(), bean.getSupplierCode(), bean.getPgActionId(), bean.getActivityId(), bundle);
            }
        }
    }

    /**
     * Stops banner auto-play and releases the image loader.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAdapter != null) {
            bannerAdapter.stopAutoPlay();
        }
        if (imageLoader != null) {
            imageLoader.destory();
        }
    }

    /**
     * Builds a deep link and starts it only when some activity resolves it. Pg type "2" uses the
     * supplier and product codes, and any other type uses pgActivityId. The three UTM values are
     * appended as given, and a URL-encoded back link naming this product is added. An encoding or
     * activity-not-found error falls back to routing the program's own URL.
     */
    @Override
    public void onProgramLoaded(UnionProgramBean programBean) {
        try {
            String backUrl = "appunion://union.example/index.html?adTypeCode=3015&adId=" + commodityCode4 + "_" + supplierCode4 + "_" + pgActivityId;
            String encodeBackUrl = URLEncoder.encode(backUrl, "UTF-8");
            StringBuilder sb = new StringBuilder();
            sb.append("mallapp://m.mall.example/index?");
            if (commodityBean.getPgType().equals("2")) {
                sb.append("adTypeCode=1214&adId=").append(supplierCode4).append("_").append(commodityCode4);
            } else {
                sb.append("adTypeCode=1165&adId=").append(pgActivityId);
            }
            sb.append("&").append(programBean.getUtmSource())
                    .append("&").append(programBean.getUtmMedium())
                    .append("&").append(programBean.getUtmCampaign())
                    .append("&").append("backurl=").append(encodeBackUrl);
            Uri uri = Uri.parse(sb.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // When nothing resolves the link, nothing happens and no fallback is used.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.toString());
            routeToUrl(programBean.getUrl());
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
            routeToUrl(programBean.getUrl());
        }
    }
}
