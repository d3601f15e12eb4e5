/*
 * Builds router requests that ask "imageload_provider" to show an image in a SimpleImageView,
 * fetch a Bitmap or clear a cache, instead of calling an image library directly. Every method
 * except clearCache first passes width and height through checkImageSize, so non-positive sizes
 * become DEF_SIZE, then sends sizes and URL as string data and the view as an object. The display
 * methods return nothing and silently skip an empty URL or null view, while getBitmapFromNet reads
 * the router response and returns a Bitmap only when the code is 8 and a Bitmap sits under
 * "bitmap".
 */
package com.selterel.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.utils.android.Logger;
import com.selterel.utils.android.ScreenUtils;

import java.util.Map;

/**
 * 加载GIF或普通图片
 */
public class ImageLoadUtils {

    /**
     * 默认尺寸大小
     */
    public static final int DEF_SIZE = 150;

    /**
     * 显示图片(默认以View的[w,h]显示)
     *
     * @param url        不能为空
     * @param imageView, require: 不能为空
     */
    public static void showImage(String url, SimpleImageView imageView) {
        //[w,h]
        int w = imageView.getWidth();
        int h = imageView.getHeight();
        // Before layout getWidth and getHeight return 0, which checkImageSize turns into 150, so a
        // view that is not yet measured is requested at 150 by 150.
        showImage(url, imageView, w, h);
    }

    /**
     * 显示图片(自定义[w,h]显示)
     *
     * @param url        不能为空
     * @param imageView
     * @param w:         default 150
     * @param h:         defautl 150
     */
    public static void showImage(String url, SimpleImageView imageView, int w, int h) {
        // The guard returns instead of throwing, so the caller gets no sign that nothing was
        // shown.
        if (TextUtils.isEmpty(url) || imageView == null) {
            //url和imageView不能为空
            return;
        }
        //图片宽度
        w = checkImageSize(w);
        //图片高度
        h = checkImageSize(h);
        // Sizes travel as strings, for example 80 becomes "80", and the view's own Context is used
        // for routing.
        MdRouter.instance().route(imageView.getContext(),
                new RouterRequest.Builder()
                        .provider("imageload_provider")
                        .action("imageload")
                        .data("width", w + "")
                        .data("height", h + "")
                        .data("url", url)
                        .obj("image", imageView)
                        .build());
    }

    /**
     * 显示本地图片(自定义[w,h]显示)
     *
     * @param url        不能为空
     * @param imageView
     * @param w:         default 150
     * @param h:         defautl 150
     */
    private static void showLocalImage(String url, SimpleImageView imageView, int w, int h) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            //url和imageView不能为空
            return;
        }
        //图片宽度
        w = checkImageSize(w);
        //图片高度
        h = checkImageSize(h);
        // Same request as showImage except the path goes under "local_url" instead of "url".
        MdRouter.instance().route(imageView.getContext(),
                new RouterRequest.Builder()
                        .provider("imageload_provider")
                        .action("imageload")
                        .data("width", w + "")
                        .data("height", h + "")
                        .data("local_url", url)
                        .obj("image", imageView)
                        .build());
    }

    /**
     * 显示gif图片(自定义[w,h]显示)
     *
     * @param url        不能为空
     * @param imageView
     * @param w          default 150
     * @param h          defautl 150
     */
    public static void showGifImage(String url, SimpleImageView imageView, int w, int h) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            //url和imageView不能为空
            return;
        }
        //图片宽度
        w = checkImageSize(w);
        //图片高度
        h = checkImageSize(h);
        // Same request as showImage plus "autoPlay" set to "true".
        MdRouter.instance().route(imageView.getContext(),
                new RouterRequest.Builder()
                        .provider("imageload_provider")
                        .action("imageload")
                        .data("width", w + "")
                        .data("height", h + "")
                        .data("autoPlay", "true")
                        .data("url", url)
                        .obj("image", imageView)
                        .build());
    }

    //从网络获取bitmap
    public static Bitmap getBitmapFromNet(Context context, String url, int w, int h) {
        //图片宽度
        w = checkImageSize(w);
        //图片高度
        h = checkImageSize(h);
        // Unlike the display methods, sizes here are converted from dp to pixels before sending,
        // and no view is attached, so the bitmap must come back in the response.
        RouterResponse routerResponse = MdRouter.instance().route(context,
                new RouterRequest.Builder()
                        .provider("imageload_provider")
                        .action("bitmap")
                        .data("width", ScreenUtils.dp2px(context, w) + "")
                        .data("height", ScreenUtils.dp2px(context, h) + "")
                        .data("url", url)
                        .build());
        RouterResponse.Data routerResponseData = routerResponse.get();
        Logger.error(routerResponse.getMsg() + "=====" + routerResponse.getCode());
        // Code 8 and the "bitmap" key match what BitmapAction sets when a bitmap was loaded; any
        // other code, missing data or non-Bitmap object yields null.
        if (routerResponseData != null && routerResponse.getCode() == 8) {
            Map<String, Object> objectMap = routerResponseData.getObjs();
            if (objectMap != null) {
                //获取bitmap
                Object obj = objectMap.get("bitmap");
                if (obj != null && obj instanceof Bitmap)
                    return (Bitmap) obj;
            }
        }
        return null;
    }

    //清除缓存
    public static void clearCache(Context context, String cacheType, String url) {
        // An empty cacheType sends nothing, while url is sent as given even if empty or null.
        if (TextUtils.isEmpty(cacheType))
            return;

        MdRouter.instance().route(context,
                new RouterRequest.Builder()
                        .provider("imageload_provider")
                        .action("clearcache")
                        .data("clean_type", cacheType)
                        .data("clean_url", url)
                        .build());
    }

    /**
     * 检测图片的尺寸大小
     *
     * @param size
     * @return 不大于0时返回默认尺寸
     */
    private static int checkImageSize(int size) {
        // Example: 0 or -5 becomes 150 and 80 stays 80; there is no upper bound.
        if (size <= 0) {
            size = DEF_SIZE;
        }

        return size;
    }

}
