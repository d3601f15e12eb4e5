package com.mivaro.xiaopai.suningpush.logic.action;

import android.content.Context;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.mivaro.center.datareport.LogUploadHelper;

/**
 * Uploads the log file named by the request's "path" through the data-report module; code 8 when
 * the upload was started, -1 otherwise.
 */
public class UploadLogAction extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        String path = request.getData() != null ? request.getData().get("path") : null;
        boolean started = path != null && LogUploadHelper.uploadLogFile(context, path);
        return new ActionResult.Builder().code(started ? 8 : -1).msg(started ? "success" : "fail").build();
    }
}
