package com.mivaro.mobile.yunxin.ui.view.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of texts (the hours and minutes of the do-not-disturb time); the listener hears the
 * index the wheel stops on.
 */
public class YXLoopView extends NumberPicker {

    public interface YXOnItemSelectedListener {
        void onItemSelected(int index);
    }

    public YXLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setListener(final YXOnItemSelectedListener listener) {
        setOnValueChangedListener(listener == null ? null : new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onItemSelected(newVal);
            }
        });
    }

    public void setItems(List<String> items) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(items.size() - 1, 0));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        setWrapSelectorWheel(true);
    }

    /** Turns the wheel to the item (an index out of range goes to the nearest end). */
    public void setCurrentPosition(int position) {
        setValue(position);
    }
}
