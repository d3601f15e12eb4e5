/*
 * Parses a combined member response with three independent sections, "grade", "experience" and
 * "memberEquityData", into one serializable object. The object holds the grade name and code,
 * order and buyer counts, and earnings and fan figures. The constructor runs the three section
 * parsers in a fixed order, but each reads only its own section, so a failure in one leaves the
 * fields of the others filled. Each failing step is sent to ErrorReporter with the combination
 * endpoint URL and an event code, and then that parser returns. Fields never reached keep Java
 * defaults: null strings and zero numbers.
 */
package com.mivaro.mobile.snsoda.grade.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.GradeActivity;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.io.Serializable;

import org.json.JSONObject;

public class GradeInfo implements Serializable {
    /**
     * Checked first in each section parser: when PatchProxy reports the call as supported, the
     * parser returns at once and its fields keep their defaults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String grade;
    private String gradeCode;

    /**
     * These counts stay 0 when the experience section fails or the key is absent or JSON null, so
     * a 0 here can't be told apart from missing data.
     */
    private int currentMonthOrder;// 等级经验值该月成交量
    private int currentMonthBuyer;// 等级经验值该月成交人数
    private int currentGradeOrder;// 等级经验值该等级成交量
    private int currentGradeBuyer;// 等级经验值该等级成交人数

    private int assureOrder;// 等级经验值保级成交量
    private int assureBuyer;// 等级经验值保级成交人数

    private int nextOrder;// 等级经验值成交量
    private int nextBuyer;// 等级经验值成交人数
    private String nextGradeCode;// 等级经验值升级等级码
    private String nextGradeName;// 等级经验值升级等级名称
    /**
     * Read with optLong, so a missing or non-numeric value gives 0; no conversion or time-zone
     * handling is done here.
     */
    private long expireDate;// 等级经验值过期时间

    /**
     * The equity fields keep the raw strings from the response; no number parsing is done.
     */
    private String thisMonthEconom; // 会员权益该月收益
    private String accumulativeEconom;// 会员权益累计收益
    private String fansTime;// 会员权益粉丝时间
    private String validFansCount;// 会员权益有效粉丝数量
    private String lastFansTime;// 会员权益上次粉丝时间


    public GradeInfo(JSONObject response) {
        // A null response reports nothing and leaves all fields at their defaults, while a missing
        // section inside a non-null response is reported by its parser.
        if (response == null) {
            return;
        }
        parseGradeInfo(response);
        parseExperience(response);
        parseMemberEquity(response);
    }

    /**
     * Reads grade name and code from grade.data, after checking that the section, its head and its
     * success flag are all in place.
     */
    private void parseGradeInfo(final JSONObject response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 16805, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing section, a missing head and a head flag other than "1" all send the same
        // "_fail" event code and message; only a missing data object sends the "_data_space" code.
        final JSONObject gradeOptJson = response.optJSONObject("grade");
        if (gradeOptJson == null) {
            ErrorReporter.report(GradeActivity.class,UrlConfig.sucsUrl + "/api/tuike/grade/combination.json","tk_mine_combination_fail","\u6211\u7684\u6743\u76ca\u6a21\u5757_\u6743\u76ca\u4e3b\u63a5\u53e3_\u5931\u8d25_\u63a8\u5ba2\u7b49\u7ea7");
            return;
        }
        final JSONObject jsonHead = gradeOptJson.optJSONObject("head");
        if (jsonHead == null) {
            ErrorReporter.report(GradeActivity.class,UrlConfig.sucsUrl + "/api/tuike/grade/combination.json","tk_mine_combination_fail","\u6211\u7684\u6743\u76ca\u6a21\u5757_\u6743\u76ca\u4e3b\u63a5\u53e3_\u5931\u8d25_\u63a8\u5ba2\u7b49\u7ea7");
            return;
        }
        // optString yields an empty string when successFlg is absent, so that case is reported as
        // a failure too.
        if (!"1".equals(jsonHead.optString("successFlg"))) {
            ErrorReporter.report(GradeActivity.class,UrlConfig.sucsUrl + "/api/tuike/grade/combination.json","tk_mine_combination_fail","\u6211\u7684\u6743\u76ca\u6a21\u5757_\u6743\u76ca\u4e3b\u63a5\u53e3_\u5931\u8d25_\u63a8\u5ba2\u7b49\u7ea7");
            return;
        }
        final JSONObject jsonData = gradeOptJson.optJSONObject("data");
        if (jsonData == null) {
            ErrorReporter.report(GradeActivity.class,UrlConfig.sucsUrl + "/api/tuike/grade/combination.json","tk_mine_combination_data_space","\u6211\u7684\u6743\u76ca\u6a21\u5757_\u6743\u76ca\u4e3b\u63a5\u53e3_\u65e0\u6570\u636e_\u63a8\u5ba2\u7b49\u7ea7");
            return;
        }
        // An absent key and a JSON null are treated alike: the field stays null rather than
        // becoming an empty string.
        if (!jsonData.isNull("grade")) {
            grade = jsonData.optString("grade");
        }
        if (!jsonData.isNull("gradeCode")) {
            gradeCode = jsonData.optString("gradeCode");
        }
    }

    /**
     * Fills the order, buyer, next-grade and expiry fields from experience.data, using the same
     * section, head, flag and data checks as parseGradeInfo but with its own report messages.
     */
    private void parseExperience(final JSONObject response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 16806, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        final JSONObject gradeOptJson = response.optJSONObject("experience");
        if (gradeOptJson == null) {
            ErrorReporter.report(GradeActivity.class,UrlConfig.sucsUrl + "/api/tuike/grade/combination.json","tk_mine_combination_fail","\u6211\u7684\u6743\u76ca\u6a21\u5757_\u6743\u76ca\u4e3b\u63a5\u53e3_\u5931\u8d25_\u7b49\u7ea7\u7ecf\u9a8c\u503c");
            return;
        }
        final JSONObject jsonHead = gradeOptJson.optJSONObject("head");
        if (jsonHead == null) {
            ErrorReporter.report(GradeActivity.class,UrlConfig.sucsUrl + "/api/tuike/grade/combination.json","tk_mine_combination_fail","\u6211\u7684\u6743\u76ca\u6a21\u5757_\u6743\u76ca\u4e3b\u63a5\u53e3_\u5931\u8d25_\u7b49\u7ea7\u7ecf\u9a8c\u503c");
            return;
        }
        if (!"1".equals(jsonHead.optString("successFlg"))) {
            ErrorReporter.report(GradeActivity.class,UrlConfig.sucsUrl + "/api/tuike/grade/combination.json","tk_mine_combination_fail","\u6211\u7684\u6743\u76ca\u6a21\u5757_\u6743\u76ca\u4e3b\u63a5\u53e3_\u5931\u8d25_\u7b49\u7ea7\u7ecf\u9a8c\u503c");
            return;
        }
        final JSONObject jsonData = gradeOptJson.optJSONObject("data");
        if (jsonData == null) {
            ErrorReporter.report(GradeActivity.class,UrlConfig.sucsUrl + "/api/tuike/grade/combination.json","tk_mine_combination_data_space","\u6211\u7684\u6743\u76ca\u6a21\u5757_\u6743\u76ca\u4e3b\u63a5\u53e3_\u65e0\u6570\u636e_\u7b49\u7ea7\u7ecf\u9a8c\u503c");
            return;
        }
        // optInt also converts numeric strings, so "12" gives 12, while a non-numeric string such
        // as "abc" falls back to the default 0.
        if (!jsonData.isNull("currentMonthOrder")) {
            currentMonthOrder = jsonData.optInt("currentMonthOrder", 0);
        }
        if (!jsonData.isNull("currentMonthBuyer")) {
            currentMonthBuyer = jsonData.optInt("currentMonthBuyer", 0);
        }
        if (!jsonData.isNull("currentGradeOrder")) {
            currentGradeOrder = jsonData.optInt("currentGradeOrder", 0);
        }
        if (!jsonData.isNull("currentGradeBuyer")) {
            currentGradeBuyer = jsonData.optInt("currentGradeBuyer", 0);
        }
        if (!jsonData.isNull("assureOrder")) {
            assureOrder = jsonData.optInt("assureOrder", 0);
        }
        if (!jsonData.isNull("assureBuyer")) {
            assureBuyer = jsonData.optInt("assureBuyer", 0);
        }
        if (!jsonData.isNull("nextOrder")) {
            nextOrder = jsonData.optInt("nextOrder", 0);
        }
        if (!jsonData.isNull("nextBuyer")) {
            nextBuyer = jsonData.optInt("nextBuyer", 0);
        }
        if (!jsonData.isNull("nextBuyer")) {
            nextBuyer = jsonData.optInt("nextBuyer", 0);
        }
        if (!jsonData.isNull("nextGradeCode")) {
            nextGradeCode = jsonData.optString("nextGradeCode");
        }
        if (!jsonData.isNull("nextGradeName")) {
            nextGradeName = jsonData.optString("nextGradeName");
        }
        if (!jsonData.isNull("expireDate")) {
            expireDate = jsonData.optLong("expireDate");
        }
    }

    /**
     * Fills the earnings and fan fields from memberEquityData.data.
     */
    private void parseMemberEquity(final JSONObject response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 16807, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // This section has no head object or success flag check; only the presence of the section
        // and of its data object is tested.
        final JSONObject memberEquityObj = response.optJSONObject("memberEquityData");
        if (memberEquityObj == null) {
            ErrorReporter.report(GradeActivity.class,UrlConfig.sucsUrl + "/api/tuike/grade/combination.json","tk_mine_combination_fail","\u6211\u7684\u6743\u76ca\u6a21\u5757_\u6743\u76ca\u4e3b\u63a5\u53e3_\u5931\u8d25_\u4f1a\u5458\u6743\u76ca\u6570\u636e");
            return;
        }
        final JSONObject jsonData = memberEquityObj.optJSONObject("data");
        if (jsonData == null) {
            ErrorReporter.report(GradeActivity.class,UrlConfig.sucsUrl + "/api/tuike/grade/combination.json","tk_mine_combination_data_space","\u6211\u7684\u6743\u76ca\u6a21\u5757_\u6743\u76ca\u4e3b\u63a5\u53e3_\u65e0\u6570\u636e_\u4f1a\u5458\u6743\u76ca\u6570\u636e");
            return;
        }
        // Values are stored as sent; a JSON number such as 12.5 becomes the string "12.5" through
        // optString.
        if (!jsonData.isNull("thisMonthEconom")) {
            thisMonthEconom = jsonData.optString("thisMonthEconom");
        }
        if (!jsonData.isNull("accumulativeEconom")) {
            accumulativeEconom = jsonData.optString("accumulativeEconom");
        }
        if (!jsonData.isNull("fansTime")) {
            fansTime = jsonData.optString("fansTime");
        }
        if (!jsonData.isNull("validFansCount")) {
            validFansCount = jsonData.optString("validFansCount");
        }
        if (!jsonData.isNull("lastFansTime")) {
            lastFansTime = jsonData.optString("lastFansTime");
        }
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    /**
     * Like every int getter here, this returns 0 both for a real zero and for a failed or absent
     * experience entry.
     */
    public int getCurrentMonthOrder() {
        return currentMonthOrder;
    }

    public int getCurrentMonthBuyer() {
        return currentMonthBuyer;
    }

    public int getCurrentGradeOrder() {
        return currentGradeOrder;
    }

    public int getCurrentGradeBuyer() {
        return currentGradeBuyer;
    }

    public int getNextOrder() {
        return nextOrder;
    }

    public int getNextBuyer() {
        return nextBuyer;
    }

    public String getNextGradeName() {
        return nextGradeName;
    }

    /**
     * Returns 0 when expireDate was absent, non-numeric or its section failed.
     */
    public long getExpireDate() {
        return expireDate;
    }

    /**
     * Returns null when the equity section or its data object was missing, or the key was absent
     * or JSON null.
     */
    public String getThisMonthEconom() {
        return thisMonthEconom;
    }

    public String getAccumulativeEconom() {
        return accumulativeEconom;
    }

    public String getFansTime() {
        return fansTime;
    }

    public String getValidFansCount() {
        return validFansCount;
    }

    public String getLastFansTime() {
        return lastFansTime;
    }

    public int getAssureBuyer() {
        return assureBuyer;
    }

    public int getAssureOrder() {
        return assureOrder;
    }
}
