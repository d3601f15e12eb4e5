package com.mivaro.mobile.base.commodity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.task.bean.CouponInfoBean;

/**
 * Description:商品优惠券聚合类。
 */
public class UnionCoupon implements Parcelable {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The only parcelled field.
	 */
	private CouponInfoBean couponInfo;

  /**
   * Instances come only from a parcel, through CREATOR or a patch.
   */
  private UnionCoupon() {

  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // If a patch handles this call, couponInfo is not written.
    if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2843, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }

    dest.writeParcelable(couponInfo, flags);
  }

  public UnionCoupon(Parcel in) {
    // The CouponInfoBean class loader is needed to find that type's CREATOR when reading.
    couponInfo = in.readParcelable(CouponInfoBean.class.getClassLoader());
  }

  public static final Creator<UnionCoupon> CREATOR = new Creator<UnionCoupon>() {

    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param parcel The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Override
    public UnionCoupon createFromParcel(Parcel parcel) {
      // Goes through createCoupon so a patch can replace how instances are built.
      return createCoupon(parcel);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public UnionCoupon[] newArray(int size) {
      // Every entry of the returned array is null.
      return createCouponArray(size);
    }

    public UnionCoupon createCoupon(Parcel parcel) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 2844, new Class[]{Parcel.class}, UnionCoupon.class);
      if (proxy.isSupported) {
        return (UnionCoupon) proxy.result;
      }

      return new UnionCoupon(parcel);
    }

    public UnionCoupon[] createCouponArray(int size) {
      return new UnionCoupon[size];
    }
  };
}
