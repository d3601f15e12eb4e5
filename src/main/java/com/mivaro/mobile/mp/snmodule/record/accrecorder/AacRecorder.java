/*
 * Records audio with Android's MediaRecorder into AAC ADTS segment files in a "temp" folder under
 * a Music subfolder, and joins them into one file on stop. Each start or resume writes a new
 * timestamped segment, and pause ends the current segment by stopping and releasing the recorder.
 * Stop merges the sorted segments with MediaUtils.composeVoiceFile, removes the temp folder and
 * reports the merged path to the listener. mRecordStatus decides which calls act: start from INIT,
 * pause from START, resume from PAUSE, and stop from START or PAUSE. A Handler tick counts
 * recorded time and calls stop at the duration limit, while recorder setup runs on a background
 * thread under the instance lock that release also takes.
 */
package com.mivaro.mobile.mp.snmodule.record.accrecorder;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import com.mivaro.mobile.mp.snmodule.record.IRecorder;
import com.mivaro.mobile.mp.snmodule.record.OnRecorderStatusListener;
import com.mivaro.mobile.mp.util.SMPLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AacRecorder implements IRecorder {
    private Handler mHandler;
    private static final int DEFAULT_DURATION_TIME = 60 * 1000;
    private static final int MAX_DURATION_TIME = 10 * 60 * 1000;
    private static final int DEFAULT_SAMPLING_RATE = 44100;
    private static final int DEFAULT_LAME_IN_CHANNEL = 1;
    private static final int DEFAULT_LAME_MP3_QUALITY = 7;
    private static final int DEFAULT_LAME_MP3_BIT_RATE = 192;
    private static final int DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;

    public static final int STATUS_INIT = -1;//录音初始状态
    public static final int STATUS_START = 1;//开始录音
    public static final int STATUS_PAUSE = 2;//暂停录音
    public static final int STATUS_RESUME = 3;//继续录音
    public static final int STATUS_STOP = 4;//结束录音
    private OnRecorderStatusListener mListener;
    public int mRecordStatus = STATUS_INIT;
    private MediaRecorder mMediaRecorder;
    private File mRecordFile;
    private int mDurationTime = DEFAULT_DURATION_TIME;
    private int mCurrentTime;

    @Override
    public void setDuration(int time) {
        // Clamps the limit to 1000..600000 ms, so 500 becomes 1000 and 900000 becomes 600000.
        if (time < 1000) {
            mDurationTime = 1000;
        } else if (time  > MAX_DURATION_TIME){
            mDurationTime = MAX_DURATION_TIME;
        } else {
            mDurationTime = time;
        }
    }

    @Override
    public void setSampleRate(int sampleRate) {
        this.mSampleRate = sampleRate;
    }

    @Override
    public void setNumberOfChannels(int channels) {
        this.mNumberOfChannels = channels;
    }

    @Override
    public void setEncodeBitRate(int encodeBitRate) {
        this.mEncodeBitRate = encodeBitRate;
    }

    @Override
    public void setFrameSize(int frameSize) {
        this.mFrameSize = frameSize;
    }

    private int mFrameSize;
    private int mSampleRate = DEFAULT_SAMPLING_RATE;
    private int mNumberOfChannels = DEFAULT_LAME_IN_CHANNEL;
    private int mEncodeBitRate = DEFAULT_LAME_MP3_BIT_RATE;
    private int mAudioSource = 0;
    @Override
    public void setAudioSource(String audioSrc) {
        // Unrecognised names leave mAudioSource unchanged; its initial 0 equals
        // MediaRecorder.AudioSource.DEFAULT.
        switch (audioSrc) {
            case "MIC":
                mAudioSource = MediaRecorder.AudioSource.MIC;
                break;
            case "CAMCORDER":
                mAudioSource = MediaRecorder.AudioSource.CAMCORDER;
                break;
            case "DEFAULT":
                mAudioSource = MediaRecorder.AudioSource.DEFAULT;
                break;
            default:
                break;
        }

    }
    private File mAccAudioDir;
    /**
     * Created on demand so each new segment has a folder to land in after stop has deleted it.
     */
    public File getTempRecordFile(){
        File tempRecordFile = new File(mAccAudioDir, "temp");
        if (!tempRecordFile.exists()) {
            tempRecordFile.mkdirs();
        }
        return tempRecordFile;
    }
    @Override
    public void setOnRecorderStatusListener(OnRecorderStatusListener listener) {
        this.mListener = listener;
    }
    public AacRecorder(){
        // mAccAudioDir is only assigned when external storage is mounted; otherwise it stays null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalFilesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
            mAccAudioDir = new File(externalFilesDir, "SnMiniProgramAccRecord");
            if (!mAccAudioDir.exists()) {
                mAccAudioDir.mkdirs();
            }
        }
        // The no-argument Handler binds to the constructing thread's Looper, so the duration tick
        // and the stop it triggers run on that thread.
        mHandler = new Handler();
    }


    @Override
    public void pause() {
        // Releasing instead of pausing closes the segment file; resume continues in a fresh file
        // that stop later merges.
        if (mRecordStatus == STATUS_START) {
            release();
            if (mListener != null){
                mListener.onPause();
            }
            mRecordStatus = STATUS_PAUSE;
        }
    }

    @Override
    public void resume() throws IOException {
        if (mRecordStatus == STATUS_PAUSE) {
            // Reset to INIT because start(boolean) only proceeds from INIT; passing true skips
            // onStart and the second timer, since the first tick keeps running through the pause.
            mRecordStatus = STATUS_INIT;
            start(true);
        }
    }
    /**
     * Shares the instance lock with the setup thread, so configuring and releasing cannot
     * interleave; MediaRecorder.stop throws RuntimeException when nothing was recorded, which is
     * logged so release still runs.
     */
    private synchronized void release(){
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                SMPLog.e(e.toString());
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }
    @Override
    public void stop() {
        if (mRecordStatus == STATUS_START || mRecordStatus == STATUS_PAUSE) {
            // Release comes before merging so the last segment is closed, and removing callbacks
            // ends the duration tick.
            release();
            mRecordStatus = STATUS_INIT;
            mHandler.removeCallbacksAndMessages(null);
            mCurrentTime = 0;
            megerAac(getTempRecordFile());
        }

    }

    private void megerAac(File tempRecordDir){
        File[] files = tempRecordDir.listFiles();
        if (files != null && files.length > 0) {
            // Names are "sn_" plus millisecond time with equal digit counts, so name order matches
            // recording order.
            Arrays.sort(files);
            List<String> aaCList = new ArrayList<>();
            for (File file : files) {
                aaCList.add(file.getAbsolutePath());
            }
            //合入AAC文件
            String fileName = "sn_" + System.currentTimeMillis() + ".aac";
            File targetFile = new File(mAccAudioDir, fileName);
            MediaUtils.composeVoiceFile(aaCList, targetFile.getAbsolutePath());
            //删除temp目录下的文件
            deleteTempDirFile(tempRecordDir);
            // The directory can only be deleted once emptied above.
            tempRecordDir.delete();

            // onStop is only sent when at least one segment existed.
            if (mListener != null) {
                mListener.onStop(targetFile.getAbsolutePath());
            }
        }
    }

    private void deleteTempDirFile(File dir){
        // Deletes one entry per call and recurses until the listing is empty.
        File[] tempFiles = dir.listFiles();
        if (tempFiles != null && tempFiles.length > 0) {
            tempFiles[0].delete();
            deleteTempDirFile(dir);
        }

    }

    @Override
    public void start() throws IOException {
        start(false);
    }

    public void start(boolean resume) throws IOException {
        // Every call names a new segment, including resumes.
        String fileName = "sn_" + System.currentTimeMillis() + ".aac";
        mRecordFile = new File(getTempRecordFile(), fileName);
        if (STATUS_INIT != mRecordStatus) {
            return;
        }
        mRecordStatus = STATUS_START;
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        if (!resume) {
            if (mListener != null) {
                mListener.onStart();
            }
        }

        // The thread compares this captured instance with the field under the lock; if pause or
        // stop released it first, the field is null and the thread exits without touching it.
        final MediaRecorder recorder = mMediaRecorder;
        new Thread(){
            public void run() {
                super.run();
                synchronized (AacRecorder.this) {
                    if (recorder != mMediaRecorder) {
                        return;
                    }
                    // Settings are read when the thread runs, so setter changes after that apply
                    // only to later segments.
                    mMediaRecorder.setAudioSamplingRate(mSampleRate);
                    mMediaRecorder.setAudioChannels(mNumberOfChannels);
                    mMediaRecorder.setAudioEncodingBitRate(mEncodeBitRate);
                    mMediaRecorder.setAudioSource(mAudioSource);
                    mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                    mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
                    try {
                        mMediaRecorder.prepare();
                    } catch (Exception e) {
                        SMPLog.e(e.toString());
                        if (mListener != null) {
                            // onError is delivered on this background thread, not the Handler's
                            // thread.
                            mListener.onError(e.getMessage());
                        }
                        return;
                    }
                    mMediaRecorder.start();
                }
            };
        }.start();

        if (!resume) {
            // Posted only on the first start; the first run is immediate and already counts 1000
            // because status is START. With a 3000 ms limit, runs at 0 s, 1 s and 2 s reach 1000,
            // 2000 and 3000, so stop fires after about 2 s.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Paused time is not counted, since status is PAUSE then.
                    if (mRecordStatus == STATUS_START){
                        mCurrentTime += 1000;
                    }
                    // The limit check still runs while paused, and stop also accepts PAUSE.
                    if (mCurrentTime >= mDurationTime) {
                        mCurrentTime = 0;
                        stop();
                    } else {
                        mHandler.postDelayed(this, 1000);
                    }
                }
            }, 0);

        }
    }
}
