/*
 * Holds one commodity's details, as used by BranchResult, CategoryCommodities and CategoryResult
 * when filling their lists. Every field declared here is a String. parse copies each key with
 * optString, and the getters return the stored text unchanged, with an empty string for any key
 * the JSON lacks. Unlike Commodity2, which stores numbers and converts them on read, values such
 * as monthlySales or saleStatus pass through as the text the parser produced.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class CommodityDetail2 extends CommodityBase {
    /**
     * Static hook handed to the PatchProxy call in parse.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String commodityType;//商品类型
    private String picUrl;//图片
    private String supplierType;//供应商类型
    private String productType;
    /**
     * Kept as text; getIsUnion returns it with no boolean conversion.
     */
    private String isUnion;//是否联盟商品
    private String brandId;
    private String brandCode;
    private String picType;
    private String snPrice;
    private String pgActionId;//拼购管理系统营销活动ID
    private String pgNum;//拼购人数
    private String pgPrice;//拼购价格
    private String price;
    private String priceType;//价格类型
    private String priceTypeCode;//价格类型
    private String originPriceTypeCode;//原价格类型
    /**
     * Text copy of the sales count; a JSON number 35 becomes "35" through optString.
     */
    private String monthlySales;//本月销量
    private String saleStatus;//销售状态
    private String isExist;
    private String commoditySource;
    private String baoYou;//包邮
    private String goodsGroupCatalog;//商品分类
    private String goodRate;//好评率

    /**
     * Also returned by getCommissionRateAlt, so both rate getters give the same value here.
     */
    private String commissionRate;
    private String originCommissionRate;
    private String commissionPrice;//傭金
    private String shareCount;//分享次数
    private String nextLevelCommissionRate;//下级傭金率
    private String nextLevelCommissionPrice;//下级傭金

    @Override
    public String getProductType() {
        return productType;
    }

    /**
     * The Alt getter returns commissionRate here, whereas Commodity2 maps it to its rebate rate.
     */
    @Override
    public String getCommissionRateAlt() {
        return commissionRate;
    }

    @Override
    public String getCommissionPrice() {
        return commissionPrice;
    }

    @Override
    public String getCommissionRate() {
        return commissionRate;
    }

    @Override
    public String getSaleStatus() {
        // Returned as stored text; an absent saleStatus gives an empty string here, not "0" as in
        // Commodity2 and SimpleCommodity.
        return saleStatus;
    }

    @Override
    public String getMonthlySales() {
        return monthlySales;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    @Override
    public String getOriginPriceTypeCode() {
        return originPriceTypeCode;
    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public String getIsUnion() {
        return isUnion;
    }

    @Override
    public String getSupplierType() {
        return supplierType;
    }

    @Override
    public String getBaoYou() {
        // Read from the key baoYou with a capital Y, unlike Commodity2's baoyou.
        return baoYou;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }

    @Override
    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public String getShareCount() {
        return shareCount;
    }

    @Override
    public String getNextLevelCommissionRate() {
        return nextLevelCommissionRate;
    }

    @Override
    public String getGoodRate() {
        return goodRate;
    }

    /**
     * Public parser. Every assignment uses optString, so no key can throw, and a JSON number such
     * as 4.5 is kept as the text "4.5".
     */
    public static CommodityDetail2 parse(@NonNull JSONObject jo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jo}, null, changeQuickRedirect, true, 14155, new Class[]{JSONObject.class}, CommodityDetail2.class);
        if(proxyResult.isSupported){
            return (CommodityDetail2)proxyResult.result;
        }else{
            CommodityDetail2 commodityDetail2 = new CommodityDetail2();

            // Identity fields inherited from CommodityBase.
            commodityDetail2.commodityCode = jo.optString("commodityCode");
            commodityDetail2.supplierCode = jo.optString("supplierCode");
            commodityDetail2.commodityName = jo.optString("commodityName");

            commodityDetail2.baoYou = jo.optString("baoYou");
            commodityDetail2.commodityType = jo.optString("commodityType");
            // Stored as picUrl and returned by getPicUrl; Commodity2 reads its image from
            // mainPicUrl instead.
            commodityDetail2.picUrl = jo.optString("picUrl");
            commodityDetail2.supplierType = jo.optString("supplierType");
            commodityDetail2.productType = jo.optString("productType");
            commodityDetail2.isUnion = jo.optString("isUnion");
            commodityDetail2.brandId = jo.optString("brandId");
            commodityDetail2.brandCode = jo.optString("brandCode");
            commodityDetail2.picType = jo.optString("picType");
            commodityDetail2.snPrice = jo.optString("snPrice");
            commodityDetail2.pgActionId = jo.optString("pgActionId");
            commodityDetail2.pgNum = jo.optString("pgNum");
            commodityDetail2.pgPrice = jo.optString("pgPrice");
            commodityDetail2.price = jo.optString("price");
            commodityDetail2.priceType = jo.optString("priceType");
            commodityDetail2.priceTypeCode = jo.optString("priceTypeCode");
            commodityDetail2.originPriceTypeCode = jo.optString("originPriceTypeCode");
            commodityDetail2.monthlySales = jo.optString("monthlySales");
            commodityDetail2.saleStatus = jo.optString("saleStatus");
            commodityDetail2.isExist = jo.optString("isExist");
            commodityDetail2.commoditySource = jo.optString("commoditySource");
            commodityDetail2.commissionRate = jo.optString("commissionRate");
            commodityDetail2.goodsGroupCatalog = jo.optString("goodsGroupCatalog");
            //没领券傭金率
            commodityDetail2.originCommissionRate = jo.optString("originCommissionRate");
            commodityDetail2.commissionPrice = jo.optString("commissionPrice");
            //分享次数
            commodityDetail2.shareCount = jo.optString("shareCount");
            //下级佣金率
            commodityDetail2.nextLevelCommissionRate = jo.optString("nextLevelCommissionRate");
            //下级佣金
            commodityDetail2.nextLevelCommissionPrice = jo.optString("nextLevelCommissionPrice");
            //好评率
            commodityDetail2.goodRate = jo.optString("goodRate");

            return commodityDetail2;
        }
    }
}
