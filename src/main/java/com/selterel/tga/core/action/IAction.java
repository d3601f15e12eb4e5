package com.selterel.tga.core.action;

import android.content.Context;

import com.selterel.tga.core.router.RouterRequest;

public interface IAction {

    /**
     * True when the router should run this action on its executor.
     */
    boolean isAsync(Context context, RouterRequest request);

    ActionResult invoke(Context context, RouterRequest request) throws Exception;
}
