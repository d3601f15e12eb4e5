/*
 * Puts one ImageEditImage on screen and forwards to it the view's size, the finger's touches,
 * drawing and the edit commands, redrawing after each. Commands that can change the stroke count
 * or the clip state call notifyChanges, and so does the end of each stroke. notifyChanges passes
 * both values to the optional listener. Touches are taken only while a mode other than NONE is
 * set.
 */
package com.mivaro.mobile.yunxin.imageedit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.yunxin.imageedit.core.ImageEditImage;
import com.mivaro.mobile.yunxin.imageedit.core.ImageEditMode;

/**
 * The picture editor's canvas: shows the picture and takes the finger's strokes as doodle or
 * mosaic, or the area to clip to, by the mode; the listener hears how many strokes the mode has
 * and whether a clip area is chosen.
 */
public class ImageEditView extends View {

    /**
     * Both methods are called together, each time notifyChanges runs. Neither is called on touch
     * down or move.
     */
    public interface OnImageEditListener {
        void onClipChange(boolean hasClip);

        void onPathCountChange(int pathCount);
    }

    /**
     * Created once with the view; every method delegates to it.
     */
    private final ImageEditImage image = new ImageEditImage();
    private OnImageEditListener listener;

    public ImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageEditListener(OnImageEditListener listener) {
        this.listener = listener;
    }

    public void updateImageBitmap(Bitmap bitmap) {
        // Only redraws. The listener hears nothing until the next mode change, undo, clip command
        // or finished stroke.
        image.setBitmap(bitmap);
        invalidate();
    }

    public ImageEditMode getMode() {
        return image.getMode();
    }

    public void setMode(ImageEditMode mode) {
        // Notifies because the count the listener gets comes from the image, which now has a new
        // mode.
        image.setMode(mode);
        notifyChanges();
        invalidate();
    }

    public void setPenColor(int color) {
        image.setPenColor(color);
    }

    public void undoDoodle() {
        image.undoDoodle();
        notifyChanges();
        invalidate();
    }

    public void undoMosaic() {
        image.undoMosaic();
        notifyChanges();
        invalidate();
    }

    public void doClip() {
        image.doClip();
        // Lays the image out again at the view's current size. onSizeChanged does not fire for a
        // clip, so this is the only re-layout after one.
        image.layout(getWidth(), getHeight());
        notifyChanges();
        invalidate();
    }

    public void cancelClip() {
        image.cancelClip();
        notifyChanges();
        invalidate();
    }

    public void resetClip() {
        image.resetClip();
        notifyChanges();
        invalidate();
    }

    /** The edited picture at its own size. */
    public Bitmap saveBitmap() {
        return image.render();
    }

    /**
     * The listener may be null. When it is set, the count is sent first and the clip state second,
     * every time.
     */
    private void notifyChanges() {
        if (listener != null) {
            listener.onPathCountChange(image.getPathCount());
            listener.onClipChange(image.hasClip());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change, including the first one before drawing, lays the image out for the
        // new width and height.
        image.layout(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no mode, the event goes to the default View handling and nothing reaches the image.
        if (image.getMode() == ImageEditMode.NONE) {
            return super.onTouchEvent(event);
        }
        // Only pointer 0 is followed. getX and getY without an index also read pointer 0, so a
        // second finger does not start a stroke of its own.
        int pointerId = event.getPointerId(0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                image.onTouchDown(pointerId, event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                image.onTouchMove(pointerId, event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            // A cancel, such as a parent taking over the gesture, ends the stroke just as a lift
            // does.
            case MotionEvent.ACTION_CANCEL:
                image.onTouchUp(pointerId);
                // The listener is told only when a stroke ends, not on every move.
                notifyChanges();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true on ACTION_DOWN is what makes the rest of the gesture come to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        image.onDraw(canvas);
    }
}
