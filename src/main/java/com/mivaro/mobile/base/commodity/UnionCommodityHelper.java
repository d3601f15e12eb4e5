/*
 * Carries one linked UnionCommodity plus display strings and a boolean flag across Android
 * Parcels. writeToParcel and the Parcel constructor must walk the fields in the same order,
 * because a Parcel holds no field names. The Creator sends rehydration through createHelper. Each
 * parcel entry point first offers the call to PatchProxy and returns that result when a patch
 * handles it.
 */
package com.mivaro.mobile.base.commodity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Description:帮助商品
 */
public class UnionCommodityHelper implements Parcelable {

	public static ChangeQuickRedirect changeQuickRedirect;

	private boolean flag = false;
	private UnionCommodity commodity;
	private String name;
	private String code;
	private String price;
	private String imageUrl;
	private String promotion;
	private String label;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2832, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }

    // The order here is the wire format: commodity, then six strings, then the flag. A null
    // commodity or string is written as a null marker and read back as null.
    dest.writeParcelable(this.commodity, flags);
    dest.writeString(this.name);
    dest.writeString(this.code);
    dest.writeString(this.price);
    dest.writeString(this.imageUrl);
    dest.writeString(this.promotion);
    dest.writeString(this.label);
    // The flag is stored as one byte, 1 for true and 0 for false; reading treats any nonzero byte
    // as true.
    dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
  }

  public UnionCommodityHelper(Parcel in) {
    this.commodity = in.readParcelable(UnionCommodity.class.getClassLoader());
    this.name = in.readString();
    this.code = in.readString();
    this.price = in.readString();
    this.imageUrl = in.readString();
    this.promotion = in.readString();
    this.label = in.readString();
    this.flag = in.readByte() != 0;
  }

  public static final Parcelable.Creator<UnionCommodityHelper> CREATOR = new Parcelable.Creator<UnionCommodityHelper>() {

    @Override
    public UnionCommodityHelper createFromParcel(Parcel source) {
      return createHelper(source);
    }

    @Override
    public UnionCommodityHelper[] newArray(int size) {
      return createHelperArray(size);
    }

    public UnionCommodityHelper createHelper(Parcel parcel) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2833, new Class[]{Parcel.class}, UnionCommodityHelper.class);
      if (proxy.isSupported) {
        return (UnionCommodityHelper) proxy.result;
      }

      return new UnionCommodityHelper(parcel);
    }

    public UnionCommodityHelper[] createHelperArray(int size) {
      return new UnionCommodityHelper[size];
    }
  };
}
