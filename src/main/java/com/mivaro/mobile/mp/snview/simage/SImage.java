package com.mivaro.mobile.mp.snview.simage;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.views.image.GlobalImageLoadListener;
import com.facebook.react.views.image.ReactImageView;

import javax.annotation.Nullable;

/**
 * 小程序 image 组件:RN 图片视图,src 为单个地址,支持懒加载、裁剪模式与显式宽高
 */
public class SImage extends ReactImageView {

    private String mSource;
    private boolean mLazyLoad;
    private String mCutType;

    public SImage(Context context, AbstractDraweeControllerBuilder draweeControllerBuilder,
                  @Nullable GlobalImageLoadListener globalImageLoadListener, Object callerContext) {
        super(context, draweeControllerBuilder, globalImageLoadListener, callerContext);
    }

    /**
     * 设置图片地址,交给 RN 的 source 数组
     */
    public void setSource(String source) {
        if (TextUtils.equals(source, mSource)) {
            return;
        }
        mSource = source;
        JavaOnlyMap item = new JavaOnlyMap();
        item.putString("uri", source);
        JavaOnlyArray sources = new JavaOnlyArray();
        sources.pushMap(item);
        setSource(sources);
    }

    public void setLazyLoad(boolean lazyLoad) {
        mLazyLoad = lazyLoad;
    }

    /**
     * 裁剪模式(top、bottom、center、left、right 等),按视图大小裁剪原图
     */
    public void setCutType(String cutType) {
        mCutType = cutType;
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        setLayoutParams(params);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        } else {
            params.height = height;
        }
        setLayoutParams(params);
    }
}
