/*
 * Shows a remote image inline in text. The span reserves a fixed-size placeholder drawable when it
 * is built, so text can be laid out before the image exists. loadImage then fetches the bitmap
 * through the router on an io thread and swaps it into that placeholder on the main thread. The
 * host view calls loadImage when it can draw and release when it stops, because the placeholder's
 * callback holds the view and a pending download runs until it is disposed. getSize and draw both
 * centre the drawable vertically on the text line.
 */
package com.selterel.coreviews.imagespan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.utils.android.DrawableWrapper;
import com.selterel.utils.android.Logger;
import com.selterel.utils.android.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class AsyncImgSpan extends DynamicDrawableSpan {

    /**
     * Placeholder returned by getDrawable for the span's whole life; only its inner drawable
     * changes when the image arrives, so the layout measured from its bounds stays valid.
     */
    private DrawableWrapper drawable;
    private Disposable disposable;
    private BitmapDrawable bitmapDrawable;
    private BitmapCache cache;
    private View view;

    private String url;
    private int height;
    private int width;

    /**
     * The span takes width x height from the start, so the text is laid out before the image has
     * arrived.
     */
    public AsyncImgSpan(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
        drawable = new DrawableWrapper();
        drawable.setBounds(0, 0, width, height);
    }

    public void loadImage(final View view) {
        this.view = view;
        // Pointing the wrapper's callback at the view lets the later setDrawable trigger a redraw
        // of the host.
        drawable.setCallback(view);
        // Cancels a download still running from an earlier call, so an older download cannot set
        // the image after a newer one has started.
        if (disposable != null) disposable.dispose();
        if (bitmapDrawable != null) {
            drawable.setDrawable(bitmapDrawable);
        } else {
            disposable = Observable
                    .create(new ObservableOnSubscribe<Bitmap>() {
                        @Override
                        public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                            // Runs on the io scheduler chosen by SchedulerTransformer, so this
                            // blocking router call stays off the main thread.
                            Bitmap bitmap = downloadBitmap(view.getContext(), url, width, height);
                            if (bitmap != null) {
                                e.onNext(bitmap);
                                e.onComplete();
                            } else {
                                // A null bitmap becomes an error, which the error consumer below
                                // only prints; the placeholder is left as it is.
                                e.onError(new Throwable("bitmap dl error!"));
                            }
                        }
                    })
                    .compose(new SchedulerTransformer<Bitmap>())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            BitmapDrawable tmpBitmapDrawable = new BitmapDrawable(view.getResources(), bitmap);
                            // Same bounds as the placeholder, so the image fills exactly the space
                            // reserved when the text was laid out.
                            tmpBitmapDrawable.setBounds(0, 0, width, height);
                            if (cache != null) {
                                cache.drawables.put(url, tmpBitmapDrawable);
                            }
                            drawable.setDrawable(tmpBitmapDrawable);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });

        }
    }


    /**
     * Drops the view reference and callback and cancels the download, so a detached view is
     * neither kept nor redrawn; loadImage can be called again afterwards.
     */
    public void release() {
        view = null;
        drawable.setCallback(null);
        if (disposable != null) disposable.dispose();
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        // 让图片相对文字垂直居中
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            fm.ascent = -drHeight / 2 - fontHeight / 4;
            fm.descent = drHeight / 2 - fontHeight / 4;

            fm.top = fm.ascent;
            fm.bottom = drHeight / 2 - fontHeight / 4;
        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // Centres the drawable on the middle of the font's ascent and descent around baseline y;
        // e.g. y 100, ascent -22, descent 6, height 60: (106+78)/2 = 92, minus 30 puts the top at
        // 62.
        int transY = ((y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2);
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }



    @Nullable
    public Bitmap downloadBitmap(Context context, String url, int width, int height) {
        Bitmap bitmap = null;
        // Zero or negative sizes fall back to 150 before conversion, so they are not sent to the
        // router as given.
        width = validSize(width);
        height = validSize(height);
        RouterResponse routerResponse = MdRouter.instance().route(context, new RouterRequest.Builder()
                .provider("imageload_provider")
                .action("bitmap")
                .data("width", ScreenUtils.convertSize(context, width) + "")
                .data("height", ScreenUtils.convertSize(context, height) + "")
                .data("url", url)
                .build());
        RouterResponse.Data data = routerResponse.get();
        Logger.error(routerResponse.getMsg() + "=====" + routerResponse.getCode());
        if (data != null) {
            Map<String, Object> objs = data.getObjs();
            if (objs != null) {
                // Only a Bitmap under the "bitmap" key counts; missing data, a missing map or any
                // other type yields null.
                Object bitmapDrawableObj = objs.get("bitmap");

                if (bitmapDrawableObj instanceof Bitmap) {
                    bitmap = (Bitmap) bitmapDrawableObj;
                }
            }
        }
        return bitmap;
    }

    private int validSize(int size) {
        if (size <= 0) {
            size = 150;
        }
        return size;
    }


    public static class BitmapCache {
        private Map<String, BitmapDrawable> drawables;
    }
}
