/*
 * A TextureView that owns at most one MediaPlayer at a time, gives it the view's rendering surface
 * and forwards its callbacks to a single VideoViewListener. The constructors register a texture
 * listener, so the Surface is tracked from the moment the view exists. initialize() releases any
 * earlier player and builds a new one from the static library directory and crash listener, then
 * attaches eight callback adapters. The usual order of calls is setDataSource, then prepare or
 * prepareAsync, then start. The Surface may appear before or after the player, so it is attached
 * both when the texture becomes available and at prepare time.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class DeprecatedVideoTextureView extends TextureView {
    private static final String TAG  = "DeprecatedVideoTextureView";
    /**
     * Static and shared by every instance of the view. It is read only when initialize builds a
     * player, so a new value affects only players created afterwards.
     */
    private static OnNativeCrashListener mNativeCrashListener = null;
    /**
     * Static like the crash listener. It holds the last non-empty value accepted by
     * setExternalLibraryDirectory and stays null until then.
     */
    private static String externalLibraryDirectory = null;
    /**
     * Null before initialize and after release. Every public method checks it first, so a call
     * without a player is a silent no-op or returns a default.
     */
    private MediaPlayer mMediaPlayer = null;
    /**
     * Wraps the view's SurfaceTexture. It is non-null only between the available and destroyed
     * callbacks, so prepare can hand the player null if the texture has not appeared yet.
     */
    private Surface mSurface = null;
    private SurfaceTextureListener mSurfaceTextureListener = new SurfaceTextureListener() {
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Log.d(TAG,"onSurfaceTextureAvailable");
            // A new Surface is created on each availability. If the player already exists it is
            // switched over at once; otherwise prepare attaches it later.
            mSurface = new Surface(surface);
            if(mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        }

        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Log.d(TAG,"onSurfaceTextureDestroyed");
            // The player is detached before the Surface is released, so it is not left pointing at
            // a released Surface.
            if(mMediaPlayer != null) {
                mMediaPlayer.setSurface(null);
            }
            mSurface.release();
            mSurface = null;
            // Returning true tells TextureView that the SurfaceTexture may be released now, since
            // nothing will render into it after this callback.
            return true;
        }

        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Log.d(TAG,"onSurfaceTextureSizeChanged");
            if(mMediaPlayer != null) {
                // Passes the same Surface object again so the player can pick up the new
                // dimensions; the width and height arguments are not used.
                mMediaPlayer.resizeSurface(mSurface);
            }
        }

        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };
    /**
     * Each adapter below reads this field when its callback fires, so setListener can be called
     * before or after initialize and still takes effect. A null value drops events.
     */
    private VideoViewListener mVideoViewListener = null;
    MediaPlayer.OnPreparedListener mOnMediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if(mVideoViewListener != null) {
                mVideoViewListener.onPrepared();
            }
        }
    };
    MediaPlayer.OnErrorListener mOnMediaPlayerOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if(mVideoViewListener != null) {
                mVideoViewListener.onError(what,extra);
            }
            // Returns true whether or not a listener is set.
            return true;
        }
    };
    MediaPlayer.OnInfoListener mOnMediaPlayerOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if(mVideoViewListener != null) {
                mVideoViewListener.onInfo(what,extra);
            }
            // Like onError, it reports the event as consumed even when no listener is registered.
            return true;
        }
    };
    MediaPlayer.OnMediaPlayerEventListener mOnMediaPlayerEventListener = new MediaPlayer.OnMediaPlayerEventListener() {
        @Override
        public boolean OnMediaPlayerEvent(MediaPlayer mp, MediaPlayer.MPMediaPlayerEvent event) {
            if(mVideoViewListener != null) {
                mVideoViewListener.onMediaPlayerEvent(event);
            }
            return true;
        }
    };
    MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if(mVideoViewListener != null) {
                mVideoViewListener.onCompletion();
            }
        }
    };
    MediaPlayer.OnVideoSizeChangedListener mOnMediaPlayerVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if(mVideoViewListener != null) {
                mVideoViewListener.onVideoSizeChanged(width,height);
            }
        }
    };
    MediaPlayer.OnBufferingUpdateListener mOnMediaPlayerBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if(mVideoViewListener != null) {
                mVideoViewListener.onBufferingUpdate(percent);
            }
        }
    };
    MediaPlayer.OnSeekCompleteListener mOnMediaPlayerSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if(mVideoViewListener != null) {
                mVideoViewListener.OnSeekComplete();
            }
        }
    };

    /**
     * Null or empty paths are ignored, so a previously set directory is never cleared, and an
     * equal value is skipped. Example: setting a directory twice keeps the first copy and does not
     * reassign the field.
     */
    public static void setExternalLibraryDirectory(String libDir) {
        if(libDir == null || libDir.isEmpty()) {
            return;
        }
        if(externalLibraryDirectory != null && externalLibraryDirectory.equals(libDir)) {
            return;
        }
        externalLibraryDirectory = new String(libDir);
    }

    public static void setOnNativeCrashListener(OnNativeCrashListener listener) {
        // Null is accepted and is passed as-is to players built afterwards.
        mNativeCrashListener = listener;
    }

    public DeprecatedVideoTextureView(Context context) {
        super(context);
        // Registering the listener at construction means no surface event is missed, whichever
        // constructor the layout inflater uses.
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public DeprecatedVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public DeprecatedVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public DeprecatedVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    /**
     * Forwarded only when a player exists. An IllegalStateException from the player is printed and
     * not rethrown, so the caller gets no failure signal.
     */
    public void backWardForWardRecordEndAsync(String recorderFile) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardForWardRecordEndAsync(recorderFile);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void backWardForWardRecordStart() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardForWardRecordStart();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void backWardRecordAsync(String recorderFile) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardRecordAsync(recorderFile);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 without a player, which cannot be told apart from a real position of 0.
     */
    public int getCurrentPosition() {
        if(mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns 0 when there is no player, the same value as a zero-length duration.
     */
    public int getDuration() {
        if(mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    public void initialize() {
        // Releasing first means that calling initialize twice replaces the old player instead of
        // keeping two alive. No surface is set here; that happens on availability or in prepare.
        release();
        mMediaPlayer = new MediaPlayer(externalLibraryDirectory, mNativeCrashListener);
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnMediaPlayerEventListener(mOnMediaPlayerEventListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
    }

    public void initialize(MediaPlayer.MediaPlayerOptions options) {
        release();
        // The options variant also passes 0 and the view's Context; everything else matches the
        // no-argument initialize.
        mMediaPlayer = new MediaPlayer(options, externalLibraryDirectory, mNativeCrashListener, 0, getContext());
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnMediaPlayerEventListener(mOnMediaPlayerEventListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
    }

    public boolean isPlaying() {
        if(mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    public void pause() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void prepare() {
        try {
            if (mMediaPlayer != null) {
                // The Surface is set right before preparing so the player has the current one,
                // even if an earlier availability callback ran before any player existed. It may
                // be null, in which case the next availability callback supplies it.
                mMediaPlayer.setSurface(mSurface);
                mMediaPlayer.prepare();
            }
        }catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void prepareAsync() {
        try {
            if (mMediaPlayer != null) {
                // The same surface hand-off as prepare. Completion arrives later through the
                // prepared listener, which then calls VideoViewListener.onPrepared.
                mMediaPlayer.setSurface(mSurface);
                mMediaPlayer.prepareAsync();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call repeatedly because the field is nulled. mSurface is left alone because its life
     * follows the texture callbacks, not the player.
     */
    public void release()
    {
        if(mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * The millisecond value is passed through without range checks, and a state error is only
     * printed.
     */
    public void seekTo(int msec) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(msec);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * sourceIndex is forwarded unchecked; it is relevant after setMultiDataSource.
     */
    public void seekToSource(int sourceIndex) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekToSource(sourceIndex);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens if initialize has not run. All four exception types are caught and printed,
     * so a bad path gives no error to the caller and shows up only through later callbacks or
     * logs.
     */
    public void setDataSource(String path, int type) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(path, type);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the playback controls, this and the other setters below catch nothing, so any
     * exception from the player reaches the caller.
     */
    public void setFilter(int type, String strShaderFilePath) {
        if(mMediaPlayer != null) {
            mMediaPlayer.setGPUImageFilter(type, strShaderFilePath);
        }
    }

    public void setListener(VideoViewListener listener) {
        mVideoViewListener = listener;
    }

    /**
     * sourceCount is forwarded as given; it is not checked against sources.length here.
     */
    public void setMultiDataSource(MediaSource[] sources, int sourceCount) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setMultiDataSource(sources, sourceCount);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setPlayRate(float playRage) {
        if(mMediaPlayer != null) {
            mMediaPlayer.setPlayRate(playRage);
        }
    }

    /**
     * The mode value is forwarded unchanged; its meaning is defined by MediaPlayer.
     */
    public void setVideoRotationMode(int videoRotationMode) {
        if(mMediaPlayer != null) {
            mMediaPlayer.setVideoRotationMode(videoRotationMode);
        }
    }

    public void setVideoScalingMode(int videoScalingMode) {
        if(mMediaPlayer != null) {
            mMediaPlayer.setVideoScalingMode(videoScalingMode);
        }
    }

    public void setVolume(float volume) {
        if(mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume);
        }
    }

    /**
     * Should follow a successful prepare; an IllegalStateException from calling it too early is
     * printed and swallowed.
     */
    public void start() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is passed straight to MediaPlayer.stop. The player stays allocated until release or
     * the next initialize.
     */
    public void stop(boolean flag) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop(flag);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
