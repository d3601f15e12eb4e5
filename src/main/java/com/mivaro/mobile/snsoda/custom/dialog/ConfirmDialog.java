package com.mivaro.mobile.snsoda.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

/**
 * A message dialog with up to two buttons (negative, positive) and an optional close action.
 * The texts live in the arguments; the listeners are handed over by the builder.
 */
public class ConfirmDialog extends BaseDialog {

    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;
    private View.OnClickListener closeListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        CharSequence title = arguments.getCharSequence("c_title");
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(arguments.getCharSequence("c_message"));
        CharSequence negative = arguments.getCharSequence("c_negative_text");
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeListener != null) {
                        negativeListener.onClick(getView());
                    }
                }
            });
        }
        CharSequence positive = arguments.getCharSequence("c_positive_text");
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.onClick(getView());
                    }
                }
            });
        }
        if (arguments.getInt("c_close_visibility", View.GONE) == View.VISIBLE) {
            builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (closeListener != null) {
                        closeListener.onClick(getView());
                    }
                }
            });
        }
        setCancelable(arguments.getBoolean("cancelable", true));
        return builder.create();
    }

    @Override
    public String getDialogName() {
        return "ConfirmDialog";
    }

    public static class ConfirmDialogBuilder {

        private final Bundle arguments = new Bundle();
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;
        private View.OnClickListener closeListener;

        public ConfirmDialogBuilder setTitle(CharSequence title) {
            arguments.putCharSequence("c_title", title);
            return this;
        }

        public ConfirmDialogBuilder setMessage(CharSequence message) {
            arguments.putCharSequence("c_message", message);
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            arguments.putCharSequence("c_negative_text", text);
            negativeListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            arguments.putCharSequence("c_positive_text", text);
            positiveListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setCancelable(boolean cancelable) {
            arguments.putBoolean("cancelable", cancelable);
            return this;
        }

        public void setCloseVisibility(int visibility) {
            arguments.putInt("c_close_visibility", visibility);
        }

        public void setCloseListener(View.OnClickListener listener) {
            closeListener = listener;
        }

        public ConfirmDialog build() {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setArguments(arguments);
            dialog.negativeListener = negativeListener;
            dialog.positiveListener = positiveListener;
            dialog.closeListener = closeListener;
            return dialog;
        }
    }
}
