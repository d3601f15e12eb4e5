/*
 * Plain value object for one area, filled through the constructor and read through getters; being
 * Serializable lets it be put into a Bundle or Intent extra.
 */
package com.mivaro.service.ebuy.service.location.model;

import java.io.Serializable;

/**
 * A delivery area: province, city and district with their codes.
 */
public class SNAddress implements Serializable {

    /**
     * There are no setters, so each name and code stays as the constructor gave it.
     */
    private String provinceName;
    private String provincePDCode;
    private String cityName;
    private String cityPDCode;
    /**
     * A second city code kept beside cityPDCode; the province and the district have only one code
     * each.
     */
    private String cityB2CCode;
    private String districtName;
    private String districtPDCode;

    /**
     * Callers pass each level's name before its code; SelectAreaDialog, for example, passes empty
     * strings for the district when the pick stops at the city.
     */
    public SNAddress(String provinceName, String provincePDCode, String cityName, String cityPDCode,
                     String cityB2CCode, String districtName, String districtPDCode) {
        this.provinceName = provinceName;
        this.provincePDCode = provincePDCode;
        this.cityName = cityName;
        this.cityPDCode = cityPDCode;
        this.cityB2CCode = cityB2CCode;
        this.districtName = districtName;
        this.districtPDCode = districtPDCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityPDCode() {
        return cityPDCode;
    }

    public String getCityB2CCode() {
        return cityB2CCode;
    }

    public String getDistrictPDCode() {
        return districtPDCode;
    }
}
