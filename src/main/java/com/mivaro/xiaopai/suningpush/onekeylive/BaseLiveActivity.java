/*
 * Abstract base for the one-key camera live screen. It sets the window to full screen, keeps the
 * screen awake and fixes portrait orientation. It builds a camera StreamSource bound to an
 * LzStreamerLayout and hands it to a CameraPusher with preload, weak-network and push-API
 * managers. Subclasses supply the info panel, the permission check behind the start button and a
 * web view hook. The init methods depend on each other's order, and the CameraPusher follows the
 * activity's resume, pause and destroy.
 */
package com.mivaro.xiaopai.suningpush.onekeylive;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selterel.base.androidcomponent.base.BaseActivity;
import com.selterel.image.ImageLoadUtils;
import com.selterel.image.SimpleImageView;
import com.selterel.streamproxy.config.Constant;
import com.selterel.streamproxy.config.SourceType;
import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.ComStreamListener;
import com.selterel.streamproxy.stream.LzStreamProxy;
import com.selterel.streamproxy.stream.api.IStreamPushApi;
import com.selterel.streamproxy.stream.preLoad.IPreLoadManager;
import com.selterel.streamproxy.stream.reconnect.IReconnectManager;
import com.selterel.streamproxy.stream.weaknet.IWeakNetManager;
import com.selterel.streamproxy.widget.LzStreamerLayout;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.DataManager;
import com.selterel.utils.throttle.RateLimiter;
import com.mivaro.live.pusher.camera_pusher.CameraPusher;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.live.pusher.manager.LzPreLoadManager;
import com.mivaro.live.pusher.manager.LzWeakNetManager;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.livepush.camera.CameraLivePresenter;
import com.mivaro.xiaopai.suningpush.livepush.manager.PushApiManager;

/**
 * 直播基类
 */
abstract public class BaseLiveActivity extends BaseActivity implements ComStreamListener, CameraLivePresenter.MView {

    /**
     * Created in initView and added full size to frameContainer; initData needs it to exist before
     * it can build streamSource.
     */
    protected LzStreamerLayout streamerLayout;

    /**
     * Null until initData runs, which is why the lifecycle callbacks check for null before using
     * it.
     */
    protected CameraPusher cameraPusher;

    protected ImageView btnSwitchCamera, btnClose;

    protected TextView btnStart;

    protected SimpleImageView headImage;

    protected FrameLayout frameContainer, infoContent;

    protected CameraLivePresenter presenter;

    protected String coverImgurl;

    protected String liveTitle;

    protected String location;

    protected boolean startBeauty = true;

    protected boolean beautySwitch = false; // 美颜开关

    /**
     * Stays null if streamerLayout is null when initData runs; initStreamer then passes null to
     * initPreviewConfig.
     */
    protected StreamSource streamSource;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate, because requestWindowFeature
        // must come before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        PusherConstant.SERVER_TYPE = 3;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_live_one_key;
    }

    @Override
    public void initView() {
        streamerLayout = new LzStreamerLayout<>(this);
        frameContainer = findViewById(R.id.frameContainer);
        frameContainer.addView(streamerLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        cameraPusher = new CameraPusher(this);

        StreamSource.Builder builder = new StreamSource.Builder();
        builder.setFrontCamera(true);
        builder.setZoomEnabled(true);
        builder.setStreamProfile("720");
        builder.setStreamerType(Constant.STREAMING_TYPE);
        builder.setSourceType(SourceType.CAMERA);

        if (streamerLayout != null) {
            // The source is tied to the layout's stream view, so camera frames render inside
            // streamerLayout.
            streamSource = builder.build(streamerLayout.getLzStreamView());
        }
        //设置屏幕只能竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        presenter = new CameraLivePresenter(this.getLifecycle(), this);

        // Order matters: initLayout assigns headImage, which initLiveInfo loads into, and
        // initStreamer needs cameraPusher and streamSource from the lines above.
        initLayout();

        initPermission();

        initLiveInfo();

        initStreamer();
    }

    @Override
    public void initListener() {

        // The buttons are assigned in initLayout, so this method needs initData to have run first,
        // or these calls throw NullPointerException.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RateLimiter.isTooFrequent(1500) drops a tap that follows the last one too
                // closely, so a double tap cannot run checkPermission twice.
                if (RateLimiter.isTooFrequent(1500))
                    return;
                checkPermission();
            }
        });

        btnSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraPusher.switchCamera();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens a React page through the router; the page number and
                // title flags are passed as strings.
                MdRouter.instance().route(BaseLiveActivity.this, new RouterRequest.Builder()
                        .provider("reactprovider")
                        .action("entry_rn_page")
                        .data("pageNo", "4")
                        .data("hasNativeTitle", "false")
                        .data("hiddenNativeTitle", "true")
                        .data("pageParams", "{\"mainApp\":\"false\"}")
                        .build());
            }
        });
    }

    public void initLayout() {
        ((ViewStub) findViewById(R.id.vs_top_p)).inflate();
        btnSwitchCamera = (ImageView) findViewById(R.id.iv_one_key_camera);
        headImage = (SimpleImageView) findViewById(R.id.headImage);
        btnStart = (TextView) findViewById(R.id.btn_one_key_start);
        infoContent = (FrameLayout) findViewById(R.id.ll_live_info);
        // Subclasses supply the info panel through getInfoView, which is added into the
        // ll_live_info container.
        infoContent.addView(getInfoView());

        btnClose = (ImageView) findViewById(R.id.btn_close);
    }

    public void initLiveInfo() {
        // Assumes the account cache holds a user account; its avatar is loaded into headImage,
        // which initLayout must have assigned.
        ImageLoadUtils.showImage(DataManager.instance().getAccountCache().getUserAccount().getAvatar(),
                headImage);
    }

    abstract View getInfoView();

    abstract void checkPermission();

    public void initPermission() {
    }

    private void initStreamer() {
        // The listener and preview config are set before streamProxy, so the pusher has both the
        // callbacks and the source when the managers are attached.
        cameraPusher.setStreamListener(this);
        cameraPusher.initPreviewConfig(streamSource);
        cameraPusher.streamProxy(new LzStreamProxy() {
            @Override
            public IPreLoadManager createPreLoadManager() {
                return new LzPreLoadManager();
            }

            @Override
            public IWeakNetManager createWeakNetManager() {
                return new LzWeakNetManager();
            }

            @Override
            public IReconnectManager createReconnectManager() {
                // No reconnect manager is supplied; only preload, weak-network and push-API
                // managers are created.
                return null;
            }

            @Override
            public IStreamPushApi createStreamPushApi() {
                return new PushApiManager();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraPusher != null) {
            cameraPusher.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraPusher != null) {
            cameraPusher.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraPusher != null) {
            cameraPusher.destroy();
        }
    }

    public void closeCamera() {
        // Removes only the preview layout from the container; cameraPusher itself is not paused or
        // destroyed here.
        frameContainer.removeView(streamerLayout);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String[] requiredPermissions() {
        // No permissions are declared here, so any runtime permission handling falls to the
        // subclass's checkPermission.
        return null;
    }

    // 拉起webView
    abstract void initWebView();

    @Override
    public void onStateChanged(StreamState state, StreamAVOptions stateMap) {

    }


    @Override
    public void onForceStop(String msg) {

    }

    @Override
    public void notifyStreamAVStatus(StreamAVOptions stateMap) {

    }



}
