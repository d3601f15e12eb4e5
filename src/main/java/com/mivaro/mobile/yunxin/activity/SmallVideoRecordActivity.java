/*
 * Hosts a VideoRecordView that records a short video and turns each of the recorder's callbacks
 * into a message on a main-thread Handler. On a successful recording, the listener saves a PNG
 * thumbnail next to the cached videos. The handler then broadcasts the file path locally, along
 * with the caller's "from" extra, and closes the screen. A failed recording closes the screen with
 * a toast, while the too-short, recording and back-to-record events only hide or show the back
 * button. Every override first lets a Robust patch replace its body, and the activity finishes
 * itself whenever it stops.
 */
package com.mivaro.mobile.yunxin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;
import com.mivaro.mobile.yunxin.view.VideoRecordView;

import java.io.File;

/**
 * 小视频录制类
 */

public class SmallVideoRecordActivity extends SuningBaseActivity implements View.OnClickListener {
    private final String TAG = "SmallVideoRecordActivity";
    /**
     * Action of the local broadcast sent on success. Receivers read its "path" extra for the
     * video's absolute path and its "from" extra for the value this activity was started with.
     */
    public static final String INTENT_ACTION_RECORD_SUCCESS = "intent.action.video.record.success";

    private VideoRecordView mVideoRecordView;
    private LinearLayout mBackView;
    private SuningBaseActivity mActivity;
    /**
     * Caller-supplied value from the launching intent's "from" extra, passed back unchanged in the
     * success broadcast so the receiver can tell which screen asked for the video.
     */
    private String from;

    /**
     * Codes the handler dispatches on; each listener callback sends exactly one of them.
     */
    private final int MSG_RECORD_VIDEO_SUCCESS = 0x784000;
    private final int MSG_RECORD_VIDEO_FAILED = 0x784001;
    private final int MSG_RELEASE_RECORD_CAMAER = 0x784002; // 释放录制Camera
    private final int MSG_RECORD_VIDEO_TO_SHORT = 0x784003; // 录制时间太短
    private final int MSG_IS_RECORDING = 0x784004; // 正在录制
    private int MSG_BACK_TO_RECORD = 0x784005; // 返回录制

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a loaded Robust patch supplies this method, isSupported is true and the patched
        // version has already run, so the body below is skipped; every method in both activities
        // starts with the same guard.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                27381, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_small_video_recoder);
        // Null when the launcher set no "from" extra; in that case null is sent in the success
        // broadcast.
        from = getIntent().getStringExtra("from");
        // A failure while binding views is reported to statistics instead of crashing, which
        // leaves the screen without a record listener or a back-button handler.
        try {
            initView(getWindow().getDecorView());
        } catch (Exception e) {
            LogStatisticsUtils.getInstance(this).doLogStatisticsFail(this,
                    "云信会话页面", "", LogStatisticsUtils.getLogCode("appyxvideo", "2100018"), "异常:");
        }
    }

    private void initView(View decorView) {
        if (PatchProxy.proxy(new Object[]{decorView}, this, changeQuickRedirect, false,
                27382, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The record view is found on the decor view and the back button through the activity;
        // both come from the layout set just before, so initView must run after setContentView.
        mVideoRecordView = (VideoRecordView) decorView.findViewById(R.id.videoView);
        mVideoRecordView.setOnRecordListener(mOnRecordListener);
        mBackView = (LinearLayout) findViewById(R.id.back);
        mBackView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                27383, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                27384, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // Leaving the screen ends it, so a recording is never resumed after the activity stops and
        // the user has to open the recorder again.
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false,
                    27386, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);

            // Recorder callbacks can arrive after the activity began finishing, for example after
            // onStop called finish; such messages are dropped so no broadcast or toast follows a
            // closed screen.
            if (mActivity == null || that == null
                    || mActivity.isFinishing()
                    || that.isFinishing()) {
                SuningLog.w(TAG, "_fun#handleMessage:current activity is finish!");
                return;
            }

            // Only a success message carries a payload: msg.obj is the recorded File put there by
            // onRecordSuccess.
            if (msg.what == MSG_RECORD_VIDEO_SUCCESS) {
                File file = (File) msg.obj;
                Intent intent = new Intent(INTENT_ACTION_RECORD_SUCCESS);
                intent.putExtra("path", file.getAbsolutePath());
                intent.putExtra("from", from);
                LocalBroadcastManager.getInstance(that).sendBroadcast(intent);
                finish();

            }

            // This chain is checked separately from the success branch, but a success code matches
            // none of its cases, so each message takes exactly one path.
            if (msg.what == MSG_RECORD_VIDEO_FAILED) {
                if (mActivity != null) {
                    mActivity.displayToast("录制视频失败");
                }
                finish();
            } else if (msg.what == MSG_RECORD_VIDEO_TO_SHORT) { // 录制时间异常，可以重新录制

                // A too-short recording keeps the screen open and shows the back button again, so
                // the user can leave or record once more.
                if (mBackView != null) {
                    mBackView.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == MSG_IS_RECORDING) { //正在录制

                // The back button is hidden while recording, so the screen cannot be left through
                // it mid-recording.
                if (mBackView != null) {
                    mBackView.setVisibility(View.GONE);
                }
            } else if (msg.what == MSG_BACK_TO_RECORD) {
                if (mBackView != null) {
                    mBackView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private VideoRecordView.OnRecordListener mOnRecordListener = new VideoRecordView.OnRecordListener() {


        @Override
        public void onRecordSuccess(File file) {
            if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false,
                    27387, new Class[]{File.class}, Void.TYPE).isSupported) {
                return;
            }
            SuningLog.i(TAG, "_fun#onRecordSuccess:file = " + file.getAbsolutePath());
            // A missing or zero-length file counts as a failed recording and closes the screen
            // with a toast.
            if (file != null && file.exists() && file.length() > 0) {

                Bitmap mBitmap = PictureUtils.getVideoThumbnail(file.getAbsolutePath());
                if (mBitmap != null && !mBitmap.isRecycled()) {
                    String fileName = file.getName();
                    // The thumbnail name is the video name cut at its first dot: "clip.mp4"
                    // becomes "clip.png" in the video cache directory, and "a.b.mp4" becomes
                    // "a.png". A name with no dot, or a null or recycled bitmap, gets no
                    // thumbnail, but the success message is still sent.
                    int index = fileName.indexOf(".");
                    if (index != -1) {
                        fileName = fileName.substring(0, index);
                        PictureUtils.saveBitmap(mBitmap, FilesUtils.cacheVideoDirectory() + fileName + ".png");
                    }
                }

                // Sent only after the thumbnail step, so any thumbnail is already written when
                // broadcast receivers get the path.
                Message msg = new Message();
                msg.what = MSG_RECORD_VIDEO_SUCCESS;
                msg.obj = file;
                mHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = MSG_RECORD_VIDEO_FAILED;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onRecordTimeTooShort() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    27388, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The handler only shows the back button for this case; the activity stays open.
            mHandler.sendEmptyMessage(MSG_RECORD_VIDEO_TO_SHORT);
        }

        @Override
        public void onRecordFailed() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    27389, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            mHandler.sendEmptyMessage(MSG_RECORD_VIDEO_FAILED);
        }

        @Override
        public void onRecording() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    27390, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            mHandler.sendEmptyMessage(MSG_IS_RECORDING);
        }

        @Override
        public void onBackRecord() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    27391, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // 返回录制
            mHandler.sendEmptyMessage(MSG_BACK_TO_RECORD);
        }


    };

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                27385, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int i = v.getId();
        // The back button closes the screen without any broadcast, so the caller receives no path.
        if (i == R.id.back) {
            finish();
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息-小视频";
    }
}
