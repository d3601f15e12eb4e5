package com.selterel.tga.data;

import android.content.Context;

import com.selterel.tga.data.cache.AccountCache;

/**
 * Holds the process's AccountCache. init once with a Context; instance() is null before that.
 */
public class DataManager {

    private static DataManager instance;

    private final AccountCache accountCache;

    private DataManager(Context context) {
        accountCache = new AccountCacheImpl(context);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DataManager(context);
        }
    }

    public static DataManager instance() {
        return instance;
    }

    public AccountCache getAccountCache() {
        return accountCache;
    }
}
