/*
 * Routes auth and share requests to per-platform implementations keyed by an int platform type. A
 * Budiler collects PlatformInfo entries in a SparseArray, and its build() installs the one
 * process-wide PlatformManager. getInstance() returns null until build() has run. Each sendAuth or
 * share call looks up the entry and asks it to create() a PlatformInterface. It then forwards the
 * call, or does nothing when create() yields null.
 */
package com.bravolor.framework.multipleplatform;

import android.content.Context;
import android.util.SparseArray;

import com.bravolor.framework.multipleplatform.core.PlatformInfo;
import com.bravolor.framework.multipleplatform.core.PlatformInterface;
import com.bravolor.framework.multipleplatform.share.ShareParms;

import java.io.Serializable;

public class PlatformManager {


    /**
     * This is the same SparseArray object the builder filled, because the constructor does not
     * copy it.
     */
    private SparseArray<PlatformInfo> platformInterfaceList;

    public static PlatformManager getInstance() {
        return instance;
    }

    static PlatformManager instance;

    /**
     * Returns null for a type that was never registered, so sendAuth and share must be given a
     * registered type.
     */
    public PlatformInfo getPlatformInfo(int platform) {

        return platformInterfaceList.get(platform);
    }

    public void sendAuth(Context context, int platformType, PlatformInterface.OnAuthListener listener) {
        PlatformInterface platformInterface = getPlatformInfo(platformType).create();
        if (platformInterface == null) {

            return;
        }
        platformInterface.sendAuth(context, listener);
    }

    public void share(Context context, ShareParms parms) {
        PlatformInterface platformInterface = getPlatformInfo(parms.platformType).create();
        if (platformInterface == null) {

            return;
        }
        platformInterface.share(context, parms);
    }


    public static class Budiler implements Serializable {

        private SparseArray<PlatformInfo> platformInterfaceList = new SparseArray<>();

        public Budiler registerPlatform(PlatformInfo info) {
            platformInterfaceList.put(info.key, info);
            return this;
        }

        /**
         * Builds the entry here from a class and string params. Unlike the other overload, it uses
         * platformType as the key instead of info.key.
         */
        public Budiler registerPlatform(final int platformType, final Class<? extends PlatformInterface> platformInterfaceClass, final String... parms) {
            PlatformInfo info = new PlatformInfo();
            info.platformInterfaceClass = platformInterfaceClass;
            info.parms = parms;
            platformInterfaceList.put(platformType, info);
            return this;
        }

        public boolean build() {
            // Locking on the class means only the first build() across threads installs its table.
            // Later builders are ignored and get false.
            synchronized (PlatformManager.class) {
                if (instance == null) {
                    instance = new PlatformManager(this);
                    return true;
                }
                return false;
            }


        }


    }

    public PlatformManager(Budiler budiler) {
        this.platformInterfaceList = budiler.platformInterfaceList;
    }


}
