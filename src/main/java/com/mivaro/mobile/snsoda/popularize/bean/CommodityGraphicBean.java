/*
 * Holds one graphic material item: author face, nick, publish time, description and two image
 * lists built from a JSON object's images array. The JSON constructor fills the text fields first.
 * parsePicList then appends one FoundPicItemBean per imageUrl to the large list and one per
 * smallImageUrl to the small list. The no-arg constructor and setters, including id, productCode
 * and shareCnt, serve callers that build the item by hand.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.found.bean.FoundPicItemBean;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityGraphicBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long id;//素材id
    private String productCode;//商品码
    /**
     * Starts as "0" and is only changed through setShareCnt; neither constructor reads it from
     * JSON.
     */
    private String shareCnt = "0";//分享次数

    // 是否展开显示更多素材,如果有更多素材，首次默认收缩
    boolean isShowMoreSucai;
    //头像url
    private String headImgUrl;
    //昵称
    private String name;
    //发布时间
    private String time;
    //文字信息
    private String content;
    /**
     * 图片
     */
    private ArrayList<FoundPicItemBean> mPicData = new ArrayList<>();
    /**
     * Filled independently of mPicData, so the two lists need not line up by index.
     */
    private ArrayList<FoundPicItemBean> mSmallPicData = new ArrayList<>();

    public CommodityGraphicBean() {

    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getShareCnt() {
        return shareCnt;
    }

    public void setShareCnt(String shareCnt) {
        this.shareCnt = shareCnt;
    }

    public boolean getIsShowMoreSucai() {
        return isShowMoreSucai;
    }

    public void setShowMoreSucai(boolean showMoreSucai) {
        isShowMoreSucai = showMoreSucai;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public CommodityGraphicBean(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        // isNull is true for a missing key and for JSON null, so either case leaves the field null
        // instead of taking optString's fallback text.
        if (!jsonObject.isNull("faceUrl")) {
            headImgUrl = jsonObject.optString("faceUrl");
        }
        if (!jsonObject.isNull("nick")) {
            name = jsonObject.optString("nick");
        }
        if (!jsonObject.isNull("publishTime")) {
            time = jsonObject.optString("publishTime");
        }
        if (!jsonObject.isNull("description")) {
            content = jsonObject.optString("description");
        }
        // 图片
        parsePicList(jsonObject);

    }

    private void parsePicList(JSONObject jsonData) {
        // When PatchProxy reports the call as supported, the parsing below does not run.
        if (PatchProxy.proxy(new Object[]{jsonData}, this, changeQuickRedirect, false, 22066, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no images key, both lists stay empty as initialised.
        if (!jsonData.has("images")) {
            return;
        }
        JSONArray jsonArray;
        try {
            // getJSONArray throws JSONException when the value is not an array. The catch below
            // swallows it, so the lists stay as they were.
            jsonArray = jsonData.getJSONArray("images");
            if (jsonArray == null) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element throws here and ends the loop, keeping the items added for
                // earlier elements. For example, [{imageUrl:a},5,{imageUrl:b}] leaves only a.
                JSONObject jsObject = jsonArray.getJSONObject(i);
                if (jsObject != null) {
                    if (jsObject.has("imageUrl")) {
                        //大图
                        FoundPicItemBean shareList = new FoundPicItemBean(jsObject.optString("imageUrl"));
                        mPicData.add(shareList);
                    }
                    // Checked separately from imageUrl. For [{imageUrl:a,
                    // smallImageUrl:b},{imageUrl:c}] the large list gets two items and the small
                    // list gets one.
                    if (jsObject.has("smallImageUrl")) {
                        // 小图
                        FoundPicItemBean shareList = new FoundPicItemBean(jsObject.optString("smallImageUrl"));
                        mSmallPicData.add(shareList);
                    }
                }
            }
        } catch (JSONException e) {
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

    /**
     * Returns the list held by this bean, so a caller's changes to it show up here.
     */
    public ArrayList<FoundPicItemBean> getPicData() {
        return mPicData;
    }

    public void setPicData(ArrayList<FoundPicItemBean> picData) {
        mPicData = picData;
    }

    public ArrayList<FoundPicItemBean> getSmallPicData() {
        return mSmallPicData;
    }

    public void setSmallPicData(ArrayList<FoundPicItemBean> mSmallPicData) {
        this.mSmallPicData = mSmallPicData;
    }
}
