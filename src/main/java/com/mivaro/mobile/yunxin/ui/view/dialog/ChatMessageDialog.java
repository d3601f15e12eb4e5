/*
 * The Builder fills the fields of one dialog instance and shows it. onCreateDialog builds a
 * centred message and a horizontal row of up to two buttons. A button press dismisses the dialog
 * first and then calls that button's listener, if there is one.
 */
package com.mivaro.mobile.yunxin.ui.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The chat's alert: a message with one or two buttons; a button runs its listener and closes the
 * dialog.
 */
public class ChatMessageDialog extends DialogFragment {
    private CharSequence message;
    private CharSequence leftText;
    private View.OnClickListener leftListener;
    private CharSequence rightText;
    private View.OnClickListener rightListener;

    public static class Builder {
        private final ChatMessageDialog dialog = new ChatMessageDialog();

        public Builder setMessage(CharSequence message) {
            dialog.message = message;
            return this;
        }

        public Builder setLeftButton(CharSequence text, View.OnClickListener listener) {
            dialog.leftText = text;
            dialog.leftListener = listener;
            return this;
        }

        public Builder setRightButton(CharSequence text, View.OnClickListener listener) {
            dialog.rightText = text;
            dialog.rightListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // Uses DialogFragment's own flag, so false blocks closing by the back key or an
            // outside touch.
            dialog.setCancelable(cancelable);
            return this;
        }

        /**
         * The setters must come before show, because onCreateDialog reads the fields when the
         * dialog is built.
         */
        public ChatMessageDialog show(FragmentManager manager) {
            dialog.show(manager, "ChatMessageDialog");
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not dp.
        root.setPadding(40, 40, 40, 20);
        TextView text = new TextView(getActivity());
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // A button whose text is null or empty is skipped, so the row may hold none, one or two.
        addButton(buttons, leftText, leftListener);
        addButton(buttons, rightText, rightListener);
        root.addView(buttons);
        dialog.setContentView(root);
        return dialog;
    }

    private void addButton(LinearLayout parent, CharSequence text, final View.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss means a press after the activity has saved its state still
                // closes the dialog instead of throwing.
                dismissAllowingStateLoss();
                // With a null listener the button only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Width 0 with weight 1 splits the row equally.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
