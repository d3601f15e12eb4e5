/*
 * BaseBean subtype whose floor type is always the fixed string "nomoredata".
 */
package com.mivaro.mobile.smallshop.model;

public class FloorNoMoreBean extends BaseBean {
    @Override
    public String getFloorType() {
        return "nomoredata";
    }
}
