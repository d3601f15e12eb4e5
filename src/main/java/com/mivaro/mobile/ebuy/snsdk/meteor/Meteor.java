/*
 * Routes every image request to one shared BoosterManager. get() holds the process-wide instance,
 * and init replaces its engine. with() builds a fresh Meteor that keeps the caller's context and
 * copies the engine current at that moment, so a later init leaves such Meteors unchanged. Each
 * loadImage overload packs its view, placeholder and listener into a LoadOptions and ends in
 * loadImage(url, options).
 */
package com.mivaro.mobile.ebuy.snsdk.meteor;

import android.content.Context;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.meteor.manager.BoosterManager;
import com.mivaro.mobile.ebuy.snsdk.meteor.manager.GlideManager;
import com.mivaro.mobile.ebuy.snsdk.meteor.manager.ImageLoaderManager;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

/**
 * The image loading entry: Meteor.with(context).loadImage(url, view, ...). The loading engine is
 * the BoosterManager chosen by init: Glide by default, the SDK's own ImageLoader when init is
 * given true.
 */
public class Meteor {
    private static Meteor instance;

    private BoosterManager boosterManager;
    private Context context;

    private Meteor() {
        // The constructor is private, so instances come only from get and with.
        boosterManager = new GlideManager();
    }

    public static synchronized Meteor get() {
        if (instance == null) {
            instance = new Meteor();
        }
        return instance;
    }

    /**
     * Picks the engine (true: ImageLoaderManager, false: GlideManager) and its default placeholder.
     */
    public synchronized void init(boolean useImageLoader, int defaultPlaceHolderResId) {
        // A new manager is built on every call, so a placeholder set by an earlier init is not
        // kept.
        if (useImageLoader) {
            ImageLoaderManager manager = new ImageLoaderManager();
            manager.setDefaultPlaceHolderResId(defaultPlaceHolderResId);
            boosterManager = manager;
        } else {
            GlideManager manager = new GlideManager();
            manager.setDefaultPlaceHolderResId(defaultPlaceHolderResId);
            boosterManager = manager;
        }
    }

    public static Meteor with(Context context) {
        Meteor meteor = new Meteor();
        meteor.context = context;
        synchronized (Meteor.class) {
            // Reads the shared engine under the Meteor.class lock that get() also holds.
            meteor.boosterManager = get().boosterManager;
        }
        return meteor;
    }

    public void loadImage(String url, View view) {
        // 0 means no placeholder of the call's own, so the engine's default placeholder applies.
        loadImage(url, LoadOptions.with(view, 0));
    }

    public void loadImage(String url, View view, int defaultResId) {
        loadImage(url, LoadOptions.with(view, defaultResId));
    }

    public void loadImage(String url, View view, LoadListener loadListener) {
        loadImage(url, LoadOptions.with(view, 0).callback(loadListener));
    }

    public void loadImage(String url, View view, int defaultResId, LoadListener loadListener) {
        loadImage(url, LoadOptions.with(view, defaultResId).callback(loadListener));
    }

    public void loadImage(String url, LoadListener loadListener) {
        // No view: the engine loads for the listener alone.
        loadImage(url, new LoadOptions().callback(loadListener));
    }

    public void loadImage(String url, LoadOptions options) {
        // Without a context from with(), the target view's context is used; a view-less load on
        // the get() instance passes null.
        Context target = context;
        if (target == null && options.target != null) {
            target = options.target.getContext();
        }
        boosterManager.loadImage(target, url, options);
    }
}
