/*
 * Resolves Html image sources that hold a drawable resource id, returning the drawable sized to
 * its intrinsic bounds, or null when no resource has that id.
 */
package com.mivaro.mobile.snsoda.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

public class ResourceImageGetter implements Html.ImageGetter {
    private Context context;

    public ResourceImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String url) {
        Drawable drawable;
        // The source must be a decimal integer; parsing runs before the try, so a non-numeric
        // source throws NumberFormatException to the caller.
        int resourceId = Integer.parseInt(url);
        try {
            drawable = context.getResources().getDrawable(resourceId);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
            }
        } catch (Resources.NotFoundException e) {
            return null;
        }
        return drawable;
    }
}
