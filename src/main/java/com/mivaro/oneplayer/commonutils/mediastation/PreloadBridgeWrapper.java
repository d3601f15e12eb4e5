/*
 * Abstract bridge that exposes a player callback, a CidInfo lookup by cid and ft, and a reset.
 */
package com.mivaro.oneplayer.commonutils.mediastation;

import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.mediastation.model.CidInfo;

public abstract class PreloadBridgeWrapper {

    public abstract IPlayerCallBack getPlayerCallback();

    public abstract CidInfo getCidInfo(String cid, int ft);

    public abstract void reset();

}
