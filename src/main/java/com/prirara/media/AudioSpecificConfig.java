package com.prirara.media;

/**
 * The two-byte AAC AudioSpecificConfig (ISO 14496-3): 5 bits object type, 4 bits sampling
 * frequency index, 4 bits channel configuration, 3 zero bits. AAC-LC (2) at 44100 Hz stereo is
 * 0x12 0x10.
 */
class AudioSpecificConfig {

    private static final int[] SAMPLING_FREQUENCIES = {
            96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350
    };

    private final byte[] mData;

    private AudioSpecificConfig(byte[] data) {
        mData = data;
    }

    static AudioSpecificConfig getTag(int objectType, int sampleRate, int channels) {
        int index = 4;
        for (int i = 0; i < SAMPLING_FREQUENCIES.length; i++) {
            if (SAMPLING_FREQUENCIES[i] == sampleRate) {
                index = i;
                break;
            }
        }
        byte[] data = new byte[2];
        data[0] = (byte) ((objectType << 3) | (index >> 1));
        data[1] = (byte) (((index & 1) << 7) | ((channels & 0xF) << 3));
        return new AudioSpecificConfig(data);
    }

    byte[] getData() {
        return mData;
    }
}
