/*
 * Router action that hands the context to Navigator.gotoPlatform and answers success right after.
 * It reads nothing from the request, so a request with or without data gets the same result.
 */
package com.mivaro.xiaopai.suningpush.logic.action;

import android.content.Context;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.mivaro.xiaopai.suningpush.navigate.Navigator;

/**
 * Leaves for the platform choice (Navigator.gotoPlatform: the stored choice is cleared first).
 */
public class SwitchPlatformAction extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        Navigator.gotoPlatform(context);
        return new ActionResult.Builder().code(8).msg("success").build();
    }
}
