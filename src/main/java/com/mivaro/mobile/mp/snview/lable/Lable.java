package com.mivaro.mobile.mp.snview.lable;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * label 容器:点击时转给 for 指定的控件或内部第一个可绑定控件
 */
public class Lable extends ReactViewGroup {

    private String forId;

    public Lable(Context context) {
        super(context);
    }

    public String getForId() {
        return forId;
    }

    public void setForId(String forId) {
        this.forId = forId;
    }
}
