/*
 * Decides which banner section a logged-in, non-new user sees on the home screen. showFloor keeps
 * the primary and fallback sections, and checkOrderTime then decides locally or asks HomePresenter
 * for the coupon status. That reply comes back through HomePresenter as showBanner. updateFloor
 * shows the primary section while showFloor is true and the section exists, and the fallback
 * otherwise. The stored three-order completion time, read under the key HomePresenter writes, ages
 * the floor out after 8 weeks.
 */
package com.mivaro.mobile.snsoda.snsoda.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.base.utils.DateUtils;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.HtBannerAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.dialog.BaseDialog;
import com.mivaro.mobile.snsoda.snsoda.home.model.HomeModel;
import com.mivaro.mobile.snsoda.snsoda.home.model.PicLinkSection;
import com.mivaro.mobile.snsoda.snsoda.home.model.ReceiveStatus;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.concurrent.TimeUnit;

public class HtFloorPresenter extends BaseFloorPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Chooses the section in updateFloor; set by checkOrderTime or by the coupon-status reply.
     */
    private boolean showFloor = true;
    private PicLinkSection orderFloorData;
    private PicLinkSection fallbackFloorData;
    private HtBannerAdapter adapterItem;

    public HtFloorPresenter(Context context, HomePresenter presenter) {
        super(context, presenter);
    }

    @Override
    public void showFloor(@NonNull HomeModel data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 24298, new Class[]{HomeModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // 如果未登录或为新人，则不显示
        if (!view.isLoggedIn() || view.isNewUser()) {
            return;
        }

        // orderfloorData 进行时间判断，fallbackFloorData 退化规则
        orderFloorData = data.getHtOld();
        fallbackFloorData = data.getHbOld();
        checkOrderTime();
    }

    private void checkOrderTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 读取已存储的完成订单时间
        String dateTime = PreferenceUtils.getString("three_order_complete_time_" + BaseDialog.getCustomerNumber());
        // With no stored time the primary section is shown straight away and no coupon request is
        // made.
        if (TextUtils.isEmpty(dateTime)) {
            showFloor = true;
            updateFloor(false);
            return;
        }
        int firstWeek = DateUtils.getWeekOfYear(dateTime, "yyyy-MM-dd HH:mm:ss");
        // A -1 week is treated like a missing time.
        if (firstWeek == -1) {
            showFloor = true;
            updateFloor(false);
            return;
        }
        // 跟系统当前时间做比较，相差8周及以上则不展示此楼层，否则查询领券状态
        // Week numbers repeat every year, so 8 full weeks of elapsed time also hides the floor.
        if (System.currentTimeMillis() - CommonUtil.parseTimeMillis(dateTime, null) >= TimeUnit.DAYS.toMillis(8 * 7)) {
            showFloor = false;
            updateFloor(false);
            return;
        }
        int currentWeek = DateUtils.getWeekOfYearByMillis(System.currentTimeMillis());

        // Worked example: first week 3 and current week 9 give a diff of 6, so the coupon status
        // is requested; week 11 gives 8 and hides the floor.
        int diff = currentWeek - firstWeek;
        if (diff >= 8) {
            showFloor = false;
            updateFloor(false);
            return;
        }
        if (diff < 0) {
            // Year wrap example: first week 50, current week 3, 52 weeks in the year gives a total
            // of 55, and 55 minus 50 is 5, so the floor stays eligible.
            int total = currentWeek + DateUtils.getWeeksInYear();
            if (total - firstWeek >= 8) {
                showFloor = false;
                updateFloor(false);
                return;
            }
        }

        // The tag must match the key this floor is registered under in HomePresenter, or the reply
        // is dropped.
        view.requestNewUserCoupon("HtFloorPresenter");
    }

    @Override
    public void showBanner(ReceiveStatus banner) {
        if (PatchProxy.proxy(new Object[]{banner}, this, changeQuickRedirect, false, 24300, new Class[]{ReceiveStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        // 领取券的状态接口返回true，则展示此楼层，否则不展示
        if (!"true".equals(banner.flag)) {
            showFloor = false;
            PreferenceUtils.putString("coupon_is_checked_" + BaseDialog.getCustomerNumber(), "true");
        } else {
            showFloor = true;
        }

        // True because this reply arrives after the home list was built, so the list must be
        // refreshed.
        updateFloor(true);
    }

    private void updateFloor(boolean isApiRequest) {
        if (PatchProxy.proxy(new Object[]{isApiRequest ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 24301, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PicLinkSection data;
        // If showFloor is true but the primary section is missing, the fallback is used; if both
        // are null, no cell is added.
        if (showFloor && orderFloorData != null) {
            data = orderFloorData;
            if (adapterItem == null) {
                // Created once and reused, so repeated updates replace the item in the same cell.
                adapterItem = new HtBannerAdapter(context, 10);
            }
            adapterItem.setItem(data);
            view.addAdapter(adapterItem);
            // Local decisions skip the refresh because handleHomeResult refreshes once after all
            // floors have run.
            if (isApiRequest) {
                view.notifyHomeRefresh();
            }
        } else if (fallbackFloorData != null) {
            data = fallbackFloorData;
            if (adapterItem == null) {
                adapterItem = new HtBannerAdapter(context, 10);
            }
            adapterItem.setItem(data);
            view.addAdapter(adapterItem);
            if (isApiRequest) {
                view.notifyHomeRefresh();
            }
        }
    }
}
