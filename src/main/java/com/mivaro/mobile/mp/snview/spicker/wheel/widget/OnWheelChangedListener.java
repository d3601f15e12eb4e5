package com.mivaro.mobile.mp.snview.spicker.wheel.widget;

/**
 * 滚轮选中项变化监听
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
