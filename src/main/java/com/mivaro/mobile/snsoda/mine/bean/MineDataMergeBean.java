/*
 * Parses one combined JSON response for the "mine" page into display strings: accumulated savings,
 * current and next grade with what the next grade needs, fan count, total assets and follow count.
 * The constructor hands the same root object to four parsers in turn. Each reads its own top-level
 * key (memberEquityData, experience, relatedInfo, favoriteCount) and writes a set of fields no
 * other parser touches, so their order does not change the result. A section that is missing or
 * fails its success check only leaves its own fields null. Every value, counts included, is kept
 * as a String and is only read back through getters.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 账户及其他数据信息合并
 **/
public class MineDataMergeBean implements Serializable {

    /**
     * Static hook passed to every PatchProxy.proxy call below; when the proxy reports a call as
     * supported, that parser returns at once and its fields keep their defaults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String assets;//资产
    private String attention;//关注
    private String nextGradeName;//当前等级下个等级名称
    private String rangeNextBuyNum;//达到下个等级所需的分享人数
    private String rangeNextOrder;//达到下个等级所需的订单数
    /**
     * 	通路权益数据接口
     */
    private String accumulativeEconom;//累计省钱
    /**
     * 	体验值
     */
    private String grade;
    private String gradeCode;
    /**
     * 	社交信息接口
     */
    private String fansNum;//粉丝

    /**
     * Leaves every field null; the JSON constructor gives the same result for a null root.
     */
    public MineDataMergeBean() {
    }

    /**
     * 构造函数
     *
     * @param object
     */
    public MineDataMergeBean(JSONObject object) {
        // A null root returns before any parser runs, so all getters return null.
        if (object == null) {
            return;
        }
        parseEquityData(object);//通路权益接口解析
        parseExperience(object);//体验值接口解析
        parseRelatedInfo(object);//社交信息接口解析
        parseFavoriteCount(object);//获取关注数
    }

    /**
     * 通路权益接口解析
     *
     * @param object
     */
    private void parseEquityData(JSONObject object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 19972, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // Unlike the experience and social sections, this one has no head/successFlg check; the
        // value sits at memberEquityData.data.accumulativeEconom.
        JSONObject memberOb = object.optJSONObject("memberEquityData");
        if (memberOb == null) {
            return;
        }
        JSONObject dataOb = memberOb.optJSONObject("data");
        if (dataOb == null) {
            return;
        }
        //累计省钱
        if (!dataOb.isNull("accumulativeEconom")) {
            // The isNull guard covers both an absent key and a JSON null, so either case leaves
            // the field null instead of storing text from optString.
            accumulativeEconom = dataOb.optString("accumulativeEconom");
        }
    }

    /**
     * 经验值数据解析
     *
     * @param object
     */
    private void parseExperience(JSONObject object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 19973, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        JSONObject experienceOb = object.optJSONObject("experience");
        if (experienceOb == null) {
            return;
        }
        JSONObject headOb = experienceOb.optJSONObject("head");
        if (headOb == null) {
            return;
        }
        String successFlg = headOb.optString("successFlg");
        // Only the string "1" counts as success; a missing flag gives "" from optString and stops
        // parsing, so all five grade fields stay null.
        if (!"1".equals(successFlg)) {
            return;
        }
        JSONObject dataOb = experienceOb.optJSONObject("data");
        if (dataOb == null) {
            return;
        }
        // 当前等级
        if (!dataOb.isNull("gradeName")) {
            // The JSON key gradeName maps to the field grade; further down, assureOrder maps to
            // rangeNextOrder and assureBuyer to rangeNextBuyNum, so the field names do not match
            // the keys.
            grade = dataOb.optString("gradeName");
        }
        // 当前等级code
        if (!dataOb.isNull("gradeCode")) {
            gradeCode = dataOb.optString("gradeCode");
        }
        // 下个等级
        if (!dataOb.isNull("nextGradeName")) {
            nextGradeName = dataOb.optString("nextGradeName");
        }
        // 订单数
        if (!dataOb.isNull("assureOrder")) {
            rangeNextOrder = dataOb.optString("assureOrder");
        }
        // 分享人数
        if (!dataOb.isNull("assureBuyer")) {
            rangeNextBuyNum = dataOb.optString("assureBuyer");
        }
    }

    /**
     * 社交信息数据解析
     *
     * @param object
     */
    private void parseRelatedInfo(JSONObject object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 19974, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // Section relatedInfo.data supplies both fansNum (key fans) and assets (key totalAssets).
        JSONObject socialOB = object.optJSONObject("relatedInfo");
        if (socialOB == null) {
            return;
        }
        JSONObject headOb = socialOB.optJSONObject("head");
        if (headOb == null) {
            return;
        }
        String successFlg = headOb.optString("successFlg");
        if (!"1".equals(successFlg)) {
            return;
        }
        JSONObject dataOb = socialOB.optJSONObject("data");
        if (dataOb == null) {
            return;
        }
        // 粉丝数
        if (!dataOb.isNull("fans")) {
            fansNum = dataOb.optString("fans");
        }
        // 资产
        if (!dataOb.isNull("totalAssets")) {
            assets = dataOb.optString("totalAssets");
        }
    }

    /**
     * 获取关注数
     *
     * @param object
     */
    private void parseFavoriteCount(JSONObject object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 19975, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // The count is nested under the same key name inside its section, i.e.
        // favoriteCount.favoriteCount.
        if (!object.has("favoriteCount")) {
            return;
        }
        JSONObject obj = object.optJSONObject("favoriteCount");
        if (obj == null) {
            return;
        }
        String code = obj.optString("returnCode");
        // Success here means returnCode equal to "0", not successFlg "1" as in the other sections;
        // an empty or any other code leaves attention null.
        if (TextUtils.isEmpty(code) || !TextUtils.equals("0", code)) {
            return;
        }
        // 关注数
        if (!obj.isNull("favoriteCount")) {
            attention = obj.optString("favoriteCount");
        }
    }

    public String getAssets() {
        return assets;
    }

    public String getAttention() {
        return attention;
    }

    public String getNextGradeName() {
        return nextGradeName;
    }

    public String getRangeNextBuyNum() {
        return rangeNextBuyNum;
    }

    public String getRangeNextOrder() {
        return rangeNextOrder;
    }

    public String getAccumulativeEconom() {
        return accumulativeEconom;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeCode() {
        return gradeCode;
    }
}
