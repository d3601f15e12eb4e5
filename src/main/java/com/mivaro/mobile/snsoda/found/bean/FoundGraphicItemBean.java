/*
 * Builds one graphic post from a JSON object: author avatar and nickname, publish time,
 * description, product and supplier codes, an optional linked product, and two lists of picture
 * items for full-size and small images. The constructor runs four parsers on the same object, each
 * filling its own fields. A null object skips all of them, which leaves the strings null, the
 * product null and both lists empty. Each parser first asks the patch proxy whether it handles the
 * call and returns early if it does. The getters hand back the live lists, not copies.
 */
package com.mivaro.mobile.snsoda.found.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoundGraphicItemBean extends BaseBean {
    /**
     * A static hook shared by all instances and passed to every PatchProxy check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String productCode;
    private String supplierCode;
    /*头像*/
    private String headImgUrl;
    /*昵称*/
    private String name;
    /*时间*/
    private String time;
    /*描述*/
    private String content;
    /**
     * Stays null when the JSON has no productInfo object. FoundGraphicListBean drops posts where
     * this is null.
     */
    private FloorItemGoodBean product; // 关联商品

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    /**
     * Starts empty and stays empty when imageUrl is absent or is not an array.
     */
    private ArrayList<FoundPicItemBean> mPicData = new ArrayList<>();
    private ArrayList<FoundPicItemBean> mSmallPicData = new ArrayList<>();

    public ArrayList<FoundPicItemBean> getmSmallPicData() {
        return mSmallPicData;
    }

    public void setmSmallPicData(ArrayList<FoundPicItemBean> mSmallPicData) {
        this.mSmallPicData = mSmallPicData;
    }

    public FoundGraphicItemBean(JSONObject json) {
        if (json == null) {
            return;
        }
        // The order of these calls does not matter: each parser reads different keys and writes
        // different fields.
        parseFoundGraphicItemBean(json);
        this.parseProductList(json);
        parsePicList(json);
        parseSmallPicList(json);
    }

    private void parseFoundGraphicItemBean(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 16336, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!json.isNull("productCode")) {
            this.productCode = json.optString("productCode");
        }
        if (!json.isNull("supplierCode")) {
            this.supplierCode = json.optString("supplierCode");
        }
        // The JSON keys differ from the field names: faceUrl fills headImgUrl, nick fills name,
        // publishTime fills time, and description fills content.
        if (!json.isNull("faceUrl")) {
            this.headImgUrl = json.optString("faceUrl");
        }
        if (!json.isNull("nick")) {
            this.name = json.optString("nick");
        }
        if (!json.isNull("publishTime")) {
            this.time = json.optString("publishTime");
        }
        if (!json.isNull("description")) {
            this.content = json.optString("description");
        }
    }

    private void parseProductList(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 16337, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject productJson = json.optJSONObject("productInfo");
        if (productJson == null) {
            return;
        }
        product = new FloorItemGoodBean(productJson, "3");
        // When generalCode is present, it replaces the product's commodity code after the
        // FloorItemGoodBean has been built.
        if (!productJson.isNull("generalCode")) {
            product.setCommodityCode(productJson.optString("generalCode"));
        }
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public FloorItemGoodBean getProduct() {
        return product;
    }

    public void setProduct(FloorItemGoodBean product) {
        this.product = product;
    }

    public ArrayList<FoundPicItemBean> getmPicData() {
        return mPicData;
    }

    public void setmPicData(ArrayList<FoundPicItemBean> mPicData) {
        this.mPicData = mPicData;
    }

    /**
     * json方法，解析结构中的数据链接.
     *
     * @param json JSONOjbect对象.
     */
    private void parsePicList(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 16338, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // getJSONArray throws JSONException when the key holds something other than an array. That
        // exception is swallowed, so mPicData stays empty.
        if (json.has("imageUrl")) {
            try {
                JSONArray array = json.getJSONArray("imageUrl");
                if (array == null) {
                    return;
                }
                // Creates one FoundPicItemBean per array element, in array order.
                for (int i = 0; i < array.length(); i++) {
                    if (array.optString(i) != null) {
                        mPicData.add(new FoundPicItemBean(array.optString(i)));
                    }
                }
            } catch (JSONException e) {

            }
        }
    }

    private void parseSmallPicList(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 16339, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Handles the smallImageUrl key the same way parsePicList handles imageUrl, filling
        // mSmallPicData on its own. The two lists can therefore differ in length.
        if (json.has("smallImageUrl")) {
            try {
                JSONArray array = json.getJSONArray("smallImageUrl");
                if (array == null) {
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    if (array.optString(i) != null) {
                        mSmallPicData.add(new FoundPicItemBean(array.optString(i)));
                    }
                }
            } catch (JSONException e) {

            }
        }
    }
}
