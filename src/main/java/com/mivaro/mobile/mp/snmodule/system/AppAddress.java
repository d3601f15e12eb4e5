/*
 * Holds one located address as four administrative levels (province, city, district, town), each a
 * name paired with a code, through plain getters and setters. SystemModule gets one from its
 * interface and copies all eight fields, under keys of the same names, into a map for JavaScript.
 * No field has a default or check, so a level that was never set stays null and reaches that map
 * as null.
 */
package com.mivaro.mobile.mp.snmodule.system;

/**
 * 定位地址信息类
 */
public class AppAddress {

    /**
     * The levels run from broadest to narrowest, and the code and name of each level are set
     * separately, so nothing keeps a pair consistent.
     */
    private String provinceLesCode;
    private String provinceName;
    private String cityLesCode;
    private String cityName;
    private String districtLesCode;
    private String districtName;
    private String townLesCode;
    private String townName;

    public String getProvinceLesCode() {
        return provinceLesCode;
    }

    public void setProvinceLesCode(String provinceLesCode) {
        this.provinceLesCode = provinceLesCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityLesCode() {
        return cityLesCode;
    }

    public void setCityLesCode(String cityLesCode) {
        this.cityLesCode = cityLesCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictLesCode() {
        return districtLesCode;
    }

    public void setDistrictLesCode(String districtLesCode) {
        this.districtLesCode = districtLesCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getTownLesCode() {
        return townLesCode;
    }

    public void setTownLesCode(String townLesCode) {
        this.townLesCode = townLesCode;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }
}
