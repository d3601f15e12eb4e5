/*
 * A DialogFragment whose dialog shows only a spinner. The nested builder owns one instance, sets
 * its back listener and shows or dismisses it under a fixed tag. While a listener is set, back
 * presses go to it instead of closing the dialog.
 */
package com.mivaro.mobile.base.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * The "loading" dialog shown while a request runs. Back on it is handed to the
 * OnBackPressedListener.
 */
public class LoadingDialog extends DialogFragment {

    private static final String TAG = "LoadingDialog";

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private OnBackPressedListener onBackPressedListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(new ProgressBar(getActivity()));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, android.view.KeyEvent event) {
                // The key listener sees both the down and the up event of one press. Acting only
                // on ACTION_UP calls the listener once, and returning true stops the dialog's own
                // cancel. With no listener it returns false, so back closes the dialog as usual.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP
                        && onBackPressedListener != null) {
                    onBackPressedListener.onBackPressed();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    public static class LoadingDialogBuilder {

        private final LoadingDialog dialog = new LoadingDialog();

        public void setOnBackPressedListener(OnBackPressedListener listener) {
            dialog.onBackPressedListener = listener;
        }

        public LoadingDialog getDialog() {
            return dialog;
        }

        public void show(FragmentManager manager) {
            // Skips a second show while the fragment is added, which would otherwise add the same
            // fragment twice.
            if (!dialog.isAdded()) {
                dialog.show(manager, TAG);
            }
        }

        public void dismiss() {
            if (dialog.isAdded()) {
                // dismissAllowingStateLoss also works after the activity has saved its state,
                // where a plain dismiss would throw.
                dialog.dismissAllowingStateLoss();
            }
        }
    }
}
