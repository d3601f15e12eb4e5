/*
 * Exposes an AMap MapView to React Native as a view component. Each prop setter only records its
 * value on the SMapModel stored in the view's tag. onAfterUpdateTransaction then clears the map
 * and redraws the camera, markers, callouts, labels, polylines, circles, bounds and location layer
 * from that model. AMap load, tap and camera callbacks are forwarded to JavaScript as direct
 * events. Each created view stays in mapViews until it is dropped or the host is destroyed, so
 * host resume and pause reach it and getMapViewWithId can find it by its id prop.
 */
package com.mivaro.mobile.mp.map;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.map.model.CircleModel;
import com.mivaro.mobile.mp.map.model.ControlModel;
import com.mivaro.mobile.mp.map.model.MarkerModel;
import com.mivaro.mobile.mp.map.model.PolylineModel;
import com.mivaro.mobile.mp.map.model.SMapModel;
import com.mivaro.mobile.mp.map.view.MarkerView;
import com.mivaro.mobile.mp.snview.base.SBaseSimpleViewManager;
import com.mivaro.mobile.mp.util.LocalImageUri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapViewManager extends SBaseSimpleViewManager<MapView> implements LifecycleEventListener, PermissionListener {

    /**
     * Component name returned by getName, under which JavaScript refers to this view.
     */
    private static final String REACT_CLASS = "SMPMapView";

    /**
     * Application context, used for the current-activity check before remote icon downloads and to
     * locate the permission-aware activity; views use their own themed context.
     */
    private ReactApplicationContext reactContext;

    /**
     * Live views, created lazily by addMapView and set back to null by onHostDestroy, so every
     * reader checks for null first.
     */
    private List<MapView> mapViews;

    /**
     * Follow-up for the latest location permission request; each request in
     * onAfterUpdateTransaction replaces it, and onRequestPermissionsResult invokes it.
     */
    private Callback mCallback;

    public MapViewManager(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
        // Registering here lets onHostResume, onHostPause and onHostDestroy drive the lifecycle of
        // every MapView this manager creates.
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public MapView createViewInstance(ThemedReactContext reactContext) {
        MapView mapView = new MapView(reactContext);
        // The MapView needs onCreate before its map is used; null restores no saved state.
        mapView.onCreate(null);
        AMap map = mapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(true);
        // The tag carries the SMapModel that the prop setters fill and onAfterUpdateTransaction
        // reads, so every getTag cast in this class relies on it being set here.
        mapView.setTag(new SMapModel());
        addMapView(mapView);
        return mapView;
    }

    /**
     * Stores the id prop that getMapViewWithId compares against.
     */
    @ReactProp(name = "id")
    public void setLongitude(MapView mapView, String mapId) {
        SMapModel map = (SMapModel) mapView.getTag();
        map.setId(mapId);
    }

    @ReactProp(name = "longitude")
    public void setLongitude(MapView mapView, double longitude) {
        SMapModel map = (SMapModel) mapView.getTag();
        map.setLongitude(longitude);
    }

    @ReactProp(name = "latitude")
    public void setLatitude(MapView mapView, double latitude) {
        SMapModel map = (SMapModel) mapView.getTag();
        map.setLatitude(latitude);
    }

    /**
     * Zoom level passed to newLatLngZoom; 16 when the prop is absent or reset.
     */
    @ReactProp(name = "scale", defaultInt = 16)
    public void setScale(MapView mapView, int scale) {
        SMapModel map = (SMapModel) mapView.getTag();
        map.setScale(scale);
    }

    @ReactProp(name = "markers")
    public void setMarkers(MapView mapView, ReadableArray markers) {
        SMapModel map = (SMapModel) mapView.getTag();
        map.setMarkers(markers);
    }

    @ReactProp(name = "polyline")
    public void setPolyline(MapView mapView, ReadableArray polyline) {
        SMapModel map = (SMapModel) mapView.getTag();
        map.setPolyline(polyline);
    }

    @ReactProp(name = "circles")
    public void setCircles(MapView mapView, ReadableArray circles) {
        SMapModel map = (SMapModel) mapView.getTag();
        map.setCircles(circles);
    }

    @ReactProp(name = "controls")
    public void setControls(MapView mapView, ReadableArray controls) {
        SMapModel map = (SMapModel) mapView.getTag();
        map.setControls(controls);
    }

    /**
     * When present, these points replace the centre and zoom camera by fitting their bounds once
     * everything is drawn.
     */
    @ReactProp(name = "includePoints")
    public void setIncludePoints(MapView mapView, ReadableArray points) {
        SMapModel map = (SMapModel) mapView.getTag();
        map.setIncludePoints(points);
    }

    @ReactProp(name = "showLocation")
    public void setShowLocation(MapView mapView, boolean showLocation) {
        SMapModel map = (SMapModel) mapView.getTag();
        map.setShowLocation(showLocation);
    }

    /**
     * Runs after React has applied a batch of props, so the whole map is rebuilt from the model
     * once per batch instead of once per prop.
     */
    @Override
    public void onAfterUpdateTransaction(MapView mapView) {
        SMapModel map = (SMapModel) mapView.getTag();
        AMap aMapView = mapView.getMap();
        ReactContext context = (ReactContext) mapView.getContext();
        // Passing true to clear removes the overlays from the previous update but keeps the
        // user-location overlay.
        aMapView.setMapType(AMap.MAP_TYPE_NORMAL);
        // Items from the previous update are removed so that the model is applied afresh; the
        // location overlay is kept.
        aMapView.clear(true);
        // Centres on latitude and longitude at the scale zoom; the includePoints animation below
        // may replace this.
        aMapView.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(map.getLatitude(), map.getLongitude()), map.getScale()));

        if (map.getMarkers() != null) {
            // Maps marker model id to AMap marker. Markers with remote icons are put into this
            // same HashMap only when their download finishes, so they can be missing at the moment
            // setMarkerMap runs. Models without an id are drawn but never stored.
            Map<Double, Marker> markersMap = new HashMap<>();
            for (MarkerModel markerModel : map.getMarkers()) {
                Double markerModelId = markerModel.getId();
                Marker callOut = null;
                // A callout is its own marker at the model's position, rendered from a MarkerView.
                // Its MarkerObject has isMarker false, so tapping it raises callouttap rather than
                // markertap.
                if (markerModel.getCallout() != null) {
                    MarkerObject markerObject = new MarkerObject();
                    markerObject.setMarker(false);
                    markerObject.setMarkerModel(markerModel);
                    MarkerView markerView = new MarkerView(context);
                    markerView.setData(markerObject);
                    callOut = aMapView.addMarker(markerModel.options().icon(BitmapDescriptorFactory.fromView(markerView)));
                    callOut.setObject(markerObject);
                    // callouts shown only on tap start hidden
                    if (markerModel.getCallout().isByClickDisplay()) {
                        callOut.setVisible(false);
                    }
                }
                // The main marker's MarkerObject links to the callout marker, or to null, which
                // lets the click listener toggle it.
                final MarkerObject markerObject = new MarkerObject();
                markerObject.setMarker(true);
                markerObject.setMarkerModel(markerModel);
                markerObject.setCallout(callOut);
                // Icon paths starting with http are downloaded with Glide and the marker is added
                // when the drawable arrives; other paths, including empty ones, are drawn at once.
                if (!TextUtils.isEmpty(markerModel.getIconPath()) && markerModel.getIconPath().startsWith("http")) {
                    // If the activity is not running, no download starts and this main marker is
                    // never drawn, though its callout and label still are.
                    if (SMPContext.isActivityRunning(reactContext.getCurrentActivity())) {
                        Glide.with(context).load(markerModel.getIconPath()).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // The downloaded drawable replaces the MarkerView's image before
                                // the view is turned into the marker bitmap.
                                MarkerView marker = new MarkerView(context);
                                marker.setData(markerObject);
                                marker.getMarker().setImageDrawable(resource);
                                Marker mapMarker = aMapView.addMarker(markerModel.options().icon(BitmapDescriptorFactory.fromView(marker)));
                                mapMarker.setObject(markerObject);
                                if (markerModelId != null) {
                                    markersMap.put(markerModelId, mapMarker);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }
                        });
                    }
                } else {
                    MarkerView marker = new MarkerView(context);
                    marker.setData(markerObject);
                    Marker mapMarker = aMapView.addMarker(markerModel.options().icon(BitmapDescriptorFactory.fromView(marker)));
                    mapMarker.setObject(markerObject);
                    if (markerModelId != null) {
                        markersMap.put(markerModelId, mapMarker);
                    }
                }
                // The label is separate map text at the marker's coordinates, drawn whether or not
                // the icon has loaded.
                if (markerModel.getLabel() != null) {
                    TextOptions textOptions = markerModel.getLabel().options();
                    textOptions.position(new LatLng(markerModel.getLatitude(), markerModel.getLongitude()));
                    aMapView.addText(textOptions);
                }
            }
            map.setMarkerMap(markersMap);
        }

        if (map.getPolyline() != null) {
            for (PolylineModel polylineModel : map.getPolyline()) {
                aMapView.addPolyline(polylineModel.options());
            }
        }

        if (map.getCircles() != null) {
            for (CircleModel circleModel : map.getCircles()) {
                aMapView.addCircle(circleModel.options());
            }
        }

        // Fits the camera to the bounding box of all points with zero padding; for example, points
        // (30, 120) and (31, 121) give the box from 30,120 to 31,121.
        if (map.getIncludePoints() != null) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng latLng : map.getIncludePoints()) {
                boundsBuilder = boundsBuilder.include(latLng);
            }
            aMapView.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0));
        }

        if (map.isShowLocation()) {
            // Below Android M there is no runtime permission, so the location layer is shown
            // directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                showLocation(aMapView);
            } else {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    showLocation(aMapView);
                } else {
                    // Without the permission, the follow-up is stored in mCallback and run from
                    // onRequestPermissionsResult; showLocation runs only if the first result is
                    // granted.
                    PermissionAwareActivity activityContext = SMPContext.getPermissionAwareActivity(this.reactContext);
                    mCallback = new Callback() {
                        @Override
                        public void invoke(Object... args) {
                            // args[0] is the grantResults array passed by
                            // onRequestPermissionsResult.
                            int[] results = (int[]) args[0];
                            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                                showLocation(aMapView);
                            }
                        }
                    };
                    activityContext.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000, this);
                }
            }
        }
    }


    /**
     * Maps each native event name sent through receiveEvent to the JavaScript prop that receives
     * it; for example, a marker tap sent as markertap reaches onBindmarkertap.
     */
    @javax.annotation.Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> eventTypeConstants = super.getExportedCustomDirectEventTypeConstants();
        eventTypeConstants.put("markertap", MapBuilder.of("registrationName", "onBindmarkertap"));
        eventTypeConstants.put("callouttap", MapBuilder.of("registrationName", "onBindcallouttap"));
        eventTypeConstants.put("controltap", MapBuilder.of("registrationName", "onbindcontroltap"));
        eventTypeConstants.put("maptap", MapBuilder.of("registrationName", "onbindtap"));
        eventTypeConstants.put("regionchange", MapBuilder.of("registrationName", "onbindregionchange"));
        eventTypeConstants.put("updated", MapBuilder.of("registrationName", "onbindupdated"));
        return eventTypeConstants;
    }

    @Override
    public void addEventEmitters(final ThemedReactContext reactContext, final MapView view) {
        super.addEventEmitters(reactContext, view);
        final AMap map = view.getMap();

        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "updated", null
                );
            }
        });

        map.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "maptap", null
                );
            }
        });

        map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers added by onAfterUpdateTransaction carry a MarkerObject, and isMarker
                // tells a main marker from its callout.
                MarkerObject markerObject = (MarkerObject) marker.getObject();
                MarkerModel markerModel = markerObject.getMarkerModel();
                if (markerObject.isMarker()) {
                    WritableMap eventData = Arguments.createMap();
                    if (markerModel.getId() != null) {
                        eventData.putDouble("id", markerModel.getId());
                    }
                    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                            view.getId(),
                            "markertap", eventData
                    );
                    Marker callout = markerObject.getCallout();
                    if (null != callout) {
                        // Only tap-shown callouts are toggled; callouts that are always visible
                        // stay as they are.
                        if (markerModel.getCallout().isByClickDisplay()) {
                            callout.setVisible(!callout.isVisible());
                        }
                    }
                } else {
                    WritableMap eventData = Arguments.createMap();
                    if (markerModel.getId() != null) {
                        eventData.putDouble("id", markerModel.getId());
                    }
                    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                            view.getId(),
                            "callouttap", eventData
                    );
                }
                // Returning true consumes the tap, so AMap's default marker click handling is
                // skipped.
                return true;
            }
        });

        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        view.getId(),
                        "regionchange", null
                );
            }
        });
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }


    private void addView(final ReactContext reactContext, final MapView mapView, final ControlModel controlModel) {
        ImageView controlView = new ImageView(reactContext);
        if (controlModel.getIconPath() != null && !TextUtils.isEmpty(controlModel.getIconPath())) {
            controlView.setImageURI(LocalImageUri.get(reactContext, controlModel.getIconPath()));
            if (controlModel.getClickable()) {
                controlView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WritableMap eventData = Arguments.createMap();
                        if (controlModel.getId() != null) {
                            eventData.putDouble("id", controlModel.getId());
                        }
                        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                                mapView.getId(),
                                "controltap", eventData
                        );
                    }
                });
            }
        }
    }

    /**
     * Creates the list on first use, because onHostDestroy sets it back to null.
     */
    private void addMapView(MapView mapView) {
        if (mapViews == null) {
            mapViews = new ArrayList<>();
        }
        mapViews.add(mapView);
    }

    /**
     * Forgets the dropped view so the lifecycle relays and id lookups no longer reach it, detaches
     * its marker listener and destroys the MapView.
     */
    @Override
    public void onDropViewInstance(MapView mapView) {
        super.onDropViewInstance(mapView);
        if (mapViews != null) {
            mapViews.remove(mapView);
        }
        mapView.getMap().setOnMarkerClickListener((AMap.OnMarkerClickListener) null);
        mapView.onDestroy();
    }

    /**
     * Turns on the location layer with this style and shows AMap's my-location button.
     */
    private void showLocation(AMap map) {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        myLocationStyle.interval(0L);
        map.setMyLocationStyle(myLocationStyle);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setMyLocationEnabled(true);
    }

    /**
     * Forwards host resume to every live MapView; onHostPause does the same for pause.
     */
    @Override
    public void onHostResume() {
        if (mapViews != null) {
            for (MapView mapView : mapViews) {
                mapView.onResume();
            }
        }
    }

    @Override
    public void onHostPause() {
        if (mapViews != null) {
            for (MapView mapView : mapViews) {
                mapView.onPause();
            }
        }
    }

    /**
     * Destroys all views and drops the list; a later createViewInstance starts a new list through
     * addMapView.
     */
    @Override
    public void onHostDestroy() {
        if (mapViews != null) {
            for (MapView mapView : mapViews) {
                mapView.getMap().setOnMarkerClickListener((AMap.OnMarkerClickListener) null);
                mapView.onDestroy();
            }
            mapViews.clear();
            mapViews = null;
        }
    }

    /**
     * Returns the first live view whose id prop equals mapViewId, or null when none matches or no
     * views exist; mapViewId must not be null, since equals is called on it.
     */
    public MapView getMapViewWithId(String mapViewId) {
        if (mapViews == null || mapViews.isEmpty()) {
            return null;
        }
        for (MapView mapView : mapViews) {
            SMapModel map = (SMapModel) mapView.getTag();
            if (mapViewId.equals(map.getId())) {
                return mapView;
            }
        }
        return null;
    }

    /**
     * Runs the follow-up stored by the last permission request with the grant results; returning
     * true tells React Native this listener can be removed.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mCallback.invoke(grantResults, SMPContext.getPermissionAwareActivity(this.reactContext));
        return true;
    }
}
