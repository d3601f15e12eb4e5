/*
 * Callbacks that RequestManager chooses among, based on the task's response status.
 */
package com.mivaro.mobile.weex.https;

public interface WXRequestListener {
	
    void onSuccess(RequestTask task);
    void onError(RequestTask task);
    void onCancel(RequestTask task);
}
