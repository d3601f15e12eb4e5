/*
 * Holds the data of one live record in flat form: twenty-eight String fields with plain getters
 * and setters, plus a toString that prints them all. It overlaps with AlreadyExistLive but differs
 * from it. Here topAudienceList is a String rather than a list, and there is no state or purpose
 * field. videoUrlStatus, effectiveTime, cidAndStreamSelector and channelWebId appear only here.
 */
package com.mivaro.xiaopai.suningpush.onekeylive.service.bean;

import java.io.Serializable;

/**
 * With only String fields, any instance can be written by Java serialization whatever values it
 * holds.
 */
public class LiveDetail implements Serializable{

    /**
     * Typed as a String, unlike the List in AlreadyExistLive, so any audience entries held here
     * are raw text the caller must parse; code expecting a list cannot read it directly.
     */
    private String topAudienceList;
    private String videoUrlStatus;
    private String businessLiveType;
    private String anchorHeadPic;
    /**
     * Kept as text with no format or time zone applied, so comparing or computing with it requires
     * parsing by the caller.
     */
    private String effectiveTime;
    private String conferenceFlag;
    private String actId;
    private String streamSource;
    private String title;
    private String onlineFlag;
    private String inputStreamUrl;
    private String videoUseType;
    /**
     * Field order carries no meaning here; toString lists fields in its own written order.
     */
    private String recordId;
    private String questionSwitch;
    private String labelName;
    private String waterRatio;
    private String m3u8StreamUrl;
    private String anchorCustNo;
    private String anchorNickName;
    private String liveFlashType;
    private String flvUrl;
    private String replayUrl;
    private String mockCount;
    private String coverUrl;
    private String topicId;
    /**
     * cidAndStreamSelector and channelWebId have no counterpart in AlreadyExistLive, so copying
     * data from that bean into this one leaves them null unless set separately.
     */
    private String cidAndStreamSelector;
    private String location;
    private String channelWebId;

    /**
     * The accessors below read or write their field directly; setters accept null and do no
     * trimming or checks.
     */
    public String getTopAudienceList() {
        return topAudienceList;
    }

    /**
     * Stores the text as given; it is not split or parsed into entries.
     */
    public void setTopAudienceList(String topAudienceList) {
        this.topAudienceList = topAudienceList;
    }

    public String getVideoUrlStatus() {
        return videoUrlStatus;
    }

    public void setVideoUrlStatus(String videoUrlStatus) {
        this.videoUrlStatus = videoUrlStatus;
    }

    public String getBusinessLiveType() {
        return businessLiveType;
    }

    public void setBusinessLiveType(String businessLiveType) {
        this.businessLiveType = businessLiveType;
    }

    public String getAnchorHeadPic() {
        return anchorHeadPic;
    }

    public void setAnchorHeadPic(String anchorHeadPic) {
        this.anchorHeadPic = anchorHeadPic;
    }

    /**
     * Returns null until a value has been set.
     */
    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getConferenceFlag() {
        return conferenceFlag;
    }

    public void setConferenceFlag(String conferenceFlag) {
        this.conferenceFlag = conferenceFlag;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getStreamSource() {
        return streamSource;
    }

    public void setStreamSource(String streamSource) {
        this.streamSource = streamSource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOnlineFlag() {
        return onlineFlag;
    }

    public void setOnlineFlag(String onlineFlag) {
        this.onlineFlag = onlineFlag;
    }

    public String getInputStreamUrl() {
        return inputStreamUrl;
    }

    public void setInputStreamUrl(String inputStreamUrl) {
        this.inputStreamUrl = inputStreamUrl;
    }

    public String getVideoUseType() {
        return videoUseType;
    }

    public void setVideoUseType(String videoUseType) {
        this.videoUseType = videoUseType;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getQuestionSwitch() {
        return questionSwitch;
    }

    public void setQuestionSwitch(String questionSwitch) {
        this.questionSwitch = questionSwitch;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getWaterRatio() {
        return waterRatio;
    }

    public void setWaterRatio(String waterRatio) {
        this.waterRatio = waterRatio;
    }

    public String getM3u8StreamUrl() {
        return m3u8StreamUrl;
    }

    public void setM3u8StreamUrl(String m3u8StreamUrl) {
        this.m3u8StreamUrl = m3u8StreamUrl;
    }

    public String getAnchorCustNo() {
        return anchorCustNo;
    }

    public void setAnchorCustNo(String anchorCustNo) {
        this.anchorCustNo = anchorCustNo;
    }

    public String getAnchorNickName() {
        return anchorNickName;
    }

    public void setAnchorNickName(String anchorNickName) {
        this.anchorNickName = anchorNickName;
    }

    public String getLiveFlashType() {
        return liveFlashType;
    }

    public void setLiveFlashType(String liveFlashType) {
        this.liveFlashType = liveFlashType;
    }

    public String getFlvUrl() {
        return flvUrl;
    }

    public void setFlvUrl(String flvUrl) {
        this.flvUrl = flvUrl;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public String getMockCount() {
        return mockCount;
    }

    public void setMockCount(String mockCount) {
        this.mockCount = mockCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getCidAndStreamSelector() {
        return cidAndStreamSelector;
    }

    public void setCidAndStreamSelector(String cidAndStreamSelector) {
        this.cidAndStreamSelector = cidAndStreamSelector;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns null until a value has been set, like every getter here.
     */
    public String getChannelWebId() {
        return channelWebId;
    }

    public void setChannelWebId(String channelWebId) {
        this.channelWebId = channelWebId;
    }

    /**
     * Emits every field wrapped in single quotes, from topAudienceList to channelWebId, so a null
     * field and the text "null" both print as 'null'. For example, a bean with only title set to
     * "A" prints title='A' and every other field as 'null'.
     */
    @Override
    public String toString() {
        return "LiveDetail{" +
                "topAudienceList='" + topAudienceList + '\'' +
                ", videoUrlStatus='" + videoUrlStatus + '\'' +
                ", businessLiveType='" + businessLiveType + '\'' +
                ", anchorHeadPic='" + anchorHeadPic + '\'' +
                ", effectiveTime='" + effectiveTime + '\'' +
                ", conferenceFlag='" + conferenceFlag + '\'' +
                ", actId='" + actId + '\'' +
                ", streamSource='" + streamSource + '\'' +
                ", title='" + title + '\'' +
                ", onlineFlag='" + onlineFlag + '\'' +
                ", inputStreamUrl='" + inputStreamUrl + '\'' +
                ", videoUseType='" + videoUseType + '\'' +
                ", recordId='" + recordId + '\'' +
                ", questionSwitch='" + questionSwitch + '\'' +
                ", labelName='" + labelName + '\'' +
                ", waterRatio='" + waterRatio + '\'' +
                ", m3u8StreamUrl='" + m3u8StreamUrl + '\'' +
                ", anchorCustNo='" + anchorCustNo + '\'' +
                ", anchorNickName='" + anchorNickName + '\'' +
                ", liveFlashType='" + liveFlashType + '\'' +
                ", flvUrl='" + flvUrl + '\'' +
                ", replayUrl='" + replayUrl + '\'' +
                ", mockCount='" + mockCount + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", topicId='" + topicId + '\'' +
                ", cidAndStreamSelector='" + cidAndStreamSelector + '\'' +
                ", location='" + location + '\'' +
                ", channelWebId='" + channelWebId + '\'' +
                '}';
    }
}
