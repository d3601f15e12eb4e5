/*
 * Fills a list of image folders from the static list returned by AlbumActivity.getContentList(),
 * one row per ImageBucket. Each row shows the bucket name, its image count in parentheses and a
 * thumbnail of its first image, loaded through YXImageUtils at 120 by 120. When a bucket has no
 * usable first image, a placeholder drawable is shown instead. The adapter keeps no copy of the
 * list, so the count and the rows follow whatever AlbumActivity holds at each call.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.AlbumActivity;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageBucket;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageItem;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

public class FolderAdapter extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    final String TAG = getClass().getSimpleName();
    /**
     * Holder of the row currently being built; it is reassigned on every getView call and only
     * meaningful inside that call.
     */
    ViewHolder holder;
    private Context mContext;

    public FolderAdapter(Context c) {
        init(c);
    }

    /**
     * The context must be an Activity, because it is cast to one to reach the window manager.
     */
    public void init(Context c) {
        if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect,
                false,
                27647, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        mContext = c;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,
                false,
                27648, new Class[]{},
                Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null folder list gives zero rows.
        return AlbumActivity.getContentList() != null ? AlbumActivity.getContentList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position)},
                this, changeQuickRedirect,
                false,
                27649,
                new Class[]{Integer.TYPE},
                Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Returns the boxed position, not the bucket; callers look the bucket up themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position),
                convertView, parent}, this, changeQuickRedirect,
                false,
                27650, new Class[]{Integer.TYPE, View.class, ViewGroup.class},
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflated with a null root, which is why the InflateParams lint warning is suppressed;
        // the root element's layout attributes are not applied from a parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.plugin_camera_select_folder, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.file_image);
            holder.folderName = (TextView) convertView
                    .findViewById(R.id.name);
            holder.folderPhotoNum = (TextView) convertView
                    .findViewById(R.id.photo_num);
            // With adjustViewBounds and FIT_XY, the thumbnail is stretched to fill the image view
            // whatever its aspect ratio.
            holder.imageView.setAdjustViewBounds(true);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // Storing the holder in the tag lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are filled only when the position falls inside the current list.
        if (AlbumActivity.getContentList() != null && AlbumActivity.getContentList().size() > 0
                && position < AlbumActivity.getContentList().size()) {
            ImageBucket item = (ImageBucket) AlbumActivity.getContentList().get(position);
            String firstImagePath;
            // A bucket with no image list, or a null first image, gets the marker string that
            // routes to the placeholder below; name and count are written only in the else branch.
            if (item.imageList == null || item.imageList.get(0) == null) {
                firstImagePath = "android_hybrid_camera_default";
            } else {
                firstImagePath = item.imageList.get(0).getImagePath();
                holder.folderName.setText(item.bucketName);
                // For example, a bucket of 12 images shows "(12)".
                holder.folderPhotoNum.setText("(" + item.getCount() + ")");
            }
            // Any path that contains the marker text also gets the placeholder image.
            if (firstImagePath.contains("android_hybrid_camera_default")) {
                holder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
            } else {
                ImageItem cursor = item.imageList.get(0);
                String imagePath = cursor.getImagePath();
                YXImageUtils.loadImage(mContext, holder.imageView, imagePath, R.drawable.plugin_camera_no_pictures, 120, 120);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView imageView;
        private TextView folderName;
        private TextView folderPhotoNum;
    }
}
