/*
 * Builds and runs the home featured tab: a CMS request returns typed floors, which handleCmsData
 * turns into floor cells in a comparator-sorted set, and paged product requests add product cells
 * that refreshFloorList appends after the floors in a two-column grid with pull-to-refresh and
 * pull-to-load. Every network reply comes back through onNetResult, keyed by task id, and several
 * replies start the next request: the CMS reply triggers ad-slot floors, the first product page,
 * the search word and, for signed-in users, coupon and high-commission lookups, while the new-user
 * reply triggers the advertisement request. mFloorCells, mProductCells and floorCount form the
 * shared list state and must change together, because floorCount is also the adapter index of the
 * first product cell. Dialog decisions are handed to MainActivity through its state fields and
 * setters, a guide dispatcher receives step messages, a weakly referenced handler cycles an order
 * overlay, and scroll offsets drive the header.
 */
package com.mivaro.mobile.snsoda.home.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.mivaro.mobile.base.task.bean.AdSlotResponse;
import com.mivaro.mobile.base.task.bean.AffiliateItem;
import com.mivaro.mobile.base.task.bean.FeedAd;
import com.mivaro.mobile.base.task.helper.TaskHelper;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CommodityInfo;
import com.mivaro.mobile.snsoda.bean.CommodityInfoList;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.home.bean.AdvertisementBean;
import com.mivaro.mobile.snsoda.home.bean.AnnualBillBean;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.ExclusiveHighCommissionBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBangDanBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorCouponBean;
import com.mivaro.mobile.snsoda.home.bean.FloorDaCuBean;
import com.mivaro.mobile.snsoda.home.bean.FloorHomeDialogBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorMarketingBeanTestB;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.FloorRankingListBean;
import com.mivaro.mobile.snsoda.home.bean.FloorScrollBean;
import com.mivaro.mobile.snsoda.home.bean.FloorScrollBeanTestB;
import com.mivaro.mobile.snsoda.home.bean.FloorScrollItemBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCMSBeanTestB;
import com.mivaro.mobile.snsoda.home.bean.HomeCmsChildNodeBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCmsChildNodeTAGBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCmsNodeBean;
import com.mivaro.mobile.snsoda.home.bean.HomeDataCmsBean;
import com.mivaro.mobile.snsoda.home.bean.HomeGradeCouponBean;
import com.mivaro.mobile.snsoda.home.bean.HomeProductBean;
import com.mivaro.mobile.snsoda.home.bean.IsNewCustomBean;
import com.mivaro.mobile.snsoda.home.bean.NewCustomBean;
import com.mivaro.mobile.snsoda.home.bean.NewUserDiaLogBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.event.CmsRequestEventTestB;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.BangDanFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.BannerFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.CommodityMenuCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.DacuItemsFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.DacuTitleTestbFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.FloorCoupon;
import com.mivaro.mobile.snsoda.home.floorframe.cells.FloorScrollCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.FloorTitleCell2;
import com.mivaro.mobile.snsoda.home.floorframe.cells.FloorTodayRecommend;
import com.mivaro.mobile.snsoda.home.floorframe.cells.HomeProductCell3;
import com.mivaro.mobile.snsoda.home.floorframe.cells.MarketingAreaCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.MarketingFloorCell2;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NewCustomCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.RankingListFloorCell;
import com.mivaro.mobile.snsoda.home.guide.HomeGuide;
import com.mivaro.mobile.snsoda.home.interfaces.IBannerSelectListener;
import com.mivaro.mobile.snsoda.home.task.AdvertisementTask;
import com.mivaro.mobile.snsoda.home.task.ExclusiveHighCommissionTask;
import com.mivaro.mobile.snsoda.home.task.HomeCmsTask2;
import com.mivaro.mobile.snsoda.home.task.HomeCpmDefaultWordsTask;
import com.mivaro.mobile.snsoda.home.task.HomeGradeCouponTask;
import com.mivaro.mobile.snsoda.home.task.HomeRecommendProductTask;
import com.mivaro.mobile.snsoda.home.task.HomepageCouponTask;
import com.mivaro.mobile.snsoda.home.task.NewMemberPopupTask;
import com.mivaro.mobile.snsoda.home.task.OrderShowFloorTask;
import com.mivaro.mobile.snsoda.mine.adapter.HomeBannerFloorAdapter;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.popularize.utils.FloorItemComparator;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ImageLoaderUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.weex.ScreenUtils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Handles clicks on its own views and the pull gestures of the list layout: onRefresh restarts
 * from the CMS request with page 0, and onLoad asks for the next product page.
 */
public class HomeFeaturedFragment extends SuningBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    /**
     * Static hook read by every PatchProxy.proxy call in this class; when the proxy reports a call
     * as supported, the method returns at once, with the proxy's result where it has one, and
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Status code of the CommonEvent posted after every rebuild of the adapter list in
     * refreshFloorList, with this fragment as its payload.
     */
    public final int homeEventCode = 9696;
    /**
     * Host activity captured in initViews; many later paths cast it to MainActivity without a
     * check, and the floor cells, navigators and animations all receive it.
     */
    private SuningActivity suningActivity;
    /**
     * Image loader created in initViews and passed to the banner, icon, banner-adapter and product
     * cells; onDestroyView destroys it and sets it to null, and the next initViews creates a new
     * one.
     */
    private ImageLoader mMeteor;
    private RefreshLoadRecyclerView mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Two-span grid; the span lookup set in initViews makes product cells one span wide and every
     * other cell a full row.
     */
    private MyHomeGrideLayoutManager mLayoutManager;
    /**
     * Holds the flattened list that refreshFloorList rebuilds: the sorted floor cells first, then
     * the product cells, so the first product sits at index floorCount.
     */
    private FloorAdapter<BaseFloorCell> mAdapter;
    /**
     * Spacing decoration whose header count is set to floorCount each time floors are rebuilt,
     * added or removed.
     */
    private HomeGridSpacingDecoration mDecoration;
    private LinearLayout mErrorLayout;
    private RelativeLayout mNetworkErrorLayout;
    private RelativeLayout mNoDataLayout;
    private TextView mNetworkRefreshText;
    private ImageView mBackTopButton, mFloatButton;
    private RelativeLayout mLoadingLayout;
    private RelativeLayout mFloatLayout, newCustomLayout;
    private CircleImageView mFloatImage;
    private TextView mFloatText;
    private HomeProductController mHomeProductController;
    private HomeGuide messageDispatcher;
    private TextView dayText;
    private TextView hourText;
    private TextView minText;
    /**
     * Target of the new-customer entry click, filled from tuike_xinrenfc floors together with
     * newCustomPicUrl.
     */
    private String newCustomLinkUrl;
    /**
     * Sources: newCustomPicUrl from tuike_xinrenfc floors, xufPicUrl and xufLinkUrl from tk_xuf
     * floors for the float button, newUserImg and newUserDialogUrl from tuike_xinrentc floors,
     * newCouponBgUrl from each CMS bean, and gradeCouponBgUrl is attached with newCouponBgUrl to
     * each coupon bean from the 8745 result.
     */
    private String newCustomPicUrl, xufPicUrl, xufLinkUrl, newUserImg, newUserDialogUrl, newCouponBgUrl, gradeCouponBgUrl;
    //新人活动关闭图片
    private View logCloseView;
    //新人活动-去登录
    private View logView;
    /**
     * Filled from tuike_xinrenfcwz floors.
     */
    private String newCustomElementName;
    private ImageView elementIcon;
    private TextView elementNameText;
    private View rootView;
    private HomeTopViewBg topViewBg;
    /**
     * Cell built from the last tuike_xinrenht floor of a CMS pass; the 8978 result, a failed
     * new-user request and onResume without a customer number switch its setShowCustom flag.
     */
    private NewCustomCell newCustomFloor;
    /**
     * 新人入口存在弹框标记
     */
    private String popupFlag;

    /**
     * Drives the rolling order overlay with two message codes and keeps the fragment only through
     * a WeakReference, so delayed messages still queued do not keep a destroyed fragment
     * reachable; once the fragment is collected, messages are ignored.
     */
    private static class HomeHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<HomeFeaturedFragment> activityRef;
        public HomeHandler(HomeFeaturedFragment homeFragment) {
            activityRef = new WeakReference<>(homeFragment);
        }
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false , 18963 , new Class[]{Message.class} , Void.TYPE).isSupported){
                return;
            }
            HomeFeaturedFragment activity = activityRef.get();
            if (activity != null) {
                int index;
                FloorScrollItemBean floorScrollItemBean;
                String refUrl;
                switch (msg.what) {
                    // 1001 comes from showFloatIndex and is forwarded as a 1002 with the same
                    // index only when barrage data has been loaded, so a call before the 8804
                    // result does nothing.
                    case 1001:
                        if (activity.floorScrollBean != null) {
                            activity.handler.sendMessage(activity.handler.obtainMessage(1002, msg.arg1, 0));
                        }
                        break;

                    // 1002 shows item arg1 and schedules the next one; an index past the end of
                    // the list or a null item ends the chain without rescheduling.
                    case 1002:
                        index = msg.arg1;
                        if (index >= activity.floorScrollBean.getFloorBeen().size()) {
                            return;
                        }
                        floorScrollItemBean = (FloorScrollItemBean) activity.floorScrollBean.getFloorBeen().get(index);
                        if (floorScrollItemBean == null) {
                            return;
                        }
                        // Alpha is set back to 1 because the previous item's animator leaves the
                        // overlay at 0.
                        activity.mFloatLayout.setAlpha(1f);
                        activity.currentFloatItem = floorScrollItemBean;
                        if (!TextUtils.isEmpty(floorScrollItemBean.getPicUrl())) {
                            refUrl = floorScrollItemBean.getPicUrl();
                        } else {
                            // Without a picture URL, the image address is built from the commodity
                            // and supplier codes.
                            refUrl = ImageUrlBuilder.buildImgMoreURI(floorScrollItemBean.getCommodityCode(), floorScrollItemBean.getSupplierCode(), 1, 100, "");
                        }
                        Meteor.with(activity.getActivity()).loadImage(refUrl, activity.mFloatImage);
                        activity.mFloatText.setText(String.format(activity.getString(R.string.fragment_home_testb_flipper_text), floorScrollItemBean.getNickName(), floorScrollItemBean.getCommission()));
                        // Cancelling the previous animator first keeps only one fade running on
                        // the overlay.
                        if (activity.floatAnimator != null) {
                            activity.floatAnimator.cancel();
                        }
                        // Timing: each item stays fully visible for 3000 ms, fades over the next
                        // 3000 ms, and the next item arrives 8000 ms after this one, so the
                        // overlay is blank for about 2000 ms between items. For three items
                        // started at index 0, items appear at 0, 8000 and 16000 ms, and no message
                        // is scheduled after the third.
                        activity.floatAnimator = ObjectAnimator.ofFloat(activity.mFloatLayout, "alpha", 1f, 0f);
                        activity.floatAnimator.setDuration(3000);
                        activity.floatAnimator.setStartDelay(3000);
                        activity.floatAnimator.start();
                        index++;
                        if (index < activity.floorScrollBean.getFloorBeen().size()) {
                            Message msg1 = activity.handler.obtainMessage();
                            msg1.what = 1002;
                            msg1.arg1 = index;
                            activity.handler.sendMessageDelayed(msg1, 8000);
                        }
                        break;
                }
            }


        }
    }

    /**
     * Shared by the overlay chain, showFloatIndex and showFloorScroll; onDestroy and onRefresh
     * remove pending 1002 messages so the chain stops.
     */
    private Handler handler = new HomeHandler(this);

    /**
     * Product page sent with each product request: reset to 0 by a refresh or by the error-page
     * retry, and incremented by onLoad before the request. removeLoadingFloor acts only while it
     * is 0.
     */
    private int pageIndex = 0;
    /**
     * Number of cells added to mFloorCells, kept by hand beside the set. It doubles as the adapter
     * index of the first product cell, used for notifyItemRangeChanged and the decoration header
     * count. Every successful CMS reply resets it to 0 together with clearing both cell lists.
     */
    private int floorCount = 0;
    /**
     * Last CMS bean received; it supplies the fallback default search word and the institution
     * URLs for the high-commission dialog.
     */
    private HomeCMSBeanTestB homeCmsBean;
    /**
     * Overlay data from the 8804 result, read by the handler on every step.
     */
    private FloorScrollBean floorScrollBean;
    /**
     * Item currently shown in the overlay; the overlay click opens its product page and does
     * nothing while this is null.
     */
    private FloorScrollItemBean currentFloatItem;
    /**
     * Set once the CMS has returned any floor; after that a failed CMS request shows a toast
     * instead of the full-page error.
     */
    private boolean hasFloorData = false;
    /**
     * TreeSet ordered by FloorItemComparator, which also decides duplicates: add returns false for
     * a cell the comparator calls equal to one already present, and the ad-slot listener relies on
     * that to avoid counting a cell twice.
     */
    private Set<BaseFloorCell> mFloorCells = new TreeSet<>(new FloorItemComparator());
    /**
     * Product cells in load order, followed by a NoMoreDataCell once the last page has arrived.
     */
    private List<BaseFloorCell> mProductCells = new ArrayList<>();
    /**
     * Result flag from the last product response, sent back with the next page request.
     */
    private String resultFlag = "";
    private ObjectAnimator floatAnimator;
    /**
     * Height of the item at position 0, recorded while it is the first visible item and used by
     * computeScrollOffset once it has scrolled out.
     */
    private int lastItemHeight = 0;
    /**
     * Holds only the latest product page, not every loaded product; the 8992 result matches reward
     * flags against this list.
     */
    private ArrayList<FloorItemGoodBean> mProductList;

    public HomeFeaturedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy( new Object[]{inflater, container, savedInstanceState} , this, changeQuickRedirect, false , 18880 , new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class} , View.class);
        if (proxyResult.isSupported){
            return (View) proxyResult.result;
        }
        rootView = inflater.inflate(R.layout.fragment_home_tab_testb, container, false);
        initViews(rootView);
        // Allows exactly one advertisement request for this view, made when the first new-user
        // reply arrives.
        firstLoad = true;
        maybeShowTagDialog();
        // The first CMS request has already been sent through initViews and initAdapter, while the
        // result handlers post to messageDispatcher, so it has to be assigned here before any
        // reply is delivered.
        messageDispatcher = new HomeGuide(this);
        return rootView;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18881 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        super.onResume();
        // An empty customer number means no signed-in user, so the new-customer entry layout and
        // its cell are hidden.
        if (TextUtils.isEmpty(getUserService().getCustNum())) {
            if (newCustomFloor != null) {
                newCustomFloor.setShowCustom(false);
            }
            if (newCustomLayout != null) {
                newCustomLayout.setVisibility(View.GONE);
            }
        }
        // A signed-in user gets guide message 10007 on every resume.
        if (getUserService().isLogin()) {
            Message msg = Message.obtain();
            msg.what = 10007;
            messageDispatcher.postMessage(msg);
        }
        // The guide is dismissed while MainActivity reports its new fragment as not ready.
        if (getActivity() instanceof MainActivity) {
            if (!((MainActivity) getActivity()).isNewFragmentReady()) {
                messageDispatcher.dismissHomeGuide();
            }
        }

    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18882 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18883 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        super.onDestroyView();
        // The loader is released with the view; initViews creates a fresh one when the view is
        // built again.
        if (mMeteor != null) {
            mMeteor.destory();
            mMeteor = null;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18884 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        super.onDestroy();
        // Stops the overlay chain and its fade so nothing touches the overlay after destruction.
        handler.removeMessages(1002);
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
    }

    /**
     * 初始化相关控件
     */
    private void initViews(View rootView) {
        if (PatchProxy.proxy( new Object[]{rootView} , this, changeQuickRedirect, false , 18885 , new Class[]{View.class} , Void.TYPE).isSupported){
            return;
        }
        // Many later paths cast this activity to MainActivity without a check.
        suningActivity = getSuningActivity();
        mMeteor = new ImageLoader(suningActivity);

        elementIcon = (ImageView) rootView.findViewById(R.id.iv_element);
        elementNameText = (TextView) rootView.findViewById(R.id.tv_elementname);

        mBackTopButton = (ImageView) rootView.findViewById(R.id.home_iv_back_top);
        mFloatButton = (ImageView) rootView.findViewById(R.id.home_iv_float_button);
        mErrorLayout = (LinearLayout) rootView.findViewById(R.id.layout_home_tab_error);
        mNetworkErrorLayout = (RelativeLayout) mErrorLayout.findViewById(R.id.layout_home_tab_error_network);
        mNetworkRefreshText = (TextView) mNetworkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        mNoDataLayout = (RelativeLayout) mErrorLayout.findViewById(R.id.layout_home_tab_error_no_data);
        mLoadingLayout = (RelativeLayout) rootView.findViewById(R.id.layout_home_tab_loading);
        newCustomLayout = (RelativeLayout) rootView.findViewById(R.id.rl_new_custom);
        dayText = (TextView) rootView.findViewById(R.id.tv_day);
        hourText = (TextView) rootView.findViewById(R.id.tv_hour);
        minText = (TextView) rootView.findViewById(R.id.tv_min);
        mFloatLayout = (RelativeLayout) rootView.findViewById(R.id.layout_home_float);
        mFloatImage = (CircleImageView) rootView.findViewById(R.id.home_float_img);
        mFloatText = (TextView) rootView.findViewById(R.id.home_float_text);

        logCloseView = rootView.findViewById(R.id.iv_log_close);
        logView = rootView.findViewById(R.id.tv_log);
        logGuideLayout = rootView.findViewById(R.id.rl_log_guide);

        // Every clickable view routes to onClick, which switches on the view id.
        logView.setOnClickListener(this);
        logCloseView.setOnClickListener(this);
        mFloatLayout.setOnClickListener(this);
        newCustomLayout.setOnClickListener(this);
        mNetworkRefreshText.setOnClickListener(this);
        mBackTopButton.setOnClickListener(this);
        mFloatButton.setOnClickListener(this);

        mRefreshLayout = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_home_testb);
        // Pull distance is passed on to MainActivity.setHomeScroll; auto-load is off, so more
        // products load only on an explicit pull.
        mRefreshLayout.setPullDistanceListener(pullDistanceListener);
        mRefreshLayout.setHeaderOffset(R.mipmap.icon_pull_refresh_light);
        mRefreshLayout.setPullRefreshEnabled(true);
        mRefreshLayout.setPullLoadEnabled(true);
        mRefreshLayout.setPullAutoLoadEnabled(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);

        mRecyclerView = (RecyclerView) mRefreshLayout.getContentView();
        mLayoutManager = new MyHomeGrideLayoutManager(suningActivity, 2);
        // With two spans, product cells take one span and sit two to a row, while every other cell
        // takes both spans and a full row. The lookup reads the adapter list by position, so it
        // always follows the list refreshFloorList last set.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                PatchProxyResult proxyResult = PatchProxy.proxy( new Object[]{position} , this, changeQuickRedirect, false , 18952 , new Class[]{int.class} , Integer.TYPE);
                if (proxyResult.isSupported){
                    return (Integer) proxyResult.result;
                }
                if (mAdapter.getItems().get(position) instanceof HomeProductCell3) {
                    return 1;
                } else {
                    return 2;
                }

            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Horizontal and vertical spacing of 6dp and 12dp are converted to pixels against the
        // application context.
        mDecoration = new HomeGridSpacingDecoration(DensityUtils.dip2px(SuningApplication.getInstance(), 6.0F),
                DensityUtils.dip2px(SuningApplication.getInstance(), 12.0F));
        mRecyclerView.addItemDecoration(mDecoration);
        mRecyclerView.setOnScrollListener(scrollListener);
        topViewBg = (HomeTopViewBg) rootView.findViewById(R.id.home_top_view);

        // From Lollipop on, the overlay is pushed down by the status bar height plus a 90dp
        // dimension.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFloatLayout.getLayoutParams();
            layoutParams.topMargin = StatusBarUtil.getStatusBarHeight((Context) suningActivity) + getResources().getDimensionPixelSize(R.dimen.android_public_space_90dp);
            mFloatLayout.setLayoutParams(layoutParams);
        }
        // initAdapter also sends the first CMS request.
        initAdapter();
    }

    private void initAdapter() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18886 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        // The adapter must exist before requestCmsData, because the reply path resets and fills
        // it.
        mAdapter = new FloorAdapter<>();
        mRecyclerView.setAdapter(mAdapter);
        requestCmsData();
    }


    @Override
    public void getNewCustomData() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18888 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        // Asks whether the current customer is new; the 8978 reply sets popupFlag, toggles the
        // new-customer cell and always calls requestAdvertisement. Called after each CMS floor
        // pass and after login.
        NewMemberPopupTask newMemberPopupTask = new NewMemberPopupTask();
        newMemberPopupTask.setCustomerId(getUserService().getCustNum());
        newMemberPopupTask.setId(8978);
        newMemberPopupTask.setLoadingType(0);
        executeNetTask(newMemberPopupTask);
    }

    private boolean firstLoad;

    public void requestAdvertisement() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18889 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        // Once firstLoad is false for this view, later calls only set MainActivity.adDialogState
        // to 2, the same value every no-ad path of the 8997 reply sets.
        if (firstLoad) {//只在首次进入时请求
            firstLoad = false;
            AdvertisementTask task = new AdvertisementTask();
            task.setId(8997);
            task.setLoadingType(0);
            executeNetTask(task);
        } else {
            ((MainActivity) getActivity()).adDialogState = 2;
        }
    }


    private void requestCmsData() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18890 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        // The loading layout stays until the 8597 reply hides it.
        showLoading();
        HomeCmsTask2 homeCmsTask = new HomeCmsTask2();
        // The task id routes the reply to the matching case in onNetResult; every request method
        // here follows the same pattern.
        homeCmsTask.setId(8597);
        homeCmsTask.setLoadingType(0);
        executeNetTask(homeCmsTask);
    }

    private void loadSearchWords(String pid, String custNum, String token, String cityCode) {
        if (PatchProxy.proxy( new Object[]{pid, custNum, token, cityCode} , this, changeQuickRedirect, false , 18891 , new Class[]{String.class, String.class, String.class, String.class} , Void.TYPE).isSupported){
            return;
        }
        HomeCpmDefaultWordsTask homeCmsTask = new HomeCpmDefaultWordsTask();
        homeCmsTask.setId(8837);
        homeCmsTask.setLoadingType(0);
        // Called only when the CMS bean carries a default word with a pid; the 8837 reply falls
        // back to the CMS word when it lacks one.
        homeCmsTask.setParams(pid, custNum, token, cityCode, 1);
        executeNetTask(homeCmsTask);
    }

    private void requestProductData() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18892 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        showLoading();
        // Pull-to-refresh stays off while a page loads; finishRefresh in the 8596 reply turns it
        // back on.
        setRefreshEnabled(false);
        HomeRecommendProductTask homeRecommendProductTask = new HomeRecommendProductTask();
        // Sends the current pageIndex together with the resultFlag from the previous product
        // reply.
        homeRecommendProductTask.setParams(pageIndex, 10, 640, resultFlag);
        homeRecommendProductTask.setLoadingType(0);
        homeRecommendProductTask.setId(8596);
        executeNetTask(homeRecommendProductTask);
    }

    private void requestMemberCoupon(final boolean isLoginRequest) {
        if (PatchProxy.proxy( new Object[]{new Byte(isLoginRequest ? (byte) 1 : (byte) 0)} , this, changeQuickRedirect, false , 18893 , new Class[]{boolean.class} , Void.TYPE).isSupported){
            return;
        }
        // The customer number is fetched through MemberIDController and the coupon task is sent
        // from its callback, carrying isLoginRequest; the 8745 reply feeds handleCouponBean.
        MemberIDController.getInstance().fetchCustNo(suningActivity, new MemberIDController.CustNoCallback() {
            @Override
            public void onCustNoResult(String custNo) {
                if (PatchProxy.proxy( new Object[]{custNo} , this, changeQuickRedirect, false , 18954 , new Class[]{String.class} , Void.TYPE).isSupported){
                    return;
                }
                HomepageCouponTask couponTask = new HomepageCouponTask();
                couponTask.setCustNum(custNo);
                couponTask.setLoginRequest(isLoginRequest);
                couponTask.setLoadingType(0);
                couponTask.setId(8745);
                executeNetTask(couponTask);
            }
        });
    }

    private void handleCouponBean(FloorCouponBean couponBean) {
        if (PatchProxy.proxy( new Object[]{couponBean} , this, changeQuickRedirect, false , 18894 , new Class[]{FloorCouponBean.class} , Void.TYPE).isSupported){
            return;
        }
        // Only grade 1 with a new-coupon background from the CMS goes on; any other grade, or a
        // missing background, sets couponState to 2.
        if (TextUtils.equals(couponBean.getGrade(), "1") && !TextUtils.isEmpty(newCouponBgUrl)) {
            handleLoginCoupon(couponBean);
        } else {
            ((MainActivity) suningActivity).couponState = 2;
        }
    }

    private void handleLoginCoupon(FloorCouponBean couponBean) {
        if (PatchProxy.proxy( new Object[]{couponBean} , this, changeQuickRedirect, false , 18895 , new Class[]{FloorCouponBean.class} , Void.TYPE).isSupported){
            return;
        }
        // Needs a login-triggered request, grade 1 and no record yet today for this customer.
        // lastLoginTime is written before anything else, which limits this path to once per
        // customer per calendar day; handleHighCommission writes the same key, so whichever runs
        // first on a day makes isNewLoginDay false for the other.
        if (couponBean.isLoginRequest() && TextUtils.equals(couponBean.getGrade(), "1") && isNewLoginDay(couponBean.getCustNum())) {
            SharedPreferences sharedPreferences = PreferenceUtils.getPrefs(couponBean.getCustNum(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("lastLoginTime", System.currentTimeMillis());
            editor.commit();
            // When the home tab is not showing, the reload waits: pendingTabRefresh is left for
            // MainActivity, and reloadCoupon clears it when it runs.
            if (suningActivity instanceof MainActivity && ((MainActivity) suningActivity).isHomeFragmentShowing()) {
                reloadCoupon(false);
            } else {
                ((MainActivity) suningActivity).pendingTabRefresh = true;
            }
        } else {
            ((MainActivity) suningActivity).couponState = 2;
        }
    }

    public void reloadCoupon(boolean isCallback) {
        if (PatchProxy.proxy( new Object[]{new Byte(isCallback ? (byte) 1 : (byte) 0)} , this, changeQuickRedirect, false , 18896 , new Class[]{boolean.class} , Void.TYPE).isSupported){
            return;
        }
        ((MainActivity) suningActivity).pendingTabRefresh = false;
        // Grade 1 as a login request; isCallback travels as the task tag and decides in the 8752
        // reply whether the bean is stored in MainActivity (false) or the coupon page opens at
        // once (true).
        requestCouponPage("1", true, isCallback);
    }

    private boolean isNewLoginDay(String custNum) {
        PatchProxyResult proxyResult = PatchProxy.proxy( new Object[]{custNum} , this, changeQuickRedirect, false , 18897 , new Class[]{String.class} , Boolean.TYPE);
        if (proxyResult.isSupported){
            return (Boolean) proxyResult.result;
        }
        // Per-customer preferences; a missing key reads as 0, the epoch, so a customer with no
        // record counts as new today.
        SharedPreferences sharedPreferences = PreferenceUtils.getPrefs(custNum, Context.MODE_PRIVATE);
        long time = sharedPreferences.getLong("lastLoginTime", 0L);
        Calendar lastLoginCalendar = Calendar.getInstance();
        lastLoginCalendar.setTimeInMillis(time);
        Calendar currentCalendar = Calendar.getInstance();
        // Compares year, month and day in the default calendar: any earlier time on the same local
        // day gives false, and any time on a previous day, even one minute before midnight, gives
        // true.
        return !(lastLoginCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                && lastLoginCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
                && lastLoginCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void showLoading() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18901 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18902 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
    }

    private void requestCouponPage(String grade, boolean isLoginRequest, boolean isCallback) {
        if (PatchProxy.proxy( new Object[]{grade, new Byte(isLoginRequest ? (byte) 1 : (byte) 0), new Byte(isCallback ? (byte) 1 : (byte) 0)} , this, changeQuickRedirect, false , 18903 , new Class[]{String.class, boolean.class, boolean.class} , Void.TYPE).isSupported){
            return;
        }
        HomeGradeCouponTask gradeCouponTask = new HomeGradeCouponTask();
        // The tag carries isCallback and setLoginRequest carries isLoginRequest, both read back in
        // the 8752 case.
        gradeCouponTask.setParams(grade, 200);
        gradeCouponTask.setLoadingType(0);
        gradeCouponTask.setId(8752);
        gradeCouponTask.setTag(isCallback);
        gradeCouponTask.setLoginRequest(isLoginRequest);
        executeNetTask(gradeCouponTask);
    }

    private void handleCmsData(HomeCMSBeanTestB homeCmsBean, SuningJsonTask task) {
        if (PatchProxy.proxy( new Object[]{homeCmsBean, task} , this, changeQuickRedirect, false , 18904 , new Class[]{HomeCMSBeanTestB.class, SuningJsonTask.class} , Void.TYPE).isSupported){
            return;
        }
        // Shows the list and hides the error layouts before the floors are parsed.
        showErrorState(false, true);

        ArrayList<BaseBean> bannerBeens = homeCmsBean.getFloorList();
        // An empty floor list sets floorDialogState to 2 and returns before the new-customer
        // request, the coupons and the adapter refresh.
        if (bannerBeens == null || bannerBeens.isEmpty()) {
            ((MainActivity) suningActivity).floorDialogState = 2;
            return;
        }
        hasFloorData = true;
        // Records whether the CMS gave a non-empty banner; if not, loadFloorExtras asks the ad
        // slot for a fallback banner after the loop.
        boolean bannerShown = false;
        for (int i = 0; i < bannerBeens.size(); i++) {
            BaseBean cmsBase = bannerBeens.get(i);
            // Null floors are skipped; each other floor is matched by its floor type, and types
            // with no branch are ignored.
            if (cmsBase == null) {
                continue;
            }
            if ("tk_banner2".equals(cmsBase.getFloorType())) {//0 首页banner
                // Only a FloorBean with items builds the banner; an empty one is reported and
                // leaves bannerShown false.
                if (cmsBase instanceof FloorBean) {
                    List floorBeen = ((FloorBean) cmsBase).getFloorBeen();
                    if (floorBeen != null && !floorBeen.isEmpty()) {
                        bannerShown = true;
                        ((MainActivity) suningActivity).cacheFloorColors(floorBeen);
                        // The cell goes into bannerFloor, which productResultListener checks, so a
                        // CMS banner in the set stops the fallback banner from being added.
                        bannerFloor = new BannerFloorCell(suningActivity, mMeteor, cmsBase, 0, mAdapter, mBannerSelectListener);
                        mFloorCells.add(bannerFloor);
                        floorCount++;
                    } else {
                        ErrorReporter.report(MainActivity.class, task.getUrl(), "tuike-home-1003", "首页-活动banner数据缺失");
                    }
                }
            } else if ("tk_icon4".equals(cmsBase.getFloorType())) {//1 入口楼层
                if (cmsBase instanceof FloorBean) {
                    List floorBeen = ((FloorBean) cmsBase).getFloorBeen();
                    if (floorBeen != null && !floorBeen.isEmpty()) {
                        // The icon cell also receives the CMS icon background.
                        iconFloor = new CommodityMenuCell(suningActivity, mMeteor, cmsBase, 1, mAdapter,homeCmsBean.getmIconBg());
                        mFloorCells.add(iconFloor);
                        floorCount++;
                    } else {
                        ErrorReporter.report(MainActivity.class, task.getUrl(), "tuike-home-1004", "首页-功能区数据缺失");
                    }
                }
            } else if ("tuike_xinrenht".equals(cmsBase.getFloorType())) {//新人入口
                if (cmsBase instanceof NewCustomBean) {
                    // Each tuike_xinrenht floor replaces newCustomFloor, so only the last such
                    // floor is switched by later replies.
                    newCustomFloor = new NewCustomCell(suningActivity, cmsBase, 1, mAdapter);
                    mFloorCells.add(newCustomFloor);
                    floorCount++;
                }
            } else if ("tuike_xinrenfc".equals(cmsBase.getFloorType())) {//新人分层
                // tuike_xinrenfc and tuike_xinrenfcwz floors add no cell; they only store the
                // picture, link and element name for the new-customer entry.
                if (cmsBase instanceof NewCustomBean) {
                    NewCustomBean bean = (NewCustomBean) cmsBase;
                    newCustomPicUrl = bean.picUrl;
                    newCustomLinkUrl = bean.linkUrl;
                }
            } else if ("tuike_xinrenfcwz".equals(cmsBase.getFloorType())) {//新人分层
                if (cmsBase instanceof NewCustomBean) {
                    NewCustomBean bean = (NewCustomBean) cmsBase;
                    newCustomElementName = bean.elementName;
                }
            } else if ("tk_hengtong1".equals(cmsBase.getFloorType())) {
                if (cmsBase instanceof FloorBean) {
                    FloorBean bean2 = ((FloorBean) cmsBase);
                    List floorBeen = bean2.getFloorBeen();
                    if (floorBeen != null && !floorBeen.isEmpty()) {
                        // tk_hengtong1 and tk_hengtong2 both become HomeBannerFloorAdapter cells,
                        // differing only in the integer argument, 2 here and 8 below.
                        HomeBannerFloorAdapter floorHengtong = new HomeBannerFloorAdapter(suningActivity, mMeteor, cmsBase, 2, mAdapter);
                        mFloorCells.add(floorHengtong);
                        floorCount++;
                    }
                }
            } else if ("tk_sudi".equals(cmsBase.getFloorType())) {
                if (cmsBase instanceof FloorScrollBeanTestB) {
                    FloorScrollBeanTestB bean2 = (FloorScrollBeanTestB) cmsBase;
                    List floorBeen = bean2.getFloorLists();
                    if (floorBeen != null && !floorBeen.isEmpty()) {
                        // Needs a FloorScrollBeanTestB whose floor lists are not empty.
                        FloorScrollCell floorScroll2B = new FloorScrollCell(mAdapter, suningActivity, cmsBase, 3);
                        mFloorCells.add(floorScroll2B);
                        floorCount++;
                    }
                }
            } else if ("floor_jrbq".equals(cmsBase.getFloorType())) {
                //今日榜单
                if (!(cmsBase instanceof FloorBangDanBean)) {
                    // A floor_jrbq floor that is not a FloorBangDanBean ends the whole method
                    // here, so later floors and every step after the loop are skipped.
                    return;
                }
                FloorBangDanBean bangDanB = (FloorBangDanBean) cmsBase;

                // The first time, the cell is created but not added: it joins mFloorCells and
                // floorCount only when its callback reports data through onEmpty. On a later CMS
                // pass a surviving cell is reloaded and added at once.
                if (todayRecommendFloor == null) {
                    todayRecommendFloor = new FloorTodayRecommend(suningActivity, bangDanB, 1, mAdapter, new FloorTodayRecommend.TodayRecommendCallBack() {

                        @Override
                        public void onEmptyChanged(boolean empty) {
                            if (PatchProxy.proxy( new Object[]{new Byte(empty ? (byte) 1 : (byte) 0)} , this, changeQuickRedirect, false , 18958 , new Class[]{boolean.class} , Void.TYPE).isSupported){
                                return;
                            }
                            // Callbacks can arrive after the fragment has been detached, and are
                            // ignored then.
                            if (!isAdded() || mAdapter == null || mDecoration == null) {
                                return;
                            }
                            // An empty result takes the cell out of the set and lowers the count,
                            // keeping the decoration header count and the product start index in
                            // step.
                            if (empty) {
                                mFloorCells.remove(todayRecommendFloor);
                                floorCount--;
                                mDecoration.setHeaderCount(floorCount);
                                refreshFloorList();

                            }
                            // The field is cleared in both cases, so the next CMS pass builds a
                            // new cell with a new callback.
                            todayRecommendFloor = null;
                        }

                        @Override
                        public void onEmpty() {
                            if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18957 , new Class[0] , Void.TYPE).isSupported){
                                return;
                            }
                            if (!isAdded() || mAdapter == null || mDecoration == null) {
                                return;
                            }
                            // The cell and the count join only here, once its data has arrived.
                            mFloorCells.add(todayRecommendFloor);
                            floorCount++;
                            mDecoration.setHeaderCount(floorCount);
                            refreshFloorList();

                        }
                    });
                } else {
                    todayRecommendFloor.loadBangDanData(true, bangDanB);
                    mFloorCells.add(todayRecommendFloor);
                    floorCount++;
                }
            } else if ("tk_yxq_new".equals(cmsBase.getFloorType())) {
                if (cmsBase instanceof FloorMarketingBeanTestB) {
                    FloorMarketingBeanTestB bean2 = (FloorMarketingBeanTestB) cmsBase;
                    Map map = bean2.getMap();
                    // Needs more than one map entry; with none or one no marketing cell is shown.
                    if (map.size() > 1) {
                        MarketingFloorCell2 marketingfloor2 = new MarketingFloorCell2(suningActivity, cmsBase, 4, mAdapter);
                        mFloorCells.add(marketingfloor2);
                        floorCount++;
                    }
                }
            } else if ("tk_yxqx".equals(cmsBase.getFloorType())) {//营销区
                // The cast expects every tk_yxqx floor to be a HomeDataCmsBean.
                HomeDataCmsBean homeDataCmsBean = (HomeDataCmsBean) cmsBase;
                // Needs at least two nodes. Each node is kept only if its model code is one of the
                // four handled and its title child has a non-empty element name, and the area is
                // shown only if more than one node survives. Example: four nodes, one with an
                // empty title, leave three and the cell is added; two nodes, one with an empty
                // title, leave one and nothing is added.
                if (homeDataCmsBean != null && !CollectionUtils.isEmpty((Collection) homeDataCmsBean.getNodes()) && homeDataCmsBean.getNodes().size() >= 2) {
                    HomeDataCmsBean homeDataCmsBean2 = new HomeDataCmsBean();
                    List<HomeCmsNodeBean> nodes = homeDataCmsBean.getNodes();
                    for (HomeCmsNodeBean node : nodes) {
                        if (node == null) {
                            continue;
                        }
                        String modelFullCode = node.getModelFullCode();
                        if ("tk_pgzq".equals(modelFullCode)) {
                            addNodeIfTagged(node, homeDataCmsBean2, "tk_pgtitle");
                        } else if ("tk_ttdj".equals(modelFullCode)) {
                            addNodeIfTagged(node, homeDataCmsBean2, "tk_ttdjtitle");
                        } else if ("tk_hhzb".equals(modelFullCode)) {
                            addNodeIfTagged(node, homeDataCmsBean2, "tk_hhzbtitle");
                        } else if ("tk_snms".equals(modelFullCode)) {
                            addNodeIfTagged(node, homeDataCmsBean2, "tk_snmstitle");
                        }
                    }
                    if (CollectionUtils.isNotEmpty(homeDataCmsBean2.getNodes()) && homeDataCmsBean2.getNodes().size() > 1) {
                        MarketingAreaCell marketingAreaCell = new MarketingAreaCell(suningActivity, homeDataCmsBean2, mAdapter, 4);
                        mFloorCells.add(marketingAreaCell);
                        floorCount++;
                    }
                }
            } else if ("tk_bangdanqu".equals(cmsBase.getFloorType())) {
                if (cmsBase instanceof FloorRankingListBean) {
                    FloorRankingListBean rankingList = (FloorRankingListBean) cmsBase;
                    Map floorBeenMap = rankingList.getMap();
                    // Needs more than one map entry.
                    if (floorBeenMap.size() > 1) {
                        RankingListFloorCell rank = new RankingListFloorCell(suningActivity, cmsBase, 5, mAdapter);
                        mFloorCells.add(rank);
                        floorCount++;
                    }

                }

            } else if ("bangdan_wz".equals(cmsBase.getFloorType())) {
                if (cmsBase instanceof FloorBangDanBean) {
                    FloorBangDanBean bangDanB = (FloorBangDanBean) cmsBase;
                    // Needs exactly three entries; two or four show nothing.
                    if (bangDanB.getBangDanList() != null && bangDanB.getBangDanList().size() == 3) {
                        BangDanFloorCell bangDanFloorCell = new BangDanFloorCell(suningActivity, bangDanB, 5);
                        mFloorCells.add(bangDanFloorCell);
                        floorCount++;
                    }
                }
            } else if ("tk_dcht".equals(cmsBase.getFloorType())) {
                if (cmsBase instanceof FloorBean) {
                    FloorBean floorDaCuTitleBean = (FloorBean) cmsBase;
                    List floorBeen = floorDaCuTitleBean.getFloorBeen();
                    if (floorBeen != null && !floorBeen.isEmpty()) {
                        // Kept in tagDaCuFloor so floorResultListener can later replace its data
                        // instead of adding a second cell.
                        tagDaCuFloor = new DacuTitleTestbFloorCell(suningActivity, cmsBase, 6);
                        mFloorCells.add(tagDaCuFloor);
                        floorCount++;
                    }
                }
            } else if ("tk_dcht4h".equals(cmsBase.getFloorType())) {
                if (cmsBase instanceof FloorDaCuBean) {
                    FloorDaCuBean daCuBean = (FloorDaCuBean) cmsBase;
                    // Needs more than one item; kept in daCuFloor for the same replacement by
                    // floorResultListener.
                    if (daCuBean.getDacuList() != null && daCuBean.getDacuList().size() > 1) {
                        daCuFloor = new DacuItemsFloorCell(suningActivity, daCuBean, 7);
                        mFloorCells.add(daCuFloor);
                        floorCount++;
                    }
                }
            } else if ("tk_hengtong2".equals(cmsBase.getFloorType())) {
                if (cmsBase instanceof FloorBean) {
                    FloorBean bean2 = ((FloorBean) cmsBase);
                    List floorBeen = bean2.getFloorBeen();
                    if (floorBeen != null && !floorBeen.isEmpty()) {
                        HomeBannerFloorAdapter floorHengtong = new HomeBannerFloorAdapter(suningActivity, mMeteor, cmsBase, 8, mAdapter);
                        mFloorCells.add(floorHengtong);
                        floorCount++;
                    }
                }
            } else if ("tk_btt".equals(cmsBase.getFloorType())) {
                if (cmsBase instanceof FloorBean) {
                    FloorBean tag = ((FloorBean) cmsBase);
                    List floorBeen = tag.getFloorBeen();
                    if (floorBeen != null && !floorBeen.isEmpty()) {
                        // This is the FloorTitleCell2 that removeLoadingFloor takes out when the
                        // first product page comes back empty.
                        FloorTitleCell2 floorTitleCell = new FloorTitleCell2(suningActivity, cmsBase, 9);
                        mFloorCells.add(floorTitleCell);
                        floorCount++;
                    }
                }
            } else if ("tk_bsytc".equals(cmsBase.getFloorType())) {
                // Acts only while MainActivity's floorDialogState is 1: the dialog bean is handed
                // over and the state moves to 3. After the loop, a state still at 1 becomes 2, so
                // each CMS pass settles it.
                if (cmsBase instanceof FloorHomeDialogBean && ((MainActivity) suningActivity).floorDialogState == 1) {
                    FloorHomeDialogBean bean2 = ((FloorHomeDialogBean) cmsBase);
                    ((MainActivity) suningActivity).setFloorHomeDialog(bean2);
                    ((MainActivity) suningActivity).floorDialogState = 3;
                }
            } else if (TextUtils.equals("tk_xuf", cmsBase.getFloorType())) {
                // Picture and link for the float button shown after the loop.
                if (cmsBase instanceof AnnualBillBean) {
                    AnnualBillBean billBean = (AnnualBillBean) cmsBase;
                    xufPicUrl = billBean.getPicUrl();
                    xufLinkUrl = billBean.getLinkUrl();
                }
            } else if (TextUtils.equals("tuike_xinrentc", cmsBase.getFloorType())
                    && cmsBase instanceof NewUserDiaLogBean) {
                // The dialog bean goes to MainActivity.newUserDialogBean; its picture and link are
                // also kept here.
                NewUserDiaLogBean newUserDiaLogBean = (NewUserDiaLogBean) cmsBase;
                newUserImg = newUserDiaLogBean.getImg();
                newUserDialogUrl = newUserDiaLogBean.getNewUserDialogUrl();
                ((MainActivity) suningActivity).newUserDialogBean = newUserDiaLogBean;
            }
        }
        // No usable CMS banner: the ad-slot fallback is requested.
        if (!bannerShown) {
            loadFloorExtras();

        }

        // The new-customer request runs after every floor pass that reaches this point.
        getNewCustomData();

        if (((MainActivity) suningActivity).floorDialogState == 1) {
            ((MainActivity) suningActivity).floorDialogState = 2;
        }
        // Header count is set before the refresh so spacing matches the rebuilt list.
        mDecoration.setHasSpecialBlock(false);
        mDecoration.setHeaderCount(floorCount);

        refreshFloorList();
        // Hidden when either the tk_xuf picture or link is missing.
        showFloatButton(xufPicUrl, xufLinkUrl);
        // A signed-in user gets the coupon lookup as a non-login request, so handleLoginCoupon, if
        // reached, fails its first check and sets couponState to 2.
        if (isLogin()) {
            requestMemberCoupon(false);
        }
        // homeCmsBean is assigned in the 8597 case before this method runs, so on that path only
        // the login check decides.
        if (isLogin() && this.homeCmsBean != null) {
            loadHighCommission();
        }
        // Guide message 1006 marks the end of the floor pass.
        Message msg = Message.obtain();
        msg.what = 1006;
        messageDispatcher.postMessage(msg);
    }

    /**
     * 子节点中有对应标题且标题文字不为空时，把节点加入目标数据
     */
    private void addNodeIfTagged(HomeCmsNodeBean nodeBeans, HomeDataCmsBean homeDataCmsBean2, String tkPgtitle) {
        if (PatchProxy.proxy( new Object[]{nodeBeans, homeDataCmsBean2, tkPgtitle} , this, changeQuickRedirect, false , 18905 , new Class[]{HomeCmsNodeBean.class, HomeDataCmsBean.class, String.class} , Void.TYPE).isSupported){
            return;
        }
        // Checks only the first tag of each matching child, and adds the node once for each child
        // that passes.
        for (HomeCmsChildNodeBean nodeBean : nodeBeans.getNodes()) {
            if (nodeBean == null) {
                continue;
            }
            if (tkPgtitle.equals(nodeBean.getModelFullCode())) {
                if (CollectionUtils.isNotEmpty(nodeBean.getTag())) {
                    if (!TextUtils.isEmpty(((HomeCmsChildNodeTAGBean) nodeBean.getTag().get(0)).getElementName())) {
                        homeDataCmsBean2.getNodes().add(nodeBeans);
                    }
                }
            }
        }
    }


    private void loadFloorTasks() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18906 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        // Skipped when detached, because the helper is built from the activity.
        if (getActivity() == null) return;
        // Runs the ad-slot request built by TaskHelper.create; floorResultListener turns a valid
        // feed layout into the promotion title and items cells. Called on every successful CMS
        // reply, before its data is checked.
        final TaskHelper taskHelper = TaskHelper.create(getActivity());
        taskHelper.setOnResultListener(floorResultListener);
        taskHelper.execute();
    }

    private void loadFloorExtras() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18907 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        if (getActivity() == null) return;
        // Runs the request built by TaskHelper.createAlt; productResultListener turns its
        // affiliate items into a fallback banner.
        final TaskHelper taskHelper = TaskHelper.createAlt(getActivity());
        taskHelper.setOnResultListener(productResultListener);
        taskHelper.execute();
    }


    private void requestBarrage() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18908 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        // Sent only when the CMS bean has barrage enabled, with a 57 by 57 picture size; the 8804
        // reply starts the overlay through showFloorScroll.
        OrderShowFloorTask task = new OrderShowFloorTask();
        task.setPicSize("57", "57");
        task.setId(8804);
        executeNetTask(task);
    }


    public void loadHighCommission() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18909 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        // Same customer-number lookup as the coupon request; the 8850 reply goes to
        // handleHighCommission.
        MemberIDController.getInstance().fetchCustNo(suningActivity, new MemberIDController.CustNoCallback() {
            @Override
            public void onCustNoResult(String custNo) {
                if (PatchProxy.proxy( new Object[]{custNo} , this, changeQuickRedirect, false , 18944 , new Class[]{String.class} , Void.TYPE).isSupported){
                    return;
                }
                ExclusiveHighCommissionTask highCommissionTask = new ExclusiveHighCommissionTask();
                highCommissionTask.setCustNum(custNo);
                highCommissionTask.setLoadingType(0);
                highCommissionTask.setId(8850);
                executeNetTask(highCommissionTask);
            }
        });


    }


    private void refreshFloorList() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18910 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        // The sorted floor set is copied first and the products appended, so products always
        // follow every floor and the first product lands at index floorCount while the count
        // matches the set. Example: 5 floors and 20 products give a 25-item list with products at
        // 5 to 24.
        List<BaseFloorCell> items = new ArrayList<>(mFloorCells);
        items.addAll(mProductCells);
        // The adapter's own list is emptied before setItems receives the new one.
        mAdapter.getItems().clear();
        mAdapter.setItems(items);
        // Listeners receive the fragment under homeEventCode after every rebuild.
        EventBus.getDefault().post(new CommonEvent<>(homeEventCode, this));

    }

    private void handleProductData(HomeProductBean productBean, SuningJsonTask task) {
        if (PatchProxy.proxy( new Object[]{productBean, task} , this, changeQuickRedirect, false , 18911 , new Class[]{HomeProductBean.class, SuningJsonTask.class} , Void.TYPE).isSupported){
            return;
        }
        mProductList = productBean.getProductList();

        if (mProductCells == null) {
            mProductCells = new ArrayList<>();
        }

        // Empty page: on page 0 with a title floor present, the title is removed, load-more stops
        // and the method returns. Otherwise it carries on, so a last-page flag can still add the
        // end marker before the return below.
        if (CollectionUtils.isEmpty((Collection) mProductList)) {
            ErrorReporter.report(MainActivity.class, task.getUrl(), "tuike-home-1005", "首页-精选商品数据缺失");
            if (removeLoadingFloor()) {
                setLoadMoreEnabled(false);
                return;
            }
        }

        // Taken before the end marker is added, so new products are inserted ahead of it. Example:
        // with 20 products loaded, a last page of 4 puts the marker at 20, then the products at 20
        // to 23, leaving the marker at 24.
        int productStart = mProductCells.size();
        // Last page: load-more is turned off and the end marker appended.
        if (1 == productBean.getIsLastPage()) {
            setLoadMoreEnabled(false);
            NoMoreDataCell cell = new NoMoreDataCell(new FloorNoMoreBean());
            cell.setBackgroundColor(suningActivity.getResources().getColor(R.color.transparent));
            mProductCells.add(cell);
            refreshFloorList();
        }

        if (CollectionUtils.isEmpty((Collection) mProductList)) {
            return;
        }

        List<FloorItemGoodBean> goodBeans = new ArrayList<>();
        for (int i = 0; i < mProductList.size(); i++) {
            // Each product cell receives floorCount, the shared controller and the add-to-shop
            // animation callback; the tab id comes from the reply's flag URL.
            productFloor = new HomeProductCell3(suningActivity, mMeteor, mProductList.get(i),
                    getProductController(), 14, mAdapter, floorCount, false, addGoodAnimCallBack);
            productFloor.setTabId(productBean.getFlagUrl());
            mProductCells.add(productStart + i, productFloor);

            // Goods flagged by isPgGood are gathered for the sales-count query.
            if (mProductList.get(i).isPgGood()) {
                goodBeans.add(mProductList.get(i));
            }

        }


        mDecoration.setHasSpecialBlock(false);
        refreshFloorList();
        ArrayList<String> priceParams = getProductController().buildPriceParam(mProductList);
        if (priceParams != null && !priceParams.isEmpty()) {
            // the coupon info fills the controller's coupon item map, which the product cells show
            getProductController().queryCouponCount(this, priceParams);
            // The new_coupon_switch value, default 1, picks the coupon-status query when it is 1
            // and the commodity-status query otherwise.
            if (TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"), "1"))
                getProductController().queryCouponStatus(this, priceParams);
            else
                getProductController().queryCommodityStatus(this, priceParams);
        }
        // Code params start a separate commodity-status query, and the selected state is queried
        // for the whole page.
        ArrayList<String> statusParams = getProductController().buildCodeParam(mProductList);
        if (statusParams != null && !statusParams.isEmpty()) {
            getProductController().queryCommodityStatus((SuningBaseFragment) this, (List) statusParams);
        }
        getProductController().queryMySelectedState((SuningBaseFragment) this, (List) mProductList);

        if (!goodBeans.isEmpty()) {
            getProductController().querySalesCount(this, goodBeans);
        }

        // The listener is replaced on every page; each callback rebinds from index floorCount,
        // where the product cells begin, whenever the adapter has items.
        getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
            @Override
            public void onCouponItemUpdated() {
                if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18945 , new Class[0] , Void.TYPE).isSupported){
                    return;
                }
                if (mAdapter != null && mAdapter.getItemCount() > 0)
                    mAdapter.notifyItemRangeChanged(floorCount, mAdapter.getItemCount());
            }

            @Override
            public void onMySelectedUpdated() {
                if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18946 , new Class[0] , Void.TYPE).isSupported){
                    return;
                }
                if (mAdapter != null && mAdapter.getItemCount() > 0) {
                    mAdapter.notifyItemRangeChanged(floorCount, mAdapter.getItemCount());
                }
            }

            @Override
            public void onSalesUpdated() {
                if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18947 , new Class[0] , Void.TYPE).isSupported){
                    return;
                }
                if (mAdapter != null && mAdapter.getItemCount() > 0)
                    mAdapter.notifyItemRangeChanged(floorCount, mAdapter.getItemCount());
            }
        });
    }

    public HomeProductController getProductController() {
        PatchProxyResult proxyResult = PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18912 , new Class[0] , HomeProductController.class);
        if (proxyResult.isSupported){
            return (HomeProductController) proxyResult.result;
        }
        // Created on first use and reused for every page; onNetResult passes every reply to it
        // before switching on the id.
        if (mHomeProductController == null) {
            mHomeProductController = new HomeProductController();
        }
        return mHomeProductController;
    }

    public void showFloatIndex(int index) {
        if (PatchProxy.proxy( new Object[]{index} , this, changeQuickRedirect, false , 18913 , new Class[]{int.class} , Void.TYPE).isSupported){
            return;
        }
        // Goes through 1001 so nothing is shown until overlay data exists.
        Message msg = new Message();
        msg.arg1 = index;
        msg.what = 1001;
        handler.sendMessage(msg);
    }


    @Override
    public void onShow() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18914 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        super.onShow();
        // The tag prompt check runs again each time the tab is shown.
        maybeShowTagDialog();
    }

    private void maybeShowTagDialog() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18915 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        // Opens the add-tags page only for a signed-in user whose tag_ flag is false and whose
        // tag_callback_ flag is true, both keyed by customer number; for customer 42 the keys are
        // tag_42 and tag_callback_42.
        if (getUserService().isLogin()) {
            if (!SuningSP.getInstance().getPreferencesVal("tag_" + getUserService().getCustNum(), false)) {
                if (SuningSP.getInstance().getPreferencesVal("tag_callback_" + getUserService().getCustNum(), false)) {
                    new ActivityNavigator(getSuningActivity()).goToAddTags();
                }
            }
        }
    }


    /**
     * Banner page changes go to MainActivity.updateFloorTabColor with the selected index and tab
     * id.
     */
    private IBannerSelectListener mBannerSelectListener = new IBannerSelectListener() {
        @Override
        public void onBannerSelected(int index, String tabId) {
            if (PatchProxy.proxy( new Object[]{index, tabId} , this, changeQuickRedirect, false , 18956 , new Class[]{int.class, String.class} , Void.TYPE).isSupported){
                return;
            }
            ((MainActivity) suningActivity).updateFloorTabColor(index, tabId);
        }
    };

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy( new Object[]{v} , this, changeQuickRedirect, false , 18916 , new Class[]{View.class} , Void.TYPE).isSupported){
            return;
        }
        switch (v.getId()) {
            // Retry from the error page: hides the error layout and starts over with page 0 and
            // the CMS request.
            case R.id.tv_network_error_refresh:
                ViewUtils2.setVisibility(mErrorLayout, View.INVISIBLE);
                pageIndex = 0;
                requestCmsData();
                break;

            case R.id.home_iv_back_top:
                scrollToTop();
                break;

            case R.id.layout_home_float:
                // No overlay item has been shown yet, so the click does nothing.
                if (currentFloatItem == null) return;
                StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA","danmu","danmu",
                        ABTestUtil.getInstance().getAbMainId(),ABTestUtil.getInstance().getPlanId(),"","",
                        "","prd",
                        currentFloatItem.getCommodityCode(),currentFloatItem.getSupplierCode());
                // Items with a pg action id open the pg page; others open the plain commodity
                // detail with both codes in a bundle.
                if (!TextUtils.isEmpty(currentFloatItem.getPgActionId())) {
                    new ActivityNavigator(suningActivity).goToPgCommodity(currentFloatItem.getCommodityCode(), currentFloatItem.getSupplierCode(), currentFloatItem.getPgActionId(), "");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("commodityCode", currentFloatItem.getCommodityCode());
                    bundle.putString("supplierCode", currentFloatItem.getSupplierCode());
                    new ActivityNavigator(suningActivity).goToCommodityDetail(bundle);
                }
                break;
            case R.id.home_iv_float_button:
                // The float button navigates only when the tk_xuf link is set.
                if (!TextUtils.isEmpty(xufLinkUrl)) {
                    PageRouterUtils.homeBtnForward(xufLinkUrl);
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("AGe15jAAaA")
                            .setSupplierCode("syxf")
                            .setCommodityName("syxf").build());
                }
                break;
            case R.id.rl_new_custom:
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AkfLiJaaaa")
                        .setSupplierCode("cyxf")
                        .setCommodityName("cyxf").build());
                // Opens the link stored from the tuike_xinrenfc floor.
                PageRouterUtils.homeBtnForward(newCustomLinkUrl);
                break;
            // Close only hides the login guide layout.
            case R.id.iv_log_close:
                logGuideLayout.setVisibility(View.GONE);
                break;
            // Opens the login page; the resulting login event arrives in onSuningEvent.
            case R.id.tv_log:
                new ActivityNavigator(getActivity()).goToLogin();
                break;
        }
    }

    public void scrollToTop() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18917 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        if (mRecyclerView != null) {
            // Jumps without animation; the null check covers calls before the view exists.
            mRecyclerView.scrollToPosition(0);
        }
    }


    @Override
    public void onRefresh(Object type) {
        if (PatchProxy.proxy( new Object[]{type} , this, changeQuickRedirect, false , 18918 , new Class[]{Object.class} , Void.TYPE).isSupported){
            return;
        }
        // Offline, the pull is completed at once and nothing is requested.
        if (isNetworkAvailable()) {
            pageIndex = 0;
            requestCmsData();
        } else {
            mRefreshLayout.refreshCompleted(true);
        }
        // The overlay chain stops on every refresh; the overlay is hidden only when an animator
        // has run, and the next CMS reply decides whether to request it again.
        handler.removeMessages(1002);
        if (floatAnimator != null) {
            floatAnimator.cancel();
            mFloatLayout.setAlpha(1f);
            mFloatLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoad(Object type) {
        if (PatchProxy.proxy( new Object[]{type} , this, changeQuickRedirect, false , 18919 , new Class[]{Object.class} , Void.TYPE).isSupported){
            return;
        }
        // The counter moves before the request, so the first load-more asks for page 1.
        pageIndex++;
        requestProductData();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy( new Object[]{task, result} , this, changeQuickRedirect, false , 18920 , new Class[]{SuningJsonTask.class, SuningNetResult.class} , Void.TYPE).isSupported){
            return;
        }
        super.onNetResult(task, result);
        // A missing task or result still ends any refresh or load indicator.
        if (task == null || result == null) {
            finishRefresh();
            return;
        }
        // The product controller sees every reply first, whatever its id.
        getProductController().onTaskResult(task, result, this);
        switch (task.getId()) {
            //首页cms数据请求
            case 8597:
                finishRefresh();
                hideLoading();

                if (result.isSuccess()) {
                    // Ad-slot floors are requested on any successful reply, even when the bean
                    // below turns out missing.
                    loadFloorTasks();
                    // A null or wrong-typed bean sets floorDialogState to 2 and is reported; the
                    // old floors stay on screen.
                    if (result.getData() == null || !(result.getData() instanceof HomeCMSBeanTestB)) {
                        ((MainActivity) suningActivity).floorDialogState = 2;
                        ErrorReporter.report(MainActivity.class, "tk_sy_btuike", "tk_sy_btuike_data_space", "首页_首页CMS楼层_无数据");
                        return;
                    }
                    HomeCMSBeanTestB homeCmsBeanTestB = (HomeCMSBeanTestB) result.getData();
                    if (homeCmsBeanTestB == null) {
                        ((MainActivity) suningActivity).floorDialogState = 2;
                        ErrorReporter.report(MainActivity.class, "tk_sy_btuike", "tk_sy_btuike_data_space", "首页_首页CMS楼层_无数据");
                        return;
                    }
                    topViewBg.setVisibility(View.VISIBLE);
                    // The background colour is applied only for a value starting with a hash sign.
                    if (!TextUtils.isEmpty(homeCmsBeanTestB.getmBgColor()) && homeCmsBeanTestB.getmBgColor().startsWith("#")) {
                        rootView.setBackgroundColor(Color.parseColor(homeCmsBeanTestB.getmBgColor()));
                    }
                    // Barrage enabled requests the overlay data; otherwise the overlay is hidden.
                    if (homeCmsBeanTestB.isHasBarrage()){
                        requestBarrage();
                    } else {
                        mFloatLayout.setVisibility(View.GONE);
                    }
                    // Order matters: the bean is stored and posted with status 0, the adapter,
                    // count and both cell lists are reset, floors are rebuilt, and only then is
                    // the product page requested, so products land behind the new floors.
                    this.homeCmsBean = homeCmsBeanTestB;
                    postCmsEvent(homeCmsBean, 0);
                    newCouponBgUrl = homeCmsBean.getNewCouponBgUrl();
                    mAdapter.reset();
                    this.floorCount = 0;
                    mFloorCells.clear();
                    mProductCells.clear();
                    handleCmsData(homeCmsBean, task);
                    requestProductData();
                    // A pid means the default word comes from a separate request; without one the
                    // CMS word is posted with status 1 and stored at once.
                    if (homeCmsBean.getmCmsDefaultWord() != null && !TextUtils.isEmpty(homeCmsBean.getmCmsDefaultWord().getPid())) {
                        loadSearchWords(homeCmsBean.getmCmsDefaultWord().getPid(), getUserService().getCustNum(), SuningApplication.getEmptyToken(), CommonUtil.getCurrentCityCode());
                    } else {
                        postCmsEvent(homeCmsBean, 1);
                        SuningApplication.getInstance().setDefaultWord(homeCmsBean.getmCmsDefaultWord());
                    }
                } else {
                    ((MainActivity) suningActivity).floorDialogState = 2;
                    // On failure load-more stops; the full-page error shows only if floors have
                    // never loaded, otherwise a toast keeps the current content.
                    setLoadMoreEnabled(false);
                    if (!hasFloorData) {
                        if (!isNetworkAvailable()) {
                            showErrorState(true, false);
                        } else {
                            showErrorState(true, true);
                        }
                    } else {
                        displayToast(R.string.network_error_title);
                    }
                }
                break;
            //首页推广商品数据请求
            case 8596:
                // Ends the indicators and re-enables pull-to-refresh whatever the outcome.
                finishRefresh();
                hideLoading();

                if (result.isSuccess()) {
                    // A missing bean is treated like failure: the page-0 title floor is removed
                    // and load-more stops.
                    if (result.getData() == null || !(result.getData() instanceof HomeProductBean)) {
                        removeLoadingFloor();
                        setLoadMoreEnabled(false);
                        return;
                    }
                    HomeProductBean homeProductBean = (HomeProductBean) result.getData();
                    // The flag is stored before handling so the next page request sends it back.
                    resultFlag = homeProductBean.getResultFlag();
                    handleProductData(homeProductBean, task);
                } else {
                    removeLoadingFloor();
                    setLoadMoreEnabled(false);
                }
                break;
            case 8804://首页轮播订单
                if (result.isSuccess()) {
                    // Missing overlay data hides the overlay and is reported.
                    if (result.getData() == null || !(result.getData() instanceof FloorScrollBean)) {
                        mFloatLayout.setVisibility(View.GONE);
                        ErrorReporter.report(MainActivity.class, "tk_sy_ordershow", "tk_sy_ordershow_data_space", "首页_首页轮播_无数据");
                        return;
                    }
                    FloorScrollBean fsBean = (FloorScrollBean) result.getData();
                    showFloorScroll(fsBean);

                } else {
                    ErrorReporter.report(MainActivity.class, UrlConfig.sumfsUrl + "/tuike/homepage/orderShow.json", "tkapp-0221-2001", "调用首页轮播订单数据接口失败");
                }
                break;
            case 8997://广告弹窗
                if (result.isSuccess()) {
                    // Not attached, missing or wrong-typed data all set MainActivity.adDialogState
                    // to 2.
                    if (!isAdded() || result.getData() == null || !(result.getData() instanceof AdvertisementBean)) {
                        ((MainActivity) getActivity()).adDialogState = 2;
                        return;
                    }
                    AdvertisementBean advertisementBean = (AdvertisementBean) result.getData();
                    if (advertisementBean == null) {
                        ((MainActivity) getActivity()).adDialogState = 2;
                        return;
                    }
                    // An ad passing the once-per-day check is handed to MainActivity and guide
                    // message 10008 is posted; otherwise the state is 2.
                    if (shouldShowAd(advertisementBean)) {
                        ((MainActivity) getActivity()).popupAdvertisement = advertisementBean;
                        Message msg = Message.obtain();
                        msg.what = 10008;
                        messageDispatcher.postMessage(msg);

                    } else {
                        ((MainActivity) getActivity()).adDialogState = 2;
                    }
                } else {
                    ((MainActivity) getActivity()).adDialogState = 2;
                }
                break;
            case 8850://高佣任务
                // Only a successful reply with a typed bean reaches handleHighCommission;
                // everything else is dropped silently.
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof ExclusiveHighCommissionBean)) {
                        return;
                    }
                    ExclusiveHighCommissionBean highCommissionBean = (ExclusiveHighCommissionBean) result.getData();
                    handleHighCommission(highCommissionBean);
                }
                break;
            case 8745://加载首页领券信息
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof FloorCouponBean)) {
                        ((MainActivity) suningActivity).couponState = 2;
                        return;
                    }
                    FloorCouponBean couponBean = (FloorCouponBean) result.getData();
                    // An empty grade ends the coupon flow with state 2; otherwise both background
                    // URLs are attached before handleCouponBean.
                    if (TextUtils.isEmpty(couponBean.getGrade())) {
                        ((MainActivity) suningActivity).couponState = 2;
                        return;
                    }
                    couponBean.setNewCouponBgUrl(newCouponBgUrl);
                    couponBean.setGradeCouponBgUrl(gradeCouponBgUrl);
                    handleCouponBean(couponBean);
                } else {
                    ((MainActivity) suningActivity).couponState = 2;
                    ErrorReporter.report(MainActivity.class, UrlConfig.sumfsUrl + "tuike/coupon/getHomepageCouponInfo.json", "tkapp-1401-2001", "调用首页推广专属券接口失败");
                }
                break;
            //专属券商品
            case 8752:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof HomeGradeCouponBean)) {
                        ((MainActivity) suningActivity).couponState = 2;
                        return;
                    }
                    HomeGradeCouponBean gradeCouponBean = (HomeGradeCouponBean) result.getData();
                    // A product count of 0 ends with state 2, as does an empty product list, which
                    // also shows the empty-coupon dialog for a non-login request.
                    if (gradeCouponBean.getCouponProductNum() == 0) {
                        ((MainActivity) suningActivity).couponState = 2;
                        return;
                    }
                    if (gradeCouponBean.getProductList() != null && !gradeCouponBean.getProductList().isEmpty()) {
                        // The tag set in requestCouponPage is read back here. A login request that
                        // is not a callback stores the bean in MainActivity with state 3; every
                        // other case opens the coupon page. Example: the coupon click sends
                        // (false, false) and opens the page, while reloadCoupon(false) stores the
                        // bean.
                        boolean isCallback = (Boolean) task.getTag();
                        if (gradeCouponBean.isLoginRequest() && !isCallback) {
                            ((MainActivity) suningActivity).setGradeCoupon(gradeCouponBean);
                            ((MainActivity) suningActivity).couponState = 3;
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("couponBean", gradeCouponBean);
                            new ActivityNavigator(suningActivity).goToHomeNewCoupon(bundle);
                        }
                    } else {
                        ((MainActivity) suningActivity).couponState = 2;
                        if (suningActivity instanceof MainActivity && !gradeCouponBean.isLoginRequest()) {
                            ((MainActivity) suningActivity).showNewCouponEmptyDialog();
                        }
                    }
                } else {
                    ((MainActivity) suningActivity).couponState = 2;
                    ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/exclusiveCouponCmmdtyPic.json", "tkapp-1216-2001", "调用专属券商品与图片合并接口失败");
                }
                break;
            //请求搜索默认词
            case 8837:
                if (result.isSuccess()) {
                    // A reply bean with a default word is posted with status 1 and stored; one
                    // without it falls back to the CMS word, and a wrong type is only reported.
                    if (result.getData() != null && result.getData() instanceof HomeCMSBeanTestB) {
                        HomeCMSBeanTestB homeCMsBeanTest = (HomeCMSBeanTestB) result.getData();
                        if (homeCMsBeanTest != null && homeCMsBeanTest.getmCmsDefaultWord() != null) {

                            postCmsEvent(homeCMsBeanTest, 1);
                            SuningApplication.getInstance().setDefaultWord(homeCMsBeanTest.getmCmsDefaultWord());
                        } else {

                            postCmsEvent(homeCmsBean, 1);
                            SuningApplication.getInstance().setDefaultWord(homeCmsBean.getmCmsDefaultWord());
                        }
                    } else {
                        ErrorReporter.report(MainActivity.class, "tk_sy_words", "tk_sy_words_data_space", "首页_首页搜索默认词广告_无数据");
                    }
                } else {
                    postCmsEvent(homeCmsBean, 1);
                    SuningApplication.getInstance().setDefaultWord(homeCmsBean.getmCmsDefaultWord());
                    ErrorReporter.report(MainActivity.class, "tk_sy_words", "tk_sy_words_fail", "首页_首页搜索默认词广告_失败");
                }
                break;
            //获取新人数据
            case 8978:
                // requestAdvertisement runs on every new-user reply, success or failure.
                requestAdvertisement();
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof IsNewCustomBean)) {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).newUserDialogState = 2;
                            ErrorReporter.report(MainActivity.class, task.getUrl(), "tk_sy_eagleactivity_data_space", "首页雏鹰计划_雏鹰计划数据_无数据");
                        }
                        return;
                    }
                    IsNewCustomBean newCustomBean = (IsNewCustomBean) result.getData();
                    IsNewCustomBean.NewCustomBean data = newCustomBean.getData();
                    // popupFlag changes only when the reply carries a value, so an earlier value
                    // survives a reply without one.
                    if (data != null && data.getIsPopup() != null) {
                        popupFlag = data.getIsPopup();
                    }
                    Message msg = Message.obtain();
                    msg.what = 1005;
                    messageDispatcher.postMessage(msg);

                    // isCross equal to 1 shows the new-customer cell; any other value or missing
                    // data hides it.
                    if (data != null && TextUtils.equals("1", data.getIsCross())) {
                        if (newCustomFloor != null) {
                            newCustomFloor.setShowCustom(true);
                        }
                    } else {
                        if (newCustomFloor != null) {
                            newCustomFloor.setShowCustom(false);
                        }
                    }
                } else {
                    ((MainActivity) getActivity()).newUserDialogState = 2;

                    if (newCustomFloor != null) {
                        newCustomFloor.setShowCustom(false);
                    }

                }
                break;
            case 8992:
                // Matches each returned info to the first product on the current page with the
                // same commodity and supplier codes and sets its reward flag, using 0 for an empty
                // flag. Example: 3 infos against 10 products take at most 30 comparisons, and
                // infos with no match change nothing.
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CommodityInfoList)) {
                        return;
                    }
                    CommodityInfoList data = (CommodityInfoList) result.getData();
                    if (CollectionUtils.isEmpty((Collection) data.getInfos())) {
                        return;
                    }
                    List<CommodityInfo> infos = data.getInfos();


                    for (int i = 0; i < infos.size(); i++) {
                        for (int j = 0; j < mProductList.size(); j++) {
                            FloorItemGoodBean goodBean = mProductList.get(j);
                            CommodityInfo commodityInfo = infos.get(i);
                            if (TextUtils.equals(goodBean.getCommodityCode(), commodityInfo.getCommodityCode())
                                    && TextUtils.equals(goodBean.getSupplierCode(), commodityInfo.getSupplierCode())) {
                                goodBean.setRewardFlag(TextUtils.isEmpty(commodityInfo.getRewardFlag()) ? "0" : commodityInfo.getRewardFlag());
                                break;
                            }
                        }
                    }
                    // A full rebind, since any product cell may have changed.
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 第一页时移除标题楼层
     *
     * @return 是否有移除
     */
    private boolean removeLoadingFloor() {
        PatchProxyResult proxyResult = PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18921 , new Class[0] , Boolean.TYPE);
        if (proxyResult.isSupported){
            return (Boolean) proxyResult.result;
        }
        // Acts only on page 0 with a non-empty adapter list; the first FloorTitleCell2 is removed
        // from the adapter's list directly, while mFloorCells still holds it.
        if (pageIndex == 0 && mAdapter != null && mAdapter.getItems() != null && !mAdapter.getItems().isEmpty()) {
            for (int i = 0; i < mAdapter.getItems().size(); i++) {
                if (mAdapter.getItems().get(i) instanceof FloorTitleCell2) {
                    mAdapter.removeItem(i);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean shouldShowAd(AdvertisementBean bean) {
        PatchProxyResult proxyResult = PatchProxy.proxy( new Object[]{bean} , this, changeQuickRedirect, false , 18922 , new Class[]{AdvertisementBean.class} , Boolean.TYPE);
        if (proxyResult.isSupported){
            return (Boolean) proxyResult.result;
        }
        // No pop id means no ad.
        if (bean == null || TextUtils.isEmpty(bean.getPopId())) {
            return false;
        }
        // The record is today's yyyyMMdd stamp followed by the pop ids shown, comma separated, and
        // is written before the ad is shown. No record, or a stamp from another day, starts a new
        // record and shows the ad. On the same day a recorded id gives false and a new id is
        // appended. Example: with record T,a for today's stamp T, id b gives T,a,b and true; id a
        // gives false.
        String today = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
        String recordValue = PreferenceUtils.getString("advertisementDialog", "");
        if (TextUtils.isEmpty(recordValue)) {
            PreferenceUtils.putString("advertisementDialog", today + "," + bean.getPopId());
        } else {
            if (recordValue.indexOf(today) != -1) {
                if (recordValue.indexOf(bean.getPopId()) != -1) {
                    return false;
                } else {
                    PreferenceUtils.putString("advertisementDialog", recordValue + "," + bean.getPopId());
                }
            } else {
                PreferenceUtils.putString("advertisementDialog", today + "," + bean.getPopId());
            }
        }
        return true;
    }

    private void showFloorScroll(FloorScrollBean bean) {
        if (PatchProxy.proxy( new Object[]{bean} , this, changeQuickRedirect, false , 18923 , new Class[]{FloorScrollBean.class} , Void.TYPE).isSupported){
            return;
        }
        // An empty list leaves the overlay as it was.
        if (bean.getFloorBeen().isEmpty()) {
            return;
        }
        floorScrollBean = bean;
        mFloatLayout.setVisibility(View.VISIBLE);
        // Starts the chain at index 0 immediately.
        Message msg = handler.obtainMessage();
        msg.what = 1002;
        msg.arg1 = 0;
        handler.sendMessage(msg);
    }

    private void handleHighCommission(ExclusiveHighCommissionBean bean) {
        if (PatchProxy.proxy( new Object[]{bean} , this, changeQuickRedirect, false , 18924 , new Class[]{ExclusiveHighCommissionBean.class} , Void.TYPE).isSupported){
            return;
        }
        // No active id means no dialog.
        if (TextUtils.isEmpty(bean.getActiveId())) {
            return;
        }
        // At most once per customer per day, sharing lastLoginTime with the coupon path.
        if (isNewLoginDay(bean.getCustNum())) {
            SharedPreferences sharedPreferences = PreferenceUtils.getPrefs(bean.getCustNum(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("lastLoginTime", System.currentTimeMillis());
            editor.commit();
            // If the home fragment is ready the dialog shows now; otherwise the active id and both
            // institution URLs are stored on MainActivity with pendingLoadRefresh set. Both
            // branches read the URLs from homeCmsBean.
            if (suningActivity instanceof MainActivity && ((MainActivity) suningActivity).isHomeFragmentReady()) {
                ((MainActivity) suningActivity).showHighCommissionDialog(bean.getActiveId(), homeCmsBean.getInstitutionsUrl(), homeCmsBean.getInstitutionsBtnUrl());
            } else {
                ((MainActivity) suningActivity).pendingLoadRefresh = true;
                ((MainActivity) suningActivity).setFirstDialogParam(bean.getActiveId());
                ((MainActivity) suningActivity).setSecondDialogParam(homeCmsBean.getInstitutionsUrl());
                ((MainActivity) suningActivity).setThirdDialogParam(homeCmsBean.getInstitutionsBtnUrl());
            }
        }
    }


    /**
     * Posts the CMS bean on the EventBus: status 0 when a new CMS bean arrives, status 1 once the
     * default search word is settled.
     */
    private void postCmsEvent(HomeCMSBeanTestB cmsBean, int status) {
        if (PatchProxy.proxy( new Object[]{cmsBean, status} , this, changeQuickRedirect, false , 18925 , new Class[]{HomeCMSBeanTestB.class, int.class} , Void.TYPE).isSupported){
            return;
        }
        EventBus.getDefault().post(new CmsRequestEventTestB(cmsBean, status));
    }

    private void finishRefresh() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18926 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        // Closes both the load-more and refresh indicators and re-enables pull-to-refresh, undoing
        // requestProductData.
        mRefreshLayout.loadCompleted(true);
        mRefreshLayout.refreshCompleted(true);


        setRefreshEnabled(true);
    }

    private void setLoadMoreEnabled(boolean enabled) {
        if (PatchProxy.proxy( new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)} , this, changeQuickRedirect, false , 18927 , new Class[]{boolean.class} , Void.TYPE).isSupported){
            return;
        }
        mRefreshLayout.setPullLoadEnabled(enabled);
    }

    private void setRefreshEnabled(boolean enabled) {
        if (PatchProxy.proxy( new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)} , this, changeQuickRedirect, false , 18928 , new Class[]{boolean.class} , Void.TYPE).isSupported){
            return;
        }
        mRefreshLayout.setPullRefreshEnabled(enabled);
    }

    @Override
    public void onSuningEvent(UserEvent userEvent) {
        if (PatchProxy.proxy( new Object[]{userEvent} , this, changeQuickRedirect, false , 18929 , new Class[]{UserEvent.class} , Void.TYPE).isSupported){
            return;
        }
        super.onSuningEvent(userEvent);
        // Logout rebinds every product cell from floorCount and posts guide message 1004.
        if (UserEvent.TYPE_LOGOUT == userEvent.getEventType()) {
            mAdapter.notifyItemRangeChanged(floorCount, mAdapter.getItemCount());
            Message msg = Message.obtain();
            msg.what = 1004;
            messageDispatcher.postMessage(msg);

        } else if (UserEvent.TYPE_LOGIN == userEvent.getEventType()) {
            // Login requeries the selected state for every product cell in the list, then sends
            // the coupon lookup as a login request, the new-customer request and guide message
            // 10007.
            List<FloorItemGoodBean> request = new ArrayList<>();
            for (BaseFloorCell cell : mAdapter.getItems()) {
                if (cell instanceof HomeProductCell3) {
                    request.add((FloorItemGoodBean) cell.data);
                }
            }
            if (!request.isEmpty()) {
                getProductController().queryMySelectedState(this, request);
            }
            requestMemberCoupon(true);

            getNewCustomData();

            Message msg = Message.obtain();
            msg.what = 10007;
            messageDispatcher.postMessage(msg);
        } else if (UserEvent.TYPE_AUTO_LOGIN_FAIL == userEvent.getEventType()) {
            ((MainActivity) suningActivity).couponState = 2;
            Message msg = Message.obtain();
            msg.what = 1004;
            messageDispatcher.postMessage(msg);
        }

    }

    public void onSuningEvent(CommonEvent<Object> event) {
        if (PatchProxy.proxy( new Object[]{event} , this, changeQuickRedirect, false , 18930 , new Class[]{CommonEvent.class} , Void.TYPE).isSupported){
            return;
        }
        if (event == null) {
            return;
        }
        // Status 5579300 runs a full refresh and 1048581 scrolls to a discount product; any other
        // status is ignored.
        if (event.getStatus() == 5579300) {
            onRefresh(null);
        } else if (event.getStatus() == 1048581) {
            scrollToDiscountItem();
        }

    }

    private void scrollToDiscountItem() {
        if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18932 , new Class[0] , Void.TYPE).isSupported){
            return;
        }
        // Nothing happens when no matching product exists or the list has no grid manager.
        final int position = findDiscountPosition();
        if (position == -1) return;
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof GridLayoutManager))
            return;
        final GridLayoutManager gridManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        if (getActivity() == null) return;
        // Brings the target to 150dp below the top of the list.
        gridManager.scrollToPositionWithOffset(position, DensityUtils.dip2px(suningActivity, 150f));
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy( new Object[]{v} , this, changeQuickRedirect, false , 18948 , new Class[]{View.class} , Void.TYPE).isSupported){
                    return;
                }
                // The list is read again at click time, and the click acts only if that position
                // still holds a product cell.
                List<BaseFloorCell> list = new ArrayList<>(mAdapter.getItems());
                if (list != null && list.size() > position && list.get(position) instanceof HomeProductCell3) {
                    final HomeProductCell3 productCell = (HomeProductCell3) list.get(position);
                    if (productCell.data instanceof FloorItemGoodBean) {
                        FloorItemGoodBean bean = (FloorItemGoodBean) productCell.data;
                        if (!bean.isPgGood()) {
                            productCell.openProductDetail(position, bean, true);
                        } else {
                            productCell.openPgProductDetail(position, bean, true);
                        }
                    }
                }
            }
        };
        // The 100 ms delay lets the grid lay out the scrolled position before findViewByPosition;
        // a view still not laid out shows no guide.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18949 , new Class[0] , Void.TYPE).isSupported){
                    return;
                }
                View view = gridManager.findViewByPosition(position);
                if (view != null && suningActivity instanceof MainActivity) {
                    HomeGuide.showStepOneGuide(suningActivity, view, clickListener);
                }
            }
        }, 100);


    }

    private int findDiscountPosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18933 , new Class[0] , Integer.TYPE);
        if (proxyResult.isSupported){
            return (Integer) proxyResult.result;
        }
        List<BaseFloorCell> items = mAdapter.getItems();
        if (items == null || items.isEmpty()) return -1;
        int index = 0;
        // Counts product cells only and checks the 1st, 3rd, 5th and so on; since products follow
        // full-width floors two to a row, these are the left-column cells. Returns the first with
        // sale status 0, or -1. Example: with 4 floors and products at 4 to 9, only 4, 6 and 8 are
        // checked.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof HomeProductCell3) {
                index++;
                if (index % 2 != 0) {
                    HomeProductCell3 cell = (HomeProductCell3) items.get(i);
                    if (cell.data instanceof FloorItemGoodBean
                            && ((FloorItemGoodBean) cell.data).getSaleStatus() == 0) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private void showErrorState(boolean isError, boolean isNetworkError) {
        if (PatchProxy.proxy( new Object[]{new Byte(isError ? (byte) 1 : (byte) 0), new Byte(isNetworkError ? (byte) 1 : (byte) 0)} , this, changeQuickRedirect, false , 18934 , new Class[]{boolean.class, boolean.class} , Void.TYPE).isSupported){
            return;
        }
        // The refresh layout and the error layouts are shown in turn; the no-data layout is always
        // hidden.
        mRefreshLayout.setVisibility(isError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(mErrorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(mNetworkErrorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(mNoDataLayout, View.GONE);
    }


    /**
     * Image for the latest fly animation; each finished add replaces it with a new view.
     */
    private ImageView addGoodImage;
    AddMicroAnimation.AddGoodAnimCallBack addGoodAnimCallBack = new AddMicroAnimation.AddGoodAnimCallBack() {
        @Override
        public void onAnimationFinished(View view) {
            if (PatchProxy.proxy( new Object[]{view} , this, changeQuickRedirect, false , 18950 , new Class[]{View.class} , Void.TYPE).isSupported){
                return;
            }
            // Starts the fly animation from the tapped view's window position to MainActivity's
            // micro-shop tab; outside MainActivity only the image is created.
            int[] productIconLocation = new int[2];
            view.getLocationInWindow(productIconLocation);

            addGoodImage = new ImageView(suningActivity);
            addGoodImage.setImageResource(R.mipmap.icon_home_sub_add_testb);

            if (suningActivity instanceof MainActivity) {
                AddMicroAnimation addMicroAnimation = new AddMicroAnimation(suningActivity);
                addMicroAnimation.playFlyAnimation(addGoodImage, ((MainActivity) suningActivity).getMicroShopTabView(), productIconLocation, ((MainActivity) suningActivity).getMicroShopTabLocation());
            }
        }
    };


    private int findFirstVisiblePosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18935 , new Class[0] , Integer.TYPE);
        if (proxyResult.isSupported){
            return (Integer) proxyResult.result;
        }
        // Returns 0 when no layout manager is set.
        GridLayoutManager gridManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        if (gridManager == null) {
            return 0;
        } else {
            return gridManager.findFirstVisibleItemPosition();
        }
    }

    private void updateTopViewOffset(int offset) {
        if (PatchProxy.proxy( new Object[]{offset} , this, changeQuickRedirect, false , 18936 , new Class[]{int.class} , Void.TYPE).isSupported){
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topViewBg.getLayoutParams();
        int height = topViewBg.getMeasuredHeight();
        // The header moves up with the list until fully hidden: with height 200, offset 150 gives
        // margin -150 and offset 250 gives -200. A negative offset also gives -height.
        if (offset >= 0 && offset <= height) {
            layoutParams.topMargin = -offset;
        } else {
            layoutParams.topMargin = -height;
        }
        topViewBg.setLayoutParams(layoutParams);
    }

    /**
     * 估算列表滚动距离：首项高度被记下，后续按当前首个可见项高度推算
     */
    private int computeScrollOffset() {
        PatchProxyResult proxyResult = PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18937 , new Class[0] , Integer.TYPE);
        if (proxyResult.isSupported){
            return (Integer) proxyResult.result;
        }
        GridLayoutManager gridManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        if (gridManager == null) {
            return 0;
        } else {
            int pos = gridManager.findFirstVisibleItemPosition();
            View item = gridManager.findViewByPosition(pos);
            if (item != null) {
                int itemHeight = item.getHeight();
                // Past position 0 the estimate assumes positions 1 to pos-1 share the current
                // item's height. Example: a first item of 600 px, now position 3 with items of 300
                // px whose top is at -50, gives 600 + 2*300 + 50 = 1250.
                if (pos > 0) {
                    return lastItemHeight + (pos - 1) * itemHeight - item.getTop();
                }
                // At position 0 the height is recorded and the offset is simply how far that
                // item's top has moved above the list.
                lastItemHeight = itemHeight;
                return pos * itemHeight - item.getTop();
            } else {
                return 0;
            }
        }
    }

    private void showFloatButton(String imageUrl, String linkUrl) {
        if (PatchProxy.proxy( new Object[]{imageUrl, linkUrl} , this, changeQuickRedirect, false , 18938 , new Class[]{String.class, String.class} , Void.TYPE).isSupported){
            return;
        }
        // Hidden unless both the picture and the link are set.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(linkUrl)) {
            mFloatButton.setVisibility(View.GONE);
            return;
        }
        // With a navigation bar present, the button's bottom margin is set to 100dp.
        if (ScreenUtils.getNavigationBarHeight(suningActivity) != 0) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mFloatButton.getLayoutParams();
            param.setMargins(0, 0, 0, DensityUtils.dip2px(suningActivity, 100.0F));
            mFloatButton.setLayoutParams(param);
        }
        mFloatButton.setVisibility(View.VISIBLE);
        // URLs ending in .gif go through the GIF loader; anything else is loaded as a still image.
        if (imageUrl.endsWith(".gif")) {

            new ImageLoaderUtil(getActivity()).loadGif(imageUrl, mFloatButton, R.id.home_iv_float_button, new ImageLoaderUtil.OnGifLoadCompleteListener() {
                @Override
                public void onLoadComplete(String gifImageUrl, Drawable drawable) {
                    if (PatchProxy.proxy( new Object[]{gifImageUrl, drawable} , this, changeQuickRedirect, false , 18951 , new Class[]{String.class, Drawable.class} , Void.TYPE).isSupported){
                        return;
                    }
                    SuningLog.e("gifImageUrl" + gifImageUrl);
                }
            });

        } else {
            Meteor.with(suningActivity).loadImage(imageUrl, mFloatButton);
        }
        // The exposure event is sent only when the button is actually shown.
        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("AGe15jAAaA")
                .setSupplierCode("syxf")
                .setCommodityName("syxf").build(), false);


    }

    public void updateTopViewBg(String resourceUrl) {
        if (PatchProxy.proxy( new Object[]{resourceUrl} , this, changeQuickRedirect, false , 18940 , new Class[]{String.class} , Void.TYPE).isSupported){
            return;
        }
        // The value goes straight to the header's setColor.
        topViewBg.setColor(resourceUrl);
    }

    public boolean isPopupEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy( new Object[0] , this, changeQuickRedirect, false , 18941 , new Class[0] , Boolean.TYPE);
        if (proxyResult.isSupported){
            return (Boolean) proxyResult.result;
        }
        // True only when the last new-user reply carried isPopup 1; popupFlag starts null, so this
        // is false before any reply.
        return TextUtils.equals(popupFlag, "1");
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy( new Object[]{recyclerView, newState} , this, changeQuickRedirect, false , 18942 , new Class[]{RecyclerView.class, int.class} , Void.TYPE).isSupported){
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy( new Object[]{recyclerView, new Integer(dx), new Integer(dy)} , this, changeQuickRedirect, false , 18943 , new Class[]{RecyclerView.class, int.class, int.class} , Void.TYPE).isSupported){
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            if (mLayoutManager == null) {
                return;
            }
            int position = findFirstVisiblePosition();
            // The back-to-top button shows once the first visible position is 10 or more and hides
            // below that; the visibility checks skip redundant calls.
            if (position >= 10 && mBackTopButton.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(mBackTopButton, View.VISIBLE);
            } else if (position < 10 && mBackTopButton.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(mBackTopButton, View.GONE);
            }

            // The same estimated offset drives MainActivity's header alpha and the header view's
            // top margin.
            int offset = computeScrollOffset();
            ((MainActivity) suningActivity).setHomeAlpha(offset);
            updateTopViewOffset(offset);
        }
    };
    RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener pullDistanceListener = new RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener() {
        @Override
        public void onPullDistanceChanged(int currentDistance) {
            if (PatchProxy.proxy( new Object[]{currentDistance} , this, changeQuickRedirect, false , 18953 , new Class[]{int.class} , Void.TYPE).isSupported){
                return;
            }
            // Forwarded only when hosted by MainActivity.
            if (suningActivity instanceof MainActivity) {
                ((MainActivity) suningActivity).setHomeScroll(currentDistance);
            }
        }
    };

    /**
     * Outlives CMS refreshes; its own onEmptyChanged callback sets it to null.
     */
    FloorTodayRecommend todayRecommendFloor;

    /**
     * 优惠券点击回调
     */
    private FloorCoupon.onCouponClickListener couponClickListener = new FloorCoupon.onCouponClickListener() {
        @Override
        public void onClick(String grade) {
            if (PatchProxy.proxy( new Object[]{grade} , this, changeQuickRedirect, false , 18955 , new Class[]{String.class} , Void.TYPE).isSupported){
                return;
            }
            // Grade 1 requests the coupon page as a non-login, non-callback request, so the 8752
            // reply navigates; other grades open the grade coupon page with the grade in the
            // bundle.
            if (TextUtils.equals(grade, "1")) {
                StatisticsTools.setClickEvent("100018001");
                requestCouponPage(grade, false, false);
            } else {
                StatisticsTools.setClickEvent("100018002");
                Bundle coupon = new Bundle();
                coupon.putString("couponGrade", grade);
                new ActivityNavigator(suningActivity).goToHomeGradeCoupon(coupon);
            }
        }
    };

    private SuningNetTask.OnResultListener floorResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy( new Object[]{task, result} , this, changeQuickRedirect, false , 18959 , new Class[]{SuningNetTask.class, SuningNetResult.class} , Void.TYPE).isSupported){
                return;
            }
            // Failures, wrong types and invalid feed layouts leave the floors untouched.
            if (!result.isSuccess()) return;
            if (!(result.getData() instanceof AdSlotResponse)) return;

            AdSlotResponse adSlotResponse = (AdSlotResponse) result.getData();
            if (!adSlotResponse.isFeedLayoutValid()) return;

            final List<FeedAd> feedAds = adSlotResponse.getFeedAds();
            ArrayList<FloorItemBean> tagDacuBeans = new ArrayList<>();
            List<FloorDaCuBean.FloorDaCuItemBean> dacuBeans = new ArrayList<>();

            // The first ad becomes the title item. The remaining ads become item beans until
            // FeedAd.EMPTY is met. The loop runs up to getFeedLayoutType(), so feedAds must hold at least
            // that many entries.
            for (int i = 0, count = adSlotResponse.getFeedLayoutType(); i < count; i++) {
                if (i == 0) {
                    tagDacuBeans.add(FloorItemBean.transferToThis(feedAds.get(i), adSlotResponse.getImpressionId()));
                } else {
                    if (feedAds.get(i) == FeedAd.EMPTY) {
                        break;
                    }
                    dacuBeans.add(FloorDaCuBean.FloorDaCuItemBean.transferToThis(feedAds.get(i), adSlotResponse.getImpressionId()));
                }
            }

            // The title cell's data is a FloorBean holding the single title item.
            FloorBean dacuTitleBean = new FloorBean();
            dacuTitleBean.setFloorBeen(tagDacuBeans);
            // Existing cells, whether built from CMS floors or from an earlier result, get their
            // data replaced, and are added back and counted if a refresh cleared them. Missing
            // cells are created and counted.
            if (tagDaCuFloor == null) {
                tagDaCuFloor = new DacuTitleTestbFloorCell(suningActivity, dacuTitleBean, 6);
                mFloorCells.add(tagDaCuFloor);
                floorCount++;
            } else {
                tagDaCuFloor.data = dacuTitleBean;
                if (mFloorCells.add(tagDaCuFloor)) {
                    floorCount++;
                }
            }

            FloorDaCuBean dacuBean = new FloorDaCuBean();
            dacuBean.setDacuList(dacuBeans);
            if (daCuFloor == null) {
                daCuFloor = new DacuItemsFloorCell(suningActivity, dacuBean, 7);
                mFloorCells.add(daCuFloor);
                floorCount++;
            } else {
                daCuFloor.data = dacuBean;
                if (mFloorCells.add(daCuFloor)) {
                    floorCount++;
                }
            }
            // One rebuild covers both cells.
            refreshFloorList();

        }
    };

    private SuningNetTask.OnResultListener productResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy( new Object[]{task, result} , this, changeQuickRedirect, false , 18960 , new Class[]{SuningNetTask.class, SuningNetResult.class} , Void.TYPE).isSupported){
                return;
            }
            // bannerFloor is set by the CMS banner floor or by this listener and is never cleared.
            // The fallback banner is therefore added only when no banner is in the current floor
            // set.
            if (bannerFloor != null && mFloorCells.contains(bannerFloor)) return;
            if (!result.isSuccess()) return;
            if (!(result.getData() instanceof AdSlotResponse)) return;

            AdSlotResponse adSlotResponse = (AdSlotResponse) result.getData();
            List<AffiliateItem> items = adSlotResponse.getAffiliateItems();
            // No affiliate items means no fallback banner.
            if (CollectionUtils.isEmpty(items)) return;

            FloorBean floorBean = new FloorBean();
            ArrayList<FloorItemBean> beens = new ArrayList<>();
            for (AffiliateItem item : items) {
                // Each item is converted with the slot's impression id.
                beens.add(FloorItemBean.transferToThis(item, adSlotResponse.getImpressionId()));
            }
            floorBean.setFloorBeen(beens);
            bannerFloor = new BannerFloorCell(suningActivity, mMeteor, floorBean, 0, mAdapter,
                    mBannerSelectListener);
            mFloorCells.add(bannerFloor);
            // Counted like the CMS banner so floorCount keeps matching the floor set.
            floorCount++;

            ((MainActivity) suningActivity).cacheFloorColors(beens);
            // MainActivity has already cached the colours from the same items before this rebuild.
            refreshFloorList();
        }
    };

    /**
     * Public; set from tk_icon4 floors.
     */
    public CommodityMenuCell iconFloor;

    /**
     * Holds the last product cell built; each new cell replaces it.
     */
    private HomeProductCell3 productFloor;

    /**
     * Set by tk_dcht floors or by floorResultListener and never cleared on refresh, so the
     * listener re-adds the same cell.
     */
    private DacuTitleTestbFloorCell tagDaCuFloor;

    /**
     * Set by tk_dcht4h floors or by floorResultListener, and re-added the same way.
     */
    private DacuItemsFloorCell daCuFloor;

    private BannerFloorCell bannerFloor;

    /**
     * Public; the close button hides it.
     */
    public View logGuideLayout;

}
