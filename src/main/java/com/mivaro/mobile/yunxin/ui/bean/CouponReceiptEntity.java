package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 机器人回执 (content of the robot's receipt after taking a coupon or asking a refund): the kind,
 * whether it went through ("Y"/"N"), the error, the coupon and the line shown.
 */
public class CouponReceiptEntity {
    public static final String BIZ_TYPE_COUPON = "1";
    public static final String BIZ_TYPE_REFUND = "2";

    private String bizType;
    private String returnFlag;
    private String errorCode;
    private String errorMsg;
    private CouponInfo couponInfo;
    private String showMsg;

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setReturnFlag(String returnFlag) {
        this.returnFlag = returnFlag;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    /** The coupon a receipt is about */
    public static class CouponInfo {
        private String couponRuleName;
        private String promotionLabel;

        public void setCouponRuleName(String couponRuleName) {
            this.couponRuleName = couponRuleName;
        }

        public void setPromotionLabel(String promotionLabel) {
            this.promotionLabel = promotionLabel;
        }
    }
}
