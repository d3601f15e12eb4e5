/*
 * Converts one polyline entry of a React Native map description into typed fields, then into AMap
 * PolylineOptions for drawing. The constructor reads each key only when it is present, so an
 * absent key leaves its field null. options() copies only the points, colour, width and dotted
 * flag, skipping any null field so the PolylineOptions default stays in place.
 */
package com.mivaro.mobile.mp.map.model;

import android.graphics.Color;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图折线数据
 */
public class PolylineModel {
    /**
     * Static redirect slot that PatchProxy.proxy consults in options(); when it reports a call as
     * supported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when the key is missing or the array is empty; null slots are skipped, so [p1,
     * null, p2] yields two points.
     */
    private List<LatLng> points;
    private String color;
    /**
     * Boxed, as are the other settings, so that null can mean "not given", which options() checks
     * before applying a value.
     */
    private Integer width;
    private Boolean dottedLine;
    private Boolean arrowLine;
    private String arrowIconPath;
    private String borderColor;
    private Integer borderWidth;

    /**
     * Guards every read with hasKey, so missing keys leave fields null instead of failing; each
     * point map is read as latitude then longitude, matching the LatLng argument order.
     */
    public PolylineModel(ReadableMap overlay) {
        if (overlay.hasKey("points")) {
            ReadableArray list = overlay.getArray("points");
            int size = list.size();
            if (size != 0) {
                points = new ArrayList<LatLng>();
                for (int i = 0; i < size; i++) {
                    if (list.isNull(i)) {
                        continue;
                    }
                    ReadableMap item = list.getMap(i);
                    points.add(new LatLng(item.getDouble("latitude"), item.getDouble("longitude")));
                }
            }
        }
        if (overlay.hasKey("color")) {
            color = overlay.getString("color");
        }
        if (overlay.hasKey("width")) {
            width = overlay.getInt("width");
        }
        if (overlay.hasKey("dottedLine")) {
            dottedLine = overlay.getBoolean("dottedLine");
        }
        if (overlay.hasKey("arrowLine")) {
            arrowLine = overlay.getBoolean("arrowLine");
        }
        if (overlay.hasKey("arrowIconPath")) {
            arrowIconPath = overlay.getString("arrowIconPath");
        }
        if (overlay.hasKey("borderColor")) {
            borderColor = overlay.getString("borderColor");
        }
        if (overlay.hasKey("borderWidth")) {
            borderWidth = overlay.getInt("borderWidth");
        }
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public String getColor() {
        return color;
    }

    public Integer getWidth() {
        return width;
    }

    public Boolean getDottedLine() {
        return dottedLine;
    }

    public Boolean getArrowLine() {
        return arrowLine;
    }

    public String getArrowIconPath() {
        return arrowIconPath;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public Integer getBorderWidth() {
        return borderWidth;
    }

    /**
     * Builds a new PolylineOptions on every call from the current field values.
     */
    public PolylineOptions options() {
        // If a redirect is installed and claims this call, its PolylineOptions is returned and
        // nothing below runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8197, new Class[]{}, PolylineOptions.class);
        if (result.isSupported) {
            return (PolylineOptions) result.result;
        } else {
            PolylineOptions options = new PolylineOptions();
            options.addAll(points);
            if (color != null) {
                // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a colour name, and
                // throws IllegalArgumentException for any other string.
                options.color(Color.parseColor(color));
            }
            if (width != null) {
                // The whole-number width is widened to the float the options take, e.g. 6 becomes
                // 6.0f.
                options.width((float) width.intValue());
            }
            if (dottedLine != null) {
                options.setDottedLine(dottedLine.booleanValue());
            }
            return options;
        }
    }
}
