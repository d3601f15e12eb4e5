package com.selterel.tga.core.action;

import android.content.Context;

import com.selterel.tga.core.router.RouterRequest;

/**
 * Stands for an action that could not be found or reached; answers with its code and message.
 */
public class ErrorAction extends MdAction {

    private final int code;
    private final String msg;

    public ErrorAction(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public ActionResult invoke(Context context, RouterRequest request) {
        return new ActionResult.Builder().code(code).msg(msg).build();
    }
}
