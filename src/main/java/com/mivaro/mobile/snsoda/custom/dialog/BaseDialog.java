package com.mivaro.mobile.snsoda.custom.dialog;

import android.app.DialogFragment;

/**
 * Base of the app's dialogs: each names itself; the name is its fragment tag.
 */
public abstract class BaseDialog extends DialogFragment {

    public abstract String getDialogName();

    public String getDialogTag() {
        return getDialogName();
    }
}
