package com.mivaro.oneplayer.utils.http;

import okhttp3.Response;

/**
 * Small helpers around OkHttp responses.
 */
public class OkHttpUtils {

    /** Closes the response and its body; null is ignored. */
    public static void close(Response response) {
        if (response != null) {
            try {
                response.close();
            } catch (Exception e) {
                // already closed
            }
        }
    }
}
