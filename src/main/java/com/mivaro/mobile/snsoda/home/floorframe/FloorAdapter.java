/*
 * Backs a RecyclerView with one ordered list of cells. Each cell chooses its view type, creates
 * its holder and binds it, so the adapter keeps no layout logic of its own. Every alias getter
 * returns the same live list, so edits made through it send no notification. The set, add, clear
 * and remove methods change the list and then send the matching notification.
 */
package com.mivaro.mobile.snsoda.home.floorframe;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.mivaro.mobile.snsoda.home.floorframe.base.IItemCell;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of cells: each cell gives its view type, creates its holder
 * and binds it. The callers name the same list operations in several ways (items, cells, data,
 * floors); all of them work on the one list.
 */
public class FloorAdapter<T extends IItemCell> extends RecyclerView.Adapter<FloorViewHolder> {
    private final List<T> items = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        // The cell at a position supplies its own view type, so cells of one kind share recycled
        // holders.
        return items.get(position).getViewType();
    }

    @Override
    public FloorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first cell of this view type creates the holder.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getViewType() == viewType) {
                // The holder is built by the first matching cell and gets that cell's index, not
                // the position it will later be bound to; binding then happens per position.
                return items.get(i).createViewHolder(parent, i);
            }
        }
        // Null is returned only when no current cell has this view type.
        return null;
    }

    @Override
    public void onBindViewHolder(FloorViewHolder holder, int position) {
        items.get(position).bindViewHolder(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(FloorViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // This runs each time the holder's view is attached, so the hook also fires for recycled
        // holders shown again.
        onHolderAttached(holder);
    }

    /** Called each time a holder is shown; subclasses adjust its layout. */
    public void onHolderAttached(FloorViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** A cell that found it has nothing to show is taken out of the list. */
    public void handleEmptyCell(T cell) {
        // indexOf finds the first element equal to the cell, and a cell no longer in the list is
        // ignored.
        int index = items.indexOf(cell);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getCells() {
        return items;
    }

    public List<T> getCellList() {
        return items;
    }

    public List<T> getData() {
        return items;
    }

    public List<T> getDataList() {
        return items;
    }

    public List<T> getFloors() {
        return items;
    }

    public List<T> getFloorCells() {
        return items;
    }

    public void setItems(Collection<? extends T> cells) {
        // A null collection just empties the list; either way the whole list is reported changed.
        items.clear();
        if (cells != null) {
            items.addAll(cells);
        }
        notifyDataSetChanged();
    }

    public void setCells(Collection<? extends T> cells) {
        setItems(cells);
    }

    public void setData(Collection<? extends T> cells) {
        setItems(cells);
    }

    public void setDataList(Collection<? extends T> cells) {
        setItems(cells);
    }

    public void setFloors(Collection<? extends T> cells) {
        setItems(cells);
    }

    public void refreshCells(Collection<? extends T> cells) {
        setItems(cells);
    }

    public void updateItems(Collection<? extends T> cells) {
        setItems(cells);
    }

    public void addItems(Collection<? extends T> cells) {
        // Null or empty input adds nothing and sends no notification.
        if (cells != null && !cells.isEmpty()) {
            // The old size is the insert start: 5 cells plus 3 new ones gives
            // notifyItemRangeInserted(5, 3).
            int start = items.size();
            items.addAll(cells);
            notifyItemRangeInserted(start, cells.size());
        }
    }

    public void addCells(Collection<? extends T> cells) {
        addItems(cells);
    }

    public void addData(Collection<? extends T> cells) {
        addItems(cells);
    }

    public void addDataList(Collection<? extends T> cells) {
        addItems(cells);
    }

    public void addFloors(Collection<? extends T> cells) {
        addItems(cells);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        clearItems();
    }

    public void clearAll() {
        clearItems();
    }

    public void clearCells() {
        clearItems();
    }

    public void clearData() {
        clearItems();
    }

    public void clearDataList() {
        clearItems();
    }

    public void clearFloors() {
        clearItems();
    }

    public void reset() {
        clearItems();
    }

    public void resetCells() {
        clearItems();
    }

    public void removeItem(int position) {
        // Positions outside 0 to size-1 are ignored, which also covers the -1 from indexOf.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeCell(int position) {
        removeItem(position);
    }

    public void removeItem(T cell) {
        // Removes the first equal cell, or nothing if it is absent.
        removeItem(items.indexOf(cell));
    }
}
