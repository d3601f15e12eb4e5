/*
 * A React Native module that lets JavaScript turn Wi-Fi on and off, list scan results with the
 * strongest signal first, join a WPA network and read the current connection. Most results go back
 * through the callbacks passed to each method. Scan and connection changes arrive through an inner
 * broadcast receiver, which is registered on host resume and unregistered on pause. The receiver
 * forwards them as JS events only after JavaScript has opted in through onGetWifiList or
 * onWifiConnected. On API 23 and above, listing needs fine location permission; when it is
 * missing, getWifiList parks a continuation in mCallback, which onRequestPermissionsResult later
 * runs.
 */
package com.mivaro.mobile.mp.snmodule.device;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiModule extends SBaseModule implements LifecycleEventListener, PermissionListener {
    private final WifiManager wifiManager;
    private final WifiBroadcastReceiver mWifiBroadcastReceiver;
    /**
     * Pending permission continuation set by getWifiList and run by onRequestPermissionsResult;
     * each new request overwrites it, so only the latest caller is answered.
     */
    private Callback mCallback;
    /**
     * Opt-in flags for the two JS events; nothing in this class resets them once set.
     */
    private boolean onWifiConnected = false;
    private boolean onGetWifiList = false;

    public WifiModule(ReactApplicationContext context) {
        super(context);
        // Taken from the application context so the manager is not bound to an activity.
        wifiManager = (WifiManager) context.getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        mWifiBroadcastReceiver = new WifiBroadcastReceiver();
    }

    @Override
    public String getName() {
        // Name under which JavaScript looks up this module.
        return "SWifiModule";
    }

    @Override
    public void onHostResume() {
        // Registered again on every resume; the pause handler undoes it, so broadcasts are only
        // handled while the host is in the foreground.
        this.registerReceiver();
    }

    @Override
    public void onHostPause() {
        // The guard keeps a pause without a prior resume from unregistering a receiver Android
        // does not know, which would throw.
        this.unregisterReceiver();
    }

    @Override
    public void onHostDestroy() {
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Grant results go in as the first argument, matching the cast in the continuation;
        // returning true tells the activity to drop this listener.
        mCallback.invoke(grantResults, SMPContext.getPermissionAwareActivity(getReactApplicationContext()));
        return true;
    }

    @Override
    public void initialize() {
        // Without this, onHostResume never fires, the receiver is never registered and no events
        // reach JavaScript.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @ReactMethod
    public void startWifi(Callback success, Callback fail) {
        // The radio is only toggled, and success only reported, when Wi-Fi is currently off.
        if (!isWifiEnable()) {
            wifiManager.setWifiEnabled(true);
            success.invoke();
        }
    }

    @ReactMethod
    public void stopWifi(Callback success, Callback fail) {
        if (isWifiEnable()) {
            wifiManager.setWifiEnabled(false);
            success.invoke();
        }
    }

    @ReactMethod
    public void getWifiList(final Callback successCallback, final Callback failedCallback) {
        // Runtime permissions do not exist below API 23, so scan results are returned straight
        // away.
        if (Build.VERSION.SDK_INT < 23) {
            successCallback.invoke(getScanResults());
            return;
        }

        int result = ContextCompat.checkSelfPermission(getReactApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            successCallback.invoke(getScanResults());
            return;
        }

        PermissionAwareActivity activity = SMPContext.getPermissionAwareActivity(getReactApplicationContext());
        // Invoked from onRequestPermissionsResult with the grant results as the first argument
        this.mCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                int[] permissionResults = (int[]) args[0];
                // An empty results array, such as from an interrupted request, counts as a denial
                // and yields errCode 12007.
                if (permissionResults.length > 0 && permissionResults[0] == PackageManager.PERMISSION_GRANTED) {
                    successCallback.invoke(getScanResults());
                } else {
                    WritableMap result = Arguments.createMap();
                    result.putString("errCode", "12007");
                    result.putString("errMsg", "user denied");
                    failedCallback.invoke(result);
                }
            }
        };
        // The request code is not read back; whatever result arrives is routed to mCallback.
        activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000, this);
    }

    @ReactMethod
    public void onGetWifiList(Callback callback) {
        // Enables the onGetWifiList event for all later scan broadcasts.
        this.onGetWifiList = true;
        callback.invoke();
    }

    @ReactMethod
    public void onWifiConnected(Callback callback) {
        this.onWifiConnected = true;
        callback.invoke();
    }

    @ReactMethod
    public void connectWifi(ReadableMap param, Callback success, Callback fail) {
        // The off case is reported with the shared 12005 error before any parameters are read.
        if (!isWifiEnable()) {
            this.invokeWifiOffFail(fail);
            return;
        }

        String ssid = null;
        String password = null;
        // A missing key leaves null, which the emptiness check below treats the same as an empty
        // string.
        if (param.hasKey("SSID")) {
            ssid = param.getString("SSID");
        }

        if (param.hasKey("password")) {
            password = param.getString("password");
        }

        // Both fields are required, so a network with no password is rejected here.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
            WritableMap result = Arguments.createMap();
            result.putString("errMsg", "SSID is empty or password is empty");
            fail.invoke(result);
            return;
        }

        WifiConfiguration wifiConfig = new WifiConfiguration();
        // WifiConfiguration expects ASCII SSIDs and passphrases wrapped in double quotes, e.g.
        // MyNet becomes "MyNet" with the quotes included.
        wifiConfig.SSID = "\"" + ssid + "\"";
        wifiConfig.preSharedKey = "\"" + password + "\"";
        // Marks the network as hidden so the device probes for it even when its SSID is not
        // broadcast.
        wifiConfig.hiddenSSID = true;
        wifiConfig.status = WifiConfiguration.Status.ENABLED;
        // Together these settings describe WPA-PSK over RSN, allowing both TKIP and CCMP ciphers.
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

        // addNetwork returns the new network id; passing true to enableNetwork disables the other
        // networks so the device tries this one.
        int netId = wifiManager.addNetwork(wifiConfig);
        if (wifiManager.enableNetwork(netId, true)) {
            success.invoke();
        } else {
            fail.invoke();
        }
    }

    /**
     * Shared by connectWifi and getConnectedWifi so both report a disabled radio the same way.
     */
    private void invokeWifiOffFail(Callback fail) {
        WritableMap result = Arguments.createMap();
        result.putString("errCode", "12005");
        result.putString("errMsg", "wifi not turned on");
        fail.invoke(result);
    }

    @ReactMethod
    public void getConnectedWifi(Callback success, Callback fail) {
        if (isWifiEnable()) {
            // The connection info is read directly from the manager and always reported with
            // secure set to true.
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                success.invoke(makeWifiInfoMap(wifiInfo.getSSID(), wifiInfo.getBSSID(), wifiInfo.getRssi(), true));
            }
        } else {
            invokeWifiOffFail(fail);
        }
    }

    private boolean isWifiEnable() {
        return wifiManager.isWifiEnabled();
    }

    private void sendGetWifiListEvent() {
        // Takes a fresh list from the manager rather than from the intent, so the event has the
        // same shape as getWifiList's result.
        if (this.onGetWifiList) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onGetWifiList", getScanResults());
        }
    }

    private void sendWifiConnectedEvent(Intent intent) {
        if (!this.onWifiConnected) {
            return;
        }

        // NETWORK_STATE_CHANGED broadcasts carry a NetworkInfo; only the connected state leads to
        // an event.
        NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (netInfo != null && netInfo.isConnected()) {
            // The Wi-Fi info extra is only read once the network reports connected.
            WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
            if (wifiInfo != null) {
                if (SMPLog.logEnabled) {
                    SMPLog.i(getName(), "onWifiConnected wifiInfo:" + wifiInfo.toString());
                }
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onWifiConnected", makeWifiInfoMap(wifiInfo.getSSID(), wifiInfo.getBSSID(), wifiInfo.getRssi(), true));
            }
        }
    }

    private WritableMap makeWifiInfoMap(String ssid, String bssid, int rssi, boolean secure) {
        WritableMap result = Arguments.createMap();
        result.putString("SSID", ssid);
        result.putString("BSSID", bssid);
        result.putInt("signalStrength", rssi);
        result.putBoolean("secure", secure);
        return result;
    }

    private WritableArray getScanResults() {
        List<ScanResult> scanResults = wifiManager.getScanResults();

        // Strongest signal first
        Collections.sort(scanResults, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult o1, ScanResult o2) {
                // Sorts by level in dBm, descending: for o1 at -40 and o2 at -70, -70 - (-40) =
                // -30 is negative, so the -40 network comes first.
                return o2.level - o1.level;
            }
        });

        WritableArray wifiList = Arguments.createArray();
        for (ScanResult wifi : scanResults) {
            if (SMPLog.logEnabled) {
                SMPLog.i(getName(), "getScanResults:" + wifi.toString());
            }
            // A network counts as secure when its capabilities string is non-empty.
            wifiList.pushMap(makeWifiInfoMap(wifi.SSID, wifi.BSSID, wifi.level, !TextUtils.isEmpty(wifi.capabilities)));
        }
        return wifiList;
    }

    private void registerReceiver() {
        // One receiver handles both connection changes and completed scans.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        getReactApplicationContext().registerReceiver(mWifiBroadcastReceiver, intentFilter);
        // The flag is set only after registration succeeds, so unregisterReceiver can tell whether
        // there is anything to undo.
        mWifiBroadcastReceiver.setRegistered(true);
    }

    private void unregisterReceiver() {
        if (mWifiBroadcastReceiver.isRegistered()) {
            getReactApplicationContext().unregisterReceiver(mWifiBroadcastReceiver);
            mWifiBroadcastReceiver.setRegistered(false);
        }
    }

    /**
     * A non-static inner class, so onReceive can call the module's event senders directly.
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {
        private boolean isRegistered = false;

        public void setRegistered(boolean isRegistered) {
            this.isRegistered = isRegistered;
        }

        public boolean isRegistered() {
            return isRegistered;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each action goes to its own sender, which checks its opt-in flag; other actions are
            // ignored.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                sendWifiConnectedEvent(intent);
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                sendGetWifiListEvent();
            }
        }
    }
}
