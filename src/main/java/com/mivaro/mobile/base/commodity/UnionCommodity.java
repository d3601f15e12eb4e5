package com.mivaro.mobile.base.commodity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Description:商品聚合类。
 */
public final class UnionCommodity implements Parcelable {

	public static ChangeQuickRedirect changeQuickRedirect;

	@NonNull
  private Commodity commodity;

	private UnionCoupon coupon;
  private UnionCommodityHelper helper;

  private UnionCommodity() {

  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // If a patch handles this call, nothing below is written to dest.
    if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2817, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }

    // The write order must match the read order in UnionCommodity(Parcel): commodity, coupon,
    // helper. The helper holds its own UnionCommodity, so that one must not lead back to this
    // object, or writing never ends.
    dest.writeParcelable(commodity, flags);
    dest.writeParcelable(coupon, flags);
    dest.writeParcelable(helper, flags);
  }

  public UnionCommodity(Parcel in) {
    // Commodity is abstract. The class loader lets the parcel find the CREATOR of the concrete
    // subclass that was written.
    commodity = in.readParcelable(Commodity.class.getClassLoader());
    coupon = in.readParcelable(UnionCoupon.class.getClassLoader());
    helper = in.readParcelable(UnionCommodityHelper.class.getClassLoader());
  }

  public static final Creator<UnionCommodity> CREATOR = new Creator<UnionCommodity>() {

    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param parcel The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Override
    public UnionCommodity createFromParcel(Parcel parcel) {
      // Goes through createCommodity so a patch can replace how instances are built.
      return createCommodity(parcel);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public UnionCommodity[] newArray(int size) {
      // Every entry of the returned array is null.
      return createCommodityArray(size);
    }


    public UnionCommodity createCommodity(Parcel parcel) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2818, new Class[]{Parcel.class}, UnionCommodity.class);
      if (proxy.isSupported) {
        return (UnionCommodity) proxy.result;
      }

      return new UnionCommodity(parcel);
    }

    public UnionCommodity[] createCommodityArray(int size) {
      return new UnionCommodity[size];
    }
  };
}
