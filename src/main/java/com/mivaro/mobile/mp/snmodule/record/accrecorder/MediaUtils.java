/*
 * Joins recorded segment files into one target file by plain byte concatenation.
 */
package com.mivaro.mobile.mp.snmodule.record.accrecorder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * 录音文件工具
 */
public class MediaUtils {

    /**
     * 把分段录制的 AAC(ADTS)文件按文件名顺序首尾相接合成一个文件
     */
    public static boolean composeVoiceFile(List<String> filePaths, String targetPath) {
        // Sorts the caller's list in place by string order, so "10.aac" comes before "9.aac".
        // Names must therefore sort in recording order.
        Collections.sort(filePaths);
        byte[] buffer = new byte[8192];
        // Any I/O error returns false. An empty list yields an empty target file and true.
        try (OutputStream out = new FileOutputStream(targetPath)) {
            for (String path : filePaths) {
                try (InputStream in = new FileInputStream(path)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
