/*
 * Runs the home screen: it registers one floor presenter per floor id, starts network tasks for
 * the home page and its floors, and sends each task's result back to the floor whose id is stored
 * as the task's tag. A refresh starts in requestHome, which works out the login, new-user and
 * order-count state. It then goes through onRequestDone, which updates the fragment and, when
 * refreshing, requests the floor list. handleHomeResult clears the cells and lets every floor
 * rebuild itself in registration order. Floors call back into addAdapter, removeAdapter and
 * notifyHomeRefresh, and read the shared login fields through the accessors.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.popularize.base.BaseFragmentPresenter;
import com.mivaro.mobile.snsoda.snsoda.home.HomeFragment;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.BaseVLayoutAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.helper.DialogHelper;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeItemList;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.model.NotificationList;
import com.mivaro.mobile.snsoda.snsoda.home.model.ReceiveStatus;
import com.mivaro.mobile.snsoda.snsoda.home.model.SelectableItem;
import com.mivaro.mobile.snsoda.snsoda.home.model.SingleLink;
import com.mivaro.mobile.snsoda.snsoda.home.task.CategoryByTemplateTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.CategoryCommodityTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.CommodityByCategoryIdsTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.HomeFloorDataTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.NewUserCouponTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.PopupSubmitTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.PromotionCommoditiesTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.Top3OrderProgressTask;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 首页presenter
 */

public class HomePresenter extends BaseFragmentPresenter<HomeFragment> {
    /**
     * Patch redirect checked at the top of most methods; when the proxy call reports the call as
     * supported, the patched result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by floor id. The same strings are used as task tags and by getPresenter. LinkedHashMap
     * keeps registration order, so floors are visited in the order they were added.
     */
    private Map<String, IFloorPresenter> presenters = new LinkedHashMap<>();
    /**
     * Title section taken from each successful home response through getSsc; null until the first
     * one arrives.
     */
    private SingleLink homeInfo;
    /**
     * Starts true and is rewritten by requestHome or by the order-progress callback;
     * handleHomeResult reads it to decide whether to queue dialogs, and floors read it through
     * isLoggedIn.
     */
    private boolean loggedIn = true;
    /**
     * True only after a failed or malformed order-progress reply, or after a reply with fewer than
     * 3 orders.
     */
    private boolean newUser = false;
    /**
     * 0 when logged out, fixed at 3 when the cached completion time exists, otherwise the count
     * from the server.
     */
    private int orderCount = 0;
    /**
     * Direct reference used for the dialog activity in handleOrderProgressResult; other paths go
     * through the base class's fragmentRef and check it for null.
     */
    private HomeFragment homeFragment;

    /**
     * Floors are built here, so getPresenter and the result routing work as soon as the presenter
     * exists.
     */
    public HomePresenter(HomeFragment fragment) {
        super(fragment);
        homeFragment = fragment;
        initPresenters(fragment);
    }

    /**
     * 初始化各Presenter
     *
     * @param fragment
     */
    private void initPresenters(HomeFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 24270, new Class[]{HomeFragment.class}, Void.TYPE).isSupported) {
            return;
        }
        // getActivity() returns null while the fragment is not attached, and that value is then
        // passed to every floor.
        final Activity activity = fragment.getActivity();

        /* 营销楼层*/
        presenters.put("MarketingFloorPresenter", new MarketingFloorPresenter(activity, this));
        // Several keys differ from the class stored under them (this key holds a
        // CategoryFloorPresenter), so lookups and task tags must use the key string, not the class
        // name.
        presenters.put("BannerFloorPresenter", new CategoryFloorPresenter(activity, this));
        presenters.put("FunctionalAreaPresenter", new ProductFloorPresenter(activity, this));
        /* 活动提示楼层*/
        presenters.put("ActivityNotificationPresenter", new ActivityNotificationFloorPresenter(activity, this));
        presenters.put("NotLoginHtFloorPresenter", new NormalFloorPresenter(activity, this));
        presenters.put("NewUserHtFloorPresenter", new ChannelFloorPresenter(activity, this));
        presenters.put("HtFloorPresenter", new HtFloorPresenter(activity, this));
        /* 每日精选楼层*/
        presenters.put("EverydayPromotionPresenter", new EverydayPromotionFloorPresenter(activity, this));
        /* 猜你喜欢楼层*/
        presenters.put("RecommendFloorPresenter", new RecommendFloorPresenter(activity, this, fragment));
        presenters.put("NewUserHeadFloorPresenter", new HeaderFloorPresenter(activity, this));
        /* 加倍赚楼层 */
        presenters.put("DoubleCommissionFloorPresenter", new DoubleCommissionFloorPresenter(activity, this));
        presenters.put("PromotionFloorPresenter", new PromotionFloorPresenter(activity, this));
    }

    /**
     * 获取目标楼层Presenter
     *
     * @param floorId
     */
    public IFloorPresenter getPresenter(String floorId) {
        // Returns null for an id that was never registered.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{floorId}, this, changeQuickRedirect, false, 24272, new Class[]{String.class}, IFloorPresenter.class);
        if (result.isSupported) {
            return (IFloorPresenter) result.result;
        }
        return presenters.get(floorId);
    }

    /**
     * 请求新人状态接口
     *
     * @param refresh
     */
    public void requestHome(boolean refresh) {
        if (PatchProxy.proxy(new Object[]{refresh ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 24273, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Three outcomes: logged out, where the state is reset with no request; already known to
        // have 3 orders, where a cached value is used; otherwise the order count is fetched and
        // the rest continues in handleOrderProgressResult.
        UserService userService = SuningApplication.getInstance().getUserService();

        // 未登录，不请求其它
        if (!userService.isLogin()) {
            // A logged-out user is never treated as new, so floors gated on isNewUser stay hidden
            // as well.
            loggedIn = false;
            newUser = false;
            orderCount = 0;
            onRequestDone(refresh);
            return;
        }
        // 新人
        String date = PreferenceUtils.getString("three_order_complete_time_" + userService.getCustNum());
        // The key is per customer number and is written only by handleOrderProgressResult once the
        // count reaches 3; a stored value means no network call is needed.
        if (!TextUtils.isEmpty(date)) {
            // 如果已验证为非新人，则不再重复请求
            loggedIn = userService.isLogin();
            newUser = false;
            // Set to 3 rather than the real count, because only the reaching of the threshold was
            // stored.
            orderCount = 3;
            onRequestDone(refresh);
        } else {
            // 请求完成订单数
            Top3OrderProgressTask task = new Top3OrderProgressTask();
            // The refresh flag travels on the task so the callback can decide whether to load
            // floors; the callback falls back to true if the tag is not a Boolean.
            task.setTag(refresh);
            execute2(task);
        }
    }

    /**
     * 请求楼层数据
     */
    public void requestFloorList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24274, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Untagged, because its result goes to handleHomeResult, which hands it to every floor
        // rather than to a single one.
        execute2(new HomeFloorDataTask());
    }

    /**
     * 根据类目ID获取商品列表
     *
     * @param categoryIds
     * @param pageIndex
     * @param pageSize
     * @param floorId
     */
    public void requestCommodities(String categoryIds, String pageIndex, String pageSize, String floorId) {
        // The floorId tag is the routing key: handleItemListResult looks it up in presenters and
        // drops the result if the id is not registered.
        if (PatchProxy.proxy(new Object[]{categoryIds, pageIndex, pageSize, floorId}, this, changeQuickRedirect, false, 24275, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CommodityByCategoryIdsTask task = new CommodityByCategoryIdsTask(categoryIds, pageIndex, pageSize);
        task.setTag(floorId);
        execute2(task);
    }

    /**
     * 根据标签加载商品列表
     *
     * @param labelId
     * @param pageIndex
     * @param pageSize
     * @param floorId
     */
    public void requestCategoryCommodities(String labelId, String pageIndex, String pageSize, String floorId) {
        if (PatchProxy.proxy(new Object[]{labelId, pageIndex, pageSize, floorId}, this, changeQuickRedirect, false, 24276, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CategoryCommodityTask task = new CategoryCommodityTask(labelId, pageIndex, pageSize);
        task.setTag(floorId);
        execute2(task);
    }

    /**
     * 根据活动群ID请求活动下的商品列表
     *
     * @param groupId
     * @param pageIndex
     * @param pageSize
     * @param floorId
     * @param popupFlag
     */
    public void requestPromotionCommodities(String groupId, String pageIndex, String pageSize, String floorId, boolean popupFlag) {
        // The popup flag rides on the task and is handed back unchanged to showFloorWithFlag.
        if (PatchProxy.proxy(new Object[]{groupId, pageIndex, pageSize, floorId, popupFlag ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 24277, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PromotionCommoditiesTask task = new PromotionCommoditiesTask(groupId, pageIndex, pageSize);
        task.setTag(floorId);
        task.setPopupFlag(popupFlag);
        execute2(task);
    }

    /**
     * 根据模板ID请求楼层数据
     *
     * @param templateId
     * @param floorId
     */
    public void requestCategoryTemplate(String templateId, String floorId) {
        // The result comes back as a NotificationList and goes to the tagged floor's showTopic.
        if (PatchProxy.proxy(new Object[]{templateId, floorId}, this, changeQuickRedirect, false, 24278, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CategoryByTemplateTask task = new CategoryByTemplateTask(templateId);
        task.setTag(floorId);
        execute2(task);
    }

    /**
     * 获取商品券列表
     *
     * @param ids
     */
    public void requestCouponInfo(String ids, String tag) {
        // The tag must be a registered floor id; the CouponDetailBundle reply is passed to that
        // floor's showCoupons.
        if (PatchProxy.proxy(new Object[]{ids, tag}, this, changeQuickRedirect, false, 24279, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CouponInfoTask task = new CouponInfoTask(ids);
        task.setTag(tag);
        task.setLoadingType(0);
        execute2(task);
    }

    /**
     * The ReceiveStatus reply reaches the tagged floor's showBanner; HtFloorPresenter calls this
     * with its own key.
     */
    public void requestNewUserCoupon(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 24280, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        NewUserCouponTask task = new NewUserCouponTask();
        task.setTag(tag);
        task.setLoadingType(0);
        execute2(task);
    }


    /**
     * Does nothing if the double-commission floor is not registered; otherwise asks that floor to
     * load its next page.
     */
    public void refreshDoubleCommission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24281, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IFloorPresenter presenter = presenters.get("DoubleCommissionFloorPresenter");
        if (presenter == null) {
            return;
        }
        presenter.loadMore();
    }

    /**
     * Only resets the floors' state; no data is requested here.
     */
    public void refreshAllFloors() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24282, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (IFloorPresenter p : presenters.values()) {
            p.reset();
        }
    }

    /**
     * 请求回调
     *
     * @param task
     * @param data
     */
    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult data) {
        if (PatchProxy.proxy(new Object[]{task, data}, this, changeQuickRedirect, false, 24283, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }

        // Each task type has its own handler; any task type not listed here is ignored.
        if (task instanceof HomeFloorDataTask) {
            // 首页楼层数据请求
            handleHomeResult(data);
        } else if (task instanceof CommodityByCategoryIdsTask) {
            // 商品列表
            handleItemListResult(task, data);
        } else if (task instanceof CategoryCommodityTask) {
            // 标签商品列表
            handleCategoryResult(task, data);
        } else if (task instanceof CategoryByTemplateTask) {
            // 通知列表
            handleNotificationResult(task, data);
        } else if (task instanceof Top3OrderProgressTask) {
            // 完成订单数
            handleOrderProgressResult((SuningNetTask) task, data);
        } else if (task instanceof CouponInfoTask) {
            // 获取商品券
            handleCouponResult(task, data);
        } else if (task instanceof NewUserCouponTask) {
            handleReceiveStatusResult(task, data);
        } else if (task instanceof PromotionCommoditiesTask) {
            handlePromotionResult((SuningNetTask) task, data);
        }
    }

    /**
     * Needs a successful reply, HomeModel data and a live fragment; otherwise the current cells
     * stay as they are.
     */
    private void handleHomeResult(SuningNetResult data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 24284, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!data.isSuccess()) {
            return;
        }

        if (!(data.getData() instanceof HomeModel)) {
            return;
        }
        HomeFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        homeInfo = ((HomeModel) data.getData()).getSsc();
        fragment.showTitle(homeInfo);
        HomeModel homeData = (HomeModel) data.getData();

        // The dialogs are queued only when requestHome left the user logged in, which is why the
        // floor list is requested after the login state is settled.
        if (isLoggedIn()) {
            Bundle bundle = new Bundle();
            // When getRwtv() is null the bundle stays empty and the first dialog is queued without
            // content.
            if (homeData.getRwtv() != null) {
                bundle.putString("content", homeData.getRwtv().name);
            }
            DialogHelper.getInstance().enqueue(fragment.getSuningActivity(), 2, bundle);
            DialogHelper.getInstance().enqueue(fragment.getSuningActivity(), 1);
        }
        // Clearing first means every floor adds its cells again through addAdapter, so the list is
        // rebuilt in the map's order.
        fragment.clearCells();
        for (IFloorPresenter presenter : presenters.values()) {
            presenter.showFloor(homeData);
        }
        // One adapter refresh after all floors have run, instead of one per floor.
        notifyHomeRefresh();
    }

    /**
     * Same guard order as the other per-floor handlers: success, a String tag, a registered floor,
     * then the expected data type; any failed check drops the result silently.
     */
    private void handleItemListResult(SuningJsonTask task, SuningNetResult data) {
        if (PatchProxy.proxy(new Object[]{task, data}, this, changeQuickRedirect, false, 24285, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!data.isSuccess()) {
            return;
        }

        Object tag = task.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        IFloorPresenter presenter = presenters.get(tag);
        if (presenter == null) {
            return;
        }

        if (!(data.getData() instanceof HomeItemList)) {
            return;
        }
        presenter.showPromotion((HomeItemList) data.getData());
    }

    /**
     * Routes CategoryCommodities from a label request to the tagged floor's showDoubleCommission.
     */
    private void handleCategoryResult(SuningJsonTask task, SuningNetResult data) {
        if (PatchProxy.proxy(new Object[]{task, data}, this, changeQuickRedirect, false, 24286, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!data.isSuccess()) {
            return;
        }

        Object tag = task.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        IFloorPresenter presenter = presenters.get(tag);
        if (presenter == null) {
            return;
        }

        if (!(data.getData() instanceof CategoryCommodities)) {
            return;
        }
        presenter.showDoubleCommission((CategoryCommodities) data.getData());
    }

    /**
     * Routes the template reply to the tagged floor's showTopic.
     */
    private void handleNotificationResult(SuningJsonTask task, SuningNetResult data) {
        if (PatchProxy.proxy(new Object[]{task, data}, this, changeQuickRedirect, false, 24287, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!data.isSuccess()) {
            return;
        }

        Object tag = task.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        IFloorPresenter presenter = presenters.get(tag);
        if (presenter == null) {
            return;
        }

        if (!(data.getData() instanceof NotificationList)) {
            return;
        }

        presenter.showTopic((NotificationList) data.getData());
    }

    /**
     * A failed or malformed reply logs the user out locally and through the web, and marks them
     * logged out and new; onRequestDone still runs, so a refresh still loads floors.
     */
    private void handleOrderProgressResult(SuningNetTask task, SuningNetResult data) {
        if (PatchProxy.proxy(new Object[]{task, data}, this, changeQuickRedirect, false, 24288, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tag set by requestHome; true is used if it is missing or of another type.
        boolean refresh = task.getTag() instanceof Boolean ? (Boolean) task.getTag() : true;
        UserService userService = SuningApplication.getInstance().getUserService();
        if (!data.isSuccess()) {
            Log.d("HomePresenter", "get new user failed");
            loggedIn = false;
            newUser = true;
            userService.setLoginState(false);
            userService.logoutByWeb();
            onRequestDone(refresh);
            return;
        }

        if (!(data.getData() instanceof SelectableItem)) {
            Log.d("HomePresenter", "get new user error response");
            loggedIn = false;
            newUser = true;
            userService.setLoginState(false);
            userService.logoutByWeb();
            onRequestDone(refresh);
            return;
        }

        SelectableItem order = (SelectableItem) data.getData();
        // Worked example: code 5 with a time label stores the time under the customer key and sets
        // newUser to false; code 2 stores nothing and sets newUser to true, so the next
        // requestHome asks again.
        orderCount = order.code;
        String time = order.label;
        Log.d("HomePresenter", "order count: " + orderCount);
        String custNo = userService.getCustNum();
        if (orderCount >= 3) {
            PreferenceUtils.putString("three_order_complete_time_" + custNo, time);
        }
        // Read again from the user service, not set to true.
        loggedIn = SuningApplication.getInstance().getUserService().isLogin();
        newUser = orderCount < 3;

        // A checked item queues dialog 7 and starts a PopupSubmitTask, both before onRequestDone.
        if (order.isChecked()) {
            DialogHelper.getInstance().enqueue(homeFragment.getSuningActivity(), 7);
            new PopupSubmitTask().execute();
        }
        onRequestDone(refresh);
    }

    /**
     * Runs on every requestHome path, so the fragment always sees the new login state before any
     * floor data is requested.
     */
    private void onRequestDone(boolean refresh) {
        if (PatchProxy.proxy(new Object[]{refresh ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 24289, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HomeFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.updateLoginState();
        }
        // A non-refresh call only updates the login state and leaves the floors as they are.
        if (refresh) {
            requestFloorList();
        }
    }

    /**
     * Routes a coupon bundle to the tagged floor's showCoupons.
     */
    private void handleCouponResult(SuningJsonTask task, SuningNetResult data) {
        if (PatchProxy.proxy(new Object[]{task, data}, this, changeQuickRedirect, false, 24290, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!data.isSuccess()) {
            return;
        }

        Object tag = task.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        IFloorPresenter presenter = presenters.get(tag);
        if (presenter == null) {
            return;
        }

        if (!(data.getData() instanceof CouponDetailBundle)) {
            return;
        }

        presenter.showCoupons((CouponDetailBundle) data.getData());
    }

    /**
     * Routes a ReceiveStatus to the tagged floor's showBanner.
     */
    private void handleReceiveStatusResult(SuningJsonTask task, SuningNetResult data) {
        if (PatchProxy.proxy(new Object[]{task, data}, this, changeQuickRedirect, false, 24291, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!data.isSuccess()) {
            return;
        }

        Object tag = task.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        IFloorPresenter presenter = presenters.get(tag);
        if (presenter == null) {
            return;
        }

        if (!(data.getData() instanceof ReceiveStatus)) {
            return;
        }

        presenter.showBanner((ReceiveStatus) data.getData());
    }

    /**
     * The popup flag is read before the success check, but it is used only if every later check
     * passes.
     */
    private void handlePromotionResult(SuningNetTask task, SuningNetResult data) {
        if (PatchProxy.proxy(new Object[]{task, data}, this, changeQuickRedirect, false, 24292, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!(task instanceof PromotionCommoditiesTask)) {
            return;
        }
        // Passed on so the floor can tell a popup-triggered load from a plain one.
        boolean popupFlag = ((PromotionCommoditiesTask) task).getPopupFlag();
        if (!data.isSuccess()) {
            return;
        }

        Object tag = task.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        IFloorPresenter presenter = presenters.get(tag);
        if (presenter == null) {
            return;
        }

        if (!(data.getData() instanceof CategoryCommodities)) {
            return;
        }
        presenter.showFloorWithFlag((CategoryCommodities) data.getData(), popupFlag);
    }

    /************************************ 楼层Presenter 角色扮演 ***********************************/

    public void addAdapter(BaseVLayoutAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 24293, new Class[]{BaseVLayoutAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        // Floors call this while handling showFloor; with no fragment the cell is dropped.
        if (fragmentRef.get() == null) {
            return;
        }
        fragmentRef.get().addCell(adapter);
    }

    public void removeAdapter(BaseVLayoutAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 24294, new Class[]{BaseVLayoutAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        if (fragmentRef.get() == null) {
            return;
        }
        fragmentRef.get().removeCell(adapter);
    }

    /**
     * Floors that finish an asynchronous reply call this themselves, because handleHomeResult
     * refreshes only once after the first pass.
     */
    public void notifyHomeRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (fragmentRef.get() == null) {
            return;
        }
        fragmentRef.get().refreshAdapter();
    }

    /**
     * Drives the fragment's pull-to-refresh indicator; ignored when the fragment is gone.
     */
    public void setFloorLoading(boolean isLoading) {
        if (PatchProxy.proxy(new Object[]{isLoading ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 24296, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (fragmentRef.get() != null) {
            fragmentRef.get().setPullRefreshing(isLoading);
        }
    }

    /**
     * False when that key is missing or holds another type; otherwise reports whether the floor
     * has more pages.
     */
    public boolean hasDoubleCommission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24297, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        IFloorPresenter presenter = presenters.get("DoubleCommissionFloorPresenter");
        if (!(presenter instanceof DoubleCommissionFloorPresenter)) {
            return false;
        }
        return ((DoubleCommissionFloorPresenter) presenter).isHasMore();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 楼层上报页面埋点: 页面编码与上报的楼层
     */
    public void reportPage(String pageId, String module) {
        // Forwards the page code and floor module straight to the statistics helper.
        StatisticsUtil.trackPageExposure(pageId, module);
    }

    public boolean isNewUser() {
        return newUser;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public SingleLink getHomeInfo() {
        return homeInfo;
    }
}
