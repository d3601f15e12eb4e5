/*
 * Exposes image operations to React Native JavaScript: picking images from the album or camera,
 * opening a preview of a URL list, reading image dimensions, and saving a file to the system
 * gallery. Picking runs in two asynchronous stages, first an optional runtime-permission request
 * whose answer arrives in onRequestPermissionsResult, then a started activity whose answer arrives
 * in onActivityResult. Each stage parks one callback in a field, and the matching listener method
 * invokes it once and clears it. Only one pick can therefore be pending at a time, and a newer
 * request replaces the handler of an older one. Results go back to JavaScript through the success
 * and fail callbacks passed to each method.
 */
package com.mivaro.mobile.mp.snmodule.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.CheckPermissionUtils;
import com.mivaro.mobile.mp.util.SMPImageUtil;
import com.mivaro.mobile.mp.util.SMPLog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Native模块
 * 图片操作相关
 */
public class ImageModule extends SBaseModule implements ActivityEventListener, PermissionListener {

    /**
     * Pending handler for the next activity result, called with (resultCode, data). takePhoto and
     * toChosseImage set it just before launching their activity.
     */
    private Callback mOnActivityResultCallback;
    /**
     * Pending handler for the next permission result, called with the grant results array first.
     * Both permission-checking paths set it just before calling requestPermissions.
     */
    private Callback mRequestPermissionsCallback;
    private final ReactApplicationContext mContext;

    public ImageModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        // Registering here lets onActivityResult see results of activities started from the
        // current React activity, such as the camera and the picker.
        mContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this exact string, so renaming it breaks callers on
        // that side.
        return "SImageModule";
    }

    /**
     * 从本地相册选择图片或使用相机拍照
     *
     * @param options
     * @param success
     * @param fail
     */
    @ReactMethod
    public synchronized void chooseImage(final ReadableMap options, final Callback success,
                                         final Callback fail) {
        Activity currentActivity = getCurrentActivity();
        // With no host activity there is nothing to show a dialog on or launch from, so the call
        // fails at once.
        if (currentActivity == null) {
            fail.invoke();
            return;
        }
        boolean supportAlbum = true;
        boolean supportCamera = true;
        // Once sourceType is present, only the entries it lists enable a source, and unknown
        // strings are ignored. For example ["album"] turns the camera off, and an empty array
        // turns both off, in which case no branch below runs and neither callback fires.
        if (options.hasKey("sourceType")) {
            ReadableArray sourceTypes = options.getArray("sourceType");
            int typeCount = sourceTypes.size();
            supportAlbum = false;
            supportCamera = false;
            for (int i = 0; i < typeCount; i++) {
                final String type = sourceTypes.getString(i);
                if (type.equals("album")) {
                    supportAlbum = true;
                } else if (type.equals("camera")) {
                    supportCamera = true;
                }
            }
        }
        // With both sources allowed the user picks from a dialog: index 0 takes a photo and index
        // 1 opens the album. Leaving the dialog without tapping an item calls neither callback.
        if (supportAlbum && supportCamera) {
            new AlertDialog.Builder(currentActivity).setTitle("选择照片")
                    .setSingleChoiceItems(new String[]{"拍照", "从相册选择"}, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                takePhotoWithPermission(options, success, fail);
                            } else if (which == 1) {
                                chooseImageWithPermission(options, success, fail);
                            }
                            dialog.dismiss();
                        }
                    }).show();
        } else if (supportAlbum) {
            chooseImageWithPermission(options, success, fail);
        } else if (supportCamera) {
            takePhotoWithPermission(options, success, fail);
        }
    }

    /**
     * 权限校验相机拍照
     */
    private void takePhotoWithPermission(final ReadableMap options, final Callback success,
                                         final Callback fail) {
        // Below Android 6.0 permissions are granted at install time, so the photo is taken without
        // any runtime request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            takePhoto(options, success, fail);
            return;
        }
        Context context = getReactApplicationContext().getBaseContext();
        String[] permisson = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Storage write access is only asked for when the capture strategy or the OS version needs
        // it; otherwise the camera permission alone is requested.
        if (!needWriteExternalStoragePermission()) {
            permisson = new String[]{Manifest.permission.CAMERA};
        }
        String[] permissions = CheckPermissionUtils.getNeededPermission(context, permisson);
        // If any permission is still denied, a request is made and the flow resumes inside the
        // callback. Otherwise the photo is taken directly.
        if (lacksPermissions(context, permissions)) {
            // Throws IllegalStateException if there is no activity or the activity cannot handle
            // permission requests.
            final PermissionAwareActivity activity = getPermissionAwareActivity();
            mRequestPermissionsCallback = new Callback() {
                @Override
                public void invoke(Object... args) {
                    // args[0] is the grantResults array forwarded by onRequestPermissionsResult. A
                    // single denial fails the whole request, even when the other permissions were
                    // granted.
                    int[] results = (int[]) args[0];
                    boolean hasFailed = false;
                    for (int i = 0; i < results.length; i++) {
                        if (results[i] == PackageManager.PERMISSION_DENIED) {
                            hasFailed = true;
                        }
                    }
                    if (hasFailed) {
                        fail.invoke();
                    } else {
                        takePhoto(options, success, fail);
                    }
                }
            };
            // Passing this module as the listener routes the answer to onRequestPermissionsResult,
            // which runs the callback stored just above.
            activity.requestPermissions(permissions, 1000, this);
        } else {
            takePhoto(options, success, fail);
        }
    }

    /**
     * 是否需要WRITE_EXTERNAL_STORAGE权限
     */
    private boolean needWriteExternalStoragePermission() {
        CaptureStrategy strategy = SMPManager.getInstance().getCaptureStrategy();
        // A public capture strategy, or Android 4.3 and below, needs WRITE_EXTERNAL_STORAGE. A
        // private strategy on later versions needs only the camera.
        if (strategy.isPublic) {
            return true;
        } else if (Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // 4.3 或以下
            return true;
        } else {
            return false;
        }
    }

    /**
     * 调用相机拍照
     */
    private void takePhoto(ReadableMap options, final Callback success, final Callback fail) {
        final Activity activity = getCurrentActivity();
        // With no current activity nothing is launched and neither callback fires.
        if (activity != null) {
            // The result callback closes over this same instance, because the photo path is read
            // back from it with getCurrentPhotoPath after the camera returns.
            final MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(activity);
            mediaStoreCompat.setCaptureStrategy(SMPManager.getInstance().getCaptureStrategy());
            // Stored before the capture intent is dispatched so that it is already in place when
            // onActivityResult fires.
            mOnActivityResultCallback = new Callback() {
                @Override
                public void invoke(Object... args) {
                    int resultCode = (Integer) args[0];
                    if (resultCode != Activity.RESULT_OK) {
                        fail.invoke();
                        return;
                    }

                    // The camera yields one image, so its path is wrapped in a one-element list
                    // for the shared result builder.
                    invokeChooseImageCallback(Collections.singletonList(mediaStoreCompat.getCurrentPhotoPath()),
                            success, fail);
                }
            };
            mediaStoreCompat.dispatchCaptureIntent(activity, 1000);
        }
    }

    /**
     * 权限校验从相册选择
     */
    private void chooseImageWithPermission(final ReadableMap options, final Callback success,
                                           final Callback fail) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            toChosseImage(options, success, fail);
            return;
        }
        Context context = getReactApplicationContext().getBaseContext();
        String[] permisson = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String[] permissions = CheckPermissionUtils.getNeededPermission(context, permisson);
        if (lacksPermissions(context, permissions)) {
            final PermissionAwareActivity activity = getPermissionAwareActivity();
            mRequestPermissionsCallback = new Callback() {
                @Override
                public void invoke(Object... args) {
                    int[] results = (int[]) args[0];
                    boolean hasFailed = false;
                    for (int i = 0; i < results.length; i++) {
                        if (results[i] == PackageManager.PERMISSION_DENIED) {
                            hasFailed = true;
                        }
                    }
                    if (hasFailed) {
                        fail.invoke();
                    } else {
                        toChosseImage(options, success, fail);
                    }
                }
            };
            activity.requestPermissions(permissions, 1000, this);
        } else {
            toChosseImage(options, success, fail);
        }
    }

    private void toChosseImage(ReadableMap options, final Callback success, final Callback fail) {
        // count defaults to 9 when absent and limits how many images the picker lets the user
        // select.
        int maxCount = options.hasKey("count") ? options.getInt("count") : 9;

        // Replaces any earlier pending handler, and onActivityResult will call it with
        // (resultCode, data).
        mOnActivityResultCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                int resultCode = (Integer) args[0];
                Intent data = (Intent) args[1];
                if (resultCode != Activity.RESULT_OK) {
                    fail.invoke();
                    return;
                }
                // obtainPathResult pulls the selected file paths out of the result intent, and an
                // empty selection ends in fail.
                invokeChooseImageCallback(Matisse.obtainPathResult(data), success, fail);
            }
        };
        // Launches the Matisse picker for images only, up to maxCount selections, in four columns,
        // with a camera entry, the original-image option and Glide4Engine for drawing. Its result
        // comes back through onActivityResult.
        Matisse.from(mContext.getCurrentActivity())
                .choose(com.zhihu.matisse.MimeType.ofImage(), false)
                .maxSelectable(maxCount)
                .theme(com.mivaro.mobile.mp.R.style.Matisse_Dracula)
                .countable(true)
                .spanCount(4)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .capture(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .forResult(50002);
    }

    private void invokeChooseImageCallback(List<String> result, Callback success, Callback fail) {
        // A null or empty path list counts as failure, so success always receives at least one
        // entry.
        if (result == null || result.isEmpty()) {
            fail.invoke();
            return;
        }

        // Builds {tempFilePaths: [path, ...], tempFiles: [{path, size}, ...]} with both arrays in
        // the same order as result.
        WritableArray tempFilePaths = Arguments.createArray();
        WritableArray tempFiles = Arguments.createArray();
        for (String path : result) {
            tempFilePaths.pushString(path);
            File file = new File(path);
            WritableMap file1 = Arguments.createMap();
            file1.putString("path", path);
            // File.length gives 0 when the file does not exist. The value is stored as a double
            // because the bridge map has no long setter.
            file1.putDouble("size", file.length());
            tempFiles.pushMap(file1);
        }
        WritableMap ret = Arguments.createMap();
        ret.putArray("tempFilePaths", tempFilePaths);
        ret.putArray("tempFiles", tempFiles);
        success.invoke(ret);
    }

    /**
     * 预览图片
     *
     * @param options
     * @param success
     * @param fail
     */
    @ReactMethod
    public synchronized void previewImage(ReadableMap options, final Callback success, final Callback fail) {
        ReadableArray array = options.getArray("urls");
        // A missing or null urls array fails before any intent is built.
        if (array == null) {
            fail.invoke();
            return;
        }
        ArrayList<Object> objects = array.toArrayList();
        ArrayList<String> list = new ArrayList<>();
        // Entries that are not strings are dropped, and the preview fails if none remain.
        for (Object key : objects) {
            if (key instanceof String) {
                list.add((String) key);
            }
        }
        if (list.isEmpty()) {
            fail.invoke();
            return;
        }

        // Position of the current value inside the urls array, or -1 when it is not found there.
        int currentIndex = objects.indexOf(options.getString("current"));
        Intent intent = new Intent(mContext, ImagePreviewActivity.class);
        intent.putStringArrayListExtra("preview_list", list);
        // The same list is passed as both the preview list and the selected list.
        intent.putStringArrayListExtra("selected_list", list);
        intent.putExtra("current_index", currentIndex);
        // The activity is started on the UI thread. success fires at once, before the preview
        // opens, and does not wait for its result.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.startActivityForResult(intent, 50003, null);
            }
        });
        success.invoke();
    }

    /**
     * Android 图片尺寸获取
     * 本地：通过BitmapFactory只解码边界获取宽高；
     * 网络：通过Glide加载为Bitmap后获取宽高；
     *
     * @param src
     * @param success
     * @param fail
     */
    @ReactMethod
    public void getImageInfo(final String src, final Callback success, final Callback fail) {
        // Empty or null src fails right away.
        if (TextUtils.isEmpty(src)) {
            fail.invoke();
            return;
        }
        if (SMPImageUtil.isFile(src)) {
            File file = new File(src);
            if (!file.exists()) {
                fail.invoke();
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image header is read, so no pixel memory is allocated. If decoding fails,
            // BitmapFactory leaves outWidth and outHeight at -1, and those values are still
            // returned through success.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src, options);
            WritableMap map = Arguments.createMap();
            map.putInt("width", options.outWidth);
            map.putInt("height", options.outHeight);
            map.putString("path", src);
            // Both branches return orientation and type as empty strings.
            map.putString("orientation", "");
            map.putString("type", "");
            success.invoke(map);
        } else {
            // Glide's into must run on the main thread, so the remote load is posted there, and
            // the callbacks fire later, once the load finishes.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(mContext)
                            .asBitmap()
                            .load(SMPImageUtil.httpFilter(src))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap res, Transition<? super Bitmap> transition) {
                                    // A null or already recycled bitmap is reported as failure.
                                    // Both callbacks are null-checked here, unlike the synchronous
                                    // paths above.
                                    if (res == null || res.isRecycled()) {
                                        if (fail != null) {
                                            fail.invoke();
                                        }
                                    } else {
                                        WritableMap map = Arguments.createMap();
                                        map.putInt("width", res.getWidth());
                                        map.putInt("height", res.getHeight());
                                        map.putString("path", src);
                                        map.putString("orientation", "");
                                        map.putString("type", "");
                                        if (success != null) {
                                            success.invoke(map);
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    if (fail != null) {
                                        fail.invoke();
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * 保存图片到系统相册
     *
     * @param options
     * @param success
     * @param fail
     */
    @ReactMethod
    public void saveImageToPhotosAlbum(String options, final Callback success, final Callback fail) {
        // options holds a path. It is tried as given, then as resolved by getUserAppCacheFile,
        // then by getUserAppFile, and the first existing file is saved. If none exists the call
        // fails.
        if (TextUtils.isEmpty(options)) {
            fail.invoke();
            return;
        }
        File file = new File(options);
        if (file.exists()) {
            insertImage(file, success, fail);
            return;
        }
        file = getUserAppCacheFile(options);
        if (file.exists()) {
            insertImage(file, success, fail);
            return;
        }
        file = getUserAppFile(options);
        if (file.exists()) {
            insertImage(file, success, fail);
            return;
        }
        fail.invoke();
    }

    private void insertImage(File file, final Callback success, final Callback fail) {
        try {
            // insertImage copies the file into the MediaStore and returns the new content URI
            // string, or null, which is treated as failure. Exceptions such as an unreadable file
            // are logged and also end in fail.
            if (MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(),
                    file.getName(), null) == null) {
                fail.invoke();
                return;
            }
        } catch (Exception e) {
            SMPLog.e(e.toString());
            fail.invoke();
            return;
        }
        // After a successful insert, a media-scanner broadcast for the source file is sent, and
        // then success is invoked.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        mContext.sendBroadcast(intent);
        success.invoke();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request code is not consulted: whichever handler is pending receives (resultCode,
        // data). Clearing it afterwards ensures it runs only once.
        if (mOnActivityResultCallback != null) {
            mOnActivityResultCallback.invoke(resultCode, data);
            mOnActivityResultCallback = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mRequestPermissionsCallback != null) {
            // The shown handlers read only args[0], the grant results. The field is cleared so a
            // repeated answer is ignored, and returning true marks the listener as done.
            mRequestPermissionsCallback.invoke(grantResults, getPermissionAwareActivity());
            mRequestPermissionsCallback = null;
        }
        return true;
    }

    /**
     * Fails loudly with IllegalStateException rather than returning null, so callers never get an
     * activity that cannot request permissions.
     */
    private PermissionAwareActivity getPermissionAwareActivity() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            throw new IllegalStateException("Tried to use permissions API while not attached to an "
                    + "Activity.");
        } else if (!(activity instanceof PermissionAwareActivity)) {
            throw new IllegalStateException("Tried to use permissions API but the host Activity doesn't"
                    + " implement PermissionAwareActivity.");
        }
        return (PermissionAwareActivity) activity;
    }

    /**
     * Returns true at the first denied permission. An empty array yields false, so callers go
     * straight to the action without a request.
     */
    private boolean lacksPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(Context context, String permission) {
        // ContextCompat handles the pre-6.0 case, where install-time permissions come back as
        // granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

}
