/*
 * Moves a subscription account between Android components as a Parcelable. writeToParcel flattens
 * seventeen fields in a fixed order, and CREATOR rebuilds an entity through the protected Parcel
 * constructor, which reads them back in that same order. The parent conversation reference is kept
 * only in memory and is never parcelled, so it is null in any copy rebuilt from a Parcel. The
 * remaining accessors just store and return fields unchanged.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订阅号 (brand or operations account): code, name, logo, description, type (5 = brand), its category, and the block conversation it belongs to
 */
public class SubscriptionEntity implements Parcelable {

    private String subscriptionCode;

    private String subscriptionName;

    private String subscriptionLogo;

    private String subscriptionDesc;

    /**
     * subscriptionType, categoryType and eventType are ints and default to 0 when unset.
     */
    private int subscriptionType;

    private int categoryType;

    private int eventType;

    private String shopCode;

    private String bgImage;

    private String thirdPartId;

    private String welcomes;

    /**
     * The update time is a primitive long, so an unset value reads as 0.
     */
    private long lastUpdateTime;

    private String msgId;

    private String msgTimeToLive;

    private String feedType;

    private String appCode;

    private String currentUserId;

    /**
     * There is no setter for this field here and no constructor assigns it, so within this class
     * it becomes non-null only through reflection.
     */
    private ConversationEntity parent;

    public SubscriptionEntity() {
    }

    /**
     * Reads must mirror writeToParcel exactly, type by type: four strings, three ints, four
     * strings, one long, then five strings. Adding, removing or reordering a field on only one
     * side shifts every later read and yields wrong values or a failure.
     */
    protected SubscriptionEntity(Parcel in) {
        subscriptionCode = in.readString();
        subscriptionName = in.readString();
        subscriptionLogo = in.readString();
        subscriptionDesc = in.readString();
        subscriptionType = in.readInt();
        categoryType = in.readInt();
        eventType = in.readInt();
        shopCode = in.readString();
        bgImage = in.readString();
        thirdPartId = in.readString();
        welcomes = in.readString();
        lastUpdateTime = in.readLong();
        msgId = in.readString();
        msgTimeToLive = in.readString();
        feedType = in.readString();
        appCode = in.readString();
        currentUserId = in.readString();
    }

    /**
     * Android's Parcel machinery looks up this static field by the name CREATOR to rebuild
     * entities, so it must stay public, static and keep that name.
     */
    public static final Creator<SubscriptionEntity> CREATOR = new Creator<SubscriptionEntity>() {
        @Override
        public SubscriptionEntity createFromParcel(Parcel in) {
            return new SubscriptionEntity(in);
        }

        // Returns an array of the requested size whose slots start out null.
        @Override
        public SubscriptionEntity[] newArray(int size) {
            return new SubscriptionEntity[size];
        }
    };

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parent conversation is not written; it stays with the list that built this entity.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subscriptionCode);
        dest.writeString(subscriptionName);
        dest.writeString(subscriptionLogo);
        dest.writeString(subscriptionDesc);
        dest.writeInt(subscriptionType);
        dest.writeInt(categoryType);
        dest.writeInt(eventType);
        dest.writeString(shopCode);
        dest.writeString(bgImage);
        dest.writeString(thirdPartId);
        dest.writeString(welcomes);
        // The single long sits between welcomes and msgId, and the Parcel constructor reads it at
        // the same position with readLong.
        dest.writeLong(lastUpdateTime);
        dest.writeString(msgId);
        dest.writeString(msgTimeToLive);
        dest.writeString(feedType);
        dest.writeString(appCode);
        // currentUserId is the last value written, so a new field appended after it must also be
        // read last in the Parcel constructor.
        dest.writeString(currentUserId);
    }

    public String getSubscriptionCode() {
        return subscriptionCode;
    }

    public void setSubscriptionCode(String subscriptionCode) {
        this.subscriptionCode = subscriptionCode;
    }

    public String getSubscriptionName() {
        return subscriptionName;
    }

    public void setSubscriptionName(String subscriptionName) {
        this.subscriptionName = subscriptionName;
    }

    public String getSubscriptionLogo() {
        return subscriptionLogo;
    }

    public void setSubscriptionLogo(String subscriptionLogo) {
        this.subscriptionLogo = subscriptionLogo;
    }

    public String getSubscriptionDesc() {
        return subscriptionDesc;
    }

    public void setSubscriptionDesc(String subscriptionDesc) {
        this.subscriptionDesc = subscriptionDesc;
    }

    public int getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(int subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getThirdPartId() {
        return thirdPartId;
    }

    public void setThirdPartId(String thirdPartId) {
        this.thirdPartId = thirdPartId;
    }

    public String getWelcomes() {
        return welcomes;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgTimeToLive() {
        return msgTimeToLive;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public ConversationEntity getParent() {
        return parent;
    }
}
