/*
 * Shows a list of tag beans in a RecyclerView and lets the user toggle them. The isWorked and
 * isPicked flags of each bean, compared with "1", pick its text colour and background. Only beans
 * whose isWorked is "1" get a click handler, which flips isPicked on the bean itself, rebinds that
 * row and reports the change to the optional OnItemEventListener. The constructor stores the list
 * reference as passed, so toggles change the caller's beans. Holder creation and binding are
 * delegated to createTagViewHolder and bindItem, and each of these first offers the call to
 * PatchProxy.
 */
package com.mivaro.mobile.snsoda.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.mine.bean.TagsInfoListBean;

import java.util.List;

/**
 * @description: 我的标签
 */
public class TagsMineAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * A null list makes the adapter report no rows.
     */
    private List<TagsInfoListBean.TagsInfoBean> tagsList;
    private LayoutInflater inflater;
    private Context context;
    private OnItemEventListener listener;

    public TagsMineAdapter(Context context, List<TagsInfoListBean.TagsInfoBean> tagsList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.tagsList = tagsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same tag holder.
        return createTagViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createTagViewHolder is the only place holders are created here.
        bindItem((TagsViewHolder) holder, position);
    }

    public TagsViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 19958, new Class[]{ViewGroup.class, Integer.TYPE}, TagsViewHolder.class);
        if (result.isSupported) {
            return (TagsViewHolder) result.result;
        }
        // Inflated against parent without attaching it, so the parent's layout params apply to the
        // row's root.
        View view = this.inflater.inflate(R.layout.item_tags_design_layout, parent, false);
        return new TagsViewHolder(view);
    }

    // 绑定数据到ViewHolder中的View
    public void bindItem(TagsViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 19959, new Class[]{TagsViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final TagsInfoListBean.TagsInfoBean bean = this.tagsList.get(position);
        holder.tagName.setText(bean.getLabelName());
        // There are three styles: worked and picked uses color_ff0837 with the selected
        // background; worked but not picked uses color_222222 with the unselected one; and not
        // worked uses color_cccccc with the unselected one. A null flag never equals "1".
        if ("1".equals(bean.getIsWorked())) {
            if ("1".equals(bean.getIsPicked())) {
                holder.tagName.setTextColor(context.getResources().getColor(R.color.color_ff0837));
                holder.tagName.setBackgroundResource(R.drawable.bg_mine_tags_bg_shape_selected);
            } else {
                holder.tagName.setTextColor(context.getResources().getColor(R.color.color_222222));
                holder.tagName.setBackgroundResource(R.drawable.bg_mine_tags_bg_shape_unselected);
            }
        } else {
            holder.tagName.setTextColor(context.getResources().getColor(R.color.color_cccccc));
            holder.tagName.setBackgroundResource(R.drawable.bg_mine_tags_bg_shape_unselected);
        }
        if ("1".equals(bean.getIsWorked())) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 19961, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // "1" becomes "0", and any other value, including null, becomes "1".
                    if ("1".equals(bean.getIsPicked())) {
                        bean.setIsPicked("0");
                    } else {
                        bean.setIsPicked("1");
                    }
                    // Rebinding the row applies the style for the new isPicked value before the
                    // listener is told.
                    notifyItemChanged(position);
                    if (listener != null) {
                        listener.onItemPicked(position, bean);
                    }
                }
            });
        } else {
            // Holders are recycled, so a row that is not worked must drop a handler left from an
            // item bound earlier.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19960, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // A null list counts as zero rows.
        if (this.tagsList == null) {
            return 0;
        }
        return this.tagsList.size();
    }

    static class TagsViewHolder extends RecyclerView.ViewHolder {
        TextView tagName;

        public TagsViewHolder(View itemView) {
            super(itemView);

            this.tagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
        }
    }


    /**
     * Optional; with no listener set, a toggle still changes the bean and restyles the row.
     */
    public void setOnItemEventListener(OnItemEventListener listener) {
        this.listener = listener;
    }


    public interface OnItemEventListener {
        public void onItemPicked(int position, TagsInfoListBean.TagsInfoBean bean);
    }
}
