package com.mivaro.mobile.mp;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's part for the image tests: Fresco keeps fetched pictures in native memory through
 * its own library (libimagepipeline), which a device loads and the Android host here cannot; the
 * pipeline keeps them in Java buffers instead.
 */
@Implements(ImagePipelineConfig.class)
public class ShadowPipelineMemory {

    @Implementation
    protected int getMemoryChunkType() {
        return MemoryChunkType.BUFFER_MEMORY;
    }
}
