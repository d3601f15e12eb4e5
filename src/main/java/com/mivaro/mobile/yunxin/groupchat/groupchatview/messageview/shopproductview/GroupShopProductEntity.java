/*
 * Getter-only payload of a shop product recommendation message. It holds a title, a type code and
 * a list of products, each with picture, title, price, link and rank, all as strings.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shopproductview;

import java.util.List;

/**
 * 店铺商品推荐消息内容：messageType 1 为热销，其他为上新
 */
public class GroupShopProductEntity {

    private String messageTitle;
    /**
     * A string, so telling hot-selling from new arrivals is a text comparison with "1".
     */
    private String messageType;
    private List<ShopProduct> productList;

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageType() {
        return messageType;
    }

    public List<ShopProduct> getProductList() {
        return productList;
    }

    public static class ShopProduct {
        private String pictureUrl;
        private String productTitle;
        private String productPrice;
        private String productUrl;
        /**
         * The rank is text too, and it is passed on without any numeric parsing here.
         */
        private String orderIndex;  //热销排名

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public String getOrderIndex() {
            return orderIndex;
        }
    }
}
