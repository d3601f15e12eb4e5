package com.mivaro.mobile.snsoda.custom.shape;

import android.graphics.drawable.shapes.RoundRectShape;

/**
 * A rectangle with some corners rounded by the given radius, for dialog buttons that sit in the
 * dialog's bottom corners. corners: {@link #BOTTOM_LEFT} (4), {@link #BOTTOM_RIGHT} (5),
 * {@link #BOTTOM} (9, both bottom corners); any other value rounds all four corners.
 */
public class CornerShape extends RoundRectShape {

    public static final int BOTTOM_LEFT = 4;
    public static final int BOTTOM_RIGHT = 5;
    public static final int BOTTOM = 9;

    public CornerShape(float radius, int corners) {
        super(radii(radius, corners), null, null);
    }

    /**
     * Outer radii in RoundRectShape's order: top-left, top-right, bottom-right, bottom-left (x and
     * y each).
     */
    private static float[] radii(float r, int corners) {
        switch (corners) {
            case BOTTOM_LEFT:
                return new float[]{0, 0, 0, 0, 0, 0, r, r};
            case BOTTOM_RIGHT:
                return new float[]{0, 0, 0, 0, r, r, 0, 0};
            case BOTTOM:
                return new float[]{0, 0, 0, 0, r, r, r, r};
            default:
                return new float[]{r, r, r, r, r, r, r, r};
        }
    }
}
