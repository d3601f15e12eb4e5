/*
 * Wraps an Apache HttpClient ResponseHandler so each response is first passed through
 * SNInstrumentation.instrumentResponse together with the request's HttpInformationEntry, then
 * handed to the wrapped handler. The wrapped handler sees whatever response instrumentResponse
 * returns, and its result or exception goes straight back to the caller.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.beans.HttpInformationEntry;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

public final class InstrumentedResponseHandler<T> implements ResponseHandler<T> {
	public static ChangeQuickRedirect changeQuickRedirect;
    private HttpInformationEntry info;
    private ResponseHandler<? extends T> handler;
    public InstrumentedResponseHandler(HttpInformationEntry info,
            ResponseHandler<? extends T> handler) {
        // A null handler is rejected here; a null info is accepted and passed on as it is.
        if (handler == null)
            throw new IllegalArgumentException("Response handler must not be null.");
        this.info = info;
        this.handler = handler;
    }
    public T handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[] { response }, this, changeQuickRedirect, false,
				41436, new Class[] { HttpResponse.class }, Object.class);
		if (patchResult.isSupported) {
			return (T) patchResult.result;
		}
        response = SNInstrumentation.instrumentResponse(response, info);
        T result = handler.handleResponse(response);
        return result;
    }
}
