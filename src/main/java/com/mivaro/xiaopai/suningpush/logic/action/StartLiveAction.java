/*
 * Router action that opens the push entry through Navigator.direct2Push and then answers success.
 * It reads nothing from the request, and the answer is the same whether or not the screen opened.
 */
package com.mivaro.xiaopai.suningpush.logic.action;

import android.content.Context;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.mivaro.xiaopai.suningpush.navigate.Navigator;

/**
 * Opens the push entry, the one-key live screen.
 */
public class StartLiveAction extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        Navigator.direct2Push(context);
        return new ActionResult.Builder().code(8).msg("success").build();
    }
}
