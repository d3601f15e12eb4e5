/*
 * Runs the growth screen by splitting it into floors, each driven by an IFloorPresenter held in a
 * key-to-presenter map, and routing network results back to the floor that asked for them. Loading
 * starts in loadUserInfo. A stored completion time for the current customer skips the
 * order-progress request; otherwise Top3OrderProgressTask decides whether the user is new (fewer
 * than three orders) and still logged in. refreshView then fetches member info or reuses cached
 * user info, and updateUserInfo clears the fragment and asks every floor to reload. Most methods
 * first pass the call to the Robust PatchProxy and return early when a patch handles it.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.base.utils.ActivityUtils;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.popularize.base.BaseFragmentPresenter;
import com.mivaro.mobile.snsoda.snsoda.growth.GrowthFragment;
import com.mivaro.mobile.snsoda.snsoda.growth.bean.BuyerPage;
import com.mivaro.mobile.snsoda.snsoda.growth.bean.GrowthBanner;
import com.mivaro.mobile.snsoda.snsoda.growth.task.BannerTask;
import com.mivaro.mobile.snsoda.snsoda.growth.task.BuyerListTask;
import com.mivaro.mobile.snsoda.snsoda.growth.task.FriendListTask;
import com.mivaro.mobile.snsoda.snsoda.growth.task.MemberInfoTask;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.BaseVLayoutAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.model.SelectableItem;
import com.mivaro.mobile.snsoda.snsoda.home.task.CategoryCommodityTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.Top3OrderProgressTask;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * fragmentRef comes from BaseFragmentPresenter and may yield null once the fragment is gone, so
 * each helper that calls into the fragment checks it first.
 */
public class GrowthPresenter extends BaseFragmentPresenter<GrowthFragment> {

    /**
     * Static hook handed to every PatchProxy.proxy call below; the Robust runtime fills it when a
     * patch for this class is loaded.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys double as task tags: result handlers look up the floor by task.getTag(), so a tag must
     * equal a key exactly. HashMap iteration gives updateUserInfo no fixed floor order.
     */
    private Map<String, IFloorPresenter> floorPresenters = new HashMap<>();
    /**
     * Start as logged in and not new until an order-progress result or a cached completion time
     * sets them; exposed through isLoggedIn and isNewUser.
     */
    private boolean loggedIn = true, newUser = false;
    /**
     * Order count from the progress response's code, or forced to 3 when a completion time is
     * already cached.
     */
    private int orderCount = 0;
    /**
     * Strong, final reference used only by reportCommodityResult, unlike the nullable fragmentRef
     * used elsewhere.
     */
    private final GrowthFragment growthView;

    public GrowthPresenter(GrowthFragment presenterView) {
        super(presenterView);
        this.growthView = presenterView;
        // Runs in the constructor so all three floors exist before any request result can be
        // dispatched to them.
        initFloorPresenters(presenterView);
    }

    private void initFloorPresenters(GrowthFragment presenterView) {
        if (PatchProxy.proxy(new Object[]{presenterView}, this, changeQuickRedirect, false, 23662, new Class[]{GrowthFragment.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fragment.getActivity returns null while the fragment is detached, and the floors receive
        // whatever it returns.
        Activity activity = presenterView.getActivity();
        floorPresenters.put("1GrowthHeadFloorPresenter", new GrowthHeadFloorPresenter(activity, this));
        floorPresenters.put("FriendsFloorPresenter", new FriendsFloorPresenter(activity, this));
        floorPresenters.put("CommissionFloorPresenter", new CommissionFloorPresenter(activity, this));

    }

    /**
     * isRefresh travels as the task tag and becomes withLoading in refreshView: true always
     * triggers the member info request, false lets cached user info be reused.
     */
    public void loadUserInfo(boolean isRefresh) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23665, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        UserService userService = SuningApplication.getInstance().getUserService();
        // The key appends the customer number, so each account caches its own completion time; a
        // missing or empty value means three orders have not been confirmed yet.
        String time = PreferenceUtils.getString("three_order_complete_time_" + userService.getCustNum());
        if (TextUtils.isEmpty(time)) {
            Top3OrderProgressTask task = new Top3OrderProgressTask();
            task.setTag(isRefresh);
            task.setLoadingType(0);
            execute2(task);
        } else {
            // A cached time means the three-order threshold was already reached, so the state is
            // set without a network call and login is read straight from the user service.
            loggedIn = userService.isLogin();
            newUser = false;
            orderCount = 3;
            refreshView(isRefresh);
        }

    }

    /**
     * The result returns through onJsonResult as a MemberInfoTask, then handleUserInfoResult, then
     * updateUserInfo.
     */
    public void requestGrowthInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23666, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        execute2(new MemberInfoTask());
    }

    /**
     * tag must be a floor key; handleCommodityTask uses it to choose the floor that receives
     * onCommissionResult. page is sent as its decimal string.
     */
    public void requestCommodity(String pageTypeCode, int page, String courseExpertId, String tag) {
        if (PatchProxy.proxy(new Object[]{pageTypeCode, new Integer(page), courseExpertId, tag}, this, changeQuickRedirect, false, 23667, new Class[]{String.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CategoryCommodityTask task = new CategoryCommodityTask(pageTypeCode, page + "", courseExpertId);
        task.setTag(tag);
        task.setLoadingType(0);
        execute2(task);
    }

    /**
     * page and courseExpertId go to the task; handleFriendsResult later hands the result to
     * onFriendsResult of the floor keyed by tag.
     */
    public void requestFriends(String pageTypeCode, int page, String courseExpertId, String tag) {
        if (PatchProxy.proxy(new Object[]{pageTypeCode, new Integer(page), courseExpertId, tag}, this, changeQuickRedirect, false, 23668, new Class[]{String.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        FriendListTask task = new FriendListTask(courseExpertId);
        task.setPage(page + "");
        task.setTag(tag);
        task.setId(8595);
        task.setLoadingType(0);
        execute2(task);
    }

    /**
     * Same flow as requestFriends, but the result reaches the tagged floor through
     * onStrangerResult.
     */
    public void requestBuyers(String pageTypeCode, int page, String courseExpertId, String tag) {
        if (PatchProxy.proxy(new Object[]{pageTypeCode, new Integer(page), courseExpertId, tag}, this, changeQuickRedirect, false, 23669, new Class[]{String.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        BuyerListTask task = new BuyerListTask(courseExpertId);
        task.setId(8594);
        task.setTag(tag);
        task.setPage(page + "");
        task.setLoadingType(0);
        execute2(task);
    }

    /**
     * The response reaches the tagged floor's onGrowthHeadUpdate only when it succeeds and carries
     * a GrowthBanner.
     */
    public void requestBonus(String pageTypeCode, String tag) {
        if (PatchProxy.proxy(new Object[]{pageTypeCode, tag}, this, changeQuickRedirect, false, 23670, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        BannerTask task = new BannerTask();
        task.setTag(tag);
        task.setId(8598);
        task.setLoadingType(0);
        execute2(task);
    }

    /**
     * The task is built from pageTypeCode; handleCouponResult passes only a CouponDetailBundle on
     * to the tagged floor.
     */
    public void requestCoupon(String pageTypeCode, String tag) {
        if (PatchProxy.proxy(new Object[]{pageTypeCode, tag}, this, changeQuickRedirect, false, 23671, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CouponInfoTask task = new CouponInfoTask(pageTypeCode);
        task.setTag(tag);
        task.setLoadingType(0);
        execute2(task);
    }

    /**
     * Runs only for new users, the opposite of refreshFriendsFloor, so for any newUser value at
     * most one of the two floors is asked to load more.
     */
    public void refreshCommissionFloor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23672, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!newUser) {
            return;
        }
        IFloorPresenter presenter = floorPresenters.get("CommissionFloorPresenter");
        if (presenter == null) {
            return;
        }
        presenter.loadMore();
    }

    /**
     * Runs only for users who are not new; see refreshCommissionFloor for the other case.
     */
    public void refreshFriendsFloor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23673, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (newUser) {
            return;
        }
        IFloorPresenter presenter = floorPresenters.get("FriendsFloorPresenter");
        if (presenter == null) {
            return;
        }
        presenter.loadMore();
    }

    /**
     * Dispatches on the task's runtime type; a task type not listed here is ignored.
     */
    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23674, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (task instanceof MemberInfoTask) {
            handleUserInfoResult(task, result);
        } else if (task instanceof CategoryCommodityTask) {
            handleCommodityTask(task, result);
        } else if (task instanceof Top3OrderProgressTask) {
            handleNewUserResult((SuningNetTask) task, result);
        } else if (task instanceof CouponInfoTask) {
            handleCouponResult(task, result);
        } else if (task instanceof FriendListTask) {
            handleFriendsResult(task, result);
        } else if (task instanceof BuyerListTask) {
            handleBuyersResult(task, result);
        } else if (task instanceof BannerTask) {
            handleBonusResult(task, result);
        }
    }

    /**
     * Any data that is not a SodaUserInfo, including a failed response, becomes null, which
     * updateUserInfo shows as a network error.
     */
    private void handleUserInfoResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23675, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        SodaUserInfo info = null;
        if (result.getData() instanceof SodaUserInfo) {
            info = (SodaUserInfo) result.getData();
        }
        updateUserInfo(info);
    }

    /**
     * Reached both from a network response and from refreshView with cached info. A null result
     * still clears the list and reloads every floor with null after the toast, so the floors
     * decide what to show.
     */
    public void updateUserInfo(SodaUserInfo result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 23676, new Class[]{SodaUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stops the refresh indicator before the null-fragment check; dismissLoading makes its own
        // check.
        dismissLoading();
        GrowthFragment growthFragment = fragmentRef.get();
        if (growthFragment == null) {
            return;
        }
        if (result == null) {
            growthFragment.displayToast(R.string.growth_not_network);
        }
        // Clears earlier items before the floors load again, and refreshFloors redraws the list
        // once after all of them have loaded.
        growthFragment.clearItems();
        for (IFloorPresenter presenter : floorPresenters.values()) {
            presenter.loadFloor(result);
        }
        refreshFloors();
    }

    /**
     * Reports first-page problems and sets the fragment's refreshing state for later pages. The
     * raw result, failed or not, then goes to the floor keyed by the tag.
     */
    private void handleCommodityTask(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23677, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        CategoryCommodityTask commodityTask = (CategoryCommodityTask) task;
        reportCommodityResult(commodityTask, result);
        if (!commodityTask.isFirstPage()) {
            setLoading(true);
        }
        Object tag = task.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        IFloorPresenter presenter = floorPresenters.get(tag);
        if (presenter == null) {
            return;
        }
        presenter.onCommissionResult(result);
    }

    /**
     * Decides login and new-user state from the order-progress response, then continues through
     * refreshView.
     */
    private void handleNewUserResult(SuningNetTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23678, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Defaults to true when the tag is missing or not a Boolean, so member info is then always
        // requested from the network.
        boolean withLoading = true;
        if (task.getTag() instanceof Boolean) {
            withLoading = (boolean) task.getTag();
        }

        UserService service = SuningApplication.getInstance().getUserService();
        // A failed response is treated as logged out: login state is cleared, the web session is
        // logged out and the user counts as new.
        if (!result.isSuccess()) {
            SuningLog.e("GrwothPresenter", "get new user failed");
            loggedIn = false;
            service.setLoginState(loggedIn);
            service.logoutByWeb();
            newUser = true;
            refreshView(withLoading);
            return;
        }
        // A successful response without a SelectableItem gets the same logged-out handling as a
        // failure.
        if (!(result.getData() instanceof SelectableItem)) {
            SuningLog.e("GrwothPresenter", "get new user error response");
            loggedIn = false;
            service.setLoginState(loggedIn);
            service.logoutByWeb();
            newUser = true;
            refreshView(withLoading);
            return;
        }

        // item.code carries the order count and item.label the completion time. Example: code 3
        // stores the time under the customer's key and sets newUser false, so the next
        // loadUserInfo skips this request. Code 2 stores nothing and sets newUser true.
        SelectableItem item = (SelectableItem) result.getData();
        orderCount = item.code;
        String time = item.label;
        SuningLog.d("GrwothPresenter", "order count: " + orderCount);
        String custNum = service.getCustNum();
        if (orderCount >= 3) {
            PreferenceUtils.putString("three_order_complete_time_" + custNum, time);
        }
        loggedIn = SuningApplication.getInstance().getUserService().isLogin();
        newUser = orderCount >= 3 ? false : true;
        refreshView(withLoading);

    }

    /**
     * Logs the fragment's presenter state, then either forces a member info request or reuses the
     * user service's cached SodaUserInfo. It falls back to the network when the service or its
     * cached info is null.
     */
    private void refreshView(boolean withLoading) {
        if (PatchProxy.proxy(new Object[]{new Byte(withLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23679, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        GrowthFragment growthFragment = fragmentRef.get();
        if (growthFragment != null) {
            growthFragment.logPresenterState();
        }
        if (withLoading) {
            requestGrowthInfo();
            return;
        }

        UserService service = SuningApplication.getInstance().getUserService();
        if (service == null) {
            requestGrowthInfo();
            return;
        }
        SodaUserInfo userInfo = service.getSodaUserInfo();
        if (userInfo == null) {
            requestGrowthInfo();
            return;
        }
        updateUserInfo(userInfo);
    }

    /**
     * Silently drops failed responses, missing or non-String tags, unknown floor keys and data
     * that is not a CouponDetailBundle.
     */
    private void handleCouponResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23680, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!result.isSuccess()) {
            return;
        }
        Object tag = task.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        IFloorPresenter presenter = floorPresenters.get(tag);
        if (presenter == null) {
            return;
        }
        if (!(result.getData() instanceof CouponDetailBundle)) {
            return;
        }
        presenter.onCouponResult((CouponDetailBundle) result.getData());
    }

    /**
     * Error reporting covers only the first page. There, a success without a BuyerPage is reported
     * as empty and a failure as failed. A later page only sets refreshing. The result is forwarded
     * whatever its outcome.
     */
    private void handleFriendsResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23681, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        FriendListTask friendsTask = (FriendListTask) task;
        if (!friendsTask.isFirstPage()) {
            setLoading(true);
        } else if (result.isSuccess() && !(result.getData() instanceof BuyerPage)) {
            ErrorReporter.report(ActivityUtils.getActivity(fragmentRef.get()), task.getUrl(), "buy_myfriends_space", "我的好友_空数据");
        } else if (!result.isSuccess()) {
            ErrorReporter.report(ActivityUtils.getActivity(fragmentRef.get()), task.getUrl(), "buy_myfriends_fail", "我的好友_失败");
        }
        Object tag = task.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        IFloorPresenter presenter = floorPresenters.get(tag);
        if (presenter == null) {
            return;
        }
        presenter.onFriendsResult(result);
    }

    /**
     * Same reporting and dispatch as handleFriendsResult under the buyer keys, ending in
     * onStrangerResult.
     */
    private void handleBuyersResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23682, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        BuyerListTask buyerTask = (BuyerListTask) task;
        if (!buyerTask.isFirstPage()) {
            setLoading(true);
        } else if (result.isSuccess() && !(result.getData() instanceof BuyerPage)) {
            ErrorReporter.report(ActivityUtils.getActivity(fragmentRef.get()), task.getUrl(), "buy_buyers_space", "我的买家_空数据");
        } else if (!result.isSuccess()) {
            ErrorReporter.report(ActivityUtils.getActivity(fragmentRef.get()), task.getUrl(), "buy_buyers_fail", "我的买家_失败");
        }

        Object tag = task.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        IFloorPresenter presenter = floorPresenters.get(tag);
        if (presenter == null) {
            return;
        }
        presenter.onStrangerResult(result);
    }

    /**
     * Forwards only a successful GrowthBanner to the floor named by the tag; anything else is
     * dropped.
     */
    private void handleBonusResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23683, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!result.isSuccess()) {
            return;
        }
        Object tag = task.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        IFloorPresenter presenter = floorPresenters.get(tag);
        if (presenter == null) {
            return;
        }
        if (!(result.getData() instanceof GrowthBanner)) {
            return;
        }
        presenter.onGrowthHeadUpdate((GrowthBanner) result.getData());
    }

    /**
     * Appends a floor's adapter to the fragment's list; does nothing when the fragment is gone.
     */
    public void setAdapter(BaseVLayoutAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 23684, new Class[]{BaseVLayoutAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        if (fragmentRef.get() == null) {
            return;
        }
        fragmentRef.get().addItem(adapter);
    }

    /**
     * Asks the fragment to redraw its list; updateUserInfo calls this after all floors have
     * loaded.
     */
    public void refreshFloors() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23686, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (fragmentRef.get() == null) {
            return;
        }
        fragmentRef.get().refreshList();
    }

    /**
     * Ends the fragment's pull-to-refresh state through finishRefresh.
     */
    public void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23687, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (fragmentRef.get() == null) {
            return;
        }
        fragmentRef.get().finishRefresh();
    }

    /**
     * Passes isLoading to the fragment's refreshing indicator; the result handlers call it with
     * true for pages after the first.
     */
    public void setLoading(boolean isLoading) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23688, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (fragmentRef.get() == null) {
            return;
        }
        fragmentRef.get().setRefreshing(isLoading);
    }

    /**
     * Reports only for a first-page request. A null or failed result is reported as a failure and
     * returns; a successful result whose data is not CategoryCommodities is reported as empty.
     */
    public void reportCommodityResult(CategoryCommodityTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23689, new Class[]{CategoryCommodityTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (task == null || !task.isFirstPage()) {
            return;
        }
        Activity activity = growthView != null ? growthView.getActivity() : null;
        if (result == null || !result.isSuccess()) {
            ErrorReporter.report(ActivityUtils.getActivity(growthView), task.getUrl(), "quan_commodity_fail", "商品数据接口_失败");
            return;
        }
        if (!(result.getData() instanceof CategoryCommodities)) {
            ErrorReporter.report(ActivityUtils.getActivity(growthView), task.getUrl(), "quan_commodity_space", "商品数据接口_空数据");
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * True only after the order-progress response reports fewer than three orders, fails or
     * carries unexpected data.
     */
    public boolean isNewUser() {
        return newUser;
    }
}
