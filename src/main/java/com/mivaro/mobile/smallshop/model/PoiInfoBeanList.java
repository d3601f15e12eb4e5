package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;

/**
 * The stores' places matching an outside place (queryStorePoiByOutPoi data).
 */
public class PoiInfoBeanList implements Serializable {
}
