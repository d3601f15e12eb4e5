/*
 * Answers connectivity questions for a Context: whether Wi-Fi or mobile data is up, whether any
 * network is connected, a label for the active network by APN or by generation, and a label for
 * the SIM operator. Each method queries ConnectivityManager or TelephonyManager afresh through
 * getSystemService and keeps no state. Each also first calls PatchProxy.proxy and returns its
 * result when isSupported is true. getNetworkState, isNetworkAvailable, getNetType and
 * getActiveNetwork accept a null Context, whereas getCurrentNetworkType and
 * getCurrentNetworkOprater dereference it directly.
 */
package com.mivaro.mobile.yunxin.ui.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.Locale;

public class NetworkUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are the values getNetworkState returns, although it returns them as literals rather
     * than through these names.
     */
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_MOBILE = 2;

    public NetworkUtil() {
    }

    /**
     * Checks network type 1 first, so a device with both Wi-Fi and mobile up reports 1. Type 0 is
     * checked only when type 1 is absent or not connecting.
     */
    public static int getNetworkState(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 32811, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer)result.result).intValue();
        } else if (context == null) {
            return 0;
        } else {
            try {
                // A null manager makes the next call throw, and that exception is caught below as
                // 0.
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                if (connectivityManager.getNetworkInfo(1) != null) {
                    NetworkInfo.State state = connectivityManager.getNetworkInfo(1).getState();
                    // CONNECTING counts as up, so a network still being established already
                    // reports 1 here.
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        return 1;
                    }
                }

                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(0);
                if (networkInfo != null) {
                    NetworkInfo.State state = networkInfo.getState();
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        return 2;
                    }
                }
            } catch (Exception e) {
                return 0;
            }

            return 0;
        }
    }

    /**
     * Returns true as soon as any listed network is CONNECTED or CONNECTING.
     */
    public static boolean isNetworkAvailable(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 32812, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean)result.result).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            try {
                ConnectivityManager con = (ConnectivityManager)context.getSystemService("connectivity");
                if (con != null) {
                    NetworkInfo[] allNetworkInfo = con.getAllNetworkInfo();
                    if (allNetworkInfo != null) {
                        for(int i = 0; i < allNetworkInfo.length; ++i) {
                            if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED || allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                                return true;
                            }
                        }
                    }
                }

                return false;
            } catch (Exception e) {
                // Any exception is treated as "available", the opposite of getNetworkState, which
                // maps failures to 0.
                return true;
            }
        }
    }

    /**
     * Returns null when the context is null or no active network is both available and connected.
     * Otherwise it returns "wifi", "net" or an APN-derived label.
     */
    public static String getNetType(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 32813, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String)result.result;
        } else {
            String type = null;
            if (null != context) {
                NetworkInfo mNetWorkInfo = null;

                try {
                    ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                    if (mConnectivityManager != null) {
                        mNetWorkInfo = mConnectivityManager.getActiveNetworkInfo();
                    }
                } catch (Exception e) {
                    SuningLog.e("getNetType", e);
                }

                // Exceptions while fetching the info are only logged, leaving mNetWorkInfo null so
                // the method returns null.
                if (mNetWorkInfo != null && mNetWorkInfo.isAvailable() && mNetWorkInfo.isConnected()) {
                    String typeName = mNetWorkInfo.getTypeName().toLowerCase(Locale.ENGLISH);
                    if (!"mobile".equals(typeName) && !"mobile2".equals(typeName)) {
                        if ("wifi".equalsIgnoreCase(typeName)) {
                            type = "wifi";
                        } else {
                            type = "net";
                        }
                    } else {
                        // mobile connections are classified by their APN name
                        type = mNetWorkInfo.getExtraInfo();
                        if (type != null) {
                            type = type.toLowerCase(Locale.ENGLISH);
                        }

                        // The lowercased APN is mapped as follows: "cmwap" gives td-wap, "3gwap"
                        // or "uniwap" gives w-wap, "ctwap" gives c-wap, and anything else,
                        // including a null extra info, gives "net".
                        if ("cmwap".equalsIgnoreCase(type)) {
                            type = "td-wap";
                        } else if (!"3gwap".equalsIgnoreCase(type) && !"uniwap".equalsIgnoreCase(type)) {
                            if ("ctwap".equalsIgnoreCase(type)) {
                                type = "c-wap";
                            } else {
                                type = "net";
                            }
                        } else {
                            type = "w-wap";
                        }
                    }
                }
            }

            return type;
        }
    }

    /**
     * Returns null for a null context or a missing manager. Otherwise it returns whatever
     * getActiveNetworkInfo gives, which may itself be null.
     */
    public static NetworkInfo getActiveNetwork(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 32816, new Class[]{Context.class}, NetworkInfo.class);
        if (result.isSupported) {
            return (NetworkInfo)result.result;
        } else {
            if (null != context) {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                if (connectivityManager != null) {
                    return connectivityManager.getActiveNetworkInfo();
                }
            }

            return null;
        }
    }

    /**
     * Labels the active network as "WIFI" for type 1 or as a generation for type 0. The result
     * stays "unknown" when nothing is connected or the type is neither of these. The context must
     * be non-null.
     */
    public static String getCurrentNetworkType(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 32814, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String)result.result;
        } else {
            String type = "unknown";
            ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo info = null;
            if (connectMgr != null) {
                info = connectMgr.getActiveNetworkInfo();
            }

            if (info != null && info.isAvailable() && info.isConnected()) {
                if (info.getType() == 1) {
                    type = "WIFI";
                } else if (info.getType() == 0) {
                    String subName = info.getSubtypeName();
                    SuningLog.i("Network", "Network getSubtypeName : " + subName);
                    int subType = info.getSubtype();
                    // Subtypes 1, 2, 4, 7 and 11 give "2G"; 3, 5, 6, 8, 9, 10, 12, 14 and 15 give
                    // "3G"; 13 gives "4G".
                    switch(subType) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            type = "2G";
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            type = "3G";
                            break;
                        case 13:
                            type = "4G";
                            break;
                        default:
                            // Unlisted subtypes fall back to the subtype name. The names
                            // "TD-SCDMA", "WCDMA" and "CDMA2000" become "3G", and any other name
                            // is returned as it stands, for example "NR" stays "NR".
                            if (subName.equalsIgnoreCase("TD-SCDMA") || subName.equalsIgnoreCase("WCDMA") || subName.equalsIgnoreCase("CDMA2000")) {
                                type = "3G";
                            } else {
                                type = subName;
                            }
                    }

                    SuningLog.i("Network", "Network getSubtype : " + Integer.valueOf(subType).toString());
                }
            }

            SuningLog.i("Network", "Network Type : " + type);
            return type;
        }
    }

    /**
     * Maps the SIM operator code to a short label. The context must be non-null, and a missing
     * TelephonyManager returns "unknown" at once.
     */
    public static String getCurrentNetworkOprater(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 32815, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String)result.result;
        } else {
            String Operator = "unknown";
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            if (telephonyManager == null) {
                return "unknown";
            } else {
                String simOperator = telephonyManager.getSimOperator();
                if (!TextUtils.isEmpty(simOperator)) {
                    // "46000" and "46002" both give CMCC, "46001" gives CUCC, and "46003" gives
                    // CTC. An empty or unrecognised code leaves "unknown".
                    if (!simOperator.equals("46000") && !simOperator.equals("46002")) {
                        if (simOperator.equals("46001")) {
                            Operator = "CUCC";
                        } else if (simOperator.equals("46003")) {
                            Operator = "CTC";
                        }
                    } else {
                        Operator = "CMCC";
                    }
                }

                SuningLog.i("Network", "Network Oprator : " + Operator);
                return Operator;
            }
        }
    }
}
