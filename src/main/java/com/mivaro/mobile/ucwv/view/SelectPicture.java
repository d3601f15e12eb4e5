package com.mivaro.mobile.ucwv.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A picture a page asked for: the picked picture is copied to the output path the screen sets.
 */
public class SelectPicture {
    private static final String TAG = "SelectPicture";
    private final Context context;
    private String fileOutPath;

    public SelectPicture(Context context) {
        this.context = context;
    }

    public void setFileOutPath(String fileOutPath) {
        this.fileOutPath = fileOutPath;
    }

    /**
     * Copies the picked picture to the output path; false when nothing was picked or the copy
     * failed.
     */
    public boolean handlePicResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || fileOutPath == null) {
            return false;
        }
        try (InputStream in = context.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(fileOutPath)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy picture failed", e);
            return false;
        }
    }
}
