package com.mivaro.live.pusher.utils;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Helpers of the stream server calls.
 */
public class PusherUtil {

    private static final Gson GSON = new Gson();

    /**
     * The object as a JSON request body.
     */
    public static RequestBody getBody(Object entity) {
        return RequestBody.create(MediaType.parse("application/json"), GSON.toJson(entity));
    }
}
