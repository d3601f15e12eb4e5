package com.mivaro.mobile.mp.snview.sbutton;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import com.facebook.react.views.text.ReactTextView;

/**
 * button 组件:文字按钮,type 为 primary(绿)、warn(红)或 default(灰白)
 */
public class SButton extends ReactTextView {

    private static final String TYPE_PRIMARY = "primary";
    private static final String TYPE_WARN = "warn";

    private String mType;
    private boolean mTypeChanged = true;

    public SButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setType(String type) {
        if (!TextUtils.equals(mType, type)) {
            mType = type;
            mTypeChanged = true;
        }
    }

    /**
     * type 变化后应用按钮配色
     */
    public void updateView() {
        if (!mTypeChanged) {
            return;
        }
        mTypeChanged = false;
        if (TYPE_PRIMARY.equals(mType)) {
            setBackgroundColor(Color.parseColor("#1AAD19"));
            setTextColor(Color.WHITE);
        } else if (TYPE_WARN.equals(mType)) {
            setBackgroundColor(Color.parseColor("#E64340"));
            setTextColor(Color.WHITE);
        } else {
            setBackgroundColor(Color.parseColor("#F8F8F8"));
            setTextColor(Color.BLACK);
        }
    }
}
