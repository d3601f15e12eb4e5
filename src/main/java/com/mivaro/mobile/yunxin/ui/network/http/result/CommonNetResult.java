package com.mivaro.mobile.yunxin.ui.network.http.result;

import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;

/**
 * Result of a yunxin HTTP task: success and the parsed data of type T.
 */
public class CommonNetResult<T> extends BasicNetResult {

    public CommonNetResult(boolean success, T data) {
        super(success, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getData() {
        return (T) super.getData();
    }
}
