package com.mivaro.mobile.snsoda.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Numbers in the lists: prices and earnings in bold.
 */
public class FormatUtils {

    public static void setNumberStyle(Context context, TextView view) {
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
