/*
 * Builds the list of material items from a response whose "data" object holds a "products" array,
 * turning each object element into a MaterialItem in array order. A null response, or a missing or
 * non-object "data", leaves the list empty. A "products" value that isn't an array is caught and
 * also leaves it empty.
 */
package com.mivaro.mobile.snsoda.snsoda.material.product;

import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材获取列表 类
 */

public class MaterialListBean extends BaseBean {

    /**
     * Never null. It is empty when parsing finds no products.
     */
    private ArrayList<MaterialItem> items = new ArrayList<>();

    public ArrayList<MaterialItem> getItems() {
        return items;
    }

    public MaterialListBean(JSONObject jsonObject) {
        parseItems(jsonObject);
    }

    private void parseItems(JSONObject itemJsonObject) {
        if (itemJsonObject == null) {
            return;
        }
        if (itemJsonObject.has("data")) {
            JSONObject jsonObjectData = itemJsonObject.optJSONObject("data");
            if (jsonObjectData == null) {
                return;
            }
            if (jsonObjectData.has("products")) {
                try {
                    // Throws when "products" is not an array, for example JSON null. The catch
                    // below then leaves items empty.
                    JSONArray jsonArray = jsonObjectData.getJSONArray("products");
                    if (jsonArray == null) {
                        return;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Non-object elements are skipped, so an item's index can be smaller than
                        // its position in the array.
                        if (jsonArray.optJSONObject(i) != null) {
                            MaterialItem material = new MaterialItem(jsonArray.optJSONObject(i));
                            items.add(material);
                        }
                    }
                } catch (JSONException e) {

                }
            }
        }
    }
}
