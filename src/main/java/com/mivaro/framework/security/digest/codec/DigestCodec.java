/*
 * Converts between bytes and text for the security classes: digestToString encodes bytes with
 * TextCodec.encode and then turns the encoded bytes into a String through encodeToString, while
 * decodeToBytes hands a string straight to TextCodec.decode. All three methods are static and
 * first let PatchProxy answer the call, passing null as the instance.
 */
package com.mivaro.framework.security.digest.codec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.org.StringConverter;

/**
 * 编码/解码工具 <br/>
 * 
 */

public class DigestCodec
{
    /**
     * Static and shared by the three static methods; PatchProxy reads it on each call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取数据编码后的字符串表征形式
     * 
     * @param data
     *            传入待编码的数据
     * @return 编码后的字符串
     */
    public static String digestToString(byte[] data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 919,
                new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return encodeToString(com.mivaro.org.TextCodec.encode(data));
    }

    /**
     * 转换编码，编码的字符到字节数组
     * 
     * @param str
     *            待转换的字符
     * @return 转换后的字节数组
     */
    public static byte[] decodeToBytes(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 922,
                new Class[]{String.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        // RsaCoder relies on this to turn every key string into key bytes before building keys.
        return com.mivaro.org.TextCodec.decode(str);
    }

    /**
     * 编码字节数组到字符
     * 
     * @param data 待编码的字节数据
     * @return 编码后的字符串格式
     */
    public static String encodeToString(byte[] data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 924,
                new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return StringConverter.newString(data);
    }

}
