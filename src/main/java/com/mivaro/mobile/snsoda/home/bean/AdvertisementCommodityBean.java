/*
 * Holds the data of one commodity parsed from a JSON object, plus display and tracking state that
 * callers set after construction. The single-argument, type-1 and goodType constructors all run
 * parseItemGoodBean, which copies each known key into its field and, for most keys, skips absent
 * or null values so defaults survive. The type-0 and boolean constructors read only a few identity
 * and image keys themselves. equals and hashCode compare only commodityCode and supplierCode, and
 * both ask the hot-patch proxy first.
 */
package com.mivaro.mobile.snsoda.home.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.popularize.bean.ICommodity;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import org.json.JSONObject;

/**
 * 商品信息实体类，封装了商品对象属性；
 */
public class AdvertisementCommodityBean extends BaseBean implements ICommodity {
    public static final String FLAG_BAOKUAN = "B";
    /**
     * Static hot-patch hook passed to the PatchProxy.proxy calls in this class; when the proxy
     * reports a call as supported, the patched result replaces the method body.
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
     * 商品供应商编码
     */
    private String supplierCode;
    /**
     * 图片版本
     */
    private String imgVersion;
    /**
     * 商品销售数量
     */
    private String monthlySales;
    /**
     * Raw "price" text; stays null when the key is absent or null.
     */
    private String price;
    /**
     * 优惠券现价
     */
    private String couponPrice;
    /**
     * 优惠券原价
     */
    private String commodityPrice;
    /**
     * 默认为0.00
     */
    private String couponSpecialPrice;
    /**
     * 佣金
     */
    private String commissionPrice;
    private String activityId;
    private String activitySecretKey;
    /**
     * 拥金比例
     */
    private String commissionRate;
    /**
     * Read without an isNull guard, so an absent key yields an empty string rather than null; it
     * is still parsed and exposed despite the deprecation mark.
     */
    @Deprecated
    private String isOwnCommodity;
    private String selectId;
    private String pgActionId;

    private String couponAmount;
    /**
     * 商品类型
     */
    private String commodityType = "";
    /**
     * Set only by the goodType and boolean constructors or by setImgUrl; parseItemGoodBean never
     * writes it, so beans built any other way start with null.
     */
    private String imgUrl;
    private String priceType;

    /**
     * Read with optInt, so a present value that is not a number becomes 0.
     */
    private int baoyou;
    /**
     * 商品位置
     */
    private int position;
    /**
     * 是否是拼购商品
     */
    private boolean isPgGood = false;
    /**
     * 是否是拼购接口商品
     */
    private boolean isPgInterface = false;
    /**
     * A separate field from commissionRate despite the similar name: only the type-0 constructor
     * fills it, from the "rate" key, and getComissionRate reads it.
     */
    private String comissionRate;

    /**
     * Stays 0 when the key is absent or null; a present value that optInt cannot read as a number
     * falls back to 1, e.g. "abc" gives 1.
     */
    private int saleStatus;

    private boolean isSelected;

    /**
     * Assigned only through setMainPicUrl; no constructor reads it.
     */
    private String mainPicUrl;
    private String mark;
    private String couponActiveId;

    private String pgNum;
    /**
     * 售价
     */
    private String snPrice;
    /**
     * 拼购价
     */
    private String pgPrice;
    /**
     * 卖点
     */
    private String sellingPoint;
    private String priceTypeCode;
    private String isUnionCommodity;
    private String couponCmmdtyId;
    private String grade;
    private String couponLimit;
    /**
     * This field and the next two, couponShowType and couponText, are never parsed from JSON; they
     * change only through their setters.
     */
    private String couponRemainingAmount;
    private String couponShowType;
    private String couponText;
    private String cmmdtyPicUrl;
    private String cmmdtyUrl;
    private String flag;

    private int isBookCommodity;//是否是定金预售商品
    private String bookOriginalPrice;//预售商品原价
    private String bookSaveAmount;//预售商品省

    /**
     * From here through hotPushEleid, the fields are never parsed from JSON; callers set them
     * after construction, and isIndepent starts at 0.
     */
    private long isIndepent = 0;
    private int pageCommodityType;
    /**
     * 手工商品
     */
    private String handwork;
    private String statistics;
    private String eleid;

    private String hotPushEleid;
    /** 是否销售
     * true:是
     * false:否
     */
    private boolean isLocalSales = true;

    //运营栏目选择商品
    private int promotingCommodity;
    /**返利商品rebateCommissionRate*/
    private String rebateCommissionRate;
    /**个人排佣比例personalRate*/
    private String personalRate;


    public String getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(String rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    /**
     * rewardFlag and rewardActiveId are public fields that no constructor sets, so they are null
     * until a caller writes them directly or through the setters.
     */
    public String rewardFlag;

    public String getRewardActiveId() {
        return rewardActiveId;
    }

    public void setRewardActiveId(String rewardActiveId) {
        this.rewardActiveId = rewardActiveId;
    }

    public String rewardActiveId;

    @Override
    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Leaves every field at its declared default: commodityType "", isLocalSales true, isIndepent
     * 0, and everything else null, 0 or false.
     */
    public AdvertisementCommodityBean() {
    }

    /**
     * @param item JSONObject 对象
     */
    public AdvertisementCommodityBean(JSONObject item) {
        // Runs the full parse with isGetRule false, so commissionPrice comes from the
        // "noConponCommision" key; a null item leaves all defaults.
        parseItemGoodBean(item,false);
    }

    /**
     * @param item JSONObject 对象
     * @param type 0 只解析商品编码、供应商编码和佣金比例；1 完整解析并取commissionPrice作为佣金
     */
    public AdvertisementCommodityBean(JSONObject item, int type) {
        // A null item leaves every field at its default.
        if (item == null) {
            return;
        }
        // Type 0 copies only commodityCode, supplierCode and rate (into comissionRate), each only
        // when present and non-null; names and prices stay unset.
        if (type == 0) {
            if (!item.isNull("commodityCode")) {
                this.commodityCode = item.optString("commodityCode");
            }
            if (!item.isNull("supplierCode")) {
                this.supplierCode = item.optString("supplierCode");
            }
            if (!item.isNull("rate")) {
                this.comissionRate = item.optString("rate");
            }
        } else if (1 == type) {
            parseItemGoodBean(item,true);
        }
    }


    /***
     * @param item JSONObject 对象
     * @param goodType 决定图片地址取自哪个字段
     */
    public AdvertisementCommodityBean(JSONObject item, String goodType) {
        // Runs the full parse first, then chooses the image key by goodType: "1" cmmdtyUrl, "0"
        // commdtyUrl, "2" pictureUrl, "3" picUrl, "4" cmmdtyPicUrl.
        parseItemGoodBean(item,false);
        String urlTemp = "";
        if ("1".equals(goodType)) {
            urlTemp = item.optString("cmmdtyUrl");
        } else if ("0".equals(goodType)) {
            urlTemp = item.optString("commdtyUrl");
        } else if ("2".equals(goodType)) {
            urlTemp = item.optString("pictureUrl");
        } else if ("3".equals(goodType)) {
            urlTemp = item.optString("picUrl");
        } else if ("4".equals(goodType)) {
            urlTemp = item.optString("cmmdtyPicUrl");
        }
        // Any other goodType, including null, leaves urlTemp empty, and that empty string still
        // goes through ensureHttpPrefix before it lands in imgUrl.
        this.imgUrl = CommonUtil.ensureHttpPrefix(urlTemp);

    }

    public AdvertisementCommodityBean(JSONObject items,boolean isGetRule){

        // Reads "partnumber" and "vendorCode" in place of commodityCode and supplierCode and skips
        // parseItemGoodBean, so the name, prices and commission stay unset.
        commodityCode = items.optString("partnumber");
        supplierCode = items.optString("vendorCode");
        if (!items.isNull("productPic")) {
            String productPic = items.optString("productPic");
            // An empty picture leaves imgUrl null; otherwise the size suffix is appended before
            // the prefix check, e.g. "a/b.jpg" becomes "a/b.jpg_125w_125h".
            if (!TextUtils.isEmpty(productPic)) {
                productPic = productPic + "_125w_125h";
                this.imgUrl = CommonUtil.ensureHttpPrefix(productPic);
            }
        }
    }

    /**
     * Copies the JSON keys into fields, and isGetRule picks which key supplies commissionPrice.
     * Most keys are guarded with isNull, which is true for both an absent key and an explicit JSON
     * null, so such keys keep the field's previous or default value instead of receiving
     * optString's text. On an existing bean, guarded fields are overwritten only when their key is
     * present.
     */
    private void parseItemGoodBean(JSONObject item, boolean isGetRule) {
        // If the hot-patch proxy reports the call as supported, the patched code has handled it
        // and the parse below is skipped; the boolean is passed as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{item, new Byte(isGetRule ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17817, new Class[]{JSONObject.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (item == null) {
            return;
        }
        // These four keys are not guarded: an absent key gives an empty string via optString,
        // never null.
        commodityName = item.optString("commodityName");
        commodityCode = item.optString("commodityCode");
        supplierCode = item.optString("supplierCode");
        imgVersion = item.optString("imgVersion");
        if (!item.isNull("mark")) {
            mark = item.optString("mark");
        }

        if (!item.isNull("monthlySales")) { // 销售量（月）
            monthlySales = item.optString("monthlySales");
        }
        if (!item.isNull("couponPrice")) {
            couponPrice = item.optString("couponPrice");
        }
        // Both prices fall back to "0.00" when the value is empty or absent, e.g. a missing
        // commodityPrice gives "0.00" while "12.50" is kept as is.
        commodityPrice = TextUtils.isEmpty(item.optString("commodityPrice")) ? "0.00" : item.optString("commodityPrice");
        couponSpecialPrice = TextUtils.isEmpty(item.optString("couponSpecialPrice")) ? "0.00" : item.optString("couponSpecialPrice");
        // isGetRule true takes commission from "commissionPrice" and false from
        // "noConponCommision"; if the chosen key is absent, the field keeps its previous value.
        if (isGetRule) {
            if (!item.isNull("commissionPrice")) {
                commissionPrice = item.optString("commissionPrice");
            }
        } else {
            if (!item.isNull("noConponCommision")) {
                commissionPrice = item.optString("noConponCommision");
            }
        }
        if (!item.isNull("couponActiveId")) {
            couponActiveId = item.optString("couponActiveId");
        }
        if (!item.isNull("activitySecretKey")) {
            activitySecretKey = item.optString("activitySecretKey");
        }
        if (!item.isNull("couponAmount")) {
            couponAmount = item.optString("couponAmount");
        }
        isOwnCommodity = item.optString("isOwnCommodity");
        if (!item.isNull("selectId")) {
            selectId = item.optString("selectId");
        }
        // commodityType keeps its "" default when the key is absent or null.
        if (!item.isNull("commodityType")) {
            commodityType = item.optString("commodityType");
        }

        if (!item.isNull("priceType")) {
            priceType = item.optString("priceType");
        }
        if (!item.isNull("baoyou")) {
            baoyou = item.optInt("baoyou");
        }

        // isPgGood is only ever switched on here, and only when pgActionId is present and
        // non-empty; an empty pgActionId is still stored but leaves the flag as it was.
        if (!item.isNull("pgActionId")) {
            pgActionId = item.optString("pgActionId");
            if (!TextUtils.isEmpty(pgActionId)) {
                isPgGood = true;
            }
        }

        if (!item.isNull("saleStatus")) {
            // The fallback 1 applies only to a present value that optInt cannot read; an absent
            // key never reaches this line, so saleStatus stays 0.
            saleStatus = item.optInt("saleStatus",1);
        }
        if (!item.isNull("selected")) {
            // Only the text "true" selects: a JSON boolean true also prints as "true", but values
            // such as "1" or "yes" give false.
            isSelected = "true".equals(item.optString("selected"));
        }
        if (!item.isNull("pgNum")) {
            pgNum = item.optString("pgNum");
        }
        if (!item.isNull("snPrice")) {
            // An empty snPrice becomes "0.00"; unlike commodityPrice, an absent key leaves snPrice
            // null.
            snPrice = TextUtils.isEmpty(item.optString("snPrice")) ? "0.00" : item.optString("snPrice");
        }
        if (!item.isNull("priceTypeCode")) {
            priceTypeCode = item.optString("priceTypeCode");
        }
        if (!item.isNull("isUnionCommodity")) {
            isUnionCommodity = item.optString("isUnionCommodity");
        }

        if (!item.isNull("activityId")) {
            activityId = item.optString("activityId");
        }

        if (!item.isNull("grade")) {
            grade = item.optString("grade");
        }
        if (!item.isNull("couponCmmdtyId")) {
            couponCmmdtyId = item.optString("couponCmmdtyId");
        }
        if (!item.isNull("couponLimit")) {
            couponLimit = item.optString("couponLimit");
        }
        // isLocalSales starts true; a present value is replaced by the result of optBoolean, which
        // is false for anything it cannot read as a boolean.
        if (!item.isNull("isLocalSales")) {
            isLocalSales = item.optBoolean("isLocalSales");
        }
        if (!item.isNull("rebateCommissionRate")) {
            rebateCommissionRate = item.optString("rebateCommissionRate");
        }
        if (!item.isNull("personalRate")) {
            personalRate = item.optString("personalRate");
        }
        if (!item.isNull("price")) {
            price = item.optString("price");
        }
        // Read with optInt, so a present but non-numeric value gives 0.
        if(!item.isNull("isBookCommodity")){//商品定金预售信息
            isBookCommodity =item.optInt("isBookCommodity");//是否是定金预售商品
        }
        if(!item.isNull("bookOriginalPrice")){//预期商品原价
            bookOriginalPrice=item.optString("bookOriginalPrice");
        }
        if(!item.isNull("bookSaveAmount")){//预期商品预期省
            bookSaveAmount=item.optString("bookSaveAmount");

        }
        if (!item.isNull("handwork")) {
            handwork = item.optString("handwork");
        }
        if (!item.isNull("sellingPoint")) {
            sellingPoint = item.optString("sellingPoint");
        }
        if (!item.isNull("cmmdtyPicUrl")) {
            cmmdtyPicUrl = item.optString("cmmdtyPicUrl");
        }
        if (!item.isNull("cmmdtyUrl")) {
            cmmdtyUrl = item.optString("cmmdtyUrl");
        }
        if (!item.isNull("pgPrice")) {
            pgPrice = item.optString("pgPrice");
        }
        if (!item.isNull("flag")) {
            flag = item.optString("flag");
        }

    }

    public String getMainPicUrl() {
        return mainPicUrl;
    }

    public void setMainPicUrl(String mainPicUrl) {
        this.mainPicUrl = mainPicUrl;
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


    /**
     * After a full parse this is "0.00" rather than empty when the JSON had no value; the type-0
     * and boolean constructors leave it null.
     */
    public String getCommodityPrice() {
        return commodityPrice;
    }


    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }


    /**
     * The source key depends on the constructor: "noConponCommision" for the single-argument and
     * goodType paths, "commissionPrice" for type 1.
     */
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

    /**
     * commodityCode and supplierCode drive equals and hashCode, so this setter and setSupplierCode
     * change the bean's identity.
     */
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

    /**
     * True after parsing a non-empty pgActionId or after setPgGood(true).
     */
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

    /**
     * True unless the JSON supplied a false or unreadable isLocalSales or the setter changed it.
     */
    public boolean getIsLocalSales() {
        return isLocalSales;
    }

    public void setIsLocalSales(boolean localSales) {
        isLocalSales = localSales;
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

    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    public void setRebateCommissionRate(String rebateCommissionRate) {
        this.rebateCommissionRate = rebateCommissionRate;
    }

    public String getPersonalRate() {
        return personalRate;
    }

    public void setPersonalRate(String personalRate) {
        this.personalRate = personalRate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHandwork() {
        return handwork;
    }

    public void setHandwork(String handwork) {
        this.handwork = handwork;
    }

    public int getIsBookCommodity() {
        return isBookCommodity;
    }

    public void setIsBookCommodity(int isBookCommodity) {
        this.isBookCommodity = isBookCommodity;
    }

    public String getBookOriginalPrice() {
        return bookOriginalPrice;
    }

    public void setBookOriginalPrice(String bookOriginalPrice) {
        this.bookOriginalPrice = bookOriginalPrice;
    }

    public String getBookSaveAmount() {
        return bookSaveAmount;
    }

    public void setBookSaveAmount(String bookSaveAmount) {
        this.bookSaveAmount = bookSaveAmount;
    }

    /**
     * Two beans are equal when both commodityCode and supplierCode match as strings, and every
     * other field is ignored; a patched implementation, if the proxy reports one, decides first.
     */
    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 17818, new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (this == obj) return true;
        // Comparing getClass means an instance of a subclass never equals a plain
        // AdvertisementCommodityBean, even with the same codes.
        if (obj == null || getClass() != obj.getClass()) return false;

        AdvertisementCommodityBean commodity = (AdvertisementCommodityBean) obj;

        if (!commodityCode.equals(commodity.commodityCode)) return false;
        return supplierCode.equals(commodity.supplierCode);

    }

    /**
     * Combines the same two codes as equals with the usual multiplier of 31, so equal beans hash
     * equally; changing either code while the bean sits in a hash-based collection leaves it
     * stored under its old hash.
     */
    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 17819, new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Example: codes hashing to 5 and 7 give 31 * 5 + 7 = 162.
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

    /**
     * Writes isOwnCommodity; its name differs from the getter getIsOwnCommodity.
     */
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
     * Returns the raw string from the "isUnionCommodity" key, not a boolean; null when the key was
     * absent or null.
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
     * Returns the value the type-0 constructor read from "rate"; this is separate from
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

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public String getCmmdtyPicUrl() {
        return cmmdtyPicUrl;
    }

    public void setCmmdtyPicUrl(String cmmdtyPicUrl) {
        this.cmmdtyPicUrl = cmmdtyPicUrl;
    }

    public String getCmmdtyUrl() {
        return cmmdtyUrl;
    }

    public void setCmmdtyUrl(String cmmdtyUrl) {
        this.cmmdtyUrl = cmmdtyUrl;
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
     * Returns commissionRate, which only setCommissionRate assigns; the JSON "rate" value is held
     * in comissionRate instead.
     */
    public String getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }
}
