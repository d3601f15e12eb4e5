package com.mivaro.fpinterface.msa;

import android.content.Context;

/**
 * Asks the MSA (mobile security alliance) service of the phone for its OAID, VAID and AAID.
 * This build carries no MSA SDK, so no ids are reported.
 */
public class MiitHelper {
    private final AppIdsUpdater updater;

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid, String vaid, String aaid);
    }

    public MiitHelper(Context context, AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void requestIds(Context context) {
    }
}
