package com.mivaro.mobile.mp.map;

import com.amap.api.maps.model.l;
import com.mivaro.mobile.mp.map.model.MarkerModel;

/**
 * Attached to each map item to mark it as a marker or a callout, link a marker to its callout, and
 * carry the model used in tap events.
 */
public class MarkerObject {

    private l callout;

    private boolean isMarker;

    private MarkerModel markerModel;

    public void setMarker(boolean marker) {
        isMarker = marker;
    }

    public l getCallout() {
        return callout;
    }

    public void setCallout(l callout) {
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
