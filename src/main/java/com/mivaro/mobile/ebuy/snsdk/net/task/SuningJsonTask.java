package com.mivaro.mobile.ebuy.snsdk.net.task;

import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;

import org.json.JSONObject;

/**
 * A task whose answer is a JSON object. Subclasses parse it in onNetResponse (either form) and
 * turn failures into a result in onNetErrorResponse.
 */
public abstract class SuningJsonTask extends SuningNetTask<JSONObject> {

    public abstract SuningNetResult onNetErrorResponse(SuningNetError error);

    /** Receives the parsed JSONObject; by default hands it to onNetResponse(JSONObject). */
    public SuningNetResult onNetResponse(Object response) {
        return onNetResponse((JSONObject) response);
    }

    public SuningNetResult onNetResponse(JSONObject response) {
        return new BasicNetResult(true, response);
    }

    @Override
    SuningNetResult onResponseBody(String body) throws Exception {
        return onNetResponse((Object) new JSONObject(body));
    }

    @Override
    SuningNetResult onError(SuningNetError error) {
        return onNetErrorResponse(error);
    }
}
