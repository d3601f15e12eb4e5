/*
 * Decides whether a data object belongs to its item kind and creates that item; the adapter
 * assigns its view type when the factory is added.
 */
package com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview;

import android.view.ViewGroup;

/**
 * 负责一种数据的 item 工厂：判断数据是否归它处理，并创建 item
 */
public abstract class AssemblyRecyclerItemFactory<ITEM extends AssemblyRecyclerItem> {

    private int itemType;

    public int getItemType() {
        return itemType;
    }

    /**
     * Package-private, so only code in this package, such as the adapter, sets it.
     */
    void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public abstract boolean isTarget(Object data);

    public abstract ITEM createAssemblyItem(ViewGroup parent);
}
