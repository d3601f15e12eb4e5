/*
 * Clears Fresco's caches for a router request. "clean_type" picks memory, disk or, for any other
 * value or none, both. A non-empty "clean_url" limits the eviction to that one image; without one,
 * whole caches are cleared. The same result is returned whichever branch runs.
 */
package com.selterel.image.action;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.selterel.image.fresco.FrescoUtil;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;

/**
 * Clears image caches: "clean_type" memory, disk or all; with "clean_url" only that image.
 */
public class ClearCacheAction extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) {
        String type = request.getData().get("clean_type");
        String url = request.getData().get("clean_url");
        ImagePipeline pipeline = Fresco.getImagePipeline();
        if (!TextUtils.isEmpty(url)) {
            // The URL is passed through FrescoUtil.mapUrl before parsing, so eviction uses the
            // mapped address.
            Uri uri = Uri.parse(FrescoUtil.mapUrl(url));
            if ("memory".equals(type)) {
                pipeline.evictFromMemoryCache(uri);
            } else if ("disk".equals(type)) {
                pipeline.evictFromDiskCache(uri);
            } else {
                pipeline.evictFromCache(uri);
            }
        } else if ("memory".equals(type)) {
            pipeline.clearMemoryCaches();
        } else if ("disk".equals(type)) {
            pipeline.clearDiskCaches();
        } else {
            pipeline.clearCaches();
        }
        // Code 8 and "cleared" are returned on every path; no branch reports a failure.
        return new ActionResult.Builder().code(8).msg("cleared").build();
    }
}
