package com.mivaro.service.ebuy.service.network;

/**
 * Where a request's host may be changed before it is sent (the HTTP/2 route of the network
 * layer). The app names no route to another host, so a URL goes out as it is.
 */
public class Http2Internal {

    private static final Http2Internal INSTANCE = new Http2Internal();

    public static Http2Internal getInstance() {
        return INSTANCE;
    }

    public String performModify(String url) {
        return url;
    }
}
