/*
 * Holds the data of one live record, with plain getters and setters, a nested TopAudience type for
 * the audience entries, and a toString that prints every field. It keeps no logic or invariants:
 * setters store whatever they are given, nulls included, and getters hand back the same
 * references.
 */
package com.mivaro.xiaopai.suningpush.onekeylive.service.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable covers the whole object graph, so every value reachable from a field, including
 * each TopAudience entry and the List object itself, must be serializable for writeObject to
 * succeed.
 */
public class AlreadyExistLive implements Serializable{

    /**
     * Every field but one is a String, including ones that look numeric or flag-like such as
     * state, onlineFlag and mockCount; callers must parse them and handle null or non-numeric text
     * themselves.
     */
    private String recordId;
    private String state;
    private String businessLiveType;
    private String purpose;
    private String anchorHeadPic;
    /**
     * The only field that is not a String: a List of the nested TopAudience, which stays null
     * unless set.
     */
    private List<TopAudience> topAudienceList;
    private String conferenceFlag;
    private String actId;
    private String streamSource;
    private String title;
    private String onlineFlag;
    private String inputStreamUrl;
    private String videoUseType;
    private String questionSwitch;
    private String labelName;
    /**
     * waterRatio is kept as text, so any ratio arithmetic needs a parse first, with null and
     * malformed values handled by the caller.
     */
    private String waterRatio;
    /**
     * m3u8StreamUrl, flvUrl and replayUrl are independent fields; setting one neither fills nor
     * clears the others.
     */
    private String m3u8StreamUrl;
    private String anchorCustNo;
    private String liveFlashType;
    private String anchorNickName;
    private String flvUrl;
    private String replayUrl;
    private String mockCount;
    private String coverUrl;
    private String topicId;
    private String location;

    /**
     * The accessors below are plain field access with no validation, copying or change
     * notification.
     */
    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBusinessLiveType() {
        return businessLiveType;
    }

    public void setBusinessLiveType(String businessLiveType) {
        this.businessLiveType = businessLiveType;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getAnchorHeadPic() {
        return anchorHeadPic;
    }

    public void setAnchorHeadPic(String anchorHeadPic) {
        this.anchorHeadPic = anchorHeadPic;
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

    public String getLiveFlashType() {
        return liveFlashType;
    }

    public void setLiveFlashType(String liveFlashType) {
        this.liveFlashType = liveFlashType;
    }

    public String getAnchorNickName() {
        return anchorNickName;
    }

    public void setAnchorNickName(String anchorNickName) {
        this.anchorNickName = anchorNickName;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns the list held by the field itself, so changes a caller makes to it show up in this
     * object and in toString.
     */
    public List<TopAudience> getTopAudienceList() {
        return topAudienceList;
    }

    /**
     * Stores the given reference without copying; later changes to the caller's list are visible
     * here, and null is accepted.
     */
    public void setTopAudienceList(List<TopAudience> topAudienceList) {
        this.topAudienceList = topAudienceList;
    }

    /**
     * A non-static inner class, so each entry carries a hidden reference to an enclosing
     * AlreadyExistLive; it can only be constructed through an outer instance, and serializing an
     * entry also writes that outer object.
     */
    public class TopAudience implements Serializable {
        /**
         * Both fields are Strings stored exactly as given.
         */
        private String headPic;
        private String custNo;

        public String getCustNo() {
            return custNo;
        }

        public void setCustNo(String custNo) {
            this.custNo = custNo;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }
    }


    /**
     * Builds a single-line dump with each String field in single quotes, so a null field and the
     * text "null" both print as 'null'. topAudienceList comes last, out of declaration order, and
     * uses the list's own toString; TopAudience overrides no toString, so each entry prints as its
     * class name and hash code.
     */
    @Override
    public String toString() {
        return "AlreadyExistLive{" +
                "recordId='" + recordId + '\'' +
                ", state='" + state + '\'' +
                ", businessLiveType='" + businessLiveType + '\'' +
                ", purpose='" + purpose + '\'' +
                ", anchorHeadPic='" + anchorHeadPic + '\'' +
                ", conferenceFlag='" + conferenceFlag + '\'' +
                ", actId='" + actId + '\'' +
                ", streamSource='" + streamSource + '\'' +
                ", title='" + title + '\'' +
                ", onlineFlag='" + onlineFlag + '\'' +
                ", inputStreamUrl='" + inputStreamUrl + '\'' +
                ", videoUseType='" + videoUseType + '\'' +
                ", questionSwitch='" + questionSwitch + '\'' +
                ", labelName='" + labelName + '\'' +
                ", waterRatio='" + waterRatio + '\'' +
                ", m3u8StreamUrl='" + m3u8StreamUrl + '\'' +
                ", anchorCustNo='" + anchorCustNo + '\'' +
                ", liveFlashType='" + liveFlashType + '\'' +
                ", anchorNickName='" + anchorNickName + '\'' +
                ", flvUrl='" + flvUrl + '\'' +
                ", replayUrl='" + replayUrl + '\'' +
                ", mockCount='" + mockCount + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", topicId='" + topicId + '\'' +
                ", location='" + location + '\'' +
                ", topAudienceList=" + topAudienceList +
                '}';
    }
}
