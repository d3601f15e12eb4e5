package com.mivaro.mobile.components.base.toast;

import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;

/**
 * The components' name of the SDK toast (SuningToast): showMessage(context, text or string id).
 */
public class SuningToaster extends SuningToast {
}
