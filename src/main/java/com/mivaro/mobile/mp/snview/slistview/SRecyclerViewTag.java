/*
 * Holds a per-view list of views and an optional SRecyclerViewAdapter. Views are appended in
 * order, getViews returns the live list rather than a copy, and clear empties that list.
 */
package com.mivaro.mobile.mp.snview.slistview;

import android.view.View;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

import java.util.ArrayList;
import java.util.List;

public class SRecyclerViewTag extends SBaseViewTag {
    private List<View> mViews;
    /**
     * This stays null until setAdapter is called.
     */
    private SRecyclerViewAdapter adapter;

    public SRecyclerViewTag(){
        mViews = new ArrayList<>();
    }

    public void addViews(List<View> views){
        this.mViews.addAll(views);
    }
    public void addView(View view){
        this.mViews.add(view);
    }
    public List<View> getViews(){
        return mViews;
    }
    public void clear(){
        mViews.clear();
    }
    public SRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }
}
