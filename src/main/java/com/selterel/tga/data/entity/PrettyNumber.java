/*
 * Holds a vanity account number, an int type and an expiry time, and carries them across Android
 * Parcels or Java serialization. The Parcel constructor reads the three fields in the same order
 * writeToParcel writes them, and CREATOR is what the platform uses to rebuild single instances and
 * arrays.
 */
package com.selterel.tga.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A user's pretty (vanity) account number with its type and expiry.
 */
public class PrettyNumber implements Parcelable,Serializable {

    private String number;
    private int type;
    private long expireTime;

    public PrettyNumber() {
    }

    /**
     * The read order here must match writeToParcel exactly (string, int, long); changing one side
     * without the other makes fields come back from the wrong positions.
     */
    protected PrettyNumber(Parcel in) {
        number = in.readString();
        type = in.readInt();
        expireTime = in.readLong();
    }

    public static final Creator<PrettyNumber> CREATOR = new Creator<PrettyNumber>() {
        @Override
        public PrettyNumber createFromParcel(Parcel in) {
            return new PrettyNumber(in);
        }

        @Override
        public PrettyNumber[] newArray(int size) {
            return new PrettyNumber[size];
        }
    };

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeInt(type);
        dest.writeLong(expireTime);
    }
}
