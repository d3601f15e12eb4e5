/*
 * Interface-held constants: a default device type of PHONE and an ascending table of ten text
 * sizes.
 */
package com.mivaro.mobile.smallshop.util;

import com.meituan.robust.ChangeQuickRedirect;

public interface ViSettingConstants {
    DeviceType defaultDevice = DeviceType.PHONE;
    int[] textSizes = {20, 22, 24, 26, 28, 30, 32, 38, 42, 52};

    public enum DeviceType {
        PHONE,
        PAD;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
