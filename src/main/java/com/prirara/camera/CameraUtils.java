/*
 * Static helpers for the camera code: shared constants, choosing a preview size from the camera's
 * supported list, and mapping a screen tap to a focus rectangle. getDesiredPreviewSize tries an
 * exact width and height match and falls back to getOptimalPreviewSize. Both sort the supported
 * list with CameraPictureSizeComparator and log every size before choosing.
 */
package com.prirara.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class CameraUtils {
    static final String FLASH_MODE_OFF = "off";
    static final int TURN_ON = 0;
    static final int TURN_OFF = 1;
    static final int EVENT_INIT = 0;
    static final int EVENT_SWITCH = 1;
    static final int EVENT_FOCUS = 2;
    static final int EVENT_RESOLUTION = 3;
    /**
     * 16 / 12 reduces to 4:3, about 1.333.
     */
    static final float RATIO = (float) 16 / (float) 12;

    private final static int WIDTH_RATIO = 16;
    private final static int HEIGHT_RATIO = 9;

    private final static int HEIGHT_MAX = 1000;
    private final static int HEIGHT_MIN = 300;

    CameraUtils() {

    }

    /**
     * Returns the supported size that exactly equals the desired one, or else the closest
     * supported one. It returns null only when parameters is null.
     */
    static Camera.Size getDesiredPreviewSize(Camera.Parameters parameters, int disired_width, int disired_height, int width, int height) {
        Camera.Size size = null;
        if (parameters == null) {
            return null;
        }

        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Sorting happens in place on the list returned by parameters.
        Collections.sort(sizes, new CameraPictureSizeComparator());
        boolean findSize = false;
        int i;
        String camSize = "Camera||resolutions of the camera are:" + "\n";
        for (int j = 0; j < sizes.size(); j++) {
            Camera.Size s = sizes.get(j);
            camSize += "width = " + s.width + " height = " + s.height;
            camSize += "\n";
        }
        Log.e("Camera", camSize);

        // The scan stops at the first exact match and leaves i on it.
        for (i = 0; i < sizes.size(); i++) {
            size = sizes.get(i);
            if (size.width == disired_width && size.height == disired_height) {
                findSize = true;
                break;
            }
        }
        if (findSize) {
            size = sizes.get(i);
        } else {
            // no exact match: fall back to the closest supported size
            size = getOptimalPreviewSize(parameters, disired_width, disired_height, width, height);
        }

        return size;
    }

    /**
     * Picks a size by one of two rules. For a portrait request, where the desired width is less
     * than the height, it takes the size with the largest width, keeping the earlier one in sorted
     * order on a tie. Otherwise it minimises the aspect mismatch |w*dh - h*dw|, which compares
     * ratios without division, and because of >= a later size wins a tie. Example: for 1280x720,
     * the size 1920x1080 gives 1920*720 - 1080*1280 = 0, while 640x480 gives |460800 - 614400| =
     * 153600, so 1920x1080 is preferred.
     */
    static Camera.Size getOptimalPreviewSize(Camera.Parameters parameters, int disired_width, int disired_height, int width, int height) {
        if (parameters == null) {
            return null;
        }
        Log.e("Camera", "Camera(2)||I have found the optimal resolution(viewWidth:" + disired_width + ", viewHeight: " + disired_height + ").");
        int camera_ratio = width * WIDTH_RATIO;
        int full_ratio = height * HEIGHT_RATIO;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Collections.sort(sizes, new CameraPictureSizeComparator());
        int index = 0;
        int defaultDiff = -1;

        String camSize = "Camera||resolutions of the camera are:" + "\n";
        for (int j = 0; j < sizes.size(); j++) {
            Camera.Size s = sizes.get(j);
            camSize += "width = " + s.width + " height = " + s.height;
            camSize += "\n";
        }
        Log.e("Camera", camSize);

        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);

            if (disired_width < disired_height) {

                if (defaultDiff == -1) {
                    defaultDiff = size.width;
                    index = i;
                    continue;
                }
                if (defaultDiff < size.width) {
                    defaultDiff = size.width;
                    index = i;
                }
            } else {
                int diff = Math.abs(size.width * disired_height - size.height * disired_width);
                if (defaultDiff == -1 || defaultDiff >= diff) {
                    defaultDiff = diff;
                    index = i;
                }
            }
        }


        Camera.Size size = sizes.get(index);
        Log.e("Camera", "Camera(2)||I have found the optimal resolution(width:" + size.width + ", height: " + size.height + ").");

        return size;
    }

    /**
     * Maps a tap to the camera's focus-area space, where both axes run from -1000 to 1000; note
     * that y comes before x. The square's side is 300 times coefficient, and y is flipped by
     * measuring from the bottom. Example: on a 1000-pixel-wide view, x = 500 gives centerX 0, so
     * with coefficient 1 left is -150 and right is 150. Near an edge the clamps shrink the square:
     * centerX 1000 gives left 850 and right 1000.
     */
    static Rect calculateTapArea(View v, float y, float x, float coefficient) {
        float focusAreaSize = 300;
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
        int centerX = (int) (x / v.getWidth() * 2000 - 1000);
        int centerY = (int) ((v.getHeight() - y) / v.getHeight() * 2000 - 1000);

        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        int right = clamp(left + areaSize, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);
        int bottom = clamp(top + areaSize, -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    /**
     * Limits x to the inclusive range from min to max.
     */
    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }
}
