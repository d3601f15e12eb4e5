/*
 * Reports to the server that a user spoke in a group during a raffle activity and learns whether
 * this was the user's first message. post builds the whole form list at once, registers the
 * internal result listener and calls execute, and getRequestBody returns that list unchanged.
 * Unlike the other group processors, the listener has only succeed, which receives a single
 * boolean.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖活动：上报用户在群里发言，服务端回答是否为首次发言（首次发言完成抽奖任务）
 */
public class YXRaffleUserFirstSpeakProcessor extends BaseGroupJsonTask<YXRaffleUserFirstSpeakProcessor.FirstSpeakEntity> {

    private Context context;
    private OnYXYXRaffleUserFirstSpeakListener mListener;
    /**
     * Built fresh by each post and handed out as-is by getRequestBody; it stays null until post
     * runs.
     */
    private List<NameValuePair> params;

    private OnResultListener onResultListener = new OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (mListener == null) {
                return;
            }
            // A successful network result must be a CommonNetResult carrying a FirstSpeakEntity;
            // otherwise entity is null.
            FirstSpeakEntity entity = result != null && result.isSuccess() ? (FirstSpeakEntity) ((CommonNetResult) result).getData() : null;
            if (entity == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
            }
            // Every failure path collapses into false: a missing reply, a reply whose success flag
            // is off, or isFirstSpeak not equal to "1". Callers therefore cannot tell a failure
            // from a repeat speaker.
            mListener.succeed(entity != null && entity.isSuccess() && entity.isFirstSpeak());
        }
    };

    public YXRaffleUserFirstSpeakProcessor(Context context) {
        this.context = context;
    }

    public void setListener(OnYXYXRaffleUserFirstSpeakListener listener) {
        mListener = listener;
    }

    public void post(String activityCode, String sessionId, String groupId, String sceneCode, String taskCode,
                     String referenceURL, String orderChannel, String mmds) {
        // A new list per call keeps values from an earlier post out of this request.
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("activityCode", activityCode));
        params.add(new BasicNameValuePair("sessionId", sessionId));
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("sceneCode", sceneCode));
        params.add(new BasicNameValuePair("taskCode", taskCode));
        params.add(new BasicNameValuePair("referenceURL", referenceURL));
        params.add(new BasicNameValuePair("orderChannel", orderChannel));
        params.add(new BasicNameValuePair("mmds", mmds));
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return params;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getRaffleUserFirstSpeakUrl();
    }

    @Override
    public Class<FirstSpeakEntity> getModuleClass() {
        return FirstSpeakEntity.class;
    }

    /**
     * isFirstSpeak 为 "1" 表示本次是首次发言
     */
    public static class FirstSpeakEntity extends BaseGroupEntity {
        private String isFirstSpeak;

        public boolean isFirstSpeak() {
            // Comparing from the literal makes a null or missing field count as false; only the
            // exact string "1" gives true.
            return "1".equals(isFirstSpeak);
        }
    }

    public interface OnYXYXRaffleUserFirstSpeakListener {
        void succeed(boolean raffleSpeakIsFirst);
    }
}
