/*
 * Reads the code and errorMessage strings from a coupon-sending response; each stays null when the
 * object is null or its key is absent.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

public class SendCouponBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String code;
    private String errorMessage;

    public SendCouponBean(JSONObject object){
        if (object == null) {
        return;
    }
        // Uses has rather than isNull, so a key that is present but set to JSON null is still
        // assigned through optString.
        if (object.has("code")) {
            code = object.optString("code");
        }
        if (object.has("errorMessage")) {
            errorMessage = object.optString("errorMessage");
        }
    }

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
