/*
 * Footer cell that shows a fixed "no more data" layout with view type 11103. Its bean is passed to
 * the base class, and neither binding nor release does any work, since the layout has nothing to
 * fill.
 */
package com.mivaro.mobile.smallshop.cell;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.adapter.ItemViewHolder;
import com.mivaro.mobile.smallshop.adapter.base.BaseItemCell;
import com.mivaro.mobile.smallshop.model.TagCMSBean;

/**
 * 没有更多数据底部adapter
 */
public class NoMoreDataAdapter extends BaseItemCell<TagCMSBean> {

    public static ChangeQuickRedirect quickRedirect;

    public NoMoreDataAdapter(TagCMSBean item) {
        super(item);
    }

    @Override
    public void release() {

    }

    @Override
    public int getViewType() {
        return 11103;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, quickRedirect, false, 12140, new Class[]{ViewGroup.class, Integer.TYPE}, ItemViewHolder.class);
        if (result.isSupported) {
            return (ItemViewHolder) result.result;
        }
        // Inflated with the parent for layout parameters but not attached, because the list adds
        // the row view itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ss_common_nomore_data, parent, false));
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int pos) {


    }

}
