package com.prirara.utils;

import android.graphics.Rect;

public class RecordCameraTools {

    /**
     * Maps a tap on a view of width x height to a square camera area of the given side (in view
     * pixels), in the camera's -1000..1000 coordinates and clamped to them. For example a tap in
     * the middle of a 1000x1000 view with side 300 gives (-300, -300, 300, 300).
     */
    public static Rect getFocusArea(int width, int height, int x, int y, int areaSize) {
        int half = areaSize / 2;
        int centerX = width > 0 ? x * 2000 / width - 1000 : 0;
        int centerY = height > 0 ? y * 2000 / height - 1000 : 0;
        int halfX = width > 0 ? half * 2000 / width : 0;
        int halfY = height > 0 ? half * 2000 / height : 0;
        int left = clamp(centerX - halfX);
        int top = clamp(centerY - halfY);
        int right = clamp(centerX + halfX);
        int bottom = clamp(centerY + halfY);
        return new Rect(left, top, right, bottom);
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }
}
