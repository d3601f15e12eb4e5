package com.mivaro.mobile.permission;

import java.util.List;

/**
 * Told the user's answer to the rationale dialog and then the result of each permission.
 */
public interface SNPermissionCallBack {

    void onDialogAgreeResult(boolean agree);

    void onPermissionResult(List<PermissionResult> results);
}
