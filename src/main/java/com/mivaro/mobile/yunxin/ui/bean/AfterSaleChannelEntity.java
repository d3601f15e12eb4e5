/*
 * Message entity that adds a list of after-sales channel items; the getter returns the same list
 * reference the setter stored, and null until it is set.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/*售后入口*/
public class AfterSaleChannelEntity extends MsgEntity{
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ChannelItemEntity> mAfterSaleChannelList;

    public List<ChannelItemEntity> getAfterSaleChannelList() {
        return mAfterSaleChannelList;
    }

    public void setAfterSaleChannelList(List<ChannelItemEntity> afterSaleChannelList) {
        mAfterSaleChannelList = afterSaleChannelList;
    }
}
