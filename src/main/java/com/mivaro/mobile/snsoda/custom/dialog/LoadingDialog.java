/*
 * One builder owns exactly one LoadingDialog, made along with it, and show and dismiss both act on
 * that instance. show adds the dialog only while it is not yet added, and runs the pending
 * transaction so isAdded is true at once. An IllegalStateException from showing is caught and
 * printed. dismiss acts only on an added dialog and allows state loss.
 */
package com.mivaro.mobile.snsoda.custom.dialog;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;

/**
 * The spinning "loading" dialog shown while a request runs. Back on it goes to the
 * OnBackPressedListener.
 */
public class LoadingDialog extends BaseDialog {

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private OnBackPressedListener backPressedListener;

    public void setBackPressedListener(OnBackPressedListener listener) {
        backPressedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // The whole content is a bare ProgressBar.
        dialog.setContentView(new ProgressBar(getActivity()));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Only the key-up of back fires the listener, so one press makes one call. Without
                // a listener the method returns false, and the dialog's own back handling runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && backPressedListener != null) {
                    backPressedListener.onBackPressed();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public String getDialogName() {
        return "LoadingDialog";
    }

    public static class LoadingDialogBuilder {

        private final LoadingDialog dialog = new LoadingDialog();

        public void setBackPressedListener(OnBackPressedListener listener) {
            dialog.setBackPressedListener(listener);
        }

        public LoadingDialog getDialog() {
            return dialog;
        }

        public void show(FragmentManager manager) {
            // Repeated show calls do not add the same fragment twice.
            if (!dialog.isAdded()) {
                try {
                    dialog.show(manager, dialog.getDialogTag());
                    manager.executePendingTransactions();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }

        public void dismiss() {
            if (dialog.isAdded()) {
                // Allowing state loss lets a dismiss go through even after the host's state is
                // saved.
                dialog.dismissAllowingStateLoss();
            }
        }
    }
}
