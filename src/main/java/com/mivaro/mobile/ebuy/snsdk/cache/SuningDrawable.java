/*
 * A BitmapDrawable adding nothing of its own: it wraps a loaded bitmap together with the given
 * resources.
 */
package com.mivaro.mobile.ebuy.snsdk.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A drawable of a loaded bitmap.
 */
public class SuningDrawable extends BitmapDrawable {

    public SuningDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
