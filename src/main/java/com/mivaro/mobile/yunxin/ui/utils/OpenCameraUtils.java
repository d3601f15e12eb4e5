/*
 * Starts the system camera, album picker and crop screen, and turns their activity results into a
 * bitmap and file path for one PictureResultListener. A camera or album result goes to crop(). The
 * crop result is decoded from a temporary file, and any failure calls onPictureFail. The two
 * temporary files are static, so every instance shares them. camera() or crop() must set them
 * before the matching result arrives. The host activity must pass each of its activity results to
 * onPictureResultForActivityResult.
 */
package com.mivaro.mobile.yunxin.ui.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.SystemPhotoSelector;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;

import java.io.File;

/**
 * <p>
 * 策略类：打开相机，打开相册。
 *
 */
public class OpenCameraUtils implements IPictureResultContract.OpenCameraOrAlbumResultListener {
    /**
     * Passed to each PatchProxy.proxy call in this class, together with that method's own id
     * number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These request codes, plus 3023 handled below, are the keys that
     * onPictureResultForActivityResult routes on, so they must stay distinct.
     */
    public static final int PHOTO_REQUEST_ALBUM = 10012;
    public static final int PHOTO_REQUEST_ALBUM_LOW_VERSION = 10014;// android6.0以下 相册req
    private static final int PHOTO_REQUEST_CAMERA = 10010;// 拍照
    private static final int PHOTO_REQUEST_CUT = 10013;// 结果
    private static final String TAG = "OpenCameraUtils : ";

    /**
     * Set by camera() and read again when its result arrives, so a later camera() call replaces
     * the file an earlier, unfinished capture was writing.
     */
    private static File mCmeraTemporaryFile;// 临时存放文件路径

    /**
     * Set by crop() and openSystemPhotoAlbumforLowVersion(), and read when the crop result comes
     * back.
     */
    private static File mCropImageTemporaryFile;// 裁剪的临时存放文件路径

    /**
     * Host activity, used for toasts, starting activities, FileProvider lookups and content
     * queries.
     */
    private final Activity that;
    private IPictureResultContract.PictureResultListener mPictureResultListener;

    /**
     * Only the first listener is kept, and later calls are ignored while one is set.
     */
    public void setPictureResultListener(IPictureResultContract.PictureResultListener mPictureResultListener) {
        if (this.mPictureResultListener == null) {
            this.mPictureResultListener = mPictureResultListener;
        }
    }

    public OpenCameraUtils(Activity that) {
        super();
        this.that = that;
    }

    /**
     * 获取图片文件保存地址
     *
     * @return 图片文件保存地址
     */
    private String getPitureAbsolutePath() {
        // When PatchProxy.proxy reports the call as supported, its result is returned in place of
        // the body below, and every other method here opens the same way.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32410, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // If getSavePath() returns "/base/", the result has the form "/base/img/<millis>.jpg", so
        // two calls in the same millisecond give the same name.
        return FilesUtils.getSavePath() + "img/" + System.currentTimeMillis() + ".jpg";
    }

    @SuppressLint("LongLogTag")
    public void camera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32411, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 判断是否挂载了SD卡
        if (!hasSdcard()) {
            Toast.makeText(that, "SD卡不存在!", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            int cameraNum = Camera.getNumberOfCameras();
            // With two cameras this opens id 1, and with one camera it opens id 0; if no camera
            // can be opened, the exception goes to the catch below.
            Integer cameraId = cameraNum - 1; // 1代前置，0 代后置
            // 先打开并释放相机，用于检测相机是否可用
            Camera camera = Camera.open(cameraId);
            // The test open must be released at once, because the camera app needs the device.
            camera.release();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is kept statically so that getCameraImageTtemporaryFileUri() can rebuild
            // the same uri after the camera returns.
            mCmeraTemporaryFile = new File(getPitureAbsolutePath());
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= 24) {
                // 声明要写入的文件路径及文件名
                uri = FileProvider.getUriForFile(that, "com.camera.fileprovider", mCmeraTemporaryFile);
                // 给目标应用一个临时授权
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(mCmeraTemporaryFile);
            }
            // The camera writes the full image to this uri, so the result intent's data is not
            // needed.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            that.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        } catch (Exception e) {
            // Also reached when no camera exists, permission is denied or the FileProvider
            // authority is unknown.
            Toast.makeText(that, "启动照相机失败，请检查设备并开放权限", Toast.LENGTH_LONG).show();
            SuningLog.e(TAG, "_fun#selectFromCamera:" + e);
        }
    }

    public void doCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32412, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hands the whole capture to SystemPhotoSelector with a fresh jpg name, in place of
        // camera()'s own temporary file.
        SystemPhotoSelector.getInstance().selectFromCamera(SystemPhotoSelector.getTempJPGName("jpg"), that);
    }

    private boolean hasSdcard() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32413, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    /**
     * 获取系统拍照后图片文件存放的uri
     */
    private Uri getCameraImageTtemporaryFileUri() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32414, new Class[0], Uri.class);
        if (result.isSupported) {
            return (Uri) result.result;
        }
        // Null when camera() has not set a file yet, and crop() then reports failure.
        if (mCmeraTemporaryFile != null) {
            if (Build.VERSION.SDK_INT >= 24) {
                // Builds the same uri camera() gave out, which lets crop()'s fallback match it
                // with equals.
                return FileProvider.getUriForFile(that, "com.camera.fileprovider", mCmeraTemporaryFile);
            } else {
                return Uri.fromFile(mCmeraTemporaryFile);
            }
        } else {
            return null;
        }
    }

    /**
     * 裁剪拍照得到的图像
     *
     * @param uri 待裁剪图片的uri
     */
    private void crop(Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 32415, new Class[]{Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        if (uri == null) {
            fail();
            return;
        }
        // A new output file for each crop, read later by the PHOTO_REQUEST_CUT branch.
        mCropImageTemporaryFile = new File(getPitureAbsolutePath());

        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // A 1:1 aspect ratio with a 250 x 250 pixel output.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 250);
            intent.putExtra("outputY", 250);
            intent.putExtra("outputFormat", "JPEG");
            intent.putExtra("noFaceDetection", true);
            // With return-data false the crop screen saves to EXTRA_OUTPUT instead of putting a
            // bitmap in the result intent.
            intent.putExtra("return-data", false);
            if (Build.VERSION.SDK_INT >= 24) {
                // The input may be a FileProvider content uri, which the crop app can read only
                // with this grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropImageTemporaryFile));
            that.startActivityForResult(intent, PHOTO_REQUEST_CUT);
        } catch (Exception e) {
            // 无法打开系统裁剪工具时直接使用原图
            SuningLog.d("@@打开系统裁剪工具异常@@" + e);
            // Falls back to the uncropped image at the uri's path, or for a content uri at the file
            // it stands for. If that cannot be decoded, the listener gets onPictureFail.
            String path = uri.getPath();
            if ("content".equals(uri.getScheme())) {
                // A content uri equal to the camera's own uri maps to its temporary file, and any
                // other content uri, such as one from the album, is looked up through its _data
                // column.
                path = uri.equals(getCameraImageTtemporaryFileUri()) ? mCmeraTemporaryFile.getAbsolutePath() : getDataColumn(that, uri, null, null);
            }
            Bitmap bitmap = getImageBitmap(path);
            if (bitmap != null) {
                setPictureResult(bitmap, path);
            } else {
                fail();
            }
        }

    }

    private void fail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no listener set, a failure is silently dropped.
        if (mPictureResultListener != null) {
            mPictureResultListener.onPictureFail();
        }
    }

    /**
     * 从裁剪后的文件获取图片
     *
     * @return 图片
     */
    private Bitmap getImageBitmap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32417, new Class[0], Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // Needs mCropImageTemporaryFile to be set, which the caller checks first.
        return getImageBitmap(mCropImageTemporaryFile.getAbsolutePath());
    }

    private Bitmap getImageBitmap(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 32418, new Class[]{String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Halves each side, so a 250 x 250 crop decodes to 125 x 125, a quarter of the pixels.
        options.inSampleSize = 2;
        // Returns null when the file is missing or cannot be decoded, so the listener may get a
        // null bitmap.
        return BitmapFactory.decodeFile(path, options);

    }

    /**
     * 获取图片文件地址
     *
     * @return 裁剪后图片文件地址
     */
    private String getImageFilePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32419, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return mCropImageTemporaryFile.getAbsolutePath();
    }

    /**
     * 打开系统相册。若android6.0以上，执行该方法前调用RuntimeUtils.requestIfNeedPermission
     * (that,Manifest.permission.READ_EXTERNAL_STORAGE,
     * RuntimeUtils.REQUEST_READ_EXTERNAL_STORAGE)
     */
    public void openSystemPhotoAlbum() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32420, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!FilesUtils.isSDCardMounted()) {
            Toast.makeText(that, "SD卡不存在!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The picked image comes back as a uri in the result data, and that uri is then
            // cropped.
            Intent photoIntent = new Intent(Intent.ACTION_PICK);
            photoIntent.setType("image/*");
            that.startActivityForResult(photoIntent, PHOTO_REQUEST_ALBUM);
        } catch (Exception e) {
            Toast.makeText(that, "启动相册失败，请检查设备并开放读取内存卡权限", Toast.LENGTH_LONG).show();
            SuningLog.e(TAG, "_fun#selectFromCamera:" + e);
        }
    }

    @SuppressLint("LongLogTag")
    public void openSystemPhotoAlbumforLowVersion() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32421, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!FilesUtils.isSDCardMounted()) {
            Toast.makeText(that, "SD卡不存在!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Unlike openSystemPhotoAlbum(), this sets an output file, but its result branch reads
            // the path from the returned uri and does not crop.
            mCropImageTemporaryFile = new File(getPictureAbsolutePath());
            Intent photoIntent = new Intent(Intent.ACTION_PICK);
            photoIntent.setType("image/*");
            photoIntent.putExtra("outputFormat", "JPEG");
            photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropImageTemporaryFile));
            that.startActivityForResult(photoIntent, PHOTO_REQUEST_ALBUM_LOW_VERSION);
        } catch (Exception e) {
            Toast.makeText(that, "启动相册失败，请检查设备并开放读取内存卡权限", Toast.LENGTH_LONG).show();
            SuningLog.e(TAG, "_fun#selectFromCamera:" + e);
        }
    }

    /**
     * 获取图片文件保存地址
     *
     * @return 图片文件保存地址
     */
    private String getPictureAbsolutePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32422, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return FilesUtils.getSavePath() + "img/" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    public void onPictureResultForActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 32423, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A camera result, matched by request code and RESULT_OK, is cropped from the temporary
        // file camera() created.
        if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            Uri cameraImgFileUri = getCameraImageTtemporaryFileUri();
            crop(cameraImgFileUri);
        } else if (requestCode == PHOTO_REQUEST_ALBUM && resultCode == Activity.RESULT_OK) {// 调用本地相册的时候
            // An album result with no data ends without any listener call.
            if (data != null) {
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CUT && resultCode == Activity.RESULT_OK) {// 结果
            if (mCropImageTemporaryFile == null) {
                fail();
            } else {
                setPictureResult(getImageBitmap(), getImageFilePath());
            }
        } else if (requestCode == 3023) {
            onActivityResultForCamera(data, requestCode, resultCode);
        } else if (requestCode == PHOTO_REQUEST_ALBUM_LOW_VERSION && resultCode == Activity.RESULT_OK) {
            Uri uri = data != null ? data.getData() : null;
            if (uri != null) {
                String path = getDataColumn(that, uri, null, null);
                // No bitmap is decoded here, and path is null when the _data lookup finds nothing.
                setPictureResult(null, path);
            }
        }
    }

    /**
     * 处理SystemPhotoSelector拍照返回的结果，成功后进行裁剪
     */
    private void onActivityResultForCamera(Intent data, int requestCode, int resultCode) {
        if (PatchProxy.proxy(new Object[]{data, new Integer(requestCode), new Integer(resultCode)}, this, changeQuickRedirect, false, 32424, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SystemPhotoSelector.getInstance().handlePhotoSelect(that, requestCode, resultCode, data, new SystemPhotoSelector.PhotoSelectCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleResult(File file) {
                if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 32427, new Class[]{File.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (file != null) {
                    Uri uri = Uri.fromFile(file);
                    crop(uri);
                } else {
                    fail();
                }
            }
        });
    }

    private void setPictureResult(Bitmap bitmap, String filePath) {
        if (PatchProxy.proxy(new Object[]{bitmap, filePath}, this, changeQuickRedirect, false, 32425, new Class[]{Bitmap.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mPictureResultListener != null) {
            mPictureResultListener.showPicture(bitmap, filePath);
        }
    }

    /**
     * 通过uri路径获取图片文件路径
     *
     * @param context       上下文对象
     * @param uri           图片uri
     * @param selection     查询条件
     * @param selectionArgs 查询条件参数
     * @return 图片文件路径
     */
    @SuppressLint("NewApi")
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Static, so PatchProxy gets a null target and true for the static flag.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, uri, selection, selectionArgs}, null, changeQuickRedirect, true, 32426, new Class[]{Context.class, Uri.class, String.class, String[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Cursor cursor = null;
        // The MediaStore _data column holds the file path behind a media uri.
        final String column = "_data";
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // Only the first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            // 查询失败时返回null
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null is returned for a null cursor, no row or any query exception, and the cursor is
        // closed in every case.
        return null;
    }

}
