package com.mivaro.service.ebuy.service.user.model;

import java.io.Serializable;

/**
 * The logged-in member's base information (memberBaseInfo of the member query).
 */
public class UserInfo implements Serializable {

    public String custNum;
    public String nickName;
    public String mobileNum;
    public String email;
    public String userName;
    public String activityInfo;
    /**
     * True when the info was restored from the local cache rather than fetched.
     */
    public boolean isLocal;

    public boolean isEffective() {
        return custNum != null && custNum.length() > 0;
    }
}
