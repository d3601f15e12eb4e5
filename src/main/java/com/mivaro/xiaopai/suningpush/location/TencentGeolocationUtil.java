/*
 * Fetches device locations through the Tencent location SDK and hands each fix to one registered
 * LocationListener. The outer class turns the caller's maximumAge, timeout and accuracy numbers
 * into LocationOptions and holds one SingleUpdateRequest at a time. That request posts its work to
 * the main looper. There it either answers from the SDK's last known location, when caching is on
 * and that fix is recent enough, or asks the SDK for updates. Its SDK listener passes a successful
 * fix on and then removes itself, so each invoke delivers at most one location. Call
 * setLocationListener before any request, because a request keeps the listener it was built with.
 */
package com.mivaro.xiaopai.suningpush.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.SystemClock;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * The lint check is only silenced here; permission failures at run time show up as
 * SecurityException, which is caught and logged below.
 */
@SuppressLint("MissingPermission")
public class TencentGeolocationUtil {
    private static String TAG = TencentGeolocationUtil.class.getSimpleName();

    /**
     * The context goes to each SingleUpdateRequest and from there to
     * TencentLocationManager.getInstance.
     */
    public TencentGeolocationUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only requests built after this call see the new listener; an existing currentUpdateRequest
     * keeps the one it captured.
     */
    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    private LocationListener locationListener;

    public void getCurrentPosition(int maximumAge, int timeout, boolean enableHighAccuracy) {
        if (Build.VERSION.SDK_INT >= 23) {
            getCurrentLocationData(maximumAge, timeout, enableHighAccuracy);
        } else {
            getCurrentLocationData(maximumAge, timeout, enableHighAccuracy);
        }
    }

    /**
     * Makes a one-shot read. Any pending request is stopped first so its SDK listener is removed,
     * then dropped. A fresh request is then built with caching on, so a recent last-known fix is
     * answered without a new SDK request.
     */
    public void getCurrentLocationData(int maximumAge, int timeout, boolean enableHighAccuracy) {
        LocationOptions locationOptions =
                LocationOptions.fromReactMap(maximumAge, timeout, enableHighAccuracy);
        try {
            if (currentUpdateRequest != null) {
                currentUpdateRequest.stopObserving();
                currentUpdateRequest = null;
            }
            currentUpdateRequest = new SingleUpdateRequest(mContext, locationListener, true);
            currentUpdateRequest.invoke(locationOptions);
        } catch (SecurityException e) {
            // This catch covers only the synchronous part; invoke posts its SDK calls to the main
            // looper, and a SecurityException raised there is caught inside that runnable instead.
            throwLocationPermissionMissing(e,this);
        }
    }

    /**
     * Shared by getCurrentLocationData, startObserving and stopObserving; at most one request is
     * held at a time.
     */
    private SingleUpdateRequest currentUpdateRequest;

    private Context mContext;


    /**
     * Nothing is rethrown: the exception is printed and logged, and the caller returns normally
     * with no location delivered.
     */
    private static void throwLocationPermissionMissing(SecurityException se,
            TencentGeolocationUtil tencentGeolocationUtil) {
        se.printStackTrace();
        Log.i(TAG, Log.getStackTraceString(se));
    }

    /**
     * Unlike getCurrentLocationData, this reuses an existing request instead of replacing it,
     * keeping that request's listener and cache flag. Only a newly built request gets caching off,
     * which skips the last-known-location shortcut. Because the SDK listener removes itself after
     * its first callback, each call yields at most one fix.
     */
    public void startObserving(int maximumAge, int timeout, boolean enableHighAccuracy) {
        LocationOptions locationOptions =
                LocationOptions.fromReactMap(maximumAge, timeout, enableHighAccuracy);

        try {
            if (currentUpdateRequest == null) {
                currentUpdateRequest = new SingleUpdateRequest(mContext,locationListener, false);
            }
            currentUpdateRequest.invoke(locationOptions);
        } catch (SecurityException e) {
            throwLocationPermissionMissing(e,this);
        }
    }

    /**
     * Removes the SDK listener but keeps the request object, so a later startObserving reuses it.
     */
    public void stopObserving() {
        if (currentUpdateRequest != null) {
            currentUpdateRequest.stopObserving();
        }
    }

    private static WritableMap locationToMap(TencentLocation location) {
        WritableMap map = Arguments.createMap();

        WritableMap coords = Arguments.createMap();
        coords.putDouble("latitude", location.getLatitude());
        coords.putDouble("longitude", location.getLongitude());
        coords.putDouble("altitude", location.getAltitude());
        coords.putDouble("accuracy", location.getAccuracy());
        coords.putDouble("heading", location.getBearing());
        coords.putDouble("speed", location.getSpeed());
        coords.putString("city", location.getCity());

        map.putMap("coords", coords);
        map.putDouble("timestamp", location.getTime());
        map.putBoolean("mocked", location.isMockGps() == 1);

        return map;
    }

    private static String GetLocationNameString(int locationName) {
        if (locationName == 1) {
            return "国测局坐标(火星坐标)";
        } else if (locationName == 0) {
            return "WGS84坐标(GPS坐标, 地球坐标)";
        }

        return "非法坐标";
    }

    /**
     * One SDK request bound to a context, a listener and a cache flag; invoke can be called again
     * with new options.
     */
    private static class SingleUpdateRequest {
        private Context mContext;
        private LocationListener locationListener;
        private boolean mCache;
        private Handler mHandler;

        private SingleUpdateRequest(Context context, LocationListener listener,
                boolean cache) {
            this.mContext = context;
            this.locationListener = listener;
            // The handler is bound to the main looper, so every SDK call made in invoke runs on
            // the main thread whatever thread the caller is on.
            mHandler = new Handler(Looper.getMainLooper());
            this.mCache = cache;
        }

        private TencentLocationManager mLocationManager;
        private LocationOptions mLocationOptions;
        private long mTimeout;

        public void invoke(LocationOptions options) {
            // A null argument keeps the options from the previous invoke. On a first invoke this
            // leaves mLocationOptions null, which skips both the cache check and the GPS setting.
            if (options != null) {
                mLocationOptions = options;
                mTimeout = options.timeout;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                    mLocationManager = TencentLocationManager.getInstance(mContext);
                    if (mCache && mLocationOptions != null) {//有开启了缓存，读取已有位置数据
                        // Age check example: with maximumAge 5000 and a last fix taken 3000 ms
                        // ago, 3000 < 5000, so that fix is delivered and no SDK request is made. A
                        // maximumAge of 0 became positive infinity, so any last-known fix passes.
                        TencentLocation findLocation = mLocationManager.getLastKnownLocation();
                        // 获取缓存时间
                        if (findLocation != null
                                && SystemClock.currentTimeMillis() - findLocation.getTime() < mLocationOptions.maximumAge) {
                            if (locationListener != null) {
                                locationListener.getLocation(findLocation);
                            }
                            // Returning here skips the new request entirely, even when
                            // locationListener is null and nothing was delivered.
                            return;
                        }
                    }
                    TencentLocationRequest request = TencentLocationRequest.create();
                    // Updates are requested every 2000 ms, though the first callback removes the
                    // listener anyway.
                    request.setInterval(2000);
                    request.setRequestLevel(3);
                    request.setAllowCache(true);
                    if (null != mLocationOptions) {
                        // GPS use follows enableHighAccuracy; without options the SDK's own
                        // default stays.
                        request.setAllowGPS(mLocationOptions.highAccuracy);
                    }
                    // A nonzero result means the SDK refused the request. Updates are then
                    // removed, and neither a location nor the error code reaches locationListener.
                    int error = mLocationManager.requestLocationUpdates(request, mLocationListener);
                    if (error != 0) {
                        stopObserving();
                        return;
                    }
                    } catch (SecurityException e) {
                        throwLocationPermissionMissing(e, null);
                    }
                }
            });


        }

        /**
         * Does nothing until invoke's posted runnable has set mLocationManager.
         */
        public void stopObserving() {
            if (mLocationManager != null) {
                mLocationManager.removeUpdates(mLocationListener);
            }
        }

        private TencentLocation mOldLocation;

        /**
         * A single instance, so requestLocationUpdates and removeUpdates refer to the same
         * listener object.
         */
        private final TencentLocationListener mLocationListener = new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason) {
                synchronized (SingleUpdateRequest.this) {
                    // Only error 0 reaches locationListener; any other code and its reason are
                    // dropped.
                    if (error == 0) {
                        if (locationListener != null) {
                            locationListener.getLocation(location);
                        }
                        //保存位置数据
                        mOldLocation = location;
                    }
                    // Runs on both success and error, so updates stop after the first callback.
                    stopObserving();
                }
            }

            @Override
            public void onStatusUpdate(String provider, int status, String reason) {
            }
        };
    }

    /**
     * Location Options. Set settings of location request.
     */
    public static class LocationOptions {
        public static final float RCT_DEFAULT_LOCATION_ACCURACY = 100;

        final public long timeout;
        /**
         * In milliseconds, compared against the age of the SDK's last known fix.
         */
        final public double maximumAge;
        final public float distanceFilter;
        final public boolean highAccuracy;

        private LocationOptions(long timeout, double maximumAge, boolean highAccuracy,
                float distanceFilter) {
            this.timeout = timeout;
            this.maximumAge = maximumAge;
            this.highAccuracy = highAccuracy;
            this.distanceFilter = distanceFilter;
        }

        /**
         * A timeout of 0 becomes Long.MAX_VALUE and a maximumAge of 0 becomes positive infinity;
         * other values pass through, e.g. maximumAge 60000 stays 60000.0 ms.
         */
        public static LocationOptions fromReactMap(int maximumAge, int timeout,
                boolean highAccuracy) {
            // 0 means no limit
            long timeout1 = timeout == 0 ? Long.MAX_VALUE : timeout;
            double maximumAge1 = maximumAge == 0 ? Double.POSITIVE_INFINITY : maximumAge;

            return new LocationOptions(timeout1, maximumAge1, highAccuracy,
                    RCT_DEFAULT_LOCATION_ACCURACY);
        }
    }

    /**
     * Receives the raw TencentLocation; cache hits arrive on the main thread.
     */
    public interface LocationListener {
        void getLocation(TencentLocation location);
    }
}
