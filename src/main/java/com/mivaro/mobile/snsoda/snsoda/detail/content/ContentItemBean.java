/*
 * Builds one content item from a server JSON object in three passes, run in fixed order from the
 * constructor: basic video and author fields, the nested product block, and the image lists. A
 * null object, or any key that is absent or JSON null, leaves that field at its default: null for
 * strings, 0 for numbers, an empty list for images, and "0.00" for commissionPrice. Callers read
 * the result only through the getters, plus setTag, which lets the display tag be set after
 * parsing.
 */
package com.mivaro.mobile.snsoda.snsoda.detail.content;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.found.bean.FoundPicItemBean;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentItemBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ArrayList<FoundPicItemBean> getImages() {
        return images;
    }

    /**
     * images and smallImages are filled independently, so their lengths can differ and equal
     * indexes are not guaranteed to describe the same picture.
     */
    private ArrayList<FoundPicItemBean> images = new ArrayList<>();
    private ArrayList<FoundPicItemBean> smallImages = new ArrayList<>();

    public ArrayList<FoundPicItemBean> getSmallImages() {
        return smallImages;
    }

    public long getOuterContentId() {
        return outerContentId;
    }

    private long outerContentId;

    public String getContentType() {
        return contentType;
    }

    private String contentType;

    private String commodityType;

    public String getCommodityCode() {
        return commodityCode;
    }

    private String commodityCode;

    public String getPgActionId() {
        return pgActionId;
    }

    private String pgActionId;
    public String getSupplierCode() {
        return supplierCode;
    }

    private String supplierCode;

    public String getPicUrl() {
        return picUrl;
    }

    private String picUrl;

    public String getCommodityName() {
        return commodityName;
    }

    private String commodityName;

    public String getPrice() {
        return price;
    }

    private String price;

    public String getCommissionPrice() {
        return commissionPrice;
    }

    /**
     * Keeps "0.00" when the product block or its commissionPrice key is missing.
     */
    private String commissionPrice = "0.00";

    private String productType;

    public String getDescription() {
        return description;
    }

    private String description;

    public int getDuration() {
        return duration;
    }

    private int duration;

    public String getVideoUrl() {
        return videoUrl;
    }

    private String videoUrl;

    public String getOuterContentIdText() {
        return outerContentIdText;
    }

    /**
     * Holds refOuterContId as text, alongside the numeric outerContentId parsed from the same key.
     */
    private String outerContentIdText;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private String tag;

    private String commissionRate;

    public String getAnchorLogo() {
        return anchorLogo;
    }

    private String anchorLogo;

    private String snPrice;

    public String getNickName() {
        return nickName;
    }

    private String nickName;

    private String anchorId;

    public String getPublishTime() {
        return publishTime;
    }

    private String publishTime;

    private String topicId;

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    private String smallImageUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    private String coverUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    private String imageUrl;

    /**
     * A null object skips all three passes, and the fields keep their defaults.
     */
    public ContentItemBean(JSONObject json) {
        if (json == null)
            return;
        parseBasicInfo(json);
        parseProductInfo(json);
        parseImages(json);
    }

    private void parseBasicInfo(JSONObject json) {
        if(PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 23475, new Class[]{JSONObject.class}, void.class).isSupported){
            return;
        }
        if (!json.isNull("anchorId"))
        {
            anchorId = json.optString("anchorId");
        }
        if (!json.isNull("refOuterContId"))
        {
            // refOuterContId is read twice, once as a long and once as text. optLong gives 0 for a
            // value it cannot read as a number, while the text copy keeps the raw value.
            outerContentId = json.optLong("refOuterContId");
        }
        if (!json.isNull("contentType"))
        {
            contentType = json.optString("contentType");
        }
        if (!json.isNull("refOuterContId"))
        {
            outerContentIdText = json.optString("refOuterContId");
        }
        if (!json.isNull("videoAddress"))
        {
            videoUrl = json.optString("videoAddress");
        }
        if (!json.isNull("duration"))
        {
            duration = json.optInt("duration");
        }
        if (!json.isNull("publishTime"))
        {
            publishTime = json.optString("publishTime");
        }
        // title is used only when description is present, not null, and empty. If the description
        // key is absent, title is never read and description stays null.
        if (!json.isNull("description"))
        {
            description = json.optString("description");
            if (TextUtils.isEmpty(description))
            {
                description = json.optString("title");
            }
        }
        if (!json.isNull("topicId"))
        {
            topicId = json.optString("topicId");
        }
        if (!json.isNull("nickName"))
        {
            nickName = json.optString("nickName");
        }
        if (!json.isNull("anchorLogo"))
        {
            anchorLogo = json.optString("anchorLogo");
        }
        // Only the url of the first coverPics entry is kept. An empty array, a non-object first
        // entry, or a first entry with no url key leaves coverUrl null.
        if (!json.isNull("coverPics"))
        {
            JSONArray array = json.optJSONArray("coverPics");
            if (array != null && array.length() >= 1 && array.optJSONObject(0) != null && array.optJSONObject(0).has("url"))
            {
                coverUrl = array.optJSONObject(0).optString("url");
            }
        }
    }

    private void parseProductInfo(JSONObject json) {

        if(PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 23476, new Class[]{JSONObject.class}, void.class).isSupported){
            return;
        }

        // All product fields live under the nested product object. Without it, every product
        // getter returns null and commissionPrice stays "0.00".
        JSONObject product = json.optJSONObject("product");
        if (product == null) {
            return;
        }

        if (!product.isNull("commodityCode"))
        {
            commodityCode = product.optString("commodityCode");
        }

        if (!product.isNull("pgActionId"))
        {
            pgActionId = product.optString("pgActionId");
        }

        if (!product.isNull("commodityName"))
        {
            commodityName = product.optString("commodityName");
        }

        if (!product.isNull("picUrl"))
        {
            picUrl = product.optString("picUrl");
        }

        if (!product.isNull("supplierCode"))
        {
            supplierCode = product.optString("supplierCode");
        }

        if (!product.isNull("commodityType"))
        {
            commodityType = product.optString("commodityType");
        }

        if (!product.isNull("productType"))
        {
            productType = product.optString("productType");
        }

        if (!product.isNull("price"))
        {
            price = product.optString("price");
        }
        if (!product.isNull("snPrice"))
        {
            snPrice = product.optString("snPrice");
        }
        if (!product.isNull("commissionRate"))
        {
            commissionRate = product.optString("commissionRate");
        }
        if (!product.isNull("commissionPrice"))
        {
            commissionPrice = product.optString("commissionPrice");
        }
    }

    private void parseImages(JSONObject json) {
        if(PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 23477, new Class[]{JSONObject.class}, void.class).isSupported){
            return;
        }
        // The main image, if present, is added first, and the plus images are then appended in
        // array order. For example, one main image and two plus images give three entries in
        // images.
        if (json.has("imgs"))
        {
            JSONObject data = json.optJSONObject("imgs");
            if (data != null) {
                // Uses has rather than isNull, so a present key is read even when its value is not
                // an object, and optJSONObject then yields null and the main image is skipped.
                if (data.has("mainImgData")) {
                    JSONObject mainImg = data.optJSONObject("mainImgData");
                    if (mainImg != null) {
                        if (mainImg.has("imageUrl")) {
                            imageUrl = mainImg.optString("imageUrl");
                            images.add(new FoundPicItemBean(imageUrl));
                        }
                        if (mainImg.has("smallImageUrl")) {
                            smallImageUrl = mainImg.optString("smallImageUrl");
                            smallImages.add(new FoundPicItemBean(smallImageUrl));
                        }
                    }
                }
            }
            // getJSONArray throws when plusImgData is not an array. The catch ends parsing
            // quietly, keeping any main-image entries already added.
            if (data != null && !data.isNull("plusImgData")) {
                try {
                    JSONArray jsonArray = data.getJSONArray("plusImgData");
                    if (jsonArray == null) {
                        return;
                    }
                    for (int index = 0; index < jsonArray.length(); index++) {
                        // Entries that are not JSON objects are skipped. Within an entry each URL
                        // is checked on its own, so an entry with only imageUrl adds to images
                        // alone.
                        if (jsonArray.optJSONObject(index) != null) {
                            JSONObject object = jsonArray.optJSONObject(index);
                            if (!object.isNull("imageUrl"))
                            {
                                images.add(new FoundPicItemBean(object.optString("imageUrl")));
                            }
                            if (!object.isNull("smallImageUrl"))
                            {
                                smallImages.add(new FoundPicItemBean(object.optString("smallImageUrl")));
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }
}
