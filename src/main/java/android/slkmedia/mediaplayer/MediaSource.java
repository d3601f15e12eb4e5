package android.slkmedia.mediaplayer;

/**
 * One clip of a multi-source play, read by the native player: its URL, start position and
 * duration in ms.
 */
public class MediaSource {
    public String url;
    public long startPos;
    public long duration;
}
