/*
 * Shows feedback-type entries in a RecyclerView and keeps one of them selected. setData supplies
 * the list, and onBindViewHolder writes each entry's text and selected flag into its row. It also
 * stores the entry as the row view's tag, which onClick later reads back. A click marks that entry
 * as selected, clears the flag on every other entry, redraws the list and then tells the
 * registered OnItemClickListener. reset clears the selection and getSelectedItem exposes it.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackTypeListEntity;

import java.util.List;

/**
 * 反馈问题的类型Adapter
 *
 */
public class FeedbackTypeAdapter extends RecyclerView.Adapter<FeedbackTypeAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Robust hot-patch hook: most methods below first pass their arguments to PatchProxy.proxy
     * with this field, and when the result reports isSupported they return the patched result
     * instead of running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Entries shown in order, held by reference to the caller's list; null elements are skipped
     * when binding and when selecting.
     */
    private List<FeedbackTypeListEntity.FeedbackTypeEntity> mData;
    /**
     * The entry picked by the last click, or null after reset; selectItem matches it against the
     * list by identity, not equals.
     */
    private FeedbackTypeListEntity.FeedbackTypeEntity mSelectedItem = null;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * No notify call happens here, so the caller must refresh the adapter after replacing the
     * list; a selection made on the old list stays in mSelectedItem.
     */
    public void setData(List<FeedbackTypeListEntity.FeedbackTypeEntity> list){
        mData = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false,
                27637, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.yx_item_feedback_type, parent, false);
        // One listener, this adapter, serves every row, and onClick finds out which entry was hit
        // from the view tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false,
                27638, new Class[]{ViewHolder.class,
                        Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Guards against positions outside the current list; getItemCount returns 0 while mData is
        // null.
        if (position < 0 || position >= getItemCount()) {
            return;
        }

        FeedbackTypeListEntity.FeedbackTypeEntity data = mData.get(position);
        // A null entry is not bound, so no text or tag is written for this position.
        if(data == null){
            return;
        }
        holder.updateView(data);
        // Must be set on every bind, because a recycled view still carries the tag of the entry it
        // showed before.
        holder.itemView.setTag(data);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                27639, new Class[]{}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return mData!=null?mData.size():0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(FeedbackTypeListEntity.FeedbackTypeEntity data);
    }

    /**
     * With entries A, B, C and a click on B, the loop sets A and C to false and B to true by
     * reference comparison. notifyDataSetChanged then redraws every row, because the row that held
     * the previous highlight must also lose it.
     */
    private void selectItem(FeedbackTypeListEntity.FeedbackTypeEntity data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect,
                false, 27640, new Class[]{FeedbackTypeListEntity.FeedbackTypeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data == null) {
            return;
        }
        mSelectedItem = data;
        for (FeedbackTypeListEntity.FeedbackTypeEntity itemData : mData) {
            if (itemData != null) {
                itemData.setSelected(data == itemData);
            }
        }
        notifyDataSetChanged();
    }

    public FeedbackTypeListEntity.FeedbackTypeEntity getSelectedItem(){
        return mSelectedItem;
    }

    /**
     * Only the stored entry's flag is cleared, since selectItem leaves at most one entry flagged.
     */
    public void reset(){
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,
                false, 27641, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (mSelectedItem != null) {
            mSelectedItem.setSelected(false);
        }
        mSelectedItem = null;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                27642, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tag is null for a row that has not been bound yet, and then the click is ignored.
        FeedbackTypeListEntity.FeedbackTypeEntity data = (FeedbackTypeListEntity.FeedbackTypeEntity) v.getTag();
        if (data == null) {
            return;
        }
        // The selection is updated before the listener runs, so getSelectedItem already returns
        // data inside the callback.
        selectItem(data);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(data);
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView mFeedbackTypeView;

        public ViewHolder(View itemView) {
            super(itemView);
            mFeedbackTypeView = (TextView) itemView.findViewById(R.id.feedback_type_list);
        }

        public void updateView(FeedbackTypeListEntity.FeedbackTypeEntity data){
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                    27643, new Class[]{FeedbackTypeListEntity.FeedbackTypeEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            mFeedbackTypeView.setText(data.getDictValue());
            // Copies the entry's flag into the view's selected state, which state-dependent
            // resources in the row layout can react to.
            mFeedbackTypeView.setSelected(data.isSelected());
        }
    }

}
