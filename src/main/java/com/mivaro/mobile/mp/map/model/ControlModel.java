/*
 * Holds one on-map control read from a React Native map: an id, a position box, an icon path and a
 * clickable flag. It only parses and exposes these values and builds no map objects.
 */
package com.mivaro.mobile.mp.map.model;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.mp.util.NumberUtil;

public class ControlModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read with getDouble, so an integer id such as 3 is stored as 3.0.
     */
    private Double id;
    private Integer top;
    private Integer left;
    private Integer width;
    private Integer height;
    private String iconPath;
    /**
     * A primitive field, so a control without a clickable key is not clickable.
     */
    private boolean clickable;

    public ControlModel(ReadableMap control) {
        if (control.hasKey("id")) {
            this.id = control.getDouble("id");
        }
        // left and top are kept as given, while width and height are converted from DIP to pixels.
        // For example, a width of 40 at density 2.0 gives 80.0 before NumberUtil.floatToInt.
        if (control.hasKey("position")) {
            ReadableMap position = control.getMap("position");
            // A null position map leaves all four position fields null.
            if (position != null) {
                if (position.hasKey("left")) {
                    this.left = position.getInt("left");
                }
                if (position.hasKey("top")) {
                    this.top = position.getInt("top");
                }
                if (position.hasKey("width")) {
                    this.width = NumberUtil.floatToInt(PixelUtil.toPixelFromDIP(position.getInt("width")));
                }
                if (position.hasKey("height")) {
                    this.height = NumberUtil.floatToInt(PixelUtil.toPixelFromDIP(position.getInt("height")));
                }
            }
        }
        if (control.hasKey("iconPath")) {
            this.iconPath = control.getString("iconPath");
        }
        if (control.hasKey("clickable")) {
            this.clickable = control.getBoolean("clickable");
        }
    }

    public Double getId() {
        return id;
    }

    public Integer getLeft() {
        return left;
    }

    public Integer getTop() {
        return top;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public String getIconPath() {
        return iconPath;
    }

    public boolean getClickable() {
        return clickable;
    }
}
