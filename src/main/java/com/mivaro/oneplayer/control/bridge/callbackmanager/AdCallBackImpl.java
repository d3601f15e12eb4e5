package com.mivaro.oneplayer.control.bridge.callbackmanager;

import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;

/**
 * Wraps the app's listener of one ad slot (which may be null) before it goes to the control.
 */
public class AdCallBackImpl implements IAdCallBack {
    private final IAdCallBack appCallBack;

    public AdCallBackImpl(IAdCallBack appCallBack) {
        this.appCallBack = appCallBack;
    }
}
