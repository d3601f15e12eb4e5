package com.mivaro.mobile.snsoda.popularize.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so every field added here must itself be Serializable or transient, or serializing
 * the bean throws NotSerializableException. That includes the ShareInfoBean elements of picList.
 */
public class ToShareBean implements Serializable {
    public String commodityCode;
    public String supplierCode;
    public String commodityName;
    public String classCode;// 页头文案
    public String endTime;//活动结束时间
    public String commodityPrice;//商品价格
    //    商品类型
    //    INT=自营（好货）
    //    CX=超选（超选）
    //    NORMAL=普通（普通）
    //    JH=聚合赠送包（官方赠送）
    //    PTZB=拼团（官方赠送）
    //    YS=预售（官方赠送）
    //    PTAction=经营拼团（拼团）
    //   OD=跨境
    public String commodityType = "";
    /**
     * commodityType and mark start as empty strings rather than null. setMark can still store
     * null.
     */
    public String mark = "";
    public String shopName;
    public String copyText;
    public String commoditySource;
    public String couponText;
    public String couponDesc;
    public String couponActiveId;
    public String couponSpecialPrice;
    public String couponAmount;
    public String sellingPoint;

    /**
     * An unset bean reads 0 here, which is the sold-out code. Normal sale is -1.
     */
    public int saleStatus;//销售状态：-1：正常，0：售罄，1：缺货
    public int commodityCount;//商品图片数量

    public String rebateCommossion;//返利佣金
    public String rebateCommissionRate;//返利佣金比率

    public int isRebate;//是否需要文案返利（1,0）
    public String productType;//营销方案（佣金分享）
    /**
     * Read numerically: values above 1 mark a union product, and the default 0 marks a non-union
     * one.
     */
    public int isUnion;//是否是联盟商品  >1是联盟商品 <=0不是联盟商品
    @Deprecated
    public String isOwnCommodity;//是否是自营 1 是  2 不是
    public String isUnionCommodity;//是否是联盟商品，不能做分享（pcode尾号);  1 是  2 不是
    public int picIndex;//返回对应图下标

    public boolean isReturnPicIndex;

    //是否为自营
    public boolean isLocalSales = true;
    //是否为优尚的商品
    public boolean isPgGood = false;
    public String highCommissionRate;//高佣率
    public String highCommissionPrice;//高佣金
    public String commissionRate;//佣率
    public String commissionPrice;//佣金

    /**
     * The meaning depends on isBookCommodity. The default 0 of that field is neither 1 nor 2.
     */
    public int bookAmount;// ‘当isBookCommodity=1时，表示此处book_amount【可预约数金额】，当isBookCommodity=2时，表示book_save_amount 【预约书定金】
    public String bookOriginalPrice;//图书立减尾金
    public int isBookCommodity;// 是否是预约图书 1:是 2:不是
    public String bookSaveAmount;// 预约书定金金额
    public String ysPrice;//预约尾款价格

    public long bgBeginTime; //保障时效活动开始时间
    public long bgEndTime; //保障时效活动结束时间
    /**
     * Defaults to -1, the "no activity" value. Code that resets this field should use -1, not 0.
     */
    public int limitSaleType = -1; //活动类型：1：限时限量购，2：商家秒杀，3：单品秒杀，活动类型（-1代表不存在）
    public long limitSaleStartTime; //活动开始时间
    public long limitSaleEndTime; //活动结束时间

    public String pgType;//拼购商品的类型
    public int baoyou = 0;//是否包邮   0不包邮,1是包邮,2满多少包多少

    /**
     * Starts as an empty list, so a new bean never has a null picList unless it is assigned one.
     */
    public ArrayList<ShareInfoBean> picList = new ArrayList<>();//分享图
    public String videoUrl;//视频地址
    public String videoBGUrl;//是否有视频背景图片的
    public String videotime;//视频时长
    public String imgCount;//图片数量
    public String imgVersion;//图片版本号
    public String priceType;//价格类型  1-原价  2-拼团价 | adapterPriceInfo添加该字段 | 详情页价格显示
    public String priceTypeCode;//priceType 对应的code
    public long depositEndTime;//定金尾款支付结束时间
    public String snPrice;//苏宁价格
    public String price;//售价
    public String groupId;//成团id(营销方案-拼团-分享)
    public String pgActionId;//拼团活动id（营销方案-拼团-分享）
    public String areaCode;//商品所在地（营销方案-拼团-分享）
    public String pgNum;//拼团人数(营销方案-拼团-分享)
    public String monthlySales;//拼团月销量（营销方案-拼团-分享）
    public String memberNum;//参团人数
    public String pgPrice;//拼团价(营销方案-拼团-分享)
    public String brandId;//商品品牌id
    public String shopDetails;//石墨文档url
    public String shopUrl;//门店url
    public String shopPic;//门店logo
    public String activitySecretKey;//营销方案，分享活动秘钥
    public String groupMember;//拼团人数，例如3人团

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public String getCommodityName() {
        return commodityName;
    }

    /**
     * Exposes the isPgGood field, which defaults to false.
     */
    public boolean isPgGood() {
        return isPgGood;
    }
}
