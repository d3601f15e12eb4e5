/*
 * Mostly read-only tree of recommended goods, each with its own coupon list. couponState is the
 * only value with a setter, so taking a coupon is recorded by changing that coupon object in place
 * inside the tree.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

/**
 * 营销推荐: the recommended goods with their coupons, sent into the chat as a goods-with-coupon
 * card (the whole entity is the card's JSON content); ci and keyword are the statistics of the
 * recommendation.
 */
public class MarketingRecommendEntity {
    private List<RecommendGoods> goods;
    private String ci;
    private String keyword;

    /**
     * Returns the list held by the field, not a copy, so changes made through it alter this
     * entity. It is null when the field was never filled.
     */
    public List<RecommendGoods> getGoods() {
        return goods;
    }

    public String getCi() {
        return ci;
    }

    public String getKeyword() {
        return keyword;
    }

    /** A recommended product and the coupons offered with it */
    public static class RecommendGoods {
        private String goodsName;
        private String goodsDesc;
        private String goodsImg;
        /**
         * Price stays as text like the other values here. Formatting or arithmetic is the caller's
         * job, and it must handle null.
         */
        private String goodsPrice;
        private String goodsUrl;
        private String partnumber;
        private String salesCode;
        private String threeGroupId;
        private List<RecommendCoupon> couponList;

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public String getPartnumber() {
            return partnumber;
        }

        public String getSalesCode() {
            return salesCode;
        }

        public String getThreeGroupId() {
            return threeGroupId;
        }

        /**
         * Like getGoods, this returns the live list or null. Check for null as well as empty
         * before iterating.
         */
        public List<RecommendCoupon> getCouponList() {
            return couponList;
        }

        /** A coupon of a recommended product; couponState changes when it is taken */
        public static class RecommendCoupon {
            private String couponName;
            private String couponUsageRule;
            /**
             * couponValueType and couponValue are separate strings that this class never combines.
             * What a value means depends on how the caller reads its type text.
             */
            private String couponValueType;
            private String couponValue;
            private String couponRuleStartTime;
            private String couponRuleEndTime;
            private String couponType;
            private String couponState;
            private String activityId;
            private String activityKey;

            public String getCouponName() {
                return couponName;
            }

            public String getCouponUsageRule() {
                return couponUsageRule;
            }

            public String getCouponValueType() {
                return couponValueType;
            }

            public String getCouponValue() {
                return couponValue;
            }

            public String getCouponRuleStartTime() {
                return couponRuleStartTime;
            }

            public String getCouponRuleEndTime() {
                return couponRuleEndTime;
            }

            public String getCouponType() {
                return couponType;
            }

            public String getCouponState() {
                return couponState;
            }

            /**
             * The only setter in the whole tree. Because getCouponList hands out the live list,
             * setting the state on an element reached through it changes this entity directly,
             * with nothing to copy back.
             */
            public void setCouponState(String couponState) {
                this.couponState = couponState;
            }

            public String getActivityId() {
                return activityId;
            }

            public String getActivityKey() {
                return activityKey;
            }
        }
    }
}
