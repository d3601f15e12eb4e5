/*
 * Getter-only holder for a raffle card message: title, description, image address and route
 * address. It has no setters or constructor, so its fields can only be filled reflectively.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouprafflecard;

/**
 * 抽奖卡片消息内容
 */
public class YXRaffleCardEntity {

    private String title;
    private String des;
    private String imageUrl;
    private String routeUrl;

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRouteUrl() {
        return routeUrl;
    }
}
