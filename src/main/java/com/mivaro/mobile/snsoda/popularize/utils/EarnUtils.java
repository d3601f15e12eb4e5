package com.mivaro.mobile.snsoda.popularize.utils;

public class EarnUtils {
}
