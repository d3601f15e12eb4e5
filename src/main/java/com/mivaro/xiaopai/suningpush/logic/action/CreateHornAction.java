package com.mivaro.xiaopai.suningpush.logic.action;

import android.content.Context;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.mivaro.xiaopai.suningpush.navigate.Navigator;

/**
 * Shows the horn (announcement) dialog of the live screen, or dismisses it when the request's
 * "finish" is "true".
 */
public class CreateHornAction extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        boolean finish = request.getData() != null && "true".equals(request.getData().get("finish"));
        Navigator.showOrDismissHornDialog(context, finish);
        return new ActionResult.Builder().code(8).msg("success").build();
    }
}
