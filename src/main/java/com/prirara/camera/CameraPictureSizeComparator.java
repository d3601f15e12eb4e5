/*
 * Orders camera sizes by ascending height alone, ignoring width, so sizes with equal height
 * compare equal.
 */
package com.prirara.camera;

import android.hardware.Camera;

import java.util.Comparator;

public class CameraPictureSizeComparator implements Comparator<Camera.Size> {
    CameraPictureSizeComparator() {
    }

    @Override
    public int compare(Camera.Size lhs, Camera.Size rhs) {
        return lhs.height - rhs.height;
    }
}
