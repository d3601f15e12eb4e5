package com.mivaro.mobile.components.dialog;

import android.app.DialogFragment;

/**
 * Base of the app's dialog fragments; each names itself, and the name is its fragment tag.
 */
public abstract class SuningDialogFragment extends DialogFragment {

    public abstract String getName();
}
