/*
 * Parses a page-layout response whose "data" array holds modules, each identified by a module code
 * read through ImageUrlUtils. Three banner-style modules keep only the picture and link of their
 * first item. Two floor modules are turned into floor items through FloorBean, and one goods
 * module becomes a list of GoodsItem entries. All parsing happens in the constructor, and the
 * getters only expose what it filled.
 */
package com.mivaro.mobile.snsoda.grade.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeHomeBean extends BaseBean implements Serializable {

    private String bannerPic;
    private String bannerLink;
    private String newsPic;
    private String newsLink;
    private String gradeBjPic;
    private String gradeBjLink;

    /**
     * Floor lists grow with addAll and are never reassigned, so several modules with the same code
     * are appended in response order and the lists are never null.
     */
    private ArrayList<FloorItemBean> lockPowderFloors = new ArrayList<>();
    private ArrayList<FloorItemBean> saveFloors = new ArrayList<>();

    /**
     * Entries of the goods module, in response order; array elements that are not objects are
     * skipped.
     */
    private ArrayList<GoodsItem> goodsList = new ArrayList<>();

    public GradeHomeBean(JSONObject object) {
        // A null response or one without "data" leaves every field at its default: null strings
        // and empty lists.
        if (object == null || !object.has("data")) {
            return;
        }

        // getJSONArray and getJSONObject throw JSONException when a value has another type; the
        // catch then ends the whole walk, keeping whatever modules were parsed before the bad
        // entry.
        try {
            JSONArray jsonArray = object.getJSONArray("data");
            if (jsonArray == null) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                // The module code is fetched again for each branch; codes that match no branch are
                // ignored.
                if ("banner".equals(ImageUrlUtils.getModuleCode(jsonObject))) {
                    JSONArray array = ImageUrlUtils.getModuleItems(jsonObject);
                    // Only the first item is read; a later module with the same code overwrites
                    // these fields.
                    if (array == null || array.length() == 0 || array.getJSONObject(0) == null) {
                        continue;
                    }
                    // isNull is true both for a missing key and for an explicit JSON null, and
                    // either leaves the field as it was; otherwise the picture URL goes through
                    // CommonUtil.ensureHttpPrefix, while the link is stored as given.
                    if (!array.getJSONObject(0).isNull("picUrl")) {
                        bannerPic = CommonUtil.ensureHttpPrefix(array.getJSONObject(0).optString("picUrl"));
                    }
                    if (!array.getJSONObject(0).isNull("linkUrl")) {
                        bannerLink = array.getJSONObject(0).optString("linkUrl");
                    }
                } else if ("newsjbt".equals(ImageUrlUtils.getModuleCode(jsonObject))) {
                    JSONArray array = ImageUrlUtils.getModuleItems(jsonObject);
                    if (array == null || array.length() == 0 || array.getJSONObject(0) == null) {
                        continue;
                    }
                    if (!array.getJSONObject(0).isNull("picUrl")) {
                        newsPic = CommonUtil.ensureHttpPrefix(array.getJSONObject(0).optString("picUrl"));
                    }
                    if (!array.getJSONObject(0).isNull("linkUrl")) {
                        newsLink = array.getJSONObject(0).optString("linkUrl");
                    }
                } else if ("grade_bj".equals(ImageUrlUtils.getModuleCode(jsonObject))) {
                    JSONArray array = ImageUrlUtils.getModuleItems(jsonObject);
                    if (array == null || array.length() == 0 || array.getJSONObject(0) == null) {
                        continue;
                    }
                    if (!array.getJSONObject(0).isNull("picUrl")) {
                        gradeBjPic = CommonUtil.ensureHttpPrefix(array.getJSONObject(0).optString("picUrl"));
                    }
                    if (!array.getJSONObject(0).isNull("linkUrl")) {
                        gradeBjLink = array.getJSONObject(0).optString("linkUrl");
                    }
                } else if ("grade_lockpowder".equals(ImageUrlUtils.getModuleCode(jsonObject))) {
                    // The item array goes to FloorBean as is, without the null and empty checks
                    // used by the banner modules.
                    FloorBean floorBean = new FloorBean(ImageUrlUtils.getModuleItems(jsonObject), true);
                    lockPowderFloors.addAll(floorBean.getFloorBeen());
                } else if ("grade_save".equals(ImageUrlUtils.getModuleCode(jsonObject))) {
                    FloorBean floorBean = new FloorBean(ImageUrlUtils.getModuleItems(jsonObject), true);
                    saveFloors.addAll(floorBean.getFloorBeen());
                } else if ("goods_sjbtnew".equals(ImageUrlUtils.getModuleCode(jsonObject))) {
                    JSONArray array = ImageUrlUtils.getModuleItems(jsonObject);
                    // A missing item array skips only this module; the outer loop goes on with the
                    // next one.
                    if (array == null) {
                        continue;
                    }
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject jsonObject1 = array.getJSONObject(j);
                        GoodsItem goodsItem = new GoodsItem();
                        if (jsonObject1 == null) {
                            continue;
                        }
                        // Each field is set only when its key is present and not JSON null, so
                        // absent keys leave that field null in the item.
                        if (!jsonObject1.isNull("vendorCode")) {
                            goodsItem.setVendorCode(jsonObject1.optString("vendorCode"));
                        }
                        if (!jsonObject1.isNull("partnumber")) {
                            goodsItem.setPartNumber(jsonObject1.optString("partnumber"));
                        }
                        if (!jsonObject1.isNull("elementName")) {
                            goodsItem.setElementName(jsonObject1.optString("elementName"));
                        }
                        if (!jsonObject1.isNull("productPic")) {
                            goodsItem.setProductPic(jsonObject1.optString("productPic"));
                        }
                        goodsList.add(goodsItem);
                    }
                }
            }

        } catch (JSONException e) {
            // The exception is only logged and not rethrown, so the caller gets a partly filled
            // bean.
            SuningLog.e("HomeCMSTask", e.toString());
        }
    }

    /**
     * Holds one entry of the goods module; only vendor code and part number have getters here.
     */
    public class GoodsItem extends BaseBean {

        String vendorCode;
        String partNumber;
        String elementName;
        String productPic;

        public String getVendorCode() {
            return vendorCode;
        }

        public void setVendorCode(String vendorCode) {
            this.vendorCode = vendorCode;
        }

        public void setProductPic(String productPic) {
            this.productPic = productPic;
        }

        public String getPartNumber() {
            return partNumber;
        }

        public void setPartNumber(String partNumber) {
            this.partNumber = partNumber;
        }

        public void setElementName(String elementName) {
            this.elementName = elementName;
        }
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public ArrayList<FloorItemBean> getSaveFloors() {
        return saveFloors;
    }

    public ArrayList<FloorItemBean> getLockPowderFloors() {
        return lockPowderFloors;
    }

    public ArrayList<GoodsItem> getGoodsList() {
        return goodsList;
    }

    public String getNewsPic() {
        return newsPic;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public String getGradeBjPic() {
        return gradeBjPic;
    }
}
