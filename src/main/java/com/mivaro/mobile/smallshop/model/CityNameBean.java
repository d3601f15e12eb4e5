package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;

/**
 * The city a location lies in (getcitynamebyloc.do resultData).
 */
public class CityNameBean implements Serializable {
    private String cityName;

    public String getCityName() {
        return cityName;
    }
}
