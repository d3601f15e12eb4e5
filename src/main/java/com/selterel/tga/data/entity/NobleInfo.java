/*
 * Holds a noble record of expiry time, level and protect time, and carries it between Android
 * components as a Parcelable or through Java serialization; the Parcel constructor reads the three
 * values in the same order that writeToParcel writes them.
 */
package com.selterel.tga.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 贵族信息
 */
public class NobleInfo implements Parcelable,Serializable {

    private long expireTime;
    private int level;
    private long protectTime;//  CD时间

    /**
     * Parcel uses CREATOR to rebuild instances: createFromParcel hands the Parcel to the reading
     * constructor, and newArray only allocates a typed array whose slots are all null.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<NobleInfo> CREATOR = new Parcelable.Creator<NobleInfo>() {
        public NobleInfo createFromParcel(Parcel in) {
            return new NobleInfo(in);
        }

        public NobleInfo[] newArray(int size) {
            return new NobleInfo[size];
        }
    };

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getProtectTime() {
        return protectTime;
    }

    public void setProtectTime(long protectTime) {
        this.protectTime = protectTime;
    }

    public NobleInfo() {

    }

    /**
     * The read order must stay long, int, long to match writeToParcel, because Parcel values carry
     * no names and a change on one side alone shifts every value after it.
     */
    public NobleInfo(Parcel in) {
        this.expireTime = in.readLong();
        this.level = in.readInt();
        this.protectTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(expireTime);
        dest.writeInt(level);
        dest.writeLong(protectTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
