package com.mivaro.xiaopai.suningpush.livepush.camera;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.live.pusher.camera_pusher.CameraPusher;
import com.mivaro.live.pusher.entity.LiveApiEntity;
import com.mivaro.live.pusher.entity.LiveInfoBean;
import com.mivaro.live.pusher.manager.LzPreLoadManager;
import com.mivaro.live.pusher.manager.LzWeakNetManager;
import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.live.pusher.server_api.stream.StartStreamUseCase;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.livepush.SuningLiveInfo;
import com.mivaro.xiaopai.suningpush.livepush.manager.PushApiManager;
import com.mivaro.xiaopai.suningpush.splash.service.usecase.StopLiveUseCase;
import com.selterel.base.androidcomponent.base.BaseActivity;
import com.selterel.coreviews.dialog.DialogUtils;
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

/**
 * The camera live screen: shows the camera and pushes it to the live's stream url. Extras:
 * STREAM_DATA the source settings (StreamSource.Builder), LIVE_INFO the live (SuningLiveInfo),
 * CAMERA_FRONT the camera to keep, API whether the stream server is told of the start and stop,
 * ROOM_ID the room it is told about. Closing stops the push and ends the live on the server.
 */
public class CameraLiveActivity extends BaseActivity implements ComStreamListener, CameraLivePresenter.MView {

    private static final String STATE_READY = "准备开播";
    private static final String STATE_STREAMING = "直播中";
    private static final String STATE_RECONNECTING = "重连中";
    private static final String STATE_WEAK_NETWORK = "网络较差";
    private static final String STATE_STOPPED = "直播已结束";
    private static final String STATE_FAILED = "开播失败";

    private FrameLayout frameContainer;
    private ImageView btnClose;
    private ImageView btnSwitchCamera;
    private TextView tvTitle;
    private TextView tvState;
    private TextView tvBytes;

    private LzStreamerLayout streamerLayout;
    private CameraPusher cameraPusher;
    private CameraLivePresenter presenter;
    private StreamSource streamSource;
    private SuningLiveInfo liveInfo;
    private boolean useApi;
    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_live_push;
    }

    @Override
    public void initView() {
        frameContainer = (FrameLayout) findViewById(R.id.frameContainer);
        btnClose = (ImageView) findViewById(R.id.closeBtn);
        btnSwitchCamera = (ImageView) findViewById(R.id.cameraSwitch);
        tvTitle = (TextView) findViewById(R.id.titleTv);
        tvState = (TextView) findViewById(R.id.liveStatus);
        tvBytes = (TextView) findViewById(R.id.liveBytesTv);
        streamerLayout = new LzStreamerLayout<>(this);
        frameContainer.addView(streamerLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        useApi = getIntent().getBooleanExtra("API", false);
        roomId = getIntent().getStringExtra("ROOM_ID");
        liveInfo = (SuningLiveInfo) getIntent().getSerializableExtra("LIVE_INFO");
        StreamSource.Builder builder = (StreamSource.Builder) getIntent().getSerializableExtra("STREAM_DATA");
        if (builder == null) {
            DialogUtils.showToastIfNotEmpty(STATE_FAILED);
            finish();
            return;
        }
        builder.setFrontCamera(getIntent().getBooleanExtra("CAMERA_FRONT", true));
        setRequestedOrientation(builder.isLandSpace() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (liveInfo != null && !TextUtils.isEmpty(liveInfo.title)) {
            tvTitle.setText(liveInfo.title);
        }
        if (TextUtils.isEmpty(roomId) && liveInfo != null) {
            roomId = liveInfo.recordId;
        }
        tvState.setText(STATE_READY);

        presenter = new CameraLivePresenter(getLifecycle(), this);
        streamSource = builder.build(streamerLayout.getLzStreamView());
        cameraPusher = new CameraPusher(this);
        cameraPusher.setStreamListener(this);
        cameraPusher.initPreviewConfig(streamSource);
        cameraPusher.streamProxy(new LzStreamProxy() {
            @Override
            public IPreLoadManager createPreLoadManager() {
                return new LzPreLoadManager();
            }

            @Override
            public IReconnectManager createReconnectManager() {
                return null;
            }

            @Override
            public IWeakNetManager createWeakNetManager() {
                return new LzWeakNetManager();
            }

            @Override
            public IStreamPushApi createStreamPushApi() {
                return new PushApiManager();
            }
        });
        cameraPusher.startPreview();
        startPush();
    }

    /**
     * With the API the push starts once the stream server has accepted the start; without it at
     * once.
     */
    private void startPush() {
        if (useApi && !TextUtils.isEmpty(roomId)) {
            cameraPusher.startLiveApi(new LiveApiEntity(roomId), new StartStreamUseCase.Callback() {
                @Override
                public void startStreamSuccess(LiveInfoBean liveInfoBean) {
                    cameraPusher.startStreaming(streamSource.getStreamUrl());
                }

                @Override
                public void startStreamFail(LiveException e) {
                    tvState.setText(STATE_FAILED);
                    DialogUtils.showToastIfNotEmpty(e.getMessage());
                }

                @Override
                public void onRestart() {
                    cameraPusher.startStreaming(streamSource.getStreamUrl());
                }
            });
        } else {
            cameraPusher.startStreaming(streamSource.getStreamUrl());
        }
    }

    @Override
    public void initListener() {
        if (btnClose == null || cameraPusher == null) {
            return;
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLive();
            }
        });
        btnSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraPusher.switchCamera();
            }
        });
    }

    private void closeLive() {
        cameraPusher.stopStreaming();
        tvState.setText(STATE_STOPPED);
        if (useApi && !TextUtils.isEmpty(roomId)) {
            cameraPusher.stopLiveApi(0, new LiveApiEntity(roomId), null);
        }
        if (liveInfo != null && !TextUtils.isEmpty(liveInfo.recordId)) {
            presenter.stopLive(liveInfo.recordId, new StopLiveUseCase.Callback() {
                @Override
                public void stopStreamSuccess() {
                    finish();
                }

                @Override
                public void stopStreamError(LiveException e) {
                    DialogUtils.showToastIfNotEmpty(e.getMessage());
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (cameraPusher != null) {
            closeLive();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraPusher != null) {
            cameraPusher.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraPusher != null) {
            cameraPusher.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraPusher != null) {
            cameraPusher.destroy();
        }
    }

    @Override
    public void onStateChanged(StreamState state, StreamAVOptions extra) {
        String text;
        switch (state) {
            case STREAMING:
            case RECONNECT_SUC:
            case WEAK_NETWORK_OVER:
                text = STATE_STREAMING;
                break;
            case RECONNECT:
                text = STATE_RECONNECTING;
                break;
            case WEAK_NETWORK_BEGIN:
            case WEAK_NETWORK_WARNING:
                text = STATE_WEAK_NETWORK;
                break;
            case DISCONNECTED:
                text = STATE_STOPPED;
                break;
            case UNKNOWN_OPEN_FAIL:
            case OPEN_CAMERA_FAIL:
            case RECONNECT_FAIL:
            case EXCEPTION:
                text = STATE_FAILED;
                break;
            default:
                return;
        }
        final String stateText = text;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvState.setText(stateText);
            }
        });
    }

    @Override
    public void notifyStreamAVStatus(final StreamAVOptions streamAVOptions) {
        if (streamAVOptions == null || streamAVOptions.avBytesPs == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvBytes.setText("上传 " + streamAVOptions.avBytesPs + "/s");
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String[] requiredPermissions() {
        return new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO};
    }

    @Override
    public void onForceStop(String msg) {
        DialogUtils.showToastIfNotEmpty(msg);
        closeLive();
    }
}
