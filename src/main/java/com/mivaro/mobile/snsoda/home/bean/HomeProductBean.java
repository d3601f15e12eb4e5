/*
 * Builds a home-page product list from one JSON response that holds several sub-objects, each
 * wrapped as head plus data. Construction runs in a fixed order: picture map first, then products,
 * then the tag URL, because parseProductList copies image URLs out of mPicList, which only
 * parsePicList fills. A sub-object whose head.successFlg is not "1" is reported through
 * ErrorReporter and skipped, with the report text chosen by flag. Results are read afterwards
 * through the getters, and anything that fails to parse leaves its field at the default.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精选分类推荐商品
 *
 */
public class HomeProductBean extends BaseBean {

    /**
     * Passed to each PatchProxy.proxy call below; when the proxy result reports isSupported, that
     * method returns at once and skips its own parsing.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled only by parseProductList, one bean per object entry of the commodities array, in
     * array order; never null, so it is empty when nothing parses.
     */
    private ArrayList<FloorItemGoodBean> productList = new ArrayList<>();

    private String flagUrl;
    /**
     * Key is cmmdtyCode followed directly by supplierCode, so codes "A1" and "S9" give key "A1S9";
     * value is cmmdtyUrl. A later entry with the same pair overwrites the earlier URL.
     */
    private HashMap<String, String> mPicList = new HashMap<>();
    /**
     * Read by every parser to pick the failure report text: 0 and 1 have their own head-failure
     * reports, and any other value sends nothing on that path. Stays -1 when jsonObject is null.
     */
    private int flag = -1;
    /**
     * Stays "" unless the product data object carries resultFlag.
     */
    private String resultFlag = "";

    /**
     * Stays 0 unless the product data object carries isLastPage.
     */
    private int isLastPage;

    /**
     * picTag names the picture sub-object and productTag the product sub-object, and the head of
     * both is checked. A null jsonObject leaves every field at its default without reporting.
     */
    public HomeProductBean(JSONObject jsonObject, String productTag, String picTag, int flag) {
        if (jsonObject == null) {
            return;
        }

        // Must be set before the parsers run, since each one reads flag when it reports a failure.
        this.flag = flag;

        /*** 解析图片列表*/
        parsePicList(jsonObject, picTag);

        /**** 解析商品列表**/
        parseProductList(jsonObject, productTag, 0);

        /**** 解析商品标签url**/
        parseFlagUrl(jsonObject);
    }

    /**
     * Variant with no picture map, so products keep their own image URLs. The product head is not
     * checked (type 1), and products use the two-argument FloorItemGoodBean constructor. tag and
     * emptyTag are not read. Unlike the other constructor, a null jsonObject is reported as no
     * data.
     */
    public HomeProductBean(JSONObject jsonObject, String productTag, String tag, int flag, int emptyTag) {
        if (jsonObject == null) {
            ErrorReporter.report(MainActivity.class, "tk_sy_jx_chosen", "tk_sy_jx_chosen_data_space", "首页_首页精选分类推荐商品_无数据");
            return;
        }

        this.flag = flag;

        /**** 解析商品列表(不校验head)**/
        parseProductList(jsonObject, productTag, 1);

        /**** 解析商品标签url**/
        parseFlagUrl(jsonObject);
    }

    /*** 解析图片列表*/
    private void parsePicList(JSONObject jsonObject, String tag) {
        if (PatchProxy.proxy(new Object[]{jsonObject, tag}, this, changeQuickRedirect, false, 17853, new Class[]{JSONObject.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        JSONObject productVoiceObject = jsonObject.optJSONObject(tag);
        if (productVoiceObject == null) {
            return;
        }
        JSONObject headObject = productVoiceObject.optJSONObject("head");
        if (headObject == null) {
            return;
        }
        // Only the exact string "1" counts as success; a missing successFlg reads as "" and is
        // treated as a failure.
        if (!"1".equals(headObject.optString("successFlg"))) {
            // 接口调用失败
            if (flag == 0) {
                ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageChosenCmmdtyPic.json", "tkapp-1201-2001", "调用首页精选商品与图片合并接口失败-homepageChosenCmmdtyPic");
            } else if (1 == flag) {
                ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageCategoryCmmdtyPic.json", "tkapp-1201-2001", "调用首页分类商品与图片合并接口失败-homepageCategoryCmmdtyPic");
            }
            return;
        }
        JSONObject jsonObjectData = productVoiceObject.optJSONObject("data");
        if (jsonObjectData == null) {
            ErrorReporter.report(MainActivity.class, "tk_sy_jx_chosen", "tk_sy_jx_chosen_data_space", (flag == 0 ? "首页_首页精选分类推荐商品_无数据" : "首页_首页其它分类推荐商品_无数据"));
            return;
        }

        //处理图片
        if (jsonObjectData.has("commodities")) {
            JSONArray productArray;
            try {
                // getJSONArray throws JSONException when commodities is not an array. The empty
                // catch then leaves mPicList empty, so products keep their own image URLs.
                productArray = jsonObjectData.getJSONArray("commodities");
                if (productArray == null) {
                    return;
                }

                for (int i = 0; i < productArray.length(); i++) {
                    // Entries that are not JSON objects are skipped without a report.
                    if (productArray.optJSONObject(i) != null) {
                        String cmmdtyCode = productArray.optJSONObject(i).optString("cmmdtyCode");
                        String supplierCode = productArray.optJSONObject(i).optString("supplierCode");
                        String cmmdtyUrl = productArray.optJSONObject(i).optString("cmmdtyUrl");
                        mPicList.put(cmmdtyCode + supplierCode, cmmdtyUrl);
                    }
                }
            } catch (JSONException e) {
            }
        }

    }

    /*** 解析商品列表*/
    private void parseProductList(JSONObject jsonObject, String tag, int type) {
        if (PatchProxy.proxy(new Object[]{jsonObject, tag, new Integer(type)}, this, changeQuickRedirect, false, 17854, new Class[]{JSONObject.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        JSONObject productVoiceObject = jsonObject.optJSONObject(tag);
        if (productVoiceObject == null) {
            return;
        }
        // Only type 0 checks head; type 1 goes straight to data, so a missing or failed head is
        // accepted.
        if (type == 0) {
            JSONObject headObject = productVoiceObject.optJSONObject("head");
            if (headObject == null) {
                return;
            }
            if (!"1".equals(headObject.optString("successFlg"))) {
                // 接口调用失败
                if (flag == 0) {
                    ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageChosenCmmdtyPic.json", "tkapp-0104-2001", "调用首页精选商品与图片合并接口失败-homepageChosenCmmdty");
                } else if (1 == flag) {
                    ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageCategoryCmmdtyPic.json", "tkapp-0103-2001", "调用首页分类商品与图片合并接口失败-homepageCategoryCmmdty");
                }
                return;
            }
        }
        JSONObject jsonObjectData = productVoiceObject.optJSONObject("data");
        if (jsonObjectData == null) {
            ErrorReporter.report(MainActivity.class, "tk_sy_jx_chosen", "tk_sy_jx_chosen_data_space", (flag == 0 ? "首页_首页精选分类推荐商品_无数据" : "首页_首页其它分类推荐商品_无数据"));
            return;
        }

        if (jsonObjectData.has("resultFlag")) {
            resultFlag = jsonObjectData.optString("resultFlag");
        }

        if (jsonObjectData.has("isLastPage")) {
            isLastPage = jsonObjectData.optInt("isLastPage");
        }

        // A data object without commodities still sets resultFlag and isLastPage but adds no
        // products.
        if (jsonObjectData.has("commodities")) {
            JSONArray productArray;
            try {
                productArray = jsonObjectData.getJSONArray("commodities");
                if (productArray == null) {
                    return;
                }

                for (int i = 0; i < productArray.length(); i++) {
                    if (productArray.optJSONObject(i) != null) {
                        FloorItemGoodBean bean;
                        if (type == 0) {
                            bean = new FloorItemGoodBean(productArray.optJSONObject(i));
                        } else {
                            bean = new FloorItemGoodBean(productArray.optJSONObject(i), "0");
                        }

                        // With a non-empty map, every bean's image URL is replaced by the map
                        // value for its code pair. HashMap.get yields null for a pair missing from
                        // the map, so that bean's URL is set to null. With an empty map, the
                        // bean's own URL is kept.
                        if (!mPicList.isEmpty()) {
                            bean.setImgUrl(mPicList.get(bean.getCommodityCode() + bean.getSupplierCode()));
                        }
                        productList.add(bean);
                    }
                }
            } catch (JSONException e) {
            }
        }


    }

    /**
     * 解析商品标签url
     */
    private void parseFlagUrl(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 17855, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // The tag URL always comes from the fixed key homepagePromotionTag, whatever tag arguments
        // the constructor received.
        JSONObject productVoiceObject = jsonObject.optJSONObject("homepagePromotionTag");
        if (productVoiceObject == null) {
            return;
        }
        JSONObject headObject = productVoiceObject.optJSONObject("head");
        if (headObject == null) {
            return;
        }
        if (!"1".equals(headObject.optString("successFlg"))) {
            // 接口调用失败
            if (flag == 0) {
                ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageChosenCmmdtyPic.json", "tkapp-1310-2001", "调用首页精选商品与图片合并接口失败-homepagePromotionTag");
            } else if (1 == flag) {
                ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageCategoryCmmdtyPic.json", "tkapp-1310-2001", "调用首页分类商品与图片合并接口失败-homepagePromotionTag");
            }
            return;
        }
        JSONObject jsonObjectData = productVoiceObject.optJSONObject("data");
        if (jsonObjectData == null) {
            ErrorReporter.report(MainActivity.class, "tk_sy_jx_chosen", "tk_sy_jx_chosen_data_space", (flag == 0 ? "首页_首页精选分类推荐商品_无数据" : "首页_首页其它分类推荐商品_无数据"));
            return;
        }
        //处理商品的标签url
        if (jsonObjectData.has("tagUrl")) {
            flagUrl = jsonObjectData.optString("tagUrl");
        }

    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes this bean.
     */
    public ArrayList<FloorItemGoodBean> getProductList() {
        return productList;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public String getResultFlag() {
        return resultFlag;
    }

    public int getIsLastPage() {
        return isLastPage;
    }
}
