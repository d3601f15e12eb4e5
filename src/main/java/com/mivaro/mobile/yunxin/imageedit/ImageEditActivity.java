/*
 * Concrete image editor screen that decodes the image named by the IMAGE_URI intent extra,
 * downsampling it when a side exceeds 1024 pixels. It forwards toolbar actions to the
 * ImageEditView held by the base class. Mode taps toggle editor modes and refresh the controls
 * through updateModeUI, and clip actions re-sync the toolbar switcher with the mode the view ends
 * in. Done writes the edited bitmap as a JPEG into the picture directory and returns its path to
 * the caller in EXTRA_EDIT_IMAGE_PATH.
 */
package com.mivaro.mobile.yunxin.imageedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.imageedit.core.ImageEditMode;
import com.mivaro.mobile.yunxin.imageedit.core.file.ImageAssetFileDecoder;
import com.mivaro.mobile.yunxin.imageedit.core.file.ImageDecoder;
import com.mivaro.mobile.yunxin.imageedit.core.file.ImageFileDecoder;
import com.mivaro.mobile.yunxin.imageedit.core.util.ImageEditUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImageEditActivity extends ImageEditBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String EXTRA_IMAGE_URI = "IMAGE_URI";
    public static final String EXTRA_EDIT_IMAGE_PATH = "EXTRA_EDIT_IMAGE_PATH";
    /**
     * Limits above which getBitmap downsamples; a side of exactly 1024 is still decoded at full
     * size because the checks use a strict greater-than.
     */
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 1024;

    @Override
    public Bitmap getBitmap() {
        // When a Robust patch installed in changeQuickRedirect supports this method, the patched
        // result is returned and the body is skipped; every method here starts with the same
        // guard.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29758, new Class[0], Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }

        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        Uri uri = intent.getParcelableExtra(EXTRA_IMAGE_URI);
        if (uri == null) {
            return null;
        }
        // A URI without a path or scheme cannot be decoded, and the null returned here makes the
        // base class finish the screen.
        if (TextUtils.isEmpty(uri.getPath()) || TextUtils.isEmpty(uri.getScheme())) {
            return null;
        }
        ImageDecoder decoder = null;
        // Only the file and asset schemes get a decoder; any other scheme, such as content, leaves
        // decoder null and ends in a null bitmap.
        switch (uri.getScheme()) {
            case "file":
                decoder = new ImageFileDecoder(uri);
                break;
            case "asset":
                decoder = new ImageAssetFileDecoder(this, uri);
                break;
        }
        if (decoder == null) {
            return null;
        }
        // Two passes over the image: the first, with inJustDecodeBounds set, serves only to fill
        // outWidth and outHeight, and its returned bitmap is ignored.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        decoder.decode(options);
        // The size ratio is rounded before ImageEditUtils.inSampleSize maps it. For example, a
        // 3000-pixel width gives 3000/1024 = 2.93, rounded to 3, while 1400 pixels gives 1.37,
        // rounded to 1.
        if (options.outWidth > MAX_WIDTH) {
            options.inSampleSize = ImageEditUtils.inSampleSize(
                    Math.round((options.outWidth * 1.0f / MAX_WIDTH)));
        }
        // Taking the maximum lets the more oversized side decide. A 2000x4000 image uses whichever
        // is larger of inSampleSize(2) for the width and inSampleSize(4) for the height.
        if (options.outHeight > MAX_HEIGHT) {
            options.inSampleSize = Math.max(options.inSampleSize, ImageEditUtils.inSampleSize(
                    Math.round((options.outHeight * 1.0f / MAX_HEIGHT))));
        }
        // The second pass decodes real pixels with the chosen sample size; a failed decode returns
        // null, like the earlier exits.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decoder.decode(options);
        if (bitmap == null) {
            return null;
        }
        return bitmap;
    }

    @Override
    public void onModeClick(ImageEditMode mode) {
        if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 29759, new Class[]{ImageEditMode.class}, Void.TYPE).isSupported) {
            return;
        }

        // Tapping the mode that is already active switches back to NONE, so each mode button acts
        // as a toggle; updateModeUI then brings the radio group and panels in line.
        mImageEditView.setMode(mImageEditView.getMode() == mode ? ImageEditMode.NONE : mode);
        updateModeUI();
    }

    @Override
    public void onUndoClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29760, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Only doodle and mosaic strokes can be undone; in CLIP or NONE mode the tap does nothing.
        ImageEditMode mode = mImageEditView.getMode();
        if (mode == ImageEditMode.DOODLE) {
            mImageEditView.undoDoodle();
        } else if (mode == ImageEditMode.MOSAIC) {
            mImageEditView.undoMosaic();
        }
    }

    @Override
    public void onCancelClick() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29761, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        finish();
    }

    @Override
    public void onDoneClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29762, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Saving stops silently and leaves the screen open if the picture directory is empty or
        // absent, or if the new file cannot be created.
        String filePath = FilesUtils.savePicDirectory();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // A random UUID name keeps each save from overwriting an earlier edit in the same
        // directory.
        filePath += File.separator + UUID.randomUUID().toString() + ".jpg";
        file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                return;
            }
        }
        // When saveBitmap returns null, no result is set and the screen stays open.
        Bitmap bitmap = mImageEditView.saveBitmap();
        if (bitmap != null) {
            FileOutputStream fOutputStream = null;
            Intent data = null;
            try {
                fOutputStream = new FileOutputStream(filePath);
                // JPEG at quality 80; the media scanner broadcast asks the system to index the new
                // file so other apps can find it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOutputStream);
                getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                data = new Intent();
                data.putExtra(EXTRA_EDIT_IMAGE_PATH, filePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fOutputStream != null) {
                    try {
                        fOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // RESULT_OK is sent even if opening the stream failed; in that case data is null and
            // the caller gets no path.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCancelClipClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29763, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mImageEditView.cancelClip();

        // After cancelling, the switcher shows the clip bar (1, the same as OP_CLIP) if the view
        // is still in CLIP mode, and otherwise the normal bar (0).
        setOpDisplay(mImageEditView.getMode() == ImageEditMode.CLIP ? 1 : 0);
    }

    @Override
    public void onDoneClipClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29764, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mImageEditView.doClip();
        // Same re-sync as on cancel: the switcher follows whatever mode the view reports after
        // doClip.
        setOpDisplay(mImageEditView.getMode() == ImageEditMode.CLIP ? OP_CLIP : OP_NORMAL);
    }

    @Override
    public void onResetClipClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29765, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Only the view's clip state changes here; the toolbar switcher is left as it is.
        mImageEditView.resetClip();
    }

    @Override
    public void onColorChanged(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 29766, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Called from the base class whenever the colour radio group's checked item changes.
        mImageEditView.setPenColor(color);
    }

}
