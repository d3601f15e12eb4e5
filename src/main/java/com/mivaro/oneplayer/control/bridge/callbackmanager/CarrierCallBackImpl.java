package com.mivaro.oneplayer.control.bridge.callbackmanager;

import com.mivaro.oneplayer.carrier.ICarrierCallBack;

/**
 * Wraps the app's carrier listener (which may be null) before it goes to the control.
 */
public class CarrierCallBackImpl implements ICarrierCallBack {
    private final ICarrierCallBack appCallBack;

    public CarrierCallBackImpl(ICarrierCallBack appCallBack) {
        this.appCallBack = appCallBack;
    }
}
