package com.mivaro.mobile.login.statistics;

/**
 * Builds the statistics code of a login page event from its page, module and element ids, joined
 * the way StatisticsTools.customEvent joins values ("$@$").
 */
public class LoginEventBuilder {

    private String pageId = "";
    private String moduleId = "";
    private String elementId = "";

    public LoginEventBuilder setPageId(String pageId) {
        this.pageId = pageId == null ? "" : pageId;
        return this;
    }

    public LoginEventBuilder setModuleId(String moduleId) {
        this.moduleId = moduleId == null ? "" : moduleId;
        return this;
    }

    public LoginEventBuilder setElementId(String elementId) {
        this.elementId = elementId == null ? "" : elementId;
        return this;
    }

    public String build() {
        return pageId + "$@$" + moduleId + "$@$" + elementId;
    }
}
