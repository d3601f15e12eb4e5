package com.selterel.tga.core.constant;

/**
 * Router names of the provider that hands out activity/fragment lifecycle delegates.
 */
public class LifecycleContract {
    public static final String PROVIDER = "lifecycle_provider";
}
