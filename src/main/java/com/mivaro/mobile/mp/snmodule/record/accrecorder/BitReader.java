package com.mivaro.mobile.mp.snmodule.record.accrecorder;

/**
 * Reads bits most significant first; position counts bits from the start of the buffer.
 */
public class BitReader {
    public int position;
    public byte[] buffer;

    public BitReader(byte[] buf) {
        this.buffer = buf;
    }

    /* Reads next N bits from the buffer */
    public int readBits(int count){
        int b = buffer[position/8];
        // Maps the signed byte into 0..255.
        if (b < 0) {
            b += 256;
        }

        int leftBits = 8 - position % 8 /* read position inside a byte */;
        int result;
        if (count <= leftBits) {
            result = (((b << position % 8 /* read position inside a byte */) & 0xff) >> (position % 8 + (leftBits - count)));
            position += count;
        } else {
            // Spanning bytes: position 6, count 4 takes 2 bits here, then 2 from the next byte.
            int n = count - leftBits;
            result = (readBits(leftBits) << n) + readBits(n);
        }

        return result;
    }

}
