package com.mivaro.mobile.yunxin.ui.bean;

/**
 * A product link found in a text message: the link, where it stands in the text (start inclusive,
 * end exclusive), whether its product card was asked for and came back, and the card.
 */
public class GoodsShadowResultEntity {
    public String url;
    public int start;
    public int end;
    public boolean isRequest;
    public boolean requestResult;
    public ProductEntity resultEntity;

    public GoodsShadowResultEntity(String url, int start, int end) {
        this.url = url;
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        return "GoodsShadowResultEntity{url='" + url + "', start=" + start + ", end=" + end
                + ", isRequest=" + isRequest + ", requestResult=" + requestResult + "}";
    }
}
