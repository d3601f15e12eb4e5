/*
 * Holds a sport VIP membership's expiry, sort value and type, and carries them across Android
 * Parcels or Java serialization. The Parcel constructor and writeToParcel must agree on field
 * order, and CREATOR rebuilds instances and arrays from a Parcel.
 */
package com.selterel.tga.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Sport VIP membership: expiry, sort order and type.
 */
public class SportVipInfo implements Parcelable,Serializable {

    private long expire;
    private int sort;
    private int type;

    public SportVipInfo() {
    }

    /**
     * Reads long, int, int in the order writeToParcel writes them; a new field must be added at
     * the same place on both sides.
     */
    protected SportVipInfo(Parcel in) {
        expire = in.readLong();
        sort = in.readInt();
        type = in.readInt();
    }

    public static final Creator<SportVipInfo> CREATOR = new Creator<SportVipInfo>() {
        @Override
        public SportVipInfo createFromParcel(Parcel in) {
            return new SportVipInfo(in);
        }

        @Override
        public SportVipInfo[] newArray(int size) {
            return new SportVipInfo[size];
        }
    };

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(expire);
        dest.writeInt(sort);
        dest.writeInt(type);
    }
}
