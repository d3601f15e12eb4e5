package com.mivaro.mobile.snsoda.suxiaopu.config;

/**
 * 常量
 */
public interface SuXPConstant {
}
