/*
 * A PreloadBridgeWrapper that does nothing: it returns null for the callback and for every cid
 * lookup, and reset has no effect.
 */
package com.mivaro.oneplayer.commonutils.mediastation;

import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.mediastation.model.CidInfo;

public class EmptyPreloadBridge extends PreloadBridgeWrapper {
    @Override
    public IPlayerCallBack getPlayerCallback() {
        return null;
    }

    @Override
    public CidInfo getCidInfo(String cid, int ft) {
        return null;
    }

    @Override
    public void reset() {

    }
}
