/*
 * Serves as the tag of each SReactViewGroup and bundles its SViewProps with the long-press
 * listener and runnable. createViewInstance sets the props before any prop setter reads them. The
 * listener and runnable remain null until SViewManager.addEventEmitters stores them.
 */
package com.mivaro.mobile.mp.snview.sview;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;

public class SViewTag extends SBaseViewTag {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds SViewManager's long-click listener, which consults this tag's SViewProps when a long
     * press fires.
     */
    private View.OnLongClickListener listener;
    /**
     * Holds a runnable built around the owning view in addEventEmitters.
     */
    private SEventClickHelper.SViewLongClickRunnable sViewLongClickRunnable;
    private SViewProps sViewProps;

    public SViewProps getsViewProps() {
        return this.sViewProps;
    }

    public void setsViewProps(SViewProps sViewProps) {
        this.sViewProps = sViewProps;
    }

    public View.OnLongClickListener getListener() {
        return this.listener;
    }

    public void setListener(View.OnLongClickListener listener) {
        this.listener = listener;
    }

    public SEventClickHelper.SViewLongClickRunnable getSViewLongClickRunnable() {
        return this.sViewLongClickRunnable;
    }

    public void setSViewLongClickRunnable(SEventClickHelper.SViewLongClickRunnable SViewLongClickRunnable) {
        this.sViewLongClickRunnable = SViewLongClickRunnable;
    }
}
