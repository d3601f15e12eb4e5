package com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz;

import android.content.Context;

import com.mivaro.mobile.yunxin.groupchat.business.BaseYXGroupBusiness;

/**
 * Group operation packets (biz 0402: recall a message, an admin's force delete); their answers go
 * to YXGroupInfoChangeReceiptBusiness.
 */
public class YXGroupChatGroupInfoChangeBusiness extends BaseYXGroupBusiness {

    public YXGroupChatGroupInfoChangeBusiness(Context context) {
        super(context);
        addRequestAndResponse(null, new YXGroupInfoChangeReceiptBusiness(context));
    }

    @Override
    public String getBizType() {
        return "0402";
    }
}
