/*
 * Stateless static helpers that check CouponInfo beans, turn lists of commodity beans into joined
 * key strings or key lists, and open commodity detail screens through ActivityNavigator. Every
 * method first calls PatchProxy.proxy with its arguments, their types and its return type, and
 * returns the patch result whenever isSupported is true, so the body below never runs in that
 * case. Most key builders join a commodity code and a supplier code, with "_", "-" or ","
 * separators that differ by method. The only shared state is the static changeQuickRedirect field
 * handed to every proxy call.
 */
package com.mivaro.mobile.snsoda.home.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.category.bean.Commodity;
import com.mivaro.mobile.snsoda.home.bean.AdvertisementCommodityBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.limitsale.bean.LimitSaleCommodity;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 商品相关的辅助类：拼接商品标识、打开商品详情
 */
public class CommodityHelper {

    /**
     * Passed as the redirect argument to every PatchProxy.proxy call in this class; nothing in
     * this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断是否有店铺券
     */
    public static boolean hasStoreCoupon(CouponInfo couponInfo) {
        // The Boolean result of a patch is unboxed below; the argument must be non-null because
        // the checks that follow dereference it without a test.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{couponInfo}, null, changeQuickRedirect, true, 18273,
                new Class[]{CouponInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only an empty code or the code "0" continues; any other code means no store coupon.
        if (!"0".equals(couponInfo.getCode()) && !TextUtils.isEmpty(couponInfo.getCode())) {
            return false;
        }
        if (TextUtils.isEmpty(couponInfo.getStoreId())) {
            return false;
        }
        if (couponInfo.getDiscountAmount() == null) {
            return false;
        }
        // Compares the amount's string form, so only the exact text "0.00" counts as zero here,
        // while a form such as "0" passes this check.
        if ("0.00".equals(couponInfo.getDiscountAmount().toString())) {
            return false;
        }
        // Any valid-date text other than exactly "false", including null, makes the coupon count
        // as a store coupon.
        if (!TextUtils.equals(couponInfo.getValidDate(), "false")) {
            return true;
        }
        return false;
    }

    /**
     * 判断来源为 "99" 且状态不为空
     */
    public static boolean isPgCommodity(CouponInfo couponInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{couponInfo}, null, changeQuickRedirect, true, 18274,
                new Class[]{CouponInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Both conditions are required: source must be exactly "99" and status non-empty, matching
        // the status value that openPgCommodityWithGuide forwards.
        if (!"99".equals(couponInfo.getSource()) || TextUtils.isEmpty(couponInfo.getStatus())) {
            return false;
        }
        return true;
    }

    public static String buildCommodityKeys(List<CouponInfo> couponInfos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{couponInfos}, null, changeQuickRedirect, true, 18275,
                new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null or empty list gives null, not an empty string; a list whose items are all skipped
        // gives "".
        if (CollectionUtils.isEmpty((Collection) couponInfos)) {
            return null;
        }
        String key;
        StringBuilder builder = new StringBuilder();
        int noEmptyCount = 0;
        for (int i = 0, size = couponInfos.size(); i < size; i++) {
            CouponInfo info = couponInfos.get(i);
            // The subtitle serves as the commodity code and the description as the supplier code;
            // the code checked for emptiness is the value returned by padToEighteenDigits, not the
            // raw subtitle.
            String commodityCode = CommonUtil.padToEighteenDigits(info.getSubtitle());
            String supplierCode = info.getDescription();
            if (TextUtils.isEmpty(commodityCode) || TextUtils.isEmpty(supplierCode)) {
                // Despite its name, this counts skipped items, and a null element would throw when
                // its getters are called.
                noEmptyCount++;
                continue;
            }
            // i equals the skip count only when every earlier item was skipped, so the first
            // appended pair gets no leading comma. For [skip, A, skip, B]: i=1 with count 1
            // appends no comma, i=3 with count 2 appends one, giving "A,B".
            if (i == noEmptyCount) {
                builder.append("");
            } else {
                builder.append(",");
            }
            builder.append(commodityCode).append("-").append(supplierCode);
        }

        // Appending "" leaves the builder unchanged, so the result is the comma list built in the
        // loop.
        if (noEmptyCount != couponInfos.size()) {
            builder.append("");
        }
        key = builder.toString();

        return key;
    }

    public static String buildFloorGoodKeys(List<FloorItemGoodBean> floorItemGoodBeen) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{floorItemGoodBeen}, null, changeQuickRedirect, true,
                18276, new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same skip-and-comma rules as buildCommodityKeys, but the codes come from
        // FloorItemGoodBean's commodity and supplier getters.
        if (CollectionUtils.isEmpty((Collection) floorItemGoodBeen)) {
            return null;
        }
        String key;
        StringBuilder builder = new StringBuilder();
        int noEmptyCount = 0;
        for (int i = 0, size = floorItemGoodBeen.size(); i < size; i++) {
            FloorItemGoodBean info = floorItemGoodBeen.get(i);
            String commodityCode = CommonUtil.padToEighteenDigits(info.getCommodityCode());
            String supplierCode = info.getSupplierCode();
            if (TextUtils.isEmpty(commodityCode) || TextUtils.isEmpty(supplierCode)) {
                noEmptyCount++;
                continue;
            }
            if (i == noEmptyCount) {
                builder.append("");
            } else {
                builder.append(",");
            }
            builder.append(commodityCode).append("-").append(supplierCode);
        }

        if (noEmptyCount != floorItemGoodBeen.size()) {
            builder.append("");
        }
        key = builder.toString();

        return key;
    }

    public static ArrayList<String> buildCommodityTokens(List<CouponInfo> couponInfos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{couponInfos}, null, changeQuickRedirect, true, 18277,
                new Class[]{List.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList<String>) result.result;
        }
        // A null or empty list returns null, whereas buildAdvertisementKeys returns an empty list
        // in that case.
        if (CollectionUtils.isEmpty((Collection) couponInfos)) {
            return null;
        }
        String key;
        ArrayList<String> tags = new ArrayList<>();
        for (CouponInfo info : couponInfos) {
            // Null elements and items lacking display name, store id or source are dropped;
            // subtitle and description are not checked, so a null one is concatenated as the text
            // "null".
            if (info != null && !TextUtils.isEmpty(info.getDisplayName()) && !TextUtils.isEmpty(info.getStoreId())
                    && !TextUtils.isEmpty(info.getSource())) {
                // Key order is subtitle_description_displayName_storeId_source, with no padding
                // applied to the subtitle.
                key = info.getSubtitle() + "_" + info.getDescription() + "_" + info.getDisplayName() + "_" + info.getStoreId()
                        + "_" + info.getSource();
                tags.add(key);
            }
        }
        return tags;
    }

    public static ArrayList<String> buildAdvertisementKeys(ArrayList<AdvertisementCommodityBean> advertisementBeans) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{advertisementBeans}, null, changeQuickRedirect, true,
                18279, new Class[]{ArrayList.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList<String>) result.result;
        }
        ArrayList<String> tags = new ArrayList<>();
        // Null or empty input gives an empty, never null, list.
        if (advertisementBeans == null || advertisementBeans.isEmpty()) {
            return tags;
        }
        for (AdvertisementCommodityBean advertisementBean : advertisementBeans) {
            // The price must be non-empty and parse through parseFloatSafe to a non-zero value:
            // "12.5" is kept, "0.00" is dropped. Commodity and supplier codes are not checked.
            if (advertisementBean != null && !TextUtils.isEmpty(advertisementBean.getCommodityType())
                    && !TextUtils.isEmpty(advertisementBean.getCommodityPrice()) && !TextUtils.isEmpty(advertisementBean.getPriceTypeCode())
                    && CommonUtil.parseFloatSafe(advertisementBean.getCommodityPrice()) != 0.0F) {
                String key = advertisementBean.getCommodityCode() + "_" + advertisementBean.getSupplierCode() + "_"
                        + advertisementBean.getCommodityType() + "_" + advertisementBean.getCommodityPrice() + "_"
                        + advertisementBean.getPriceTypeCode();
                tags.add(key);
            }
        }

        return tags;
    }

    public static void openCommodityWithGuide(Context context, int position, CouponInfo couponInfo,
            boolean showGuide) {
        // The boolean is passed to the proxy as a Byte holding 1 or 0, while the Class array still
        // declares it as Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{context, new Integer(position), couponInfo, new Byte(showGuide ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 18281,
                new Class[]{Context.class, Integer.TYPE, CouponInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null context silently does nothing; couponInfo must be non-null because its getters
        // are called below.
        if (context == null) {
            return;
        }
        ActivityNavigator navigator = new ActivityNavigator(context);

        Bundle bundle = new Bundle();
        // Subtitle and description carry the commodity and supplier codes, and updateTime fills
        // activityId, the same mapping the key builders use.
        bundle.putString("commodityCode", couponInfo.getSubtitle());
        bundle.putString("supplierCode", couponInfo.getDescription());
        // The same fromFlag value is set by both open methods.
        bundle.putInt("fromFlag", 220);
        bundle.putInt("position", position);
        bundle.putString("activityId", couponInfo.getUpdateTime());
        bundle.putBoolean("show_guide", showGuide);
        navigator.goToCommodityDetail(bundle);
    }

    public static void openPgCommodityWithGuide(Context context, int position, CouponInfo couponInfo,
            boolean showGuide) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(position), couponInfo, new Byte(showGuide ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 18282,
                new Class[]{Context.class, Integer.TYPE, CouponInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike openCommodityWithGuide, the codes, status and update time go to openPgCommodity
        // as arguments, and the bundle carries only the flag, position and guide setting.
        if (context == null) {
            return;
        }
        ActivityNavigator navigator = new ActivityNavigator(context);

        Bundle bundle = new Bundle();
        bundle.putInt("fromFlag", 220);
        bundle.putInt("position", position);
        bundle.putBoolean("show_guide", showGuide);

        navigator.openPgCommodity(couponInfo.getSubtitle(), couponInfo.getDescription(),
                couponInfo.getStatus(), couponInfo.getUpdateTime(), bundle);
    }

    public static String joinCommodityCodes(List<CouponInfo> couponInfos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{couponInfos}, null, changeQuickRedirect, true, 18283,
                new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder codes = new StringBuilder();
        // Null or empty input gives "", not null.
        if (CollectionUtils.isEmpty((Collection) couponInfos)) {
            return "";
        }
        int size = couponInfos.size();
        for (int i = 0; i < size; ++i) {
            // Each padded subtitle is appended; a null element would throw here.
            codes.append(CommonUtil.padToEighteenDigits(couponInfos.get(i).getSubtitle()));
            // Breaking on the last index keeps a trailing "-" off the result: three items give
            // "a-b-c", one item gives just "a".
            if (i == size - 1) {
                break;
            }
            codes.append("-");
        }
        return codes.toString();
    }

    public static String buildEgList(List<CouponInfo> couponInfos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{couponInfos}, null, changeQuickRedirect, true, 18284,
                new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null or empty list returns null.
        if (CollectionUtils.isEmpty((Collection) couponInfos)) {
            return null;
        }
        String egs;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < couponInfos.size(); i++) {
            CouponInfo info = couponInfos.get(i);
            // Subtitles are used as is, with no padding; two items give "EG-s1-d1,EG-s2-d2", with
            // a comma only between entries.
            builder.append("EG-").append(info.getSubtitle()).append("-").append(info.getDescription());
            if (i < couponInfos.size() - 1) {
                builder.append(",");
            }
        }
        egs = builder.toString();
        return egs;
    }

    public static List<String> buildPlaceholderKeys(List<CouponInfo> couponInfos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{couponInfos}, null, changeQuickRedirect, true, 18285,
                new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List<String>) result.result;
        }
        List<String> strings = new ArrayList<>();

        // Null or empty input gives an empty list.
        if (couponInfos == null || couponInfos.isEmpty()) {
            return strings;
        }
        for (CouponInfo info : couponInfos) {
            // Each entry ends in the constant "_xxx", and every element is included without
            // checks, so a null element would throw.
            strings.add(info.getSubtitle() + "_" + info.getDescription() + "_xxx");
        }
        return strings;
    }

    public static List<String> buildCommodityStoreKeys(List<Commodity> commodities) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{commodities}, null, changeQuickRedirect, true, 18286,
                new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List<String>) result.result;
        }
        ArrayList<String> strings = new ArrayList<>();

        if (commodities == null || commodities.isEmpty()) {
            return strings;
        }

        for (Commodity commodity : commodities) {
            // An empty or null store code falls back to "xxx", so such entries share the shape of
            // the keys from buildPlaceholderKeys and buildLimitSaleKeys.
            String store = TextUtils.isEmpty(commodity.getStoreCode()) ? "xxx" : commodity.getStoreCode();
            strings.add(commodity.getCommodityCode() + "_" + commodity.getSupplierCode() + "_" + store);
        }

        return strings;
    }

    public static List<String> buildLimitSaleKeys(List<LimitSaleCommodity> commodityBeans) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{commodityBeans}, null, changeQuickRedirect, true, 18287,
                new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List<String>) result.result;
        }
        ArrayList<String> strings = new ArrayList<>();

        // Null or empty input gives an empty list.
        if (commodityBeans == null || commodityBeans.isEmpty()) {
            return strings;
        }

        for (LimitSaleCommodity commodity : commodityBeans) {
            // The third segment is always "xxx", as no store code is read from LimitSaleCommodity.
            strings.add(commodity.getCommodityCode() + "_" + commodity.getSupplierCode() + "_xxx");
        }

        return strings;
    }
}
