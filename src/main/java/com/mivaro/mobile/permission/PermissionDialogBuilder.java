/*
 * Holds the dialog's texts, listeners and style in fields that the nested Builder sets, and reads
 * them when the dialog is created. Each button dismisses the dialog before running its listener.
 */
package com.mivaro.mobile.permission;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.components.dialog.SuningDialogFragment;

/**
 * The rationale dialog shown before runtime permissions are asked for: a title, a text and
 * left/right buttons. Style 1 shows only the left button, 2 only the right one, 3 both.
 */
public class PermissionDialogBuilder extends SuningDialogFragment {

    private String title;
    private String content;
    private String leftText;
    private String rightText;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    /**
     * Any value but 1 or 2 shows both buttons, for example 0 or 3.
     */
    private int style = 3;

    @Override
    public String getName() {
        return "PermissionDialog";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.permission_layout_business_dialog);
        TextView titleView = (TextView) dialog.findViewById(R.id.permission_dialog_title);
        titleView.setText(title);
        // A null or empty title hides the title view.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.permission_dialog_content)).setText(content);
        // Style 2 hides the left button and style 1 the right one; a hidden button is still given
        // its text and listener.
        bind((TextView) dialog.findViewById(R.id.permission_dialog_left), leftText, leftListener, style != 2);
        bind((TextView) dialog.findViewById(R.id.permission_dialog_right), rightText, rightListener, style != 1);
        return dialog;
    }

    private void bind(TextView button, String text, final View.OnClickListener listener, boolean shown) {
        button.setText(text);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first and happens even with a null listener, so any button
                // closes the dialog. dismissAllowingStateLoss avoids an exception when the host's
                // state is already saved.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Sets fields on one dialog instance that it creates up front. build returns that same
     * instance every time, so building twice yields one dialog.
     */
    public static class Builder {

        private final PermissionDialogBuilder dialog = new PermissionDialogBuilder();

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setContent(String content) {
            dialog.content = content;
            return this;
        }

        public Builder setLeftButton(String text, View.OnClickListener listener) {
            dialog.leftText = text;
            dialog.leftListener = listener;
            return this;
        }

        public Builder setRightButton(String text, View.OnClickListener listener) {
            dialog.rightText = text;
            dialog.rightListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // Applied to the fragment right away, not stored in a field.
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setStyle(int style) {
            dialog.style = style;
            return this;
        }

        /**
         * No field is checked here; unset texts stay null.
         */
        public SuningDialogFragment build() {
            return dialog;
        }
    }
}
