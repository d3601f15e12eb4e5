/*
 * Holds the bubble settings for a map marker's callout, read from a React Native ReadableMap in
 * which every key is optional and left null when absent. It can move between Android components as
 * a Parcelable. The parcel carries only the five string fields (content, color, bgColor, display,
 * textAlign), so fontSize, borderRadius and padding come back null after unparceling.
 * isAlwaysDisplay and isByClickDisplay turn the display string into the two visibility modes.
 */
package com.mivaro.mobile.mp.map.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.react.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CalloutModel implements Parcelable {
    /**
     * Robust patch hook. When it is set, the PatchProxy checks hand the call to the patch instead
     * of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String content;
    private String color;
    private String bgColor;
    private String textAlign;
    private Integer borderRadius;
    private Integer fontSize;
    private Integer padding;
    private String display;

    /**
     * Each key is copied only when it is present. getString and getInt are typed reads, so a key
     * holding a value of another type fails at this point.
     */
    public CalloutModel(ReadableMap callout) {
        if (callout.hasKey("content")) {
            this.content = callout.getString("content");
        }
        if (callout.hasKey("color")) {
            this.color = callout.getString("color");
        }
        if (callout.hasKey("fontSize")) {
            // The Integer fields are boxed, so an absent key stays null and can be told apart from
            // an explicit 0.
            this.fontSize = callout.getInt("fontSize");
        }
        if (callout.hasKey("borderRadius")) {
            this.borderRadius = callout.getInt("borderRadius");
        }
        if (callout.hasKey("bgColor")) {
            this.bgColor = callout.getString("bgColor");
        }
        if (callout.hasKey("padding")) {
            this.padding = callout.getInt("padding");
        }
        if (callout.hasKey("display")) {
            this.display = callout.getString("display");
        }
        if (callout.hasKey("textAlign")) {
            this.textAlign = callout.getString("textAlign");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 8177,
                new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // This write order is the parcel format. The Parcel constructor must read the same fields
        // in exactly this order, or values land in the wrong fields.
        dest.writeString(this.content);
        dest.writeString(this.color);
        dest.writeString(this.bgColor);
        dest.writeString(this.display);
        dest.writeString(this.textAlign);
    }

    /**
     * Mirrors writeToParcel field by field. The integer fields are not in the parcel and stay
     * null.
     */
    public CalloutModel(Parcel in) {
        this.content = in.readString();
        this.color = in.readString();
        this.bgColor = in.readString();
        this.display = in.readString();
        this.textAlign = in.readString();
    }

    public static final Parcelable.Creator<CalloutModel> CREATOR = new Parcelable.Creator<CalloutModel>() {
        @Override
        public CalloutModel createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 8180,
                    new Class[]{Parcel.class}, CalloutModel.class)) {
                return (CalloutModel) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false,
                        8180, new Class[]{Parcel.class}, CalloutModel.class);
            }
            // Parcel.readParcelable reaches this creator when MarkerModel unparcels its callout.
            return new CalloutModel(source);
        }

        @Override
        public CalloutModel[] newArray(int size) {
            return new CalloutModel[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getColor() {
        return color;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public Integer getBorderRadius() {
        return borderRadius;
    }

    public String getBgColor() {
        return bgColor;
    }

    public Integer getPadding() {
        return padding;
    }

    public String getDisplay() {
        return display;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public boolean isAlwaysDisplay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8178, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8178,
                    new Class[0], Boolean.TYPE);
        }
        // This is an exact, case-sensitive match. A null display or any other value makes both
        // this method and isByClickDisplay return false.
        return "ALWAYS".equals(display);
    }

    public boolean isByClickDisplay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8179, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8179,
                    new Class[0], Boolean.TYPE);
        }
        // The two checks can never both be true. For example, "byclick" in lower case satisfies
        // neither of them.
        return "BYCLICK".equals(display);
    }
}
