package android.slkmedia.mediaplayer;

/**
 * Media info event data filled by the native player: a raw payload and its size (for SEI
 * messages a 16-byte UUID followed by the payload).
 */
public class MPMediaInfo {
    public byte[] infoData;
    public int infoDataSize;
}
