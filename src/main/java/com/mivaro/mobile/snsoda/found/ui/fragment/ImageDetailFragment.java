/*
 * Shows one image at full size and keeps the decoded bitmap for callers. The url travels in the
 * fragment arguments and is read back in onCreate, which also creates an image loader backed by a
 * memory and SD card cache. onCreateView starts the load, and its completion callback either shows
 * a fallback icon or stores and shows the bitmap. getBitmap and getUrl expose that state, and
 * onDestroy releases the loader.
 */
package com.mivaro.mobile.snsoda.found.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;

/**
 * 商品图文大图浏览的单页: 加载一张图片, 保留加载到的位图供保存使用
 */
public class ImageDetailFragment extends SuningBaseFragment {

    private String url;
    private Bitmap bitmap;
    private ImageView imageView;
    private ImageLoader imageLoader;

    /**
     * The url goes into the arguments rather than a field, so onCreate can read it back after the
     * system recreates the fragment.
     */
    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments() != null ? getArguments().getString("url") : null;
        // The loader must exist before onCreateView, which uses it to start the load.
        imageLoader = new ImageLoader(getActivity());
        imageLoader.setBitmapCacheType(ImageLoader.CacheType.MEMORY_SDCARD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_detail, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.image);
        imageLoader.loadImage(url, new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(Bitmap bmp, View view, String loadedUrl, ImageLoadedParams showParams) {
                // 加载失败时不保留位图, 保存时会提示失败
                if (bmp == null) {
                    imageView.setImageResource(R.mipmap.icon_default_img);
                    return;
                }
                bitmap = bmp;
                imageView.setImageBitmap(bmp);
            }
        });
        return rootView;
    }

    /**
     * 已加载的图片, 未加载完成或加载失败时为null
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }
}
