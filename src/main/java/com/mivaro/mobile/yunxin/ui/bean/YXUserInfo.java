/*
 * Holds one user's profile as plain public fields, filled from a string map by copyFromMapUserInfo
 * or set directly by callers. isEffective treats the profile as usable only once custNum has text,
 * and toString writes out every field for logging. Each method that does more than get or set
 * first offers the call to PatchProxy.proxy and returns the patched result when the proxy reports
 * the call as supported.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

/**
 * 用户信息实体类
 *
 * @Description: 用户信息
 */
public class YXUserInfo {
    /**
     * Shared by all instances and handed to every PatchProxy.proxy call in this class; the proxy
     * decides from it whether a method body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String userName;
    public String partName;
    public String nickName;
    /**
     * Starts as an empty string while the other text fields start as null, and copyFromMapUserInfo
     * never touches it.
     */
    public String yxNickName = "";
    public String headImageUrl;
    public String mobileNum;
    public String email;
    public String custNum;
    public String custLevelNum;
    public String logonId;
    public String logonIdTM;
    public String gender;//用户性别
    public String ebuyNumber;//会员绿色号码the number  of the eBuy
    private String signature;//签名
    public String isAutoNick;//是否自动生成昵称：1-是，2-否
    public boolean isLocal = false;
    public boolean payMember = false;//是否是高级会员

    /**
     * Overwrites twelve fields by fixed map keys, and a missing key yields null, so a partial map
     * clears fields instead of keeping old values. yxNickName, ebuyNumber, signature, isAutoNick
     * and isLocal keep whatever they held.
     */
    public void copyFromMapUserInfo(HashMap<String, String> userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 30548, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null map changes nothing, leaving every field as it was.
        if (userInfo == null) {
            return;
        }
        userName = userInfo.get("user_name");
        partName = userInfo.get("part_name");
        nickName = userInfo.get("nick_name");
        headImageUrl = userInfo.get("head_image_url");
        email = userInfo.get("email");
        mobileNum = userInfo.get("mobile_num");
        logonId = userInfo.get("login_id");
        logonIdTM = userInfo.get("login_id_tm");
        // custNum comes from the user_id key, which isEffective then depends on.
        custNum = userInfo.get("user_id");
        custLevelNum = userInfo.get("user_level_num");
        gender = userInfo.get("user_gender");
        // parseBoolean is true only for the text true in any case, so "TRUE" gives true while "1",
        // "yes" or a missing key give false.
        payMember = Boolean.parseBoolean(userInfo.get("pay_member"));
    }

    public String getEbuyNumber() {
        return ebuyNumber;
    }

    public void setEbuyNumber(String ebuyNumber) {
        this.ebuyNumber = ebuyNumber;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isEffective() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30549, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // TextUtils.isEmpty counts both null and "" as empty, so after copying a map without
        // user_id this returns false.
        return (!TextUtils.isEmpty(custNum));
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30550, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "YXUserInfo{" +
                "userName='" + userName + '\'' +
                ", partName='" + partName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", yxNickName='" + yxNickName + '\'' +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", mobileNum='" + mobileNum + '\'' +
                ", email='" + email + '\'' +
                ", custNum='" + custNum + '\'' +
                ", custLevelNum='" + custLevelNum + '\'' +
                ", logonId='" + logonId + '\'' +
                ", logonIdTM='" + logonIdTM + '\'' +
                ", gender='" + gender + '\'' +
                ", ebuyNumber='" + ebuyNumber + '\'' +
                ", signature='" + signature + '\'' +
                ", isAutoNick='" + isAutoNick + '\'' +
                ", isLocal=" + isLocal +
                ", payMember=" + payMember +
                '}';
    }
}
