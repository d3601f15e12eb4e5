package com.mivaro.mobile.snsoda.utils;

/**
 * Base of the app's static utility classes (SuningImageUtil2).
 */
public class SuningUtilBase {
}
