/*
 * Holds a list of BaseItemCell items and lets each cell supply its own view type, view holder and
 * binding. setData and clearData release the old cells before dropping them, addData appends with
 * a range insert, and onItemCellChanged rebinds a single row.
 */
package com.mivaro.mobile.smallshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.mivaro.mobile.smallshop.adapter.base.BaseItemCell;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of cells, each of which makes and binds its own row; rows of one view type are made by
 * the first cell of that type. A cell that reports a change is rebound.
 */
public class CommodityAdapter<T extends BaseItemCell> extends RecyclerView.Adapter<ItemViewHolder> {
    private final List<T> cells = new ArrayList<>();

    public void setData(List<T> data) {
        for (T cell : cells) {
            cell.release();
        }
        cells.clear();
        addData(data);
    }

    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Insertion starts at the old size: adding 3 cells to a list of 5 notifies positions 5 to
        // 7.
        int start = cells.size();
        cells.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void clearData() {
        for (T cell : cells) {
            cell.release();
        }
        cells.clear();
        notifyDataSetChanged();
    }

    public void onItemCellChanged(BaseItemCell cell) {
        // indexOf uses the cell's equals; a cell no longer in the list gives -1, and nothing is
        // notified.
        int position = cells.indexOf(cell);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return cells.get(position).getViewType();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is made by the first cell with a matching view type, so any cell of that type
        // must be able to create holders for the others.
        for (T cell : cells) {
            if (cell.getViewType() == viewType) {
                return cell.createViewHolder(parent, viewType);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        cells.get(position).bindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }
}
