package com.zalnera.sdk;

/**
 * What a play request plays: on demand (1) or live (2).
 */
public enum PlayType {
    VOD(1),
    LIVE(2);

    private final int value;

    PlayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
