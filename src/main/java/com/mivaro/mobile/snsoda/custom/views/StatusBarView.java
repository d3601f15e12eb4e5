/*
 * Plain View offering the code and XML constructors, with no drawing, measuring or state of its
 * own.
 */
package com.mivaro.mobile.snsoda.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public  StatusBarView(Context context) {
        super(context);
    }
}
