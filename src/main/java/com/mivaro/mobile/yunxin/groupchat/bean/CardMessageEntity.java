/*
 * Holds one card message as plain fields: an int type plus three bodies, an Advertorial with a
 * list of image URLs, a Video with a single image URL and a duration, and a list of Product
 * entries. Nothing here ties the type to the body that is filled. Callers fill a body through the
 * setters and read it back through the getters, and no value is checked or defaulted, so a body
 * that was never set reads as null.
 */
package com.mivaro.mobile.yunxin.groupchat.bean;

import java.util.List;
import java.util.Map;

/**
 * 资讯卡片消息: a group card of one type holding an advertorial (title, text, pictures, link), a
 * video, or products.
 */
public class CardMessageEntity {

    /**
     * Card kind, written only through setType and never compared with which of the bodies below is
     * filled, so keeping the two consistent is up to whoever builds the card.
     */
    private int type;

    /**
     * Null until setAdvertorial is called; the same holds for video and products.
     */
    private Advertorial advertorial;

    private Video video;

    /**
     * Null and an empty list stay distinct here; nothing turns one into the other.
     */
    private List<Product> products;

    public void setType(int type) {
        this.type = type;
    }

    public Advertorial getAdvertorial() {
        return advertorial;
    }

    public void setAdvertorial(Advertorial advertorial) {
        this.advertorial = advertorial;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * Returns the stored list itself, so a caller that edits it also changes this card.
     */
    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * Text-and-picture body with a title, a description, several image URLs and a route URL kept
     * as an opaque string.
     */
    public static class Advertorial {

        private String title;

        private String desc;

        /**
         * A list, unlike Video.imageUrls, which holds a single string.
         */
        private List<String> imageUrls;

        private String routeUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<String> getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }
    }

    /**
     * Video body. Its image is one URL string and its duration is text, so nothing in this class
     * parses either of them.
     */
    public static class Video {

        private String title;

        private String desc;

        private String imageUrls;

        private String routeUrl;

        /**
         * Kept as text; no unit or format is fixed by this class.
         */
        private String videoDuration;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(String imageUrls) {
            this.imageUrls = imageUrls;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(String videoDuration) {
            this.videoDuration = videoDuration;
        }
    }

    /**
     * Product entry. Prices, member count and the type fields are all strings, so any number
     * parsing is left to the code that reads them; only the start and end times are numeric.
     */
    public static class Product {

        private String productName;

        private String productDesc;

        private String productImageUrl;

        private String productUrl;

        /**
         * Price as text, so a value such as "9.90" is stored exactly as it arrives.
         */
        private String productPrice;

        private String productSNPrice;

        private String productType;

        private String businessType;

        private String shopType;

        /**
         * Count held as a string, not an int.
         */
        private String memberNum;

        private String PS;

        /**
         * A long with no unit fixed here; it and productEndTime default to 0 until set.
         */
        private long productStartTime;

        private long productEndTime;

        /**
         * Each discount is a string-to-string map whose keys come from whatever fills the card;
         * the field is null until set.
         */
        private List<Map<String, String>> productDiscount;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public void setProductImageUrl(String productImageUrl) {
            this.productImageUrl = productImageUrl;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public void setProductUrl(String productUrl) {
            this.productUrl = productUrl;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public void setProductSNPrice(String productSNPrice) {
            this.productSNPrice = productSNPrice;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public String getShopType() {
            return shopType;
        }

        public void setShopType(String shopType) {
            this.shopType = shopType;
        }

        public String getMemberNum() {
            return memberNum;
        }

        public void setMemberNum(String memberNum) {
            this.memberNum = memberNum;
        }

        public String getPS() {
            return PS;
        }

        public void setPS(String PS) {
            this.PS = PS;
        }

        public void setProductStartTime(long productStartTime) {
            this.productStartTime = productStartTime;
        }

        public void setProductEndTime(long productEndTime) {
            this.productEndTime = productEndTime;
        }

        /**
         * Returns the stored list, not a copy.
         */
        public List<Map<String, String>> getProductDiscount() {
            return productDiscount;
        }

        public void setProductDiscount(List<Map<String, String>> productDiscount) {
            this.productDiscount = productDiscount;
        }
    }
}
