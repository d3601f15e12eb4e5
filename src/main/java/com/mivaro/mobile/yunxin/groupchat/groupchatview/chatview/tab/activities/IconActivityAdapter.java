/*
 * Shows up to four activity entries as cells with an icon and a name. As in ActivityTabAdapter,
 * three known marker values in the entry's image string map to bundled drawables, and any other
 * value is loaded as an image with a default background. Only a tap on the icon is passed on, as
 * the position and activity URL, to an optional listener. getItemCount caps the count at MAX_SIZE,
 * so entries after the fourth are never created or bound, whatever the list holds.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.groupchat.grouputils.ShopGroupIcon;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

public class IconActivityAdapter extends RecyclerView.Adapter<IconActivityAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> mActivityInfos;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Upper bound on the number of cells shown, applied only in getItemCount.
     */
    private static final int MAX_SIZE = 4;
    /**
     * Optional; icon taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public IconActivityAdapter(Context context, List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> activityInfos) {
        this.mContext = context;
        this.mActivityInfos = activityInfos;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 28822, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        // Inflated against the parent with attachToRoot false, so the cell gets the parent's
        // layout params and RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.item_grouptab_iconactivity, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 28823, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The position is below both the list size and MAX_SIZE, because of the cap in
        // getItemCount.
        final QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo entity = mActivityInfos.get(position);
        String name = entity.getActivityName();
        String iconUrl = entity.getActivityImage();
        // The name is set as given; a null name leaves the TextView with empty text.
        holder.tvName.setText(name);
        // equals is called on the constant, so a null icon string falls through to the image load
        // instead of throwing.
        if (ShopGroupIcon.IC_GROUP_TYPE_SHOP_ALL_PRODUCTS.equals(iconUrl)) {
            holder.ivIcon.setImageResource(R.drawable.icon_group_notice_store_all);
        } else if (ShopGroupIcon.IC_GROUP_TYPE_SHOP_NEW_PRODUCTS.equals(iconUrl)) {
            holder.ivIcon.setImageResource(R.drawable.icon_group_notice_store_new);
        } else if (ShopGroupIcon.IC_GROUP_TYPE_SHOP_HOT_PRODUCTS.equals(iconUrl)) {
            holder.ivIcon.setImageResource(R.drawable.icon_group_notice_store_hot);
        } else {
            // Any value other than the three markers is treated as an image address and shows the
            // small default background until it loads or if loading fails.
            YXImageUtils.loadImageWithDefault(mContext, holder.ivIcon, iconUrl, R.drawable.default_background_small);
        }

        // The listener is set again on each bind, so a recycled cell reports its current entry;
        // the name text has no click handler of its own.
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28825, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    // The listener is read at click time, so one registered after binding still
                    // receives the tap.
                    listener.onItemClicked(position, entity.getActivityUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28824, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // A null list gives 0, six entries give 4 and three entries give 3.
        return mActivityInfos != null ? mActivityInfos.size() >= MAX_SIZE ? MAX_SIZE : mActivityInfos.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClicked(int position, String url);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        ImageView ivIcon;
        TextView tvName;

        public TextView getTvName() {
            return tvName;
        }

        /**
         * Replacing the TextView changes where the next onBindViewHolder writes the name; text
         * already shown in the old view stays there.
         */
        public void setTvName(TextView tvName) {
            this.tvName = tvName;
        }

        public ViewHolder(View view) {
            super(view);
            // Both views are looked up once, when the holder is created, and reused on every later
            // bind.
            ivIcon = (ImageView) view.findViewById(R.id.tab_icon);
            tvName = (TextView) view.findViewById(R.id.tab_name);
        }

    }
}
