/*
 * On creation, starts Fresco if it is not already running and registers ImageLoadProvide under
 * PROVIDER. On low memory, it drops Fresco's memory caches.
 */
package com.selterel.image;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selterel.image.action.ImageLoadProvide;
import com.selterel.tga.core.BaseApplicationLogic;
import com.selterel.tga.core.MdRouter;

/**
 * The image module: starts Fresco and serves the "imageload_provider" actions.
 */
public class ImageLoadLogic extends BaseApplicationLogic {

    public static final String PROVIDER = "imageload_provider";

    @Override
    public void onCreate() {
        super.onCreate();
        // The guard keeps Fresco from being initialized a second time.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(mApplication);
        }
        MdRouter.instance().registerProvider(PROVIDER, new ImageLoadProvide());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only memory caches are cleared; the disk caches stay.
        Fresco.getImagePipeline().clearMemoryCaches();
    }
}
