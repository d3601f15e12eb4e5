package com.mivaro.mobile.snsoda.bean;

import java.io.Serializable;

/**
 * The member's base info from queryMemberBaseInfo.do ("memberBaseInfo", mapped by field name):
 * member id, nickname, user name and account name.
 */
public class MemberBaseInfo implements Serializable {

    private String memberId;
    private String nickName;
    private String userName;
    private String accountName;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccountName() {
        return accountName;
    }
}
