/*
 * Opens a product's detail page from a floor item, carrying the product codes, the list position,
 * a fromFlag of 220 and a show_guide flag. showGuide puts all of these into one Bundle for
 * goToCommodityDetail. showGuideForPg instead passes the codes, the pg action id and the activity
 * id to openPgCommodity as separate arguments, and keeps only fromFlag, position and show_guide in
 * the Bundle.
 */
package com.mivaro.mobile.snsoda.found.utils;

import android.content.Context;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;

public class GoodsGuideUtils {
    public static ChangeQuickRedirect quickRedirect;


    public static void showGuide(Context context, int position, FloorItemGoodBean floorItemGoodBean, boolean isVerifyPermission){
        // If a patch set in quickRedirect handles this call, PatchProxy reports isSupported and
        // the method returns without navigating; the boolean is handed over as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{context, new Integer(position), floorItemGoodBean, new Byte(isVerifyPermission ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 16772, new Class[]{Context.class, Integer.TYPE, FloorItemGoodBean.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ActivityNavigator activityNavigator = new ActivityNavigator(context);
        Bundle bundle = new Bundle();
        // floorItemGoodBean must be non-null, because its getters are read before the navigator is
        // used.
        bundle.putString("commodityCode", floorItemGoodBean.getCommodityCode());
        bundle.putString("supplierCode", floorItemGoodBean.getSupplierCode());
        bundle.putInt("fromFlag", 220);
        bundle.putInt("position", position);
        bundle.putString("activityId", floorItemGoodBean.getActivityId());
        // isVerifyPermission is passed on unchanged under the show_guide key for the detail page
        // to read.
        bundle.putBoolean("show_guide", isVerifyPermission);
        activityNavigator.goToCommodityDetail(bundle);
    }

    public static void showGuideForPg(Context context, int position, FloorItemGoodBean floorItemGoodBean, boolean isVerifyPermission){
        if (PatchProxy.proxy(new Object[]{context, new Integer(position), floorItemGoodBean, new Byte(isVerifyPermission ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 16773, new Class[]{Context.class, Integer.TYPE, FloorItemGoodBean.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ActivityNavigator activityNavigator = new ActivityNavigator(context);
        Bundle bundle = new Bundle();
        bundle.putInt("fromFlag", 220);
        bundle.putInt("position", position);
        bundle.putBoolean("show_guide", isVerifyPermission);
        activityNavigator.openPgCommodity(floorItemGoodBean.getCommodityCode(), floorItemGoodBean.getSupplierCode(), floorItemGoodBean.getPgActionId(), floorItemGoodBean.getActivityId(),bundle);
    }
}
