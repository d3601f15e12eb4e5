/*
 * Queries a shop group's tab activities over HTTP. A caller sets an OnYXQueryLotteryInfoListener
 * and calls post with the session id, group id and shop code; post stores them for getRequestBody,
 * registers the result callback and executes the task against the URL from YunxinChatConfig. The
 * callback maps the parsed QueryTabActivityEntity to succeed, or to failed with the server message
 * or null.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.shop;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺群 tab：查询店铺的抽奖、签到、砍价等活动
 */
public class QueryLotteryInfoProcessor extends BaseGroupJsonTask<QueryTabActivityEntity> {

    private Context context;
    private String sessionId;
    private String groupId;
    private String shopCode;
    private OnYXQueryLotteryInfoListener mListener;

    /**
     * Reused for every post; it reads mListener only when a result arrives, and with no listener
     * the answer is dropped silently.
     */
    private OnResultListener onResultListener = new OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (mListener == null) {
                return;
            }
            // A null or unsuccessful network result, or one without data, becomes a null entity
            // and failed(null); an entity whose own isSuccess is false gives failed with its
            // returnMsg.
            QueryTabActivityEntity entity = result != null && result.isSuccess() ? (QueryTabActivityEntity) ((CommonNetResult) result).getData() : null;
            if (entity == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                mListener.failed(null);
            } else if (entity.isSuccess()) {
                mListener.succeed(entity);
            } else {
                mListener.failed(entity.getReturnMsg());
            }
        }
    };

    public QueryLotteryInfoProcessor(Context context) {
        this.context = context;
    }

    public void setListener(OnYXQueryLotteryInfoListener listener) {
        mListener = listener;
    }

    /**
     * The parameters are stored before execute because getRequestBody reads them; a second post
     * overwrites the ones from the first.
     */
    public void post(String sessionId, String groupId, String shopCode) {
        this.sessionId = sessionId;
        this.groupId = groupId;
        this.shopCode = shopCode;
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Sent as name-value pairs in this order: sessionId, groupId, shopCode.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sessionId", sessionId));
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("shopCode", shopCode));
        return params;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryLotteryInfoUrl();
    }

    @Override
    public Class<QueryTabActivityEntity> getModuleClass() {
        return QueryTabActivityEntity.class;
    }

    public interface OnYXQueryLotteryInfoListener {
        void succeed(QueryTabActivityEntity entity);

        /**
         * @param errorMsg 失败信息，可能为null
         */
        void failed(String errorMsg);
    }
}
