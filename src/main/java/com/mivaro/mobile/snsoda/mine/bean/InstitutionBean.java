/*
 * Holds three strings read from a JSON object under the mechanismName, hordPortrait and weChat
 * keys and exposes them through read-only getters. Keys that are missing or JSON null leave their
 * fields null, and a null object leaves all three null.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

/**
 * @title 机构实体
 * 
 */
public class InstitutionBean {
    public static ChangeQuickRedirect changeQuickRedirect;    private String mechanismName;
    private String hordPortrait;
    private String weChat;
    
    public InstitutionBean(JSONObject jsob) {
        if (jsob == null)
            return;
        
        if (!jsob.isNull("mechanismName")){
            this.mechanismName = jsob.optString("mechanismName");
        }
        if (!jsob.isNull("hordPortrait")){
            this.hordPortrait = jsob.optString("hordPortrait");
        }
        if (!jsob.isNull("weChat")){
            this.weChat = jsob.optString("weChat");
        }
    }

    public String getMechanismName() {
        return mechanismName;
    }

    public String getHordPortrait() {
        return hordPortrait;
    }

    public String getWeChat() {
        return weChat;
    }
    
    
}
