/*
 * Fetches the list of labels for the new homepage from a fixed endpoint with no parameters.
 * parseResponse accepts a reply only when its code is "1" and wraps it in a TagsInfoListBean;
 * otherwise the server's msg becomes the failure message.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.TagsInfoListBean;

import java.util.List;

import org.json.JSONObject;

/**
 * The class has no setter, so every instance issues the same request.
 */
public class TagsLabelTask extends SuningJsonTask {


    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "newHomePage/queryLabels.do";
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(false);
        } else {
            // A missing code reads as "" and fails, carrying whatever msg holds, which may be "".
            if (!"1".equals(response.optString("code"))) {
                return new BasicNetResult(false, response.optString("msg"));
            }

            TagsInfoListBean tagsInfoListBean = new TagsInfoListBean(response);
            return new BasicNetResult(true, tagsInfoListBean);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No parameters are built, and null is returned instead of an empty list.
        return null;
    }
}
