/*
 * Collects the message, button texts and listeners in a builder, then create() hands the builder
 * itself to a retained CustomDialog fragment. The fragment reads those fields only when the
 * activity asks for its dialog in onCreateDialog. Both buttons go through click(), which dismisses
 * the dialog before calling the caller's View listener.
 */
package com.mivaro.mobile.login.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.content.DialogInterface;
import android.view.View;


/**
 * A message dialog with a confirm (and optionally a positive) button.
 */
public class CustomDialogBuilder {

    private CharSequence message;
    private CharSequence confirmText;
    private View.OnClickListener confirmListener;
    private CharSequence positiveText;
    private View.OnClickListener positiveListener;
    /**
     * Both flags default to true, so back and a touch outside close the dialog unless the caller
     * turns them off.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public CustomDialogBuilder() {
    }

    public CustomDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public CustomDialogBuilder setConfirmButton(CharSequence text, View.OnClickListener listener) {
        this.confirmText = text;
        this.confirmListener = listener;
        return this;
    }

    public CustomDialogBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public CustomDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CustomDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * The dialog, built on the activity that shows it.
     */
    public DialogFragment create() {
        CustomDialog dialog = new CustomDialog();
        // The builder sits in a plain field, not in the fragment arguments, so it lives only as
        // long as this fragment instance.
        dialog.builder = this;
        dialog.setCancelable(cancelable);
        // Retaining the instance keeps the fragment, and with it the builder field, through an
        // activity recreation such as a rotation.
        dialog.setRetainInstance(true);
        return dialog;
    }

    public static class CustomDialog extends DialogFragment {
        CustomDialogBuilder builder;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            // A fragment made without create() has no builder and shows an empty alert instead of
            // failing.
            if (builder == null) {
                return alert.create();
            }
            alert.setMessage(builder.message);
            if (builder.confirmText != null) {
                // The confirm button takes the alert's negative slot; a null text leaves that
                // button out.
                alert.setNegativeButton(builder.confirmText, click(builder.confirmListener));
            }
            if (builder.positiveText != null) {
                alert.setPositiveButton(builder.positiveText, click(builder.positiveListener));
            }
            AlertDialog dialog = alert.create();
            // This is set on the built AlertDialog, because DialogFragment itself only carries the
            // cancelable flag.
            dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
            return dialog;
        }

        @Override
        public void onDestroyView() {
            if (getDialog() != null && getRetainInstance()) {
                // Clearing the dismiss message stops a retained dialog from being dismissed when
                // its view is torn down for a rotation.
                getDialog().setDismissMessage(null);
            }
            super.onDestroyView();
        }
    }

    private static DialogInterface.OnClickListener click(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    // The listener gets a null View, so it must not rely on its argument.
                    listener.onClick(null);
                }
            }
        };
    }
}
