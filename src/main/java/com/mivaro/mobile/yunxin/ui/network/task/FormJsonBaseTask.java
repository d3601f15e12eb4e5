package com.mivaro.mobile.yunxin.ui.network.task;

import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the requests whose fields travel as one JSON text: getPostBody builds it and it is
 * posted as the form field "data".
 */
public abstract class FormJsonBaseTask extends SuningJsonTask {

    public abstract String getPostBody();

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        body.add(new BasicNameValuePair("data", getPostBody()));
        return body;
    }
}
