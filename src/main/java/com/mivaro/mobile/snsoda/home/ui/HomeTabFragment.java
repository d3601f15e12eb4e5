/*
 * Runs the home tab: a pull-to-refresh grid with server-configured floors on top and pages of
 * product cells below, plus coupon, search-word and commission prompts that come from separate
 * requests. Loading starts from onCreateView with the CMS request; its result resets list state,
 * builds floor cells in server order, starts side requests for the carousel, ranking and personal
 * floors, then asks for the first product page, and pulling up loads later pages. Every reply
 * reaches onNetResult, goes first to the shared HomeProductController, then is routed by request
 * id to code that fills or refreshes cells. floorCount, the number of floor cells ahead of the
 * first product, is shared by the item decoration, the product cells and range refreshes. Login,
 * logout, popularize and micro-shop events update selection and coupon state on cells already
 * shown, and most methods first ask PatchProxy and return early when it reports a supported
 * redirect.
 */
package com.mivaro.mobile.snsoda.home.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.grade.bean.FloorGoodsLoader;
import com.mivaro.mobile.snsoda.grade.task.FavoriteCmmdtyPicTask;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.ExclusiveHighCommissionBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorCouponBean;
import com.mivaro.mobile.snsoda.home.bean.FloorDaCuBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorMarketingBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.FloorScrollBean;
import com.mivaro.mobile.snsoda.home.bean.FloorScrollItemBean;
import com.mivaro.mobile.snsoda.home.bean.HomeActivitiesBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCMSBean;
import com.mivaro.mobile.snsoda.home.bean.HomeGradeCouponBean;
import com.mivaro.mobile.snsoda.home.bean.HomePrivateCommoditiesBean;
import com.mivaro.mobile.snsoda.home.bean.HomeProductBean;
import com.mivaro.mobile.snsoda.home.bean.HotOrPrivateBasicBean;
import com.mivaro.mobile.snsoda.home.bean.HotPushCommoditiesBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.event.CmsRequestEvent;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.AdvCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.DaCuFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.DacuTitleFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.FloorBannerCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.FloorCoupon;
import com.mivaro.mobile.snsoda.home.floorframe.cells.FloorScroll;
import com.mivaro.mobile.snsoda.home.floorframe.cells.FloorTitleCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.HotPushFloor;
import com.mivaro.mobile.snsoda.home.floorframe.cells.MarketingFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.MenuCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.PrivateCustomFloor;
import com.mivaro.mobile.snsoda.home.floorframe.cells.TicketsFloorCell;
import com.mivaro.mobile.snsoda.home.interfaces.IBannerSelectListener;
import com.mivaro.mobile.snsoda.home.task.ExclusiveHighCommissionTask;
import com.mivaro.mobile.snsoda.home.task.GoodsRankingTask;
import com.mivaro.mobile.snsoda.home.task.HomeCmsTask;
import com.mivaro.mobile.snsoda.home.task.HomeCpmDefaultWordsTask;
import com.mivaro.mobile.snsoda.home.task.HomeChosenProductTask;
import com.mivaro.mobile.snsoda.home.task.HomeGradeCouponTask;
import com.mivaro.mobile.snsoda.home.task.HomepageCouponTask;
import com.mivaro.mobile.snsoda.home.task.OrderShowFloorTask;
import com.mivaro.mobile.snsoda.home.task.PersonalBespokeTask;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.microshop.event.MicroshopEvent;
import com.mivaro.mobile.snsoda.popularize.event.PopularizeEvent;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ImageLoaderUtil;
import com.mivaro.mobile.snsoda.weex.ScreenUtils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves as its own click, pull-to-load and pull-to-refresh listener; initViews registers it for
 * all three, so onClick, onLoad and onRefresh are the entry points for user gestures.
 */
public class HomeTabFragment extends SuningBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    /**
     * Static redirect handle passed to every PatchProxy call in this class, including the
     * anonymous listeners, which refer to this same field rather than one of their own.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Created in initViews and released and nulled in onDestroyView, so it is only usable between
     * those two calls; floor and product cells receive this instance.
     */
    private ImageLoader imageLoader;
    /**
     * Set from getSuningActivity in initViews; many paths cast it to MainActivity, some after an
     * instanceof check and some without.
     */
    private SuningActivity activity;

    private ImageView backTopView;
    private ImageView newCouponView;

    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout;
    private TextView networkRefreshButton;
    private RelativeLayout noDataLayout;

    private ImageView flyImageView;

    /**
     * Wraps the grid and owns the pull-to-refresh and pull-to-load gestures; recyclerView is its
     * content view.
     */
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private MyHomeGrideLayoutManager layoutManager;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private HomeGridSpacingDecoration itemDecoration;
    private RelativeLayout loadingLayout;
    /**
     * Rebuilt by buildFloors for each CMS load and then extended by refreshFloorList with each
     * page of product cells.
     */
    private List<BaseFloorCell> floorList;
    private HomeProductController productController;
    /**
     * Holds the most recently built product cell, overwritten on every loop pass of
     * buildProductCells.
     */
    private TicketsFloorCell lastProductCell;
    private BaseBean recommendBean;
    private HotPushFloor hotPushCell;
    private PrivateCustomFloor privateCell;
    private HomeCMSBean cmsBean;
    private HotOrPrivateBasicBean hotBasicBean;
    private HotOrPrivateBasicBean privateBasicBean;

    /**
     * Holds the fragment only through a weak reference, so a message still queued does not keep a
     * destroyed fragment alive.
     */
    private MessageHandler handler = new MessageHandler(this);
    /**
     * Zero-based product page; onLoad increments it before requesting, while pull-to-refresh and
     * the retry button reset it to 0.
     */
    private int pageIndex = 0;
    // number of CMS floors placed before the product cells
    private int floorCount = 0;
    /**
     * Becomes true once a CMS reply contains any floor and is not reset here; on a later CMS
     * failure it decides between a toast (true) and the full error layout (false).
     */
    private boolean hasFloors = false;

    /**
     * Reset for each CMS load, so the recommend ad is placed at most once across all product pages
     * that follow.
     */
    private boolean adInserted;
    /**
     * Created in buildFloors for a non-empty carousel; the order-show reply (8804) writes its
     * data, and the removal callback takes it out of the list.
     */
    private FloorScroll scrollFloor;
    /**
     * Copied from the CMS reply; empty means the new-coupon icon is never shown.
     */
    private String newCouponBgUrl;
    private String gradeCouponBgUrl;

    /**
     * Shows or hides the back-to-top button as the grid scrolls and reports the scroll offset to
     * the host activity on every scroll event.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, quickRedirect, false, 18864, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, quickRedirect, false, 18865, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // Before initViews assigns the layout manager there is no position to measure.
            if (layoutManager == null) {
                return;
            }
            // The offset sent to MainActivity is estimated by getScrollOffset; the cast to
            // MainActivity has no instanceof check.
            int firstPosition = getFirstVisiblePosition();
            // Threshold of 10: scrolling so item 10 is first shows the button, returning to item 9
            // hides it; the visibility checks keep the view from being set to the state it already
            // has.
            if (firstPosition >= 10 && backTopView.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopView, View.VISIBLE);
            } else if (firstPosition < 10 && backTopView.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopView, View.GONE);
            }
            ((MainActivity) activity).setHomeScroll(getScrollOffset());
        }
    };

    /**
     * Cells of the latest product page only; cleared for each page and for each CMS load, then
     * appended to the list by refreshFloorList.
     */
    private List<BaseFloorCell> productCells = new ArrayList<>();

    /**
     * Forwards the pull distance of the refresh header so the host can fade its home bar while the
     * user drags.
     */
    RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener headPullListener=new RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener() {
        @Override
        public void onPullDistanceChanged(int pullDistance) {
            if (PatchProxy.proxy(new Object[]{new Integer(pullDistance)}, this, quickRedirect, false, 18872, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Only a MainActivity host receives the distance; other hosts ignore the pull.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).setHomeAlpha(pullDistance);
            }
        }
    };

    /**
     * Handles taps on a coupon floor: grade "1" loads the exclusive coupon goods in place, any
     * other grade opens the grade coupon page.
     */
    private FloorCoupon.onCouponClickListener couponClickListener = new FloorCoupon.onCouponClickListener() {
        @Override
        public void onClick(String grade) {
            if (PatchProxy.proxy(new Object[]{grade}, this, quickRedirect, false, 18874, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // TextUtils.equals treats a null grade as different from "1", so null goes to the
            // grade page branch.
            if (TextUtils.equals(grade, "1")) {
                StatisticsTools.setClickEvent("100018001");
                // Passes false so an empty result opens the empty dialog in the 8752 case, unlike
                // the login-triggered request.
                loadExclusiveCoupon(grade, false);
            } else {
                StatisticsTools.setClickEvent("100018002");
                Bundle bundle = new Bundle();
                // The grade travels in the bundle under "couponGrade" for the page that
                // ActivityNavigator opens.
                bundle.putString("couponGrade", grade);
                new ActivityNavigator(activity).goToHomeGradeCoupon(bundle);
            }
        }
    };

    /**
     * Called when the banner floor changes page; the color and ad image go to MainActivity, cast
     * without an instanceof check.
     */
    private IBannerSelectListener bannerSelectListener = new IBannerSelectListener() {
        @Override
        public void onBannerSelected(int bgColor, String adImageUrl) {
            if (PatchProxy.proxy(new Object[]{new Integer(bgColor), adImageUrl}, this, quickRedirect, false, 18876, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            ((MainActivity) activity).updateFloorTabColor(bgColor,adImageUrl);
        }
    };

    /**
     * After the add-to-shop animation on a product cell ends, flies an icon from that cell toward
     * the micro-shop tab.
     */
    AddMicroAnimation.AddGoodAnimCallBack addGoodAnimCallback = new AddMicroAnimation.AddGoodAnimCallBack() {
        @Override
        public void onAnimationFinished(View startView) {
            if (PatchProxy.proxy(new Object[]{startView}, this, quickRedirect, false, 18869, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            int[] startLocations = new int[2];
            // Window coordinates are used so the start point and the tab location from
            // MainActivity share one coordinate space.
            startView.getLocationInWindow(startLocations);
            // A fresh ImageView is made each time; the field only keeps the latest one.
            flyImageView = new ImageView(activity);
            flyImageView.setImageResource(R.mipmap.icon_add_to_fly);
            // Only a MainActivity host knows the tab view and its location, so other hosts skip
            // the flight.
            if (activity instanceof MainActivity) {
                AddMicroAnimation addAnimation = new AddMicroAnimation(activity);
                addAnimation.playFlyAnimation(flyImageView, ((MainActivity) activity).getMicroShopTabView(), startLocations, ((MainActivity) activity).getMicroShopTabLocation());
            }
        }
    };

    /**
     * Public so the host can jump the list to the top; before the view exists recyclerView is null
     * and nothing happens.
     */
    public void scrollToTop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18844, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When PatchProxy reports a supported redirect, its result object is returned in place of
        // the inflated view; the same pattern is used by every method that returns a value.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 18810, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_home_tab, container, false);
        // View lookup, listener setup and the first data load all happen inside this call, so data
        // starts loading as soon as the view is created.
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, quickRedirect, false, 18811, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The host activity is stored for the cells, the image loader and the later casts to
        // MainActivity.
        activity = getSuningActivity();
        imageLoader = new ImageLoader(activity);

        backTopView = (ImageView) rootView.findViewById(R.id.home_iv_back_top);
        newCouponView = (ImageView) rootView.findViewById(R.id.home_iv_new_coupon);

        errorLayout = (LinearLayout) rootView.findViewById(R.id.layout_home_tab_error);

        // The network error view and the no-data view both live inside errorLayout and are looked
        // up from it.
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_home_tab_error_network);
        networkRefreshButton = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_home_tab_error_no_data);

        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.layout_home_tab_loading);

        // All three views route to onClick, which tells them apart by view id.
        networkRefreshButton.setOnClickListener(this);
        backTopView.setOnClickListener(this);
        newCouponView.setOnClickListener(this);

        refreshRecyclerView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_home);
        refreshRecyclerView.setPullDistanceListener(headPullListener);
        // Refresh and manual pull-up load are enabled with auto-load off, so the next page is only
        // requested when the user pulls up.
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);

        // The content view is cast to RecyclerView; layout manager, decoration, scroll listener
        // and adapter are attached to it, not to the wrapper.
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();

        // Two spans per row; the span lookup below decides which cells share a row.
        layoutManager = new MyHomeGrideLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Called by the grid for every position while laying out, so the lookup must match
                // the adapter contents at that moment.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, quickRedirect, false, 18871, new Class[]{Integer.TYPE}, Integer.TYPE);
                if (result.isSupported) {
                    return (int) result.result;
                }
                // product cells take one of the two columns
                if (floorAdapter.getItems().get(position) instanceof TicketsFloorCell) {
                    return 1;
                } else {
                    // Every other cell, including floors, the recommend ad and the no-more-data
                    // cell, spans both columns; with two products after three floors, positions 0
                    // to 2 take full rows and positions 3 and 4 share one row.
                    return 2;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Spacing values are converted from dp to pixels using the application context returned by
        // initServices.
        itemDecoration = new HomeGridSpacingDecoration(DensityUtils.dip2px(SuningApplication.initServices(), 6f),
                DensityUtils.dip2px(SuningApplication.initServices(), 12f));
        recyclerView.addItemDecoration(itemDecoration);
        // setOnScrollListener replaces any earlier listener rather than adding one.
        recyclerView.setOnScrollListener(scrollListener);

        // Page name and layer 4 are built from the same two string resources, joined without a
        // separator.
        getPageStatisticsData().setPageName(getResources().getString(R.string.home_statistics) + getResources().getString(R.string.home_title));
        getPageStatisticsData().setLayer1("10001");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.home_statistics) + getResources().getString(R.string.home_title));

        // The adapter must exist before loadHomeData, because the CMS reply clears it and fills
        // it.
        initAdapter();
    }

    private void initAdapter() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18812, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts empty; the first refreshFloorList after a CMS load fills it with setItems, later
        // pages append.
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
        loadHomeData();
    }


    /**
     * Starts a full reload: shows the loading layer and sends the CMS request, whose reply (id
     * 8597) rebuilds all floors and then requests products.
     */
    private void loadHomeData() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18813, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showLoading();
        HomeCmsTask task = new HomeCmsTask();
        // The id is the key onNetResult switches on, so it must match the case that handles this
        // task.
        task.setId(8597);
        task.setLoadingType(0);
        executeNetTask(task);
    }


    /**
     * Asks for the search default word using the CMS pid, customer number, token and city code;
     * the reply is handled as 8837.
     */
    private void loadSearchWords(String cmsid, String custNum, String deviceToken, String ip) {
        if (PatchProxy.proxy(new Object[]{cmsid, custNum, deviceToken, ip}, this, quickRedirect, false, 18814, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HomeCpmDefaultWordsTask cmsTask3 = new HomeCpmDefaultWordsTask();
        cmsTask3.setId(8837);
        cmsTask3.setLoadingType(0);
        cmsTask3.setParams(cmsid, custNum, deviceToken, ip, 0);
        executeNetTask(cmsTask3);
    }


    /**
     * Requests one page of products at pageIndex; the reply comes back as 8596.
     */
    private void loadProducts() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18815, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showLoading();
        // Pull-to-refresh is off while a page is in flight and is enabled again by
        // showNetworkError when the reply arrives.
        setRefreshEnabled(false);
        HomeChosenProductTask task = new HomeChosenProductTask();
        task.setParams(pageIndex, 10, 300);
        task.setLoadingType(0);
        task.setId(8596);
        executeNetTask(task);
    }


    /**
     * Fetches the customer number first, then asks for the home-page coupon; the reply is handled
     * as 8745.
     */
    private void loadNewCoupon(final boolean isLoginRequest) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLoginRequest ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 18816, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The request is sent from the callback, so it goes out only after the customer number has
        // been resolved.
        MemberIDController.getInstance().fetchCustNo(activity, new MemberIDController.CustNoCallback() {
            @Override
            public void onCustNoResult(String customNumber) {
                if (PatchProxy.proxy(new Object[]{customNumber}, this, quickRedirect, false, 18873, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                HomepageCouponTask couponTask = new HomepageCouponTask();
                couponTask.setCustNum(customNumber);
                // The flag travels with the task; handleLoginCoupon only acts when the returned
                // bean reports it, which separates the check after a fresh login from the one
                // after a CMS load.
                couponTask.setLoginRequest(isLoginRequest);
                couponTask.setLoadingType(0);
                couponTask.setId(8745);
                executeNetTask(couponTask);
            }
        });

    }


    /**
     * Requests the ranking goods for the hot-push floor; only sent from buildFloors after that
     * floor was built, and answered as 8809.
     */
    private void loadHotPush() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18817, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GoodsRankingTask task = new GoodsRankingTask();
        task.setPicSize("640", "640");
        task.setLoadingType(0);
        task.setId(8809);
        executeNetTask(task);
    }

    /**
     * Requests personal recommendations for the private floor; sent from buildFloors and again on
     * login, answered as 8818.
     */
    private void loadPrivateRecommend() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18818, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PersonalBespokeTask task = new PersonalBespokeTask();
        task.setParams("640", "640", "14-53", 0, 9);
        task.setLoadingType(0);
        task.setId(8818);
        executeNetTask(task);
    }


    /**
     * Fallback request that loads pictures for goods configured in the CMS floor itself; the
     * caller picks the request id (8816 hot, 8819 private) so the reply fills the right cell.
     */
    private void loadGoodsRank(List<HotOrPrivateBasicBean.HotOrPrivateBasicItemBean> goods, int requestId, String statisticCode, boolean isPrivate) {
        if (PatchProxy.proxy(new Object[]{goods, new Integer(requestId), statisticCode, new Byte(isPrivate ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 18819, new Class[]{List.class, Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        FavoriteCmmdtyPicTask favoriteCmmdtyPicTask = new FavoriteCmmdtyPicTask();
        String ipAddress = CommonUtil.getCurrentCityCode();
        // Goods whose part number or vendor code is empty are left out of the parameter string.
        String partNumbers = buildGoodsParam(goods);
        favoriteCmmdtyPicTask.setParams(ipAddress, partNumbers, "640", "640", statisticCode, isPrivate);
        favoriteCmmdtyPicTask.setId(requestId);
        favoriteCmmdtyPicTask.setLoadingType(0);
        executeNetTask(favoriteCmmdtyPicTask);
    }

    @NonNull
    private String buildGoodsParam(List<HotOrPrivateBasicBean.HotOrPrivateBasicItemBean> goods) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{goods}, this, quickRedirect, false, 18820, new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        int skipCount = 0;
        for (int i = 0; i < goods.size(); i++) {
            HotOrPrivateBasicBean.HotOrPrivateBasicItemBean item = goods.get(i);
            String partNumber = CommonUtil.padToEighteenDigits(item.getPartnumber());
            String vendorCode = item.getVendorCode();
            // Skipped items are counted so the comma rule below can tell whether anything has been
            // written yet.
            if (TextUtils.isEmpty(partNumber) || TextUtils.isEmpty(vendorCode)) {
                skipCount++;
                continue;
            }
            // i equals skipCount only when every earlier item was skipped, so the first written
            // pair gets no comma; for goods A (valid), B (empty vendor), C (valid) the result is
            // "A-vA,C-vC" with A and C padded.
            if (i == skipCount) {
                sb.append("");
            } else {
                sb.append(",");
            }
            sb.append(partNumber);
            sb.append("-");
            sb.append(vendorCode);
        }
        if (skipCount != goods.size()) {
            sb.append("");
        }
        return sb.toString();
    }

    /**
     * Decides whether the floating new-coupon icon appears: only for grade "1" when the CMS
     * supplied an icon image.
     */
    private void handleCoupon(FloorCouponBean couponBean) {
        if (PatchProxy.proxy(new Object[]{couponBean}, this, quickRedirect, false, 18821, new Class[]{FloorCouponBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.equals(couponBean.getGrade(), "1") ||
                TextUtils.isEmpty(newCouponBgUrl)) {
            newCouponView.setVisibility(View.GONE);
        } else {
            // Login handling runs before the icon is shown, and its once-per-day check may start a
            // coupon request.
            handleLoginCoupon(couponBean);
            showNewCouponIcon();
        }
    }

    /**
     * Shows the exclusive coupon at most once per customer per day, and only for a request made
     * right after login with grade "1".
     */
    private void handleLoginCoupon(FloorCouponBean couponBean) {
        if (PatchProxy.proxy(new Object[]{couponBean}, this, quickRedirect, false, 18822, new Class[]{FloorCouponBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!couponBean.isLoginRequest() || !TextUtils.equals(couponBean.getGrade(), "1")) {
            return;
        }
        // Returns here when a time from today is already stored for this customer.
        if (!isNotToday(couponBean.getCustNum())) {
            return;
        }
        // Preferences are scoped by customer number; handleHighCommission writes the same
        // "lastLoginTime" key, so once either stores today's time the other's isNotToday check
        // also returns false for that customer until the next day.
        SharedPreferences preferences = PreferenceUtils.getPrefs(couponBean.getCustNum(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("lastLoginTime", System.currentTimeMillis());
        // commit writes synchronously, so the stored time is in place before the coupon request
        // below can complete.
        editor.commit();
        // When the home tab is not on screen the work is deferred through the pendingTabRefresh
        // flag, which showNewCoupon clears; the cast in the else branch has no instanceof check.
        if (activity instanceof MainActivity && ((MainActivity) activity).isHomeFragmentShowing()) {
            showNewCoupon();
        } else {
            ((MainActivity) activity).pendingTabRefresh = true;
        }
    }

    /**
     * Public entry that clears the pending flag and loads grade "1" coupon goods as a login
     * request, so an empty result shows no empty dialog.
     */
    public void showNewCoupon() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18823, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((MainActivity) activity).pendingTabRefresh = false;
        loadExclusiveCoupon("1", true);
    }

    /**
     * True when no time is stored for this customer or the stored time falls on an earlier
     * calendar day in the default time zone.
     */
    private boolean isNotToday(String customNumber) {
        boolean isNotToday = true;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{customNumber}, this, quickRedirect, false, 18824, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        SharedPreferences preferences = PreferenceUtils.getPrefs(customNumber,
                Context.MODE_PRIVATE);

        // Without a stored value the default 0 is the epoch date, which is not today, so a first
        // check returns true.
        long lastLoginTime = preferences.getLong("lastLoginTime", 0);

        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTimeInMillis(lastLoginTime);

        Calendar current = Calendar.getInstance();
        // Year, month and day must all match; a time stored at 08:00 compared at 23:00 the same
        // day returns false, and one from the previous evening returns true.
        if (lastCalendar.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                && lastCalendar.get(Calendar.MONTH) == current.get(Calendar.MONTH)
                && lastCalendar.get(Calendar.DAY_OF_MONTH) == current.get(Calendar.DAY_OF_MONTH)) {
            isNotToday = false;
        }
        return isNotToday;
    }

    /**
     * Called when the carousel floor asks to be removed; the removal runs 500 ms later on the
     * looper of the calling thread.
     */
    private void removeScrollFloor() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18826, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18875, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The floor leaves floorList by identity and the adapter by the index of the first
                // FloorScroll cell in its items.
                floorList.remove(scrollFloor);
                removeFloor(findScrollFloorIndex());
            }
        }, 500);
    }

    /**
     * Removes one floor cell from the adapter; -1, the not-found value of findScrollFloorIndex, is
     * ignored.
     */
    private void removeFloor(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, quickRedirect, false, 18827, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (-1 != index) {
            // floorCount and product offsets are lowered before the adapter removes the item.
            decrementFloorCount();
            floorAdapter.removeItem(index);
        }
    }

    /**
     * Returns the adapter position of the first FloorScroll cell, or -1 when there is none or the
     * items list is null.
     */
    private int findScrollFloorIndex() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18828, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        List<BaseFloorCell> itemList = floorAdapter.getItems();
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                BaseFloorCell baseFloorCell = itemList.get(i);
                if (baseFloorCell != null && baseFloorCell instanceof FloorScroll) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Redraws the first HotPushFloor after its goods were replaced; with no such cell nothing is
     * notified.
     */
    private void refreshHotBasic() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18829, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int tagIndex = -1;
        List<BaseFloorCell> itemList = floorAdapter.getItems();
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                BaseFloorCell baseFloorCell = itemList.get(i);
                if (baseFloorCell != null && baseFloorCell instanceof HotPushFloor) {
                    tagIndex = i;
                    break;
                }
            }
            if (-1 != tagIndex) {
                floorAdapter.notifyItemChanged(tagIndex);
            }
        }
    }

    /**
     * Redraws the first PrivateCustomFloor after its goods were replaced; with no such cell
     * nothing is notified.
     */
    private void refreshPrivateCell() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18830, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int tagIndex = -1;
        List<BaseFloorCell> itemList = floorAdapter.getItems();
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                BaseFloorCell baseFloorCell = itemList.get(i);
                if (baseFloorCell != null && baseFloorCell instanceof PrivateCustomFloor) {
                    tagIndex = i;
                    break;
                }
            }
            if (-1 != tagIndex) {
                floorAdapter.notifyItemChanged(tagIndex);
            }
        }
    }

    /**
     * Shown before the CMS and product requests and hidden when their replies arrive.
     */
    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18831, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18832, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Requests the goods of an exclusive coupon for a grade; the reply (8752) opens the coupon
     * page or the empty dialog, the latter only when isLoginRequest is false.
     */
    private void loadExclusiveCoupon(String grade, boolean isLoginRequest) {
        if (PatchProxy.proxy(new Object[]{grade, new Byte(isLoginRequest ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 18833, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HomeGradeCouponTask couponTask = new HomeGradeCouponTask();
        couponTask.setParams(grade, 200);
        couponTask.setLoadingType(0);
        couponTask.setId(8752);
        couponTask.setLoginRequest(isLoginRequest);
        executeNetTask(couponTask);
    }

    /**
     * Turns the CMS floor list into cells in server order, counting each built floor in
     * floorCount; a floor is skipped when its bean has the wrong type or too little data.
     */
    private void buildFloors(HomeCMSBean cmsBean, SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{cmsBean, task}, this, quickRedirect, false, 18834, new Class[]{HomeCMSBean.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // The same list is reused across loads; clear drops cells from the previous CMS reply.
        if (floorList == null) {
            floorList = new ArrayList<>();
        } else {
            floorList.clear();
        }
        // Brings the grid back and hides the error layout, which matters after a retry from the
        // error screen.
        updateErrorState(false, true);
        ArrayList<BaseBean> icons = cmsBean.getFloorList();
        // With no floors the method returns before the decoration is set and before the coupon and
        // commission requests, so those only start when at least one floor is present.
        if (icons == null || icons.isEmpty()) {
            return;
        }
        hasFloors = true;
        for (int i = 0; i < icons.size(); i++) {
            BaseBean iconBean = icons.get(i);
            // Null entries are skipped without counting toward floorCount.
            if (iconBean == null) {
                continue;
            }
            if ("banner".equals(iconBean.getFloorType())) {
                if (iconBean instanceof FloorBean) {
                    List dots = ((FloorBean) iconBean).getFloorBeen();
                    if (dots == null || dots.isEmpty()) {
                        // A banner without pages is reported and not added, so floorCount does not
                        // grow.
                        ErrorReporter.report(MainActivity.class, task.getUrl(), "tuike-home-1003", "\u9996\u9875-\u6d3b\u52a8banner\u6570\u636e\u7f3a\u5931");

                    } else {
                        ((MainActivity) activity).cacheFloorColors(dots);
                        // Colors of the banner pages are cached in MainActivity before the cell is
                        // built, so bannerSelectListener can recolor the tab bar as pages change.
                        FloorBannerCell bannerCell = new FloorBannerCell(activity, imageLoader, iconBean, 0, bannerSelectListener, floorAdapter);
                        floorList.add(bannerCell);
                        floorCount++;
                    }

                }
            } else if ("icon_01".equals(iconBean.getFloorType())) {
                if (iconBean instanceof FloorBean) {
                    List dots = ((FloorBean) iconBean).getFloorBeen();
                    if (dots == null || dots.isEmpty()) {
                        ErrorReporter.report(MainActivity.class, task.getUrl(), "tuike-home-1004", "\u9996\u9875-\u529f\u80fd\u533a\u6570\u636e\u7f3a\u5931");

                    } else {
                        MenuCell menuCell = new MenuCell(activity, imageLoader, iconBean, 1, floorAdapter);
                        floorList.add(menuCell);
                        floorCount++;
                    }

                }
            } else if ("tuike_lunbo".equals(iconBean.getFloorType())) {
                if (iconBean instanceof FloorScrollBean) {
                    ArrayList<FloorScrollItemBean> dots = ((FloorScrollBean) iconBean).getFloorBeen();
                    if (dots != null && !dots.isEmpty()) {
                        // The carousel asks to be removed through this callback, which ends in
                        // removeScrollFloor and decrementFloorCount.
                        scrollFloor = new FloorScroll(floorAdapter, activity, iconBean, 2, new FloorScroll.OnFloorScrollRemove() {
                            @Override
                            public void onRemove() {
                                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18877, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                removeScrollFloor();
                            }
                        });
                        floorList.add(scrollFloor);
                        floorCount++;
                        // The order-show request is only sent after scrollFloor is assigned, which
                        // the 8804 handler relies on.
                        loadOrderShow();
                    }
                }
            } else if ("tuike_adv2".equals(iconBean.getFloorType())) {
                if (iconBean instanceof FloorBean) {
                    List dots = ((FloorBean) iconBean).getFloorBeen();
                    if (dots != null && !dots.isEmpty()) {
                        AdvCell advCell = new AdvCell(activity, iconBean, 3, "100018001", "1");
                        floorList.add(advCell);
                        floorCount++;
                    }
                }
            } else if ("marketing".equals(iconBean.getFloorType())) {
                if (iconBean instanceof FloorMarketingBean) {
                    // A marketing floor needs more than one entry in its map.
                    if (((FloorMarketingBean) iconBean).getMap().size() > 1) {
                        MarketingFloorCell marketingFloorCell = new MarketingFloorCell(activity, iconBean, 4, floorAdapter);
                        floorList.add(marketingFloorCell);
                        floorCount++;
                    }
                }
            } else if ("dacu_adv1".equals(iconBean.getFloorType())) {
                if (iconBean instanceof FloorBean) {
                    List dots = ((FloorBean) iconBean).getFloorBeen();
                    if (dots != null && !dots.isEmpty()) {
                        DacuTitleFloorCell dacutitleFloorCell = new DacuTitleFloorCell(activity, iconBean, 5);
                        floorList.add(dacutitleFloorCell);
                        floorCount++;
                    }
                }
            } else if ("dacu_entr1".equals(iconBean.getFloorType())) {
                if (iconBean instanceof FloorDaCuBean) {
                    FloorDaCuBean dacuFloorCellBean = (FloorDaCuBean) iconBean;
                    // A dacu entry floor needs a non-null list with more than one entry.
                    if (dacuFloorCellBean.getDacuList() != null && dacuFloorCellBean.getDacuList().size() > 1) {
                        DaCuFloorCell daCuFloorCell = new DaCuFloorCell(activity, dacuFloorCellBean, 6);
                        floorList.add(daCuFloorCell);
                        floorCount++;
                    }
                }
            } else if ("tuike_adv3".equals(iconBean.getFloorType())) {
                if (iconBean instanceof FloorBean) {
                    List dots = ((FloorBean) iconBean).getFloorBeen();
                    if (dots != null && !dots.isEmpty()) {
                        AdvCell advCell = new AdvCell(activity, iconBean, 7, "100012001", "2");
                        floorList.add(advCell);
                        floorCount++;
                    }
                }
            } else if ("tuike_hot1".equals(iconBean.getFloorType())) {
                if (iconBean instanceof HomeActivitiesBean) {
                    HomeActivitiesBean activitiesBean = (HomeActivitiesBean) iconBean;
                    if (activitiesBean.getActivitiesList() != null && !activitiesBean.getActivitiesList().isEmpty()) {
                        FloorTitleCell floorTitleCell = new FloorTitleCell(activity, activitiesBean, 8);
                        floorList.add(floorTitleCell);
                        floorCount++;
                    }
                }
            } else if ("tuike_hot2".equals(iconBean.getFloorType())) {
                if (iconBean instanceof HotOrPrivateBasicBean) {
                    hotBasicBean = (HotOrPrivateBasicBean) iconBean;
                    // getBasicGoodsList is read without a null check, so the bean must always
                    // carry a list.
                    if (!hotBasicBean.getBasicGoodsList().isEmpty()) {
                        hotPushCell = new HotPushFloor(activity, hotBasicBean, 9);
                        floorList.add(hotPushCell);
                        floorCount++;
                        // The ranking request goes out only once the hot-push cell exists for the
                        // reply to fill.
                        loadHotPush();
                    }
                }
            } else if ("tuike_hot3".equals(iconBean.getFloorType())) {
                if (iconBean instanceof HomeActivitiesBean) {
                    HomeActivitiesBean activitiesBean = (HomeActivitiesBean) iconBean;
                    if (activitiesBean.getActivitiesList() != null && !activitiesBean.getActivitiesList().isEmpty()) {
                        FloorTitleCell floorTitleCell = new FloorTitleCell(activity, activitiesBean, 10);
                        floorList.add(floorTitleCell);
                        floorCount++;
                    }
                }
            } else if ("tuike_hot4".equals(iconBean.getFloorType())) {
                if (iconBean instanceof HotOrPrivateBasicBean) {
                    privateBasicBean = (HotOrPrivateBasicBean) iconBean;
                    if (!privateBasicBean.getBasicGoodsList().isEmpty()) {
                        privateCell = new PrivateCustomFloor(activity, privateBasicBean, 11);
                        floorList.add(privateCell);
                        floorCount++;
                        // The recommendation request goes out only once the private cell exists
                        // for the reply to fill.
                        loadPrivateRecommend();
                    }
                }
            } else if ("tuike_rec".equals(iconBean.getFloorType())) {
                if (iconBean instanceof HomeActivitiesBean) {
                    HomeActivitiesBean activitiesBean = (HomeActivitiesBean) iconBean;
                    if (activitiesBean.getActivitiesList() != null && !activitiesBean.getActivitiesList().isEmpty()) {
                        FloorTitleCell floorTitleCell = new FloorTitleCell(activity, iconBean, 12);
                        floorList.add(floorTitleCell);
                        floorCount++;
                    }
                }
            }
        }

        // No product cells exist yet, so the ad block is off and the header count equals the
        // floors just built.
        itemDecoration.setHasSpecialBlock(false);
        itemDecoration.setHeaderCount(floorCount);

        // The adapter was cleared by the caller, so this call sets the floors as its items.
        refreshFloorList();
        // Coupon and commission checks follow every CMS load that produced floors, but only for a
        // logged-in user.
        if (isLogin()) {
            loadNewCoupon(false);
        }
        // this.cmsBean is the field, already set by the 8597 case before this method runs, not the
        // parameter of the same name.
        if (isLogin() && this.cmsBean != null) {
            loadHighCommission();
        }
    }


    /**
     * Requests order data for the carousel floor; the reply (8804) sets the carousel's bean or
     * clears it.
     */
    private void loadOrderShow() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18835, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OrderShowFloorTask task = new OrderShowFloorTask();
        task.setPicSize("57", "57");
        task.setId(8804);
        executeNetTask(task);
    }

    /**
     * Public; fetches the customer number, then asks for the exclusive high-commission activity,
     * answered as 8850.
     */
    public void loadHighCommission() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18836, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        MemberIDController.getInstance().fetchCustNo(activity, new MemberIDController.CustNoCallback() {
            @Override
            public void onCustNoResult(String customNumber) {
                if (PatchProxy.proxy(new Object[]{customNumber}, this, quickRedirect, false, 18878, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ExclusiveHighCommissionTask commissionTask = new ExclusiveHighCommissionTask();
                commissionTask.setCustNum(customNumber);
                commissionTask.setLoadingType(0);
                commissionTask.setId(8850);
                executeNetTask(commissionTask);
            }
        });

    }

    /**
     * Appends the current product page to floorList and puts it in the adapter.
     */
    private void refreshFloorList() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18837, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        floorList.addAll(productCells);
        // After a CMS load the adapter is empty the first time, so setItems loads floors; once
        // filled, only the new page is added. With 4 floors and a 10-product page, the first page
        // makes 14 items and the next page appends 10.
        if (floorAdapter.getItemCount() == 0) {
            floorAdapter.setItems(floorList);
        } else {
            floorAdapter.addItems(productCells);
        }
    }

    /**
     * Builds cells for one product page, optionally places the recommend ad, shows them, then
     * starts the coupon, rate and sales queries that update them later.
     */
    private void buildProductCells(HomeProductBean productBean, SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{productBean, task}, this, quickRedirect, false, 18838, new Class[]{HomeProductBean.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList productList = productBean.getProductList();
        if (productCells == null) {
            productCells = new ArrayList<>();
        } else {
            productCells.clear();
        }
        // An empty page disables pull-to-load, appends a single no-more-data cell and reports the
        // gap.
        if (productList == null || productList.isEmpty()) {
            setLoadEnabled(false);
            NoMoreDataCell dataCell = new NoMoreDataCell(new FloorNoMoreBean());
            productCells.add(dataCell);
            refreshFloorList();
            ErrorReporter.report(MainActivity.class, task.getUrl(), "tuike-home-1005", "\u9996\u9875-\u7cbe\u9009\u5546\u54c1\u6570\u636e\u7f3a\u5931");
            return;
        }
        // Collects the goods flagged by isPgGood, the only ones passed to querySalesCount.
        ArrayList pgGoodList = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            // the recommend ad goes in front of the tenth product, once
            if (!adInserted && i == 9 && recommendBean != null) {
                // The ad cell takes the recommend data with empty statistics strings.
                AdvCell advCell = new AdvCell(activity, recommendBean, 13, "", "");
                productCells.add(advCell);
                adInserted = true;
            }
            // Each product cell gets the shared controller, the current floorCount and adInserted,
            // and the animation callback; decrementFloorCount later pushes new offsets into these
            // cells.
            lastProductCell = new TicketsFloorCell(activity, imageLoader, (BaseBean) productList.get(i), getProductController(), 14,
                    floorAdapter, floorCount, adInserted, addGoodAnimCallback);
            lastProductCell.setFlagImageUrl(productBean.getFlagUrl());
            productCells.add(lastProductCell);
            // Every product must be a FloorItemGoodBean, or this cast throws.
            if (((FloorItemGoodBean) productList.get(i)).isPgGood()) {
                pgGoodList.add(productList.get(i));
            }
        }
        // The decoration learns whether the ad block is present before the page is shown.
        itemDecoration.setHasSpecialBlock(adInserted);
        refreshFloorList();
        // Coupon counts are queried only when buildPriceParam yields SKUs; commission rates are
        // queried for every page; sales only for flagged goods.
        ArrayList<String> skuList = getProductController().buildPriceParam(productList);
        if (skuList != null && !skuList.isEmpty()) {
            getProductController().queryCouponCount(this, skuList);
        }
        getProductController().queryCommodityRate(this, productList);
        if (!pgGoodList.isEmpty()) {
            getProductController().querySalesCount(HomeTabFragment.this, pgGoodList);
        }
        // A listener is set again on each page; each of its callbacks redraws items from the first
        // product position onward.
        getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
            @Override
            public void onCouponItemUpdated() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18866, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                    // Starting at floorCount leaves the floor cells out of the redraw.
                    floorAdapter.notifyItemRangeChanged(floorCount, floorAdapter.getItemCount());
                }
            }

            @Override
            public void onSalesUpdated() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18867, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                    floorAdapter.notifyItemRangeChanged(floorCount, floorAdapter.getItemCount());
                }
            }

            @Override
            public void onMySelectedUpdated() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18868, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                    floorAdapter.notifyItemRangeChanged(floorCount, floorAdapter.getItemCount());
                }
            }
        });
    }

    /**
     * Lazily creates one controller that all product cells, queries and result routing share for
     * the fragment's life.
     */
    public HomeProductController getProductController() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18839, new Class[0], HomeProductController.class);
        if (proxyResult.isSupported) {
            return (HomeProductController) proxyResult.result;
        }
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    /**
     * Packs a request id into a message of type 1001 for MessageHandler.
     */
    public void sendHandlerMessage(int requestId) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestId)}, this, quickRedirect, false, 18840, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Message msg = new Message();
        msg.arg1 = requestId;
        msg.what = 1001;
        handler.sendMessage(msg);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18841, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // isPagerStatisticsEnable always returns true here, so page statistics always run on
        // resume and pause.
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18842, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnPause();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 18843, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Ids of the three views given this listener in initViews.
        switch (v.getId()) {
            case R.id.home_iv_back_top:
                scrollToTop();
                break;
            case R.id.tv_network_error_refresh:
                // The error layout is hidden and the page restarts from page 0 with a full CMS
                // reload.
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                pageIndex = 0;
                loadHomeData();
                break;
            case R.id.home_iv_new_coupon:
                StatisticsTools.setClickEvent("100011001");
                // Tapping the icon loads grade "1" coupon goods as a non-login request, so an
                // empty result shows the empty dialog.
                loadExclusiveCoupon("1", false);
                break;
        }
    }

    @Override
    public void onRefresh(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, quickRedirect, false, 18845, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // With a network a full reload starts; without one the spinner just ends so the header
        // does not stay open.
        if (isNetworkAvailable()) {
            pageIndex = 0;
            loadHomeData();
        } else {
            refreshRecyclerView.refreshCompleted(true);
        }
    }

    @Override
    public void onLoad(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, quickRedirect, false, 18846, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The page number rises before the request, so a failed page leaves it raised while
        // pull-to-load is turned off.
        ++pageIndex;
        loadProducts();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 18847, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        // A missing task or result only ends the refresh and load indicators.
        if (task == null || result == null) {
            showNetworkError();
            return;
        }
        // Every result reaches the product controller before the switch, including ids this method
        // ignores.
        getProductController().onTaskResult(task, result, this);
        HomeProductBean productBean = null;
        switch (task.getId()) {
            case 8597:

                // Called on success too; it only ends the pull indicators and turns refresh back
                // on.
                showNetworkError();

                hideLoading();
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof HomeCMSBean)) {
                        return;
                    }
                    cmsBean = (HomeCMSBean) result.getData();
                    if (cmsBean == null) {
                        return;
                    }
                    // Subscribers receive the CMS data with event type 0 before any floors are
                    // built.
                    postCmsEvent(cmsBean, 0);

                    newCouponBgUrl = cmsBean.getNewCouponBgUrl();
                    ((MainActivity) activity).setRecommendCms(cmsBean.getRecommendCmsBean());
                    gradeCouponBgUrl = cmsBean.getGradeCouponBgUrl();

                    // Order matters: the adapter is emptied, floorCount zeroed, the ad allowed
                    // again and the old product page dropped before buildFloors, so counts start
                    // clean and refreshFloorList sets the floors as the whole list.
                    floorAdapter.clearItems();
                    floorCount = 0;
                    adInserted = false;
                    productCells.clear();
                    buildFloors(cmsBean, task);
                    // Products are requested after the floors so they land below them; pageIndex
                    // is 0 after refresh or retry.
                    loadProducts();
                    // With a pid the search word is requested separately; otherwise the default
                    // word from this reply is posted and stored at once.
                    if (cmsBean.getmCmsDefaultWord() != null && !TextUtils.isEmpty(cmsBean.getmCmsDefaultWord().getPid())) {
                        loadSearchWords(cmsBean.getmCmsDefaultWord().getPid(), getUserService().getCustNum(), SuningApplication.getEmptyToken(), CommonUtil.getCurrentCityCode());
                    } else {
                        postCmsEvent(cmsBean, 1);
                        SuningApplication.initServices().setDefaultWord(cmsBean.getmCmsDefaultWord());
                    }
                } else {
                    // On failure pull-to-load is turned off; without floors on screen the error
                    // layout replaces the grid, otherwise only a toast appears.
                    setLoadEnabled(false);
                    if (!hasFloors) {
                        if (!isNetworkAvailable()) {
                            updateErrorState(true, false);
                        } else {
                            updateErrorState(true, true);
                        }
                    } else {
                        displayToast(R.string.network_error_title);
                    }
                }
                break;
            // Product page reply: ends the indicators, hides loading and builds the page; a
            // failure turns pull-to-load off.
            case 8596:
                showNetworkError();
                hideLoading();
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof HomeProductBean)) {
                        return;
                    }
                    productBean = (HomeProductBean) result.getData();
                    if (productBean == null) {
                        return;
                    }
                    buildProductCells(productBean, task);
                } else {
                    setLoadEnabled(false);
                }
                break;
            // Home-page coupon reply; a bean with an empty grade is ignored.
            case 8745:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof FloorCouponBean)) {
                        return;
                    }
                    FloorCouponBean couponBean = (FloorCouponBean) result.getData();
                    if (TextUtils.isEmpty(couponBean.getGrade())) {
                        return;
                    }
                    // The icon URLs from the CMS reply are copied onto the coupon bean before
                    // handleCoupon reads it.
                    couponBean.setNewCouponBgUrl(newCouponBgUrl);
                    couponBean.setGradeCouponBgUrl(gradeCouponBgUrl);
                    handleCoupon(couponBean);
                } else {
                    // On failure the endpoint path is reported and no icon state changes.
                    String url = UrlConfig.sumfsUrl + "tuike/coupon/getHomepageCouponInfo.json";
                    ErrorReporter.report(MainActivity.class, url, "tkapp-1401-2001", "\u8c03\u7528\u9996\u9875\u63a8\u5e7f\u4e13\u5c5e\u5238\u63a5\u53e3\u5931\u8d25");

                }

                break;
            // Ranking reply for the hot-push floor; nine or more goods are used directly.
            case 8809:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof HotPushCommoditiesBean)) {
                        return;
                    }
                    HotPushCommoditiesBean bean = (HotPushCommoditiesBean) result.getData();
                    // getProductList is read without a null check, so the bean must always carry a
                    // list.
                    if (bean.getProductList().size() >= 9) {
                        if (hotPushCell != null) {
                            hotPushCell.setGoods(bean.getProductList());
                            refreshHotBasic();
                        }
                    } else {
                        // fewer than nine ranked goods: load the CMS goods instead
                        if (hotBasicBean != null && !hotBasicBean.getBasicGoodsList().isEmpty()) {
                            loadGoodsRank(hotBasicBean.getBasicGoodsList(), 8816, "100013001", false);
                        }
                    }
                } else {
                    String url = UrlConfig.sumfsUrl + "commodity/tuike/goodsRankingList.json";
                    ErrorReporter.report(MainActivity.class, url, "tkapp-0222-2001", "\u8c03\u7528\u603b\u88c1\u63a8\u8350\u699c\u5355\u63a5\u53e3\u5931\u8d25");
                    // A failed ranking request also falls back to the CMS-configured goods.
                    if (hotBasicBean != null && !hotBasicBean.getBasicGoodsList().isEmpty()) {
                        loadGoodsRank(hotBasicBean.getBasicGoodsList(), 8816, "100013001", false);
                    }
                }
                break;
            // Picture reply for the hot-push fallback; an empty list leaves the cell as it was.
            case 8816:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof FloorGoodsLoader)) {
                        return;
                    }
                    FloorGoodsLoader loader = (FloorGoodsLoader) result.getData();
                    ArrayList<FloorItemGoodBean> goodBeen = loader.getGoods();
                    if (!goodBeen.isEmpty() && hotPushCell != null) {
                        hotPushCell.setGoods(goodBeen);
                        refreshHotBasic();
                    }
                }
                break;
            // Carousel order reply; scrollFloor is set because loadOrderShow is only called after
            // it is built.
            case 8804: {
                // The position is found before the result is checked, so every path that reaches
                // the notify below uses the same index.
                int scrollIndex = findScrollFloorIndex();
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof FloorScrollBean)) {
                        // Wrong or missing data clears the carousel's bean, and the method returns
                        // before the notify below.
                        scrollFloor.setBean(null);
                        ErrorReporter.report(MainActivity.class, "tk_sy_ordershow", "tk_sy_ordershow_data_space", "\u9996\u9875_\u9996\u9875\u8f6e\u64ad_\u65e0\u6570\u636e");
                        return;
                    }
                    FloorScrollBean bean = (FloorScrollBean) result.getData();
                    scrollFloor.setBean(bean);
                } else {
                    String url = UrlConfig.sumfsUrl + "/tuike/homepage/orderShow.json";
                    ErrorReporter.report(MainActivity.class, url, "tkapp-0221-2001", "\u8c03\u7528\u9996\u9875\u8f6e\u64ad\u8ba2\u5355\u6570\u636e\u63a5\u53e3\u5931\u8d25");
                    scrollFloor.setBean(null);
                }
                floorAdapter.notifyItemChanged(scrollIndex);
                break;
            }
            // Personal recommendation reply for the private floor; nine or more goods are used
            // directly.
            case 8818:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof HomePrivateCommoditiesBean)) {
                        return;
                    }
                    HomePrivateCommoditiesBean bean = (HomePrivateCommoditiesBean) result.getData();
                    if (bean.getProductList().size() >= 9) {
                        if (privateCell != null) {
                            privateCell.setGoods(bean.getProductList());
                            refreshPrivateCell();
                        }
                    } else {
                        // fewer than nine recommended goods: load the CMS goods instead
                        if (privateBasicBean != null && !privateBasicBean.getBasicGoodsList().isEmpty()) {
                            loadGoodsRank(privateBasicBean.getBasicGoodsList(), 8819, "100014001", true);
                        }
                    }
                } else {
                    String url = UrlConfig.sumfsUrl + "tuike/homepage/personalBespoke.json";
                    ErrorReporter.report(MainActivity.class, url, "tkapp-0224-2001", "\u8c03\u7528\u63a8\u8350\u5546\u54c1\u67e5\u8be2\u63a5\u53e3\u5931\u8d25");
                    // A failed recommendation request also falls back to the CMS-configured goods.
                    if (privateBasicBean != null && !privateBasicBean.getBasicGoodsList().isEmpty()) {
                        loadGoodsRank(privateBasicBean.getBasicGoodsList(), 8819, "100014001", true);
                    }
                }
                break;
            // Picture reply for the private fallback; an empty list leaves the cell as it was.
            case 8819:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof FloorGoodsLoader)) {
                        return;
                    }
                    FloorGoodsLoader loader = (FloorGoodsLoader) result.getData();
                    ArrayList<FloorItemGoodBean> goodBeen = loader.getGoods();
                    if (!goodBeen.isEmpty() && privateCell != null) {
                        privateCell.setGoods(goodBeen);
                        refreshPrivateCell();
                    }
                }
                break;
            // Coupon goods reply; a coupon with zero products ends here with nothing shown.
            case 8752:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof HomeGradeCouponBean)) {
                        return;
                    }
                    HomeGradeCouponBean couponBean = (HomeGradeCouponBean) result.getData();
                    if (couponBean.getCouponProductNum() == 0) {
                        return;
                    }
                    if (couponBean.getProductList() == null || couponBean.getProductList().isEmpty()) {
                        // An empty product list shows the empty dialog only for user-triggered
                        // requests; login-triggered ones stay silent.
                        if (activity instanceof MainActivity && !couponBean.isLoginRequest()) {
                            ((MainActivity) activity).showNewCouponEmptyDialog();
                        }
                    } else {
                        // The whole bean is passed serialized to the new-coupon page under
                        // "couponBean".
                        Bundle b = new Bundle();
                        b.putSerializable("couponBean", couponBean);
                        new ActivityNavigator(activity).goToHomeNewCoupon(b);
                    }
                } else {
                    String url = UrlConfig.sucsUrl + "/api/tuike/cmmdty/exclusiveCouponCmmdtyPic.json";
                    ErrorReporter.report(MainActivity.class, url, "tkapp-1216-2001", "\u8c03\u7528\u4e13\u5c5e\u5238\u5546\u54c1\u4e0e\u56fe\u7247\u5408\u5e76\u63a5\u53e3\u5931\u8d25");
                }
                break;
            // Search default word reply; whatever word is chosen is both posted as event type 1
            // and stored in the application services.
            case 8837:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof HomeCMSBean)) {
                        ErrorReporter.report(MainActivity.class, "tk_sy_words", "tk_sy_words_data_space", "\u9996\u9875_\u9996\u9875\u641c\u7d22\u9ed8\u8ba4\u8bcd\u5e7f\u544a_\u65e0\u6570\u636e");
                        return;
                    }
                    HomeCMSBean cmd = (HomeCMSBean) result.getData();
                    // This path reads the cmsBean field saved by the 8597 case.
                    if (cmd == null || cmd.getmCmsDefaultWord() == null) {
                        // fall back to the default word of the home CMS data
                        postCmsEvent(cmsBean, 1);
                        SuningApplication.initServices().setDefaultWord(cmsBean.getmCmsDefaultWord());
                    } else {
                        postCmsEvent(cmd, 1);
                        SuningApplication.initServices().setDefaultWord(cmd.getmCmsDefaultWord());
                    }


                } else {
                    // On failure the default word from the home CMS reply is used, then the
                    // failure is reported.
                    postCmsEvent(cmsBean, 1);
                    SuningApplication.initServices().setDefaultWord(cmsBean.getmCmsDefaultWord());
                    ErrorReporter.report(MainActivity.class, "tk_sy_words", "tk_sy_words_fail", "\u9996\u9875_\u9996\u9875\u641c\u7d22\u9ed8\u8ba4\u8bcd\u5e7f\u544a_\u5931\u8d25");

                }
                break;
            // Commission activity reply; only a success with the expected bean type goes on.
            case 8850:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof ExclusiveHighCommissionBean)) {
                        return;
                    }
                    ExclusiveHighCommissionBean bean = (ExclusiveHighCommissionBean) result.getData();
                    handleHighCommission(bean);
                }
                break;
        }
    }

    /**
     * Shows the high-commission dialog at most once per customer per day, only when an activity id
     * is present.
     */
    private void handleHighCommission(ExclusiveHighCommissionBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, quickRedirect, false, 18848, new Class[]{ExclusiveHighCommissionBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(bean.getActiveId())) {
            return;
        }
        if (!isNotToday(bean.getCustNum())) {
            return;
        }
        // Stores today's time under the same key handleLoginCoupon uses, with a synchronous
        // commit.
        SharedPreferences preferences = PreferenceUtils.getPrefs(bean.getCustNum(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("lastLoginTime", System.currentTimeMillis());
        editor.commit();
        // Shows at once when the home fragment is ready; otherwise the three dialog values are
        // stored on MainActivity with pendingLoadRefresh set. The else branch casts without an
        // instanceof check, and both branches read URLs from the cmsBean field.
        if (activity instanceof MainActivity && ((MainActivity) activity).isHomeFragmentReady()) {
            ((MainActivity) activity).showHighCommissionDialog(bean.getActiveId(), cmsBean.getInstitutionsUrl(), cmsBean.getInstitutionsBtnUrl());
        } else {
            ((MainActivity) activity).pendingLoadRefresh = true;
            ((MainActivity) activity).setFirstDialogParam(bean.getActiveId());
            ((MainActivity) activity).setSecondDialogParam(cmsBean.getInstitutionsUrl());
            ((MainActivity) activity).setThirdDialogParam(cmsBean.getInstitutionsBtnUrl());
        }
    }

    /**
     * Posts the CMS data to its subscribers.
     *
     * @param cmsBean the CMS data
     * @param event   0 after the home CMS load, 1 for the search default word
     */
    private void postCmsEvent(HomeCMSBean cmsBean, int event) {
        if (PatchProxy.proxy(new Object[]{cmsBean, new Integer(event)}, this, quickRedirect, false, 18849, new Class[]{HomeCMSBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Goes through the default EventBus, so every subscriber registered there receives both
        // event types.
        EventBus.getDefault().post(new CmsRequestEvent(cmsBean, event));
    }

    /**
     * Ends both the pull-down and pull-up indicators and turns refresh back on; the CMS and
     * product cases call it whether the request succeeded or not.
     */
    private void showNetworkError() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18850, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshRecyclerView.loadCompleted(true);
        refreshRecyclerView.refreshCompleted(true);
        setRefreshEnabled(true);
    }

    private void setLoadEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 18851, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Turning this off stops further pages; only the wrapper's own state changes.
        refreshRecyclerView.setPullLoadEnabled(enabled);
    }

    private void setRefreshEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 18852, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        refreshRecyclerView.setPullRefreshEnabled(enabled);
    }

    /**
     * Reacts to login and logout, after the base class has handled the event.
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, quickRedirect, false, 18853, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSuningEvent(event);
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            // After logout the product range is redrawn and the coupon icon hidden.
            floorAdapter.notifyItemRangeChanged(floorCount, floorAdapter.getItemCount());
            newCouponView.setVisibility(View.GONE);
        } else if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            // After login, personal recommendations are reloaded and commission rates requeried
            // for every product on screen.
            loadPrivateRecommend();
            List<FloorItemGoodBean> models = new ArrayList<>();
            for (BaseFloorCell cell : floorAdapter.getItems()) {
                if (cell instanceof TicketsFloorCell) {
                    // Each product cell's data is cast to FloorItemGoodBean, so all of them must
                    // hold that type.
                    models.add((FloorItemGoodBean) cell.data);
                }
            }
            if (!models.isEmpty()) {
                getProductController().queryCommodityRate(HomeTabFragment.this, models);
            }

            // true marks the request as following a login, which lets handleLoginCoupon show the
            // daily coupon.
            loadNewCoupon(true);
        }
    }


    /**
     * Marks a product as selected when another screen reports it was added; only level 210 events
     * are handled.
     */
    public void onSuningEvent(PopularizeEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, quickRedirect, false, 18854, new Class[]{PopularizeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event.getInfo() == null) {
            return;
        }
        PopularizeEvent.PopularizeInfo info = event.getInfo();
        SuningLog.i(TAG, "--- onSuningEvent updateSelection:" + info.getLevel());
        if (210 == info.getLevel()) {
            int position = info.getCount();

            // info.getCount() is used directly as an adapter position. The item there must be a
            // TicketsFloorCell, or the cast throws.
            TicketsFloorCell dataCell = (TicketsFloorCell) floorAdapter.getItems().get(position);

            // The label must equal the commodity code of the cell at that position, so a stale
            // position whose goods changed is ignored.
            if (dataCell.data instanceof FloorItemGoodBean && TextUtils.equals(((FloorItemGoodBean) dataCell.data).getCommodityCode(), info.getLabel())) {
                ((FloorItemGoodBean) dataCell.data).setSelected(true);

                // The controller's selected-goods map is kept in step: an entry found there is
                // marked selected, otherwise this cell's bean is added under its code.
                if (getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) dataCell.data).getCommodityCode()) != null) {
                    ((FloorItemGoodBean) getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) dataCell.data).getCommodityCode())).setSelected(true);
                } else {
                    FloorItemGoodBean itemBean = (FloorItemGoodBean) dataCell.data;
                    getProductController().getMySelectedGoodsMap().put(((FloorItemGoodBean) dataCell.data).getCommodityCode(), itemBean);
                }
                floorAdapter.notifyItemChanged(position);
            }
        }
    }


    /**
     * Type 0 clears the selection on every product; any other type clears it only for the goods
     * listed in the event's map.
     */
    public void onSuningEvent(MicroshopEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, quickRedirect, false, 18855, new Class[]{MicroshopEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        if (event.getType() == 0) {
            List<BaseFloorCell> models = floorAdapter.getItems();
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i) instanceof TicketsFloorCell) {
                    TicketsFloorCell dataCell = (TicketsFloorCell) models.get(i);
                    // && binds tighter than ||, so a cell is cleared when its own bean is selected
                    // or when the controller's map copy is selected.
                    if (dataCell.data instanceof FloorItemGoodBean && ((FloorItemGoodBean) dataCell.data).isSelected() || isGoodSelected(dataCell)) {
                        ((FloorItemGoodBean) dataCell.data).setSelected(false);
                        if (getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) dataCell.data).getCommodityCode()) != null) {
                            ((FloorItemGoodBean) getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) dataCell.data).getCommodityCode())).setSelected(false);
                        }
                        floorAdapter.notifyItemChanged(i);

                    }
                }
            }

        } else {
            if (event.getData() == null) {
                return;
            }
            MicroshopEvent.MicroshopEventData data = event.getData();
            List<BaseFloorCell> models = floorAdapter.getItems();

            // Codes to deselect, counted to stop the scan early.
            LinkedHashMap<String, FloorItemGoodBean> deleteMap = data.getGoodsMap();
            int deleteMatchIndex = 0;

            for (int i = 0; i < models.size(); i++) {
                if (models.get(i) instanceof TicketsFloorCell) {
                    TicketsFloorCell dataCell = (TicketsFloorCell) models.get(i);
                    if (!(dataCell.data instanceof FloorItemGoodBean)) {
                        continue;
                    }
                    if (deleteMap.containsKey(((FloorItemGoodBean) dataCell.data).getCommodityCode())) {
                        ((FloorItemGoodBean) dataCell.data).setSelected(false);
                        if (getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) dataCell.data).getCommodityCode()) != null) {
                            ((FloorItemGoodBean) getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) dataCell.data).getCommodityCode())).setSelected(false);
                            // The code leaves the ordered-goods map only when it is also found in
                            // the selected-goods map.
                            getProductController().getOrderedGoodsMap().remove(((FloorItemGoodBean) dataCell.data).getCommodityCode());
                        }
                        floorAdapter.notifyItemChanged(i);
                        ++deleteMatchIndex;
                        // The scan stops once the matches equal the map size; with two codes
                        // matched at positions 5 and 8, it returns after 8, and a code matched by
                        // two cells counts twice.
                        if (deleteMatchIndex == deleteMap.size()) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when the controller's selected-goods map holds this cell's code and that entry is
     * marked selected; the cell data is cast to FloorItemGoodBean first.
     */
    private boolean isGoodSelected(TicketsFloorCell dataCell) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dataCell}, this, quickRedirect, false, 18856, new Class[]{TicketsFloorCell.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        if (getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) dataCell.data).getCommodityCode()) != null) {
            if (((FloorItemGoodBean) getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) dataCell.data).getCommodityCode())).isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the error layout in place of the list, or the list in place of the error layout.
     *
     * @param haserror  true to show the error layout
     * @param isNetwork whether the network is available
     */
    private void updateErrorState(boolean haserror, boolean isNetwork) {
        if (PatchProxy.proxy(new Object[]{new Byte(haserror ? (byte) 1 : (byte) 0), new Byte(isNetwork ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 18857, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The grid and the error layout are shown alternately; the no-data layout is always hidden
        // here.
        refreshRecyclerView.setVisibility(haserror ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, haserror ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, haserror ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    /**
     * Returns 0 when no layout manager is attached; with an empty list
     * findFirstVisibleItemPosition gives -1, which keeps the back-to-top button hidden.
     */
    private int getFirstVisiblePosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18858, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) {
            return 0;
        }
        int position = manager.findFirstVisibleItemPosition();
        return position;
    }

    /**
     * Estimates the scrolled distance from the first visible item alone, treating earlier items as
     * that item's height.
     */
    private int getScrollOffset() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18859, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) {
            return 0;
        }
        int position = manager.findFirstVisibleItemPosition();
        View firstVisibleChild = manager.findViewByPosition(position);
        if (null != firstVisibleChild) {
            int itemHeight = firstVisibleChild.getHeight();
            // First visible position 3, height 200 px, top at -50 px: 3 * 200 - (-50) = 650 px;
            // with no view at that position the result is 0.
            return position * itemHeight - firstVisibleChild.getTop();
        }
        return 0;
    }

    /**
     * Places and shows the floating coupon icon, then loads its image from newCouponBgUrl.
     */
    private void showNewCouponIcon() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18860, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With a status bar the icon's top margin is half its height, e.g. 72 px becomes 36 px;
        // without one the layout margins stay as they are.
        if (ScreenUtils.getStatusBarHeight(activity) != 0) {
            RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) newCouponView.getLayoutParams();
            parentParams.setMargins(0, ScreenUtils.getStatusBarHeight(activity) * 1 / 2, 0, 0);
            newCouponView.setLayoutParams(parentParams);
        }
        newCouponView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(newCouponBgUrl)) {
            // GIF URLs go through ImageLoaderUtil with a completion log; any other URL goes
            // through Meteor.
            if (newCouponBgUrl.endsWith(".gif")) {
                ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil(getActivity());
                imageLoaderUtil.loadGif(newCouponBgUrl, newCouponView, R.id.home_iv_new_coupon,
                        new ImageLoaderUtil.OnGifLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(String url, Drawable drawable) {
                                if (PatchProxy.proxy(new Object[]{url, drawable}, this, quickRedirect, false, 18870, new Class[]{String.class, Drawable.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                SuningLog.e("gifImageUrl" + url);
                            }
                        });
            } else {
                Meteor.with(activity).loadImage(newCouponBgUrl, newCouponView);
            }
        } else {
            // An empty URL hides the icon again.
            newCouponView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }


    /**
     * Keeps every consumer of floorCount consistent after a floor is removed: the count, the
     * product cells' offsets and the decoration's header count.
     */
    private void decrementFloorCount() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18862, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        --floorCount;
        // Every product cell in the adapter gets the new offset.
        for (BaseFloorCell cell : floorAdapter.getItems()) {
            if (cell instanceof TicketsFloorCell) {
                ((TicketsFloorCell) cell).setPositionOffset(floorCount);
            }
        }
        itemDecoration.setHeaderCount(floorCount);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18863, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The image loader is released here and made again by initViews when the view is rebuilt.
        super.onDestroyView();
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    /**
     * Static so it holds no implicit reference to the fragment; it only forwards messages of type
     * 1001 with their arg1.
     */
    private static class MessageHandler extends Handler {
        public static ChangeQuickRedirect quickRedirect;
        private WeakReference<HomeTabFragment> activityRef;

        public MessageHandler(HomeTabFragment baseFragment) {
            this.activityRef = new WeakReference<>(baseFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, quickRedirect, false, 18879, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // A collected fragment means the message is dropped.
            HomeTabFragment homeFragment = this.activityRef.get();
            if (homeFragment == null) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    homeFragment.sendHandlerMessage(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }
}
