/*
 * Carries one coupon's details as Strings and lets the whole object be passed between Android
 * components as a Parcel. writeToParcel writes the seventeen fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. Together the
 * two sequences are the wire format, so they must stay in step. Times, amounts and states stay as
 * text, and nothing here parses or checks them.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 券活动信息: a coupon of a group or chat card (activity, secret key, rule, value and type, validity, state)
 */
public class CouponActInfoEntity implements android.os.Parcelable {

    private String activityId;

    private String activityName;

    private String activitySecretKey;

    private String appCode;

    private String companyCode;

    private String cityId;

    private String couponRuleId;

    private String couponRuleName;

    private String couponStartTime;

    private String couponEndTime;

    private String couponState;

    private String couponType;

    private String couponValue;

    private String preferentialType;

    private String promotionLabel;

    private String verifyStartTime;

    private String verifyEndTime;

    /**
     * Lets callers build an empty coupon and fill it with setters; every field starts null.
     */
    public CouponActInfoEntity() {
    }

    // the coupon list hands the tapped coupon to its detail page as a Parcelable extra
    protected CouponActInfoEntity(android.os.Parcel in) {
        // Reads must follow exactly the order of writeToParcel, because a Parcel holds no field
        // names. Skipping this one line would put activityName's text into activityId and shift
        // every later field one place.
        activityId = in.readString();
        activityName = in.readString();
        activitySecretKey = in.readString();
        appCode = in.readString();
        companyCode = in.readString();
        cityId = in.readString();
        couponRuleId = in.readString();
        couponRuleName = in.readString();
        couponStartTime = in.readString();
        couponEndTime = in.readString();
        couponState = in.readString();
        couponType = in.readString();
        couponValue = in.readString();
        preferentialType = in.readString();
        promotionLabel = in.readString();
        verifyStartTime = in.readString();
        verifyEndTime = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild the object. createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of nulls of the requested
     * size.
     */
    public static final Creator<CouponActInfoEntity> CREATOR = new Creator<CouponActInfoEntity>() {
        @Override
        public CouponActInfoEntity createFromParcel(android.os.Parcel in) {
            return new CouponActInfoEntity(in);
        }

        @Override
        public CouponActInfoEntity[] newArray(int size) {
            return new CouponActInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the object holds only Strings and no file descriptors, which is what this
        // bit mask reports.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Null fields are written too, and Parcel.readString returns null for them. An unset field
        // therefore survives the round trip as null, not as an empty string.
        dest.writeString(activityId);
        dest.writeString(activityName);
        dest.writeString(activitySecretKey);
        dest.writeString(appCode);
        dest.writeString(companyCode);
        dest.writeString(cityId);
        dest.writeString(couponRuleId);
        dest.writeString(couponRuleName);
        dest.writeString(couponStartTime);
        dest.writeString(couponEndTime);
        dest.writeString(couponState);
        dest.writeString(couponType);
        dest.writeString(couponValue);
        dest.writeString(preferentialType);
        dest.writeString(promotionLabel);
        dest.writeString(verifyStartTime);
        // Last write, matching the last read of verifyEndTime. A new field needs a write here and
        // a read at the same position in the Parcel constructor.
        dest.writeString(verifyEndTime);
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    public void setActivitySecretKey(String activitySecretKey) {
        this.activitySecretKey = activitySecretKey;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCouponRuleId() {
        return couponRuleId;
    }

    public String getCouponRuleName() {
        return couponRuleName;
    }

    public void setCouponRuleName(String couponRuleName) {
        this.couponRuleName = couponRuleName;
    }

    public String getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(String couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public String getCouponState() {
        return couponState;
    }

    public void setCouponState(String couponState) {
        this.couponState = couponState;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    /**
     * Returns the raw String, so a caller that needs a number must parse it and handle null or
     * non-numeric text.
     */
    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public String getPreferentialType() {
        return preferentialType;
    }

    public void setPreferentialType(String preferentialType) {
        this.preferentialType = preferentialType;
    }

    public String getPromotionLabel() {
        return promotionLabel;
    }

    public void setPromotionLabel(String promotionLabel) {
        this.promotionLabel = promotionLabel;
    }

    public String getVerifyStartTime() {
        return verifyStartTime;
    }

    public String getVerifyEndTime() {
        return verifyEndTime;
    }
}
