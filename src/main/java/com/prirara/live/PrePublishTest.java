package com.prirara.live;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.prirara.media.MediaRTMPSink;
import com.prirara.utils.IEvent;

/**
 * Upload test before a live starts: pushes test video frames at 23 per second for timeset
 * seconds (within countTime seconds at most) to the RTMP url and reports event 1 with arg1 the
 * number of frames that went out, or -2 without a url, -4 when the url cannot be opened, -5 when
 * the connection fails while sending; "info" says what happened and "url" is the url tested.
 */
public class PrePublishTest {
    private static final String TAG = "PrePublishTest";

    private static final int FRAMES_PER_SECOND = 23;
    private static final int FRAME_SIZE = 4096;

    private final IEvent mEventCallback;
    private final Context mContext;

    private int mDropped;
    private boolean mSendFailed;

    public PrePublishTest(IEvent eventCallback, Context context) {
        mEventCallback = eventCallback;
        mContext = context;
    }

    public void test(final String url, final int countTime, final int timeset) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runTest(url, countTime, timeset);
            }
        }, "prepublish-test");
        thread.start();
    }

    private void runTest(String url, int countTime, int timeset) {
        if (TextUtils.isEmpty(url)) {
            report(-2, "no url", url);
            return;
        }
        synchronized (this) {
            mDropped = 0;
            mSendFailed = false;
        }
        MediaRTMPSink sink = new MediaRTMPSink();
        sink.setEventCallBack(new IEvent() {
            @Override
            public void onEvent(Bundle bundle) {
                int event = bundle.getInt("event");
                synchronized (PrePublishTest.this) {
                    if (event == 11) {
                        mDropped++;
                    } else if (event == 4) {
                        mSendFailed = true;
                    }
                }
            }
        });
        if (sink.open(mContext, url, true, false) != 0) {
            report(-4, "open failed", url);
            return;
        }
        byte[] frame = new byte[FRAME_SIZE];
        int total = timeset * FRAMES_PER_SECOND;
        long start = System.currentTimeMillis();
        long deadline = start + countTime * 1000L;
        int sent = 0;
        for (int i = 0; i < total && System.currentTimeMillis() < deadline; i++) {
            long stamp = i * 1000L / FRAMES_PER_SECOND;
            sink.write(frame, 1, frame.length, MediaCodec.BUFFER_FLAG_KEY_FRAME, stamp);
            sent++;
            long wait = start + stamp + 1000L / FRAMES_PER_SECOND - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        sink.close();
        synchronized (this) {
            if (mSendFailed) {
                report(-5, "send failed", url);
            } else {
                int result = sent - mDropped;
                Log.d(TAG, "sent " + sent + " dropped " + mDropped);
                report(result, "sent:" + result, url);
            }
        }
    }

    private void report(int result, String info, String url) {
        if (mEventCallback == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("event", 1);
        bundle.putInt("arg1", result);
        bundle.putString("info", info);
        bundle.putString("url", url);
        mEventCallback.onEvent(bundle);
    }
}
