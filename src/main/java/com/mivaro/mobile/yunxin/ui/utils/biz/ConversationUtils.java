package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.text.TextUtils;

import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;

import java.util.HashMap;

/**
 * Conversation helpers: the "map" extra a chat screen is opened with, the unread badge style, and
 * the contact type of a channel's company (contact types: "1" store, "2" C-store, "3" service,
 * "9" self-run shop).
 */
public class ConversationUtils {

    /**
     * The conversation as the "map" / "channelInfoMap" extra the chat screens read back.
     */
    public static HashMap<String, Object> getIntentDataFromConversation(ConversationEntity conversation) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (conversation == null) {
            return map;
        }
        map.put("channelId", conversation.getChannelId());
        map.put("subChannelId", conversation.getSubChannelId());
        map.put("chatId", conversation.getChatId());
        map.put("companyId", conversation.getCompanyID());
        map.put("shopCode", conversation.getShopCode());
        map.put("channelType", conversation.getChannelType());
        map.put("contactId", conversation.getContactId());
        map.put("contactNo", conversation.getContactNo());
        map.put("contactName", conversation.getContactName());
        map.put("contactNikeName", conversation.getContactNikeName());
        map.put("contactUrl", conversation.getContactUrl());
        map.put("contactType", conversation.getContactType());
        map.put("chartType", conversation.getChartType());
        map.put("chatType", conversation.getChartType());
        map.put("appcode", conversation.getAppcode());
        map.put("draft", conversation.getDraftContent());
        map.put("top", String.valueOf(conversation.getIsTop()));
        return map;
    }

    /**
     * 0: the unread number, 1: only a dot, 2: no badge.
     */
    public static int getConversationShowUnreadStyle(ConversationEntity conversation) {
        if (conversation == null) {
            return 2;
        }
        if (conversation.getShowNum() == 0) {
            return 0;
        }
        return conversation.getShowUnread() == 1 ? 1 : 2;
    }

    /**
     * The conversation's contact type for a channel's company type; an unknown company is a
     * store ("1").
     */
    public static String getConversationContactType(String companyType) {
        return TextUtils.isEmpty(companyType) ? "1" : companyType;
    }

    /**
     * The company type sent with requests for a conversation: the self-run shop's "9", else its
     * contact type.
     */
    public static String getConversationCompanyType(String contactType, boolean isSelfShop) {
        if (isSelfShop) {
            return "9";
        }
        return TextUtils.isEmpty(contactType) ? "1" : contactType;
    }

    /**
     * Whether the channel picked in the navigation is the one the chat is on already.
     */
    public static boolean checkIsSameCurConversation(ConversationEntity current, ChannelItemEntity item) {
        if (current == null || item == null || TextUtils.isEmpty(item.getChannelId())) {
            return false;
        }
        return item.getChannelId().equals(current.getChannelId())
                || item.getChannelId().equals(current.getSubChannelId());
    }
}
