/*
 * Parses one group-buying page response into three lists: banners, menus and goods. The
 * constructor fills each list in array order, and its getter hands out the live list. An absent
 * array leaves its list empty, never null.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.mivaro.mobile.snsoda.pingou.bean.PgAdvert;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The group-buying page: banners, category menus and goods.
 */
public class PgBean extends BaseBean {
    private List<PgAdvert> banner = new ArrayList<>();
    private List<HomeTabMenuBean> menus = new ArrayList<>();
    private List<PgGoodItemBean> goods = new ArrayList<>();

    public PgBean(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONArray bannerArray = json.optJSONArray("banner");
        if (bannerArray != null) {
            for (int i = 0; i < bannerArray.length(); i++) {
                JSONObject item = bannerArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the list may be shorter than
                // the array.
                if (item != null) {
                    banner.add(new PgAdvert(item));
                }
            }
        }
        JSONArray menuArray = json.optJSONArray("menus");
        for (int i = 0; menuArray != null && i < menuArray.length(); i++) {
            // Unlike banners and goods, menu entries are not null-checked: a non-object entry
            // reaches HomeTabMenuBean as null, always with 0 as its second argument.
            menus.add(new HomeTabMenuBean(menuArray.optJSONObject(i), 0));
        }
        JSONArray goodsArray = json.optJSONArray("goods");
        if (goodsArray != null) {
            for (int i = 0; i < goodsArray.length(); i++) {
                JSONObject item = goodsArray.optJSONObject(i);
                if (item != null) {
                    goods.add(new PgGoodItemBean(item));
                }
            }
        }
    }

    public List<PgAdvert> getBanner() {
        return banner;
    }

    public List<HomeTabMenuBean> getMenus() {
        return menus;
    }

    public List<PgGoodItemBean> getGoods() {
        return goods;
    }

}
