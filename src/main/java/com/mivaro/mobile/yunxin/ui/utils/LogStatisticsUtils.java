package com.mivaro.mobile.yunxin.ui.utils;

import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Records failures of the IM module (connection, login, endpoints) under a log code made of the
 * module and the error number, e.g. "appsocket-2100061".
 */
public class LogStatisticsUtils {

    private static final String TAG = "LogStatistics";

    private static LogStatisticsUtils instance;

    private final Context context;

    private LogStatisticsUtils(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized LogStatisticsUtils getInstance(Context context) {
        if (instance == null || instance.context == null) {
            instance = new LogStatisticsUtils(context);
        }
        return instance;
    }

    public static String getLogCode(String module, String errorCode) {
        return module + "-" + errorCode;
    }

    /**
     * The logged-in member's number for the log detail.
     */
    public static String getCustNum(Context context) {
        return YunxinChatConfig.getInstance(context).getUserId(context, YXUserService.getInstance());
    }

    public void doLogStatisticsFail(Context context, String title, String url, String logCode, String detail) {
        SuningLog.e(TAG, title + " [" + logCode + "] " + url + " : " + detail);
    }

    public void doLogStatisticsFail(Context context, String title, String url, String logCode, String detail, Class<?> source) {
        doLogStatisticsFail(context, title, url, logCode, (source == null ? "" : source.getSimpleName() + ": ") + detail);
    }
}
