/*
 * Holds a voice-text message's content as Gson reads and writes it by field name: the text, the
 * remote clip URL in msgAmrVoiceUrl, the cached local path in fileUrl, and the duration string
 * shown beside the icon.
 */
package com.mivaro.mobile.yunxin.ui.view.message.voicetext;

import com.meituan.robust.ChangeQuickRedirect;

public class VoiceTextContentBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String msgText;
    private String msgAmrVoiceUrl;
    private String fileUrl;
    private String fileDuration;

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getVoiceUrl() {
        return msgAmrVoiceUrl;
    }

    public void setMsgAmrVoiceUrl(String msgAmrVoiceUrl) {
        this.msgAmrVoiceUrl = msgAmrVoiceUrl;
    }

    public String getLocalVoiceUrl() {
        return fileUrl;
    }

    public void setLocalVoiceUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(String fileDuration) {
        this.fileDuration = fileDuration;
    }
}
