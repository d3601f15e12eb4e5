/*
 * Sends a single file as a multipart upload built on SuningFileTask. upload() checks the path,
 * remembers it in mFilePath, installs a progress listener and calls execute(). The overridden
 * getters supply the URL, the one-file list and the form field name for that request. The server's
 * JSON comes back in onNetResponse, which picks the address out according to mResponseType and
 * reports success or failure. Transport errors arrive in onNetErrorResponse, so upload() has to be
 * called for the task to have a file to send.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningFileTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads one local file as it is (the older uploader; NewUploadFileProcessor scales pictures
 * first) and tells the listener the progress, the address the server gives back, or the failure.
 */
public class UploadFileProcessor extends SuningFileTask {

    private static final String TAG = "UploadFileProcessor";

    public interface UploadFileListener {
        void onSuccess(String url);

        void onProgress(int progress);

        void onFailed();
    }

    private Context mContext;
    private UploadFileListener mListener;
    private String mUrl;
    private String mFilePath;
    /**
     * Defaults to 1; any value other than 1 or 2 leaves the address null, so every answer is then
     * reported as a failure.
     */
    private int mResponseType = 1;

    public UploadFileProcessor(Context context, UploadFileListener listener, String url) {
        this(context, listener, url, 1);
    }

    /**
     * responseType: 1 reads the address from "result", 2 from "resData.url".
     */
    public UploadFileProcessor(Context context, UploadFileListener listener, String url, int responseType) {
        this.mContext = context;
        this.mListener = listener;
        this.mUrl = url;
        this.mResponseType = responseType;
    }

    public void upload(String filePath) {
        // A missing or empty path fails at once, before any request is built, so getPostFileList
        // is not reached with an unset mFilePath through this method.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            SuningLog.w(TAG, "_fun#upload file is missing: " + filePath);
            if (mListener != null) {
                mListener.onFailed();
            }
            return;
        }
        mFilePath = filePath;
        setProgressListener(new ProgressListener() {
            @Override
            public void update(long bytesWritten, long contentLength, boolean done) {
                // A contentLength of zero or less is skipped so there is no division by zero. For
                // example, 512 of 2048 bytes gives 512*100/2048 = 25. The product is computed in
                // long, so large files do not overflow before the division.
                if (mListener != null && contentLength > 0) {
                    mListener.onProgress((int) (bytesWritten * 100 / contentLength));
                }
            }

            @Override
            public void exception(Exception e) {
            }
        });
        execute();
    }

    @Override
    public String getUrl() {
        // A null or empty URL from the constructor falls back to the configured image-upload URL,
        // which is then cached in mUrl for later calls.
        if (TextUtils.isEmpty(mUrl) && mContext != null) {
            mUrl = YunxinChatConfig.getInstance(mContext.getApplicationContext()).getChatTimelyOnLineUploadImgUrl();
        }
        return mUrl;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String url = null;
        if (response != null) {
            // With type 2, a missing resData object gives null. In every case optString returns ""
            // for a missing key, and the check below also treats that as failure.
            if (mResponseType == 2) {
                JSONObject resData = response.optJSONObject("resData");
                url = resData == null ? null : resData.optString("url");
            } else if (mResponseType == 1) {
                url = response.optString("result");
            }
        }
        if (mListener != null) {
            if (!TextUtils.isEmpty(url)) {
                mListener.onSuccess(url);
            } else {
                mListener.onFailed();
            }
        }
        // Returns no result object; the outcome reaches callers only through the listener.
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(int errorType, String error) {
        if (mListener != null) {
            mListener.onFailed();
        }
        return null;
    }

    @Override
    public Map<String, byte[]> getByteArrayMap() {
        return null;
    }

    @Override
    public List<File> getPostFileList() {
        List<File> files = new ArrayList<File>();
        // Exactly one file, the path remembered by upload().
        files.add(new File(mFilePath));
        return files;
    }

    @Override
    public String getFileFormName() {
        // The multipart field name the file is sent under.
        return "file";
    }

    @Override
    public List<NameValuePair> getPostTextList() {
        return null;
    }
}
