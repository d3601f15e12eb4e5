/*
 * Contract for an owner that collects resources of type T and resource controls, then releases
 * them all together in releaseResource.
 */
package com.selterel.tga.res;

import android.support.annotation.NonNull;

public interface ResControlOwner<T> {
    /**
     * 添加一个资源控制器
     */
    void addResControl(@NonNull ResControl control);

    /**
     * 添加一个资源
     */
    void addResource(@NonNull T resource);

    /**
     * 处理所有的资源回收
     */
    void releaseResource();
}
