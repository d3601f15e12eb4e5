/*
 * Builds one flat list of coupons from a response that can carry two coupon groups, fansCouponList
 * first and relegationCouponList second. The constructor creates the list and hands the JSON to
 * parseVolumeList, which checks the top-level code and each group's head flag before wrapping
 * every object in a group's couponList as a GetVolumeItemBean. Items keep response order, with the
 * first group's coupons ahead of the second's.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title 优惠券获取列表
 * 
 */
public class GetVolumeItemListBean extends BaseBean{
    public static ChangeQuickRedirect changeQuickRedirect;    
    private ArrayList<GetVolumeItemBean> mData;
    
    public GetVolumeItemListBean(JSONObject jsob){
    	// The list is created before parsing, so every early return still leaves an empty,
    	// non-null list.
    	mData = new ArrayList<GetVolumeItemBean>();
        
        parseVolumeList(jsob);
    }
    
    private void parseVolumeList(JSONObject jsob){
        // When a Robust patch supports this method, PatchProxy reports it and the parsing below is
        // skipped.
        if (PatchProxy.proxy(new Object[]{jsob}, this, changeQuickRedirect, false, 19964, new Class[]{JSONObject.class}, void.class).isSupported) {
            return;
        }
        if (jsob == null)
            return;
        // Only a top-level code of exactly "1" goes on; a missing code gives an empty string and
        // stops parsing.
        if (!"1".equals(jsob.optString("code")))
            return;
        
        if (null != jsob.optJSONObject("fansCouponList")) {
			JSONObject fansCouponJson = jsob.optJSONObject("fansCouponList");

			if (null != fansCouponJson.optJSONObject("head")) {
				JSONObject reMsgHeadJson = fansCouponJson.optJSONObject("head");
				// A head whose successFlg is not "1" returns from the whole method, so
				// relegationCouponList is not read either; a group with no head object is parsed
				// as if successful.
				if (!"1".equals(reMsgHeadJson.optString("successFlg"))) {
					return;
				}
			}

			if (null != fansCouponJson.optJSONObject("data")) {
				JSONObject couponListJson = fansCouponJson.optJSONObject("data");

				if (couponListJson.has("couponList")) {
					try {
						JSONArray array = couponListJson.getJSONArray("couponList");
						if (array == null) {
							return;
						}
						for (int i = 0; i < array.length(); i ++) {
							// Entries that are not JSON objects are skipped, so the list can be
							// shorter than the array.
							if (array.optJSONObject(i) != null){
								GetVolumeItemBean item = new GetVolumeItemBean(array.optJSONObject(i));
								mData.add(item);
							}
						}
					}catch (JSONException ex){
						
					}
				}
			}
		}
        
        if (null != jsob.optJSONObject("relegationCouponList")){
            JSONObject reCouponlistJson = jsob.optJSONObject("relegationCouponList");
            
            if(null != reCouponlistJson.optJSONObject("head")){
                JSONObject reMsgHeadJson = reCouponlistJson.optJSONObject("head");
                if (!"1".equals(reMsgHeadJson.optString("successFlg"))) {
                    return;
                }
            }
            
            if (null != reCouponlistJson.optJSONObject("data")){
                JSONObject couponlistJson = reCouponlistJson.optJSONObject("data");
                
                if (couponlistJson.has("couponList")) {
                    try {
                        JSONArray dataJson = couponlistJson.getJSONArray("couponList");
                        if (dataJson == null) {
                            return;
                        }
                        for (int i = 0; i < dataJson.length(); i ++) {
                            if (dataJson.optJSONObject(i) != null){
                                GetVolumeItemBean item = new GetVolumeItemBean(dataJson.optJSONObject(i));
                                mData.add(item);
                            }
                        }
                    }catch (JSONException ex){
                        
                    }
                }
            }
        }
	}
    
    public ArrayList<GetVolumeItemBean> getVolumeList(){
        return mData;
    }
    
    /**
     * Replaces the list reference outright; passing null makes getVolumeList return null.
     */
    public void setVolumeList(ArrayList<GetVolumeItemBean> data){
        this.mData = data;
    }

}
