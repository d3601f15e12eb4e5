/*
 * Holds only an empty nested listener interface, with no methods or state.
 */
package com.mivaro.mobile.base.widget;

public class SatelliteMenuActor {
    public interface MenuClickListener {
    }
}
