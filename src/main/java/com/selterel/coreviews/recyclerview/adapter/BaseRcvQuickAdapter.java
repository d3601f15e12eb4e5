/*
 * Adapts a list of items to a RecyclerView, with an optional footer. Positions 0 to data.size() −
 * 1 are items, and one extra last position is the footer when a footer view is set and shown.
 * Subclasses create and bind the item views, while the footer view is reused as given and never
 * bound. Clicks report the holder's adapter position at the moment of the click.
 */
package com.selterel.coreviews.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items with an optional footer view; item clicks go to the
 * OnItemClickListener with the item's position.
 */
public abstract class BaseRcvQuickAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Items here always have type 0, so this extreme value keeps the footer type apart from it.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    protected final List<T> data = new ArrayList<>();
    private View footerView;
    private boolean footerShown;
    private OnItemClickListener onItemClickListener;

    protected abstract View onCreateItemView(ViewGroup parent, int viewType);

    protected abstract void onBindItem(View itemView, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Setting a view also shows it; passing null hides the footer.
        this.footerShown = footerView != null;
        notifyDataSetChanged();
    }

    public int getFooterCount() {
        // Both conditions count, because hideFooter keeps the view so that showFooter can bring it
        // back.
        return footerView != null && footerShown ? 1 : 0;
    }

    public void hideFooter() {
        if (footerShown) {
            footerShown = false;
            notifyDataSetChanged();
        }
    }

    public void showFooter() {
        if (footerView != null && !footerShown) {
            footerShown = true;
            notifyDataSetChanged();
        }
    }

    public int getDataCount() {
        return data.size();
    }

    @Override
    public int getItemCount() {
        return data.size() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last item is the footer.
        return position >= data.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer holder wraps the same footerView instance each time rather than creating a
        // new view.
        View view = viewType == TYPE_FOOTER ? footerView : onCreateItemView(parent, viewType);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Footer positions are not bound and get no click listener.
        if (position >= data.size()) {
            return;
        }
        onBindItem(holder.itemView, data.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read when the click happens, so the position stays
                    // correct after inserts. RecyclerView gives −1 (NO_POSITION) while the
                    // position is pending.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }
}
