/*
 * Holds the details of one commodity taken from a server JSON reply and exposes them through
 * getters and setters, some of which serve IDetailCommodity. The JSONObject constructor runs three
 * parsers in a fixed order. parseCmmtList copies scalar fields out of data.commodity. parsePicList
 * appends carousel pictures from data.commodity.commodityPic. parseVideo walks a top-level
 * picVideo block. Each parser first gives the Robust PatchProxy a chance to take over the call,
 * then stops quietly at the first missing JSON level, so a partial reply leaves the remaining
 * fields at their Java defaults rather than failing.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductDetailNewBean extends BaseBean implements IDetailCommodity {

    /**
     * Static Robust hook passed to every PatchProxy.proxy call in this class; while it holds no
     * patch, those calls report isSupported as false and the original method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String brandId;
    protected String price;
    protected String brandCode;
    private String thirdCategoryId;
    protected String priceType;
    protected String priceTypeCode;
    /**
     * 商品类型
     */
    protected String commodityType;
    protected String pgActionId;
    protected String pgNum;
    protected String productType;
    /**
     * 商品来源
     */
    protected String commoditySource;
    protected String sellingPoint;//卖点
    /**
     * 商品名称
     */
    protected String commodityName;
    /**
     * 商品编码
     */
    protected String commodityCode;
    /**
     * 商品所属供应商编码
     */
    protected String supplierCode;
    /**
     * 服务供应商代码
     */
    private String providerCode;
    /**
     * 原始佣金比例
     */
    private String originCommissionRate;
    /**
     * 推广佣金比例
     */
    private String commissionRate;
    /**
     * Filled from the JSON key "baoYou", whose capital Y differs from this field's name; it stays
     * 0 when that key is missing or null.
     */
    private long baoyou;
    /**
     * 佣金价格
     */
    private String commissionPrice;
    private String videoUrl;
    private String videoCoverUrl;
    private String videoStartTime;
    private String videoEndTime;
    private String videotime;
    /**
     * 商品状态
     */
    private long saleStatus;
    protected long isUnion;
    protected String snPrice;
    /**
     * 拼购价
     */
    protected String pgPrice;
    protected String isExist;
    private String nextLevel;
    private String nextLevelCommissionPrice;
    private String nextLevelCommissionRate;
    private String goodsGroupCatalog;
    private int shareCount;// 推广次数
    /**
     * Read without an isNull guard, so a missing key yields 0 through optLong rather than leaving
     * an earlier value in place.
     */
    protected long monthlySales; // 月销量
    protected long supplierType;

    public String getBrandId() {
        return brandId;
    }

    /**
     * Starts as an empty list, so parsePicList only appends and getPicList returns an empty list,
     * not null, when the reply has no pictures.
     */
    private ArrayList<String> picList=new ArrayList<>();//轮播图

    /**
     * Leaves every field at its default, with an empty picture list and isPgGood false; callers
     * fill it through the setters.
     */
    public ProductDetailNewBean() {

    }

    /**
     * jsonObj must be non-null, because each parser calls methods on it directly unless a patch
     * handles the call. The three parsers read separate parts of the reply, so one returning early
     * does not stop the others.
     */
    public ProductDetailNewBean(JSONObject jsonObj) {
        parseCmmtList(jsonObj);
        parsePicList(jsonObj);
        parseVideo(jsonObj);
    }
    private void parseVideo(JSONObject data) {
        // When a loaded patch covers this method, PatchProxy runs the patched body and isSupported
        // is true, so the original body below is skipped.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 22104, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject picVideo = data.optJSONObject("picVideo");
        if (picVideo == null) {
            return;
        }
        // TextUtils.equals treats null safely, and optString gives "" for a missing code, so
        // anything other than the exact text "1" ends the method here.
        if (!TextUtils.equals("1", picVideo.optString("code"))) {
            return;
        }
        JSONArray array = picVideo.optJSONArray("data");
        // Only the first element of picVideo.data is looked at; an empty or missing array skips
        // the block.
        if (array != null && array.length() != 0) {
            JSONObject obj = array.optJSONObject(0);
            if (obj == null) {
                return;
            }
        }
    }

    private void parseCmmtList(JSONObject jsonObj) {
        // Same patch hook as in parseVideo; a supported patch replaces all of the field copying
        // below.
        if (PatchProxy.proxy(new Object[]{jsonObj}, this, changeQuickRedirect, false, 22105, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Expects the shape {"data":{"commodity":{...}}}; a missing data or commodity object
        // leaves every field untouched.
        JSONObject data = jsonObj.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONObject commodity = data.optJSONObject("commodity");
        if (commodity == null) {
            return;
        }
        // JSONObject.isNull is true both for an absent key and for a JSON null, so guarded fields
        // keep their current value (null for a new bean) instead of being overwritten. For example
        // {"price":"9.90"} sets price to "9.90", while {} or {"price":null} leaves it null.
        if (!commodity.isNull("price")) {
            this.price = commodity.optString("price");
        }
        if (!commodity.isNull("originCommissionRate")) {
            this.originCommissionRate = commodity.optString("originCommissionRate");
        }
        if( !commodity.isNull("goodsGroupCatalog") ){
            this.goodsGroupCatalog = commodity.optString("goodsGroupCatalog");
        }
        if (!commodity.isNull("isExist")) {
            this.isExist = commodity.optString("isExist");
        }
        if (!commodity.isNull("supplierType")) {
            this.supplierType = commodity.optLong("supplierType");
        }
        if (!commodity.isNull("productType")) {
            this.productType = commodity.optString("productType");
        }
        if( !commodity.isNull("commoditySource") ){
            this.commoditySource = commodity.optString("commoditySource");
        }
        if (!commodity.isNull("brandId")) {
            this.brandId = commodity.optString("brandId");
        }
        if (!commodity.isNull("brandCode")) {
            this.brandCode = commodity.optString("brandCode");
        }
        if (!commodity.isNull("pgPrice")) {
            this.pgPrice = commodity.optString("pgPrice");
        }
        if (!commodity.isNull("sellingPoint")) {
            this.sellingPoint = commodity.optString("sellingPoint");
        }
        // These five keys are read without a guard, so a missing key sets the field to "" rather
        // than leaving it null; commissionPrice alone falls back to "0.00".
        this.commodityName = commodity.optString("commodityName");
        this.commodityCode = commodity.optString("commodityCode");
        this.supplierCode = commodity.optString("supplierCode");
        this.commissionRate = commodity.optString("commissionRate");
        this.commissionPrice = commodity.optString("commissionPrice", "0.00");
        this.monthlySales = commodity.optLong("monthlySales");
        if (!commodity.isNull("priceType")) {
            this.priceType = commodity.optString("priceType");
        }
        if (!commodity.isNull("commodityType")) {
            this.commodityType = commodity.optString("commodityType");
        }
        if (!commodity.isNull("saleStatus")) {
            // The fallback 1 is used only when the key is present but not numeric, for example
            // "saleStatus":"abc"; a missing key leaves the field at 0, and "saleStatus":2 gives 2.
            this.saleStatus = commodity.optLong("saleStatus", 1);
        }
        // isPgGood is raised only for a non-empty pgActionId; "" or a missing key leaves it false,
        // and parsing never sets it back to false.
        if (!commodity.isNull("pgActionId")) {
            this.pgActionId = commodity.optString("pgActionId");
            if(!TextUtils.isEmpty(pgActionId)) {
                isPgGood = true;
            }
        }
        if (!commodity.isNull("snPrice")) {
            this.snPrice = commodity.optString("snPrice");
        }
        // The reply spells this key "baoYou"; renaming it to match the field would stop the value
        // from being read.
        if (!commodity.isNull("baoYou")) {
            this.baoyou = commodity.optLong("baoYou");
        }
        if (!commodity.isNull("pgNum")) {
            this.pgNum = commodity.optString("pgNum");
        }
        if (!commodity.isNull("isUnion")) {
            this.isUnion = commodity.optLong("isUnion");
        }
        if (!commodity.isNull("priceTypeCode")) {
            this.priceTypeCode = commodity.optString("priceTypeCode");
        }
        if (!commodity.isNull("brandId")) {
            this.brandId = commodity.optString("brandId");
        }
        if (!commodity.isNull("nextLevel")) {
            this.nextLevel = commodity.optString("nextLevel");
        }
        if (!commodity.isNull("nextLevelCommissionPrice")) {
            this.nextLevelCommissionPrice = commodity.optString("nextLevelCommissionPrice");
        }
        if (!commodity.isNull("nextLevelCommissionRate")) {
            this.nextLevelCommissionRate = commodity.optString("nextLevelCommissionRate");
        }
        if (!commodity.isNull("shareCount")) {
            // optInt converts numeric text as well, so "shareCount":"12" gives 12; a non-numeric
            // value gives 0.
            this.shareCount = commodity.optInt("shareCount");
        }
        if (!commodity.isNull("videoUrl")) {
            this.videoUrl = commodity.optString("videoUrl");
        }
        if (!commodity.isNull("videotime")) {
            this.videotime = commodity.optString("videotime");
        }
        if (!commodity.isNull("videoCoverUrl")) {
            this.videoCoverUrl = commodity.optString("videoCoverUrl");
        }
        if (!commodity.isNull("videoStartTime")) {
            this.videoStartTime = commodity.optString("videoStartTime");
        }
        if (!commodity.isNull("videoEndTime")) {
            this.videoEndTime = commodity.optString("videoEndTime");
        }

        if (!commodity.isNull("videotime")) {
            this.videotime = commodity.optString("videotime");
        }
        if (!commodity.isNull("videotime")) {
            this.videotime = commodity.optString("videotime");
        }
        if (!commodity.isNull("providerCode")) {
            this.providerCode = commodity.optString("providerCode");
        }
        if (!commodity.isNull("thirdCategoryId")) {
            this.thirdCategoryId = commodity.optString("thirdCategoryId");
        }
    }
    /**
     * Fills picList from commodityPic, an object keyed by position. The loop asks for keys "1" up
     * to the object's key count. For example {"1":"a.jpg","2":"b.jpg"} has two keys, so it reads
     * "1" and "2" and appends a.jpg then b.jpg. With {"1":"a.jpg","3":"c.jpg"} it reads "1" and
     * "2", so "" is appended for the absent "2" and "3" is never read.
     */
    private void parsePicList(JSONObject jsonObj){
        if (PatchProxy.proxy(new Object[]{jsonObj}, this, changeQuickRedirect, false, 22106, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject data = jsonObj.optJSONObject("data");
        if(data == null){
            return;
        }
        // A reply without a commodity object adds no pictures and keeps the list empty.
        if(data.has("commodity")) {
            JSONObject commodity = data.optJSONObject("commodity");
            if(commodity==null)
            {
                return;
            }
        JSONObject commodityPic = commodity.optJSONObject("commodityPic");
            if(commodityPic==null)
            {
                return;
            }
        // picture keys are numbered from "1"
        for(int i=0;i<commodityPic.length();i++)
        {
            if(commodityPic.optString((i+1)+"")==null)
                continue;
            String picUrl=commodityPic.optString((i+1)+"");


                // Appends to whatever list is held, so each picture keeps its position order from
                // "1" upward after any entries already present.
                picList.add(picUrl);

        }
        }

    }

    /**
     * Returns the bean's own list, so changes a caller makes to it change this bean's pictures
     * too.
     */
    public ArrayList<String> getPicList() {
        return picList;
    }

    /**
     * Replaces the list object itself; a later parsePicList run would append to this new list.
     */
    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public ProductDetailNewBean(JSONObject jsonObj, int flag) {

    }


    /**
     * True after parsing saw a non-empty pgActionId, or after setPgGood(true); setPgActionId does
     * not update it, so callers must keep the two in step.
     */
    public boolean isPgGood() {
        return isPgGood;
    }

    public void setPgGood(boolean pgGood) {
        isPgGood = pgGood;
    }

    /**
     * Field initializers run before any constructor body, so this false is already in place when
     * parseCmmtList may set it to true, even though the declaration comes after the constructors.
     */
    private boolean isPgGood = false;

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





    @Override
    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    @Override
    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    @Override
    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public String getVideoStartTime() {
        return videoStartTime;
    }

    public void setVideoStartTime(String videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    public String getVideoEndTime() {
        return videoEndTime;
    }

    public void setVideoEndTime(String videoEndTime) {
        this.videoEndTime = videoEndTime;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getPgNum() {
        return pgNum;
    }

    public void setPgNum(String pgNum) {
        this.pgNum = pgNum;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    public void setPriceTypeCode(String priceTypeCode) {
        this.priceTypeCode = priceTypeCode;
    }

    public String getOriginCommissionRate() {
        return originCommissionRate;
    }

    public void setOriginCommissionRate(String originCommissionRate) {
        this.originCommissionRate = originCommissionRate;
    }

    public String getNextLevelCommissionRate() {
        return nextLevelCommissionRate;
    }

    public void setNextLevelCommissionRate(String nextLevelCommissionRate) {
        this.nextLevelCommissionRate = nextLevelCommissionRate;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(String commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public void setSnPrice(String snPrice) {
        this.snPrice = snPrice;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    public void setPgPrice(String pgPrice) {
        this.pgPrice = pgPrice;
    }

    /**
     * Boxed overload guarded by the patch hook. A Long argument selects this method, while a
     * primitive long selects the unguarded setSaleStatus(long) below. Pass a non-null value,
     * because the assignment unboxes it.
     */
    public void setSaleStatus(Long isOnSale) {
        if (PatchProxy.proxy(new Object[]{isOnSale}, this, changeQuickRedirect, false, 22107, new Class[]{Long.class}, Void.TYPE).isSupported) {
            return;
        }
        this.saleStatus = isOnSale;
    }
    public String getGoodsGroupCatalog() {
        return goodsGroupCatalog;
    }

    public void setGoodsGroupCatalog(String goodsGroupCatalog) {
        this.goodsGroupCatalog = goodsGroupCatalog;
    }

    public String getIsExist() {
        return isExist;
    }

    public void setIsExist(String isExist) {
        this.isExist = isExist;
    }

    @Override
    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getCommoditySource() {
        return commoditySource;
    }

    public void setCommoditySource(String commoditySource) {
        this.commoditySource = commoditySource;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(String nextLevel) {
        this.nextLevel = nextLevel;
    }

    public String getNextLevelCommissionPrice() {
        return nextLevelCommissionPrice;
    }

    public void setNextLevelCommissionPrice(String nextLevelCommissionPrice) {
        this.nextLevelCommissionPrice = nextLevelCommissionPrice;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public long getMonthlySales() {
        return monthlySales;
    }

    public void setMonthlySales(long monthlySales) {
        this.monthlySales = monthlySales;
    }

    /**
     * 0 unless the reply or a setter supplied a status.
     */
    public long getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(long saleStatus) {
        this.saleStatus = saleStatus;
    }

    @Override
    public long getBaoyou() {
        return baoyou;
    }

    public void setBaoyou(long baoyou) {
        this.baoyou = baoyou;
    }

    public long getIsUnion() {
        return isUnion;
    }

    public void setIsUnion(long isUnion) {
        this.isUnion = isUnion;
    }

    @Override
    public long getSupplierType() {
        return supplierType;
    }

    public void setSupplierType(long supplierType) {
        this.supplierType = supplierType;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getThirdCategoryId() {
        return thirdCategoryId;
    }

    public void setThirdCategoryId(String thirdCategoryId) {
        this.thirdCategoryId = thirdCategoryId;
    }
}
