/*
 * Parses the reply body as a JSON array for onNetResponse and hands a failed request to
 * onNetErrorResponse unchanged.
 */
package com.mivaro.mobile.ebuy.snsdk.net.task;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;

import org.json.JSONArray;

/**
 * A task whose answer is a JSON array.
 */
public abstract class SuningJsonArrayTask extends SuningNetTask<JSONArray> {

    public abstract SuningNetResult onNetResponse(JSONArray response);

    public abstract SuningNetResult onNetErrorResponse(SuningNetError error);

    @Override
    SuningNetResult onResponseBody(String body) throws Exception {
        // A body that is not a JSON array throws here, and perform reports it as a parse error.
        return onNetResponse(new JSONArray(body));
    }

    @Override
    SuningNetResult onError(SuningNetError error) {
        return onNetErrorResponse(error);
    }
}
