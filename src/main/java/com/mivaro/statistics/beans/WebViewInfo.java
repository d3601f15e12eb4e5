package com.mivaro.statistics.beans;

import java.util.List;

/**
 * One page load of a WebView with its resources and ajax calls.
 */
public class WebViewInfo {
    private WebPageData pageData;
    private List<ResourceData> resourceDataList;
    private List<AjaxData> ajaxDataList;

    public void setPageData(WebPageData pageData) {
        this.pageData = pageData;
    }

    public void setResourceDataList(List<ResourceData> resourceDataList) {
        this.resourceDataList = resourceDataList;
    }

    public void setAjaxDataList(List<AjaxData> ajaxDataList) {
        this.ajaxDataList = ajaxDataList;
    }

    /**
     * How many records this load holds: the page, its resources and its ajax calls.
     */
    public int getDataSize() {
        return 1 + (resourceDataList == null ? 0 : resourceDataList.size()) + (ajaxDataList == null ? 0 : ajaxDataList.size());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(String.valueOf(pageData));
        if (resourceDataList != null) {
            for (ResourceData data : resourceDataList) {
                builder.append("\n").append(data);
            }
        }
        if (ajaxDataList != null) {
            for (AjaxData data : ajaxDataList) {
                builder.append("\n").append(data);
            }
        }
        return builder.toString();
    }
}
