/*
 * Parses a response envelope into a list of LimitSaleCommodity objects and can turn the first
 * entries into FloorItemGoodBean cards. The constructor creates the empty list before parsing, so
 * getCommodities returns a list, never null, even when parsing gives up. Only a response whose
 * head.successFlg is the string "1" and whose data object holds a commodities array adds entries;
 * any other shape leaves the list empty.
 */
package com.mivaro.mobile.snsoda.limitsale.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限时折扣-商品列表
 *
 */
public class LimitSaleCommodityList extends BaseBean
{
    /**
     * Shared static hook checked by PatchProxy; when a call is reported as supported, the guarded
     * method returns the patch result or returns early instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<LimitSaleCommodity> commodities;

    public LimitSaleCommodityList(JSONObject json)
    {
        commodities = new ArrayList<>();
        parseCommodities(json);
    }

    public List<FloorItemGoodBean> getFloorItemGoods()
    {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19434, new Class[]{}, List.class);
        if(patchResult.isSupported)
        {
            return (List<FloorItemGoodBean>) patchResult.result;
        }
        List<FloorItemGoodBean> goods = new ArrayList<>();
        // shouldSize caps the output at two cards: with 5 commodities it is 2, with 1 it is 1, and
        // with none the loop does not run and an empty list is returned.
        int shouldSize = 0;
        if(commodities.size() > 2){
            shouldSize = 2;
        }else{
            shouldSize = commodities.size();
        }
        for(int i = 0; i < commodities.size() && i != shouldSize; i++)
        {
            LimitSaleCommodity limitSaleCommodity = commodities.get(i);
            // Each card copies only code, supplier, picture and commission; names, prices and sale
            // times are not carried over.
            FloorItemGoodBean goodBean = new FloorItemGoodBean();
            goodBean.setCommodityCode(limitSaleCommodity.getCommodityCode());
            goodBean.setSupplierCode(limitSaleCommodity.getSupplierCode());
            goodBean.setImgUrl(limitSaleCommodity.getPictureUrl());
            goodBean.setCommissionPrice(limitSaleCommodity.getCommission());
            goods.add(goodBean);
        }
        return goods;
    }

    /**
     * 将商品附加到commodities中
     * */
    private void parseCommodities(JSONObject json)
    {
        if(PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 19435, new Class[]{JSONObject.class}, Void.TYPE).isSupported)
        {
            return;
        }
        // Every early return below leaves commodities empty instead of throwing.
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
        // successFlg must equal the string "1"; when the field is missing, optString gives an
        // empty string, which is rejected.
        if(!"1".equals(code))
        {
            return;
        }
        JSONObject bodyData = json.optJSONObject("data");
        if(bodyData == null)
        {
            return;
        }
        if(bodyData.has("commodities"))
        {
            try
            {
                // has() only checks that the key exists; getJSONArray still throws JSONException
                // when the value is not an array, and the empty catch then leaves any commodities
                // already added in place.
                JSONArray commodityArray = bodyData.getJSONArray("commodities");
                if(commodityArray == null)
                {
                    return;
                }
                for(int i = 0; i < commodityArray.length(); i++)
                {
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if(commodityArray.optJSONObject(i) != null)
                    {
                        commodities.add(new LimitSaleCommodity(commodityArray.optJSONObject(i)));
                    }
                }
            }
            catch(JSONException e)
            {

            }
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers alter this object's
     * contents.
     */
    public ArrayList<LimitSaleCommodity> getCommodities()
    {
        return commodities;
    }
}
