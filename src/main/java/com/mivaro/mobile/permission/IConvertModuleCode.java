package com.mivaro.mobile.permission;

/**
 * Names the business module (shown in the rationale dialog) for a module code.
 */
public interface IConvertModuleCode {
    String getModuleName(int moduleCode);
}
