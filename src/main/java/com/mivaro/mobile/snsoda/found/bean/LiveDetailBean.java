/*
 * Turns a server response holding a "liveDetail" object into a LiveDetailBean and exposes its
 * values through getters. parse is the only shown code that fills the fields, and it reads each
 * key only when present, so a missing key leaves a String null and a long 0. Both parse and
 * toString first ask PatchProxy whether another implementation handles the call; if so, they
 * return that result and skip their own body.
 */
package com.mivaro.mobile.snsoda.found.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

public class LiveDetailBean extends BaseBean {
    /**
     * Passed to every PatchProxy.proxy call in this class; the static parse method passes null as
     * the target, while toString passes this.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String divideId;
    private long recordId;
    private String maxNumberFlag;
    private String videoUrlStatus;
    private String anchorCustNo;
    private String flvUrl;
    private long conferenceFlag;
    private String replayUrl;
    private String title;
    private long onlineFlag;
    private String channelWebId;
    private String headPicUrl;
    private String remainingTime;//剩余时间
    private String beginTime;//直播开始时间
    /**
     * 分享内容title
     */
    private String shareTitle;
    /**
     * 分享内容content
     */
    private String shareContent;
    /**
     * 主播头像
     */
    private String anchorHeadPic;
    /**
     * 主播重播时分享的链接
     */
    private String recordShareUrl;
    /**
     * 主播重播时,公众号分享的链接
     */
    private String recordShareUrlForWechat;
    /**
     * 主播昵称
     */
    private String anchorNickName;
    /**
     * 主播重播分享二维码
     */
    private String recordShareQRCode;

    /**
     * Returns null when json has no "liveDetail" object, otherwise a new bean. json must be
     * non-null, because optJSONObject is called on it directly.
     */
    public static LiveDetailBean parse(JSONObject json) {
        // When PatchProxy reports isSupported, the proxied result is cast to LiveDetailBean and
        // returned, and none of the reads below run.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 16343, new Class[]{JSONObject.class}, LiveDetailBean.class);
        if (result.isSupported) {
            return (LiveDetailBean) result.result;
        }
        JSONObject liveDetail = json.optJSONObject("liveDetail");
        if (liveDetail == null) {
            return null;
        }
        LiveDetailBean bean = new LiveDetailBean();
        // Each key is copied only when has() finds it, so absent keys keep the field defaults.
        // divideId is the only value stored through its setter; every other field is assigned
        // directly.
        if (liveDetail.has("divideId"))
            bean.setDivideId(liveDetail.optString("divideId"));
        if (liveDetail.has("recordId"))
            bean.recordId = liveDetail.optLong("recordId");
        if (liveDetail.has("maxNumberFlag"))
            bean.maxNumberFlag = liveDetail.optString("maxNumberFlag");
        if (liveDetail.has("videoUrlStatus"))
            bean.videoUrlStatus = liveDetail.optString("videoUrlStatus");
        if (liveDetail.has("anchorCustNo"))
            bean.anchorCustNo = liveDetail.optString("anchorCustNo");
        if (liveDetail.has("flvUrl"))
            bean.flvUrl = liveDetail.optString("flvUrl");
        if (liveDetail.has("conferenceFlag"))
            bean.conferenceFlag = liveDetail.optLong("conferenceFlag");
        if (liveDetail.has("replayUrl"))
            bean.replayUrl = liveDetail.optString("replayUrl");
        if (liveDetail.has("title"))
            bean.title = liveDetail.optString("title");
        if (liveDetail.has("onlineFlag"))
            bean.onlineFlag = liveDetail.optLong("onlineFlag");
        if (liveDetail.has("channelWebId"))
            bean.channelWebId = liveDetail.optString("channelWebId");
        // The JSON key is spelled "headpicUrl" with a lowercase p, while the field is headPicUrl,
        // so the two spellings must stay paired for the value to arrive.
        if (liveDetail.has("headpicUrl"))
            bean.headPicUrl = liveDetail.optString("headpicUrl");
        if (liveDetail.has("remainingTime"))
            bean.remainingTime = liveDetail.optString("remainingTime");
        if (liveDetail.has("beginTime"))
            bean.beginTime = liveDetail.optString("beginTime");
        if (liveDetail.has("shareTitle"))
            bean.shareTitle = liveDetail.optString("shareTitle");
        if (liveDetail.has("shareContent"))
            bean.shareContent = liveDetail.optString("shareContent");

        if (liveDetail.has("anchorHeadPic"))
            bean.anchorHeadPic = liveDetail.optString("anchorHeadPic");
        if (liveDetail.has("recordShareUrl"))
            bean.recordShareUrl = liveDetail.optString("recordShareUrl");
        if (liveDetail.has("anchorNickName"))
            bean.anchorNickName = liveDetail.optString("anchorNickName");
        if (liveDetail.has("recordShareUrlForWechat"))
            bean.recordShareUrlForWechat = liveDetail.optString("recordShareUrlForWechat");
        if (liveDetail.has("recordShareQRCode"))
            bean.recordShareQRCode = liveDetail.optString("recordShareQRCode");
        return bean;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getMaxNumberFlag() {
        return maxNumberFlag;
    }

    public String getVideoUrlStatus() {
        return videoUrlStatus;
    }

    public String getAnchorCustNo() {
        return anchorCustNo;
    }

    public String getFlvUrl() {
        return flvUrl;
    }

    public long getConferenceFlag() {
        return conferenceFlag;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getOnlineFlag() {
        return onlineFlag;
    }

    public String getChannelWebId() {
        return channelWebId;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getAnchorHeadPic() {
        return anchorHeadPic;
    }

    public String getRecordShareUrl() {
        return recordShareUrl;
    }

    public String getRecordShareUrlForWechat() {
        return recordShareUrlForWechat;
    }

    public String getAnchorNickName() {
        return anchorNickName;
    }

    public String getRecordShareQRCode() {
        return recordShareQRCode;
    }

    public String getDivideId() {
        return divideId;
    }

    /**
     * This is the only setter; every other field changes only inside parse.
     */
    public void setDivideId(String divideId) {
        this.divideId = divideId;
    }

    @Override
    public String toString() {
        // As in parse, a supported PatchProxy result replaces the string built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16344, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Lists every field except divideId and recordShareQRCode.
        return "LiveDetailBean{" +
                "recordId=" + recordId +
                ", maxNumberFlag='" + maxNumberFlag + '\'' +
                ", videoUrlStatus='" + videoUrlStatus + '\'' +
                ", anchorCustNo='" + anchorCustNo + '\'' +
                ", flvUrl='" + flvUrl + '\'' +
                ", conferenceFlag=" + conferenceFlag +
                ", replayUrl='" + replayUrl + '\'' +
                ", title='" + title + '\'' +
                ", onlineFlag=" + onlineFlag +
                ", channelWebId='" + channelWebId + '\'' +
                ", headPicUrl='" + headPicUrl + '\'' +
                ", remainingTime='" + remainingTime + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", anchorHeadPic='" + anchorHeadPic + '\'' +
                ", recordShareUrl='" + recordShareUrl + '\'' +
                ", recordShareUrlForWechat='" + recordShareUrlForWechat + '\'' +
                ", anchorNickName='" + anchorNickName + '\'' +
                '}';
    }
}
