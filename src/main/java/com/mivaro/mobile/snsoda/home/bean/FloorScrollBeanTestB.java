/*
 * Flattens a CMS floor into one list of FloorItemBean goods. For each child in "nodes" that has
 * its own "nodes", the goods come from every tag entry of its first grandchild. A non-empty picUrl
 * in the child's first tag, prefixed through CommonUtil.ensureHttpPrefix, replaces both image
 * fields of each of those goods. Goods from all children end up in the same list, in order.
 */
package com.mivaro.mobile.snsoda.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:一层顶部banner bean
 */

public class FloorScrollBeanTestB extends BaseBean {
    private ArrayList<FloorItemBean> floorLists = new ArrayList<>();

    public FloorScrollBeanTestB(JSONObject data) {
        if (data == null) {
            return;
        }
        JSONArray nodesArray = data.optJSONArray("nodes");
        if (nodesArray == null || nodesArray.length() == 0) {
            return;
        }
        for (int i = 0; i < nodesArray.length(); ++i) {
            // Reset per child so one child's icon never carries over to the next.
            String imageUrl = "";
            JSONObject nodesObject = nodesArray.optJSONObject(i);
            JSONArray itemArray = nodesObject.optJSONArray("nodes");
            if (itemArray == null || itemArray.length() == 0) {
                continue;
            }
            JSONArray tagArray = nodesObject.optJSONArray("tag");
            if (tagArray != null && tagArray.length() > 0) {
                JSONObject iconObj = tagArray.optJSONObject(0);
                if (iconObj != null && !TextUtils.isEmpty(iconObj.optString("picUrl"))) {
                    imageUrl = CommonUtil.ensureHttpPrefix(iconObj.optString("picUrl"));
                }
            }
            if (itemArray.length() > 0) {
                JSONObject itemArrayObject = itemArray.optJSONObject(0);
                // A non-object first grandchild skips only this child.
                if(itemArrayObject == null) {
                    continue;
                }
                JSONArray tagItemArray = itemArrayObject.optJSONArray("tag");
                if (tagItemArray != null && tagItemArray.length() > 0) {
                    for (int j = 0; j < tagItemArray.length(); ++j) {
                        // A non-object tag entry ends the whole constructor: later entries and
                        // later children are dropped, while goods already added stay.
                        if (tagItemArray.optJSONObject(j) == null){
                            return;
                        }
                        FloorItemBean bean = new FloorItemBean(tagItemArray.optJSONObject(j), true);
                        // Without an icon, the goods keep the images their own JSON gave them.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            bean.setImg(imageUrl);
                            bean.setImageUrl(imageUrl);
                        }
                        floorLists.add(bean);
                    }
                }
            }
        }
    }

    public ArrayList<FloorItemBean> getFloorLists() {
        return floorLists;
    }
}
