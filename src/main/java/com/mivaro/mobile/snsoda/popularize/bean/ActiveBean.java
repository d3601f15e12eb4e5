/*
 * Carries one activity's text details between Android components as a Parcelable. writeToParcel
 * flattens the seven strings, and the Parcel constructor, reached through CREATOR, reads them
 * back. Fields are public and also have setters; the default constructor leaves them all null.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ActiveBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    //开始时间时间
    public String startTime;
    //结束时间时间
    public String endTime;
    //活动名字
    public String missionName;
    //活动说明
    public String missionDetails;
    //推广渠道
    public String promotionChannels;
    // 横屏海报
    public String horizontalPicture;
    // 活动地址
    public String rewardEventUrl;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public void setMissionDetails(String missionDetails) {
        this.missionDetails = missionDetails;
    }

    public void setPromotionChannels(String promotionChannels) {
        this.promotionChannels = promotionChannels;
    }

    public void setHorizontalPicture(String horizontalPicture) {
        this.horizontalPicture = horizontalPicture;
    }

    public void setRewardEventUrl(String rewardEventUrl) {
        this.rewardEventUrl = rewardEventUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // PatchProxy is asked first; when it reports the call as supported, the body below is
        // skipped.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 22064, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The write order must match the read order in ActiveBean(Parcel). Strings are stored by
        // position, not by name, so swapping two lines here without the other would, for example,
        // put endTime into startTime.
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.missionName);
        dest.writeString(this.missionDetails);
        dest.writeString(this.promotionChannels);
        dest.writeString(this.horizontalPicture);
        dest.writeString(this.rewardEventUrl);
    }

    public ActiveBean() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. writeString accepts null, so null
     * fields round-trip as null.
     */
    public ActiveBean(Parcel in) {
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.missionName = in.readString();
        this.missionDetails = in.readString();
        this.promotionChannels = in.readString();
        this.horizontalPicture = in.readString();
        this.rewardEventUrl = in.readString();
    }

    public static final Creator<ActiveBean> CREATOR = new Creator<ActiveBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ActiveBean createFromParcel(Parcel source) {
            // A supported PatchProxy result replaces the normal construction; otherwise a fresh
            // bean is read from source.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 22065, new Class[]{Parcel.class}, ActiveBean.class);
            if (proxy.isSupported) {
                return (ActiveBean) proxy.result;
            }
            return new ActiveBean(source);
        }

        @Override
        public ActiveBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcelable array
            // unmarshalling then fills.
            return new ActiveBean[size];
        }
    };
}
