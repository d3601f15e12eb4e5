/*
 * Wraps one piece of share text that is fixed at construction and only read afterwards.
 */
package com.mivaro.mobile.snsoda.share.model;

public class ShareText {
    private String text;

    public ShareText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
