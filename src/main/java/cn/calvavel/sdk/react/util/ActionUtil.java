package cn.calvavel.sdk.react.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.utils.android.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Calls the RN layer makes into other modules through MdRouter (image module, page router,
 * business module).
 */
public class ActionUtil {

    public interface ActionResult<T> {
        void onActionSuccess(T t);

        void onActionFail();
    }

    /**
     * Loads the picture at url, resized to width x height, through the image module's "bitmap"
     * action (it blocks, so it runs on an io thread); the result comes back on the main thread.
     */
    public static void loadBitmap(final int width, final int height, final String url, final ActionResult<Bitmap> result) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                    RouterResponse.Data data = MdRouter.instance().route(new RouterRequest.Builder()
                            .provider("imageload_provider")
                            .action("bitmap")
                            .data("url", url)
                            .data("width", String.valueOf(width))
                            .data("height", String.valueOf(height))
                            .build()).get();
                    Object bitmap = data == null || data.getObjs() == null ? null : data.getObjs().get("bitmap");
                    subscriber.onNext(bitmap instanceof Bitmap ? (Bitmap) bitmap : null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("loadBitmap failed: " + e);
                        result.onActionFail();
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (bitmap == null) {
                            result.onActionFail();
                        } else {
                            result.onActionSuccess(bitmap);
                        }
                    }
                });
    }

    /**
     * Shows url in the drawee view, resized to width x height. round 0 draws it as a circle, a
     * negative round leaves it square; autoPlay starts animated images.
     */
    public static void imageloadAction(SimpleDraweeView view, int width, int height, String url, int round, boolean autoPlay) {
        if (round == 0) {
            view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        } else if (round > 0) {
            view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(round));
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setAutoPlayAnimations(autoPlay)
                .build());
    }

    /**
     * Opens url through the page router.
     */
    public static void gotoWebView(Activity activity, String url) {
        MdRouter.instance().route(activity, new RouterRequest.Builder()
                .provider("RouterContract")
                .action("router")
                .data("url", url)
                .data("flags", String.valueOf(0))
                .build());
    }

    /**
     * Reports a push-channel subscription (type "1") or unsubscription ("2") to the business module.
     */
    public static void jPushDot(Activity activity, String type, String channelId) {
        MdRouter.instance().route(activity, new RouterRequest.Builder()
                .provider("business_provider")
                .action("jpush_dot")
                .data("type", type)
                .data("channelId", channelId)
                .build());
    }

    /**
     * Reports that the JS page screenName was shown.
     */
    public static void reportScreenView(Activity activity, String screenName) {
        MdRouter.instance().route(activity, new RouterRequest.Builder()
                .provider("business_provider")
                .action("report_screen_view")
                .data("screenName", screenName)
                .build());
    }
}
