/*
 * Gives the login pages shared helpers on top of SuningActivity: toasts that skip empty text and
 * finishing pages, a network check, a loading view whose pending fragment changes are flushed
 * first, page-enter and page-leave statistics under the class name, and alert dialogs. The
 * two-button dialog helpers all funnel into one builder method. That method keeps at most one of
 * its dialogs showing by dismissing the previous one, and onDestroy dismisses the last so it does
 * not outlive the activity.
 */
package com.mivaro.mobile.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.mivaro.mobile.base.SuningActivity;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * Base of the login pages: messages, the loading view, and plain two-button dialogs whose buttons
 * run the listeners the pages give.
 */
public abstract class LoginBaseActivity extends SuningActivity {

    /**
     * The last dialog built through showCustomDialog, kept so a new dialog or onDestroy can
     * dismiss it.
     */
    private Dialog customDialog;

    @Override
    public String getPageName() {
        // Statistics and page name share one value, so overriding getStatisticsTitle changes both.
        return getStatisticsTitle();
    }

    /**
     * The page title the statistics report.
     */
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    /**
     * Whether the user ticked the privacy agreement; pages without one have nothing to tick.
     */
    public boolean isPrivacyChecked() {
        // Pages with a privacy checkbox override this; the default lets the flow go on.
        return true;
    }

    /**
     * The login pages draw their own title bar, so the flag of a header is not used.
     */
    public void setContentView(int layoutResId, boolean showHeader) {
        setContentView(layoutResId);
    }

    public boolean isLogin() {
        // A missing user service counts as logged out rather than throwing.
        return getUserService() != null && getUserService().isLogin();
    }

    /**
     * showToast and showErrorToast both resolve the string and go through displayToast, so the
     * same empty-text and finishing checks apply.
     */
    public void showToast(int resId) {
        displayToast(getText(resId));
    }

    public void showMessage(CharSequence message) {
        displayToast(message);
    }

    public void showErrorToast(int resId) {
        displayToast(getText(resId));
    }

    public void displayToast(CharSequence message) {
        // Null or empty text shows nothing, and a page that is finishing shows no toast.
        if (message != null && message.length() > 0 && !isFinishing()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showNetworkErrorToast() {
        showToast(R.string.login_network_error);
    }

    public void showNetworkErrorTip() {
        showToast(R.string.login_network_error);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as offline. A network that
        // exists but is still connecting also reads as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Width in pixels of the whole display, not of this view.
     */
    public int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * The loading dialog is a fragment: a show or hide still pending is carried out first, so a
     * second show does not add it twice and a hide right after a show finds it added.
     */
    @Override
    public void showLoading(boolean cancelable) {
        getFragmentManager().executePendingTransactions();
        super.showLoading(cancelable);
    }

    @Override
    public void hideLoading() {
        getFragmentManager().executePendingTransactions();
        super.hideLoading();
    }

    public void showLoadingView() {
        // Loading shown this way can be cancelled by the user.
        showLoading(true);
    }

    public void hideLoadingView() {
        hideLoading();
    }

    public void showCustomDialog(DialogFragment dialog) {
        if (!isFinishing() && dialog != null) {
            // All dialog fragments shown here share the tag login_dialog.
            dialog.show(getFragmentManager(), "login_dialog");
        }
    }

    public void showDialog(DialogFragment dialog) {
        showCustomDialog(dialog);
    }

    public void showDialog(CharSequence title, CharSequence message, boolean cancelable,
                           CharSequence negative, int negativeTextColor, int negativeBgColor, View.OnClickListener negativeListener,
                           CharSequence positive, int positiveTextColor, int positiveBgColor, View.OnClickListener positiveListener) {
        showCustomDialog(title, message, cancelable, negative, negativeTextColor, negativeBgColor, negativeListener,
                positive, positiveTextColor, positiveBgColor, positiveListener);
    }

    public void showLoginErrorDialog() {
        // A single confirm button with no listener, so pressing it only closes the dialog.
        showCustomDialog(null, getText(R.string.login_error_default), true, null, 0, 0, null,
                getText(R.string.pub_confirm), 0, 0, null);
    }

    public void showLoading() {
        showLoading(true);
    }

    public void displayMessage(CharSequence message) {
        displayToast(message);
    }

    /**
     * Ends the page record of the statistics (as leaving the page does).
     */
    public void pagerStatisticsOnPause() {
        // Pairs with pagerStatisticsOnResume through the same page name.
        StatisticsTools.customEvent("pageLeave", "pageName", getPageName());
    }

    /**
     * Starts a new page record of the statistics.
     */
    public void pagerStatisticsOnResume() {
        StatisticsTools.customEvent("pageEnter", "pageName", getPageName());
    }

    private void showCustomDialog(Dialog dialog) {
        // Only one builder dialog shows at a time: a previous one still showing is closed before
        // the new one takes its place.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        // Stored even when the page is finishing and nothing is shown, so the field always names
        // the newest dialog.
        customDialog = dialog;
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * A dialog with a message and two buttons; the colours are the button text and background
     * resources, a null listener only closes the dialog.
     */
    public void showCustomDialog(CharSequence title, CharSequence message, boolean cancelable,
                                 CharSequence negative, int negativeTextColor, int negativeBgColor, final View.OnClickListener negativeListener,
                                 CharSequence positive, int positiveTextColor, int positiveBgColor, final View.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(cancelable);
        // A null button text leaves that button out; with both texts null the dialog has no
        // buttons.
        if (negative != null) {
            builder.setNegativeButton(negative, clickOf(negativeListener));
        }
        if (positive != null) {
            builder.setPositiveButton(positive, clickOf(positiveListener));
        }
        showCustomDialog(builder.create());
    }

    public void displayDialog(CharSequence title, CharSequence message, boolean cancelable,
                              CharSequence negative, int negativeTextColor, int negativeBgColor, View.OnClickListener negativeListener,
                              CharSequence positive, int positiveTextColor, int positiveBgColor, View.OnClickListener positiveListener) {
        showCustomDialog(title, message, cancelable, negative, negativeTextColor, negativeBgColor, negativeListener,
                positive, positiveTextColor, positiveBgColor, positiveListener);
    }

    public void showChoiceDialog(CharSequence title, CharSequence message, boolean cancelable,
                                 CharSequence negative, int negativeTextColor, int negativeBgColor, View.OnClickListener negativeListener,
                                 CharSequence positive, int positiveTextColor, int positiveBgColor, View.OnClickListener positiveListener) {
        showCustomDialog(title, message, cancelable, negative, negativeTextColor, negativeBgColor, negativeListener,
                positive, positiveTextColor, positiveBgColor, positiveListener);
    }

    private DialogInterface.OnClickListener clickOf(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the listener runs, and the listener gets a null View,
                // so listeners must not read the view they are passed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // Closing the dialog before the activity goes avoids leaving a window tied to a destroyed
        // activity.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        super.onDestroy();
    }
}
