/*
 * Turns one material entry from JSON into flat fields in three passes, run in order by the
 * constructor: top-level content and creator fields, commodity and price fields from a nested
 * "product" object, and image URL lists from "imgs". A field is set only when its key is present
 * and not JSON null, so a missing key leaves the field at its default: null, 0, commission "0.00",
 * sold "0" or an empty list. The selected flag is not read from JSON and is set later through its
 * setter.
 */
package com.mivaro.mobile.snsoda.snsoda.material.product;

import android.text.TextUtils;

import com.mivaro.mobile.snsoda.found.bean.FoundPicItemBean;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialItem extends BaseBean {


    /**
     * 达人id
     */
    private String anchorId;

    /**
     * 内容id
     */
    private long refOuterContId;

    /**
     * 内容类型
     */
    private String contentType;
    /**
     * 视频地址
     */
    private String videoAddress;

    /**
     * 发布时间
     */
    private String publishTime;

    /**
     * 内容描述，为空时取标题
     */
    private String description;

    /**
     * 话题id
     */
    private String topicId;

    /**
     * 商品图片地址
     */
    private String picUrl;

    /**
     * 第一张封面图片url
     */
    private String coverPicUrl;

    /**
     * 视频时长
     */
    private int duration;

    /**
     * 达人昵称
     */
    private String nickName;

    /**
     * 达人头像Url
     */
    private String anchorLogo;

    /**
     * Tag标记
     */
    private String tag;

    /**
     * 商品编码
     */
    private String commodityCode;

    /**
     * 供应商编码
     */
    private String supplierCode;

    /**
     * 商品名称
     */
    private String commodityName;

    /**
     * 商品类型
     */
    private String commodityType;

    /**
     * 产品类型
     */
    private String productType;

    /**
     * 价格类型代码
     */
    private int priceTypeCode;

    /**
     * 价格
     */
    private String price;

    /**
     * 佣金比例
     */
    private String commissionRate;

    /**
     * snPrice价格
     */
    private String snPrice;

    /**
     * 佣金，"0"时记为"0.00"
     */
    private String commissionPrice = "0.00";

    /**
     * 推广动态ID
     */
    private String pgActionId;
    /**
     * 销量
     */
    private String sold = "0";

    /**
     * Holds the same "refOuterContId" key as refOuterContId, read as a string instead of a long.
     */
    private String refOuterContIdString;

    /**
     * Holds the main image URL first, when there is one, followed by each plus image that has an
     * "imageUrl". imageUrl keeps only the main one.
     */
    private ArrayList<FoundPicItemBean> images = new ArrayList<>();
    private String imageUrl;
    /**
     * Filled separately from images. If the main entry has "imageUrl" but no "smallImageUrl",
     * images has size 1 while this list stays empty, so the same index in the two lists need not
     * refer to the same picture.
     */
    private ArrayList<FoundPicItemBean> smallImages = new ArrayList<>();
    private String smallImageUrl;

    /**
     * Defaults to false. It changes only through setSelected.
     */
    private boolean selected;

    public String getCommodityType() {
        return commodityType;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getProductType() {
        return productType;
    }

    public int getPriceTypeCode() {
        return priceTypeCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    /**
     * A null object returns before any parsing, so every field keeps its declared default. An
     * early return inside parseBase ends only that pass, and parseProduct and parseImages still
     * run.
     */
    public MaterialItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        parseBase(jsonObject);
        parseProduct(jsonObject);
        parseImages(jsonObject);
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoAddress() {
        return videoAddress;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public long getRefOuterContId() {
        return refOuterContId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    private void parseBase(JSONObject jsonObject) {
        if (!jsonObject.isNull("anchorId")) {
            anchorId = jsonObject.optString("anchorId");
        }

        // optLong also converts a numeric string. For example, "123" gives 123, while a
        // non-numeric string gives 0.
        if (!jsonObject.isNull("refOuterContId")) {
            refOuterContId = jsonObject.optLong("refOuterContId");
        }

        if (!jsonObject.isNull("contentType")) {
            contentType = jsonObject.optString("contentType");
        }

        // Reads the same key again as text. For "123", this field gets "123" while refOuterContId
        // gets 123.
        if (!jsonObject.isNull("refOuterContId")) {
            refOuterContIdString = jsonObject.optString("refOuterContId");
        }

        if (!jsonObject.isNull("videoAddress")) {
            videoAddress = jsonObject.optString("videoAddress");
        }

        // A value that can't be read as an int leaves duration at 0.
        if (!jsonObject.isNull("duration")) {
            duration = jsonObject.optInt("duration");
        }

        if (!jsonObject.isNull("publishTime")) {
            publishTime = jsonObject.optString("publishTime");
        }

        // The "title" fallback is used only when "description" is present and empty. If
        // "description" is absent or JSON null, description stays null and the title is ignored.
        if (!jsonObject.isNull("description")) {
            description = jsonObject.optString("description");
            if (TextUtils.isEmpty(description)) {
                description = jsonObject.optString("title");
            }
        }

        if (!jsonObject.isNull("topicId")) {
            topicId = jsonObject.optString("topicId");
        }

        if (!jsonObject.isNull("nickName")) {
            nickName = jsonObject.optString("nickName");
        }

        if (!jsonObject.isNull("anchorLogo")) {
            anchorLogo = jsonObject.optString("anchorLogo");
        }

        // Only the first cover picture's "url" is kept. An empty or non-array "coverPics" returns
        // from parseBase, so any field parsed after this block would be skipped in that case.
        if (!jsonObject.isNull("coverPics")) {
            JSONArray jsonArray = jsonObject.optJSONArray("coverPics");
            if (jsonArray == null || jsonArray.length() < 1) {
                return;
            }
            if (jsonArray.optJSONObject(0) != null && jsonArray.optJSONObject(0).has("url")) {
                coverPicUrl = jsonArray.optJSONObject(0).optString("url");
            }
        }
    }

    private void parseProduct(JSONObject jsonObject) {
        // If "product" is absent or is not an object, every commodity field keeps its default, for
        // example priceTypeCode 0 and commissionPrice "0.00".
        JSONObject productJsonObject = jsonObject.optJSONObject("product");
        if (productJsonObject == null) {
            return;
        }

        if (!productJsonObject.isNull("commodityCode")) {
            commodityCode = productJsonObject.optString("commodityCode");
        }

        if (!productJsonObject.isNull("commodityName")) {
            commodityName = productJsonObject.optString("commodityName");
        }

        if (!productJsonObject.isNull("priceTypeCode")) {
            priceTypeCode = productJsonObject.optInt("priceTypeCode");
        }

        if (!productJsonObject.isNull("picUrl")) {
            picUrl = productJsonObject.optString("picUrl");
        }

        if (!productJsonObject.isNull("supplierCode")) {
            supplierCode = productJsonObject.optString("supplierCode");
        }

        if (!productJsonObject.isNull("commodityType")) {
            commodityType = productJsonObject.optString("commodityType");
        }

        if (!productJsonObject.isNull("productType")) {
            productType = productJsonObject.optString("productType");
        }

        if (!productJsonObject.isNull("price")) {
            price = productJsonObject.optString("price");
        }

        if (!productJsonObject.isNull("snPrice")) {
            snPrice = productJsonObject.optString("snPrice");
        }
        if (!productJsonObject.isNull("commissionRate")) {
            commissionRate = productJsonObject.optString("commissionRate");
        }

        if (!productJsonObject.isNull("pgActionId")) {
            pgActionId = productJsonObject.optString("pgActionId");
        }
        // Exactly "0" becomes "0.00", while "0.0" or "0.5" are kept as received. An absent key or
        // JSON null leaves the default "0.00".
        if (!productJsonObject.isNull("commissionPrice")) {
            commissionPrice = productJsonObject.optString("commissionPrice");
            if (TextUtils.equals(commissionPrice, "0")) {
                commissionPrice = "0.00";
            }
        }
    }

    private void parseImages(JSONObject jsonObject) {
        // A JSON null "imgs" makes optJSONObject return null, so both image blocks are skipped and
        // the lists stay empty.
        if (jsonObject.has("imgs")) {
            JSONObject imgsJsonObject = jsonObject.optJSONObject("imgs");
            if (imgsJsonObject != null) {
                if (imgsJsonObject.has("mainImgData")) {
                    JSONObject mainImgDataJsonObject = imgsJsonObject.optJSONObject("mainImgData");
                    if (mainImgDataJsonObject != null) {
                        // The main image is added before any plus images, which puts it at index 0
                        // of images when it exists.
                        if (mainImgDataJsonObject.has("imageUrl")) {
                            imageUrl = mainImgDataJsonObject.optString("imageUrl");
                            images.add(new FoundPicItemBean(imageUrl));
                        }

                        if (mainImgDataJsonObject.has("smallImageUrl")) {
                            smallImageUrl = mainImgDataJsonObject.optString("smallImageUrl");
                            smallImages.add(new FoundPicItemBean(smallImageUrl));
                        }

                    }
                }
            }
            // Runs even if there is no "mainImgData", so plus images can fill the lists on their
            // own.
            if (imgsJsonObject != null) {
                if (!imgsJsonObject.isNull("plusImgData")) {
                    try {
                        // getJSONArray throws if "plusImgData" is not an array. The catch below
                        // then leaves only the main image URLs in the lists.
                        JSONArray jsonArray = imgsJsonObject.getJSONArray("plusImgData");
                        if (jsonArray == null) {
                            return;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Elements that are not objects are skipped. Each kept element adds to
                            // images and smallImages independently, depending on which URL keys it
                            // has.
                            if (jsonArray.optJSONObject(i) != null) {
                                JSONObject plusImgDataJsonObject = jsonArray.optJSONObject(i);
                                if (!plusImgDataJsonObject.isNull("imageUrl")) {
                                    images.add(new FoundPicItemBean(plusImgDataJsonObject.optString("imageUrl")));
                                }
                                if (!plusImgDataJsonObject.isNull("smallImageUrl")) {
                                    smallImages.add(new FoundPicItemBean(plusImgDataJsonObject.optString("smallImageUrl")));
                                }
                            }
                        }
                    } catch (JSONException e) {

                    }
                }
            }
        }
    }


    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    /**
     * Returns the field itself, so changes a caller makes to this list change the item.
     */
    public ArrayList<FoundPicItemBean> getSmallImages() {
        return smallImages;
    }

    public String getAnchorLogo() {
        return anchorLogo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    /**
     * Returns the field itself, so callers share the list with this item.
     */
    public ArrayList<FoundPicItemBean> getImages() {
        return images;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPgActionId() {
        return pgActionId;
    }
}
