/*
 * Turns the data object of a poster answer into a list of poster items plus three promote strings,
 * all read in the constructor. The same class serves two answers. The three strings are read
 * first, so an answer without posterShareList still yields them, while the list stays empty rather
 * than null. Each array entry that is a JSON object becomes a PosterShareItemBean, which copies
 * its eighteen string fields the same way. A missing key comes back as an empty string from
 * optString.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 画报分享: the poster list (posterShareList of the poster list answer) and, for one poster, its
 * promote url with the QR flag and the mini-program code url (the promote url answer). Both read
 * from the answer's "data" object.
 */
public class PosterShareListBean {
    /**
     * Created empty here, so getPostershareList never returns null, even when the answer has no
     * list.
     */
    private List<PosterShareItemBean> postershareList = new ArrayList<>();
    private String promoteUrl;
    private String qrFlag;
    private String spQrCode;

    public PosterShareListBean(JSONObject data) {
        // These three reads come before the list check below; moving them after the early return
        // would lose them on any answer that carries no list.
        promoteUrl = data.optString("promoteUrl");
        qrFlag = data.optString("qrFlag");
        spQrCode = data.optString("spQrCode");
        JSONArray list = data.optJSONArray("posterShareList");
        if (list == null) {
            return;
        }
        // Entries that are not JSON objects are skipped, so the list can be shorter than the
        // array. For example, [object, null, object] gives two items in their original order.
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                postershareList.add(new PosterShareItemBean(item));
            }
        }
    }

    /**
     * Returns the list itself, not a copy, so a caller that edits it changes this bean.
     */
    public List<PosterShareItemBean> getPostershareList() {
        return postershareList;
    }

    public String getPromoteUrl() {
        return promoteUrl;
    }

    public String getQrFlag() {
        return qrFlag;
    }

    public String getSpQrCode() {
        return spQrCode;
    }

    /**
     * One poster: a commodity poster (posterType "1": code, price, commission) or an activity
     * poster (title, url, validity), with its template picture and share text.
     */
    public static class PosterShareItemBean {
        private String commission;
        private String posterType;
        private String price;
        private String commodityCode;
        private String supplierCode;
        private String proActivityId;
        private String sellingPoint;
        private String pgActiveId;
        private String activityTitle;
        private String rate;
        private String activityUrl;
        private String priceTypeCode;
        private String templateImgUrl;
        private String startTime;
        private String endTime;
        private String shareText;
        private String commodityType;
        /**
         * Where the template puts its QR code, "x|y" on a 750x1334 design.
         */
        private String qrcodeCoordinate;

        /**
         * Every field is read with optString, so every item has all eighteen fields set, as empty
         * strings where the item lacks the key.
         */
        public PosterShareItemBean(JSONObject item) {
            commission = item.optString("commission");
            posterType = item.optString("posterType");
            price = item.optString("price");
            commodityCode = item.optString("commodityCode");
            supplierCode = item.optString("supplierCode");
            proActivityId = item.optString("proActivityId");
            sellingPoint = item.optString("sellingPoint");
            pgActiveId = item.optString("pgActiveId");
            activityTitle = item.optString("activityTitle");
            rate = item.optString("rate");
            activityUrl = item.optString("activityUrl");
            priceTypeCode = item.optString("priceTypeCode");
            templateImgUrl = item.optString("templateImgUrl");
            startTime = item.optString("startTime");
            endTime = item.optString("endTime");
            shareText = item.optString("shareText");
            commodityType = item.optString("commodityType");
            // Stored as the raw text; nothing here splits or checks it, so an empty or malformed
            // value passes through unchanged to whoever draws the poster.
            qrcodeCoordinate = item.optString("qrcodeCoordinate");
        }

        public String getQrcodeCoordinate() {
            return qrcodeCoordinate;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getPosterType() {
            return posterType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCommodityCode() {
            return commodityCode;
        }

        public String getSupplierCode() {
            return supplierCode;
        }

        public String getProActivityId() {
            return proActivityId;
        }

        public String getSellingPoint() {
            return sellingPoint;
        }

        public String getPgActiveId() {
            return pgActiveId;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public String getRate() {
            return rate;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        public String getPriceTypeCode() {
            return priceTypeCode;
        }

        public String getTemplateImgUrl() {
            return templateImgUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getShareText() {
            return shareText;
        }

        public String getCommodityType() {
            return commodityType;
        }
    }
}
