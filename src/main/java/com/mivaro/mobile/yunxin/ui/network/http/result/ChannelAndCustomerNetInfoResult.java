package com.mivaro.mobile.yunxin.ui.network.http.result;

import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.CustomerInfoEntity;

/**
 * Result of the channel and customer query: the channel's and the agent's information, either of
 * which may be missing.
 */
public class ChannelAndCustomerNetInfoResult extends BasicNetResult {
    private ChannelInfoEntity channelInfo;
    private CustomerInfoEntity customerInfo;

    public ChannelAndCustomerNetInfoResult(boolean success) {
        super(success);
    }

    public ChannelInfoEntity getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfoEntity channelInfo) {
        this.channelInfo = channelInfo;
    }

    public CustomerInfoEntity getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfoEntity customerInfo) {
        this.customerInfo = customerInfo;
    }
}
