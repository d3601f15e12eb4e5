/*
 * Lets the user view, upload or replace a personal QR code image. The screen starts from an
 * optional image URL passed in the launching intent. Tapping the upload text opens a
 * picture-source dialog, and the choice runs a runtime-permission request that leads either to the
 * camera or to an image picker. Both routes come back through onActivityResult into a square
 * 200x200 crop. The cropped file is read, encoded and posted from a background thread, and the URL
 * the server returns is shown and handed back to the caller as the activity result. The fixed
 * cache file names and pendingSourceType tie these separate activity-result steps together.
 */
package com.mivaro.mobile.snsoda.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningImageUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.version.utils.ExternalOverFroyoUtils;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.snsoda.mine.ui.PictureSelectDialog;
import com.mivaro.mobile.snsoda.mine.util.FilePathUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.PermissionConfig;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.ucwv.model.UFile;
import com.mivaro.mobile.ucwv.utils.UploadUtils;
import com.mivaro.mobile.ucwv.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalWxQrCodeActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Passed with a per-method number to the PatchProxy.proxy call at the top of most methods.
     * When the returned result reports isSupported, the method returns at once, with the proxied
     * result for methods that return a value, and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView qrCodeImage;
    private TextView qrCodeTipView;
    private TextView uploadView;
    /**
     * requestCamera, requestStorage and requestCrop are final with constant initializers, so they
     * are constant expressions. The switch in onActivityResult uses them as case labels and would
     * not compile if they lost final or got non-constant values.
     */
    private final int requestCamera = 1001;
    private final int requestStorage = 1002;
    private final int requestCrop = 1003;
    private PictureSelectDialog photoSourceDialog;
    /**
     * The camera callback starts the camera only when grantedPermissions reaches exactly size 2,
     * one entry per element here. Adding or removing a permission here means that count must
     * change too.
     */
    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Cleared at the start of each camera request, so grants from an earlier request are not
     * counted again.
     */
    List<String> grantedPermissions = new ArrayList<>();
    /**
     * Set to sourceCamera by launchCamera or to sourceStorage by pickFromStorage before leaving
     * for the other app, and read when the crop is cancelled to reopen the same source. It is 0
     * until one of those runs, and 0 falls into the storage branch.
     */
    private int pendingSourceType;

    /**
     * These two values are only compared with each other through pendingSourceType and have no
     * other use in this class.
     */
    private final int sourceCamera = 241;
    private final int sourceStorage = 242;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19857, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_wx_qr_code, true);

        // From API 21 the window paints its own status bar background in white. From 23 the
        // light-status-bar flag darkens the icons so they stay visible on white, and the
        // fullscreen layout flag lets content extend under the bar, which is why initViews adds a
        // top margin under the same API check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= 23) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        // initViews must run first, because updateQrState inside loadInitialImage uses the views
        // it looks up.
        initViews();
        loadInitialImage();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19858, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderTitle(R.string.personal_wx_qr_code);
        setSatelliteMenuVisible(false);

        if (Build.VERSION.SDK_INT >= 23) {
            // Moves the header down by the status bar height to offset
            // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, which onCreate sets on the same API levels.
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }

        qrCodeImage = (ImageView) findViewById(R.id.mine_img_wx_qr_code);
        qrCodeTipView = (TextView) findViewById(R.id.tv_qr_code_tip);
        uploadView = (TextView) findViewById(R.id.tv_upload);
        // Only the upload text gets this listener, and onClick checks for its id.
        uploadView.setOnClickListener(this);
    }

    private void loadInitialImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19859, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // A null extras bundle, a missing key and an empty string all end in the empty state. Only
        // a non-empty URL switches to the image state, and Meteor then loads that URL into
        // qrCodeImage.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String url = extras.getString("personal_wx_qr_code");
            if (!TextUtils.isEmpty(url)) {
                updateQrState(true);
                Meteor.with(this).loadImage(url, qrCodeImage);
                return;
            }
        }
        updateQrState(false);
    }

    /**
     * Switches between showing the image and showing the tip text, and relabels the button as
     * upload or re-upload. Callers load the image themselves.
     */
    private void updateQrState(boolean hasQrCode) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasQrCode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19860, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (hasQrCode) {
            qrCodeImage.setVisibility(View.VISIBLE);
            qrCodeTipView.setVisibility(View.GONE);
            uploadView.setText(R.string.personal_wx_reupload);
        } else {
            qrCodeImage.setVisibility(View.GONE);
            qrCodeTipView.setVisibility(View.VISIBLE);
            uploadView.setText(R.string.personal_wx_upload);
        }
    }

    /**
     * 权限判断
     */
    private void checkPermissionForSource(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 19861, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Type 1 is the camera route and needs both camera and write-storage permission. Type 2 is
        // the picker route and needs read-storage only. Any other value does nothing. The two int
        // arguments to requestPermissions differ per route and are passed to the requester as
        // given.
        if (type == 1) {//拍照上传
            grantedPermissions.clear();
            try {
                PermissionRequester permissionRequester = new PermissionRequester(this);
                // The module code converter is set statically on PermissionRequester before each
                // request.
                PermissionRequester.setModuleCodeConverter(new PermissionConfig());
                permissionRequester.requestPermissions(permissions, 4, 1, new SNPermissionCallBack() {

                    @Override
                    public void onPermissionResult(List<PermissionResult> resultList) {
                        if (PatchProxy.proxy(new Object[]{resultList}, this, changeQuickRedirect, false, 19876, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Null entries are skipped, and each granted entry adds its permission
                        // name. Example: camera granted and storage denied gives size 1, so the
                        // camera is not started and nothing is shown.
                        for (int i = 0; i < resultList.size(); i++) {
                            if (null != resultList.get(i)) {
                                PermissionResult result = resultList.get(i);
                                if (result.isGranted()) {
                                    grantedPermissions.add(result.getPermission());
                                }
                            }
                        }
                        if (grantedPermissions.size() == 2) {
                            // 全部授权方可开启拍照功能
                            launchCamera();
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean isAgree) {
                    }
                });
            } catch (Exception e) {
                // Any exception while building or running the request is only logged, so the
                // dialog choice then has no visible effect.
                SuningLog.e("PersonalInformationActivity", "checkSelfPermission:" + e.toString());
            }
        } else if (type == 2) {//相册选择
            try {
                PermissionRequester permissionRequester = new PermissionRequester(this);
                PermissionRequester.setModuleCodeConverter(new PermissionConfig());
                permissionRequester.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 9, 2, new SNPermissionCallBack() {

                    @Override
                    public void onPermissionResult(List<PermissionResult> resultList) {
                        if (PatchProxy.proxy(new Object[]{resultList}, this, changeQuickRedirect, false, 19877, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // pickFromStorage is called once for each granted, non-null entry in the
                        // result list.
                        for (int i = 0; i < resultList.size(); i++) {
                            if (null != resultList.get(i)) {
                                PermissionResult result = resultList.get(i);
                                if (result.isGranted()) {
                                    pickFromStorage();
                                }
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

    /**
     * Only handed to the PictureSelectDialog built in onClick, so photoSourceDialog is already
     * assigned when this runs. Each button starts the permission check for its source and the
     * dialog is then dismissed; a click on any other view only dismisses it.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19875, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            if (v.getId() == R.id.btn_picture_selectfrom_camera) {
                checkPermissionForSource(1);
            } else if (v.getId() == R.id.btn_picture_selectfrom_storage) {
                checkPermissionForSource(2);
            }
            if (photoSourceDialog.isShowing()) {
                photoSourceDialog.dismiss();
            }
        }
    };

    private void launchCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19862, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The camera writes the full photo to wxcodepic.jpg in the cache folder. onActivityResult
        // rebuilds the same name for the requestCamera case, so the two names must stay equal.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (isExternalStorageMounted()) {
                pendingSourceType = sourceCamera;
                File myDirectory = getPicCacheDir();
                File tFile = new File(myDirectory, "wxcodepic.jpg");
                // From API 24 a file Uri cannot be handed to another app, so a content Uri is
                // built through FileProvider. Its authority string must match the app's declared
                // provider, and the read and write grants let the camera app write to it. Older
                // releases take a plain file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(PersonalWxQrCodeActivity.this, "com.mivaro.mobile.snsoda.fileprovider", tFile));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tFile));
                }
                startActivityForResult(intent, requestCamera);
            } else {// 设备无SD卡等存储设备，直接提示用户不可用
                displayToast(getString(R.string.act_myebuy_camera_unabled));
            }
        } catch (Exception e) {
            // Any exception while preparing or starting the capture shows the same
            // camera-unavailable toast as the missing-storage case.
            displayToast(getString(R.string.act_myebuy_camera_unabled));
            SuningLog.e(this, e);
        }
    }

    private void pickFromStorage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19863, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // pendingSourceType is set before checking for a picker, so it changes even when no app
        // can handle the request and nothing starts.
        pendingSourceType = sourceStorage;
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        getAlbum.setType("image/*");
        // resolveActivity checks that some app handles ACTION_GET_CONTENT for images; without this
        // check, startActivityForResult would throw ActivityNotFoundException.
        if (getAlbum.resolveActivity(this.getPackageManager()) != null) {
            startActivityForResult(getAlbum, requestStorage);
        }
    }

    public void cropImage(Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 19864, new Class[]{Uri.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null Uri ends the flow silently.
        if (uri == null) {
            return;
        }
        // Uses the camera crop action to request a square crop saved as a 200x200 JPEG in
        // wxcodepic200.jpg. The requestCrop case in onActivityResult reads that same file back.
        Intent intent = new Intent("com.android.camera.action.CROP");

        File myDirectory = getPicCacheDir();
        File tFile = new File(myDirectory, "wxcodepic200.jpg");
        Uri outputUri;
        // On API 24+ the input is already a content Uri built in onActivityResult, so it is passed
        // on with read and write grants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = Uri.fromFile(tFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri inputUri;
            outputUri = Uri.fromFile(tFile);
            // On API 19 to 23 the picked Uri is resolved to a path by FilePathUtils and passed as
            // a file Uri; below 19 the Uri is used as given. Any exception here reaches the try
            // blocks in onActivityResult, which show the no-picture toast.
            if (Build.VERSION.SDK_INT >= 19) {
                String absPath = FilePathUtils.getPath(this, uri);
                inputUri = Uri.fromFile(new File(absPath));
                intent.setDataAndType(inputUri, "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }
        intent.putExtra("crop", "true");
        // aspectX/aspectY of 1:1 fix a square selection, and outputX/outputY of 200 set the saved
        // size. scaleUpIfNeeded lets a smaller selection be enlarged to that size.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, requestCrop);
    }

    private boolean isExternalStorageMounted() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19865, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts. A read-only mount returns false, and the camera route needs
        // to write its output.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    private File getPicCacheDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19866, new Class[0], File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }

        // Returns the wxBitmap cache folder, which holds both the camera output and the crop
        // output. A failed mkdirs is only logged, and the File is returned anyway.
        File cacheDir = ExternalOverFroyoUtils.getDiskCacheDir(this, "wxBitmap");
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                SuningLog.e("path file mkdirs fail");
            }
        }
        return cacheDir;
    }

    /**
     * 上传局部图片
     */
    private void uploadFromPath(String absolutePath) {
        if (PatchProxy.proxy(new Object[]{absolutePath}, this, changeQuickRedirect, false, 19867, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Builds one multipart part named imgFile. The file is decoded to a Bitmap, re-encoded to
        // bytes by Utils.bitmap2byteArr, and named from the bitmap's hash code, e.g. hash 73524
        // gives 73524.jpg.
        UFile ufile = new UFile();
        ufile.setFormName("imgFile");

        //对sd卡上图片路径上传图片
        Bitmap bitmap = SuningImageUtil.getBitmapFromSd(absolutePath);
        if (bitmap != null) {
            ufile.setFileName(bitmap.hashCode() + ".jpg");
            byte[] imgData = Utils.bitmap2byteArr(bitmap);
            ufile.setData(imgData);
        }
        List<UFile> ufiles = new ArrayList<>();
        ufiles.add(ufile);

        // The endpoint is UrlConfig.supisUrl plus a fixed path, and the list holds exactly this
        // one part.
        uploadInBackground(UrlConfig.supisUrl + "/supis-web/memberUpdateInfo/private/updateMemberWechatInfo.do", ufiles);
    }

    /**
     * 上传文件到服务器
     */
    private void uploadInBackground(final String url, final List<UFile> ufiles) {
        if (PatchProxy.proxy(new Object[]{url, ufiles}, this, changeQuickRedirect, false, 19869, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }

        // Each call starts a new thread for the network upload, and the UI work it needs is posted
        // back with runOnUiThread.
        Thread mThread = new Thread() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19878, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                final String bitmapurl = uploadFileAndParseUrl(url, ufiles);
                if (TextUtils.isEmpty(bitmapurl)) {
                    // 失败提示已在解析时给出
                } else {
                    // The uploaded address is shown, returned to the caller under
                    // "intent_personal_wx_qr_code" and confirmed on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("intent_personal_wx_qr_code", bitmapurl);
                            // setResult only records the result, and the caller receives the URL
                            // when this activity finishes. A later successful upload replaces it.
                            setResult(RESULT_OK, intent);

                            updateQrState(true);
                            Meteor.with(PersonalWxQrCodeActivity.this).loadImage(bitmapurl, qrCodeImage);

                            displayToast(R.string.personal_wx_upload_success);
                        }
                    });
                }
            }

        };
        mThread.start();
    }

    private String uploadFileAndParseUrl(String url, List<UFile> ufiles) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, ufiles}, this, changeQuickRedirect, false, 19870, new Class[]{String.class, List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Holds the raw response text. A RuntimeException from the upload is logged and leaves it
        // null, which leads to the generic failure branch below.
        String stringBuffer = null;
        try {
            stringBuffer = UploadUtils.uploadFile(url, null, ufiles);
            SuningLog.d(" = UploadPicActivity upload = ", stringBuffer);
        } catch (RuntimeException reE) {
            SuningLog.e(TAG, reE);
        }
        if (stringBuffer != null) {
            try {
                // Expected shape: a head object whose successFlg is the string "1", and a data
                // object holding url. Example: head {successFlg:"0", errorMsg:""} shows the
                // default failure text and reports it; with errorMsg "busy" that text is shown and
                // nothing is reported. A missing url key makes getString throw, which is only
                // logged, and null is returned.
                JSONObject ret = new JSONObject(stringBuffer);
                JSONObject head = ret.optJSONObject("head");
                if (head == null) {
                    showMessageOnUiThread(getString(R.string.bestie_upload_fail));
                    // Sends the class, the request URL and a fixed event code and description. The
                    // same report is repeated on each generic failure branch.
                    ErrorReporter.report(PersonalWxQrCodeActivity.class, url, "tk_mine_uploadfile_fail", "我的个人信息_上传微信二维码_失败");
                    return null;
                }

                if (!"1".equals(head.optString("successFlg"))) {
                    String message = head.optString("errorMsg");
                    if (TextUtils.isEmpty(message)) {
                        message = getString(R.string.bestie_upload_fail);
                        ErrorReporter.report(PersonalWxQrCodeActivity.class, url, "tk_mine_uploadfile_fail", "我的个人信息_上传微信二维码_失败");
                    }
                    showMessageOnUiThread(message);

                    return null;
                }

                JSONObject body = ret.optJSONObject("data");
                if (body == null) {
                    showMessageOnUiThread(getString(R.string.bestie_upload_fail));
                    ErrorReporter.report(PersonalWxQrCodeActivity.class, url, "tk_mine_uploadfile_fail", "我的个人信息_上传微信二维码_失败");
                    return null;
                }

                return body.getString("url");
            } catch (JSONException jsE) {
                SuningLog.e(TAG, jsE);
            }
        } else {
            showMessageOnUiThread(getString(R.string.bestie_upload_fail));
            ErrorReporter.report(PersonalWxQrCodeActivity.class, url, "tk_mine_uploadfile_fail", "我的个人信息_上传微信二维码_失败");
        }

        return null;
    }

    /**
     * uploadFileAndParseUrl runs on the upload thread, where no toast can be made, so its messages
     * are shown on the main thread.
     */
    private void showMessageOnUiThread(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SuningToast.showMessage(PersonalWxQrCodeActivity.this, message);
            }
        });
    }

    @Override
    public String getStatisticsTitle() {
        // Returns null, so no statistics title is supplied for this screen.
        return null;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19871, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        if (v.getId() == R.id.tv_upload) {
            // Created once on the first tap and reused on later taps.
            if (photoSourceDialog == null) {
                photoSourceDialog = new PictureSelectDialog(this, menuClickListener);
            }
            photoSourceDialog.show();
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 19872, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onNetResult(task, result);
        // Runs the base handler first, then ignores null arguments and any task id other than the
        // one handled below.
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 5579296:
                if (result.isSuccess()) {
                    //成功回调
                    if (result.getData() == null) {
                        displayToast(R.string.bestie_upload_fail);
                        return;
                    }

                    // The URL comes from the task's tag, not from the result data, which only has
                    // to be non-null. Success then does the same steps as the background upload:
                    // set the activity result, show the image and toast.
                    String url = (String) task.getTag();

                    Intent intent = new Intent();
                    intent.putExtra("intent_personal_wx_qr_code", url);
                    setResult(RESULT_OK, intent);

                    updateQrState(true);
                    Meteor.with(this).loadImage(url, qrCodeImage);

                    displayToast(R.string.personal_wx_upload_success);
                } else {
                    //失败返回
                    displayToast(R.string.bestie_upload_fail);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 19873, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are dropped, except a cancelled crop, which is handled at
        // the end.
        if (resultCode == RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                case requestCamera:
                    try {
                        // Reads the photo from the same wxcodepic.jpg that launchCamera targeted,
                        // wraps it in a FileProvider content Uri on API 24+ or a file Uri below,
                        // and passes it to cropImage.
                        if (isExternalStorageMounted()) {
                            File myDirectory = getPicCacheDir();
                            File tFile = new File(myDirectory, "wxcodepic.jpg");
                            Uri tUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tUri = FileProvider.getUriForFile(this, "com.mivaro.mobile.snsoda.fileprovider", tFile); //通过FileProvider创建一个content类型的Uri
                                cropImage(tUri);
                            } else {
                                tUri = Uri.fromFile(tFile);
                                cropImage(tUri);
                            }
                        } else {
                            // 设备无SD卡等存储设备，直接提示用户不可用
                            displayToast(getString(R.string.act_mine_device_error_nopic));
                        }
                    } catch (Exception e) {
                        displayToast(getString(R.string.act_mine_device_error_nopic));
                        SuningLog.e(this, e);
                    }
                    break;
                case requestStorage:
                    // A null Intent returns early with no message.
                    if (data == null) {
                        return;
                    }
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // On API 24+ the picked Uri is resolved to a file path and rewrapped
                            // through FileProvider, so the file must lie under a path the provider
                            // exposes or the call throws into the catch below. A null path shows
                            // the no-picture toast.
                            if (FilePathUtils.getPath(this, data.getData()) != null) {
                                Uri tUri = FileProvider.getUriForFile(this, "com.mivaro.mobile.snsoda.fileprovider", new File(FilePathUtils.getPath(this, data.getData())));
                                cropImage(tUri);
                            } else {
                                displayToast(getString(R.string.act_mine_device_error_nopic));
                            }
                        } else {
                            uri = data.getData();
                            cropImage(uri);
                        }
                    } catch (Exception e) {
                        displayToast(getString(R.string.act_mine_device_error_nopic));
                        SuningLog.e(this, e);
                    }
                    break;
                case requestCrop:
                    // The crop result Intent is not read. The upload uses wxcodepic200.jpg, the
                    // EXTRA_OUTPUT target set in cropImage.
                    String filePath = new File(getPicCacheDir(), "wxcodepic200.jpg").getAbsolutePath();
                    uploadFromPath(filePath);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == requestCrop) {//裁剪取消的话要回到相应的页面
            // Restarts the permission check for the source recorded in pendingSourceType, which
            // reopens the camera or the picker once permission is granted.
            if (pendingSourceType == sourceCamera) {
                checkPermissionForSource(1);
            } else {
                checkPermissionForSource(2);
            }
        }
    }


    @Override
    public List<SatelliteMenuActor> getSatelliteMenuActorList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19874, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        // Supplies only the home entry, while initViews hides the satellite menu.
        List<SatelliteMenuActor> menuActors = new ArrayList<>();
        menuActors.add(getHomeMenu());
        return menuActors;
    }
}
