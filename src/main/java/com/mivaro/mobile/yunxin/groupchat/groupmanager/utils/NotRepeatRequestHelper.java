/*
 * Holds a per-group flag in one process-wide map, reached through getInstance. setGroupManagerMap
 * marks a group false, resetGroupManagerMap turns every entry true, and isConnectSucessed reads
 * the flag, treating unknown ids as true.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 防止重复请求
 */
public class NotRepeatRequestHelper {
    private Map<String, Boolean> map = new HashMap<String, Boolean>();
    private static NotRepeatRequestHelper instance;

    public static synchronized NotRepeatRequestHelper getInstance() {
        if (instance == null) {
            instance = new NotRepeatRequestHelper();
        }
        return instance;
    }

    /**
     * 添加群id
     */
    public void setGroupManagerMap(String groupId) {
        // Putting an id again overwrites its flag back to false.
        map.put(groupId, false);
    }

    /**
     * 重置请求状态
     */
    public void resetGroupManagerMap() {
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            entry.setValue(true);
        }
    }

    /**
     * 判断请求结果
     */
    public boolean isConnectSucessed(String groupId){
        if(map.containsKey(groupId)){
            return map.get(groupId);
        }
        // A missing entry reads as true, the same result as after a reset.
        return true;
    }

    /**
     * Removing an absent id does nothing.
     */
    public void removeGroupId(String groupId) {
        if(map.containsKey(groupId)){
            map.remove(groupId);
        }
    }
}
