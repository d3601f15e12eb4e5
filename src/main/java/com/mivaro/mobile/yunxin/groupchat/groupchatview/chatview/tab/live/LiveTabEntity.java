/*
 * Holds the response of a live-broadcast query for a group tab: an outer entity wrapping one
 * ActivityLiveInfo, whose fields describe the anchor, the broadcast and its links. LiveTabFragment
 * reads the outer entity in its query callback and stores linkUrl for clicks. It uses the other
 * fields to fill the live overlay, choosing the overlay's state by comparing onlineFlag with the
 * string constants declared here. Each private field has a plain getter and setter with no
 * validation.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.live;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;

public class LiveTabEntity extends BaseGroupEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null when the response lacks live info; LiveTabFragment then leaves its view untouched.
     */
    private ActivityLiveInfo activityLiveInfo;

    public ActivityLiveInfo getActivityLiveInfo() {
        return activityLiveInfo;
    }

    public void setActivityLiveInfo(ActivityLiveInfo activityLiveInfo) {
        this.activityLiveInfo = activityLiveInfo;
    }

    /**
     * The flag constants are strings because onlineFlag is a String; LiveTabFragment maps "0" to
     * replay, "4" and "5" to preview, and every other value, null included, to live.
     */
    public static class ActivityLiveInfo {
        /**
         * 回放
         */
        public static final String LIVE_REPLAY = "0";
        /**
         * 直播中
         */
        public static final String LIVE_1 = "1";
        /**
         * 冠军对决直播中
         */
        public static final String LIVE_2 = "3";

        /**
         * 预告
         */
        public static final String LIVE_PRE_1 = "4";
        /**
         * 冠军对决预告
         */
        public static final String LIVE_PRE_2 = "5";

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 编号
         */
        private long id;

        /**
         * 红人编号
         */
        private String custNo;

        /**
         * 昵称
         */
        private String nickName;

        /**
         * 头像
         */
        private String anchorHeadPic;

        /**
         * 直播主题
         */
        private String title;

        /**
         * 直播中1，已结束0，预告4
         */
        private String onlineFlag;

        /**
         * 直播间人数
         */
        private String mockCount;

        /**
         * 直播封面
         */
        private String liveCoverUrl;

        /**
         * 活动封面
         */
        private String coverUrl;

        /**
         * When non-empty, LiveTabFragment loads it into the banner in place of the activity image.
         */
        private String headPicUrl;

        /**
         * 开始时间
         */
        private String beginTime;

        /**
         * 直播链接
         */
        private String linkUrl;

        /**
         * 竞猜类直播参数为3，非竞猜类参数为1 （直播冠军对决时使用）
         */
        private String conferenceFlag;

        /**
         * 淘宝id（1是咪豆，2是淘宝）（id不为空时使用）
         */
        private String contentId;

        /**
         * 淘宝人气id（id不为空时使用）
         */
        private String tbContentId;

        /**
         * 视频使用类型 0：红人陈列 1：第三方视频直播（手淘） 2：第三方视频回看（手淘） 3：网站直播（补天下） （id不为空时使用）
         */
        private String videoUseType;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getCustNo() {
            return custNo;
        }

        public void setCustNo(String custNo) {
            this.custNo = custNo;
        }

        /**
         * nickName and title fill the name and description text views as they are, so null shows
         * empty text.
         */
        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        /**
         * Loaded into the avatar image with a default drawable; the value is not checked for
         * emptiness first.
         */
        public String getAnchorHeadPic() {
            return anchorHeadPic;
        }

        public void setAnchorHeadPic(String anchorHeadPic) {
            this.anchorHeadPic = anchorHeadPic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Compared only with LIVE_REPLAY, LIVE_PRE_1 and LIVE_PRE_2, so "1", "3" and unknown
         * values all render as live.
         */
        public String getOnlineFlag() {
            return onlineFlag;
        }

        public void setOnlineFlag(String onlineFlag) {
            this.onlineFlag = onlineFlag;
        }

        /**
         * Expected to hold an integer; LiveTabFragment parses it and abbreviates counts above
         * 10000.
         */
        public String getMockCount() {
            return mockCount;
        }

        public void setMockCount(String mockCount) {
            this.mockCount = mockCount;
        }

        public String getLiveCoverUrl() {
            return liveCoverUrl;
        }

        public void setLiveCoverUrl(String liveCoverUrl) {
            this.liveCoverUrl = liveCoverUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        /**
         * LiveTabFragment keeps the text between the first '-' and the last ':' and swaps dashes
         * for slashes, so a dash-separated date followed by a colon-separated time loses its year
         * and seconds.
         */
        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        /**
         * Copied into LiveTabFragment's liveLinkUrl on a successful query and opened when the
         * banner is clicked.
         */
        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getConferenceFlag() {
            return conferenceFlag;
        }

        public void setConferenceFlag(String conferenceFlag) {
            this.conferenceFlag = conferenceFlag;
        }

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public String getTbContentId() {
            return tbContentId;
        }

        public void setTbContentId(String tbContentId) {
            this.tbContentId = tbContentId;
        }

        public String getVideoUseType() {
            return videoUseType;
        }

        public void setVideoUseType(String videoUseType) {
            this.videoUseType = videoUseType;
        }
    }
}
