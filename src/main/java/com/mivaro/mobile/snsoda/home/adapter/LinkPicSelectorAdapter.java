/*
 * Grid adapter for choosing up to nine images. Each LinkImageBean becomes a square thumbnail cell,
 * and when editable is false a trailing add cell shows the count and asks the listener to add a
 * picture. createPicViewHolder sizes the cells from the parent's measured width and also resizes
 * the parent to hold three rows. getItemCount and bindViewHolder share one rule: any position past
 * the end of items is the add cell. setEditable switches between delete buttons and failure
 * covers; it does not notify, so callers must refresh the adapter after toggling it.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.LinkImageBean;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

import java.util.List;

/**
 * 描述: 链接转化选择图片的列表显示
 */
public class LinkPicSelectorAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect patchRedirect;

    private List<LinkImageBean> items;
    private LayoutInflater inflater;
    private OnItemItemEventListener onItemEventListener;
    private Context context;
    /**
     * false shows delete buttons and the add cell. true hides both and shows a failure cover on
     * beans that have no result or code.
     */
    private boolean editable;

    public LinkPicSelectorAdapter(Context context, List<LinkImageBean> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPicViewHolder(parent, viewType);
    }

    public ImagePicViewHolder createPicViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 17669, new Class[]{ViewGroup.class, Integer.TYPE}, ImagePicViewHolder.class);
        if (result.isSupported) {
            return (ImagePicViewHolder) result.result;
        }
        View view = inflater.inflate(R.layout.item_link_chain_transform_pic, parent, false);
        ImagePicViewHolder holder = new ImagePicViewHolder(view);
        // The grid has three cells per row plus 15dp of spacing. If 15dp is 45px and the parent
        // measures 1080px, each cell is (1080-45)/3 = 345px wide and just as tall, and the parent
        // becomes 345*3+45 = 1080px tall. The parent must already be measured; at width 0 the cell
        // width comes out negative.
        holder.itemView.getLayoutParams().width = (parent.getMeasuredWidth() - DensityUtils.dip2px(context, 15.0F)) / 3;
        holder.itemView.getLayoutParams().height = holder.itemView.getLayoutParams().width;
        parent.getLayoutParams().height = holder.itemView.getLayoutParams().height * 3 + DensityUtils.dip2px(context, 15.0F);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ImagePicViewHolder) holder, position);
    }

    public void bindViewHolder(ImagePicViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 17670, new Class[]{ImagePicViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Positions inside items are image cells. The one extra position that getItemCount may add
        // is the add cell.
        if (position <= items.size() - 1) {
            final LinkImageBean item = items.get(position);
            // When not editable, deleting is offered and the failure cover is hidden.
            if (!editable) {
                holder.deleteImage.setVisibility(View.VISIBLE);
                holder.failureCover.setVisibility(View.GONE);
            } else {
                holder.deleteImage.setVisibility(View.GONE);
                // When editable, the cover marks beans that are null, have no result, or have an
                // empty getSerceCode.
                if (null == item || null == item.getResult() || TextUtils.isEmpty(item.getSerceCode())) {
                    holder.failureCover.setVisibility(View.VISIBLE);
                } else {
                    holder.failureCover.setVisibility(View.GONE);
                }
            }
            if (item != null && item.getBitmap() != null) {
                holder.picImage.setImageBitmap(item.getBitmap());
            }
            holder.picImage.setVisibility(View.VISIBLE);
            holder.addLayout.setVisibility(View.GONE);
            // Clears any add-cell click left on a recycled holder, so tapping the image itself
            // does nothing; only the delete icon reacts.
            holder.itemView.setOnClickListener(null);
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 17672, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (onItemEventListener != null) {
                        // Delete taps are reported through onItemClick, with the position and bean
                        // captured at bind time.
                        onItemEventListener.onItemClick(position, item);
                    }
                }
            });
        } else {
            holder.deleteImage.setVisibility(View.GONE);
            holder.picImage.setVisibility(View.GONE);
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.failureCover.setVisibility(View.GONE);
            // An empty list shows the add-picture prompt; otherwise the cell shows a count such as
            // 4/9.
            if (items.size() == 0) {
                holder.countText.setText(context.getString(R.string.transform_links_add_pic));
            } else {
                holder.countText.setText(items.size() + "/9");
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 17673, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (onItemEventListener != null) {
                        onItemEventListener.onAddClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17671, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (items == null) {
            return 0;
        } else {
            // Nine or more items always show exactly nine cells, with no add cell. For example, 4
            // items give 5 cells when not editable and 4 when editable, while 12 items give 9, so
            // only the first nine are shown.
            if (items.size() >= 9) {
                return 9;
            } else {
                return editable ? items.size() : items.size() + 1;
            }
        }
    }


    public void setEditable(boolean editable) {
        // Only stores the flag. Call notifyDataSetChanged afterwards so the cell count and cell
        // states update.
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setOnItemEventListener(OnItemItemEventListener onItemEventListener) {
        this.onItemEventListener = onItemEventListener;
    }

    public interface OnItemItemEventListener {
        // 添加图片
        void onAddClick();

        // 删除图片
        void onItemClick(int position, LinkImageBean linkImageBean);
    }


    /**
     * Holds the views of one cell. A cell shows either the image with its delete and failure
     * overlays, or the add layout with countText.
     */
    static class ImagePicViewHolder extends RecyclerView.ViewHolder {
        ImageView picImage;
        ImageView deleteImage;// 删除图片
        LinearLayout addLayout;
        TextView countText;// 图片计数
        RelativeLayout failureCover;// 图片上传失败，遮罩层

        public ImagePicViewHolder(View itemView) {
            super(itemView);
            picImage = (ImageView) itemView.findViewById(R.id.img_pic);
            deleteImage = (ImageView) itemView.findViewById(R.id.img_delete);
            addLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_add);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
            failureCover = (RelativeLayout) itemView.findViewById(R.id.rl_failure_cover);
        }

    }
}
