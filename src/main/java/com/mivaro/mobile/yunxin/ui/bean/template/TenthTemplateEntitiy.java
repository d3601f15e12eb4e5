package com.mivaro.mobile.yunxin.ui.bean.template;

import java.util.List;
import java.util.Map;

/**
 * The tenth card template (the content of its message, read with Gson): a title, a content block
 * (imageUrl, mainContent, subContent and its action), up to five introduction lines, a main and
 * a second button (text, actionType, action) and the statistics point code of its clicks.
 */
public class TenthTemplateEntitiy {

    private String title;

    private Map<String, String> content;

    private List<String> introduce;

    private Map<String, String> mainBtn;

    private Map<String, String> subBtn;

    private String pointCode;

    public String getTitle() {
        return title;
    }

    public Map<String, String> getContent() {
        return content;
    }

    public List<String> getIntroduce() {
        return introduce;
    }

    public Map<String, String> getMainBtn() {
        return mainBtn;
    }

    public Map<String, String> getSubBtn() {
        return subBtn;
    }

    public String getPointCode() {
        return pointCode;
    }
}
