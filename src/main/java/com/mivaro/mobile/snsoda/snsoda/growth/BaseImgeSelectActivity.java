/*
 * Base activity that lets a user pick an image from the camera or the gallery and crop it to a
 * 200x200 square JPEG. The result is left in a fixed cache file for a subclass to read. A tap
 * reaches the picker dialog through onClick or showPickerDialog, and the dialog's buttons call
 * pickImageFrom with 1 for camera or 2 for gallery. pickImageFrom requests runtime permissions
 * and, from the permission callback, launches the capture or content-picking activity.
 * onActivityResult turns the camera or gallery result into a URI for cropImage, and a cancelled
 * crop restarts picking from the source saved in pendingSourceCode. Subclasses implement
 * handleMessageResult, which receives the messages posted to handler.
 */
package com.mivaro.mobile.snsoda.snsoda.growth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.version.utils.ExternalOverFroyoUtils;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.mine.ui.PictureSelectDialog;
import com.mivaro.mobile.snsoda.mine.util.FilePathUtils;
import com.mivaro.mobile.snsoda.utils.PermissionConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseImgeSelectActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult. Final fields with literal initializers are
     * constant expressions, which is what lets onActivityResult use them as switch case labels.
     */
    private final int cameraRequestCode = 1001;
    private final int storageRequestCode = 1002;
    /**
     * Public so a subclass can match the crop result in its own onActivityResult.
     */
    public final int cropRequestCode = 1003;
    /**
     * Cache-file names shared with subclasses, both inside getWxBitmapDir(): the camera writes its
     * full photo to wxCodePicName, and the crop step writes its 200x200 result to
     * wxCodePicCropName.
     */
    public static String wxCodePicName = "wxcodepic.jpg";
    public static String wxCodePicCropName = "wxcodepic200.jpg";
    /**
     * Requested together for the camera path, where the photo is saved to a file before cropping.
     */
    private String[] permissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Collects the permission strings granted in the latest camera request; the camera opens only
     * when it holds two entries.
     */
    private List<String> grantedPaths = new ArrayList();
    private PictureSelectDialog pickerDialog;
    /**
     * Values stored in pendingSourceCode; they are distinct from the 1 and 2 that pickImageFrom
     * takes.
     */
    public final int cameraSourceCode = 241;
    public final int storageSourceCode = 242;
    /**
     * Set just before the camera or gallery is launched, so that a cancelled crop can reopen the
     * same source.
     */
    private int pendingSourceCode;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built during construction, so it is bound to the looper of the thread that creates the
     * activity.
     */
    public final ActivityHandler handler = new ActivityHandler(this);

    public BaseImgeSelectActivity() {
    }


    /**
     * Holds its activity only through a WeakReference, so a queued message does not keep a
     * finished activity reachable. If the activity has already been collected, the message is
     * dropped.
     */
    public static class ActivityHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        WeakReference<BaseImgeSelectActivity> activityRef;

        ActivityHandler(BaseImgeSelectActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // PatchProxy guard, repeated at the top of each method: when an installed patch
            // reports isSupported, the original body is skipped and, for methods with a return
            // value, the patch's result is returned instead.
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 23537, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            BaseImgeSelectActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleMessageResult(msg);
            }
        }
    }

    /**
     * Implemented by subclasses to act on messages sent to handler; it runs on the handler's
     * looper, not on the sender's thread.
     */
    abstract void handleMessageResult(Message msg);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23524, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * sourceCode 1 means camera and 2 means gallery; any other value does nothing. Both paths
     * launch the picker only from the permission callback, so nothing starts if the request
     * throws, and that exception is only logged.
     */
    public void pickImageFrom(int sourceCode) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(sourceCode)}, this, changeQuickRedirect, false, 23525, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (sourceCode == 1) {
            // Cleared so that grants from an earlier attempt cannot count toward the two needed
            // now.
            this.grantedPaths.clear();
            try {
                PermissionRequester requester = new PermissionRequester(this);
                PermissionRequester.setModuleCodeConverter(new PermissionConfig());
                requester.requestPermissions(this.permissions, 4, 1, new SNPermissionCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;


                    @Override
                    public void onPermissionResult(List<PermissionResult> list) {
                        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 23535, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null) {
                                PermissionResult result = list.get(i);
                                if (result.isGranted()) {
                                    BaseImgeSelectActivity.this.grantedPaths.add(result.getPermission());
                                }
                            }
                        }
                        // Two granted entries correspond to CAMERA plus WRITE_EXTERNAL_STORAGE. If
                        // either is denied, the camera is not launched and no message is shown.
                        if (BaseImgeSelectActivity.this.grantedPaths.size() == 2) {
                            BaseImgeSelectActivity.this.launchCamera();
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean isAgree) {
                    }
                });

            } catch (Exception e) {
                SuningLog.e("PersonalInformationActivity", "checkSelfPermission:" + e.toString());
            }
        } else if (sourceCode == 2) {
            try {
                PermissionRequester requester = new PermissionRequester(this);
                PermissionRequester.setModuleCodeConverter(new PermissionConfig());
                requester.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 9, 2, new SNPermissionCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;


                    @Override
                    public void onPermissionResult(List<PermissionResult> list) {
                        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 23536, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        for (int i = 0; i < list.size(); i++) {
                            // Only one permission is requested here, so a single granted entry
                            // opens the gallery once.
                            if (list.get(i) != null && list.get(i).isGranted()) {
                                BaseImgeSelectActivity.this.launchGallery();
                            }
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean isAgree) {
                    }
                });
            } catch (Exception e) {
                SuningLog.e("PersonalWxQrCodeActivity", "checkSelfPermission:" + e.toString());
            }
        }
    }

    private void launchCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23526, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The output extra tells the camera app where to save the full-size photo;
        // onActivityResult reads the same file back.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        try {
            // Without mounted external storage the photo file cannot be written, so the user gets
            // a toast instead of the camera.
            if (isExternalStorageMounted()) {
                // Recorded before launching, so a later crop cancellation returns to the camera.
                pendingSourceCode = cameraSourceCode;
                File file = new File(getWxBitmapDir(), wxCodePicName);
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.putExtra("output",
                            FileProvider.getUriForFile(this,
                                    "com.mivaro.mobile.snsoda.fileprovider", file));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    intent.putExtra("output",
                            Uri.fromFile(file));
                }
                startActivityForResult(intent, cameraRequestCode);
            } else {
                displayToast(getString(R.string.act_myebuy_camera_unabled));
            }
        } catch (Exception e) {
            displayToast(getString(R.string.act_myebuy_camera_unabled));
            SuningLog.e(this, e);
        }
    }

    private void launchGallery() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23527, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pendingSourceCode = storageSourceCode;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // resolveActivity returns null when no installed app handles an image GET_CONTENT request;
        // in that case nothing is launched.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, storageRequestCode);
        }
    }

    /**
     * Launches the system crop activity on uri, asking for a 1:1 square scaled to 200x200 and
     * saved as JPEG. A null uri is ignored, and the crop result comes back with cropRequestCode.
     */
    public void cropImage(Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 23528, new Class[]{Uri.class}, Void.TYPE).isSupported || uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri1;
        // Fixed crop output path, so the subclass can open the result by name after RESULT_OK.
        File file = new File(getWxBitmapDir(), wxCodePicCropName);
        if (Build.VERSION.SDK_INT >= 24) {
            uri1 = Uri.fromFile(file);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("output", uri1);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri1 = Uri.fromFile(file);
            // From API 19 to 23, the input is resolved to a real path through
            // FilePathUtils.getPath, so the crop app receives a file URI.
            if (Build.VERSION.SDK_INT >= 19) {
                String path = FilePathUtils.getPath(this, uri);
                //转化UriData到UriFile
                intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra("output", uri1);
        }

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);// 输出图片大小
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, cropRequestCode);
    }

    private boolean isExternalStorageMounted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23529, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // getExternalStorageState returns "mounted" (Environment.MEDIA_MOUNTED) when storage can
        // be read and written.
        return Environment.getExternalStorageState().equals("mounted");
    }

    private File getWxBitmapDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23530, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File dir = ExternalOverFroyoUtils.getDiskCacheDir(this, "wxBitmap");
        // A mkdirs failure is only logged; the directory is still returned and the caller proceeds
        // with it.
        if (!dir.exists() && !dir.mkdirs()) {
            SuningLog.e("path file mkdirs fail");
        }
        return dir;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23531, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the QR image view opens the picker. The dialog is created on first use and reused
        // afterwards.
        int id = v.getId();
        if (id == R.id.mine_img_wx_qr_code) {
            if (pickerDialog == null) {
                pickerDialog = new PictureSelectDialog(this, pickerClickListener);
            }
            pickerDialog.show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 23532, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK branches turn a capture or a pick into a crop request. cropRequestCode falls
        // to default here and is left to subclasses.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case cameraRequestCode:
                    try {
                        if (isExternalStorageMounted()) {
                            // Same path that launchCamera passed as output, so it points at the
                            // photo just taken.
                            File file = new File(getWxBitmapDir(), wxCodePicName);
                            if (Build.VERSION.SDK_INT >= 24) {
                                cropImage(FileProvider.getUriForFile(this, "com.mivaro.mobile.snsoda.fileprovider",
                                        file));
                            } else {
                                cropImage(Uri.fromFile(file));
                            }
                        } else {
                            displayToast(getString(R.string.act_mine_device_error_nopic));
                        }
                    } catch (Exception e) {
                        displayToast(getString(R.string.act_mine_device_error_nopic));
                        SuningLog.e(this, e);
                    }

                    break;
                case storageRequestCode:
                    if (data == null) {
                        break;
                    }
                    try {
                        // On API 24+, the picked content URI is resolved to a path and rewrapped
                        // through FileProvider; if no path resolves, the user gets a toast. The
                        // return leaves the switch just as the break would.
                        if (Build.VERSION.SDK_INT >= 24) {
                            if (FilePathUtils.getPath(this, data.getData()) != null) {
                                cropImage(FileProvider.getUriForFile(this,
                                        "com.mivaro.mobile.snsoda.fileprovider", new File(FilePathUtils.getPath(this, data.getData()))));
                            } else {
                                displayToast(getString(R.string.act_mine_device_error_nopic));
                            }
                            return;
                        } else {
                            cropImage(data.getData());
                        }
                    } catch (Exception e) {
                        displayToast(getString(R.string.act_mine_device_error_nopic));
                        SuningLog.e(this, e);
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == cropRequestCode) {
            if (pendingSourceCode == cameraSourceCode) {
                pickImageFrom(1);
            } else {
                pickImageFrom(2);
            }
        }
    }

    public void showPickerDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23533, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pickerDialog == null) {
            pickerDialog = new PictureSelectDialog(this, pickerClickListener);
        }
        pickerDialog.show();
    }

    /**
     * Routes the dialog's camera and storage buttons to pickImageFrom, then dismisses the dialog
     * after any click.
     */
    private View.OnClickListener pickerClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23534, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (v.getId() == R.id.btn_picture_selectfrom_camera) {
                pickImageFrom(1);
            } else if (v.getId() == R.id.btn_picture_selectfrom_storage) {
                pickImageFrom(2);
            }
            if (pickerDialog.isShowing()) {
                pickerDialog.dismiss();
            }
        }
    };

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
