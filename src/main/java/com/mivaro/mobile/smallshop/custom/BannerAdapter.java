/*
 * Feeds a looping image gallery. Each page is inflated from a layout, shows the image of one
 * banner item loaded by URL, and can draw a shadow background. The owner sets the item list,
 * banner count, scale type and shadow flag, then hands the adapter to a gallery. Once the banner
 * count exceeds one, getCount reports a huge count, and getView and getItem fold any position back
 * onto the list with a modulo. Each guarded method first asks PatchProxy whether a registered
 * patchRedirect handles the call; if it does, that result is returned and the method's own body is
 * skipped.
 */
package com.mivaro.mobile.smallshop.custom;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDrawable;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.snsoda.custom.banner.BannerItem;

import java.util.List;

//自定义Adapter
public class BannerAdapter<T extends BannerItem> extends BaseAdapter {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    private List<T> items;
    /**
     * Only this value decides getCount, so looping turns on only when it is above one, whatever
     * the list holds.
     */
    private int bannerCount;
    //加载图片
    private ImageLoader imageLoader;
    /**
     * Applied to every page's image at the end of getView, including the empty case.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    private boolean shadowEnabled = false;
    private LayoutInflater inflater;
    private boolean infinite = false;

    public BannerAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setBannerCount(int number) {
        if (PatchProxy.isSupport(new Object[]{new Integer(number)}, this, patchRedirect, false, 12158, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(number)}, this, patchRedirect, false, 12158, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        SuningLog.d("八联板数量-------->", "number==" + number);
        bannerCount = number;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    @Override
    public int getCount() {
        // With bannerCount 3 the gallery sees Integer.MAX_VALUE pages and can keep scrolling
        // forward, and page 5 shows item 5 % 3 = 2. With one item or none there is a single page.
        return this.bannerCount > 1 ? Integer.MAX_VALUE : 1;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 12159, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 12159, new Class[]{Integer.TYPE}, Object.class);
        }
        // Folds a looping gallery position onto the list, as getView does.
        return items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        // The page position is the id, so every page gets a different id even when several show
        // the same item.
        return position;
    }

    @RequiresApi
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, 12160, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, 12160, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        SuningLog.i(BannerAdapter.class.getSimpleName(), "--- getView");
        // A recycled view is reused as it is. Only a fresh one is inflated, with a null root, so
        // its layout params are set further down.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ss_banner_adapter, null);
        }
        ImageView imageView = convertView.findViewById(R.id.img_pin_home_banner_item);
        FrameLayout linearLayout = convertView.findViewById(R.id.layout_frame);
        // With no items the page shows plain white stretched to fill.
        if ((this.items == null) || (this.items.size() == 0)) {
            imageView.setImageResource(R.color.color_ffffff);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            //图片轮询效果
            int currentPositionIndex = position % this.items.size();
            final String imageurl = this.items.get(currentPositionIndex).getImageUrl();
            // A null or blank URL also falls back to white and starts no load.
            if ((imageurl == null) || ("".equals(imageurl.trim()))) {
                imageView.setImageResource(R.color.color_ffffff);
            } else {
                // The trimmed URL is loaded into this page's image view, and
                // default_background_small is passed as the default image.
                Meteor.with(context).loadImage(imageurl.trim(), imageView, R.drawable.default_background_small, new LoadListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                        if (PatchProxy.isSupport(new Object[]{view, imageInfo}, this, patchRedirect, false, 12161, new Class[]{View.class, ImageInfo.class}, Void.TYPE)) {
                            PatchProxy.accessDispatchVoid(new Object[]{view, imageInfo}, this, patchRedirect, false, 12161, new Class[]{View.class, ImageInfo.class}, Void.TYPE);
                            return;
                        }
                        // Only a bitmap that is still live is wrapped and set, because a recycled
                        // bitmap cannot be drawn.
                        if (imageInfo.getBitmap() != null && !imageInfo.getBitmap().isRecycled()) {
                            SuningDrawable drawable = new SuningDrawable(context.getResources(), imageInfo.getBitmap());
                            ((ImageView) view).setImageDrawable(drawable);
                        } else {
                            // Without a usable bitmap nothing is set, and the view keeps what it
                            // already shows.
                            if ((context != null) && (context instanceof Activity) && (((Activity) context).isFinishing())) {
                                return;
                            }
                        }
                    }
                });
            }
        }
        // Every page fills the gallery in both directions.
        convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        // The background is also cleared when the flag is off, because a recycled view may still
        // carry the shadow from an earlier page.
        if (shadowEnabled) {
            linearLayout.setBackground(context.getResources().getDrawable(R.drawable.pin_home_banner_shadow_bg));
        } else {
            linearLayout.setBackground(null);
        }
        // This runs last, so the configured scale type replaces the FIT_XY set in the empty case.
        imageView.setScaleType(scaleType);
        return convertView;
    }

}
