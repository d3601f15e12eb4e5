/*
 * Abstract base for commodity lists: it owns one ordered list of CouponInfo that subclass parsers
 * fill through addCommodity, and filterByName can later prune it in place.
 */
package com.mivaro.mobile.snsoda.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public abstract class CommodityCollection implements ICommodityList {
    // Hot-patch hook consulted by PatchProxy before each method body runs
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<CouponInfo> commodities = new ArrayList<>();

    CommodityCollection() {
    }

    @Override
    public List<CouponInfo> getCommodities() {
        // Returns the live list rather than a copy, so changes made by the caller alter this
        // collection.
        return commodities;
    }

    @Override
    public void addCommodity(CouponInfo commodity) {
        if (PatchProxy.proxy(new Object[]{commodity}, this, changeQuickRedirect, false, 14011,
                new Class[]{CouponInfo.class}, void.class).isSupported) {
            return;
        }
        commodities.add(commodity);
    }

    /**
     * With enable false, returns this unchanged; with true, rebuilds the list keeping only entries
     * whose getDisplayName() is non-empty, in original order. The same instance comes back, cast
     * unchecked to the caller's T.
     */
    public <T extends CommodityCollection> T filterByName(boolean enable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 14012, new Class[]{boolean.class}, CommodityCollection.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        if (!enable) {
            return (T)this;
        }
        // Copies first because the loop re-adds into commodities; example: names "A", "", null
        // become just "A".
        ArrayList<CouponInfo> list = new ArrayList<>(commodities);
        commodities.clear();
        for (CouponInfo info : list) {
            if (TextUtils.isEmpty(info.getDisplayName())) {
                continue;
            }
            commodities.add(info);
        }
        return (T)this;
    }
}
