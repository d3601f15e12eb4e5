/*
 * Reports the device's connection kind to JavaScript as one of the labels "wifi", "2g", "3g",
 * "4g", "none" or "unknown". A broadcast receiver is registered on host resume and unregistered on
 * pause. Each registration and each connectivity broadcast recompute the label from the active
 * network and cache it in a field. getNetworkType answers from that cache. Once
 * onNetworkStatusChange has been called, each change of label is also emitted as an event.
 * initialize must run first to attach the lifecycle listener; without it the receiver is never
 * registered and the cached type stays null.
 */
package com.mivaro.mobile.mp.snmodule.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mivaro.mobile.mp.snmodule.SBaseModule;

public class NetworkModule extends SBaseModule implements LifecycleEventListener {

    //2g
    //2g 包括  GPRS  | EDGE | CDMA | 1xRTT | IDEN
    private static final String NETWORK_TYPE_2G = "2g";
    //3g
    //3g 包括  UMTS | HSDPA | HSUPA | HSPA | EVDO_0 | EVDO_A | EVDO_B | EHRPD
    private static final String NETWORK_TYPE_3G = "3g";
    //4g
    //4g 包括  LTE | HSPAP
    private static final String NETWORK_TYPE_4G = "4g";
    private static final String NETWORK_TYPE_WIFI = "wifi";
    private static final String NETWORK_TYPE_NONE = "none";
    private static final String NETWORK_TYPE_UNKNOWN = "unknown";

    private static final String NETWORK_NETWORK_CHANGE_EVENT = "onNetworkStatusChangeEvent";


    /**
     * Created once in the constructor and reused across every resume and pause. Its own flag
     * records whether it is currently registered.
     */
    private ConnectivityBroadcastReceiver mConnectivityBroadcastReceiver;
    /**
     * Set when reading the active network throws SecurityException; from then on getNetworkType
     * answers the error callback. Nothing in this class clears it.
     */
    private boolean mNoNetworkPermission = false;

    private final ConnectivityManager mConnectivityManager;
    /**
     * Written only by updateAndSendConnectionType, which runs when the receiver is registered and
     * on each connectivity broadcast.
     */
    private String networkType;

    /**
     * Set by onNetworkStatusChange; until then, label changes update the cache without emitting
     * any event.
     */
    private boolean onNetworkStatusChange = false;

    public NetworkModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mConnectivityManager =
                (ConnectivityManager) reactContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mConnectivityBroadcastReceiver = new ConnectivityBroadcastReceiver();
    }

    @Override
    public String getName() {
        return "SNetworkType";
    }

    @Override
    public void onHostResume() {
        // The receiver is registered only while the host is resumed. Registering reads the current
        // type, so changes during a pause are seen at the next resume.
        registerReceiver();
    }

    @Override
    public void onHostPause() {
        unregisterReceiver();
    }

    @Override
    public void onHostDestroy() {

    }

    @Override
    public void initialize() {
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    /**
     * Reads the cached label and does not query ConnectivityManager, so it is null until the
     * receiver has been registered once.
     */
    @ReactMethod
    public void getNetworkType(Callback successCallback, Callback errorCallback) {
        if (mNoNetworkPermission) {
            errorCallback.invoke("E_MISSING_PERMISSION");
            return;
        }
        WritableMap resMap = Arguments.createMap();
        resMap.putString("networkType", this.networkType);
        successCallback.invoke(resMap);
    }

    /**
     * Only changes seen after this call are emitted, so the caller should read the current value
     * with getNetworkType.
     */
    @ReactMethod
    public void onNetworkStatusChange(Callback callback) {
        callback.invoke("onNetworkStatusChange addlistener success!");
        this.onNetworkStatusChange = true;
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getReactApplicationContext().registerReceiver(mConnectivityBroadcastReceiver, intentFilter);
        mConnectivityBroadcastReceiver.setRegistered(true);
        updateAndSendConnectionType();
    }

    private void unregisterReceiver() {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the flag guards a pause that arrives without a matching resume.
        if (mConnectivityBroadcastReceiver.isRegistered()) {
            getReactApplicationContext().unregisterReceiver(mConnectivityBroadcastReceiver);
            mConnectivityBroadcastReceiver.setRegistered(false);
        }
    }


    private void updateAndSendConnectionType() {
        String networkType;
        try {
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();

            // No active network, or one that is not yet connected, both map to "none".
            if (networkInfo == null || !networkInfo.isConnected()) {
                networkType = NETWORK_TYPE_NONE;
            } else {
                // TYPE_MOBILE and TYPE_MOBILE_DUN are refined by the telephony subtype. Any type
                // other than mobile or wifi, such as ethernet, is reported as "unknown".
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                        networkType = getEffectiveConnectionType(networkInfo);
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        networkType = NETWORK_TYPE_WIFI;
                        break;
                    default:
                        networkType = NETWORK_TYPE_UNKNOWN;
                        break;
                }
            }
        } catch (SecurityException e) {
            // The label falls back to "unknown" here, and the permission flag also switches
            // getNetworkType to its error path.
            mNoNetworkPermission = true;
            networkType = NETWORK_TYPE_UNKNOWN;
        }

        // On the first call the field is null, and equalsIgnoreCase(null) is false, so the label
        // is always stored. After that, only a real change is stored and emitted. For example,
        // moving between two wifi networks stays "wifi" and sends nothing, while wifi to LTE goes
        // from "wifi" to "4g" and emits one event.
        if (!networkType.equalsIgnoreCase(this.networkType)) {
            this.networkType = networkType;
            if (this.onNetworkStatusChange) {
                sendConnectivityChangedEvent();
            }
        }
    }

    /**
     * Maps the mobile subtype to a generation label. HSPAP is grouped with LTE as "4g", and any
     * subtype not listed returns "unknown".
     */
    private String getEffectiveConnectionType(NetworkInfo networkInfo) {
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_TYPE_4G;
            default:
                return NETWORK_TYPE_UNKNOWN;
        }
    }

    private void sendConnectivityChangedEvent() {
        getReactApplicationContext().getJSModule(
                DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                emit(NETWORK_NETWORK_CHANGE_EVENT, createConnectivityEventMap());
    }


    private WritableMap createConnectivityEventMap() {
        WritableMap event = new WritableNativeMap();
        // isConnected is false only for "none". "unknown" counts as connected, including after a
        // SecurityException.
        event.putBoolean("isConnected", !NETWORK_TYPE_NONE.equalsIgnoreCase(networkType));
        event.putString("networkType", networkType);
        return event;
    }

    /**
     * Inner class, so onReceive can call the outer updateAndSendConnectionType directly. The outer
     * class sets the registration flag around its register and unregister calls.
     */
    private class ConnectivityBroadcastReceiver extends BroadcastReceiver {
        private boolean isRegistered = false;

        public void setRegistered(boolean registered) {
            isRegistered = registered;
        }

        public boolean isRegistered() {
            return isRegistered;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only CONNECTIVITY_ACTION; the check keeps other intents from
            // triggering an update.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                updateAndSendConnectionType();
            }
        }
    }


}
