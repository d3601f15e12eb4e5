/*
 * Immutable pair of decoded text and barcode format name, passed from the decoder to the Delegate.
 */
package com.mivaro.mobile.mp.qrcodecore;

/**
 * 扫码结果:内容与码制(QR_CODE、EAN_13 等)
 */
public class ScanResult {

    public final String result;
    public final String format;

    public ScanResult(String result, String format) {
        this.result = result;
        this.format = format;
    }
}
