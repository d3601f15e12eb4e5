/*
 * Lets the user pick local JPEG and PNG images, or take one new photo, and returns the chosen file
 * paths to the caller as the "selected_list" extra. onCreate reads the limits from the launching
 * intent, wires the grid and buttons, then asks for read permission before loading. A background
 * thread fills the shared image list from MediaStore and posts the activity itself as a Runnable
 * so run() hands that list to ImageAdapter on the UI thread. Selection lives in the adapter, keyed
 * by grid position; the preview page and the camera return through onActivityResult, which
 * refreshes that selection or finishes with a result.
 */
package com.mivaro.mobile.mp.snmodule.image;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.util.CheckPermissionUtils;
import com.mivaro.mobile.mp.util.SMPLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 图片选择页面
 */
public class ImageSelectActivity extends AppCompatActivity implements Runnable {

    //预览页面
    private static final int REQUEST_CODE_PREVIEW = 1;
    /**
     * Request code for the camera capture; onActivityResult matches it to return the single path
     * in pathFromCamera.
     */
    private static final int REQUEST_CODE_CAMERA = 2;

    /**
     * Permission request codes, kept apart so onRequestPermissionsResult can tell the camera
     * request from the storage read request.
     */
    private static final int CAMERA_PERMISSION = 3;
    private static final int READ_PERMISSION = 4;

    /**
     * Each method below first hands its call to PatchProxy with this field; when the returned
     * result reports isSupported, the method returns at once, using that result where it has one,
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private GridView mRecyclerView;
    private ImageAdapter mImageAdapter;

    private TextView mTVDone, mTVPreview;

    private CheckBox mCBFullImage;

    /**
     * Set by goToCamera before the capture starts and read back in onActivityResult, so the camera
     * result depends on this field still holding the path written for that capture.
     */
    private String pathFromCamera;

    //最多选择多少张
    private int MAX_SELECTED_NUM;

    /**
     * True only when the launching intent's "sizeType" list contains "original"; the preview page
     * may change it, and updateIsFullImage mirrors it into the checkbox.
     */
    private boolean isFullImage;

    /**
     * Filled on the loader thread, newest modified first; run() passes it to the adapter once
     * loading ends.
     */
    private List<String> mAllLocalImageList = new ArrayList<>();
    /**
     * Groups the same paths by the absolute path of their parent folder, built in the same pass as
     * the flat list.
     */
    private Map<String, List<String>> mAllLocalImageMap = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // If the patch proxy takes the call, none of the setup below runs, including the view
        // lookups that later methods depend on.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8855, new Class[]{Bundle.class},
                Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smp_activity_image_select);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        } else {
            // Without a "count" extra the limit defaults to 9 selectable images.
            MAX_SELECTED_NUM = intent.getIntExtra("count", 9);
            ArrayList<String> sizeType = intent.getStringArrayListExtra("sizeType");
            isFullImage = sizeType != null && sizeType.contains("original");
            intent.getStringArrayListExtra("sourceType");
        }

        mRecyclerView = (GridView) findViewById(R.id.rv_ais);
        mImageAdapter = new ImageAdapter(this);
        mRecyclerView.setAdapter(mImageAdapter);

        mCBFullImage = (CheckBox) findViewById(R.id.cb_ais_full_image);
        // Runs after the checkbox is found and isFullImage is set, so the checkbox starts in the
        // state the caller asked for.
        updateIsFullImage();

        mTVDone = (TextView) findViewById(R.id.tv_ais_top_done);
        mTVDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8870,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                Intent intent = new Intent();
                // Returns whatever is ticked now; with nothing ticked this button is disabled by
                // updateSelectedNum, so the list is normally non-empty.
                intent.putStringArrayListExtra("selected_list", mImageAdapter.getSelectedImageList());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mTVPreview = (TextView) findViewById(R.id.tv_ais_bottom_preview);
        mTVPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8871,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ArrayList<String> selectedImageList = mImageAdapter.getSelectedImageList();
                // Passes the selected list as both the list to page through and the selection, so
                // the preview shows only the ticked images, starting from the first.
                toPreview(selectedImageList, selectedImageList, 0, MAX_SELECTED_NUM, isFullImage);
            }
        });
        // Must come after both mTVDone and mTVPreview are found, since it writes to both; with
        // zero selected it shows the plain labels and disables the buttons.
        updateSelectedNum(0);

        findViewById(R.id.iv_ais_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8872,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                onBackPressed();
            }
        });

        // Called last so the adapter already exists when loading finishes and run() pushes the
        // list into it.
        requestWritePemission();

    }

    private void requestWritePemission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8856, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Below Android 6.0 permissions are granted at install, so loading starts at once; from
        // 6.0 on, a missing read grant defers loading to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_PERMISSION);
                return;
            }
        }
        getAllLocalImages();
    }

    private void updateIsFullImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8857, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mCBFullImage.setChecked(isFullImage);
    }

    private void updateSelectedNum(int selectedNum) {
        if (PatchProxy.proxy(new Object[]{selectedNum}, this, changeQuickRedirect, false, 8858,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Zero or a negative count shows bare labels and disables both buttons; otherwise, for
        // example with 2 selected and a limit of 9, Done reads "完成 (2/9)" and Preview reads "预览
        // (2)".
        if (selectedNum <= 0) {
            mTVDone.setText("完成");
            mTVPreview.setText("预览");
            mTVDone.setEnabled(false);
            mTVPreview.setEnabled(false);
        } else {
            mTVDone.setText("完成 (" + selectedNum + "/" + MAX_SELECTED_NUM + ")");
            mTVPreview.setText("预览 (" + selectedNum + ")");
            mTVDone.setEnabled(true);
            mTVPreview.setEnabled(true);
        }
    }

    /**
     * Opens SelectPreviewActivity for a result; the preview page reads these five extras, and
     * onActivityResult later reads back "is_full_image" and "selected_list" from its answer.
     */
    private void toPreview(ArrayList<String> allImageList, ArrayList<String> selectedImageList, int currentIndex, int maxSelectedNum, boolean isFullImage) {
        if (PatchProxy.proxy(new Object[]{allImageList, selectedImageList, new Integer(currentIndex), new Integer(maxSelectedNum), new Byte(isFullImage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8859, new Class[]{ArrayList.class, ArrayList.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(this, SelectPreviewActivity.class);
        intent.putStringArrayListExtra("preview_list", allImageList);
        intent.putStringArrayListExtra("selected_list", selectedImageList);
        intent.putExtra("current_index", currentIndex);
        intent.putExtra("max_select_num", maxSelectedNum);
        intent.putExtra("is_full_image", isFullImage);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    /**
     * 判断是否缺少权限
     *
     * @param permissions 应用需要申请的所有权限
     * @return boolean 是否缺少其中任一权限
     */
    public boolean lacksPermissions(String... permissions) {
        // Returns true as soon as one permission is missing; an empty array gives false, so the
        // caller treats that as nothing to request.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 8860, new Class[]{String[].class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少权限
     *
     * @param permission 权限
     * @return boolean 是否缺少权限
     */
    private boolean lacksPermission(String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 8861, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Counts a permission as missing only when the check reports PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED;
    }

    public void startCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8862, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6.0 and above both camera and storage write access are considered; the
            // camera opens directly when none of the returned permissions is missing, otherwise
            // they are requested under CAMERA_PERMISSION.
            String[] neededPermission = CheckPermissionUtils.getNeededPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            if (!lacksPermissions(neededPermission)) {
                goToCamera();
            } else {
                ActivityCompat.requestPermissions(this, neededPermission, CAMERA_PERMISSION);
            }
        } else {
            goToCamera();
        }
    }

    private void goToCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8863, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            String baseCacheDirPath = ensureCacheDirExist();
            // The file name is the current time in milliseconds plus ".jpg", so two captures made
            // in different milliseconds get different files in the same folder.
            pathFromCamera = baseCacheDirPath + File.separator + System.currentTimeMillis() + ".jpg";
            //系统7.0及以上通过FileProvider提供拍照输出的Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, SMPManager.getInstance().getAppPackageName() + ".smp.fileprovider", new File(pathFromCamera)));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pathFromCamera)));
            }
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            // Any failure while building the Uri or starting the camera is only logged; the
            // activity stays open and pathFromCamera may already hold the new path.
            SMPLog.e("ImageSelectActivity", e.getMessage());
        }
    }

    private String ensureCacheDirExist() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8864, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The folder is Pictures/<package name>/smp/image in public external storage; mkdirs
        // creates any missing parent folders along the way.
        String baseCacheDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + SMPManager.getInstance().getAppPackageName() + File.separator + "smp" + File.separator + "image";
        File file = new File(baseCacheDirPath, "");
        if (!file.exists()) {
            file.mkdirs();
        }
        return baseCacheDirPath;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8865, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Set before the superclass call, which finishes the activity, so the caller sees a cancel
        // rather than a stale result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 8866, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than a cancel, including RESULT_OK, updates the full-image flag, the
        // ticks and the counters from the preview's answer before deciding whether to finish.
        if (requestCode == REQUEST_CODE_PREVIEW && resultCode != RESULT_CANCELED) {
            isFullImage = data.getBooleanExtra("is_full_image", false);

            ArrayList<String> selectedImageList = data.getStringArrayListExtra("selected_list");
            mImageAdapter.updateSelectedList(selectedImageList);
            updateSelectedNum(mImageAdapter.getSelectedNum());
            updateIsFullImage();
            // Only RESULT_OK ends the picker, forwarding the preview's intent unchanged as this
            // activity's result; other non-cancel codes just keep the refreshed selection on
            // screen.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // A successful capture finishes at once with a one-item list holding the path chosen
            // in goToCamera, ignoring any grid selection.
            ArrayList<String> list = new ArrayList<>();
            list.add(pathFromCamera);
            Intent intent = new Intent();
            intent.putStringArrayListExtra("selected_list", list);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 8867, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (CAMERA_PERMISSION == requestCode) {
            // The flag turns true if any single grant result is denied, which shows the no-camera
            // toast; with every result granted, or an empty result array, the camera opens.
            boolean allGranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    allGranted = true;
                }
            }
            if (allGranted) {
                Toast.makeText(this, R.string.sminip_no_camera_permission, Toast.LENGTH_SHORT).show();
            } else {
                goToCamera();
            }
        } else if (READ_PERMISSION == requestCode) {
            // An empty or null result counts as a refusal; without read access there is nothing to
            // show, so the page closes after the toast.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getAllLocalImages();
            } else {
                Toast.makeText(this, R.string.sminip_no_read_permission, Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            // Request codes this activity did not send go to the superclass, which may dispatch
            // them to fragments.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8868, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reached through runOnUiThread from the loader thread, so the adapter and its grid are
        // only touched on the UI thread.
        mImageAdapter.updateImageList(mAllLocalImageList);
    }

    private void getAllLocalImages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8869, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The MediaStore query runs on a plain new thread so scanning a large gallery does not
        // block the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8873, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Clearing first lets a repeated load start from empty rather than appending
                // duplicates.
                mAllLocalImageList.clear();
                mAllLocalImageMap.clear();

                String[] projection = {
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.DATA,
                        MediaStore.Images.ImageColumns.SIZE,
                        MediaStore.Images.ImageColumns.DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.WIDTH,
                        MediaStore.Images.ImageColumns.HEIGHT
                };
                // Two placeholders joined by "or" keep only rows whose MIME type is exactly
                // image/jpeg or image/png; other formats never reach the grid.
                String selection = MediaStore.Images.ImageColumns.MIME_TYPE + "=? or " + MediaStore.Images.ImageColumns.MIME_TYPE + "=?";
                String[] selectionArgs = {"image/jpeg", "image/png"};
                // Newest modified images come first, which becomes the grid order after the camera
                // tile.
                String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        mAllLocalImageList.add(path);
                        // A path with no parent folder still goes into the flat list but is left
                        // out of the folder map.
                        File parentFile = new File(path).getParentFile();
                        if (parentFile != null) {
                            String folderPath = parentFile.getAbsolutePath();
                            if (mAllLocalImageMap.containsKey(folderPath)) {
                                List<String> imageList = mAllLocalImageMap.get(folderPath);
                                imageList.add(path);
                            } else {
                                List<String> imageList = new ArrayList<>();
                                imageList.add(path);
                                mAllLocalImageMap.put(folderPath, imageList);
                            }
                        }
                    }
                    cursor.close();
                }

                // Posts the activity itself, whose run() method copies the finished list into the
                // adapter.
                runOnUiThread(ImageSelectActivity.this);
            }
        }).start();
    }

    /**
     * Backs the grid with one extra leading tile: grid position 0 is the camera and grid position
     * p shows image index p - 1, so with three images getCount returns 4.
     */
    private class ImageAdapter extends BaseAdapter {

        private static final int VIEW_TYPE_CAMERA = 1;

        private final Context mmContext;
        /**
         * The adapter's own copy of the paths, so later changes to mAllLocalImageList do not
         * change the grid until updateImageList is called again.
         */
        private final ArrayList<String> mmImageInfoList;
        /**
         * Keys are grid positions, not list indexes; image index 3 sits at grid position 4 and its
         * tick is stored under key 4. Unticking stores false instead of removing the key, so
         * readers must check the value.
         */
        private final SparseBooleanArray mmSelectedArray;

        private ImageAdapter(Context context) {
            mmContext = context;
            mmImageInfoList = new ArrayList<>();
            mmSelectedArray = new SparseBooleanArray();
        }

        public void updateImageList(List<String> list) {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 8874, new Class[]{List.class},
                    Void.TYPE).isSupported) {
                return;
            }
            mmImageInfoList.clear();
            // Selection is dropped along with the old list, because its position keys would point
            // at the wrong images in the new one.
            mmSelectedArray.clear();
            if (list != null && !list.isEmpty()) {
                mmImageInfoList.addAll(list);
            }
            notifyDataSetChanged();
        }

        public void updateSelectedList(List<String> list) {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 8875, new Class[]{List.class},
                    Void.TYPE).isSupported) {
                return;
            }
            mmSelectedArray.clear();
            // Each returned path is looked up in the current list; paths not found are skipped,
            // and a repeated path sets the same key twice, so it counts once.
            for (String selected : list) {
                int indexOf = mmImageInfoList.indexOf(selected);
                if (indexOf >= 0) {
                    // Adds one to turn the list index into the grid position used as the key.
                    mmSelectedArray.put(indexOf + 1, true);
                }
            }
            notifyDataSetChanged();
        }

        private int getSelectedNum() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8876, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            int num = 0;
            // Counts only true values, since unticked entries stay in the array as false.
            for (int i = 0; i < mmSelectedArray.size(); i++) {
                if (mmSelectedArray.valueAt(i)) {
                    num++;
                }
            }
            return num;
        }

        @Override
        public int getCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8877, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            return mmImageInfoList.size() + 1;
        }

        @Override
        public String getItem(int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 8878, new Class[]{Integer.TYPE}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            // Valid only for positions 1 and above; position 0 is the camera tile and has no item.
            return mmImageInfoList.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 8879, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
            ImageHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mmContext).inflate(R.layout.smp_item_image_select, null);
                holder = new ImageHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
            }

            // Each tile is a square a quarter of the grid's measured width minus 5 pixels; for a
            // width of 1080 that is 270 - 5 = 265 pixels.
            int itemWidth = (parent.getMeasuredWidth() >> 2) - 5;
            holder.mmImage.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));

            // Position 0 binds with a null path, which ImageHolder shows as the camera icon with
            // the tick hidden, and a tap starts the camera flow.
            if (getItemViewType(position) == VIEW_TYPE_CAMERA) {
                holder.bind(mmContext, null, false);
                holder.mmImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8882,
                                new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        startCamera();
                    }
                });
            } else {
                // A recycled view keeps no state of its own: every bind sets the image, the tick
                // from mmSelectedArray and fresh click listeners for this position.
                holder.bind(mmContext, getItem(position), mmSelectedArray.get(position));
                holder.mmImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8883, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Opens the preview over all images with the selection, starting at the
                        // tapped image's list index, which is its grid position minus one.
                        toPreview(getAllImageList(), getSelectedImageList(), position - 1, MAX_SELECTED_NUM, isFullImage);
                    }
                });
                final ImageHolder finalHolder = holder;
                holder.mmStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8884, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Unticking always succeeds; ticking is allowed only while fewer than
                        // MAX_SELECTED_NUM are ticked, so with a limit of 9 the tenth tap shows
                        // the limit toast and leaves the selection unchanged. In both allowed
                        // cases the tick icon is set directly and the counters refresh.
                        boolean selected = mmSelectedArray.get(position);
                        if (selected) {
                            mmSelectedArray.put(position, !selected);
                            notifyDataSetChanged();
                            finalHolder.mmStatus.setImageResource(R.drawable.smp_ic_unselect_gray);
                            updateSelectedNum(getSelectedNum());
                        } else if (getSelectedNum() < MAX_SELECTED_NUM) {
                            mmSelectedArray.put(position, !selected);
                            finalHolder.mmStatus.setImageResource(R.drawable.smp_ic_selected_green);
                            updateSelectedNum(getSelectedNum());
                        } else {
                            Toast.makeText(mmContext, "你最多只能选择" + MAX_SELECTED_NUM + "张照片", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 8880,
                    new Class[]{Integer.TYPE}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            // Only position 0 gets the camera type; every other position keeps the default type
            // from BaseAdapter.
            if (position == 0) {
                return VIEW_TYPE_CAMERA;
            }
            return super.getItemViewType(position);
        }

        private ArrayList<String> getAllImageList() {
            return mmImageInfoList;
        }

        private ArrayList<String> getSelectedImageList() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8881,
                    new Class[0], ArrayList.class);
            if (proxyResult.isSupported) {
                return (ArrayList<String>) proxyResult.result;
            }
            // Walks the sparse array in ascending key order, so paths come out in grid order, not
            // in the order they were ticked.
            ArrayList<String> imageList = new ArrayList<>();
            for (int i = 0; i < mmSelectedArray.size(); i++) {
                if (mmSelectedArray.valueAt(i)) {
                    // Subtracts one to turn the grid-position key back into a list index.
                    imageList.add(mmImageInfoList.get(mmSelectedArray.keyAt(i) - 1));
                }
            }
            return imageList;
        }

    }

    /**
     * Caches the two image views of one tile so getView can rebind a recycled view without looking
     * them up again.
     */
    private static class ImageHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        private final ImageView mmImage;
        private final ImageView mmStatus;

        private ImageHolder(View itemView) {
            mmImage = (ImageView) itemView.findViewById(R.id.sdv_image);
            mmStatus = (ImageView) itemView.findViewById(R.id.iv_status);
        }

        private void bind(Context context, String item, boolean selected) {
            if (PatchProxy.proxy(new Object[]{context, item, new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8885, new Class[]{Context.class, String.class, Boolean.TYPE},
                    Void.TYPE).isSupported) {
                return;
            }
            // A null path marks the camera tile: it shows the camera icon and hides the status
            // icon; a real path is loaded with Glide, and the status icon shows green when
            // selected, gray otherwise.
            if (item == null) {
                mmImage.setImageResource(R.drawable.smp_ic_camera);
                mmStatus.setVisibility(View.INVISIBLE);
            } else {
                Glide.with(context).load(item).into(mmImage);
                mmStatus.setVisibility(View.VISIBLE);
                mmStatus.setImageResource(selected ? R.drawable.smp_ic_selected_green : R.drawable.smp_ic_unselect_gray);
            }
        }
    }
}
