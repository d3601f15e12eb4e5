package android.slkmedia.mediaplayer;

/**
 * Events of a player view (VideoView) for the app.
 */
public interface VideoViewListener {
    void onPrepared();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onCompletion();

    void onVideoSizeChanged(int width, int height);

    void onBufferingUpdate(int percent);

    void OnSeekComplete();

    void onMediaPlayerEvent(MediaPlayer.MPMediaPlayerEvent event);
}
