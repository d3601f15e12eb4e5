/*
 * Feeds a RecyclerView banner with a mix of image and video items built from EasyBuyBannerBean
 * entries, using each bean's layout type as the view type (0 image, 1 video). setBanners stores
 * the list, rebuilds the image URL list in banner order and refreshes the view, and the
 * RecyclerView callbacks hand off to createHolder and bindHolder. Tapping an image banner opens a
 * preview activity that gets every image URL plus the tapped image's index among the images only,
 * so video banners are skipped in that count. Each video holder carries its EasyBuyVideoView as
 * the item view's tag, and binding uses that tag to hand the view its URL.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.mivaro.mobile.snsoda.custom.picbrowser.DefaultImgPagerUri;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.found.ui.activity.CommodityFoundGraphicPreviewActivity;
import com.mivaro.mobile.snsoda.home.viewholder.PlainViewHolder;
import com.mivaro.mobile.snsoda.popularize.bean.EasyBuyBannerBean;
import com.mivaro.mobile.snsoda.popularize.widget.EasyBuyVideoView;
import com.mivaro.mobile.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EasyBuyBannerAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds the EasyBuyVideoView made by the latest createHolder call for a non-zero view type;
     * each new video holder replaces it.
     */
    public EasyBuyVideoView videoView;
    private List<EasyBuyBannerBean> banners = new ArrayList<>();
    private Context context;

    /**
     * URLs of the image banners only, in the order they appear in banners; setBanners rebuilds it
     * and openPreview hands it to the preview.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    public EasyBuyBannerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds the holder for a view type. Type 0 inflates the image layout, and any other value
     * builds a new EasyBuyVideoView whose created view becomes the item view. VideoViewHolder has
     * no field for the video view, so it is stored as the item view's tag and bindHolder reads it
     * back from there.
     */
    public PlainViewHolder createHolder(ViewGroup arg0, int arg1) {
        // When the PatchProxy call reports the method as supported, its result is returned instead
        // of running the body below; the other proxied methods in this class open with the same
        // guard.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{arg0, new Integer(arg1)}, this, patchRedirect, false, 21768, new Class[]{ViewGroup.class, Integer.TYPE}, PlainViewHolder.class);
        if (result.isSupported) {
            return (PlainViewHolder) result.result;
        }
        if (arg1 == 0) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.banner_img_item, arg0, false);
            return new ImageViewHolder(rootView);
        } else {
            videoView = new EasyBuyVideoView(context);
            VideoViewHolder holder = new VideoViewHolder(videoView.createView(arg0));
            holder.itemView.setTag(videoView);
            return holder;
        }
    }

    /**
     * Branches on the bean's layout type, not on the holder's class; a type other than 0 or 1
     * leaves the holder untouched.
     */
    public void bindHolder(final PlainViewHolder arg0, final int arg1) {
        if (PatchProxy.proxy(new Object[]{arg0, new Integer(arg1)}, this, patchRedirect, false, 21769, new Class[]{PlainViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        EasyBuyBannerBean bean = banners.get(arg1);
        if (bean.getLayoutType() == 0) {
            ImageViewHolder holder = (ImageViewHolder) arg0;
            Meteor.with(context).loadImage(bean.getUrl(), holder.imageView);
            // Counts the image banners before this position to get this image's index in
            // imageUrls. Example: banners typed [1, 0, 1, 0] at position 3 give count 1, so the
            // preview opens at the second image URL, which is this banner's.
            int count = 0;
            for (int i = 0; i < arg1; i++) {
                if (banners.get(i).getLayoutType() == 0) {
                    count++;
                }
            }
            final int imageIndex = count;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 21774, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The preview opens at the tapped banner's index among image banners.
                    openPreview(imageIndex);
                }
            });
        } else if (bean.getLayoutType() == 1) {
            VideoViewHolder holder = (VideoViewHolder) arg0;
            // The video view was attached as the tag in createHolder, so the URL goes to that view
            // rather than to the holder.
            EasyBuyVideoView view = (EasyBuyVideoView) holder.itemView.getTag();
            view.setVideoUrl(bean.getUrl());
        }
    }

    // 图片预览
    public void openPreview(int choosePosition) {
        if (PatchProxy.proxy(new Object[]{new Integer(choosePosition)}, this, patchRedirect, false, 21770, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With no image URLs there is nothing to page through, so no preview starts.
        if (imageUrls.size() <= 0) {
            return;
        }

        Intent intent = new Intent(context, CommodityFoundGraphicPreviewActivity.class);
        // choosePosition is an index into imageUrls, not a banner position; bindHolder computes
        // it.
        intent.putExtra("image_index", choosePosition);

        // Each URL is wrapped in a DefaultImgPagerUri, and the list goes into the intent as one
        // extra in the order of imageUrls.
        ArrayList<IImgPagerUri> uris = new ArrayList<IImgPagerUri>();
        for (int i = 0; i < imageUrls.size(); i++) {
            IImgPagerUri uri = new DefaultImgPagerUri();
            uri.setImgUrl(imageUrls.get(i));
            uris.add(uri);
        }
        intent.putExtra("image_urls", uris);
        context.startActivity(intent);
    }

    @Override
    public int getItemViewType(int arg0) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(arg0)}, this, patchRedirect, false, 21771, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The bean's layout type is the view type, so createHolder receives 0 for images and 1 for
        // videos.
        int temp = banners.get(arg0).getLayoutType();
        return temp;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21772, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return banners.size();
    }

    public void setBanners(List<EasyBuyBannerBean> banners) {
        if (PatchProxy.proxy(new Object[]{banners}, this, patchRedirect, false, 21773, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A list that CollectionUtils reports as empty is ignored, so the banners already set stay
        // shown and imageUrls is left as it was.
        if (CollectionUtils.isEmpty((Collection) banners)) {
            return;
        }
        // The caller's list is kept by reference, not copied.
        this.banners = banners;
        // imageUrls is rebuilt from scratch so its order matches the order of the image banners in
        // the new list, which the index computed in bindHolder depends on.
        imageUrls.clear();
        for (EasyBuyBannerBean bean : banners) {
            if (bean.getLayoutType() == 0) { // 图片
                imageUrls.add(bean.getUrl());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come from createHolder, which returns PlainViewHolder subclasses, so the cast
        // matches.
        bindHolder((PlainViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Holder for video items; the video view itself travels as the item view's tag.
     */
    class VideoViewHolder extends PlainViewHolder {
        public VideoViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for image items, caching the ImageView with id img from the banner_img_item layout.
     */
    class ImageViewHolder extends PlainViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img);
        }
    }
}
