/*
 * Builds the catalog-activity query request and parses its JSON reply. The processor sets the ids
 * through setParams before running the task, and the request fields come from those ids plus the
 * app code and version. The reply's body object is mapped onto the activity entity. Only a parsed
 * entity that reports success yields a result, wrapped as a successful CommonNetResult. Every
 * other outcome, including network errors, returns null, with failure statistics recorded for a
 * null reply or a parsing exception.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.gson.IntegerDefault0Adapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YXQueryCatalogActivityTask extends SuningJsonTask {

    private static final String TAG = "YXQueryCatalogActivityTask";
    private String sessionId;
    private String groupId;

    private Context context;

    public  YXQueryCatalogActivityTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        // The endpoint is the group card message URL from the chat config; it is also passed to
        // the failure statistics below.
        return YunxinChatConfig.getInstance(context).getGroupCardMessageUrl();
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Fields go out in the order sessionId, groupId, sessionAppCode, appVersion. The ids are
        // "" when setParams got empty input and null if setParams was never called.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("sessionId", sessionId));
        list.add(new BasicNameValuePair("groupId", groupId));
        list.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        list.add(new BasicNameValuePair("appVersion", RuntimeUtils.getAppVersion()));
        return list;

    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i(TAG, "_fun#onNetResponse");
        if (response == null) {
            // A null reply is recorded under log code 2102, with the group id attached, before
            // returning null.
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信群聊页面",
                    getUrl(), LogStatisticsUtils.getLogCode("gettablist", "2102"), "兴趣群聊tab列表,数据成功数据返回空," + "群ID_" + groupId, this.getClass());
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }
        try {
            JSONObject body = response.optJSONObject("body");
            if (body != null) {
                // The same adapter is registered for both Integer and int, so boxed and primitive
                // integer fields of the entity are parsed the same way.
                Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                        .registerTypeAdapter(int.class, new IntegerDefault0Adapter()).create();
                QueryTabActivityEntity result = gson.fromJson(body.toString(), QueryTabActivityEntity.class);
                // A missing body, a null entity or one whose isSuccess is false all fall through
                // to the final null.
                if (result != null && result.isSuccess()) {
                    return new CommonNetResult(true, result);
                }
            }
        } catch (Exception e) {
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信群聊页面",
                    getUrl(), LogStatisticsUtils.getLogCode("gettablist", "2101"), "查询兴趣群聊tab列表异常," + "群ID_" + groupId, this.getClass());
            SuningLog.w(TAG, "_fun#onNetResponse error: " + e);
        }
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }

    /**
     *
     * @param sessionId 会话ID
     * @param groudId 群ID
     */
    public void setParams(String sessionId, String groudId) {
        // Null and empty ids both become "", so after this call the request carries no null id.
        this.sessionId = TextUtils.isEmpty(sessionId) ? "" : sessionId;
        this.groupId = TextUtils.isEmpty(groudId) ? "" : groudId;
    }

}
