package com.mivaro.mobile.mp.snview.spicker.wheel.widget;

import android.content.Context;
import android.widget.NumberPicker;

import com.mivaro.mobile.mp.snview.spicker.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件,每项文字来自 {@link ArrayWheelAdapter}
 */
public class WheelView extends NumberPicker {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (OnWheelChangedListener listener : changingListeners) {
                    listener.onChanged(WheelView.this, oldVal, newVal);
                }
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter adapter) {
        int count = adapter.getItemsCount();
        String[] values = new String[Math.max(count, 1)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            values[i] = adapter.getItemText(i);
        }
        // 先清空旧的文字,避免新旧数组长度不一致
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        if (getValue() > getMaxValue()) {
            setValue(0);
        }
    }

    /**
     * NumberPicker 固定显示三行,可见行数不生效
     */
    public void setVisibleItems(int count) {
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        int old = getValue();
        setValue(index);
        if (old != getValue()) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, getValue());
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }
}
