/*
 * Bridge module for saved files. saveFile copies a temporary file to a time-prefixed name from
 * getUserAppFile. getSavedFileList and removeSavedFile work on the directory from
 * getUserAppFileDir. getFileInfo accepts any path.
 */
package com.mivaro.mobile.mp.snmodule.file;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snmodule.SModuleConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件:把临时文件保存到当前用户、当前小程序的文件目录,列出、查询与删除已保存的文件
 */
public class SFileModule extends SBaseModule {

    public SFileModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return SModuleConstants.MODULE_NAME_SFILEMODULE;
    }

    @ReactMethod
    public void saveFile(String tempFilePath, Callback success, Callback fail) {
        File source = new File(tempFilePath);
        // The name is the current millis, an underscore and the source name, e.g. "1234_a.png", so
        // saving one file twice gives two copies.
        File target = getUserAppFile(System.currentTimeMillis() + "_" + source.getName());
        if (!source.isFile() || target == null) {
            fail.invoke("file not found");
            return;
        }
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks. On an I/O error, fail gets the exception message and success is
        // not called.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            fail.invoke(e.getMessage());
            return;
        }
        WritableMap result = Arguments.createMap();
        result.putString("savedFilePath", target.getAbsolutePath());
        success.invoke(result);
    }

    @ReactMethod
    public void getSavedFileList(Callback success) {
        WritableArray list = Arguments.createArray();
        File dir = getUserAppFileDir();
        // A missing directory or a failed listing gives an empty fileList, and success is invoked
        // either way.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                WritableMap item = Arguments.createMap();
                item.putString("filePath", file.getAbsolutePath());
                // The bridge map has no long type, so sizes and times go out as doubles.
                // createTime is lastModified in whole seconds, so 5999 ms becomes 5.
                item.putDouble("size", file.length());
                item.putDouble("createTime", file.lastModified() / 1000);
                list.pushMap(item);
            }
        }
        WritableMap result = Arguments.createMap();
        result.putArray("fileList", list);
        success.invoke(result);
    }

    @ReactMethod
    public void getFileInfo(String filePath, Callback success, Callback fail) {
        File file = new File(filePath);
        if (!file.isFile()) {
            fail.invoke("file not found");
            return;
        }
        WritableMap result = Arguments.createMap();
        result.putDouble("size", file.length());
        success.invoke(result);
    }

    /**
     * 只能删除本小程序保存过的文件
     */
    @ReactMethod
    public void removeSavedFile(String filePath, Callback success, Callback fail) {
        File dir = getUserAppFileDir();
        File file = new File(filePath);
        // The file must sit directly in the saved-files directory, and File.equals compares path
        // strings. So a file in a subfolder, or one named by a differently written path, is
        // refused. A failed delete gives the same message.
        if (dir == null || !dir.equals(file.getParentFile()) || !file.delete()) {
            fail.invoke("file not found");
            return;
        }
        success.invoke();
    }
}
