/*
 * Scrolls a ScrollView, ListView or RecyclerView back to its first position; a null view or any
 * other view type is ignored.
 */
package com.selterel.base.mvp.util;

import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollHelper {

    @RequiresApi
    public static void scrollToTop(View view){
        if (view == null) {
            return;
        }
        if (view instanceof ScrollView) {
            view.scrollTo(0, 0);
        } else if (view instanceof ListView) {
            ((ListView) view).setSelectionFromTop(0, 0);
        } else if (view instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) view;
            // Layout managers that do not extend LinearLayoutManager are left unscrolled, while
            // GridLayoutManager does extend it; an offset of 0 aligns item 0 with the list's start
            // edge.
            if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();
                llm.scrollToPositionWithOffset(0, 0);
            }
        }
    }
}
