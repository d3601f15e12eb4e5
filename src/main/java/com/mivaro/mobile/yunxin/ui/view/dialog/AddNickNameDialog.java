/*
 * The Builder fills the fields of one dialog instance and shows it. onCreateDialog then builds the
 * message, a one-line input and a row of up to two buttons from those fields. Each button hands
 * the live input field to its listener. Nothing here dismisses the dialog, so the listener has to.
 */
package com.mivaro.mobile.yunxin.ui.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the nickname shown to the agents: a message, an input and two buttons that get the
 * input; the caller closes the dialog.
 */
public class AddNickNameDialog extends DialogFragment {
    private CharSequence message;
    private CharSequence leftText;
    private OnAddNickNameClickListener leftListener;
    private CharSequence rightText;
    private OnAddNickNameClickListener rightListener;
    /**
     * Set in onCreateDialog and shared with the button handlers, which pass it on.
     */
    private EditText editView;

    public interface OnAddNickNameClickListener {
        /**
         * v is the button pressed; editView lets the listener read or change the input.
         */
        void onClick(View v, EditText editView);
    }

    public static class Builder {
        /**
         * Each builder holds one dialog. The setters must run before show, because onCreateDialog
         * reads the fields when the dialog is built.
         */
        private final AddNickNameDialog dialog = new AddNickNameDialog();

        public Builder setMessage(CharSequence message) {
            dialog.message = message;
            return this;
        }

        public Builder setLeftButton(CharSequence text, OnAddNickNameClickListener listener) {
            dialog.leftText = text;
            dialog.leftListener = listener;
            return this;
        }

        public Builder setRightButton(CharSequence text, OnAddNickNameClickListener listener) {
            dialog.rightText = text;
            dialog.rightListener = listener;
            return this;
        }

        public AddNickNameDialog show(FragmentManager manager) {
            // Uses a fixed tag, so a lookup by this tag finds the dialog.
            dialog.show(manager, "AddNickNameDialog");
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
        root.addView(text);
        editView = new EditText(getActivity());
        // Keeps the input to a single line, so Enter does not add a newline.
        editView.setSingleLine(true);
        root.addView(editView);
        LinearLayout buttons = new LinearLayout(getActivity());
        // Left is added first, so it sits on the left. A button with no text is left out, giving
        // zero, one or two buttons.
        addButton(buttons, leftText, leftListener);
        addButton(buttons, rightText, rightListener);
        root.addView(buttons);
        dialog.setContentView(root);
        return dialog;
    }

    private void addButton(LinearLayout parent, CharSequence text, final OnAddNickNameClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onClick(v, editView);
                }
            }
        });
        // Width 0 with weight 1 shares the row evenly between the buttons.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
