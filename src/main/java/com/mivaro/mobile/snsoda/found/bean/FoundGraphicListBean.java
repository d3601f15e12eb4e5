/*
 * Parses the result array of a response into graphic post items. Only posts whose linked product
 * reports isUnionCommodity as the string "true" are kept. Non-object entries and posts without
 * productInfo are dropped. If json is null or holds no result array, nothing is added. getData may
 * therefore return an empty list but never null.
 */
package com.mivaro.mobile.snsoda.found.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoundGraphicListBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ArrayList<FoundGraphicItemBean> mData = new ArrayList<>();

    public FoundGraphicListBean(JSONObject json) {
        parseMaterialList(json);
    }


    private void parseMaterialList(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 16340, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (json == null) {
            return;
        }
        // If result holds something other than an array, JSONException is thrown and swallowed,
        // and the list stays empty. Inside the loop only opt accessors are used on the array.
        if (json.has("result")) {
            try {
                JSONArray array = json.getJSONArray("result");
                if (array == null) {
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    if (array.optJSONObject(i) != null) {
                        FoundGraphicItemBean info = new FoundGraphicItemBean(array.optJSONObject(i));
                        // The comparison is against the string "true", so a product whose
                        // isUnionCommodity is null or any other text is left out.
                        if (info.getProduct() != null && "true".equals(info.getProduct().isUnionCommodity())) {
                            mData.add(info);
                        }
                    }
                }
            } catch (JSONException e) {

            }
        }
    }

    public ArrayList<FoundGraphicItemBean> getData() {
        return mData;
    }
}
