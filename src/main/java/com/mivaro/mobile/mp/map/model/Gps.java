/*
 * Immutable latitude and longitude in degrees; the result type of PositionUtil's coordinate
 * conversion.
 */
package com.mivaro.mobile.mp.map.model;

/**
 * 一个坐标点(纬度、经度)
 */
public class Gps {

    private final double wgLat;
    private final double wgLon;

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }
}
