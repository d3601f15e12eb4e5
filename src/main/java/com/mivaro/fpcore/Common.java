/*
 * Static helpers for hex-encoded MD5 and SHA-1 digests of byte arrays and files, turning an int
 * into a dotted IPv4 string, giving the API level as a string, and finding a labelled line in the
 * first chunk of a file. Each Java method first passes its arguments to PatchProxy.proxy with the
 * shared redirect field and a fixed numeric id. When the proxy result has isSupported set, that
 * result is returned and the body is skipped. Hex encoding for md5sum, transform, HloveyRC4 and
 * extractValue are native. parseFileForValue hands the buffer and the matched position to
 * extractValue.
 */
package com.mivaro.fpcore;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Common {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Redirect handle passed to every PatchProxy.proxy call in this class, so a supported proxy
     * result replaces any method body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static native String toHexString(byte[] bytes);

    /**
     * Returns the SHA-1 digest as 40 lowercase hex characters, two per byte. If the algorithm is
     * missing, the stack trace is printed and an empty string is returned.
     */
    public static String encryptSha1(byte[] bArr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bArr}, (Object)null, changeQuickRedirect, true, 737, new Class[]{byte[].class}, String.class);
        if(proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            StringBuffer sHA1Data = new StringBuffer();

            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
                messageDigest.reset();
                messageDigest.update(bArr);
                byte[] result = messageDigest.digest();

                for(int j = 0; j < result.length; ++j) {
                    // Masking with 255 turns the signed byte into the range 0..255. For example,
                    // byte -1 becomes 255, which gives "ff".
                    int tempValue = result[j] & 255;
                    // Integer.toHexString drops leading zeros, so one-digit values get a "0" in
                    // front. For example, byte 10 gives "a", which is written as "0a", keeping
                    // every byte at exactly two characters.
                    if(Integer.toHexString(tempValue).length() == 1) {
                        sHA1Data.append("0").append(Integer.toHexString(result[j] & 255));
                    } else {
                        sHA1Data.append(Integer.toHexString(result[j] & 255));
                    }
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            return sHA1Data.toString();
        }
    }

    /**
     * Same steps as encryptSha1 but with MD5, giving 32 lowercase hex characters, or an empty
     * string if the algorithm is missing.
     */
    public static String encryptionMd5(byte[] b) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{b}, (Object)null, changeQuickRedirect, true, 738, new Class[]{byte[].class}, String.class);
        if(proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            StringBuffer sMD5Data = new StringBuffer();

            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(b);
                byte[] result = messageDigest.digest();

                for(int j = 0; j < result.length; ++j) {
                    int tempValue = result[j] & 255;
                    if(Integer.toHexString(tempValue).length() == 1) {
                        sMD5Data.append("0").append(Integer.toHexString(result[j] & 255));
                    } else {
                        sMD5Data.append(Integer.toHexString(result[j] & 255));
                    }
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            return sMD5Data.toString();
        }
    }

    public static native String transform(String text, String key);

    public static native String HloveyRC4(String data, String key);

    /**
     * Returns Build.VERSION.SDK_INT in decimal, for example 30 becomes "30". The empty string is
     * returned only if reading it throws.
     */
    public static String getApiLevel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 739, new Class[0], String.class);
        if(proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            String api = "";

            try {
                int level = Build.VERSION.SDK_INT;
                api = String.valueOf(level);
                return api;
            } catch (Exception ex) {
                return api;
            }
        }
    }

    public static String intToIp(int ipInt) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(ipInt)}, (Object)null, changeQuickRedirect, true, 740, new Class[]{Integer.TYPE}, String.class);
        if(proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            byte byte0 = (byte)(ipInt & 255);
            byte byte1 = (byte)(ipInt >> 8 & 255);
            byte byte2 = (byte)(ipInt >> 16 & 255);
            byte byte3 = (byte)(ipInt >> 24 & 255);
            byte[] addr = new byte[]{byte0, byte1, byte2, byte3};

            // The array always has four bytes, a valid IPv4 length for getByAddress. The null
            // return belongs to its checked exception.
            try {
                String ip = InetAddress.getByAddress(addr).getHostAddress();
                return ip;
            } catch (UnknownHostException ex) {
                ex.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Only one read of at most 1024 bytes is scanned, so a label beyond what that read returns is
     * never found. Returns 0 when nothing matches or the read fails. text must be non-empty,
     * because charAt(0) is called and only IOException is caught.
     */
    public static int parseFileForValue(String text, FileInputStream fis) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, fis}, (Object)null, changeQuickRedirect, true, 742, new Class[]{String.class, FileInputStream.class}, Integer.TYPE);
        if(proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
        } else {
            byte[] buffer = new byte[1024];

            try {
                int read = fis.read(buffer);

                for(int i = 0; i < read; ++i) {
                    // A match may start at buffer index 0 or right after a newline byte (10).
                    // Incrementing i here skips the newline, so the comparison starts on the first
                    // character of the next line.
                    if(buffer[i] == 10 || i == 0) {
                        if(buffer[i] == 10) {
                            ++i;
                        }

                        int j = i;

                        while(j < read) {
                            // Position in text that is being compared with buffer[j]. It grows
                            // with j, so any mismatch ends this attempt.
                            int textIndex = j - i;
                            if(buffer[j] != text.charAt(textIndex)) {
                                break;
                            }

                            // On the last character of text, j points at that matched byte. For
                            // example, with buffer "ab\nkey: 5" and text "key", the scan starts at
                            // i=3 and returns extractValue(buffer, 5).
                            if(textIndex == text.length() - 1) {
                                return extractValue(buffer, j);
                            }

                            ++j;
                        }
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            return 0;
        }
    }

    public static native int extractValue(byte[] data, int index);

    /**
     * Streams the file in 1024-byte chunks into MD5 and hex-encodes the digest with native
     * toHexString. Any failure, such as a missing file, gives an empty string.
     */
    static String md5sum(String filename) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filename}, (Object)null, changeQuickRedirect, true, 741, new Class[]{String.class}, String.class);
        if(proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            byte[] buffer = new byte[1024];

            try {
                InputStream is = new FileInputStream(filename);
                MessageDigest digest = MessageDigest.getInstance("MD5");

                int numRead;
                while((numRead = is.read(buffer)) > 0) {
                    digest.update(buffer, 0, numRead);
                }

                is.close();
                return toHexString(digest.digest());
            } catch (Exception ex) {
                return "";
            }
        }
    }
}
