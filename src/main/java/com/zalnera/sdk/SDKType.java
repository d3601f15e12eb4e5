package com.zalnera.sdk;

/**
 * Which kind of client initialises the SDK ("sdktype" init parameter).
 */
public enum SDKType {
    DLNA_DMC(4);

    private final int value;

    SDKType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
