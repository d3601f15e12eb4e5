/*
 * Holds share information (shared id, image, topic and share URL), built either from a JSON object
 * or restored from a Parcel. A null JSON object leaves every field null. writeToParcel and the
 * Parcel constructor form a pair that must keep the same field order. writeToParcel and
 * createFromParcel first ask PatchProxy whether a patch handles the call, and use the patched
 * result when it does.
 */
package com.mivaro.mobile.snsoda.microshop.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class MicroshopShareBean implements Parcelable {

    public static ChangeQuickRedirect patchRedirect;
    private String sharedId;
    private String img;
    private String topic;
    private String shareUrl;

    public MicroshopShareBean(JSONObject shareInfoJO) {
        if (null == shareInfoJO) {
            return;
        }
        // Each isNull check keeps the field null when the key is missing or holds JSON null,
        // instead of storing whatever optString would return for it.
        if (!shareInfoJO.isNull("mySelectedSharedId")) {
            this.sharedId = shareInfoJO.optString("mySelectedSharedId");
        }
        if (!shareInfoJO.isNull("img")) {
            this.img = shareInfoJO.optString("img");
        }
        if (!shareInfoJO.isNull("topic")) {
            this.topic = shareInfoJO.optString("topic");
        }
        if (!shareInfoJO.isNull("shareUrl")) {
            this.shareUrl = shareInfoJO.optString("shareUrl");
        }
    }

    public String getImg() {
        return img;
    }

    public String getTopic() {
        return topic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a patch handles this method, the patch runs instead and the default writes below
        // are skipped.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, patchRedirect, false, 19635, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.sharedId);
        dest.writeString(this.img);
        dest.writeString(this.topic);
        dest.writeString(this.shareUrl);

    }

    /**
     * Reads must follow writeToParcel's order exactly (sharedId, img, topic, shareUrl); since all
     * four are strings, swapping two lines would not fail but would put values in the wrong
     * fields.
     */
    public MicroshopShareBean(Parcel in) {
        this.sharedId = in.readString();
        this.img = in.readString();
        this.topic = in.readString();
        this.shareUrl = in.readString();

    }

    public static final Parcelable.Creator<MicroshopShareBean> CREATOR = new Parcelable.Creator<MicroshopShareBean>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public MicroshopShareBean createFromParcel(Parcel source) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, patchRedirect, false, 19636, new Class[]{Parcel.class}, MicroshopShareBean.class);
            // A supported patch result is returned as the bean; otherwise the bean is rebuilt
            // through the Parcel constructor.
            return proxyResult.isSupported ? (MicroshopShareBean) proxyResult.result : new MicroshopShareBean(source);
        }

        @Override
        public MicroshopShareBean[] newArray(int size) {
            return new MicroshopShareBean[size];
        }
    };
}
