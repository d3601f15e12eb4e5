/*
 * Keeps the user's zoom and pan in suppMatrix, applies them after a centred fit of the picture,
 * and sets the result as the image matrix in apply. The gesture detectors edit suppMatrix and each
 * edit calls apply; a view size change refits through the layout listener.
 */
package com.mivaro.mobile.yunxin.view.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView zooming: pinch to scale (1x to 3x), drag when zoomed, double tap to switch
 * between 1x and 2x, and a single tap reported to the OnPhotoTapListener with the tap's place on
 * the picture (0..1 each way).
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    /**
     * Only uniform scales and translations are posted here, so its x scale is the zoom that
     * getScale reads.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a real size change refits; a move at the same size keeps the matrix.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    apply();
                }
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom is clamped before scaling. At 2.5 a pinch factor of 1.5 would reach
                // 3.75, so the target is 3 and the applied factor is 1.2, about the fingers'
                // focus.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF rect = getDisplayRect();
                    // Taps outside the drawn picture are ignored. With the picture drawn at left
                    // 0, top 100, 1080 by 720, a tap at (540, 460) becomes (0.5, 0.5).
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                                (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom below 2 goes to 2 and anything else goes back to 1, where apply also
                // clears the pan.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > MIN_SCALE) {
                    // GestureDetector gives the previous point minus the current one, so negating
                    // it moves the picture with the finger; at 1x drags are left alone.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Back to the whole picture, e.g. when a new picture is set. */
    public void reset() {
        suppMatrix.reset();
        apply();
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageView.getImageMatrix().mapRect(rect);
        return rect;
    }

    private void apply() {
        // At 1x or less the whole user matrix is dropped, so zooming out also undoes any pan and
        // the picture returns centred.
        if (getScale() <= MIN_SCALE) {
            suppMatrix.reset();
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        drawMatrix.set(baseMatrix());
        // The user matrix comes after the fit, so its scales and translations act in view pixels.
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /** The matrix fitting the picture into the view, centred. */
    private Matrix baseMatrix() {
        Matrix matrix = new Matrix();
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return matrix;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        // CENTER keeps the aspect ratio. A 2000 by 1000 picture in a 1080 by 1920 view scales by
        // 0.54 to 1080 by 540 and sits 690 px from the top.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the parent, such as a ViewPager, is asked not to intercept, so a drag pans
        // the picture instead of paging; at 1x the parent may take the swipe.
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        return true;
    }
}
