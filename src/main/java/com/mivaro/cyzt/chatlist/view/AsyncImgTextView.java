/*
 * A TextView that tracks whether it is attached to a window, treating temporary detaches like full
 * ones, and picks how to redraw when one of its drawables changes. Each override first offers the
 * call to Robust's PatchProxy and returns early when a patch reports it handled it. Otherwise it
 * runs the superclass method and then updates the two attach flags.
 */
package com.mivaro.cyzt.chatlist.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AsyncImgTextView extends TextView {
    /**
     * Static hook that PatchProxy reads. Each override passes it together with its own arguments
     * and their types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AsyncImgTextView(Context context) {
        this(context, null);
    }

    public AsyncImgTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImgTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Rect mRect = new Rect();
    /**
     * True from attach until detach, counting the temporary variants as well.
     */
    private boolean isAttached;
    /**
     * Cleared on any detach and on any text change made while attached. While it is true, drawable
     * changes repaint the whole view.
     */
    private boolean hasAttached;

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (PatchProxy.proxy(new Object[]{text, type}, this, changeQuickRedirect, false, 213,
                new Class[]{CharSequence.class, BufferType.class}, void.class).isSupported) {
            return;
        }
        super.setText(text, type);
        // Only a text change made while attached clears the flag here, because detach() already
        // clears it otherwise.
        if (isAttached) {
            hasAttached = false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 214, new Class[0], void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        attach();
    }

    private void attach() {
        isAttached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 215, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        detach();
    }

    private void detach() {
        isAttached = false;
        hasAttached = false;
    }

    @Override
    public void dispatchStartTemporaryDetach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 216, new Class[0], void.class).isSupported) {
            return;
        }
        super.dispatchStartTemporaryDetach();
        // A temporary detach is handled exactly like a full one, so both flags are cleared.
        detach();
    }

    @Override
    public void dispatchFinishTemporaryDetach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 217, new Class[0], void.class).isSupported) {
            return;
        }
        super.dispatchFinishTemporaryDetach();
        // Finishing a temporary detach restores isAttached but leaves hasAttached false.
        attach();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 218, new Class[]{Drawable.class},
                void.class).isSupported) {
            return;
        }
        // invalidate() redraws the whole view instead of letting TextView handle the change for
        // that one drawable.
        if (hasAttached) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }
}
