/*
 * Shows a product's media as a list of items, each either a video or an image, at full width and a
 * fixed 375 dp height. An item with a non-empty video URL is type 1 and gets a holder wrapping a
 * VideoAndImageVideoNewView. Every other item is type 2 and gets an image holder that can show a
 * label and opens a full-screen image preview. setItems fills items and the parallel imageUrls
 * list, which holds only the non-empty image URLs, in order, for the preview to page through.
 * PatchProxy may handle a call before a method body runs.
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
import com.mivaro.mobile.snsoda.popularize.widget.VideoAndImageVideoNewView;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品视频和图片适配器
 */
public class VideoImageAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 before setItems is called. setItems later replaces it
     * with the caller's list by reference.
     */
    private List<ImageItem> items = new ArrayList<>();
    /**
     * Non-empty image URLs in item order, rebuilt by setItems. Its indices differ from adapter
     * positions whenever videos or items without an image URL are present.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Set to the most recently created video view in createItemHolder. Each video holder also
     * keeps its own view in its item view's tag.
     */
    public VideoAndImageVideoNewView videoView;
    /**
     * Together with labelPosition, decides which image row shows the label: only when enabled, and
     * only at that one position.
     */
    private boolean labelEnabled;
    private int labelPosition;

    public VideoImageAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemViewType(int position) {
        if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { new Integer(position) }, this, changeQuickRedirect, false, 22059, new Class[] { int.class }, int.class);
            if(proxyResult.isSupported)
            {
                return (int) proxyResult.result;
            }
        }
        // Type 1 means a video; type 2 covers everything else, including an item with neither URL.
        if (!TextUtils.isEmpty(items.get(position).getVideoUrl())) {
            return 1;
        } else {
            return 2;
        }
    }

    public PlainViewHolder createItemHolder(ViewGroup parent, int itemType) {
        View view;
        if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { parent, new Integer(itemType) }, this, changeQuickRedirect, false, 22056, new Class[] { ViewGroup.class, int.class }, PlainViewHolder.class);
            if(proxyResult.isSupported)
            {
                return (PlainViewHolder) proxyResult.result;
            }
        }
        if (itemType == 2) {
            // Image rows are fixed at full width and 375 dp high, replacing the inflated layout
            // params.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 375));
            view = LayoutInflater.from(context).inflate(R.layout.banner_video_img_item, parent, false);
            view.setLayoutParams(params);
            return new ImageHolder(view);
        }
        // Each video holder gets its own view instance. Storing it as the item view's tag lets
        // bindViewHolder find it again after recycling.
        videoView = new VideoAndImageVideoNewView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context,375));
        VideoHolder videoHolder = new VideoHolder(videoView.createView(parent));
        videoHolder.itemView.setTag(videoView);
        videoHolder.itemView.setLayoutParams(params);
        return videoHolder;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void bindViewHolder(PlainViewHolder holder, final int position) {
        if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {holder, new Integer(position) }, this, changeQuickRedirect, false, 22057, new Class[] { PlainViewHolder.class, int.class }, void.class);
            if(proxyResult.isSupported)
            {
                return;
            }
        }
        ImageItem imageItem = items.get(position);
        // The view type is recomputed from the item, so it matches the type the holder was created
        // for and the casts below hold.
        if (getItemViewType(position) == 2) {
            final ImageHolder imageHolder = (ImageHolder) holder;
            Meteor.with(context).loadImage(imageItem.getImgUrl(), imageHolder.image);
            if (labelEnabled) {
                if (position == labelPosition) {
                    imageHolder.labelView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.labelView.setVisibility(View.GONE);
                }
            } else {
                imageHolder.labelView.setVisibility(View.GONE);
            }
            // The label opens one fixed page through PageRouter, whatever the item.
            imageHolder.labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {v}, this, changeQuickRedirect, false, 22062, new Class[] {View.class}, void.class);
                        if(proxyResult.isSupported)
                        {
                            return;
                        }
                    }
                    PageRouter.getInstance().homeBtnForward("https://promo.shop.example/scms/zpbzym.html");
                }
            });
            imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {v}, this, changeQuickRedirect, false, 22063, new Class[] {View.class}, void.class);
                        if(proxyResult.isSupported)
                        {
                            return;
                        }
                    }
                    // Maps this item to its preview page. For items [video, image A, image B],
                    // imageUrls is [A, B], so tapping position 2 opens index 1. A URL not in the
                    // list makes indexOf return -1, which is clamped to 0, and a duplicated URL
                    // opens at its first occurrence.
                    openPreview(Math.max(0, imageUrls.indexOf(imageItem.getImgUrl())));
                }
            });

        } else if (getItemViewType(position) == 1) {
            VideoHolder videoHolder = (VideoHolder) holder;
            // Reuses the view stored as the tag in createItemHolder, binding the video URL, its
            // time and its background image URL.
            VideoAndImageVideoNewView videoView = (VideoAndImageVideoNewView) videoHolder.itemView.getTag();
            videoView.bindVideo(imageItem.getVideoUrl(),videoHolder.itemView);
            videoView.setMedia(imageItem.getTime(), imageItem.getVideoBGUrl());

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((PlainViewHolder) holder, position);
    }

    /**
     * Does nothing when there are no image URLs. Otherwise it passes the start index as
     * image_index, and every URL wrapped in a DefaultImgPagerUri as image_urls, to
     * CommodityFoundGraphicPreviewActivity.
     */
    public void openPreview(int i) {
        if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { new Integer(i) }, this, changeQuickRedirect, false, 22058, new Class[] { int.class }, void.class);
            if(proxyResult.isSupported)
            {
                return;
            }
        }
        if (imageUrls.size() <= 0) {
            return;
        }
        Intent intent = new Intent(context, CommodityFoundGraphicPreviewActivity.class);
        intent.putExtra("image_index", i);
        ArrayList<IImgPagerUri> pagerUris = new ArrayList<>();
        for (int j = 0; j < imageUrls.size(); j++) {
            IImgPagerUri pagerUri = new DefaultImgPagerUri();
            pagerUri.setImgUrl(imageUrls.get(j));
            pagerUris.add(pagerUri);
        }
        intent.putExtra("image_urls", pagerUris);
        context.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { }, this, changeQuickRedirect, false, 22060, new Class[] { }, int.class);
            if(proxyResult.isSupported)
            {
                return (int) proxyResult.result;
            }
        }
        return items.size();
    }

    public void setItems(List<ImageItem> items) {
        if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { items }, this, changeQuickRedirect, false, 22061, new Class[] { List.class }, void.class);
            if(proxyResult.isSupported)
            {
                return;
            }
        }
        // An empty list is ignored, and the current items stay shown.
        if (CollectionUtils.isEmpty(items)) return;
        this.items = items;
        // imageUrls is rebuilt from scratch so it never keeps URLs from an earlier list. The full
        // refresh then makes the RecyclerView rebind every row.
        imageUrls.clear();
        for (ImageItem item : items) {
            if (!TextUtils.isEmpty(item.getImgUrl())) {
                imageUrls.add(item.getImgUrl());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the image view and the label view of banner_video_img_item.
     */
    class ImageHolder extends PlainViewHolder {
        public ImageView image;
        public View labelView;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img);
            labelView = itemView.findViewById(R.id.iv_label_sn_international);
        }
    }

    /**
     * Needs no cached views, because the item view's tag holds the video view.
     */
    class VideoHolder extends PlainViewHolder {
        public VideoHolder(View itemView) {
            super(itemView);
        }
    }

}
