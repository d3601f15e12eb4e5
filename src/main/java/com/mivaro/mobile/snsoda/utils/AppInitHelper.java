package com.mivaro.mobile.snsoda.utils;

import android.content.Context;

import com.mivaro.mobile.snsoda.SuningApplication;

/**
 * Per-user set-up after a login: the logged-in customer number is kept for the start-up
 * reports (CustnumReporter).
 */
public class AppInitHelper {

    public static void initialize(Context context) {
        CustnumUtils.saveCustnum(SuningApplication.getInstance().getUserService().getCustNum());
    }
}
