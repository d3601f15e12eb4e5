package com.mivaro.mobile.snsoda.utils;

import com.mivaro.mobile.snsoda.SuningApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The caller data sent with link conversions: the user's customer number and city.
 */
public class RequestParamUtils {

    public static String getRequestParam() {
        JSONObject param = new JSONObject();
        try {
            param.put("custNum", SuningApplication.getInstance().getUserService().getCustNum());
            param.put("cityCode", CommonUtil.getCurrentCityCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }
}
