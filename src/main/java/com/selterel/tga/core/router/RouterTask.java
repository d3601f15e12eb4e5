/*
 * Holds the context, request and action captured at construction, and runs the action with them
 * when the executor calls it. An exception thrown by invoke propagates out of call, so the Future
 * for this task reports it as an ExecutionException.
 */
package com.selterel.tga.core.router;

import android.content.Context;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.IAction;

import java.util.concurrent.Callable;

/**
 * Runs an async action on the router's executor.
 */
public class RouterTask implements Callable<ActionResult> {

    private final Context context;
    private final RouterRequest request;
    private final IAction action;

    public RouterTask(Context context, RouterRequest request, IAction action) {
        this.context = context;
        this.request = request;
        this.action = action;
    }

    @Override
    public ActionResult call() throws Exception {
        return action.invoke(context, request);
    }
}
