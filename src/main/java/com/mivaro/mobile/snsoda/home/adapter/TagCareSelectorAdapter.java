/*
 * Shows tags whose look follows each bean's isPicked string: red text and the selected background
 * when it is "1", the unpicked style for any other value including null. A tap inverts the stored
 * value, redraws just that item and, if a listener was set through setOnItemEventListener, reports
 * EVENT_PICKED or EVENT_DROPPED. With no listener, taps still toggle the beans, which the caller
 * shares through the list passed in.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.TagsInfoListBean;

import java.util.List;

/**
 * The tags a new user picks what he cares for from: a tap picks or drops a tag ("1" or "0" in
 * isPicked of the shared bean) and tells the listener.
 */
public class TagCareSelectorAdapter extends RecyclerView.Adapter<TagCareSelectorAdapter.TagHolder> {

    /**
     * The event type is computed after the flip, so it names the new state.
     */
    public static final int EVENT_PICKED = 1;
    public static final int EVENT_DROPPED = 0;

    private Context context;
    private List<TagsInfoListBean.TagsInfoBean> tagsList;
    private OnItemEventListener listener;

    public interface OnItemEventListener {
        void onItemEvent(int type, TagsInfoListBean.TagsInfoBean infoBean);
    }

    public TagCareSelectorAdapter(Context context, List<TagsInfoListBean.TagsInfoBean> tagsList) {
        this.context = context;
        this.tagsList = tagsList;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(context).inflate(R.layout.item_tags_design_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final TagHolder holder, int position) {
        final TagsInfoListBean.TagsInfoBean bean = tagsList.get(position);
        holder.tagName.setText(bean.getLabelName());
        // The string compare is null-safe: null or "0" both draw as unpicked.
        boolean picked = "1".equals(bean.getIsPicked());
        holder.tagName.setTextColor(context.getResources().getColor(picked ? R.color.color_ff0837 : R.color.color_222222));
        holder.tagName.setBackgroundResource(picked ? R.drawable.bg_mine_tags_bg_shape_selected : R.drawable.bg_mine_tags_bg_shape_unselected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is read at tap time rather than reusing the bound picked flag, so a
                // change made since binding is respected.
                boolean nowPicked = !"1".equals(bean.getIsPicked());
                bean.setIsPicked(nowPicked ? "1" : "0");
                // The holder's current adapter position is used, so the right item is redrawn even
                // if items moved since binding.
                notifyItemChanged(holder.getAdapterPosition());
                if (listener != null) {
                    listener.onItemEvent(nowPicked ? EVENT_PICKED : EVENT_DROPPED, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return tagsList == null ? 0 : tagsList.size();
    }

    public void setOnItemEventListener(OnItemEventListener listener) {
        this.listener = listener;
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        TextView tagName;

        TagHolder(View itemView) {
            super(itemView);
            tagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
        }
    }
}
