/*
 * TextView that loads the images of its AsyncImgSpan spans only while it is attached to a window
 * and releases them when it leaves. setText collects the spans from Spanned text. The attach and
 * detach callbacks, including temporary detaches, load or release those spans, and spansAttached
 * prevents a second load. While spans are loaded, drawable invalidations redraw the whole view.
 */
package com.selterel.coreviews;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selterel.coreviews.imagespan.AsyncImgSpan;

public class AsyncImgTextView extends TextView {

    private boolean attached;
    /**
     * True once the current spans have had loadImage called, so attachSpans does not load them a
     * second time.
     */
    private boolean spansAttached;
    /**
     * Keep this field without an initializer: TextView's constructor calls setText before this
     * class's field initializers run, so an initializer here would clear the spans found then.
     */
    private AsyncImgSpan[] spans;
    private Rect bounds = new Rect();

    public AsyncImgTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImgTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Old spans are released here only when the view is attached; when it is detached,
        // detachSpans has already released them.
        if(attached){
            if(spans!=null){
                for(AsyncImgSpan span:spans){
                    span.release();
                }
                spans= null;
            }
            spansAttached = false;
        }
        if(text instanceof Spanned){
            spans = ((Spanned) text).getSpans(0,text.length(),AsyncImgSpan.class);
            if(spans!=null && attached){
                for(AsyncImgSpan span:spans){
                    span.loadImage(this);
                }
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
        if(spans!=null && !spansAttached){
            for(AsyncImgSpan span:spans){
                span.loadImage(this);
            }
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
        if(spans!=null){
            for(AsyncImgSpan span:spans){
                span.release();
            }
        }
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
        // While spans are loaded, any drawable's invalidation redraws the whole view instead of
        // going through the base handling.
        if(spansAttached){
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }
}
