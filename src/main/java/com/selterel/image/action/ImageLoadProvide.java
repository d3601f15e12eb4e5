/*
 * Registers the image module's router actions under the names "imageload", "bitmap" and
 * "clearcache", each backed by its own action instance.
 */
package com.selterel.image.action;

import com.selterel.tga.core.MdProvide;

public class ImageLoadProvide extends MdProvide {

    @Override
    public void registerActions() {
        addAction("imageload", new ImageLoadAction());
        addAction("bitmap", new BitmapAction());
        addAction("clearcache", new ClearCacheAction());
    }
}
