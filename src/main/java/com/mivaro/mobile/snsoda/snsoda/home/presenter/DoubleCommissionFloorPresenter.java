/*
 * Drives the paged double-commission floor, which is shown only to logged-out and new users.
 * showFloor asks the home presenter for a page of commodities, and the answer arrives in
 * showDoubleCommission. That method sends a coupon lookup, fills the header and list adapters, and
 * decides whether more pages exist. The coupon answer is bound into the list in showCoupons.
 * loadMore fetches the next page while hasMore holds, and reset returns paging to page one.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.CommodityHorizontalAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.DoubleCommissionAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.HasNoMoreDataAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;

import java.util.List;

/**
 * 双倍佣金楼层
 */

public class DoubleCommissionFloorPresenter extends BaseFloorPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private DoubleCommissionAdapter headAdapter;
    private CommodityHorizontalAdapter listAdapter;
    private HasNoMoreDataAdapter couponAdapter;

    /**
     * This is the page number sent with the next request and it starts at 1. loadMore increments
     * it before sending, so the first loadMore asks for page 2.
     */
    private int page = 1;
    /**
     * Turns false once a page comes back empty or marked as the last one, which makes loadMore
     * stop requesting.
     */
    private boolean hasMore = true;

    public DoubleCommissionFloorPresenter(Context context, HomePresenter view) {
        super(context, view);
    }

    @Override
    public void showFloor(@NonNull HomeModel modelHomeNew) {
        if (PatchProxy.proxy(new Object[]{modelHomeNew}, this, changeQuickRedirect, false, 24261,
                new Class[]{HomeModel.class}, void.class).isSupported) {
            return;
        }
        // Unlike the notice, category and product floors, this floor is skipped for logged-in
        // users who are not new.
        if (view.isLoggedIn() && !view.isNewUser()) return;

        // Adapters from an earlier load are put back right away, before the new request answers.
        if (headAdapter != null && listAdapter != null) {
            view.addAdapter(headAdapter);
            view.addAdapter(listAdapter);
        }

        // 请求双倍佣金楼层信息
        view.requestCommodities("soda_xrbutie", Integer.toString(page), Integer.toString(10),
                "DoubleCommissionFloorPresenter");

    }

    // 移除双倍佣金楼层
    private void removeAdapters() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24262,
                new Class[0], void.class).isSupported) {
            return;
        }
        if (headAdapter != null && listAdapter != null) {
            view.removeAdapter(headAdapter);
            view.removeAdapter(listAdapter);
            view.notifyHomeRefresh();
        }
    }

    @Override
    public void showDoubleCommission(CategoryCommodities commodities) {
        if (PatchProxy.proxy(new Object[]{commodities}, this, changeQuickRedirect, false, 24263,
                new Class[]{CategoryCommodities.class}, void.class).isSupported) {
            return;
        }
        // A null or empty answer removes the floor only on page 1; on later pages the items
        // already loaded stay. A null answer leaves hasMore and the loading flag unchanged.
        if (commodities == null) {
            if (page == 1) {
                removeAdapters();
            }
            return;
        }

        String lastPage = commodities.getLastPage();
        List<CouponInfo> infos = commodities.getCommodities();
        if (CollectionUtils.isEmpty(infos)) {
            view.setFloorLoading(false);
            hasMore = false;
            if (page == 1) {
                removeAdapters();
            }
            return;
        }

        // Coupon details for this page are requested now and arrive later through showCoupons.
        String sortedProductIds = CouponInfoTask.formatCouponQuery(infos);
        view.requestCouponInfo(sortedProductIds, "DoubleCommissionFloorPresenter");
        if (headAdapter == null) {
            headAdapter = new DoubleCommissionAdapter(context, 3);
        }

        view.addAdapter(headAdapter);

        // 未登录与新人使用不同的列表样式，已登录的老用户不显示列表
        int normalType = 4;
        int noCpsType = 5;
        // Logged-out users get type 4 and logged-in new users get 5. Logged-in users who are not
        // new keep -1, so the call stops after the header is added.
        int type = -1;
        if (view.isLoggedIn()) {
            if (view.isNewUser()) {
                type = noCpsType;
            }
        } else {
            type = normalType;
        }

        if (type == -1) {
            return;
        }


        // The list adapter keeps the type from the call that created it, and a later change of
        // login state does not rebuild it.
        if (listAdapter == null) {
            listAdapter = new CommodityHorizontalAdapter(context, type, view);
        }

        // Page 1 replaces the list, so reset followed by showFloor starts it fresh. Later pages
        // append, for example after loadMore has raised page to 2.
        if (page == 1) {
            listAdapter.replaceItems(infos);
        } else {
            listAdapter.appendItems(infos);
        }

        view.addAdapter(listAdapter);
        // A lastPage of "1" marks the final page: loading stops, hasMore turns false and the
        // no-more-data footer is added. Any other value keeps loading on.
        if ("1".equals(lastPage)) {
            view.setFloorLoading(false);
            hasMore = false;
            if (couponAdapter == null) {
                couponAdapter = new HasNoMoreDataAdapter(context, 15);
            }
            view.addAdapter(couponAdapter);
        } else {
            view.setFloorLoading(true);
            hasMore = true;
        }

        view.notifyHomeRefresh();
    }

    @Override
    public void showCoupons(CouponDetailBundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 24264,
                new Class[]{CouponDetailBundle.class}, void.class).isSupported) {
            return;
        }
        // Coupons are bound only once the list adapter exists. An empty bundle changes nothing.
        if (bundle == null || listAdapter == null) return;

        List<CouponDetail> details = bundle.getCouponDetails();
        if (CollectionUtils.isEmpty(details)) return;

        listAdapter.bindCoupons(details);
        view.notifyHomeRefresh();
    }

    @Override
    public void loadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24265,
                new Class[0], void.class).isSupported) {
            return;
        }
        // With no pages left, the loading indicator is switched off and no request is sent.
        if (!hasMore) {
            view.setFloorLoading(false);
            return;
        }

        // 请求双倍佣金楼层信息
        view.requestCommodities("soda_xrbutie", Integer.toString(++page), Integer.toString(10),
                "DoubleCommissionFloorPresenter");
    }

    @Override
    public void reset() {
        // Only the paging state is reset. The adapters and their items stay until the next page-1
        // answer replaces them.
        page = 1;
        hasMore = true;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
