package com.mivaro.fpinterface;

/**
 * The fingerprint SDK's server environments.
 */
public class DeviceFp {
    public enum ENV {
        SIT, PRE, PREN, PRD, POC
    }
}
