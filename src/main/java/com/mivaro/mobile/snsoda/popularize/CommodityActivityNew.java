/*
 * Shows one product's detail page as a vertical list of floor cells, with a bottom bar for buying,
 * sharing and shelving, and a title tab strip kept in step with the scroll position. It starts
 * with a detail request (task 8577). That result resets floorList, tabList, tabIndexMap and
 * tabCount and builds the head and package floors. It then starts the material-list request
 * (13073), whose result adds material floors and finally the web detail floor through
 * loadFallbackDetail. Other requests add coupon, old-for-new, mission, installment and
 * similar-goods floors. refreshFloors merges all of these into the comparator-ordered
 * sortedFloors, hands them to floorAdapter and rebinds the tabs. Every network result comes back
 * through onNetResult and is routed by the task id set before execution, so each request's id and
 * its result branch must stay paired.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.content.ActivityNotFoundException;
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
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommissionRateInfo;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CommodityInfo;
import com.mivaro.mobile.snsoda.bean.CommodityInfoList;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.category.request.AddShopTask;
import com.mivaro.mobile.snsoda.category.request.CommodityMarkBatchTask;
import com.mivaro.mobile.snsoda.category.request.HomeCouponInfoTask;
import com.mivaro.mobile.snsoda.category.request.MissionTask;
import com.mivaro.mobile.snsoda.category.request.OldForNewCommissionTask;
import com.mivaro.mobile.snsoda.home.task.MySelectedQueryTask;
import com.mivaro.mobile.snsoda.category.request.ShelvesUpTask;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.dialog.SelectKindsDialog;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuItem;
import com.mivaro.mobile.snsoda.custom.picbrowser.DefaultImgPagerUri;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.snsoda.custom.views.CustomLinearLayoutManager;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.found.bean.FoundVideoAndPicListBean;
import com.mivaro.mobile.snsoda.found.bean.ShareCntBean;
import com.mivaro.mobile.snsoda.found.bean.ShareCntlistBean;
import com.mivaro.mobile.snsoda.found.bean.VideoBean;
import com.mivaro.mobile.snsoda.found.framework.contract.ControlContract;
import com.mivaro.mobile.snsoda.found.request.ShareTask;
import com.mivaro.mobile.snsoda.found.request.UnionVideoListTask;
import com.mivaro.mobile.snsoda.found.ui.activity.CommodityFoundGraphicPreviewActivity;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.ShopInfoBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.guide.HomeGuide;
import com.mivaro.mobile.snsoda.home.task.ProdUpStatusTask;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.popularize.adapter.ActiveListBean;
import com.mivaro.mobile.snsoda.popularize.adapter.CommodityActiveFloor;
import com.mivaro.mobile.snsoda.popularize.adapter.CommodityGraphicFloor;
import com.mivaro.mobile.snsoda.popularize.adapter.CommodityPicDesFloorAdapter;
import com.mivaro.mobile.snsoda.popularize.adapter.CommodityVideoFloor;
import com.mivaro.mobile.snsoda.popularize.adapter.CouponFloorAdapter;
import com.mivaro.mobile.snsoda.popularize.adapter.EmptyFloorAdapter;
import com.mivaro.mobile.snsoda.popularize.adapter.FloorCommodityHead;
import com.mivaro.mobile.snsoda.popularize.adapter.FloorCommoditySimilarHeader;
import com.mivaro.mobile.snsoda.popularize.adapter.GraphicTitleFloor;
import com.mivaro.mobile.snsoda.popularize.adapter.InstallmentFloor;
import com.mivaro.mobile.snsoda.popularize.adapter.NewForOldFloor;
import com.mivaro.mobile.snsoda.popularize.adapter.PackageFloor;
import com.mivaro.mobile.snsoda.popularize.adapter.PicUrlBean;
import com.mivaro.mobile.snsoda.popularize.adapter.WebViewFloorTwo;
import com.mivaro.mobile.snsoda.popularize.bean.CommodityGraphicBean;
import com.mivaro.mobile.snsoda.popularize.bean.CommodityVideoBean;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareInternalCLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ICommodity;
import com.mivaro.mobile.snsoda.popularize.bean.PackageListBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.bean.SimilarCommodityBean;
import com.mivaro.mobile.snsoda.popularize.bean.SimilarListBean;
import com.mivaro.mobile.snsoda.popularize.bean.SupportInInstallmentBean;
import com.mivaro.mobile.snsoda.popularize.bean.UnionProgramBean;
import com.mivaro.mobile.snsoda.popularize.callback.MaterialGraphicLoginResult;
import com.mivaro.mobile.snsoda.popularize.callback.MaterialVideoLoginResult;
import com.mivaro.mobile.snsoda.popularize.event.PopularizeEvent;
import com.mivaro.mobile.snsoda.popularize.share.InternalShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.share.PgShareCodeTask;
import com.mivaro.mobile.snsoda.popularize.share.ProductDetailTask;
import com.mivaro.mobile.snsoda.popularize.share.ProductDetailTask2;
import com.mivaro.mobile.snsoda.popularize.share.PromotionShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.share.ShortUrlTask;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.popularize.utils.FloorItemComparator;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.suxiaopu.bean.TabItemBean;
import com.mivaro.mobile.snsoda.suxiaopu.bean.TabItemListBean;
import com.mivaro.mobile.snsoda.suxiaopu.network.ShelvesAllGroupTask;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.location.view.SelectAreaDialog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.mivaro.snlive.login_core.prefs.SwitchPrefs;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 商品详情页
 */
public class CommodityActivityNew extends CommodityBaseActivity implements
        View.OnClickListener, ControlContract.View, CommodityBaseActivity.IUnionProgramCallback,
        FloorCommodityHead.CommodityEventNotify,
        FloorCommoditySimilarHeader.ItemEventNotify, onCouponCallBack,
        onGradeCallBack {
    /**
     * Read by the PatchProxy.proxy guard at the top of most methods here. When a redirect is
     * installed and reports the call as supported, the guard returns its result and the method
     * body does not run. Anonymous classes below hold their own copy of this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView tvCouponDiscount;
    private LinearLayout layoutToPopularize;
    private LinearLayout layoutSoldOut;
    private TextView tvSoldOut;
    private TextView tvAddShop;
    private TextView tvAddShopGrey;
    private TextView tvChangeArea;
    private TextView tvChantOnline;
    /**
     * Product and supplier codes from the intent extras. They drive the detail, material and
     * program requests, the statistics layers and the fallback web page. They are separate from
     * the inherited commodityCode, which readIntent fills from the "internal_C" extra.
     */
    private String commodityCode2;
    private String supplierCode2;
    /**
     * Codes of the package's main item, taken by addPackageFloor. When both are non-empty,
     * loadFallbackDetail builds the web detail page for them instead of
     * commodityCode2/supplierCode2.
     */
    private String mainCommodityCode;
    private String mainSupplierCode;
    /**
     * Read from the "isIndepent" extra and sent only by the ProductDetailTask2 branch of
     * loadFloorData.
     */
    private long isIndependent;
    /**
     * The list position from the intent; it only travels inside the PopularizeEvent posted by
     * setUnionProgramCallbackIfEbuy.
     */
    private int position;
    /**
     * The "from_type" extra: 1 when the page was opened from a material share.
     */
    private int fromType;
    /**
     * Tracking id rebuilt on each buy-self or popularize click from the empty token plus the
     * current millis. It goes into the share-link requests, into the create-share bundle and, from
     * onPause, into the page statistics as the share id.
     */
    private String dataFlowId;
    /**
     * Activity id from the intent. The coupon link requests declare a local activityId for the
     * coupon's own id, so they read this field through this.activityId.
     */
    private String activityId;
    /**
     * Limit-sale window and prices from the intent. They are forwarded to the head and material
     * floors, and they replace the detail bean's prices and times in the share bundle whenever
     * limitSaleFlag is not -1.
     */
    private long limitSaleStartTime;
    private long limitSaleEndTime;
    private String limitSaleCommodityPrice;
    private String limitSaleLinePrice;
    private String unencodeSearchKey;
    /**
     * Last area picked in the area dialog. While it is null, the dialog is seeded with the
     * location service's current address.
     */
    private SNAddress selectedAddress;
    private String limitCommissionPrice;
    private HomeProductController productController;
    /**
     * Running sum of the scroll dy values that sets the title bar alpha. onScrolled clamps it at 0
     * and resyncs it near the top, and scrollToTab reloads it from the real offset.
     */
    private int scrollOffset;
    /**
     * Position counter for tab targets. Each floor that counts toward a tab bumps it, and the
     * value at that moment is stored in tabIndexMap as the adapter position that scrollToTab
     * scrolls to.
     */
    private int tabCount;
    /**
     * Set by a tab tap so that the next onScrolled call skips its tab selection and does not move
     * the highlight off the tapped tab. onScrolled clears it again.
     */
    private boolean tabClickScrolling;
    /**
     * The web detail floor, kept so onDestroy can release its WebView.
     */
    private WebViewFloorTwo webFloor;
    private SelectKindsDialog selectKindsDialog;
    /**
     * Command link from the 13074 result; onPopularizeClick adds it to the create-share bundle
     * when it is non-empty.
     */
    private String commandUrl;
    private View backButton;
    /**
     * Coupon floor, created at most once by whichever coupon callback first finds it null. Later
     * coupons only change the bottom bar.
     */
    private CouponFloorAdapter couponFloor;
    /**
     * Installment floor from the 13088 result. It is kept outside floorList, and refreshFloors
     * adds it to the sorted set on every rebuild.
     */
    private InstallmentFloor installmentFloor;
    /**
     * Handler that rebinds adapter item 0 when it gets message 1009. The 8994 mission branch sends
     * that message after updating the detail bean. initHandler must run before any network result
     * arrives.
     */
    private PgCommodityActivityNew.ActivityHandler pgHandler;
    /**
     * Floors built from network results. It stays null until the first 8577 result and is cleared
     * on every later detail load, so floors from an earlier area or login state do not survive.
     */
    private List<BaseFloorCell> floorList;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private FloorCommoditySimilarHeader similarHeader;
    /**
     * Old-for-new floor from the 8993 result. refreshFloors tells it whether an installment floor
     * is present.
     */
    private NewForOldFloor couponFloorExtra;
    private CommodityActiveFloor rewardFloor;
    /**
     * Two coupon sources. Where both feed a share request, newCouponBean's detail is read after
     * couponBean and so overrides its activity id and show type.
     */
    private HomeCouponItemInfoBean couponBean;
    private CouponDetail newCouponBean;
    /**
     * Request objects reused on each call, with ids 8582 and 8583, so repeated queries only swap
     * the product parameter.
     */
    private HomeCouponInfoTask groupTask;
    private MySelectedQueryTask shelfStatusTask;
    private CustomLinearLayoutManager layoutManager;
    private ViewPager viewPager;
    private FragmentStatePagerItemAdapter pagerAdapter;
    /**
     * Tab descriptors made once in setupTabs. Scroll sync finds them by identity with
     * tabList.indexOf, so they must not be recreated after tabs are added.
     */
    private PagerItem tabCommodity;
    private PagerItem tabGraphic;
    private PagerItem tabSpec;
    private PagerItem tabDetail;
    public RecyclerView recyclerView;
    public FloorCommodityHead headFloor;
    GraphicTitleFloor videoFloor;
    private ImageLoader imageLoader;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private ImageView ivBackTop;
    private LinearLayout layoutBottom;
    private RelativeLayout layoutChangeArea;
    private LinearLayout layoutBuySelf;
    private TextView tvBuySelf;
    private TextView tvGetCoupon;
    /**
     * Stays -1 only when there is no intent; readIntent defaults a missing extra to 0.
     */
    private int fromFlag = -1;
    /**
     * -1 means the page was not opened for a limit sale; any other value makes the share bundle
     * use the intent's limit-sale prices and times.
     */
    private int limitSaleFlag = -1;
    /**
     * Holds only the web detail floor. addFourthDetailFloor clears it before adding, so at most
     * one detail floor is present.
     */
    private List<BaseFloorCell> extraFloorList = new ArrayList<>();
    /**
     * Ordered by FloorItemComparator, and this order is the adapter order. As with any TreeSet, a
     * floor that compares equal to one already present is not added.
     */
    private Set<BaseFloorCell> sortedFloors = new TreeSet<>(new FloorItemComparator());
    /**
     * picList holds the banner image URLs in display order. loadedPicList gathers those whose
     * resized preload succeeded, and sharing prefers that subset.
     */
    private List<String> loadedPicList = new ArrayList<>();
    private ArrayList<String> picList = new ArrayList<>();
    private ProductDetailBean detailBean = new ProductDetailBean();
    private StatisticsPageBean pageStatisticsBean = new StatisticsPageBean();
    private Handler handler = new Handler();
    /**
     * tabList is the tab strip's page list. tabIndexMap maps a tab title to its adapter position.
     * Both are rebuilt from empty on each 8577 result.
     */
    private ArrayList<PagerItem> tabList = new ArrayList<>();
    private HashMap<String, Integer> tabIndexMap = new HashMap<>();
    /**
     * Passed to the head floor as its item click listener.
     */
    AdapterView.OnItemClickListener itemClickListener = new CommodityBaseActivity.WeakItemClickListener(this);
    /**
     * Material action to resume after login: 1 refreshes the graphic floor, 2 starts the video
     * floor's download, and 0 means none. refreshFloors' delayed task consumes it and resets it to
     * 0.
     */
    private int loginResultType = 0;
    /**
     * Last orientation from onConfigurationChanged. The back button checks it to leave landscape
     * playback before finishing.
     */
    private int orientation2 = Configuration.ORIENTATION_PORTRAIT;

    // 滑动时同步标题栏透明度、回到顶部按钮和当前选中的tab
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(newState)}, this, changeQuickRedirect, false, 20927, new Class[]{RecyclerView.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(view, newState);
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 20928, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(view, dx, dy);
            // A downward scroll (dy > 0) resets the head banner's video player.
            if (dy > 0 && headFloor != null && headFloor.bannerAdapter != null && headFloor.bannerAdapter.videoView != null) {
                headFloor.bannerAdapter.videoView.resetPlayer();
            }
            // dy is added before any clamping, so the value can drift away from the view's real
            // offset. The following checks pull it back.
            scrollOffset = scrollOffset + dy;
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            if (firstPosition >= 0 && firstPosition < floorAdapter.getFloors().size()) {
                BaseFloorCell floor = (BaseFloorCell) floorAdapter.getFloors().get(firstPosition);
                // The back-to-top button shows once the true offset passes the second value from
                // getScreenSize, and hides otherwise.
                if (recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize(CommodityActivityNew.this)[1]) {
                    ViewUtils2.setVisibility(ivBackTop, View.VISIBLE);
                } else {
                    ViewUtils2.setVisibility(ivBackTop, View.GONE);
                }
                // While the head or empty floor is still first, the real offset is exact, so a
                // larger running sum is replaced by it. For example, a sum of 520 with a real
                // offset of 480 becomes 480.
                if ((floor instanceof FloorCommodityHead || floor instanceof EmptyFloorAdapter)
                        && scrollOffset > recyclerView.computeVerticalScrollOffset()) {
                    scrollOffset = recyclerView.computeVerticalScrollOffset();
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                setTitleAlpha(scrollOffset);
                // The floor under the title bar picks the tab. If the first visible item's bottom
                // is at or above status bar height plus 44dp, that floor is already hidden behind
                // the bar, so the next floor is used. With a 24px status bar and 132px for 44dp,
                // an item whose bottom is at 150 hands the choice to the next floor.
                if (!tabClickScrolling) {
                    if (layoutManager.findViewByPosition(firstPosition).getBottom()
                            <= DensityUtils.getStatusBarHeight(CommodityActivityNew.this) + DensityUtils.dip2px(CommodityActivityNew.this, 44.0F)) {
                        int nextPosition = firstPosition + 1;
                        if (nextPosition < floorAdapter.getFloors().size()) {
                            floor = (BaseFloorCell) floorAdapter.getFloors().get(nextPosition);
                        }
                    }
                    // Head selects the commodity tab. Title, graphic and video floors select the
                    // material tab. The picture description floor selects tabSpec, and the web
                    // floor selects the detail tab. Other floor types leave the tab unchanged.
                    // indexOf returns -1 for a tab not in tabList.
                    if (floor instanceof FloorCommodityHead) {
                        viewPager.setCurrentItem(tabList.indexOf(tabCommodity));
                    } else if (!(floor instanceof GraphicTitleFloor) && !(floor instanceof CommodityGraphicFloor)
                            && !(floor instanceof CommodityVideoFloor)) {
                        if (floor instanceof CommodityPicDesFloorAdapter) {
                            viewPager.setCurrentItem(tabList.indexOf(tabSpec));
                        } else if (floor instanceof WebViewFloorTwo) {
                            viewPager.setCurrentItem(tabList.indexOf(tabDetail));
                        }
                    } else {
                        viewPager.setCurrentItem(tabList.indexOf(tabGraphic));
                    }
                }
                // Cleared after every valid onScrolled, so a tab tap suppresses sync for only one
                // callback.
                tabClickScrolling = false;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20848, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // setCouponCallBack and setUnionProgramCallback run before any request, so coupon and
        // program results such as onProgramLoaded reach this activity.
        super.onCreate(savedInstanceState);
        setCouponCallBack(this);
        setUnionProgramCallback(this);
        setContentView(R.layout.activity_commodity_new_2);
        StatusBarUtil.setStatusBarStyle(this, true);
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(this, true);
        }
        imageLoader = new ImageLoader(this);
        // readIntent must come before setupTabs, because setupTabs calls loadFloorData, which
        // reads commodityCode2, supplierCode2, isIndependent and the inherited store fields.
        readIntent();
        initWidgets();
        // initHandler runs before the detail request is sent, so pgHandler exists before the 8994
        // branch uses it.
        initHandler();
        setupTabs();
        // Page statistics start out with the intent's product and supplier codes. bindFloors later
        // replaces layers 5 and 7 with the codes the detail response returns.
        getPageStatisticsData().setPageName(getResources().getString(R.string.commodity_popularize_title));
        getPageStatisticsData().setLayer1("10008");
        getPageStatisticsData().setLayer4("商品详情");
        getPageStatisticsData().setLayer5(commodityCode2);
        getPageStatisticsData().setLayer7(supplierCode2);
        pageStatisticsBean.setPgcate("10008");
        pageStatisticsBean.setPgtitle(getResources().getString(R.string.commodity_popularize_title_new));
        pageStatisticsBean.setPrdid(commodityCode2);
        pageStatisticsBean.setShopid(supplierCode2);
        pageStatisticsBean.setPageid("hH7K");
        // Program request with type "1" on page open. Clicks send "2" (buy-self) and "3"
        // (popularize) for the same product.
        requestProgramInfo("1", commodityCode2, supplierCode2);
    }

    /**
     * Init widgets.
     */
    private void initWidgets() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20849, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Views must be found before setupRecycler and bindListeners use them.
        findViews();
        setupRecycler();
        bindListeners();
    }

    private void findViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20850, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.rrv_refresh);
        ivBackTop = (ImageView) findViewById(R.id.iv_back_top);
        layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        layoutChangeArea = (RelativeLayout) findViewById(R.id.layout_change_area);
        layoutBuySelf = (LinearLayout) findViewById(R.id.commodity_buy_self);
        layoutToPopularize = (LinearLayout) findViewById(R.id.commodity_to_popularize);
        layoutSoldOut = (LinearLayout) findViewById(R.id.commodity_sold_out);
        tvSoldOut = (TextView) findViewById(R.id.tv_commodity_sold_out);
        tvAddShop = (TextView) findViewById(R.id.commodity_add_shop);
        tvAddShopGrey = (TextView) findViewById(R.id.commodity_add_shop_grey);
        tvChangeArea = (TextView) findViewById(R.id.tv_change_area);
        tvChantOnline = (TextView) findViewById(R.id.commodity_chant_online);
        tvBuySelf = (TextView) findViewById(R.id.tv_buy_self);
        tvCouponDiscount = (TextView) findViewById(R.id.tv_get_coupon_discount);
        tvGetCoupon = (TextView) findViewById(R.id.tv_get_coupon);
        backButton = findViewById(R.id.iv_commodity_back);
    }

    private void setupRecycler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20851, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pull-to-refresh and both load-more modes are off; the wrapper is used only for its inner
        // RecyclerView.
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(false);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();

        layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The layout manager is kept in a field so onScrolled and onConfigurationChanged can query
        // it and lock its scrolling.
        recyclerView.setHasFixedSize(true);

        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
        // The listener is added after the adapter is set; it reads floorAdapter.getFloors() on
        // every scroll.
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Bind listeners.
     */
    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20852, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // All of these views route to onClick, which dispatches on view id. layoutBottom's id
        // falls into the default branch and does nothing.
        layoutBottom.setOnClickListener(this);
        layoutBuySelf.setOnClickListener(this);
        layoutToPopularize.setOnClickListener(this);
        tvAddShop.setOnClickListener(this);
        ivBackTop.setOnClickListener(this);
        tvChangeArea.setOnClickListener(this);
        tvChantOnline.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20920, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 横屏播放时先退出全屏
                if (orientation2 == Configuration.ORIENTATION_LANDSCAPE) {
                    if (headFloor != null && headFloor.bannerAdapter != null && headFloor.bannerAdapter.videoView != null) {
                        headFloor.bannerAdapter.videoView.toggleOrientationPg();
                    }
                } else {
                    finish();
                }
            }
        });

    }

    private void setupTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20853, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The ViewPager is built in code and never added to the layout. refreshFloors hands it to
        // the title tab layout, and scroll sync selects pages by index.
        viewPager = new ViewPager(this);
        // Pager items are supplied later, when refreshFloors calls setItems with tabList.
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        // All four tabs use the same page class. The tabSpec title is a single space, and
        // onTabClicked also uses it as the tabIndexMap key.
        tabCommodity = PagerItem.create(this, "商品", StartupTask.class);
        tabGraphic = PagerItem.create(this, "素材", StartupTask.class);
        tabSpec = PagerItem.create(this, " ", StartupTask.class);
        tabDetail = PagerItem.create(this, "详情", StartupTask.class);
        // Taps on the title tabs scroll the list to the matching floor.
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabClicked(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20925, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                //获取点击的标题名
                String title = (String) tabList.get(position).getTitle();
                SuningLog.e("title," + title);
                tabClickScrolling = true;
                if (title.equals("商品")) {
                    scrollToTab(tabIndexMap.get("商品"));

                } else if (title.equals("素材")) {
                    scrollToTab(tabIndexMap.get("素材"));

                } else if (title.equals(" ")) {
                    scrollToTab(tabIndexMap.get(" "));

                } else if (title.equals("详情")) {
                    scrollToTab(tabIndexMap.get("详情"));
                    // For commodity types "1" and "4" with a supplier code, the tracked kind is
                    // the code's last 8 characters. For example, "0070123456" gives "70123456",
                    // and a code of 8 or fewer characters is used whole.
                    String productKind = "";
                    if (("1".equals(detailBean.getCommodityType()) || "4".equals(detailBean.getCommodityType()))
                            && !TextUtils.isEmpty(detailBean.getSupplierCode())) {
                        if (detailBean.getSupplierCode().length() > 8) {
                            productKind = detailBean.getSupplierCode().substring(detailBean.getSupplierCode().length() - 8);
                        } else {
                            productKind = detailBean.getSupplierCode();
                        }
                    }
                    CommodityDetail spmADetail = new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("hH7K")
                            .setSupplierCode("yigou")
                            .setCommodityName("xiangqing")
                            .setPriceTypeCode(detailBean.getCommodityCode())
                            .setCommodityPrice(detailBean.getSupplierCode())
                            .build();
                    if (!TextUtils.isEmpty(productKind)) {
                        spmADetail.setPriceType(productKind);
                    }
                    StatisticsUtil.trackBeanClick(spmADetail);
                }

            }
        });
        // The first detail load uses the current city code. The bottom bar stays hidden until a
        // detail result decides what to show.
        loadFloorData(CommonUtil.getCityCode(this));
        layoutBottom.setVisibility(View.GONE);
        // The shop code is fetched ahead of time, because the shelf status, shelf group and shelve
        // requests all read ShopCodeManager.getShopCode().
        if (TextUtils.isEmpty(ShopCodeManager.getShopCode())) {
            ShopCodeManager.requestShopCode();
        }
    }

    private void scrollToTab(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 20854, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // An index of -1 means no position, and the call does nothing.
        if (index != -1) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The offset places the floor's top just below the status bar plus a 44dp title bar,
            // the same line onScrolled uses to decide which floor is under the bar.
            linearLayoutManager.scrollToPositionWithOffset(index, DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 44.0F));
            if (recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize(this)[1]) {
                ViewUtils2.setVisibility(ivBackTop, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(ivBackTop, View.GONE);
            }
            // Posted so it runs after the pending layout pass. Only then does
            // computeVerticalScrollOffset report the new position, and the title alpha is reset
            // from that real offset instead of the running dy sum.
            new Handler().post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20926, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    scrollOffset = recyclerView.computeVerticalScrollOffset();
                    if (scrollOffset < 0) {
                        scrollOffset = 0;
                    }
                    setTitleAlpha(scrollOffset);
                }
            });
        }
    }

    private void readIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20855, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // With no intent every field keeps its initial value, including fromFlag and limitSaleFlag
        // at -1.
        if (intent == null) {
            return;
        }
        commodityCode2 = intent.getStringExtra("commodityCode");
        supplierCode2 = intent.getStringExtra("supplierCode");
        isIndependent = intent.getLongExtra("isIndepent", 0L);
        fromFlag = intent.getIntExtra("fromFlag", 0);
        position = intent.getIntExtra("position", 0);
        activityId = intent.getStringExtra("activityId");
        limitSaleFlag = intent.getIntExtra("limitSaleFlag", -1);
        limitSaleStartTime = intent.getLongExtra("limitSaleStartTime", 0L);
        limitSaleEndTime = intent.getLongExtra("limitSaleEndTime", 0L);
        limitSaleCommodityPrice = intent.getStringExtra("limitSaleCommodityPrice");
        limitSaleLinePrice = intent.getStringExtra("limitSaleLinePrice");
        limitCommissionPrice = intent.getStringExtra("limitCommissionPrice");
        unencodeSearchKey = intent.getStringExtra("unencodeSearchKey");
        fromType = intent.getIntExtra("from_type", 0);
        // These extras fill inherited fields. "internal_C" goes into commodityCode and
        // "store_code" into priceTypeCode. The internal-store case used across this class is
        // commodityCode equal to "1" with a non-empty priceTypeCode.
        shopInfo = (ShopInfoBean) intent.getSerializableExtra("shop_info");
        pageTitle = intent.getStringExtra("share_reason");
        shouldRefresh = intent.getBooleanExtra("show_guide", false);
        commodityCode = intent.getStringExtra("internal_C");
        priceTypeCode = intent.getStringExtra("store_code");
    }

    private void loadFloorData(String districtCode) {
        if (PatchProxy.proxy(new Object[]{districtCode}, this, changeQuickRedirect, false, 20856, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Internal-store products use the store-aware detail task, with store coordinates from
        // preferences (defaults apply when none are saved). All other products use
        // ProductDetailTask2. Both use id 8577, so one result branch handles either.
        if (TextUtils.equals("1", commodityCode) && !TextUtils.isEmpty(priceTypeCode)) {
            String longitude = PreferenceUtils.getString("store_longitude", "118.892763");
            String latitude = PreferenceUtils.getString("store_latitude", "32.084973");
            ProductDetailTask productDetailTask = new ProductDetailTask();
            productDetailTask.setId(8577);
            productDetailTask.setRequestParams(commodityCode2, supplierCode2, districtCode, longitude,
                    latitude, priceTypeCode, 600);
            executeNetTask(productDetailTask);
        } else {
            ProductDetailTask2 productDetailTask = new ProductDetailTask2();
            productDetailTask.setId(8577);
            productDetailTask.setRequestParams(commodityCode2, supplierCode2, districtCode, isIndependent, 600);
            executeNetTask(productDetailTask);
        }
    }

    /**
     * Check login for add.
     */
    private void checkLoginForAdd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20858, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With the AB flag on, the shelf state comes from ProdUpStatusTask (8964). Otherwise the
        // product controller is asked with a one-item list holding this product's codes.
        if (ABTestUtil.getInstance().isDpTestEnabled()) {
            queryProdUpStatus();
        } else {
            List floorItemGoodBeanList = new ArrayList<>();
            FloorItemGoodBean itemGoodBean = new FloorItemGoodBean();
            itemGoodBean.setCommodityCode(detailBean.getCommodityCode());
            itemGoodBean.setSupplierCode(detailBean.getSupplierCode());
            floorItemGoodBeanList.add(itemGoodBean);
            getProductController().queryMySelectedState(this, floorItemGoodBeanList);
        }
    }

    private void requestShareMaterial(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 20860, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (detailBean == null) {
            return;
        }
        // Request type picks the task id, and with it the result branch: 1 gives 13079 (open the
        // short URL), 2 gives 13081 (open the mini program page), and anything else gives 13080
        // (mini program info or the short URL, depending on the app version).
        int taskId = 13080;
        if (type == 1) {
            taskId = 13079;
        } else if (type == 2) {
            taskId = 13081;
        }

        InternalShareLinkTask internalShareLinkTask = new InternalShareLinkTask();
        internalShareLinkTask.setId(taskId);
        // supplierCode was set from the detail bean's area code in the 8577 branch, and
        // priceTypeCode comes from the intent.
        internalShareLinkTask.setRequestParams(
                detailBean.getCommodityCode(), detailBean.getSupplierCode(),
                dataFlowId, supplierCode, priceTypeCode);
        executeNetTask(internalShareLinkTask);
    }

    private void requestPromotionLink(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 20861, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Needs a logged-in user with a customer number; otherwise no request is sent and nothing
        // is shown.
        if (getUserService() == null || TextUtils.isEmpty(getUserService().getCustNum())) {
            return;
        }
        // Type 1 leads to 13077, which opens the short URL directly. Any other type leads to
        // 74130, which may go through mini program info instead.
        int taskId = type == 1 ? 13077 : 74130;
        ShortUrlTask getPopularizeLinkTask = new ShortUrlTask();
        getPopularizeLinkTask.setRequestParams(getUserService().getCustNum(),
                detailBean.getCommodityCode(), detailBean.getSupplierCode(),
                activityId, unencodeSearchKey);
        getPopularizeLinkTask.setDataFlowId(dataFlowId);
        getPopularizeLinkTask.setId(taskId);
        getPopularizeLinkTask.setLoadingType(1);
        executeNetTask(getPopularizeLinkTask);
    }

    private void requestShareCoupon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20862, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PromotionShareLinkTask getPopularizeLinkTask = new PromotionShareLinkTask();
        getPopularizeLinkTask.setId(8585);
        // The coupon's activity id and show type are sent alongside this.activityId, the page's
        // own activity id. Both default to empty strings when no coupon is known.
        String activityId = "";
        String couponType = "";
        if (couponBean != null) {
            activityId = couponBean.getActivityId();
            couponType = couponBean.getCouponShowType();
        }

        if (newCouponBean != null && newCouponBean.getCouponDetail() != null) {
            activityId = newCouponBean.getCouponDetail().getActivityId();
            couponType = newCouponBean.getCouponDetail().getCouponShowType();
        }
        getPopularizeLinkTask.setRequestParams(detailBean.getCommodityCode(),
                detailBean.getSupplierCode(), this.activityId, "1", detailBean.getCommodityType(),
                unencodeSearchKey, activityId, couponType);
        getPopularizeLinkTask.setDataFlowId(dataFlowId);
        getPopularizeLinkTask.setCommodityName(detailBean.getCommodityName());
        if (CollectionUtils.isNotEmpty(detailBean.getPicList())) {
            // Only the first detail picture is sent as the share picture, and only when the
            // detail's picture list is non-empty.
            getPopularizeLinkTask.setPicUrl((String) detailBean.getPicList().get(0));
        }
        getPopularizeLinkTask.setShareType(1);
        executeNetTask(getPopularizeLinkTask);
    }

    private void requestCommandUrl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20863, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PromotionShareLinkTask getPopularizeLinkTask = new PromotionShareLinkTask();
        // Result 13074 stores only the returned command URL. Nothing opens; onPopularizeClick
        // later puts that URL in the share bundle.
        getPopularizeLinkTask.setId(13074);
        String activityId = "";
        String couponType = "";
        if (couponBean != null) {
            activityId = couponBean.getActivityId();
            couponType = couponBean.getCouponShowType();
        }

        if (newCouponBean != null && newCouponBean.getCouponDetail() != null) {
            activityId = newCouponBean.getCouponDetail().getActivityId();
            couponType = newCouponBean.getCouponDetail().getCouponShowType();
        }
        getPopularizeLinkTask.setRequestParams(detailBean.getCommodityCode(),
                detailBean.getSupplierCode(), this.activityId, "1", detailBean.getCommodityType(),
                unencodeSearchKey, activityId, couponType);
        getPopularizeLinkTask.setDataFlowId(dataFlowId);
        getPopularizeLinkTask.setCommodityName(detailBean.getCommodityName());
        // headFloor is dereferenced here, so this is only reachable once bindFloors has created
        // the head floor, through the coupon selected or empty callbacks.
        if (CollectionUtils.isNotEmpty(headFloor.getPicList())) {
            getPopularizeLinkTask.setPicUrl((String) headFloor.getPicList().get(0));
        }
        getPopularizeLinkTask.setShareType(1);
        executeNetTask(getPopularizeLinkTask);
    }

    private void requestQrLink() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20864, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PromotionShareLinkTask getPopularizeLinkTask = new PromotionShareLinkTask();
        // Result 13075 opens a mini program page from the returned page URL. Unlike the other two
        // coupon requests, no name or picture is attached.
        getPopularizeLinkTask.setId(13075);
        String activityId = "";
        String couponType = "";
        if (couponBean != null) {
            activityId = couponBean.getActivityId();
            couponType = couponBean.getCouponShowType();
        }

        if (newCouponBean != null && newCouponBean.getCouponDetail() != null) {
            activityId = newCouponBean.getCouponDetail().getActivityId();
            couponType = newCouponBean.getCouponDetail().getCouponShowType();
        }
        getPopularizeLinkTask.setRequestParams(detailBean.getCommodityCode(),
                detailBean.getSupplierCode(), this.activityId, "1", detailBean.getCommodityType(),
                unencodeSearchKey, activityId, couponType);
        getPopularizeLinkTask.setDataFlowId(dataFlowId);
        getPopularizeLinkTask.setShareType(1);
        executeNetTask(getPopularizeLinkTask);
    }

    /**
     * Add to shop.
     */
    public void addToShop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20865, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Result 8706. Codes "3000", "3001" and "3002" each get their own handling there, and
        // "3000" counts as already added.
        AddShopTask addShopTask = new AddShopTask();
        addShopTask.setCommodityCode(detailBean.getCommodityCode());
        addShopTask.setSupplierCode(detailBean.getSupplierCode());
        addShopTask.setId(8706);
        executeNetTask(addShopTask);
    }

    /**
     * Query product status.
     */
    public void queryProdUpStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20866, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Result 8964 carries a Boolean for whether this product is already shelved in the user's
        // shop.
        ProdUpStatusTask task = new ProdUpStatusTask(ShopCodeManager.getShopCode(), detailBean.getCommodityCode(), detailBean.getSupplierCode());
        task.setId(8964);
        executeNetTask(task);
    }

    /**
     * Shelves up.
     *
     * @param selectBeans the select beans
     */
    public void shelvesUp(List<TabItemBean> selectBeans) {
        if (PatchProxy.proxy(new Object[]{selectBeans}, this, changeQuickRedirect, false, 20867, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        ShelvesUpTask task = new ShelvesUpTask(ShopCodeManager.getShopCode(), detailBean.getCommodityCode(), detailBean.getSupplierCode(), selectBeans);
        // The selected groups ride along as the task tag, so the 8963 success branch can pass them
        // on in showMicroshopEntry.
        task.setTag(selectBeans);
        task.setId(8963);
        executeNetTask(task);
    }

    /**
     * Request shelves groups.
     */
    public void requestShelvesGroups() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20868, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Result 8962 either shelves directly, when the shop has no groups, or opens the group
        // selection dialog.
        ShelvesAllGroupTask task = new ShelvesAllGroupTask(ShopCodeManager.getShopCode());
        task.setId(8962);
        executeNetTask(task);
    }

    /**
     * Request union video.
     */
    public void requestUnionVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20869, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Asks for page 1 with 20 items for commodityCode2. The 13073 branch only uses the first
        // item and checks whether more than one came back.
        UnionVideoListTask unionVideoListTask = new UnionVideoListTask(true);
        unionVideoListTask.setLoadingType(1);
        unionVideoListTask.setId(13073);
        unionVideoListTask.setPageAndSize("1", "20");
        unionVideoListTask.setProductCode(commodityCode2);
        executeNetTask(unionVideoListTask);
    }

    /**
     * Load fallback detail.
     */
    private void loadFallbackDetail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20870, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Package main item codes win when both are present. Otherwise the page's own codes are
        // used. The city code is always the current one, even after an area change.
        if (!TextUtils.isEmpty(mainCommodityCode) && !TextUtils.isEmpty(mainSupplierCode)) {
            addFourthDetailFloor(mainCommodityCode, mainSupplierCode, CommonUtil.getCityCode(this));
        } else {
            addFourthDetailFloor(commodityCode2, supplierCode2, CommonUtil.getCityCode(this));
        }
    }

    private HomeProductController getProductController() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20871, new Class[0], HomeProductController.class);
        if (proxy.isSupported) {
            return (HomeProductController) proxy.result;
        }
        // Created lazily and reused, because onNetResult forwards every result to it and it keeps
        // per-product state such as the coupon item map.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    private void onPopularizeClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20872, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (detailBean == null) {
            return;
        }
        // Same kind rule as the tab click: the last 8 characters of the supplier code for
        // commodity types "1" and "4".
        String productKind = "";
        if (("1".equals(detailBean.getCommodityType()) || "4".equals(detailBean.getCommodityType()))
                && !TextUtils.isEmpty(detailBean.getSupplierCode())) {
            if (detailBean.getSupplierCode().length() > 8) {
                productKind = detailBean.getSupplierCode().substring(detailBean.getSupplierCode().length() - 8);
            } else {
                productKind = detailBean.getSupplierCode();
            }
        }
        CommodityDetail spmADetail = new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("hH7K")
                .setSupplierCode("yigou")
                .setCommodityName("lijifenxiang")
                .setPriceTypeCode(detailBean.getCommodityCode())
                .setCommodityPrice(detailBean.getSupplierCode())
                .build();

        if (!TextUtils.isEmpty(productKind)) {
            spmADetail.setPriceType(productKind);
        }
        StatisticsUtil.trackBeanClick(spmADetail);
        requestProgramInfo("3", commodityCode2, supplierCode2);
        StatisticsTools.setClickEvent("200004001");
        //生成跟单参数
        dataFlowId = (SuningApplication.getEmptyToken() + System.currentTimeMillis());
        ActivityNavigator activityNavigator = new ActivityNavigator(this);
        if (isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString("commodityCode", detailBean.getCommodityCode());
            bundle.putString("supplierCode", detailBean.getSupplierCode());
            bundle.putString("commodityName", detailBean.getCommodityName());
            bundle.putString("commodityPrice", detailBean.getCommodityPrice());
            String couponPrice = detailBean.getCouponSpecialPrice();
            // Coupon price starts as the detail's coupon special price and is replaced only when
            // isCouponApplicable holds. An old-style amount coupon (show type "1") that is below
            // the price is subtracted and rounded up to 2 decimals, so 199.00 minus 20 gives
            // "179.00". A new coupon with a positive after-coupon price then overrides that
            // result.
            if (isCouponApplicable()) {
                if (couponBean != null && TextUtils.equals("1", couponBean.getCouponShowType())
                        && !TextUtils.isEmpty(detailBean.getCommodityPrice()) && !TextUtils.isEmpty(couponBean.getCouponText())
                        && CommonUtil.parseDoubleSafe(couponBean.getCouponText()) < CommonUtil.parseDoubleSafe(detailBean.getCommodityPrice())) {
                    couponPrice = new BigDecimal(detailBean.getCommodityPrice()).subtract(
                            new BigDecimal(couponBean.getCouponText())).
                            setScale(2, BigDecimal.ROUND_UP).toString();
                }

                if (newCouponBean != null && newCouponBean.getCouponDetail() != null && (TextUtils.equals(newCouponBean.getCouponDetail().getCouponShowType(), "1")
                        || TextUtils.equals(newCouponBean.getCouponDetail().getCouponShowType(), "2"))
                        && !TextUtils.isEmpty(newCouponBean.getCouponDetail().getAfterCouponPrice())
                        && CommonUtil.parseDoubleSafe(newCouponBean.getCouponDetail().getAfterCouponPrice()) > 0.0) {
                    couponPrice = newCouponBean.getCouponDetail().getAfterCouponPrice();
                }
            }
            bundle.putString("couponSpecialPrice", couponPrice);
            bundle.putString("isOwnCommodity", detailBean.getIsOwnCommodity());
            bundle.putString("IMG_VERSION", detailBean.getImgVersion());
            bundle.putString("commodityType", detailBean.getCommodityType());
            bundle.putString("mark", detailBean.getMark());
            bundle.putString("priceTypeCode", detailBean.getPriceTypeCode());
            bundle.putString("snPrice", detailBean.getSnPrice());
            // Only pictures whose preload succeeded are shared, kept in picList order. Before any
            // preload has succeeded, picList itself is put in the bundle.
            ArrayList<String> availablePics = new ArrayList<>();
            if (!loadedPicList.isEmpty()) {
                for (int i = 0; i < picList.size(); i++) {
                    String pic = picList.get(i);
                    if (loadedPicList.contains(pic)) {
                        availablePics.add(pic);
                    }
                }
            } else {
                availablePics = picList;
            }
            bundle.putStringArrayList("picList", availablePics);
            bundle.putString("activityId", activityId);
            bundle.putString("activityType", "1");
            if (couponBean != null) {
                bundle.putString("couponType", couponBean != null ? couponBean.getCouponShowType() : "3");
                bundle.putString("couponText", couponBean.getCouponText());
                bundle.putString("couponId", couponBean.getActivityId());
            }
            if (newCouponBean != null) {
                bundle.putSerializable("new_coupon_bean", newCouponBean);
            }
            // Start and end times go in first from the detail bean. When limitSaleFlag is not -1,
            // the later puts under the same keys replace price, line price and times with the
            // intent's limit-sale values.
            bundle.putInt("limitSaleFlag", limitSaleFlag);
            bundle.putLong("limitSaleStartTime", detailBean.getBgBeginTime());
            bundle.putLong("limitSaleEndTime", detailBean.getBgEndTime());
            if (-1 != limitSaleFlag) {
                bundle.putString("commodityPrice", limitSaleCommodityPrice);
                bundle.putString("snPrice", limitSaleLinePrice);
                bundle.putLong("limitSaleStartTime", limitSaleStartTime);
                bundle.putLong("limitSaleEndTime", limitSaleEndTime);
            }
            bundle.putString("unencodeSearchKey", unencodeSearchKey);
            bundle.putString("dataFlowId", dataFlowId);
            if (shopInfo != null) {
                bundle.putSerializable("shop_info", shopInfo);
            }
            bundle.putString("share_reason", pageTitle);
            if (shouldRefresh) {
                bundle.putBoolean("show_guide", true);
            }
            // Material share entry (fromType 1) opens create-share with the common bundle only.
            // The other path adds presale, command link and internal-store fields first.
            if (fromType == 1) {
                activityNavigator.goToCreateShare(bundle);
            } else {
                //预售信息传入
                if (detailBean.getIsBookCommodity() == 1
                        || detailBean.getIsBookCommodity() == 2
                        || detailBean.getIsBookCommodity() == 3) {
                    bundle.putInt("isBookCommodity", detailBean.getIsBookCommodity());
                    bundle.putLong("depositEndTime", detailBean.getDepositEndTime());
                    bundle.putInt("bookAmount", detailBean.getBookAmount());
                    bundle.putString("bookSaveAmount", detailBean.getBookSaveAmount());
                    bundle.putString("bookOriginalPrice", detailBean.getBookOriginalPrice());
                    bundle.putString("rebateCommissionRate", detailBean.getRebateCommissionRate());
                }
                if (!TextUtils.isEmpty(commandUrl)) {
                    bundle.putString("commandUrl", commandUrl);
                }
                // Internal-store extras need commodityCode "1" plus non-empty area and store
                // codes. The commission rate sent is the high rate when present, otherwise the
                // normal rate.
                if (TextUtils.equals("1", commodityCode) && !TextUtils.isEmpty(supplierCode) && !TextUtils.isEmpty(priceTypeCode)) {
                    //内购频道独立属性
                    bundle.putString("internal_C", commodityCode);
                    bundle.putString("area_code", supplierCode);
                    bundle.putString("store_code", priceTypeCode);
                    bundle.putString("rebateCommissionRate", TextUtils.isEmpty(detailBean.getHighCommissionRate()) ? detailBean.getCommissionRate() : detailBean.getHighCommissionRate());
                }
                activityNavigator.goToCreateShare(bundle);
            }
        } else {
            activityNavigator.goToLogin();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20873, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // productKind is computed up front for the tracked clicks below. This reads detailBean,
        // which starts as an empty bean and is replaced by each detail result.
        String productKind = "";
        if (("1".equals(detailBean.getCommodityType()) || "4".equals(detailBean.getCommodityType()))
                && !TextUtils.isEmpty(detailBean.getSupplierCode())) {
            if (detailBean.getSupplierCode().length() > 8) {
                productKind = detailBean.getSupplierCode().substring(detailBean.getSupplierCode().length() - 8);
            } else {
                productKind = detailBean.getSupplierCode();
            }
        }
        switch (v.getId()) {
            case R.id.iv_back_top:
                recyclerView.scrollToPosition(0);
                break;

            case R.id.commodity_chant_online:
                // Customer service, like add-to-shop, needs a login; otherwise the login page
                // opens and nothing is tracked.
                if (!isLogin()) {
                    gotoLogin();
                    return;
                }
                openCustomerService(detailBean);
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("hH7K")
                        .setSupplierCode("yigou")
                        .setCommodityName("kfrk")
                        .build());
                break;
            case R.id.commodity_buy_self:
                StatisticsTools.setClickEvent("200006001");
                CommodityDetail spmADetail = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("hH7K")
                        .setSupplierCode("yigou")
                        .setCommodityName("zimaifan")
                        .setPriceTypeCode(detailBean.getCommodityCode())
                        .setCommodityPrice(detailBean.getSupplierCode())
                        .build();
                if (!TextUtils.isEmpty(productKind)) {
                    spmADetail.setPriceType(productKind);
                }
                StatisticsUtil.trackBeanClick(spmADetail);
                // The buy-self click sends program type "2" and regenerates the tracking id before
                // onBuySelfClick picks a link request.
                requestProgramInfo("2", commodityCode2, supplierCode2);
                dataFlowId = (SuningApplication.getEmptyToken() + System.currentTimeMillis());
                onBuySelfClick();
                break;
            case R.id.commodity_to_popularize:
                onPopularizeClick();
                break;

            case R.id.tv_change_area:
                StatisticsTools.setClickEvent("200006003");
                showAreaDialog();
                break;
            case R.id.commodity_add_shop:
                StatisticsTools.setClickEvent("200006002");
                if (!isLogin()) {
                    gotoLogin();
                    return;
                }
                CommodityDetail spmADetail2 = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("hH7K")
                        .setSupplierCode("yigou")
                        .setCommodityName("shangjia")
                        .setPriceTypeCode(detailBean.getCommodityCode())
                        .setCommodityPrice(detailBean.getSupplierCode())
                        .build();
                if (!TextUtils.isEmpty(productKind)) {
                    spmADetail2.setPriceType(productKind);
                }
                StatisticsUtil.trackBeanClick(spmADetail2);
                // With the AB flag on, adding goes through group selection and shelving (8962 then
                // 8963). Otherwise it uses the direct add request (8706).
                if (ABTestUtil.getInstance().isDpTestEnabled()) {
                    requestShelvesGroups();
                } else {
                    addToShop();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20874, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20875, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // The share id is set only after a share or buy-self click has produced a tracking id.
        if (!TextUtils.isEmpty(dataFlowId)) {
            pageStatisticsBean.setShareid(dataFlowId);
        }
        StatisticsUtil.onPageResume(this);
        StatisticsUtil.onPagePause(this, getString(R.string.commodity_popularize_title), "", pageStatisticsBean.getPageValue(), "");
        // Leaving the page resets the head banner video, so it does not keep playing in the
        // background.
        if (headFloor != null && headFloor.bannerAdapter != null && headFloor.bannerAdapter.videoView != null) {
            headFloor.bannerAdapter.videoView.resetPlayer();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The head floor's countdown is cancelled before the floor itself is destroyed and its
        // banner player released.
        if (headFloor != null && headFloor.countDownTimer != null) {
            headFloor.countDownTimer.cancel();
        }
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
        if (webFloor != null) {
            webFloor.releaseWebView();
        }
        if (headFloor != null) {
            headFloor.destroy();
        }

        if (headFloor != null && headFloor.bannerAdapter != null && headFloor.bannerAdapter.videoView != null) {
            headFloor.bannerAdapter.videoView.releasePlayer();
        }
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20877, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getResources().getString(R.string.commodity_popularize_title);
    }

    @Override
    public String getPageTitle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20878, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getResources().getString(R.string.commodity_popularize_title);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        // Always true, so page statistics are enabled for this activity.
        return true;
    }

    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20879, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        StatisticsTools.setClickEvent("200002001");
        return super.onBackKeyPressed();
    }

    @Override
    public boolean onSatelliteHomeClick(SatelliteMenuItem item) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 20880, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        StatisticsTools.setClickEvent("200001001");
        return super.onSatelliteHomeClick(item);
    }

    @Override
    public boolean onSatelliteFeedbackClick(SatelliteMenuItem item) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 20881, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        StatisticsTools.setClickEvent("200001003");
        return super.onSatelliteFeedbackClick(item);
    }

    @Override
    public void onProgramLoaded(UnionProgramBean program) {
        if (PatchProxy.proxy(new Object[]{program}, this, changeQuickRedirect, false, 20882, new Class[]{UnionProgramBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds a back URL that returns to this product (adTypeCode 1013, adId of product and
        // supplier codes joined by "_", plus storeCode for internal-store products) and
        // URL-encodes it as UTF-8. It then opens an ACTION_VIEW link whose target depends on
        // pgType.
        try {
            StringBuilder backUrlBuilder = new StringBuilder("appunion://union.app.example/");
            if (!(TextUtils.equals(commodityCode, "1") && !TextUtils.isEmpty(priceTypeCode))) {
                backUrlBuilder
                        .append("index.html?adTypeCode=")
                        .append("1013")
                        .append("&adId=")
                        .append(commodityCode2)
                        .append("_")
                        .append(supplierCode2);
            } else {
                backUrlBuilder
                        .append("index.html?adTypeCode=")
                        .append("1013")
                        .append("&adId=")
                        .append(commodityCode2)
                        .append("_")
                        .append(supplierCode2).append("&storeCode=").append(priceTypeCode);
            }
            String backUrl = URLEncoder.encode(backUrlBuilder.toString(), "UTF-8");
            StringBuilder builders = new StringBuilder("shopapp://m.shop.example/index?");

            // pgType "2" uses adTypeCode 1214 with supplier code first, then product code. pgType
            // "1" uses 1165 with the pg action id. Anything else uses 1013 with product code
            // first. For product "123" and supplier "456" the default gives adId=123_456.
            if (TextUtils.equals("2", detailBean.getPgType())) {
                builders.append("adTypeCode=1214&adId=");
                builders.append(supplierCode2);
                builders.append("_");
                builders.append(commodityCode2);
            } else if (TextUtils.equals("1", detailBean.getPgType())) {
                builders.append("adTypeCode=1165&adId=");
                builders.append(detailBean.getPgActionId());
            } else {
                builders.append("adTypeCode=1013&adId=");
                builders.append(commodityCode2);
                builders.append("_");
                builders.append(supplierCode2);
            }
            if (TextUtils.equals(commodityCode, "1") && !TextUtils.isEmpty(priceTypeCode)) {
                builders.append("&");
                builders.append("storeCode");
                builders.append("=");
                builders.append(priceTypeCode);
            }
            builders.append("&");
            // The program's data string is appended as it is, after an "&", so it must already be
            // a valid query fragment.
            builders.append(program.getData());
            builders.append("&backurl=");
            builders.append(backUrl);

            Uri actionUrl = Uri.parse(builders.toString());

            Intent intent = new Intent(Intent.ACTION_VIEW, actionUrl);

            startActivity(intent);

        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.toString());
            openUrl(program.getUrl());
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
            openUrl(program.getUrl());
        } catch (SecurityException e) {
            openUrl(program.getUrl());
        }
    }

    @Override
    public void onCommodityItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 20901, new Class[]{AdapterView.class, View.class, int.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (picList == null || picList.isEmpty()) {
            return;
        }
        // The banner position may exceed the picture count, so it is reduced modulo the count.
        // Position 7 with 5 pictures opens picture 2.
        openImagePreview(position % picList.size());
    }

    @Override
    public void onCouponItemSelected(HomeCouponItemInfoBean coupon) {
        if (PatchProxy.proxy(new Object[]{coupon}, this, changeQuickRedirect, false, 20883, new Class[]{HomeCouponItemInfoBean.class}, Void.TYPE).isSupported) {
            return;
        }
        couponBean = coupon;
        // A command link is requested for every selected coupon, so the share bundle can carry it.
        requestCommandUrl();
        // Show type "1" swaps the buy-self label for the coupon price label. Type "2" shows the
        // discount label. Any other type restores buy-self. Types "1" and "2" add the coupon floor
        // if none exists yet.
        if (TextUtils.equals("1", couponBean.getCouponShowType())) {
            tvBuySelf.setVisibility(View.GONE);
            tvCouponDiscount.setVisibility(View.GONE);
            tvGetCoupon.setVisibility(View.VISIBLE);
            CharSequence price = PriceSpanUtils.createCouponPriceSpan(this, coupon.getCouponText(),
                    getResources().getDimensionPixelSize(R.dimen.android_public_textsize_14sp),
                    getResources().getDimensionPixelSize(R.dimen.android_public_textsize_12sp),
                    getResources().getDimensionPixelSize(R.dimen.android_public_textsize_18sp),
                    0xFFFF0837);
            tvGetCoupon.setText(price);
            // headFloor.data is read here, so the head floor must exist before a coupon is
            // selected.
            if (couponFloor == null) {
                couponFloor = new CouponFloorAdapter(floorAdapter,
                        headFloor.data, null, couponBean, this, 3);
                floorList.add(couponFloor);
                refreshFloors();
            }
        } else if (TextUtils.equals("2", couponBean.getCouponShowType())) {
            if (couponFloor == null) {
                couponFloor = new CouponFloorAdapter(floorAdapter,
                        headFloor.data, null, couponBean, this, 3);
                floorList.add(couponFloor);
                refreshFloors();
            }

            tvBuySelf.setVisibility(View.GONE);
            tvGetCoupon.setVisibility(View.GONE);
            tvCouponDiscount.setVisibility(View.VISIBLE);

            CharSequence price = PriceSpanUtils.createCouponPriceSpan(this, coupon.getCouponText(),
                    getResources().getDimensionPixelSize(R.dimen.android_public_textsize_14sp),
                    getResources().getDimensionPixelSize(R.dimen.android_public_textsize_12sp),
                    getResources().getDimensionPixelSize(R.dimen.android_public_textsize_18sp),
                    0xFFFF0837);
            tvGetCoupon.setText(price);
        } else {
            tvBuySelf.setVisibility(View.VISIBLE);
            tvGetCoupon.setVisibility(View.GONE);
            tvCouponDiscount.setVisibility(View.GONE);
        }
    }

    /**
     * 分组券回调
     *
     * @param coupon
     */
    @Override
    public void onCouponLoaded(HomeCouponItemInfoBean coupon) {
    }

    @Override
    public void onCouponLoaded(CouponDetail coupon) {
        if (PatchProxy.proxy(new Object[]{coupon}, this, changeQuickRedirect, false, 20884, new Class[]{CouponDetail.class}, Void.TYPE).isSupported) {
            return;
        }
        // The bottom bar first resets to plain buy-self. Only a coupon with a value and a positive
        // after-coupon price brings back the discount label and shrinks the buy-self text to 11sp.
        newCouponBean = coupon;
        tvBuySelf.setVisibility(View.VISIBLE);
        tvGetCoupon.setVisibility(View.GONE);
        tvCouponDiscount.setVisibility(View.GONE);
        if (coupon != null && coupon.getCouponDetail() != null && !TextUtils.isEmpty(coupon.getCouponDetail().getCouponValue())
                && !TextUtils.isEmpty(coupon.getCouponDetail().getAfterCouponPrice())
                && CommonUtil.parseFloatSafe(coupon.getCouponDetail().getAfterCouponPrice()) > 0.0F) {
            tvBuySelf.setTextSize(11.0F);
            tvCouponDiscount.setVisibility(View.VISIBLE);
            // The coupon value fills the placeholder in the commodity_coupon string resource.
            tvCouponDiscount.setText(String.format(getString(R.string.commodity_coupon), coupon.getCouponDetail().getCouponValue()));
        }
        // Either a coupon or bonus rules are enough to add the coupon floor, and it is added
        // only once.
        if (coupon != null && (coupon.getCouponDetail() != null || coupon.getBonusRules() != null)) {
            if (couponFloor == null) {
                couponFloor = new
                        CouponFloorAdapter(floorAdapter, headFloor.data, coupon, null, this, 3);
                floorList.add(couponFloor);
                refreshFloors();
            }
        }
    }

    private synchronized void handleCouponResult(SuningNetResult result, boolean coupon) {
    }

    private void requestShelfStatus(String partNumber) {
        if (PatchProxy.proxy(new Object[]{partNumber}, this, changeQuickRedirect, false, 20896, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Needs a product list and a logged-in user. The reused task (id 8583, loading type 2)
        // gets its query replaced on each call.
        if (TextUtils.isEmpty(partNumber) || !SuningApplication.getInstance().getUserService().isLogin()) {
            return;
        }
        if (shelfStatusTask == null) {
            shelfStatusTask = new MySelectedQueryTask();
            shelfStatusTask.setId(8583);
            shelfStatusTask.setLoadingType(2);
        }
        shelfStatusTask.setQuery(partNumber);
        executeNetTask(shelfStatusTask);
    }

    /**
     * 绑定楼层数据
     *
     * @param task
     */
    private void bindFloors(SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 20897, new Class[]{SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // Statistics now use the codes the detail response returned, which may differ from the
        // intent's codes.
        getPageStatisticsData().setLayer5(detailBean.getCommodityCode());
        getPageStatisticsData().setLayer7(detailBean.getSupplierCode());
        // Anything other than the exact string "true" is treated as not a union product. That path
        // gets only an empty floor and a hidden bottom bar, with the commodity tab pointing at
        // position 0, and it is reported to ErrorReporter.
        if (!TextUtils.equals("true", detailBean.getIsUnionCommodity())) {
            floorList.add(new EmptyFloorAdapter(floorAdapter, this, 0));
            updateSaleButtons(0);
            tabList.add(tabCommodity);
            tabIndexMap.put("商品", tabCount);
            ErrorReporter.report(CommodityActivity.class, task.getUrl(), "tuike-detail-1004",
                    "\u8be6\u60c5\u9875-\u672a\u53c2\u52a0\u8054\u76df\u63a8\u5e7f");
        } else {
            // The head floor gets the limit-sale window and prices from the intent, and a flag for
            // the internal-store case (commodityCode "1").
            headFloor = new FloorCommodityHead(floorAdapter, this, imageLoader, detailBean,
                    itemClickListener, 1, limitSaleFlag, limitSaleStartTime, limitSaleEndTime,
                    limitSaleCommodityPrice, limitSaleLinePrice, limitCommissionPrice, this, TextUtils.equals(commodityCode, "1"));
            floorList.add(headFloor);
            setBottomVisibilityUpdate();
            tabList.add(tabCommodity);
            tabIndexMap.put("商品", tabCount);
            // Shelving is checked only for products on sale (sale status 0) with a non-zero price.
            // Others show the greyed add button.
            if (detailBean.getSaleStatus() == 0
                    && !TextUtils.isEmpty(detailBean.getCommodityPrice())
                    && CommonUtil.parseFloatSafe(detailBean.getCommodityPrice()) != 0.0F) {
                checkLoginForAdd();
            } else {
                tvAddShop.setVisibility(View.GONE);
                tvAddShopGrey.setVisibility(View.VISIBLE);
            }
            // updateSaleButtons hides the bar only for status 0. Passing View.GONE, which is
            // non-zero, makes layoutBottom visible.
            updateSaleButtons(View.GONE);
            addPackageFloor(detailBean);
        }
        // Internal-store products hide customer service and both add-to-shop buttons, whatever the
        // steps above set.
        if (TextUtils.equals("1", commodityCode)) {
            tvChantOnline.setVisibility(View.GONE);
            tvAddShop.setVisibility(View.GONE);
            tvAddShopGrey.setVisibility(View.GONE);
        }
        requestGraphicList();

        // The commodity detail request is sent when the payment switch is "1" (the default when
        // unset) and the product is not a presale in book states 1 to 3.
        boolean isEnabled = TextUtils.equals("1", SwitchPrefs.getInstance(this).getString("tuike_arbitrary_payment_switch", "1"));
        boolean hasPresale = detailBean.getIsBookCommodity() == 1
                || detailBean.getIsBookCommodity() == 2
                || detailBean.getIsBookCommodity() == 3;

        if (isEnabled && !hasPresale) {
            requestCommodityDetail(commodityCode2, supplierCode2);
        }

    }

    private void addPackageFloor(ProductDetailBean bean) {

        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 20898, new Class[]{ProductDetailBean.class}, Void.TYPE).isSupported) {
            return;
        }

        // A package list adds a package floor and bumps tabCount, so later tab targets move down
        // one position.
        List<PackageListBean> list = bean.getPackageList();
        if (null != list && list.size() > 0) {
            PackageFloor floor = new PackageFloor(floorAdapter, detailBean, this, 3);
            floorList.add(floor);
            tabCount++;
            // The first item flagged isMain "1" supplies the main codes. If neither code is filled
            // after that loop, the first list item is used.
            for (PackageListBean packageListBean : list) {
                if ("1".equals(packageListBean.getIsMain())) {
                    if (!TextUtils.isEmpty(packageListBean.getCommodityCode())) {
                        mainCommodityCode = packageListBean.getCommodityCode();
                    }
                    if (!TextUtils.isEmpty(packageListBean.getSupplierCode())) {
                        mainSupplierCode = packageListBean.getSupplierCode();
                    }
                    break;
                }
            }
            if (TextUtils.isEmpty(mainCommodityCode) && TextUtils.isEmpty(mainSupplierCode)) {
                if (!TextUtils.isEmpty(list.get(0).getCommodityCode())) {
                    mainCommodityCode = list.get(0).getCommodityCode();
                }
                if (!TextUtils.isEmpty(list.get(0).getSupplierCode())) {
                    mainSupplierCode = list.get(0).getSupplierCode();
                }
            }
        }
    }

    /**
     * Sets bottom visibility update.
     */
    private void setBottomVisibilityUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20899, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Empty or zero price shows the sold-out block with the no_sale text. A non-zero sale
        // status shows the sold-out block with its existing text. Both cases show the change-area
        // strip and make the sold-out block unclickable. Otherwise the popularize button shows,
        // and buy-self shows only when isRebate is 1.
        if (TextUtils.isEmpty(detailBean.getCommodityPrice()) || CommonUtil.parseFloatSafe(detailBean.getCommodityPrice()) == 0.0F) {
            layoutBuySelf.setVisibility(View.GONE);
            layoutToPopularize.setVisibility(View.GONE);
            layoutSoldOut.setVisibility(View.VISIBLE);
            layoutSoldOut.setOnClickListener(null);
            tvSoldOut.setText(getString(R.string.no_sale));
            layoutChangeArea.setVisibility(View.VISIBLE);
        } else if (detailBean.getSaleStatus() != 0) {
            layoutBuySelf.setVisibility(View.GONE);
            layoutToPopularize.setVisibility(View.GONE);
            layoutSoldOut.setVisibility(View.VISIBLE);
            layoutSoldOut.setOnClickListener(null);
            layoutChangeArea.setVisibility(View.VISIBLE);
        } else {
            layoutChangeArea.setVisibility(View.GONE);
            layoutSoldOut.setVisibility(View.GONE);
            layoutToPopularize.setVisibility(View.VISIBLE);
            if (1 == detailBean.getIsRebate()) {
                layoutBuySelf.setVisibility(View.VISIBLE);
            } else {
                layoutBuySelf.setVisibility(View.GONE);
            }
        }
    }

    /**
     * onSuningEvent.登入登出
     *
     * @param userEvent the user event
     */
    @Override
    public void onSuningEvent(UserEvent userEvent) {
        if (PatchProxy.proxy(new Object[]{userEvent}, this, changeQuickRedirect, false, 20900, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSuningEvent(userEvent);
        // Logout only rebinds every floor so login-dependent views refresh. Login records which
        // material action was pending and reloads the whole detail, which rebuilds every floor.
        if (UserEvent.TYPE_LOGOUT == userEvent.getEventType()) {
            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == userEvent.getEventType()) {
            //标记之前的请求类型，视频请求或图文请求
            if (loginResult != null) {
                if (loginResult instanceof MaterialGraphicLoginResult) {
                    loginResultType = 1;//图文
                } else if (loginResult instanceof MaterialVideoLoginResult) {
                    loginResultType = 2;//视频
                }
            }
            loadFloorData(CommonUtil.getCityCode(this));
        } else {
            loginResultType = 0;
        }

    }

    /**
     * 刷新楼层
     */
    private void refreshFloors() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20902, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The sorted set is rebuilt from scratch each time: floorList, then the extra web floor,
        // then the installment floor. Order comes from the comparator, not from insertion order.
        sortedFloors.clear();
        if (floorList != null && floorList.size() != 0) {
            sortedFloors.addAll(floorList);
        }
        if (extraFloorList != null && extraFloorList.size() != 0) {
            sortedFloors.addAll(extraFloorList);
        }
        if (installmentFloor != null) {
            sortedFloors.add(installmentFloor);
        }
        if (couponFloorExtra != null) {
            couponFloorExtra.setHasInstallment(installmentFloor != null);
        }
        floorAdapter.setFloors(sortedFloors);
        // The pager gets the current tabList, and the tab strip is rebound so its tabs match the
        // floors just set.
        pagerAdapter.setItems(tabList);
        tabLayout.setViewPager(viewPager);
        // 登录后继续之前的素材分享操作
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20931, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (loginResultType == 1) {
                    for (BaseFloorCell cell : sortedFloors) {
                        if (cell instanceof CommodityGraphicFloor) {
                            ((CommodityGraphicFloor) cell).refresh();
                            break;
                        }
                    }
                } else if (loginResultType == 2) {
                    for (BaseFloorCell cell : sortedFloors) {
                        if (cell instanceof CommodityVideoFloor) {
                            ((CommodityVideoFloor) cell).startDownload();
                            break;
                        }
                    }
                }
                loginResultType = 0;
            }
        }, 500L);
    }

    private void showSimilarList(List<SimilarCommodityBean> similarCommodityBeans) {
        if (PatchProxy.proxy(new Object[]{similarCommodityBeans}, this, changeQuickRedirect, false, 20903, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Status 0 with the loader hidden marks the similar header as loaded.
        if (similarHeader != null) {
            similarHeader.setLoadingVisible(false);
            similarHeader.setStatus(0);
            similarHeader.setLoading(false);
        }
        // Coupon (8582) and shelf status (8583) are queried for the whole similar list, using
        // parameter strings built from the list.
        requestRewardTask(buildCommodityPriceParam(similarCommodityBeans));
        requestShelfStatus(buildCommodityCodeParam(similarCommodityBeans));
        ArrayList<ICommodity> items = new ArrayList<>();
        for (SimilarCommodityBean commodity : similarCommodityBeans) {
            if (commodity.isPgGood()) {
                items.add(commodity);
            }
        }
        // Only pg goods get a sales query, and each update rebinds every row.
        if (!items.isEmpty()) {
            getProductController().querySalesCount(this, items);
            getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSalesUpdated() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20932, new Class[0], Void.TYPE).isSupported) {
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

    /**
     * 联盟商品，加载四级页
     */
    private void addFourthDetailFloor(String commodityCode, String supplierCode, String districtCode) {
        // Clears the adapter's floors and the extra list, so repeated calls leave a single detail
        // floor. The next refreshFloors puts floorList back from its own copy.
        if (PatchProxy.proxy(new Object[]{commodityCode, supplierCode, districtCode}, this, changeQuickRedirect, false, 20904, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        floorAdapter.clearFloors();
        extraFloorList.clear();
        // The supplier code is padded to ten digits before it goes into the page's vendorCode
        // parameter. The web page also gets the city code and the current district code.
        supplierCode = CommonUtil.padToTenDigits(supplierCode);
        webFloor = new WebViewFloorTwo(floorAdapter, this, new PicUrlBean(UrlEnvironment.baseUrl +
                "union-assets/web/fourthDetail/index.html?partNumber=" + commodityCode +
                "&vendorCode=" + supplierCode + "&cityCode=" + districtCode +
                "&districtCode=" + CommonUtil.getDistrictCode()), 6);
        extraFloorList.add(webFloor);
        // tabCount is bumped before it is stored, so the detail tab targets the position after the
        // last counted floor.
        tabCount++;
        tabList.add(tabDetail);
        tabIndexMap.put("详情", tabCount);
        refreshFloors();
    }

    private void setUnionProgramCallbackIfEbuy(boolean ebuyVersion) {
        if (PatchProxy.proxy(new Object[]{new Byte(ebuyVersion ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20905, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The add button always turns into the greyed "added" label. The PopularizeEvent is posted
        // only for a successful add when fromFlag is set and is not 219, 220 or 221.
        tvAddShopGrey.setVisibility(View.VISIBLE);
        tvAddShopGrey.setText(getResources().getString(R.string.commodity_has_add_shop));
        tvAddShop.setVisibility(View.GONE);
        if (ebuyVersion && fromFlag != -1 &&
                fromFlag != 220 &&
                fromFlag != 219 &&
                fromFlag != 221) {
            PopularizeEvent.PopularizeInfo info =
                    new PopularizeEvent.PopularizeInfo(fromFlag, position,
                            detailBean.getCommodityCode());
            EventBus.getDefault().post(new PopularizeEvent(info));
        }
    }

    private void showMicroshopEntry(boolean need, List<TabItemBean> tabItemBeans) {
        if (PatchProxy.proxy(new Object[]{new Byte(need ? (byte) 1 : (byte) 0), tabItemBeans}, this, changeQuickRedirect, false, 20906, new Class[]{boolean.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The greyed button is reused as an entry into the user's shop. Its drawable needs
        // explicit bounds, because setCompoundDrawables draws nothing without them.
        tvAddShopGrey.setVisibility(View.VISIBLE);

        tvAddShopGrey.setText(getResources().getString(R.string.microshop_tab));
        tvAddShopGrey.setTextColor(getResources().getColor(R.color.color_222222));
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_commodity_to_shop);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAddShopGrey.setCompoundDrawables(null, drawable, null, null);
        tvAddShop.setVisibility(View.GONE);

        // Only a fresh shelving (need true) broadcasts event 8965 with the chosen groups; a status
        // check that finds the product already shelved does not.
        if (need) {
            EventBus.getDefault().post(new CommonEvent<>(8965, tabItemBeans));
        }
        tvAddShopGrey.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20933, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("hH7K")
                        .setSupplierCode("yigou")
                        .setCommodityName("dianpu")
                        .build();
                StatisticsUtil.trackBeanClick(commodityDetail);
                ActivityNavigator activityNavigator = new ActivityNavigator(CommodityActivityNew.this);
                activityNavigator.goToSmallShop();
            }
        });
    }

    private void openUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 20909, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "shortUrl url:" + url);
        PageRouterUtils.homeBtnForward(url);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 20910, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class sees every result first. Results with a null task or result then stop
        // here, and all others also reach the product controller before the id switch.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        getProductController().onTaskResult(task, result, null);
        switch (task.getId()) {
            case 8217:
                updateShareCount(result, task);
                break;
            case 8577:
                // Every detail result, success or not, starts a fresh build: floors, the extra web
                // floor, tabs, tab positions and tabCount are all reset.
                if (floorList == null) {
                    floorList = new ArrayList<>();
                } else {
                    floorList.clear();
                }
                extraFloorList.clear();
                tabList.clear();
                tabIndexMap.clear();
                tabCount = 0;
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof ProductDetailBean) {
                        detailBean = (ProductDetailBean) result.getData();
                        if (detailBean == null) {
                            floorList.add(new EmptyFloorAdapter(floorAdapter, this, 0));
                            updateSaleButtons(0);
                            tabList.add(tabCommodity);
                            tabIndexMap.put("商品", tabCount);
                            //去查询四级页的数据
                            loadFallbackDetail();
                        } else {
                            // supplierCode becomes the detail's area code. The internal share
                            // requests and the internal-store checks read it from here on.
                            supplierCode = detailBean.getAreaCode();
                            updateSaleButtons(View.GONE);
                            bindFloors(task);
                            // The material request is made only after a successful detail bind.
                            // Its result adds the material floors and then the web detail floor.
                            requestUnionVideo();

                            // With the "show_guide" extra, the step-two guide is anchored to the
                            // popularize button after it is laid out. Tapping the guide runs the
                            // same handler as the button.
                            if (shouldRefresh) {
                                layoutToPopularize.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20921, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        HomeGuide
                                                .showStepTwoGuide(CommodityActivityNew.this,
                                                        layoutToPopularize,
                                                        new View.OnClickListener() {
                                                            public static ChangeQuickRedirect changeQuickRedirect;

                                                            @Override
                                                            public void onClick(View v) {
                                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20922, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                                    return;
                                                                }
                                                                onPopularizeClick();
                                                            }
                                                        });
                                    }
                                });
                            }
                        }
                    } else {
                        // Data of the wrong type falls back like a failure: empty floor, hidden
                        // bar, and the web detail page for the best known codes.
                        floorList.add(new EmptyFloorAdapter(floorAdapter, this, 0));
                        updateSaleButtons(0);
                        tabList.add(tabCommodity);
                        tabIndexMap.put("商品", tabCount);
                        //去查询四级页的数据
                        loadFallbackDetail();
                    }
                } else {
                    floorList.add(new EmptyFloorAdapter(floorAdapter, this, 0));
                    updateSaleButtons(0);
                    tabList.add(tabCommodity);
                    tabIndexMap.put("商品", tabCount);
                    //去查询四级页的数据
                    loadFallbackDetail();
                    ErrorReporter.report(CommodityActivity.class, task.getUrl(),
                            "tk_commdotiy_promotioninfopic_fail",
                            "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u5546\u54c1\u8be6\u60c5_\u5931\u8d25");
                }
                break;
            case 8581:
                // The adapter is cleared first. The empty and failure cases repopulate it through
                // refreshFloors; the success path only starts follow-up requests.
                floorAdapter.clearFloors();
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof SimilarListBean) {
                        List<SimilarCommodityBean> similarCommodityBeans = ((SimilarListBean) result.getData()).getSimilarList();
                        if (null != similarCommodityBeans && !similarCommodityBeans.isEmpty()) {
                            showSimilarList(similarCommodityBeans);
                        } else {
                            // Status 2 marks an empty similar list, and status 1 marks a load
                            // failure or unexpected data.
                            if (similarHeader != null) {
                                similarHeader.setLoadingVisible(true);
                                similarHeader.setStatus(2);
                                similarHeader.setLoading(false);
                            }
                            refreshFloors();
                        }
                    } else {
                        if (similarHeader != null) {
                            similarHeader.setLoadingVisible(true);
                            similarHeader.setStatus(1);
                            similarHeader.setLoading(false);
                        }
                        refreshFloors();
                    }
                } else {
                    if (similarHeader != null) {
                        similarHeader.setLoadingVisible(true);
                        similarHeader.setStatus(1);
                        similarHeader.setLoading(false);
                        refreshFloors();
                    }
                    ErrorReporter.report(CommodityActivity.class, task.getUrl(), "tuike-detail-1003",
                            "\u8be6\u60c5\u9875-\u63a8\u8350\u5546\u54c1\u83b7\u53d6\u5931\u8d25");
                }
                break;
            case 8582:
                if (result.isSuccess()) {
                    handleCouponResult(result, true);
                } else {
                    ErrorReporter.report(CommodityActivityNew.class, task.getUrl(),
                            "tk_commdotiy_couponinfo_fail",
                            "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u5546\u54c1\u662f\u5426\u6709\u5238_\u5931\u8d25");
                }
                break;
            case 8583:
                if (result.isSuccess()) {
                    handleCouponResult(result, false);
                } else {
                    String baseUrl = UrlConfig.sumfsUrl;
                    ErrorReporter.report(CommodityActivityNew.class,
                            baseUrl + "myselected/batchQueryIsMySelected.json", "tkapp-0404-2001",
                            "\u8c03\u7528\u5546\u54c1\u662f\u5426\u4e0a\u67b6\u63a5\u53e3\u5931\u8d25");
                }
                break;
            case 8585:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CreateShareLinkBean) {
                        CreateShareLinkBean createShareLinkBean = (CreateShareLinkBean) result.getData();
                        if (createShareLinkBean != null && !TextUtils.isEmpty(createShareLinkBean.getShareUrl())) {
                            openUrl(createShareLinkBean.getShareUrl());
                        } else {
                            displayToast(R.string.act_not_network);
                        }
                    }
                } else {
                    displayToast(R.string.act_not_network);
                    ErrorReporter.report(CommodityActivityNew.class, task.getUrl(),
                            "tk_commdotiy_promotionlink_fail",
                            "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25");
                }
                break;
            case 8704:
                if (result.isSuccess()) {
                    tvAddShopGrey.setVisibility(View.GONE);
                    tvAddShop.setVisibility(View.VISIBLE);
                    // The data is a list of FloorItemGoodBean. An empty list leaves the add button
                    // visible with its current listener.
                    ArrayList goodList = (ArrayList) result.getData();
                    if (ViewUtils2.isEmpty(goodList)) {
                        return;
                    }
                    // The first item's selected state decides: already selected shows the greyed
                    // "added" label without posting an event, and not selected wires the add
                    // button and sets its text.
                    boolean selected = ((FloorItemGoodBean) goodList.get(0)).isSelected();
                    if (selected) {
                        setUnionProgramCallbackIfEbuy(false);
                    } else {
                        tvAddShop.setOnClickListener(this);
                        tvAddShop.setText(getResources().getString(R.string.commodity_to_microshop));
                    }
                } else {
                    tvAddShop.setVisibility(View.GONE);
                    tvAddShopGrey.setVisibility(View.VISIBLE);
                }
                break;
            case 8705:
                tabList.add(tabDetail);
                tabIndexMap.put("详情", tabCount);
                break;
            case 8706:
                if (result.isSuccess()) {
                    setUnionProgramCallbackIfEbuy(true);
                } else {
                    // A failed add may carry a code string. "3000" is treated as success, and
                    // "3002" and "3001" get their own messages. Any other failure gets the generic
                    // toast.
                    if (result.getData() instanceof String) {
                        String code = (String) result.getData();
                        if (TextUtils.equals("3000", code)) {
                            displayToast("已经加入选品!");
                            setUnionProgramCallbackIfEbuy(true);
                            return;
                        } else if (TextUtils.equals("3002", code)) {
                            displayToast(R.string.add_microshop_no_popularize);
                            return;
                        } else if (TextUtils.equals("3001", code)) {
                            ToastHelper.showDoubleLineToast(this, getString(R.string.add_microshop_fail),
                                    getString(R.string.add_microshop_fail_more_100), R.mipmap.icon_toast_error);
                            return;
                        }
                    }
                    displayToast("加入选品失败!");
                }
                break;
            case 8962:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof TabItemListBean) {
                        TabItemListBean addGroupBeans = (TabItemListBean) result.getData();
                        // A shop with no groups is shelved at once with the empty list. Otherwise
                        // the group with id 0 is preselected and the dialog collects the choice.
                        if (addGroupBeans.getData().isEmpty()) {
                            shelvesUp(addGroupBeans.getData());
                        } else {
                            for (TabItemBean tabItemBean : addGroupBeans.getData()) {
                                if (tabItemBean.getGroupId() == 0) {
                                    tabItemBean.setSelected(true);
                                    break;
                                }
                            }
                            selectKindsDialog = new SelectKindsDialog(this, ShopCodeManager.getShopCode(), addGroupBeans.getData(), new SelectKindsDialog.OnConfirmClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onConfirmClick(View v, List<TabItemBean> beans) {
                                    if (PatchProxy.proxy(new Object[]{v, beans}, this, changeQuickRedirect, false, 20923, new Class[]{View.class, List.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    shelvesUp(beans);
                                }
                            });
                            selectKindsDialog.setProductInfo(true, false, commodityCode2, supplierCode2);
                            selectKindsDialog.show();
                        }
                    } else {
                        ErrorReporter.report(CommodityActivityNew.class, task.getUrl(),
                                "tk_commdotiy_shelvesallgroup_data_space",
                                "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u4e0a\u67b6\u67e5\u8be2\u5206\u7c7b_\u65e0\u6570\u636e");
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
                    ErrorReporter.report(CommodityActivityNew.class, task.getUrl(),
                            "tk_commdotiy_shelvesallgroup_fail",
                            "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u4e0a\u67b6\u67e5\u8be2\u5206\u7c7b_\u5931\u8d25");
                }
                break;
            case 8963:
                if (result.isSuccess()) {
                    // The tag is the group list that shelvesUp attached to the task.
                    List currentSelectKind = (List) task.getTag();
                    ToastHelper.showDialogItemToast(this, R.string.commodity_up_success, R.mipmap.icon_toast_tip_success);
                    showMicroshopEntry(true, currentSelectKind);
                    if (TextUtils.equals("1", commodityCode)) {
                        tvChantOnline.setVisibility(View.GONE);
                        tvAddShop.setVisibility(View.GONE);
                        tvAddShopGrey.setVisibility(View.GONE);
                    }
                } else {
                    ToastHelper.showDialogItemToast(this, R.string.commodity_up_failure, R.mipmap.error_toast);
                    ErrorReporter.report(CommodityActivityNew.class, task.getUrl(),
                            "tk_commdotiy_upprod_fail",
                            "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u4e0a\u67b6_\u5931\u8d25");
                }
                break;
            case 8964:
                if (result.isSuccess()) {
                    tvAddShopGrey.setVisibility(View.GONE);
                    tvAddShop.setVisibility(View.VISIBLE);
                    // The data is a Boolean. Shelved products show the shop entry without posting
                    // an event; unshelved products get a working add button.
                    boolean isSelected = (Boolean) result.getData();
                    if (isSelected) {
                        showMicroshopEntry(false, null);
                    } else {
                        tvAddShop.setOnClickListener(this);
                        tvAddShop.setText(getResources().getString(R.string.commodity_to_microshop));
                    }
                    if (TextUtils.equals("1", commodityCode)) {
                        tvChantOnline.setVisibility(View.GONE);
                        tvAddShop.setVisibility(View.GONE);
                        tvAddShopGrey.setVisibility(View.GONE);
                    }
                } else {
                    ErrorReporter.report(CommodityActivityNew.class, task.getUrl(),
                            "tk_sxp_sj_produp_fail",
                            "\u82cf\u5c0f\u94fa\u4e0a\u67b6_\u5546\u54c1\u662f\u5426\u4e0a\u67b6_\u5931\u8d25");
                    ErrorReporter.report(CommodityActivityNew.class, task.getUrl(),
                            "tk_commdotiy_produp_fail",
                            "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u662f\u5426\u5df2\u4e0a\u67b6_\u5931\u8d25");
                }
                break;
            case 8992:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CommodityInfoList) {
                        CommodityInfoList infoList = (CommodityInfoList) result.getData();
                        // Only the first info entry is used. Old-for-new is requested when its
                        // switch is "1" (the default), and mission details are requested when the
                        // mission flag is "1" and an id is present.
                        if (infoList != null && !CollectionUtils.isEmpty((Collection) infoList.getInfos())) {
                            if (TextUtils.equals(SwitchPrefs.getInstance(this)
                                    .getString("old_for_new_service", "1"), "1")) {
                                requestOldForNew((CommodityInfo) infoList.getInfos().get(0));
                            }
                            if (TextUtils.equals("1", ((CommodityInfo) infoList.getInfos().get(0)).getMissionFlag())
                                    && !TextUtils.isEmpty(((CommodityInfo) infoList.getInfos().get(0)).getMissionId())) {
                                requestMissionInfo(((CommodityInfo) infoList.getInfos().get(0)).getMissionId());
                            }
                        }
                    }
                }
                break;
            case 8993:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CommissionRateInfo) {
                        CommissionRateInfo rateInfo = (CommissionRateInfo) result.getData();
                        // A positive commission rate adds the old-for-new floor with the rate
                        // divided by "100". That floor does not count toward tab positions.
                        if (rateInfo != null && !TextUtils.isEmpty(rateInfo.getCommissionRate()) && CommonUtil.parseDoubleSafe(rateInfo.getCommissionRate()) > 0.0) {
                            couponFloorExtra = new NewForOldFloor(floorAdapter, this, detailBean, 3,
                                    DecimalUtils.divideAmounts(rateInfo.getCommissionRate(), "100"));
                            floorList.add(couponFloorExtra);
                            refreshFloors();
                        }
                    }
                }
                break;
            case 8994:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof ActiveListBean) {
                        ActiveListBean bean = (ActiveListBean) result.getData();
                        if (bean != null && headFloor != null) {
                            // Only the first active entry is checked; it needs channels, a name
                            // and details before the reward floor is added.
                            if (!TextUtils.isEmpty(bean.activeBeans.get(0).promotionChannels)
                                    && !TextUtils.isEmpty(bean.activeBeans.get(0).missionName)
                                    && !TextUtils.isEmpty(bean.activeBeans.get(0).missionDetails)) {
                                this.rewardFloor = new CommodityActiveFloor(floorAdapter, this,
                                        bean, 3);
                                floorList.add(rewardFloor);

                                // The detail bean is marked as rewarded and may get a horizontal
                                // picture. Message 1009 then rebinds item 0 so the head floor
                                // shows the change.
                                detailBean.setRewardFlag("1");
                                if (!TextUtils.isEmpty(bean.activeBeans.get(0).horizontalPicture)) {
                                    detailBean.setHorizontalPicture(bean.activeBeans.get(0).horizontalPicture);
                                }

                                Message msg = Message.obtain();
                                msg.what = 1009;
                                pgHandler.sendMessage(msg);

                                refreshFloors();
                            }
                        }
                    }
                }
                break;
            case 13073:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof FoundVideoAndPicListBean) {
                        FoundVideoAndPicListBean bean = (FoundVideoAndPicListBean) result.getData();
                        // A non-null first video adds the title floor and the material tab.
                        // tabCount is bumped before it is stored, so the tab points at the title
                        // floor.
                        if (bean.getVideoList() != null && bean.getVideoList().size() > 0 && bean.getVideoList().get(0) != null) {
                            videoFloor = new GraphicTitleFloor(floorAdapter, this, 3,
                                    getString(R.string.commodity_graphic_title));
                            floorList.add(videoFloor);
                            tabCount++;
                            tabList.add(tabGraphic);
                            tabIndexMap.put("素材", tabCount);
                        }
                        // Builds the detail bean's share product from the controller's coupon
                        // entry for this product, when one is mapped.
                        if (detailBean.getCommodityCode() != null) {
                            HomeCouponItemInfoBean bean2 = (HomeCouponItemInfoBean) getProductController().getCouponItemMap().get(detailBean
                                    .getCommodityCode());
                            detailBean.createShareProduct(bean2);
                        }
                        VideoBean videoBean = null;
                        if (bean.getVideoList().size() > 0) {
                            videoBean = (VideoBean) bean.getVideoList().get(0);
                        }
                        // The first item's type chooses the floor: 1 builds a graphic floor and 2
                        // builds an auto-playing video floor. The title floor's "more" link shows
                        // only when more than one item came back. Each adds one to tabCount and
                        // asks for a share count.
                        if (videoBean != null && ((VideoBean) bean.getVideoList().get(0)).getType() == 1) {
                            CommodityGraphicBean item = new CommodityGraphicBean();
                            item.setContent(videoBean.getDescription() == null ? "" : videoBean
                                    .getDescription());
                            item.setHeadImgUrl(videoBean.getAuthorHeadUrl() == null ? "" : videoBean
                                    .getAuthorHeadUrl());
                            item.setName(videoBean.getAuthorNickname() == null ? "" : videoBean
                                    .getAuthorNickname());
                            item.setPicData(videoBean.getPicData());
                            item.setSmallPicData(videoBean.getSmallPicData());
                            item.setTime(videoBean.getCreateTime() == null ? "" : videoBean.getCreateTime());
                            item.setId(videoBean.getId());
                            item.setProductCode(commodityCode2);
                            if (videoFloor != null) {
                                videoFloor.setProductCode(commodityCode2);
                                if (bean.getVideoList().size() > 1) {
                                    videoFloor.setShowMore(true);
                                } else {
                                    videoFloor.setShowMore(false);
                                }
                                videoFloor.setShowTitle(true);
                            }
                            CommodityGraphicFloor graphicFloor = new CommodityGraphicFloor(this, item, detailBean, activityId,
                                    floorAdapter, 4, getProductController(), limitSaleFlag,
                                    limitSaleStartTime, limitSaleEndTime, limitSaleCommodityPrice, limitSaleLinePrice
                                    , limitCommissionPrice);
                            floorList.add(graphicFloor);
                            tabCount++;
                            requestShareCount("1", item);
                        } else if (videoBean != null && ((VideoBean) bean.getVideoList().get(0)).getType() == 2) {
                            CommodityVideoBean video = new CommodityVideoBean();
                            video.setFaceUrl(videoBean.getAuthorHeadUrl() == null ? "" : videoBean
                                    .getAuthorHeadUrl());
                            video.setImageUrl(videoBean.getImageUrl() == null ? "" : videoBean.getImageUrl());
                            video.setmNick(videoBean.getAuthorNickname() == null ? "" : videoBean
                                    .getAuthorNickname());
                            video.setTitle(videoBean.getCommodityDes() == null ? "" : videoBean.getCommodityDes());
                            video.setVideoDuration(videoBean.getDuration());
                            video.setVideoUrl(videoBean.getVideoUrl() == null ? "" : videoBean.getVideoUrl());
                            video.setCheckTime(videoBean.getCreateTime() == null ? "" : videoBean
                                    .getCreateTime());
                            video.setId(videoBean.getId());
                            video.setProductCode(commodityCode2);
                            if (videoFloor != null) {
                                videoFloor.setProductCode(commodityCode2);
                                if (bean.getVideoList().size() > 1) {
                                    videoFloor.setShowMore(true);
                                } else {
                                    videoFloor.setShowMore(false);
                                }
                                videoFloor.setShowTitle(true);
                            }
                            CommodityVideoFloor videoFloorItem = new CommodityVideoFloor(this, video,
                                    detailBean, activityId, floorAdapter, 5, getProductController(),
                                    limitSaleFlag, limitSaleStartTime, limitSaleEndTime, limitSaleCommodityPrice, limitSaleLinePrice
                                    , limitCommissionPrice);
                            videoFloorItem.setAutoPlay(true);
                            floorList.add(videoFloorItem);
                            tabCount++;
                            requestShareCount("1", video);
                        }
                    } else {
                        ErrorReporter.report(CommodityActivityNew.class, task.getUrl(),
                                "tk_commdotiy_unionnotevideo_data_space",
                                "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u56db\u7ea7\u9875\u7d20\u6750_\u65e0\u6570\u636e");
                    }
                } else {
                    ErrorReporter.report(CommodityActivityNew.class, task.getUrl(),
                            "tk_commdotiy_unionnotevideo_fail",
                            "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u56db\u7ea7\u9875\u7d20\u6750_\u5931\u8d25");
                }
                // The web detail floor is added after the material result, whether it succeeded or
                // not. That call's refreshFloors is what shows the floors built so far.
                loadFallbackDetail();
                break;
            case 13074:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CreateShareLinkBean) {
                        CreateShareLinkBean commandBean = (CreateShareLinkBean) result.getData();
                        // The command link is only stored here; onPopularizeClick uses it later.
                        commandUrl = commandBean.getCommandUrl();
                    }
                }
                break;
            case 13075:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CreateShareLinkBean) {
                        CreateShareLinkBean qrLinkLinkBean = (CreateShareLinkBean) result.getData();
                        if (qrLinkLinkBean != null && !TextUtils.isEmpty(qrLinkLinkBean.getShareUrl())) {
                            ShareUtils.openMiniProgram(this,
                                    "MINI_PROGRAM_ORIGINAL_ID",
                                    qrLinkLinkBean.getSpPageUrl());
                        } else {
                            displayToast(R.string.act_not_network);
                        }
                    }
                } else {
                    displayToast(R.string.act_not_network);
                    ErrorReporter.report(CommodityActivityNew.class, task.getUrl(),
                            "tk_commdotiy_promotionlink_fail",
                            "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u81ea\u4e70\u53cd\u83b7\u53d6\u8ddf\u5355\u53c2\u6570_\u5931\u8d25");
                }
                break;
            case 13077:
                // A non-empty short URL opens through the page router. An empty one, or a failure,
                // shows the network toast.
                if (result.isSuccess() && result.getData() != null) {
                    String shortUrl = (String) result.getData();
                    if (!TextUtils.isEmpty(shortUrl)) {
                        openUrl(shortUrl);
                    } else {
                        displayToast(R.string.act_not_network);
                    }
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;
            case 13078:
                // A non-empty page URL opens the mini program page. Failures are silent here.
                if (result.isSuccess() && result.getData() != null) {
                    String pageUrl = (String) result.getData();
                    if (!TextUtils.isEmpty(pageUrl)) {
                        ShareUtils.openMiniProgram(this, "MINI_PROGRAM_ORIGINAL_ID", pageUrl);
                    }
                }
                break;
            case 13079:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CreateShareInternalCLinkBean) {
                        CreateShareInternalCLinkBean internalLinkBean = (CreateShareInternalCLinkBean) result.getData();
                        if (internalLinkBean == null) {
                            displayToast(R.string.act_not_network);
                            return;
                        }
                        String shareUrl = internalLinkBean.getShortUrl();
                        if (!TextUtils.isEmpty(shareUrl)) {
                            openUrl(shareUrl);
                        } else {
                            displayToast(R.string.act_not_network);
                        }
                    } else {
                        displayToast(R.string.act_not_network);
                    }
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;
            case 13080:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CreateShareInternalCLinkBean) {
                        CreateShareInternalCLinkBean internalLinkBean = (CreateShareInternalCLinkBean) result.getData();
                        if (internalLinkBean == null) {
                            displayToast(R.string.act_not_network);
                            return;
                        }
                        String shareUrl = internalLinkBean.getShortUrl();
                        // When isEbuyVersionSupported holds, the short URL goes to
                        // requestMiniProgramInfo; otherwise it opens through the router.
                        if (!TextUtils.isEmpty(shareUrl)) {
                            if (CommonUtil.isEbuyVersionSupported(this)) {
                                requestMiniProgramInfo(shareUrl, shareUrl, 1);
                            } else {
                                openUrl(shareUrl);
                            }
                        } else {
                            displayToast(R.string.act_not_network);
                        }
                    } else {
                        displayToast(R.string.act_not_network);
                    }
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;
            case 13081:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CreateShareInternalCLinkBean) {
                        CreateShareInternalCLinkBean internalLinkBean = (CreateShareInternalCLinkBean) result.getData();
                        if (internalLinkBean == null) {
                            displayToast(R.string.act_not_network);
                            return;
                        }
                        String sppageUrl = internalLinkBean.getSpPageUrl();
                        if (!TextUtils.isEmpty(sppageUrl)) {
                            ShareUtils.openMiniProgram(this,
                                    "MINI_PROGRAM_ORIGINAL_ID", sppageUrl);
                        } else {
                            displayToast(R.string.act_not_network);
                        }
                    } else {
                        displayToast(R.string.act_not_network);
                    }
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;
            case 13088:
                // Only a successful SupportInInstallmentBean with installment support adds the
                // floor. refreshFloors then places it and tells the old-for-new floor about it.
                if (!result.isSuccess()) {
                    return;
                }

                if (result.getData() == null) {
                    return;
                }

                if (!(result.getData() instanceof SupportInInstallmentBean)) {
                    return;
                }

                SupportInInstallmentBean supportInInstallmentBean =
                        (SupportInInstallmentBean) result.getData();
                if (supportInInstallmentBean.supportInstallment()) {
                    installmentFloor = new InstallmentFloor(this, supportInInstallmentBean, 3);
                    refreshFloors();
                }
                break;
            // This result immediately triggers a promotion link request of type 0, which lands in
            // the 74130 branch.
            case 74129:
                requestPromotionLink(0);
                break;
            case 74130:
                if (result.isSuccess() && result.getData() != null) {
                    String url = (String) result.getData();
                    if (!TextUtils.isEmpty(url)) {
                        if (CommonUtil.isEbuyVersionSupported(this)) {
                            requestMiniProgramInfo(url, url, 1);
                        } else {
                            openUrl(url);
                        }
                    } else {
                        displayToast(R.string.act_not_network);
                    }
                } else {
                    displayToast(R.string.act_not_network);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request commodity info (old-for-new and mission flags).
     */
    private void requestGraphicList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20911, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both page codes are required. The batch key joins product, supplier and store code with
        // "_", and uses "xxx" when there is no store code, for example "123_456_xxx".
        if (TextUtils.isEmpty(commodityCode2) || TextUtils.isEmpty(supplierCode2)) {
            return;
        }
        String key = commodityCode2 + "_" + supplierCode2 + "_" + (TextUtils.isEmpty(priceTypeCode) ? "xxx" : priceTypeCode);
        CommodityMarkBatchTask task = new CommodityMarkBatchTask();
        task.setLoadingType(0);
        task.setCommodityCodes(key);
        task.setId(8992);
        executeNetTask(task);
    }

    public void requestMissionInfo(String missionId) {
        if (PatchProxy.proxy(new Object[]{missionId}, this, changeQuickRedirect, false, 20912, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        MissionTask missionTask = new MissionTask();
        missionTask.setMissionId(missionId);
        missionTask.setLoadingType(0);
        // Result 8994 may add the mission reward floor.
        missionTask.setId(8994);
        executeNetTask(missionTask);
    }

    /**
     * Request old for new commission.
     *
     * @param bean the bean
     */
    private void requestOldForNew(CommodityInfo bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 20913, new Class[]{CommodityInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only products flagged old-for-new "1" are queried, with the info's product, supplier,
        // category, supplier type and store codes.
        if (bean == null
                || !TextUtils.equals(bean.getOldForNewFlag(), "1")) {
            return;
        }
        OldForNewCommissionTask task = new OldForNewCommissionTask();
        task.setLoadingType(0);
        task.setCommodityCode(bean.getCommodityCode());
        task.setSupplierCode(bean.getSupplierCode());
        task.setCategoryCode(bean.getCategoryCode());
        task.setSupplierType(bean.getSupplierType());
        task.setStoreCode(bean.getStoreCode());
        task.setId(8993);
        executeNetTask(task);
    }

    /**
     * open image preview.
     *
     * @param index the index
     */
    public void openImagePreview(int index) {

        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 20914, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }

        // The preview gets every picture in picList, not only the preloaded ones, starting at the
        // given index.
        if (picList.size() <= 0) {
            return;
        }

        Intent intent = new Intent(this, CommodityFoundGraphicPreviewActivity.class);
        intent.putExtra("image_index", index);
        ArrayList<IImgPagerUri> imgPagerUrls = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            IImgPagerUri imgUri = new DefaultImgPagerUri();
            imgUri.setImgUrl(picList.get(i));
            imgPagerUrls.add(imgUri);
        }
        intent.putExtra("image_urls", imgPagerUrls);
        startActivity(intent);
    }

    public void setBottomBarVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20915, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The change-area strip never becomes visible here. It is hidden when it is showing and
        // the bar is being hidden, and it is set to GONE when it is not shown. Only layoutBottom
        // follows the flag.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 20916, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Stored for the back button before any view changes.
        orientation2 = newConfig.orientation;
        // Portrait re-enables list and banner scrolling and the indicator. The video controls show
        // only while playing, and controlShown picks stop or play.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setMoreIconVisible(true);
            layoutManager.setScrollEnabled(true);
            if (headFloor != null && headFloor.bannerLayoutManager != null) {
                headFloor.bannerLayoutManager.setScrollEnabled(true);
            }
            if (headFloor != null && headFloor.bannerIndicatorView != null) {
                headFloor.bannerIndicatorView.setVisibility(View.VISIBLE);
            }
            if (headFloor != null && headFloor.bannerAdapter != null && headFloor.bannerAdapter.videoView != null) {
                if (!headFloor.bannerAdapter.videoView.playing) {
                    headFloor.bannerAdapter.videoView.setControlsVisible(false);
                } else {
                    headFloor.bannerAdapter.videoView.setControlsVisible(true);
                    if (headFloor.bannerAdapter.videoView.controlShown) {
                        headFloor.bannerAdapter.videoView.stopButton.setVisibility(View.VISIBLE);
                        headFloor.bannerAdapter.videoView.playButton.setVisibility(View.GONE);
                    } else {
                        headFloor.bannerAdapter.videoView.playButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Landscape locks list and banner scrolling and hides the indicator and the video
            // controls, so touches do not move the list while the video is full screen.
            setMoreIconVisible(false);
            layoutManager.setScrollEnabled(false);
            if (headFloor != null && headFloor.bannerLayoutManager != null) {
                headFloor.bannerLayoutManager.setScrollEnabled(false);
            }
            if (headFloor != null && headFloor.bannerIndicatorView != null) {
                headFloor.bannerIndicatorView.setVisibility(View.GONE);
            }
            if (headFloor != null && headFloor.bannerAdapter != null && headFloor.bannerAdapter.videoView != null) {
                headFloor.bannerAdapter.videoView.setControlsVisible(false);
            }
        }

    }

    @Override
    public void onPicUrlsChanged(final ArrayList<String> picUrls) {
        if (PatchProxy.proxy(new Object[]{picUrls}, this, changeQuickRedirect, false, 20885, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Picture URLs are replaced and the loaded set is cleared before preloading, so pictures
        // from an earlier list cannot be shared.
        picList.clear();
        picList.addAll(picUrls);
        loadedPicList.clear();
        for (int i = 0; i < picList.size(); i++) {
            final String url = resizeImageUrl(picList.get(i), 1);
            // 预加载图片，只把加载成功的图片用于分享
            Meteor.with(this).loadImage(url, new LoadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadCompleted(View view, ImageInfo imgInfo) {
                    if (PatchProxy.proxy(new Object[]{view, imgInfo}, this, changeQuickRedirect, false, 20929, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (imgInfo.isLoadSuccess()) {
                        for (String picUrl : picList) {
                            // The resized URL without its extension is matched as a prefix, so any
                            // original URL sharing that stem counts as loaded.
                            if (picUrl.startsWith(removeFileExtension(url))) {
                                loadedPicList.add(picUrl);
                            }
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onCouponEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20887, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a coupon a command link is still requested, so popularize always has one to
        // send.
        requestCommandUrl();
    }

    private void showAreaDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20888, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SelectAreaDialog.Builder builder = new SelectAreaDialog.Builder();
        builder.setAddress(selectedAddress == null ? SuningApplication.getInstance().getLocationService().getAddress() : selectedAddress);
        builder.setAreaType(1);
        builder.setOnAreaSelectedListener(new SelectAreaDialog.OnAreaSelectedListener() {//选择地址后加载数据
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAreaSelected(SNAddress address) {
                if (PatchProxy.proxy(new Object[]{address}, this, changeQuickRedirect, false, 20930, new Class[]{SNAddress.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A chosen area hides the change-area strip and reloads the full detail for that
                // city, which resets every floor and tab.
                layoutChangeArea.setVisibility(View.GONE);
                selectedAddress = address;
                loadFloorData(address.getCityPDCode());
            }
        });
        builder.show(getFragmentManager());
    }

    private boolean isCouponApplicable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20889, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        boolean isCouponApplicable = false;
        // With the new-coupon switch at "1" (the default), only newCouponBean counts. Its detail
        // must have show type "1" or "2" and an after-coupon price above 0, and any other show
        // type gives false. With the switch off, couponBean show type "1" or "2" is enough.
        if (TextUtils.equals(SwitchPrefs.getInstance(this).getString("new_coupon_switch", "1"), "1")) {
            if (newCouponBean == null || newCouponBean.getCouponDetail() == null) {
                return false;
            } else if (TextUtils.equals(newCouponBean.getCouponDetail().getCouponShowType(), "1")
                    || TextUtils.equals(newCouponBean.getCouponDetail().getCouponShowType(), "2")) {
                if (TextUtils.isEmpty(newCouponBean.getCouponDetail().getAfterCouponPrice())) {
                    return false;
                } else {
                    return !(CommonUtil.parseDoubleSafe(newCouponBean.getCouponDetail().getAfterCouponPrice()) <= 0.0);
                }
            }
        } else {
            if (couponBean == null) {
                return false;
            }
            if (TextUtils.equals(couponBean.getCouponShowType(), "1")
                    || TextUtils.equals(couponBean.getCouponShowType(), "2")) {
                isCouponApplicable = true;
            }
        }
        return isCouponApplicable;
    }

    private void onBuySelfClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20890, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Logged in, newer app versions prefer the coupon link, then the internal-store material
        // link (0), then the promotion link (0). Older versions with the given package installed
        // use material type 2 or the QR link. Without it they use the coupon link, material type 1
        // or promotion type 1.
        if (isLogin()) {
            if (CommonUtil.isEbuyVersionSupported(this)) {
                if (isCouponApplicable()) {
                    requestShareCoupon();
                } else if (TextUtils.equals("1", commodityCode) && !TextUtils.isEmpty(supplierCode) && !TextUtils.isEmpty(priceTypeCode)) {
                    requestShareMaterial(0);
                } else {
                    requestPromotionLink(0);
                }
            } else {
                if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 1) {
                    if (TextUtils.equals("1", commodityCode) && !TextUtils.isEmpty(supplierCode) && !TextUtils.isEmpty(priceTypeCode)) {
                        requestShareMaterial(2);
                    } else {
                        requestQrLink();
                    }
                } else {
                    if (isCouponApplicable()) {
                        requestShareCoupon();
                    } else if (TextUtils.equals("1", commodityCode) && !TextUtils.isEmpty(supplierCode) && !TextUtils.isEmpty(priceTypeCode)) {
                        requestShareMaterial(1);
                    } else {
                        requestPromotionLink(1);
                    }
                }
            }
        } else {
            ActivityNavigator activityNavigator = new ActivityNavigator(this);
            activityNavigator.goToLogin();
        }
    }

    public void onShareClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20891, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same choices as buy-self, except that on older versions with the given package installed
        // a pg share code request (13078) opens a mini program page.
        if (isLogin()) {
            if (detailBean == null) {
                Log.e(TAG, "mDetailBean is null");
                return;
            } else {
                if (CommonUtil.isEbuyVersionSupported(this)) {
                    if (isCouponApplicable()) {
                        requestShareCoupon();
                    } else if (TextUtils.equals("1", commodityCode) && !TextUtils.isEmpty(supplierCode) && !TextUtils.isEmpty(priceTypeCode)) {
                        requestShareMaterial(0);
                    } else {
                        requestPromotionLink(0);
                    }
                } else {
                    //判断微信本地安装了
                    if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 1) {
                        PgShareCodeTask pgShareLinkTask = new PgShareCodeTask();
                        pgShareLinkTask.setCommodityCode(detailBean.getCommodityCode());
                        pgShareLinkTask.setSupplierCode(detailBean.getSupplierCode());
                        pgShareLinkTask.setActivityId(detailBean.getPgActionId());
                        pgShareLinkTask.setId(13078);
                        executeNetTask(pgShareLinkTask);
                    } else {
                        //兼容微信未安装情况
                        if (TextUtils.equals("1", commodityCode) && !TextUtils.isEmpty(supplierCode) && !TextUtils.isEmpty(priceTypeCode)) {
                            requestShareMaterial(1);
                        } else {
                            requestPromotionLink(1);
                        }
                    }
                }
            }
        } else {
            ActivityNavigator activityNavigator = new ActivityNavigator(this);
            activityNavigator.goToLogin();
        }
    }

    private void updateSaleButtons(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 20893, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only status 0 hides the bar, together with the change-area strip; every other value
        // shows the bar.
        if (status == 0) {
            layoutBottom.setVisibility(View.GONE);
            layoutChangeArea.setVisibility(View.GONE);
        } else {
            layoutBottom.setVisibility(View.VISIBLE);
        }
    }

    private void requestRewardTask(String partNumber) {
        if (PatchProxy.proxy(new Object[]{partNumber}, this, changeQuickRedirect, false, 20895, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty product list sends nothing. The shared task (id 8582) is created once and gets
        // new products on each call.
        if (TextUtils.isEmpty(partNumber)) {
            return;
        }
        if (groupTask == null) {
            groupTask = new HomeCouponInfoTask();
            groupTask.setLoadingType(0);
            groupTask.setId(8582);

        }
        groupTask.setProducts(partNumber);
        executeNetTask(groupTask);
    }

    private void initHandler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20917, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Handles only message 1009, which rebinds adapter position 0.
        pgHandler = new PgCommodityActivityNew.ActivityHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 20924, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.handleMessage(msg);
                if (1009 == msg.what) {
                    floorAdapter.notifyItemChanged(0);
                }

            }
        };
    }

    private void requestShareCount(String type, BaseBean item) {
        if (PatchProxy.proxy(new Object[]{type, item}, this, changeQuickRedirect, false, 20918, new Class[]{String.class, BaseBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Graphic and video items send their id with the type. The item rides as the tag so
        // updateShareCount can write the count back onto it.
        ShareTask task = new ShareTask();
        task.setLoadingType(1);
        task.setId(8217);
        if (item instanceof CommodityGraphicBean) {
            CommodityGraphicBean graphicBean = (CommodityGraphicBean) item;
            task.setTypeAndContentIds(type, "" + graphicBean.getId());
            task.setTag(graphicBean);
        } else if (item instanceof CommodityVideoBean) {
            CommodityVideoBean videoBean = (CommodityVideoBean) item;
            task.setTypeAndContentIds(type, "" + videoBean.getId());
            task.setTag(videoBean);
        }
        executeNetTask(task);
    }

    private void updateShareCount(SuningNetResult result, SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{result, task}, this, changeQuickRedirect, false, 20919, new Class[]{SuningNetResult.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the first count entry is used. Its view count is set on the tagged item, and the
        // whole adapter is then rebound so the floor shows it.
        if (!result.isSuccess()) {
            return;
        }
        if (result.getData() != null && (result.getData() instanceof ShareCntlistBean)) {
            ShareCntlistBean shareCntlistBean = (ShareCntlistBean) result.getData();
            if (shareCntlistBean == null || shareCntlistBean.getShareCntList().size() <= 0) {
                return;
            }
            List<ShareCntBean> cntBeans = shareCntlistBean.getShareCntList();
            if (task instanceof ShareTask) {
                ShareCntBean cntBean = cntBeans.get(0);
                if (task.getTag() instanceof CommodityGraphicBean) {
                    ((CommodityGraphicBean) task.getTag()).setShareCnt(cntBean.getViewCnt());
                } else if (task.getTag() instanceof CommodityVideoBean) {
                    ((CommodityVideoBean) task.getTag()).setShareCnt(cntBean.getViewCnt());
                }
                floorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Left empty: these callbacks have no effect on this page.
     */
    @Override
    public void complete() {

    }

    @Override
    public void onGradeLoaded() {

    }

    @Override
    public void onRetry() {
    }

    @Override
    public void hideVideoLoadingView() {

    }

    @Override
    public void initializeSeekBarData() {

    }

    @Override
    public void showControlView(String desc) {

    }

    @Override
    public void showPauseView() {

    }

    @Override
    public void showPlayView() {

    }

    @Override
    public void showVideoLoadingView() {

    }

    @Override
    public void updateProgress(int position, String time) {

    }
}
