/*
 * Runs a one-key live start screen. On load it fetches a default cover, nickname and title, asks
 * whether a live session already exists, and reads a beauty flag from a global switch service.
 * Starting always passes a camera-then-audio permission chain. A new session may first upload a
 * picked cover (fetch upload info, upload the file, compare the returned key) before requesting a
 * session; continuing an existing one reuses its stored data. Either way the stream data becomes a
 * SuningLiveInfo, a StreamSource builder is preloaded, and CameraLiveActivity is launched, with
 * fields carrying state between these asynchronous steps.
 */
package com.mivaro.xiaopai.suningpush.onekeylive;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selterel.authority.utils.PermissionCheck;
import com.selterel.coreviews.dialog.DialogUtils;
import com.selterel.image.ImageLoadUtils;
import com.selterel.image.SimpleImageView;
import com.selterel.livenet.http.HttpClientManager;
import com.selterel.streamproxy.LzStreamInit;
import com.selterel.streamproxy.config.Constant;
import com.selterel.streamproxy.config.SourceType;
import com.selterel.streamproxy.config.StreamerType;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.preLoad.IPreLoadManager;
import com.selterel.tga.data.DataCache;
import com.selterel.utils.android.Logger;
import com.selterel.utils.android.StringUtils2;
import com.mivaro.live.pusher.manager.LzPreLoadManager;
import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.imagepicker.BitmapHelper;
import com.mivaro.xiaopai.suningpush.livepush.SuningLiveInfo;
import com.mivaro.xiaopai.suningpush.livepush.camera.CameraLiveActivity;
import com.mivaro.xiaopai.suningpush.location.TencentGeolocationUtil;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.ExistLive;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.GlobalSwitch;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.ImageUploadInfo;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.StartLive;
import com.mivaro.xiaopai.suningpush.onekeylive.service.usecase.CheckExistLiveUseCase;
import com.mivaro.xiaopai.suningpush.onekeylive.service.usecase.OneLiveDirectUseCase;
import com.mivaro.xiaopai.suningpush.onekeylive.service.usecase.StartLiveOneKeyUseCase;
import com.mivaro.xiaopai.suningpush.splash.RequestPermissionDialog;
import com.mivaro.xiaopai.suningpush.splash.service.usecase.StopLiveUseCase;
import com.tencent.map.geolocation.TencentLocation;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desction:一键开播
 */
public class OneKeyLiveActivity extends BaseLiveActivity {
    /**
     * Request code passed to startActivityForResult in goSelectImage and matched again in
     * onActivityResult; both places must use this same constant.
     */
    private static final int REQUEST_PICK_IMG = 0x00000c02;//请求图库的request code
    /**
     * Size limit in bytes for a picked cover: 200 * 1024 = 204800, so a 300 KB file (307200 bytes)
     * is rejected in onActivityResult.
     */
    private static final long MAX_COVER_IMG_SIZE = 200 * 1024;//图片最大200kb
    private TextView tvLocation;
    //标题
    private EditText etTitle;
    //位置信息
    private Switch switchLocation;
    //昵称
    private String nickName;
    //标题
    private String title;
    //封面图
    private SimpleImageView coverImage;
    //更改封面图
    private RelativeLayout rlChangeCoverImage;
    /**
     * True only after a picked image passed the size check; startLive reads it to decide whether
     * the cover must be uploaded before the session request.
     */
    private boolean hasCustomCoverImage;
    /**
     * Last picked file that passed the size check; uploadImg sends this file once upload info has
     * been fetched.
     */
    private File imgFile;
    //获取上传图片的url等信息
    private ImageUploadInfo uploadInfo;
    /**
     * One dialog instance reused for every permission kind; showRequestPermissionDialog replaces
     * its title, text and listener on each call.
     */
    private RequestPermissionDialog permissionDialog;
    private TencentGeolocationUtil locationUtil; //定位类
    /**
     * Response from the existing-live check; its data is serialized into streamInfo when the user
     * chooses to continue that session.
     */
    private ExistLive existLive;
    private ExistLiveDialog existLiveDialog;
    /**
     * Id of the already running session, passed to stopLive when the user closes it from the
     * dialog.
     */
    private String recordId;
    /**
     * Picks the branch after audio permission is granted: true requests a new session through
     * startLive, false restarts from the saved streamInfo.
     */
    private boolean newLive = true; //是否新开播
    /**
     * JSON text of the live detail, set either from an existing session or from the start
     * response, and parsed by realStart.
     */
    private String streamInfo; //推流信息

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    View getInfoView() {
        // Inflated without a parent, so the returned view is not attached to any layout here.
        return View.inflate(this, R.layout.layout_one_key_live_info, null);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        rlChangeCoverImage = (RelativeLayout) findViewById(R.id.rl_one_key_info_left);
        coverImage = (SimpleImageView) findViewById(R.id.cover_image);
        etTitle = (EditText) findViewById(R.id.et_one_key_live_title);
        switchLocation = (Switch) findViewById(R.id.switch_one_key_info_location);
        tvLocation = (TextView) findViewById(R.id.tv_one_key_live_location);
    }

    @Override
    public void initLiveInfo() {
        super.initLiveInfo();
    }

    @Override
    void initWebView() {

    }

    @Override
    public void initData(Bundle bundle) {
        // The three requests below are started without waiting on each other, so their callbacks
        // may arrive in any order.
        super.initData(bundle);
        //获取一键开播直播信息
        OneLiveDirectUseCase oneLiveDirectUseCase = new OneLiveDirectUseCase(this);
        oneLiveDirectUseCase.execute(new OneLiveDirectUseCase.Req(), new OneLiveDirectUseCase.Callback() {
            @Override
            public void onSuccess(String data) {
                Log.e("一键开播", "OneLiveDirectUseCase onSuccess: " + data);
                try {
                    // Missing keys fall back to empty strings via optString, so the title becomes
                    // nickname plus title even when one part is absent.
                    JSONObject jsonObject = new JSONObject(data);
                    coverImgurl = jsonObject.optString("coverImgurl");
                    nickName = jsonObject.optString("nickName");
                    title = jsonObject.optString("title");
                    liveTitle = nickName + title;
                    ImageLoadUtils.showImage(coverImgurl, coverImage);
                    etTitle.setText(liveTitle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                Log.e("一键开播", "OneLiveDirectUseCase onFail: " + throwable.getMessage());
            }
        });
        //是否存在直播
        CheckExistLiveUseCase checkExistLiveUseCase = new CheckExistLiveUseCase(this);
        checkExistLiveUseCase.execute(new CheckExistLiveUseCase.Req(), new CheckExistLiveUseCase.Callback() {
            @Override
            public void onSuccess(ExistLive exist) {
                Log.e("一键开播", "CheckExistLiveUseCase onSuccess: " + exist.getData().toString());
                // Only state "1" with a non-empty record id counts as a running session; any other
                // reply leaves newLive true and the screen behaves as a fresh start.
                if (TextUtils.equals("1", exist.getData().getState())) {//存在直播
                    if (!TextUtils.isEmpty(exist.getData().getRecordId())) {
                        recordId = exist.getData().getRecordId();
                        existLive = exist;
                        showExistLiveDialog();
                    }
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                Log.e("一键开播", "CheckExistLiveUseCase onFail: " + throwable.getMessage());
            }
        });
        initGlobalSwitch();
    }

    private void initGlobalSwitch() {
        // Body is {"platformId":"1"}; put on a fresh JSONObject with a string value does not fail
        // in practice, so the catch only logs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platformId", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request request = new Request.Builder()
                .url("https://switch.example/sacp-web/snsdk/v1/queryGlobalSwitch.do")
                .post(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                        jsonObject.toString()))
                .build();
        // OkHttp runs these callbacks on its own worker thread, not the UI thread, so beautySwitch
        // is written from there.
        HttpClientManager.getInstance().getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("一键开播", "initGlobalSwitch onFailure: ");
                beautySwitch = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-200 reply returns here and leaves beautySwitch at whatever value it
                // already had.
                if (response.code() != 200) return;
                String body = response.body().string();
                Gson gson = new Gson();
                try {
                    // A missing data object makes getData() throw, which the catch below turns
                    // into beautySwitch = false, as does unparsable JSON.
                    GlobalSwitch globalSwitch = gson.fromJson(body, GlobalSwitch.class);
                    if (TextUtils.equals("1", globalSwitch.getData().getBeautySwitch())) {
                        beautySwitch = true;
                    } else {
                        beautySwitch = false;
                    }
                } catch (Exception e) {
                    beautySwitch = false;
                }
                Log.e("一键开播", "预览页 beautySwitch: " + beautySwitch);
            }
        });
    }

    private void showExistLiveDialog() {
        // The dialog is built and shown only on first use; a second call while existLiveDialog is
        // set does nothing.
        if (existLiveDialog == null) {
            existLiveDialog = new ExistLiveDialog(OneKeyLiveActivity.this);
            // Not cancelable, so the user must choose either close or continue.
            existLiveDialog.setCancelable(false);
            existLiveDialog.setListener(new ExistLiveDialog.ClickListener() {
                @Override
                public void onClose() {
                    Log.e("一键开播", "showExistLiveDialog onClose:");
                    // Closing stops the running session by its recordId; the error callback is
                    // left empty, so a failed stop shows nothing.
                    presenter.stopLive(recordId, new StopLiveUseCase.Callback() {
                        @Override
                        public void stopStreamSuccess() {
                            DialogUtils.showToastIfNotEmpty("直播已关闭");
                        }

                        @Override
                        public void stopStreamError(LiveException err) {
                        }
                    });
                }

                @Override
                public void onContinue() {
                    Log.e("一键开播", "showExistLiveDialog onContinue:");
                    Gson gson = new Gson();
                    // The existing session's data is reused as the stream info, so continuing
                    // skips the cover upload and session request and goes straight to realStart
                    // after permissions.
                    streamInfo = gson.toJson(existLive.getData());
                    newLive = false;
                    requestCameraPermission();
                }
            });
            existLiveDialog.show();
        }
    }

    @Override
    void checkPermission() {
        // Starting the live always begins with camera permission; audio is requested only after
        // camera is granted.
        requestCameraPermission();
    }

    /**
     * 一键开播
     */
    private void startLive() {
        //先上传封面图
        if (hasCustomCoverImage) {
            // Custom cover path: getImageUrl, then uploadImg, then startLiveOneKey, each triggered
            // from the previous network callback.
            getImageUrl();
        } else {
            //直接开播
            startLiveOneKey();
        }
    }

    /**
     * May run on an OkHttp worker thread when reached through uploadImg, since it is then called
     * from that response callback.
     */
    private void startLiveOneKey() {
        StartLiveOneKeyUseCase startLiveUseCase = new StartLiveOneKeyUseCase(this);
        StartLiveOneKeyUseCase.Req req = new StartLiveOneKeyUseCase.Req();
        // Uses the edited text field rather than liveTitle, so changes the user made to the
        // prefilled title are sent.
        req.title = etTitle.getText().toString();
        req.categorId = "1";
        req.labelId = "40";
        req.labelName = "其他类目";
        // location is set by the location switch, permission handlers and geolocation callback;
        // when disabled it holds the fixed fallback text.
        req.location = location;
        req.videoUseType = "1";
        req.liveType = "100";
        req.conferenceFlag = "0";
        // Falls back to the server's default cover when no image was picked or upload info was
        // never filled.
        if (hasCustomCoverImage && uploadInfo != null) {
            req.covePic = uploadInfo.getDownloadUrl();
        } else {
            req.covePic = coverImgurl;
        }
        startLiveUseCase.execute(req, new StartLiveOneKeyUseCase.Callback() {
            @Override
            public void onSuccess(StartLive startLive) {
                Log.e("一键开播", "StartLiveOneKeyUseCase onSuccess: " + startLive.getData().getLiveDetail().toString());
                Gson gson = new Gson();
                // Only the live detail part of the response is kept, serialized so realStart can
                // parse it like the continue path's data.
                streamInfo = gson.toJson(startLive.getData().getLiveDetail());
                realStart(streamInfo);
            }

            @Override
            public void onFail(Throwable throwable) {
                Log.e("一键开播", "StartLiveOneKeyUseCase onFail: " + throwable.getMessage());
                DialogUtils.showToastIfNotEmpty(throwable.getMessage());
            }
        });
    }

    private void realStart(String streamInfo) {
        // Resolution comes from the cached "lz_push_resolution" preference, defaulting to "720"
        // when the key is absent.
        int dpi = StringUtils2.parseInt(DataCache.instance().getSpCache().getString("lz_push_resolution", "720"));
        Log.e("一键开播", "dpi=" + dpi);
        Gson gson = new Gson();
        Logger.error(">>>StartLiveAction --- liveDpi:" + dpi + "streamInfo： " + streamInfo);
        final SuningLiveInfo finalLiveInfo = gson.fromJson(streamInfo, SuningLiveInfo.class);
        // Gson returns null for null or empty input, so an absent streamInfo ends here without any
        // message.
        if (finalLiveInfo == null) {
            return;
        }
        finalLiveInfo.createTime = System.currentTimeMillis();
        finalLiveInfo.liveDpi = dpi + "";//当前dpi
        // The global streaming type is set before the stream factory reads it, so the factory and
        // builder use the same streamer type.
        Constant.STREAMING_TYPE = StreamerType.SUNING;
        LzStreamInit.getInstance().getIStreamFactory().setStreamerType(Constant.STREAMING_TYPE);
        Logger.error(">>>LzStreamInit: " + LzStreamInit.getInstance().getIStreamFactory() + " STREAMING_TYPE:" + Constant.STREAMING_TYPE);
        final StreamSource.Builder builder = new StreamSource.Builder();
        // Landscape is chosen only when the returned conferenceFlag equals 1; new sessions are
        // requested with "0".
        builder.setLandSpace(finalLiveInfo.conferenceFlag == 1)
                .setLogEnabled(false)
                .setZoomEnabled(true)
                .setStreamProfile(dpi)
                .setStreamerType(Constant.STREAMING_TYPE)
                .setSourceType(SourceType.CAMERA)
                .setWaterContent(finalLiveInfo.anchorNickName)
                .setStreamUrl(finalLiveInfo.inputStreamUrl);
        final Intent intent = new Intent(this, CameraLiveActivity.class);
        LzPreLoadManager loadManager = new LzPreLoadManager();
        // Preloading is asynchronous; the intent is built now but sent only when the callback
        // reports success.
        loadManager.preloadAll(OneKeyLiveActivity.this, builder, new IPreLoadManager.Callback() {
            @Override
            public void result(boolean success, StreamSource.Builder builder) {
                if (success) {
                    intent.putExtra("API", false);
                    // The callback's builder, not the local one, is passed on, so whatever
                    // preloadAll produced reaches CameraLiveActivity.
                    intent.putExtra("STREAM_DATA", builder);
                    intent.putExtra("LIVE_INFO", finalLiveInfo);
                    // Passes which camera the preview used so the next screen can start on the
                    // same side.
                    intent.putExtra("CAMERA_FRONT", cameraPusher.isFrontCamera());
                    startActivity(intent);
                    // The camera is closed and this screen finished only after the new activity is
                    // started, so pressing back does not return here.
                    closeCamera();
                    finish();
                } else {
                    DialogUtils.showToastIfNotEmpty("开播失败");
                }
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        switchLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on starts the permission check; turning it off resets
                // location to the fixed text immediately.
                if (isChecked) {
                    requestLocationPermission();
                } else {
                    location = "在火星";
                    tvLocation.setText(location);
                }
            }
        });
        rlChangeCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAlbumPermission();
            }
        });
    }

    /**
     * LOCATION权限申请
     */
    private void requestLocationPermission() {
        if (!PermissionCheck.checkPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.e("权限", "无LOCATION权限");
            showRequestPermissionDialog(0);
        } else {
            Log.e("权限", "有LOCATION权限");
            getLocation();
        }
    }

    /**
     * READ权限申请
     */
    private void requestAlbumPermission() {
        if (!PermissionCheck.checkPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Log.e("权限", "无READ权限");
            showRequestPermissionDialog(1);
        } else {
            Log.e("权限", "有READ权限");
            goSelectImage();
        }
    }

    /**
     * CAMERA权限申请
     */
    private void requestCameraPermission() {
        if (!PermissionCheck.checkPermissions(this, Manifest.permission.CAMERA)) {
            Log.e("权限", "无CAMERA权限");
            showRequestPermissionDialog(2);
        } else {
            Log.e("权限", "有CAMERA权限");
            requestAudioPermission();
        }
    }

    /**
     * AUDIO权限申请
     */
    private void requestAudioPermission() {
        if (!PermissionCheck.checkPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            Log.e("权限", "无AUDIO权限");
            showRequestPermissionDialog(3);
        } else {
            Log.e("权限", "有AUDIO权限");
            if (newLive){
                startLive();
            }else {
                realStart(streamInfo);
            }
        }
    }


    /**
     * Keys: 0 location, 1 album read, 2 camera, 3 audio. Any other key shows the location texts
     * and its approve and reject buttons do nothing.
     */
    private void showRequestPermissionDialog(final int key) {
        if (permissionDialog == null) {
            permissionDialog = new RequestPermissionDialog();
        }
        int title = R.string.permission_title_location;
        int description = R.string.permission_description_location;
        if (key == 0) {
            title = R.string.permission_title_location;
            description = R.string.permission_description_location;
        } else if (key == 1) {
            title = R.string.permission_title_album;
            description = R.string.permission_description_album;
        } else if (key == 2) {
            title = R.string.permission_title_camera;
            description = R.string.permission_description_camera;
        } else if (key == 3) {
            title = R.string.permission_title_audio;
            description = R.string.permission_description_audio;
        }

        permissionDialog.setTitle(getString(title));
        permissionDialog.setDescription(getString(description));
        permissionDialog.setListener(new RequestPermissionDialog.Listener() {
            @Override
            public void onApproval() {
                Log.e("权限", "onApproval按钮");
                if (key == 0) {//LOCATION权限
                    String[] mPermission = {Manifest.permission.ACCESS_FINE_LOCATION};
                    PermissionCheck.requestPermissions(OneKeyLiveActivity.this, new PermissionCheck.CheckPermissionCallback() {
                        @Override
                        public void result(boolean isAllow) {
                            if (isAllow) {
                                Log.e("权限", "LOCATION权限申请成功");
                                getLocation();
                            } else {
                                DialogUtils.showToastIfNotEmpty("您好，需要您在【设置】里允许苏小拍访问位置信息才能使用定位功能哦");
                                Log.e("权限", "LOCATION权限申请失败");
                                location = "在火星";
                                tvLocation.setText(location);
                                switchLocation.setChecked(false);
                            }
                        }
                    }, 0, mPermission);
                } else if (key == 1) {//READ权限
                    String[] mPermission = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    PermissionCheck.requestPermissions(OneKeyLiveActivity.this, new PermissionCheck.CheckPermissionCallback() {
                        @Override
                        public void result(boolean isAllow) {
                            if (isAllow) {
                                Log.e("权限", "READ权限申请成功");
                                goSelectImage();
                            } else {
                                DialogUtils.showToastIfNotEmpty("您好，需要您在【设置】里允许苏小拍访问读取图片才能进行封面图修改哦");
                                Log.e("权限", "READ权限申请失败");
                            }
                        }
                    }, 0, mPermission);
                } else if (key == 2) {//CAMERA权限
                    String[] mPermission = {Manifest.permission.CAMERA};
                    PermissionCheck.requestPermissions(OneKeyLiveActivity.this, new PermissionCheck.CheckPermissionCallback() {
                        @Override
                        public void result(boolean isAllow) {
                            if (isAllow) {
                                Log.e("权限", "CAMERA权限申请成功");
                                // Granting camera continues the chain to the audio check rather
                                // than starting directly.
                                requestAudioPermission();
                            } else {
                                DialogUtils.showToastIfNotEmpty("您好，需要您在【设置】里允许苏小拍访问相机和麦克风才能进行直播推流哦");
                                Log.e("权限", "CAMERA权限申请失败");
                            }
                        }
                    }, 0, mPermission);
                } else if (key == 3){//AUDIO权限
                    String[] mPermission = {Manifest.permission.RECORD_AUDIO};
                    PermissionCheck.requestPermissions(OneKeyLiveActivity.this, new PermissionCheck.CheckPermissionCallback() {
                        @Override
                        public void result(boolean isAllow) {
                            if (isAllow) {
                                Log.e("权限", "AUDIO权限申请成功");
                                // Same branch as requestAudioPermission, so a grant from this
                                // dialog continues exactly like an already granted permission.
                                if (newLive){
                                    startLive();
                                }else {
                                    realStart(streamInfo);
                                }
                            } else {
                                DialogUtils.showToastIfNotEmpty("您好，需要您在【设置】里允许苏小拍访问相机和麦克风才能进行直播推流哦");
                                Log.e("权限", "AUDIO权限申请失败");
                            }
                        }
                    }, 0, mPermission);
                }
            }

            @Override
            public void onReject() {
                Log.e("权限", "onReject按钮");
                // Rejecting location restores the fixed text and unchecks the switch so the switch
                // matches the actual state.
                if (key == 0) {//LOCATION权限
                    location = "在火星";
                    tvLocation.setText(location);
                    switchLocation.setChecked(false);
                } else if (key == 1) {//READ权限
                    DialogUtils.showToastIfNotEmpty("需要读取文件权限才能选择封面图");
                } else if (key == 2) {//CAMERA权限
                    DialogUtils.showToastIfNotEmpty("需要开启摄像头权限才能开播");
                } else if (key == 3){//AUDIO权限
                    DialogUtils.showToastIfNotEmpty("需要开启麦克风权限才能开播");
                }
            }
        });
        // Shown through the fragment manager with the class name as tag; the permission request
        // itself happens only after approval.
        permissionDialog.show(getSupportFragmentManager(), RequestPermissionDialog.class.getSimpleName());
    }

    /**
     * 获取当前定位信息
     */
    private void getLocation() {
        // Any previous observer is stopped before a new one is made, so repeated switch toggles do
        // not leave several listeners active.
        if (locationUtil != null) {
            locationUtil.stopObserving();
        }
        locationUtil = new TencentGeolocationUtil(this);
        //修改定位的地址
        locationUtil.setLocationListener(new TencentGeolocationUtil.LocationListener() {
            @Override
            public void getLocation(TencentLocation location) {
                Log.e("一键开播", "当前位置为:" + location.getCity());
                // Updates are applied only while the switch is still on, so a result arriving
                // after the user turned it off does not overwrite the fixed text.
                if (switchLocation.isChecked() && !TextUtils.isEmpty(location.getCity())) {
                    OneKeyLiveActivity.this.location = location.getCity();
                    tvLocation.setText(OneKeyLiveActivity.this.location);
                }
            }
        });
        locationUtil.getCurrentPosition(1000, 20000, true);//监听位置变化
    }

    /**
     * 打开相册
     */
    private void goSelectImage() {
        Intent intent = new Intent();
        // Uses the document picker with openable image content; the chosen Uri comes back in
        // onActivityResult under REQUEST_PICK_IMG.
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMG);
    }

    /**
     * 获取上传图片的信息
     */
    private void getImageUrl() {
        Request request = new Request.Builder()
                .url("https://upload.example/slv-web/private/file/getUploadInfo.jsonp?fileType=jpg")
                .build();
        HttpClientManager.getInstance().getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                showUploadStatus(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Upload info comes back with downloadUrl, fileName and uploadUrl under data; only
                // a data object whose success is true goes on to the upload.
                if (response == null) {
                    showUploadStatus(false);
                    return;
                }
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("data")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        if (dataObject.has("success") && dataObject.optBoolean("success")) {
                            // The same uploadInfo object is reused across attempts, and its three
                            // fields are overwritten each time.
                            if (uploadInfo == null) {
                                uploadInfo = new ImageUploadInfo();
                            }
                            uploadInfo.setDownloadUrl(dataObject.optString("downloadUrl"));
                            uploadInfo.setFileName(dataObject.optString("fileName"));
                            uploadInfo.setUploadUrl(dataObject.optString("uploadUrl"));
                            // Uploads imgFile, which onActivityResult set when it also set
                            // hasCustomCoverImage, the flag that led here.
                            uploadImg(imgFile);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void uploadImg(File file) {
        // The whole file is sent as one form part named "filename" with the file's own name.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody multipartBodyList = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("filename", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder()
                .url(uploadInfo.getUploadUrl())
                .post(multipartBodyList)
                .build();
        HttpClientManager.getInstance().getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    showUploadStatus(false);
                    return;
                }
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("Key")) {
                        String key = jsonObject.getString("Key");
                        // The upload counts as successful only when the returned Key equals the
                        // fileName from upload info; then the session request uses downloadUrl as
                        // cover.
                        if (TextUtils.equals(key, uploadInfo.getFileName())) {
                            startLiveOneKey();
                        } else {
                            showUploadStatus(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showUploadStatus(final boolean isSuccess) {
        // Callers are OkHttp callbacks on worker threads, so the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showToast(getBaseContext(), getResources().getString(isSuccess ? R.string.cover_image_msg_upload_success : R.string.cover_image_msg_upload_fail));
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_IMG:
                // Cancelled picks or results without a Uri are ignored and keep any earlier cover
                // choice.
                if (data == null || resultCode != RESULT_OK || data.getData() == null) {
                    return;
                }
                //判断选中的图片大小
                Uri uri = data.getData();
                File file = BitmapHelper.getFileByUri(getBaseContext(), uri);
                Log.e("选择图片", "1当前线程:" + Thread.currentThread().getName());
                if (file == null) {
                    Toast.makeText(this, "获取文件失败", Toast.LENGTH_SHORT).show();
                    hasCustomCoverImage = false;
                } else {
                    // Example: a 150 KB file (153600 bytes) passes, a 250 KB file (256000 bytes)
                    // fails the 204800-byte limit.
                    if (file.length() > MAX_COVER_IMG_SIZE) {
                        Log.e("选择图片", "2当前线程:" + Thread.currentThread().getName());
                        Toast.makeText(this, "封面图最大为200kb", Toast.LENGTH_SHORT).show();
                        // An oversized pick keeps an earlier valid file and its flag; only when
                        // none was chosen does the flag stay false.
                        if (this.imgFile == null) {
                            this.hasCustomCoverImage = false;
                        }
                    } else {
                        imgFile = file;
                        // The preview is decoded at a reduced size bounded by 750 by 750, while
                        // the original file is what gets uploaded.
                        Bitmap bitmap = BitmapHelper.decodeUri(this, uri, 750, 750);
                        coverImage.setImageBitmap(bitmap);
                        hasCustomCoverImage = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any geolocation observer started by getLocation so updates no longer reach this
        // finished screen.
        if (locationUtil != null) {
            locationUtil.stopObserving();
        }
    }
}
