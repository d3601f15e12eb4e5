/*
 * Shows and edits a user profile screen: head picture, nickname, wxNumber, wxCodeUrl, and either a
 * tags entry or a list of exclusive-service words, chosen by an AB flag. Starting values come from
 * intent extras. Each field is edited in a child screen started for result, and onActivityResult
 * writes the returned value back into the field and its view. A head-picture change runs as a
 * chain: dialog choice, permission request, camera or picker, crop into headpic200.jpg in the
 * bitmap cache directory, then upload, whose Handler message ends the chain. Two network tasks,
 * told apart by id in onNetResult, load the selected majors and delete the nickname or head
 * picture.
 */
package com.mivaro.mobile.snsoda.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.camera.CropImageActivity;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.version.utils.ExternalOverFroyoUtils;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.mine.task.DeleteNickNamePicTask;
import com.mivaro.mobile.snsoda.mine.task.HeadPicUploader;
import com.mivaro.mobile.snsoda.mine.task.QuerySelectedMajorTask;
import com.mivaro.mobile.snsoda.mine.bean.MajorBean;
import com.mivaro.mobile.snsoda.mine.bean.MajorListBean;
import com.mivaro.mobile.snsoda.mine.bean.PersonalInfoBean;
import com.mivaro.mobile.snsoda.mine.ui.DeletePersonalInfoDialog;
import com.mivaro.mobile.snsoda.mine.ui.PictureSelectDialog;
import com.mivaro.mobile.snsoda.mine.util.FilePathUtils;
import com.mivaro.mobile.snsoda.mine.util.PhotoUtils;
import com.mivaro.mobile.snsoda.pingou.adapter.PinBlockAdapter;
import com.mivaro.mobile.snsoda.pingou.util.PinSearchUtil;
import com.mivaro.mobile.snsoda.pingou.view.PinBlockView;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.PermissionConfig;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息页面
 *
 */

public class PersonalInformationActivity extends SuningActivity implements View.OnClickListener {
    private RelativeLayout headLayout;//头像
    private RelativeLayout nicknameLayout;
    private RelativeLayout exclusivePurviewLayout;
    private RelativeLayout tagsLayout;
    private RelativeLayout wxNameLayout;
    private RelativeLayout wxCodeLayout;
    private TextView nicknameText;
    private TextView wxNumberText;
    private ImageView wxCodeImage;
    /**
     * Starts as an empty array so the words row can put it into its bundle before any major list
     * has loaded. It is later replaced by showMajorWords and by the words screen's result, and
     * that result may set it to null.
     */
    private String[] exclusiveWords = new String[0];
    private String nickname;
    private String wxNumber;
    private String wxCodeUrl;
    private CircleImageView headImage;
    private ImageView qrCodeImage;
    private TextView toBePerfectedText;
    private PinBlockView exclusivePurviewWords;//专属服务
    private PinBlockAdapter pinAdapter;
    private ActivityHandler messageHandler;
    private Button deleteButton;

    /**
     * Request codes for the child editors and the first photo flow. They must differ from each
     * other, from 241 and from 1001–1003, because onActivityResult dispatches on requestCode
     * alone.
     */
    private final int REQUEST_WX_QR_CODE = 0xf7;
    private final int REQUEST_WX_NUMBER = 0xf6;
    private final int REQUEST_EXCLUSIVE_WORDS = 0xf5;
    private final int REQUEST_NICKNAME = 0xf4;
    private final int REQUEST_CAMERA = 0xf2;
    private final int REQUEST_GALLERY = 0xf3;
    //用于区分使用Provider
    private boolean useFileProvider = false;
    /**
     * Permissions asked for before taking a photo. The camera callback acts only when it has
     * collected two granted entries.
     */
    String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Cleared before each camera permission request and filled by its callback, so the count
     * compared against 2 covers one request only.
     */
    List<String> grantedPermissions = new ArrayList<>();
    /**
     * Read in several places but assigned only here, so below Android R "1" selects
     * startCameraWithUri and openGallery, the second photo flow.
     */
    private String pickerMode = "1";
    /**
     * Request codes for the second photo flow: camera (1001) or gallery (1002), then startCrop
     * (1003).
     */
    private final int REQUEST_CAMERA_URI = 1001;
    private final int REQUEST_GALLERY_URI = 1002;
    private final int REQUEST_CROP_RESULT = 1003;
    private PictureSelectDialog photoDialog;
    /**
     * Set to REQUEST_CAMERA or REQUEST_GALLERY whenever a camera or picker is launched. A
     * cancelled crop reads it to reopen the same source.
     */
    private int pickSource;
    /**
     * Points at the cropped headpic200.jpg while an upload is in flight. onUploadFinished shows
     * it, deletes it and sets it back to null.
     */
    private File tempPhotoFile;

    /**
     * Holds the activity only weakly, so an upload message that arrives after the activity has
     * been collected is dropped and does not keep the activity alive.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<PersonalInformationActivity> activityRef;

        ActivityHandler(PersonalInformationActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PersonalInformationActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.handleUploadMessage(msg);
            }
        }
    }

    /**
     * Receives HeadPicUploader's messages: 1701 counts as success, and 1702 counts as failure,
     * with msg.obj used as the error text only when it is a String. Any other code is ignored.
     */
    private void handleUploadMessage(Message msg) {
        switch (msg.what) {
            case 1701:
                onUploadFinished(true, "");
                break;
            case 1702:
                onUploadFinished(false, msg.obj instanceof String ? msg.obj.toString() : "");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information, true);

        // On Lollipop and newer the status bar is painted white. On M and newer its icons turn
        // dark and the layout extends under it, which is why initViews adds the status bar height
        // as the header's top margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderTitle(R.string.mine_personal_information);
        // initViews must run before initData, because initData writes the extras into the views
        // looked up here.
        initViews();
        initData();
    }

    private void initViews() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
        headLayout = (RelativeLayout) findViewById(R.id.rv_personal_head_layout);
        nicknameLayout = (RelativeLayout) findViewById(R.id.rv_personal_nickname_layout);
        exclusivePurviewLayout = (RelativeLayout) findViewById(R.id.rv_personal_exclusive_purview_layout);
        tagsLayout = (RelativeLayout) findViewById(R.id.rv_personal_tags_layout);
        wxNameLayout = (RelativeLayout) findViewById(R.id.rv_personal_wx_name_layout);
        wxCodeLayout = (RelativeLayout) findViewById(R.id.rv_personal_wx_code_layout);

        nicknameText = (TextView) findViewById(R.id.tv_personal_nickname_detail);
        wxNumberText = (TextView) findViewById(R.id.tv_personal_wx_number_detail);
        wxCodeImage = (ImageView) findViewById(R.id.img_personal_wx_code_pic);
        toBePerfectedText = (TextView) findViewById(R.id.tv_to_be_perfected);
        qrCodeImage = (ImageView) findViewById(R.id.iv_qr_code);
        qrCodeImage.setImageResource(R.mipmap.icon_xiaotui_teacher);
        headImage = (CircleImageView) findViewById(R.id.img_personal_head);
        headImage.setBorderWidth(DensityUtils.dip2px(this, 1.0F));
        headImage.setBorderColor(getResources().getColor(R.color.color_e6e6e6));

        exclusivePurviewWords = (PinBlockView) findViewById(R.id.bv_personal_exclusive_purview_words);
        pinAdapter = new PinBlockAdapter(this);
        pinAdapter.setItemBackground(R.drawable.pin_search_history_item_bg);
        pinAdapter.setTextColor(getResources().getColor(R.color.color_818181));

        deleteButton = (Button) findViewById(R.id.btn_delete_personal_info);

        // When the AB flag is on, the exclusive-service row is hidden and the tags row shows only
        // if switch "tagOpenState" reads "1", which is also the default when it is unset. When the
        // flag is off, the tags row is hidden and the exclusive-service row shown. initData checks
        // the same flag to skip the major request.
        if (ABTestUtil.getInstance().loadHomeAb()) {
            if ("1".equals(SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("tagOpenState", "1"))) {
                tagsLayout.setVisibility(View.VISIBLE);
            } else {
                tagsLayout.setVisibility(View.GONE);
            }
            exclusivePurviewLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.GONE);
            exclusivePurviewLayout.setVisibility(View.VISIBLE);
        }

        headLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        exclusivePurviewLayout.setOnClickListener(this);
        tagsLayout.setOnClickListener(this);
        wxNameLayout.setOnClickListener(this);
        wxCodeLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private void initData() {
        // Created before anything else, so any upload started from this screen has a handler to
        // report to.
        messageHandler = new ActivityHandler(this);

        Bundle bundle = getIntent().getExtras();
        // Defaults to "" when the intent carries no extras. The null check below then only skips
        // loading when a bundle exists but has no "headurl" entry.
        String headUrl = "";
        if (bundle != null) {
            nickname = bundle.getString("nickname");
            headUrl = bundle.getString("headurl");
            wxNumber = bundle.getString("wxNumber");
            wxCodeUrl = bundle.getString("wxCodeUrl");
        }
        // A missing or empty nickname shows the "set nickname" prompt, and the field stays null or
        // empty.
        if (TextUtils.isEmpty(nickname)) {
            nicknameText.setText(getString(R.string.act_mine_personal_information_set_nickname));
        } else {
            nicknameText.setText(nickname);
        }
        if (headUrl != null) {
            Meteor.with(this).loadImage(headUrl, headImage);
        }
        if (!TextUtils.isEmpty(wxNumber)) {
            wxNumberText.setText(wxNumber);
        }
        // Only the visibility of the code image depends on wxCodeUrl. No image is loaded from the
        // URL here.
        if (TextUtils.isEmpty(wxCodeUrl)) {//微信二维码
            wxCodeImage.setVisibility(View.GONE);
        } else {
            wxCodeImage.setVisibility(View.VISIBLE);
        }
        // Computed once. It is read by the first photo flow (REQUEST_CAMERA, REQUEST_GALLERY,
        // cropImage, openGalleryDocument) to choose between content URIs from the FileProvider and
        // plain file URIs.
        useFileProvider = PhotoUtils.shouldUseFileProvider();
        if (!ABTestUtil.getInstance().loadHomeAb()) {//标签AB实验控制，如果标签打开，专属服务标签不请求
            requestMajorList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // The base class gets the result first. Tasks are then told apart by the id set when they
        // were created: 5579282 in requestMajorList and 5579287 in deletePersonalInfo.
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 5579282:
                if (result.isSuccess()) {
                    // Null data is reported through ErrorReporter, while data of another type is
                    // ignored silently. An empty or null major list shows the "to be perfected"
                    // text instead of the word blocks.
                    if (result.getData() == null) {
                        ErrorReporter.report(PersonalInformationActivity.class, task.getUrl(), "tk_mine_selectedmajor_data_space", "我的个人信息_我的标签_无数据");
                        return;
                    }
                    if (!(result.getData() instanceof MajorListBean)) {
                        return;
                    }
                    MajorListBean majorListBean = (MajorListBean) result.getData();
                    List<MajorBean> majorBeans = majorListBean.getMajorList();
                    if (majorBeans == null || majorBeans.size() == 0) {
                        toBePerfectedText.setVisibility(View.VISIBLE);
                        exclusivePurviewWords.setVisibility(View.GONE);
                        return;
                    }
                    showMajorWords(majorBeans);
                } else {
                    displayToast(R.string.get_major_failed);
                    toBePerfectedText.setVisibility(View.VISIBLE);
                    exclusivePurviewWords.setVisibility(View.GONE);
                    ErrorReporter.report(PersonalInformationActivity.class, task.getUrl(), "tk_mine_selectedmajor_fail", "我的个人信息_我的标签_失败");
                }
                break;
            case 5579287://删除昵称、头像任务
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        return;
                    }
                    if (!(result.getData() instanceof PersonalInfoBean)) {
                        return;
                    }
                    PersonalInfoBean data = (PersonalInfoBean) result.getData();
                    // The type echoes the one passed to deletePersonalInfo: 1 refreshes the head
                    // picture, 2 the nickname, and 3 runs both blocks. For example, type 3 with an
                    // empty nickname reloads headImg and shows the "set nickname" prompt.
                    if (1 == data.getType() || 3 == data.getType()) {
                        if (data.getHeadImg() != null) {
                            Meteor.with(this).loadImage(data.getHeadImg(), headImage);
                        }
                    }
                    if (2 == data.getType() || 3 == data.getType()) {
                        // Stored in the field as well, so the nickname editor opened afterwards
                        // starts from the value the server returned.
                        nickname = data.getNickName();
                        if (TextUtils.isEmpty(data.getNickName())) {
                            nicknameText.setText(getString(R.string.act_mine_personal_information_set_nickname));
                        } else {
                            nicknameText.setText(data.getNickName());
                        }
                    }
                    displayToast("删除完成");
                }
                break;

        }
    }

    /**
     * Copies each MajorBean name in list order; three beans give a three-word array. The array is
     * kept in exclusiveWords so the words editor receives the current list.
     */
    private void showMajorWords(List<MajorBean> majorBeans) {
        String[] wordsArr = new String[majorBeans.size()];
        for (int i = 0; i < majorBeans.size(); i++) {
            wordsArr[i] = majorBeans.get(i).getName();
        }
        exclusiveWords = wordsArr;
        PinSearchUtil.setBlockWords(exclusiveWords, exclusivePurviewWords, pinAdapter, pinItemCallback);
    }

    /**
     * The id 5579282 is what onNetResult matches to route the major list response back here.
     */
    private void requestMajorList() {
        QuerySelectedMajorTask majorTask = new QuerySelectedMajorTask();
        majorTask.setId(5579282);
        majorTask.setCustNum(getUserService().getCustNum());
        executeNetTask(majorTask);
    }

    @Override
    public List<SatelliteMenuActor> getSatelliteMenuActorList() {
        List<SatelliteMenuActor> list = new ArrayList<SatelliteMenuActor>();
        list.add(getHomeMenu());
        return list;
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picture dialog is created on first use and reused afterwards. Its buttons are
            // handled by photoDialogClickListener.
            case R.id.rv_personal_head_layout:
                //头像
                StatisticsTools.setClickEvent("103004002");
                if (photoDialog == null) {
                    photoDialog = new PictureSelectDialog(this, photoDialogClickListener);
                }
                photoDialog.show();
                break;
            case R.id.rv_personal_nickname_layout://修改昵称入口
                StatisticsTools.setClickEvent("103004003");
                // Each editor row passes the current value in and starts the editor for result.
                // onActivityResult then copies the returned value back under the matching request
                // code.
                Intent intent = new Intent();
                intent.setClass(this, PersonalNickNameEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("personal_nickname", nickname);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_NICKNAME);
                break;
            case R.id.rv_personal_exclusive_purview_layout:
                //专属服务
                StatisticsTools.setClickEvent("103004004");
                Intent wordsIntent = new Intent();
                wordsIntent.setClass(this, PersonalExclusivePurviewWordsActivity.class);
                Bundle wordsBundle = new Bundle();
                wordsBundle.putStringArray("personal_word", exclusiveWords);
                wordsIntent.putExtras(wordsBundle);
                startActivityForResult(wordsIntent, REQUEST_EXCLUSIVE_WORDS);
                break;
            // Started without a result, so nothing on this screen changes when the tags page
            // closes.
            case R.id.rv_personal_tags_layout: {//跳转到个人标签页面
                Intent tagsIntent = new Intent(this, PersonalTagsActivity.class);
                startActivity(tagsIntent);
            }
            break;
            case R.id.rv_personal_wx_name_layout:
                //微信号
                Intent wxNumberIntent = new Intent();
                wxNumberIntent.setClass(this, PersonalWxNumberEditActivity.class);
                Bundle wxNumberBundle = new Bundle();
                wxNumberBundle.putString("personal_wx_number", wxNumber);
                wxNumberIntent.putExtras(wxNumberBundle);
                startActivityForResult(wxNumberIntent, REQUEST_WX_NUMBER);
                break;
            case R.id.rv_personal_wx_code_layout:
                //微信二维码
                Intent wxQrCodeIntent = new Intent();
                wxQrCodeIntent.setClass(this, PersonalWxQrCodeActivity.class);
                Bundle wxQrCodeBundle = new Bundle();
                wxQrCodeBundle.putString("personal_wx_qr_code", wxCodeUrl);
                wxQrCodeIntent.putExtras(wxQrCodeBundle);
                startActivityForResult(wxQrCodeIntent, REQUEST_WX_QR_CODE);
                break;
            case R.id.btn_delete_personal_info:
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog reports the chosen type through the listener, which forwards it unchanged to
     * deletePersonalInfo.
     */
    private void showDeleteDialog() {
        DeletePersonalInfoDialog deletePersonalInfoDialog = new DeletePersonalInfoDialog(this);
        deletePersonalInfoDialog.show();
        deletePersonalInfoDialog.setDeleteListener(new DeletePersonalInfoDialog.OnDeleteListener() {
            @Override
            public void onDelete(int type) {
                deletePersonalInfo(type);
            }
        });
    }

    /**
     * Loading type 1 is set on the task. The id 5579287 routes the response to the delete branch
     * of onNetResult, which applies the change based on the returned type.
     */
    private void deletePersonalInfo(int type) {
        DeleteNickNamePicTask task = new DeleteNickNamePicTask();
        task.setLoadingType(1);
        task.setType(type);
        task.setId(5579287);
        executeNetTask(task);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    try {
                        // The camera was told to write headpic.jpg into the bitmap directory. That
                        // same file is rebuilt here and cropped to 200×200, wrapped as a provider
                        // URI when useFileProvider is set.
                        File file = new File(getBitmapDir(), "headpic.jpg");
                        if (useFileProvider) {
                            Uri fileInputUri = FileProvider.getUriForFile(this, "com.mivaro.mobile.snsoda.fileprovider", file);
                            cropImage(fileInputUri, 200, 200);
                        } else {
                            cropImage(Uri.fromFile(file), 200, 200);
                        }
                    } catch (Exception e) {
                        this.displayToast(getString(R.string.act_mine_device_error_nopic));
                        SuningLog.e(this, e);
                    }
                    break;
                case REQUEST_GALLERY:
                    // With the provider, the picked URI is resolved to a file path and re-wrapped
                    // as this app's provider URI. A path that cannot be resolved shows the "no
                    // picture" toast instead of cropping.
                    if (useFileProvider) {
                        if (data == null) {
                            return;
                        }
                        Uri uri = data.getData();
                        String path = FilePathUtils.getPath(getApplicationContext(), uri);
                        try {
                            if (path != null) {
                                Uri fileInputUri = FileProvider.getUriForFile(this, "com.mivaro.mobile.snsoda.fileprovider", new File(path));
                                cropImage(fileInputUri, 200, 200);
                            } else {
                                this.displayToast(getString(R.string.act_mine_device_error_nopic));
                            }
                        } catch (Exception e) {
                            this.displayToast(getString(R.string.act_mine_device_error_nopic));
                            SuningLog.e(this, e);
                        }
                    } else {
                        try {
                            cropImage(data.getData(), 200, 200);
                        } catch (Exception e) {
                            this.displayToast(getString(R.string.act_mine_device_error_nopic));
                            SuningLog.e(this, e);
                        }
                    }
                    break;
                // cropImage's result code. The crop wrote headpic200.jpg, and keeping it in
                // tempPhotoFile lets onUploadFinished display and delete it.
                case 241:
                    tempPhotoFile = new File(getBitmapDir(), "headpic200.jpg");
                    uploadHeadImage(tempPhotoFile);
                    break;
                case REQUEST_NICKNAME:
                    // A null extra leaves the nickname unchanged, while an empty string is
                    // accepted and shown as is.
                    String nickname = data.getStringExtra("intent_personal_edit_content");
                    if (nickname == null) {
                        return;
                    }
                    this.nickname = nickname;
                    nicknameText.setText(nickname);
                    break;
                case REQUEST_EXCLUSIVE_WORDS:
                    // Replaces the whole word list. A null or empty result shows the placeholder
                    // and hides the blocks; otherwise the blocks are refilled from the new array.
                    exclusiveWords = data.getStringArrayExtra("intent_personal_words_content");
                    if (exclusiveWords == null || exclusiveWords.length == 0) {
                        toBePerfectedText.setVisibility(View.VISIBLE);
                        exclusivePurviewWords.setVisibility(View.GONE);

                        return;
                    }
                    toBePerfectedText.setVisibility(View.GONE);
                    exclusivePurviewWords.setVisibility(View.VISIBLE);
                    PinSearchUtil.setBlockWords(exclusiveWords, exclusivePurviewWords, pinAdapter, pinItemCallback);

                    break;
                case REQUEST_WX_NUMBER:
                    String wxNumber = data.getStringExtra("intent_personal_wx_number");
                    if (wxNumber == null) {
                        return;
                    }
                    this.wxNumber = wxNumber;
                    wxNumberText.setText(wxNumber);
                    break;
                case REQUEST_WX_QR_CODE:
                    // A null extra leaves everything unchanged. Otherwise the image visibility
                    // follows whether the new URL is empty, and the URL is kept for the next time
                    // the editor opens.
                    String wxCodeUrl = data.getStringExtra("intent_personal_wx_qr_code");
                    if (wxCodeUrl == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(wxCodeUrl)) {//微信二维码
                        wxCodeImage.setVisibility(View.GONE);
                    } else {
                        wxCodeImage.setVisibility(View.VISIBLE);
                    }
                    this.wxCodeUrl = wxCodeUrl;
                    break;
                case REQUEST_CAMERA_URI:
                    try {
                        // The second flow needs mounted external storage. On N and newer
                        // headpic.jpg is passed as a provider URI, and below N as a file URI.
                        if (PersonalInformationActivity.isSdCardMounted()) {
                            File file = new File(getBitmapDir(), "headpic.jpg");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri fileInputUri = FileProvider.getUriForFile(this,
                                        "com.mivaro.mobile.snsoda.fileprovider", file);

                                startCrop(fileInputUri);
                            } else {
                                startCrop(Uri.fromFile(file));
                            }
                        } else {
                            this.displayToast(getString(R.string.act_mine_device_error_nopic));
                        }
                    } catch (Exception e) {
                        this.displayToast(getString(R.string.act_mine_device_error_nopic));
                        SuningLog.e(this, e);
                    }
                    break;
                case REQUEST_GALLERY_URI:
                    if (data == null) {
                        return;
                    }
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // On N and newer the picked URI is resolved to a path, and the path is
                            // wrapped as a provider URI. An unresolvable path shows the "no
                            // picture" toast. Older versions crop the returned URI directly.
                            if (FilePathUtils.getPath(this, data.getData()) != null) {
                                Uri fileInputUri = FileProvider.getUriForFile(this, "com.mivaro.mobile.snsoda.fileprovider", new File(FilePathUtils.getPath(this, data.getData())));
                                startCrop(fileInputUri);
                            } else {
                                this.displayToast(getString(R.string.act_mine_device_error_nopic));
                            }
                        } else {
                            startCrop(data.getData());
                        }
                    } catch (Exception e) {
                        this.displayToast(getString(R.string.act_mine_device_error_nopic));
                        SuningLog.e(this, e);
                    }
                    break;
                case REQUEST_CROP_RESULT:
                    tempPhotoFile = new File(getBitmapDir(), "headpic200.jpg");
                    uploadHeadImage(tempPhotoFile);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling either crop reopens the source recorded in pickSource: REQUEST_CAMERA
            // reopens the camera, and any other value reopens the gallery. The user is sent back
            // to pick again rather than left on the profile.
            if (requestCode == REQUEST_CROP_RESULT || requestCode == 241) {
                if (pickSource == REQUEST_CAMERA) {
                    requestPhotoSource(1);
                } else {
                    requestPhotoSource(2);
                }
            }
        }
    }


    /**
     * Sends the system crop action a 1:1, 200×200 JPEG request whose output is always a file URI
     * for headpic200.jpg. A null input returns without starting anything.
     */
    public void startCrop(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        File file = new File(getBitmapDir(), "headpic200.jpg");
        // On N and newer the input is a content URI, so read and write grants are added. Between
        // KitKat and N the input is resolved to a file path first, and below KitKat it is passed
        // as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//系统版本判断
            Uri uri2 = Uri.fromFile(file);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri2);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri uri2 = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String path = FilePathUtils.getPath(this, uri);
                intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri2);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);//黑边 true
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CROP_RESULT);
    }


    /**
     * Source 1 asks for the camera permissions and source 2 for read storage. Any other value does
     * nothing. Exceptions from the permission library are only logged.
     */
    private void requestPhotoSource(int source) {
        if (source == 1) {
            //拍照
            grantedPermissions.clear();
            try {
                PermissionRequester requester = new PermissionRequester(this);
                PermissionRequester.setModuleCodeConverter(new PermissionConfig());
                requester.requestPermissions(permissions, 4, 1,
                        new SNPermissionCallBack() {
                            @Override
                            public void onDialogAgreeResult(boolean isResult) {

                            }

                            @Override
                            public void onPermissionResult(List<PermissionResult> permissionResults) {
                                for (int i = 0; i < permissionResults.size(); i++) {
                                    if (permissionResults.get(i) != null) {
                                        PermissionResult result = permissionResults.get(i);
                                        if (result.isGranted()) {
                                            grantedPermissions.add(result.getPermission());
                                        }
                                    }
                                }
                                // The camera opens only when two grants were collected. With
                                // fewer, the callback does nothing. On R and newer startCamera
                                // (first flow) is used; below R pickerMode "1" picks
                                // startCameraWithUri.
                                if (grantedPermissions.size() == 2) {//camera+write
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        startCamera();
                                    } else {
                                        if (pickerMode.equals("1")) {
                                            startCameraWithUri();
                                        } else {
                                            startCamera();
                                        }
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                SuningLog.e("PersonalInformationActivity", "checkSelfPermission:" + e.toString());
            }
        } else if (source == 2) {
            //相册
            try {
                PermissionRequester requester = new PermissionRequester(this);
                PermissionRequester.setModuleCodeConverter(new PermissionConfig());
                requester.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 9, 2,
                        new SNPermissionCallBack() {
                            @Override
                            public void onDialogAgreeResult(boolean isResult) {

                            }

                            @Override
                            public void onPermissionResult(List<PermissionResult> permissionResults) {
                                // Opens a picker for each granted entry in the result list. On R
                                // and newer it is the document picker; below R pickerMode "1"
                                // picks openGallery.
                                for (int i = 0; i < permissionResults.size(); i++) {
                                    if (permissionResults.get(i) != null) {
                                        PermissionResult result = permissionResults.get(i);
                                        if (result.isGranted()) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                openGalleryDocument();
                                            } else {
                                                if (pickerMode.equals("1")) {
                                                    openGallery();
                                                } else {
                                                    openGalleryDocument();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                SuningLog.e("PersonalInformationActivity", "checkSelfPermission:" + e.toString());
            }
        }
    }

    /**
     * 授权后回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Platform permission callback. Code 1 starts the camera when one or two permissions were
        // returned and all were granted. Code 2 opens the gallery when its single permission was
        // granted. Any other outcome shows a toast explaining the denial.
        if (requestCode == 1) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pickerMode.equals("1")) {
                    startCameraWithUri();
                } else {
                    startCamera();
                }
            } else if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (pickerMode.equals("1")) {
                    startCameraWithUri();
                } else {
                    startCamera();
                }
            } else {
                // 提示用户权限被拒绝，并且说明如何开起来
                displayToast(getString(R.string.gallery_camera_open));
            }
        } else if (requestCode == 2) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pickerMode.equals("1")) {
                    openGallery();
                } else {
                    openGalleryDocument();
                }
            } else {
                // 提示用户权限被拒绝，并且说明如何开起来
                displayToast(getString(R.string.gallery_open));
            }
        }
    }

    /**
     * First-flow camera. It needs the bitmap directory to be writable, records pickSource, and
     * asks the camera to save headpic.jpg. On N and newer the URI comes from the FileProvider with
     * read and write grants. The result arrives as REQUEST_CAMERA.
     */
    private void startCamera() {
        try {
            File file = getBitmapDir();
            if (file.canWrite()) {
                pickSource = REQUEST_CAMERA;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.mivaro.mobile.snsoda.fileprovider", new File(file, "headpic.jpg")));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(file, "headpic.jpg")));
                }
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                displayToast(getString(R.string.act_mine_camera_unabled));
            }
        } catch (Exception e) {
            displayToast(getString(R.string.act_myebuy_camera_unabled));
            SuningLog.e(this, e);
        }
    }

    /**
     * 开始拍照
     */
    private void startCameraWithUri() {
        // Second-flow camera. It checks mounted external storage instead of directory writability,
        // and its result arrives as REQUEST_CAMERA_URI. Any exception shows the "camera
        // unavailable" toast.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (PersonalInformationActivity.isSdCardMounted()) {
                pickSource = REQUEST_CAMERA;
                File file = new File(getBitmapDir(), "headpic.jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//系统版本判断
                    Uri uri = FileProvider.getUriForFile(this, "com.mivaro.mobile.snsoda.fileprovider", file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                }
                startActivityForResult(intent, REQUEST_CAMERA_URI);
            } else {
                this.displayToast(getString(R.string.act_myebuy_camera_unabled));
            }
        } catch (Exception e) {
            this.displayToast(getString(R.string.act_myebuy_camera_unabled));
            SuningLog.e(this, e);
        }
    }


    /**
     * 选择相片
     */
    private void openGalleryDocument() {
        // First-flow picker. With the provider it opens an openable document, otherwise it uses
        // GET_CONTENT. Its result arrives as REQUEST_GALLERY.
        pickSource = REQUEST_GALLERY;
        Intent intent = new Intent();
        if (useFileProvider) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Second-flow picker. It starts only when some activity can handle GET_CONTENT for images;
     * otherwise nothing happens and no message is shown.
     */
    private void openGallery() {
        pickSource = REQUEST_GALLERY;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_GALLERY_URI);
        }
    }

    /**
     * 图片缓存文件夹
     */
    private File getBitmapDir() {
        // Creates the cache subdirectory "bitmap" when it is missing. A failed mkdirs is only
        // logged and the directory is still returned, so callers meet the problem later as a write
        // failure or exception.
        File bitmapDir = ExternalOverFroyoUtils.getDiskCacheDir(this, "bitmap");
        if ((!bitmapDir.exists()) && (!bitmapDir.mkdirs())) {
            SuningLog.e("path file mkdirs fail");
        }
        return bitmapDir;
    }

    private void cropImage(Uri uri, int outputX, int outputY) {
        // On Android R and newer, and on the listed device models, the in-app CropImageActivity is
        // used; all other devices get the system crop action. Both paths write headpic200.jpg as a
        // file URI and report back under 241.
        boolean specialModel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || Build.MODEL.startsWith("HUAWEI P") || Build.DEVICE.startsWith("hwp") || Build.MODEL.equals("Nexus 4")
                || Build.DEVICE.equals("mako") || Build.MODEL.startsWith("Coolpad")
                || Build.MODEL.contains("360");
        if (specialModel) {//系统版本判断
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.setData(uri);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(getBitmapDir(), "headpic200.jpg")));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            this.startActivityForResult(intent, 241);
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // The read grant is added only for provider URIs, because the crop app cannot open
            // this app's content URI without it.
            if (useFileProvider) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(getBitmapDir(), "headpic200.jpg")));
            this.startActivityForResult(intent, 241);
        }
    }

    // 传id用户身份
    private void uploadHeadImage(File resultCode) {
        // A new uploader is created for each upload and given messageHandler, so its completion
        // message reaches handleUploadMessage. The parameter named resultCode is the image file.
        new HeadPicUploader(messageHandler).uploadHeadPic(resultCode, getUserService().getCustNum());//上传时调用
    }

    /**
     * On success the cropped file is decoded and shown if it decodes, then deleted and cleared
     * before the "edit completed" toast. If tempPhotoFile is already null, success shows nothing.
     * Failure shows the server text when present, or a default message.
     */
    private void onUploadFinished(boolean success, String errorMessage) {
        if (success) {
            if (tempPhotoFile != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath());
                if (bitmap != null) {
                    headImage.setImageBitmap(bitmap);
                }
                if (!tempPhotoFile.delete()) {
                    SuningLog.e("header image file delete fail");
                }
                tempPhotoFile = null;
                displayToast(R.string.micro_edit_completed);
            }
        } else if (TextUtils.isEmpty(errorMessage)) {
            displayToast(R.string.upload_picture_failed);
        } else {
            displayToast(errorMessage);
        }
    }

    /**
     * 请求单选项目的回调
     */
    private PinSearchUtil.PinBlockItemCallBack pinItemCallback = new PinSearchUtil.PinBlockItemCallBack() {
        @Override
        public void onItemClick(View view, int tagPos, String title) {
        }
    };

    /**
     * Camera and storage buttons start the matching permission request. Any click in the dialog
     * dismisses it if it is showing, and photoDialog is always created by onClick before it is
     * shown.
     */
    private View.OnClickListener photoDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_picture_selectfrom_camera) {
                //拍照
                requestPhotoSource(1);
            } else if (v.getId() == R.id.btn_picture_selectfrom_storage) {
                //相册
                requestPhotoSource(2);
            }
            if (photoDialog.isShowing()) {
                photoDialog.dismiss();
            }

        }
    };

    /**
     * Only MEDIA_MOUNTED counts. Read-only or removed storage returns false, which makes the
     * second flow show the "camera unavailable" or "no picture" toast.
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
