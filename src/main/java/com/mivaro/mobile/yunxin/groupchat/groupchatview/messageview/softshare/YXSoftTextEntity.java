/*
 * Getter-only payload of a soft-article share message. It holds a template code, title,
 * description, picture addresses and article link, plus an Extra block with the page id and page
 * title.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.softshare;

import java.util.List;

/**
 * 软文分享消息内容：template 1 为多图模板，2 为单图模板
 */
public class YXSoftTextEntity {

    /**
     * A string code, so choosing the multi-image or single-image template compares text such as
     * "1" or "2".
     */
    private String template;
    private String title;
    private String desc;
    /**
     * Picture addresses kept in order; how many are shown is up to the view that reads this list.
     */
    private List<String> pics;
    private String articleUrl;
    private Extra extra;

    public String getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public Extra getExtra() {
        return extra;
    }

    /**
     * 统计用的文章信息
     */
    public static class Extra {
        private String pageId;
        private String pageTitle;

        public String getPageId() {
            return pageId;
        }

        public String getPageTitle() {
            return pageTitle;
        }
    }
}
