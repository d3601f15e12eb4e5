/*
 * Shows poster templates as image cards in a RecyclerView and reports a tapped poster back to
 * CreatePosterShareActivity. createPosterHolder inflates each card and lets ItemSpacingHelper set
 * its width. bindPoster sets the card's padding from its position and the item count, then loads
 * the template image through Meteor into both image views. The image view's tag holds the URL
 * being loaded, so a late callback for a holder that has since been rebound is dropped.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.popularize.CreatePosterShareActivity;
import com.mivaro.mobile.snsoda.popularize.bean.PosterShareListBean.PosterShareItemBean;
import com.mivaro.mobile.snsoda.popularize.controller.ItemSpacingHelper;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;

/**
 * 海报卡片适配
 */

public class PosterCardAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept by reference. getItemCount and the click handler read it at the time they run.
     */
    private ArrayList<PosterShareItemBean> posters;
    /**
     * A single helper shared by every holder, used to size and space the cards.
     */
    private ItemSpacingHelper posterController = new ItemSpacingHelper();
    private String shareChannel;
    private Context context;

    public PosterCardAdapter(Context context, ArrayList<PosterShareItemBean> posters, String shareChannel) {
        this.shareChannel = shareChannel;
        this.context = context;
        this.posters = posters;
    }

    public PosterHolder createPosterHolder(final ViewGroup parent, int itemType) {
        if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { parent, new Integer(itemType) }, this, changeQuickRedirect, false, 21775, new Class[] { ViewGroup.class, int.class }, PosterHolder.class);
            if(proxyResult.isSupported)
            {
                return (PosterHolder) proxyResult.result;
            }
        }
        // Inflates from the parent's context rather than the stored one. setItemWidth then sizes
        // the card against the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_item, parent, false);
        posterController.setItemWidth(parent, view);
        return new PosterHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return createPosterHolder(parent, itemType);
    }

    public void bindPoster(final PosterHolder holder, final int i) {
        if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {holder, new Integer(i) }, this, changeQuickRedirect, false, 21776, new Class[] { PosterHolder.class, int.class }, void.class);
            if(proxyResult.isSupported)
            {
                return;
            }
        }
        // Applied on every bind, because it depends on the position and getItemCount, and a
        // recycled card can move to a different position.
        posterController.applyItemPadding(holder.itemView, i, getItemCount());
        // The template URL is normalized by ensureHttpPrefix before use. An empty result takes the
        // branch below.
        final String url = CommonUtil.ensureHttpPrefix(posters.get(i).getTemplateImgUrl());
        // With no URL, the tag, both bitmaps and the click listener are cleared. A recycled card
        // then shows nothing from its earlier poster and does not respond to taps.
        if (TextUtils.isEmpty(url)) {
            holder.posterImage.setTag(null);
            holder.posterImage.setImageBitmap(null);
            holder.posterOverlay.setImageBitmap(null);
            holder.posterImage.setOnClickListener(null);
            return;
        }
        // The tag records which URL this holder now expects. It is set before loadImage so the
        // callback can compare against it.
        holder.posterImage.setTag(url);
        Meteor.with(context).loadImage(url, new LoadListener() {
            @Override
            public void onLoadCompleted(View v, ImageInfo imageInfo) {
                if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {v, imageInfo }, this, changeQuickRedirect, false, 21779, new Class[] { View.class, ImageInfo.class }, void.class);
                    if(proxyResult.isSupported)
                    {
                        return;
                    }
                }
                // Ignores a failed load and any result whose URL no longer matches the tag. If a
                // holder bound to URL A is rebound to URL B before A finishes loading, the tag is
                // B, so A's bitmap is dropped.
                if (imageInfo == null || imageInfo.getBitmap() == null || !url.equals(holder.posterImage.getTag())) {
                    return;
                }
                // The same bitmap goes into both the main image and the overlay.
                holder.posterImage.setImageBitmap(imageInfo.getBitmap());
                holder.posterOverlay.setImageBitmap(imageInfo.getBitmap());
            }
        });

        holder.posterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {v }, this, changeQuickRedirect, false, 21780, new Class[] { View.class }, void.class);
                    if(proxyResult.isSupported)
                    {
                        return;
                    }
                }
                // Reads the poster for the bound position i at click time. A null entry does
                // nothing, and the click is forwarded only when the context is a
                // CreatePosterShareActivity.
                PosterShareItemBean posterShareItemBean = posters.get(i);
                if (posterShareItemBean == null) {
                    return;
                }
                if (context instanceof CreatePosterShareActivity) {
                    ((CreatePosterShareActivity) context).onPosterItemClick(posterShareItemBean);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindPoster((PosterHolder)holder, i);
    }

    @Override
    public int getItemCount() {
        if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { }, this, changeQuickRedirect, false, 21778, new Class[] { }, int.class);
            if(proxyResult.isSupported)
            {
                return (int) proxyResult.result;
            }
        }
        return posters.size();
    }

    /**
     * Holds the card's two image views; both receive the same loaded bitmap.
     */
    public class PosterHolder extends RecyclerView.ViewHolder {
        public final ImageView posterOverlay;
        public final ImageView posterImage;

        public PosterHolder(View itemView) {
            super(itemView);
            posterImage = (ImageView) itemView.findViewById(R.id.imageView);
            posterOverlay = (ImageView) itemView.findViewById(R.id.imageView_poster);
        }
    }
}
