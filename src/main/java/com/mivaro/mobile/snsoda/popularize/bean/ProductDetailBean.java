/*
 * Holds the promotion details of one commodity for the commodity screens. It is filled either by
 * parsing a JSON response or by copying fields from home-floor and group-buy list beans. The flag
 * constructor hands the whole response to the single-detail parser. The boolean constructor
 * expects a combined response with "cmmdty", "cmmdtyPic", "packageCommodityInfo" and "picVideo"
 * sections, and parses each one in that order. The copy methods also work out a coupon price by
 * exact BigDecimal subtraction. Every guarded method first asks PatchProxy; when the redirect
 * reports isSupported, the method returns at once, or returns the redirect's result, and skips its
 * own body.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.pingou.util.PgUtils;
import com.mivaro.mobile.snsoda.popularize.CommodityActivity;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailBean extends BaseBean implements ICommodity {
    /**
     * This static hook is passed to every PatchProxy.proxy call in the class. Each guarded method
     * consults it before running its own body, so it must stay public and static for those calls
     * to keep their signature.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String areaCode;
    protected String commodityCode;
    protected String commodityName;
    protected String commodityPrice;
    /**
     * 佣金比例
     */
    protected String commissionRate;
    protected String highCommissionRate;
    private String memberNum;
    private String pgNum;
    protected String monthlySales;
    protected String couponLimit;
    protected String couponAmount;
    protected String highCommissionPrice;
    protected String couponSpecialPrice;
    protected String imgCount;
    protected String imgVersion;
    /**
     * 是否自营
     */
    @Deprecated
    protected String isOwnCommodity;
    protected String isUnionCommodity;
    protected String supplierCode;
    /**
     * 佣金金额
     */
    protected String commissionPrice;
    /**
     * 拼购类型
     */
    private String pgType;
    private String couponActiveId;
    private String activitySecretKey;
    protected String couponDesc;
    /**
     * 商品类型
     */
    protected String commodityType = "";
    /**
     * 券类型标记
     */
    protected String mark = "";
    protected String priceType;
    /**
     * 价格类型代码
     */
    protected String priceTypeCode;
    /**
     * 商家标记
     */
    String rewardFlag;
    /**
     * 商家横图
     */
    String horizontalPicture;
    /**
     * Stays 0 unless a parser finds a non-null "baoyou" value or setBaoyou is called.
     */
    private int baoyou = 0;
    private String snPrice;
    /**
     * parsePicList appends to this list and never replaces it. It starts empty, so a response
     * without a picture section leaves an empty list rather than null.
     */
    private ArrayList<String> picList = new ArrayList<>();
    /**
     * Set by parsePicList to the array position of the first picture whose isAtmospherePic is
     * empty. If no picture qualifies, it keeps its default of 0.
     */
    public int picIndex;

    private String videoBGUrl;
    private String videoUrl;
    private String videotime;
    private int isBookCommodity;
    private String bookSaveAmount;
    private String bookOriginalPrice;
    private String couponText;
    private String endTime;
    private String shopName;
    private String shopDetails;
    private String shopPic;
    private String shopUrl;
    private String couponShowType;

    private long bgBeginTime;
    private long bgEndTime;
    private long depositEndTime;
    /**
     * 自售本地化使用
     */
    private boolean isLocalSales = true;

    /*****---------分享卡券信息----------*****/
    private CouponDetail couponInfo;

    public String getHorizontalPicture() {
        return horizontalPicture;
    }

    public void setHorizontalPicture(String horizontalPicture) {
        this.horizontalPicture = horizontalPicture;
    }

    public String getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(String rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public ProductDetailBean() {
    }


    /**
     * Only flag 0 triggers parsing, and then the response must itself carry "head" and "data". Any
     * other flag returns a bean whose fields are all at their defaults.
     */
    public ProductDetailBean(JSONObject response, int flag) {
        switch (flag) {
            case 0:
                parseProductDetail(response);
                break;
            default:
                break;
        }
    }

    /**
     * The four parsers run in a fixed order, and each reads only its own top-level key. A missing
     * section therefore skips just that part and never stops the rest. The picture and package
     * parsers report a missing section; the commodity and video parsers return silently.
     */
    public ProductDetailBean(JSONObject response, boolean isStartCProductDetail) {
        parseCmmtList(response, isStartCProductDetail);
        parsePicList(response);
        parsePackageData(response);
        parseVideo(response);
    }

    @Override
    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getVideoBGUrl() {
        return videoBGUrl;
    }

    public void setVideoBGUrl(String videoBGUrl) {
        this.videoBGUrl = videoBGUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideotime() {
        return videotime;
    }

    public void setVideotime(String videotime) {
        this.videotime = videotime;
    }

    public CouponDetail getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponDetail couponInfo) {
        this.couponInfo = couponInfo;
    }

    public int getIsBookCommodity() {
        return isBookCommodity;
    }

    public void setIsBookCommodity(int isBookCommodity) {
        this.isBookCommodity = isBookCommodity;
    }

    public String getBookSaveAmount() {
        return bookSaveAmount;
    }

    public void setBookSaveAmount(String bookSaveAmount) {
        this.bookSaveAmount = bookSaveAmount;
    }

    public String getBookOriginalPrice() {
        return bookOriginalPrice;
    }

    public void setBookOriginalPrice(String bookOriginalPrice) {
        this.bookOriginalPrice = bookOriginalPrice;
    }

    public long getDepositEndTime() {
        return depositEndTime;
    }

    public void setDepositEndTime(long depositEndTime) {
        this.depositEndTime = depositEndTime;
    }

    public int getBookAmount() {
        return bookAmount;
    }

    public void setBookAmount(int bookAmount) {
        this.bookAmount = bookAmount;
    }

    private int bookAmount;

    public String getBrandId() {
        return brandId;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupMember() {
        return groupMember;
    }

    private String brandId;
    private String classCode;
    private String groupId;
    private String groupMember;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopDetails() {
        return shopDetails;
    }

    public void setShopDetails(String shopDetails) {
        this.shopDetails = shopDetails;
    }

    public String getShopPic() {
        return shopPic;
    }

    public void setShopPic(String shopPic) {
        this.shopPic = shopPic;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    /**
     * Only the first element of picVideo.data is read. Any further videos in the array are
     * ignored.
     */
    private void parseVideo(JSONObject response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 22092, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jsonObject = response.optJSONObject("picVideo");
        if (jsonObject == null) {
            return;
        }
        // optString turns a numeric code 1 into "1", so both 1 and "1" pass. A missing code yields
        // "", which fails the check and leaves all four video fields untouched.
        if (!TextUtils.equals("1", jsonObject.optString("code"))) {
            return;
        }
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        JSONObject jsonObject1 = jsonArray.optJSONObject(0);
        if (jsonObject1 == null) {
            return;
        }
        // isNull is true both for an absent key and for JSON null. A field is therefore
        // overwritten only when the server sends a real value, and otherwise keeps its earlier
        // value, null for these fields.
        if (!jsonObject1.isNull("videoCoverUrl")) {
            videoBGUrl = jsonObject1.optString("videoCoverUrl");
        }
        if (!jsonObject1.isNull("videoUrl")) {
            videoUrl = jsonObject1.optString("videoUrl");
        }
        if (!jsonObject1.isNull("videoTime")) {
            videotime = jsonObject1.optString("videoTime");
        }
        if (!jsonObject1.isNull("endTime")) {
            endTime = jsonObject1.optString("endTime");
        }
    }

    /**
     * 解析商品信息
     */
    private void parseCmmtList(JSONObject response, boolean isStartCProductDetail) {
        // The boolean goes to the proxy as a Byte 1 or 0, matched by Boolean.TYPE in the signature
        // array.
        if (PatchProxy.proxy(new Object[]{response, new Byte(isStartCProductDetail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22093, new Class[]{JSONObject.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Without a "cmmdty" object no commodity fields are parsed and nothing is reported. The
        // pictures, package and video are still parsed by the constructor afterwards.
        final JSONObject cmmdty = response.optJSONObject("cmmdty");
        if (cmmdty == null) {
            return;
        }
        // The two response shapes differ. With true, cmmdty.data holds the commodity fields
        // directly and no success flag is checked. With false, cmmdty must carry head.successFlg
        // "1" and data.commodity.
        if (isStartCProductDetail) {
            parseisInternalCProductDetail(cmmdty);
        } else {
            parseProductDetail(cmmdty);
        }
    }

    /**
     * 解析国内请求参数
     */
    private void parseisInternalCProductDetail(JSONObject response) {
        // Unlike parseProductDetail, this reads the fields straight from response.data. It makes
        // no head check and sends no error report.
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 22094, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject data = response.optJSONObject("data");
        if (null == data) {
            return;
        }

        // These fields are always overwritten. optString gives "" for an absent key, and on the
        // Android JSON library a JSON null comes back as the text "null". The guarded fields
        // further down avoid that second case through their isNull checks.
        commodityName = data.optString("commodityName");
        commodityCode = data.optString("commodityCode");
        supplierCode = data.optString("supplierCode");
        commodityPrice = data.optString("commodityPrice");
        imgVersion = data.optString("imgVersion");
        commissionRate = data.optString("commissionRate");
        // The "0.00" fallback applies only when "commissionPrice" is absent. This matches the
        // getter's rule that a missing commission reads as zero.
        commissionPrice = data.optString("commissionPrice", "0.00");
        highCommissionRate = data.optString("highCommissionRate");
        highCommissionPrice = data.optString("highCommissionPrice");
        couponSpecialPrice = data.optString("couponSpecialPrice");
        couponAmount = data.optString("couponAmount");
        monthlySales = data.optString("monthlySales");
        couponLimit = data.optString("couponLimit");
        isOwnCommodity = data.optString("isOwnCommodity");
        isUnionCommodity = data.optString("isUnionCommodity");
        imgCount = data.optString("imgCount");
        // From here on each field changes only when its key holds a non-null value, so defaults
        // such as 0 for isBookCommodity survive a missing key.
        if (!data.isNull("isBookCommodity")) {
            isBookCommodity = data.optInt("isBookCommodity");
        }
        if (!data.isNull("bookSaveAmount")) {
            bookSaveAmount = data.optString("bookSaveAmount");
        }
        if (!data.isNull("bookOriginalPrice")) {
            bookOriginalPrice = data.optString("bookOriginalPrice");
        }
        if (!data.isNull("depositEndTime")) {
            depositEndTime = data.optLong("depositEndTime");
        }
        if (!data.isNull("bookAmount")) {
            bookAmount = data.optInt("bookAmount");
        }

        if (!data.isNull("priceType")) {
            priceType = data.optString("priceType");
        }
        if (!data.isNull("commodityType")) {
            commodityType = data.optString("commodityType");
        }

        if (!data.isNull("mark")) {
            mark = data.optString("mark");
        }

        if (!data.isNull("couponDesc")) {
            couponDesc = data.optString("couponDesc");
        }

        if (!data.isNull("sellingPoint")) {
            sellingPoint = data.optString("sellingPoint");
        }

        if (!data.isNull("saleStatus")) {
            // The key is already known to be non-null here. The fallback 1 therefore applies only
            // to a value optInt cannot coerce: "abc" gives 1, while "0" or 0 gives 0.
            saleStatus = data.optInt("saleStatus", 1);
        }

        // isPgGood is only ever set to true here and never reset. An empty pgActionId leaves the
        // flag as it was, which is false on a freshly built bean.
        if (!data.isNull("pgActionId")) {
            pgActionId = data.optString("pgActionId");
            if (!TextUtils.isEmpty(pgActionId)) {
                isPgGood = true;
            }
        }

        if (!data.isNull("snPrice")) {
            snPrice = data.optString("snPrice");
        }

        if (!data.isNull("baoyou")) {
            baoyou = data.optInt("baoyou");
        }

        if (!data.isNull("isRebate")) {
            isRebate = data.optInt("isRebate");
        }

        if (!data.isNull("rebateCommission")) {
            // The JSON key "rebateCommission" is stored in the field spelled rebateCommossion,
            // which getRebateCommossion returns.
            rebateCommossion = data.optString("rebateCommission");
        }
        if (!data.isNull("pgNum")) {
            pgNum = data.optString("pgNum");
        }

        if (!data.isNull("couponActiveId")) {
            couponActiveId = data.optString("couponActiveId");
        }
        if (!data.isNull("activitySecretKey")) {
            activitySecretKey = data.optString("activitySecretKey");
        }
        if (!data.isNull("priceTypeCode")) {
            priceTypeCode = data.optString("priceTypeCode");
        }
        if (!data.isNull("bgBeginTime")) {
            bgBeginTime = data.optLong("bgBeginTime");
        }
        if (!data.isNull("bgEndTime")) {
            bgEndTime = data.optLong("bgEndTime");
        }
        if (!data.isNull("rebateCommissionRate")) {
            rebateCommissionRate = data.optString("rebateCommissionRate");
        }
        if (!data.isNull("pgType")) {
            pgType = data.optString("pgType");
        }
        if (!data.isNull("brandId")) {
            brandId = data.optString("brandId");
        }
        if (!data.isNull("classCode")) {
            classCode = data.optString("classCode");
        }
        if (!data.isNull("groupId")) {
            groupId = data.optString("groupId");
        }
        if (!data.isNull("groupMember")) {
            groupMember = data.optString("groupMember");
        }
        // areaCode is parsed only on this flat path. parseProductDetail never sets it, so on that
        // path it stays null unless setAreaCode is called.
        if (!data.isNull("areaCode")) {
            areaCode = data.optString("areaCode");
        }

    }

    /**
     * 解析商品详情的基本信息
     */

    private void parseProductDetail(JSONObject response) {
        // This handles a full response envelope: head.successFlg must be "1" and data.commodity
        // holds the fields. It is reached either from the flag-0 constructor with the whole
        // response, or from parseCmmtList with the cmmdty section.
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 22095, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject head = response.optJSONObject("head");
        // A missing head, or a successFlg other than "1", is reported under the fail tag with
        // CommodityActivity and the promotion-info URL. A missing data object is reported under
        // the separate data_space tag.
        if (null == head) {
            //商品详情，基本信息
            ErrorReporter.report(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_fail", "四级页易购四级页_商品详情_失败_商品推广信息");
            return;
        }
        String successFlg = head.optString("successFlg");
        // successFlg is compared as text. A numeric 1 becomes "1" through optString and passes,
        // while an absent flag gives "" and is reported as a failure.
        if (!"1".equals(successFlg)) {
            ErrorReporter.report(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_fail", "四级页易购四级页_商品详情_失败_商品推广信息");
            return;
        }
        JSONObject data = response.optJSONObject("data");
        if (null == data) {
            ErrorReporter.report(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_data_space", "四级页易购四级页_商品详情_无数据_商品推广信息");
            return;
        }
        // If data has no "commodity" key nothing is parsed and nothing is reported. If the key
        // holds something other than an object, the method also returns silently.
        if (data.has("commodity")) {
            JSONObject commodity = data.optJSONObject("commodity");
            if (commodity == null) {
                return;
            }
            commodityName = commodity.optString("commodityName");
            commodityCode = commodity.optString("commodityCode");
            supplierCode = commodity.optString("supplierCode");
            commodityPrice = commodity.optString("commodityPrice");
            imgVersion = commodity.optString("imgVersion");
            commissionRate = commodity.optString("commissionRate");
            // On this path the commission amount comes from the key "noConponCommision", spelled
            // exactly so, not from "commissionPrice" as on the flat path. It falls back to "0.00"
            // when that key is absent.
            commissionPrice = commodity.optString("noConponCommision", "0.00");
            highCommissionRate = commodity.optString("highCommissionRate");
            highCommissionPrice = commodity.optString("highCommissionPrice");
            couponSpecialPrice = commodity.optString("couponSpecialPrice");
            couponAmount = commodity.optString("couponAmount");
            monthlySales = commodity.optString("monthlySales");
            couponLimit = commodity.optString("couponLimit");
            isOwnCommodity = commodity.optString("isOwnCommodity");
            isUnionCommodity = commodity.optString("isUnionCommodity");
            imgCount = commodity.optString("imgCount");
            // The rest mirrors the flat parser field for field, except that areaCode is never read
            // here. Changes to one list of keys usually need the same change in the other.
            if (!commodity.isNull("isBookCommodity")) {
                isBookCommodity = commodity.optInt("isBookCommodity");
            }
            if (!commodity.isNull("bookSaveAmount")) {
                bookSaveAmount = commodity.optString("bookSaveAmount");
            }
            if (!commodity.isNull("bookOriginalPrice")) {
                bookOriginalPrice = commodity.optString("bookOriginalPrice");
            }
            if (!commodity.isNull("depositEndTime")) {
                depositEndTime = commodity.optLong("depositEndTime");
            }
            if (!commodity.isNull("bookAmount")) {
                bookAmount = commodity.optInt("bookAmount");
            }
            if (!commodity.isNull("priceType")) {
                priceType = commodity.optString("priceType");
            }
            if (!commodity.isNull("commodityType")) {
                commodityType = commodity.optString("commodityType");
            }
            if (!commodity.isNull("mark")) {
                mark = commodity.optString("mark");
            }

            if (!commodity.isNull("couponDesc")) {
                couponDesc = commodity.optString("couponDesc");
            }

            if (!commodity.isNull("sellingPoint")) {
                sellingPoint = commodity.optString("sellingPoint");
            }

            // The non-null check means the fallback 1 applies only to values optInt cannot coerce
            // to an int.
            if (!commodity.isNull("saleStatus")) {
                saleStatus = commodity.optInt("saleStatus", 1);
            }

            // This has the same one-way rule as the flat parser: a non-empty pgActionId marks the
            // bean as a group-buy good.
            if (!commodity.isNull("pgActionId")) {
                pgActionId = commodity.optString("pgActionId");
                if (!TextUtils.isEmpty(pgActionId)) {
                    isPgGood = true;
                }
            }

            if (!commodity.isNull("snPrice")) {
                snPrice = commodity.optString("snPrice");
            }

            if (!commodity.isNull("baoyou")) {
                baoyou = commodity.optInt("baoyou");
            }

            if (!commodity.isNull("isRebate")) {
                isRebate = commodity.optInt("isRebate");
            }
            if (!commodity.isNull("rebateCommission")) {
                rebateCommossion = commodity.optString("rebateCommission");
            }

            if (!commodity.isNull("pgNum")) {
                pgNum = commodity.optString("pgNum");
            }

            if (!commodity.isNull("couponActiveId")) {
                couponActiveId = commodity.optString("couponActiveId");
            }
            if (!commodity.isNull("activitySecretKey")) {
                activitySecretKey = commodity.optString("activitySecretKey");
            }
            if (!commodity.isNull("priceTypeCode")) {
                priceTypeCode = commodity.optString("priceTypeCode");
            }
            if (!commodity.isNull("bgBeginTime")) {
                bgBeginTime = commodity.optLong("bgBeginTime");
            }
            if (!commodity.isNull("bgEndTime")) {
                bgEndTime = commodity.optLong("bgEndTime");
            }

            if (!commodity.isNull("rebateCommissionRate")) {
                rebateCommissionRate = commodity.optString("rebateCommissionRate");
            }
            if (!commodity.isNull("pgType")) {
                pgType = commodity.optString("pgType");
            }
            if (!commodity.isNull("brandId")) {
                brandId = commodity.optString("brandId");
            }
            if (!commodity.isNull("classCode")) {
                classCode = commodity.optString("classCode");
            }
            if (!commodity.isNull("groupId")) {
                groupId = commodity.optString("groupId");
            }
            if (!commodity.isNull("groupMember")) {
                groupMember = commodity.optString("groupMember");
            }
        }


    }

    /**
     * 解析商品图片
     */
    private void parsePicList(JSONObject response) {
        // The section must look like the detail envelope: head.successFlg "1", then data.commodity
        // as an array of picture objects. Each failing step reports under the picture tags and
        // returns.
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 22096, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject cmmdtyPic = response.optJSONObject("cmmdtyPic");
        if (null == cmmdtyPic) {
            ErrorReporter.report(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_fail", "四级页易购四级页_商品详情_失败_商品推广主图");
            return;
        }
        JSONObject head = cmmdtyPic.optJSONObject("head");

        if (null == head) {
            ErrorReporter.report(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_fail", "四级页易购四级页_商品详情_失败_商品推广主图");
            return;
        }
        String successFlg = head.optString("successFlg");
        if (!"1".equals(successFlg)) {
            ErrorReporter.report(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_fail", "四级页易购四级页_商品详情_失败_商品推广主图");
            return;
        }
        JSONObject data = cmmdtyPic.optJSONObject("data");
        if (null == data) {
            ErrorReporter.report(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_data_space", "四级页易购四级页_商品详情_无数据_商品推广主图");
            return;
        }
        if (data.has("commodity")) {
            try {
                // getJSONArray throws JSONException when "commodity" is not an array. The catch
                // below swallows it and keeps any URLs already added, so a bad array ends the loop
                // early without any report.
                JSONArray jsonArray = data.getJSONArray("commodity");
                if (jsonArray == null) {
                    ErrorReporter.report(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_data_space", "四级页易购四级页_商品详情_无数据_商品推广主图");
                    return;
                }
                // Null or non-object entries are skipped, so they add no URL and cannot be picked
                // for picIndex.
                for (int i = 0; i < jsonArray.length(); ++i) {
                    if (jsonArray.optJSONObject(i) == null) {
                        continue;
                    }
                    // An entry without "cmmdtyUrl" still adds "", so the list can hold empty URLs.
                    String cmmdtyPicUrl = jsonArray.optJSONObject(i).optString("cmmdtyUrl");
                    picList.add(cmmdtyPicUrl);

                    // 记录第一张非氛围图的位置
                    if (!isReturnPicIndex && TextUtils.isEmpty(jsonArray.optJSONObject(i).optString("isAtmospherePic"))) {
                        picIndex = i;
                        isReturnPicIndex = true;
                    }

                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * This latch is set once the first qualifying picture is found. It stops later entries from
     * changing picIndex, and nothing in this class clears it.
     */
    private boolean isReturnPicIndex;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * 商品名字
     */
    @Override
    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    /**
     * 商品代码
     */
    @Override
    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    /**
     * 供应商代码
     */
    @Override
    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    /**
     * 商品价格
     */
    public String getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    /**
     * 图片版本
     */
    public String getImgVersion() {
        return imgVersion;
    }

    public void setImgVersion(String imgVersion) {
        this.imgVersion = imgVersion;
    }

    /**
     * 默认佣金比例
     */
    public String getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    /**
     * 普通佣金金额，没有为零
     */
    public String getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(String commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    /**
     * 高佣金比例
     */
    public String getHighCommissionRate() {
        return highCommissionRate;
    }

    public void setHighCommissionRate(String highCommissionRate) {
        this.highCommissionRate = highCommissionRate;
    }

    /**
     * 高佣金金额
     */
    public String getHighCommissionPrice() {
        return highCommissionPrice;
    }

    public void setHighCommissionPrice(String highCommissionPrice) {
        this.highCommissionPrice = highCommissionPrice;
    }

    /**
     * 优惠价（低价下：有券的商品）
     */
    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    public void setCouponSpecialPrice(String couponSpecialPrice) {
        this.couponSpecialPrice = couponSpecialPrice;
    }

    /**
     * 优惠金额（低价下：有券的商品）
     */
    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    /**
     * 月销量
     */
    public String getMonthlySales() {
        return monthlySales;
    }

    public void setMonthlySales(String monthlySales) {
        this.monthlySales = monthlySales;
    }

    /**
     * 优惠券额（低价下：有券的商品）
     */
    public String getCouponLimit() {
        return couponLimit;
    }

    public void setCouponLimit(String couponLimit) {
        this.couponLimit = couponLimit;
    }

    /**
     * 是否自营
     */
    public String getIsOwnCommodity() {
        return isOwnCommodity;
    }

    public void setIsOwnCommodity(String isOwnCommodity) {
        this.isOwnCommodity = isOwnCommodity;
    }

    /**
     * 是否云商
     */
    public String getIsUnionCommodity() {
        return isUnionCommodity;
    }


    public String getImgCount() {
        return imgCount;
    }

    public void setImgCount(String imgCount) {
        this.imgCount = imgCount;
    }

    /**
     * 价格类型
     */
    public String getPriceType() {
        return priceType;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    /**
     * 商品卖点
     */
    protected String sellingPoint;

    public String getSellingPoint() {
        return sellingPoint;
    }

    /**
     * 售卖状态
     */
    private int saleStatus;

    public int getSaleStatus() {
        return saleStatus;
    }

    /**
     * 是否返利
     */
    private int isRebate;

    /**
     * 返利额
     */
    private String rebateCommossion;

    private boolean isPgGood = false;

    /**
     * True once a parser read a non-empty pgActionId, or once a copy method or setPgGood set it.
     */
    public boolean isPgGood() {
        return isPgGood;
    }

    public void setPgGood(boolean pgGood) {
        isPgGood = pgGood;
    }

    /**
     * 苏宁参考价
     */
    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public int getBaoyou() {
        return baoyou;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setBaoyou(int baoyou) {
        this.baoyou = baoyou;
    }

    public int getIsRebate() {
        return isRebate;
    }

    public void setIsRebate(int isRebate) {
        this.isRebate = isRebate;
    }

    public String getRebateCommossion() {
        return rebateCommossion;
    }

    public String getPgNum() {
        return pgNum;
    }

    public void setPgNum(String pgNum) {
        this.pgNum = pgNum;
    }

    private String pgActionId;

    /**
     * 拼购活动id
     *
     * @return String
     */
    public String getPgActionId() {
        return pgActionId;
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    public void setCouponActiveId(String couponActiveId) {
        this.couponActiveId = couponActiveId;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    public void setSnPrice(String snPrice) {
        this.snPrice = snPrice;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    public void setPriceTypeCode(String priceTypeCode) {
        this.priceTypeCode = priceTypeCode;
    }

    /**
     * This returns the live list, not a copy, so a caller that changes it changes this bean's
     * pictures.
     */
    public ArrayList<String> getPicList() {
        return picList;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    //限时购字段
    private long limitSaleStartTime;
    private long limitSaleEndTime;
    /**
     * Starts at -1. Nothing in this class assigns the limit-sale fields except their setters, so a
     * parsed bean reports type -1 and zero times.
     */
    private int limitSaleType = -1;

    public int getLimitSaleType() {
        return limitSaleType;
    }

    public long getLimitSaleStartTime() {
        return limitSaleStartTime;
    }

    public long getLimitSaleEndTime() {
        return limitSaleEndTime;
    }

    public void setLimitSaleType(int limitSaleType) {
        this.limitSaleType = limitSaleType;
    }

    public void setLimitSaleStartTime(long limitSaleStartTime) {
        this.limitSaleStartTime = limitSaleStartTime;
    }

    public void setLimitSaleEndTime(long limitSaleEndTime) {
        this.limitSaleEndTime = limitSaleEndTime;
    }

    private String pgPrice;
    private String ysPrice;

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    public void setPgPrice(String pgPrice) {
        this.pgPrice = pgPrice;
    }

    public String getYsPrice() {
        return ysPrice;
    }

    public void setYsPrice(String ysPrice) {
        this.ysPrice = ysPrice;
    }

    public long getBgBeginTime() {
        return bgBeginTime;
    }

    /**
     * The parameter is a boxed Long. A null argument throws NullPointerException when it is
     * unboxed into the primitive field.
     */
    public void setBgBeginTime(Long bgBeginTime) {
        if (PatchProxy.proxy(new Object[]{bgBeginTime}, this, changeQuickRedirect, false, 22098, new Class[]{Long.class}, Void.TYPE).isSupported) {
            return;
        }
        this.bgBeginTime = bgBeginTime;
    }

    public long getBgEndTime() {
        return bgEndTime;
    }

    /**
     * Same as setBgBeginTime: the boxed Long is unboxed on assignment, so null throws.
     */
    public void setBgEndTime(Long bgEndTime) {
        if (PatchProxy.proxy(new Object[]{bgEndTime}, this, changeQuickRedirect, false, 22099, new Class[]{Long.class}, Void.TYPE).isSupported) {
            return;
        }
        this.bgEndTime = bgEndTime;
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
     * Filled only from packageCommodityInfo.data.commodityCount. It stays 0 when that section, its
     * data, or the key is missing.
     */
    private int commodityCount;   //套餐的件数
    /**
     * Starts as an empty list. parsePackageData replaces it only when a positive count and a
     * productList array are both present.
     */
    private List<PackageListBean> packageList = new ArrayList<>();

    public int getCommodityCount() {
        return commodityCount;
    }

    public void setCommodityCount(int commodityCount) {
        this.commodityCount = commodityCount;
    }

    public List<PackageListBean> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<PackageListBean> packageList) {
        this.packageList = packageList;
    }

    /**
     * The product list is parsed only when commodityCount is greater than 0. For example,
     * commodityCount "2" is coerced to 2 and parsing goes ahead, while 0 or a non-numeric value
     * skips it and leaves packageList empty.
     */
    private void parsePackageData(JSONObject response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 22097, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject packageCommodityInfo = response.optJSONObject("packageCommodityInfo");
        if (null == packageCommodityInfo) {
            ErrorReporter.report(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_fail", "四级页易购四级页_商品详情_失败_套餐商品信息接口");
            return;
        }
        JSONObject data = packageCommodityInfo.optJSONObject("data");
        if (null == data) {
            ErrorReporter.report(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json", "tk_commdotiy_promotioninfopic_data_space", "四级页易购四级页_商品详情_无数据_套餐商品信息接口");
            return;
        }
        if (data.has("commodityCount") && !data.isNull("commodityCount")) {
            // optInt coerces numeric strings. The fallback 0 covers values that cannot be read as
            // a number, and those then fail the positive check below.
            commodityCount = data.optInt("commodityCount", 0);
            if (commodityCount > 0) {
                if (data.has("productList")) {
                    try {
                        // A productList that is not an array throws JSONException, which is
                        // swallowed. packageList then keeps its previous content, the initial
                        // empty list on this path.
                        JSONArray jsonArray = data.getJSONArray("productList");
                        if (jsonArray == null) {
                            return;
                        }
                        // The whole list is replaced by the result of parsePackageList, not
                        // appended to.
                        packageList = PackageListBean.parsePackageList(jsonArray);
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }

    /**
     * 返利比例
     */
    protected String rebateCommissionRate;

    public void setRebateCommissionRate(String rebateCommissionRate) {
        this.rebateCommissionRate = rebateCommissionRate;
    }

    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    public String getPgType() {
        return pgType;
    }

    /**
     * 是否本地售卖
     */
    public boolean isLocalSales() {
        return isLocalSales;
    }

    public void setLocalSales(boolean localSales) {
        isLocalSales = localSales;
    }


    /**
     * 本地化一级页商品数据
     */
    public ProductDetailBean copyProduct(FloorItemGoodBean bean, HomeCouponItemInfoBean item) {
        // This fills this bean from a floor item and returns this same instance for chaining. An
        // empty commodityType or priceTypeCode on the source becomes "0".
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bean, item}, this, changeQuickRedirect, false, 22100, new Class[]{FloorItemGoodBean.class, HomeCouponItemInfoBean.class}, ProductDetailBean.class);
        if (result.isSupported) {
            return (ProductDetailBean) result.result;
        }
        setCommodityName(bean.getCommodityName());
        setSupplierCode(bean.getSupplierCode());
        setCommodityCode(bean.getCommodityCode());
        setLocalSales(bean.getIsLocalSales());
        setCommodityPrice(bean.getCommodityPrice());
        // This value is final only when item is null. With an item, it is set again below, either
        // to a computed price or to the same source value.
        setCouponSpecialPrice(bean.getCouponSpecialPrice());
        setIsOwnCommodity(bean.getIsOwnCommodity());
        setImgVersion(bean.getImgVersion());
        setCommodityType(TextUtils.isEmpty(bean.getCommodityType()) ? "0" : bean.getCommodityType());
        setPriceTypeCode(TextUtils.isEmpty(bean.getPriceTypeCode()) ? "0" : bean.getPriceTypeCode());
        setSnPrice(bean.getSnPrice());
        if (item != null) {
            setCouponShowType(item.getCouponShowType());
            setCouponText(item.getCouponText());
            setCouponActiveId(item.getActivityId());
            // The coupon price is computed only for show type "1", a non-empty price and coupon
            // text, and a coupon smaller than the price. For example, price "59.90" and coupon
            // "10" give BigDecimal 49.90, stored as "49.90". A coupon of "60" fails the comparison
            // and keeps the source couponSpecialPrice.
            if (TextUtils.equals("1", item.getCouponShowType()) && !TextUtils.isEmpty(bean.getCommodityPrice()) && !TextUtils.isEmpty(item.getCouponText()) && CommonUtil.parseFloatSafe(item.getCouponText()) < CommonUtil.parseFloatSafe(bean.getCommodityPrice())) {
                setCouponSpecialPrice(String.valueOf(new BigDecimal(bean.getCommodityPrice()).subtract(new BigDecimal(item.getCouponText()))));
            } else {
                setCouponSpecialPrice(bean.getCouponSpecialPrice());
            }
        } else {
            // With no coupon item, the show type is forced to "3". Coupon text and activity id
            // keep whatever this bean already held.
            setCouponShowType("3");
        }
        // pgActionId and the group-buy flag are copied as they are, so isPgGood here follows the
        // source bean, not this bean's pgActionId.
        setPgActionId(bean.getPgActionId());
        setPgGood(bean.isPgGood());
        return this;
    }

    /**
     * This reworks the coupon fields on this bean itself rather than copying from another, and
     * returns this. saleStatus 0 makes the bean local-sales, and any other value clears the flag.
     */
    public ProductDetailBean createShareProduct(HomeCouponItemInfoBean item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 22101, new Class[]{HomeCouponItemInfoBean.class}, ProductDetailBean.class);
        if (result.isSupported) {
            return (ProductDetailBean) result.result;
        }
        if (saleStatus == 0) {
            setLocalSales(true);
        } else {
            setLocalSales(false);
        }

        if (item != null) {
            setCouponShowType(item.getCouponShowType());
            setCouponText(item.getCouponText());
            setCouponActiveId(item.getActivityId());
            // This uses the same rule as the floor copy, but takes the price from this bean. For
            // example, commodityPrice "100" and coupon "20" store "80".
            if (TextUtils.equals("1", item.getCouponShowType()) && !TextUtils.isEmpty(getCommodityPrice()) && !TextUtils.isEmpty(item.getCouponText()) && CommonUtil.parseFloatSafe(item.getCouponText()) < CommonUtil.parseFloatSafe(getCommodityPrice())) {
                setCouponSpecialPrice(String.valueOf(new BigDecimal(getCommodityPrice()).subtract(new BigDecimal(item.getCouponText()))));
            } else {
                // This sets the field to its own current value, so the existing coupon price is
                // kept when no coupon applies.
                setCouponSpecialPrice(getCouponSpecialPrice());
            }
        } else {
            setCouponShowType("3");
        }
        return this;
    }

    /**
     * 本地化MixPgGood商品数据
     */
    public ProductDetailBean copyProduct(PgCommodityMergeBean bean, String shareImg, String activityId, HomeCouponItemInfoBean item) {
        // This fills this bean from a merged group-buy item and returns this. Sale status 1 means
        // local sales, the group-buy price becomes commodityPrice, and priceTypeCode is fixed to
        // "99".
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bean, shareImg, activityId, item}, this, changeQuickRedirect, false, 22102, new Class[]{PgCommodityMergeBean.class, String.class, String.class, HomeCouponItemInfoBean.class}, ProductDetailBean.class);
        if (result.isSupported) {
            return (ProductDetailBean) result.result;
        }
        setCommodityName(bean.getCommodityName());
        setSupplierCode(bean.getSupplierCode());
        setCommodityCode(bean.getCommodityCode());
        if (1 == bean.getSaleStatus()) {
            setLocalSales(true);
        } else {
            setLocalSales(false);
        }
        setCommodityPrice(bean.getPgPrice());
        // The coupon price is cleared first. It stays "" unless a coupon item passes the price
        // check below.
        setCouponSpecialPrice("");
        setImgVersion("");
        setCommodityType(PgUtils.convertOrigin(bean.getOrigin()));
        setPriceTypeCode("99");
        setSnPrice(bean.getSnPrice());
        if (item != null) {
            setCouponShowType(item.getCouponShowType());
            setCouponText(item.getCouponText());
            setCouponActiveId(item.getActivityId());
            // The comparison and subtraction use pgPrice. For example, pgPrice "39.90" and coupon
            // "5" store "34.90", while a coupon of "40" leaves "".
            if (TextUtils.equals("1", item.getCouponShowType()) && !TextUtils.isEmpty(bean.getPgPrice()) && !TextUtils.isEmpty(item.getCouponText()) && CommonUtil.parseFloatSafe(item.getCouponText()) < CommonUtil.parseFloatSafe(bean.getPgPrice())) {
                setCouponSpecialPrice(String.valueOf(new BigDecimal(bean.getPgPrice()).subtract(new BigDecimal(item.getCouponText()))));
            } else {
                setCouponSpecialPrice("");
            }
        } else {
            setCouponShowType("3");
        }
        // The activityId argument becomes pgActionId, and isPgGood is set to true whatever
        // activityId holds.
        setPgActionId(activityId);
        setPgGood(true);
        setSellingPoint(bean.getSellingPoint());
        // The commission is pgPrice times the rate, cut to two decimals with RoundingMode.DOWN.
        // For example, "39.90" times 0.05 gives 1.995, which is stored as "1.99". An empty pgPrice
        // or a null rate stores "".
        setCommissionPrice(TextUtils.isEmpty(bean.getPgPrice()) || null == bean.getCommissionRate() ? "" : new BigDecimal(bean.getPgPrice()).multiply(new BigDecimal(String.valueOf(bean.getCommissionRate()))).setScale(2, RoundingMode.DOWN).toString());
        // String concatenation stores a null rate as the text "null", and any other rate as its
        // String.valueOf form.
        setRebateCommissionRate("" + bean.getCommissionRate());
        return this;
    }

    /**
     * 一级页分享赚转二级页分享赚商品数据
     */
    public FloorItemGoodBean copyProduct(HomeCouponItemInfoBean item, String shareImg, String activityId) {
        // This works the other way round. It builds a new FloorItemGoodBean from this bean's
        // fields and leaves this bean unchanged.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item, shareImg, activityId}, this, changeQuickRedirect, false, 22103, new Class[]{HomeCouponItemInfoBean.class, String.class, String.class}, FloorItemGoodBean.class);
        if (result.isSupported) {
            return (FloorItemGoodBean) result.result;
        }
        FloorItemGoodBean bean = new FloorItemGoodBean();
        bean.setCommodityName(getCommodityName());
        bean.setSupplierCode(getSupplierCode());
        bean.setCommodityCode(getCommodityCode());
        bean.setIsLocalSales(isLocalSales());
        bean.setCommodityPrice(getCommodityPrice());
        bean.setCouponSpecialPrice(getCouponSpecialPrice());
        bean.setOwnCommodity(getIsOwnCommodity());
        bean.setImgVersion(getImgVersion());
        bean.setCommodityType(TextUtils.isEmpty(getCommodityType()) ? "0" : getCommodityType());
        bean.setPriceTypeCode(TextUtils.isEmpty(getPriceTypeCode()) ? "0" : getPriceTypeCode());
        bean.setSnPrice(getSnPrice());
        if (item != null) {
            bean.setCouponShowType(item.getCouponShowType());
            bean.setCouponText(item.getCouponText());
            bean.setCouponActiveId(item.getActivityId());
            // This uses the same coupon rule as the other copies, but writes the result only to
            // the new bean. For example, commodityPrice "30" and coupon "10" give "20" on the new
            // bean, while this bean keeps its own couponSpecialPrice.
            if (TextUtils.equals("1", item.getCouponShowType()) && !TextUtils.isEmpty(getCommodityPrice()) && !TextUtils.isEmpty(item.getCouponText()) && CommonUtil.parseFloatSafe(item.getCouponText()) < CommonUtil.parseFloatSafe(getCommodityPrice())) {
                bean.setCouponSpecialPrice(String.valueOf(new BigDecimal(getCommodityPrice()).subtract(new BigDecimal(item.getCouponText()))));
            } else {
                bean.setCouponSpecialPrice(getCouponSpecialPrice());
            }
        } else {
            bean.setCouponShowType("3");
        }
        // A null or empty pgActionId is passed on as "", so the new bean never receives null here.
        bean.setPgActionId(TextUtils.isEmpty(getPgActionId()) ? "" : getPgActionId());
        bean.setPgGood(isPgGood());
        // The share image becomes both the image URL and the commodity picture URL of the new
        // bean.
        bean.setImgUrl(shareImg);
        bean.setActivityId(activityId);
        bean.setCmmdtyPicUrl(shareImg);
        bean.setSellingPoint(getSellingPoint());
        bean.setCommissionPrice(getCommissionPrice());
        bean.setRebateCommissionRate(getRebateCommissionRate());
        return bean;
    }

}
