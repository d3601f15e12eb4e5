/*
 * Builds the home tab for new users as one pull-to-refresh list made of stacked section adapters
 * inside a single DelegateAdapter. onCreateView inflates the views, wires the refresh control, may
 * queue a one-time dialog, then calls loadData. Every network task reports to onResult, which
 * routes on the id set before execute: 101 for the page layout data, 102 for a paged commodity
 * feed, 103 for coupon details. A 101 result clears all sections, resets paging, rebuilds the
 * header and card sections when the data is valid, then requests feed page 1. Each non-empty feed
 * page requests coupons for its commodities, and showCoupons binds them into the feed adapter. The
 * page counter is shared between onLoad and the result handlers.
 */
package com.mivaro.mobile.snsoda.snsoda.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.CommodityHorizontalAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.HasNoMoreDataAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.HomeNewUserHeadAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.HtBannerAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.helper.DialogHelper;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.model.PicLinkSection;
import com.mivaro.mobile.snsoda.snsoda.home.model.TitleTag;
import com.mivaro.mobile.snsoda.snsoda.home.task.CategoryCommodityTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.HomeFloorDataTask;
import com.mivaro.mobile.snsoda.snsoda.home.widget.HomeRecyclerViewParent;
import com.mivaro.mobile.snsoda.snsoda.home.widget.RefreshLoadRecyclerViewParent;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.List;

/**
 * Description:新人首页
 */
public class HomeNewUserFragment extends MainTabFragment implements SuningNetTask.OnResultListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * Patch hook read by every method. Each method first passes its arguments to PatchProxy.proxy
     * with this field and returns early when the proxy reports the call as supported; otherwise
     * the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View rootView;
    /**
     * Hosts the RecyclerView and the refresh and load-more callbacks. The result handlers end its
     * spinners, and finishLoad(false) is used once no further page exists.
     */
    private RefreshLoadRecyclerViewParent refreshView;
    private HomeRecyclerViewParent recyclerView;
    /**
     * Sections appear on screen in the order they are added: header, cards, feed, then the end
     * footer. It is cleared on every 101 result, so each section must be re-added after that.
     */
    private DelegateAdapter delegateAdapter;
    private VirtualLayoutManager layoutManager;

    private View emptyView;
    /**
     * Created once and reused across refreshes; it is re-added to delegateAdapter after each
     * clear.
     */
    private HomeNewUserHeadAdapter newUserOrderAdapter;//新人消费
    private HtBannerAdapter cardAdapter;//九宫格
    /**
     * Set to null on every 101 result so that the next page-1 feed builds a new instance;
     * showCoupons skips binding while it is null.
     */
    CommodityHorizontalAdapter feedAdapter;
    /**
     * Reused across refreshes and appended after the feed only when the last page arrives.
     */
    HasNoMoreDataAdapter promoAdapter;//尾部

    /**
     * Current 1-based feed page. onLoad increments it before requesting, and a failed or empty
     * load-more response rolls it back, so the page is asked for again. For example, if page 3
     * fails the counter returns to 2 and the next pull requests 3 again.
     */
    private int page = 1;
    /**
     * Set true on refresh and when a page is not the last; set false when a page is empty or
     * marked last.
     */
    private boolean hasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 23773, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.layout_home_user_new, container, false);
        StatusBarUtil.setStatusBarStyle(getActivity(), true);
        setupEmptyView(rootView);
        initRecyclerView(rootView);
        UserService ser = SuningApplication.initServices().getUserService();
        // The key includes the customer number, so each account on this device is tracked
        // separately. A missing key reads as empty; the first logged-in visit stores a value and
        // queues the dialog, and later visits skip both steps.
        String isFirstLogin = PreferenceUtils.getString("new_user_first_use_" + ser.getCustNum(), "");
        if (ser.isLogin() && TextUtils.isEmpty(isFirstLogin)) {
            PreferenceUtils.putString("new_user_first_use_" + ser.getCustNum(), "soda");
            DialogHelper.getInstance().enqueue(getSuningActivity(), 8);
        }
        // Only the layout request starts here; the feed and coupon requests chain from its result
        // in onResult.
        loadData();
        return rootView;
    }

    private void setupEmptyView(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 23774, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        emptyView = rootView.findViewById(R.id.empty_view);
        // The cast requires the empty view's parent to be a LinearLayout; any other parent throws
        // ClassCastException. Its top margin is then forced to zero.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
        layoutParams.topMargin = 0;
        emptyView.setLayoutParams(layoutParams);
    }

    private void initRecyclerView(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 23775, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshView = (RefreshLoadRecyclerViewParent) rootView.findViewById(R.id.refresh_view);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        recyclerView = (HomeRecyclerViewParent) refreshView.getContentView();
        // A dedicated pool with a cap per view type, where the view type values come from the
        // section adapters. Types 400 and 500 keep up to five spare views, type 1200 keeps three,
        // and each other listed type keeps one. Types not listed keep the pool's default.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        recycledViewPool.setMaxRecycledViews(0, 1);
        recycledViewPool.setMaxRecycledViews(100, 1);
        recycledViewPool.setMaxRecycledViews(200, 1);
        recycledViewPool.setMaxRecycledViews(300, 1);
        recycledViewPool.setMaxRecycledViews(400, 5);
        recycledViewPool.setMaxRecycledViews(500, 5);
        recycledViewPool.setMaxRecycledViews(600, 1);
        recycledViewPool.setMaxRecycledViews(700, 1);
        recycledViewPool.setMaxRecycledViews(800, 1);
        recycledViewPool.setMaxRecycledViews(900, 1);
        recycledViewPool.setMaxRecycledViews(1000, 1);
        recycledViewPool.setMaxRecycledViews(1100, 1);
        recycledViewPool.setMaxRecycledViews(1200, 3);
        recycledViewPool.setMaxRecycledViews(1300, 1);
        recycledViewPool.setMaxRecycledViews(1500, 1);
        // The DelegateAdapter has to share the VirtualLayoutManager that the RecyclerView uses,
        // because that manager lays out each section with its own layout helper.
        layoutManager = new VirtualLayoutManager(getActivity());
        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    public void onLoad(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 23776, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The page number is raised before the request. onResult undoes the increment if the
        // response fails or is not commodity data.
        ++page;
        requestDoubleCoupon("soda_xrbutie", Integer.toString(page), Integer.toString(10), TAG);
    }

    @Override
    public void onRefresh(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 23777, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A refresh reloads the layout data rather than only the feed. The 101 result then clears
        // every section and restarts the feed at page 1.
        loadData();
    }

    public void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23778, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A new task is created for each call. Id 101 is the only thing onResult uses to route the
        // answer.
        HomeFloorDataTask homeFloorDataTask = new HomeFloorDataTask();
        homeFloorDataTask.setId(101);
        homeFloorDataTask.setOnResultListener(this);
        homeFloorDataTask.execute();
    }

    public void requestDoubleCoupon(String pointName, String pageNumber, String pageSize, String TAG) {
        if (PatchProxy.proxy(new Object[]{pointName, pageNumber, pageSize, TAG}, this, changeQuickRedirect, false, 23779, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Page number and page size are sent as strings; callers pass size 10. Id 102 routes the
        // reply to the feed branch of onResult.
        CategoryCommodityTask task = new CategoryCommodityTask(pointName, pageNumber, pageSize);
        task.setId(102);
        task.setOnResultListener(this);
        task.execute();
    }

    public void requestCoupon(String tagIds, String TAG) {
        if (PatchProxy.proxy(new Object[]{tagIds, TAG}, this, changeQuickRedirect, false, 23780, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tag ids come from CouponInfoTask.formatCouponQuery over a feed page. Id 103 routes
        // the reply to showCoupons.
        CouponInfoTask task = new CouponInfoTask(tagIds);
        task.setId(103);
        task.setOnResultListener(this);
        task.setLoadingType(0);
        task.execute();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23781, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (task.getId()) {
            case 101://首页cms接口
                // The order matters here. Sections are cleared and feedAdapter is dropped before
                // handleCmsResult re-adds the header and cards, so the page-1 feed added later
                // lands below them. Both spinners are ended and load-more is re-enabled.
                delegateAdapter.clear();
                feedAdapter = null;
                refreshView.finishRefresh(true);
                refreshView.finishLoad(true);
                hasMore = true;
                handleCmsResult(task, result);

                // The feed is reset to page 1 and requested even when the layout data failed, so
                // the feed can still appear without the header or cards.
                page = 1;
                requestDoubleCoupon("soda_xrbutie", Integer.toString(page), Integer.toString(10), TAG);
                break;
            case 102:
                // Failures are reported only for the first page. For later pages the counter is
                // rolled back and finishLoad(true) keeps load-more available. A failed first page
                // leaves page at 1 and the list unchanged.
                if (!result.isSuccess()) {
                    if (task instanceof CategoryCommodityTask) {
                        if (((CategoryCommodityTask) task).isFirstPage()) {
                            ErrorReporter.report(getActivity(), ((SuningJsonTask) task).getUrl(), "home_cms_new_double_fail", "新人双倍佣金_商品接口_失败");
                        }
                    }
                    if (page > 1) {
                        page--;
                        refreshView.finishLoad(true);
                    }
                    return;
                }

                // A null payload also fails this instanceof check, so missing data takes the same
                // report-and-rollback path as a failure.
                if (!(result.getData() instanceof CategoryCommodities)) {
                    if (task instanceof CategoryCommodityTask) {
                        if (((CategoryCommodityTask) task).isFirstPage()) {
                            ErrorReporter.report(getActivity(), ((SuningJsonTask) task).getUrl(), "home_cms_new_double_space", "新人双倍佣金_商品接口_空数据");
                        }
                    }
                    if (page > 1) {
                        page--;
                        refreshView.finishLoad(true);
                    }
                    return;
                }
                showFeed((CategoryCommodities) result.getData());
                break;
            case 103:
                // Coupon failures and unexpected payloads are ignored; the feed stays shown
                // without coupon details.
                if (!result.isSuccess()) {
                    return;
                }

                if (!(result.getData() instanceof CouponDetailBundle)) {
                    return;
                }
                showCoupons((CouponDetailBundle) result.getData());
                break;
        }
    }

    /**
     * 处理cms返回结果
     */
    private <T> void handleCmsResult(SuningNetTask<T> task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23782, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // On failure or a wrong payload type, the error is reported and the method returns, which
        // leaves out the header and card sections for this refresh.
        if (!result.isSuccess()) {
            if (task instanceof SuningJsonTask) {
                ErrorReporter.report(getActivity(), ((SuningJsonTask) task).getUrl(), "home_cms_new_fail", "新人首页_cms接口_失败");
            }
            return;
        }

        if (!(result.getData() instanceof HomeModel)) {
            if (task instanceof SuningJsonTask) {
                ErrorReporter.report(getActivity(), ((SuningJsonTask) task).getUrl(), "home_cms_new_space", "新人首页_cms接口_空数据");
            }
            return;
        }
        HomeModel newUserModel = (HomeModel) result.getData();
        // The dialogs are queued only for a logged-in user. When getRwtv returns null, the first
        // dialog gets an empty bundle.
        if (isLogin()) {
            Bundle bundle = new Bundle();
            if (newUserModel.getRwtv() != null) {
                bundle.putString("content", newUserModel.getRwtv().name);
                bundle.putString("linkUrl", newUserModel.getRwtv().linkUrl);
            }

            DialogHelper.getInstance().enqueue(getSuningActivity(), 2, bundle);
            DialogHelper.getInstance().enqueue(getSuningActivity(), 1);
        }
        //新人相关订单
        showNewUserOrders(newUserModel);
        //九宫格
        showCards(newUserModel);
    }

    public void showNewUserOrders(@NonNull HomeModel newUserModel) {
        if (PatchProxy.proxy(new Object[]{newUserModel}, this, changeQuickRedirect, false, 23783, new Class[]{HomeModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (newUserOrderAdapter == null) {
            newUserOrderAdapter = new HomeNewUserHeadAdapter(getSuningActivity(), 0);
        }
        // The stored count is capped at 3, so 5 becomes 3 and 2 stays 2. Values of 3 or less,
        // including negatives, pass through unchanged.
        int recordCount = PreferenceUtils.getInt("newUserOrder", 0);
        if (recordCount > 3) {
            newUserOrderAdapter.setOrderCount(3);
        } else {
            newUserOrderAdapter.setOrderCount(recordCount);
        }
        TitleTag titleTag = newUserModel.getXrgztc();
        // Rule text is updated only when present. Because the adapter is reused, a refresh without
        // a title tag keeps the previous text.
        if (titleTag != null) {
            newUserOrderAdapter.setRuleContent(titleTag.name);
        }
        delegateAdapter.addAdapter(newUserOrderAdapter);
        delegateAdapter.notifyDataSetChanged();
    }

    public void showCards(@NonNull HomeModel newUserModel) {
        if (PatchProxy.proxy(new Object[]{newUserModel}, this, changeQuickRedirect, false, 23784, new Class[]{HomeModel.class}, Void.TYPE).isSupported) {
            return;
        }
        PicLinkSection picModel = newUserModel.getHtNew();
        // Without picture data the card section is skipped for this refresh, since the delegate
        // was already cleared.
        if (picModel == null) {
            return;
        }
        if (cardAdapter == null) {
            cardAdapter = new HtBannerAdapter(getSuningActivity(), 2);
        }
        cardAdapter.setItem(picModel);
        delegateAdapter.addAdapter(cardAdapter);
        delegateAdapter.notifyDataSetChanged();
    }

    public void showFeed(CategoryCommodities categoryCommodities) {
        if (PatchProxy.proxy(new Object[]{categoryCommodities}, this, changeQuickRedirect, false, 23785, new Class[]{CategoryCommodities.class}, Void.TYPE).isSupported) {
            return;
        }
        String isLastPage = categoryCommodities.getLastPage();
        List<CouponInfo> commodities = categoryCommodities.getCommodities();
        // An empty page ends paging and sends no coupon request. The page counter is not rolled
        // back here.
        if (CollectionUtils.isEmpty(commodities)) {
            refreshView.finishLoad(false);
            hasMore = false;
            return;
        }
        // The coupon request is sent before the user-type check, so it goes out even when the feed
        // is not shown.
        requestCoupon(CouponInfoTask.formatCouponQuery(commodities), TAG);

        int userType;
        // A logged-out user gets type 4 and a logged-in user flagged as new gets type 5. Any other
        // logged-in user gets no feed, and the method returns without adding or updating it.
        boolean isLogin = SuningApplication.initServices().getUserService().isLogin();
        boolean isNewUser = PreferenceUtils.getBoolean("isNewUser", false);
        if (!isLogin) {
            userType = 4;
        } else if (isNewUser) {
            userType = 5;
        } else {
            userType = -1;
        }
        if (userType == -1) {
            return;
        }
        // The adapter is built with the user type from the first page after a refresh; later pages
        // reuse it and only update the two detail flags.
        if (feedAdapter == null) {
            feedAdapter = new CommodityHorizontalAdapter(getSuningActivity(), userType, null);
        }
        feedAdapter.setHideDetails(isLogin);
        feedAdapter.setForceDetails(isNewUser);
        // Page 1 replaces the items and adds the adapter as a new section after the header and
        // cards. Later pages append items to the existing section and refresh only that adapter.
        if (page == 1) {
            feedAdapter.replaceItems(commodities);
            delegateAdapter.addAdapter(feedAdapter);
        } else {
            feedAdapter.appendItems(commodities);
            feedAdapter.notifyDataSetChanged();
        }
        // Only the string "1" marks the last page; any other value, including null, leaves
        // load-more enabled.
        if ("1".equals(isLastPage)) {
            refreshView.finishLoad(false);
            hasMore = false;
            if (promoAdapter == null) {
                promoAdapter = new HasNoMoreDataAdapter(getSuningActivity(), 15);
            }
            delegateAdapter.addAdapter(promoAdapter);
        } else {
            refreshView.finishLoad(true);
            hasMore = true;
        }
        delegateAdapter.notifyDataSetChanged();
    }

    public void showCoupons(CouponDetailBundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 23786, new Class[]{CouponDetailBundle.class}, Void.TYPE).isSupported) {
            return;
        }
        if (bundle == null) {
            return;
        }
        List<CouponDetail> l = bundle.getCouponDetails();
        if (CollectionUtils.isEmpty(l)) {
            return;
        }
        // the feed may not exist for this user type or may have been cleared by a refresh
        if (feedAdapter == null) {
            return;
        }
        // The coupon details are handed to the feed adapter, and the whole delegate is redrawn so
        // the matching items can show them.
        feedAdapter.bindCoupons(l);
        delegateAdapter.notifyDataSetChanged();
    }
}
