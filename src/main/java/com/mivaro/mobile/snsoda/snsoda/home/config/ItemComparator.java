/*
 * Orders home-page adapters by ascending base item type. The raw Comparator arguments are cast to
 * BaseVLayoutAdapter, so a sort that mixes in other types fails with ClassCastException.
 */
package com.mivaro.mobile.snsoda.snsoda.home.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.BaseVLayoutAdapter;

import java.util.Comparator;

public class ItemComparator implements Comparator {

    /**
     * Robust patch hook. When a patch is loaded here, PatchProxy runs it and its result is
     * returned in place of the method body.
     */
    public static ChangeQuickRedirect quickRedirect;
    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((BaseVLayoutAdapter) o1, (BaseVLayoutAdapter) o2);
    }

    public int compareItems(BaseVLayoutAdapter item1, BaseVLayoutAdapter item2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{item1, item2}, this, quickRedirect, false, 24140, new Class[]{BaseVLayoutAdapter.class, BaseVLayoutAdapter.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Example: base types 3 and 5 give -1, so the type-3 adapter sorts first. Equal types give
        // 0.
        if (item1.getBaseItemType() > item2.getBaseItemType()) {
            return 1;
        }
        if (item1.getBaseItemType() < item2.getBaseItemType()) {
            return -1;
        }
        return 0;
    }
}
