/*
 * Splits one material JSON object into an optional graphic part built from its content object and
 * an optional video part built from its video object. Either part stays null when its key is
 * missing or not an object, so callers must check before use.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

public class CommodityMaterialBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CommodityGraphicBean mCommodityGraphicBean;
    private CommodityVideoBean mCommodityVideoBean;

    public CommodityMaterialBean(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        // Both parsers read the same object and do not depend on each other, so their order does
        // not matter.
        parseCommodityGraphicItem(jsonObject);
        parseCommodityVideoItem(jsonObject);
    }

    private void parseCommodityGraphicItem(JSONObject jsonItem) {
        // A supported PatchProxy result skips building the graphic part.
        if (PatchProxy.proxy(new Object[]{jsonItem}, this, changeQuickRedirect, false, 22067, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jsonObject = jsonItem.optJSONObject("content");
        if (jsonObject == null)
            return;
        mCommodityGraphicBean = new CommodityGraphicBean(jsonObject);
    }


    private void parseCommodityVideoItem(JSONObject jsonItem) {
        // Same PatchProxy check, this time skipping the video part when supported.
        if (PatchProxy.proxy(new Object[]{jsonItem}, this, changeQuickRedirect, false, 22068, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jsonObject = jsonItem.optJSONObject("video");
        if (jsonObject == null)
            return;
        mCommodityVideoBean = new CommodityVideoBean(jsonObject);
    }

    public CommodityGraphicBean getCommodityGraphicBean() {
        return mCommodityGraphicBean;
    }

    public void setCommodityGraphicBean(CommodityGraphicBean commodityGraphicBean) {
        mCommodityGraphicBean = commodityGraphicBean;
    }

    public CommodityVideoBean getCommodityVideoBean() {
        return mCommodityVideoBean;
    }

    public void setCommodityVideoBean(CommodityVideoBean commodityVideoBean) {
        mCommodityVideoBean = commodityVideoBean;
    }
}
