package com.mivaro.mobile.snsoda.carrefour.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * One CMS element with eight string fields that can be passed between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order. CREATOR is what the framework uses to rebuild instances. A new
 * field must be added at the same position in both methods.
 */
public class CmsChildBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String bakUrl;
    private String businessType;
    private String elementName;
    private String elementId;
    private String linkUrl;
    private String modelFullId;
    private String picUrl;
    private String floorId;

    public String getBakUrl() {
        return bakUrl;
    }

    public void setBakUrl(String bakUrl) {
        this.bakUrl = bakUrl;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getModelFullId() {
        return modelFullId;
    }

    public void setModelFullId(String modelFullId) {
        this.modelFullId = modelFullId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    /**
     * Empty element to be filled through the setters.
     */
    public CmsChildBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Since every field is a String, swapping two
     * lines here would silently put values into the wrong fields rather than fail.
     */
    public CmsChildBean(Parcel in) {
        bakUrl = in.readString();
        businessType = in.readString();
        elementName = in.readString();
        elementId = in.readString();
        linkUrl = in.readString();
        modelFullId = in.readString();
        picUrl = in.readString();
        floorId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is boxed into an Integer so it fits in the Object array passed to the patch check.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14432, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // writeString accepts null, so unset fields come back as null after the round trip.
        dest.writeString(bakUrl);
        dest.writeString(businessType);
        dest.writeString(elementName);
        dest.writeString(elementId);
        dest.writeString(linkUrl);
        dest.writeString(modelFullId);
        dest.writeString(picUrl);
        dest.writeString(floorId);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android requires this public static final field named CREATOR to rebuild the object. The
     * anonymous class has its own changeQuickRedirect so its methods can be patched separately.
     */
    public static final Creator<CmsChildBean> CREATOR = new Creator<CmsChildBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CmsChildBean createFromParcel(Parcel in) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 14433, new Class[]{Parcel.class}, CmsChildBean.class);
            if (proxyResult.isSupported) {
                return (CmsChildBean) proxyResult.result;
            }
            return new CmsChildBean(in);
        }

        @Override
        public CmsChildBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, for the framework to fill.
            return new CmsChildBean[size];
        }
    };
}
