/*
 * Turns a JSON reply into a result object for subclasses. onNetResponse casts the raw data to
 * JSONObject and passes it to parseResponse. A null reply fails. A reply with a "data" object
 * succeeds with whatever parseData returns. A reply without one takes its success flag from
 * isDataOptional. Network errors become a failed result with code 1000, and no request parameters
 * are sent unless a subclass overrides getRequestBody.
 */
package com.mivaro.mobile.snsoda.base.json;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseJsonTask extends SuningJsonTask {

    public SuningNetResult parseResponse(final JSONObject response) {
        SuningLog.i(BaseJsonTask.class.getSimpleName(), "--- onNetResponse " + response);
        if (response == null) {
            return new BasicNetResult(false);
        }
        JSONObject dataObj = response.optJSONObject("data");
        if (dataObj == null) {
            // Example: a reply of {} has no data object, so success is false unless a subclass
            // overrides isDataOptional to return true; no payload is attached either way.
            return new BasicNetResult(isDataOptional());
        } else {
            return new BasicNetResult(true, parseData(dataObj));
        }
    }

    /**
     * Called only with a non-null data object, and its return value becomes the payload of a
     * successful result.
     */
    public abstract Object parseData(JSONObject dataObj);

    /**
     * Success flag of the result when the response carries no "data" object.
     */
    public boolean isDataOptional() {
        return false;
    }

    @Override
    public SuningNetResult onNetErrorResponse(final SuningNetError error) {
        SuningLog.e("onNetErrorResponse::");
        return new BasicNetResult(false, 1000, error);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        SuningLog.i(BaseJsonTask.class.getSimpleName(), "--- getRequestBody ");
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(final Object rawData) {
        return parseResponse((JSONObject) rawData);
    }
}
