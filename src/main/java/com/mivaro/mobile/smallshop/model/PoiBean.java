/*
 * Serializable record for one point of interest. It holds the ids, the province, city, district
 * and town codes with their names, the coordinates, the address, the distance from the search
 * point and a store flag. Every field is a String with a plain getter and setter, so no parsing or
 * validation happens here. PoiDataBean wraps a single one of these plus a list.
 */
package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;

public class PoiBean implements Serializable {
    /*POI编码*/
    private String poiId;
    /*POI名称*/
    private String poiName;
    /*POI类型编码*/
    private String poiTypeId;
    /*省编码*/
    private String provCode;
    /*市编码*/
    private String cityCode;
    /*区县编码*/
    private String districtCode;
    /*街道*/
    private String townCode;
    /*省名称*/
    private String provName;
    /*市名称*/
    private String cityName;
    /*县名称*/
    private String districtName;
    /*乡镇名称*/
    private String townName;
    /*经度*/
    private String locLng;
    /*纬度*/
    private String locLat;
    /*地址*/
    private String address;
    /*距离搜索点的距离*/
    private String distance;
    /*是否有店铺*/
    private String hasStore;

    public String getPoiId() {
        return poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getPoiTypeId() {
        return poiTypeId;
    }

    public String getProvCode() {
        return provCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    /**
     * Each code field has a matching name field, such as districtCode with districtName; the class
     * does not keep them consistent, so both must be set together.
     */
    public String getDistrictCode() {
        return districtCode;
    }

    public String getTownCode() {
        return townCode;
    }

    public String getProvName() {
        return provName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getTownName() {
        return townName;
    }

    /**
     * Longitude and latitude are kept as text; callers must parse them into numbers, and allow for
     * null, before any map or distance use.
     */
    public String getLocLng() {
        return locLng;
    }

    public String getLocLat() {
        return locLat;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The distance is a String with no unit fixed by this class, so it is returned untouched for
     * display or for callers to parse.
     */
    public String getDistance() {
        return distance;
    }

    /**
     * The store flag is a String, not a boolean, so callers must compare it against whatever value
     * the data source uses.
     */
    public String getHasStore() {
        return hasStore;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setPoiTypeId(String poiTypeId) {
        this.poiTypeId = poiTypeId;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setLocLng(String locLng) {
        this.locLng = locLng;
    }

    public void setLocLat(String locLat) {
        this.locLat = locLat;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setHasStore(String hasStore) {
        this.hasStore = hasStore;
    }
}
