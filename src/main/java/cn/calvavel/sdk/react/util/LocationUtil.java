/*
 * Measures the distance between two points given as "latitude,longitude" text and reports it
 * through a callback. Text that does not parse is logged and reported to no one.
 */
package cn.calvavel.sdk.react.util;

import android.content.Context;
import android.location.Location;

import com.selterel.utils.android.Logger;

/**
 * Distance between two points given as "latitude,longitude" text.
 */
public class LocationUtil {

    private static final LocationUtil INSTANCE = new LocationUtil();

    public interface OnLocationCallback {
        void onGetDistance(double distance);
    }

    public static LocationUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Reports the distance in metres; text that is not two numbers reports nothing.
     */
    public void computeDistance(Context context, String locationFirst, String locationEnd, OnLocationCallback callback) {
        // Both points are parsed before anything else, so one bad value stops the whole
        // computation.
        double[] first = parse(locationFirst);
        double[] end = parse(locationEnd);
        if (first == null || end == null) {
            Logger.error("LocationUtil: cannot read " + locationFirst + " / " + locationEnd);
            return;
        }
        float[] results = new float[1];
        // distanceBetween writes the distance in metres into results[0]; a one-element array is
        // enough for that value.
        Location.distanceBetween(first[0], first[1], end[0], end[1], results);
        // With a null callback the distance is still computed but goes nowhere.
        if (callback != null) {
            callback.onGetDistance(results[0]);
        }
    }

    private static double[] parse(String location) {
        if (location == null) {
            return null;
        }
        // For example, "31.2, 121.5" splits into two parts and, after trimming, gives {31.2,
        // 121.5}; "31.2" or "1,2,3" gives null.
        String[] parts = location.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            // Non-numeric parts also yield null, as does a null string, so callers test only for
            // null.
            return null;
        }
    }
}
