package com.mivaro.mobile.ebuy.snsdk.net;

import java.net.URL;

/**
 * The HTTP stack of the network tasks; its UrlFilter may rewrite each address before it is sent.
 */
public class SuningHurlStack {

    public interface UrlFilter {
        URL performFiltering(URL url);
    }
}
