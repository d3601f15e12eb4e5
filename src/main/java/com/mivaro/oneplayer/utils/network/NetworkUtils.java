/*
 * Reads the device's network state for the player and its statistics. Each connectivity check goes
 * through activeInfo, which turns any lookup failure into null, so a failure reads as no network.
 * getNetworkType and getNetworkState map the active network to codes, while the Wi-Fi and cell
 * lists turn scan and tower data into detail objects that write themselves as JSON.
 */
package com.mivaro.oneplayer.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Network state for the player: connectivity type, Wi-Fi scan and cell tower lists for the play
 * statistics.
 */
public class NetworkUtils {
    /**
     * Built once, when the class loads, from the Android release string.
     */
    public static final String USER_AGENT = "OnePlayer/Android " + android.os.Build.VERSION.RELEASE;

    /** Network type: 0 Wi-Fi, 1 mobile, -1 none. */
    public static final int TYPE_WIFI = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_NONE = -1;

    /**
     * Returns the active network or null; a missing service or any exception also gives null.
     */
    private static NetworkInfo activeInfo(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiNetwork(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static int getNetworkType(Context context) {
        // Wi-Fi is checked first and mobile second, so any other connected type, such as Ethernet,
        // gives TYPE_NONE.
        if (isWifiNetwork(context)) {
            return TYPE_WIFI;
        }
        return isMobileNetwork(context) ? TYPE_MOBILE : TYPE_NONE;
    }

    /**
     * Network state for the statistics: 1 Wi-Fi, 2 to 4 the mobile generation (2G/3G/4G), 0 none.
     */
    public static int getNetworkState(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Only the 2G subtypes and LTE are named; every other subtype, such as UMTS, HSPA or an
        // unknown value, counts as 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 3;
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // A null address from the platform becomes the text "null", and any exception, such as
            // a missing Wi-Fi service, gives "".
            return info == null ? "" : String.valueOf(info.getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static List<WifiInfoDetail> getWiFiDetailList(Context context) {
        List<WifiInfoDetail> list = new ArrayList<WifiInfoDetail>();
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Each scan result becomes one entry with its SSID, BSSID and signal level; the
            // results come from the last scan the system holds, since no scan is started here.
            for (ScanResult result : wifi.getScanResults()) {
                list.add(new WifiInfoDetail(result.SSID, result.BSSID, result.level));
            }
        } catch (Exception e) {
            // no permission or no Wi-Fi: empty list
        }
        return list;
    }

    public static List<TowerInfoDetail> getTowerInfoDetailList(Context context) {
        List<TowerInfoDetail> list = new ArrayList<TowerInfoDetail>();
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null cell list throws inside the try, so it gives the empty list, as a missing
            // permission does.
            for (CellInfo cell : telephony.getAllCellInfo()) {
                // Only LTE and GSM cells are kept, and other cell types are skipped; for LTE the
                // tracking area code and cell identity fill the lac and cid slots.
                if (cell instanceof CellInfoLte) {
                    CellInfoLte lte = (CellInfoLte) cell;
                    list.add(new TowerInfoDetail(lte.getCellIdentity().getTac(), lte.getCellIdentity().getCi(), lte.getCellSignalStrength().getDbm()));
                } else if (cell instanceof CellInfoGsm) {
                    CellInfoGsm gsm = (CellInfoGsm) cell;
                    list.add(new TowerInfoDetail(gsm.getCellIdentity().getLac(), gsm.getCellIdentity().getCid(), gsm.getCellSignalStrength().getDbm()));
                }
            }
        } catch (Exception e) {
            // no permission or no radio: empty list
        }
        return list;
    }
}
