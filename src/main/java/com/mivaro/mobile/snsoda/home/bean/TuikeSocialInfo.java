/*
 * Holds the headPic and nickName values read from a JSON object and prints them through toString.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class TuikeSocialInfo {
    public static ChangeQuickRedirect changeQuickRedirect; //NOSONAR

    private String headPic;
    private String nickName;

    public TuikeSocialInfo(JSONObject object) {
        // A null object or a missing key leaves the matching field null.
        if (object == null) {
            return;
        }
        if (object.has("headPic")) {
            headPic = object.optString("headPic");
        }
        if (object.has("nickName")) {
            nickName = object.optString("nickName");
        }
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    @Override
    public String toString() {
        // A supporting Robust patch supplies the string instead of the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17866, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: headPic "a.png" and nickName "n1" give TuikeSocialInfo{headPic='a.png',
        // nickName='n1'}; a null field prints as 'null'.
        return "TuikeSocialInfo{" +
                "headPic='" + headPic + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}
