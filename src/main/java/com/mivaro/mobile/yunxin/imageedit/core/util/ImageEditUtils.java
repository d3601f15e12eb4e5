package com.mivaro.mobile.yunxin.imageedit.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.mobile.yunxin.imageedit.ImageEditActivity;

import java.io.File;

/** Opening the picture editor, and the sample size a large picture is read at. */
public class ImageEditUtils {

    /** The request code the editor's answer (the edited picture's path) comes back under. */
    public static final int REQUEST_CODE_IMAGE_EDIT = 2706;

    /** Opens the editor on the picture file; the edited picture's path returns as EXTRA_EDIT_IMAGE_PATH. */
    public static void editImage(String imagePath, Activity activity) {
        if (TextUtils.isEmpty(imagePath) || activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ImageEditActivity.class);
        intent.putExtra(ImageEditActivity.EXTRA_IMAGE_URI, Uri.fromFile(new File(imagePath)));
        activity.startActivityForResult(intent, REQUEST_CODE_IMAGE_EDIT);
    }

    /** The largest power of two not above the ratio (1 for a ratio below 2). */
    public static int inSampleSize(int ratio) {
        int size = 1;
        while (size * 2 <= ratio) {
            size *= 2;
        }
        return size;
    }
}
