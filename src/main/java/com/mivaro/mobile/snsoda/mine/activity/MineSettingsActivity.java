/*
 * Runs an account settings screen that shows the user's avatar, nickname, WeChat ID, phone and
 * cache size, and links to privacy, about, account closure and logout. Profile fields are reloaded
 * from the user service on every resume, while the cache size is measured on a worker thread and
 * posted to uiHandler. Changing the avatar is a chain of steps: a picker dialog, then a permission
 * request, then the camera or the gallery, then a square crop into a fixed file, then an upload
 * whose outcome arrives on the weak-referenced handler. The editing screens for nickname and
 * WeChat data return their values through onActivityResult, which also refreshes the cached
 * strings that later clicks pass back to those screens. Logout clears stored login state, sends
 * the push token with status "0" and routes to the home and login screens.
 */
package com.mivaro.mobile.snsoda.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.base.version.utils.ExternalOverFroyoUtils;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.mine.task.BindPhoneRequest;
import com.mivaro.mobile.snsoda.mine.task.HeadPicUploader;
import com.mivaro.mobile.snsoda.mine.task.SaveDeviceTokenTask;
import com.mivaro.mobile.snsoda.mine.bean.MineMergeBean;
import com.mivaro.mobile.snsoda.mine.ui.PictureSelectDialog;
import com.mivaro.mobile.snsoda.mine.util.FilePathUtils;
import com.mivaro.mobile.snsoda.popularize.utils.MyScrollView;
import com.mivaro.mobile.snsoda.team.manager.TeamManager;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.CacheUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.PermissionConfig;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.service.ebuy.bean.MemberIdBean;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.yxpush.lib.YxPushManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置页面
 */
public class MineSettingsActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Self reference assigned in initViews. Anonymous listeners and worker threads use it to reach
     * the application context and the navigators.
     */
    private SuningActivity activity;
    /**
     * Passed to HeadPicUploader so upload outcomes come back as messages. It holds the activity
     * only weakly, so a pending upload does not keep a finished screen alive.
     */
    private MineSettingsWeakHandler handler;
    private MyScrollView scrollView;

    private ImageView backImage;
    private LinearLayout headLayout;
    private CircleImageView headImage;
    private TextView headText;

    private RelativeLayout nicknameLayout;
    private TextView nicknameText;
    private RelativeLayout wxNameLayout;
    private TextView wxNameText;
    private RelativeLayout wxNumLayout;
    private TextView wxNumFlagText;
    private RelativeLayout privacyLayout;
    private RelativeLayout clearCacheLayout;
    private TextView cacheSizeText;
    private RelativeLayout aboutLayout;
    private RelativeLayout cancellationLayout;
    private Button logoutButton;

    private PictureSelectDialog pickerDialog;
    /**
     * Points at the cropped avatar between the crop result and the upload reply. After a
     * successful upload it is decoded, deleted and set back to null. If a success message arrives
     * while it is null, nothing is shown.
     */
    private File cropFile;
    /**
     * Request codes for the avatar chain: camera, gallery, then crop. They must stay distinct from
     * the editing-screen codes below, because onActivityResult switches on all of them together.
     */
    private final int requestCamera = 1001;
    private final int requestGallery = 1002;
    private final int requestCrop = 1003;
    /**
     * Values stored in pendingSource to remember which picker opened last.
     */
    private final int sourceCamera = 242;
    private final int sourceGallery = 243;
    /**
     * Lets a cancelled crop reopen the same source. It starts at 0, which is neither source value,
     * so a cancelled crop before any picker was used falls to the gallery branch.
     */
    private int pendingSource;
    /**
     * Request codes for the nickname, WeChat number and WeChat QR screens. Their results are read
     * from intent extras in onActivityResult.
     */
    private final int requestNickname = 244;
    private final int requestWxNumber = 246;
    private final int requestWxQr = 247;
    /**
     * Values cached from loadUserInfo and the editing screens. nickname seeds the nickname editor,
     * wxNo and wxQrUrl seed the QR screen, and an empty mobilePhone switches the phone row to the
     * binding flow.
     */
    private String wxName;
    private String nickname;
    private String wxNo;
    private String wxQrUrl;
    private String mobilePhone;
    /**
     * Set only by onNetResult for a successful task with id 5579281. While it is null, the account
     * row does nothing and the about screen opens without an authentication flag.
     */
    private MineMergeBean mineMergeBean;

    /**
     * The camera flow needs both of these permissions; it opens the camera only when two grants
     * are counted.
     */
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Emptied before each camera request and filled from the permission results, so grants from an
     * earlier attempt are not counted twice.
     */
    List<String> grantedPermissions = new ArrayList<>();
    private StatisticsPageBean pageBean = new StatisticsPageBean();

    /**
     * Inflates the layout, applies the status bar style and immersive mode where supported, then
     * wires the views. initViews must run before the worker thread starts, because the thread
     * reads the activity field it assigns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mine_setting);
        StatusBarUtil.setStatusBarStyle(this, true);
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(this, false);
        }
        initViews();
        // Measuring the cache touches the file system, so it runs off the main thread. The size
        // string travels as obj of message 0, which uiHandler writes into cacheSizeText.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cacheSize = CacheUtils.getCacheSize(activity.getApplicationContext());
                Message msg = uiHandler.obtainMessage();
                msg.obj = cacheSize;
                msg.what = 0;
                uiHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Reloads the profile on every resume, not only on create, so values changed in other screens
     * show when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 加载用户信息
        loadUserInfo();
    }

    /**
     * 初始化
     */
    private void initViews() {
        // Looks up every row and registers this activity as the single click listener, so onClick
        // must handle each id registered here.
        activity = this;
        handler = new MineSettingsWeakHandler(this);
        scrollView = (MyScrollView) findViewById(R.id.mine_settings_scrollview);
        scrollView.setScrollViewListener(scrollListener);

        backImage = (ImageView) findViewById(R.id.iv_mine_setting_back);
        headLayout = (LinearLayout) findViewById(R.id.mine_setting_head);
        headImage = (CircleImageView) findViewById(R.id.iv_mine_setting_head);
        // The avatar border is 2dp converted to pixels for the current density.
        headImage.setBorderWidth(DensityUtils.dip2px(activity, 2.0F));
        headImage.setBorderColor(getResources().getColor(R.color.white));
        headText = (TextView) findViewById(R.id.tv_mine_setting_head);

        nicknameLayout = (RelativeLayout) findViewById(R.id.layout_setting_nickname);
        wxNameLayout = (RelativeLayout) findViewById(R.id.layout_setting_wxname);
        wxNumLayout = (RelativeLayout) findViewById(R.id.layout_setting_wxnum);
        privacyLayout = (RelativeLayout) findViewById(R.id.layout_setting_privacy);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.layout_setting_clearcache);
        aboutLayout = (RelativeLayout) findViewById(R.id.layout_setting_about);
        cancellationLayout = (RelativeLayout) findViewById(R.id.layout_setting_cancellation);
        nicknameText = (TextView) findViewById(R.id.tv_setting_nickname);
        wxNameText = (TextView) findViewById(R.id.tv_setting_wxname);
        wxNumFlagText = (TextView) findViewById(R.id.iv_setting_wxnum_flag);
        cacheSizeText = (TextView) findViewById(R.id.tv_setting_clearcache);
        logoutButton = (Button) findViewById(R.id.btn_mine_setting_logout);

        backImage.setOnClickListener(this);
        headImage.setOnClickListener(this);
        headText.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        wxNameLayout.setOnClickListener(this);
        wxNumLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        cancellationLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        RelativeLayout.LayoutParams headLayoutParam = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
        RelativeLayout headRelLayout = (RelativeLayout) findViewById(R.id.mine_setting_head_layout);
        LinearLayout.LayoutParams headRelLayoutpararm = (LinearLayout.LayoutParams) headRelLayout.getLayoutParams();
        // From API 21 the header extends under the status bar: its height is the status bar height
        // plus 40dp, and the inner layout is pushed down by the bar height. For example, a 72px
        // bar with 40dp = 120px gives a 192px header with a 72px top margin. Older versions use a
        // plain 40dp header.
        if (Build.VERSION.SDK_INT >= 21) {
            headLayoutParam.height = StatusBarUtil.getStatusBarHeight(activity) + getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp);
            headRelLayoutpararm.topMargin = StatusBarUtil.getStatusBarHeight(activity);
        } else {
            headLayoutParam.height = getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp);
            headRelLayoutpararm.topMargin = 0;
        }
        headLayout.setLayoutParams(headLayoutParam);
        headRelLayout.setLayoutParams(headRelLayoutpararm);
    }

    /**
     * Fades the header background in as the page scrolls.
     */
    MyScrollView.ScrollViewListener scrollListener = new MyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged3(int scrollX, int scrollY, int oldX, int oldY) {
            // Alpha follows scrollY directly within 0 to 255, so a 100px scroll gives alpha 100.
            // Any value outside that range, including a negative overscroll, pins it at fully
            // opaque 255. mutate() keeps the alpha change from reaching other users of the same
            // drawable state.
            if (scrollY >= 0 && scrollY <= 255) {
                headLayout.getBackground().mutate().setAlpha(scrollY);
            } else {
                headLayout.getBackground().mutate().setAlpha(255);
            }
        }
    };

    /**
     * Each profile field shows its value unless that value equals the empty string, in which case
     * a placeholder is shown. The cached strings used by the click handlers are refreshed at the
     * end of the success callback.
     */
    private void loadUserInfo() {
        getUserService().querySodaUserInfo(true, new UserService.QuerySodaUserInfoCallback() {

            @Override
            public void onQuerySodaSuccess(SodaUserInfo userInfo) {
                // An empty avatar URL leaves the current image in place; otherwise the image is
                // loaded with the default head as placeholder.
                if (!"".equals(userInfo.getHeadUrl())) {
                    Meteor.with(activity).loadImage(userInfo.getHeadUrl(), headImage, R.mipmap.micro_shop_default_head);
                }

                if (!"".equals(userInfo.getWeChatNo())) {
                    wxNameText.setText(userInfo.getWeChatNo());
                } else {
                    wxNameText.setText("未绑定");
                }

                // The nickname field is only overwritten with a non-empty name, so the editor
                // keeps receiving the last known name.
                if (!"".equals(userInfo.getNickName())) {
                    nicknameText.setText(userInfo.getNickName());
                    nickname = userInfo.getNickName();
                } else {
                    nicknameText.setText(activity.getString(R.string.act_mine_personal_information_set_nickname));
                }

                if (!"".equals(userInfo.getPhone())) {
                    wxNumFlagText.setText(userInfo.getPhone());
                } else {
                    wxNumFlagText.setText("未绑定");
                }

                // Stored unconditionally, empty values included, so the WeChat and phone rows act
                // on the latest server state.
                wxNo = userInfo.getWeChatNo();
                wxQrUrl = userInfo.getWeChatUrl();
                mobilePhone = userInfo.getPhone();
            }

            // On failure the screen keeps whatever the views and cached fields already hold.
            @Override
            public void onQuerySodaFail(int statuCode, String resultMsg) {
                // nothing to do here
            }
        });
    }

    /**
     * Reports the page leave with a fixed category and page id and the localized screen title as
     * its values.
     */
    @Override
    public void onPause() {
        super.onPause();
        pageBean.setPgcate("10009");
        pageBean.setPageid("AVicqjaAaa");
        pageBean.setPgtitle(getResources().getString(R.string.snso_mine_settings));
        StatisticsUtil.onPagePause(this, getString(R.string.snso_mine_settings), "", pageBean.getPageValue(), "");
    }

    /**
     * 拍照或者选择照片（1：拍照，2：相册）
     */
    private void selectPicture(int source) {
        // Source 1 requests the camera and storage-write permissions; source 2 requests storage
        // read for the gallery. Any other value does nothing. In both branches an exception thrown
        // by the requester is only logged, and the flow stops without feedback.
        if (source == 1) {
            grantedPermissions.clear();
            try {
                PermissionRequester requester = new PermissionRequester(this);
                PermissionRequester.setModuleCodeConverter(new PermissionConfig());
                requester.requestPermissions(permissions, 4,
                        1, new SNPermissionCallBack() {
                            @Override
                            public void onPermissionResult(List<PermissionResult> results) {
                                for (int i = 0; i < results.size(); i++) {
                                    if (results.get(i) != null) {
                                        PermissionResult result = results.get(i);
                                        if (result.isGranted()) {
                                            grantedPermissions.add(result.getPermission());
                                        }
                                    }
                                }
                                // Both requested permissions must be granted. If one is denied,
                                // the count stays below 2 and the camera is simply not opened.
                                if (grantedPermissions.size() == 2) {
                                    openCamera();
                                }
                            }

                            @Override
                            public void onDialogAgreeResult(boolean agree) {

                            }
                        });
            } catch (Exception e) {
                SuningLog.e("PersonalInformationActivity", "checkSelfPermission:" + e.toString());
            }
        } else if (source == 2) {
            try {
                PermissionRequester requester = new PermissionRequester(this);
                PermissionRequester.setModuleCodeConverter(new PermissionConfig());
                requester.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 9,
                        2, new SNPermissionCallBack() {
                            @Override
                            public void onPermissionResult(List<PermissionResult> results) {
                                // The gallery is opened for each granted entry in the results
                                // list.
                                for (int i = 0; i < results.size(); i++) {
                                    if (results.get(i) != null) {
                                        PermissionResult result = results.get(i);
                                        if (result.isGranted()) {
                                            openGallery();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onDialogAgreeResult(boolean agree) {

                            }
                        });
            } catch (Exception e) {
                SuningLog.e("PersonalInformationActivity", "checkSelfPermission:" + e.toString());
            }
        }
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // pendingSource is set before launching, so a later crop cancellation can come back to the
        // gallery. The resolveActivity check means nothing starts, and no exception is thrown,
        // when no app can handle ACTION_GET_CONTENT for images.
        pendingSource = sourceGallery;
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        if (gallery.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(gallery, requestGallery);
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The photo is written to headpic.jpg in the picture directory, so each shot overwrites
        // the previous one. onActivityResult rebuilds the same path to find it, so the name must
        // match in both places.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (isSdCardMounted()) {
                pendingSource = sourceCamera;
                File file = new File(getPictureDir(), "headpic.jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri imageUri = FileProvider.getUriForFile(activity, "com.mivaro.mobile.snsoda.fileprovider", file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                }
                startActivityForResult(intent, requestCamera);
            } else {
                // Without mounted external storage the camera is not launched and pendingSource
                // stays unchanged; only a toast is shown.
                displayToast(getString(R.string.act_myebuy_camera_unabled));
            }
        } catch (Exception e) {
            displayToast(getString(R.string.act_myebuy_camera_unabled));
            SuningLog.e(this, e);
        }
    }

    /**
     * Routes the dialog's two buttons to source 1 or 2. The dialog is dismissed after any click,
     * including clicks that match neither button.
     */
    private View.OnClickListener pictureDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_picture_selectfrom_camera) {
                selectPicture(1);
            } else if (view.getId() == R.id.btn_picture_selectfrom_storage) {
                selectPicture(2);
            }
            if (pickerDialog.isShowing()) {
                pickerDialog.dismiss();
            }
        }
    };

    /**
     * 图片输出目录
     */
    private File getPictureDir() {
        // Returns the "bitmap" subdirectory of the disk cache directory and creates it on demand.
        // A failed mkdirs is only logged, and the File is returned anyway, so later writes into it
        // may fail.
        File file = ExternalOverFroyoUtils.getDiskCacheDir(this, "bitmap");
        if (!file.exists()) {
            boolean result = file.mkdirs();
            if (!result) {
                SuningLog.e("path file mkdirs fail");
            }
        }

        return file;
    }

    /**
     * SDCARD是否挂载
     */
    public static boolean isSdCardMounted() {
        // True only when the external storage state string equals MEDIA_MOUNTED; other states such
        // as read-only count as not mounted.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 裁剪图片
     */
    public void cropImage(Uri uri) {
        // A null source URI returns without starting a crop, so the picker chain simply ends.
        if (uri == null) {
            return;
        }

        // The crop output goes to headpic200.jpg in the picture directory. The requestCrop branch
        // of onActivityResult rebuilds this same path before uploading, so the two names must stay
        // in step.
        Intent intent = new Intent("com.android.camera.action.CROP");
        File cropFile = new File(getPictureDir(), "headpic200.jpg");

        // From N the incoming content URI is passed as is, with grants so the crop app can read
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = Uri.fromFile(cropFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri fileUri = Uri.fromFile(cropFile);
            // From KitKat up to before N, the content URI is resolved to a real file path and
            // passed as a file URI. If no path is found, no data is set on the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String realPath = FilePathUtils.getPath(this, uri);
                if (!TextUtils.isEmpty(realPath)) {
                    File file = new File(realPath);
                    intent.setDataAndType(Uri.fromFile(file), "image/*");
                }
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        }

        // Asks for a 1:1 crop scaled to 200 by 200 pixels and saved as JPEG, which is the size
        // that gets uploaded as the avatar.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, requestCrop);
    }

    /**
     * Uploads the cropped file for the current customer number; the uploader reports back through
     * handler.
     */
    private void uploadHeadImage(File file) {
        HeadPicUploader uploader = new HeadPicUploader(handler);
        uploader.uploadHeadPic(file, getUserService().getCustNum());
    }

    /**
     * Code 1701 means success and 1702 means failure, with an optional String error in obj. Any
     * other code is ignored.
     */
    private void handleUploadMessage(Message msg) {
        switch (msg.what) {
            case 1701:
                onUploadResult(true, "");
                break;
            case 1702:
                String error = "";
                if (msg.obj instanceof String) {
                    error = msg.obj.toString();
                }
                onUploadResult(false, error);
                break;
        }
    }

    /**
     * On success the cropped file is shown directly as the avatar, then deleted, so the next crop
     * starts from a fresh file. On failure the server message is shown if there is one, otherwise
     * a generic upload-failed text.
     */
    private void onUploadResult(boolean success, String errorMsg) {
        if (success) {
            if (cropFile != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(cropFile.getAbsolutePath());
                if (bitmap != null) {
                    headImage.setImageBitmap(bitmap);
                }
                boolean del = cropFile.delete();
                if (!del) {
                    SuningLog.e("header image file delete fail");
                }
                cropFile = null;
                displayToast(R.string.micro_edit_completed);
            }
        } else {
            if (TextUtils.isEmpty(errorMsg)) {
                displayToast(R.string.upload_picture_failed);
            } else {
                displayToast(errorMsg);
            }
        }
    }

    /**
     * The base class handles the result first; here only a successful task 5579281 carrying a
     * MineMergeBean is kept. Results with other ids or data types are ignored.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        if (task.getId() == 5579281 && result.isSuccess()) {
            if (result.getData() == null || !(result.getData() instanceof MineMergeBean)) {
                return;
            }
            mineMergeBean = (MineMergeBean) result.getData();
        }
    }

    /**
     * Only RESULT_OK results update the screen. A cancellation matters only for the crop step,
     * where it reopens the picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera returns no data of its own, so the photo is read back from the fixed
                // headpic.jpg path. From N it is wrapped in a FileProvider URI before being handed
                // to the crop app.
                case requestCamera:
                    try {
                        if (isSdCardMounted()) {
                            File cameraFile = new File(getPictureDir(), "headpic.jpg");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri imageUri = FileProvider.getUriForFile(this, "com.mivaro.mobile.snsoda.fileprovider", cameraFile);
                                cropImage(imageUri);
                            } else {
                                cropImage(Uri.fromFile(cameraFile));
                            }
                        } else {
                            displayToast(getString(R.string.act_mine_device_error_nopic));
                        }
                    } catch (Exception e) {
                        displayToast(getString(R.string.act_mine_device_error_nopic));
                        SuningLog.e(this, e);
                    }
                    break;
                case requestGallery:
                    // From N the picked URI is resolved to a file path and rewrapped through the
                    // FileProvider. A null path shows an error toast. The return inside the try
                    // skips the older-version call below.
                    if (data == null) {
                        return;
                    }
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (FilePathUtils.getPath(this, data.getData()) != null) {
                                Uri imageUri = FileProvider.getUriForFile(this, "com.mivaro.mobile.snsoda.fileprovider", new File(FilePathUtils.getPath(this, data.getData())));
                                cropImage(imageUri);
                            } else {
                                displayToast(getString(R.string.act_mine_device_error_nopic));
                            }
                            return;
                        }
                        cropImage(data.getData());
                    } catch (Exception e) {
                        displayToast(getString(R.string.act_mine_device_error_nopic));
                        SuningLog.e(this, e);
                    }
                    break;
                case requestCrop:
                    // Points the cropFile field at the crop output before uploading, so
                    // onUploadResult can display and delete it once the upload succeeds.
                    cropFile = new File(getPictureDir(), "headpic200.jpg");
                    uploadHeadImage(cropFile);
                    break;
                case requestNickname:
                    // A missing extra leaves the current nickname untouched; otherwise both the
                    // label and the value sent to the editor next time are updated.
                    String nicknameContent = data.getStringExtra("intent_personal_edit_content");
                    if (nicknameContent == null) {
                        return;
                    }
                    nickname = nicknameContent;
                    nicknameText.setText(nicknameContent);
                    break;
                case requestWxNumber:
                    String wxNumberContent = data.getStringExtra("intent_personal_wx_number");
                    if (wxNumberContent == null) {
                        return;
                    }
                    wxName = wxNumberContent;
                    wxNameText.setText(wxNumberContent);
                    break;
                case requestWxQr:
                    // The QR URL and WeChat number are each taken only when non-empty, so a reply
                    // without them keeps the cached values.
                    String wxQr = data.getStringExtra("intent_personal_wx_qr_code");
                    if (!TextUtils.isEmpty(wxQr)) {
                        if (TextUtils.isEmpty(wxQr)) {
                            wxNumFlagText.setVisibility(View.GONE);
                        } else {
                            wxNumFlagText.setVisibility(View.VISIBLE);
                        }
                        this.wxQrUrl = wxQr;
                    }
                    String wxStr = data.getStringExtra("intent_personal_wx_number");
                    if (!TextUtils.isEmpty(wxStr)) {
                        this.wxNo = wxStr;
                        wxNameText.setText(wxStr);
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == requestCrop) {
                if (pendingSource == sourceCamera) {
                    selectPicture(1);
                } else {
                    selectPicture(2);
                }
            }
        }
    }

    /**
     * Each branch records a click statistic and then navigates or opens a dialog. The ids handled
     * here are the ones registered in initViews.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mine_setting_back:// 返回
                finish();
                break;
            case R.id.iv_mine_setting_head:
            case R.id.tv_mine_setting_head:// 头像
                StatisticsUtil.trackClickWithShop("AVicqjaAaa", "caozuo", "djxgtx", "", "");
                // The picker dialog is created on first use and reused afterwards, keeping the
                // same listener.
                if (pickerDialog == null) {
                    pickerDialog = new PictureSelectDialog(this, pictureDialogClickListener);
                }
                pickerDialog.show();
                break;
            case R.id.layout_setting_account:
                // Needs the merged data from onNetResult. An authentication value of "2" opens the
                // authentication page, any other non-empty value opens account management, and an
                // empty value does nothing.
                if (mineMergeBean == null) {
                    return;
                }
                StatisticsUtil.trackClickWithShop("AVicqjaAaa", "caozuo", "zhgl", "", "");
                if (!TextUtils.isEmpty(mineMergeBean.isAuthentication())) {
                    if (TextUtils.equals("2", mineMergeBean.isAuthentication())) {
                        PageRouter.getInstance().homeBtnForward(UrlConfig.authenticationPageUrl);
                    } else {
                        PageRouter.getInstance().homeBtnForward(UrlConfig.accountManagePageUrl);
                    }
                }
                break;
            case R.id.layout_setting_nickname:// 昵称
                StatisticsUtil.trackClickWithShop("AVicqjaAaa", "caozuo", "yhnc", "", "");
                Intent intentNickname = new Intent();
                intentNickname.setClass(this, PersonalNickNameEditActivity.class);
                Bundle bundleNickname = new Bundle();
                // Sends the last known nickname; the editor's reply comes back under
                // requestNickname.
                bundleNickname.putString("personal_nickname", nickname);
                intentNickname.putExtras(bundleNickname);
                startActivityForResult(intentNickname, requestNickname);
                break;
            case R.id.layout_setting_wxname:// 微信号
                StatisticsUtil.trackClickWithShop("AVicqjaAaa", "caozuo", "bdwx", "", "");
                Bundle bundle = new Bundle();
                // Only non-empty WeChat values go into the bundle, so the QR screen gets no key at
                // all for a missing one.
                if (!TextUtils.isEmpty(wxNo)) {
                    bundle.putString("personal_wx_code", wxNo);
                }
                if (!TextUtils.isEmpty(wxQrUrl)) {
                    bundle.putString("personal_wx_qr_code", wxQrUrl);
                }
                new ActivityNavigator(this).goToPersonalWxQrCodeForResult(bundle, requestWxQr);
                break;
            case R.id.layout_setting_wxnum:// 手机号
                StatisticsUtil.trackClickWithShop("AVicqjaAaa", "caozuo", "bdsj", "", "");
                String url;
                // With a bound phone, the management page opens. Without one, the check page opens
                // with an empty nextTargetUrl, and a bind-phone request is started just before
                // navigating.
                if (!TextUtils.isEmpty(mobilePhone)) {
                    url = UrlConfig.aqUrl + "/asc/wap/mobile/manage_1.do";
                } else {
                    url = UrlConfig.aqUrl + "/asc/wap/mobile/check_1.do?nextTargetUrl=";
                    // 绑定手机请求任务
                    BindPhoneRequest request = new BindPhoneRequest();
                    request.setLoadingType(1);
                    request.setType("2");
                    request.execute();
                }
                PageRouterUtils.homeBtnForward(url);
                break;
            case R.id.layout_setting_privacy:// 隐私设置
                StatisticsUtil.trackClickWithShop("AVicqjaAaa", "caozuo", "yssz", "", "");
                new ActivityNavigator(activity).goToPrivacy(null);
                break;
            case R.id.layout_setting_clearcache:// 清理缓存
                StatisticsTools.setClickEvent("103002009");
                StatisticsUtil.trackClickWithShop("AVicqjaAaa", "caozuo", "qchc", "", "");
                // The cancel button does nothing. Confirming clears the cache on a worker thread
                // and then sends message 1, which shows a toast and sets the label to "0M" rather
                // than measuring again.
                String okClear = getString(R.string.app_confirm);
                String cancelClear = getString(R.string.app_cancel);
                displayDialog(null, getString(R.string.confirm_clear_cache), cancelClear, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, okClear, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                CacheUtils.clearCache(activity.getApplicationContext());
                                uiHandler.sendEmptyMessage(1);
                            }
                        }).start();
                    }
                });
                break;
            case R.id.layout_setting_about:// 关于我们
                StatisticsTools.setClickEvent("103002003");
                StatisticsUtil.trackClickWithShop("AVicqjaAaa", "caozuo", "gywm", "", "");
                Bundle bundleAbout = new Bundle();
                if (mineMergeBean != null) {
                    bundleAbout.putString("isAuthentication", mineMergeBean.isAuthentication());
                }
                new ActivityNavigator(activity).goToAbout(bundleAbout);
                break;
            case R.id.layout_setting_cancellation:// 注销账号
                StatisticsUtil.trackClickWithShop("AVicqjaAaa", "caozuo", "zhzx", "", "");
                String cancellationUrl;
                try {
                    // The return target is URL-encoded because it is passed as a query parameter.
                    // UTF-8 is always supported in Java, so the catch branch only logs.
                    String customerPageURL = URLEncoder.encode("https://shop.example/backnative", "UTF-8");
                    cancellationUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/cancellation/cancellationreason_1.do?nextTargetUrl=" + customerPageURL;
                    PageRouterUtils.homeBtnForward(cancellationUrl);
                } catch (UnsupportedEncodingException e) {
                    SuningLog.e("getEppUrl", "encode error:" + e.toString());
                }
                break;
            case R.id.btn_mine_setting_logout:// 退出当前账号
                StatisticsTools.setClickEvent("103002004");
                StatisticsUtil.trackClickWithShop("AVicqjaAaa", "caozuo", "tcdl", "", "");
                // Logout happens only through the confirm button; the cancel listener does
                // nothing.
                String confirmLogout = getString(R.string.app_confirm_que_ren);
                String cancel = getString(R.string.app_cancel);
                displayDialog(null, getString(R.string.mine_logon_out_or_not_prompt), cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, confirmLogout, logoutClickListener);
                break;
        }
    }

    /**
     * Performs the logout once the user has confirmed it in the dialog.
     */
    final View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //退出帐号清除掉上次登录联合账号的验证码
            SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", "");
            // These stored values are cleared before the logout call, so they are gone even if the
            // logout fails.
            PreferenceUtils.putString("grade_code", "");
            StatisticsTools.setClickEvent("1301807");
            showLoadingView();
            // The user id is captured before logout starts, so the callback works with the account
            // being signed out. It falls back to the user info's custNum and then to an empty
            // string.
            final String userID;
            if (!TextUtils.isEmpty(getUserService().getCustNum())) {
                userID = getUserService().getCustNum();
            } else if (getUserService().getUserInfo() != null && !TextUtils.isEmpty(getUserService().getUserInfo().custNum)) {
                userID = getUserService().getUserInfo().custNum;
            } else {
                userID = "";
            }
            getUserService().logout(new UserService.LogoutCallback() {
                @Override
                public void onLogoutResult(boolean result) {
                    hideLoadingView();
                    // The stored show time is reset to 0 whatever the logout outcome.
                    SuningSP.getInstance().putPreferencesVal("safescore_showtime", 0L);
                    if (result) {
                        // Cleanup runs only when logout succeeded and no user is logged in. It
                        // resets the avatar, posts event 99, clears the stored customer number and
                        // union id, sends the push token with status "0", logs out of the
                        // messaging SDK, resets team status, then finishes and opens home followed
                        // by login.
                        if (!isLogin()) {
                            headImage.setImageResource(R.mipmap.micro_shop_default_head);
                            EventBus.getDefault().post(new MessageEvent(99));
                            SuningSP.getInstance().putPreferencesVal("logonCustnum", "");

                            MemberIdBean bean = new MemberIdBean();
                            bean.setMemberId("");
                            SuningSP.getInstance().putObject("union_id", bean);

                            SaveDeviceTokenTask saveTask = new SaveDeviceTokenTask();
                            saveTask.setAccount(userID);
                            saveTask.setModel(Build.MODEL);
                            saveTask.setStatus("0");
                            saveTask.setBrands(Build.BRAND);
                            saveTask.setToken(YxPushManager.getCurrentToken(SuningApplication.initServices()));
                            saveTask.execute();

                            YunXinUtils.logout(activity.getApplicationContext(), userID);

                            TeamManager.setStatus("0");
                            PreferenceUtils.putBoolean("fullEightWeek", false);
                            activity.finish();
                            new ActivityNavigator(activity).goToHome();
                            new ActivityNavigator(activity).goToLogin();
                        }
                    } else {
                        // On failure the screen stays open, shows a toast and sends an error
                        // report with fixed codes.
                        displayToast(R.string.cancel_error);
                        String authUrl = SuningUrl.PASSPORT_SUNING_COM;
                        ErrorReporter.report(MainActivity.class, authUrl + "ids/logout", "tuike-me-1002", "tuike-me-1002");
                    }
                }
            });
        }
    };

    /**
     * Created as a field initializer, so it binds to the main thread's looper. Message 0 carries
     * the measured cache size as a String; message 1 signals that clearing finished.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String size = (String) msg.obj;
                    cacheSizeText.setText(size);
                    break;
                case 1:
                    displayToast(R.string.clear_cache_sucess);
                    cacheSizeText.setText("0M");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fixed title used for this screen's statistics.
     */
    @Override
    public String getStatisticsTitle() {
        return "账户设置";
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    /**
     * Static, so it holds no implicit reference to the activity. Upload messages that arrive after
     * the activity has been garbage collected are dropped.
     */
    private static class MineSettingsWeakHandler extends Handler {
        WeakReference<MineSettingsActivity> activityRef;

        MineSettingsWeakHandler(MineSettingsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MineSettingsActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleUploadMessage(msg);
            }
        }
    }
}
