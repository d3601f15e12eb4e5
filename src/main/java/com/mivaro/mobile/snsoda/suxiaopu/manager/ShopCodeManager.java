/*
 * Requests shop creation over the network, keeps the returned shop code in a static field shared
 * across the process, and then posts a CommonEvent on the default EventBus. getShopCode returns
 * null until a successful response whose data is a ShopCreateBean arrives, and each later success
 * overwrites the code.
 */
package com.mivaro.mobile.snsoda.suxiaopu.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.suxiaopu.network.CreateShopTask;
import com.mivaro.mobile.snsoda.suxiaopu.bean.ShopCreateBean;

public class ShopCodeManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String shopCode;

    public static void requestShopCode() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25102, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CreateShopTask createShopTask = new CreateShopTask();
        createShopTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                // A null task or result, a failed result, or data of another type leaves the old
                // code in place and posts no event.
                if (!PatchProxy.proxy(new Object[]{suningNetTask, suningNetResult}, this, changeQuickRedirect, false, 25103, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported && suningNetTask != null && suningNetResult != null && suningNetResult.isSuccess() && (suningNetResult.getData() instanceof ShopCreateBean)) {
                    ShopCreateBean shopCreateBean = (ShopCreateBean) suningNetResult.getData();
                    ShopCodeManager.shopCode = shopCreateBean.getShopCode();
                    // Posted only after the assignment, so handlers of this event can read the new
                    // code through getShopCode.
                    EventBus.getDefault().post(new CommonEvent(1048580, null));
                }
            }
        });
        createShopTask.execute();
    }

    public static String getShopCode() {
        return shopCode;
    }
}
