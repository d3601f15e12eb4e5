/*
 * Serves a router request by loading one Bitmap through FrescoUtil and blocking the calling thread
 * until the load ends. It reads optional width, height and cacheType strings, chooses a source,
 * and starts the load with a listener that stores the bitmap and releases a one-count latch on
 * success or failure. It then waits on the latch and answers code 8 with the bitmap, or code 1
 * without it.
 */
package com.selterel.image.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.selterel.image.fresco.FrescoUtil;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;

import java.util.concurrent.CountDownLatch;

public class BitmapAction extends MdAction{
    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);

        // Missing width or height fall back to 20; a value that is present but not an integer
        // makes parseInt throw out of invoke.
        int height = 20;
        int width = 20;
        if (request.getData().containsKey("height")) {
            height = Integer.parseInt((String) request.getData().get("height"));
        }
        if (request.getData().containsKey("width")) {
            width = Integer.parseInt((String) request.getData().get("width"));
        }
        String tempCacheType = (String) request.getData().get("cacheType");
        int cacheType = 2;
        if (!TextUtils.isEmpty(tempCacheType)) {
            cacheType = Integer.parseInt(tempCacheType);
        }

        String res = (String) request.getData().get("res");
        String url = FrescoUtil.mapUrl((String) request.getData().get("url"));
        String local = (String) request.getData().get("local_url");
        String finalUrl;
        // Priority is res, then url, then local_url; with both res and url set, res wins. With
        // none set, code 1 is returned and nothing loads.
        if (!TextUtils.isEmpty(res)) {
            finalUrl = res;
        } else if (!TextUtils.isEmpty(url)) {
            finalUrl = url;
        } else {
            if (TextUtils.isEmpty(local)) {
                return new ActionResult.Builder()
                        .code(1)
                        .msg("should give a Specific url")
                        .build();
            } else {
                finalUrl = local;
            }
        }
        ResizeOptions resizeOptions = new ResizeOptions(width, height);
        // The one-element array lets the anonymous listener hand back the bitmap, since captured
        // locals must be effectively final.
        final Bitmap[] result = new Bitmap[1];
        FrescoUtil.BitmapLoadListener loadListener = new FrescoUtil.BitmapLoadListener(cacheType, finalUrl) {
            @Override
            protected void onSafeResultImpl(Bitmap bitmap) {
                result[0] = bitmap;
                latch.countDown();
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                latch.countDown();
            }
        };
        if (!TextUtils.isEmpty(res)) {
            // res is read as a numeric resource id, so a non-numeric res throws here.
            int resId = Integer.parseInt(res);
            FrescoUtil.loadBitmapFromRes(resId, resizeOptions, loadListener);
        } else {
            FrescoUtil.loadBitmapFromUrl(finalUrl, resizeOptions, loadListener);
        }

        // await has no timeout, so invoke returns only after one of the two callbacks counts down.
        latch.await();


        return new ActionResult.Builder()
                .code(result[0] != null ? 8 : 1)
                .obj("bitmap", result[0])
                .build();
    }
}
