// Stand-in for the UC WebView SDK: core switches. The system WebView has no UC core to switch,
// so a parameter is only kept (the last value per key) for whoever reads it back.
package com.uc.webview.export.extension;

import java.util.HashMap;
import java.util.Map;

public class UCCore {
    private static final Map<String, String> PARAMS = new HashMap<String, String>();

    /**
     * A "key=value" switch, e.g. "swv=true".
     */
    public static void setParam(String param) {
        int split = param.indexOf('=');
        if (split > 0) {
            PARAMS.put(param.substring(0, split), param.substring(split + 1));
        }
    }
}
