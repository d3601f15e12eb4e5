/*
 * Hosts a 300×300 player container that the user can drag freely inside this layout, using
 * ViewDragHelper. Touch interception and handling both go through the helper. The helper captures
 * only views found in draggableViews and reports each capture and release to an optional listener.
 * Neither clamp callback limits the position, so a dragged view can move partly or fully past the
 * layout's edges.
 */
package com.mivaro.mobile.snsoda.popularize.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mivaro.mobile.snsoda.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名 DragPlayerView
 */

public class DragPlayerView extends FrameLayout {
    private ViewDragHelper dragHelper;
    /**
     * Capture is decided by membership in this list, checked at touch time. Duplicate entries are
     * allowed and change nothing.
     */
    private List<View> draggableViews = new ArrayList<>();

    private View playerContainer;
    private View player;

    public interface OnDragDropListener {
        void onDragStateChanged(boolean dragging);
    }

    /**
     * The listener receives true when a view is captured and false when it is released. It is
     * null-checked before each call.
     */
    private OnDragDropListener dropListener;

    public DragPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        playerContainer = LayoutInflater.from(getContext()).inflate(R.layout.view_player, null);
        // These sizes are raw pixels, not dp, so the container's on-screen size depends on screen
        // density.
        playerContainer.setLayoutParams(new LayoutParams(300, 300));
        addView(playerContainer);

        // This must come after the container is assigned, because findChildView returns null while
        // playerContainer is null.
        player = findChildView(R.id.player);

        // A sensitivity of 1f keeps ViewDragHelper's default touch-slop threshold.
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return draggableViews.contains(child);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Returning the proposed top unchanged means there is no vertical bound. The same
                // holds for left below.
                return top;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return left;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);
                if (dropListener != null) dropListener.onDragStateChanged(true);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                if (dropListener != null) dropListener.onDragStateChanged(false);
            }
        });
        addDraggableView(playerContainer);
    }

    /**
     * ViewDragHelper only tries to capture the topmost direct child under the pointer, so a view
     * added here is draggable only if it is a direct child of this layout.
     */
    public void addDraggableView(View view) {
        this.draggableViews.add(view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        // On UP or CANCEL there is no gesture left to take over, so the event is not intercepted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view after a DOWN reaches
        // it.
        return true;
    }

    private <T extends View> T findChildView(int resId) {
        if (playerContainer == null) {
            return null;
        }
        return playerContainer.findViewById(resId);
    }
}
