/*
 * Shows or hides the holder's closeLayout according to the adapter's windowVisible flag, then
 * redraws every item of the adapter.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.suxiaopu.holder.ShopWindowViewHolder;

public class WindowVisibilityRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * run dereferences both fields without checks, so both must be set before it runs.
     */
    ShopWindowAdapter adapter;

    ShopWindowViewHolder holder;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17773, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.adapter.windowVisible) {
            this.holder.closeLayout.setVisibility(View.VISIBLE);
        } else {
            this.holder.closeLayout.setVisibility(View.GONE);
        }
        this.adapter.notifyDataSetChanged();
    }
}
