/*
 * Holds a head picture URL and a nickname read from the headPic and nickName keys of one JSON
 * object, plus a type value that only the caller sets.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class PersonalInfoBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String headImg;//头像
    private String nickName;//昵称

    /**
     * Not read from JSON; stays 0 until setType is called.
     */
    private int type;//1-头像，2-昵称


    public PersonalInfoBean(JSONObject object) {
        if (object == null) {
            return;
        }
        // The guards leave a field null when its key is absent or JSON null.
        if (!object.isNull("headPic")) {
            headImg = object.optString("headPic");
        }
        if (!object.isNull("nickName")) {
            nickName = object.optString("nickName");
        }
    }

    public String getHeadImg() {
        return headImg;
    }


    public String getNickName() {
        return nickName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
