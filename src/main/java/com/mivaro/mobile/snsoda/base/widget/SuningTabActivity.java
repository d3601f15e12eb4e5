package com.mivaro.mobile.snsoda.base.widget;

/**
 * Base of the tab shells: they are told by broadcast
 * ("android.intent.action.VERSION_DIALOG_SHOW", extra "isShowUpdlg") when the update dialog
 * comes and goes.
 */
public abstract class SuningTabActivity extends SuningActivity {
}
