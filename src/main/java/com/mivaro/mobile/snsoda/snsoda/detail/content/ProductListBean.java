/*
 * Turns a response JSON object into a list of ContentItemBean, one for each object found under
 * data.products in array order. A null response, a missing or non-object data, a missing products
 * key, or a products value that is not an array all leave the list empty instead of failing.
 */
package com.mivaro.mobile.snsoda.snsoda.detail.content;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ArrayList<ContentItemBean> getProducts() {
        return products;
    }

    private ArrayList<ContentItemBean> products = new ArrayList<>();

    public ProductListBean(JSONObject json) {
        parseProducts(json);
    }

    /**
     * The PatchProxy check runs before the null check, so a null json still reaches the proxy
     * first.
     */
    private void parseProducts(JSONObject json) {
        if(PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 23474, new Class[]{JSONObject.class}, void.class).isSupported){
            return;
        }
        if (json == null)
        {
            return;
        }
        if (json.has("data"))
        {
            JSONObject data = json.optJSONObject("data");
            if (data == null || !data.has("products")) {
                return;
            }
            try {
                JSONArray jsonArray = data.getJSONArray("products");
                if (jsonArray == null) {
                    return;
                }
                // Non-object entries in products are skipped without adding a placeholder, so the
                // list can be shorter than the array. For example, [obj, 5, obj] gives two items.
                for (int index = 0; index < jsonArray.length(); index++) {
                    if (jsonArray.optJSONObject(index) != null)
                    {
                        ContentItemBean item = new ContentItemBean(jsonArray.optJSONObject(index));
                        products.add(item);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }
}
