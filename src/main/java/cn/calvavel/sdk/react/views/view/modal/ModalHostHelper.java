/*
 * Computes the pixel size given to a modal's content from the display metrics and the platform's
 * status bar height dimension.
 */
package cn.calvavel.sdk.react.views.view.modal;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Size a modal's content takes: the whole display less the status bar.
 */
class ModalHostHelper {

    static Point getModalHostSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int statusBarHeight = 0;
        // Looked up by name in the android package, and when it is not found the id is 0 and
        // nothing is subtracted; for example, a 1920 px display with a 63 px bar gives 1857.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        }
        return new Point(metrics.widthPixels, metrics.heightPixels - statusBarHeight);
    }
}
