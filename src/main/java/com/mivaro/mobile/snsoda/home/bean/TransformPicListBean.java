/*
 * Turns a link-conversion reply into a map from each old custom link to its new one. The
 * constructor parses at once, and getCodeMap exposes the live map.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransformPicListBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect; //NOSONAR

    private HashMap<String, String> mNewCodeMap = new HashMap<>();

    public TransformPicListBean(JSONObject jsonObject) {
        parsePicCodeList(jsonObject);
    }

    private void parsePicCodeList(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17865, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (jsonObject.has("data")) {
            try {
                JSONArray array = jsonObject.getJSONArray("data");
                if (array == null) {
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    // Entries lacking either key are skipped. If two entries share an
                    // oldCustomLink, the later one overwrites the earlier. A reply without "data"
                    // leaves the map empty.
                    if (object != null && object.has("oldCustomLink") && object.has("newCustomLink")) {
                        String oldLink = object.optString("oldCustomLink");
                        String newLink = object.optString("newCustomLink");
                        mNewCodeMap.put(oldLink, newLink);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    public HashMap<String, String> getCodeMap() {
        return mNewCodeMap;
    }
}
