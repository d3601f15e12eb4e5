/*
 * Wraps a JSON array of category objects as a list of CategoryResult values. parse feeds each
 * object in the array to CategoryResult.parse in order, and getItems returns a read-only view of
 * the collected results.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.bean.CategoryResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeItemList {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<CategoryResult> items = new ArrayList();

    public List<CategoryResult> getItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24099, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return Collections.unmodifiableList(this.items);
    }

    /**
     * The array must not be null, because its length is read with no check. Entries that are not
     * JSON objects are skipped, and each CategoryResult.parse result is added without a null
     * check.
     */
    public static HomeItemList parse(JSONArray array) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{array}, null, changeQuickRedirect, true, 24100, new Class[]{JSONArray.class}, HomeItemList.class);
        if (result.isSupported) {
            return (HomeItemList) result.result;
        }
        final HomeItemList list = new HomeItemList();
        final int length = array.length();
        for (int i = 0; i < length; ++i) {
            final JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            final CategoryResult tagItem = CategoryResult.parse(obj);
            list.items.add(tagItem);
        }
        return list;
    }
}
