/*
 * Classifies the "mode" strings received by SImageManager.setMode into either a crop position or a
 * scale name. Nine position strings match the types that CutPostprocessor acts on, while seven
 * scale names map to Fresco ScaleType values. setMode tests isCutType first, then isScaleType, and
 * only then calls toScaleType. Any name that toScaleType does not know falls back to defaultValue.
 */
package com.mivaro.mobile.mp.snview.simage;

import com.facebook.drawee.drawable.ScalingUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.annotation.Nullable;

/**
 * 图片模式
 */

public class SImageMode {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * FIT_XY stretches the image to fill both dimensions without keeping its aspect ratio.
     */
    public static ScalingUtils.ScaleType defaultValue() {
        return ScalingUtils.ScaleType.FIT_XY;
    }

    public static boolean isCutType(String mode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mode}, null, changeQuickRedirect, true, 9617, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // mode must not be null, because a switch on a null String throws NullPointerException.
        // Matching is exact and case-sensitive, so "Top Left" or a double space does not count.
        switch (mode) {
            case "top":
            case "bottom":
            case "center":
            case "left":
            case "right":
            case "top left":
            case "top right":
            case "bottom left":
            case "bottom right":
                return true;
            default:
                return false;
        }
    }

    public static boolean isScaleType(String mode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mode}, null, changeQuickRedirect, true, 9618, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Has the same non-null requirement as isCutType; this list must stay in step with the
        // names that toScaleType maps, or a name accepted here would silently fall back to FIT_XY.
        switch (mode) {
            case "aspectFill":
            case "centerInside":
            case "aspectFit":
            case "fitStart":
            case "fitEnd":
            case "scaleToFill":
            case "focusCrop":
                return true;
            default:
                return false;
        }
    }

    /**
     * Accepts null because it uses equals on constant strings; null and unknown names both return
     * defaultValue.
     */
    public static ScalingUtils.ScaleType toScaleType(@Nullable String mode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mode}, null, changeQuickRedirect, true, 9616, new Class[]{String.class}, ScalingUtils.ScaleType.class);
        if (result.isSupported) {
            return (ScalingUtils.ScaleType) result.result;
        }
        if ("aspectFill".equals(mode)) {
            return ScalingUtils.ScaleType.CENTER_CROP;
        } else if ("centerInside".equals(mode)) {
            return ScalingUtils.ScaleType.CENTER_INSIDE;
        } else if ("aspectFit".equals(mode)) {
            return ScalingUtils.ScaleType.FIT_CENTER;
        } else if ("fitStart".equals(mode)) {
            return ScalingUtils.ScaleType.FIT_START;
        } else if ("fitEnd".equals(mode)) {
            return ScalingUtils.ScaleType.FIT_END;
        } else if ("scaleToFill".equals(mode)) {
            // "scaleToFill" gives the same FIT_XY as the default, so it cannot be told apart from
            // an unknown name by the result alone.
            return ScalingUtils.ScaleType.FIT_XY;
        } else if ("focusCrop".equals(mode)) {
            return ScalingUtils.ScaleType.FOCUS_CROP;
        }
        return defaultValue();
    }
}
