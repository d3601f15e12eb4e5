/*
 * Exposes distance computation to React Native as ReactLocation. It delegates to
 * LocationUtil.getInstance() with the application context and answers later through the JS
 * callback.
 */
package cn.calvavel.sdk.react.module;

import cn.calvavel.sdk.react.util.LocationUtil;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.selterel.utils.android.Logger;

public class ReactLocationManager extends ReactContextBaseJavaModule {
    @Override
    public String getName() {
        return "ReactLocation";
    }

    public ReactLocationManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getLocationDistance(String locationFirst, String locationEnd, final Callback callback) {
        // The two location strings are passed on unparsed. Whatever distance LocationUtil reports
        // is logged and forwarded as a double, and the callback is skipped when JS passed none.
        LocationUtil.getInstance().computeDistance(getReactApplicationContext(), locationFirst, locationEnd, new LocationUtil.OnLocationCallback() {
            @Override
            public void onGetDistance(double distance) {
                Logger.error("ReactLocationManager ------ onGetDistance = "+distance);
                if (callback != null) {
                    callback.invoke(distance);
                }
            }
        });
    }
}
