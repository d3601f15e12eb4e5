/*
 * Turns a React Native circle description into AMap CircleOptions. The constructor copies
 * whichever keys are present, and options() builds the centre, radius, fill and stroke from them.
 */
package com.mivaro.mobile.mp.map.model;

import android.graphics.Color;

import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CircleModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private double latitude;
    private double longitude;
    private String color;
    private String fillColor;
    /**
     * Radius and coordinates are primitives, so a missing key gives 0 rather than null. That means
     * a zero-radius circle, or a centre at 0,0.
     */
    private int radius;
    private Integer strokeWidth;

    public CircleModel(ReadableMap data) {
        if (data.hasKey("latitude")) {
            this.latitude = data.getDouble("latitude");
        }
        if (data.hasKey("longitude")) {
            this.longitude = data.getDouble("longitude");
        }
        if (data.hasKey("color")) {
            this.color = data.getString("color");
        }
        if (data.hasKey("fillColor")) {
            this.fillColor = data.getString("fillColor");
        }
        if (data.hasKey("radius")) {
            this.radius = data.getInt("radius");
        }
        if (data.hasKey("strokeWidth")) {
            this.strokeWidth = data.getInt("strokeWidth");
        }
    }

    public CircleOptions options() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8181, new Class[0], CircleOptions.class)) {
            return (CircleOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8181, new Class[0], CircleOptions.class);
        }
        CircleOptions options = new CircleOptions()
                .center(new LatLng(latitude, longitude))
                .radius((double) radius);
        // Color.parseColor throws IllegalArgumentException on an unrecognised string, so color
        // strings must be a hex form such as "#RRGGBB" or a named color.
        if (fillColor != null) {
            options.fillColor(Color.parseColor(fillColor));
        }
        // The stroke is set only when both color and strokeWidth are given. With only one of them,
        // neither stroke setting is applied.
        if (color != null && strokeWidth != null) {
            options.strokeWidth((float) strokeWidth.intValue());
            options.strokeColor(Color.parseColor(color));
        }
        return options;
    }
}
