/*
 * Parses the reply of a batch link-conversion request: status flag, message, converted content and
 * the entries that failed to convert. All parsing happens in the constructor; afterwards the
 * getters only return what was stored.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量转化两方链为云拼链接
 */
public class SoDaBatchCustomLinkBean {
    public static ChangeQuickRedirect changeQuickRedirect; //NOSONAR

    /**
     * Filled from the "flag" key of the reply.
     */
    String code;
    String msg;
    String customLinkContent;
    List<String> customLinkContentList = new ArrayList<>();

    public SoDaBatchCustomLinkBean(JSONObject object) {
        // A null reply leaves all strings null and the failure list empty.
        if (object == null) {
            return;
        }
        // isNull is true for both an absent key and a JSON null, so in either case the field stays
        // null.
        if (!object.isNull("flag")) {
            code = object.optString("flag");
        }
        if (!object.isNull("msg")) {
            msg = object.optString("msg");
        }
        if (!object.isNull("convertContent")) {
            customLinkContent = object.optString("convertContent");
        }
        if (!object.isNull("failList")) {
            JSONArray array = object.optJSONArray("failList");
            if (array == null) {
                return;
            }
            // Each element is stored in its string form, so numbers or nested objects come back as
            // text; an element that throws JSONException is printed and skipped while the rest are
            // still read.
            for (int i = 0; i < array.length(); i++) {
                try {
                    if (array.get(i) != null) {
                        String s = array.get(i).toString();
                        customLinkContentList.add(s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCustomLinkContent() {
        return customLinkContent;
    }

    public List<String> getCustomLinkContentList() {
        return customLinkContentList;
    }
}
