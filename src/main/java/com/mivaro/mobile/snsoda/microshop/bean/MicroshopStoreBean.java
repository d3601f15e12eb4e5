/*
 * Parses a combined store-page JSON response into a goods list plus store details: a code-to-image
 * map, fans totals, goods count, introduction, grade and the owner's nickname and avatar. The JSON
 * constructor parses the picture list before the commodity list, because parseCommodityList fills
 * each good's image from the map parsePicList builds. When isMyStore is false it also parses
 * grade, goods count, fans, introduction and social info; when true those stay at their defaults.
 * Every section has the same shape: an object holding a head whose successFlg must be "1", and a
 * data body. A missing part makes the parser return silently, while a failed flag is sent to
 * ErrorReporter and the section is skipped. Each parse method first asks PatchProxy whether a
 * patch replaces it.
 */
package com.mivaro.mobile.snsoda.microshop.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 微店首页，我的店铺 中返回的商品列表，图片列表等相关信息
 */

public class MicroshopStoreBean extends BaseBean {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Never null after either constructor; parseCommodityList replaces it with a whole new list
     * only when a commodities array is present.
     */
    private ArrayList<FloorItemGoodBean> goodsList;
    /**
     * Keyed by commodity code followed directly by supplier code, e.g. code "100" and supplier
     * "S1" give key "100S1"; the value is the image URL.
     */
    private HashMap<String, String> imgUrlMap;
    private int fansTotal;//粉丝总数
    private int fansNew;//新增粉丝数
    private int goodsCount;//微店商品数
    private String introduce;//店铺介绍
    private String gradeCode;//等级code
    private String nickName;//昵称
    private String headPic;//头像url
    private String grade;//能级
    /**
     * Empty bean: counts are 0, strings are null, and the list and map are empty but non-null.
     */
    public MicroshopStoreBean() {
        goodsCount = 0;
        goodsList = new ArrayList<>();
        imgUrlMap = new HashMap<>();
    }

    public MicroshopStoreBean(JSONObject rs,boolean isMyStore) {
        goodsCount = 0;
        goodsList = new ArrayList<>();
        imgUrlMap = new HashMap<>();
        // Must run before parseCommodityList, or every good's image lookup would find an empty map
        // and get null.
        parsePicList(rs,isMyStore);
        // For the user's own store, only pictures and commodities are parsed, so fans, count,
        // grade, introduce, nickName and headPic keep their defaults.
        if(!isMyStore){
            parseGrade(rs);
            parseCommodityCount(rs);
            parseFans(rs);
            parseStoreIntroduce(rs);
            parseSocialInfo(rs);

        }
        parseCommodityList(rs,isMyStore);
    }


    /**
     * Reads nickName and headPic from socialInfo.data once socialInfo.head reports success; each
     * field is set only when its key holds a non-null value.
     */
    private void parseSocialInfo(JSONObject rs) {
        if(PatchProxy.proxy(new Object[]{rs}, this, patchRedirect, false, 19628, new Class[]{JSONObject.class}, Void.TYPE).isSupported){
            return;
        }
        if(rs == null){
            return;
        }
        JSONObject socialInfo = rs.optJSONObject("socialInfo");
        if(socialInfo == null){
            return;
        }
        JSONObject socialInfoHeadObject = socialInfo.optJSONObject("head");
        if(socialInfoHeadObject == null){
            return;
        }
        // A missing successFlg gives optString's empty string, so it is treated as a failure and
        // reported just like an explicit non-"1" flag.
        if (!"1".equals(socialInfoHeadObject.optString("successFlg"))) {
            ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/mystore/combination.json",
                    "tkapp-0705-2001", "调用店铺首页合并接口失败-socialInfo");
            return;
        }
        JSONObject socialInfoDataObject = socialInfo.optJSONObject("data");
        if(socialInfoDataObject == null){
            return;
        }
        if (!socialInfoDataObject.isNull("nickName")){
            this.nickName = socialInfoDataObject.optString("nickName");
        }
        if (!socialInfoDataObject.isNull("headPic")){
            this.headPic = socialInfoDataObject.optString("headPic");
        }
    }


    /**
     * Reads the grade name and gradeCode from grade.data after the same head success check; a
     * field whose key is absent or null stays null.
     */
    private void parseGrade(JSONObject rs) {
        if(PatchProxy.proxy(new Object[]{rs}, this, patchRedirect, false, 19629, new Class[]{JSONObject.class}, Void.TYPE).isSupported){
            return;
        }
        if(rs == null){
            return;
        }
        JSONObject listForGradeCodeobject = rs.optJSONObject("grade");
        if(listForGradeCodeobject == null){
            return;
        }
        JSONObject listForGradeCodeHeadObject = listForGradeCodeobject.optJSONObject("head");
        if(listForGradeCodeHeadObject == null){
            return;
        }
        if (!"1".equals(listForGradeCodeHeadObject.optString("successFlg"))) {
            ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/mystore/combination.json",
                    "tkapp-0801-2001", "调用店铺首页合并接口失败-grade");
            return;
        }
        JSONObject listForGradeCodeBodyObject = listForGradeCodeobject.optJSONObject("data");
        if(listForGradeCodeBodyObject == null){
            return;
        }
        if (!listForGradeCodeBodyObject.isNull("grade")){
            this.grade = listForGradeCodeBodyObject.optString("grade");
        }
        if (!listForGradeCodeBodyObject.isNull("gradeCode")){
            this.gradeCode = listForGradeCodeBodyObject.optString("gradeCode");
        }
    }

    /**
     * Fills fansTotal from totalCnt and fansNew from newCnt; a missing or null key leaves the
     * count at 0, and a non-numeric value becomes 0 through optInt.
     */
    private void parseFans(JSONObject rs) {
        if(PatchProxy.proxy(new Object[]{rs}, this, patchRedirect, false, 19630, new Class[]{JSONObject.class}, Void.TYPE).isSupported){
            return;
        }
        if(rs == null){
            return;
        }
        JSONObject fansObject = rs.optJSONObject("fans");
        if(fansObject == null){
            return;
        }
        JSONObject fansHeadObject = fansObject.optJSONObject("head");
        if(fansHeadObject == null){
            return;
        }
        if (!"1".equals(fansHeadObject.optString("successFlg"))) {
            ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/mystore/combination.json",
                    "tkapp-0903-2001", "调用店铺首页合并接口失败-fans");
            return;
        }
        JSONObject fansBodyObject = fansObject.optJSONObject("data");
        if(fansBodyObject == null){
            return;
        }
        if (!fansBodyObject.isNull("totalCnt")){
            this.fansTotal = fansBodyObject.optInt("totalCnt");
        }
        if (!fansBodyObject.isNull("newCnt")){
            this.fansNew = fansBodyObject.optInt("newCnt");
        }
    }

    /**
     * Sets goodsCount from commdtyCnt.data.count, so the 0 set in the constructor remains when any
     * level of the object is missing or the flag fails.
     */
    private void parseCommodityCount(JSONObject rs) {
        if(PatchProxy.proxy(new Object[]{rs}, this, patchRedirect, false, 19631, new Class[]{JSONObject.class}, Void.TYPE).isSupported){
            return;
        }
        if(rs == null){
            return;
        }
        JSONObject commdtyCnt = rs.optJSONObject("commdtyCnt");
        if(commdtyCnt == null){
            return;
        }
        JSONObject commdtyCntHeadObject = commdtyCnt.optJSONObject("head");
        if(commdtyCntHeadObject == null){
            return;
        }
        if (!"1".equals(commdtyCntHeadObject.optString("successFlg"))) {
            ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/mystore/combination.json",
                    "tkapp-0402-2001", "调用店铺首页合并接口失败-commdtyCnt");
            return;
        }
        JSONObject commdtyCntBodyObject = commdtyCnt.optJSONObject("data");
        if(commdtyCntBodyObject == null){
            return;
        }
        if (!commdtyCntBodyObject.isNull("count")){
            this.goodsCount = commdtyCntBodyObject.optInt("count");
        }
    }

    /**
     * The section key "storeIndrodction" is read exactly as spelled here, so it must match the
     * server's field name for the introduction to be found.
     */
    private void parseStoreIntroduce(JSONObject rs) {
        if(PatchProxy.proxy(new Object[]{rs}, this, patchRedirect, false, 19632, new Class[]{JSONObject.class}, Void.TYPE).isSupported){
            return;
        }
        if(rs == null){
            return;
        }
        JSONObject storeIndrodction = rs.optJSONObject("storeIndrodction");
        if(storeIndrodction == null){
            return;
        }
        JSONObject storeIndrodctionHeadObject = storeIndrodction.optJSONObject("head");
        if(storeIndrodctionHeadObject == null){
            return;
        }
        if (!"1".equals(storeIndrodctionHeadObject.optString("successFlg"))) {
            ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/mystore/combination.json",
                    "tkapp-0412-2001", "调用店铺首页合并接口失败-storeIndrodction");
            return;
        }
        JSONObject storeIndrodctionBodyObject = storeIndrodction.optJSONObject("data");
        if(storeIndrodctionBodyObject == null){
            return;
        }
        if (!storeIndrodctionBodyObject.isNull("introduce")){
            this.introduce = storeIndrodctionBodyObject.optString("introduce");
        }
    }

    /**
     * Fills imgUrlMap from the picture section, which is read from "commdtyPicList" for other
     * stores and "myStoreCmmdtyPic" for the user's own store.
     */
    private void parsePicList(JSONObject rs,boolean isMyStore) {
        if(PatchProxy.proxy(new Object[]{rs,new Byte(isMyStore ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 19633, new Class[]{JSONObject.class, boolean.class}, Void.TYPE).isSupported){
            return;
        }
        if(rs == null){
            return;
        }
        JSONObject commdtyPicList;
        if(!isMyStore){
            commdtyPicList = rs.optJSONObject("commdtyPicList");
        }else{
            commdtyPicList = rs.optJSONObject("myStoreCmmdtyPic");
        }
        if(commdtyPicList == null){
            return;
        }
        JSONObject picListHeadObject = commdtyPicList.optJSONObject("head");
        if(picListHeadObject == null){
            return;
        }
        // The endpoint and message sent to ErrorReporter depend on isMyStore; in both cases no
        // entries are added to the map.
        if (!"1".equals(picListHeadObject.optString("successFlg"))) {
            if(!isMyStore){
                ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/myStoreCmmdtyPic.json",
                        "tkapp-1201-2001", "调用店铺商品与图片合并接口失败-myStoreCmmdtyPic");
            }else{
                ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/mystore/combination.json",
                        "tkapp-1201-2001", "调用店铺首页合并接口失败-commdtyPicList");
            }
            return;
        }
        JSONObject picListBodyObject = commdtyPicList.optJSONObject("data");
        if(picListBodyObject == null){
            return;
        }
        // optJSONArray returns null when the value is not an array, so the second check covers a
        // key that is present but of the wrong type.
        if (picListBodyObject.has("commoditiesList")) {
            JSONArray commodityListJSONArray = picListBodyObject.optJSONArray("commoditiesList");
            if(commodityListJSONArray == null){
                return;
            }
            // Entries that are not objects are skipped. Missing codes read as empty strings, and a
            // repeated code+supplier pair overwrites the earlier URL, so the last entry wins.
            for (int i = 0; i < commodityListJSONArray.length(); i++) {
                if(commodityListJSONArray.optJSONObject(i) != null){
                    String cn = commodityListJSONArray.optJSONObject(i).optString("cmmdtyCode");
                    String sc = commodityListJSONArray.optJSONObject(i).optString("supplierCode");
                    String url = commodityListJSONArray.optJSONObject(i).optString("cmmdtyUrl");
                    imgUrlMap.put(cn + sc, url);
                }
            }
        }
    }

    /**
     * Builds goodsList from the commodity section ("commdtyList" for other stores, "myStoreCmmdty"
     * for one's own), giving each good an image from imgUrlMap.
     */
    private void parseCommodityList(JSONObject rs,boolean isMyStore) {
        if(PatchProxy.proxy(new Object[]{rs,new Byte(isMyStore ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 19634, new Class[]{JSONObject.class, boolean.class}, Void.TYPE).isSupported){
            return;
        }
        if(rs == null){
            return;
        }
        JSONObject commdtyObject ;
        if(!isMyStore){
            commdtyObject = rs.optJSONObject("commdtyList");
        }else{
            commdtyObject = rs.optJSONObject("myStoreCmmdty");
        }

        if(commdtyObject == null){
            return;
        }
        JSONObject commdtyHeadObject = commdtyObject.optJSONObject("head");
        if(commdtyHeadObject == null){
            return;
        }
        if (!"1".equals(commdtyHeadObject.optString("successFlg"))) {
            if(!isMyStore){
                ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/myStoreCmmdtyPic.json",
                        "tkapp-0403-2001", "调用店铺商品与图片合并接口失败-myStoreCmmdty");
            }else{
                ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/mystore/combination.json",
                        "tkapp-0403-2001", "调用店铺首页合并接口失败-commdtyPicList");
            }
            return;
        }
        JSONObject commdtyBodyObject = commdtyObject.optJSONObject("data");
        if(commdtyBodyObject == null){
            return;
        }

        if (commdtyBodyObject.has("commoditiesList")) {
            JSONArray commoditiesArray = commdtyBodyObject.optJSONArray("commoditiesList");
            if(commoditiesArray == null){
                return;
            }
            // Goods are collected into a fresh list that is assigned only after the loop, so a
            // missing or non-array commoditiesList leaves the empty list set in the constructor.
            ArrayList<FloorItemGoodBean> bannerGoodsList = new ArrayList<>();
            for (int index = 0; index < commoditiesArray.length(); ++index) {
                JSONObject commodityObject = commoditiesArray.optJSONObject(index);
                if(commodityObject != null){
                    FloorItemGoodBean itemBean = new FloorItemGoodBean(commodityObject);
                    // Every good from this response has its coupon remaining amount set to null,
                    // whatever FloorItemGoodBean read from the JSON.
                    itemBean.setCouponRemainingAmount(null);
                    // Uses the same code+supplier concatenation as parsePicList; a good with code
                    // "100" and supplier "S1" gets the URL stored under "100S1", or null when no
                    // picture entry matched.
                    itemBean.setImgUrl(imgUrlMap.get(itemBean.getCommodityCode() + itemBean.getSupplierCode()));
                    bannerGoodsList.add(itemBean);
                }
            }
            goodsList = bannerGoodsList;
        }
    }

    /**
     * Returns the internal list itself, so changes made by callers also change this bean's list.
     */
    public ArrayList<FloorItemGoodBean> getGoodsList() {
        return goodsList;
    }

    public int getFansTotal() {
        return fansTotal;
    }

    public int getFansNew() {
        return fansNew;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Introduce is the only field with a setter; every other value is fixed once the constructor
     * has parsed it.
     */
    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Stays null unless parseGrade ran (only when isMyStore is false) and found a non-null
     * gradeCode.
     */
    public String getGradeCode(){ return gradeCode; }
}
