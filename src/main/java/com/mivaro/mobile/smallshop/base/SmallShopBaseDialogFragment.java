/*
 * Abstract base for dialog fragments; each subclass must supply its own title.
 */
package com.mivaro.mobile.smallshop.base;

import android.app.DialogFragment;

public abstract class SmallShopBaseDialogFragment extends DialogFragment {
    public abstract String getTitle();
}
