package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * The city list answer: the hot cities and the cities grouped by first letter.
 */
public class SmallAllListBean implements Serializable {
    public List<CityInfoBean> hotCityList;
    public List<CityInfoBean> cityList;
}
