/*
 * Shows a group-buy promotion detail page for one commodity and drives its promote, buy-self and
 * add-to-shop actions. onCreate reads the commodity and supplier codes from the intent and starts
 * the commodity info request. Every network reply comes back to onNetResult, whose switch on the
 * task id builds floors, starts follow-up requests and updates the bottom bar. Floors collect in
 * topFloors and bottomFloors, and refreshFloors merges them into one sorted set for the
 * RecyclerView adapter and rebuilds the tab strip from tabFragments. The scroll listener and the
 * tab click listener keep the selected tab and the scrolled floor in step.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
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
import com.mivaro.event.EventBus;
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
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CommodityInfo;
import com.mivaro.mobile.snsoda.bean.CommodityInfoList;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.category.bean.Commodity;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.category.request.AddShopTask;
import com.mivaro.mobile.snsoda.category.request.CommodityMarkBatchTask;
import com.mivaro.mobile.snsoda.category.request.MissionTask;
import com.mivaro.mobile.snsoda.category.request.ShelvesUpTask;
import com.mivaro.mobile.snsoda.custom.dialog.SelectKindsDialog;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuItem;
import com.mivaro.mobile.snsoda.custom.picbrowser.DefaultImgPagerUri;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.snsoda.custom.views.CustomLinearLayoutManager;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.found.bean.FoundVideoAndPicListBean;
import com.mivaro.mobile.snsoda.found.bean.VideoBean;
import com.mivaro.mobile.snsoda.found.request.ShareTask;
import com.mivaro.mobile.snsoda.found.request.UnionVideoListTask;
import com.mivaro.mobile.snsoda.found.ui.activity.CommodityFoundGraphicPreviewActivity;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.ShopInfoBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.guide.HomeGuide;
import com.mivaro.mobile.snsoda.home.task.ProdUpStatusTask;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.pingou.util.PgUtils;
import com.mivaro.mobile.snsoda.popularize.event.PopularizeEvent;
import com.mivaro.mobile.snsoda.popularize.adapter.ActiveListBean;
import com.mivaro.mobile.snsoda.popularize.adapter.CommodityActiveFloor;
import com.mivaro.mobile.snsoda.popularize.adapter.CommodityGraphicFloor;
import com.mivaro.mobile.snsoda.popularize.adapter.CommodityPicDesFloorAdapter;
import com.mivaro.mobile.snsoda.popularize.adapter.CommodityVideoFloor;
import com.mivaro.mobile.snsoda.popularize.adapter.CouponFloorAdapter;
import com.mivaro.mobile.snsoda.popularize.adapter.EmptyFloorAdapter;
import com.mivaro.mobile.snsoda.popularize.adapter.FloorCommoditySimilarHeader;
import com.mivaro.mobile.snsoda.popularize.adapter.FloorPgCommodityHead;
import com.mivaro.mobile.snsoda.popularize.adapter.GraphicTitleFloor;
import com.mivaro.mobile.snsoda.popularize.adapter.PackageFloor;
import com.mivaro.mobile.snsoda.popularize.adapter.PicUrlBean;
import com.mivaro.mobile.snsoda.popularize.adapter.InstallmentFloor;
import com.mivaro.mobile.snsoda.popularize.adapter.WebViewFloorTwo;
import com.mivaro.mobile.snsoda.popularize.bean.CommodityGraphicBean;
import com.mivaro.mobile.snsoda.popularize.bean.CommodityVideoBean;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.PackageListBean;
import com.mivaro.mobile.snsoda.popularize.bean.PgCommodityMergeBean;
import com.mivaro.mobile.snsoda.popularize.bean.PgShareBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.bean.SimilarCommodityBean;
import com.mivaro.mobile.snsoda.popularize.bean.SimilarListBean;
import com.mivaro.mobile.snsoda.popularize.bean.SupportInInstallmentBean;
import com.mivaro.mobile.snsoda.popularize.bean.UnionProgramBean;
import com.mivaro.mobile.snsoda.popularize.callback.MaterialGraphicLoginResult;
import com.mivaro.mobile.snsoda.popularize.callback.MaterialVideoLoginResult;
import com.mivaro.mobile.snsoda.popularize.share.CommodityPicDesTask;
import com.mivaro.mobile.snsoda.popularize.share.PgCommodityInfoTask;
import com.mivaro.mobile.snsoda.popularize.share.PgShareCodeTask;
import com.mivaro.mobile.snsoda.popularize.share.PgShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.utils.FloorItemComparator;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.suxiaopu.bean.TabItemBean;
import com.mivaro.mobile.snsoda.suxiaopu.bean.TabItemListBean;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.snsoda.suxiaopu.network.ShelvesAllGroupTask;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.location.view.SelectAreaDialog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.mivaro.snlive.login_core.prefs.SwitchPrefs;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;

/**
 * 拼购推广新详情页面
 */
public class PgCommodityActivityNew extends CommodityBaseActivity implements View.OnClickListener, CommodityBaseActivity
        .IUnionProgramCallback, FloorCommoditySimilarHeader.ItemEventNotify,
        FloorPgCommodityHead.CommodityEventNotify, onGradeCallBack {
    /**
     * Robust hot-patch hook. Each method first offers its call to PatchProxy.proxy with this
     * field. When the returned result reports isSupported, the method returns that result and
     * skips its own body. The anonymous classes below follow the same pattern with their own
     * changeQuickRedirect field.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Share id sent with share link requests. It is built from the application's share id prefix
     * plus the current time in milliseconds each time buy-self or requestShareLink runs. onPause
     * copies it into the page statistics when it is non-empty.
     */
    private String shareId;

    /**
     * 推广按钮
     */
    private LinearLayout toPopularizeLayout;
    /**
     * 推广按钮情况
     */
    private TextView toPopularizeText;
    /**
     * 猜你喜欢标头
     */
    private FloorCommoditySimilarHeader similarHeader;
    /**
     * 自购按钮
     */
    private LinearLayout buySelfLayout;
    /**
     * 自购按钮按钮情况
     */
    private TextView buySelfText;
    /**
     * 售罄按钮
     */
    private LinearLayout soldOutLayout;
    /**
     * 分期支付楼层
     */
    private InstallmentFloor installmentFloor;
    /**
     * 去上架按钮
     */
    private TextView addShopText;
    /**
     * 去上架，已上架按钮
     */
    private TextView addShopGreyText;
    /**
     * 售罄按钮情况
     */
    private TextView soldOutText;
    /**
     * 选择区域按钮情况
     */
    private TextView changeAreaText;
    /**
     * 选择区域按钮
     */
    private RelativeLayout changeAreaLayout;
    /**
     * 优惠券楼层
     */
    private CouponFloorAdapter couponFloor;
    /**
     * 是否有可领取的优惠券
     */
    private TextView getCouponText;
    /**
     * 满减优惠券
     */
    private TextView couponDiscountText;
    /**
     * 素材标题楼层
     */
    GraphicTitleFloor materialFloor;
    //奖金活动部分
    private CommodityActiveFloor rewardFloor;

    /**
     * 全局商品处理逻辑
     */
    private HomeProductController productController;
    /**
     * Last orientation reported to onConfigurationChanged. While it is ORIENTATION_LANDSCAPE, the
     * back button switches the banner video's orientation instead of finishing the activity.
     */
    private int pageMode = Configuration.ORIENTATION_PORTRAIT;
    public RecyclerView contentRecyclerView;
    private CustomLinearLayoutManager layoutManager;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private RefreshLoadRecyclerView refreshRecyclerView;
    public FloorPgCommodityHead headFloor;
    /**
     * 在线入驻
     */
    private TextView chantOnlineText;
    /**
     * Running vertical scroll distance that drives the title bar alpha. The scroll listener adds
     * each dy to it and clamps it to the RecyclerView's real offset while the head or empty floor
     * is first. It is never left below zero. scrollToFloor resets it from the real offset.
     */
    private int scrollOffset;
    private ImageLoader imageLoader;
    private View backButton;
    private ImageView backTopButton;
    /**
     * Commodity code from the intent with leading zeros stripped, and the supplier code as given.
     * Together they key the commodity, material, share and statistics requests on this page.
     */
    private String commodityCode5;
    private String supplierCode5;
    /**
     * Codes of the main package item, or of the first package when none is marked main. When both
     * are set, requestUnionDetail shows their detail instead of the page commodity's.
     */
    private String packageCommodityCode;
    private String packageSupplierCode;
    private String pgActivityId;
    private String activityId;
    private int position;
    /**
     * Source marker from the intent. parseIntent reads it with default 0, so the initial -1
     * survives only when the activity has no intent. showAddedShop posts its event only when the
     * value is not -1, 219, 220 or 221.
     */
    private int fromFlag = -1;
    private String cityCode;
    private SNAddress selectedAddress;
    private LinearLayout bottomLayout;
    private PgCommodityActivityNew.ActivityHandler activityHandler;
    /**
     * Original banner image URLs from onPicturesLoaded, in display order. The preview and the
     * share image list are built from them.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private CouponDetail couponInfo;
    private HomeCouponItemInfoBean couponItemInfo;
    /**
     * 拼购信息
     */
    private PgCommodityMergeBean commodityMergeBean = new PgCommodityMergeBean();
    private List<SimilarCommodityBean> similarList;
    /**
     * Subset of imageUrls whose resized copy finished loading. getImageUrlsJson prefers this
     * subset and falls back to the full list while it is empty.
     */
    private List<String> loadedImageUrls = new ArrayList<>();
    /**
     * topFloors holds the head, coupon, package, reward and material floors, and bottomFloors
     * holds the detail web floor. refreshFloors copies both, plus the installment floor, into
     * allFloors, a TreeSet ordered by FloorItemComparator. Display order therefore follows the
     * comparator, not insertion order. A floor the comparator ranks equal to one already in the
     * set is dropped, as TreeSet does for equal elements.
     */
    private List<BaseFloorCell> topFloors = new ArrayList<>();
    private List<BaseFloorCell> bottomFloors = new ArrayList<>();
    private Set<BaseFloorCell> allFloors = new TreeSet<>(new FloorItemComparator());
    private int floorIndex = 0;
    private SelectKindsDialog kindsDialog;
    AdapterView.OnItemClickListener itemClickListener = new CommodityBaseActivity.WeakItemClickListener(this);
    /**
     * 统计相关
     */
    private StatisticsPageBean pageStatisticsBean = new StatisticsPageBean();
    /**
     * Main-thread handler. refreshFloors uses it to replay, 500 ms after the floors are rebuilt, a
     * material action the user started before logging in.
     */
    private Handler mainHandler = new Handler();

    ////////// TAB
    private ViewPager tabViewPager;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private PagerItem commodityTab;
    private PagerItem materialTab;
    private PagerItem blankTab;
    private PagerItem detailTab;
    /**
     * Tabs in the order their floors were added. refreshFloors hands this list to pagerAdapter.
     * onTabClicked maps a tab index to its title through it, and the scroll listener maps a tab
     * back to its index with indexOf.
     */
    private ArrayList<PagerItem> tabFragments = new ArrayList<>();
    /**
     * Maps each tab title to the list position scrollToFloor jumps to. The stored value is
     * tabCount at the moment the tab is added. tabCount starts at 0 for the head floor and
     * advances for the package floor, each material floor and the detail floor. Example: with a
     * package and one video material, the material tab records 2 and the detail tab records 4.
     */
    private HashMap<String, Integer> tabPositions = new HashMap<>();
    private int tabCount;
    /**
     * Set by a tab click so that the scroll it causes does not reselect a tab. The scroll listener
     * clears it after its next onScrolled callback.
     */
    private boolean tabClickScrolling;
    /**
     * 联盟接口
     */
    private WebViewFloorTwo unionDetailFloor;

    /**
     * Order matters here. The union program callback is registered and the layout is inflated
     * before initViews looks up the views. initViews ends by calling loadPageData, so the
     * commodity info request is already issued before initActivityHandler and the statistics setup
     * run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeRedirect, false, 21664, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.setUnionProgramCallback(this);
        setContentView(R.layout.activity_commodity_new_2);
        com.mivaro.mobile.smallshop.util.StatusBarUtil.setStatusBarMode(this, true);
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(this, true);
        }
        imageLoader = new ImageLoader(this);
        parseIntent();
        initViews();
        initActivityHandler();
        getPageStatisticsData().setPageName(getResources().getString(R.string.commodity_popularize_title));
        getPageStatisticsData().setLayer1("10008");
        getPageStatisticsData().setLayer4("商品详情");
        // The page statistics carry the stripped commodity code and the supplier code, so
        // parseIntent must run before these setters.
        getPageStatisticsData().setLayer5(commodityCode5);
        getPageStatisticsData().setLayer7(supplierCode5);
        pageStatisticsBean.setPgcate("10008");
        pageStatisticsBean.setPgtitle(getResources().getString(R.string.commodity_popularize_title_new));
        pageStatisticsBean.setPrdid(commodityCode5);
        pageStatisticsBean.setShopid(supplierCode5);
        pageStatisticsBean.setPageid("hH7K");
        // Program info is requested with mode "1" here, "2" from the buy-self button and "3" from
        // the popularize button. This activity was registered above as the union program callback,
        // and onProgramLoaded builds the purchase deep link from the result.
        requestProgramInfo("1", commodityCode5, supplierCode5);
    }

    /**
     * Creates the handler that redraws adapter item 0 when the reward detail reply sends message
     * 1009. By then that reply has already set the reward flag and horizontal picture on the
     * commodity bean. The handler is created in onCreate, so it is bound to the main thread's
     * looper.
     */
    private void initActivityHandler() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21665, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        activityHandler = new PgCommodityActivityNew.ActivityHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleMessage(Message message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 21734, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.handleMessage(message);
                if (1009 == message.what) {
                    PgCommodityActivityNew.this.floorAdapter.notifyItemChanged(0);
                }

            }
        };
    }

    /**
     * The satellite menu of this page holds only the home entry.
     */
    public List<SatelliteMenuActor> getSatelliteMenuActorList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21666, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            List<SatelliteMenuActor> list = new ArrayList();
            list.add(this.getHomeMenu());
            return list;
        }
    }

    /**
     * Reads the page inputs. A missing intent leaves every field at its default. Leading zeros are
     * stripped from the commodity code by replaceFirst("^0*", ""), so "000012345" becomes "12345"
     * and an all-zero code becomes empty. from_type, shop_info, share_reason and show_guide fill
     * base-class fields. These later choose the share screen and decide whether the popularize
     * guide is shown.
     */
    private void parseIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21667, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }
        commodityCode5 = intent.getStringExtra("commodityCode");
        if (!TextUtils.isEmpty(commodityCode5)) {
            commodityCode5 = commodityCode5.replaceFirst("^0*", "");
        }
        supplierCode5 = intent.getStringExtra("supplierCode");
        fromFlag = intent.getIntExtra("fromFlag", 0);
        position = intent.getIntExtra("position", 0);
        activityId = intent.getStringExtra("activityId");
        pgActivityId = intent.getStringExtra("pgActivityId");
        this.selectedTab = intent.getIntExtra("from_type", 0);
        this.shopInfo = (ShopInfoBean) intent.getSerializableExtra("shop_info");
        this.pageTitle = intent.getStringExtra("share_reason");
        this.shouldRefresh = intent.getBooleanExtra("show_guide", false);
    }

    /**
     * Binds the bottom bar buttons, the coupon labels and the area picker, then sets up the list
     * and the tab strip. The last step starts loading page data.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21668, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setHeaderTitle(getResources().getString(R.string.commodity_popularize_title));
        backTopButton = (ImageView) findViewById(R.id.iv_back_top);
        backButton = findViewById(R.id.iv_commodity_back);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        toPopularizeLayout = (LinearLayout) findViewById(R.id.commodity_to_popularize);
        buySelfLayout = (LinearLayout) findViewById(R.id.commodity_buy_self);
        soldOutLayout = (LinearLayout) findViewById(R.id.commodity_sold_out);
        buySelfText = (TextView) findViewById(R.id.tv_buy_self);
        toPopularizeText = (TextView) findViewById(R.id.tv_to_popularize);
        addShopText = (TextView) findViewById(R.id.commodity_add_shop);
        addShopGreyText = (TextView) findViewById(R.id.commodity_add_shop_grey);
        soldOutText = (TextView) findViewById(R.id.tv_commodity_sold_out);
        changeAreaLayout = (RelativeLayout) findViewById(R.id.layout_change_area);
        changeAreaText = (TextView) findViewById(R.id.tv_change_area);
        getCouponText = (TextView) findViewById(R.id.tv_get_coupon);
        couponDiscountText = (TextView) findViewById(R.id.tv_get_coupon_discount);
        chantOnlineText = (TextView) findViewById(R.id.commodity_chant_online);
        initRecyclerView();
        // The tab ViewPager is built in code and only reaches the tab layout in
        // refreshFloors. Its pages serve as tab titles that map to scroll targets.
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        tabViewPager = new ViewPager(this);
        tabViewPager.setAdapter(pagerAdapter);
        // All four tabs use the same StartupTask page class with no arguments, and only their
        // titles differ. onTabClicked and tabPositions key on these titles, and the blank tab's
        // title is a single space.
        commodityTab = PagerItem.create(this,"商品",StartupTask.class,null);
        materialTab = PagerItem.create(this,"素材",StartupTask.class,null);
        blankTab = PagerItem.create(this," ",StartupTask.class,null);
        detailTab = PagerItem.create(this,"详情",StartupTask.class,null);

        // Looks up the clicked tab's title and scrolls to the position recorded for it.
        // tabClickScrolling keeps the resulting scroll from reselecting a tab. Only the detail tab
        // also sends a click statistic.
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabClicked(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 21739, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                String title = (String) tabFragments.get(position).getTitle();
                SuningLog.e("title," + title);
                tabClickScrolling = true;
                if (title.equals("商品")) {
                    scrollToFloor(tabPositions.get("商品"));
                } else if (title.equals("素材")) {
                    scrollToFloor(tabPositions.get("素材"));
                } else if (title.equals(" ")) {
                    scrollToFloor(tabPositions.get(" "));
                } else if (title.equals("详情")) {
                    scrollToFloor(tabPositions.get("详情"));

                    // 自营及来源为5的商品上报供应商编码后8位
                    String supplierCode = "";
                    // For origin "1" after PgUtils.convertOrigin, or raw origin "5", the statistic
                    // also carries the last 8 characters of the supplier code. For example,
                    // "0070123456" gives "70123456", and a code of 8 or fewer characters is sent
                    // whole. Other origins send no trimmed code.
                    if (("1".equals(PgUtils.convertOrigin(commodityMergeBean.getOrigin())) || "5".equals(commodityMergeBean.getOrigin()))
                            && !TextUtils.isEmpty(commodityMergeBean.getSupplierCode())){
                        if (commodityMergeBean.getSupplierCode().length()>8){
                            supplierCode =commodityMergeBean.getSupplierCode()
                                    .substring(commodityMergeBean.getSupplierCode().length()-8);
                        }else {
                            supplierCode =commodityMergeBean.getSupplierCode();
                        }
                    }

                    // The statistics bean fills the builder's commodity code, supplier code and
                    // name slots with the page id, the page tag and the element name. The
                    // commodity and supplier codes go into the price type and price slots.
                    CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("hH7K").setSupplierCode("pingou").setCommodityName("xiangqing")
                            .setPriceTypeCode(commodityMergeBean.getCommodityCode()).setCommodityPrice(commodityMergeBean.getSupplierCode()).build();
                    if (!TextUtils.isEmpty(supplierCode)){
                        commodityDetail.setCouponPrice(supplierCode);
                    }
                    StatisticsUtil.trackBeanClick(commodityDetail);
                }
            }
        });

        toPopularizeLayout.setOnClickListener(this);
        buySelfLayout.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
        addShopText.setOnClickListener(this);
        changeAreaText.setOnClickListener(this);
        chantOnlineText.setOnClickListener(this);
        // In landscape the back button only switches the banner video back through
        // toggleOrientationPg. The activity finishes only in portrait.
        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21740, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (PgCommodityActivityNew.this.pageMode == Configuration.ORIENTATION_LANDSCAPE) {
                    if (PgCommodityActivityNew.this.headFloor != null
                            && PgCommodityActivityNew.this.headFloor.bannerAdapter != null
                            && PgCommodityActivityNew.this.headFloor.bannerAdapter.videoView != null) {
                        PgCommodityActivityNew.this.headFloor.bannerAdapter.videoView.toggleOrientationPg();
                    }

                } else {
                    PgCommodityActivityNew.this.finish();
                }
            }
        });
        // Loading starts only after every view and click listener exists, because the replies
        // write into these views.
        this.loadPageData();
    }

    /**
     * Pull refresh and load-more are switched off, so the RecyclerView is a plain vertical list of
     * floors. The shared scrollListener drives the title alpha, the back-to-top button and tab
     * sync.
     */
    private void initRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21669, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.rrv_refresh);
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(false);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        contentRecyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRecyclerView.setLayoutManager(layoutManager);
        contentRecyclerView.setHasFixedSize(true);
        floorAdapter = new FloorAdapter<>();
        contentRecyclerView.setAdapter(floorAdapter);
        contentRecyclerView.addOnScrollListener(scrollListener);
        contentRecyclerView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Requests the commodity info for the current city. When the "tuike_arbitrary_payment_switch"
     * preference is "1" (its default), it also requests the commodity detail from the base class.
     * The bottom bar stays hidden with no click handler until the commodity reply decides its
     * state. A missing shop code is fetched now, because the shelving and shop status tasks read
     * ShopCodeManager.getShopCode().
     */
    private void loadPageData() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21670, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        cityCode = CommonUtil.getCityCode(this);
        requestCommodityInfo(cityCode);
        if (TextUtils.equals("1", SwitchPrefs.getInstance(this).getString("tuike_arbitrary_payment_switch", "1"))) {
            this.requestCommodityDetail(commodityCode5, supplierCode5);
        }
        bottomLayout.setVisibility(View.GONE);
        bottomLayout.setOnClickListener(null);

        if (TextUtils.isEmpty(ShopCodeManager.getShopCode())) {
            ShopCodeManager.requestShopCode();
        }
    }

    /**
     * The reply comes back in onNetResult as id 74133, which rebuilds every floor. This method is
     * therefore also the reload path after an area change or a login. The request id joins the two
     * codes in brackets, for example "[12345_0070123456]". pgActivityId stays null when the intent
     * lacked it.
     */
    private void requestCommodityInfo(String cityCode) {
        if (PatchProxy.proxy(new Object[]{cityCode}, this, changeRedirect, false, 21671, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        String requestId = "[" + commodityCode5 + "_" + supplierCode5 + "]";
        PgCommodityInfoTask task = new PgCommodityInfoTask();
        task.setId(74133);
        task.setParams(commodityCode5, supplierCode5, pgActivityId, 600, requestId, cityCode);
        executeNetTask(task);
    }

    /**
     * Rebuilds the whole list on each call. allFloors is cleared and refilled from topFloors,
     * bottomFloors and the installment floor, and the adapter receives the set. The tab layout is
     * then reattached to the ViewPager so it redraws its titles from tabFragments. Because each
     * call replaces everything, floors can be appended in any order and a later call shows them.
     */
    private void refreshFloors() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21672, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        allFloors.clear();
        if (topFloors != null && topFloors.size() != 0) {
            allFloors.addAll(topFloors);
        }
        if (bottomFloors != null && bottomFloors.size() != 0) {
            allFloors.addAll(bottomFloors);
        }
        if (installmentFloor != null) {
            allFloors.add(installmentFloor);
        }
        floorAdapter.setFloors(allFloors);
        pagerAdapter.setItems(tabFragments);
        tabLayout.setViewPager(tabViewPager);

        // 登录后继续执行素材楼层中登录前的操作
        mainHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Replays the action a user started in a material floor before login. State 1
            // refreshes the first graphic floor found, and state 2 restarts the first video
            // floor's download. The state then returns to 0, even when no matching floor exists.
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21743, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (PgCommodityActivityNew.this.pendingLoginFloorState == 1) {
                    Iterator iterator = PgCommodityActivityNew.this.allFloors.iterator();

                    while (iterator.hasNext()) {
                        BaseFloorCell baseFloorCell = (BaseFloorCell) iterator.next();
                        if (baseFloorCell instanceof CommodityGraphicFloor) {
                            ((CommodityGraphicFloor) baseFloorCell).refresh();
                            break;
                        }
                    }

                    PgCommodityActivityNew.this.pendingLoginFloorState = 0;
                } else if (PgCommodityActivityNew.this.pendingLoginFloorState == 2) {
                    Iterator iterator = PgCommodityActivityNew.this.allFloors.iterator();

                    while (iterator.hasNext()) {
                        BaseFloorCell baseFloorCell = (BaseFloorCell) iterator.next();
                        if (baseFloorCell instanceof CommodityVideoFloor) {
                            ((CommodityVideoFloor) baseFloorCell).startDownload();
                            break;
                        }
                    }

                    PgCommodityActivityNew.this.pendingLoginFloorState = 0;
                }

            }
        }, 500L);
    }

    /**
     * Called from the 74133 reply after the floor lists and tabs were cleared. When
     * isUnionCommodity is not "1", the page gets only the empty floor, a hidden bottom bar and an
     * error report. Otherwise it sets up the head floor, the sale buttons and the shelf state, and
     * shows the bottom bar. Both paths continue to parsePackages, which starts the material
     * request, and to refreshSkuFloor, which starts the reward mark request.
     */
    private void buildFloors(SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeRedirect, false, 21673, new Class[]{SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!"1".equals(commodityMergeBean.getIsUnionCommodity())) {
            this.topFloors.add(new EmptyFloorAdapter(this.floorAdapter, this, 0));
            this.updateBottomLayout(0, getResources().getString(R.string.commodity_create_no_popularize));
            tabFragments.add(commodityTab);
            tabPositions.put("商品", tabCount);
            ErrorReporter.report(PgCommodityActivityNew.class, task.getUrl(), "tuike-detail-1004", "详情页-未参加联盟推广");
        } else {
            headFloor = new FloorPgCommodityHead(this.floorAdapter, this, this.imageLoader, this.commodityMergeBean, this.itemClickListener, 1);
            headFloor.setEventNotify(this);
            topFloors.add(headFloor);
            updateSaleButtons();
            tabFragments.add(commodityTab);
            tabPositions.put("商品", tabCount);

            // A sold-out commodity shows the grey add-shop button without asking for the shelf
            // state. Otherwise requestStockStatus asks whether it is already shelved, and the
            // reply decides between the two add-shop buttons.
            if (isSoldOut()) {
                addShopText.setVisibility(View.GONE);
                addShopGreyText.setVisibility(View.VISIBLE);

            } else {
                requestStockStatus();
            }

            // Any value other than 0 makes the bottom bar visible. The empty-page paths pass 0
            // instead.
            this.updateBottomLayout(8, this.getResources().getString(R.string.commodity_create_no_popularize));
        }

        parsePackages(commodityMergeBean);
        this.refreshSkuFloor();
    }

    /**
     * With the shop A/B test on, the shop status task is used, and its 8964 reply carries a
     * Boolean. Otherwise the product controller is asked for the selected state of a one-item list
     * built from the page codes. onNetResult passes every reply to that controller first.
     */
    private void requestStockStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21674, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ABTestUtil.getInstance().isDpTestEnabled()) {
            this.requestShopStatus();
        } else {
            List<FloorItemGoodBean> skuList = new ArrayList();
            FloorItemGoodBean itemGoodBean = new FloorItemGoodBean();
            itemGoodBean.setCommodityCode(commodityCode5);
            itemGoodBean.setSupplierCode(supplierCode5);
            skuList.add(itemGoodBean);
            getProductController().queryMySelectedState(this, skuList);

        }

    }

    /**
     * Treats the commodity as unsellable in four cases: there is no bean, stock is 0, the sale
     * status is not 1, or the group price is not below the normal price after parseFloatSafe. For
     * example, pgPrice "99" against snPrice "99" counts as sold out. "89" against "99", with stock
     * 5 and status 1, does not.
     */
    private boolean isSoldOut() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21675, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return this.commodityMergeBean == null ? true : this.commodityMergeBean.getStockAmount() == 0
                    || this.commodityMergeBean.getSaleStatus() != 1
                    || CommonUtil.parseFloatSafe(this.commodityMergeBean.getPgPrice()) >= CommonUtil
                    .parseFloatSafe(this.commodityMergeBean.getSnPrice());
        }
    }

    /**
     * Created on first use and kept for the page's life. onNetResult passes every reply to it, and
     * the material floors and the coupon lookup share it.
     */
    private HomeProductController getProductController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21676, new Class[0], HomeProductController.class);
        if (result.isSupported) {
            return (HomeProductController) result.result;
        } else {
            if (this.productController == null) {
                this.productController = new HomeProductController();
            }

            return this.productController;
        }
    }

    /**
     * Replaces the banner image list and preloads a resized copy of each image through Meteor.
     * When a copy loads, every original URL that starts with the resized URL minus its file
     * extension is marked as loaded. One success can therefore mark several originals, and a URL
     * that appears twice is marked twice.
     */
    @Override
    public void onPicturesLoaded(ArrayList<String> imagePaths) {
        if (PatchProxy.proxy(new Object[]{imagePaths}, this, changeRedirect, false, 21677, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        this.imageUrls.clear();
        this.imageUrls.addAll(imagePaths);
        this.loadedImageUrls.clear();

        for (int i = 0; i < this.imageUrls.size(); ++i) {
            final String url = this.resizeImageUrl(this.imageUrls.get(i), 1);
            Meteor.with(this).loadImage(url, new LoadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, changeQuickRedirect, false, 21744, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (imageInfo.isLoadSuccess()) {
                        Iterator iterator = PgCommodityActivityNew.this.imageUrls.iterator();

                        while (iterator.hasNext()) {
                            String imageUrl = (String) iterator.next();
                            if (imageUrl.startsWith(PgCommodityActivityNew.this.removeFileExtension(url))) {
                                PgCommodityActivityNew.this.loadedImageUrls.add(imageUrl);
                            }
                        }
                    }

                }
            });
        }

    }

    /**
     * Sends the page-leave statistics, including the share id once one has been created. It also
     * resets the banner video so playback does not continue off screen.
     */
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21678, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (!TextUtils.isEmpty(shareId)) {
            pageStatisticsBean.setShareid(shareId);
        }
        StatisticsUtil.onPageResume(this);
        StatisticsUtil.onPagePause(this, getResources().getString(R.string.commodity_popularize_title), "", pageStatisticsBean.getPageValue(), "");
        if (headFloor != null
                && headFloor.bannerAdapter != null
                && headFloor.bannerAdapter.videoView != null) {
            headFloor.bannerAdapter.videoView.resetPlayer();
        }

    }

    /**
     * Maps the banner position onto the image list with a modulo before opening the preview. For
     * example, with 3 images position 7 opens index 1. Nothing opens while the list is empty.
     */
    @Override
    public void onCommodityItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeRedirect, false, 21679, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.imageUrls != null && !this.imageUrls.isEmpty()) {
            position = position % this.imageUrls.size();
            this.openImagePreview(position);
        }

    }

    /**
     * Unsellable commodities replace the buy-self and popularize buttons with the no-sale button
     * and show the area picker, so another city can be chosen and the commodity reloaded. Sellable
     * commodities show both action buttons and hide the picker.
     */
    private void updateSaleButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21680, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.isSoldOut()) {
            buySelfLayout.setVisibility(View.GONE);
            toPopularizeLayout.setVisibility(View.GONE);
            soldOutLayout.setVisibility(View.VISIBLE);
            soldOutLayout.setOnClickListener(null);
            soldOutText.setText(this.getString(R.string.no_sale));

            changeAreaLayout.setVisibility(View.VISIBLE);

        } else if (this.commodityMergeBean.getSaleStatus() != 1) {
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

    /**
     * A non-empty package list adds the package floor and advances tabCount without adding a tab.
     * The codes of the first item whose isMain is "1" are kept. If neither code was found, the
     * first package's codes are used. initMenu runs whether or not there are packages.
     */
    private void parsePackages(PgCommodityMergeBean mergeBean) {
        if (PatchProxy.proxy(new Object[]{mergeBean}, this, changeRedirect, false, 21681, new Class[]{PgCommodityMergeBean.class}, Void.TYPE).isSupported) {
            return;
        }
        List<PackageListBean> packageList = mergeBean.getPackageList();
        if (packageList != null && packageList.size() > 0) {
            PackageFloor floor = new PackageFloor(this.floorAdapter, this.commodityMergeBean, this, 3);
            this.topFloors.add(floor);
            tabCount++;

            Iterator iterator = packageList.iterator();

            PackageListBean info;
            while (iterator.hasNext()) {
                info = (PackageListBean) iterator.next();
                if ("1".equals(info.getIsMain())) {
                    if (!TextUtils.isEmpty(info.getCommodityCode())) {
                        this.packageCommodityCode = info.getCommodityCode();
                    }

                    if (!TextUtils.isEmpty(info.getSupplierCode())) {
                        this.packageSupplierCode = info.getSupplierCode();
                    }
                    break;
                }
            }

            if (TextUtils.isEmpty(this.packageCommodityCode) && TextUtils.isEmpty(this.packageSupplierCode)) {
                if (!TextUtils.isEmpty(packageList.get(0).getCommodityCode())) {
                    this.packageCommodityCode = packageList.get(0).getCommodityCode();
                }

                if (!TextUtils.isEmpty(packageList.get(0).getSupplierCode())) {
                    this.packageSupplierCode = packageList.get(0).getSupplierCode();
                }
            }
        }

        initMenu();
    }

    /**
     * Requests the first page of 20 materials for the commodity. The 13073 reply builds the
     * material floors and then calls requestUnionDetail on success, empty data and failure alike,
     * so the detail floor always follows this request.
     */
    public void initMenu() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21683, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UnionVideoListTask unionVideoListTask = new UnionVideoListTask(true);
        unionVideoListTask.setLoadingType(1);
        unionVideoListTask.setId(13073);
        unionVideoListTask.setPageAndSize("1", "20");
        unionVideoListTask.setProductCode(commodityCode5);
        this.executeNetTask(unionVideoListTask);
    }

    /**
     * Shows the detail of the main package item when both of its codes are known, and otherwise
     * the page commodity's detail. The city code is read fresh from CommonUtil.
     */
    private void requestUnionDetail() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21684, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        CommodityPicDesTask task = new CommodityPicDesTask();
        task.setId(8705);
        task.setLoadingType(0);
        if (TextUtils.isEmpty(this.packageSupplierCode) || TextUtils.isEmpty(this.packageCommodityCode)) {
            this.addUnionDetailFloor(commodityCode5, supplierCode5, CommonUtil.getCityCode(this));
        } else {
            this.addUnionDetailFloor(this.packageCommodityCode, this.packageSupplierCode, CommonUtil.getCityCode(this));
        }

    }

    /**
     * Replaces the bottom floors with one web floor loading the union detail page under
     * UrlEnvironment.baseUrl. The query carries the product id, the supplier code after
     * CommonUtil.padToTenDigits and the city code. The detail tab takes the next tabCount value.
     * refreshFloors then shows the list, which after a commodity reply happens here for the first
     * time.
     */
    private void addUnionDetailFloor(String productId, String supplierCode, String cityCode) {
        if (PatchProxy.proxy(new Object[]{productId, supplierCode, cityCode}, this, changeRedirect, false, 21687, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        floorAdapter.clearFloors();
        bottomFloors.clear();
        supplierCode = CommonUtil.padToTenDigits(supplierCode);
        floorAdapter.clearFloors();
        this.bottomFloors.clear();
        this.unionDetailFloor = new WebViewFloorTwo(this.floorAdapter, this, new PicUrlBean(UrlEnvironment.baseUrl+"union-assets/web/fourthDetail/index.html?partNumber=" + productId + "&vendorCode=" + supplierCode + "&cityCode=" + cityCode), 6);
        this.bottomFloors.add(this.unionDetailFloor);
        tabCount++;
        tabFragments.add(detailTab);
        tabPositions.put("详情", tabCount);
        this.refreshFloors();
    }

    /**
     * super.onNetResult sees the reply first. A null task or result then ends here before the
     * product controller gets it. Every other reply goes to the controller and then through the
     * switch on the id given when the task was created. Ids not listed here are ignored.
     */
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeRedirect, false, 21692, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }

        getProductController().onTaskResult(task, result, null);
        switch (task.getId()) {
            // Similar-items reply. An empty list, a reply of the wrong type or a failure puts the
            // similar header into a loading-visible state with status 2 or 1 and refreshes the
            // floors. A non-empty list only leaves the floors cleared.
            case 8581:
                floorAdapter.clearFloors();
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof SimilarListBean) {
                        List<SimilarCommodityBean> list = ((SimilarListBean) result.getData()).getSimilarList();
                        if (list == null || list.isEmpty()) {
                            if (similarHeader != null) {
                                similarHeader.setLoadingVisible(true);
                                similarHeader.setStatus(2);
                                similarHeader.setLoading(false);
                            }
                            this.refreshFloors();
                            return;
                        }
                    } else {
                        if (similarHeader != null) {
                            similarHeader.setLoadingVisible(true);
                            similarHeader.setStatus(1);
                            similarHeader.setLoading(false);
                        }
                        this.refreshFloors();
                        return;
                    }
                } else {
                    if (similarHeader != null) {
                        similarHeader.setLoadingVisible(true);
                        similarHeader.setStatus(1);
                        similarHeader.setLoading(false);
                        this.refreshFloors();
                    }
                    ErrorReporter.report(PgCommodityActivityNew.class, task.getUrl(), "tuike-detail-1003", "详情页-推荐商品获取失败");
                }
                break;
            // Coupon-info replies for similar items, and shelved-state replies in the next case,
            // are merged into similarList by appendSimilarItems. Failures are only reported.
            case 8582:
                if (result.isSuccess()) {
                    this.appendSimilarItems(result, true);
                } else {
                    ErrorReporter.report(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcommdotiy_couponinfo_fail", "四级页拼购四级页_商品是否有券_失败");
                }
                break;
            case 8583:
                if (result.isSuccess()) {
                    this.appendSimilarItems(result, false);
                } else {
                    String url = UrlConfig.sumfsUrl;
                    ErrorReporter.report(PgCommodityActivityNew.class, url + "myselected/batchQueryIsMySelected.json", "tkapp-0404-2001", "调用商品是否上架接口失败");
                }
                break;
            // Share link reply. Type 1 routes straight to the share URL. Type 2 opens the mini
            // program when a page URL is present, and the share URL otherwise. Any other type
            // builds a PgShareBean and opens the share screen.
            case 8585:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CreateShareLinkBean) {
                        CreateShareLinkBean bean = (CreateShareLinkBean) result.getData();
                        if (bean == null || this.commodityMergeBean == null) {
                            return;
                        }

                        if (1 == bean.getType()) {
                            routeToUrl(bean.getShareUrl());
                            return;
                        }

                        if (2 == bean.getType()) {
                            if (!TextUtils.isEmpty(bean.getSpPageUrl())) {
                                requestMiniProgramInfo(bean.getSpPageUrl(), bean.getShareUrl(), 2);
                            } else {
                                routeToUrl(bean.getShareUrl());
                            }
                            return;
                        }

                        String commissionPrice = "";

                        // In new coupon mode the commission starts from the coupon item. When its
                        // show type is "1" and the coupon is below the group price, the commission
                        // is (pgPrice − coupon) × rate rounded down to 2 places, for example
                        // (59.90 − 10) × 0.05 = 2.495, giving "2.49". A coupon detail with a value
                        // above 0 then overrides it with couponValue × rate. Outside this mode it
                        // is pgPrice × rate, for example 59.90 × 0.05 = 2.995, giving "2.99".
                        if (isNewCouponMode()) {
                            if (couponItemInfo != null && TextUtils
                                    .equals("1", couponItemInfo.getCouponShowType())
                                    && !TextUtils.isEmpty(couponItemInfo.getCouponText())
                                    && CommonUtil.parseFloatSafe(couponItemInfo.getCouponText())
                                    < CommonUtil.parseFloatSafe(commodityMergeBean.getPgPrice())) {
                                commissionPrice = (new BigDecimal(commodityMergeBean.getPgPrice()))
                                        .subtract(new BigDecimal(couponItemInfo.getCouponText()))
                                        .multiply(new BigDecimal((String.valueOf(commodityMergeBean.getCommissionRate())))).setScale
                                                (2, RoundingMode.DOWN).toString();
                            }
                            if (couponInfo != null && couponInfo.getCouponDetail() != null
                                    && !TextUtils.isEmpty(couponInfo.getCouponDetail().getCouponValue())
                                    && CommonUtil.parseDoubleSafe(couponInfo.getCouponDetail().getCouponValue()) > 0) {
                                commissionPrice = (new BigDecimal(couponInfo.getCouponDetail().getCouponValue()))
                                        .multiply(new BigDecimal(String.valueOf(commodityMergeBean.getCommissionRate()))).setScale(2, BigDecimal.ROUND_DOWN).toString();
                            }
                        } else {
                            if (!TextUtils.isEmpty(commodityMergeBean.getPgPrice())) {
                                commissionPrice = (new BigDecimal(commodityMergeBean.getPgPrice()))
                                        .multiply(new BigDecimal((String.valueOf(commodityMergeBean.getCommissionRate())))).setScale(2, RoundingMode
                                                .DOWN).toString();
                            }
                        }
                        // The rate is shown as a percentage with two decimals, rounded down. For
                        // example, 0.05 becomes "5.00".
                        PgShareBean shareBean = new PgShareBean(commodityMergeBean.getCommodityName(), commodityMergeBean.getSnPrice()
                                , commodityMergeBean.getPgPrice(), new BigDecimal(Double.toString(commodityMergeBean.getCommissionRate()))
                                .multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_DOWN) + ""
                                , commissionPrice, bean.getShareUrl(), getImageUrlsJson(), "");
                        shareBean.setCommodityCode(commodityCode5);
                        shareBean.setSupplierCode(supplierCode5);
                        shareBean.setMark(commodityMergeBean.getMark());
                        shareBean.setIsFreeShipping("1");
                        shareBean.setSpType(bean.getSpType());
                        // The server's mini program support flag is forced to "0" when spType is
                        // "1" and the matching shift flag is false. That flag is
                        // isPgShiftEgoCoupon in new coupon mode and isPgShiftEgo otherwise.
                        String isSupportBySp = bean.getIsSupportBySp();
                        if (isNewCouponMode()) {
                            if (!bean.isPgShiftEgoCoupon() && TextUtils.equals("1", bean.getSpType())) {
                                isSupportBySp = "0";
                            }
                        } else {
                            if (!bean.isPgShiftEgo() && TextUtils.equals("1", bean.getSpType())) {
                                isSupportBySp = "0";
                            }
                        }
                        shareBean.setIsSupportBySp(isSupportBySp);
                        shareBean.setWxQrcodeUrl(bean.getSpQRCode());
                        shareBean.setSpPageUrl(bean.getSpPageUrl());
                        shareBean.setOrigin(commodityMergeBean.getOrigin());
                        shareBean.setFromType(1);
                        if (couponItemInfo != null) {
                            shareBean.setCouponShowType(couponItemInfo.getCouponShowType());
                            shareBean.setCouponText(couponItemInfo.getCouponText());
                        }

                        if (couponInfo != null) {
                            shareBean.setCouponInfoBean(couponInfo);

                        }

                        shareBean.setCommandUrl(bean.getCommandUrl());

                        // selectedTab comes from the from_type extra. Value 1 opens the new share
                        // screen with the shop info and share reason. Any other value opens the
                        // older screen with the show_guide flag.
                        if(selectedTab == 1) {
                            new ActivityNavigator(this).goToNewPgShare(shareBean, shopInfo, pageTitle);
                        }else {
                            new ActivityNavigator(this).goToPgShare(shareBean, shouldRefresh);
                        }

                        if (TextUtils.isEmpty(bean.getSpQRCode())) {
                            ErrorReporter.report(PgCommodityActivityNew.class, task.getUrl(), "tuike-share-1003", "拼购分享页-小程序太阳码链接为空");
                        }

                        return;
                    }

                    return;
                }

                ErrorReporter.report(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcreate_pgshare_fail", "创建分享拼购_拼购创建分享_失败");
                break;
            // Shelf-state reply for this commodity. The active add-shop button is shown first. The
            // first item's selected flag then either shows the added state, without posting the
            // popularize event, or rebinds the click handler and the button title. An empty list
            // leaves the active button as it is, and a failure shows the grey button instead.
            case 8704:
                if (result.isSuccess()) {
                    addShopGreyText.setVisibility(View.GONE);
                    addShopText.setVisibility(View.VISIBLE);

                    ArrayList<FloorItemGoodBean> data = (ArrayList<FloorItemGoodBean>) result.getData();

                    if (ViewUtils2.isEmpty(data)) {
                        return;
                    }

                    if (data.get(0).isSelected()) {
                        this.showAddedShop(false);
                    } else {
                        addShopText.setOnClickListener(this);
                        this.addShopText.setText(getResources().getString(R.string.commodity_to_microshop));

                    }
                } else {
                    addShopText.setVisibility(View.GONE);
                    addShopGreyText.setVisibility(View.VISIBLE);
                }
                break;
            // Add-to-shop reply. Success and result code "3000" both show the added state and post
            // the popularize event. "3002" and "3001" show their own failure toasts, and any other
            // result shows a generic one.
            case 8706:
                if (result.isSuccess()) {
                    this.showAddedShop(true);
                } else {
                    if (result.getData() instanceof String) {
                        String resultMsg = (String) result.getData();
                        if ("3000".equals(resultMsg)) {
                            this.displayToast("已经加入选品!");
                            this.showAddedShop(true);
                        } else if ("3002".equals(resultMsg)) {
                            this.displayToast(R.string.add_microshop_no_popularize);
                        } else if ("3001".equals(resultMsg)) {
                            ToastHelper.showDoubleLineToast(this, getString(R.string.add_microshop_fail), getString
                                    (R.string.add_microshop_fail_more_100), R.mipmap.icon_toast_error);
                        } else {
                            displayToast("加入选品失败!");
                        }
                    } else {
                        this.displayToast("加入选品失败!");
                    }
                }
                break;
            case 8962:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof TabItemListBean) {
                        TabItemListBean data = (TabItemListBean) result.getData();
                        // With no groups, the commodity is shelved at once with the empty list.
                        // Otherwise the first group whose id is 0 is preselected, and the dialog
                        // lets the user choose. Its confirm button calls uploadToShelves with the
                        // chosen tabs.
                        if (data.getData().isEmpty()) {
                            uploadToShelves(data.getData());
                            return;
                        } else {
                            for (TabItemBean item : data.getData()) {
                                if (item.getGroupId() == 0) {
                                    item.setSelected(true);
                                    break;
                                }
                            }
                            kindsDialog = new SelectKindsDialog(PgCommodityActivityNew.this, ShopCodeManager.getShopCode(),
                                    data.getData(), new SelectKindsDialog.OnConfirmClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void onConfirmClick(View child, List<TabItemBean> tabItemList) {
                                    if (PatchProxy.proxy(new Object[]{child, tabItemList}, this, changeQuickRedirect, false, 21735, new Class[]{View.class, List.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    uploadToShelves(tabItemList);
                                }
                            });
                            kindsDialog.setProductInfo(true, true, commodityCode5, supplierCode5);
                            kindsDialog.show();
                        }
                    } else {
                        ErrorReporter.report(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcommdotiy_shelvesallgroup_data_space", "四级页拼购四级页_上架查询分类_无数据");
                        return;
                    }
                } else {
                    if (result.getData() instanceof String) {
                        if (TextUtils.equals("店铺编码为空", (String) result.getData())) {
                            displayToast("分类获取失败，您可以尝试进入店铺页面刷新或者退出重新登录");
                        } else {
                            displayToast("分类获取失败!");
                        }
                    } else {
                        displayToast("分类获取失败!");
                    }
                    ErrorReporter.report(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcommdotiy_shelvesallgroup_fail", "四级页拼购四级页_上架查询分类_失败");
                }
                break;
            // The shelved groups come back through the task tag that uploadToShelves set. They are
            // passed on in the CommonEvent that showShelvedShop posts.
            case 8963:
                if (result.isSuccess()) {
                    List<TabItemBean> data = (List<TabItemBean>) task.getTag();
                    ToastHelper.showDialogItemToast(this, R.string.commodity_up_success, R.mipmap.icon_toast_tip_success);
                    this.showShelvedShop(true, data);
                } else {
                    ErrorReporter.report(PgCommodityActivityNew.class, task.getUrl(), "tk_sxp_sj_upprod_fail", "苏小铺上架_上架_失败");
                    ToastHelper.showDialogItemToast(this, R.string.commodity_up_failure, R.mipmap.error_toast);
                    ErrorReporter.report(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcommdotiy_upprod_fail", "四级页拼购四级页_上架_失败");
                }
                break;

            // Boolean shelf status from ProdUpStatusTask. True shows the shelved state without
            // posting the event. False makes the add button active again.
            case 8964:
                if (result.isSuccess()) {
                    addShopGreyText.setVisibility(View.GONE);
                    addShopText.setVisibility(View.VISIBLE);
                    Boolean isSelected = (Boolean) result.getData();
                    if (isSelected) {
                        this.showShelvedShop(false, null);
                    } else {
                        this.addShopText.setOnClickListener(this);
                        this.addShopText.setText(getResources().getString(R.string.commodity_to_microshop));
                    }
                } else {
                    ErrorReporter.report(PgCommodityActivityNew.class, task.getUrl(), "tk_sxp_sj_produp_fail", "苏小铺上架_商品是否上架_失败");
                }
                break;

            // Mark reply for the commodity. When the first info has reward flag "1" and a reward
            // active id, the reward mission detail is requested and answered under 8994.
            case 8992:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CommodityInfoList) {
                        CommodityInfoList commodityInfoList = (CommodityInfoList) result.getData();
                        if (commodityInfoList != null && !CollectionUtils
                                .isEmpty(commodityInfoList.getInfos())) {
                            CommodityInfo commodityInfo = (CommodityInfo) commodityInfoList.getInfos().get(0);
                            if (TextUtils.equals("1", commodityInfo.getRewardFlag()) && !TextUtils.isEmpty(commodityInfo.getRewardActiveId())) {
                                this.requestDetail(commodityInfo.getRewardActiveId());
                            }
                        }
                    }
                }
                break;
            case 8994:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof ActiveListBean) {
                        ActiveListBean activeListBean = (ActiveListBean) result.getData();

                        if (activeListBean == null || headFloor == null) {
                            return;
                        }
                        // The first active bean must carry promotion channels, a mission name and
                        // mission details. Otherwise no reward floor is added. The head floor must
                        // also exist, so non-union pages never get this floor.
                        if (TextUtils.isEmpty(activeListBean.activeBeans.get(0).promotionChannels) || TextUtils
                                .isEmpty(activeListBean.activeBeans.get(0).missionName) || TextUtils
                                .isEmpty(activeListBean.activeBeans.get(0).missionDetails)) {
                            return;
                        }

                        rewardFloor = new CommodityActiveFloor(this.floorAdapter, this, activeListBean, 3);
                        topFloors.add(rewardFloor);
                        commodityMergeBean.setRewardFlag("1");

                        if (!TextUtils.isEmpty(activeListBean.activeBeans.get(0).horizontalPicture)) {
                            commodityMergeBean.setHorizontalPicture(activeListBean.activeBeans.get(0).horizontalPicture);

                        }

                        // Message 1009 makes the activity handler redraw adapter item 0, so the
                        // head floor picks up the new reward flag and picture. refreshFloors then
                        // shows the reward floor.
                        Message message = Message.obtain();
                        message.what = 1009;
                        this.activityHandler.sendMessage(message);
                        this.refreshFloors();
                    }
                }
                break;

            case 13073:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof FoundVideoAndPicListBean) {
                        FoundVideoAndPicListBean foundVideoAndPicListBean = (FoundVideoAndPicListBean) result.getData();
                        // The material title floor and the material tab appear only when the
                        // list's first entry is non-null. The title floor and the content floor
                        // each advance tabCount.
                        if (foundVideoAndPicListBean.getVideoList() != null && foundVideoAndPicListBean.getVideoList().size() > 0
                                && foundVideoAndPicListBean.getVideoList().get(0) != null) {
                            materialFloor = new GraphicTitleFloor(this.floorAdapter, this, 3, getString(R.string.commodity_graphic_title));
                            topFloors.add(materialFloor);
                            tabCount += 1;
                            tabFragments.add(materialTab);
                            tabPositions.put("素材", tabCount);
                        }
                        // ProductDetailBean copies the commodity together with both activity ids
                        // and the coupon item the product controller holds for this commodity
                        // code. The material floors thus use the same price and coupon data as the
                        // head floor.
                        HomeCouponItemInfoBean itemInfoBean = (HomeCouponItemInfoBean) getProductController().getCouponItemMap().get(commodityMergeBean.getCommodityCode());
                        ProductDetailBean productDetailBean = new ProductDetailBean();
                        productDetailBean.copyProduct(commodityMergeBean, activityId, pgActivityId, itemInfoBean);
                        VideoBean videoBean = null;
                        if (foundVideoAndPicListBean.getVideoList() != null && foundVideoAndPicListBean.getVideoList().size() > 0) {
                            videoBean = (VideoBean) foundVideoAndPicListBean.getVideoList().get(0);
                        }

                        // A type 1 entry becomes a graphic floor and a type 2 entry a video floor.
                        // Other types add no content floor. The title floor's show-more link
                        // appears only when more than one material came back, and its mode follows
                        // the type.
                        if (videoBean != null && ((VideoBean) foundVideoAndPicListBean.getVideoList().get(0)).getType() == 1) {
                            CommodityGraphicBean graphicBean = new CommodityGraphicBean();
                            graphicBean.setContent(videoBean.getDescription() == null ? "" : videoBean.getDescription());
                            graphicBean.setHeadImgUrl(videoBean.getAuthorHeadUrl() == null ? "" : videoBean.getAuthorHeadUrl());
                            graphicBean.setName(videoBean.getAuthorNickname() == null ? "" : videoBean.getAuthorNickname());
                            graphicBean.setPicData(videoBean.getPicData());
                            graphicBean.setSmallPicData(videoBean.getSmallPicData());
                            graphicBean.setTime(videoBean.getCreateTime() == null ? "" : videoBean.getCreateTime());
                            graphicBean.setId(videoBean.getId());
                            graphicBean.setProductCode(commodityCode5);
                            if (materialFloor != null) {
                                materialFloor.setProductCode(commodityCode5);
                                if (foundVideoAndPicListBean.getVideoList().size() > 1) {
                                    materialFloor.setShowMore(true);
                                } else {
                                    materialFloor.setShowMore(false);
                                }
                                materialFloor.setGraphicMode(true);
                            }

                            CommodityGraphicFloor commodityGraphicFloor = new CommodityGraphicFloor(this, graphicBean, productDetailBean, activityId, this
                                    .floorAdapter, 4, getProductController());
                            commodityGraphicFloor.setShowTitle(false);
                            topFloors.add(commodityGraphicFloor);
                            tabCount += 1;
                            loadMaterialStatistics("1", graphicBean);
                        } else if (videoBean != null && ((VideoBean) foundVideoAndPicListBean.getVideoList().get(0)).getType() == 2) {

                            CommodityVideoBean videoBeans = new CommodityVideoBean();
                            videoBeans.setFaceUrl(videoBean.getAuthorHeadUrl() == null ? "" : videoBean.getAuthorHeadUrl());
                            videoBeans.setImageUrl(videoBean.getImageUrl() == null ? "" : videoBean.getImageUrl());
                            videoBeans.setmNick(videoBean.getAuthorNickname() == null ? "" : videoBean.getAuthorNickname());
                            videoBeans.setTitle(videoBean.getCommodityDes() == null ? "" : videoBean.getCommodityDes());
                            videoBeans.setVideoDuration(videoBean.getDuration());
                            videoBeans.setVideoUrl(videoBean.getVideoUrl() == null ? "" : videoBean.getVideoUrl());
                            videoBeans.setCheckTime(videoBean.getCreateTime() == null ? "" : videoBean.getCreateTime());
                            videoBeans.setId(videoBean.getId());
                            videoBeans.setProductCode(commodityCode5);

                            //拼购视频
                            CommodityVideoFloor videoFloor = new CommodityVideoFloor(this, videoBeans, productDetailBean, activityId, this.floorAdapter, 5,
                                    getProductController());

                            if (materialFloor != null) {
                                materialFloor.setProductCode(commodityCode5);
                                if (foundVideoAndPicListBean.getVideoList().size() > 1) {
                                    materialFloor.setShowMore(true);
                                } else {
                                    materialFloor.setShowMore(false);
                                }
                                materialFloor.setGraphicMode(false);
                            }

                            topFloors.add(videoFloor);
                            tabCount += 1;
                            loadMaterialStatistics("1", videoBeans);

                        }
                    } else {
                        ErrorReporter.report(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcommdotiy_unionnotevideo_data_space", "四级页拼购四级页_四级页素材_无数据");
                    }

                } else {
                    ErrorReporter.report(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcommdotiy_unionnotevideo_fail", "四级页拼购四级页_四级页素材_失败");

                }
                // Reached on success, on empty data and on failure, so the detail floor is added
                // and refreshFloors called in every case.
                requestUnionDetail();
                break;

            // Share link reply for the WeChat channel. It opens the mini program at the returned
            // page URL. Replies 13077 and 13078 below route to the share URL or open the mini
            // program at the returned code URL.
            case 13075:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CreateShareLinkBean) {
                        CreateShareLinkBean bean = (CreateShareLinkBean) result.getData();
                        if (bean == null || this.commodityMergeBean == null) {
                            return;
                        }

                        ShareUtils.openMiniProgram(this, "YOUR_MINI_PROGRAM_ID", bean.getSpPageUrl());
                        return;
                    }

                    return;
                }

                ErrorReporter.report(PgCommodityActivityNew.class, task.getUrl(), "tk_pgcreate_pgshare_fail", "创建分享拼购_拼购创建分享_失败");
                break;
            case 13077:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CreateShareLinkBean) {
                        CreateShareLinkBean bean = (CreateShareLinkBean) result.getData();
                        if (bean == null || this.commodityMergeBean == null) {
                            return;
                        }
                        routeToUrl(bean.getShareUrl());
                    }

                }
                break;
            case 13078:
                if (result.isSuccess()) {
                    if (result.getData() != null) {
                        String url = (String) result.getData();
                        if (!TextUtils.isEmpty(url)) {
                            ShareUtils.openMiniProgram(this, "YOUR_MINI_PROGRAM_ID", url);
                        }
                    }
                }
                break;
            case 13088:
                // 是否支持分期
                if (!result.isSuccess()) {
                    return;
                }

                if (result.getData() == null) {
                    return;
                }

                if (!(result.getData() instanceof SupportInInstallmentBean)) {
                    return;
                }

                SupportInInstallmentBean installInfo = (SupportInInstallmentBean) result.getData();
                // Only a reply that supports installments creates the installment floor.
                // refreshFloors adds it separately from topFloors, so it survives the list
                // clearing in the commodity reply.
                if (installInfo.supportInstallment()) {
                    installmentFloor = new InstallmentFloor(this,installInfo,3);
                    refreshFloors();
                }

                break;
            // Opens the commodity's target URL in a web view without checking the reply status.
            case 74129:
                if (!TextUtils.isEmpty(commodityMergeBean.getTargetUrl())) {
                    new ActivityNavigator(this).goToWebView(commodityMergeBean.getTargetUrl());
                }
                break;
            // Routes to the returned URL. An empty URL, a missing payload or a failure shows the
            // no-network toast.
            case 74130:
                if (result.isSuccess()) {
                    if (result.getData() != null) {
                        String url = (String) result.getData();
                        if (!TextUtils.isEmpty(url)) {
                            routeToUrl(url);
                        } else {
                            this.displayToast(R.string.act_not_network);
                        }

                    } else {
                        this.displayToast(R.string.act_not_network);
                    }
                } else {
                    this.displayToast(R.string.act_not_network);
                }

                break;

            // Main commodity reply. Floors, tabs and tabCount are reset first, because this also
            // runs on reloads after an area change or a login. Each failure path shows the empty
            // floor with only the commodity tab. It still requests the detail floor, which is what
            // calls refreshFloors.
            case 74133:
                if (topFloors == null) {
                    topFloors = new ArrayList<>();
                } else {
                    topFloors.clear();
                }
                bottomFloors.clear();


                tabFragments.clear();
                tabPositions.clear();
                tabCount = 0;
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof PgCommodityMergeBean) {
                        // 商品主信息
                        commodityMergeBean = (PgCommodityMergeBean) result.getData();
                        if (commodityMergeBean == null) {
                            this.topFloors.add(new EmptyFloorAdapter(this.floorAdapter, this, 0));
                            this.updateBottomLayout(0, getResources().getString(R.string.act_category_empty_des));
                            tabFragments.add(commodityTab);
                            tabPositions.put("商品", tabCount);
                            requestUnionDetail();
                            return;
                        }

                        this.updateBottomLayout(8, getResources().getString(R.string.act_category_empty_des));
                        buildFloors(task);
                        // When show_guide was set, step two of the guide is anchored to the
                        // popularize button once that view has been laid out. Tapping the guide
                        // runs the same action as the button.
                        if (this.shouldRefresh) {
                            this.toPopularizeLayout.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21747, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    HomeGuide.showStepTwoGuide(PgCommodityActivityNew.this, PgCommodityActivityNew.this
                                            .toPopularizeLayout, new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        public void onClick(View v) {
                                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21748, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            PgCommodityActivityNew.this.onPopularizeClick();

                                        }

                                    });
                                }

                            });
                        }
                    } else {
                        this.topFloors.add(new EmptyFloorAdapter(this.floorAdapter, this, 0));
                        this.updateBottomLayout(0, getResources().getString(R.string.act_category_empty_des));
                        tabFragments.add(commodityTab);
                        tabPositions.put("商品", tabCount);
                        requestUnionDetail();
                        return;
                    }
                } else {
                    this.topFloors.add(new EmptyFloorAdapter(this.floorAdapter, this, 0));
                    this.updateBottomLayout(0, getResources().getString(R.string.act_category_empty_des));
                    tabFragments.add(commodityTab);
                    tabPositions.put("商品", tabCount);
                    requestUnionDetail();
                    ErrorReporter.report(PgCommodityActivityNew.class, task.getUrl(), "tuike-detail-1001", "详情页-详情信息获取失败");
                    break;
                }
                break;

            default:
                break;
        }

    }



    /**
     * Shows the grey "added" button in place of the active one. When isTagUpdate is set and
     * fromFlag passes the filter, it posts a PopularizeEvent with fromFlag, the list position and
     * the commodity code so that subscribers learn which item was added.
     */
    private void showAddedShop(boolean isTagUpdate) {
        if (PatchProxy.proxy(new Object[]{isTagUpdate ? (byte) 1 : (byte) 0}, this, changeRedirect, false, 21693, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        addShopGreyText.setVisibility(View.VISIBLE);
        addShopGreyText.setText(getResources().getString(R.string.commodity_has_add_shop));
        addShopText.setVisibility(View.GONE);
        if (isTagUpdate && fromFlag != -1 && this.commodityMergeBean != null
                && 220 != fromFlag && 219 != fromFlag && 221 != fromFlag) {
            PopularizeEvent.PopularizeInfo info = new PopularizeEvent.PopularizeInfo(fromFlag, position, commodityMergeBean.getCommodityCode());
            EventBus.getDefault().post(new PopularizeEvent(info));
        }

    }

    /**
     * Turns the grey button into a shop entry with the shop icon on top, and tapping it opens the
     * small shop screen. After a fresh shelving (showDialog true) it posts CommonEvent 8965 with
     * the chosen groups. A status check passes false and null, so nothing is posted.
     */
    private void showShelvedShop(boolean showDialog, List<TabItemBean> list) {
        if (PatchProxy.proxy(new Object[]{showDialog ? (byte) 1 : (byte) 0, list}, this, changeRedirect, false, 21694, new Class[]{boolean.class, List.class}, Void.TYPE).isSupported) {
            return;
        }

        addShopGreyText.setVisibility(View.VISIBLE);
        addShopGreyText.setText(getResources().getString(R.string.microshop_tab));
        addShopGreyText.setTextColor(getResources().getColor(R.color.color_222222));
        Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_commodity_to_shop);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        addShopGreyText.setCompoundDrawables(null, drawable2, null, null);
        addShopText.setVisibility(View.GONE);
        if (showDialog) {
            EventBus.getDefault().post(new CommonEvent(8965, list));
        }
        this.addShopGreyText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21736, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 统计点击事件
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("hH7K").setSupplierCode("pingou").setCommodityName("dianpu").build());
                new ActivityNavigator(PgCommodityActivityNew.this).goToSmallShop();
            }
        });

    }

    /**
     * containsCoupon selects the reply shape: a HomeCouponInfoBean for coupon info, or a raw
     * Commodity list otherwise. The method is synchronized so the two similar-item replies merge
     * into similarList one at a time.
     */
    private synchronized void appendSimilarItems(SuningNetResult result, boolean containsCoupon) {
        if (PatchProxy.proxy(new Object[]{result, containsCoupon ? (byte) 1 : (byte) 0}, this, changeRedirect, false, 21695, new Class[]{SuningNetResult.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        List<SimilarCommodityBean> itemList = containsCoupon ? this.toCouponSimilars(((HomeCouponInfoBean) result.getData()).getCouponInfoBeen()) :
                this.toCommoditySimilars((List) result.getData());
        SimilarCommodityBean.appendFiled(this.similarList, itemList, containsCoupon);
    }

    /**
     * Wraps each coupon item into a SimilarCommodityBean through copyCouponValue, keeping the list
     * order.
     */
    private List<SimilarCommodityBean> toCouponSimilars(List<HomeCouponItemInfoBean> couponList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{couponList}, this, changeRedirect, false, 21696, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            List<SimilarCommodityBean> itemBeans = new ArrayList();
            Iterator iterator = couponList.iterator();

            while (iterator.hasNext()) {
                HomeCouponItemInfoBean info = (HomeCouponItemInfoBean) iterator.next();
                SimilarCommodityBean itemBean = new SimilarCommodityBean();
                itemBean.copyCouponValue(info);
                itemBeans.add(itemBean);
            }

            return itemBeans;
        }
    }

    /**
     * Wraps each commodity into a SimilarCommodityBean through copyValue, keeping the list order.
     */
    private List<SimilarCommodityBean> toCommoditySimilars(List<Commodity> commodityList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{commodityList}, this, changeRedirect, false, 21697, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            List<SimilarCommodityBean> itemBeans = new ArrayList();
            Iterator iterator = commodityList.iterator();

            while (iterator.hasNext()) {
                Commodity commodity = (Commodity) iterator.next();
                SimilarCommodityBean itemBean = new SimilarCommodityBean();
                itemBean.copyValue(commodity);
                itemBeans.add(itemBean);
            }

            return itemBeans;
        }
    }

    /**
     * A value of 0 hides the bottom bar together with the area picker. Any other value only makes
     * the bottom bar visible and leaves the picker as updateSaleButtons set it.
     */
    private void updateBottomLayout(int visibility, String disableText) {
        if (PatchProxy.proxy(new Object[]{visibility, disableText}, this, changeRedirect, false, 21698, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (visibility == 0) {
            bottomLayout.setVisibility(View.GONE);
            changeAreaLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Logged-in users get a share link request with share type 0, answered under 8585, and guests
     * are sent to login. In both cases the click statistic is sent and program info is requested
     * with mode "3". Nothing happens while the commodity bean is null.
     */
    public void onPopularizeClick() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21699, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.commodityMergeBean == null) {
            return;
        }

        ActivityNavigator navigator = new ActivityNavigator(this);
        if (this.isLogin()) {

            this.requestShareLink(0);
        } else {
            navigator.goToLogin();
        }

        String supplierCode = "";
        if (("1".equals(PgUtils.convertOrigin(this.commodityMergeBean.getOrigin())) || "5".equals(this.commodityMergeBean.getOrigin()))
                && !TextUtils.isEmpty(this.commodityMergeBean.getSupplierCode())){
            if (this.commodityMergeBean.getSupplierCode().length()>8){
                supplierCode =this.commodityMergeBean.getSupplierCode()
                        .substring(this.commodityMergeBean.getSupplierCode().length()-8);
            }else {
                supplierCode =this.commodityMergeBean.getSupplierCode();
            }

        }
        CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("hH7K").setSupplierCode("pingou").setCommodityName("lijifenxiang")
                .setPriceTypeCode(this.commodityMergeBean.getCommodityCode()).setCommodityPrice(this.commodityMergeBean.getSupplierCode()).build();
        if (!TextUtils.isEmpty(supplierCode)) {
            commodityDetail.setCouponPrice(supplierCode);
        }
        StatisticsUtil.trackBeanClick(commodityDetail);
        requestProgramInfo("3", this.commodityCode5, supplierCode5);
    }

    /**
     * The trimmed supplier code is computed before the switch, by the same rule as for the detail
     * tab. The buy-self and add-shop statistics use it.
     */
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 21700, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        String supplierCode = "";
        if (("1".equals(PgUtils.convertOrigin(this.commodityMergeBean.getOrigin())) || "5".equals(this.commodityMergeBean.getOrigin()))
                && !TextUtils.isEmpty(this.commodityMergeBean.getSupplierCode())){
            if (this.commodityMergeBean.getSupplierCode().length()>8){
                supplierCode =this.commodityMergeBean.getSupplierCode()
                        .substring(this.commodityMergeBean.getSupplierCode().length()-8);
            }else {
                supplierCode =this.commodityMergeBean.getSupplierCode();
            }

        }
        switch (v.getId()) {
            case R.id.iv_back_top:
                contentRecyclerView.scrollToPosition(0);
                break;
            case R.id.commodity_chant_online:
                if (!SuningApplication.getInstance().getUserService().isLogin()) {
                    new ActivityNavigator(PgCommodityActivityNew.this).goToLogin();
                    return;
                }
                if (!TextUtils.isEmpty(pgActivityId)) {
                    this.commodityMergeBean.setPgActivityId(pgActivityId);
                }
                this.openCustomerService((BaseBean) this.commodityMergeBean);


                // 统计点击事件
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("hH7K").setSupplierCode("pingou").setCommodityName("kfrk").build());
                break;
            case R.id.commodity_buy_self:
                // 统计点击事件
                CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("hH7K").setSupplierCode("pingou").setCommodityName("zimaifan")
                        .setPriceTypeCode(this.commodityMergeBean.getCommodityCode()).setCommodityPrice(this.commodityMergeBean.getSupplierCode()).build();

                if (!TextUtils.isEmpty(supplierCode)) {
                    commodityDetail.setCouponPrice(supplierCode);
                }
                StatisticsUtil.trackBeanClick(commodityDetail);

                // A fresh share id is created before the program info request and the share. This
                // keeps it the same for the share request and the statistics sent on pause.
                shareId = SuningApplication.getShareIdPrefix() + System.currentTimeMillis();
                this.requestProgramInfo("2", this.commodityCode5, this.supplierCode5);
                this.shareCommodity();
                break;
            case R.id.commodity_to_popularize:
                onPopularizeClick();
                break;
            case R.id.tv_change_area:
                StatisticsTools.setClickEvent("200006003");
                this.showAreaDialog();
                break;
            // With the shop A/B test on, adding goes through the group list and the category
            // dialog (8962, then 8963). Otherwise it calls the plain add-to-shop task (8706).
            // Guests are sent to login first.
            case R.id.commodity_add_shop:
                // 添加到微店按钮
                StatisticsTools.setClickEvent("200006002");
                if (!SuningApplication.getInstance().getUserService().isLogin()) {
                    new ActivityNavigator(PgCommodityActivityNew.this).goToLogin();
                    return;
                }
                // 统计点击事件
                CommodityDetail commodityDetail2 = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("hH7K").setSupplierCode("pingou").setCommodityName("shangjia")
                        .setPriceTypeCode(this.commodityMergeBean.getCommodityCode()).setCommodityPrice(this.commodityMergeBean.getSupplierCode()).build();
                if (!TextUtils.isEmpty(supplierCode)) {
                    commodityDetail2.setCouponPrice(supplierCode);
                }
                StatisticsUtil.trackBeanClick(commodityDetail2);
                if (ABTestUtil.getInstance().isDpTestEnabled()) {
                    this.requestKindTabs();
                } else {
                    this.addToMicroshop();
                }
                break;

            default:
                break;
        }
    }

    /**
     * -1 means there is no target. The floor is placed just under the status bar plus the 44 dp
     * title bar. For example, 72 px + 132 px at density 3 gives 204 px from the top. The
     * back-to-top button shows once the offset passes one screen height. The offset is recomputed
     * in a posted task, and the title alpha follows it.
     */
    private void scrollToFloor(int location) {
        if (PatchProxy.proxy(new Object[]{location}, this, changeRedirect, false, 21701, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (location != -1) {
            ((LinearLayoutManager) this.contentRecyclerView.getLayoutManager()).scrollToPositionWithOffset(location, DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 44.0f));
            if (contentRecyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize((Context) this)[1]) {
                ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backTopButton, View.GONE);
            }
            new Handler().post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21737, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PgCommodityActivityNew.this.scrollOffset = PgCommodityActivityNew.this.contentRecyclerView.computeVerticalScrollOffset();
                    if (PgCommodityActivityNew.this.scrollOffset < 0) {
                        PgCommodityActivityNew.this.scrollOffset = 0;
                    }

                    PgCommodityActivityNew.this.setTitleAlpha(PgCommodityActivityNew.this.scrollOffset);
                }
            });
        }
    }


    /**
     * Shared scroll listener. It stops the banner video, tracks the offset for the title alpha,
     * toggles back-to-top and keeps the selected tab in step with the floor at the top.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 21741, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 21742, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);

            // Scrolling the content up, with dy above 0, resets the banner video player.
            if (dy > 0
                    && PgCommodityActivityNew.this.headFloor != null
                    && PgCommodityActivityNew.this.headFloor.bannerAdapter != null
                    && PgCommodityActivityNew.this.headFloor.bannerAdapter.videoView != null) {
                PgCommodityActivityNew.this.headFloor.bannerAdapter.videoView.resetPlayer();
            }
            PgCommodityActivityNew.this.scrollOffset = PgCommodityActivityNew.this.scrollOffset + dy;
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            if (firstPosition >= 0 && firstPosition < floorAdapter.getFloors().size()) {
                BaseFloorCell firstCell = (BaseFloorCell) floorAdapter.getFloors().get(firstPosition);


                if (contentRecyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize((Context) PgCommodityActivityNew.this)[1]) {
                    ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
                } else {
                    ViewUtils2.setVisibility(backTopButton, View.GONE);
                }

                // While the head or empty floor is first visible, the running total may not exceed
                // the real offset. This corrects drift from summing dy values near the top of the
                // list.
                if ((firstCell instanceof FloorPgCommodityHead || firstCell instanceof EmptyFloorAdapter) && PgCommodityActivityNew.this.scrollOffset > PgCommodityActivityNew.this.contentRecyclerView.computeVerticalScrollOffset()) {
                    PgCommodityActivityNew.this.scrollOffset = PgCommodityActivityNew.this.contentRecyclerView.computeVerticalScrollOffset();
                }

                if (PgCommodityActivityNew.this.scrollOffset < 0) {
                    PgCommodityActivityNew.this.scrollOffset = 0;
                }

                setTitleAlpha(PgCommodityActivityNew.this.scrollOffset);

                // 根据顶部可见楼层同步选中的标签
                if (!tabClickScrolling){
                    // When the first visible floor's bottom is already under the title bar, the
                    // next floor is the one on screen, so it decides the tab. The head floor maps
                    // to the commodity tab. Title, graphic and video floors map to the material
                    // tab, picture description floors to the blank tab and the web floor to the
                    // detail tab.
                    if(layoutManager.findViewByPosition(firstPosition).getBottom() <= DensityUtils.getStatusBarHeight(PgCommodityActivityNew.this)+DensityUtils.dip2px(PgCommodityActivityNew.this,44.0F)){
                        if(firstPosition+1 < floorAdapter.getFloors().size()){
                            firstCell = (BaseFloorCell) floorAdapter.getFloors().get(firstPosition+1);
                        }
                    }
                    if (firstCell instanceof FloorPgCommodityHead) {
                        tabViewPager.setCurrentItem(tabFragments.indexOf(commodityTab));
                    } else if (firstCell instanceof GraphicTitleFloor || firstCell instanceof CommodityGraphicFloor|| firstCell instanceof CommodityVideoFloor) {
                        tabViewPager.setCurrentItem(tabFragments.indexOf(materialTab));
                    } else if (firstCell instanceof CommodityPicDesFloorAdapter) {
                        tabViewPager.setCurrentItem(tabFragments.indexOf(blankTab));
                    } else if (firstCell instanceof WebViewFloorTwo) {
                        tabViewPager.setCurrentItem(tabFragments.indexOf(detailTab));
                    }
                }

                // Cleared after every callback, so a tab click suppresses tab sync only until the
                // next scroll callback.
                tabClickScrolling = false;



            }
        }
    };


    /**
     * Buy-self flow for logged-in users. When the bean exists and the client version is supported,
     * it requests a share link with share type 1 in new coupon mode and 2 otherwise, answered
     * under 8585. If not, and WeChat is installed (the check returns 1), it requests a channel
     * share link (13075). Without WeChat it requests a plain share link (13077). Guests are sent
     * to login.
     */
    private void shareCommodity() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21702, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.isLogin()) {
            if (this.commodityMergeBean != null && CommonUtil.isEbuyVersionSupported((Context) this)) {
                if (this.isNewCouponMode()) {
                    this.requestShareLink(1);
                } else {
                    this.requestShareLink(2);
                }
            } else {
                if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 1) {
                    this.requestShareLinkWithChannel(2);
                    return;
                }

                this.requestShareNoWeChat();
            }
        } else {
            new ActivityNavigator(this).goToLogin();
        }

    }

    /**
     * Like shareCommodity, but outside new coupon mode it opens a shop deep link directly. For
     * pgType "2" the ad id joins the supplier and commodity codes; for any other value it is
     * pgActivityId. Failure to start the activity is only logged. The fallback path requests a
     * share code (13078) when WeChat is installed and a plain share link otherwise.
     */
    public void openPgPurchase() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21703, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.isLogin()) {
            if (this.commodityMergeBean != null && CommonUtil.isEbuyVersionSupported((Context) this)) {
                if (this.isNewCouponMode()) {
                    this.requestShareLink(1);
                } else {
                    try {
                        StringBuilder url = (new StringBuilder("shopapp://m.shop.example/index?"));
                        if (TextUtils.equals(commodityMergeBean.getPgType(), "2")) {
                            url.append("adTypeCode=1214&adId=")
                                    .append(this.supplierCode5)
                                    .append("_")
                                    .append(this.commodityCode5);
                        } else {
                            url.append("adTypeCode=1165&adId=")
                                    .append(this.pgActivityId);
                        }
                        Uri uri = Uri.parse(url.toString());
                        Intent sneInt = new Intent("android.intent.action.VIEW", uri);
                        startActivity(sneInt);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }
            } else {
                if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 1) {
                    PgShareCodeTask shareCodeTask = new PgShareCodeTask();
                    shareCodeTask.setCommodityCode(this.commodityCode5);
                    shareCodeTask.setSupplierCode(this.supplierCode5);
                    shareCodeTask.setActivityId(this.activityId);
                    shareCodeTask.setId(13078);
                    this.executeNetTask(shareCodeTask);
                    return;
                }

                this.requestShareNoWeChat();
            }
        } else {
            new ActivityNavigator(this).goToLogin();
        }

    }

    /**
     * Opens the area picker at the last chosen address, or at the location service's address the
     * first time. Choosing a city hides the picker, stores the address and city code, and reloads
     * the commodity for that city through the 74133 path.
     */
    private void showAreaDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21704, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SelectAreaDialog.Builder builder = new SelectAreaDialog.Builder();
        builder.setAddress(this.selectedAddress == null ? SuningApplication.getInstance().getLocationService().getAddress() : this.selectedAddress);
        builder.setAreaType(1);
        builder.setOnAreaSelectedListener(new SelectAreaDialog.OnAreaSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAreaSelected(SNAddress address) {
                if (PatchProxy.proxy(new Object[]{address}, this, changeQuickRedirect, false, 21738, new Class[]{SNAddress.class}, Void.TYPE).isSupported) {
                    return;
                }
                changeAreaLayout.setVisibility(View.GONE);
                PgCommodityActivityNew.this.selectedAddress = address;
                cityCode = address.getCityPDCode();
                PgCommodityActivityNew.this.requestCommodityInfo(address.getCityPDCode());
            }
        });
        builder.show(this.getFragmentManager());
    }

    /**
     * Empty URLs are ignored. Any other URL is handed to PageRouterUtils.homeBtnForward, which
     * opens it.
     */
    private void routeToUrl(String shortUrl) {
        if (PatchProxy.proxy(new Object[]{shortUrl}, this, changeRedirect, false, 21707, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "shortUrl url:" + shortUrl);
        if (!TextUtils.isEmpty(shortUrl)) {
            PageRouterUtils.homeBtnForward(shortUrl);
        }


    }

    @Override
    public String getPageTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21708, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // The page title is the fixed commodity popularize title string.
            return getResources().getString(R.string.commodity_popularize_title);
        }
    }

    /**
     * Sends the back-key click event before the base class handles the key.
     */
    public boolean onBackKeyPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21709, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            StatisticsTools.setClickEvent("200002001");
            return super.onBackKeyPressed();
        }
    }

    /**
     * Each satellite menu handler sends its own click event and then leaves the action to the base
     * class.
     */
    public boolean onSatelliteHomeClick(SatelliteMenuItem clickedItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clickedItem}, this, changeRedirect, false, 21710, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            StatisticsTools.setClickEvent("200001001");
            return super.onSatelliteHomeClick(clickedItem);
        }
    }

    public boolean onSatelliteFeedbackClick(SatelliteMenuItem clickedItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clickedItem}, this, changeRedirect, false, 21711, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            StatisticsTools.setClickEvent("200001003");
            return super.onSatelliteFeedbackClick(clickedItem);
        }
    }

    /**
     * Adds the commodity from the current bean to the user's selection. The reply is handled under
     * 8706.
     */
    public void addToMicroshop() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21712, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AddShopTask task = new AddShopTask();
        task.setCommodityCode(this.commodityMergeBean.getCommodityCode());
        task.setSupplierCode(this.commodityMergeBean.getSupplierCode());
        task.setId(8706);
        this.executeNetTask(task);
    }

    /**
     * Asks whether the commodity is shelved in the user's shop, using the cached shop code. The
     * reply is a Boolean under 8964.
     */
    public void requestShopStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21713, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ProdUpStatusTask task = new ProdUpStatusTask(ShopCodeManager.getShopCode(), this.commodityMergeBean.getCommodityCode(), this
                .commodityMergeBean.getSupplierCode());
        task.setId(8964);
        this.executeNetTask(task);
    }

    /**
     * The chosen groups go into the task tag as well, because the 8963 reply reads them back from
     * there.
     */
    public void uploadToShelves(List<TabItemBean> tabItemList) {
        if (PatchProxy.proxy(new Object[]{tabItemList}, this, changeRedirect, false, 21714, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        ShelvesUpTask task = new ShelvesUpTask(ShopCodeManager.getShopCode(), this.commodityMergeBean.getCommodityCode(), this
                .commodityMergeBean.getSupplierCode(), tabItemList);
        task.setTag(tabItemList);
        task.setId(8963);
        this.executeNetTask(task);
    }

    /**
     * Loads the shop's groups for the category dialog. The 8962 reply shows a specific toast when
     * the shop code is empty.
     */
    public void requestKindTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21715, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ShelvesAllGroupTask shelvesAllGroupTask = new ShelvesAllGroupTask(ShopCodeManager.getShopCode());
        shelvesAllGroupTask.setId(8962);
        this.executeNetTask(shelvesAllGroupTask);
    }

    /**
     * 0 means nothing to replay, 1 means refresh the graphic floor and 2 means restart the video
     * download. It is set on login from the type of loginResult, and refreshFloors consumes it
     * after the reload rebuilds the floors.
     */
    private int pendingLoginFloorState = 0;
    /**
     * Logout rebinds every floor so they redraw for a guest. Login records which material action
     * to replay and reloads the commodity for the current city, since the reply may differ for the
     * logged-in user. Any other event clears the pending action.
     */
    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeRedirect, false, 21717, new Class[]{UserEvent.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        super.onSuningEvent(event);
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            if (this.loginResult != null) {
                if (this.loginResult instanceof MaterialGraphicLoginResult) {
                    pendingLoginFloorState = 1;
                } else if (this.loginResult instanceof MaterialVideoLoginResult) {
                    pendingLoginFloorState = 2;
                }
            }
            this.requestCommodityInfo(cityCode);
        } else {
            pendingLoginFloorState = 0;
        }
    }

    /**
     * Builds the share link request for users without WeChat, answered under 13077. It carries the
     * same parameters as requestShareLink but no share id, share type, name or picture.
     */
    private void requestShareNoWeChat() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21718, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PgShareLinkTask task = new PgShareLinkTask();
        task.setId(13077);
        String isActivity = "";
        if (!TextUtils.isEmpty(this.activityId)) {
            isActivity = "1";
        }

        String couponCode = "";
        if (this.couponItemInfo != null) {
            couponCode = this.couponItemInfo.getActivityId();
        }

        // A coupon detail's activity id takes precedence over the coupon item's, because it is
        // assigned last. Both requestShareLink and requestShareLinkWithChannel use the same rule.
        // isActivity is "1" only when an activity id came with the intent.
        if (this.couponInfo != null && this.couponInfo.getCouponDetail() != null) {
            couponCode = this.couponInfo.getCouponDetail().getActivityId();
        }
        task.setParams(commodityCode5, supplierCode5, activityId, isActivity, PgUtils.convertOrigin(this.commodityMergeBean.getOrigin()), pgActivityId,
                couponCode);
        this.executeNetTask(task);

    }

    /**
     * Creates a new share id and asks for a share link answered under 8585. The given share type
     * selects the link variant: 0 from the popularize button, and 1 or 2 from the buy-self flows.
     * The first picture of the commodity is attached when the picture list is not empty.
     */
    private void requestShareLink(int shieldCoupon) {
        if (PatchProxy.proxy(new Object[]{shieldCoupon}, this, changeRedirect, false, 21719, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.commodityMergeBean == null) {
            return;
        }
        shareId = SuningApplication.getShareIdPrefix() + System.currentTimeMillis();
        PgShareLinkTask task = new PgShareLinkTask();
        task.setId(8585);
        task.setShareId(shareId);
        task.setShareType(shieldCoupon);
        String isActivity = "";
        if (!TextUtils.isEmpty(this.activityId)) {
            isActivity = "1";
        }

        String couponCode = "";
        if (this.couponItemInfo != null) {
            couponCode = this.couponItemInfo.getActivityId();
        }

        if (this.couponInfo != null && this.couponInfo.getCouponDetail() != null) {
            couponCode = this.couponInfo.getCouponDetail().getActivityId();
        }
        task.setParams(commodityCode5, supplierCode5, activityId, isActivity, PgUtils.convertOrigin(this.commodityMergeBean.getOrigin()), pgActivityId,
                couponCode);
        task.setCommodityName(this.commodityMergeBean.getCommodityName());
        if (CollectionUtils.isNotEmpty(this.commodityMergeBean.getPicList())) {
            task.setPicUrl((String) this.commodityMergeBean.getPicList().get(0));
        }

        this.executeNetTask(task);

    }

    /**
     * Share link request for the WeChat mini program channel. The 13075 reply opens the mini
     * program page it returns.
     */
    private void requestShareLinkWithChannel(int channelId) {
        if (PatchProxy.proxy(new Object[]{channelId}, this, changeRedirect, false, 21720, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PgShareLinkTask task = new PgShareLinkTask();
        task.setId(13075);
        task.setShareType(channelId);
        String isActivity = "";
        if (!TextUtils.isEmpty(this.activityId)) {
            isActivity = "1";
        }

        String couponCode = "";
        if (this.couponItemInfo != null) {
            couponCode = this.couponItemInfo.getActivityId();
        }

        if (this.couponInfo != null && this.couponInfo.getCouponDetail() != null) {
            couponCode = this.couponInfo.getCouponDetail().getActivityId();
        }
        task.setParams(commodityCode5, supplierCode5, activityId, isActivity, PgUtils.convertOrigin(this.commodityMergeBean.getOrigin()), pgActivityId,
                couponCode);
        this.executeNetTask(task);
    }

    /**
     * Keeps the banner order and, once any resized copy has loaded, only the loaded URLs. For
     * example, imageUrls [a, b, c] with loaded [c, a] gives ["a","c"]. With nothing loaded, all of
     * imageUrls is serialized.
     */
    private String getImageUrlsJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21721, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            ArrayList imageUrls;
            if (!this.loadedImageUrls.isEmpty()) {
                imageUrls = new ArrayList();

                for (int i = 0; i < this.imageUrls.size(); ++i) {
                    String imageUrl = this.imageUrls.get(i);
                    if (this.loadedImageUrls.contains(imageUrl)) {
                        imageUrls.add(imageUrl);
                    }
                }
            } else {
                imageUrls = this.imageUrls;
            }

            JSONArray array = new JSONArray();
            Iterator iterator = imageUrls.iterator();

            while (iterator.hasNext()) {
                String url = (String) iterator.next();
                array.put(url);
            }

            return array.toString();
        }
    }

    /**
     * Show type "1" shows the get-coupon label and show type "2" the discount label, both with the
     * coupon text as a price span. Any other type brings back the plain buy-self label. The coupon
     * floor is added at most once, because couponFloor is checked for null before each add.
     */
    @Override
    public void onCouponItemSelected(HomeCouponItemInfoBean couponItemInfo) {
        if (PatchProxy.proxy(new Object[]{couponItemInfo}, this, changeRedirect, false, 21722, new Class[]{HomeCouponItemInfoBean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.couponItemInfo = couponItemInfo;
        CharSequence couponText;
        if (TextUtils.equals("1", this.couponItemInfo.getCouponShowType())) {
            buySelfText.setVisibility(View.GONE);
            couponDiscountText.setVisibility(View.GONE);
            getCouponText.setVisibility(View.VISIBLE);
            couponText = PriceSpanUtils.createCouponPriceSpan(this, couponItemInfo.getCouponText(), this.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_14sp), this.getResources()
                    .getDimensionPixelSize(R.dimen.android_public_textsize_12sp), this.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_18sp), -63433);
            getCouponText.setText(couponText);

            if (this.couponFloor == null) {
                couponFloor = new CouponFloorAdapter(this.floorAdapter, null, null, this.couponItemInfo, this, 3);
                this.topFloors.add(couponFloor);
                this.refreshFloors();
            }
        } else if (TextUtils.equals("2", this.couponItemInfo.getCouponShowType())) {
            buySelfText.setVisibility(View.GONE);
            getCouponText.setVisibility(View.GONE);
            couponDiscountText.setVisibility(View.VISIBLE);
            couponText = PriceSpanUtils.createCouponPriceSpan(this, couponItemInfo.getCouponText(), this.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_14sp), this.getResources()
                    .getDimensionPixelSize(R.dimen.android_public_textsize_12sp), this.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_18sp), -63433);
            couponDiscountText.setText(couponText);

            if (this.couponFloor == null) {
                couponFloor = new CouponFloorAdapter(this.floorAdapter, null, null, this.couponItemInfo, this, 3);
                this.topFloors.add(couponFloor);
                this.refreshFloors();
            }
        } else {
            buySelfText.setVisibility(View.VISIBLE);
            getCouponText.setVisibility(View.GONE);
            couponDiscountText.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the labels to plain buy-self, then shows the discount text in a smaller buy-self
     * layout when the detail has display text and a value above 0. A detail with coupon data or
     * bonus rules adds the coupon floor if none exists yet, so at most one floor is added across
     * both checks.
     */
    @Override
    public void onCouponLoaded(CouponDetail detail) {
        if (PatchProxy.proxy(new Object[]{detail}, this, changeRedirect, false, 21723, new Class[]{CouponDetail.class}, Void.TYPE).isSupported) {
            return;
        }
        this.couponInfo = detail;
        buySelfText.setVisibility(View.VISIBLE);
        getCouponText.setVisibility(View.GONE);
        couponDiscountText.setVisibility(View.GONE);
        if (detail != null && detail.getCouponDetail() != null && !TextUtils.isEmpty((detail.getCouponDetail()).getDisplayText()) && !TextUtils.isEmpty((detail.getCouponDetail()).getCouponValue()) && CommonUtil.parseFloatSafe((
                detail.getCouponDetail()).getCouponValue()) > 0.0F) {
            buySelfText.setTextSize(11.0F);
            couponDiscountText.setVisibility(View.VISIBLE);
            couponDiscountText.setText(String.format(this.getString(R.string
                    .commodity_coupon), detail.getCouponDetail().getDisplayText()));
            if (this.couponFloor == null) {
                couponFloor = new CouponFloorAdapter(this.floorAdapter, null,
                        detail, null, this, 3);
                this.topFloors.add(couponFloor);
                this.refreshFloors();
            }
        }

        if (detail != null && (detail.getCouponDetail() != null || detail.getBonusRules() != null) && this.couponFloor == null) {
            couponFloor = new CouponFloorAdapter(this.floorAdapter, null, detail, null, this, 3);
            this.topFloors.add(couponFloor);
            this.refreshFloors();
        }

    }

    /**
     * Releases the image loader, the detail web view, the head floor and the banner video player.
     * Each release is skipped when its object was never created.
     */
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21724, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (this.imageLoader != null) {
            this.imageLoader.destory();
        }

        if (this.unionDetailFloor != null) {
            this.unionDetailFloor.releaseWebView();
        }

        if (this.headFloor != null) {
            headFloor.onRefresh3();
        }

        if (headFloor != null && headFloor.bannerAdapter != null && headFloor.bannerAdapter.videoView != null) {
            headFloor.bannerAdapter.videoView.releasePlayer();
        }

    }

    /**
     * Builds the shop deep link for the purchase. The union return link is URL-encoded into
     * backurl, and the program's utm values are appended. For pgType "2" the ad id is
     * supplier_commodity, and otherwise it is pgActivityId. If encoding fails, no activity handles
     * the link or starting it is refused, the program's plain URL is routed instead.
     */
    @Override
    public void onProgramLoaded(UnionProgramBean unionProgramBean) {
        if (PatchProxy.proxy(new Object[]{unionProgramBean}, this, changeRedirect, false, 21725, new Class[]{UnionProgramBean.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            String uri = "unionapp://union.shop.example/index.html?adTypeCode=3015&adId=" + this.commodityCode5 + "_" + this
                    .supplierCode5 + "_" + this.pgActivityId;
            String e = URLEncoder.encode(uri, "UTF-8");
            StringBuilder url = (new StringBuilder("shopapp://m.shop.example/index?"));
            if (TextUtils.equals(commodityMergeBean.getPgType(), "2")) {
                url.append("adTypeCode=1214&adId=")
                        .append(this.supplierCode5)
                        .append("_")
                        .append(this.commodityCode5);
            } else {
                url.append("adTypeCode=1165&adId=")
                        .append(this.pgActivityId);
            }
            url.append("&").append(unionProgramBean.getUtmSource()).append("&").append(unionProgramBean.getUtmMedium()).append("&").append
                    (unionProgramBean.getUtmCampaign()).append("&").append("backurl=").append(e);
            Uri uri1 = Uri.parse(url.toString());
            Intent sneInt = new Intent("android.intent.action.VIEW", uri1);
            startActivity(sneInt);
        } catch (UnsupportedEncodingException encodingException) {
            Log.e(TAG, encodingException.toString());
            routeToUrl(unionProgramBean.getUrl());
        } catch (ActivityNotFoundException notFoundException) {
            Log.e(TAG, notFoundException.toString());
            routeToUrl(unionProgramBean.getUrl());
        } catch (SecurityException securityException) {
            routeToUrl(unionProgramBean.getUrl());
        }

    }

    /**
     * Opens the picture preview at the given index with every banner URL wrapped in
     * DefaultImgPagerUri. Nothing opens while the list is empty.
     */
    public void openImagePreview(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeRedirect, false, 21726, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (imageUrls.size() <= 0) {
            return;
        }

        Intent intent = new Intent(this, CommodityFoundGraphicPreviewActivity.class);
        intent.putExtra("image_index", position);
        ArrayList<IImgPagerUri> list = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            IImgPagerUri uri = new DefaultImgPagerUri();
            uri.setImgUrl(imageUrls.get(i));
            list.add(uri);
        }
        intent.putExtra("image_urls", list);
        startActivity(intent);

    }


    /**
     * 判断是否优惠券新逻辑
     *
     * @return true的话则为新逻辑
     */
    private boolean isNewCouponMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21727, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // The "new_coupon_switch" preference (default "1") picks the source of truth. When it
            // is on, a coupon detail with show type "1" or "2" and a value above 0 is required.
            // When it is off, a coupon item with show type "1" or "2" is enough.
            if (TextUtils.equals(SwitchPrefs.getInstance(this).getString("new_coupon_switch", "1"), "1")) {
                return this.couponInfo != null && this.couponInfo.getCouponDetail() != null && (TextUtils.equals(this.couponInfo.getCouponDetail().getCouponShowType(), "1") || TextUtils.equals(this.couponInfo.getCouponDetail().getCouponShowType(), "2")) && !TextUtils.isEmpty(this.couponInfo.getCouponDetail().getCouponValue()) && !(CommonUtil.parseDoubleSafe(this.couponInfo.getCouponDetail().getCouponValue()) <= 0.0D);
            } else {
                return this.couponItemInfo != null && (TextUtils.equals(this.couponItemInfo.getCouponShowType(), "1") || TextUtils.equals(this.couponItemInfo.getCouponShowType(), "2"));
            }
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    /**
     * Hiding always hides the area picker as well. Showing keeps the picker only if it is already
     * on screen, so this method never reveals it.
     */
    public void setBottomBarVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeRedirect, false, 21728, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.changeAreaLayout.isShown()) {
            if (!visible) {
                changeAreaLayout.setVisibility(View.GONE);
            }
        } else {
            changeAreaLayout.setVisibility(View.GONE);
        }

        if (visible) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Portrait re-enables list and banner scrolling and the banner indicator. It shows the video
     * cover unless the video is playing, with the resume layout when there is a start time and the
     * plain play button otherwise. Landscape is used for full-screen video, so scrolling, the
     * indicator and the cover are turned off.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeRedirect, false, 21729, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        this.pageMode = newConfig.orientation;
        this.pageMode = newConfig.orientation;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setMoreIconVisible(true);
            layoutManager.setScrollEnabled(true);
            if (headFloor != null && headFloor.bannerLayoutManager != null) {
                headFloor.bannerLayoutManager.setScrollEnabled(true);
            }

            if (headFloor != null && headFloor.bannerIndicator != null) {
                headFloor.bannerIndicator.setVisibility(View.VISIBLE);
            }

            if (headFloor != null
                    && headFloor.bannerAdapter != null
                    && headFloor.bannerAdapter.videoView != null) {
                if (this.headFloor.bannerAdapter.videoView.playing) {
                    this.headFloor.bannerAdapter.videoView.coverImage.setVisibility(View.GONE);
                } else {
                    this.headFloor.bannerAdapter.videoView.coverImage.setVisibility(View.VISIBLE);
                    if (this.headFloor.bannerAdapter.videoView.hasStartTime) {
                        this.headFloor.bannerAdapter.videoView.startPlayLayout.setVisibility(View.VISIBLE);
                        this.headFloor.bannerAdapter.videoView.noTimePlayButton.setVisibility(View.GONE);
                    } else {
                        this.headFloor.bannerAdapter.videoView.noTimePlayButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            this.setMoreIconVisible(false);

            layoutManager.setScrollEnabled(false);
            if (headFloor != null && headFloor.bannerLayoutManager != null) {
                headFloor.bannerLayoutManager.setScrollEnabled(false);
            }

            if (headFloor != null && headFloor.bannerIndicator != null) {
                headFloor.bannerIndicator.setVisibility(View.GONE);
            }

            if (headFloor != null && headFloor.bannerAdapter != null && headFloor.bannerAdapter.videoView != null) {
                headFloor.bannerAdapter.videoView.coverImage.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Plain Handler subclass. The instance in use is the anonymous subclass from
     * initActivityHandler, which handles message 1009.
     */
    public static class ActivityHandler extends Handler {
        public ActivityHandler() {
        }
    }

    /**
     * Requests the reward mission detail for the given id. The 8994 reply adds the reward floor.
     */
    public void requestDetail(String activeId) {
        if (PatchProxy.proxy(new Object[]{activeId}, this, changeRedirect, false, 21730, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        MissionTask task = new MissionTask();
        task.setMissionId(activeId);
        task.setLoadingType(0);
        task.setId(8994);
        this.executeNetTask(task);
    }

    /**
     * Asks for the commodity's marks keyed as commodity_supplier_priceType. When the price type is
     * empty, "xxx" takes its place, for example "12345_0070123456_xxx". Nothing is requested while
     * either code is empty.
     */
    private void refreshSkuFloor() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 21731, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(this.commodityMergeBean.getCommodityCode()) || TextUtils.isEmpty(this.commodityMergeBean.getSupplierCode())) {
            return;
        }

        String commodityId = this.commodityMergeBean.getCommodityCode() + "_" +
                this.commodityMergeBean.getSupplierCode() + "_" +
                (TextUtils.isEmpty(this.priceTypeCode) ? "xxx" : this.priceTypeCode);

        CommodityMarkBatchTask markBatchTask = new CommodityMarkBatchTask();
        markBatchTask.setLoadingType(0);
        markBatchTask.setCommodityCodes(commodityId);
        markBatchTask.setId(8992);
        this.executeNetTask(markBatchTask);
    }

    /**
     * Sends a material statistics request of the given type with the material's id as content id.
     * The bean goes into the task tag, and a bean of any other class is sent without ids.
     */
    private void loadMaterialStatistics(String productType, BaseBean videoBean) {
        if (PatchProxy.proxy(new Object[]{productType, videoBean}, this, changeRedirect, false, 21732, new Class[]{String.class, BaseBean.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareTask task = new ShareTask();
        task.setLoadingType(1);
        task.setId(8217);

        if (videoBean instanceof CommodityGraphicBean) {
            CommodityGraphicBean graphicBean = (CommodityGraphicBean) videoBean;
            task.setTypeAndContentIds(productType, "" + graphicBean.getId());
            task.setTag(graphicBean);
        } else if (videoBean instanceof CommodityVideoBean) {
            CommodityVideoBean cVideoBean = (CommodityVideoBean) videoBean;
            task.setTypeAndContentIds(productType, "" + cVideoBean.getId());
            task.setTag(cVideoBean);
        }

        this.executeNetTask(task);
    }

    /**
     * The retry action does nothing on this page.
     */
    @Override
    public void onRetry() {
    }
}
