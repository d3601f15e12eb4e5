/*
 * Holds a user's session details as public mutable fields: name, token, ppi, ad platform, port,
 * VIP flag and jump type. Its toString prints all seven, port first.
 */
package com.mivaro.oneplayer.control.bridge.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.utils.basemode.BaseModel;

public class UserModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 用户名
     */
    public String userName;
    /**
     * token
     */
    public String token;
    /**
     * ppi
     */
    public String ppi;
    /**
     * 广告平台
     */
    public String adPlatform;
    public int port;
    /**
     * 是否会员
     */
    public boolean vip;
    /**
     * 跳转类型
     */
    public String jumpType;


    @Override
    public String toString() {
        // When a patch is registered, its string is returned instead of the one built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35474, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // String values are wrapped in single quotes and port and vip are not. For example, port
        // 80 with userName "a" gives UserModel{port=80, userName='a', ... }. The token is printed
        // in full.
        return "UserModel{" +
                "port=" + port +
                ", userName='" + userName + '\'' +
                ", token='" + token + '\'' +
                ", ppi='" + ppi + '\'' +
                ", vip=" + vip +
                ", jumpType='" + jumpType + '\'' +
                ", adPlatform='" + adPlatform + '\'' +
                "}";
    }
}
