/*
 * Sends a share call for a type and a string of content ids, and wraps the data array of a
 * successful reply in ShareCntlistBean. setTypeAndContentIds must be called before the body is
 * built, since both values go into it unchanged. Replies pass from onNetResponse to parseResponse,
 * which logs the raw reply and treats only a code of "1" as success.
 */
package com.mivaro.mobile.snsoda.found.request;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.found.bean.ShareCntlistBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareTask extends SuningJsonTask{

    private String contentIds;

    private String type;

    /**
     * Both values are stored together, so one call sets everything the request body needs.
     */
    public void setTypeAndContentIds(String type, String contentIds) {
        this.contentIds = contentIds;
        this.type = type;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "unionCV/share.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("type", type));
        nameValuePairs.add(new BasicNameValuePair("contentIds", contentIds));
        return nameValuePairs;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        Log.e(this.getClass().getSimpleName(),"aaa");
        if (response == null) {
            return new BasicNetResult(false);
        } else {
            Log.e(this.getClass().getSimpleName(),response.toString());
            // A missing or null code falls through to the last return, and a code other than "1"
            // fails at once; both give an empty message.
            if (!response.isNull("code")) {
                if (TextUtils.equals(response.optString("code"), "1")) {
                    // The data array is null when absent or not an array, and it is passed to
                    // ShareCntlistBean unchanged.
                    JSONArray jsonArray = response.optJSONArray("data");
                    ShareCntlistBean bean = new ShareCntlistBean(jsonArray);
                    return new BasicNetResult(true ,bean);
                } else {
                    return new BasicNetResult(false,"");
                }

            }
        }
        return new BasicNetResult(false,"");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
