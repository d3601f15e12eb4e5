package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;

/**
 * A place found by a keyword search.
 */
public class PoiSearchAddressBean implements Serializable {
}
