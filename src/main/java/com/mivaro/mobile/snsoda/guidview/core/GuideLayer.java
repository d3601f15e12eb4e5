package com.mivaro.mobile.snsoda.guidview.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A guide shown over the whole screen on a dimmed background: the given guide view; a tap on it
 * closes the guide.
 */
public class GuideLayer extends Dialog {

    public GuideLayer(Context context, View guideView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(guideView);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
