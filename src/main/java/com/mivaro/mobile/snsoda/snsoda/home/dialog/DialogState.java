package com.mivaro.mobile.snsoda.snsoda.home.dialog;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * @title 弹窗状态
 */
public enum DialogState {
    //初始化
    INITIAL,
    //初始化开始
    INIT_STARTED,
    //不需要展现
    NOT_NEED_SHOW,
    //需要展现
    NEED_SHOW,
    //展现中
    SHOWING,
    //关闭
    CLOSED;

    /**
     * Usual flow is INITIAL, INIT_STARTED, NEED_SHOW, SHOWING, CLOSED. NOT_NEED_SHOW skips the
     * dialog.
     */
    public static ChangeQuickRedirect quickRedirect;
}
