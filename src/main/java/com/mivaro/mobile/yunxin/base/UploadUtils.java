/*
 * Uploads local images and short videos and reports results through one listener interface. Image
 * uploads pick between two processor classes by a switch but wrap the caller's listener
 * identically, so callers see the same success, progress and failure callbacks either way. Video
 * uploads run a processor on a new thread and extract a thumbnail URL from the returned message
 * before reporting success. Invalid input returns without any callback.
 */
package com.mivaro.mobile.yunxin.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.logical.NewUploadFileProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.UploadFileProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.UploadVideoProcessor;

import org.json.JSONObject;

/**
 * 图片，小视频上传
 *

 */
public class UploadUtils {
    /**
     * Log tag for the video upload messages.
     */
    private static final String TAG = "UploadUtils";
    /**
     * Redirect hook consulted at the start of every method body here, including the callback
     * adapters; a supported redirect result stops the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上传图片 - 用于意见反馈等页面
     *
     * @param context
     * @param imagePath          本地图片路径
     * @param onUploadFileListener
     */
    public static void uploadImageForFeedback(@NonNull Context context, @NonNull String imagePath,
                                              @NonNull OnUploadFileListener onUploadFileListener) {
        if (PatchProxy.proxy(new Object[]{context, imagePath, onUploadFileListener}, null, changeQuickRedirect, true, 28262,
                new Class[]{Context.class, String.class, OnUploadFileListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates to uploadImage with the feedback upload URL and a fixed scene value; if that
        // URL is empty, uploadImage falls back to the chat upload URL.
        uploadImage(context, imagePath, YunxinChatConfig.getInstance(context).getFeedbackUploadImageUrl(), onUploadFileListener, 2);
    }

    /**
     * 上传图片
     *
     * @param context
     * @param imagePath          本地图片路径
     * @param url                图片上传地址
     * @param onUploadFileListener 图片上传监听
     */
    public static void uploadImage(@NonNull Context context, @NonNull String imagePath, String url,
                                   @NonNull OnUploadFileListener onUploadFileListener, int fromScene) {
        if (PatchProxy.proxy(new Object[]{context, imagePath, url, onUploadFileListener, new Integer(fromScene)}, null, changeQuickRedirect, true, 28263,
                new Class[]{Context.class, String.class, String.class, OnUploadFileListener.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Missing context, image path or listener ends the call with no callback, so the listener
        // is never told about the call.
        if (context == null || TextUtils.isEmpty(imagePath)
                || onUploadFileListener == null) {
            return;
        }
        // An empty or null URL is replaced by the chat image upload URL, so null is allowed here
        // despite the other checks.
        if (TextUtils.isEmpty(url)) {
            url = YunxinChatConfig.getInstance(context).getChatTimelyOnLineUploadImgUrl();
        }
        // The switch only selects the processor class; url and fromScene are passed the same way
        // to both.
        if (YxSwitchManager.getInstance().getNeedUseNewUploaderSwitch(context)) {
            // Adapter forwarding each processor callback to the caller's listener; success maps to
            // onUploadImageSuccess with the uploaded image URL.
            NewUploadFileProcessor mUploadFileProcessor = new NewUploadFileProcessor(context, new UploadFileProcessor.UploadFileListener() {
                @Override
                public void onSuccess(String imgUrl) {
                    if (PatchProxy.proxy(new Object[]{imgUrl}, this, changeQuickRedirect, false, 28265,
                            new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onUploadFileListener.onUploadImageSuccess(imgUrl);
                }

                @Override
                public void onProgress(int progress) {
                    if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 28266,
                            new Class[]{int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onUploadFileListener.onUploadProgress(progress);
                }

                @Override
                public void onFailed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28267,
                            new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    onUploadFileListener.onUploadFailed();
                }
            }, url, fromScene);
            // Starts the upload with the local path; whether it runs asynchronously depends on the
            // processor.
            mUploadFileProcessor.upload(imagePath);
        } else {
            // Same forwarding as the branch above, for the older processor.
            UploadFileProcessor mUploadFileProcessor = new UploadFileProcessor(context, new UploadFileProcessor.UploadFileListener() {
                @Override
                public void onSuccess(String imgUrl) {
                    if (PatchProxy.proxy(new Object[]{imgUrl}, this, changeQuickRedirect, false, 28268,
                            new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onUploadFileListener.onUploadImageSuccess(imgUrl);
                }

                @Override
                public void onProgress(int progress) {
                    if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 28269,
                            new Class[]{int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onUploadFileListener.onUploadProgress(progress);
                }

                @Override
                public void onFailed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28270,
                            new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    onUploadFileListener.onUploadFailed();
                }
            }, url, fromScene);
            mUploadFileProcessor.upload(imagePath);
        }
    }

    /**
     * 上传短视频
     *
     * @param content
     * @param videoPath
     * @param onUploadFileListener
     */
    public static void uploadVideo(@NonNull Context content, @NonNull String videoPath,
                                   @NonNull final OnUploadFileListener onUploadFileListener) {
        if (PatchProxy.proxy(new Object[]{content, videoPath, onUploadFileListener}, null, changeQuickRedirect, true, 28264,
                new Class[]{Context.class, String.class, OnUploadFileListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same input guard as uploadImage: bad input returns with no listener callback.
        if (content == null || TextUtils.isEmpty(videoPath)
                || onUploadFileListener == null) {
            return;
        }
        // The processor gets the path at construction and is run later on its own thread, so this
        // method returns before the upload finishes and callbacks are not moved to the main thread
        // here.
        UploadVideoProcessor processor = new UploadVideoProcessor(content, videoPath, new UploadVideoProcessor.UploadVideoListener() {
            @Override
            public void onSuccess(MsgEntity videoMsg, String filePath) {
                if (PatchProxy.proxy(new Object[]{videoMsg, filePath}, this, changeQuickRedirect, false, 28271,
                        new Class[]{MsgEntity.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                SuningLog.i(TAG, "_fun#UploadVideoProcessor:upload success url = " + filePath);
                // Without a message entity there is no thumbnail to extract, so success is
                // reported with a null thumbnail.
                if (videoMsg == null) {
                    onUploadFileListener.onUploadVideoSuccess(filePath, null);
                    return;
                }
                String thumbnailUrl = null;
                // The message's first content field is parsed as JSON; if parsing fails the
                // thumbnail stays null, and if the key is missing optString yields an empty
                // string, so callers can get null or empty.
                try {
                    JSONObject json = new JSONObject(videoMsg.getMsgContent1());
                    thumbnailUrl = json.optString("thumbnailUrl");
                    SuningLog.i(TAG, "run:video file upload thumbnailUrl = " + thumbnailUrl);
                } catch (Exception e) {
                }
                // Reports the uploaded video location with whatever thumbnail value was found.
                onUploadFileListener.onUploadVideoSuccess(filePath, thumbnailUrl);
            }

            @Override
            public void onProgress(MsgEntity videoMsg, int progress) {
                if (PatchProxy.proxy(new Object[]{videoMsg, new Integer(progress)}, this, changeQuickRedirect, false, 28272,
                        new Class[]{MsgEntity.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                onUploadFileListener.onUploadProgress(progress);
            }

            @Override
            public void onFailed(MsgEntity videoMsg) {
                if (PatchProxy.proxy(new Object[]{videoMsg}, this, changeQuickRedirect, false, 28273,
                        new Class[]{MsgEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The failure callback carries no reason; the message entity is only logged.
                SuningLog.i(TAG, "onFailed videoMsg = " + videoMsg);
                onUploadFileListener.onUploadFailed();
            }
        });
        // Started on a plain new thread rather than an executor, so each video upload gets its own
        // thread.
        new Thread(processor).start();

    }

    /**
     * Callback contract shared by image and video uploads: image success and video success are
     * separate methods, while failure and progress are shared by both.
     */
    public interface OnUploadFileListener {

        /**
         * 上传图片成功
         */
        void onUploadImageSuccess(String imgUrl);

        /**
         * 短视频上传成功
         *
         * @param vidoUrl      视频文件云端url
         * @param thumbnailUrl 封面图片
         */
        void onUploadVideoSuccess(String vidoUrl, String thumbnailUrl);

        /**
         * 文件上传失败
         */
        void onUploadFailed();

        /**
         * 文件上传进度
         *
         * @param progress 进度
         */
        void onUploadProgress(int progress);
    }
}
