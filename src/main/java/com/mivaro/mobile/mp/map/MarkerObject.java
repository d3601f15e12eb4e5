/*
 * Holds what is attached to each AMap marker, so the click listener can find the marker's model,
 * tell a main marker from its callout, and reach the callout to toggle it.
 */
package com.mivaro.mobile.mp.map;

import com.amap.api.maps.model.Marker;
import com.mivaro.mobile.mp.map.model.MarkerModel;

public class MarkerObject {

    private Marker callout;

    private boolean isMarker;

    private MarkerModel markerModel;

    public void setMarker(boolean marker) {
        isMarker = marker;
    }

    public Marker getCallout() {
        return callout;
    }

    public void setCallout(Marker callout) {
        this.callout = callout;
    }

    public boolean isMarker() {
        return isMarker;
    }

    public MarkerModel getMarkerModel() {
        return markerModel;
    }

    public void setMarkerModel(MarkerModel markerModel) {
        this.markerModel = markerModel;
    }
}
