package com.mivaro.mobile.snsoda.limitsale.configs;

/**
 * 限时抢购相关一般配置信息
 */

public interface CommonConfig {
}
