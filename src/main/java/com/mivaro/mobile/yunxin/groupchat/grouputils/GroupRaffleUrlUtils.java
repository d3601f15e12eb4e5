/*
 * Builds the raffle task list and my-draws page addresses by appending the activity, group,
 * catalog and entry-point parameters to base URLs taken from shared config.
 */
package com.mivaro.mobile.yunxin.groupchat.grouputils;

import android.content.Context;
import android.net.Uri;

import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

/**
 * 群抽奖活动页面地址
 */
public class GroupRaffleUrlUtils {

    /**
     * 抽奖任务列表页
     *
     * @param from 入口：1 群管理页，2 群聊页
     */
    public static String getRaffleTaskListUrl(Context context, String activityCode, String groupId, String catalogId, String from) {
        return buildUrl(YunxinChatConfig.getInstance(context).getRaffleTaskListUrl(), activityCode, groupId, catalogId, from);
    }

    /**
     * 我的抽奖记录页
     *
     * @param from 入口：1 群管理页，2 群聊页
     */
    public static String getRaffleMyDrawListUrl(Context context, String activityCode, String groupId, String catalogId, String from) {
        return buildUrl(YunxinChatConfig.getInstance(context).getRaffleMyDrawListUrl(), activityCode, groupId, catalogId, from);
    }

    /**
     * Null values become empty parameters, so all four keys are always present.
     * appendQueryParameter encodes each value; for example, groupId a&b is sent as a%26b. Any
     * query already in the base URL is kept, and these keys are added after it.
     */
    private static String buildUrl(String baseUrl, String activityCode, String groupId, String catalogId, String from) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        builder.appendQueryParameter("activityCode", activityCode == null ? "" : activityCode);
        builder.appendQueryParameter("groupId", groupId == null ? "" : groupId);
        builder.appendQueryParameter("catalogId", catalogId == null ? "" : catalogId);
        builder.appendQueryParameter("from", from == null ? "" : from);
        return builder.build().toString();
    }
}
