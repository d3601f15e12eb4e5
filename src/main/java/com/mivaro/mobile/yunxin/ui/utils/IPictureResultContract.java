package com.mivaro.mobile.yunxin.ui.utils;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * The picking of a picture by camera or album: the opener hands the screen's result on, the
 * listener gets the picture (and where it was saved) or hears it failed.
 */
public interface IPictureResultContract {

    interface OpenCameraOrAlbumResultListener {
        void onPictureResultForActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface PictureResultListener {
        void showPicture(Bitmap pic, String targetPath);

        void onPictureFail();
    }
}
