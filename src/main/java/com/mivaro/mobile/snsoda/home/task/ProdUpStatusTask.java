/*
 * Asks the server whether one product is up for a shop in a region and turns the reply into a
 * boolean. The constructor replaces null or empty codes with empty strings, so getUrl never puts
 * "null" into the path. All three codes travel in the URL path, and getRequestBody returns null.
 * parseResponse reports success with true only when the first data element has isUp "1". It
 * reports success with false for any other isUp, and failure with the server's msg when code, data
 * or its first element is unusable.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProdUpStatusTask extends SuningJsonTask {
    /**
     * Set once in the constructor and never reassigned, so a task instance always queries the same
     * product.
     */
    private String shopCode, productCode, regionCode;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        JSONObject response = (JSONObject) result;
        return parseResponse(response);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both end up stored as "".
     */
    public ProdUpStatusTask(String shopCode, String productCode, String regionCode) {
        if (TextUtils.isEmpty(shopCode)) {
            this.shopCode = "";
        } else {
            this.shopCode = shopCode;
        }
        if (TextUtils.isEmpty(productCode)) {
            this.productCode = "";
        } else {
            this.productCode = productCode;
        }
        if (TextUtils.isEmpty(regionCode)) {
            this.regionCode = "";
        } else {
            this.regionCode = regionCode;
        }
    }

    @Override
    public String getUrl() {
        String itemId;
        try {
            // Example: productCode "P1" gives "P1%7C" followed by the region code after
            // CommonUtil.padToTenDigits, because "|" encodes to "%7C".
            itemId = productCode + URLEncoder.encode("|", "UTF-8") + CommonUtil.padToTenDigits(regionCode);
            // MessageFormat puts shopCode into {0} and itemId into {1}. Shop "S1" therefore yields
            // a path like "xiaopu/public/qProdUp-S1-P1%7C...-v3-.htm".
            return UrlConfig.xiaopuUrl + MessageFormat.format("xiaopu/public/qProdUp-{0}-{1}-v3-.htm", shopCode, itemId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if the UTF-8 encode throws. It builds the same path with the one-argument
        // URLEncoder.encode, which uses the platform default charset.
        return UrlConfig.xiaopuUrl + MessageFormat.format("xiaopu/public/qProdUp-{0}-{1}-v3-.htm", shopCode, productCode + URLEncoder.encode("|") + CommonUtil.padToTenDigits(regionCode));
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject responseObj) {
        if (responseObj == null) {
            return new BasicNetResult(false);
        } else {
            if ("1".equals(responseObj.optString("code"))) {
                JSONArray dataArray = responseObj.optJSONArray("data");
                if (dataArray == null) {
                    return new BasicNetResult(false, responseObj.optString("msg"));
                }
                if (dataArray.length() > 0) {
                    JSONObject obj = dataArray.optJSONObject(0);
                    if (obj != null) {
                        // The request itself succeeded in both branches, so the second value
                        // carries the isUp state. Any value other than "1", including a missing
                        // key, reads as false.
                        if ("1".equals(obj.optString("isUp"))) {
                            return new BasicNetResult(true, true);
                        } else {
                            return new BasicNetResult(true, false);
                        }
                    } else {
                        // An empty data array or a first element that is not a JSON object is
                        // treated as a failure, with the server's msg.
                        return new BasicNetResult(false, responseObj.optString("msg"));
                    }
                } else {
                    return new BasicNetResult(false, responseObj.optString("msg"));
                }
            } else {
                return new BasicNetResult(false, responseObj.optString("msg"));
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }


}
