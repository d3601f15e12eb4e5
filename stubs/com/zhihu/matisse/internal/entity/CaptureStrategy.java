package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse (com.zhihu.matisse, not served): where a captured photo is stored
 * (public pictures directory or app-private), an optional subdirectory in it, and the
 * FileProvider authority that shares it.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority) {
        this(isPublic, authority, null);
    }

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
