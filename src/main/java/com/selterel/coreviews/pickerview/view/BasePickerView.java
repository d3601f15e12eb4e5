/*
 * Hosts a picker as a dimmed full-screen overlay inside a parent view, with the picker's content
 * pinned to the bottom. Subclasses must call initContainer first, because it creates rootView and
 * contentContainer, which initEvents, findViewById, show and dismiss all use. Only then can they
 * fill the content and call initEvents. show adds rootView to parentView and dismiss removes it
 * again, then tells the OnDismissListener. The showing flag keeps a second show or dismiss from
 * adding or removing the overlay twice. isCancelable returns false here, so taps outside the
 * content do nothing unless a subclass overrides it.
 */
package com.selterel.coreviews.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selterel.coreviews.pickerview.lib.WheelView;
import com.selterel.coreviews.pickerview.listener.OnDismissListener;

/**
 * Base of the pickers: a dimmed full-screen overlay added to the parent view (the Activity's
 * content view unless one is given) with the picker's content at the bottom. A tap outside the
 * content dismisses it when isCancelable.
 */
public abstract class BasePickerView {

    protected final Context context;
    protected ViewGroup parentView;
    protected ViewGroup contentContainer;
    protected View clickView;
    /**
     * Colours are ARGB ints; the 0xFF top byte makes each default fully opaque.
     */
    protected int defaultButtonTextColor = 0xFF057DFF;
    protected int defaultTitleTextColor = 0xFF000000;
    protected int defaultTopBarColor = 0xFFF5F5F5;
    protected int defaultBackgroundColor = 0xFFFFFFFF;

    private FrameLayout rootView;
    /**
     * A resource id for an animation; 0 means show adds the overlay without one.
     */
    private int animationStyle;
    private boolean showing;
    private OnDismissListener onDismissListener;

    public BasePickerView(Context context) {
        this.context = context;
    }

    /**
     * Builds the overlay and the content container; dividers follow lineVisible.
     */
    protected void initContainer(boolean lineVisible) {
        rootView = new FrameLayout(context);
        // An alpha of 0x60 (96 of 255, about 38%) dims what lies under the overlay.
        rootView.setBackgroundColor(Color.argb(0x60, 0, 0, 0));
        contentContainer = new FrameLayout(context);
        // Because the content is clickable, it consumes taps on itself, so only taps outside it
        // reach rootView's dismissing listener.
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // A parent set beforehand is kept. Without one, a non-Activity context leaves parentView
        // null and show then does nothing.
        if (parentView == null && context instanceof Activity) {
            parentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        }
    }

    protected void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    protected void initViews() {
    }

    protected void initEvents() {
        // Needs initContainer to have run, or rootView is still null here.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancelable()) {
                    dismiss();
                }
            }
        });
    }

    public View findViewById(int id) {
        // Searches only the content container, not the dim overlay around it.
        return contentContainer.findViewById(id);
    }

    /**
     * Shows or hides the divider lines of every wheel in the content.
     */
    protected void applyLineVisible(boolean visible) {
        applyLineVisible(contentContainer, visible);
    }

    /**
     * Walks the tree depth first. It stops at each WheelView and does not descend into the
     * WheelView's own children.
     */
    private static void applyLineVisible(View view, boolean visible) {
        if (view instanceof WheelView) {
            ((WheelView) view).setDividerVisible(visible);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyLineVisible(group.getChildAt(i), visible);
            }
        }
    }

    public void show(View clickView) {
        this.clickView = clickView;
        show();
    }

    public void show() {
        // Returns silently when the picker is already shown or has no parent view to attach to.
        if (showing || parentView == null) {
            return;
        }
        showing = true;
        if (animationStyle != 0) {
            // The animation is loaded anew on every show.
            rootView.setAnimation(android.view.animation.AnimationUtils.loadAnimation(context, animationStyle));
        }
        parentView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        // The flag is cleared and the view removed before the listener runs, so the listener sees
        // isShowing() as false.
        parentView.removeView(rootView);
        if (onDismissListener != null) {
            // Passes the picker itself as the argument.
            onDismissListener.onDismiss(this);
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public boolean isCancelable() {
        return false;
    }
}
