/*
 * Holds one product's detail values, filled once from a CouponInfo.CouponInfoBuilder in a
 * package-private constructor and then read through getters that override CommodityBase. Data
 * flows one way: each builder field is copied into a field here (plus name, couponId and
 * subtitleText inherited from the base), and no method in the class changes them afterwards.
 * Several getters read a field whose name differs from the getter, so title, subtitle, price, sale
 * status and description come from name, couponId, title, description and subtitle respectively.
 */
package com.mivaro.mobile.snsoda.bean;

import java.util.List;

/**
 * 商品详情信息
 */
public class ProductDetailBean2 extends CommodityBase {

    private String summary;             // 摘要信息
    private String title;               // 标题
    private String detailUrl;           // 详情页URL
    private String typeCode;            // 类型编码
    private String subtitle;            // 副标题
    private String price;               // 价格
    private String originalPrice;       // 原价
    private String imageUrl;            // 图片URL
    private String description;         // 描述
    private String extraKey;            // 额外键
    private String extraValue;          // 额外值
    private String extraName;           // 额外名称
    private String stockStatus;         // 库存状态
    private String extraType;           // 额外类型
    private String extraSign;           // 额外签名
    private String shopId;              // 店铺ID
    private String shopName;            // 店铺名称
    private String sellerName;          // 卖家名称
    private String color;               // 颜色
    private String size;                // 尺寸
    private String model;               // 型号
    private String validDate;           // 有效期
    private String storeShopName;       // 店铺名称（备选）
    private String material;            // 材料
    private String tag;                 // 标签
    private String weight;              // 重量
    private String origin;              // 产地
    private String warranty;            // 保修
    private String serviceInfo;         // 服务信息
    private String campaign;            // 活动
    private String qrCode;              // 二维码
    private String brandLabel;          // 品牌标签
    private String deliveryTime;        // 配送时间
    private String sku;                 // SKU编码
    private String source;              // 来源
    private String skuCode;             // SKU代码
    private String promotionText;       // 促销文本
    private String batch;               // 批次
    private String rating;              // 评分
    private String signature;           // 签名
    private String brand;               // 品牌
    private String categoryCode;        // 类目代码
    private String scope;               // 范围
    private String reviewCount;         // 评论数
    private String salesCount;          // 销量
    private String commentSummary;      // 评论摘要
    private String unit;                // 单位
    private String startTime;           // 开始时间
    private String endTime;             // 结束时间
    private String tip;                 // 提示
    private String thumbUrl;            // 缩略图URL
    private String type;                // 类型
    private String extra;               // 额外信息
    private String imageList;           // 图片列表
    private String webUrl;              // 网页URL
    private String remark;              // 备注
    private String updateTime;          // 更新时间
    private String shippingFee;         // 运费
    private String couponInfo;          // 优惠券信息
    private String giftInfo;            // 礼品信息
    private String productId;           // 商品ID
    private String supplier;            // 供应商
    private String storeId;             // 商店ID
    private String linkText;            // 链接文本
    /**
     * Holds the builder's list object itself, so later changes to that list through the builder or
     * through getTags show up here too.
     */
    private List<String> tags;          // 标签列表
    private String category;            // 分类
    /**
     * Set from the builder's couponList; getCouponInfo returns the String couponInfo field, not
     * this list.
     */
    private List<CouponInfo> couponItems;  //优惠券列表数据

    /**
     * Package-private, so only code in this package can build the bean. Every value is copied as
     * is with no null or format checks, so a field the builder left unset stays null here.
     */
    ProductDetailBean2(CouponInfo.CouponInfoBuilder builder) {
        // couponId, subtitleText and name are not declared in this class, so these three
        // assignments write fields inherited from CommodityBase.
        this.couponId = builder.couponId;
        this.subtitleText = builder.subtitleText;
        this.name = builder.name;
        // The title read from the builder ends up as the price: getPrice returns this field, while
        // getTitle returns name.
        this.title = builder.title;
        this.typeCode = builder.typeCode;
        // The builder's subtitle becomes the description: getDescription returns this field, while
        // getSubtitle returns couponId.
        this.subtitle = builder.subtitle;
        // This price field is not what getPrice returns; getPrice reads title instead.
        this.price = builder.price;
        this.originalPrice = builder.originalPrice;
        this.imageUrl = builder.imageUrl;
        this.brand = builder.brand;
        this.tags = builder.tags;
        this.category = builder.category;
        // The builder's description is what getSaleStatus returns, not getDescription.
        this.description = builder.description;
        this.extraValue = builder.extraValue;
        this.extraName = builder.extraName;
        this.stockStatus = builder.stockStatus;
        this.extraType = builder.extraType;
        this.extraSign = builder.extraSign;
        this.size = builder.size;
        this.model = builder.model;
        this.validDate = builder.validDate;
        this.storeShopName = builder.storeShopName;
        this.material = builder.material;
        this.tag = builder.tag;
        this.weight = builder.weight;
        this.origin = builder.origin;
        this.warranty = builder.warranty;
        this.serviceInfo = builder.serviceInfo;
        this.campaign = builder.campaign;
        this.qrCode = builder.qrCode;
        this.brandLabel = builder.brandLabel;
        this.deliveryTime = builder.deliveryTime;
        this.sku = builder.sku;
        this.source = builder.source;
        this.skuCode = builder.skuCode;
        this.promotionText = builder.promotionText;
        this.batch = builder.batch;
        this.rating = builder.rating;
        this.signature = builder.signature;
        this.categoryCode = builder.categoryCode;
        this.scope = builder.scope;
        this.reviewCount = builder.reviewCount;
        this.salesCount = builder.salesCount;
        this.commentSummary = builder.commentSummary;
        this.unit = builder.unit;
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        // The builder names this list couponList, and it lands in couponItems.
        this.couponItems = builder.couponList;
        this.tip = builder.tip;
        this.thumbUrl = builder.thumbUrl;
        this.type = builder.type;
        this.extra = builder.extra;
        this.imageList = builder.imageList;
        this.webUrl = builder.webUrl;
        this.remark = builder.remark;
        this.updateTime = builder.updateTime;
        this.summary = builder.summary;
        this.detailUrl = builder.detailUrl;
        this.extraKey = builder.extraKey;
        this.shippingFee = builder.shippingFee;
        this.couponInfo = builder.couponInfo;
        this.giftInfo = builder.giftInfo;
        this.productId = builder.productId;
        this.supplier = builder.supplier;
        this.storeId = builder.storeId;
        this.linkText = builder.linkText;
        this.shopId = builder.shopId;
        this.shopName = builder.shopName;
        this.sellerName = builder.sellerName;
        this.color = builder.color;
    }


    /**
     * Each getter overrides CommodityBase and returns a stored field directly, with no default or
     * fallback for null. The builder's callers (CommodityConverter and the pages that build one)
     * give the name to withName, the commodity code to withCouponId, the supplier code to
     * withSubtitle, the price to withTitle and the sale status to withDescription; title,
     * subtitle, description, price and sale status answer those.
     */
    @Override
    public String getTitle() {
        // Reads the inherited name field, set from builder.name, not the title field declared
        // above.
        return name;
    }

    @Override
    public String getSubtitle() {
        // Reads the inherited couponId, so the subtitle a caller sees is whatever the builder held
        // as couponId.
        return couponId;
    }

    @Override
    public String getPrice() {
        // Returns the title field, so a builder built with title "19.90" yields getPrice() ==
        // "19.90", whatever builder.price held.
        return title;
    }

    @Override
    public String getSaleStatus() {
        // Sale status is the description field, copied from builder.description.
        return description;
    }

    @Override
    public String getOriginalPrice() {
        // Unlike getPrice, this reads the field of the same name, copied from
        // builder.originalPrice.
        return originalPrice;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getBrand() {
        return brand;
    }

    @Override
    public List<String> getTags() {
        // Returns the stored list reference, the same object the builder passed in, so a caller
        // that modifies it changes this bean's tags.
        return tags;
    }

    @Override
    public String getCategory() {
        // Returns category, not categoryCode; the two are separate builder values.
        return category;
    }

    @Override
    public String getDescription() {
        // Description comes from the subtitle field, copied from builder.subtitle.
        return subtitle;
    }

    @Override
    public String getStockStatus() {
        return stockStatus;
    }

    @Override
    public String getPromotionText() {
        return promotionText;
    }

    @Override
    public String getSellerName() {
        return sellerName;
    }

    @Override
    public String getShopId() {
        // Returns shopId; storeId is a separate field with no getter in this class.
        return shopId;
    }

    @Override
    public String getShopName() {
        // Returns shopName, not storeShopName, which the builder sets separately.
        return shopName;
    }

    @Override
    public String getColor() {
        return color;
    }

    @Override
    public String getSize() {
        return size;
    }

    @Override
    public String getModel() {
        return model;
    }

    @Override
    public String getWeight() {
        return weight;
    }

    @Override
    public String getMaterial() {
        return material;
    }

    @Override
    public String getOrigin() {
        return origin;
    }

    @Override
    public String getWarranty() {
        return warranty;
    }

    @Override
    public String getServiceInfo() {
        return serviceInfo;
    }

    @Override
    public String getDeliveryTime() {
        return deliveryTime;
    }

    @Override
    public String getSku() {
        // Returns sku; skuCode is a separate builder value and is not read here.
        return sku;
    }

    @Override
    public String getRating() {
        return rating;
    }

    @Override
    public String getReviewCount() {
        return reviewCount;
    }

    @Override
    public String getSalesCount() {
        return salesCount;
    }

    @Override
    public String getCommentSummary() {
        return commentSummary;
    }

    @Override
    public String getImageList() {
        // imageList is a single String, returned exactly as the builder held it, with no splitting
        // into items.
        return imageList;
    }

    @Override
    public String getDetailUrl() {
        return detailUrl;
    }

    @Override
    public String getShippingFee() {
        return shippingFee;
    }

    @Override
    public String getCouponInfo() {
        // Returns the String couponInfo field; the couponItems list set from builder.couponList is
        // a different field.
        return couponInfo;
    }

    @Override
    public String getGiftInfo() {
        // Reads giftInfo, copied unchanged from builder.giftInfo.
        return giftInfo;
    }

}
