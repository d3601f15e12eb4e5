/*
 * Builds the member profile for the "mine" page from one combined JSON object made of independent
 * sections. The constructor calls ten parsers in a fixed sequence. Each reads one top-level key
 * (member, campusAgent, fans, grade, socialInfo, token, eppAccount, isMechanismMember,
 * activiteInfo, and the pair wechatNo/wechatUrl) and sets only its own fields. A section whose
 * successFlg is not "1" just returns, leaving its fields at their defaults while later sections
 * still parse. Six sections report such a failure through ErrorReporter, campusAgent and token
 * fail silently, and activiteInfo and the WeChat sections have no flag check at all.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 账户及其他数据信息合并
 **/
public class MineMergeBean implements Serializable {

    /**
     * Static hook passed to each PatchProxy.proxy call; a call the proxy reports as supported
     * skips that section's parsing.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String memberId;// 会员id
    private String entityType;// 实体类型 00个人，01机构
    private String url;
    /**
     * Counts are ints read with optInt, so they default to 0 and a non-numeric value also yields
     * 0, while a string such as "12" becomes 12.
     */
    private int fansNum;//粉丝
    /**
     * Never read from JSON; only setCustNo changes it.
     */
    private String custNo;
    private int fansNewNum;
    /**
     * 体验值
     */
    private String grade;
    private String gradeCode;
    /**
     * 团员名片
     */
    private String headPic;
    private String nickName;
    /**
     * Token
     */
    private String token;
    /**
     * 查询实名认证信息
     */
    private String isAuthentication;
    private String account;
    private String isMobile;
    private String validStatus;
    /**
     * 是否是机构会员
     */
    private String isMechanismMember;
    /**
     * 独家高佣金flag
     */
    private String activeId;

    /**
     * 微信相关
     */
    private String wechatNo;//微信号
    private String wechatUrl;//二维码url

    /**
     * Returns the eppAccount flag exactly as stored (a String, not a boolean), or null when that
     * section was missing or failed.
     */
    public String isMobile(){
        return isMobile;
    }

    public MineMergeBean() {
    }

    /**
     * 构造函数
     * @param each
     */
    public MineMergeBean(JSONObject each) {
        // A null input returns before any section runs, giving the same defaults as the no-arg
        // constructor: null strings and 0 counts.
        if(each == null) {
            return;
        }
        // 会员信息接口
        parseMemberInfo(each);
        // 校园代理接口
        parseCampusAgent(each);
        // 粉丝数接口
        parseFansNum(each);
        // 等级数接口
        parseGrade(each);
        // tuiker 信息接口
        parseTuikerInfo(each);
        // Token信息接口
        parseToken(each);
        // 易捷预约
        parseEppAccount(each);
        // 是否是机构会员
        parseMechanismMember(each);
        // 独家高佣金flag
        parseExclusiveHighCommission(each);
        //微信
        parseWxInfo(each);
    }

    /**
     * 会员信息接口解析
     *
     * @param each
     */
    private void parseMemberInfo(JSONObject each) {
        if (PatchProxy.proxy(new Object[]{each}, this, changeQuickRedirect, false, 19976, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        JSONObject clerkBeneficShoperOpenOb = each.optJSONObject("member");
        if (clerkBeneficShoperOpenOb == null) {
            return;
        }
        JSONObject headOb = clerkBeneficShoperOpenOb.optJSONObject("head");
        if (headOb == null) {
            return;
        }
        String successFlg = headOb
                .optString("successFlg");
        if (!"1".equals(successFlg)) {
            // The failure report names MainActivity, the combination.json path under
            // UrlConfig.sucsUrl, a fixed code and a "member info fetch failed" message. The same
            // text is used by the fans, grade, socialInfo, eppAccount and isMechanismMember
            // parsers, so a report alone does not say which section failed.
            String functionId = UrlConfig.sucsUrl+"/api/tuike/my/combination.json";
            ErrorReporter.report(MainActivity.class, functionId, "tuike-me-1001", "我的-会员信息获取失败");
            return;
        }
        JSONObject dataOb = clerkBeneficShoperOpenOb
                .optJSONObject("data");


        // 会员Id
        if (!dataOb.isNull("memberId")) {
            // The isNull guard keeps an absent key or JSON null from replacing the null default
            // with optString text.
            memberId = dataOb.optString("memberId");
        }

        // 实体类型 00个人，01机构
        if (!dataOb.isNull("entityType")) {
            entityType = dataOb.optString("entityType");
        }
    }

    /**
     * 校园代理接口解析
     *
     * @param each
     */
    private void parseCampusAgent(JSONObject each) {
        if (PatchProxy.proxy(new Object[]{each}, this, changeQuickRedirect, false, 19977, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        JSONObject clerkBeneficShoperOpenOb = each.optJSONObject("campusAgent");
        if (clerkBeneficShoperOpenOb == null) {
            return;
        }
        JSONObject headOb = clerkBeneficShoperOpenOb.optJSONObject("head");
        if (headOb == null) {
            return;
        }
        String successFlg = headOb
                .optString("successFlg");
        if (!"1".equals(successFlg)) {
            // A failed campusAgent section returns without any error report, unlike the member
            // section.
            return;
        }
        JSONObject dataOb = clerkBeneficShoperOpenOb
                .optJSONObject("data");
        // 校园代理链接
        if (!dataOb.isNull("url")) {
            url = dataOb.optString("url");
        }
    }


    /**
     * 粉丝数接口解析
     *
     * @param each
     */
    private void parseFansNum(JSONObject each) {
        if (PatchProxy.proxy(new Object[]{each}, this, changeQuickRedirect, false, 19978, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // Section "fans" carries totalCnt (all fans) and newCnt (new customers) in its data
        // object.
        JSONObject clerkBeneficShoperOpenOb = each.optJSONObject("fans");
        if (clerkBeneficShoperOpenOb == null) {
            return;
        }
        JSONObject headOb = clerkBeneficShoperOpenOb.optJSONObject("head");
        if (headOb == null) {
            return;
        }
        String successFlg = headOb
                .optString("successFlg");
        if (!"1".equals(successFlg)) {
            String functionId = UrlConfig.sucsUrl+"/api/tuike/my/combination.json";
            ErrorReporter.report(MainActivity.class, functionId, "tuike-me-1001", "我的-会员信息获取失败");
            return;
        }
        JSONObject dataOb = clerkBeneficShoperOpenOb
                .optJSONObject("data");
        // 粉丝数
        if (!dataOb.isNull("totalCnt")) {
            // optInt also converts numeric strings, e.g. "35" gives 35; a value it cannot convert
            // gives 0.
            fansNum = dataOb.optInt("totalCnt");
        }
        // 新客户数
        if (!dataOb.isNull("newCnt")) {
            fansNewNum = dataOb.optInt("newCnt");
        }
    }

    /**
     * 等级数据解析 grade可能为空 增加判空
     *
     * @param each
     */
    private void parseGrade(JSONObject each) {
        if (PatchProxy.proxy(new Object[]{each}, this, changeQuickRedirect, false, 19979, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // Returns when the key is absent or explicitly JSON null, so the section object is only
        // fetched when something is present.
        if (!each.has("grade") || each.isNull("grade")) {
            return;
        }
        JSONObject clerkBeneficShoperOpenOb = each.optJSONObject("grade");
        JSONObject headOb = clerkBeneficShoperOpenOb.optJSONObject("head");
        if (headOb == null) {
            return;
        }
        String successFlg = headOb
                .optString("successFlg");
        if (!"1".equals(successFlg)) {
            String functionId = UrlConfig.sucsUrl+"/api/tuike/my/combination.json";
            ErrorReporter.report(MainActivity.class, functionId, "tuike-me-1001", "我的-会员信息获取失败");
            return;
        }
        JSONObject dataOb = clerkBeneficShoperOpenOb
                .optJSONObject("data");
        // 当前等级
        if (!dataOb.isNull("grade")) {
            // In this section the current grade is under data.grade, whereas MineDataMergeBean
            // reads it from experience.data.gradeName.
            grade = dataOb.optString("grade");
        }
        // 当前等级code
        if (!dataOb.isNull("gradeCode")) {
            gradeCode = dataOb.optString("gradeCode");
        }
    }

    /**
     * tuiker信息接口解析 socialInfo可能为空 增加判空
     *
     * @param each
     */
    private void parseTuikerInfo(JSONObject each) {
        if (PatchProxy.proxy(new Object[]{each}, this, changeQuickRedirect, false, 19980, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // The same absent-or-null guard as for grade, applied to socialInfo, which supplies
        // headPic and nickName.
        if (!each.has("socialInfo") || each.isNull("socialInfo")) {
            return;
        }
        JSONObject clerkBeneficShoperOpenOb = each.optJSONObject("socialInfo");
        JSONObject headOb = clerkBeneficShoperOpenOb.optJSONObject("head");
        if (headOb == null) {
            return;
        }
        String successFlg = headOb
                .optString("successFlg");
        if (!"1".equals(successFlg)) {
            String functionId = UrlConfig.sucsUrl+"/api/tuike/my/combination.json";
            ErrorReporter.report(MainActivity.class, functionId, "tuike-me-1001", "我的-会员信息获取失败");
            return;
        }
        JSONObject dataOb = clerkBeneficShoperOpenOb
                .optJSONObject("data");
        // 头像
        if (!dataOb.isNull("headPic")) {
            headPic = dataOb.optString("headPic");
        }
        // 昵称
        if (!dataOb.isNull("nickName")) {
            nickName = dataOb.optString("nickName");
        }
    }

    /**
     * Token信息接口解析
     *
     * @param each
     */
    private void parseToken(JSONObject each) {
        if (PatchProxy.proxy(new Object[]{each}, this, changeQuickRedirect, false, 19981, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!each.has("token") || each.isNull("token")) {
            return;
        }
        JSONObject clerkBeneficShoperOpenOb = each.optJSONObject("token");
        JSONObject headOb = clerkBeneficShoperOpenOb.optJSONObject("head");
        if (headOb == null) {
            return;
        }
        String successFlg = headOb
                .optString("successFlg");
        // A token failure returns silently; token simply stays null.
        if (!"1".equals(successFlg)) {
            return;
        }
        JSONObject dataOb = clerkBeneficShoperOpenOb
                .optJSONObject("data");

        if (!dataOb.isNull("token")) {
            token = dataOb.optString("token");
        }
    }

    /**
     * 验证是否有易捷预约权限
     * @param each
     */
    private void parseEppAccount(JSONObject each) {
        if (PatchProxy.proxy(new Object[]{each}, this, changeQuickRedirect, false, 19982, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // eppAccount supplies four status strings (isAuthentication, account, isMobile,
        // validStatus); the comments on the assignments below give their code values.
        if (!each.has("eppAccount") || each.isNull("eppAccount")) {
            return;
        }
        JSONObject clerkBeneficShoperOpenOb = each.optJSONObject("eppAccount");
        JSONObject headOb = clerkBeneficShoperOpenOb.optJSONObject("head");
        if (headOb == null) {
            return;
        }
        String successFlg = headOb
                .optString("successFlg");
        if (!"1".equals(successFlg)) {
            String functionId = UrlConfig.sucsUrl+"/api/tuike/my/combination.json";
            ErrorReporter.report(MainActivity.class, functionId, "tuike-me-1001", "我的-会员信息获取失败");
            return;
        }
        JSONObject dataOb = clerkBeneficShoperOpenOb
                .optJSONObject("data");

        if (!dataOb.isNull("isAuthentication")) {
            isAuthentication = dataOb.optString("isAuthentication");//易捷预约 0 未实名认证 1 已实名认证
        }

        if (!dataOb.isNull("account")){
            account = dataOb.optString("account");//是否注册易捷预约 0未注册易捷预约 1 已经注册易捷预约
        }

        if (!dataOb.isNull("isMobile")){
            isMobile = dataOb.optString("isMobile");//会员是否绑定手机号  0 未绑定 1已绑定
        }

        if (!dataOb.isNull("validStatus")){
            validStatus = dataOb.optString("validStatus");//用户绑定手机号状态 0、未生效 1、已冻结 2已生效
        }

    }

    /**
     * 是否是机构会员
     * @param each
     */
    private void parseMechanismMember(JSONObject each) {
        if (PatchProxy.proxy(new Object[]{each}, this, changeQuickRedirect, false, 19983, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // The section key and the flag inside its data object share the name isMechanismMember.
        JSONObject clerkBeneficShoperOpenOb = each.optJSONObject("isMechanismMember");
        if (clerkBeneficShoperOpenOb == null) {
            return;
        }
        JSONObject headOb = clerkBeneficShoperOpenOb.optJSONObject("head");
        if (headOb == null) {
            return;
        }
        String successFlg = headOb
                .optString("successFlg");
        if (!"1".equals(successFlg)) {
            String functionId = UrlConfig.sucsUrl+"/api/tuike/my/combination.json";
            ErrorReporter.report(MainActivity.class, functionId, "tuike-me-1001", "我的-会员信息获取失败");
            return;
        }
        JSONObject dataOb = clerkBeneficShoperOpenOb
                .optJSONObject("data");
        // 是否是机构会员
        if (!dataOb.isNull("isMechanismMember")) {
            isMechanismMember = dataOb.optString("isMechanismMember");
        }
    }

    /**
     * 独家高佣金flag
     * @param each
     */
    private void parseExclusiveHighCommission(JSONObject each) {
        if (PatchProxy.proxy(new Object[]{each}, this, changeQuickRedirect, false, 19984, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // The key is spelled activiteInfo; this section has no head or success flag, only
        // data.activeId.
        JSONObject responseOb = each
                .optJSONObject("activiteInfo");
        if(responseOb == null){
            return;
        }
        if (!responseOb.isNull("data")) {
            JSONObject dataOb = responseOb.optJSONObject("data");

            if (!dataOb.isNull("activeId")) {
                // 是否展示独家高佣金
                activeId  = dataOb.optString("activeId");
            }
        }

    }

    /**
     * 微信信息加载
     * @param each
     */
    private void parseWxInfo(JSONObject each){
        if (PatchProxy.proxy(new Object[]{each}, this, changeQuickRedirect, false, 19985, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // The WeChat id and QR-code url come from two separate sections, each with its own data
        // object and no success flag.
        JSONObject responseOb1 = each
                .optJSONObject("wechatNo");
        if(responseOb1 == null){
            return;
        }
        if (!responseOb1.isNull("data")) {
            JSONObject dataOb1 = responseOb1.optJSONObject("data");


            if (!dataOb1.isNull("wechatNo")) {
                // 微信号
                wechatNo  = dataOb1.optString("wechatNo");
            }
        }

        JSONObject responseOb2 = each
                .optJSONObject("wechatUrl");
        // Returning here also happens only after the wechatNo section was handled, but an absent
        // wechatNo section returns earlier, so wechatUrl is read only when both sections exist.
        if(responseOb2 == null){
            return;
        }
        if (!responseOb2.isNull("data")) {
            JSONObject dataOb2 = responseOb2.optJSONObject("data");

            if (!dataOb2.isNull("wechatUrl")) {
                // 微信二维码
                wechatUrl  = dataOb2.optString("wechatUrl");
            }
        }

    }
    public String getMemberId() {
        return memberId;
    }

    public String getEntityType() {
        return entityType;
    }
    public String getUrl() {
        return url;
    }
    /**
     * Returns 0 when the fans section was missing, failed or lacked totalCnt.
     */
    public int getFansNum() {
        return fansNum;
    }
    public String getCustNo(){return custNo;}
    public void setCustNo(String custNo){this.custNo = custNo;
    }
    public int getFansNewNum() {
        return fansNewNum;
    }
    public String getGrade() {
        return grade;
    }
    public String getNickName() {
        return nickName;
    }
    public String getHeadPic() {
        return headPic;
    }
    public String getToken() {
        return token;
    }

    public String isAuthentication() {
        return isAuthentication;
    }
    public String getAccount() {
        return account;
    }

    public String getActiveId() {
        return activeId;
    }

    public String getWechatNo() {
        return wechatNo;
    }

    /**
     * Lets callers overwrite the value parsed from the wechatNo section.
     */
    public void setWechatNo(String wechatNo) {
        this.wechatNo = wechatNo;
    }

    public String getWechatUrl() {
        return wechatUrl;
    }

    /**
     * Lets callers overwrite the value parsed from the wechatUrl section.
     */
    public void setWechatUrl(String wechatUrl) {
        this.wechatUrl = wechatUrl;
    }
    public String getGradeCode() {
        return gradeCode;
    }
    /**
     * 用户绑定手机号状态 0、未生效 1、已冻结 2已生效
     * */
    public String getValidStatus(){
        return validStatus;
    }
}
