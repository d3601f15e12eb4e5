/*
 * Starts the system camera with an output file in a fixed image directory, and turns the activity
 * results that come back into a File handed to a PhotoSelectCallback. selectFromCamera stores the
 * chosen file name in a static field, and handlePhotoSelect rebuilds the path from the directory
 * plus that name, so the name must still hold the value from the matching camera call. Gallery
 * results are resolved from a content Uri to a file path by getRealPathNew, which tries one of two
 * path helpers and then a MediaStore query. The singleton creates the image directory when it is
 * first built.
 */
package com.mivaro.mobile.yunxin.ui.helper.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;

import java.io.File;

/**
 * 系统拍照来源辅助类
 */
public class SystemPhotoSelector {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = SystemPhotoSelector.class.getSimpleName();

    /**
     * Request codes that are passed to startActivityForResult and matched again in
     * handlePhotoSelect; of these, only SELECT_FROM_CAMERA is launched here.
     */
    public static final int PHOTO_ZOOM = 3020; // 缩放
    public static final int SELECTED_FROM_SD = 3021; // 从SD卡获取图片
    public static final int SELECT_FROM_CAMERA = 3023; // 照相获取图片
    /**
     * Computed once when the class loads, from FilesUtils.getSavePath() followed by img/.
     */
    public final static String directory = FilesUtils.getSavePath() + "img/";
    /**
     * Starts as temp.jpg when the singleton is built and is replaced only after a camera intent
     * has been launched.
     */
    private static String cameraTempFileName; // 相机拍摄临时图片
    private static SystemPhotoSelector instance;

    private SystemPhotoSelector() {
        cameraTempFileName = "temp.jpg";
        File path = new File(directory);
        if (!path.exists()) {
            try {
                // Errors here are only logged, and construction continues.
                path.mkdirs();
            } catch (Exception e) {
                SuningLog.e(TAG, "_fun#SystemPhotoSelector:" + e);
                SuningLog.e(TAG, e.getMessage());
            }
        }
    }

    public static SystemPhotoSelector getInstance() {
        // When a Robust patch handles this method, its result is returned and the body below is
        // skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31101, new Class[0], SystemPhotoSelector.class);
        if (result.isSupported) {
            return (SystemPhotoSelector) result.result;
        }
        if (null == instance) {
            instance = new SystemPhotoSelector();
        }
        return instance;
    }

    /**
     * 从相机获取
     */
    public void selectFromCamera(String filePath, Activity that) {
        if (PatchProxy.proxy(new Object[]{filePath, that}, this, changeQuickRedirect, false, 31102, new Class[]{String.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without mounted storage the user gets a toast and no intent is sent.
        if (!FilesUtils.isSDCardMounted()) {
            Toast.makeText(that, "SD卡不存在!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Opening and releasing the highest camera id checks that a camera can be opened; any
            // exception from open goes to the catch below, which shows the failure toast.
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera camera = Camera.open(numberOfCameras - 1);
            camera.release();
            Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When an app targets API 24 or higher, a file Uri placed in an intent throws
            // FileUriExposedException, so a FileProvider content Uri is used there; older versions
            // get a plain file Uri.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri tempFileUri;
                // The FileProvider authority is chosen by the configured app code, and any code
                // not matched falls to the last branch; getUriForFile throws if the authority or
                // path is not configured, which also lands in the catch.
                if ("SNLM".equals(YunXinConfig.getInstance().getAppCode())) {
                    tempFileUri = FileProvider.getUriForFile(that, "com.mivaro.mobile.microshop.fileprovider", new File(directory + filePath));
                } else if ("SNYFB".equals(YunXinConfig.getInstance().getAppCode())) {
                    tempFileUri = FileProvider.getUriForFile(that, "com.mivaro.mobile.epa.fileprovider", new File(directory + filePath));
                } else if ("XSD".equals(YunXinConfig.getInstance().getAppCode())) {
                    tempFileUri = FileProvider.getUriForFile(that, "com.mivaro.mobile.snsoda.fileprovider", new File(directory + filePath));
                } else {
                    tempFileUri = FileProvider.getUriForFile(that, "com.mivaro.mobile.ebuy.fileprovider", new File(directory + filePath));
                }
                in.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri);
                // 授予相机应用对该content://uri的读写权限
                in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                in.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(directory + filePath)));
            }
            that.startActivityForResult(in, SELECT_FROM_CAMERA);
            // Stored only after the launch, so a failed launch leaves the previous name in place.
            cameraTempFileName = filePath;
        } catch (Exception e) {
            Toast.makeText(that, "启动照相机失败，请检查设备并开放权限", Toast.LENGTH_LONG).show();
            SuningLog.e(TAG, "_fun#selectFromCamera:" + e);
        }
    }


    /**
     * 判断SD卡是否已挂载
     */
    public static boolean isSdcardExist() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31103, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 根据系统时间和后缀生成一个文件名
     */
    public static String getTempJPGName(String prefix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{prefix}, null, changeQuickRedirect, true, 31104, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String suffix;
        // A prefix without a dot is treated as a bare extension: "jpg" becomes ".jpg", while
        // ".png" or "a.png" is used as given, and the result is the current time in milliseconds
        // followed by that text.
        if (!prefix.contains(".")) {
            suffix = "." + prefix;
        } else {
            suffix = prefix;
        }

        return System.currentTimeMillis() + suffix;
    }

    public void handlePhotoSelect(final Activity that, int requestCode, int resultCode, Intent data, PhotoSelectCallback callback) {
        if (PatchProxy.proxy(new Object[]{that, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data, callback}, this, changeQuickRedirect, false, 31105, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class, PhotoSelectCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 如果是直接从相机获取
            if (requestCode == SELECT_FROM_CAMERA) {
                // Rebuilt from the stored name, so it points to the file from the last successful
                // selectFromCamera; the callback gets it without any existence check.
                String path = directory + cameraTempFileName;
                callback.handleResult(new File(path));
            } else if (requestCode == SELECTED_FROM_SD) {
                // A result with no intent returns without calling back.
                if (null == data) {
                    return;
                }
                String path = getRealPathNew(that, data.getData());
                // The callback runs only when a non-empty path was resolved.
                if (!TextUtils.isEmpty(path)) {
                    callback.handleResult(new File(path));
                }

            } else if (requestCode == PHOTO_ZOOM) {
                // For this code the callback is never called; the only action is an error toast
                // when the file is absent.
                File file = new File(directory + cameraTempFileName);
                if (file == null || !file.exists()) {
                    Toast.makeText(that, "error", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public String getRealPathNew(Activity that, Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{that, uri}, this, changeQuickRedirect, false, 31106, new Class[]{Activity.class, Uri.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String filePath = "";
        if (!uri.toString().startsWith("content://media/")) {
            filePath = PictureUtils.getAbsoluteImagePathAPIabove19(uri,that);
        } else {
            filePath = FilesUtils.getAbsolutePathFromNoStandardUri(uri);
        }
        if (TextUtils.isEmpty(filePath)) {
            filePath = getAbsoluteImagePath(uri, that);
        }
        return filePath;
    }

    public static String getAbsoluteImagePath(Uri uri, Activity that) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, that}, null, changeQuickRedirect, true, 31107, new Class[]{Uri.class, Activity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String imagePath = "";
        String[] proj = { MediaStore.Images.Media.DATA };
        // 查询多媒体数据库
        Cursor cursor = that.managedQuery(uri, proj, null, null, null);
        if (null == cursor) {
            return imagePath;
        }
        // Throws IllegalArgumentException if the result has no DATA column.
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            // 最后根据索引值获取图片路径
            imagePath = cursor.getString(column_index);
        }
        // The empty string when the query returns null or no rows; otherwise the DATA value of the
        // first row, which may itself be null.
        return imagePath;
    }


    public interface PhotoSelectCallback {
        void handleResult(File file);
    }
}
