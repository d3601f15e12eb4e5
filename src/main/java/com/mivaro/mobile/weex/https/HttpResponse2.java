/*
 * Response data; RequestManager picks the listener callback from statusCode.
 */
package com.mivaro.mobile.weex.https;

public class HttpResponse2 {
    public int statusCode;
    public byte[] body;
}
