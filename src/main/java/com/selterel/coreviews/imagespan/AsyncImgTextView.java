/*
 * TextView that drives the AsyncImgSpan objects in its text. It loads them while the view is
 * attached to a window and releases them on detach, on temporary detach, or when the text is
 * replaced. attached tracks window attachment and spansAttached tracks whether the current spans
 * have been loaded, so setText and the attach callbacks do not load the same spans twice.
 */
package com.selterel.coreviews.imagespan;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

public class AsyncImgTextView extends TextView {

    private boolean attached;
    private boolean spansAttached;
    private AsyncImgSpan[] spans;
    private Rect tmpBounds = new Rect();

    public AsyncImgTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImgTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Old spans are released here only when attached, because detachSpans has already released
        // them otherwise.
        if (attached) {
            if (spans != null) {
                for (AsyncImgSpan span : spans) span.release();
                spans = null;
            }
            spansAttached = false;
        }
        if (text instanceof Spanned) {
            spans = ((Spanned) text).getSpans(0, text.length(), AsyncImgSpan.class);
            // While detached, the spans are only remembered; attachSpans loads them on the next
            // attach.
            if (spans != null && attached) {
                for (AsyncImgSpan span : spans) span.loadImage(this);
                spansAttached = true;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachSpans();
    }

    private void attachSpans() {
        attached = true;
        if (spans != null && !spansAttached) {
            for (AsyncImgSpan span : spans) span.loadImage(this);
            spansAttached = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachSpans();
    }

    private void detachSpans() {
        attached = false;
        if (spans != null) for (AsyncImgSpan span : spans) span.release();
        spansAttached = false;
    }

    @Override
    public void dispatchStartTemporaryDetach() {
        super.dispatchStartTemporaryDetach();
        detachSpans();
    }

    @Override
    public void dispatchFinishTemporaryDetach() {
        super.dispatchFinishTemporaryDetach();
        attachSpans();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // Span drawables are not this view's own drawables, so while spans are loaded their
        // invalidations are turned into a redraw of the whole view.
        if (spansAttached) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }
}
