/*
 * Runs the commission floor of the growth page, which appears only when floorView reports a new
 * user. loadFloor adds a header adapter and a commodity list adapter to floorView, then requests
 * page 1 of "soda_xrbutie" commodities, ten per page, and loadMore asks for the next page.
 * onCommissionResult replaces or appends the list, asks floorView for coupons on those items and
 * sets the loading state. The coupon reply arrives later in onCouponResult and is merged into the
 * same list adapter. pageIndex and emptyViewShown are shared by these calls and reset on each
 * loadFloor.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.snsoda.growth.adapter.CommissionAdapter;
import com.mivaro.mobile.snsoda.snsoda.growth.adapter.GrowthCommodityAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;

import java.util.List;

public class CommissionFloorPresenter extends AbstractFloorPresenter {

    /**
     * Robust hot-fix hook: when a patch handles a method, PatchProxy reports isSupported and the
     * original body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private GrowthCommodityAdapter commissionListView;
    private CommissionAdapter commissionHeadView;
    /**
     * One-based page of the latest commodity request. loadMore raises it and a failed later page
     * lowers it again.
     */
    private int pageIndex = 1;
    private boolean noMoreData = false;
    /**
     * Limits markNoMoreData to one call per loadFloor cycle, made by whichever result comes first.
     */
    private boolean emptyViewShown = false;

    public CommissionFloorPresenter(Context context, GrowthPresenter floorView) {
        super(context, floorView);
    }

    @Override
    public void loadFloor(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 23649, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Users who are not new get no commission floor, so nothing is added or requested.
        if (!floorView.isNewUser()) {
            return;
        }
        pageIndex = 1;
        emptyViewShown = false;
        // Adapters are built once and reused on later loadFloor calls.
        if (commissionHeadView == null) {
            commissionHeadView = new CommissionAdapter(context, 5);
        }
        floorView.setAdapter(commissionHeadView);
        if (commissionListView == null) {
            commissionListView = new GrowthCommodityAdapter(context, 6, floorView);
        }
        floorView.setAdapter(commissionListView);
        // The page size is passed as the string "10".
        floorView.requestCommodity("soda_xrbutie", pageIndex, Integer.toString(10), "CommissionFloorPresenter");
    }

    @Override
    public void onCommissionResult(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 23650, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // A reply that arrives before loadFloor has built the list has nowhere to go and is
        // dropped.
        if (commissionListView == null) {
            return;
        }
        if (!result.isSuccess() || !(result.getData() instanceof CategoryCommodities)) {
            // Rolls back the page the failed request asked for, so the next loadMore retries it. A
            // failure on page 3 leaves pageIndex at 2, and loadMore asks for 3 again. Page 1 is
            // never lowered.
            if (pageIndex > 1) {
                pageIndex -= 1;
            }
            if (!emptyViewShown) {
                commissionListView.markNoMoreData();
                emptyViewShown = true;
            }
            return;
        }

        if (!(result.getData() instanceof CategoryCommodities))
            return;
        CategoryCommodities data = (CategoryCommodities) result.getData();
        if (data == null) {
            return;
        }

        // Only a lastPage value of "1" marks the final page; any other value, including null,
        // means more pages follow.
        noMoreData = TextUtils.equals("1", data.getLastPage());
        List<CouponInfo> list = data.getCommodities();
        // The coupon lookup for this page's items is requested here, and its reply reaches
        // onCouponResult separately.
        String ids = CouponInfoTask.formatCouponQuery(list);
        floorView.requestCoupon(ids, "CommissionFloorPresenter");
        // Page 1 replaces whatever an earlier load showed, and later pages append to it.
        if (pageIndex == 1) {
            commissionListView.replaceData(list, noMoreData);
        } else {
            commissionListView.appendData(list, noMoreData);
        }
        if (!emptyViewShown) {
            commissionListView.markNoMoreData();
            emptyViewShown = true;
        }
        // Loading is switched off once the last page arrives and on while more pages remain.
        if (noMoreData) {
            floorView.setLoading(false);
        } else {
            floorView.setLoading(true);
        }
    }

    @Override
    public void onCouponResult(CouponDetailBundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 23651, new Class[]{CouponDetailBundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is merged when the bundle, the list adapter or the coupon list is missing or
        // empty.
        if (bundle == null) {
            return;
        }
        if (commissionListView == null) {
            return;
        }
        List<CouponDetail> list = bundle.getCouponDetails();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        commissionListView.updateCoupons(list);
    }

    @Override
    public void loadMore() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23652, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!floorView.isNewUser()) {
            return;
        }
        // The page advances before the request. If that page fails, onCommissionResult moves
        // pageIndex back.
        pageIndex += 1;
        floorView.requestCommodity("soda_xrbutie", pageIndex, Integer.toString(10), "CommissionFloorPresenter");
    }
}
