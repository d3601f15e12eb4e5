/*
 * Carries share content across Android components as a Parcelable: title, text, image, account id
 * and URL. writeToParcel and the Parcel constructor use the same five-string order. Writing can be
 * taken over by a patch found through the outer patchRedirect, and the Creator checks its own
 * redirect before constructing.
 */
package com.mivaro.mobile.base.task.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Description:分销分享
 *
 */

public class UnionShareInfo implements Parcelable {
        private String shareTitle;
        private String shareContent;
        private String shareImage;
        /**
         * This default holds only for objects built with the no-arg constructor; the Parcel
         * constructor overwrites it, with null if null was written.
         */
        private String shareAccountId = "YOUR_MINI_PROGRAM_ID";
        private String shareUrl;

        public UnionShareInfo() {
        }

        /**
         * Reads title, content, image, account id and URL, the exact order writeToParcel uses.
         */
        public UnionShareInfo(Parcel in) {
            shareTitle = in.readString();
            shareContent = in.readString();
            shareImage = in.readString();
            shareAccountId = in.readString();
            shareUrl = in.readString();
        }

        public static final Creator<UnionShareInfo> CREATOR = new Creator<UnionShareInfo>() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public UnionShareInfo createFromParcel(Parcel in) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 2928,
                        new Class[]{Parcel.class}, UnionShareInfo.class);
                return proxy.isSupported ? (UnionShareInfo) proxy.result : new UnionShareInfo(in);
            }

            @Override
            public UnionShareInfo[] newArray(int size) {
                return new UnionShareInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Consults the outer class's patchRedirect, not the Creator's.
            if (PatchProxy.proxy(new Object[]{out, flags}, this, patchRedirect, false, 2927, new Class[]{Parcel.class,
                    Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            out.writeString(shareTitle);
            out.writeString(shareContent);
            out.writeString(shareImage);
            out.writeString(shareAccountId);
            out.writeString(shareUrl);
        }

    public static ChangeQuickRedirect patchRedirect;

}
