/*
 * Encodes PCM audio to AAC through the platform MediaCodec encoder. initialize must run first: it
 * creates and starts the codec at 64 kbit/s AAC LC and records whether output frames get an ADTS
 * header. fireAudio then feeds one PCM chunk and drains at most one encoded frame into the
 * caller's array on each call. release stops and frees the codec. getConfig builds codec-specific
 * config bytes separately through AudioSpecificConfig and does not touch the running codec.
 */
package com.prirara.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioEncoder {
    private final String TAG = "AudioEncoder";

    /**
     * AAC MIME type passed to both createEncoderByType and createAudioFormat, so the encoder and
     * its format agree.
     */
    private static final String MINE_TYPE = "audio/mp4a-latm"; //AAC
    private MediaCodec mediaCodec;
    private String codecName;
    /**
     * When true, fireAudio puts a 7-byte ADTS header in front of each output frame and writes the
     * payload starting at offset 7.
     */
    private boolean adts = false;

    /**
     * channel is used as the format's channel count, and pcmType is not read here. Below Jelly
     * Bean, or when creation throws IOException, mediaCodec stays null, and release tolerates
     * that.
     */
    protected void initialize(int sampleRate, int channel, int pcmType, boolean adts) {

        Log.e(TAG, "initialize");

        this.adts = adts;

        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

                mediaCodec = MediaCodec.createEncoderByType(MINE_TYPE);

                MediaFormat format =MediaFormat.createAudioFormat(MINE_TYPE, sampleRate, channel);
                format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

                mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                mediaCodec.start();
            }

        } catch (IOException e) {
            Log.e(TAG, "initialize:" + e.getMessage());
            e.printStackTrace();
        }

        Log.e(TAG, "initialize:success");

    }

    /**
     * Profile 2 matches the AAC LC profile configured in initialize, so pass the same rate and
     * channel count here if the config is to describe the encoded stream.
     */
    public byte[] getConfig(int sampleRate, int channels) {
        // profile 2: AAC LC
        return AudioSpecificConfig.getTag(2, sampleRate, channels).getData();
    }

    /**
     * The null check lets release run after a failed or skipped initialize.
     */
    public void release() {
        if (null != mediaCodec && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mediaCodec.stop();
            mediaCodec.release();
        }
    }

    /**
     * Returns the number of bytes written to outBuffer, or 0 when no encoded frame was ready. In
     * ADTS mode outBuffer must hold bufferInfo.size plus 7 bytes.
     */
    public int fireAudio(byte[] pcmBuffer, int length, byte[] outBuffer) {
        int size = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
            ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
            // A negative timeout makes dequeueInputBuffer block until an input slot is free, so
            // this call can wait on the codec.
            long timeoutUs = -1;

            int inputbufferIndex = mediaCodec.dequeueInputBuffer(timeoutUs);

            if (inputbufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputbufferIndex];
                inputBuffer.clear();
                // ByteBuffer.put throws BufferOverflowException if length exceeds the slot's
                // remaining space, so chunks must fit the codec's input buffer size.
                inputBuffer.put(pcmBuffer, 0, length);
                mediaCodec.queueInputBuffer(inputbufferIndex, 0, length, System.nanoTime(), 0);
            }



            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // A zero timeout polls without waiting. Because output lags input, an early call can
            // return 0, and later calls return frames from earlier chunks, one frame per call.
            int outputbufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
            if (outputbufferIndex >= 0) {
                if (adts) {
                    // size includes the header so that addADTStoPacket stores the full frame
                    // length; for example, a 371-byte AAC frame gives 378.
                    size = bufferInfo.size + 7;
                    ByteBuffer outputBuffer = outputBuffers[outputbufferIndex];
                    addADTStoPacket(outBuffer, size);
                    outputBuffer.get(outBuffer, 7, bufferInfo.size);
                } else {
                    size = bufferInfo.size;
                    ByteBuffer outputBuffer = outputBuffers[outputbufferIndex];
                    outputBuffer.get(outBuffer, 0, bufferInfo.size);
                }

                // Each dequeued output buffer must be handed back, or the codec runs out of output
                // slots.
                mediaCodec.releaseOutputBuffer(outputbufferIndex, false);
            }
        }

        return size;
    }


    /**
     * Add ADTS header at the beginning of each and every AAC packet.
     * This is needed as MediaCodec encoder generates a packet of raw
     * AAC data.
     *
     * Note the packetLen must count in the ADTS header itself.
     */
    private void addADTStoPacket(byte[] packet, int packetLen) {
        // These values are fixed, so the header always declares AAC LC, 44.1 kHz and two channels,
        // whatever initialize was given.
        int profile = 2; // AAC LC
        int freqIdx = 4; // 44.1KHz
        int chanCfg = 2; // CPE

        // fill in ADTS data
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        // With these constants this byte is 64 + 16 + 0 = 0x50.
        packet[2] = (byte) (((profile-1)<<6) + (freqIdx<<2) +(chanCfg>>2));
        // The 13-bit frame length is split over three bytes: the top 2 bits go here, the middle 8
        // into byte 4, and the low 3 into byte 5. For 378 this gives byte 3 = 128 + 0 = 0x80, byte
        // 4 = 378 >> 3 = 47, and byte 5 = (2 << 5) + 0x1F = 95.
        packet[3] = (byte) (((chanCfg&3)<<6) + (packetLen>>11));
        packet[4] = (byte) ((packetLen&0x7FF) >> 3);
        packet[5] = (byte) (((packetLen&7)<<5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    private void addADTStoPacket0(byte[] packet, int packetLen) {
        int profile = 2; // AAC LC
        int freqIdx = 4; // 44.1KHz
        int chanCfg = 2; // CPE

        packet[0] = (byte)0xAF;
        packet[1] = (byte)0x01;
        packet[2] = (byte)0xFF;
        packet[3] = (byte)0xF1;
        packet[4] = (byte)(((profile-1)<<6) + (freqIdx<<2) +(chanCfg>>2));
        packet[5] = (byte)(((chanCfg&3)<<6) + (packetLen>>11));
        packet[6] = (byte) ((packetLen&0x7FF) >> 3);
        packet[7] = (byte)(((packetLen&7)<<5) + 0x1F);
        packet[8] = (byte)0xFC;

    }
}
