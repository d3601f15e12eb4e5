/*
 * Starts the network detection screen from any context and answers success as soon as the start
 * has been requested.
 */
package com.mivaro.xiaopai.suningpush.logic.action;

import android.content.Context;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import android.app.Activity;
import android.content.Intent;

import com.mivaro.component.net.detection.DetectionActivity;

/**
 * Opens the network detection screen.
 */
public class NetworkDetectionAction extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        Intent intent = new Intent(context, DetectionActivity.DetectionActivityAssistantActivity.class);
        // A context that is not an Activity, such as the application context, has no task to start
        // into, so Android needs FLAG_ACTIVITY_NEW_TASK or the start fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return new ActionResult.Builder().code(8).msg("success").build();
    }
}
