/*
 * Registers the two platform actions with the router. StartAction opens the push entry and always
 * reports is_jump_success as "true". CleanChoiceAction overwrites the stored platform choice in
 * the disk cache and does not remove its key.
 */
package com.mivaro.xiaopai.suningpush.platform.logic;

import android.content.Context;

import com.mivaro.xiaopai.suningpush.navigate.Navigator;
import com.selterel.tga.core.MdProvide;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.DataCache;

/**
 * The open-platform choice ("PlatformContract"): CleanChoiceAction forgets the platform the
 * anchor chose; StartAction goes to the platform, which in this build is the push module itself,
 * and answers is_jump_success.
 */
public class PlatformProvide extends MdProvide {

    /**
     * Disk-cache key under which the chosen platform is kept. CleanChoiceAction writes an empty
     * string under it.
     */
    private static final String KEY_PLATFORM_CHOICE = "user_choose_platform_info";

    @Override
    public void registerActions() {
        addAction("StartAction", new MdAction() {
            @Override
            public ActionResult invoke(Context context, RouterRequest request) throws Exception {
                // The flag is a constant and does not depend on whether direct2Push opened
                // anything.
                Navigator.direct2Push(context);
                return new ActionResult.Builder().code(8).msg("success")
                        .data("is_jump_success", String.valueOf(true)).build();
            }
        });
        addAction("CleanChoiceAction", new MdAction() {
            @Override
            public ActionResult invoke(Context context, RouterRequest request) throws Exception {
                // The key stays in the cache with an empty string as its value.
                DataCache.instance().getDiskCache().put(KEY_PLATFORM_CHOICE, "");
                return new ActionResult.Builder().code(8).msg("success").build();
            }
        });
    }
}
