package com.mivaro.mobile.smallshop.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScreenAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected int screenWidth;

    protected int screenHeight;

    protected float density;

    protected double widthRatio;

    protected double heightRatio;

    /**
     * The order matters: ratios are computed from the raw metrics, then width and height are
     * swapped and the ratios recomputed when needed.
     */
    public ScreenAdapter(Context context) {
        readDisplayMetrics(context);
        computeRatios();
        normalizeOrientation();
    }

    private void readDisplayMetrics(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 12679, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    // 相对 720x1280 设计稿的缩放比例
    private void computeRatios() {
        // For example, a 1080x1920 screen gives 1.5 and 1.5.
        widthRatio = (double) screenWidth * 1.0 / 720.0;
        heightRatio = (double) screenHeight * 1.0 / 1280.0;
    }

    // 屏幕方向与默认设备类型不一致时交换宽高并重新计算比例
    private void normalizeOrientation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12680, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean isPhoneDefault = ViSettingConstants.defaultDevice == ViSettingConstants.DeviceType.PHONE;
        // A square screen counts as portrait.
        boolean isPortrait = screenWidth <= screenHeight;
        // Swaps only when the orientation disagrees with the default device: a phone that is not
        // portrait, or a non-phone that is portrait. A 1280x720 phone becomes 720x1280 with
        // widthRatio 1 and heightRatio 1.
        if (isPhoneDefault ^ isPortrait) {
            swapWidthHeight();
            swapRatios();
            computeRatios();
        }
    }

    private void swapWidthHeight() {
        int t = screenHeight;
        screenHeight = screenWidth;
        screenWidth = t;
    }

    private void swapRatios() {
        double t = heightRatio;
        heightRatio = widthRatio;
        widthRatio = t;
    }

}
