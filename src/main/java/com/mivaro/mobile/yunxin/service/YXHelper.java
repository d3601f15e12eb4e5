/*
 * Lazily created singleton that only reports whether the socket connection held by
 * ConnectionManager is currently up.
 */
package com.mivaro.mobile.yunxin.service;

import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

public class YXHelper {

    private static YXHelper mInstance;

    private YXHelper() {
    }

    /**
     * 获取实例
     */
    public static YXHelper getInstance() {
        // Created on the first call and reused afterwards, since the constructor is private.
        if (mInstance == null) {
            mInstance = new YXHelper();
        }
        return mInstance;
    }

    /**
     * 是否登录Socket
     */
    public boolean isConnected(){
        return ConnectionManager.getInstance().isConnected();
    }

}
