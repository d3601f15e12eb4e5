package com.prirara.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Passes single taps of the preview to its view (tap to focus).
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private final IGestureListener mListener;

    GestureListener(IGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return mListener != null && mListener.onListen((int) e.getX(), (int) e.getY());
    }
}
