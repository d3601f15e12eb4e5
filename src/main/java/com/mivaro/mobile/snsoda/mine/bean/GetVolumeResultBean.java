/*
 * Reads the outcome of a coupon request: it checks the head's successFlg and, only when it is "1",
 * copies returnCode and retrunMessage from the data object. A null input, a missing head or data
 * object, or a failed flag leaves both fields null.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * @title 领券结果
 * 
 */
public class GetVolumeResultBean extends BaseBean{
    public static ChangeQuickRedirect changeQuickRedirect;    
    private String returnCode;
    private String retrunMessage;
    
    public GetVolumeResultBean(JSONObject jsob){
        parseResultList(jsob);
    }
    
    private void parseResultList(JSONObject jsob){
        // A Robust patch that supports this method replaces the parsing below.
        if (PatchProxy.proxy(new Object[]{jsob}, this, changeQuickRedirect, false, 19965, new Class[]{JSONObject.class}, void.class).isSupported) {
            return;
        }
        if (jsob == null)
            return;
        
        JSONObject headJson = jsob.optJSONObject("head");
        if (headJson == null)
            return;
        if (!"1".equals(headJson.optString("successFlg"))) {
            return;
        }
        
        JSONObject datsJson = jsob.optJSONObject("data");
        if (datsJson == null)
            return;
        
        if (!datsJson.isNull("returnCode")){
            this.returnCode = datsJson.optString("returnCode");
        }
        
        if (!datsJson.isNull("retrunMessage")){
            this.retrunMessage = datsJson.optString("retrunMessage");
        }
    }
    
    /**
     * Null whenever the head failed or data was absent, so callers cannot tell those cases apart
     * from a missing code.
     */
    public String getReturnCode(){
        return returnCode;
    }
    public String getRetrunMessage(){
        return retrunMessage;
    }
}
