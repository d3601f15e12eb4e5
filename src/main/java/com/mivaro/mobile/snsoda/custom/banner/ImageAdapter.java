/*
 * Positions are virtual while looping or cyclic is on: getCount uses only the number given to
 * setItemCount, but getItem and the label wrap by the size of the list given to setData. The two
 * are set apart and can differ. The setters only store values; getCount and getView read them the
 * next time the gallery asks. getView builds or reuses a frame cell holding the picture and its
 * label, loads the picture through the ImageLoader, and then reports the raw position to the
 * Callback.
 */
package com.mivaro.mobile.snsoda.custom.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;

import java.util.List;

/**
 * The banner gallery's pictures. With more than one picture and looping (or cyclic) set, the
 * gallery gets endless positions that wrap around the list; else one position per picture. Each
 * picture shown is reported to the Callback with its gallery position; with the indicator visible
 * it carries an "n/N" label.
 */
public class ImageAdapter<T extends BannerItem> extends BaseAdapter {

    public interface Callback {
        void onImageShown(int position);
    }

    private final Context context;
    private final ImageLoader imageLoader;
    private List<T> data;
    /**
     * The count that getCount reports. getItem and the label divide by data.size() instead.
     */
    private int itemCount;
    private boolean cyclic;
    /**
     * Looping and cyclic have the same effect in this class: either one turns on endless positions
     * in getCount.
     */
    private boolean looping;
    private boolean indicatorVisible;
    private int spacing;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    private Callback callback;

    public ImageAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Space in pixels between two pictures (half of it on each side of a picture).
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setIndicatorVisible(boolean indicatorVisible) {
        this.indicatorVisible = indicatorVisible;
    }

    @Override
    public int getCount() {
        // For example, itemCount 3 with looping gives Integer.MAX_VALUE positions, while itemCount
        // 1 with looping gives 1, so a lone picture never wraps; itemCount 0 gives an empty
        // gallery.
        if (itemCount > 1 && (looping || cyclic)) {
            return Integer.MAX_VALUE;
        }
        return itemCount;
    }

    @Override
    public T getItem(int position) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        // Wraps the raw position into the list: position 7 over 3 pictures gives index 1.
        return data.get(position % data.size());
    }

    @Override
    public long getItemId(int position) {
        // The id is the raw position, so repeated positions of the same picture get different ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell;
        ImageView imageView;
        TextView label;
        // Reuse relies on the cell layout built below: the picture at child 0 and the label at
        // child 1.
        if (convertView instanceof FrameLayout) {
            cell = (FrameLayout) convertView;
            imageView = (ImageView) cell.getChildAt(0);
            label = (TextView) cell.getChildAt(1);
        } else {
            cell = new FrameLayout(context);
            imageView = new ImageView(context);
            cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            label = new TextView(context);
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(0x66000000);
            cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.RIGHT));
            // Gallery.LayoutParams, because the cell's parent is the Gallery.
            cell.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Set on reused cells too, so a changed spacing shows up. Odd values lose a pixel: spacing
        // 9 gives 4 on each side.
        cell.setPadding(spacing / 2, 0, spacing / 2, 0);
        imageView.setScaleType(scaleType);
        T item = getItem(position);
        // The item is null only when there is no list or the list is empty; the cell then shows
        // plain white.
        if (item == null) {
            imageView.setImageResource(android.R.color.white);
        } else {
            imageLoader.loadImage(item.getImageUrl(), imageView);
        }
        if (indicatorVisible && data != null && !data.isEmpty()) {
            label.setVisibility(View.VISIBLE);
            // Position 7 over 3 pictures gives "2/3".
            label.setText((position % data.size() + 1) + "/" + data.size());
        } else {
            label.setVisibility(View.GONE);
        }
        if (callback != null) {
            // The raw gallery position, not the wrapped index, so a receiver must wrap it by the
            // picture count itself.
            callback.onImageShown(position);
        }
        return cell;
    }
}
