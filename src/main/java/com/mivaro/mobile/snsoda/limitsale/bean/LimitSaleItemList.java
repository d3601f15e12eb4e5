/*
 * Parses a response envelope into LimitSaleItem objects, applying the same head.successFlg equals
 * "1" and data checks as LimitSaleCommodityList but reading the array under the singular key
 * commodity. The list is created before parsing, so getItems returns an empty list, not null,
 * whenever any check fails.
 */
package com.mivaro.mobile.snsoda.limitsale.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限时折扣-活动列表
 *
 */
public class LimitSaleItemList extends BaseBean
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<LimitSaleItem> items;

    public LimitSaleItemList(JSONObject json)
    {
        items = new ArrayList<>();
        parseItems(json);
    }

    /**
     * 将活动附加到items中
     * */
    private void parseItems(JSONObject json)
    {
        if(PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 19436, new Class[]{JSONObject.class}, Void.TYPE).isSupported)
        {
            return;
        }
        // Every early return below leaves items empty instead of throwing.
        if(json == null)
        {
            return;
        }
        JSONObject headData = json.optJSONObject("head");
        if(headData == null)
        {
            return;
        }
        String code = headData.optString("successFlg");
        if(!"1".equals(code))
        {
            return;
        }
        JSONObject bodyData = json.optJSONObject("data");
        if(bodyData == null)
        {
            return;
        }
        // Only the key "commodity" is read here; an array under "commodities", the key
        // LimitSaleCommodityList reads, is ignored.
        if(bodyData.has("commodity"))
        {
            try
            {
                // A value that is not an array throws JSONException, which the empty catch
                // absorbs, and any items added before that point stay in the list.
                JSONArray activityArray = bodyData.getJSONArray("commodity");
                if(activityArray == null)
                {
                    return;
                }
                for(int i = 0; i < activityArray.length(); i++)
                {
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if(activityArray.optJSONObject(i) != null)
                    {
                        items.add(new LimitSaleItem(activityArray.optJSONObject(i)));
                    }
                }
            }
            catch(JSONException e)
            {

            }
        }
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<LimitSaleItem> getItems()
    {
        return items;
    }
}
