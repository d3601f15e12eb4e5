/*
 * Records audio to an MP3 file on a background thread. start opens an AudioRecord, initialises the
 * shared LAME encoder and starts a thread. That thread reads PCM frames, posts each to the
 * listener on the main thread, encodes it and appends the MP3 bytes to the file. The loop ends
 * when stop clears the recording flag or the recorded time reaches the duration. The thread then
 * flushes and releases everything and posts onStop with the file path, or onError. The volatile
 * recording and paused flags carry control from the calling thread to the recording thread.
 */
package com.mivaro.mobile.mp.snmodule.record.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.mivaro.mobile.mp.snmodule.record.IRecorder;
import com.mivaro.mobile.mp.snmodule.record.OnRecorderStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * MP3 录音:AudioRecord 采集 PCM,逐帧回调并用 LAME 编码写入文件,到时长或 stop 时结束
 */
public class MP3Recorder implements IRecorder {

    private static final int DEFAULT_DURATION_TIME = 60 * 1000;
    private static final int MAX_DURATION_TIME = 10 * 60 * 1000;
    /**
     * Passed unchanged to LAME's init as its quality argument.
     */
    private static final int DEFAULT_LAME_MP3_QUALITY = 7;

    private final RecordOptions options = new RecordOptions();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private OnRecorderStatusListener listener;
    private volatile boolean recording;
    private volatile boolean paused;
    private long recordedMillis;
    private Thread recordThread;
    // The recorder whose thread last used LAME's encoder, which is one for all recorders: the
    // callers make a new recorder for each start. Cleared when that thread ends.
    private static volatile MP3Recorder last;

    /**
     * Defaults: 60 s, 44100 Hz, mono, 48000 bit/s.
     */
    public MP3Recorder() {
        options.setDuration(DEFAULT_DURATION_TIME);
        options.setSampleRate(44100);
        options.setNumberOfChannels(1);
        options.setEncodeBitRate(48000);
    }

    @Override
    public void setDuration(int duration) {
        // Clamped to the range 1 s to 10 min, so 500 becomes 1000 and 900000 becomes 600000.
        options.setDuration(Math.max(1000, Math.min(duration, MAX_DURATION_TIME)));
    }

    @Override
    public void setSampleRate(int sampleRate) {
        options.setSampleRate(sampleRate);
    }

    @Override
    public void setNumberOfChannels(int numberOfChannels) {
        options.setNumberOfChannels(numberOfChannels);
    }

    @Override
    public void setEncodeBitRate(int encodeBitRate) {
        options.setEncodeBitRate(encodeBitRate);
    }

    @Override
    public void setFrameSize(int frameSize) {
        options.setFrameSize(frameSize);
    }

    @Override
    public void setAudioSource(String audioSource) {
        // Any other value, including null, selects the microphone.
        if ("CAMCORDER".equals(audioSource)) {
            this.audioSource = MediaRecorder.AudioSource.CAMCORDER;
        } else if ("DEFAULT".equals(audioSource)) {
            this.audioSource = MediaRecorder.AudioSource.DEFAULT;
        } else {
            this.audioSource = MediaRecorder.AudioSource.MIC;
        }
    }

    @Override
    public void setOnRecorderStatusListener(OnRecorderStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() throws IOException {
        if (recording) {
            return;
        }
        MP3Recorder before = last;
        // If the last recorder has stopped, its thread may still be flushing or closing LAME.
        // Waiting for that thread keeps the init below off the shared encoder while it is in use.
        Thread previous = before != null && !before.recording ? before.recordThread : null;
        if (previous != null) {
            try {
                previous.join();
            } catch (InterruptedException e) {
                // The interrupt flag is restored before failing. No recorder state has been
                // changed yet, and the directory check below also throws before any.
                Thread.currentThread().interrupt();
                throw new IOException("interrupted while waiting for previous recording");
            }
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "SnMiniProgramMp3Record");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        final File file = new File(dir, "sn_" + System.currentTimeMillis() + ".mp3");
        // Only a count of 2 selects stereo; any other count records mono.
        final int channelConfig = options.getNumberOfChannels() == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        final int bufferSize = AudioRecord.getMinBufferSize(options.getSampleRate(), channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord = new AudioRecord(audioSource, options.getSampleRate(), channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // The bit rate goes to LAME in thousands, so 48000 becomes 48. Input and output sample
        // rates are the same.
        LameUtil.init(options.getSampleRate(), options.getNumberOfChannels(), options.getSampleRate(), options.getEncodeBitRate() / 1000, DEFAULT_LAME_MP3_QUALITY);
        // The flags are set before the thread starts so its loop sees recording true on entry.
        // onStart is called on the caller's thread.
        recording = true;
        paused = false;
        recordedMillis = 0;
        audioRecord.startRecording();
        if (listener != null) {
            listener.onStart();
        }
        recordThread = new Thread() {
            @Override
            public void run() {
                record(audioRecord, bufferSize, file);
            }
        };
        // last is set before the thread starts, so a later start finds this thread to wait for.
        last = this;
        recordThread.start();
    }

    private void record(AudioRecord audioRecord, int bufferSize, File file) {
        // A set frameSize counts units of 512 samples, so 2 gives 1024. Otherwise the frame is
        // half the AudioRecord buffer, because that buffer is sized in bytes and each 16-bit
        // sample takes two.
        int frameSamples = options.getFrameSize() > 0 ? options.getFrameSize() * 512 : bufferSize / 2;
        short[] pcm = new short[frameSamples];
        // The output buffer holds 7200 bytes plus 1.25 per sample, so 1024 samples give 8480
        // bytes.
        byte[] mp3 = new byte[(int) (7200 + frameSamples * 1.25)];
        String error = null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            while (recording) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                // While paused, audio is still read from the device but discarded. It is left out
                // of both the file and recordedMillis.
                if (read <= 0 || paused) {
                    continue;
                }
                // Time comes from the sample count. 1764 mono samples at 44100 Hz add 40 ms.
                // Stereo reads count both channels, so 3528 samples also add 40 ms.
                recordedMillis += read * 1000L / options.getSampleRate() / options.getNumberOfChannels();
                // The frame that reaches the duration is flagged last, encoded and written, and
                // then the loop ends. With the default 60 s and 40 ms frames, that is the 1500th
                // frame.
                boolean last = recordedMillis >= options.getDuration();
                // The frame is copied because the next read overwrites pcm before the posted
                // callback runs.
                short[] frame = new short[read];
                System.arraycopy(pcm, 0, frame, 0, read);
                notifyFrame(frame, last);
                int encoded;
                if (options.getNumberOfChannels() == 2) {
                    // Interleaved stereo: even indexes go to the left channel and odd indexes to
                    // the right.
                    int perChannel = read / 2;
                    short[] left = new short[perChannel];
                    short[] right = new short[perChannel];
                    for (int i = 0; i < perChannel; i++) {
                        left[i] = pcm[2 * i];
                        right[i] = pcm[2 * i + 1];
                    }
                    encoded = LameUtil.encode(left, right, perChannel, mp3);
                } else {
                    // Mono passes the same buffer as both channels.
                    encoded = LameUtil.encode(pcm, pcm, read, mp3);
                }
                out.write(mp3, 0, encoded);
                if (last) {
                    recording = false;
                }
            }
            // Flush writes the MP3 bytes the encoder still holds after the last frame.
            int flushed = LameUtil.flush(mp3);
            out.write(mp3, 0, flushed);
        } catch (IOException e) {
            error = e.getMessage();
        } finally {
            // The recorder and the encoder are released even after a write error.
            audioRecord.stop();
            audioRecord.release();
            LameUtil.close();
        }
        // Here last is the static field, since the loop's local flag is out of scope. It is
        // cleared only if no newer recorder has taken it.
        if (last == this) {
            last = null;
        }
        final String message = error;
        // The result is posted after every earlier frame post, so onStop or onError reaches the
        // listener after all frames.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (message != null) {
                    listener.onError(message);
                } else {
                    listener.onStop(file.getAbsolutePath());
                }
            }
        });
    }

    private void notifyFrame(final short[] frame, final boolean last) {
        // The listener is checked when the post runs, so clearing it drops frames still pending.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFrameRecorded(frame, last);
                }
            }
        });
    }

    @Override
    public void pause() {
        // onPause is called on the caller's thread, once per pause.
        if (recording && !paused) {
            paused = true;
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    @Override
    public void resume() {
        // Only clears the flag. No callback is made, and the next read is encoded again.
        if (recording) {
            paused = false;
        }
    }

    @Override
    public void stop() {
        // Only signals the loop, which exits after its current read, even while paused. onStop
        // arrives later on the main thread.
        recording = false;
    }
}
