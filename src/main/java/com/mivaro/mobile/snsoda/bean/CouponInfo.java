/*
 * Wraps a CommodityBase held in info and exposes its fields, plus coupon and price data, through
 * getters. Most methods first call Robust's PatchProxy.proxy; when an installed runtime patch
 * supports the call, its result is returned, and otherwise the method delegates to info. Remark
 * and price setters store their strings in the UnionCommodityPrice held in prefs. The matching
 * getters return that stored value when it is non-empty and fall back to info otherwise. Coupons
 * are kept in two forms: couponItem feeds the getCoupon* getters, and the deprecated couponDisplay
 * drives the mode 0 and mode 1 checks. CouponInfoBuilder gathers strings and build() turns them
 * into a ProductDetailBean2 used as info.
 */
package com.mivaro.mobile.snsoda.bean;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.bean.coupon.Coupon;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponFactory;
import com.mivaro.mobile.snsoda.bean.coupon.CouponItem;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * CPS商品/红包/优惠券 实体类
 */
public final class CouponInfo implements Serializable {

    /**
     * Static, so every instance shares it; the PatchProxy.proxy calls below consult it, and while
     * it stays null the original method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Current coupon view, read by getCouponTitle, getCouponSubtitle, getCouponCode, getCouponDate
     * and getCouponSource; it stays null until setHomeCouponItem or setCouponBean receives a
     * non-null argument.
     */
    private CouponItem couponItem;
    /**
     * Deprecated coupon view built by CouponFactory; its getMode() value (0 or 1) picks the branch
     * in isUsable, isAvailableFor, getDisplayTextFor and getDiscountAmount, and each getDisplay*
     * method returns "" while it is null.
     */
    @Deprecated
    private Coupon couponDisplay;
    /**
     * The raw CouponDetail is set only by setLegacyCouponBean and handed back unchanged by
     * getCouponBean; setLegacyHomeItem leaves it alone.
     */
    @Deprecated
    private CouponDetail legacyCoupon;

    @Deprecated
    public CouponDetail getCouponBean() {
        return this.legacyCoupon;
    }
    /**
     * Source of nearly every value; most getters return info's value directly, and the
     * remark-style getters fall back to it when the matching override in prefs is empty.
     */
    @NonNull private CommodityBase info;
    @NonNull
    public CommodityBase getInfo() {
        return info;
    }

    /**
     * The only path that sets info and prefs; prefs gets a reference to this wrapper, so the
     * override store is created together with it.
     */
    public CouponInfo(@NonNull CommodityBase info) {
        this.info = info;
        this.prefs = new UnionCommodityPrice(this);
    }

    /**
     * Holds the overridden remark and price strings and answers hasCouponFor, isSelected,
     * getRemarkText, getRemarkFull, isRemarkSet, getRemarkOptions and getRemarkSource; it is not
     * reassigned after construction.
     */
    private UnionCommodityPrice prefs;
    /**
     * Leaves info and prefs null; the getters that read them assume the public constructor was
     * used.
     */
    private CouponInfo() {}

    /**
     * Wraps the home-list bean in a new CouponItem; a null argument is ignored, so any couponItem
     * set earlier is kept.
     */
    public void setHomeCouponItem(HomeCouponItemInfoBean couponItem) {
        // When a runtime patch supports this method it takes over, and the setter returns without
        // touching state. The same check opens most methods below, and getters cast the patched
        // result to their return type.
        if (PatchProxy.proxy(new Object[]{couponItem}, this, changeQuickRedirect, false, 14157, new Class[]{HomeCouponItemInfoBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if(couponItem == null) {
            return;
        }
        this.couponItem = new CouponItem(couponItem);
    }

    /**
     * Works like setHomeCouponItem but starts from a CouponDetail; whichever of the two setters
     * runs last decides couponItem.
     */
    public void setCouponBean(CouponDetail couponDetail) {
        if (PatchProxy.proxy(new Object[]{couponDetail}, this, changeQuickRedirect, false, 14158, new Class[]{CouponDetail.class}, Void.TYPE).isSupported) {
            return;
        }
        if(couponDetail == null) {
            return;
        }
        this.couponItem = new CouponItem(couponDetail);
    }

    public CouponItem getCouponItem() {
        return couponItem;
    }

    @Deprecated
    public void setLegacyHomeItem(HomeCouponItemInfoBean couponItem) {
        // Only couponDisplay is rebuilt, and the argument goes to
        // CouponFactory.createCouponFromBean without a null check; legacyCoupon keeps its previous
        // value.
        this.couponDisplay = CouponFactory.createCouponFromBean(couponItem);
    }

    @Deprecated
    public void setLegacyCouponBean(CouponDetail couponDetail) {
        this.legacyCoupon = couponDetail;
        // Both legacy fields come from the same detail, so getCouponBean and the deprecated
        // display methods describe the same coupon after this call.
        this.couponDisplay = CouponFactory.createCoupon(couponDetail);
    }

    /**
     * Plain pass-through: the patch check, then info's value. Getters from here to getSignature
     * follow this shape unless they consult prefs.
     */
    public String getTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14159, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getTitle();
    }

    /**
     * getCouponId and getCommissionRate skip the patch check, so a runtime patch cannot replace
     * them.
     */
    public String getCouponId() {
        return this.info.getCouponId();
    }

    public String getCommissionRate() {
        return this.info.getCommissionRate();
    }

    public String getSubtitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14160, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getSubtitle();
    }

    public String getDescription() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14161, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getDescription();
    }

    /** True when the commodity carries a description. */
    public boolean hasDescription() {
        // Goes through getDescription, so a patched getDescription also decides this result.
        return !TextUtils.isEmpty(getDescription());
    }

    public String getCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14163, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getCode();
    }

    public String getValidDate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14164, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getValidDate();
    }

    /**
     * Returns the original-price override from prefs when it is non-empty, otherwise info's
     * display name; a null or "" override falls through to info.
     */
    public String getDisplayName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14166, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!TextUtils.isEmpty(this.prefs.getOriginalPrice())) {
            return this.prefs.getOriginalPrice();
        }else {
            return this.info.getDisplayName();
        }
    }

    /**
     * Stores the string as prefs' present price, the value getRemark prefers over info's remark.
     */
    public void setRemark(String remark) {
        if (PatchProxy.proxy(new Object[]{remark}, this, changeQuickRedirect, false, 14168, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.prefs.setPresentPrice(remark);
    }

    public String getRemark() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14169, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Prefers the present price that setRemark stores; an empty or null present price falls
        // back to info.getRemark().
        if (!TextUtils.isEmpty(this.prefs.getPresentPrice())) {
            return this.prefs.getPresentPrice();
        }else {
            return this.info.getRemark();
        }
    }

    public String getAmount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14170, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getAmount();
    }

    public String getLimit() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14171, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getLimit();
    }

    public String getStartTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14172, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getStartTime();
    }

    public String getEndTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14173, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getEndTime();
    }

    public String getRule() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14174, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getRule();
    }

    public String getCategory() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14175, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getCategory();
    }

    public String getScope() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14176, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getScope();
    }

    public List<String> getTags() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14177, new Class[0], List.class);
		if (proxyResult.isSupported) {
			return (List) proxyResult.result;
		}
		return this.info.getTags();
	}

    public String getId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14178, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getId();
    }

    public String getImageUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14179, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getImageUrl();
    }

    public String getTip() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14183, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getTip();
    }

    public String getStoreId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14185, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getStoreId();
    }

    public String getBrand() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14186, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getBrand();
    }

    public String getSku() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14188, new Class[0], String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		return this.info.getSku();
	}

    public String getSource() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14189, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getSource();
    }

    public String getType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14190, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getType();
    }

    public String getExtra() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14192, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getExtra();
    }

    public String getLabel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14193, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getLabel();
    }

    public void setAltRemark(String remark) {
        if (PatchProxy.proxy(new Object[]{remark}, this, changeQuickRedirect, false, 14194, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the string as prefs' display price, the override read by both getAltRemark and
        // getCachedAltRemark.
        this.prefs.setDisplayPrice(remark);
    }

    /**
     * Uses the same display-price override as getAltRemark but has no patch check and a different
     * fallback: info.getBaseRemark() rather than info.getAltRemark().
     */
    @Deprecated
    public String getCachedAltRemark() {
        if (!TextUtils.isEmpty(this.prefs.getDisplayPrice())) {
            return this.prefs.getDisplayPrice();
        }else {
            return this.info.getBaseRemark();
        }
    }

    public String getName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14195, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getName();
    }

    public String getAltRemark() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14196, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // The display-price override wins when non-empty; otherwise info's alt remark is returned.
        if (!TextUtils.isEmpty(this.prefs.getDisplayPrice())) {
            return this.prefs.getDisplayPrice();
        }else {
            return this.info.getAltRemark();
        }
    }

    public String getBaseRemark() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14197, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getBaseRemark();
    }

    public String getUpdateTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14201, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getUpdateTime();
    }

    public String getStatus() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14202, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getStatus();
    }

    public String getWebUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14205, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getWebUrl();
    }

    public String getLink() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14207, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getLink();
    }

    public String getPromoText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14211, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getPromoText();
    }

    public String getQrCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14212, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getQrCode();
    }

    public String getCampaign() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14213, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getCampaign();
    }

    public String getCurrency() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14222, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getCurrency();
    }

    public String getStoreName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14225, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getStoreName();
    }

    public String getRegion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14226, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getRegion();
    }

    public String getChannel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14227, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getChannel();
    }

    public String getMarkCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14230, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getMarkCode();
    }

    public String getBatch() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14231, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getBatch();
    }

    public String getNote() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14233, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getNote();
    }

    public String getSignature() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14234, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.info.getSignature();
    }

    /**
     * Mode 1 is usable when getDiscountAmount gives a value that parses above zero. Mode 0 needs
     * show type "1" or "2" and a non-empty display text that parses above zero: type "2" with text
     * "5" is usable, text "0" is not. Any other mode, or a null couponDisplay, is not usable.
     */
    @Deprecated
    public boolean isUsable() {
        if (couponDisplay == null) {
            return false;
        }

        if (couponDisplay.getMode() == 1) {
            // getDiscountAmount is evaluated twice; the non-null result is turned into a string
            // before parsing.
            return this.getDiscountAmount() != null && CommonUtil.parseDoubleSafe(this.getDiscountAmount().toString()) > 0d;
        } else if (couponDisplay.getMode() == 0) {
            return (TextUtils.equals(couponDisplay.getCouponShowType(), "1")
                    || TextUtils.equals(couponDisplay.getCouponShowType(), "2"))
                            && !TextUtils.isEmpty(couponDisplay.getDisplayText())
                            && CommonUtil.parseDoubleSafe(couponDisplay.getDisplayText()) > 0d;
        } else {
            return false;
        }
    }

    /**
     * Mode 1 is judged exactly as in isUsable; mode 0 adds a text requirement chosen by forList.
     */
    @Deprecated
    public boolean isAvailableFor(boolean forList) {
        if (couponDisplay == null) {
            return false;
        }

        if (couponDisplay.getMode() == 1) {
            return this.getDiscountAmount() != null && CommonUtil.parseDoubleSafe(this.getDiscountAmount().toString()) > 0d;
        } else if (couponDisplay.getMode() == 0) {
            // Rejects any show type other than "1" or "2", including null.
            if (!TextUtils.equals(couponDisplay.getCouponShowType(), "1")
                    && !TextUtils.equals(couponDisplay.getCouponShowType(), "2")) {
                return false;
            }

            // Display text
            if (TextUtils.isEmpty(couponDisplay.getDisplayText())
                    || CommonUtil.parseDoubleSafe(couponDisplay.getDisplayText()) <= 0d) {
                return false;
            }

            // Coupon description
            if (forList) {
                // The list view needs a non-empty list description, and the other view needs
                // preferential distinct text. Example: mode 0, type "1", text "10" and an empty
                // list description give false when forList is true, but true when it is false if
                // preferential distinct text is present.
                if (TextUtils.isEmpty(couponDisplay.getDescriptionForList())) {
                    return false;
                }
            } else {
                if (TextUtils.isEmpty(couponDisplay.getPreferentialDistinct())) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public boolean hasCouponFor(boolean coupons) {
        // The boolean argument reaches the patch lookup boxed as a Byte, 1 for true and 0 for
        // false, with boolean.class as its declared type.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(coupons ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14235, new Class[]{boolean.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        // Delegates entirely to prefs.hasCoupon with the argument unchanged.
        return this.prefs.hasCoupon(coupons);
    }

    @Deprecated
    public boolean isUsableWithoutRemark() {
        // Needs only a deprecated display with a non-empty bonus rules description; mode and
        // amount are not checked.
        return couponDisplay != null && !TextUtils.isEmpty(couponDisplay.getBonusRulesDesc());
    }

    public boolean isSelected() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14236, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        // There is no selection field in this class; the answer comes from prefs.isCouponValid().
        return this.prefs.isCouponValid();
    }

    @Deprecated
    public String getDisplayTitle() {
        if (couponDisplay == null) {
            return "";
        }
        return couponDisplay.getBonusRulesDesc();
    }

    @Deprecated
    public String getDisplayCode() {
        if (couponDisplay == null) {
            return "";
        }
        // This is the show type string; only "1" and "2" pass the mode 0 checks in isUsable and
        // isAvailableFor.
        return couponDisplay.getCouponShowType();
    }

    @Deprecated
    public String getDisplayText(Context context) {
        if (couponDisplay == null) {
            return "";
        }
        return couponDisplay.getCouponLabel(context);
    }

    /**
     * Mode 0 returns the same text that isAvailableFor requires for that forList value, mode 1
     * returns the context-based coupon label, and other modes give "".
     */
    @Deprecated
    public String getDisplayTextFor(Context context, boolean forList) {
        if (couponDisplay == null) {
            return "";
        }

        if (couponDisplay.getMode() == 0) {
            if (forList) {
                return couponDisplay.getDescriptionForList();
            } else {
                return couponDisplay.getPreferentialDistinct();
            }
        } else if (couponDisplay.getMode() == 1) {
            return couponDisplay.getCouponLabel(context);
        } else {
            return "";
        }
    }

    public String getRemarkText(Context context, boolean forCell) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Byte(forCell ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14239, new Class[]{Context.class, Boolean.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // The context and flag go to prefs.getCouponText unchanged.
        return this.prefs.getCouponText(context, forCell);
    }

    @Deprecated
    public String getDisplayAmount() {
        if (couponDisplay == null) {
            return "";
        }
        // The store id is passed to getApplicableValue, the same call getDiscountAmount makes when
        // it picks its outside-mode-0 branch.
        return couponDisplay.getApplicableValue(getStoreId());
    }

    /**
     * Returns "" instead of null while couponItem is unset, as getCouponSubtitle, getCouponCode,
     * getCouponDate and getCouponSource also do.
     */
    public String getCouponTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14241, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (couponItem != null) {
            return couponItem.getTitle();
        } else {
            return "";
        }
    }

    @Deprecated
    public String getDisplayFooter() {
        if (couponDisplay == null) {
            return "";
        }
        return couponDisplay.getDescriptionForList();
    }

    public String getCouponSubtitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14242, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (couponItem != null) {
            return couponItem.getSubtitle();
        } else {
            return "";
        }
    }

    /**
     * Every branch here builds a scale-2 value rounded up, that is away from zero, or passes scale
     * 2 and ROUND_UP to DecimalUtils.subtractScaled. A store id that is not a decimal number makes
     * the BigDecimal constructor throw NumberFormatException.
     */
    @Deprecated
    public BigDecimal getDiscountAmount() {
        // This mode-0 branch is checked before the empty-storeId test below, and it also returns
        // null when it would otherwise use an empty store id.
        if (couponDisplay != null && couponDisplay.getMode() == 0) {
            if (!TextUtils.isEmpty(couponDisplay.getDisplayText()) && CommonUtil.parseDoubleSafe(couponDisplay.getDisplayText()) > 0.0d) {
                // ROUND_UP at two decimals turns display text "3.141" into 3.15 and "2.5" into
                // 2.50.
                return new BigDecimal(couponDisplay.getDisplayText()).setScale(2, BigDecimal.ROUND_UP);
            }
            // Reached when the display text is empty or not above zero; the store id then serves
            // as the amount, so text "0" with store id "18.2" gives 18.20.
            if (TextUtils.isEmpty(getStoreId())) {
                return null;
            }
            return new BigDecimal(getStoreId()).setScale(2, BigDecimal.ROUND_UP);
        }

        // This and the mode-0 check above are the only null returns. isUsable and isAvailableFor
        // test for null before calling toString() on the result.
        if (TextUtils.isEmpty(getStoreId())) {
            return null;
        }

        // Without a deprecated display, or with a display that gives no applicable value, the
        // amount is the store id at scale 2; store id "20" gives 20.00.
        if (couponDisplay == null) {
            return new BigDecimal(getStoreId()).setScale(2, BigDecimal.ROUND_UP);
        }

        if (TextUtils.isEmpty(couponDisplay.getApplicableValue(getStoreId()))) {
            return new BigDecimal(getStoreId()).setScale(2, BigDecimal.ROUND_UP);
        } else {
            // getStoreId() and getApplicableValue are evaluated again here, and both results go to
            // DecimalUtils.subtractScaled with scale 2 and ROUND_UP.
            return DecimalUtils.subtractScaled(getStoreId(), couponDisplay.getApplicableValue(getStoreId()), 2, BigDecimal.ROUND_UP);
        }
    }

    @Deprecated
    public String getDisplayValue() {
        if (couponDisplay == null) {
            return "";
        }
        // Raw display text, the same string the mode 0 checks parse.
        return couponDisplay.getDisplayText();
    }

    public String getRemarkFull() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14243, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Comes straight from prefs.getCouponPrice().
        return this.prefs.getCouponPrice();
    }

    @Deprecated
    public String getDisplayKey() {
        if (couponDisplay != null) {
            // Activity id of the deprecated display, or "" when there is none.
            return couponDisplay.getActivityId();
        } else {
            return "";
        }
    }

    public String getCouponCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14244, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (couponItem != null) {
            return couponItem.getCode();
        } else {
            return "";
        }
    }

    public String getCouponDate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14245, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (couponItem != null) {
            return couponItem.getDate();
        } else {
            return "";
        }
    }

    public String getCouponSource() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14246, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        
        if (couponItem != null) {
            return couponItem.getSource();
        } else {
            return "";
        }
    }

    public boolean isRemarkSet() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14247, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        // The answer comes from prefs.isGroupBuy().
        return this.prefs.isGroupBuy();
    }

    public String[] getRemarkOptions(boolean groupBuy) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(groupBuy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14252, new Class[]{Boolean.TYPE}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }

        // The array is returned exactly as prefs.getPriceLabels produces it for the given flag.
        return prefs.getPriceLabels(groupBuy);
    }

    public String getRemarkSource() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14253, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Comes from prefs.getCommodityCodeSuffix().
        return prefs.getCommodityCodeSuffix();
    }

    public void setRemarkSetting(String remark) {
        if (PatchProxy.proxy(new Object[]{remark}, this, changeQuickRedirect, false, 14254, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Writes prefs' pg price, which getRemarkDefault reads back through prefs.getPgPrice()
        // without falling back to info.
        prefs.setPgPrice(remark);
    }

    public String getRemarkDefault() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14255, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        return prefs.getPgPrice();
    }

    /**
     * Collects strings through chained with* setters that each return this; build() hands the
     * builder itself to ProductDetailBean2, which sits in this package and can read the
     * package-access fields.
     */
    public static class CouponInfoBuilder {

		/**
		 * A separate patch redirect for the builder, consulted only by build().
		 */
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * Fields without a with* method here stay null unless code in the same package assigns
		 * them directly.
		 */
		String title, description, subtitle, id, imageUrl, link, note, extra, source, type, unit, label, tag, extraName, extraValue, extraCode,
        status, brand, channel, remark, couponId, name, storeId, shopId,tip,webUrl,storeCode,storeTag,shopName, typeCode, channelCode;

        String amount, limit, startTime, endTime, stock, code, promoText, qrCode, campaign, region, storeName, priceText, linkText, sku;

        String batch, signature, extraType, extraKey, validDate, extraTip, currency, extraLabel, summary, extraSign,shortUrl,
        		productId, scope, category, noteText, supplier, promo, rule, extraUrl, updateTime, extraInfo, regionCode;

        List<String> tags;

        List<CouponInfo> couponList;

        /** Read by ProductDetailBean2; no with* setter sets them, so they stay null. */
        String subtitleText, price, originalPrice, stockStatus, size, model, storeShopName, material, weight, origin,
                warranty, serviceInfo, brandLabel, deliveryTime, skuCode, promotionText, rating, categoryCode, reviewCount,
                salesCount, commentSummary, thumbUrl, imageList, detailUrl, shippingFee, couponInfo, giftInfo, sellerName, color;

        /**
         * Each with* method overwrites one field and returns the same builder, so calls chain and
         * a repeated call keeps the last value.
         */
        public CouponInfoBuilder withCouponId(String couponId) {
            this.couponId = couponId;
            return this;
        }

        public CouponInfoBuilder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public CouponInfoBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public CouponInfoBuilder withDescription(String description) {
            this.description = description;
            return this;
        }

        public CouponInfoBuilder withStoreCode(String storeCode) {
            this.storeCode = storeCode;
            return this;
        }

        public CouponInfoBuilder withStoreTag(String storeTag) {
            this.storeTag = storeTag;
            return this;
        }

        public CouponInfoBuilder withShopId(String shopId) {
            this.shopId = shopId;
            return this;
        }

        public CouponInfoBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public CouponInfoBuilder withChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public CouponInfoBuilder withPromoText(String promoText) {
            this.promoText = promoText;
            return this;
        }

        public CouponInfoBuilder withStoreName(String storeName) {
            this.storeName = storeName;
            return this;
        }

        public CouponInfoBuilder withCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public CouponInfoBuilder withRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public CouponInfoBuilder withChannelCode(String channelCode) {
            this.channelCode = channelCode;
            return this;
        }

        /**
         * Each call makes a new ProductDetailBean2 and CouponInfo from the builder's current
         * fields, so the builder can be changed and built again.
         */
        public CouponInfo build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14258, new Class[0], CouponInfo.class);
            if (proxyResult.isSupported) {
                return (CouponInfo) proxyResult.result;
            }

            // The new CouponInfo has no couponItem or couponDisplay, so its getCoupon* getters
            // return "" and isUsable and isAvailableFor return false until a setter supplies
            // coupon data.
            return new CouponInfo(new ProductDetailBean2(this));
        }

    }

}
