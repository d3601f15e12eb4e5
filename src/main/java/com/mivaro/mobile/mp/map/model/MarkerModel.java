/*
 * Converts a React Native marker description into AMap MarkerOptions and can carry it between
 * Android components. The ReadableMap constructor copies each optional key, scales width and
 * height from DIP to pixels, parses alpha and anchor from strings, and builds nested CalloutModel
 * and LabelModel objects. options() then sets the position, title, rotation, alpha, anchor, and
 * the callout text as the snippet. The parcel form keeps only coordinates, title, icon path,
 * callout and anchor, so id, rotate, alpha, width, height and label are null after a round trip.
 * Icon path, width, height and label are only exposed through getters.
 */
package com.mivaro.mobile.mp.map.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.util.NumberUtil;

public class MarkerModel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Wrapper fields stay null when their key is absent, which lets options() skip them. latitude
     * and longitude are primitives and default to 0.
     */
    private Double id;
    private double latitude;
    private double longitude;
    private String title;
    private String iconPath;
    private Integer rotate;
    private Float alpha;
    private Integer width;
    private Integer height;
    private CalloutModel callout;
    private LabelModel label;
    private PointF anchor;

    public MarkerModel(ReadableMap marker) {
        if (marker.hasKey("id")) {
            this.id = marker.getDouble("id");
        }
        if (marker.hasKey("latitude")) {
            this.latitude = marker.getDouble("latitude");
        }
        if (marker.hasKey("longitude")) {
            this.longitude = marker.getDouble("longitude");
        }
        if (marker.hasKey("title")) {
            this.title = marker.getString("title");
        }
        if (marker.hasKey("iconPath")) {
            this.iconPath = marker.getString("iconPath");
        }
        if (marker.hasKey("rotate")) {
            this.rotate = marker.getInt("rotate");
        }
        if (marker.hasKey("alpha")) {
            // alpha arrives as a string and is parsed, so a value that is not a number, such as
            // "x", becomes 0.
            this.alpha = StringToFloat(marker.getString("alpha"));
        }
        if (marker.hasKey("width")) {
            // Converts DIP to pixels. For example, 30 at density 3.0 gives 90.0 before
            // NumberUtil.floatToInt.
            this.width = NumberUtil.floatToInt(PixelUtil.toPixelFromDIP(marker.getInt("width")));
        }
        if (marker.hasKey("height")) {
            this.height = NumberUtil.floatToInt(PixelUtil.toPixelFromDIP(marker.getInt("height")));
        }
        if (marker.hasKey("callout")) {
            // CalloutModel reads only the keys it finds in the nested map.
            this.callout = new CalloutModel(marker.getMap("callout"));
        }
        if (marker.hasKey("label")) {
            this.label = new LabelModel(marker.getMap("label"));
        }
        if (marker.hasKey("anchor")) {
            ReadableMap anchorMap = marker.getMap("anchor");
            // The anchor's x and y are read as strings and parsed by StringToFloat. For example,
            // "0.5" gives 0.5 and a string that is not a number gives 0.
            this.anchor = new PointF(StringToFloat(anchorMap.getString("x")), StringToFloat(anchorMap.getString("y")));
        }
    }

    /**
     * Reads the fields in writeToParcel's order.
     */
    public MarkerModel(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.title = in.readString();
        this.iconPath = in.readString();
        // The class loaders let readParcelable find the creators for CalloutModel and PointF.
        this.callout = in.readParcelable(CalloutModel.class.getClassLoader());
        this.anchor = in.readParcelable(PointF.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 8193,
                new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // This order is the parcel format shared with the Parcel constructor, so any change here
        // must be mirrored there.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.title);
        dest.writeString(this.iconPath);
        dest.writeParcelable(this.callout, flags);
        dest.writeParcelable(this.anchor, flags);
    }

    public static final Parcelable.Creator<MarkerModel> CREATOR = new Parcelable.Creator<MarkerModel>() {
        @Override
        public MarkerModel createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 8196,
                    new Class[]{Parcel.class}, MarkerModel.class)) {
                return (MarkerModel) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false,
                        8196, new Class[]{Parcel.class}, MarkerModel.class);
            }
            return new MarkerModel(source);
        }

        @Override
        public MarkerModel[] newArray(int size) {
            return new MarkerModel[size];
        }
    };

    public Double getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public Integer getRotate() {
        return rotate;
    }

    public Float getAlpha() {
        return alpha;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public CalloutModel getCallout() {
        return callout;
    }

    public LabelModel getLabel() {
        return label;
    }

    public PointF getAnchor() {
        return anchor;
    }

    /**
     * Returns 0 instead of throwing when the text is not a number. Used for alpha and the anchor
     * coordinates.
     */
    private float StringToFloat(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 8194, new Class[]{String.class}, Float.TYPE)) {
            return (float) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 8194, new Class[]{String.class}, Float.TYPE);
        }
        try {
            return Float.valueOf(value).floatValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public MarkerOptions options() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8195, new Class[0], MarkerOptions.class)) {
            return (MarkerOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8195, new Class[0], MarkerOptions.class);
        }
        MarkerOptions options = new MarkerOptions();
        // The position is always set, so a marker without coordinates is placed at 0,0.
        options.position(new LatLng(this.latitude, this.longitude));
        if (title != null) {
            options.title(this.title);
        }
        if (rotate != null) {
            options.rotateAngle(this.rotate.intValue());
        }
        if (alpha != null) {
            options.alpha(this.alpha.floatValue());
        }
        // The anchor is a fraction of the icon's size. For example, x 0.5 and y 1.0 puts the
        // bottom centre of the icon on the point.
        if (anchor != null) {
            options.anchor(this.anchor.x, this.anchor.y);
        }
        if (callout != null) {
            // Only the callout content reaches AMap, as the marker snippet. The callout's colors,
            // padding and display mode are not applied here.
            options.snippet(this.callout.getContent());
        }
        return options;
    }

}
