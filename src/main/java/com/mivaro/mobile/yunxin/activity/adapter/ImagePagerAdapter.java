package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.view.zoom.PhotoView;

import java.util.ArrayList;

/**
 * 图片浏览PagerAdapter
 *
 *
 */
public class ImagePagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ImagePagerAdapter";
    private Context mContext;
    /**
     * Pages supplied by the caller; page i is always mViewList.get(i), and the adapter never
     * creates or discards these views.
     */
    private ArrayList<View> mViewList;
    /**
     * Screen size, read once at construction and passed as the target load size for every page.
     */
    private int screenWidth;
    private int screenHeight;

    public ImagePagerAdapter(Context context, ArrayList<View> imageList) {
        mContext = context;
        mViewList = imageList;
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        SuningLog.i(TAG, "Height = " + screenHeight + " Width = " + screenWidth);
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27651, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (mViewList != null) {
            return mViewList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match, because instantiateItem returns the page view itself as the page object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, Integer.valueOf(position), object}, this, changeQuickRedirect, false, 27653, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The view is only detached, so it remains in the list and can be added again later.
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, 27652, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        PhotoView photoView = (PhotoView) mViewList.get(position).findViewById(R.id.image);
        final ProgressBar progressBar = (ProgressBar) mViewList.get(position).findViewById(R.id.loading);
        SuningLog.w(TAG, "the image url position = " + position);
        // The caller must put the image source string on the PhotoView as its tag before the page
        // is created.
        final String imageUrl = (String) photoView.getTag();
        SuningLog.w(TAG, "the image url = " + imageUrl);

        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {//本地图片加载
            // Without a context no load starts, and the spinner is left as it is.
            if (mContext != null) {
                YXImageUtils.loadImage(mContext, photoView, imageUrl, R.drawable.bg_transparent, screenWidth, screenHeight, new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                        if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, changeQuickRedirect, false, 27654,
                                new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Bitmap b = imageInfo.getBitmap();
                        if (null != b) {
                            // The degree is read from the same local path, and the bitmap is
                            // rotated only when both YXImageUtils asks for rotation and the degree
                            // is non-zero.
                            int degree = PictureUtils.readPictureDegree(imageUrl);
                            if (YXImageUtils.isNeedRotateLocalPicture(mContext) && degree != 0) {
                                b = PictureUtils.rotaingImageView(degree, b);
                                ((ImageView) view).setImageBitmap(b);
                            } else {
                                ((ImageView) view).setImageBitmap(b);
                            }
                        }
                        // Hidden whether or not a bitmap arrived.
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        } else {//网络图片加载
            if (mContext != null) {
                YXImageUtils.loadImage(mContext, photoView, imageUrl, R.drawable.bg_transparent, screenWidth, screenHeight, new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                        if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, changeQuickRedirect, false, 27655,
                                new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (imageInfo.getBitmap() != null) {
                            ((ImageView) view).setImageBitmap(imageInfo.getBitmap());
                        }
                        // Hidden here too, even when the callback delivers no bitmap.
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }

        // Re-adding works because destroyItem removed the view earlier; ViewGroup.addView throws
        // for a child that still has a parent.
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }
}
