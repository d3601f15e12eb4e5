package com.mivaro.xiaopai.suningpush.logic.action;

import android.content.Context;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import android.Manifest;

import com.selterel.authority.utils.PermissionCheck;

/**
 * Answers whether the app may push: "has_permission" is "true" when both the camera and the
 * microphone are granted.
 */
public class CheckPushPermission extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        boolean granted = PermissionCheck.checkPermissions(context,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return new ActionResult.Builder().code(8).msg("success")
                .data("has_permission", String.valueOf(granted)).build();
    }
}
