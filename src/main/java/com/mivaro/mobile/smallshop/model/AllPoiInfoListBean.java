package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;

/**
 * The places near a location (getcitynearby.do resultData).
 */
public class AllPoiInfoListBean implements Serializable {
}
