/*
 * Holds one commodity record with its price, coupon, commission and group-buy data, and implements
 * ICommodity for shared access to name, codes, type and similar values. Most JSON constructors
 * funnel into parseItemGoodBean, whose coupon flag picks the key that supplies commissionPrice.
 * One constructor then adds an image URL from a key chosen by its name argument. The type-0
 * constructor and the search constructor read only a few keys, and many fields have no JSON source
 * at all and are filled later through setters. Equality and hashing use only commodityCode and
 * supplierCode, so two beans for the same commodity and supplier are equal whatever their prices.
 */
package com.mivaro.mobile.snsoda.home.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.popularize.bean.ICommodity;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import org.json.JSONObject;

public class FloorItemGoodBean extends BaseBean implements ICommodity {
    public static final String FLAG_BAOKUAN = "B";
    /**
     * Passed to each PatchProxy.proxy call below. A supported proxy result is returned instead of
     * running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 商品名称
     */
    private String commodityName;
    /**
     * 商品编码
     */
    private String commodityCode;
    /**
     * 商家编码
     */
    private String supplierCode;
    /**
     * 商品图片版本
     */
    private String imgVersion;
    /**
     * Read from "mark" only when the key is present and not JSON null; returned through the
     * ICommodity getMark override.
     */
    private String mark;
    /**
     * 月销量
     */
    private String monthlySales;
    /**
     * 优惠券前价格
     */
    private String couponPrice;
    /**
     * 精选商品 商品优惠后价格
     */
    private String commodityPrice;
    /**
     * 优惠卷后价格
     */
    private String couponSpecialPrice;
    /**
     * 佣金价格
     */
    private String commissionPrice;
    /**
     * 商品的活动ID
     */
    private String couponActiveId;
    /**
     * Starts at 0 and changes only through setIsIndepent; no JSON key feeds it.
     */
    private long isIndepent = 0L;
    /**
     * 返回返利的价格
     */
    private String snPrice;
    /**
     * 优惠券面值
     */
    private String couponAmount;
    /**
     * 下载图片的路径
     */
    private String imgUrl;
    /**
     * 活动秘钥
     */
    private String activitySecretKey;
    /**
     * Kept as the raw string from "isUnionCommodity"; its getter, despite the is-prefix, returns
     * that string, not a boolean.
     */
    private String isUnionCommodity;

    /**
     * 是否自营
     */
    @Deprecated
    private String isOwnCommodity;
    // 是否是拼购返利商品
    private boolean isPgGood = false;
    // 是否是多优惠后有拼购入口返回
    private boolean isPgInterface = false;
    /**
     * Starts as an empty string rather than null; parsing overwrites it only when "commodityType"
     * is present and not JSON null.
     */
    private String commodityType = "";
    private int pageCommodityType;
    // 定价方式 0平台价 1：协议价 2：会员价
    private String priceType, priceTypeCode;
    /**
     * True only when the "selected" value reads as the text true, so both a JSON boolean true and
     * the string "true" set it.
     */
    private boolean isSelected;
    // 活动ID
    private String activityId, grade;
    private String couponCmmdtyId;
    private String couponLimit;
    private String cmmdtyPicUrl;
    private String cmmdtyUrl;
    private String handwork;
    private String sellingPoint;
    private String pgPrice;

    /**
     * No constructor or parse step sets couponRemainingAmount; it holds only what
     * setCouponRemainingAmount stores.
     */
    private String couponRemainingAmount;
    private String selectId;

    /**
     * statistics, eleid, hotPushEleid, couponShowType and couponText have no JSON source in this
     * class and change only through their setters.
     */
    private String statistics;
    private String eleid;
    private String hotPushEleid;
    private String couponShowType;
    private String couponText;
    private String flag;
    /**
     * rebateCommissionRate comes from JSON. commissionRate is set only by setCommissionRate and is
     * separate from comissionRate further down.
     */
    private String rebateCommissionRate;
    private String commissionRate;
    /**
     * Public, so callers may write these two directly as well as through the setters.
     */
    public String rewardActiveId;
    public String rewardFlag;


    public String getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(String rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public String getRewardActiveId() {
        return rewardActiveId;
    }

    public void setRewardActiveId(String rewardActiveId) {
        this.rewardActiveId = rewardActiveId;
    }

    @Override
    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Stays 0 unless "saleStatus" is present and not JSON null.
     */
    private int saleStatus;// 商品状态
    private String pgActionId;
    private int baoyou;
    private String pgNum;
    /**
     * Defaults to true; only a present, non-null "isLocalSales" key can turn it false.
     */
    private boolean isLocalSales = true;
    /**
     * Filled only by the type-0 constructor from the "rate" key and has no setter; distinct from
     * commissionRate and rebateCommissionRate.
     */
    private String comissionRate;
    private String mainPicUrl;

    /**
     * position and promotingCommodity are set only through their setters.
     */
    private int position;
    private int promotingCommodity;

    public String getMainPicUrl() {
        return mainPicUrl;
    }

    public void setMainPicUrl(String mainPicUrl) {
        this.mainPicUrl = mainPicUrl;
    }


    public FloorItemGoodBean() {
    }

    /**
     * Parses without the coupon flag, so commissionPrice comes from "noConponCommision".
     */
    public FloorItemGoodBean(JSONObject data) {
        parseItemGoodBean(data, false);
    }

    public FloorItemGoodBean(JSONObject data, int type) {
        if (data == null) {
            return;
        }

        // Type 0 reads just the two codes and "rate". Every other field keeps its default;
        // commodityPrice, for instance, stays null rather than "0.00".
        if (type == 0) {
            if (!data.isNull("commodityCode")) {
                this.commodityCode = data.optString("commodityCode");
            }

            if (!data.isNull("supplierCode")) {
                this.supplierCode = data.optString("supplierCode");
            }

            if (!data.isNull("rate")) {
                this.comissionRate = data.optString("rate");
            }
        }
        else if (1 == type) {
            // Type 1 runs the coupon parse, taking commissionPrice from "commissionPrice". Any
            // other type leaves the bean empty.
            parseItemGoodBean(data, true);
        }
    }

    /**
     * The name argument picks the JSON key that supplies the image path: "1" cmmdtyUrl, "0"
     * commdtyUrl, "2" pictureUrl, "3" picUrl, "4" cmmdtyPicUrl.
     */
    public FloorItemGoodBean(JSONObject data, String name) {
        parseItemGoodBean(data, false);
        String path = "";
        if ("1".equals(name)) {
            path = data.optString("cmmdtyUrl");
        } else if ("0".equals(name)) {
            path = data.optString("commdtyUrl");
        } else if ("2".equals(name)) {
            path = data.optString("pictureUrl");
        } else if ("3".equals(name)) {
            path = data.optString("picUrl");
        } else if ("4".equals(name)) {
            path = data.optString("cmmdtyPicUrl");
        }
        // For any other name, path stays the empty string and still goes through ensureHttpPrefix
        // before being stored in imgUrl.
        imgUrl = CommonUtil.ensureHttpPrefix(path);

    }

    public FloorItemGoodBean(JSONObject data, boolean search) {
        // Both codes are read without a null check, so a missing key stores the optString default,
        // an empty string. Only imgUrl is filled besides.
        this.commodityCode = data.optString("partnumber");
        this.supplierCode = data.optString("vendorCode");
        if (!data.isNull("productPic")) {
            String pro = data.optString("productPic");
            if (!TextUtils.isEmpty(pro)) {
                // A size suffix is appended before prefixing; a productPic of "a/b" becomes
                // "a/b_125w_125h". An empty productPic leaves imgUrl null.
                this.imgUrl = (CommonUtil.ensureHttpPrefix(pro + "_125w_125h"));
            }
        }
    }

    /**
     * Shared JSON reader. It fills most fields, choosing the commission key by the coupon flag and
     * substituting "0.00" for empty prices.
     */
    private void parseItemGoodBean(JSONObject data, boolean coupon) {
        if (PatchProxy.proxy(new Object[]{data, new Byte(coupon ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17826, new Class[]{JSONObject.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With null data the bean keeps all its defaults.
        if (data == null) {
            return;
        }
        // These four have no isNull guard, so a missing key yields an empty string, never null.
        // That keeps the two codes usable by equals and hashCode.
        this.commodityName = data.optString("commodityName");
        this.commodityCode = data.optString("commodityCode");
        this.supplierCode = data.optString("supplierCode");
        this.imgVersion = data.optString("imgVersion");
        if (!data.isNull("mark"))
            this.mark = data.optString("mark");

        if (!data.isNull("monthlySales"))
            this.monthlySales = data.optString("monthlySales");

        if (!data.isNull("couponPrice"))
            this.couponPrice = data.optString("couponPrice");

        // An absent or empty price becomes "0.00". For example, "commodityPrice":"" gives "0.00",
        // and "12.90" is kept as is.
        if (TextUtils.isEmpty(data.optString("commodityPrice"))) {
            this.commodityPrice = "0.00";
        } else {
            this.commodityPrice = data.optString("commodityPrice");
        }

        if (TextUtils.isEmpty(data.optString("couponSpecialPrice"))) {
            this.couponSpecialPrice = "0.00";
        } else {
            this.couponSpecialPrice = data.optString("couponSpecialPrice");
        }


        // The coupon flag picks the commission source: "commissionPrice" for coupon data,
        // "noConponCommision" (key spelled as sent) otherwise.
        if (coupon) {
            if (!data.isNull("commissionPrice"))
                this.commissionPrice = data.optString("commissionPrice");

        } else {
            if (!data.isNull("noConponCommision"))
                this.commissionPrice = data.optString("noConponCommision");
        }

        if (!data.isNull("couponActiveId"))
            this.couponActiveId = data.optString("couponActiveId");

        if (!data.isNull("activitySecretKey"))
            this.activitySecretKey = data.optString("activitySecretKey");

        if (!data.isNull("couponAmount"))
            this.couponAmount = data.optString("couponAmount");

        // Unguarded, so an absent key leaves an empty string in this deprecated field.
        this.isOwnCommodity = data.optString("isOwnCommodity");

        if (!data.isNull("selectId"))
            this.selectId = data.optString("selectId");

        if (!data.isNull("commodityType"))
            this.commodityType = data.optString("commodityType");

        if (!data.isNull("priceType"))
            this.priceType = data.optString("priceType");

        if (!data.isNull("baoyou"))
            this.baoyou = data.optInt("baoyou");

        // A non-empty pgActionId marks the bean as a group-buy item. An empty one leaves isPgGood
        // as it was, false for a fresh bean.
        if (!data.isNull("pgActionId")) {
            this.pgActionId = data.optString("pgActionId");

            if (!TextUtils.isEmpty(this.pgActionId)) {
                isPgGood = true;
            }
        }

        if (!data.isNull("saleStatus"))
            this.saleStatus = data.optInt("saleStatus", 1);

        if (!data.isNull("selected"))
            this.isSelected = "true".equals(data.optString("selected"));

        if (!data.isNull("pgNum"))
            this.pgNum = data.optString("pgNum");

        // Present but empty snPrice is stored as "0.00"; absent leaves it null.
        if (!data.isNull("snPrice"))
            this.snPrice = TextUtils.isEmpty(data.optString("snPrice")) ? "0.00" : data.optString("snPrice");

        if (!data.isNull("priceTypeCode"))
            this.priceTypeCode = data.optString("priceTypeCode");

        if (!data.isNull("isUnionCommodity"))
            this.isUnionCommodity = data.optString("isUnionCommodity");

        if (!data.isNull("activityId"))
            this.activityId = data.optString("activityId");

        if (!data.isNull("grade"))
            this.grade = data.optString("grade");

        if (!data.isNull("couponCmmdtyId"))
            this.couponCmmdtyId = data.optString("couponCmmdtyId");

        if (!data.isNull("couponLimit"))
            this.couponLimit = data.optString("couponLimit");

        // A present value that does not read as a boolean gives false, which overrides the default
        // true.
        if (!data.isNull("isLocalSales"))
            this.isLocalSales = data.optBoolean("isLocalSales");

        if (!data.isNull("rebateCommissionRate"))
            this.rebateCommissionRate = data.optString("rebateCommissionRate");

        if (!data.isNull("handwork"))
            this.handwork = data.optString("handwork");

        if (!data.isNull("sellingPoint"))
            this.sellingPoint = data.optString("sellingPoint");

        if (!data.isNull("cmmdtyPicUrl"))
            this.cmmdtyPicUrl = data.optString("cmmdtyPicUrl");

        if (!data.isNull("cmmdtyUrl"))
            this.cmmdtyUrl = data.optString("cmmdtyUrl");

        if (!data.isNull("pgPrice"))
            this.pgPrice = data.optString("pgPrice");

        if (!data.isNull("flag"))
            this.flag = data.optString("flag");
    }

    @Override
    public String getCommodityName() {
        return commodityName;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public String getMonthlySales() {
        return monthlySales;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(String commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    public String getIsOwnCommodity() {
        return isOwnCommodity;
    }

    @Override
    public String getCommodityCode() {
        return commodityCode;
    }

    @Override
    public String getSupplierCode() {
        return supplierCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public boolean isPgGood() {
        return isPgGood;
    }

    public void setPgGood(boolean pgGood) {
        isPgGood = pgGood;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    @Override
    public int getBaoyou() {
        return baoyou;
    }

    public void setBaoyou(int baoyou) {
        this.baoyou = baoyou;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getPgNum() {
        return pgNum;
    }

    public void setPgNum(String pgNum) {
        this.pgNum = pgNum;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public void setSnPrice(String snPrice) {
        this.snPrice = snPrice;
    }

    public boolean isPgInterface() {
        return isPgInterface;
    }

    public void setPgInterface(boolean pgInterface) {
        isPgInterface = pgInterface;
    }

    public String getCouponRemainingAmount() {
        return couponRemainingAmount;
    }

    public void setCouponRemainingAmount(String couponRemainingAmount) {
        this.couponRemainingAmount = couponRemainingAmount;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public long getIsIndepent() {
        return isIndepent;
    }

    public void setIsIndepent(long isIndepent) {
        this.isIndepent = isIndepent;
    }

    public int getPageCommodityType() {
        return pageCommodityType;
    }

    public void setPageCommodityType(int pageCommodityType) {
        this.pageCommodityType = pageCommodityType;
    }

    public boolean getIsLocalSales() {
        return isLocalSales;
    }

    public void setIsLocalSales(boolean isLocalSales) {
        this.isLocalSales = isLocalSales;
    }

    public String getStatistics() {
        return statistics;
    }

    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }

    public String getEleid() {
        return eleid;
    }

    public void setEleid(String eleid) {
        this.eleid = eleid;
    }

    public String getHotPushEleid() {
        return hotPushEleid;
    }

    public void setHotPushEleid(String hotPushEleid) {
        this.hotPushEleid = hotPushEleid;
    }

    /**
     * @return the rebateCommissionRate
     */
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    public void setRebateCommissionRate(String rebateCommissionRate) {
        this.rebateCommissionRate = rebateCommissionRate;
    }

    /**
     * @return the handwork
     */
    public String getHandwork() {
        return handwork;
    }

    /**
     * @param handwork the handwork to set
     */
    public void setHandwork(String handwork) {
        this.handwork = handwork;
    }

    /**
     * Two beans are equal when both codes match, even if prices, images or flags differ. Another
     * subclass or class never compares equal.
     */
    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 17827, new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        FloorItemGoodBean that = (FloorItemGoodBean) obj;

        // Both codes must be non-null here. The JSON parse and search constructors guarantee that,
        // but the no-argument and type-0 constructors do not.
        if (!commodityCode.equals(that.commodityCode)) return false;
        return supplierCode.equals(that.supplierCode);
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17828, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int result = commodityCode.hashCode();
        result = 31 * result + supplierCode.hashCode();
        return result;
    }


    public void setImgVersion(String imgVersion) {
        this.imgVersion = imgVersion;
    }

    public void setMonthlySales(String monthlySales) {
        this.monthlySales = monthlySales;
    }

    public void setCouponSpecialPrice(String couponSpecialPrice) {
        this.couponSpecialPrice = couponSpecialPrice;
    }

    public void setCouponActiveId(String couponActiveId) {
        this.couponActiveId = couponActiveId;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setOwnCommodity(String ownCommodity) {
        isOwnCommodity = ownCommodity;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    public void setPriceTypeCode(String priceTypeCode) {
        this.priceTypeCode = priceTypeCode;
    }

    /**
     * Returns the raw "isUnionCommodity" string, not a boolean.
     */
    public String isUnionCommodity() {
        return isUnionCommodity;
    }

    public void setIsUnionCommodity(String isUnionCommodity) {
        this.isUnionCommodity = isUnionCommodity;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getGrade() {
        return grade;
    }

    public String getCouponCmmdtyId() {
        return couponCmmdtyId;
    }

    public String getCouponLimit() {
        return couponLimit;
    }

    /**
     * Returns only the "rate" value read by the type-0 constructor, not the value behind
     * getCommissionRate.
     */
    public String getComissionRate() {
        return comissionRate;
    }

    public String getCouponShowType() {
        return couponShowType;
    }

    public void setCouponShowType(String couponShowType) {
        this.couponShowType = couponShowType;
    }

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    /**
     * @return the sellingPoint
     */
    public String getSellingPoint() {
        return sellingPoint;
    }

    /**
     * @param sellingPoint the sellingPoint to set
     */
    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public String getCmmdtyPicUrl() {
        return cmmdtyPicUrl;
    }

    public void setCmmdtyPicUrl(String url) {
        this.cmmdtyPicUrl = url;
    }

    public String getCmmdtyUrl() {
        return cmmdtyUrl;
    }

    public void setCmmdtyUrl(String url) {
        this.cmmdtyUrl = url;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    public void setPgPrice(String pgPrice) {
        this.pgPrice = pgPrice;
    }

    public String getFlag() {
        return flag;
    }

    public int getPromotingCommodity() {
        return promotingCommodity;
    }

    public void setPromotingCommodity(int promotingCommodity) {
        this.promotingCommodity = promotingCommodity;
    }

    /**
     * Holds only what setCommissionRate stored; no constructor reads it from JSON.
     */
    public String getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }
}
