package com.mivaro.mobile.snsoda.found.framework.base;

/**
 * @Description: 作为View的基类
 */
public interface BaseView {
}
