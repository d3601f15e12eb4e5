/*
 * Supplies banner image views to the gallery from a private copy of the URL list. With two or more
 * URLs, getCount reports Integer.MAX_VALUE and each position is folded by modulo onto the list, so
 * the gallery can keep scrolling right; one URL gives a single item. getView loads each image with
 * Glide, rounded when a radius is set, and reports the folded index to the Callback both when the
 * view is bound and when it is clicked.
 */
package com.mivaro.mobile.snsoda.snsoda.home.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Adapter
 */
public class ImageAdapter extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private Callback callback;
    private List<String> urls;
    /**
     * Never changed in this class; getView applies it to every image.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    /**
     * -1 means no rounding; other values go to RoundedCorners in getView.
     */
    private int radius = -1;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置回调
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 设置数据源
     */
    public void setUrls(List<String> urls) {
        if (PatchProxy.proxy(new Object[]{urls}, this, changeQuickRedirect, false, 24092, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is copied, so later changes to the caller's list only reach the adapter through
        // another setUrls call.
        this.urls = new ArrayList<>(urls);
    }

    /**
     * 设置圆角度
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * 获取数据总行数
     */
    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24093, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (CollectionUtils.isEmpty(urls)){
            return 0;
        } else if (urls.size() == 1) {
            return 1;
        } else {
            // This near-endless count lets the gallery move right without end; positions are
            // folded by urls.size(), so with 3 URLs position 7 shows URL 1.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * 获取Url
     */
    public String getUrl(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 24094, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Folds a looping position onto the list, as getView does.
        return urls.get(position % urls.size());
    }

    /**
     * 获取条目对象
     */
    @Override
    public Object getItem(int position) {
        return getUrl(position);
    }

    /**
     * 获取条目id
     */
    @Override
    public long getItemId(int position) {
        // Returns the unfolded position, so the same URL has a different id on each lap.
        return position;
    }

    /**
     * 获取单行布局
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 24095, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        if (convertView == null) {
            // Reuses a recycled view when the gallery offers one; only the image, its scale type
            // and the click listener are reset below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        image.setScaleType(scaleType);
        // Example: with 4 URLs, position 10 gives index 2, and both callbacks receive that index.
        final int index = position % urls.size();
        if (CollectionUtils.isEmpty(urls)) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);//默认的占位图
            image.setImageDrawable(colorDrawable);
        } else {
            String url = urls.get(index);
            if(radius == -1) {//不需要圆角
                Glide.with(context)
                        .load(url)
                        .apply(RequestOptions.placeholderOf(R.mipmap.icon_default_img))
                        .into(image);
            } else {
                // Adds a rounded-corner bitmap transform, with the same placeholder as the square
                // path.
                Glide.with(context)
                        .load(url)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                        .apply(RequestOptions.placeholderOf(R.mipmap.icon_default_img))
                        .into(image);
            }
        }
        if (callback != null) {
            // Fires whenever a view is bound for a position, which is separate from the selection
            // listener in BannerController.
            callback.onPageChanged(index);
        }

        // A new listener is set on each bind, so a recycled view reports the index of the item it
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24096, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onItemClick(index);
                }
            }
        });
        return convertView;
    }

    /**
     * 通知
     */
    public interface Callback {
        /**
         * Both methods receive folded list indices from 0 to size minus 1.
         */
        void onPageChanged(int position);
        void onItemClick(int position);
    }

}
