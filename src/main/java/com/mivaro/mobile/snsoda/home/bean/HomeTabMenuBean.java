/*
 * Represents one category entry of a home-page menu, filled from one of three JSON shapes chosen
 * by the constructor. An int tag of 0 reads
 * categoryCode/categoryName/categoryPicture/categoryDesc. A boolean tag of true reads
 * cateId/bandCateId/cateName/cateIconUrl, and false reads id/name/icon. getCateList turns a JSON
 * array string into a list using the id/name/icon shape. Selection, position and the pg flag are
 * UI state set only through setters, and equality and hashing use only cateId and cateName.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页顶部频道菜单JavaBean
 *
 */
public class HomeTabMenuBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    //分类Id
    private String cateId;
    //大分类Id
    private int bandCateId = -1;
    //分类名称
    private String cateName;
    //分类图片链接
    private String cateIconUrl;
    //分类描述
    private String categoryDesc;

    /***
     * 分类选中状态
     */
    boolean isSelect;
    private int position;
    /**
     * 是否是pg接口
     */
    boolean isPgInterface;

    public HomeTabMenuBean() {
    }

    /**
     * Any tag other than 0 leaves every field unset, including cateId and cateName, which equals
     * and hashCode need.
     */
    public HomeTabMenuBean(String categoryCode, String categoryName, String categoryPicture, int tag) {
        if (tag == 0) {
            setCateId(categoryCode);
            setCateName(categoryName);
            setCateIconUrl(categoryPicture);
        }
    }

    /**
     * Any tag other than 0 gives an empty bean; fields whose key is missing or JSON null stay
     * null.
     */
    public HomeTabMenuBean(JSONObject jsonObject, int tag) {
        if (jsonObject == null) return;

        if (tag == 0) {
            if (!jsonObject.isNull("categoryCode")) {
                setCateId(jsonObject.optString("categoryCode"));
            }

            if (!jsonObject.isNull("categoryName")) {
                setCateName(jsonObject.optString("categoryName"));
            }

            if (!jsonObject.isNull("categoryPicture")) {
                this.cateIconUrl = jsonObject.optString("categoryPicture");
            }

            if (!jsonObject.isNull("categoryDesc")) {
                this.categoryDesc = jsonObject.optString("categoryDesc");
            }

        }
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }


    /****
     *  tag 为true时按 cateId/cateName/cateIconUrl 解析，否则按 id/name/icon 解析
     */
    public HomeTabMenuBean(JSONObject jsonObject, boolean tag) {
        if (jsonObject == null) return;

        if (tag) {
            if (!jsonObject.isNull("cateId")) {
                setCateId(jsonObject.optString("cateId"));
            }

            // Only this branch sets bandCateId, so beans built with false keep -1.
            if (!jsonObject.isNull("bandCateId")) {
                setBandCateId(jsonObject.optInt("bandCateId"));
            }

            if (!jsonObject.isNull("cateName")) {
                setCateName(jsonObject.optString("cateName"));
            }

            if (!jsonObject.isNull("cateIconUrl")) {
                setCateIconUrl(jsonObject.optString("cateIconUrl"));
            }

        } else {
            if (!jsonObject.isNull("id")) {
                setCateId(jsonObject.optString("id"));
            }


            if (!jsonObject.isNull("name")) {
                setCateName(jsonObject.optString("name"));
            }

            if (!jsonObject.isNull("icon")) {
                setCateIconUrl(jsonObject.optString("icon"));
            }
        }
    }

    /**
     * Parses data as a JSON array and returns one bean per element in the id/name/icon shape,
     * without reading or changing this bean's fields. An element that is not an object makes
     * getJSONObject throw, which ends the loop. The error is logged, and the beans built before it
     * are returned, so ["x"] gives an empty list.
     */
    public ArrayList<HomeTabMenuBean> getCateList(String data){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 17856, new Class[]{String.class}, ArrayList.class);
        if (patchResult.isSupported){
            return  (ArrayList<HomeTabMenuBean>) patchResult.result;
        }

        ArrayList<HomeTabMenuBean> mCateList = new ArrayList<>();
        JSONArray arrData;
        try {
            arrData = new JSONArray(data);
            for(int i=0; i<arrData.length(); i++){
                if (arrData.getJSONObject(i) != null) {
                    mCateList.add(new HomeTabMenuBean(arrData.getJSONObject(i), false));
                }
            }
        } catch (JSONException e) {
            SuningLog.e("HomeTabMenuBean", e.toString());
        }
        return mCateList;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public int getBandCateId() {
        return bandCateId;
    }

    public void setBandCateId(int bandCateId) {
        this.bandCateId = bandCateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateIconUrl() {
        return cateIconUrl;
    }

    public void setCateIconUrl(String cateIconUrl) {
        this.cateIconUrl = cateIconUrl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isPgInterface() {
        return isPgInterface;
    }

    public void setPgInterface(boolean pgInterface) {
        isPgInterface = pgInterface;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 17857, new Class[]{Object.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }

        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        HomeTabMenuBean that = (HomeTabMenuBean) obj;

        // Both cateId and cateName must be non-null on this bean, or the call throws
        // NullPointerException. Both are null on beans from the no-arg constructor or a non-zero
        // int tag.
        if (!cateId.equals(that.cateId)) return false;
        return cateName.equals(that.cateName);

    }

    @Override
    public int hashCode() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17858, new Class[0], Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }

        // Uses the same two fields as equals, so equal beans hash alike. With field hashes h1 and
        // h2, the result is 31*h1 + h2, and the same non-null requirement holds.
        int result = cateId.hashCode();
        result = 31 * result + cateName.hashCode();
        return result;
    }
}
