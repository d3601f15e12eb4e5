/*
 * Turns a JSON array of product entries for a hot-sale or general recommendation block into a list
 * of small item beans. Each object element becomes one HotOrPrivateBasicItemBean whose fields are
 * copied only when present and not null, and whose picture path is prefixed with UrlConfig.libUrl.
 * The list is built once in the constructor and read through getBasicGoodsList.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 通用件、热销推荐
 *
 */
public class HotOrPrivateBasicBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Never null; stays empty for a null array or one with no object elements.
     */
    private ArrayList<HotOrPrivateBasicItemBean> basicGoodsList = new ArrayList<>();

    public HotOrPrivateBasicBean() {

    }

    public HotOrPrivateBasicBean(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                HotOrPrivateBasicItemBean basicItem = new HotOrPrivateBasicItemBean();
                // getJSONObject throws for an element that is not an object. The catch prints the
                // trace and skips only that element, and the loop goes on with the next index.
                if (jsonArray.getJSONObject(i) != null) {
                    if (!jsonArray.getJSONObject(i).isNull("vendorCode")) {
                        basicItem.setVendorCode(jsonArray.getJSONObject(i).optString("vendorCode"));
                    }

                    if (!jsonArray.getJSONObject(i).isNull("partnumber")) {
                        basicItem.setPartnumber(jsonArray.getJSONObject(i).optString("partnumber"));
                    }

                    if (!jsonArray.getJSONObject(i).isNull("elementName")) {
                        basicItem.setElementName(jsonArray.getJSONObject(i).optString("elementName"));
                    }

                    if (!jsonArray.getJSONObject(i).isNull("productPic")) {
                        // The stored value is UrlConfig.libUrl followed directly by the raw
                        // productPic, so a base "B" and productPic "p.jpg" give "Bp.jpg".
                        basicItem.setProductPic(UrlConfig.libUrl + jsonArray.getJSONObject(i).optString("productPic"));
                    }

                    basicGoodsList.add(basicItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<HotOrPrivateBasicItemBean> getBasicGoodsList() {
        return basicGoodsList;
    }

    /**
     * Non-static inner class, so each item is bound to an enclosing HotOrPrivateBasicBean instance
     * and is created from within it.
     */
    public class HotOrPrivateBasicItemBean extends BaseBean {

        public static ChangeQuickRedirect changeQuickRedirect;

        private String vendorCode;
        private String partnumber;
        private String elementName;
        private String productPic;


        public String getVendorCode() {
            return vendorCode;
        }

        public void setVendorCode(String vendorCode) {
            this.vendorCode = vendorCode;
        }

        public String getPartnumber() {
            return partnumber;
        }

        public void setPartnumber(String partnumber) {
            this.partnumber = partnumber;
        }

        public String getElementName() {
            return elementName;
        }

        public void setElementName(String elementName) {
            this.elementName = elementName;
        }

        public String getProductPic() {
            return productPic;
        }

        public void setProductPic(String productPic) {
            this.productPic = productPic;
        }
    }
}
