/*
 * Uploads a video in two steps when run. The video goes first to the media-upload URL through an
 * UploadFileProcessor. Only after that succeeds is a first-frame JPEG sent to the image-upload
 * URL. A failed or missing thumbnail does not fail the message; done() then records the video with
 * an empty thumbnailUrl. Progress passed to the listener belongs to the video upload alone. The
 * listener is called without a null check, so it must be non-null.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * Uploads a small video and its first-frame picture (run on a thread of its own). On success the
 * message's msgContent1 holds {"fileUrl", "thumbnailUrl", "fileSize"} as the server answered.
 */
public class UploadVideoProcessor implements Runnable {

    private static final String TAG = "UploadVideoProcessor";

    public interface UploadVideoListener {
        void onSuccess(MsgEntity msgEntity, String url);

        void onProgress(MsgEntity msgEntity, int progress);

        void onFailed(MsgEntity msgEntity);
    }

    private Context mContext;
    private MsgEntity mMsgEntity;
    private String mVideoPath;
    private UploadVideoListener mListener;

    public UploadVideoProcessor(Context context, MsgEntity msgEntity, UploadVideoListener listener) {
        this.mContext = context;
        this.mMsgEntity = msgEntity;
        // The local path comes from the message content through MessageUtils; a null message
        // leaves it null, and run() reports that as a failure.
        this.mVideoPath = msgEntity == null ? null : MessageUtils.getVideoMsgFileUrl(msgEntity.getMsgContent());
        this.mListener = listener;
    }

    public UploadVideoProcessor(Context context, String videoPath, UploadVideoListener listener) {
        this.mContext = context;
        // A blank MsgEntity is created so the listener still receives an entity whose msgContent1
        // done() can fill.
        this.mMsgEntity = new MsgEntity();
        this.mVideoPath = videoPath;
        this.mListener = listener;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(mVideoPath) || !new File(mVideoPath).exists()) {
            SuningLog.w(TAG, "_fun#run video file missing: " + mVideoPath);
            mListener.onFailed(mMsgEntity);
            return;
        }
        // The thumbnail is made and the size measured before any upload starts, so fileSize is the
        // length of the file when run() began.
        final String thumbnailPath = thumbnail(mVideoPath);
        final long fileSize = new File(mVideoPath).length();
        YunxinChatConfig config = YunxinChatConfig.getInstance(mContext);
        new UploadFileProcessor(mContext, new UploadFileProcessor.UploadFileListener() {
            @Override
            public void onSuccess(final String videoUrl) {
                // No frame could be extracted, so the message finishes with an empty thumbnailUrl
                // and no second upload.
                if (thumbnailPath == null) {
                    done(videoUrl, "", fileSize);
                    return;
                }
                new UploadFileProcessor(mContext, new UploadFileProcessor.UploadFileListener() {
                    @Override
                    public void onSuccess(String thumbnailUrl) {
                        done(videoUrl, thumbnailUrl, fileSize);
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFailed() {
                        // A thumbnail failure still completes the message as a success for the
                        // video.
                        done(videoUrl, "", fileSize);
                    }
                }, YunxinChatConfig.getInstance(mContext).getChatTimelyOnLineUploadImgUrl()).upload(thumbnailPath);
            }

            @Override
            public void onProgress(int progress) {
                // Only the video upload forwards progress; the thumbnail upload ignores it.
                mListener.onProgress(mMsgEntity, progress);
            }

            @Override
            public void onFailed() {
                // A video failure ends the run here, and no thumbnail upload is attempted.
                mListener.onFailed(mMsgEntity);
            }
        }, config.getChatTimelyOnLineUploadMediaUrl()).upload(mVideoPath);
    }

    private void done(String videoUrl, String thumbnailUrl, long fileSize) {
        try {
            JSONObject json = new JSONObject();
            json.put("fileUrl", videoUrl);
            json.put("thumbnailUrl", thumbnailUrl);
            // The size is stored as text; for example, a 1048576-byte file becomes "1048576".
            json.put("fileSize", String.valueOf(fileSize));
            mMsgEntity.setMsgContent1(json.toString());
        } catch (Exception e) {
            // A JSON error is only logged; the listener still hears success, and msgContent1 keeps
            // its earlier value.
            SuningLog.e(TAG, "_fun#done " + e);
        }
        mListener.onSuccess(mMsgEntity, videoUrl);
    }

    /**
     * The video's first frame as a JPEG beside it, or null when none can be read.
     */
    private String thumbnail(String videoPath) {
        try {
            // MINI_KIND asks the platform for a small thumbnail of the video's frame.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap == null) {
                return null;
            }
            // The JPEG is written next to the video with ".jpg" appended, so /x/clip.mp4 gives
            // /x/clip.mp4.jpg. A file already at that path is overwritten.
            File out = new File(videoPath + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                // The JPEG quality is 80 on the 0–100 scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } finally {
                fos.close();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            // Any error, including I/O, gives null, and the upload then proceeds without a
            // thumbnail.
            return null;
        }
    }
}
