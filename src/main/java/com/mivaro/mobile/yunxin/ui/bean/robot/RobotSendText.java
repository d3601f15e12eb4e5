/*
 * Carries one outgoing message in a robot chat. It pairs the text actually sent with what was
 * typed in the input box, and can also carry the last user question and an accuracy-feedback flag.
 * Two constructors fill either the first two fields or all four.
 */
package com.mivaro.mobile.yunxin.ui.bean.robot;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RobotSendText {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String text;//text	真实发出去的内容，json字符串
    private String sendText;//sendText	输入框内容
    private String isIntention;//0表示反馈不准确，1表示反馈准确.
    private String userQuestion;//最后一个问题

    /**
     * Leaves userQuestion and isIntention null.
     */
    public RobotSendText(String text, String sendText) {
        this.text = text;
        this.sendText = sendText;
    }

    /**
     * The parameter order puts userQuestion before isIntention, unlike the field order, and both
     * are Strings, so a swapped call still compiles.
     */
    public RobotSendText(String text, String sendText, String userQuestion, String isIntention) {
        this.text = text;
        this.sendText = sendText;
        this.userQuestion = userQuestion;
        this.isIntention = isIntention;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSendText() {
        return sendText;
    }

    public void setSendText(String sendText) {
        this.sendText = sendText;
    }

    public String getUserQuestion() {
        return userQuestion;
    }

    public void setUserQuestion(String userQuestion) {
        this.userQuestion = userQuestion;
    }

    public String getIsIntention() {
        return isIntention;
    }

    public void setIsIntention(String isIntention) {
        this.isIntention = isIntention;
    }

    @Override
    public String toString() {
        // A supported patch result replaces the string built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30573, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "RobotSendText{" +
                "text='" + text + '\'' +
                ", sendText='" + sendText + '\'' +
                ", userQuestion='" + userQuestion + '\'' +
                ", isIntention='" + isIntention + '\'' +
                '}';
    }
}
