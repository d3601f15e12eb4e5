/*
 * DialogFragment that provides its own tag, which SuningActivity uses when it shows queued dialogs
 * in onResume.
 */
package com.mivaro.mobile.base;

import android.app.DialogFragment;

public abstract class TaggedDialogFragment extends DialogFragment {

    public abstract String getFragmentTag();

}
