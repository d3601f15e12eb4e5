/*
 * Reads whether the signed-in customer has a stored order-completion time, and shows a
 * not-new-user message in a dialog whose only button is a confirm label.
 */
package com.mivaro.mobile.snsoda.snsoda.material;

import android.text.TextUtils;

import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;

public class NewUserGuard {
    public static boolean isOrderCompleteTimeEmpty() {
        // The preference key ends with the current user's customer number, so each customer has
        // their own entry. A missing value and an empty string both count as empty.
        return TextUtils.isEmpty( PreferenceUtils.getString("three_order_complete_time_" + SuningApplication.getInstance().getUserService().getCustNum()));
    }

    public static void showNotNewUserDialog(SuningActivity activity){
        String sure = activity.getString(R.string.app_confirm_que_ren);
        // Only the message and the confirm-button text are passed. The other dialog arguments are
        // null.
        activity.displayDialog(null,
                activity.getString(R.string.found_is_not_new_user),
                null,
                null,
                sure,
                null);
    }
}
