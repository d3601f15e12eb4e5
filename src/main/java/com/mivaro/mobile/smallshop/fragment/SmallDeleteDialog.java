/*
 * Shows a confirm-or-cancel dialog for deleting history, either one item or all of it, and reports
 * the confirmed choice to a listener. show() removes any dialog already attached under the same
 * tag, builds a fresh one through newInstance() with the caller's arguments, and records it as the
 * shared current dialog. The arguments bundle decides the action: "delete_word" selects
 * "delete_item" or "delete_all", and "delete_position" gives the item index. onStart() sizes the
 * window to a share of the screen.
 */
package com.mivaro.mobile.smallshop.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.util.DensityUtil;

/**
 * 删除历史对话框
 */
public class SmallDeleteDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Patch redirect consulted at the start of each method; when a patch reports the call as
     * supported, its result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Shared by every instance: it holds the dialog most recently created by show().
     */
    private static SmallDeleteDialog currentDialog;

    //删除历史的监听
    public OnDeleteHistoryListener deleteHistoryListener;

    //删除历史的接口
    public interface OnDeleteHistoryListener {
        /**
         * Called with the "delete_position" argument when the dialog was opened with "delete_word"
         * set to "delete_item".
         */
        void onDeleteItem(int position);

        void onDeleteAll();
    }

    /**
     * Must be called on the instance returned by show() before confirm is pressed, since show()
     * never sets a listener itself.
     */
    public void setDeleteHistoryListener(OnDeleteHistoryListener deleteHistoryListener) {
        this.deleteHistoryListener = deleteHistoryListener;
    }

    public static SmallDeleteDialog show(FragmentManager manager, Bundle args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{manager, args}, null, changeQuickRedirect, true, 12244, new Class[]{FragmentManager.class, Bundle.class}, SmallDeleteDialog.class);
        if (result.isSupported) {
            return (SmallDeleteDialog) result.result;
        }
        // Pending transactions run first so that findFragmentByTag also sees a dialog committed
        // just before; that old dialog is then removed with commitAllowingStateLoss, which does
        // not throw when the state has already been saved.
        manager.executePendingTransactions();
        FragmentTransaction ft = null;
        SmallDeleteDialog fragment = (SmallDeleteDialog) manager.findFragmentByTag("SmallDeleteDialog");
        if (fragment != null) {
            ft = manager.beginTransaction();
        }
        if (ft != null) {
            ft.remove(fragment).commitAllowingStateLoss();
        }
        currentDialog = SmallDeleteDialog.newInstance();
        currentDialog.setCancelable(true);
        currentDialog.setArguments(args);
        currentDialog.show(manager, "SmallDeleteDialog");
        return currentDialog;
    }

    /**
     * STYLE_NO_FRAME drops the default frame, so the look comes only from the small_dialog style
     * and the inflated layout.
     */
    public static SmallDeleteDialog newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12245, new Class[0], SmallDeleteDialog.class);
        if (result.isSupported) {
            return (SmallDeleteDialog) result.result;
        }
        SmallDeleteDialog smallDeleteDialog = new SmallDeleteDialog();
        smallDeleteDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.small_dialog);
        return smallDeleteDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12246, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflated without a parent, so the root's layout parameters are not applied; the window
        // size is set in onStart instead.
        View v = inflater.inflate(R.layout.dialog_delete_history, null);
        cancelButton = (Button) v.findViewById(R.id.btn_small_delete_cancel);
        confirmButton = (Button) v.findViewById(R.id.btn_small_delete_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12247, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cancel always dismisses. Confirm dismisses only after a listener has been called, so
        // with no listener, or a "delete_word" other than the two known values, the dialog stays
        // open. getArguments() must be non-null here, and a missing "delete_position" reads as 0.
        int id = v.getId();
        if (id == R.id.btn_small_delete_cancel) {
            dismissDialog();
        } else if (id == R.id.btn_small_delete_confirm) {
            String dialogArg = getArguments().getString("delete_word");
            int deletePosition = getArguments().getInt("delete_position");
            if (TextUtils.equals(dialogArg, "delete_item")) {
                if (deleteHistoryListener != null) {
                    deleteHistoryListener.onDeleteItem(deletePosition);
                    dismissDialog();
                }
            } else if (TextUtils.equals(dialogArg, "delete_all")) {
                if (deleteHistoryListener != null) {
                    deleteHistoryListener.onDeleteAll();
                    dismissDialog();
                }
            }
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // The dialog or its window can be null, for example when the fragment is not shown as a
        // dialog; sizing is then skipped.
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            // Width comes from index 0 and height from index 1 of getScreenSize; if it returns
            // {1080, 1920}, the window is 864 wide (1080 × 0.8) and 422 high (1920 × 0.22 = 422.4,
            // truncated by the int cast).
            lp.width = (int) (DensityUtil.getScreenSize((Context) getActivity())[0] * 0.8);
            lp.height = (int) (DensityUtil.getScreenSize((Context) getActivity())[1] * 0.22);
            getDialog().getWindow().setAttributes(lp);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * Single dismissal path used by both buttons and by onDestroy.
     */
    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Also closes this dialog, but only while it is still the shared current one.
        if (currentDialog == this) {
            dismissDialog();
        }
    }
}
