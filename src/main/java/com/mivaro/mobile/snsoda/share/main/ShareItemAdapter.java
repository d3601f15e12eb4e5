/*
 * Binds a list of share channels into grid cells, each showing the channel's title and icon. Taps
 * and first showings are passed to two optional listeners as the channel's share type. The
 * exposure flags are kept per position in an array sized from the list when the adapter is built,
 * so the list's length is fixed for the adapter's life.
 */
package com.mivaro.mobile.snsoda.share.main;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;

import java.util.List;

/**
 * The channel buttons of the share sheet's grid. A tap reports the item's share type; each
 * button reports its share type once when it is first shown (exposure statistics).
 */
public class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ItemHolder> {
    private final List<ShareItem> items;
    private OnClickListener clickListener;
    private OnViewExposedListener exposedListener;
    /**
     * One flag per list position, set on the first bind of that position, so a cell that is
     * recycled and bound again reports nothing more.
     */
    private final boolean[] exposed;

    public interface OnClickListener {
        void onItemClick(int type);
    }

    public interface OnViewExposedListener {
        void onViewExposed(int type);
    }

    public ShareItemAdapter(List<ShareItem> items) {
        this.items = items;
        this.exposed = new boolean[items.size()];
    }

    public void setOnItemClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnViewExposedListener(OnViewExposedListener exposedListener) {
        this.exposedListener = exposedListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_gridview, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final ShareItem item = items.get(position);
        holder.titleText.setText(item.getTitle());
        holder.iconImage.setImageResource(item.getIconResId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set after the cells were bound
                // still receives taps.
                if (clickListener != null) {
                    clickListener.onItemClick(item.getId());
                }
            }
        });
        // The flag is set even when there is no exposure listener, so setOnViewExposedListener has
        // to be called before the grid first binds; otherwise those first showings are never
        // reported.
        if (!exposed[position]) {
            exposed[position] = true;
            if (exposedListener != null) {
                exposedListener.onViewExposed(item.getId());
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final ImageView iconImage;

        ItemHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_share_text);
            iconImage = (ImageView) itemView.findViewById(R.id.item_share_image);
        }
    }
}
