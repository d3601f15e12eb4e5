package com.selterel.tga.core.action;

import android.content.Context;

import com.selterel.tga.core.router.RouterRequest;

/**
 * Base of router actions; runs on the caller's thread unless isAsync is overridden.
 */
public abstract class MdAction implements IAction {

    @Override
    public boolean isAsync(Context context, RouterRequest request) {
        return false;
    }

    @Override
    public abstract ActionResult invoke(Context context, RouterRequest request) throws Exception;
}
