/*
 * Holds one home-page top channel tab parsed from a JSON object, plus a selection flag the UI
 * toggles. Each field is set only when its key is present and not JSON null, so absent keys leave
 * ints at 0 and strings at null. The categories array is kept as its JSON text in cateData rather
 * than parsed into objects.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页顶部频道菜单JavaBean
 *
 */
public class HomeTabItemBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    //频道Id
    private int id;
    //频道名称
    private String name;
    //频道标记
    private int tag;
    //图片链接
    private String imgUrl;
    //选中图片链接
    private String selectImgUrl;
    //手工数据
    private String handwork;
    //分类数据
    private String cateData;

    /**
     * Never read from JSON; changed only through setSelect.
     */
    private boolean isSelect = false;

    public HomeTabItemBean() {

    }

    public HomeTabItemBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // leaves the field unset.
        if (!jsonObject.isNull("id")) {
            setId(jsonObject.optInt("id"));
        }

        if (!jsonObject.isNull("name")) {
            setName(jsonObject.optString("name"));
        }

        if (!jsonObject.isNull("tag")) {
            setTag(jsonObject.optInt("tag"));
        }

        if (!jsonObject.isNull("defaultImg")) {
            this.imgUrl = jsonObject.optString("defaultImg");
        }

        if (!jsonObject.isNull("checkedImg")) {
            this.selectImgUrl = jsonObject.optString("checkedImg");
        }

        if (!jsonObject.isNull("handwork")) {
            setHandwork(jsonObject.optString("handwork"));
        }

        // getJSONArray throws when categories is not an array; the exception is logged and
        // cateData stays null. An empty array also leaves cateData null.
        if (jsonObject.has("categories")) {
            JSONArray cate;
            try {
                cate = jsonObject.getJSONArray("categories");
                if (cate == null || cate.length() == 0) {
                    return;
                }

                // Stored as serialized JSON text, the same form that HomeTabMenuBean.getCateList
                // accepts as input.
                setCateData(cate.toString());
            } catch (JSONException e) {
                SuningLog.e("HomeTabItemBean", e.toString());
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getHandwork() {
        return handwork;
    }

    public void setHandwork(String handwork) {
        this.handwork = handwork;
    }

    public String getCateData() {
        return cateData;
    }

    public void setCateData(String cateData) {
        this.cateData = cateData;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSelectImgUrl() {
        return selectImgUrl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
