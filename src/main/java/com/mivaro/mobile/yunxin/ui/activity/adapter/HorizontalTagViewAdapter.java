/*
 * Binds a list of filter entries into a row of tag items. Each item shows the entry's text and,
 * when the adapter-wide image flag is on, its image. setData swaps in a new list and flag, then
 * refreshes everything. onCreateViewHolder inflates the item layout and caches its three views in
 * the holder. onBindViewHolder fills those views and routes taps on the tag layout to the
 * ClickCallBackListener with the bound entry.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

public class HorizontalTagViewAdapter extends RecyclerView.Adapter<HorizontalTagViewAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The entries to show; this is null until setData runs, and getItemCount treats null as zero
     * items.
     */
    private List<Template2MsgEntity.FilterObj> mArrays;
    private ClickCallBackListener mClickCallBackListener;
    private Context mContext;
    /**
     * Applies to every item at once: true shows an image beside a width-capped label, false hides
     * the image.
     */
    private boolean mHasImg;

    public HorizontalTagViewAdapter(Context context, ClickCallBackListener clickCallBackListener) {
        this.mContext = context;
        this.mClickCallBackListener = clickCallBackListener;
    }

    public void setData(List<Template2MsgEntity.FilterObj> arrays, boolean hasImg) {
        // This is the Robust PatchProxy guard that opens each method here, with the boolean passed
        // as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{arrays, new Byte(hasImg ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 29978, new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.mArrays = arrays;
        this.mHasImg = hasImg;
        // A full refresh, since both the list and the image mode may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29979, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (this.mArrays != null) {
            return this.mArrays.size();
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 29980, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (proxy.isSupported) {
            return (ViewHolder) proxy.result;
        }
        ViewHolder holder = new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.item_horizontal_tagview, parent, false));
        holder.tagTv = (TextView) holder.itemView.findViewById(R.id.tag_tv);
        holder.tagIv = (ImageView) holder.itemView.findViewById(R.id.tag_iv);
        holder.tagLayout = (RelativeLayout) holder.itemView.findViewById(R.id.tag_layout);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 29981, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // mArrays cannot be null here, because getItemCount reports zero items while it is null
        // and so no bind happens. A null entry returns early and leaves the holder as it was.
        final Template2MsgEntity.FilterObj obj = this.mArrays.get(position);
        if (obj == null) {
            return;
        }
        ViewUtils.setViewText(holder.tagTv, obj.getText());
        // A new listener is set on each bind, so a recycled holder reports the entry it now shows
        // and not the one it showed before.
        holder.tagLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29982, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (HorizontalTagViewAdapter.this.mClickCallBackListener != null) {
                    HorizontalTagViewAdapter.this.mClickCallBackListener.onClick(obj);
                }
            }
        });
        if (this.mHasImg) {
            // The label is capped at 60dp, converted to pixels for this device, so that text and
            // image share the row; 0 is VISIBLE.
            holder.tagTv.setMaxWidth(DimenUtils.dip2px(this.mContext, 60.0f));
            YXImageUtils.loadImageWithDefault(this.mContext, holder.tagIv, obj.getImage(), (int) R.drawable.default_background_band_edge_small);
            ViewUtils.setViewVisibility(holder.tagIv, 0);
            return;
        }
        // Undoes each setting of the image branch, because a recycled holder may still carry a
        // capped width and an old image; 8 is GONE.
        holder.tagTv.setMaxWidth(Integer.MAX_VALUE);
        holder.tagIv.setImageDrawable(null);
        ViewUtils.setViewVisibility(holder.tagIv, 8);
    }

    /**
     * Receives the tapped entry itself; with a null listener, taps do nothing.
     */
    public interface ClickCallBackListener {
        void onClick(Template2MsgEntity.FilterObj filterObj);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView tagIv;
        RelativeLayout tagLayout;
        TextView tagTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
