/*
 * Serializable flat record of one commodity's identifiers, flags and labels, all kept as strings,
 * filled only by fromJson and exposed through read-only getters. Every scalar is read with
 * optString, so numbers arrive as their text and absent keys as empty strings. markList is the one
 * structured value: its text is parsed with fastjson into a list of strings.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class CommodityInfo implements Serializable {
    // Hot-patch hook consulted by PatchProxy before each method body runs
    public static ChangeQuickRedirect changeQuickRedirect;

    //skuCode
    private String commodityCode;
    private String storeCode;
    private String supplierCode;
    private String supplierType;

    //价格类型
    private String priceTypeCode;

    private String baoYou;

    private String markType;
    private String thirdCategoryId;

    //老带新商品标识
    private String oldForNewCateCode;
    //老带新活动开关
    private String oldForNewFlag;
    private String systemCode;
    //预约领取（预约开关）
    private String rewardFlag;
    //预约领取（预约活动ID）
    private String rewardActiveId;
    //标签场别名
    private List<String> markList;
    //任务标识（"1" 有任务）与任务ID
    private String missionFlag;
    private String missionId;
    //备注设置
    private String remarkSetting;
    private String label;
    private String saleCount;

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getSupplierType() {
        return supplierType;
    }

    public String getOldForNewCateCode() {
        return oldForNewCateCode;
    }

    public String getOldForNewFlag() {
        return oldForNewFlag;
    }

    public String getRewardActiveId() {
        return rewardActiveId;
    }

    /**
     * Returns the value read from the "thirdCategoryId" key.
     */
    public String getCategoryCode() {
        return thirdCategoryId;
    }

    public String getMissionFlag() {
        return missionFlag;
    }

    public String getMissionId() {
        return missionId;
    }

    public String getRemarkSetting() {
        return remarkSetting;
    }

    public String getLabel() {
        return label;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public String getRewardFlag() {
        return rewardFlag;
    }

    /**
     * Public, so any caller can parse one object; CommodityInfoList.fromJsonArray uses it per
     * element. When PatchProxy reports isSupported, its result replaces the parse.
     */
    public static CommodityInfo fromJson(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 14029,
                new Class[]{JSONObject.class}, CommodityInfo.class);
        if (result.isSupported) {
            return (CommodityInfo) result.result;
        }
        CommodityInfo info = new CommodityInfo();
        info.commodityCode = jsonObject.optString("commodityCode");
        info.storeCode = jsonObject.optString("storeCode");
        info.supplierCode = jsonObject.optString("supplierCode");
        info.supplierType = jsonObject.optString("supplierType");
        // Kept as a string here: a JSON number 2 is stored as "2" by optString.
        info.priceTypeCode = jsonObject.optString("priceTypeCode");
        info.baoYou = jsonObject.optString("baoYou");
        info.markType = jsonObject.optString("markType");
        info.thirdCategoryId = jsonObject.optString("thirdCategoryId");
        info.oldForNewCateCode = jsonObject.optString("oldForNewCateCode");
        info.oldForNewFlag = jsonObject.optString("oldForNewFlag");
        info.systemCode = jsonObject.optString("systemCode");
        info.rewardActiveId = jsonObject.optString("rewardActiveId");
        info.rewardFlag = jsonObject.optString("rewardFlag");
        info.missionFlag = jsonObject.optString("missionFlag");
        info.missionId = jsonObject.optString("missionId");
        info.remarkSetting = jsonObject.optString("remarkSetting");
        info.label = jsonObject.optString("label");
        info.saleCount = jsonObject.optString("saleCount");

        // markList stays null unless the key exists and yields non-empty text.
        if (jsonObject.has("markList")) {
            // optString turns a JSON array into its text, e.g. ["new","hot"] becomes the string
            // ["new","hot"], which fastjson then reads back as a two-element list.
            String object = jsonObject.optString("markList");
            if (!TextUtils.isEmpty(object)) {
                // The fastjson class is written fully qualified because org.json.JSONObject is
                // already imported under the same simple name; the anonymous TypeReference keeps
                // the List<String> element type for fastjson. Text that is not valid JSON makes
                // parseObject throw, and nothing here catches it.
                info.markList = com.alibaba.fastjson.JSONObject.parseObject(object,
                        new TypeReference<List<String>>() {
                        });
            }
        }
        return info;
    }

}
