package com.mivaro.xiaopai.suningpush.logic.action;

import android.content.Context;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.mivaro.xiaopai.suningpush.navigate.Navigator;

/**
 * Signs the anchor out (Navigator.goLogout: local session cleared, then back to login or to the
 * push entry by login type).
 */
public class LoginOutAction extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        Navigator.goLogout(context);
        return new ActionResult.Builder().code(8).msg("success").build();
    }
}
