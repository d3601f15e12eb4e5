/*
 * A marker interface that adds nothing to the platform DialogInterface.
 */
package com.selterel.coreviews.dialog;

import android.content.DialogInterface;

public interface MdDialogInterface extends DialogInterface {
}
