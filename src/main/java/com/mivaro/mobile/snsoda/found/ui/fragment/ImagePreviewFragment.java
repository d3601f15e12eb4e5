/*
 * Shows one remote image at full screen width inside a rounded-corner view, and closes the host
 * activity when the page is tapped. The URL travels in the fragment arguments from newInstance to
 * onCreate, and onCreateView starts the load once the views exist. When the loader reports back,
 * the bitmap goes into a layout inflated without a parent. That layout is rendered into a new
 * bitmap for the zoom view, which is resized to screen width at the loaded image's aspect ratio.
 * The rendered bitmap is recycled in onDestroyView, and the loader is released in onDestroy.
 */
package com.mivaro.mobile.snsoda.found.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

/**
 * 图片预览
 */
public class ImagePreviewFragment extends SuningBaseFragment {
    /**
     * 热更
     */
    public static ChangeQuickRedirect sPatchRedirect;
    /**
     * Rounded image view from the fragment layout; it receives the rendered preview and is resized
     * in the load callback.
     */
    private RoundRectImageView imgIconZoom;
    private Activity activity;

    /**
     * Created in onCreate with cache type MEMORY_SDCARD and destroyed and nulled in onDestroy, so
     * it exists only between those two calls.
     */
    private ImageLoader imageLoader;
    /**
     * Layout inflated with no parent in loadPreviewImage; it is used only as the source that
     * captureBitmap renders into a bitmap.
     */
    private ViewGroup vgPreViewPic;
    /**
     * Last rendered preview, owned by this fragment and recycled then cleared in onDestroyView, so
     * callers of getCachedBitmap must not use it after the view is gone.
     */
    private Bitmap cachedBitmap;

    private String imageUrl;

    public static ImagePreviewFragment newInstance(String imageUrl) {
        // When PatchProxy reports the call as supported, its result is returned and the body is
        // skipped; every guarded method in this file follows the same pattern.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{imageUrl}, null, sPatchRedirect, true, 16721, new Class[]{String.class}, ImagePreviewFragment.class);
        if (patchResult.isSupported) {
            return (ImagePreviewFragment) patchResult.result;
        }
        ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        // The key "url" must match the one read in onCreate.
        bundle.putString("url", imageUrl);
        imagePreviewFragment.setArguments(bundle);
        return imagePreviewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, sPatchRedirect, false, 16722, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        imageLoader = new ImageLoader(activity);
        imageLoader.setBitmapCacheType(ImageLoader.CacheType.MEMORY_SDCARD);
        // Missing arguments leave imageUrl null, and that null is passed straight to the loader.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, sPatchRedirect, false, 16723, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        View rootView = inflater.inflate(R.layout.fragment_image_detail, container, false);
        imgIconZoom = (RoundRectImageView) rootView.findViewById(R.id.image);
        // Runs after imgIconZoom is found, because the completion callback writes into it.
        loadPreviewImage();
        rootView.setOnClickListener(new View.OnClickListener() {
            /**
             * 热更
             */
            public static ChangeQuickRedirect sPatchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, sPatchRedirect, false, 16728, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A tap anywhere on the root closes the whole host activity, not just this
                // fragment.
                ImagePreviewFragment.this.getActivity().finish();
            }
        });
        return rootView;
    }

    public void loadPreviewImage() {
        if (PatchProxy.proxy(new Object[]{}, this, sPatchRedirect, false, 16724, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Inflating with a null root means the layout gets no layout params from a parent and is
        // never added to the screen here.
        vgPreViewPic = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.fragment_graphic_preview_pic, null);
        final ImageView picView = (ImageView) vgPreViewPic.findViewById(R.id.img_pic);
        imageLoader.loadImage(imageUrl, new ImageLoader.OnLoadCompleteListener() {
            /**
             * 热更
             */
            public static ChangeQuickRedirect sPatchRedirect;

            @Override
            public void onLoadComplete(Bitmap bmp, View view, String url, ImageLoadedParams showParams) {
                if (PatchProxy.proxy(new Object[]{bmp, view, url, showParams}, this, sPatchRedirect, false, 16729, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed load falls back to the bundled default image, so bmp is non-null for
                // the sizing below.
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(activity.getResources(),
                            R.mipmap.icon_default_img);
                }
                if (picView != null) {
                    picView.setImageBitmap(bmp);
                }
                // 按屏幕宽度等比缩放圆角图片
                if (imgIconZoom != null) {
                    // The view shows the rendered layout rather than bmp itself; captureBitmap
                    // also stores the result in cachedBitmap.
                    imgIconZoom.setImageBitmap(captureBitmap());
                    int screenW = DensityUtils.getScreenSize((Context) activity)[0];
                    // This cast requires imgIconZoom to sit directly inside a RelativeLayout.
                    RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) imgIconZoom.getLayoutParams();
                    // Height follows the loaded bitmap's ratio. For a 1080-pixel screen and a
                    // 540x960 bitmap, 1080 / 540.0 = 2.0, and 2.0 × 960 = 1920. The float division
                    // keeps the fraction until the final cast truncates it.
                    rparams.height = (int) (screenW / (float) bmp.getWidth() * bmp.getHeight());
                    rparams.width = screenW;
                    imgIconZoom.setLayoutParams(rparams);
                }
            }
        });

    }

    public Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    public void setCachedBitmap(Bitmap cachedBitmap) {
        this.cachedBitmap = cachedBitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Renders vgPreViewPic through CommonUtil.captureView and caches the result. Before
     * loadPreviewImage has inflated the layout, it decodes the default image instead, and that
     * image is not cached.
     */
    private Bitmap captureBitmap() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, sPatchRedirect, false, 16725, new Class[]{}, Bitmap.class);
        if (patchResult.isSupported) {
            return (Bitmap) patchResult.result;
        }
        if (vgPreViewPic != null) {
            Bitmap bitmap = CommonUtil.captureView(vgPreViewPic);
            setCachedBitmap(bitmap);
            return bitmap;
        }
        return BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_default_img);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, sPatchRedirect, false, 16726, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (imageLoader != null) {
            // Nulling the field after destroy makes the check above skip any second call.
            imageLoader.destory();
            imageLoader = null;
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[]{}, this, sPatchRedirect, false, 16727, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        if (cachedBitmap != null) {
            // The bitmap is recycled only once the views showing it are gone; nulling it makes
            // later calls skip this block.
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

}
