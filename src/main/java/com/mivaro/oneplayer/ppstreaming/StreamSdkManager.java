package com.mivaro.oneplayer.ppstreaming;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.VodInfoBean;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.ppstreaming.model.BuildPlayLinkItem;
import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.unionsdk.sdk.PpboxPlayStatus;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Front of the streaming side of the player: asks the play (boxplay) server for the VOD
 * information of cids. The play hosts come from the settings (SettingConfig.PlayInfo); the
 * request goes to the first one, "http://" + host + "/boxplay.api", and the answer is a JSON
 * array of VodInfoBean.
 */
public class StreamSdkManager {
    private static final StreamSdkManager INSTANCE = new StreamSdkManager();
    private volatile ErrMsg lastError;
    private final Map<String, Integer> playStatus = new ConcurrentHashMap<String, Integer>();

    public interface IOnVodInfoCallback {
        void msgFailedCallback(ErrMsg errMsg);

        void msgSuccessCallback(ArrayList<VodInfoBean> list);
    }

    public static StreamSdkManager getInstance() {
        return INSTANCE;
    }

    public ErrMsg getLastError() {
        return lastError;
    }

    /**
     * A play string the streaming side serves (a ppbox/pptv link) rather than a plain URL.
     */
    public boolean isStreamUrl(String url) {
        return url != null && (url.startsWith("ppvod") || url.startsWith("pplive") || url.startsWith("pptv"));
    }

    /**
     * Remembers the play status of each play string (shown in the stream info).
     */
    public void setPlayStatus(String playStr, PpboxPlayStatus status) {
        if (playStr != null && status != null) {
            playStatus.put(playStr, status.status);
        }
    }

    /**
     * What the streaming side knows of a play string: its last play status.
     */
    public Map<String, String> getStreamInfo(String playStr) {
        Map<String, String> info = new HashMap<String, String>();
        Integer status = playStr == null ? null : playStatus.get(playStr);
        if (status != null) {
            info.put("playStatus", String.valueOf(status));
        }
        return info;
    }

    /** Runs the request on a pool thread and answers the callback there. */
    public void requestVodInfo(final BuildPlayLinkItem item, final IOnVodInfoCallback callback) {
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray hosts = new JSONArray(SettingConfig.PlayInfo.getOldPlayHosts(item.context));
                    Bundle params = new Bundle();
                    params.putString("cid", item.cid);
                    params.putString("ft", item.allowFt);
                    params.putString("ppi", item.ppi);
                    params.putString("vvid", item.vvid);
                    BaseLocalModel model = HttpUtils.httpGets("http://" + hosts.getString(0) + "/boxplay.api", params);
                    if (model.getErrorCode() != 200 || model.getData() == null) {
                        fail(callback, new ErrMsg(model.getErrorCode(), model.getExpType(), 1, model.getMessage()));
                        return;
                    }
                    ArrayList<VodInfoBean> list = new Gson().fromJson(model.getData(), new TypeToken<ArrayList<VodInfoBean>>() {
                    }.getType());
                    callback.msgSuccessCallback(list);
                } catch (Exception e) {
                    LogUtils.error("StreamSdkManager requestVodInfo error", e);
                    fail(callback, new ErrMsg(-1, 0, 1, e.getMessage()));
                }
            }
        });
    }

    private void fail(IOnVodInfoCallback callback, ErrMsg errMsg) {
        lastError = errMsg;
        callback.msgFailedCallback(errMsg);
    }
}
