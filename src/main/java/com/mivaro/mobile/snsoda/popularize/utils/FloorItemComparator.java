/*
 * Orders BaseFloorCell items ascending by getViewType(). The class is raw-typed, so compare casts
 * both arguments, and any element that is not a BaseFloorCell throws ClassCastException. Equal
 * view types compare as 0, so a stable sort keeps their existing order.
 */
package com.mivaro.mobile.snsoda.popularize.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;

import java.util.Comparator;

public class FloorItemComparator implements Comparator {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public int compare(Object o1, Object o2) {
        return compareFloorItems((BaseFloorCell) o1, (BaseFloorCell) o2);
    }

    public int compareFloorItems(BaseFloorCell o1, BaseFloorCell o2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 22528, new Class[]{BaseFloorCell.class, BaseFloorCell.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Explicit comparisons rather than subtracting the two view types avoid int overflow when
        // the values are far apart.
        if (o1.getViewType() < o2.getViewType())
            return -1;
        else if (o1.getViewType() > o2.getViewType())
            return 1;
        else
            return 0;
    }


}
