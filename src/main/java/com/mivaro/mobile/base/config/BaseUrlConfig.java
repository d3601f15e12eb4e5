package com.mivaro.mobile.base.config;

import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * Hosts of the union (affiliate) services the base layer's callers use, production values; a
 * local environment of SuningUrl reaches them through the network tasks' URL filter.
 */
public class BaseUrlConfig extends SuningUrl {

    public static String supisUrl = "https://supis.shop.example";
    public static String supisHost = "https://supis.shop.example";
    public static String unionHostUrl = "https://sunion.shop.example";
}
