package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

/**
 * A page of a brand's notices: the messages and how many pages there are.
 */
public class PushMsgListEntity {
    private int totalPage;
    private List<PushMsgEntity> pushMsgEntityList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<PushMsgEntity> getPushMsgEntityList() {
        return pushMsgEntityList;
    }
}
