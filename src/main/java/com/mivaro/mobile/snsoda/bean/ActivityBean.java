/*
 * Carries four strings (name, imageUrl, type and actionUrl) and writes them into a Parcel so the
 * object can be passed where a Parcelable is required. CREATOR rebuilds an object through the
 * Parcel constructor, which reads the strings back in the same order.
 */
package com.mivaro.mobile.snsoda.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ActivityBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String imageUrl;
    public String type;
    public String actionUrl;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(PatchProxy.proxy(new Object[]{dest,new Integer(flags)},this,changeQuickRedirect,false,13976,new Class[]{Parcel.class,Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        // The write order must match the read order in ActivityBean(Parcel); swapping two lines
        // here would put each string into the wrong field on the other side.
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(type);
        dest.writeString(actionUrl);
    }
    public ActivityBean() {}

    public ActivityBean(Parcel in) {
        name = in.readString();
        imageUrl = in.readString();
        type = in.readString();
        actionUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<ActivityBean> CREATOR = new Parcelable.Creator<ActivityBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public ActivityBean createFromParcel(Parcel in) {
            // Delegates to readBean, which can return a PatchProxy result instead of building a
            // new object from the parcel.
            return readBean(in);
        }

        @Override
        public ActivityBean[] newArray(int size) {
            return newBeanArray(size);
        }

        public ActivityBean readBean(Parcel in){
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in},this,changeQuickRedirect,false,13977,new Class[]{Parcel.class},ActivityBean.class);
            if(result.isSupported){
                return (ActivityBean) result.result;
            }
            return new ActivityBean(in);
        }
        public ActivityBean[] newBeanArray(int size){
            // Returns an array of size null slots for the framework to fill.
            return new ActivityBean[size];
        }
    };
}
