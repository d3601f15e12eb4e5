/*
 * Helper bound to an Android Context. Two methods return the js-bundle install and download paths
 * from LoaderUtil. fileMD5 streams a file through an MD5 digest and formats the result with
 * byteArrayToHex as uppercase hex.
 */
package cn.calvavel.sdk.react;

import android.content.Context;

import cn.calvavel.sdk.react.loader.LoaderUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ReactUtils {
    private final Context context;

    public ReactUtils(Context context) {
        this.context = context;
    }

    /**
     * 获取Js-Bundle包安装目录
     *
     * @return js-bundle目录
     */
    public String getJsDownloadPath() {
        return LoaderUtil.getJsBundleDir(context);
    }

    /**
     * 获取Js-Bundle下载目录
     *
     * @return js-bundle下载目录
     */
    public String getJsDownloadFilePath() {
        return LoaderUtil.getJsDownloadFilePath(context);
    }

    /**
     * 字节数组转十六进制字符串
     *
     * @param bytes 字节数组
     * @return 大写十六进制字符串
     */
    public String byteArrayToHex(byte[] bytes) {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] chars = new char[bytes.length * 2];
        int k = 0;
        for (byte b : bytes) {
            // The byte is promoted to int with sign extension, so the mask is needed. For byte -1
            // (0xFF), b >>> 4 gives 0x0FFFFFFF and & 0xf leaves 15, producing F and then F. Byte
            // 0x0A gives 0A.
            chars[k++] = hexDigits[b >>> 4 & 0xf];
            chars[k++] = hexDigits[b & 0xf];
        }
        return new String(chars);
    }

    /**
     * 计算文件的MD5值
     *
     * @param file 文件
     * @return 十六进制MD5字符串，失败时返回null
     */
    public String fileMD5(File file) {
        InputStream inputStream = null;
        DigestInputStream digestInputStream = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            try {
                inputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            digestInputStream = new DigestInputStream(inputStream, md5);
            // Reading through the DigestInputStream updates the digest as a side effect, and the
            // buffer contents are discarded.
            byte[] buffer = new byte[1024 * 256];
            try {
                while (digestInputStream.read(buffer) > 0) {
                }
            } catch (IOException e) {
                // A read error is only logged, and the method goes on to return the digest of the
                // bytes read before it.
                e.printStackTrace();
            }
            md5 = digestInputStream.getMessageDigest();
            byte[] resultByteArray = md5.digest();
            return byteArrayToHex(resultByteArray);
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            // Close errors are swallowed. Catching Exception also covers a stream that was never
            // opened and is still null.
            try {
                digestInputStream.close();
            } catch (Exception e) {
            }
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }
}
