package com.mivaro.oneplayer.control.control.own.utils;

import android.view.View;
import android.view.ViewGroup;

import com.mivaro.oneplayer.control.control.own.ControlCore;

/**
 * Puts the kernel's view into the player container and shows or hides views, always on the
 * control's main thread.
 */
public class ViewHelper {

    public static void setViewVisible(final boolean visible, final View view, ControlCore controlCore) {
        if (view == null) {
            return;
        }
        controlCore.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Adds the view at the bottom of the container (under the ad layer) filling it, unless it is
     * there already; a view still in another parent is moved. atTop puts it over everything.
     */
    public static void addPlayerView(final ViewGroup container, final View view, ControlCore controlCore,
                                     final boolean atTop) {
        if (container == null || view == null) {
            return;
        }
        controlCore.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                if (view.getParent() == container) {
                    return;
                }
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                if (atTop) {
                    container.addView(view, params);
                } else {
                    container.addView(view, 0, params);
                }
            }
        });
    }
}
