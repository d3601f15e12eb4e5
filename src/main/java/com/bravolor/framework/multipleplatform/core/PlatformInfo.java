package com.bravolor.framework.multipleplatform.core;

import java.io.Serializable;
import java.lang.reflect.Constructor;

/**
 * A registered platform: its type key, the class that implements it and its parameters
 * (parms[0] is the platform's app id).
 */
public class PlatformInfo implements Serializable {

    public int key;

    public Class<? extends PlatformInterface> platformInterfaceClass;

    public String[] parms;

    /**
     * A new instance of the platform class, built with this info when it has such a constructor;
     * null when it cannot be made.
     */
    public PlatformInterface create() {
        if (platformInterfaceClass == null) {
            return null;
        }
        try {
            try {
                Constructor<? extends PlatformInterface> constructor = platformInterfaceClass.getConstructor(PlatformInfo.class);
                return constructor.newInstance(this);
            } catch (NoSuchMethodException e) {
                return platformInterfaceClass.newInstance();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
