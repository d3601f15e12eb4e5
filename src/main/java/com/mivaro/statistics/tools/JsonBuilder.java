/*
 * Static helpers for statistics sends. toJson builds a JSON payload from objects' public fields by
 * reflection. postNetcheck encrypts a network check line and the base data with a per-send key and
 * passes them to DataSender along with the service's send parameters.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.NetcheckBean;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.List;

public class JsonBuilder {

    /**
     * The common info with the items (their public fields) as the named array.
     */
    public static String toJson(List<?> items, JSONObject commonInfo, String name) {
        try {
            // Copying commonInfo through its text leaves the caller's object without the added
            // array, so one common object can serve many payloads.
            JSONObject json = new JSONObject(commonInfo.toString());
            JSONArray array = new JSONArray();
            for (Object item : items) {
                JSONObject object = new JSONObject();
                for (Field field : item.getClass().getFields()) {
                    // Only public fields are read, inherited ones included. Any exception, such as
                    // a failed field read or a null item, makes the whole result "" rather than a
                    // partial payload.
                    object.put(field.getName(), field.get(item));
                }
                array.put(object);
            }
            json.put(name, array);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sends a network check request to the collector.
     */
    public static boolean postNetcheck(NetcheckBean bean) {
        StatisticsService service = StatisticsService.getInstance();
        // A fresh time-based key encrypts both parts, and createKey's value of it goes with the
        // send, the same way resendQueues sends its items.
        String key = CommonUtils.currentTime();
        String data = bean.url + "|" + bean.pingPort + "|" + bean.ip + "|" + bean.dockway;
        return DataSender.sendCustomData(CommonUtils.encrypt(service.getBaseData(), key), CommonUtils.encrypt(data, key),
                service.getSendParams(), CommonUtils.createKey(key));
    }
}
