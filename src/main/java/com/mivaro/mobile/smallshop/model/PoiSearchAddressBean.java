package com.mivaro.mobile.smallshop.model;

/**
 * A place found by a keyword search; it carries the same fields as a listed place.
 */
public class PoiSearchAddressBean extends PoiInfoAddressBean {
}
