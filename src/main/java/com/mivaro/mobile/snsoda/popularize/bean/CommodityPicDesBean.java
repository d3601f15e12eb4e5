package com.mivaro.mobile.snsoda.popularize.bean;

import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图文详情: the detail pictures of a commodity, read from the "data" object of
 * getCommodityDetails.do ("picList": picture urls in order).
 */
public class CommodityPicDesBean extends BaseBean {
    private List<String> imageUrls = new ArrayList<>();

    public CommodityPicDesBean(JSONObject data) {
        JSONArray pictures = data.optJSONArray("picList");
        if (pictures == null) {
            return;
        }
        for (int i = 0; i < pictures.length(); i++) {
            String url = pictures.optString(i);
            if (url.length() > 0) {
                imageUrls.add(url);
            }
        }
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
