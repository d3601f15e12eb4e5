package com.mivaro.service.ebuy.bean;

import java.io.Serializable;

/**
 * The member's union id, kept in SuningSP under "union_id".
 */
public class MemberIdBean implements Serializable {

    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
