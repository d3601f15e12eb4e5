/*
 * onCreate builds the whole dialog in code: it drops the title, makes a white vertical sheet of
 * two text buttons, and pins the window to the bottom at full width. Both buttons share the one
 * listener passed to the constructor, which can tell them apart by view id; closing the sheet is
 * left to that listener.
 */
package com.mivaro.mobile.snsoda.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;

/**
 * The picture browser's long-press sheet at the bottom of the screen: "save the picture"
 * (R.id.btn_save_picture_to_sd) and "cancel" (R.id.btn_picture_cancal); both taps go to the given
 * click listener, which closes the sheet.
 */
public class SaveImageDialog extends Dialog {

    private final View.OnClickListener listener;

    public SaveImageDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout sheet = new LinearLayout(getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        sheet.addView(button(R.id.btn_save_picture_to_sd, R.string.save_image_dialog_save));
        sheet.addView(button(R.id.btn_picture_cancal, R.string.save_image_dialog_cancel));
        setContentView(sheet);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Applied after the content is set; the sheet spans the full width and is as tall as
            // its buttons.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(int id, int textRes) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(textRes);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#333333"));
        // 14dp in pixels for the screen's density; at density 2 that is 28 px on each of the four
        // sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getContext().getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        // The same listener is used for both buttons; it tells them apart by the ids set above.
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }
}
