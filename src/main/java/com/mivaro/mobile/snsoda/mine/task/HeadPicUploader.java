/*
 * Uploads a profile picture as a multipart request on a background thread and reports the outcome
 * to the caller's Handler as message 1701 or 1702. uploadHeadPic starts a new Thread whose run
 * calls doUpload. doUpload posts the file, checks the HTTP status and passes the JSON body to
 * handleUploadResult, which chooses the message. The Handler is the only shared state, and because
 * messages are sent from the worker thread, that Handler's looper decides which thread handles the
 * result.
 */
package com.mivaro.mobile.snsoda.mine.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadPicUploader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every result message; it is set once in the constructor and never replaced.
     */
    private Handler handler;

    public HeadPicUploader(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns at once and creates a fresh thread per call, so overlapping calls upload
     * concurrently and their messages may arrive in any order.
     */
    public void uploadHeadPic(final File file, final String fileName) {
        if (PatchProxy.proxy(new Object[]{file, fileName}, this, changeQuickRedirect, false, 20118, new Class[]{File.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20121, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Runs on the worker thread, which keeps the network I/O off the calling thread.
                HeadPicUploader.this.doUpload(file, fileName);
            }
        }.start();
    }

    private void doUpload(File file, String fileName) {
        if (PatchProxy.proxy(new Object[]{file, fileName}, this, changeQuickRedirect, false, 20119, new Class[]{File.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            String url = UrlConfig.supisUrl + "/memberUpdateInfo/private/updateMemberHeadPic.do";
            MultipartRequest multipartRequest = new MultipartRequest(url);
            // The file is sent as the multipart part named imgFile.
            multipartRequest.addFile("imgFile", file);
            HashMap<String, Object> responseMap = multipartRequest.execute();
            // If execute left no rspCode entry, unboxing null throws NullPointerException, which
            // the catch below turns into 1702.
            int rspCode = ((Integer) responseMap.get("rspCode")).intValue();
            // Any status other than 200, such as 500, sends 1702 without reading the response
            // body.
            if (rspCode != 200) {
                this.handler.sendEmptyMessage(1702);
                return;
            }
            String result = (String) responseMap.get("jsonStr");
            handleUploadResult(result);
            multipartRequest.close();
        } catch (Exception e) {
            SuningLog.e(this, e);
            this.handler.sendEmptyMessage(1702);
        }
    }

    // Sends 1701 on success, otherwise 1702 with the server message
    private void handleUploadResult(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 20120, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        String imgUrl = "";
        boolean isSuccess = false;
        try {
            // Malformed JSON throws JSONException, which sends 1702 with no message text.
            JSONObject jsonObj = new JSONObject(result);
            String code = jsonObj.optString("code");
            if (!"1".equals(code)) {
                // When code is not "1", the server's msg becomes the payload of the 1702 message.
                imgUrl = jsonObj.optString("msg");
            } else {
                JSONObject dataObj = jsonObj.optJSONObject("data");
                if (dataObj != null) {
                    imgUrl = dataObj.optString("imageUrl");
                    imgUrl = dataObj.optString("msg");
                    isSuccess = true;
                }
            }
            if (isSuccess && TextUtils.isEmpty(imgUrl)) {
                this.handler.sendEmptyMessage(1701);
            } else {
                // The text travels in msg.obj, so receivers must read obj rather than the arg
                // fields.
                Message msg = new Message();
                msg.what = 1702;
                msg.obj = imgUrl;
                this.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            SuningLog.e(this, e);
            this.handler.sendEmptyMessage(1702);
        }
    }
}
