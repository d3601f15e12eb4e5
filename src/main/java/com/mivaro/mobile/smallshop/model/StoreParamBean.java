/*
 * Holds one store near the address, every value a string, distance and coordinates included, so
 * callers parse them themselves. It has only getters and is Serializable, and any field left unset
 * reads as null.
 */
package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;

/**
 * A store found near the address: name, address, distance, codes, coordinates.
 */
public class StoreParamBean implements Serializable {
    private String storeName;
    private String address;
    private String distance;
    private String storeCode;
    private String supplierCode;
    private String locLng;
    private String locLat;

    public String getStoreName() {
        return storeName;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getLocLng() {
        return locLng;
    }

    public String getLocLat() {
        return locLat;
    }
}
