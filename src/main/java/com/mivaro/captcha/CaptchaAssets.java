/*
 * Holds static captcha text and an icon drawable id, and only the icon id has a getter.
 */
package com.mivaro.captcha;

public class CaptchaAssets {
    private static String messageText1 = "正在检测";
    private static String messageText2 = "您的系统操作环境";
    private static int iconResId = R.drawable.rc_iar_captcha_snlogo;

    public int getIconResId() {
        return iconResId;
    }

}
