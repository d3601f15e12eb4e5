package com.mivaro.mobile.snsoda.popularize.controller;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps the poster carousel one card at a time, except while the list rests at its start
 * (atStart, kept by PosterCarouselController): there the first card stays where it is.
 */
public class PagerSnapHelper2 extends PagerSnapHelper {
    public boolean atStart;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (atStart) {
            return new int[]{0, 0};
        }
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
