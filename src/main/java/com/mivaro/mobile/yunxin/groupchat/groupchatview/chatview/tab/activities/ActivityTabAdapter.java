/*
 * Shows a list of activity entries as image-only rows. Each row's image height is set from the
 * screen width and the entry's own image width and height. The image is then filled either with a
 * bundled drawable, for three known marker values, or with an image loaded from the entry's image
 * string. A tap on the image passes the row position and the entry's activity URL to an optional
 * listener set through setOnItemClickListener. The adapter keeps the caller's list reference, so
 * it shows whatever that list holds the next time rows are bound.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.groupchat.grouputils.ShopGroupIcon;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

public class ActivityTabAdapter extends RecyclerView.Adapter<ActivityTabAdapter.ViewHolder> {
    /**
     * Hook passed to every PatchProxy.proxy call in this class; when the proxy result reports
     * isSupported, the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder is never asked to read from a
     * null list.
     */
    private List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> mActivityInfos;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Optional; clicks are ignored while it is null.
     */
    private OnItemClickListener listener;

    public ActivityTabAdapter(List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> activityInfos, Context context) {
        this.mActivityInfos = activityInfos;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 28810, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach it.
        View view = mInflater.inflate(R.layout.item_grouptab_activity, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 28811, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The position is below the list size, because getItemCount reported that size.
        final QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo entity = mActivityInfos.get(position);

        // The width given is the screen width minus 24dp, for example 1008px on a 1080px screen
        // where 24dp is 72px, together with the entry's image width and height for the view's
        // height.
        YXImageUtils.changeImageHeightByScale(DimenUtils.getScreenWidth(mContext) - DimenUtils.dip2px(mContext, 24.0F),
                entity.getActivityImageWidth(), entity.getActivityImageHeight(), holder.mImage);
        // Calling equals on the constant, not on the entry's value, keeps a null image string from
        // throwing here; these three marker values get bundled drawables instead of a load.
        if (ShopGroupIcon.IC_GROUP_TYPE_SHOP_SIGN_IN.equals(entity.getActivityImage())) {
            //签到
            holder.mImage.setImageResource(R.drawable.icon_group_notice_sign_in);
        } else if (ShopGroupIcon.IC_GROUP_TYPE_SHOP_LoTTERY.equals(entity.getActivityImage())) {
            //抽奖转盘
            holder.mImage.setImageResource(R.drawable.icon_group_notice_store_lottery);
        } else if (ShopGroupIcon.IC_GROUP_TYPE_SHOP_BARGAIN.equals(entity.getActivityImage())) {
            holder.mImage.setImageResource(R.drawable.icon_group_notice_bargain);
        } else {
            // Any other value is treated as an image address, with a small default background
            // until it loads or if it fails.
            YXImageUtils.loadImageWithDefault(mContext, holder.mImage, entity.getActivityImage(), R.drawable.default_background_small);
        }

        // The listener is replaced on every bind, so a recycled view reports the entry it is
        // showing now and not one it showed before.
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28813, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The field is read at click time, so a listener set after binding still gets
                // clicks.
                if (listener != null) {
                    listener.onItemClicked(position, entity.getActivityUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28812, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return mActivityInfos != null ? mActivityInfos.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the bound row position and that entry's activity URL.
     */
    public interface OnItemClickListener {

        void onItemClicked(int position, String url);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;

        public ViewHolder(View view) {
            super(view);
            mImage = (ImageView) view.findViewById(R.id.tab_activity);
        }

    }
}
