/*
 * Keeps, per group id, the set of message versions that are not shown. There is one process-wide
 * instance, and every method is synchronized.
 */
package com.mivaro.mobile.yunxin.groupchat.grouputils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 记录每个群中不显示的消息版本（配置消息、他人领券等），计算未读数时扣除
 */
public class MsgUnreadHelper {

    private static MsgUnreadHelper instance;

    private final Map<String, Set<Long>> hiddenVersions = new HashMap<>();

    public static synchronized MsgUnreadHelper getInstance() {
        if (instance == null) {
            instance = new MsgUnreadHelper();
        }
        return instance;
    }

    /**
     * Because versions are kept in a set, a repeated version counts once.
     */
    public synchronized void putSet(String groupId, long msgVersion) {
        Set<Long> versions = hiddenVersions.get(groupId);
        if (versions == null) {
            versions = new HashSet<>();
            hiddenVersions.put(groupId, versions);
        }
        versions.add(msgVersion);
    }

    /**
     * Returns how many hidden versions the group has, or 0 for an unknown group.
     */
    public synchronized int getUnreadCount(String groupId) {
        Set<Long> versions = hiddenVersions.get(groupId);
        return versions == null ? 0 : versions.size();
    }

    /**
     * Drops the group's entry, so its count goes back to 0.
     */
    public synchronized void clearMap(String groupId) {
        hiddenVersions.remove(groupId);
    }
}
