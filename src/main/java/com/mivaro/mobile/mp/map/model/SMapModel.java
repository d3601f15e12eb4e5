/*
 * Holds the state of one map view built from React Native props: centre coordinates, zoom level,
 * overlay lists and a map of placed markers. Each of the five list setters takes a ReadableArray,
 * skips null entries and wraps every remaining map in its model type, except includePoints, which
 * are built directly as LatLng values. A null or empty array returns before the field is assigned,
 * so a list set earlier is kept. getScale, setScale and the five list setters first offer the call
 * to PatchProxy, whose redirect can take over the result.
 */
package com.mivaro.mobile.mp.map.model;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地图数据
 */
public class SMapModel extends SBaseViewTag {
    /**
     * Static redirect slot read by every PatchProxy.proxy call in this class; while it is null the
     * normal method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String id;
    /**
     * Primitive doubles, so longitude and latitude read as 0.0 until set, unlike the boxed scale.
     */
    private double longitude;
    private double latitude;
    private Integer scale; // 缩放级别
    private List<MarkerModel> markers; // 标记点
    private List<PolylineModel> polyline; // 路线
    private List<CircleModel> circles; // 圆
    private List<ControlModel> controls; // 控件
    private List<LatLng> includePoints; // 缩放视野以包含所有定点
    private boolean showLocation; // 显示当前定位点
    /**
     * Keyed by Double and set only through setMarkerMap; the list setters below do not fill or
     * clear it.
     */
    private Map<Double, Marker> markerMap; // 标记点集合


    public Map<Double, Marker> getMarkerMap() {
        return markerMap;
    }

    public void setMarkerMap(Map<Double, Marker> markerMap) {
        this.markerMap = markerMap;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Integer getScale() {
        // When the redirect claims the call, its Integer is returned instead of the stored or
        // default level.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8206, new Class[]{}, Integer.class);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            // 未设置时默认缩放级别为16
            return scale == null ? 16 : scale.intValue();
        }
    }

    /**
     * Takes a primitive int, so once called the scale can no longer be null and the default in
     * getScale stops applying; the value is boxed into the proxy argument array.
     */
    public void setScale(int scale) {
        if (PatchProxy.proxy(new Object[]{new Integer(scale)}, this, changeQuickRedirect, false, 8207, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        } else {
            this.scale = scale;
        }
    }

    public List<MarkerModel> getMarkers() {
        return markers;
    }

    /**
     * Rebuilds markers from the array, one MarkerModel per non-null entry, e.g. [m1, null, m2]
     * gives two models.
     */
    public void setMarkers(ReadableArray markerList) {
        if (PatchProxy.proxy(new Object[]{markerList}, this, changeQuickRedirect, false, 8208, new Class[]{ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // Null or empty input returns before the field is touched, so markers set by an
            // earlier call stay as they were.
            if (markerList == null) {
                return;
            }
            int size = markerList.size();
            if (size == 0) {
                return;
            }
            // A fresh list replaces the old one; if every slot is null the result is an empty list
            // rather than null.
            markers = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (markerList.isNull(i)) {
                    continue;
                }
                markers.add(new MarkerModel(markerList.getMap(i)));
            }
        }
    }

    public List<PolylineModel> getPolyline() {
        return polyline;
    }

    /**
     * Follows the same rules as setMarkers; each entry's own keys are read by the PolylineModel
     * constructor.
     */
    public void setPolyline(ReadableArray polylineList) {
        if (PatchProxy.proxy(new Object[]{polylineList}, this, changeQuickRedirect, false, 8209, new Class[]{ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (polylineList == null) {
                return;
            }
            int size = polylineList.size();
            if (size == 0) {
                return;
            }
            // Replaces any earlier polyline list; an array holding only nulls leaves it empty.
            polyline = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (polylineList.isNull(i)) {
                    continue;
                }
                polyline.add(new PolylineModel(polylineList.getMap(i)));
            }
        }
    }

    public List<CircleModel> getCircles() {
        return circles;
    }

    /**
     * Same null, empty and null-slot handling as setMarkers, with each entry wrapped in a
     * CircleModel.
     */
    public void setCircles(ReadableArray circleList) {
        if (PatchProxy.proxy(new Object[]{circleList}, this, changeQuickRedirect, false, 8210, new Class[]{ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (circleList == null) {
                return;
            }
            int size = circleList.size();
            if (size == 0) {
                return;
            }
            circles = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (circleList.isNull(i)) {
                    continue;
                }
                circles.add(new CircleModel(circleList.getMap(i)));
            }

        }
    }

    public List<ControlModel> getControls() {
        return controls;
    }

    /**
     * Same null, empty and null-slot handling as setMarkers, with each entry wrapped in a
     * ControlModel.
     */
    public void setControls(ReadableArray controlList) {
        if (PatchProxy.proxy(new Object[]{controlList}, this, changeQuickRedirect, false, 8211, new Class[]{ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (controlList == null) {
                return;
            }
            int size = controlList.size();
            if (size == 0) {
                return;
            }
            controls = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (controlList.isNull(i)) {
                    continue;
                }
                ReadableMap item = controlList.getMap(i);
                controls.add(new ControlModel(item));
            }
        }
    }

    public List<LatLng> getIncludePoints() {
        return includePoints;
    }

    /**
     * Builds LatLng values directly from each entry without a model class, e.g. {latitude: 39.9,
     * longitude: 116.4} becomes LatLng(39.9, 116.4).
     */
    public void setIncludePoints(ReadableArray includePointList) {
        if (PatchProxy.proxy(new Object[]{includePointList}, this, changeQuickRedirect, false, 8212, new Class[]{ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (includePointList == null) {
                return;
            }
            int size = includePointList.size();
            if (size == 0) {
                return;
            }
            // Replaces any earlier list; null slots are skipped, so the list may end up empty.
            includePoints = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (includePointList.isNull(i)) {
                    continue;
                }
                ReadableMap item = includePointList.getMap(i);
                includePoints.add(new LatLng(item.getDouble("latitude"), item.getDouble("longitude")));
            }
        }
    }

    /**
     * Primitive flag, so it reads false until setShowLocation is called.
     */
    public boolean isShowLocation() {
        return showLocation;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }
}
