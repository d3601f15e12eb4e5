package com.mivaro.mobile.snsoda.utils;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.SuningApplication;

/**
 * The customer number of the last logged-in user, and the location data fetched for them.
 */
public class CustnumUtils {

    private static final String KEY_CUSTNUM = "union_custnum";

    public static void saveCustnum(String custnum) {
        SuningSP.getInstance().putPreferencesVal(KEY_CUSTNUM, custnum == null ? "" : custnum);
    }

    /**
     * Stores the customer number and refreshes the city data for them; nothing for an empty one.
     */
    public static void fetchLocation(String custNo) {
        if (TextUtils.isEmpty(custNo)) {
            return;
        }
        saveCustnum(custNo);
        SuningApplication.getInstance().getLocationService().updateAllCity(custNo);
    }
}
