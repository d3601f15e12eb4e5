/*
 * Plays one local voice-message file at a time through a process-wide MediaPlayer and switches
 * between loudspeaker and earpiece output using the proximity sensor. startPlayVoice takes audio
 * focus, rebuilds the player and wake lock, picks the output route, starts playback and then
 * registers this object for proximity events. onSensorChanged replays the remembered path whenever
 * the near/far state flips. stopPlayVoice runs on completion, on error or when callers call it: it
 * unregisters the sensor, releases the player, focus and wake lock, and reports through
 * VoicePlayListener. isWakeScreen, isEarpieceMode and the stored path are shared between these
 * paths, so a sensor event replays the last started file.
 */
package com.mivaro.mobile.yunxin.ui.helper.media;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

public class VoicePlayManager implements SensorEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = VoicePlayManager.class.getSimpleName();
    private static VoicePlayManager instance;
    private VoicePlayListener mVoicePlayListener;
    private MsgEntity mCurrentVoiceMsg;
    private MediaPlayer mMediaPlayer;
    /**
     * Last proximity state, true for far; it starts true so speaker playback begins on the
     * loudspeaker before any sensor event arrives.
     */
    private boolean isWakeScreen = true;
    private boolean isEarpieceMode;
    private String mVoiceMsgLocalPath;
    private AudioManager mAudioManager;
    /**
     * True until the first near/far change after a stop; that change does not report
     * voicePlayBySpeaker, and stopPlayVoice sets the flag back to true.
     */
    private boolean isSpeakerModeFirstPlay = true;
    private final PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    private SensorManager mSensorManager;
    private Sensor mSensorInstance;

    /**
     * Keeps only the system services of the given context; the wake lock or the sensor stays null
     * when its service is missing.
     */
    private VoicePlayManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (mPowerManager != null) {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensorInstance = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }

    /**
     * Builds the instance once with the application context, so the singleton does not keep the
     * Activity; later calls ignore their argument. The second null check under the class lock
     * stops two threads from each creating an instance.
     */
    public static VoicePlayManager getInstance(Activity activity) {
        // When the Robust redirect handles this call, its result is returned and nothing else
        // runs; the other methods begin the same way.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 31108, new Class[]{Activity.class}, VoicePlayManager.class);
        if (result.isSupported) {
            return (VoicePlayManager) result.result;
        }
        if (instance == null) {
            synchronized (VoicePlayManager.class) {
                if (instance == null) {
                    instance = new VoicePlayManager(activity.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 31109, new Class[]{SensorEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Near/far is judged against the sensor's maximum range: with a range of 5.0, a reading of
        // 5.0 counts as far and 0.0 as near.
        boolean isFar = event.values[0] >= mSensorInstance.getMaximumRange();
        // Only a change of state acts, so repeated readings on the same side do nothing.
        if (isWakeScreen != isFar) {
            isWakeScreen = isFar;
            // In speaker mode the listener hears of the route change, except for the first change
            // after a stop.
            if (!isEarpieceMode) {
                if (isSpeakerModeFirstPlay) {
                    isSpeakerModeFirstPlay = false;
                } else {
                    if (mVoicePlayListener != null) {
                        mVoicePlayListener.voicePlayBySpeaker();
                    }
                }
            }
            // Restarts the same file from the beginning, which rebuilds the player and chooses the
            // route again from the new isWakeScreen.
            startPlayVoice(mVoiceMsgLocalPath, isEarpieceMode);
        }
    }

    public void startPlayVoice(String voiceMsgLocalPath, boolean isEarpieceMode) {
        if (PatchProxy.proxy(new Object[]{voiceMsgLocalPath, new Byte(isEarpieceMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 31110, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // When focus is refused nothing changes, not even the stored path or mode.
        if (!requestAudioFocus()) {
            return;
        }
        // Releases the earlier player without calling stopPlayVoice, so the listener gets no stop
        // and isSpeakerModeFirstPlay keeps its value across sensor-driven restarts.
        resetMediaPlayer();
        this.isEarpieceMode = isEarpieceMode;
        this.mVoiceMsgLocalPath = voiceMsgLocalPath;
        mMediaPlayer = new MediaPlayer();
        // A new wake lock is made on each start because stopPlayVoice drops the old one to null.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        // Earpiece mode ignores the sensor for routing and only holds or releases the wake lock;
        // speaker mode falls back to the earpiece while something is near.
        if (this.isEarpieceMode) {
            wakeScreen();
            makeEarpieceMode();
        } else {
            wakeScreenWithPlayMode(isWakeScreen);
        }
        if (mVoicePlayListener != null) {
            mVoicePlayListener.voicePlayStart();
        }
        // Errors from setDataSource, prepare or start stop playback through stopPlayVoice, and the
        // sensor is then not registered.
        try {
            mMediaPlayer.setDataSource(voiceMsgLocalPath);
            mMediaPlayer.prepare();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 31119, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    stopPlayVoice();
                }
            });
            mMediaPlayer.start();
        } catch (Exception e) {
            stopPlayVoice();
            return;
        }
        // Registered only after playback has started, and removed again in stopPlayVoice.
        mSensorManager.registerListener(this, mSensorInstance, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void resetMediaPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Errors from stop or release are swallowed so that a player in a bad state cannot block
        // the next playback.
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 是否亮屏
     */
    private void wakeScreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31112, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Acts only on a lock not yet held; with reference counting off, one release undoes any
        // number of acquires. Holding this proximity lock lets the system turn the screen off
        // while something is near.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.setReferenceCounted(false);
            if (isWakeScreen) {
                mWakeLock.acquire();
            } else {
                mWakeLock.release();
            }
        }
    }

    private void wakeScreenWithPlayMode(boolean playAsSpeaker) {
        if (PatchProxy.proxy(new Object[]{new Byte(playAsSpeaker ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 31113, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // playAsSpeaker carries the far state: far holds the lock and uses the loudspeaker, near
        // moves to the earpiece and releases the lock.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.setReferenceCounted(false);

            if (playAsSpeaker) {
                mWakeLock.acquire();
                makeSpeakerMode();   //设置AudioManager播放为speaker
            } else {
                makeEarpieceMode();
                mWakeLock.release();
            }
        }
    }

    /**
     * Needs mMediaPlayer to be set, so it runs only after the new player is created and before
     * setDataSource and prepare.
     */
    private void makeSpeakerMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31114, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mAudioManager.setSpeakerphoneOn(true);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Turns the loudspeaker off and sets the audio mode and the player's stream type for earpiece
     * output; like makeSpeakerMode it needs a player that is created but not yet prepared.
     */
    private void makeEarpieceMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31115, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mAudioManager.setSpeakerphoneOn(false);
        mAudioManager.setMode(2);
        mMediaPlayer.setAudioStreamType(0);
    }

    private boolean requestAudioFocus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31116, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Asks for transient focus on the music stream with no change listener, so losing focus
        // later does not stop playback.
        return mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void stopPlayVoice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31117, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Can be called when nothing plays, because each release step checks for null and every
        // failure inside is swallowed; the flag reset and the listener call come before anything
        // is released.
        isSpeakerModeFirstPlay = true;
        if (mVoicePlayListener != null) {
            mVoicePlayListener.voicePlayStop();
        }
        mSensorManager.unregisterListener(this);
        try {
            if (mMediaPlayer != null) {
                // stop is wrapped on its own because it can fail on a player that never reached
                // prepare, and release must still run.
                try {
                    mMediaPlayer.stop();
                } catch (Exception e) {
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (mAudioManager != null) {
                mAudioManager.abandonAudioFocus(null);
            }
            if (mWakeLock != null) {
                mWakeLock.release();
                // Set to null so that the next startPlayVoice creates a new lock.
                mWakeLock = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 当前是否在播放语音
     */
    public boolean voiceIsPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31118, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // False after stopPlayVoice or completion, because the player is then null.
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * Returns this so the setters can be chained.
     */
    public VoicePlayManager setVoicePlayListener(VoicePlayListener mVoicePlayListener) {
        this.mVoicePlayListener = mVoicePlayListener;
        return this;
    }

    /**
     * Stored for callers only; playback never reads it.
     */
    public MsgEntity getCurrentVoiceMsg() {
        return mCurrentVoiceMsg;
    }

    public VoicePlayManager setCurrentVoiceMsg(MsgEntity currentVoiceMsg) {
        this.mCurrentVoiceMsg = currentVoiceMsg;
        return this;
    }

    public interface VoicePlayListener {

        void voicePlayStart();

        void voicePlayStop();

        void voicePlayBySpeaker();

    }
}
