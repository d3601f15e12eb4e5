/*
 * Shows a dialog with a QR image and three actions, each of which dismisses the dialog and sets
 * the inherited state to CLOSED before doing its work. The add-account action copies a fixed text
 * to the clipboard, calls ShareUtils.openWeixin and shows a toast. The save action passes qrImage,
 * found in onCreateView, to requestSavePicture. That method asks for WRITE_EXTERNAL_STORAGE, and
 * only a granted result leads to saveImage, which turns the view into a bitmap and stores it in
 * the gallery. show() and init() use the same weak activity reference and state steps as the rule
 * dialog.
 */
package com.mivaro.mobile.snsoda.snsoda.home.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PermissionConfig;

import java.lang.ref.WeakReference;
import java.util.List;

public class SoDaHotDialog extends BaseDialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Looked up in onCreateView and later handed to requestSavePicture; before onCreateView runs
     * it is null.
     */
    ImageView qrImage;


    public static SoDaHotDialog newInstance(SuningActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeRedirect, true, 24202, new Class[]{SuningActivity.class}, SoDaHotDialog.class);
        if (result.isSupported) {
            return (SoDaHotDialog) result.result;
        }
        SoDaHotDialog dialog = new SoDaHotDialog();
        // The activity is held weakly; every later use reads it again through activityRef.get().
        dialog.activityRef = new WeakReference<>(activity);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Unlike the other dialogs, nothing is read from the arguments; onCreate and onViewCreated
        // only call super.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeRedirect, false, 24203, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect, false, 24204, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_new_soda_hot, container, false);
        qrImage = (ImageView) view.findViewById(R.id.exclusive_dialog_qr);
        view.findViewById(R.id.exclusive_dialog_add_wx).setOnClickListener(this);
        view.findViewById(R.id.exclusive_dialog_save_pic).setOnClickListener(this);
        // All three buttons share one listener, and onClick tells them apart by view id.
        view.findViewById(R.id.exclusive_dialog_close_img).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeRedirect, false, 24205, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 24206, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no live activity nothing is added and the dialog is marked as not needed.
        if (activityRef == null || activityRef.get() == null) {
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        Log.d("SoDaHotDialog", "showDialog");
        FragmentManager fragmentManager = activityRef.get().getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, "SoDaHotDialog");
        ft.show(this);
        // commitAllowingStateLoss does not throw if the activity has already saved its state, but
        // the add may then be lost on restore.
        ft.commitAllowingStateLoss();
        state = DialogState.SHOWING;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 24207, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.d("SoDaHotDialog", "initDialogState");
        // No condition is checked: init marks the dialog ready to show at once.
        state = DialogState.NEED_SHOW;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 24208, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == R.id.exclusive_dialog_add_wx) {
            // The dialog is dismissed and marked CLOSED first, so it is closed even when the later
            // clipboard steps do not run.
            dismiss();
            state = DialogState.CLOSED;
            Activity mContext = activityRef.get();
            mContext = activityRef.get();
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // getSystemService can return null; the dialog then just closes without copying,
            // opening anything or showing the toast.
            if (cmb != null) {
                cmb.setText("SampleAccount");
                ShareUtils.openWeixin((Activity) activityRef.get());
                // The toast confirms the copy after openWeixin has been called.
                AppInstallUtil.showToast((Context) activityRef.get(), R.string.act_shake_cloudbox_copy_toast);
            }
        } else if (v.getId() == R.id.exclusive_dialog_save_pic) {
            dismiss();
            state = DialogState.CLOSED;
            // The QR view is passed on, but the picture is only written once the permission
            // callback reports a grant.
            requestSavePicture(qrImage);
        } else if (v.getId() == R.id.exclusive_dialog_close_img) {
            dismiss();
            state = DialogState.CLOSED;

        }
    }

    private void requestSavePicture(final ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{imageView}, this, changeRedirect, false, 24209, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any exception thrown while building or sending the permission request is caught and
            // printed; the dialog stays closed and nothing is saved.
            PermissionRequester permissionRequester = new PermissionRequester(activityRef.get());
            // The converter is installed through a static setter just before the request is sent.
            PermissionRequester.setModuleCodeConverter(new PermissionConfig());
            // Only storage write permission is requested. The callback reads the activity again
            // through activityRef when it runs.
            permissionRequester.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5, new SNPermissionCallBack() {
                @Override
                public void onPermissionResult(List<PermissionResult> results) {
                    if (PatchProxy.proxy(new Object[]{results}, this, changeRedirect, false, 24211, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Null entries are skipped, and saveImage runs once for each granted entry in
                    // the list.
                    for (int i = 0; i < results.size(); i++) {
                        if (results.get(i) == null) {
                            continue;
                        }
                        PermissionResult result = results.get(i);
                        if (result.isGranted()) {
                            saveImage(imageView);
                        }
                    }

                }

                @Override
                public void onDialogAgreeResult(boolean b) {
                    if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 24212, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only a refusal (b false) gets a message here, the save_fail text; an
                    // agreement shows nothing, and saving waits for onPermissionResult.
                    if (!b) {
                        SuningToast.showMessage(activityRef.get(), activityRef.get().getResources().getString(R.string.save_fail));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveImage(ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{imageView}, this, changeRedirect, false, 24210, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // When CommonUtil.captureView gives back null there is nothing to save, and only the
        // failure toast is shown.
        Bitmap bitmap = CommonUtil.captureView(imageView);
        if (bitmap != null) {
            // The file name starts with the current time in milliseconds, e.g.
            // 123456789_exclusiveDialogQr.jpg, so repeated saves get different names.
            CommonUtil.saveBitmapToGallery((Context) activityRef.get(), bitmap, System.currentTimeMillis() + "_exclusiveDialogQr.jpg");
            AppInstallUtil.showToast((Context) activityRef.get(), R.string.save_success);
        } else {
            AppInstallUtil.showToast((Context) activityRef.get(), R.string.save_fail);
        }
    }

}
