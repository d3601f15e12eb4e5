package com.mivaro.mobile.snsoda.share.util;

public class ShareUtils {
}
