/*
 * Describes a text label for the map, parsed from a React Native map in which every key is
 * optional. options() turns the fields that are set into AMap TextOptions: text, font color, font
 * size, position, background color and alignment. Border width, border color, border radius and
 * padding are only exposed through getters. The int and double getters unbox the stored wrapper,
 * so they need the key to have been present.
 */
package com.mivaro.mobile.mp.map.model;

import android.graphics.Color;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.TextOptions;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LabelModel {
    /**
     * Robust patch hook. When it is set, the PatchProxy checks hand each call to the patch instead
     * of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String content;
    private String color;
    private Integer fontSize;
    private Double anchorX;
    private Double anchorY;
    private Integer borderWidth;
    private String borderColor;
    private Integer borderRadius;
    private String bgColor;
    private Integer padding;
    private String textAlign;

    /**
     * Missing keys leave the wrapper fields null, and options() treats null as "not set".
     */
    public LabelModel(ReadableMap label) {
        if (label.hasKey("content")) {
            this.content = label.getString("content");
        }
        if (label.hasKey("color")) {
            this.color = label.getString("color");
        }
        if (label.hasKey("fontSize")) {
            this.fontSize = label.getInt("fontSize");
        }
        if (label.hasKey("anchorX")) {
            this.anchorX = label.getDouble("anchorX");
        }
        if (label.hasKey("anchorY")) {
            this.anchorY = label.getDouble("anchorY");
        }
        if (label.hasKey("borderWidth")) {
            this.borderWidth = label.getInt("borderWidth");
        }
        if (label.hasKey("borderColor")) {
            this.borderColor = label.getString("borderColor");
        }
        if (label.hasKey("borderRadius")) {
            this.borderRadius = label.getInt("borderRadius");
        }
        if (label.hasKey("bgColor")) {
            this.bgColor = label.getString("bgColor");
        }
        if (label.hasKey("padding")) {
            this.padding = label.getInt("padding");
        }
        if (label.hasKey("textAlign")) {
            this.textAlign = label.getString("textAlign");
        }
    }

    public String getContent() {
        return content;
    }

    public String getColor() {
        return color;
    }

    /**
     * Unboxes fontSize, so call it only when the label map contained fontSize. Otherwise the
     * unboxing throws NullPointerException.
     */
    public int getFontSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8183, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8183, new Class[0], Integer.TYPE);
        }
        return fontSize;
    }

    /**
     * Like the other primitive getters, this throws NullPointerException when anchorX was absent.
     */
    public double getAnchorX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8184, new Class[0], Double.TYPE)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8184, new Class[0], Double.TYPE);
        }
        return anchorX;
    }

    public double getAnchorY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8185, new Class[0], Double.TYPE)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8185, new Class[0], Double.TYPE);
        }
        return anchorY;
    }

    public int getBorderWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8186, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8186, new Class[0], Integer.TYPE);
        }
        return borderWidth;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public int getBorderRadius() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8187, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8187, new Class[0], Integer.TYPE);
        }
        return borderRadius;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getPadding() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8188, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8188, new Class[0], Integer.TYPE);
        }
        return padding;
    }

    public String getTextAlign() {
        return textAlign;
    }

    private float StringToFloat(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 8189, new Class[]{String.class}, Float.TYPE)) {
            return (float) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 8189, new Class[]{String.class}, Float.TYPE);
        }
        try {
            return Float.valueOf(value).floatValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public TextOptions options() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8190, new Class[0], TextOptions.class)) {
            return (TextOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8190, new Class[0], TextOptions.class);
        }
        TextOptions options = new TextOptions();
        if (this.content != null) {
            options.text(this.content);
        }
        if (this.color != null) {
            // parseColor throws on an unrecognised color string, so a bad color value stops the
            // options from being built.
            options.fontColor(Color.parseColor(this.color));
        }
        if (this.fontSize != null) {
            options.fontSize(this.fontSize.intValue());
        }
        // Both anchors are required. anchorX goes into the LatLng latitude slot and anchorY into
        // the longitude slot, so the label sits at that geographic point.
        if (this.anchorX != null && this.anchorY != null) {
            options.position(new LatLng(this.anchorX, this.anchorY));
        }
        if (this.bgColor != null) {
            options.backgroundColor(Color.parseColor(this.bgColor));
        }
        if (this.textAlign != null) {
            // Each known textAlign value picks a different first align argument, while the second
            // argument is the same constant for all three. Any other string leaves the TextOptions
            // default alignment.
            if ("left".equals(this.textAlign)) {
                options.align(1, 0x00000020);
            } else if ("right".equals(this.textAlign)) {
                options.align(2, 0x00000020);
            } else if ("center".equals(this.textAlign)) {
                options.align(4, 0x00000020);
            }
        }
        return options;
    }
}
