/*
 * Plain Parcelable value for a picked place: a name, an address, an id string and an AMap LatLng.
 * The fields are public and are written and read in the same order, with the LatLng nested as its
 * own Parcelable, so a Location can be put in Intents or Bundles.
 */
package com.mivaro.mobile.mp.map.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Location implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;
    public String address;
    public String uId;
    public LatLng latlng;

    /**
     * Empty constructor for callers that fill in the public fields directly.
     */
    public Location() {

    }

    public Location(Parcel in) {
        name = in.readString();
        address = in.readString();
        uId = in.readString();
        // LatLng's class loader lets readParcelable find LatLng's creator. A null latlng written
        // by writeParcelable comes back as null.
        latlng = in.readParcelable(LatLng.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 8191,
                new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The order must match the Parcel constructor: name, address, uId, then latlng.
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(uId);
        dest.writeParcelable(latlng, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 8192, new Class[]{Parcel.class}, Location.class)) {
                return (Location) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 8192, new Class[]{Parcel.class}, Location.class);
            }
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
