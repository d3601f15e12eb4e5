package com.mivaro.mobile.snsoda.limitsale.configs;

/**
 * 限时抢购相关Url
 */

public interface LimitSaleUrlConfig {
}
