/*
 * Builds an AlertDialog from fields set through its Builder: a title, a message and optional
 * negative and positive buttons. Buttons are added with null listeners and are styled and wired
 * only in the show listener, because the alert's Button views exist only once it is shown. Each
 * button's own click listener dismisses through the fragment and then runs the caller's listener.
 * A dialog restored with all fields empty closes itself as soon as it shows.
 */
package com.mivaro.mobile.smallshop.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * A title, a message and up to two buttons (negative left, positive right). Each button has its
 * text, text colour resource, background resource (-1: none) and click listener; a click also
 * closes the dialog.
 */
public class CommonDialog extends SmallShopBaseDialogFragment {
    /**
     * Optional; when null, onCreateDialog builds with the host activity.
     */
    private Context context;
    private String title;
    private String message;
    private ButtonSpec negative;
    private ButtonSpec positive;

    /**
     * Settings for one button; a colour or background of 0 or less keeps the alert's default.
     */
    private static class ButtonSpec {
        String text;
        int colorRes;
        int backgroundRes;
        View.OnClickListener listener;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context != null ? context : getActivity());
        builder.setTitle(title).setMessage(message);
        if (negative != null) {
            builder.setNegativeButton(negative.text, null);
        }
        if (positive != null) {
            builder.setPositiveButton(positive.text, null);
        }
        final AlertDialog dialog = builder.create();
        // True when the fragment comes back from saved state with every field null, as when it is
        // recreated without the Builder; such a dialog dismisses itself on show instead of
        // appearing empty.
        final boolean restoredEmpty = savedInstanceState != null && title == null && message == null
                && negative == null && positive == null;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (restoredEmpty) {
                    dismissAllowingStateLoss();
                    return;
                }
                bind(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negative);
                bind(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positive);
            }
        });
        return dialog;
    }

    private void bind(Button button, final ButtonSpec spec) {
        // Either a button the alert doesn't have or a missing spec leaves nothing to style.
        if (button == null || spec == null) {
            return;
        }
        if (spec.colorRes > 0) {
            button.setTextColor(button.getResources().getColor(spec.colorRes));
        }
        if (spec.backgroundRes > 0) {
            button.setBackgroundResource(spec.backgroundRes);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; the caller's listener then runs with the clicked
                // button.
                dismissAllowingStateLoss();
                if (spec.listener != null) {
                    spec.listener.onClick(v);
                }
            }
        });
    }

    public static class Builder {
        /**
         * Each Builder fills one CommonDialog, and build returns that same instance every time it
         * is called.
         */
        private final CommonDialog dialog = new CommonDialog();

        public Builder setContext(Context context) {
            dialog.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            dialog.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, int colorRes, int backgroundRes, View.OnClickListener listener) {
            dialog.negative = spec(text, colorRes, backgroundRes, listener);
            return this;
        }

        public Builder setPositiveButton(String text, int colorRes, int backgroundRes, View.OnClickListener listener) {
            dialog.positive = spec(text, colorRes, backgroundRes, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public CommonDialog build() {
            return dialog;
        }

        private static ButtonSpec spec(String text, int colorRes, int backgroundRes, View.OnClickListener listener) {
            ButtonSpec spec = new ButtonSpec();
            spec.text = text;
            spec.colorRes = colorRes;
            spec.backgroundRes = backgroundRes;
            spec.listener = listener;
            return spec;
        }
    }
}
