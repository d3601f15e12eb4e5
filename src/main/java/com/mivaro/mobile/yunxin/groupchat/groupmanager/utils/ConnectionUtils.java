/*
 * Tracks one request flag per group id in a single shared map. Registering a group stores false
 * and a reset flips every stored flag to true. A lookup returns the stored flag, or true for a
 * group that was never registered or has been removed.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 按群id记录请求状态
 */
public class ConnectionUtils {
    private Map<String, Boolean> map = new HashMap<String, Boolean>();
    private static ConnectionUtils instance;

    public static synchronized ConnectionUtils getInstance() {
        if (instance == null) {
            instance = new ConnectionUtils();
        }
        return instance;
    }

    /**
     * 添加群id
     */
    public void setGroupManagerMap(String groupId) {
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
        // Unknown or removed groups report true, so a false result only comes from a registered
        // group that has not been reset.
        return true;
    }

    public void removeGroupId(String groupId) {
        if(map.containsKey(groupId)){
            map.remove(groupId);
        }
    }
}
