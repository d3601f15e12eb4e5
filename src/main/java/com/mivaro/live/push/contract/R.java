package com.mivaro.live.push.contract;

public final class R {
    /**
     * The resource identifier for the "app_name" string value.
     */
    public static final class string{
        public static final int app_name=0x7f0a0172;
    }
}
