/*
 * Bridges location and map functions to React Native JavaScript under the name SLocationModule.
 * getLocation checks the fine-location permission on Android 6.0 and later, asks for it through
 * the host activity when needed, and then calls startLocationClient. startLocationClient queues
 * each caller in getLocationCallers, and only a request that finds the queue empty starts an
 * AMapLocationManager; that manager's first result answers every queued caller and is then
 * destroyed. chooseLocation and openLocation launch activities for a result and keep their
 * callbacks in shared fields that onActivityResult reads. The map helpers find a MapView by id
 * through the MapViewManager registered in SMPContext.
 */
package com.mivaro.mobile.mp.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.map.helper.AMapLocationManager;
import com.mivaro.mobile.mp.map.model.Gps;
import com.mivaro.mobile.mp.map.model.Location;
import com.mivaro.mobile.mp.map.model.PositionUtil;
import com.mivaro.mobile.mp.map.model.SMapModel;
import com.mivaro.mobile.mp.map.ui.ChooseLocationActivity;
import com.mivaro.mobile.mp.map.ui.OpenLocationActivity;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位模块
 */
@ReactModule(name = "SLocationModule")
public class LocationModule extends SBaseModule implements ActivityEventListener, LifecycleEventListener, PermissionListener {

    /**
     * One pending getLocation request: the coordinate type it asked for and the callbacks to
     * answer it, kept until the shared location result arrives.
     */
    private class GetLocationCaller {
        public String type;
        public Callback success;
        public Callback fail;

        public GetLocationCaller(String type, Callback success, Callback fail) {
            this.type = type;
            this.success = success;
            this.fail = fail;
        }
    }

    /**
     * Registering here is what makes onActivityResult and onHostDestroy run for this module.
     */
    public LocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        //注册activity结果接口
        getReactApplicationContext().addActivityEventListener(this);
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        // Must match the name in @ReactModule, since JavaScript looks the module up by this
        // string.
        return "SLocationModule";
    }

    /**
     * Non-null only while a location request is running: startLocationClient sets it, and the
     * location callback or onHostDestroy clears it.
     */
    private AMapLocationManager mAMapLocationManager;
    /**
     * Handler for the most recent permission request; onRequestPermissionsResult hands it the
     * grant results as args[0].
     */
    private Callback mCallback;
    /**
     * Shared by chooseLocation and openLocation, so a second call before a result arrives replaces
     * the first call's pair.
     */
    private Callback success, fail;
    /**
     * Created on first use; a non-empty list means a location result is still awaited.
     */
    private List<GetLocationCaller> getLocationCallers;
    
   
    /**
     * 获取当前的地理位置、速度
     */
    @ReactMethod
    public void getLocation(final ReadableMap options, final Callback success, final Callback fail) {
        if (SMPLog.logEnabled) {
            SMPLog.i(getName(), "getLocation....");
        }
        // Below 6.0, location permission is granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //6.0版本以下
            startLocationClient(options, success, fail);
        } else {
            int checkResult = ContextCompat.checkSelfPermission(getReactApplicationContext().getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (checkResult == PackageManager.PERMISSION_GRANTED) {
                startLocationClient(options, success, fail);
            } else {
                //6.0权限申请定位权限
                PermissionAwareActivity activity = getPermissionAwareActivity();
                //定义回调
                mCallback = new Callback() {
                    @Override
                    public void invoke(Object... args) {
                        // args[0] is the grantResults array from onRequestPermissionsResult; an
                        // empty array, as on a cancelled request, counts as denied and fail is
                        // invoked with no arguments.
                        int[] results = (int[]) args[0];
                        // If request is cancelled, the result arrays are empty.
                        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                            // 1) permission was granted
                            startLocationClient(options, success, fail);
                        } else {
                            // 2) permission was denied
                            fail.invoke();
                        }
                    }
                };
                // This module is the listener, so the result reaches onRequestPermissionsResult,
                // which ignores the request code and runs mCallback.
                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000, this);
            }
        }
    }

    /**
     * Joins the caller to the running request if there is one, otherwise starts a new
     * AMapLocationManager whose single callback answers the whole queue.
     */
    private void startLocationClient(final ReadableMap options, final Callback success, final Callback fail) {
        if (SMPLog.logEnabled) {
            SMPLog.i(getName(), "startLocationClient....");
        }
        //所有的定位请求，只是加入到集合中
        //判断定位客户端是否在定位中
        //如果不是则开启定位，并需要给出数据后之后，遍历集合返回定位数据
        String type = "";
        // With no type key the type stays empty, which notifyGetLocationCallers treats the same as
        // "wgs84".
        if (options.hasKey("type")) {
            type = options.getString("type");
        }
        if (getLocationCallers == null) {
            getLocationCallers = new ArrayList<>();
            getLocationCallers.add(new GetLocationCaller(type, success, fail));
        } else {
            // A non-empty list means a request is already running, so the caller is queued and no
            // second manager is started. For example, three calls before the result arrives give
            // one manager and a list of size 3, all answered by the same location.
            if (!getLocationCallers.isEmpty()) {
                getLocationCallers.add(new GetLocationCaller(type, success, fail));
                if (SMPLog.logEnabled) {
                    SMPLog.i(getName(), "定位执行中，新增一个定位请求，总计有" + getLocationCallers.size() +"个定位请求，等待回调...，当前线程：" + Thread.currentThread().getName() + ":" + Thread.currentThread().getId());
                }
                return;
            } else {
                // An empty list means the last batch has been answered, so this caller starts a
                // new request.
                getLocationCallers.add(new GetLocationCaller(type, success, fail));
            }
        }
        //开始定位
        mAMapLocationManager = new AMapLocationManager(getReactApplicationContext());
        // The callback notifies first: notifyGetLocationCallers empties the list, so the next call
        // starts a fresh manager rather than waiting. The manager is then destroyed and nulled,
        // which also tells onHostDestroy there is nothing to cancel.
        mAMapLocationManager.startLocation(new AMapLocationManager.OnLocationCallBack() {
            @Override
            public void onLocationCallBack(AMapLocation aMapLocation) {
                if (SMPLog.logEnabled) {
                    SMPLog.i(getName(), aMapLocation.toString() + "#altitude=" + aMapLocation.getAltitude() + "#accuracy=" + aMapLocation.getAccuracy() + "#speed=" + aMapLocation.getSpeed());
                }
                notifyGetLocationCallers(aMapLocation);
                //销毁定位
                mAMapLocationManager.destoryLocation();
                mAMapLocationManager = null;
            }
        });
    }

    /**
     * Answers every queued caller from one AMapLocation, then clears the list so later calls start
     * a new request.
     */
    private void notifyGetLocationCallers(AMapLocation aMapLocation) {
        if (getLocationCallers == null) {
            return;
        }
        if (SMPLog.logEnabled) {
            SMPLog.i(getName(), "通知" + getLocationCallers.size() +"个调用方定位结果，当前线程：" + Thread.currentThread().getName() + ":" + Thread.currentThread().getId());
        }
        for (GetLocationCaller caller : getLocationCallers) {
            double latitude = aMapLocation.getLatitude();
            double longitude = aMapLocation.getLongitude();
            // Double.MIN_VALUE, the smallest positive double, is treated as a missing coordinate;
            // such a caller gets fail with no arguments and the loop goes on to the next caller.
            if (latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
                caller.fail.invoke();
                continue;
            }
            String type = caller.type;
            // Empty type or "wgs84" converts through PositionUtil.gcj_To_Gps84 and reads back
            // getWgLat/getWgLon; any other type string gets the coordinates exactly as
            // AMapLocation gave them.
            if (TextUtils.isEmpty(type) || "wgs84".equals(type)) {
                //默认的是 wgs84 返回 gps 坐标
                Gps gps = PositionUtil.gcj_To_Gps84(latitude, longitude);
                latitude = gps.getWgLat();
                longitude = gps.getWgLon();
            }
            WritableMap resp = Arguments.createMap();
            resp.putDouble("latitude", latitude);
            resp.putDouble("longitude", longitude);
            resp.putDouble("speed", aMapLocation.getSpeed()); // 速度 ，单位 meters/second
            resp.putDouble("accuracy", aMapLocation.getAccuracy()); // 位置精度
            resp.putDouble("altitude", aMapLocation.getAltitude()); // 高度，单位 m
            // Vertical accuracy is always reported as 0, and horizontalAccuracy repeats the
            // accuracy value.
            resp.putDouble("verticalAccuracy", 0.00D); // 垂直精度，单位 m
            resp.putDouble("horizontalAccuracy", aMapLocation.getAccuracy()); // 水平精度，单位 m
            caller.success.invoke(resp);
        }
        //清空定位对象
        getLocationCallers.clear();
    }

    /**
     * 打开地图选择位置
     */
    @ReactMethod
    public void chooseLocation(final Callback success, final Callback fail) {
        // Stored for onActivityResult, which matches this launch by request code 50000.
        this.fail = fail;
        this.success = success;
        final Intent intent = new Intent(getCurrentActivity(), ChooseLocationActivity.class);
        // Activities are started on the UI thread; the null argument passes no launch options
        // bundle.
        UiThreadUtil.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getReactApplicationContext().startActivityForResult(intent, 50000, null);
            }
        });
    }

    /**
     * 使用地图-内置打开位置
     */
    @ReactMethod
    public void openLocation(final ReadableMap obj, final Callback success, final Callback fail) {
        // Latitude and longitude are required; name and address default to empty strings.
        if (!obj.hasKey("latitude") || !obj.hasKey("longitude")) {
            fail.invoke();
            return;
        }
        this.fail = fail;
        this.success = success;
        Location location = new Location();
        location.name = obj.hasKey("name") ? obj.getString("name") : "";
        location.address = obj.hasKey("address") ? obj.getString("address") : "";
        location.latlng = new LatLng(obj.getDouble("latitude"), obj.getDouble("longitude"));
        final Intent intent = new Intent(getCurrentActivity(), OpenLocationActivity.class);
        // Zoom passed to OpenLocationActivity, 18 when the caller gives no scale.
        intent.putExtra("scale", obj.hasKey("scale") ? obj.getInt("scale") : 18);
        intent.putExtra("location", location);
        UiThreadUtil.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Request code 50001 routes the result to the view branch of onActivityResult.
                getReactApplicationContext().startActivityForResult(intent, 50001, null);
            }
        });
    }

    /**
     * Reports the camera target, the point at the map's center, or fails when no MapView has that
     * id.
     */
    @ReactMethod
    public void getCenterLocation(final String mapId, final Callback success, final Callback fail) {
        MapView mapView = getMapViewWithId(mapId);
        if (mapView != null) {
            LatLng centerPoint = mapView.getMap().getCameraPosition().target;
            WritableMap result = Arguments.createMap();
            result.putDouble("latitude", centerPoint.latitude);
            result.putDouble("longitude", centerPoint.longitude);
            success.invoke(result);
        } else {
            fail.invoke();
        }
    }

    /**
     * Moves only when the my-location layer is on and has a fix, to zoom 18, tilt 30 and bearing
     * 30; otherwise, or for an unknown map id, it does nothing and reports nothing.
     */
    @ReactMethod
    public void moveToLocation(final String mapId) {
        MapView mapView = getMapViewWithId(mapId);
        if (mapView != null) {
            AMap aMap = mapView.getMap();
            if (aMap.isMyLocationEnabled() && aMap.getMyLocation() != null) {
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(aMap.getMyLocation().getLatitude(),
                                aMap.getMyLocation().getLongitude()), 18, 30, 30)));
            }
        }
    }

    /**
     * 将 marker 平移到目标位置，可选同时旋转
     */
    @ReactMethod
    public void translateMarker(final String mapId, ReadableMap params, final Callback success, final Callback fail) {
        // All four keys are required even when autoRotate is false; duration is optional and
        // defaults to 1000 ms.
        if (params.hasKey("markerId") && params.hasKey("destination") && params.hasKey("autoRotate") && params.hasKey("rotate")) {
            ReadableMap destinationObj = params.getMap("destination");
            if (destinationObj.hasKey("latitude") && destinationObj.hasKey("longitude")) {
                LatLng destination = new LatLng(destinationObj.getDouble("latitude"), destinationObj.getDouble("longitude"));
                // Read as a double because it is looked up as such in the SMapModel marker map by
                // getMarkerWithId.
                double markerId = params.getDouble("markerId");
                boolean autoRotate = params.getBoolean("autoRotate");
                int rotate = params.getInt("rotate");
                int duration = params.hasKey("duration") ? params.getInt("duration") : 1000;

                MapView mapView = getMapViewWithId(mapId);
                if (mapView == null) {
                    fail.invoke();
                    return;
                }
                Marker targetMaker = getMarkerWithId(mapView, markerId);
                if (targetMaker == null) {
                    fail.invoke();
                    return;
                }
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translate = new TranslateAnimation(destination);
                translate.setDuration(duration);
                animationSet.addAnimation(translate);

                if (autoRotate) {
                    // Rotates from 0 to the given angle over the same duration, so turning and
                    // moving end together.
                    RotateAnimation rotateAnim = new RotateAnimation(0, rotate);
                    rotateAnim.setDuration(duration);
                    animationSet.addAnimation(rotateAnim);
                }
                animationSet.setInterpolator(new LinearInterpolator()); // 匀速
                // Completion reaches JavaScript only as the "animationEnd" event with null params,
                // since the success callback has already been used.
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationEnd() {
                        sendEvent("animationEnd", null);
                    }
                });
                // Invoked before the animation starts, so success means the animation was started,
                // not that it finished.
                success.invoke();
                targetMaker.setAnimation(animationSet);
                targetMaker.startAnimation();
                // Marker bubble animation
                MarkerObject markerObject = (MarkerObject) targetMaker.getObject();
                if (markerObject != null && markerObject.getCallout() != null) {
                    markerObject.getCallout().setAnimation(animationSet);
                    markerObject.getCallout().startAnimation();
                }
            } else {
                fail.invoke();
            }
        } else {
            fail.invoke();
        }
    }

    /**
     * Fits the camera to the given points; entries without latitude or longitude are skipped, and
     * an unknown map id or missing or empty array does nothing.
     */
    @ReactMethod
    public void includePoints(final String mapId, ReadableMap params) {
        MapView mapView = getMapViewWithId(mapId);
        if (mapView == null) {
            return;
        }
        AMap aMap = mapView.getMap();
        if (params.hasKey("includePoints")) {
            ReadableArray pointsObjs = params.getArray("includePoints");
            if (null != pointsObjs && pointsObjs.size() > 0) {

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < pointsObjs.size(); i++) {
                    ReadableMap point = pointsObjs.getMap(i);
                    if (null != point && point.hasKey("latitude") && point.hasKey("longitude")) {
                        LatLng latLng = new LatLng(point.getDouble("latitude"), point.getDouble("longitude"));
                        builder.include(latLng);
                    }

                }
                // Padding is 0, so the outermost points lie on the view's edges.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
            }
        }
    }

    /**
     * Returns the visible area as southwest and northeast corner points.
     */
    @ReactMethod
    public void getRegion(final String mapId, final Callback success, final Callback fail) {
        MapView mapView = getMapViewWithId(mapId);
        if (mapView != null) {
            LatLngBounds latLngBounds = mapView.getMap().getProjection().getVisibleRegion().latLngBounds;
            LatLng southwest = latLngBounds.southwest;
            LatLng northeast = latLngBounds.northeast;
            WritableMap southwestMap = Arguments.createMap();
            southwestMap.putDouble("latitude", southwest.latitude);
            southwestMap.putDouble("longitude", southwest.longitude);
            WritableMap northeastMap = Arguments.createMap();
            northeastMap.putDouble("latitude", northeast.latitude);
            northeastMap.putDouble("longitude", northeast.longitude);

            WritableMap region = Arguments.createMap();
            region.putMap("southwest", southwestMap);
            region.putMap("northeast", northeastMap);
            success.invoke(region);
        } else {
            fail.invoke();
        }
    }

    @ReactMethod
    public void getScale(final String mapId, final Callback success, final Callback fail) {
        MapView mapView = getMapViewWithId(mapId);
        if (mapView != null) {
            // The camera's zoom level is what is returned as "scale".
            float scale = mapView.getMap().getCameraPosition().zoom;
            WritableMap result = Arguments.createMap();
            result.putDouble("scale", scale);
            success.invoke(result);
        } else {
            fail.invoke();
        }
    }


    /**
     * Returning true tells the React Native host activity this listener is done and can be
     * dropped.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mCallback.invoke(grantResults, getPermissionAwareActivity());
        return true;
    }

    /**
     * Throws IllegalStateException when there is no current activity or it cannot request
     * permissions; getLocation lets that exception propagate.
     */
    private PermissionAwareActivity getPermissionAwareActivity() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            throw new IllegalStateException("Tried to use permissions API while not attached to an Activity.");
        } else if (!(activity instanceof PermissionAwareActivity)) {
            throw new IllegalStateException("Tried to use permissions API but the host Activity doesn't"
                    + " implement PermissionAwareActivity.");
        }
        return (PermissionAwareActivity) activity;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    /**
     * Only when a request is running, shown by a non-null manager, are queued callers sent fail
     * and the queue emptied; with no running request nothing is done.
     */
    @Override
    public void onHostDestroy() {
        // 活动销毁
        if (mAMapLocationManager != null) {
            mAMapLocationManager.destoryLocation();
            mAMapLocationManager = null;
            if (getLocationCallers != null) {
                for (GetLocationCaller caller : getLocationCallers) {
                    caller.fail.invoke();
                }
                getLocationCallers.clear();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Returns early unless both callbacks are set; other request codes are ignored. Each branch
     * nulls only the callback it invoked, so afterwards the guard stops further results until
     * chooseLocation or openLocation sets both again.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (this.success == null || this.fail == null) {
            return;
        }
        if (requestCode == 50000) {
            if (resultCode == Activity.RESULT_OK) {
                //选择地理位置
                Location location = data.getParcelableExtra("location");
                WritableMap result = Arguments.createMap();
                // Fields come from the Location parcel that ChooseLocationActivity returns under
                // "location".
                result.putString("name", location.name);
                result.putString("address", location.address);
                result.putDouble("latitude", location.latlng.latitude);
                result.putDouble("longitude", location.latlng.longitude);
                success.invoke(result);
                this.success = null;
            } else {
                fail.invoke();
                this.fail = null;
            }
        } else if (requestCode == 50001) {
            if (resultCode == Activity.RESULT_OK) {
                //查看位置
                success.invoke();
                this.success = null;
            } else {
                fail.invoke();
                this.fail = null;
            }
        }
    }

    /**
     * Returns null when no MapViewManager is registered; otherwise returns whatever that manager
     * gives for the id.
     */
    private MapView getMapViewWithId(String mapId) {
        MapViewManager mapViewManager = (MapViewManager) SMPContext.getViewManager(this.getReactApplicationContext(), MapViewManager.class);
        if (mapViewManager != null) {
            return mapViewManager.getMapViewWithId(mapId);
        }
        return null;
    }

    /**
     * Reads the SMapModel kept in the view's tag and returns null when its marker map has no entry
     * for the id.
     */
    private Marker getMarkerWithId(MapView mapView, double makerId) {
        SMapModel mapModel = (SMapModel) mapView.getTag();
        Marker marker = mapModel.getMarkerMap().get(makerId);
        return marker;
    }

    /**
     * Emits through RCTDeviceEventEmitter, so JavaScript receives it as a global device event
     * under eventName; params may be null.
     */
    private void sendEvent(String eventName, WritableMap params) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
