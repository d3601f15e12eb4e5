/*
 * Shows the share images of a list of ShareInfoBean entries in a RecyclerView and sizes every cell
 * by how many images there are. setShareBeans swaps in a list and refreshes. Binding loads each
 * bean's image URL through Meteor, then has ImageViewScaleUtil scale the image view to 454, 227 or
 * 152 units for one, two, or three or more images.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.utils.ImageViewScaleUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiSharePicAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect patchRedirect;
    private List<ShareInfoBean> shareBeans = new ArrayList<>();
    private SuningActivity activity;

    public MultiSharePicAdapter(SuningActivity activity) {
        this.activity = activity;
    }

    public void setShareBeans(List<ShareInfoBean> shareBeans) {
        if (PatchProxy.proxy(new Object[]{shareBeans}, this, patchRedirect, false, 22011, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The given list is stored by reference and the whole view is refreshed.
        this.shareBeans = shareBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 22012, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // There is a single view type, so viewType is not consulted and every cell inflates the
        // same layout.
        View view = LayoutInflater.from(activity).inflate(R.layout.multi_share_pic_show_item, parent, false);
        PicViewHolder holder = new PicViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 22013, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PicViewHolder picViewHolder = (PicViewHolder) holder;
        Meteor.with(activity).loadImage(shareBeans.get(position).getImageUrl(),picViewHolder.picImage);
        ViewGroup.LayoutParams params = picViewHolder.picImage.getLayoutParams();
        // The size depends on the list length, not the position, so all cells in one list get the
        // same size. Two cells of 227 or three of 152 add up to about the 454 of a single cell.
        if (shareBeans.size() == 1){
            ImageViewScaleUtil.setViewScale(activity,picViewHolder.picImage,454f,454f);
        }else if (shareBeans.size() == 2){
            ImageViewScaleUtil.setViewScale(activity,picViewHolder.picImage,227f,227f);
        }else {
            ImageViewScaleUtil.setViewScale(activity,picViewHolder.picImage,152f,152f);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22014, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list, which setShareBeans can store, counts as no items.
        return shareBeans != null ? shareBeans.size() : 0;
    }

    /**
     * Holds the image view with id iv_show from the item layout.
     */
    private class PicViewHolder extends RecyclerView.ViewHolder {
        public ImageView picImage;

        public PicViewHolder(View view) {
            super(view);
            picImage = (ImageView) view.findViewById(R.id.iv_show);
        }
    }
}
