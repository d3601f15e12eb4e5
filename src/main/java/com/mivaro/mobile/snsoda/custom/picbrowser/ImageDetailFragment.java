package com.mivaro.mobile.snsoda.custom.picbrowser;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;

import java.io.Serializable;

/**
 * One page of the picture browser: shows the picture at its address, fitted to the screen, and
 * keeps the loaded bitmap for saving. A long press on it goes to the hosting screen when that
 * listens for long presses (the save dialog).
 */
public class ImageDetailFragment extends Fragment {

    private static final String ARG_URL = "url";
    private static final String ARG_EXTRA = "extra";
    private static final String ARG_ENTITY = "entity";

    private Bitmap bitmap;
    private ImageLoader imageLoader;

    /**
     * extra is the data the browser was opened with and entity the picture's item; both are kept
     * in the arguments.
     */
    public static ImageDetailFragment newInstance(String url, Serializable extra, IImgPagerUri entity) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putSerializable(ARG_EXTRA, extra);
        args.putSerializable(ARG_ENTITY, entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getActivity() instanceof View.OnLongClickListener) {
            imageView.setOnLongClickListener((View.OnLongClickListener) getActivity());
        }
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        if (!TextUtils.isEmpty(url)) {
            imageLoader = new ImageLoader(getActivity());
            imageLoader.loadImage(url, imageView, 0, new ImageLoader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(Bitmap loaded, View view, String imageUrl, ImageLoadedParams params) {
                    bitmap = loaded;
                    if (loaded != null && view instanceof ImageView) {
                        ((ImageView) view).setImageBitmap(loaded);
                    }
                }
            });
        }
        return imageView;
    }

    /**
     * The loaded picture, null until it has loaded.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The picture's file name: the last part of its address, without the extension.
     */
    public String getImageName() {
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        String name = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            return String.valueOf(System.currentTimeMillis());
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }
}
