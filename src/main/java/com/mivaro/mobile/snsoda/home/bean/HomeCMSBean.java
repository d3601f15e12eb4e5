/*
 * Walks the "data" array of a CMS answer module by module, reading each module's code and items
 * through ImageUrlUtils and choosing what to build from the code. Settings modules fill fields
 * from their items and add no floor. Every other module becomes a floor bean, is stamped with its
 * code and appended, so the floor list keeps the modules' order. A settings code seen twice
 * overwrites the earlier values, while two floors of one code are both kept.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.mivaro.mobile.snsoda.utils.ImageUrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The CMS page of home A: each module of "data" becomes a floor bean typed by its module code;
 * the search word, coupon backgrounds, high-commission pictures and recommended goods modules
 * fill the page's settings instead of a floor.
 */
public class HomeCMSBean extends BaseBean {
    private ArrayList<BaseBean> floorList = new ArrayList<>();
    private CmsDefaultWord mCmsDefaultWord;
    private String newCouponBgUrl;
    private String gradeCouponBgUrl;
    private String institutionsUrl;
    private String institutionsBtnUrl;
    /**
     * Starts as an empty recommendation, so getRecommendCmsBean gives an empty list when no
     * tuike_recommend module comes.
     */
    private HomeRecommendCmsBean recommendCmsBean = new HomeRecommendCmsBean();

    public HomeCMSBean(JSONObject json) {
        // A null answer or a missing "data" leaves empty floors, empty recommendations and null
        // settings.
        JSONArray modules = json == null ? null : json.optJSONArray("data");
        if (modules == null) {
            return;
        }
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = modules.optJSONObject(i);
            if (module == null) {
                continue;
            }
            String code = ImageUrlUtils.getModuleCode(module);
            JSONArray items = ImageUrlUtils.getModuleItems(module);
            // Only the first item feeds the settings branches; an empty or missing item array
            // gives null here, and those branches then leave their fields unchanged.
            JSONObject first = items == null ? null : items.optJSONObject(0);
            BaseBean floor;
            if ("tuike_search".equals(code)) {
                if (first != null) {
                    mCmsDefaultWord = new CmsDefaultWord(first.optString("elementName"), first.optString("linkUrl"));
                }
                // continue skips setFloorType and the add below, so settings modules never appear
                // among the floors.
                continue;
            } else if ("tuike_couponbg".equals(code)) {
                if (first != null) {
                    newCouponBgUrl = first.optString("picUrl");
                    gradeCouponBgUrl = first.optString("elementDesc");
                }
                continue;
            } else if ("tuike_institutions".equals(code)) {
                if (first != null) {
                    institutionsUrl = first.optString("picUrl");
                    institutionsBtnUrl = first.optString("linkUrl");
                }
                continue;
            } else if ("tuike_recommend".equals(code)) {
                // Replaces the earlier recommendation bean; its constructor turns a null item
                // array into an empty list.
                recommendCmsBean = new HomeRecommendCmsBean(items);
                continue;
            } else if ("tuike_lunbo".equals(code)) {
                floor = new FloorScrollBean(items, false);
            } else if ("marketing".equals(code)) {
                // Marketing floors read the module's "nodes" array instead of its items, passing
                // each node to parseData in turn.
                FloorMarketingBean marketing = new FloorMarketingBean();
                JSONArray nodes = module.optJSONArray("nodes");
                for (int j = 0; nodes != null && j < nodes.length(); j++) {
                    marketing.parseData(nodes.optJSONObject(j));
                }
                floor = marketing;
            } else if ("dacu_entr1".equals(code)) {
                floor = new FloorDaCuBean(items);
            } else if ("tuike_hot1".equals(code) || "tuike_hot3".equals(code) || "tuike_rec".equals(code)) {
                floor = new HomeActivitiesBean(items);
            } else if ("tuike_hot2".equals(code) || "tuike_hot4".equals(code)) {
                floor = new HotOrPrivateBasicBean(items);
            } else {
                // Any code not matched above falls back to a generic FloorBean of the items.
                floor = new FloorBean(items, true);
            }
            // The code tells apart floors of one bean class, for example tuike_hot1 and tuike_rec,
            // which both build a HomeActivitiesBean.
            floor.setFloorType(code);
            floorList.add(floor);
        }
    }

    public ArrayList<BaseBean> getFloorList() {
        return floorList;
    }

    public CmsDefaultWord getmCmsDefaultWord() {
        return mCmsDefaultWord;
    }

    public String getNewCouponBgUrl() {
        return newCouponBgUrl;
    }

    public String getGradeCouponBgUrl() {
        return gradeCouponBgUrl;
    }

    public String getInstitutionsUrl() {
        return institutionsUrl;
    }

    public String getInstitutionsBtnUrl() {
        return institutionsBtnUrl;
    }

    public HomeRecommendCmsBean getRecommendCmsBean() {
        return recommendCmsBean;
    }

    /**
     * The goods the CMS recommends on the home page, by their codes.
     */
    public static class HomeRecommendCmsBean implements Serializable {
        private List<FloorItemGoodBean> recommendCMSData = new ArrayList<>();

        public HomeRecommendCmsBean() {
        }

        /**
         * A null array gives an empty list; each object becomes a good built with
         * FloorItemGoodBean's second argument true.
         */
        public HomeRecommendCmsBean(JSONArray items) {
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    recommendCMSData.add(new FloorItemGoodBean(item, true));
                }
            }
        }

        public List<FloorItemGoodBean> getRecommendCMSData() {
            return recommendCMSData;
        }
    }
}
