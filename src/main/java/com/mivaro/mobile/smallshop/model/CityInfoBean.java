package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * A city of the city list: name, its first letter (the side index) and coordinates. In the
 * list's letter groups the group carries its cities in cityList.
 */
public class CityInfoBean implements Serializable {
    private String arsName;
    private String arsNameFirst;
    private String arsLng;
    private String arsLat;
    public List<CityInfoBean> cityList;

    public String getArsName() {
        return arsName;
    }

    public String getArsNameFirst() {
        return arsNameFirst;
    }

    public String getArsLng() {
        return arsLng;
    }

    public String getArsLat() {
        return arsLat;
    }
}
