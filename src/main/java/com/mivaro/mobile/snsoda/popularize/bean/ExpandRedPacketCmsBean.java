/*
 * Extracts a background image URL from a CMS response. It scans each block in the data array, and
 * for a block whose module code is bgimg it takes picUrl from that block's first item and passes
 * it through ensureHttpPrefix.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ImageUrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpandRedPacketCmsBean extends BaseBean {
    private String bgImgUrl;

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public ExpandRedPacketCmsBean(JSONObject jsonObject) {
        // Without a data key the bean stays empty and getBgImgUrl returns null.
        if (jsonObject == null || !jsonObject.has("data")) {
            return;
        }
        try {
            JSONArray data = jsonObject.getJSONArray("data");
            if (data == null) {
                return;
            }
            for (int index = 0; index < data.length(); index++) {
                JSONObject viewjobj = data.getJSONObject(index);
                if (viewjobj == null) {
                    continue;
                }
                String blockType = ImageUrlUtils.getModuleCode(viewjobj);
                // Each later bgimg block with items overwrites bgImgUrl, so the last such block
                // wins.
                if ("bgimg".equals(blockType)) {
                    JSONArray content = ImageUrlUtils.getModuleItems(viewjobj);
                    if (content != null && content.length() > 0) {
                        JSONObject bgimgobject = content.getJSONObject(0);
                        if (bgimgobject != null) {
                            bgImgUrl = CommonUtil.ensureHttpPrefix(bgimgobject.optString("picUrl"));
                        }
                    }
                }

            }
        } catch (JSONException e) {
            // getJSONArray and getJSONObject throw when the data or an element is not a JSON
            // object or array, which ends the whole scan. Any URL set before that point is kept.
            SuningLog.e("HomeCMSTask", e.toString());
        }

    }
}
