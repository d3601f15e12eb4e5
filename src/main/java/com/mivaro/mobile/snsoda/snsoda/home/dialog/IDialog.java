/*
 * Contract for home pop-ups: init() loads data, show() displays, and Factory builds a dialog from
 * activity, type and arguments.
 */
package com.mivaro.mobile.snsoda.snsoda.home.dialog;

import android.os.Bundle;

import com.mivaro.mobile.snsoda.base.widget.SuningActivity;

public interface IDialog {

    interface Factory {
        BaseDialog create(SuningActivity activity, int type, Bundle arguments);
    }

    /**
     * 初始化弹窗，进行数据加载、数据处理等
     */
    void init();

    /**
     * 显示弹窗
     */
    void show();

}
