/*
 * Container class whose only member is an empty nested listener interface.
 */
package com.selterel.live.sn_location.utils;

public class LocationUtil {

    public interface OnLocationListener {

    }

}
