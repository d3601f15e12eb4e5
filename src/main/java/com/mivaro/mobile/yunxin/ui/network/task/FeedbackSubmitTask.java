/*
 * Sends a user's feedback report as a POST to the configured submit address and turns the reply
 * into a success-or-failure result. A caller stores the form values with setParams before the
 * request is sent, because getRequestBody reads those fields. setParams turns a null or empty
 * string into an empty string. The body also carries device, network, app and location details
 * read when it is built. A reply counts as success only when it parses and its result code is 0;
 * other replies are logged to statistics, and a transport error gives a failed result with no
 * entity.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.base.AppInfoUtils;
import com.mivaro.mobile.yunxin.base.DeviceInfoUtils;
import com.mivaro.mobile.yunxin.ui.bean.feedback.BaseNetEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * description:提交反馈类.
 */

public class FeedbackSubmitTask extends SuningJsonTask {
    /**
     * Passed to each PatchProxy.proxy call in this class; when the proxy reports isSupported, its
     * result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    /**
     * Fixed value sent as the utm parameter in every request body.
     */
    private String utm = "004";

    private static final String TAG = "FeedbackTypeListTask";
    private String customerId;
    private String problemSource;
    private String problemDescribe;

    private String imgUrlA;
    private String imgUrlB;
    private String imgUrlC;
    private String videoUrl;
    private String videoImgUrl;
    private int customerIdentity;
    private String phoneNumber;

    /**
     * The context is kept for the config lookup, network and IP queries and statistics logging
     * made by the methods below.
     */
    public FeedbackSubmitTask(Context context) {
        this.context = context;
    }

    /**
     * Call this before the task runs: getRequestBody reads these fields, so the body reflects
     * whatever was set last. A null or empty string is stored as "", while customerIdentity is
     * kept as given.
     */
    public void setParams(String customerId, String problemSource, String problemDescribe, String imgUrlA
            , String imgUrlB, String imgUrlC, String videoUrl, String videoImgUrl, int customerIdentity, String phoneNumber) {
        // The int is boxed as an Integer because the proxy takes its arguments as an Object array.
        if (PatchProxy.proxy(new Object[]{customerId, problemSource, problemDescribe, imgUrlA, imgUrlB, imgUrlC, videoUrl, videoImgUrl, new Integer(customerIdentity), phoneNumber}, this, changeQuickRedirect, false, 31590, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.customerId = (TextUtils.isEmpty(customerId) ? "" : customerId);
        this.problemSource = (TextUtils.isEmpty(problemSource) ? "" : problemSource);
        this.problemDescribe = (TextUtils.isEmpty(problemDescribe) ? "" : problemDescribe);
        this.imgUrlA = (TextUtils.isEmpty(imgUrlA) ? "" : imgUrlA);
        this.imgUrlB = (TextUtils.isEmpty(imgUrlB) ? "" : imgUrlB);
        this.imgUrlC = (TextUtils.isEmpty(imgUrlC) ? "" : imgUrlC);
        this.videoUrl = (TextUtils.isEmpty(videoUrl) ? "" : videoUrl);
        this.videoImgUrl = (TextUtils.isEmpty(videoImgUrl) ? "" : videoImgUrl);
        this.customerIdentity = customerIdentity;
        this.phoneNumber = (TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber);
    }

    public boolean encryptRequestBody() {
        return true;
    }

    public boolean encryptResponseBody() {
        return true;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31585, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The address comes from the chat config singleton, looked up through the application
        // context.
        return YunxinChatConfig.getInstance(context.getApplicationContext()).getFeedbackSubmitUrl();
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31586, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // The first three fields are always sent, even when setParams stored them as "".
        List<NameValuePair> mParams = new ArrayList<>();
        mParams.add(new BasicNameValuePair("customerId", customerId));
        mParams.add(new BasicNameValuePair("problemSource", problemSource));
        mParams.add(new BasicNameValuePair("problemDescribe", problemDescribe));
        // Each media field is added only when non-empty. For example, if only imgUrlA was given,
        // imgUrlB and imgUrlC were stored as "" and are left out of the body.
        if (!TextUtils.isEmpty(imgUrlA)) {
            mParams.add(new BasicNameValuePair("imgUrlA", imgUrlA));
        }
        if (!TextUtils.isEmpty(imgUrlB)) {
            mParams.add(new BasicNameValuePair("imgUrlB", imgUrlB));
        }
        if (!TextUtils.isEmpty(imgUrlC)) {
            mParams.add(new BasicNameValuePair("imgUrlC", imgUrlC));
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            mParams.add(new BasicNameValuePair("videoUrl", videoUrl));
        }
        if (!TextUtils.isEmpty(videoImgUrl)) {
            mParams.add(new BasicNameValuePair("videoImgUrl", videoImgUrl));
        }

        // Concatenation turns the int into text, so an identity of 2 is sent as "2".
        mParams.add(new BasicNameValuePair("customerIdentity", customerIdentity + ""));
        mParams.add(new BasicNameValuePair("phoneNumber", phoneNumber));
        mParams.add(new BasicNameValuePair("utm", utm));
        // Device fields are read at the moment the body is built. For example, a release of "10"
        // is sent as "Android 10".
        mParams.add(new BasicNameValuePair("deviceOs", "Android " + Build.VERSION.RELEASE));
        mParams.add(new BasicNameValuePair("terminal", Build.MODEL));
        mParams.add(new BasicNameValuePair("network", NetworkUtil.getCurrentNetworkType(context)));
        mParams.add(new BasicNameValuePair("channel", AppInfoUtils.getChannel()));
        mParams.add(new BasicNameValuePair("operators", NetworkUtil.getCurrentNetworkOprater(context)));
        mParams.add(new BasicNameValuePair("mobilePhoneMf", Build.BRAND));
        mParams.add(new BasicNameValuePair("appVersion", RuntimeUtils.getAppVersion()));
        mParams.add(new BasicNameValuePair("ipAddr", ChatUtils.getLocalIpAddress(context)));
        mParams.add(new BasicNameValuePair("province", DeviceInfoUtils.getProvinceName()));
        mParams.add(new BasicNameValuePair("city", DeviceInfoUtils.getCityName()));

        return mParams;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 31587, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        SuningLog.i(TAG, "_fun#onNetResponse");
        // A null reply returns null rather than a failed result, and nothing is logged.
        if (response == null) {
            return null;
        }
        boolean isSuccess = false;
        BaseNetEntity entity = null;
        // An exception while parsing is swallowed and leaves entity null, which the check below
        // treats as failure.
        try {
            entity = new Gson().fromJson(response.toString(), BaseNetEntity.class);
        } catch (Exception ex) {
        }
        // Success needs both a parsed entity and a result code of exactly 0.
        if (entity != null && entity.getResCode() == 0) {
            isSuccess = true;
        } else {
            // The failure log calls getUrl again for the address and appends the full reply text
            // to the message.
            LogStatisticsUtils.getInstance(context)
                    .doLogStatisticsFail(context,
                            "云信建议反馈页面",
                            getUrl(),
                            LogStatisticsUtils.getLogCode("appfeedbackcommit","2101"),
                            "提交意见反馈失败"+response.toString(),
                            this.getClass());
        }
        // The entity is null here when parsing failed, so a caller must not rely on it when the
        // flag is false.
        return new CommonNetResult<BaseNetEntity>(isSuccess, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 31588, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        // A transport error returns a failed result with a null entity, unlike the null-reply case
        // above, which returns null.
        return new CommonNetResult<BaseNetEntity>(false, null);
    }

    @Override
    public int getTimeoutMs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31589, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The timeout is whatever DataUtils.delay5SecLater(3000) returns, narrowed to an int.
        return (int) DataUtils.delay5SecLater(3000);
    }
}
