/*
 * Send-message event for an image. It adds upload progress and the uploaded image's online address
 * to SendMsgEvent's status, entity and contact fields.
 */
package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 图片消息事件
 *
 */
public class ImageMsgEvent extends SendMsgEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 0 until setProgress is called; no range is enforced here, so the field holds whatever value
     * the sender passes.
     */
    private int progress;
    /**
     * null until setOnlineUrl is called; neither constructor sets it.
     */
    private String onlineUrl;

    public ImageMsgEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32212, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Appends SendMsgEvent's text, which in turn adds msgStatus, entity, contactId, msgVersion
        // and msgId.
        return "ImageMsgEvent [progress=" + progress + ", onlineUrl=" + onlineUrl + ", toString()=" + super.toString() + "]";
    }
}
