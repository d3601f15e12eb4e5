/*
 * Base for home floor cells. It holds the cell's data together with the activity, adapter and
 * coupon that subclasses read while binding. A cell with nothing to show calls dispatchData, which
 * posts a task that runs 500 ms later and passes the cell to the adapter's handleEmptyCell. If no
 * adapter is set at call time, nothing is posted.
 */
package com.mivaro.mobile.snsoda.home.floorframe.base;

import android.app.Activity;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.snsoda.bean.coupon.CouponInfo;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;

public abstract class BaseFloorCell<T> implements IItemCell {
    public static ChangeQuickRedirect changeQuickRedirect;
    public T data;
    protected ImageLoader imageLoader;
    /**
     * Subclasses such as FloorCoupon read resources from this and pass it to image loading, so it
     * must be set before binding.
     */
    protected Activity activity;
    protected FloorAdapter floorAdapter;
    protected CouponInfo coupon; // 优惠券

    public BaseFloorCell(T data) {
        this.data = data;
    }

    public void dispatchData(BaseFloorCell cell) {

        if (PatchProxy.proxy(new Object[]{cell}, this, changeQuickRedirect, false, 17933, new Class[]{BaseFloorCell.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (floorAdapter != null) {
                // 延迟 500ms 交给适配器处理
                new Handler().postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17934, new Class[0], Void.TYPE).isSupported) {
                            return;
                        } else {
                            floorAdapter.handleEmptyCell(cell);
                        }
                    }
                }, 500L);
            }
        }
    }

    /**
     * Empty default, overridden by subclasses.
     */
    public void onRefresh3() {

    }

}
