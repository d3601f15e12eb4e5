/*
 * Base for list cells that each wrap one data item of type T and share an activity, an adapter
 * listener and an image loader with subclasses. The constructor stores only the item, and
 * subclasses set the other fields themselves. notifyListenerDelayed tells the adapter about a
 * changed cell half a second later.
 */
package com.mivaro.mobile.smallshop.adapter.base;

import android.app.Activity;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.smallshop.adapter.CommodityAdapter;

public abstract class BaseItemCell<T extends Object> implements IItemCell {
    public static ChangeQuickRedirect changeQuickRedirect;
    public T item;
    protected Activity activity;
    protected CommodityAdapter listener;
    protected ImageLoader imageLoader;

    public BaseItemCell(T item) {
        this.item = item;
    }

    public void recycle() {
    }

    public void notifyListenerDelayed(final BaseItemCell cell) {
        if (PatchProxy.proxy(new Object[]{cell}, this, changeQuickRedirect, false, 11918, new Class[]{BaseItemCell.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            // The no-argument Handler binds to the calling thread's Looper, so the call needs a
            // thread with one. Nothing is posted when listener is null, and listener is read again
            // when the runnable runs.
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11919, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    listener.onItemCellChanged(cell);
                }
            }, 500);
        }
    }
}
