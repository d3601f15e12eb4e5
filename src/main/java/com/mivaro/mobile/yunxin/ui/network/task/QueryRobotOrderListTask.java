/*
 * Requests a page of the robot's order list for a customer and store through a POST request. The
 * six values from setParams are appended to the base task's body, and the URL comes from the chat
 * config. The reply is mapped into a robot service result instead of the common result, so success
 * and failure both carry a robot service message template slot. A successful parse fills it from
 * the data object. A null reply or a network error leaves it null.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotServiceResult;

import java.util.List;

import org.json.JSONObject;

/**
 * A page of the robot's order list. Posted to YunxinEnvConfig.getQueryRobotOrderListUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class QueryRobotOrderListTask extends YXBaseTask {
    private static final String TAG = "QueryRobotOrderListTask";

    private Context context;
    private String custNum;
    private int pageIndex;
    private int pageSize;
    private String storeCode;
    private String parentId;
    private String memo;

    public QueryRobotOrderListTask(Context context) {
        this.context = context;
    }

    /**
     * Call this before the request body is read. The order of arguments here differs from the
     * order in which the pairs are posted below only by name, so keep the names matched when
     * adding fields.
     */
    public void setParams(String custNum, int pageIndex, int pageSize, String storeCode, String parentId, String memo) {
        this.custNum = custNum;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.storeCode = storeCode;
        this.parentId = parentId;
        this.memo = memo;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryRobotOrderListUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        body.add(new BasicNameValuePair("custNum", custNum));
        // pageIndex and pageSize are ints, so values never set go out as "0". For example, page 2
        // of 10 posts pageIndex=2 and pageSize=10.
        body.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
        body.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        body.add(new BasicNameValuePair("storeCode", storeCode));
        body.add(new BasicNameValuePair("parentId", parentId));
        body.add(new BasicNameValuePair("memo", memo));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new RobotServiceResult(false, null);
        }
        // A missing code reads as an empty string, so only an explicit "0" (or the number 0) sets
        // success.
        boolean success = "0".equals(response.optString("code"));
        // optJSONObject returns null when data is missing, JSON null, or not an object, such as an
        // array or a string. In all those cases the message stays null and Gson is not called.
        JSONObject data = response.optJSONObject("data");
        RobotServiceMsgTemplate serviceMsg = data == null ? null
                : new Gson().fromJson(data.toString(), RobotServiceMsgTemplate.class);
        // Success and message are independent: a non-"0" code with an object under data still
        // yields a parsed message.
        return new RobotServiceResult(success, serviceMsg);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        // The error path keeps the same robot result type, so callers can cast without checking
        // which path produced it.
        return new RobotServiceResult(false, null);
    }
}
