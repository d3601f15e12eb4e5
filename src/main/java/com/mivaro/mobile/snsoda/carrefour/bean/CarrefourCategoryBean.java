/*
 * Builds the category page model from a JSON object: a flag from "openJx", second-level categories
 * from the "category" array, and one page of goods plus a last-page marker from the nested
 * "jxData" object. parse creates an empty bean and passes it to parseCategory and then
 * parseJxData, which append to the bean's lists. Because those lists start out empty, they are
 * empty rather than null when the JSON lacks those parts. Each static method first asks PatchProxy
 * whether a loaded patch handles the call, and if so returns the patch's result instead.
 */
package com.mivaro.mobile.snsoda.carrefour.bean;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarrefourCategoryBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean openJx;
    /**
     * Starts as an empty list so the parse helpers can append to it directly.
     */
    private List<Carrefour2thBean> category = new ArrayList<>();
    private List<CarrefourGoodBean> jxData = new ArrayList<>();
    /**
     * Copied from "isLastPage" inside jxData, and 0 when that key or jxData is missing; the
     * presenter treats 1 as the final page.
     */
    private int isLastPage;

    public boolean isOpenJx() {
        return openJx;
    }

    public void setOpenJx(boolean openJx) {
        this.openJx = openJx;
    }

    public List<Carrefour2thBean> getCategory() {
        return category;
    }

    public void setCategory(List<Carrefour2thBean> category) {
        this.category = category;
    }

    public List<CarrefourGoodBean> getJxData() {
        return jxData;
    }

    public void setJxData(List<CarrefourGoodBean> jxData) {
        this.jxData = jxData;
    }

    public int getIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(int isLastPage) {
        this.isLastPage = isLastPage;
    }

    /**
     * optBoolean gives false for a missing key. optJSONArray and optJSONObject give null for a
     * missing key or one of the wrong type, and the helpers treat that null as nothing to add.
     */
    public static CarrefourCategoryBean parse(@NonNull JSONObject object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 14426, new Class[]{JSONObject.class}, CarrefourCategoryBean.class);
        if (proxyResult.isSupported) {
            return (CarrefourCategoryBean) proxyResult.result;
        }
        CarrefourCategoryBean bean = new CarrefourCategoryBean();
        bean.openJx = object.optBoolean("openJx");
        JSONArray categoryArray = object.optJSONArray("category");
        parseCategory(bean, categoryArray);
        JSONObject jxDataObject = object.optJSONObject("jxData");
        parseJxData(bean, jxDataObject);
        return bean;
    }

    private static void parseCategory(CarrefourCategoryBean bean, JSONArray array) {
        if (PatchProxy.proxy(new Object[]{bean, array}, null, changeQuickRedirect, true, 14427, new Class[]{CarrefourCategoryBean.class, JSONArray.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty array leaves the category list empty.
        if (array == null || array.length() == 0) {
            return;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the list can end up shorter than
            // the array.
            if (jsonObject == null) continue;
            // Gson fills Carrefour2thBean from the keys that match its field names.
            Carrefour2thBean carrefour2thBean = new Gson().fromJson(jsonObject.toString(), Carrefour2thBean.class);
            bean.category.add(carrefour2thBean);
        }
    }

    private static void parseJxData(CarrefourCategoryBean bean, JSONObject object) {
        if (PatchProxy.proxy(new Object[]{bean, object}, null, changeQuickRedirect, true, 14428, new Class[]{CarrefourCategoryBean.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (object == null) {
            return;
        }
        // This is read before the goods list is checked, so a page with no goods still records its
        // last-page flag.
        bean.isLastPage = object.optInt("isLastPage");
        JSONArray jxArray = object.optJSONArray("commodityInfoDtoList");
        if (jxArray == null || jxArray.length() == 0) {
            return;
        }

        for (int i = 0; i < jxArray.length(); i++) {
            JSONObject jsonObject = jxArray.optJSONObject(i);
            if (jsonObject == null) continue;
            // Each item goes through CarrefourGoodBean.parse, so it gets the same CouponInfo
            // wrapping as in CarrefourGoodListBean.
            CarrefourGoodBean goodBean = CarrefourGoodBean.parse(jsonObject);
            bean.jxData.add(goodBean);
        }
    }
}
