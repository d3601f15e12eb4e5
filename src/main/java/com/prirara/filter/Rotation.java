package com.prirara.filter;

/**
 * Quarter-turn rotation of a texture.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /**
     * Degrees to rotation: 0 (and 360), 90, 180, 270. Other values are not camera orientations and
     * give NORMAL.
     */
    public static Rotation fromInt(int rotation) {
        switch (rotation) {
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            default:
                return NORMAL;
        }
    }
}
