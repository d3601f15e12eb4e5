package com.mivaro.mobile.ucwv.plugin;

/**
 * The outcome of a plugin action, sent back to the page through its CallbackContext.
 */
public class PluginResult {

    public enum Status {
        OK,
        ERROR
    }

    private final Status status;
    private final String message;

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public PluginResult(Status status, boolean message) {
        this(status, String.valueOf(message));
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
