package com.mivaro.mobile.mp.filesystem;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * ordinal() follows declaration order, so reordering the constants changes it.
 */
public enum SMPFileType {
    LOCAL_FILE,
    LOCAL_TEMP_FILE;

    public static ChangeQuickRedirect changeQuickRedirect;
}
