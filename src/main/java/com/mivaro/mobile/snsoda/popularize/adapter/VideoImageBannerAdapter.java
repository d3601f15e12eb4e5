/*
 * Feeds a banner of mixed video and image pages from a list of ImageItem. getItemViewType returns
 * 1 for items with a video URL and 2 otherwise; both page kinds fill the width at a height of
 * 375dp. setItems replaces the list and rebuilds imageUrls from every non-empty image URL. A tap
 * on an image page calls openPreview, which starts CommodityFoundGraphicPreviewActivity over all
 * those URLs at the tapped one. setLabelState picks the one position whose label is shown, and
 * that label forwards to a fixed page through PageRouter.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.custom.picbrowser.DefaultImgPagerUri;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.found.ui.activity.CommodityFoundGraphicPreviewActivity;
import com.mivaro.mobile.snsoda.home.viewholder.PlainViewHolder;
import com.mivaro.mobile.snsoda.popularize.bean.ImageItem;
import com.mivaro.mobile.snsoda.popularize.widget.VideoAndImageVideoView;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VideoImageBannerAdapter extends RecyclerView.Adapter {
    /**
     * Each non-trivial method first offers its call to PatchProxy through this redirect. A
     * supported result is returned in place of the body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until setItems supplies a non-empty list.
     */
    private List<ImageItem> items = new ArrayList<>();
    /**
     * Holds only the non-empty image URLs, in item order. Its indices need not match adapter
     * positions.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Reassigned each time a video holder is created, so it refers to the most recently created
     * video view.
     */
    public VideoAndImageVideoView videoView;

    private boolean showLabel;
    /**
     * The adapter position whose label is shown while showLabel is true.
     */
    private int labelIndex;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by createBannerViewHolder extends PlainViewHolder, so this cast holds.
        bindBannerViewHolder((PlainViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerViewHolder(parent, viewType);
    }

    public VideoImageBannerAdapter(Context context) {
        this.context = context;
    }

    public PlainViewHolder createBannerViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)
                }, this, patchRedirect, false, 22048, new Class[]{ViewGroup.class, Integer.TYPE},
                PlainViewHolder.class);
        if (result.isSupported) {
            return (PlainViewHolder) result.result;
        }
        // The -1 width is MATCH_PARENT. Type 2 inflates the image layout; any other type builds a
        // video page.
        if (viewType == 2) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, DensityUtils.dip2px(context, 375f));
            View view = LayoutInflater.from(context).inflate(R.layout.banner_video_img_item, parent, false);
            view.setLayoutParams(params);
            return new ImageViewHolder(view);
        } else {
            // Each video holder gets its own VideoAndImageVideoView, stored as the item view's tag
            // so that binding can fetch it back.
            videoView = new VideoAndImageVideoView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, DensityUtils.dip2px(context, 375f));
            VideoViewHolder holder = new VideoViewHolder(videoView.createView(parent));
            holder.itemView.setTag(videoView);
            holder.itemView.setLayoutParams(params);
            return holder;
        }
    }

    public void bindBannerViewHolder(PlainViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)
                }, this, patchRedirect, false, 22049, new Class[]{PlainViewHolder.class, Integer
                .TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ImageItem item = items.get(position);
        if (getItemViewType(position) == 2) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            Meteor.with(context).loadImage(item.getImgUrl(), imageViewHolder.imageView);
            // The label shows only at labelIndex and only while showLabel is set. Every other
            // image page hides it, which also resets labels on recycled holders.
            if (showLabel) {
                if (position == labelIndex)
                    imageViewHolder.labelView.setVisibility(View.VISIBLE);
                else
                    imageViewHolder.labelView.setVisibility(View.GONE);
            } else {
                imageViewHolder.labelView.setVisibility(View.GONE);
            }
            imageViewHolder.labelView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this,
                            patchRedirect, false, 22054, new Class[]{View.class}, Void.TYPE)
                            .isSupported) {
                        return;
                    }
                    PageRouter.getInstance().homeBtnForward("https://promo.example/scms/zpbzym.html");
                }
            });
            // The tap maps the item to its index in imageUrls, which skips items without an image.
            // For items [video, A, B] where the video has no image, imageUrls is [A, B], so
            // tapping B at position 2 opens index 1. indexOf gives -1 for a URL not in the list,
            // which is clamped to 0; a duplicate URL opens at its first occurrence.
            imageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this,
                            patchRedirect, false, 22055, new Class[]{View.class}, Void.TYPE)
                            .isSupported) {
                        return;
                    }
                    // A tap on an image opens the preview at that image.
                    openPreview(Math.max(0, imageUrls.indexOf(item.getImgUrl())));
                }
            });
        } else if (getItemViewType(position) == 1) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // The tag set in createBannerViewHolder supplies the video view. bindVideo and
            // setVideoData then give it this item's video URL, time and background image URL.
            VideoAndImageVideoView view = (VideoAndImageVideoView) videoViewHolder.itemView.getTag();
            view.bindVideo(item.getVideoUrl(), videoViewHolder.itemView);
            view.setVideoData(item.getTime(), item.getVideoBGUrl());
        }
    }

    public void openPreview(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, patchRedirect,
                false, 22050, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Without any image URLs, no activity is started.
        if (imageUrls.size() <= 0) {
            return;
        }
        Intent intent = new Intent(context, CommodityFoundGraphicPreviewActivity.class);
        // The start index and every URL wrapped in a DefaultImgPagerUri are passed as the extras
        // "image_index" and "image_urls".
        intent.putExtra("image_index", index);
        ArrayList<IImgPagerUri> uris = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            IImgPagerUri uri = new DefaultImgPagerUri();
            uri.setImgUrl(imageUrls.get(i));
            uris.add(uri);
        }
        intent.putExtra("image_urls", uris);
        context.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect,
                false, 22051, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A non-empty video URL alone decides the type, even when an image URL is also set.
        if (!TextUtils.isEmpty(items.get(position).getVideoUrl())) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22052,
                new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return items.size();
    }

    public void setItems(List<ImageItem> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect,
                false, 22053, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty list, as reported by CollectionUtils.isEmpty, is ignored and the current items
        // stay.
        if (CollectionUtils.isEmpty((Collection) items)) {
            return;
        }
        // The caller's list is held directly. imageUrls is then rebuilt to match it before all
        // rows refresh.
        this.items = items;

        imageUrls.clear();
        for (ImageItem imageItem : items) {
            if (!TextUtils.isEmpty(imageItem.getImgUrl())) {
                imageUrls.add(imageItem.getImgUrl());
            }
        }
        notifyDataSetChanged();
    }

    public void setLabelState(boolean showLabel, int labelIndex) {
        // No notify happens here; the new state shows when image rows are next bound.
        this.showLabel = showLabel;
        this.labelIndex = labelIndex;
    }

    class VideoViewHolder extends PlainViewHolder {
        public VideoViewHolder(View view) {
            super(view);
        }
    }

    class ImageViewHolder extends PlainViewHolder {
        public ImageView imageView;
        public View labelView;

        public ImageViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.img);
            this.labelView = view.findViewById(R.id.iv_label_sn_international);
        }
    }
}
