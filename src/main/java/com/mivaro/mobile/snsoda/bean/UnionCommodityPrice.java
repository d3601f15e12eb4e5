/*
 * Derives the price display of one CouponInfo. It classifies the commodity as group-buy, pre-sale,
 * rush-buy or ordinary from code strings on the wrapped object. It checks whether the coupon item
 * yields a usable price and computes the after-coupon price. getPriceLabels combines these checks
 * in that priority order into a three-slot array. The wrapped CouponInfo is fixed at construction
 * and never null. The display, present and pg price fields are plain holders. Each derived method
 * first defers to the Robust patch proxy.
 */
package com.mivaro.mobile.snsoda.bean;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class UnionCommodityPrice implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CouponInfo unionCommodity;
    private String displayPrice;
    private String originalPrice;
    private String pgPrice;
    private String presentPrice;

    /**
     * isRushBuy ORs this flag with a source of "6", so either one makes the commodity count as
     * rush-buy.
     */
    private boolean rushBuy = false;

    /**
     * Rejecting null here lets every other method dereference unionCommodity directly.
     */
    UnionCommodityPrice(CouponInfo commodity) {
        if (commodity == null) {
            throw new NullPointerException("UnionCommodity is null!");
        }
        unionCommodity = commodity;
    }

    public void setDisplayPrice(String price) {
        displayPrice = price;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setPresentPrice(String price) {
        presentPrice = price;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public void setPgPrice(String pgPrice) {
        this.pgPrice = pgPrice;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    boolean isPreSale() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14259, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // getPriceLabels treats storeName "2" separately from "1" and "3".
        return TextUtils.equals(unionCommodity.getStoreName(), "1") || TextUtils.equals(unionCommodity.getStoreName(), "2") || TextUtils.equals(unionCommodity.getStoreName(), "3");
    }

    boolean isGroupBuy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14260, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A group-buy source with an empty status is not group-buy and falls through to the later
        // branches of getPriceLabels.
        return (TextUtils.equals("99", unionCommodity.getSource())
                || TextUtils.equals("98", unionCommodity.getSource())) && !TextUtils.isEmpty(unionCommodity.getStatus());
    }

    boolean isRushBuy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14261, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return rushBuy || TextUtils.equals(unionCommodity.getSource(), "6");
    }

    boolean hasCoupon(boolean isLimit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isLimit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14263, new Class[]{boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (unionCommodity.getCouponItem() == null) {
            return false;
        }

        // A price coupon is checked before a cash coupon, so an item carrying both is judged only
        // as a price coupon. isLimit decides whether the limit price or the discount price must be
        // present.
        if (unionCommodity.getCouponItem().getPriceInfo() != null) { // 价格券
            if (!TextUtils.equals("1", unionCommodity.getCouponItem().getCouponType())
                    && !TextUtils.equals("2", unionCommodity.getCouponItem().getCouponType())) {
                return false;
            }
            if (TextUtils.isEmpty(unionCommodity.getCouponItem().getPriceValue())) { // 没有价格信息
                return false;
            }
            if (CommonUtil.parseDoubleSafe(unionCommodity.getCouponItem().getPriceValue()) <= 0) { // 价格不正确
                return false;
            }
            if (isLimit && TextUtils.isEmpty(unionCommodity.getCouponItem().getLimitPrice())) { // 没有限时优惠价
                return false;
            }
            if (!isLimit && TextUtils.isEmpty(unionCommodity.getCouponItem().getDiscountPrice())) {
                return false;
            }
            return true;
        }

        if (unionCommodity.getCouponItem().getCouponBase() != null) { // 现金券
            // getCouponPrice falls back to storeId when the subtractScaled result is not positive.
            // This check therefore passes if either that result or storeId itself parses above
            // zero.
            String couponPrice = getCouponPrice();
            if (TextUtils.isEmpty(couponPrice)) { // 没有价格信息
                return false;
            }
            if (!(CommonUtil.parseDoubleSafe(couponPrice) > 0)) { // 价格不正确
                return false;
            }
            return true;
        }

        return false;
    }

    boolean isCouponValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14264, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return unionCommodity.getCouponItem() != null && unionCommodity.getCouponItem().isValid();
    }

    String getCouponText(Context cx, boolean isLimit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cx, new Byte(isLimit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14265, new Class[]{Context.class, boolean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns "" rather than null when there is no coupon item, or when the item is of neither
        // kind.
        if (unionCommodity.getCouponItem() == null) {
            return "";
        }

        if (unionCommodity.getCouponItem().getPriceInfo() != null) { // 价格券
            // The limit or discount price is returned without the emptiness checks that hasCoupon
            // applies.
            if (isLimit) {
                return unionCommodity.getCouponItem().getLimitPrice();
            } else {
                return unionCommodity.getCouponItem().getDiscountPrice();
            }
        }

        if (unionCommodity.getCouponItem().getCouponBase() != null) { // 现金券
            if (TextUtils.isEmpty(unionCommodity.getCouponItem().getCouponValue())) {
                return "";
            }
            // The format comes from the coupon_cash resource, with the coupon value as its
            // argument.
            return String.format(cx.getString(R.string.coupon_cash), unionCommodity.getCouponItem().getCouponValue());
        }

        return "";
    }

    String getCouponPrice() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14266, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Falls back to storeId whenever no positive reduced price exists: no coupon item, a price
        // coupon with an empty or non-positive value, a cash coupon whose subtractScaled result is
        // not positive, or an item of neither kind.
        if (unionCommodity.getCouponItem() == null) {
            return unionCommodity.getStoreId();
        }

        if (unionCommodity.getCouponItem().getPriceInfo() != null) { // 价格券
            if (TextUtils.isEmpty(unionCommodity.getCouponItem().getPriceValue())
                    || CommonUtil.parseDoubleSafe(unionCommodity.getCouponItem().getPriceValue()) <= 0) {
                return unionCommodity.getStoreId();
            } else {
                return unionCommodity.getCouponItem().getPriceValue();
            }
        }

        if (unionCommodity.getCouponItem().getCouponBase() != null) { // 现金券
            BigDecimal decimal = DecimalUtils.subtractScaled(
                    unionCommodity.getStoreId(), unionCommodity.getCouponItem().getCouponValue(), 2, 0);
            if (decimal.doubleValue() > 0) {
                return decimal.toString();
            } else {
                return unionCommodity.getStoreId();
            }
        }

        return unionCommodity.getStoreId();
    }

    boolean hasPriceDrop(boolean remarkFull) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(remarkFull ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14267, new Class[]{boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // remarkFull is passed to hasCoupon as its isLimit flag. Because getCouponPrice falls back
        // to storeId, equal values mean no reduction. For example, a price coupon valued "39" on a
        // storeId of "49" compares 49 with 39 and returns true.
        if (!hasCoupon(remarkFull)) {
            return false;
        }
        double couponPrice = CommonUtil.parseDoubleSafe(unionCommodity.getStoreId());
        double originalPrice = CommonUtil.parseDoubleSafe(getCouponPrice());
        if (couponPrice != originalPrice) {
            return true;
        }
        return false;
    }

    String[] getPriceLabels(boolean isLimit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isLimit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14268, new Class[]{boolean.class}, String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        // Slot 0 holds a label or "", slot 1 the main price, and slot 2 a secondary price, the
        // brand, or "". Every branch fills all three slots.
        String[] labels = new String[3];
        // Only the first matching kind applies. For example, source "6" with storeName "2" fails
        // isGroupBuy and passes isPreSale, so it shows channel with the pre-sale label and never
        // reaches the rush-buy branch.
        if (isGroupBuy()) { // 拼劵拼购
            if (hasPriceDrop(isLimit)) { // 有优惠
                labels[0] = "券后";
                labels[1] = getCouponPrice();
                labels[2] = unionCommodity.getStoreId();
            } else {
                labels[0] = "拼购价";
                labels[1] = unionCommodity.getStoreId();
                labels[2] = unionCommodity.getBrand();
            }
        } else if (isPreSale()) { // 预售商品
            // The pre-sale branch ignores coupons. storeName "2" always shows channel, while "1"
            // or "3" show a derived price only when region is non-empty.
            if (TextUtils.equals("2", unionCommodity.getStoreName())) {
                labels[0] = "预售价";
                labels[1] = unionCommodity.getChannel();
                labels[2] = "";
            } else {
                if (!TextUtils.isEmpty(unionCommodity.getRegion())) {
                    labels[0] = "预计到手价";
                    labels[1] = DecimalUtils.subtractScaled(
                            unionCommodity.getChannel(), unionCommodity.getRegion(), 2, 0).toString();
                    labels[2] = unionCommodity.getChannel();
                } else {
                    labels[0] = "预售价";
                    labels[1] = unionCommodity.getChannel();
                    labels[2] = "";
                }
            }
        } else if (isRushBuy()) { // 限时抢购
            // Unlike the group-buy branch, the rush-buy and ordinary branches take the
            // after-coupon price from getRemarkFull rather than getCouponPrice.
            if (hasPriceDrop(isLimit)) {
                labels[0] = "券后";
                labels[1] = unionCommodity.getRemarkFull();
                labels[2] = unionCommodity.getStoreId();
            } else {
                labels[0] = "抢购价";
                labels[1] = unionCommodity.getStoreId();
                labels[2] = unionCommodity.getBrand();
            }
        } else {
            if (hasPriceDrop(isLimit)) {
                labels[0] = "券后";
                labels[1] = unionCommodity.getRemarkFull();
                labels[2] = unionCommodity.getStoreId();
            } else {
                labels[0] = "";
                labels[1] = unionCommodity.getStoreId();
                labels[2] = "";
            }
        }
        return labels;
    }

    String getCommodityCodeSuffix() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14269, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (unionCommodity == null) {
            return "";
        }
        // Only a description of exactly ten characters yields a suffix: its last eight characters,
        // so "AB12345678" returns "12345678". Any other length, or an empty or null description,
        // gives "".
        if (TextUtils.isEmpty(unionCommodity.getDescription())) {
            return "";
        }
        if (unionCommodity.getDescription().length() != 10) {
            return "";
        }
        return unionCommodity.getDescription().substring(2);
    }
}
