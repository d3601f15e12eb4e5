/*
 * Holds one nearby place as plain strings, distance and coordinates included, so callers must
 * parse them before doing any arithmetic. It exposes only getters and is Serializable, and any
 * field the data did not set reads as null.
 */
package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;

/**
 * A place (POI) near the location: name, id, distance, address, city and district codes, coordinates.
 */
public class PoiInfoAddressBean implements Serializable {
    private String poiName;
    private String poiId;
    private String distance;
    private String address;
    private String cityCode;
    private String districtCode;
    private String locLat;
    private String locLng;

    public String getPoiName() {
        return poiName;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getLocLat() {
        return locLat;
    }

    public String getLocLng() {
        return locLng;
    }
}
