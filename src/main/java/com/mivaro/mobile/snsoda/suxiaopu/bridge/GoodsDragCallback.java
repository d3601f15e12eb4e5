/*
 * Lets the user reorder the goods of a SelectGoodsAdapter by dragging items in a RecyclerView,
 * with this callback attached through an ItemTouchHelper. onMove reorders the adapter's goods list
 * in place and then notifies the adapter, so the data and the displayed rows stay in the same
 * order. clearView resets the background of a row once it is released.
 */
package com.mivaro.mobile.snsoda.suxiaopu.bridge;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.suxiaopu.adapter.SelectGoodsAdapter;

import java.util.Collections;
import java.util.List;

public class GoodsDragCallback extends ItemTouchHelper.Callback {
    public static ChangeQuickRedirect patchRedirect;
    private SelectGoodsAdapter adapter;
    private boolean dragEnabled;

    public GoodsDragCallback(SelectGoodsAdapter adapter) {
        this.adapter = adapter;
        dragEnabled = true;
        fixedFirst = false;
    }

    /**
     * When true, no item may be dropped onto position 0, which keeps the first item in place; the
     * constructor sets it to false.
     */
    private boolean fixedFirst;

    //设置拖动的方向
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this, patchRedirect, false, 24905, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Dragging is allowed left and right only, and the swipe flags are START and END. Because
        // onSwiped has an empty body, a swipe does not change the list.
        final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, source, target}, this, patchRedirect, false, 24906, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class, RecyclerView.ViewHolder.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        final int fromPosition = source.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();
        // Returning false leaves the list unchanged and tells ItemTouchHelper the move was
        // refused.
        if (fixedFirst && toPosition == 0) {
            return false;
        }

        // Adjacent swaps shift one item at a time instead of using a single swap, so the other
        // items keep their order. For example, moving from 1 to 3 swaps (1,2) and then (2,3): the
        // item ends at 3, and the old items at 2 and 3 move up to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                //数据的交换
                List<FloorItemGoodBean> lsit = adapter.getGoods();
                Collections.swap(lsit, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(adapter.getGoods(), i, i - 1);
            }
        }
        // Must come after the swaps, so the RecyclerView animates the same move the data made.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    //侧滑时的回调
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(actionState)}, this, patchRedirect, false, 24907, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    // 恢复
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this, patchRedirect, false, 24908, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        super.clearView(recyclerView, viewHolder);
        // -1 is 0xFFFFFFFF, which is opaque white, so the row's background becomes white when the
        // drag or swipe ends.
        viewHolder.itemView.setBackgroundColor(-1);
    }
}
