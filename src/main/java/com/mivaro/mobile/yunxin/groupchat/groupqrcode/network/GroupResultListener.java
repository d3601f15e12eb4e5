/*
 * Generic callback carrying a group request's parsed data or failure message.
 */
package com.mivaro.mobile.yunxin.groupchat.groupqrcode.network;

/**
 * 群接口结果回调
 */
public interface GroupResultListener<T> {

    void onSuccess(T data);

    /**
     * @param errorMsg 失败信息，可能为null
     */
    void onFail(String errorMsg);
}
