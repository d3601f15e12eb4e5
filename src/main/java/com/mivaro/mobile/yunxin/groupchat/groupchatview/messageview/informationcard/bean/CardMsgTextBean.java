/*
 * Mutable holder for one text segment of an information card, kept in the single field dec.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.bean;

/**
 * 资讯卡片中的一段文字
 */
public class CardMsgTextBean {

    private String dec;

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }
}
