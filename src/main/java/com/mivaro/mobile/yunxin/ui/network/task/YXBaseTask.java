package com.mivaro.mobile.yunxin.ui.network.task;

import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the chat module's form requests: the body starts as an empty list that each task adds
 * its own fields to.
 */
public abstract class YXBaseTask extends SuningJsonTask {

    @Override
    public List<NameValuePair> getRequestBody() {
        return new ArrayList<NameValuePair>();
    }
}
