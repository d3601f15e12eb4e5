package com.mivaro.mobile.ebuy.snsdk.meteor.options;

import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

/**
 * What one load should do: the view to show the image in (none: only the callback hears it), the
 * placeholder resource and the callback.
 */
public class LoadOptions {
    public View target;
    public int defaultResId;
    public LoadListener loadListener;

    public static LoadOptions with(View target, int defaultResId) {
        LoadOptions options = new LoadOptions();
        options.target = target;
        options.defaultResId = defaultResId;
        return options;
    }

    public LoadOptions callback(LoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }
}
