/*
 * Uploads one local file and reports the uploaded URL, the progress, or a failure to an
 * UploadFileListener. The caller builds it with a context, a listener and an optional URL and
 * response type, then calls upload(path). upload stores the path, attaches a progress callback for
 * .mp4 files and calls execute(); the base task then uses getUrl and getByteArrayMap to build the
 * request and calls onNetResponse or onNetErrorResponse with the outcome. Images are resized
 * against the screen size read in the constructor, while .amr and .mp4 files are sent as raw
 * bytes.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningFileTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.UrlHttpsUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.MD5Utils;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：上传文件处理类
 */
public class NewUploadFileProcessor extends SuningFileTask {

    private static final String TAG = "NewUploadFileProcessor";
    private String mUrl;
    private Context mContext;
    private UploadFileProcessor.UploadFileListener mListener;
    private String mFilePath;
    /**
     * Defaults used when the display lookup throws or reports zero; both sizes are later passed to
     * PictureUtils.bitmapToString when an image is prepared.
     */
    private int screenWidth = 320;
    private int screenHeight = 640;
    /**
     * A value of 1 reads the top-level "result" field and 2 reads "url" inside "resData"; any
     * other value leaves the URL null, so every response counts as a failure.
     */
    private int mResponseType = 1;
    /**
     * Attached only for .mp4 uploads; it turns byte counts into a whole percent, e.g. 512 of 2048
     * bytes gives (int)(0.25 * 100) = 25, and it skips calls where the length is zero.
     */
    private ProgressListener mProgressListener = new ProgressListener() {
        @Override
        public void update(long bytesWritten, long contentLength, boolean done) {
            try {
                if (mListener != null && contentLength != 0) {
                    mListener.onProgress((int) (bytesWritten / (float) contentLength * 100));
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void exception(Exception e) {

        }
    };


    /**
     * Uses response type 1, so the URL is read from the top-level "result" field.
     */
    public NewUploadFileProcessor(Context context, UploadFileProcessor.UploadFileListener listener, String url) {
        this(context, listener, url, 1);
    }

    public NewUploadFileProcessor(Context context, UploadFileProcessor.UploadFileListener listener, String url, int responseType) {
        this.mUrl = url;
        this.mListener = listener;
        this.mContext = context;
        this.mResponseType = responseType;
        try {
            // Any exception here leaves the 320x640 defaults, and the zero checks below restore
            // them if the display reports zero.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            screenHeight = display.getHeight();
            screenWidth = display.getWidth();
        } catch (Exception e) {
        }
        if (screenHeight == 0) {
            screenHeight = 640;
        }
        if (screenWidth == 0) {
            screenWidth = 320;
        }
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        if (mListener != null) {
            if (jsonObject != null) {
                String url = null;
                switch (mResponseType) {
                    case 1:
                        url = jsonObject.optString("result");
                        break;
                    case 2:
                        JSONObject jsonResData = null;
                        try {
                            // getJSONObject throws when "resData" is missing or is not an object;
                            // the catch leaves it null, so the response falls to the failure
                            // branch.
                            jsonResData = jsonObject.getJSONObject("resData");
                        } catch (JSONException e) {
                        }
                        if (jsonResData != null) {
                            url = jsonResData.optString("url");
                        }
                        break;
                    default:
                        break;
                }

                if (!TextUtils.isEmpty(url)) {
                    mListener.onSuccess(url);
                } else {
                    LogStatisticsUtils.getInstance(mContext).doLogStatisticsFail(mContext, "云信会话页面", YunxinChatConfig.getInstance(mContext).getChatTimelyOnLineUploadMediaUrl(), LogStatisticsUtils.getLogCode("appuploadimage", "2102"), "上传图片失败_会员编码：" + LogStatisticsUtils.getCustNum(mContext), getClass());
                    mListener.onFailed();
                }
            } else {
                LogStatisticsUtils.getInstance(mContext).doLogStatisticsFail(mContext, "云信会话页面", YunxinChatConfig.getInstance(mContext).getChatTimelyOnLineUploadMediaUrl(), LogStatisticsUtils.getLogCode("appuploadimage", "2102"), "上传图片失败_会员编码：" + LogStatisticsUtils.getCustNum(mContext), getClass());
                mListener.onFailed();
            }
        }
        SuningLog.i(TAG + ":" + jsonObject);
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
    public String getUrl() {
        // The configured image upload URL is used only when no URL was given. The filtered result
        // is stored back in mUrl, so each call filters the already filtered value again.
        if (TextUtils.isEmpty(mUrl) && mContext != null) {
            mUrl = YunxinChatConfig.getInstance(mContext.getApplicationContext()).getChatTimelyOnLineUploadImgUrl() + "";
        }
        mUrl = UrlHttpsUtils.getSuningFilterUrl(mUrl);
        return mUrl;
    }

    @Override
    public Map<String, byte[]> getByteArrayMap() {
        Map<String, byte[]> byteMap = new HashMap<String, byte[]>();
        try {
            File file = new File(mFilePath);
            String fileName = file.getName();
            if (mFilePath.endsWith(".amr") || mFilePath.endsWith(".mp4")) {
                byte[] mBitmapByteArr = PictureUtils.file2byte(mFilePath);
                byteMap.put(fileName, mBitmapByteArr);
                if (mBitmapByteArr == null && mListener != null) {
                    mListener.onFailed();
                }
            } else {
                if (!TextUtils.isEmpty(fileName) && StringUtils.isContainChinese(fileName)) {
                    //文件名含中文时改用其md5值，保留扩展名
                    String[] str = fileName.split("\\.");
                    String last = str[str.length - 1];
                    String firstName = MD5Utils.md5(fileName);
                    fileName = firstName + "." + last;
                }

                byte[] mBitmapByteArr = PictureUtils.bitmapToString(screenWidth, screenHeight, mFilePath);
                byteMap.put(fileName, mBitmapByteArr);
                if (mBitmapByteArr == null && mListener != null) {
                    mListener.onFailed();
                }
            }

        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#getByteArrayMap:" + e);
            if (mListener != null) {
                mListener.onFailed();
            }
        }
        return byteMap;
    }

    /**
     * A null path is only logged; the listener gets no callback and no request is made.
     */
    public void upload(String filePath) {
        if (null == filePath) {
            SuningLog.w(TAG, "_fun#upload image is null");
            return;
        }
        mFilePath = filePath;
        SuningLog.i(TAG, "NewUploadFileProcessor upload filePath= " + filePath);
        //上传视频时增加进度回调
        if (mFilePath.endsWith(".mp4")) {
            // The progress listener must be set before execute() for the task to report progress.
            setProgressListener(mProgressListener);
        }
        execute();
    }

    @Override
    public List<File> getPostFileList() {
        return null;
    }

    @Override
    public String getFileFormName() {
        return "file";
    }

    @Override
    public List<NameValuePair> getPostTextList() {
        return null;
    }
}
