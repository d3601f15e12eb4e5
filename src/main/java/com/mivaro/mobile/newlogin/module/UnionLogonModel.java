/*
 * Turns a third-party account login response into profile fields and an error code, and is
 * Serializable. The constructor reads the profile only when the JSON has an isBinding key, and
 * reads errorCode and snapshotId in every non-null case. providerType can be replaced afterwards
 * through its setter.
 */
package com.mivaro.mobile.newlogin.module;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

import org.json.JSONObject;

public class UnionLogonModel implements Serializable {
    /**
     * Static, so it is left out of the serialized state.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed version id keeps earlier serialized instances readable after compatible field
     * changes; changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = -215876073952807236L;
    /**
     * Provider name strings, followed below by int codes 0 to 4 named for the same five providers.
     */
    public static final String fromWX = "WeiXinXiaoSuDaProvider";
    public static final String fromQQ = "AppQQProvider";
    public static final String fromYFB = "EppProvider";
    public static final String fromZFB = "AppAlipayProvider";
    public static final String fromEbuy = "SuningPassportProvider";

    public static final int UNION_LOGON_WX = 0;
    public static final int UNION_LOGON_QQ = 1;
    public static final int UNION_LOGON_YFB = 2;
    public static final int UNION_LOGON_ZFB = 3;
    public static final int UNION_LOGON_EBUY = 4;


    private String unionId;
    private String nickName;
    private String gender;
    private String headimgUrl;
    private String errorCode;
    private String snapshotId;
    private boolean isBinding;

    private String providerType;

    private String bindTicket;

    public String getBindTicket() {
        return bindTicket;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    public String getProviderType() {
        return providerType;
    }

    public String getGender() {
        return gender;
    }

    public String getHeadimgUrl() {
        return headimgUrl;
    }

    public boolean isBinding() {
        return isBinding;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getSnapshotId() {
        return snapshotId;
    }

    public UnionLogonModel(JSONObject json) {
        if (json != null) {
            // Only the presence of the key is tested, not its value, so {"isBinding":false} still
            // sets isBinding true and fills the profile; without the key those fields stay null.
            if (json.has("isBinding")) {
                isBinding = true;
                unionId = json.optString("unionId");
                // JSON keys differ from field names here: nickname feeds nickName and figureurl
                // feeds headimgUrl; missing keys become empty strings.
                nickName = json.optString("nickname");
                providerType = json.optString("providerType");
                gender = json.optString("gender");
                headimgUrl = json.optString("figureurl");
                bindTicket = json.optString("bindTicket");

            }
            // Read outside the isBinding branch, so a response without that key still yields its
            // code; null json leaves both null.
            errorCode = json.optString("errorCode");
            snapshotId = json.optString("snapshotId");
        }
    }
}
