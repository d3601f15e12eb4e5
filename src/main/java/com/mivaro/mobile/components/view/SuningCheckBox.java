package com.mivaro.mobile.components.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The app's check box (selection marks in lists).
 */
public class SuningCheckBox extends CheckBox {

    public SuningCheckBox(Context context) {
        super(context);
    }

    public SuningCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
