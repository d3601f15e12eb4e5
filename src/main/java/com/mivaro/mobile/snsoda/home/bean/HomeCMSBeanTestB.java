/*
 * Walks the "data" array of a CMS answer like the home A page but with its own module codes.
 * Settings modules (search word, page colour and icon background, coupon background, institutions
 * picture) fill fields from their first item and are skipped. Every other module becomes a floor
 * stamped with its code and appended in module order. The floor builders take different inputs:
 * some the whole module, some its items, some only its first item.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.mivaro.mobile.snsoda.utils.ImageUrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The CMS page of home B: each module of "data" becomes a floor bean typed by its module code;
 * the search word, page colours, coupon backgrounds and high-commission pictures modules fill
 * the page's settings instead of a floor.
 */
public class HomeCMSBeanTestB extends BaseBean {
    private ArrayList<BaseBean> floorList = new ArrayList<>();
    private CmsDefaultWord mCmsDefaultWord;
    private String mBgColor;
    private String mIconBg;
    /**
     * Background colour, icon picture and this barrage flag all come from the first item of a
     * tk_bgcolor module.
     */
    private boolean hasBarrage;
    private String newCouponBgUrl;
    private String institutionsUrl;
    private String institutionsBtnUrl;

    public HomeCMSBeanTestB(JSONObject json) {
        // A null answer or a missing "data" leaves an empty floor list and null or false settings.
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
            // first is null when the module has no items; settings then keep their earlier values
            // and the first-item floors below receive null.
            JSONObject first = items == null ? null : items.optJSONObject(0);
            BaseBean floor;
            if ("tuike_search".equals(code)) {
                if (first != null) {
                    mCmsDefaultWord = new CmsDefaultWord(first.optString("elementName"), first.optString("linkUrl"));
                }
                continue;
            } else if ("tk_bgcolor".equals(code)) {
                if (first != null) {
                    mBgColor = first.optString("color");
                    mIconBg = first.optString("picUrl");
                    // Only the exact string "1" turns the barrage on; "0", "true" or a missing
                    // elementDesc, which optString reads as empty, all give false.
                    hasBarrage = "1".equals(first.optString("elementDesc"));
                }
                continue;
            } else if ("tk_couponbg".equals(code)) {
                if (first != null) {
                    newCouponBgUrl = first.optString("picUrl");
                }
                continue;
            } else if ("tk_institutions".equals(code)) {
                if (first != null) {
                    institutionsUrl = first.optString("picUrl");
                    institutionsBtnUrl = first.optString("linkUrl");
                }
                continue;
            } else if ("tuike_xinrenht".equals(code) || "tuike_xinrenfc".equals(code) || "tuike_xinrenfcwz".equals(code)) {
                // Three new-member codes share one bean built from the first item; the floor type
                // set below keeps them apart.
                floor = new NewCustomBean(first);
            } else if ("tuike_xinrentc".equals(code)) {
                floor = new NewUserDiaLogBean(first);
            } else if ("tk_sudi".equals(code)) {
                floor = new FloorScrollBeanTestB(module);
            } else if ("floor_jrbq".equals(code) || "bangdan_wz".equals(code)) {
                floor = new FloorBangDanBean(module);
            } else if ("tk_yxq_new".equals(code)) {
                floor = new FloorMarketingBeanTestB(module);
            } else if ("tk_yxqx".equals(code)) {
                floor = new HomeDataCmsBean(module);
            } else if ("tk_bangdanqu".equals(code)) {
                floor = new FloorRankingListBean(module);
            } else if ("tk_dcht4h".equals(code)) {
                floor = new FloorDaCuBean(items);
            } else if ("tk_bsytc".equals(code)) {
                floor = new FloorHomeDialogBean(items);
            } else if ("tk_xuf".equals(code)) {
                floor = new AnnualBillBean(items);
            } else {
                // Unknown codes fall back to a generic FloorBean of the items.
                floor = new FloorBean(items, true);
            }
            // Stamping the code is what tells floor_jrbq from bangdan_wz, which both build a
            // FloorBangDanBean.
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

    public String getmBgColor() {
        return mBgColor;
    }

    public String getmIconBg() {
        return mIconBg;
    }

    public boolean isHasBarrage() {
        return hasBarrage;
    }

    public String getNewCouponBgUrl() {
        return newCouponBgUrl;
    }

    public String getInstitutionsUrl() {
        return institutionsUrl;
    }

    public String getInstitutionsBtnUrl() {
        return institutionsBtnUrl;
    }
}
