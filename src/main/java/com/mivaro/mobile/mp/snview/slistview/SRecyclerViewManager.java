/*
 * Manages the SMPRecyclerView component for React Native. It creates an SRecyclerView tagged with
 * a new SRecyclerViewTag and sets a vertical or horizontal linear layout from the scrollX and
 * scrollY props. JS child operations go to the view's item list mViews rather than to its real
 * children, which are the item wrappers.
 */
package com.mivaro.mobile.mp.snview.slistview;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

@Deprecated
public class SRecyclerViewManager extends ViewGroupManager<SRecyclerView> {


    @Override
    public SRecyclerView createViewInstance(ThemedReactContext context) {
        SRecyclerViewTag tag = new SRecyclerViewTag();
        SRecyclerView view = new SRecyclerView(context);
        view.setTag(tag);
        return view;
    }

    /**
     * Each call sets a new layout manager and adds one more divider decoration, and decorations
     * added by earlier calls stay in place.
     */
    private void initSRecyclerView(SRecyclerView view,boolean isHorizontal){
        Context context = view.getContext();
        view.setItemAnimator(new DefaultItemAnimator());
        if(isHorizontal){
            view.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            view.addItemDecoration(new DividerItemDecoration(context,DividerItemDecoration.HORIZONTAL));
        }else{
            view.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
            view.addItemDecoration(new DividerItemDecoration(context,DividerItemDecoration.VERTICAL));
        }
    }

    @ReactProp(name = "scrollX")
    public void setScrollX(SRecyclerView view, boolean scrollX) {
        // scrollX true gives a horizontal list, and false gives a vertical one.
        initSRecyclerView(view,scrollX);
    }

    @ReactProp(name = "scrollY")
    public void setScrollY(SRecyclerView view,boolean scrollY) {
        // scrollY true means vertical, so the value is passed inverted: scrollY false gives a
        // horizontal list.
        initSRecyclerView(view,!scrollY);
    }

    @Override
    public void addView(SRecyclerView parent, View child, int index) {
        SRecyclerViewTag tag = (SRecyclerViewTag) parent.getTag();
        // SRecyclerView.addView records the child as the item at index and notifies its adapter.
        parent.addView(child,index);
    }

    // JS's children are the list's items, not its own children (the item wrappers), so JS counts,
    // finds and removes them among the items.
    @Override
    public int getChildCount(SRecyclerView parent) {
        return parent.mViews.size();
    }

    @Override
    public View getChildAt(SRecyclerView parent, int index) {
        return parent.mViews.get(index);
    }

    @Override
    public void removeViewAt(SRecyclerView parent, int index) {
        // The item is removed from mViews before the adapter is notified, so the adapter's count
        // already matches. If the item is bound, it is also taken out of its wrapper.
        View child = parent.mViews.remove(index);
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // The adapter here is the MyAdapter that SRecyclerView sets on itself when it is created.
        parent.getAdapter().notifyItemRemoved(index);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
    private static final String REACT_CLASS = "SMPRecyclerView";
}
