package com.mivaro.mobile.mp.snview.slistview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that shows its own children as list items. Every child added through addView,
 * other than the item wrappers, becomes one item, at the index it is added at.
 */
public class SRecyclerView extends RecyclerView {
    List<View> mViews;
    private MyAdapter adapter;

    public SRecyclerView(Context context) {
        super(context);
        init();
    }

    public SRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors call this, so the list and adapter exist before any addView call
     * reaches the override below.
     */
    private void init() {
        mViews = new ArrayList<>();
        // The adapter keeps this same list, not a copy, so children recorded later change its item
        // count.
        adapter = new MyAdapter(mViews);
        setAdapter(adapter);
    }

    @Override
    public void addView(View child, int index) {
        // The layout manager adds the item wrappers here too, with this list's LayoutParams. Any
        // other child is only recorded as an item; the adapter puts it inside its item's wrapper
        // when the item is bound.
        if (child.getLayoutParams() instanceof LayoutParams) {
            super.addView(child,index);
        } else {
            mViews.add(index, child);
            adapter.notifyItemInserted(index);
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    class MyAdapter extends Adapter<MyAdapter.MyViewHolder> {
        private List<View> list;

        /**
         * The list is kept by reference; its size is the item count.
         */
        public MyAdapter(List list) {
            this.list = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            LinearLayout view = new LinearLayout(parent.getContext());
            // Each item is an empty LinearLayout that fills the parent both ways; the bound view
            // goes inside it.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.view.removeAllViews();
            View child = list.get(position);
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
}
