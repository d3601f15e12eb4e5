/*
 * Shows each view of a given list as one list item, inside a full-size LinearLayout wrapper that
 * it creates for each holder. Binding empties the wrapper, takes the list's view out of whatever
 * parent holds it, and adds it to the wrapper. The item count follows the list's size, so the
 * caller must notify the adapter after changing the list.
 */
package com.mivaro.mobile.mp.snview.slistview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class SRecyclerViewAdapter extends RecyclerView.Adapter<SRecyclerViewAdapter.MyViewHolder> {
    private List<View> list;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show once the
     * adapter is notified.
     */
    public SRecyclerViewAdapter(List list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LinearLayout view = new LinearLayout(parent.getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.view.removeAllViews();
        View child = list.get(position);
        // A view can have only one parent, so it is first taken out of its previous wrapper, such
        // as one now recycled for another position.
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        holder.view.addView(child);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout view;

        public MyViewHolder(LinearLayout itemView) {
            super(itemView);
            this.view = itemView;
        }
    }
}
