/*
 * Fills a single slot of a vlayout page with one view holding a horizontal RecyclerView of
 * function icons. The icon items and their binding belong to one FunctionalAreaAdapter created
 * with this adapter: setData forwards items to it, and onReset asks it to redraw. The outer holder
 * needs no binding, because the inner adapter is attached when the holder is created.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.snsoda.home.model.IconList;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

import java.util.List;

public class FunctionalAreaAdapter2 extends BaseVLayoutAdapter<FunctionalAreaAdapter2.FunctionalViewHolder> {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Created once in the constructor and attached to every holder this adapter creates, so all of
     * them show the same data.
     */
    private FunctionalAreaAdapter functionAdapter;

    public FunctionalAreaAdapter2(Context context, int viewType) {
        super(context, viewType);
        functionAdapter = new FunctionalAreaAdapter(context);
    }

    public void setData(List<IconList.IconItem> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 23969, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // This adapter requests no refresh of its own. Showing the new icons is left to the inner
        // adapter's setItems.
        functionAdapter.setItems(data);
    }

    @Override
    public void onReset() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23970, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        functionAdapter.notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23971, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }
        // A single-item block. Its top margin is 6 dp in pixels, e.g. 12 px at density 2.
        com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        int space = DensityUtils.dip2px(context, 6);
        layoutHelper.setMarginTop(space);
        return layoutHelper;
    }

    @Override
    public FunctionalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, patchRedirect, false, 23972, new Class[]{ViewGroup.class, Integer.TYPE}, FunctionalViewHolder.class);
        if (result.isSupported) {
            return (FunctionalViewHolder) result.result;
        }
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_home_functional_area, parent, false);
        final FunctionalViewHolder viewHolder = new FunctionalViewHolder(view);
        // Horizontal and not reversed, so the icons run left to right and scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewHolder.list.setLayoutManager(layoutManager);
        viewHolder.list.setAdapter(functionAdapter);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FunctionalViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Always one row here. The number of icons is set by the inner adapter.
        return 1;
    }

    static class FunctionalViewHolder extends RecyclerView.ViewHolder {
        RecyclerView list;

        FunctionalViewHolder(View itemView) {
            super(itemView);
            list = (RecyclerView) itemView.findViewById(R.id.list);
        }
    }
}
