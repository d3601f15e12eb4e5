/*
 * Holds a coupon's display name and description together with nested coupon details and activity
 * details, all passable between Android components as Parcelables. Each class writes its fields in
 * a fixed order, and its Parcel constructor reads them back in that same order, so the two must
 * change together. The outer bean nests CouponInfo and ActivityInfo through writeParcelable and
 * readParcelable, using each nested class's loader. Each CREATOR first offers creation to its
 * Robust patch redirect and otherwise calls the Parcel constructor.
 */
package com.mivaro.mobile.base.task.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CouponInfoBean implements Parcelable {

    /**
     * Written first and read first; null is allowed, as Parcel.writeString supports it.
     */
    private String couponName;

    private String couponDesc;

    /**
     * Nested coupon data; null is allowed, because writeParcelable records a null marker and
     * readParcelable returns null for it.
     */
    private CouponInfo couponInfo;

    private ActivityInfo activityInfo;

    /**
     * Robust redirect for the outer class; each Creator declares its own separate redirect field.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Android uses this to rebuild the bean from a Parcel; newArray returns an array of nulls of
     * the requested size without any patch check.
     */
    public static final Creator<CouponInfoBean> CREATOR = new Creator<CouponInfoBean>() {
        public static ChangeQuickRedirect patchRedirect;
        @Override
        public CouponInfoBean createFromParcel(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 2907,
                    new Class[]{Parcel.class}, CouponInfoBean.class);
            return proxy.isSupported ? (CouponInfoBean) proxy.result : new CouponInfoBean(in);
        }

        @Override
        public CouponInfoBean[] newArray(int size) {
            return new CouponInfoBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (PatchProxy.proxy(new Object[]{out, flags}, this, patchRedirect, false, 2906, new Class[]{Parcel.class,
                Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The order is name, description, CouponInfo, ActivityInfo, and it must match the Parcel
        // constructor's reads.
        out.writeString(couponName);
        out.writeString(couponDesc);
        // flags are passed through so the nested objects are written under the same write flags.
        out.writeParcelable(couponInfo, flags);
        out.writeParcelable(activityInfo, flags);
    }

    @Override
    public int describeContents() {
        // 0 declares that the contents hold no file descriptors.
        return 0;
    }

    /**
     * Leaves every field null.
     */
    public CouponInfoBean() {}

    /**
     * Reads in the exact write order of writeToParcel; reading out of order would assign wrong
     * strings and throw off the nested reads that follow.
     */
    public CouponInfoBean(Parcel in) {
        couponName = in.readString();
        couponDesc = in.readString();
        // Each nested class's loader lets Android locate that class's CREATOR.
        couponInfo = in.readParcelable(CouponInfo.class.getClassLoader());
        activityInfo = in.readParcelable(ActivityInfo.class.getClassLoader());
    }

    /**
     * Twelve string fields of one coupon, written and read in declaration order; value and times
     * stay strings, so no number or date parsing happens here.
     */
    public static class CouponInfo implements Parcelable {
        // 券号
        private String couponId;
        // 券名称
        private String couponTitle;
        // 券类型
        private String couponType;
        // 券值
        private String couponValue;
        // 券的开始时间
        private String couponStartTime;
        // 券的结束时间
        private String couponEndTime;
        // 券的规则
        private String couponRule;
        // 券状态
        private String couponStatus;
        // 券使用范围
        private String couponScope;
        // 券图片地址
        private String couponImage;
        // 券的跳转链接
        private String couponLink;
        // 券备注
        private String couponNote;

        public static ChangeQuickRedirect patchRedirect;

        public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public CouponInfo createFromParcel(Parcel in) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 2911,
                        new Class[]{Parcel.class}, CouponInfo.class);
                return proxy.isSupported ? (CouponInfo) proxy.result : new CouponInfo(in);
            }

            @Override
            public CouponInfo[] newArray(int size) {
                return new CouponInfo[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            if (PatchProxy.proxy(new Object[]{out, flags}, this, patchRedirect, false, 2910, new Class[]{Parcel.class,
                    Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The order must equal the CouponInfo Parcel constructor's reads, with id first and
            // note last.
            out.writeString(couponId);
            out.writeString(couponTitle);
            out.writeString(couponType);
            out.writeString(couponValue);
            out.writeString(couponStartTime);
            out.writeString(couponEndTime);
            out.writeString(couponRule);
            out.writeString(couponStatus);
            out.writeString(couponScope);
            out.writeString(couponImage);
            out.writeString(couponLink);
            out.writeString(couponNote);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public CouponInfo() {
        }

        /**
         * Mirrors writeToParcel; a new field needs a matching line at the same position in both.
         */
        public CouponInfo(Parcel in) {
            couponId = in.readString();
            couponTitle = in.readString();
            couponType = in.readString();
            couponValue = in.readString();
            couponStartTime = in.readString();
            couponEndTime = in.readString();
            couponRule = in.readString();
            couponStatus = in.readString();
            couponScope = in.readString();
            couponImage = in.readString();
            couponLink = in.readString();
            couponNote = in.readString();
        }
    }

    /**
     * Activity name and URL, written and read as two strings in that order.
     */
    public static class ActivityInfo implements Parcelable {
        private String activityName;

        private String activityUrl;

        public static ChangeQuickRedirect patchRedirect;

        public static final Creator<ActivityInfo> CREATOR = new Creator<ActivityInfo>() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public ActivityInfo createFromParcel(Parcel in) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 2909,
                        new Class[]{Parcel.class}, ActivityInfo.class);
                return proxy.isSupported ? (ActivityInfo) proxy.result : new ActivityInfo(in);
            }

            @Override
            public ActivityInfo[] newArray(int size) {
                return new ActivityInfo[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            if (PatchProxy.proxy(new Object[]{out, flags}, this, patchRedirect, false, 2908, new Class[]{Parcel.class,
                    Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            out.writeString(activityName);
            out.writeString(activityUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public ActivityInfo() {
        }

        /**
         * Reads name then URL, matching writeToParcel.
         */
        public ActivityInfo(Parcel in) {
            activityName = in.readString();
            activityUrl = in.readString();
        }
    }
}
