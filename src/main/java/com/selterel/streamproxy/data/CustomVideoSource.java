package com.selterel.streamproxy.data;

/**
 * One captured video frame handed to custom processing (link mic) before it is encoded.
 */
public class CustomVideoSource {

    private final byte[] buffer;
    private final int width;
    private final int height;
    private final int textureId;
    private final int rotation;
    private final long timestamp;

    public CustomVideoSource(byte[] buffer, int width, int height, int textureId, int rotation, long timestamp) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.textureId = textureId;
        this.rotation = rotation;
        this.timestamp = timestamp;
    }
}
