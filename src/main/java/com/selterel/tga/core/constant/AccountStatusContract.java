package com.selterel.tga.core.constant;

/**
 * Router name of the provider that keeps AccountStatusMonitor listeners ("register" action with
 * the listener as object "listener").
 */
public class AccountStatusContract {
    public static final String PROVIDE = "account_status_provide";
}
