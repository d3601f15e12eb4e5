/*
 * Parameter object for play statistics that keeps every field of StatsAdParams as it is and clears
 * them once at construction; its resetData only adds the Robust patch check before delegating.
 */
package com.mivaro.oneplayer.commonutils.snstatistics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.oneplayer.commonutils.snstatistics.params.StatsAdParams;

public class SNStatsPlayParams extends StatsAdParams {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * The object starts in the same state a later resetData call leaves it in.
     */
    public SNStatsPlayParams() {
        resetData();
    }

    @Override
    public void resetData() {
        if(PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 35066, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        super.resetData();
    }

}
