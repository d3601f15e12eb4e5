/*
 * Fetches a single message's detail. The message id is put in the URL query instead of a body, and
 * the "message" object is parsed with UnionMessageDetail.parseUnionMessageDetail.
 */
package com.mivaro.mobile.snsoda.message.request;

import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;
import com.mivaro.mobile.snsoda.message.bean.UnionMessageDetail;

import org.json.JSONObject;

public class UnionMessageDetailRequest extends BaseJsonTask {
    private String messageId;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public Object parseData(JSONObject json) {
        return UnionMessageDetail.parseUnionMessageDetail(json.optJSONObject("message"));
    }

    @Override
    public String getUrl() {
        // String concatenation turns an unset messageId into the text "null" in the URL, so
        // setMessageId must come first.
        return UrlConfig.sumfsUrl + "message/queryMessage?messageId=" + messageId;
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
