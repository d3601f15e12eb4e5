/*
 * Implements ResControlOwner over Object with no-op methods: every argument is ignored, so
 * releaseResource has nothing to release.
 */
package com.selterel.tga.res;

import android.support.annotation.NonNull;

/**
 * desc: 空的 资源所有者，默认实现
 */
public class UnUseResControlOwner implements ResControlOwner<Object> {
    @Override
    public void addResControl(@NonNull ResControl control) {

    }

    @Override
    public void addResource(@NonNull Object resource) {

    }

    @Override
    public void releaseResource() {

    }
}
