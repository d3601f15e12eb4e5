/*
 * Finds the picture of a grade coupon banner in a CMS response. The JSON constructor scans the
 * objects in "data" for floors with module code "tuike_batj" and keeps the first item's picUrl,
 * prefixed through CommonUtil.ensureHttpPrefix. The String constructor takes the URL directly.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ImageUrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeCouponCMSBean extends BaseBean {

    /**
     * Null until set by a constructor; stays null when no matching floor with items is found.
     */
    private String imgUrl;
    private String linkUrl;

    public GradeCouponCMSBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public GradeCouponCMSBean(JSONObject json) {
        if (json == null) {
            return;
        }
        // has() is true even for a JSON null value; getJSONArray then throws, and the catch ends
        // the parse with imgUrl unset.
        if (json.has("data")) {
            try {
                JSONArray dataArray = json.getJSONArray("data");
                if (dataArray == null) {
                    return;
                }
                // Every matching floor overwrites imgUrl, so the last match wins.
                for (int i = 0; i < dataArray.length(); i++) {
                    // A non-object entry throws here and stops the scan, keeping any earlier
                    // match.
                    JSONObject data = dataArray.getJSONObject(i);
                    if (data != null){
                        //按modelCode找到楼层，提取第一张图片
                        if ("tuike_batj".equals(ImageUrlUtils.getModuleCode(data))) {
                            JSONArray imageJsa = ImageUrlUtils.getModuleItems(data);
                            // getJSONObject(0) throws on a non-object first item. The catch
                            // ends the scan, and any earlier match is kept.
                            if (imageJsa != null && imageJsa.length() > 0 && imageJsa.getJSONObject(0) != null) {
                                imgUrl = CommonUtil.ensureHttpPrefix(imageJsa.getJSONObject(0).optString("picUrl"));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                SuningLog.e("TeamCMSBean", e.toString());
            }
        }
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
