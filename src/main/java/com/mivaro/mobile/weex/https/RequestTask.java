/*
 * Request record: the URL, the listener to notify, and the response that the handler inspects.
 */
package com.mivaro.mobile.weex.https;

public class RequestTask {
    public String url;
    public WXRequestListener listener;
    public HttpResponse2 response;
}
