/*
 * Common reply fields shared by the group endpoints' result beans, which subclasses extend with
 * their own data.
 */
package com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean;

/**
 * 群接口返回结果的公共字段
 */
public class BaseGroupEntity {

    /**
     * 返回码：Y 成功，N 失败
     */
    protected String returnCode;

    /**
     * 错误码
     */
    protected String errorCode;

    /**
     * 返回信息
     */
    protected String returnMsg;

    /**
     * Only an exact uppercase Y counts as success; null or any other code is a failure.
     */
    public boolean isSuccess() {
        return "Y".equals(returnCode);
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }
}
