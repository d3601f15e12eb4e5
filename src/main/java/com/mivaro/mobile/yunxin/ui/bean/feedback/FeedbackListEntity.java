/*
 * Models a response listing the user's feedback records, adding fields to whatever BaseNetEntity
 * carries. resData holds one FeedbackEntity per record, and totalCount holds an overall count.
 * Each FeedbackEntity keeps a record's description, up to three image addresses, an optional video
 * with its cover image, a state code with its text form, and a reply with its time.
 */
package com.mivaro.mobile.yunxin.ui.bean.feedback;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 反馈实体类
 */
public class FeedbackListEntity extends BaseNetEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until set, because no empty list is supplied by default.
     */
    private List<FeedbackEntity> resData;
    /**
     * Independent of resData: it defaults to 0 and is never checked against resData.size(), so a
     * page of 10 records can carry a total of 57.
     */
    private int totalCount;

    /**
     * 消息列表
     */
    public List<FeedbackEntity> getResData() {
        return resData;
    }

    public void setResData(List<FeedbackEntity> resData) {
        this.resData = resData;
    }

    //代表总消息条数
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * FeedbackListEntity, and ordinary code must create it as list.new FeedbackEntity().
     */
    public class FeedbackEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String createTime;
        /**
         * Three fixed image slots rather than a list; any slot that is not filled stays null.
         */
        private String imgUrlA;
        private String imgUrlB;
        private String imgUrlC;
        private String problemDescribe;
        private String problemNo;
        /**
         * Numeric state code matching the table on getProblemState, while problemStateDesc carries
         * its text. The two are set separately, and nothing keeps them in step.
         */
        private int problemState;
        private String problemStateDesc;
        /**
         * The reply text and replyTime are separate fields, and both stay null until set.
         */
        private String userReply;
        private String replyTime;
        private String videoUrl;
        private String videoImgUrl;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getImgUrlA() {
            return imgUrlA;
        }

        public void setImgUrlA(String imgUrlA) {
            this.imgUrlA = imgUrlA;
        }

        public String getImgUrlB() {
            return imgUrlB;
        }

        public void setImgUrlB(String imgUrlB) {
            this.imgUrlB = imgUrlB;
        }

        public String getImgUrlC() {
            return imgUrlC;
        }

        public void setImgUrlC(String imgUrlC) {
            this.imgUrlC = imgUrlC;
        }

        public String getProblemDescribe() {
            return problemDescribe;
        }

        public void setProblemDescribe(String problemDescribe) {
            this.problemDescribe = problemDescribe;
        }

        public String getProblemNo() {
            return problemNo;
        }

        public void setProblemNo(String problemNo) {
            this.problemNo = problemNo;
        }

        //反馈状态（0：待受理，1：受理，2：已解决，3：已驳回）
        public int getProblemState() {
            return problemState;
        }

        public void setProblemState(int problemState) {
            this.problemState = problemState;
        }

        public String getProblemStateDesc() {
            return problemStateDesc;
        }

        public void setProblemStateDesc(String problemStateDesc) {
            this.problemStateDesc = problemStateDesc;
        }

        public String getUserReply() {
            return userReply;
        }

        public void setUserReply(String userReply) {
            this.userReply = userReply;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoImgUrl() {
            return videoImgUrl;
        }

        public void setVideoImgUrl(String videoImgUrl) {
            this.videoImgUrl = videoImgUrl;
        }
    }
}
