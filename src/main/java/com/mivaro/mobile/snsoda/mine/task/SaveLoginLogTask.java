/*
 * Records a login event with the sumfs host through BaseJsonTask. The request body starts as an
 * empty list, and whatever SignParamUtil.addSignature adds to it is the whole body. parseData
 * returns the reply JSON unchanged, and isDataOptional returns true, matching SaveDeviceTokenTask.
 */
package com.mivaro.mobile.snsoda.mine.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;
import com.mivaro.mobile.snsoda.utils.SignParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SaveLoginLogTask extends BaseJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String account;

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20106, new Class[0], List.class);
        if (result.isSupported) {
            return (List<NameValuePair>) result.result;
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // No other parameters are added before or after signing, so the signature entries alone
        // make up the body.
        SignParamUtil.addSignature(this, nameValuePairs);
        return nameValuePairs;
    }

    @Override
    public Object parseData(JSONObject rspJson) {
        // The reply is returned as is, with no bean built from it.
        return rspJson;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20107, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UrlConfig.sumfsUrl + "device/saveLoginLog";
    }

    @Override
    public int getMethod() {
        // Returns 1, the same as SaveDeviceTokenTask, while the query tasks return 0.
        return 1;
    }

    @Override
    public boolean isDataOptional() {
        return true;
    }
}
