/*
 * Base screen for a subscription's message page: it reads a category code and type from the
 * launching intent, finds the subscription in the local database or, when it is absent there,
 * requests it from the server, and then fills the title, banner carousel and bottom menu. A
 * category type of zero or less takes the new-style path keyed by feed id, and a positive type
 * takes the old-style path keyed by code and type. Both paths lead to subscriptionObtainEnd, which
 * hides the loading view and, unless the activity is finishing, loads the first-page data, sets
 * the title and calls the subclass hook onSubscriptionObtained. Subclasses supply onCreateViewPre,
 * which runs before the views are looked up, and onShowSubscriptionEnd, which runs once the
 * first-page data has been applied. Most methods first ask the Robust patch proxy whether a patch
 * replaces them and return early if it does. An empty code or a failed first fetch shows a toast
 * and schedules the screen to close.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.BottomItemViewAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.FeedEachPageInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.OfficalBlockEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushCategoryInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscribeChildHomeMenuEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscribeHomeMenuEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.GetPushCategoryInfoProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetSubscriptionInfoProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QuerySubscriptionMenuNewProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.OfficalUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.view.AdptionHorizontalView;
import com.mivaro.mobile.yunxin.ui.view.fullbackground.FullScreenBackgroundView;
import com.mivaro.mobile.yunxin.view.CustomBannerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsSubscribeMsgActivity extends SuningBaseActivity implements BackHandledInterface {
    private static final String TAG = AbsSubscribeMsgActivity.class.getSimpleName();
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    public static String UNFOLLOW = "unfollow";
    protected SuningBaseActivity mActivity;
    protected Context mContext;
    protected SubscriptionEntity mSubscription;
    /**
     * Comes from the intent extra categoryType and is 0 when the extra is missing; zero or below
     * selects the new-style path and above zero the old-style one, and it also decides whether
     * handleFirstPage does anything.
     */
    protected int mCategoryType;
    protected int REQUEST_DETAIL = 100;
    /**
     * Set only from a first-page response that carries a home page, and stays null otherwise.
     */
    protected FeedEachPageInfoEntity.HomePage mHomePage;
    protected FullScreenBackgroundView backgroundView;
    protected CustomBannerView customBanner;
    protected RecyclerView mBottomItemView;
    private BottomItemViewAdapter mBottomItemViewAdapter;
    protected View mBottomViewDivier;
    /**
     * True while the bottom menu is visible; updateBottomView sets and clears it.
     */
    protected boolean showBottomItem = false;
    /**
     * Image URLs handed to the banner view, in the same order as the banners that have an image;
     * each response appends to it and nothing here clears it.
     */
    private List<String> listImgs = new ArrayList<>();
    /**
     * Holds every non-null banner, including those without an image, so its indices can differ
     * from listImgs; for example, banners A, B (no image) and C give bannerList A, B, C but
     * listImgs only A and C.
     */
    protected List<FeedEachPageInfoEntity.Banner> bannerList = new ArrayList<>();
    private static String MENU_CHAT = "在线客服";
    private static String MENU_ENTER_SHOP = "官方店铺";

    /**
     * @param savedInstanceState 订阅intent数据：
     *                           {
     *                           String categoryCode = getIntent().getStringExtra("categoryCode");
     *                           int categoryType = getIntent().getIntExtra("categoryType", 0);
     *                           }
     *                           <p/>
     *                           1.categoryType大于0为旧版，缺省(0)则为新版
     *                           2.新旧版对应的categoryCode和数据库orm对象不一样
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 26980, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = that;
        if (getIntent() != null) {
            // Read before getIntentData so that the path choice and later checks all see the
            // intent's value.
            mCategoryType = getIntent().getIntExtra("categoryType", 0);
        }

        // Order matters here: initView's findViewById lookups return null unless the layout
        // holding those ids is set by the time onCreateViewPre returns, and getIntentData may
        // start filling those views.
        onCreateViewPre();
        initView();
        getIntentData();
    }

    /**
     * Set only when a new-style subscription is found in the local database; the network path
     * leaves it null, and handleFirstPage then skips the background reset.
     */
    private String mBgImage;

    @Override
    public void setSelectedFragment(YunxinBaseFragment selectedFragment) {

    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26981, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mBottomViewDivier = mActivity.findViewById(R.id.bottom_item_divider);
        mBottomItemView = (RecyclerView) mActivity.findViewById(R.id.bottom_item_view);
        mAvatar = (ImageView) mActivity.findViewById(R.id.subs_avatar);
        mName = (TextView) mActivity.findViewById(R.id.subs_title);

        backgroundView = (FullScreenBackgroundView) mActivity.findViewById(R.id.fullscreen_content);
        customBanner = (CustomBannerView) mActivity.findViewById(R.id.custom_banner);
    }

    private void getIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26982, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            String categoryCode = intent.getStringExtra("categoryCode");
            // An empty or absent code cannot identify a subscription, so the screen is closed.
            // With a null intent nothing happens and the screen stays open without data.
            if (TextUtils.isEmpty(categoryCode)) {
                finishLater();
            } else {
                // The loading view shown here is hidden again by subscriptionObtainEnd or by a
                // fetch's onFailed.
                displayInnerLoadView();
                // Example: with categoryType missing (0), the code is treated as a feed id; with
                // categoryType 2, the old-style subscription is looked up by the code and type 2.
                if (mCategoryType <= 0) {
                    handleNewSubscription(categoryCode);
                } else {
                    handleOldSubscription(categoryCode);
                }
            }
        }
    }

    private void handleNewSubscription(String categoryCode) {
        if (PatchProxy.proxy(new Object[]{categoryCode}, this, changeQuickRedirect, false, 26983, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        //新版消息中心
        OfficalBlockEntity officalBlockEntity = DataBaseManager.queryOfficalByFeedId(that, categoryCode);
        // A cached entry is used at once without a network call; otherwise the push category info
        // is requested with the current user id and connection session id.
        if (officalBlockEntity != null) {
            mSubscription = OfficalUtils.createSubscriptionByOfficalInfo(officalBlockEntity);
            if (mSubscription != null) {
                mBgImage = mSubscription.getBgImage();
            }
            subscriptionObtainEnd();
        } else {
            new GetPushCategoryInfoProcessor(mContext, new GetPushCategoryInfoProcessor.OnGetPushCategoryInfoListener() {

                @Override
                public void onSuccess(PushCategoryInfoEntity info) {
                    if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 26993, new Class[]{PushCategoryInfoEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    mSubscription = OfficalUtils.createSubscriptionByPushCategoryInfo(info);
                    SuningLog.i(TAG, "_fun#get:on success info = " + mSubscription);
                    // Only feed types "4" and "5" are cached as an official block, so a
                    // subscription of any other feed type is fetched again each time the screen
                    // opens.
                    if ("4".equals(info.getFeedType()) || "5".equals(info.getFeedType())) {
                        OfficalBlockEntity officalBlockEntity = OfficalUtils.createOfficalByPushCategoryInfo(info);
                        DataBaseManager.addOfficalBlockEntity(mContext, officalBlockEntity);
                    }
                    subscriptionObtainEnd();
                }

                @Override
                public void onFailed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26994, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The loading view is hidden before the delayed finish so it does not stay
                    // over the toast.
                    hideInnerLoadView();
                    finishLater();
                }
            }).post(YXUserService.getInstance().getUserId(), categoryCode, false, ConnectionManager.getInstance().getSessionId());
        }
    }

    public abstract void onCreateViewPre();

    public abstract void onSubscriptionObtained();

    @SuppressWarnings("AccessStaticViaInstance")
    private void handleOldSubscription(String categoryCode) {
        if (PatchProxy.proxy(new Object[]{categoryCode}, this, changeQuickRedirect, false, 26984, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Old-style lookup keys on both the code and the category type.
        mSubscription = DataBaseManager.querySubscriptionItem(that, categoryCode, mCategoryType);
        if (mSubscription != null) {
            // Cached data is shown at once, and then updateSubscribeInfo may refetch it; both
            // success and failure of that refetch call subscriptionObtainEnd again, so the page
            // can be filled twice.
            subscriptionObtainEnd();
            updateSubscribeInfo();
        } else {
            new GetSubscriptionInfoProcessor(that, new GetSubscriptionInfoProcessor.OnGetSubscriptionInfoListener() {

                @Override
                public void onSuccess(SubscriptionEntity info) {
                    if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 26995, new Class[]{SubscriptionEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    SuningLog.i(TAG, "_fun#get:on success info = " + info);
                    mSubscription = info;
                    // Storing the fetched info makes the next open take the cached branch.
                    DataBaseManager.updateSubscriptionInfo(mContext, info);
                    subscriptionObtainEnd();
                }

                @Override
                public void onFailed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26996, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    SuningLog.i(TAG, "_fun#updateSubscribeInfo:on failed");
                    hideInnerLoadView();
                    finishLater();
                }
            }).post(getUserIdByActivity(that, mActivity), categoryCode, mCategoryType);
        }
    }

    /**
     * With a context, the result is the configured user's custNum, or "" when there is no user
     * info; a null context gives "-1", which is not empty and so is returned as is. An empty
     * result, including a null custNum, falls back to YXUserService's user id.
     */
    public String getUserIdByActivity(Context context, SuningBaseActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, activity}, this, changeQuickRedirect, false, 26985, new Class[]{Context.class, SuningBaseActivity.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String userId;
        if (context != null) {
            YXUserInfo yxUserInfo = YunxinChatConfig.getInstance(context).getUserInfo();
            userId = (yxUserInfo == null) ? "" : yxUserInfo.custNum;
        } else {
            userId = "-1";
        }
        if (TextUtils.isEmpty(userId)) {
            userId = YXUserService.getInstance().getUserId();
        }
        return userId;
    }

    private void finishLater() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26986, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The toast is shown first, and the finish is posted 1000 ms later; if mHandler is null,
        // the toast still appears but the screen is not finished here.
        if (mActivity != null) {
            mActivity.displayToast("没有找到相关订阅信息");
        }
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26997, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * 订阅信息超过一天未更新时重新拉取
     */
    private boolean updateSubscribeInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26987, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Only old-style subscriptions, with a positive category type and a non-empty code, are
        // refreshed; the method returns true only when a refresh request was actually posted.
        if (mSubscription != null && mSubscription.getCategoryType() > 0) {
            if (TextUtils.isEmpty(mSubscription.getSubscriptionCode())) {
                SuningLog.w(TAG, "_fun#updateSubscribeInfo:conversation subscription code is empty");
                return false;
            }
            long lastUpdateTime = mSubscription.getLastUpdateTime();
            long curTime = DataUtils.getStepMessageTime();
            // 24 * 60 * 60 * 1000 is 86,400,000, one day in milliseconds. For example, a last
            // update 86,400,001 ms before curTime triggers a refetch, but exactly 86,400,000 ms
            // does not.
            if (curTime - lastUpdateTime > (24 * 60 * 60 * 1000)) {
                SuningLog.i(TAG, "_fun#updateSubscribeInfo:need update subscribe information");
                new GetSubscriptionInfoProcessor(that, new GetSubscriptionInfoProcessor.OnGetSubscriptionInfoListener() {

                    @Override
                    public void onSuccess(SubscriptionEntity info) {
                        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 26998, new Class[]{SubscriptionEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        SuningLog.i(TAG, "_fun#updateSubscribeInfo:on success info = " + info);
                        DataBaseManager.updateSubscriptionInfo(that, info);
                        mSubscription = info;
                        subscriptionObtainEnd();
                    }

                    @Override
                    public void onFailed() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26999, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // On failure the cached subscription is shown again rather than closing
                        // the screen, unlike the failures of the first fetch.
                        subscriptionObtainEnd();
                        SuningLog.i(TAG, "_fun#updateSubscribeInfo:on failed");
                    }
                }).post(getUserIdByActivity(that, mActivity), mSubscription.getSubscriptionCode(), mSubscription.getSubscriptionType());
                return true;
            }
            return false;
        } else {
            SuningLog.w(TAG, "_fun#updateSubscribeInfo:conversation is empty");
            return false;
        }
    }

    private void subscriptionObtainEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26988, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideInnerLoadView();
        // Network callbacks can arrive after the screen has started finishing; filling the views
        // is then skipped, but the loading view is hidden in every case.
        if (mActivity != null && !mActivity.isFinishing() && !isFinishing()) {
            // handleFirstPage only sends its request; handleTitle and onSubscriptionObtained run
            // without waiting for the response.
            handleFirstPage();
            handleTitle();
            onSubscriptionObtained();
        }
    }

    private ImageView mAvatar;
    private TextView mName;

    private void handleFirstPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26989, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // First-page data is requested only for new-style subscriptions, so for old-style ones
        // onShowSubscriptionEnd is never reached from here. The request uses the subscription code
        // with its push channel prefix removed.
        if (mSubscription != null && mCategoryType <= 0) {
            String officialID = PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode());
            QuerySubscriptionMenuNewProcessor httpProcessor = new QuerySubscriptionMenuNewProcessor(mActivity.that, new QuerySubscriptionMenuNewProcessor.QueryMenuCallback() {
                @Override
                public void onResult(FeedEachPageInfoEntity feedEachPageInfoEntity) {
                    if (PatchProxy.proxy(new Object[]{feedEachPageInfoEntity}, this, changeQuickRedirect, false, 27000, new Class[]{FeedEachPageInfoEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A null response leaves the menu, banner and home page untouched and skips
                    // onShowSubscriptionEnd.
                    if (feedEachPageInfoEntity == null) return;
                    if (backgroundView != null && !TextUtils.isEmpty(mBgImage)) {
                        backgroundView.resetBackground(mBgImage, null);
                    }
                    //底部按钮
                    if (feedEachPageInfoEntity.getBottomBtn() != null && (!feedEachPageInfoEntity.getBottomBtn().isEmpty())) {
                        List<FeedEachPageInfoEntity.BottomBtn> bottomBtn = feedEachPageInfoEntity.getBottomBtn();
                        List<SubscribeHomeMenuEntity> homeMenuEntityList = new ArrayList<>();
                        for (FeedEachPageInfoEntity.BottomBtn btn : bottomBtn) {
                            SubscribeHomeMenuEntity subscribeHomeMenuEntity = new SubscribeHomeMenuEntity();
                            subscribeHomeMenuEntity.setUrl(btn.getAction());
                            subscribeHomeMenuEntity.setName(btn.getBtnName());
                            subscribeHomeMenuEntity.setActionParam(btn.getActionParam());
                            subscribeHomeMenuEntity.setActionType(btn.getActionType());

                            List<FeedEachPageInfoEntity.ChildBtn> childBtn = btn.getChildBtn();
                            //如果有子按钮  添加
                            if (childBtn != null && (childBtn.size() > 0)) {
                                List<SubscribeChildHomeMenuEntity> childHomeMenuEntities = new ArrayList<>();
                                for (FeedEachPageInfoEntity.ChildBtn child : childBtn) {
                                    SubscribeChildHomeMenuEntity cEntity = new SubscribeChildHomeMenuEntity();
                                    cEntity.setActionParam(child.getActionParam());
                                    cEntity.setActionType(child.getActionType());
                                    cEntity.setUrl(child.getAction());
                                    cEntity.setName(child.getBtnName());
                                    childHomeMenuEntities.add(cEntity);
                                }
                                subscribeHomeMenuEntity.setSubscribeChildHomeMenuEntityList(childHomeMenuEntities);
                            }
                            homeMenuEntityList.add(subscribeHomeMenuEntity);
                        }
                        updateBottomView(homeMenuEntityList);
                    }

                    //轮播图
                    if (feedEachPageInfoEntity.getBanner() != null && (!feedEachPageInfoEntity.getBanner().isEmpty())) {
                        final List<FeedEachPageInfoEntity.Banner> banners = feedEachPageInfoEntity.getBanner();
                        final List<FeedEachPageInfoEntity.Banner> shownBanners = new ArrayList<>();
                        for (FeedEachPageInfoEntity.Banner item : banners) {
                            if (item != null) {
                                // Only banners with a non-empty image go into listImgs and
                                // shownBanners, which keeps those two lists aligned by index for
                                // the click handler below.
                                bannerList.add(item);
                                if (!TextUtils.isEmpty(item.getImage())) {
                                    listImgs.add(item.getImage());
                                    shownBanners.add(item);
                                }
                            }
                        }
                        // With no usable image the banner view is hidden, just as it is when the
                        // response has no banners at all.
                        if (!listImgs.isEmpty()) {
                            customBanner.setVisibility(View.VISIBLE);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27001, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    customBanner.setTimeSecond(3);
                                    customBanner.setImageUrls(listImgs);
                                    customBanner.setClickListner(new CustomBannerView.OnClickLisner() {
                                        @Override
                                        public void onItemClick(int index) {
                                            if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 27002, new Class[]{int.class}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            // index is the position among the displayed images,
                                            // and shownBanners holds only the banners with an
                                            // image, in the same order. The image comparison acts
                                            // only when both lists hold the same image at that index.
                                            FeedEachPageInfoEntity.Banner banner = shownBanners.get(index);
                                            if (banner != null && banner.getImage() != null && banner.getImage().equals(listImgs.get(index))) {
                                                // A non-empty action is routed as a page link;
                                                // otherwise the banner's action type and parameter
                                                // are routed instead.
                                                if (!TextUtils.isEmpty(banner.getAction())) {
                                                    ActivityJumpUtils.jumpPageRouter(mActivity.that, banner.getAction());
                                                } else {
                                                    ActivityJumpUtils.pageRouter(mActivity.that, 0, banner.getActionParam(), banner.getActionType(), null);
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            customBanner.setVisibility(View.GONE);
                        }
                    } else {
                        customBanner.setVisibility(View.GONE);
                    }
                    // Kept only when present, so an earlier home page survives a response that
                    // lacks one.
                    if (feedEachPageInfoEntity.getHomePage() != null) {
                        mHomePage = feedEachPageInfoEntity.getHomePage();
                    }
                    onShowSubscriptionEnd();

                }
            });
            // Subscription type 5 sends action type "11"; any other type, for example 4, sends
            // "10".
            String actionType = mSubscription.getSubscriptionType() == 5 ? "11" : "10";
            httpProcessor.post(officialID, YXUserService.getInstance().getUserId(), String.valueOf(mSubscription.getSubscriptionType()), actionType);
        }
    }

    public abstract void onShowSubscriptionEnd();

    private void handleTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26990, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Logo and name are set separately, and each is skipped if its view was not found or no
        // subscription was obtained.
        if (mAvatar != null && mSubscription != null) {
            Meteor.with(that).loadImage(mSubscription.getSubscriptionLogo(), mAvatar);
        }
        if (mName != null && mSubscription != null) {
            mName.setText(mSubscription.getSubscriptionName());
        }
    }

    public void handleBottomMenu() {
    }

    private void updateBottomView(List<SubscribeHomeMenuEntity> homeMenuEntityList) {
        if (PatchProxy.proxy(new Object[]{homeMenuEntityList}, this, changeQuickRedirect, false, 26991, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without the RecyclerView nothing changes, including showBottomItem and the divider.
        if (mBottomItemView == null) {
            return;
        }
        if (homeMenuEntityList != null && homeMenuEntityList.size() > 0) {
            // The adapter is built only on the first call, with the list given then; later calls
            // reuse it, while the span count is taken from the new list.
            if (mBottomItemViewAdapter == null) {
                mBottomItemViewAdapter = new BottomItemViewAdapter(homeMenuEntityList, mActivity);
            }
            if (mBottomItemView != null) {
                // One column per menu entry puts all entries in a single row; for example, three
                // buttons give a span count of 3.
                GridLayoutManager manager = new GridLayoutManager(this, homeMenuEntityList.size(), RecyclerView.VERTICAL, false);
                mBottomItemView.setLayoutManager(manager);
            }
            mBottomItemView.setAdapter(mBottomItemViewAdapter);

            mBottomItemView.setVisibility(View.VISIBLE);
            ViewUtils.setViewVisibility(mBottomViewDivier, View.VISIBLE);
            showBottomItem = true;
        } else {
            mBottomItemView.setVisibility(View.GONE);
            ViewUtils.setViewVisibility(mBottomViewDivier, View.GONE);
            showBottomItem = false;
        }
    }

    /**
     * Routes a tapped menu entry: a non-empty URL is opened as a page link, otherwise its action
     * type and parameter are routed; nothing happens while no subscription is loaded.
     */
    private AdptionHorizontalView.OnItemClickListener bottomItemClick = new AdptionHorizontalView.OnItemClickListener() {

        @Override
        public void onItemClick(SubscribeHomeMenuEntity menuEntity) {
            if (PatchProxy.proxy(new Object[]{menuEntity}, this, changeQuickRedirect, false, 26992, new Class[]{SubscribeHomeMenuEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            if (menuEntity != null && mSubscription != null) {
                if (!TextUtils.isEmpty(menuEntity.getUrl())) {           //跳转URL
                    ActivityJumpUtils.jumpPageRouter(mActivity.that, menuEntity.getUrl());
                } else {
                    ActivityJumpUtils.pageRouter(mActivity.that, 0, menuEntity.getActionParam(), menuEntity.getActionType(), null);
                }
            }
        }
    };
}
