/*
 * RecyclerView adapter that hands each row to pluggable factories. Factories are registered in
 * order, and each gets its list position as its view type. getItemViewType asks them in that order
 * and uses the first that accepts the data. onCreateViewHolder uses the view type to find the same
 * factory, creates the item and runs its two set-up steps once, and binding passes the raw data
 * object to that item.
 */
package com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合式 RecyclerView 适配器：每条数据交给第一个 isTarget 的工厂创建并绑定 item
 */
public class AssemblyRecyclerAdapter extends RecyclerView.Adapter<AssemblyRecyclerItem> {

    /**
     * Held by reference, so changes to the caller's list show up after a notify call.
     */
    private final List dataList;
    private final List<AssemblyRecyclerItemFactory> itemFactoryList = new ArrayList<>();

    public AssemblyRecyclerAdapter(List dataList) {
        this.dataList = dataList;
    }

    public void addItemFactory(AssemblyRecyclerItemFactory itemFactory) {
        // The type equals the factory's index in the list, so onCreateViewHolder can look the
        // factory up by viewType.
        itemFactory.setItemType(itemFactoryList.size());
        itemFactoryList.add(itemFactory);
    }

    public List<AssemblyRecyclerItemFactory> getItemFactoryList() {
        return itemFactoryList;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object data = dataList.get(position);
        for (AssemblyRecyclerItemFactory itemFactory : itemFactoryList) {
            if (itemFactory.isTarget(data)) {
                return itemFactory.getItemType();
            }
        }
        // Data that no factory accepts throws here rather than showing a blank row.
        throw new IllegalStateException("no item factory for position " + position + ": " + data);
    }

    @Override
    public AssemblyRecyclerItem onCreateViewHolder(ViewGroup parent, int viewType) {
        AssemblyRecyclerItem item = itemFactoryList.get(viewType).createAssemblyItem(parent);
        item.onFindViews();
        item.onConfigViews(parent.getContext());
        return item;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(AssemblyRecyclerItem holder, int position) {
        holder.onSetData(position, dataList.get(position));
    }
}
