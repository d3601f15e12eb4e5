package com.mivaro.mobile.ebuy.snsdk.meteor.source;

import android.view.View;

/**
 * Told when an image load ends; a failed load gets an empty ImageInfo.
 */
public interface LoadListener {
    void onLoadCompleted(View view, ImageInfo imageInfo);
}
