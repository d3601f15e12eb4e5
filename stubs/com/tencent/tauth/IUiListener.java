package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ open SDK (not served): outcome of a QQ share or login.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
