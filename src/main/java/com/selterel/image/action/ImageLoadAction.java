/*
 * Router action that loads one image into a view the caller passes in, using Fresco's pipeline and
 * a decode size taken from the request. invoke checks its inputs in a fixed order: first the view
 * object, then the source url, then the dimensions. At the first check that fails it returns code
 * 1 with a message. Only when all three pass does it swap in a new controller and return code 8.
 */
package com.selterel.image.action;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selterel.image.SimpleImageView;
import com.selterel.image.fresco.FrescoUtil;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;

/**
 * Shows "url" (or "local_url") in the SimpleImageView passed as "image", resized to
 * width x height; gifs animate when "autoPlay" is "true" or the view says so.
 */
public class ImageLoadAction extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) {
        // Objects arrive in getObjects and strings in getData. A missing "image" entry is null and
        // fails the instanceof check below, so the cast further down cannot throw.
        Object view = request.getObjects().get("image");
        if (!(view instanceof SimpleImageView)) {
            return new ActionResult.Builder().code(1).msg("should give a SimpleImageView").build();
        }
        String url = request.getData().get("url");
        String local = request.getData().get("local_url");
        String source = !TextUtils.isEmpty(url) ? FrescoUtil.mapUrl(url) : FrescoUtil.mapUrl(local);
        if (TextUtils.isEmpty(source)) {
            return new ActionResult.Builder().code(1).msg("should give a Specific url").build();
        }
        int width;
        int height;
        try {
            // A missing key gives null, and Integer.parseInt(null) also throws
            // NumberFormatException. An absent size therefore takes the same error path as text
            // such as "abc".
            width = Integer.parseInt(request.getData().get("width"));
            height = Integer.parseInt(request.getData().get("height"));
        } catch (NumberFormatException e) {
            return new ActionResult.Builder().code(1).msg("should give a valid width and height").build();
        }
        SimpleImageView imageView = (SimpleImageView) view;
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(source))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(imageView.getController())
                .setAutoPlayAnimations("true".equals(request.getData().get("autoPlay")) || imageView.isGifAutoPlay())
                .build());
        return new ActionResult.Builder().code(8).msg("success").build();
    }
}
