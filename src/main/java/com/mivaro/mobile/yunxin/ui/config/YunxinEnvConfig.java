package com.mivaro.mobile.yunxin.ui.config;

/**
 * 云信环境配置: the HTTP endpoints and the IM socket address of each environment. The host of
 * every endpoint comes from the environment chosen by setServiceEnv; setServerAddress points all
 * of them at another server (a test or local server, e.g. the stand-in backend on 127.0.0.1).
 */
public class YunxinEnvConfig {

    public enum Env {
        PRD("https://yunxin.example", "im-prd.example"),
        PRE("https://yunxinpre.example", "im-pre.example"),
        SIT("https://yunxinsit.example", "im-sit.example"),
        PREXG("https://yunxinprexg.example", "im-prexg.example");

        private final String httpBase;

        private final String imHost;

        Env(String httpBase, String imHost) {
            this.httpBase = httpBase;
            this.imHost = imHost;
        }
    }

    private static final int IM_PORT = 8080;

    private static final int IM_PORT_BAK = 443;

    protected static YunxinEnvConfig instance;

    private static String overrideHttpBase;

    private static String overrideImHost;

    private static int overrideImPort;

    private Env env = Env.PRD;

    /**
     * Points every endpoint at httpBase (scheme, host and port) and the IM socket at imHost:imPort.
     * A null httpBase returns to the environment's own hosts.
     */
    public static void setServerAddress(String httpBase, String imHost, int imPort) {
        overrideHttpBase = httpBase;
        overrideImHost = imHost;
        overrideImPort = imPort;
    }

    public void setServiceEnv(Env env) {
        this.env = env;
    }

    public Env getEnv() {
        return env;
    }

    private String url(String path) {
        return (overrideHttpBase != null ? overrideHttpBase : env.httpBase) + path;
    }

    public String getChatTimelyConnectHost() {
        return overrideHttpBase != null ? overrideImHost : env.imHost;
    }

    public int getChatTimelyConnectPort() {
        return overrideHttpBase != null ? overrideImPort : IM_PORT;
    }

    public int getChatTimelyConnectPortBak() {
        return overrideHttpBase != null ? overrideImPort : IM_PORT_BAK;
    }

    public String getChatTimelyYunXinAuth() {
        return url("/yunxin-web/client/sessionAuth.do");
    }

    public String getChatTimelyYunXinCustomerIdentityUrl() {
        return url("/yunxin-web/client/customerIdentity.do");
    }

    public String getChatTimelyYunXinCustomerIdentityRefreshUrl() {
        return url("/yunxin-web/client/customerIdentityRefresh.do");
    }

    public String getChatTimelyYunXinChannelAndCustomerInfoQueryUrl() {
        return url("/yunxin-web/client/queryChannelAndCustomer.do");
    }

    public String getChatTimelyYunXinCustomerCloseChatQueryUrl() {
        return url("/yunxin-web/client/closeChat.do");
    }

    public String getChatTimelyYunXinEvaluationUrl() {
        return url("/yunxin-web/client/evaluation.do");
    }

    public String getChatTimelyYunXinExistCustomerManagerUrl() {
        return url("/yunxin-web/client/existCustomerManager.do");
    }

    public String getChatTimelyYunXinSendRedPacketUrl() {
        return url("/yunxin-web/client/sendRedPacket.do");
    }

    public String getChatTimelyYunXinSetNightDisturbTimeUrl() {
        return url("/yunxin-web/client/setNightDisturbTime.do");
    }

    public String getChatTimelyYunXinCustomerHeadImagPrefixUrl() {
        return url("/yunxin-web/image/head/");
    }

    public String getChatTimelyOnlineQueryCrmOrderListUrl() {
        return url("/yunxin-web/client/queryCrmOrderList.do");
    }

    public String getChatTimelyOnLineUploadImgUrl() {
        return url("/yunxin-web/file/appUpload.do");
    }

    public String getChatTimelyOnLineUploadMediaUrl() {
        return url("/yunxin-web/file/mupload.do");
    }

    public String getYunXinImageViewUrl() {
        return url("/yunxin-web/file/view/");
    }

    public String getSmartAssociationQueryUrl() {
        return url("/yunxin-web/client/smartAssociation.do");
    }

    public String getNewRichTextUrl() {
        return url("/yunxin-web/client/richText.do");
    }

    public String getCardConfirmUrl() {
        return url("/yunxin-web/client/cardConfirm.do");
    }

    public String getShareCardMsgUrl() {
        return url("/yunxin-web/client/shareCardMsg.do");
    }

    public String getFeedbackSubmitUrl() {
        return url("/yunxin-web/feedback/submit.do");
    }

    public String getFeedbackListUrl() {
        return url("/yunxin-web/feedback/list.do");
    }

    public String getFeedbackTypeListUrl() {
        return url("/yunxin-web/feedback/typeList.do");
    }

    public String getFeedbackUploadImageUrl() {
        return url("/yunxin-web/feedback/uploadImage.do");
    }

    public String getFeedbackGoodAdviceUrl() {
        return url("/yunxin-web/feedback/goodAdvice.htm");
    }

    public String getGroupNoticeJumpIP() {
        return url("/yunxin-web/group/notice/");
    }

    public String getGroupQRCodeUrl() {
        return url("/yunxin-web/group/qrCode.do");
    }

    public String getVerifyGroupQRCodeUrl() {
        return url("/yunxin-web/group/verifyQrCode.do");
    }

    public String getJoinGroupUrl() {
        return url("/yunxin-web/group/join.do");
    }

    public String getUploadOpenGroupUrl() {
        return url("/yunxin-web/group/uploadOpen.do");
    }

    public String getGroupNickNameChangeUrl() {
        return url("/yunxin-web/group/changeNickName.do");
    }

    public String getGroupImageChangeUrl() {
        return url("/yunxin-web/group/changeImage.do");
    }

    public String getGroupCardMessageUrl() {
        return url("/yunxin-web/group/cardMessage.do");
    }

    public String getForbiddenTalkGroupUrl() {
        return url("/yunxin-web/group/forbiddenTalk.do");
    }

    public String getModifyGroupDisturbUrl() {
        return url("/yunxin-web/group/modifyDisturb.do");
    }

    public String getQueryShareGroupUrl() {
        return url("/yunxin-web/group/queryShareGroup.do");
    }

    public String getEnterGroupWithGiftUrl() {
        return url("/yunxin-web/group/enterWithGift.do");
    }

    public String getEnterGroupWithGiftDetailUrl() {
        return url("/yunxin-web/group/enterWithGiftDetail.do");
    }

    public String getRedPacketRainUrl() {
        return url("/yunxin-web/group/redPacketRain.htm");
    }

    public String getCouponListUrl() {
        return url("/yunxin-web/group/coupon/list.do");
    }

    public String getCouponDetailUrl() {
        return url("/yunxin-web/group/coupon/detail.do");
    }

    public String getCouponGetUrl() {
        return url("/yunxin-web/group/coupon/get.do");
    }

    public String getReceiveGroupCouponUrl() {
        return url("/yunxin-web/group/coupon/receive.do");
    }

    public String getGroupSendCouponRecordUrl() {
        return url("/yunxin-web/group/coupon/sendRecord.do");
    }

    public String getQueryGroupInfoUrl() {
        return url("/yunxin-web/group/queryGroupInfo.do");
    }

    public String getQueryAllGroupMemberUrl() {
        return url("/yunxin-web/group/queryAllMember.do");
    }

    public String getCheckGroupMemberUpdateUrl() {
        return url("/yunxin-web/group/checkMemberUpdate.do");
    }

    public String getQuitGroupUrl() {
        return url("/yunxin-web/group/quit.do");
    }

    public String getQuitGroupByAdminUrl() {
        return url("/yunxin-web/group/removeMember.do");
    }

    public String getForbiddenTalkUserUrl() {
        return url("/yunxin-web/group/forbiddenTalkUser.do");
    }

    public String getModifyGroupNoteUrl() {
        return url("/yunxin-web/group/modifyNote.do");
    }

    public String getModifyGroupWelcomeUrl() {
        return url("/yunxin-web/group/modifyWelcome.do");
    }

    public String getQueryGroupConversationUrl() {
        return url("/yunxin-web/group/queryConversation.do");
    }

    public String getQueryGroupConversationListUrl() {
        return url("/yunxin-web/group/queryConversationList.do");
    }

    public String getRaffleUserFirstSpeakUrl() {
        return url("/yunxin-web/group/raffle/firstSpeak.do");
    }

    public String getQueryLotteryInfoUrl() {
        return url("/yunxin-web/group/queryLotteryInfo.do");
    }

    public String getQueryGroupLiveUrl() {
        return url("/yunxin-web/group/queryLive.do");
    }

    public String getGroupChatDegradeUrl() {
        return url("/yunxin-web/group/degrade.do");
    }

    public String getRaffleTaskListUrl() {
        return url("/yunxin-web/h5/raffle/taskList.htm");
    }

    public String getRaffleMyDrawListUrl() {
        return url("/yunxin-web/h5/raffle/myDrawList.htm");
    }

    public String getWxazUrl() {
        return url("/yunxin-web/h5/wxaz.htm");
    }

    public String getThhUrl() {
        return url("/yunxin-web/h5/thh.htm");
    }

    public String getJyjfUrl() {
        return url("/yunxin-web/h5/jyjf.htm");
    }

    public String getGjpUrl() {
        return url("/yunxin-web/h5/gjp.htm");
    }
}
