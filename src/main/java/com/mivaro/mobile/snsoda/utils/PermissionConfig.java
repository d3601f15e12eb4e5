package com.mivaro.mobile.snsoda.utils;

import com.mivaro.mobile.permission.IConvertModuleCode;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;

/**
 * Names the app's feature for a permission request's module code (shown in the permission
 * rationale): 4 the profile picture and QR code upload, 5 saving pictures and videos.
 */
public class PermissionConfig implements IConvertModuleCode {

    @Override
    public String getModuleName(int moduleCode) {
        switch (moduleCode) {
            case 4:
                return SuningApplication.getInstance().getString(R.string.permission_module_picture_upload);
            case 5:
                return SuningApplication.getInstance().getString(R.string.permission_module_save_media);
            default:
                return SuningApplication.getInstance().getString(R.string.permission_module_default);
        }
    }
}
