/*
 * Shows a ViewPager over a caller-supplied list of page views, each holding a PhotoView with id
 * image and a ProgressBar with id loading, and keeps each page's image source in that PhotoView's
 * tag. Creating a page and calling refreshImageForPosition both go through refreshViewForPosition,
 * which reads the tag and asks YXImageUtils to load it at screen size. A source that is not empty
 * and not an http or https address is treated as local, and its bitmap may be rotated by its
 * stored degree once loaded. Most methods first offer the call to PatchProxy and return its result
 * when supported.
 */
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
 * 图片预览展示adapter
 */
public class AlbumPreviewAdapter extends PagerAdapter {

    private static final String TAG = "AlbumPreviewAdapter";

    /**
     * Passed to each PatchProxy.proxy call in this class; when the returned result is supported,
     * the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One view per page, indexed by pager position; the adapter keeps the caller's list reference
     * and does not copy it.
     */
    private ArrayList<View> mViewList;
    private Context mContext;
    /**
     * Screen size is read once in the constructor and passed to every load as the target size.
     */
    private int screenHeight;
    private int screenWidth;

    public AlbumPreviewAdapter(Context context, ArrayList<View> viewList) {
        mContext = context;
        mViewList = viewList;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        SuningLog.i(TAG, "Height = " + screenHeight + " Width = " + screenWidth);
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27522, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (mViewList != null) {
            return mViewList.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Pages are the views themselves, so the key returned by instantiateItem is compared by
        // identity.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 27523, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Loading starts before the view is attached, using whatever source the tag holds at that
        // moment.
        refreshViewForPosition(position);
        view.addView(mViewList.get(position));
        // Returning the view itself as the key is what lets isViewFromObject match it.
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position), object}, this, changeQuickRedirect, false, 27524, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only detaches the view; it stays in the list and is reloaded if the page is created
        // again.
        view.removeView(mViewList.get(position));
    }

    public void refreshImageForPosition(int position, final String imageUrl) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), imageUrl}, this, changeQuickRedirect, false, 27525, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Out-of-range positions are ignored; with three pages, position 3 or -1 does nothing.
        if (position >= 0 && position < mViewList.size()) {
            // The tag is the only place refreshViewForPosition reads the source from, so it must
            // be set before the refresh.
            mViewList.get(position).findViewById(R.id.image).setTag(imageUrl);
            refreshViewForPosition(position);
        }
    }

    private void refreshViewForPosition(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 27526, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final PhotoView imageView = (PhotoView) mViewList.get(position).findViewById(R.id.image);
        final ProgressBar progressBar = (ProgressBar) mViewList.get(position).findViewById(R.id.loading);
        SuningLog.w(TAG, "the image url position = " + position);
        // A view whose tag was never set yields null here, which falls through to the remote
        // branch below.
        final String imageUrl = (String) imageView.getTag();
        SuningLog.w(TAG, "the image url = " + imageUrl);
        // Local pictures may need to be rotated according to their orientation
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
            if (mContext != null) {
                YXImageUtils.loadImage(mContext, imageView, imageUrl, (int) R.drawable.bg_transparent, screenWidth, screenHeight, new LoadListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                        if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, changeQuickRedirect, false, 27527, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Rotation applies only when YXImageUtils reports it is needed and the
                        // file's stored degree is not 0; at 90, the shown bitmap is replaced by
                        // one rotated 90 degrees.
                        if (YXImageUtils.isNeedRotateLocalPicture(AlbumPreviewAdapter.this.mContext)) {
                            int degreePictureNormal = PictureUtils.readPictureDegree(imageUrl);
                            if (degreePictureNormal != 0) {
                                Bitmap bitImageView = imageInfo.getBitmap();
                                // With no decoded bitmap, the image stays as the loader set it,
                                // but the spinner is still hidden below.
                                if (bitImageView != null) {
                                    ((ImageView) view).setImageBitmap(PictureUtils.rotaingImageView(degreePictureNormal, bitImageView));
                                }
                            }
                        }
                        // The spinner is hidden only once loading completes.
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        } else if (mContext != null) {
            // Remote addresses and empty or null sources load without any rotation step.
            YXImageUtils.loadImage(mContext, imageView, imageUrl, (int) R.drawable.bg_transparent, screenWidth, screenHeight, new LoadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, changeQuickRedirect, false, 27528, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }
}
