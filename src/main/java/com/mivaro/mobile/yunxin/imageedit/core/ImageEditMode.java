/*
 * Lists the four editing modes an image editor can be in: none, doodle, mosaic and clip.
 */
package com.mivaro.mobile.yunxin.imageedit.core;

import com.meituan.robust.ChangeQuickRedirect;

public enum ImageEditMode {
    NONE,
    DOODLE,
    MOSAIC,
    CLIP;

    public static ChangeQuickRedirect changeQuickRedirect;

    ImageEditMode() {
    }
}
