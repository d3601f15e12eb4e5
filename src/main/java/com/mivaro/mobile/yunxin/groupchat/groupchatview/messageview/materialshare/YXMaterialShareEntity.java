/*
 * Getter-only payload of a material-share message. It holds a channel code, a content block with
 * title, label, cover image and content type, and an event block whose url is the click target.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.materialshare;

import com.google.gson.annotations.SerializedName;

/**
 * 素材分享消息内容：channel 1 为商品文案，其他为素材内容
 */
public class YXMaterialShareEntity {

    private String channel;
    private ContentBean content;
    /**
     * Gson reads the JSON key YG_XD_Event into this field, so renaming the field leaves the key
     * unchanged.
     */
    @SerializedName("YG_XD_Event")
    private EventBean yG_XD_Event;

    public String getChannel() {
        return channel;
    }

    public ContentBean getContent() {
        return content;
    }

    public EventBean getYG_XD_Event() {
        return yG_XD_Event;
    }

    /**
     * 素材内容：contentType 1 为视频
     */
    public static class ContentBean {
        private String materialTitle;
        private String contentLabel;
        private String coverImage;
        /**
         * Kept as a string, so a video check compares it as text with "1".
         */
        private String contentType;

        public String getMaterialTitle() {
            return materialTitle;
        }

        public String getContentLabel() {
            return contentLabel;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public String getContentType() {
            return contentType;
        }
    }

    /**
     * 点击跳转
     */
    public static class EventBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
