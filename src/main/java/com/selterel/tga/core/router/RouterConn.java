/*
 * Runs an action in this process, either inline or on an executor, and wraps its result in a
 * RouterResponse. connect hands remote actions to RemoteRouterConn instead.
 */
package com.selterel.tga.core.router;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selterel.tga.core.Debug;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.IAction;
import com.selterel.tga.core.action.RemoteAction;

import java.util.concurrent.ExecutorService;

public class RouterConn implements IRouterConn {
    private IAction iAction;

    public RouterConn(@NonNull IAction iAction) {
        this.iAction = iAction;
    }

    public static IRouterConn connect(IAction iAction) {
        // Remote actions are handled by RemoteRouterConn, and every other action runs locally.
        if (iAction instanceof RemoteAction) {
            return RemoteRouterConn.connect((RemoteAction) iAction);
        }
        return new RouterConn(iAction);
    }

    @Override
    public RouterResponse invoke(ExecutorService executorService, Context context, RouterRequest request) {
        RouterResponse.Builder builder = new RouterResponse.Builder();
        // An async action goes to the executor as a RouterTask and the response holds its future.
        // Otherwise the action runs on the calling thread.
        if (iAction.isAsync(context, request)) {
            try {
                builder.asyncActionResult(executorService.submit(new RouterTask(context, request, iAction)));
            } catch (Exception e) {
                // Debug builds rethrow failures. Release builds turn them into a code-0 result
                // carrying the exception message.
                if (Debug.isDebug()) {
                    throw new RuntimeException(e);
                }
                ActionResult actionResult = new ActionResult.Builder().code(0).msg(e.getMessage()).build();
                builder.actionResult(actionResult);
            }
        } else {
            try {
                builder.actionResult(iAction.invoke(context, request));
            } catch (Exception e) {
                if (Debug.isDebug()) {
                    throw new RuntimeException(e);
                }
                ActionResult actionResult = new ActionResult.Builder().code(0).msg(e.getMessage()).build();
                builder.actionResult(actionResult);
            }
        }
        RouterResponse response = builder.build();
        // Even without an exception, a code-6 result becomes a RuntimeException in debug builds.
        if (response.getCode() == 6 && Debug.isDebug()) {
            throw new RuntimeException(response.getMsg());
        }
        return response;
    }
}
