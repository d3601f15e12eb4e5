package com.mivaro.statistics.beans;

/**
 * The bridge methods a page may call through prompt().
 */
public enum JsBridgeMethod {
    onPushPageData, onPushResData, onPushAjaxData, onSaveResult, onCollectJsError, logDebug
}
