package com.mivaro.mobile.ebuy.snsdk.meteor.manager;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;

/**
 * An image loading engine behind Meteor.
 */
public interface BoosterManager {
    void loadImage(Context context, String url, LoadOptions options);
}
