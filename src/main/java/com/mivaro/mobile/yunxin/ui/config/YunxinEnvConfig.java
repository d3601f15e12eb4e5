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

        /** The environment's name in lower case ("prd", "pre", ...), as the captcha page takes it. */
        public String getString() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    private static final int IM_PORT = 8080;

    private static final int IM_PORT_BAK = 443;

    protected static YunxinEnvConfig instance;

    private static String overrideHttpBase;

    private static String overrideImHost;

    private static int overrideImPort;

    private Env env = Env.PRD;

    /** The shop guide's home page: staff id and channel go into the two placeholders. */
    public String shopGuideHomePageUrl = url("/yunxin-web/h5/shopGuideHome.htm?staffId=%s&channel=%s");

    /**
     * Points every endpoint at httpBase (scheme, host and port) and the IM socket at imHost:imPort.
     * A null httpBase returns to the environment's own hosts.
     */
    public static void setServerAddress(String httpBase, String imHost, int imPort) {
        overrideHttpBase = httpBase;
        overrideImHost = imHost;
        overrideImPort = imPort;
        if (instance != null) {
            instance.shopGuideHomePageUrl = instance.url("/yunxin-web/h5/shopGuideHome.htm?staffId=%s&channel=%s");
        }
    }

    public void setServiceEnv(Env env) {
        this.env = env;
        shopGuideHomePageUrl = url("/yunxin-web/h5/shopGuideHome.htm?staffId=%s&channel=%s");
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

    public String getModifyGroupNickUrl() {
        return url("/yunxin-web/group/modifyMyNick.do");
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

    /** The brand's selected-goods page; the brand's third-party id and ".html" follow. */
    public String getBrandGoSelectPageUrl() {
        return url("/yunxin-web/h5/brandSelect/");
    }

    /** The shop guide's appointment page (guideId and channel go in the query). */
    public String getSNMDAppointUrl() {
        return url("/yunxin-web/h5/snmdAppoint.htm");
    }

    public String getGjpUrl() {
        return url("/yunxin-web/h5/gjp.htm");
    }

    /** Queue a customer-service chat (排队进线). */
    public String getAppToQueueUrl() {
        return url("/yunxin-web/client/appToQueue.do");
    }

    /** Bind the customer to a store's customer manager. */
    public String getBindCustomerManagerUrl() {
        return url("/yunxin-web/client/bindCustomerManager.do");
    }

    /** Follow a brand; the answer is the follow state. */
    public String getBrandFollowUrl() {
        return url("/yunxin-web/client/brandFollow.do");
    }

    /** A brand's QR card. */
    public String getBrandQRCodeUrl() {
        return url("/yunxin-web/client/brandQRCode.do");
    }

    /** Stop following a subscription account. */
    public String getCancelSubscribeUrl() {
        return url("/yunxin-web/client/cancelSubscribe.do");
    }

    /** Stop following a subscription account (the account as stored). */
    public String getCancelSubscriptionUrl() {
        return url("/yunxin-web/client/cancelSubscription.do");
    }

    /** A service channel's information by its id. */
    public String getChannelInfoQueryByIDUrl() {
        return url("/yunxin-web/client/channelInfoQueryByID.do");
    }

    /** Find the service channel for a customer label or bank. */
    public String getFindChannelUrl() {
        return url("/yunxin-web/client/findChannel.do");
    }

    /** The general push messages for a customer. */
    public String getGeneralPushMessageUrl() {
        return url("/yunxin-web/client/generalPushMessage.do");
    }

    /** Set the push switches of message categories. */
    public String getGetCategoryDirSwitchUrl() {
        return url("/yunxin-web/client/getCategoryDirSwitch.do");
    }

    /** The message categories and their push switches. */
    public String getGetCategoryDirUrl() {
        return url("/yunxin-web/client/getCategoryDir.do");
    }

    /** A store's live broadcast. */
    public String getGetCustomLiveInfoUrl() {
        return url("/yunxin-web/client/getCustomLiveInfo.do");
    }

    /** A friend chat contact's information. */
    public String getGetInfoByParUrl() {
        return url("/yunxin-web/client/getInfoByPar.do");
    }

    /** The after-sale service channel navigation. */
    public String getGetNewNavChannelUrl() {
        return url("/yunxin-web/client/getNewNavChannel.do");
    }

    /** A push category's or an activity's information. */
    public String getGetPushCategoryInfoUrl() {
        return url("/yunxin-web/client/getPushCategoryInfo.do");
    }

    /** The version up to which the other side has read the messages. */
    public String getGetReadMsgVerUrl() {
        return url("/yunxin-web/client/getReadMsgVer.do");
    }

    /** The message centre's announcement. */
    public String getGetSessionAnnouncementUrl() {
        return url("/yunxin-web/client/getSessionAnnouncement.do");
    }

    /** A store's contact for friend chat. */
    public String getGetStoreContactInfoUrl() {
        return url("/yunxin-web/client/getStoreContactInfo.do");
    }

    /** A subscription account's information. */
    public String getGetSubscriptionInfoUrl() {
        return url("/yunxin-web/client/getSubscriptionInfo.do");
    }

    /** The channel a customer is chatting on before the robot answers. */
    public String getNewCheckChattingUrl() {
        return url("/yunxin-web/client/newCheckChatting.do");
    }

    /** Check an order sent in the chat. */
    public String getOrderCheckUrl() {
        return url("/yunxin-web/client/orderCheck.do");
    }

    /** Switch pushes of a category on or off. */
    public String getPushSwitchUrl() {
        return url("/yunxin-web/client/pushSwitch.do");
    }

    /** The do-not-disturb state of every message category. */
    public String getQueryAllSwitchMsgUrl() {
        return url("/yunxin-web/client/queryAllSwitchMsg.do");
    }

    /** The bottom labels of a chat and the robot's service message. */
    public String getQueryBackLabelListUrl() {
        return url("/yunxin-web/client/queryBackLabelList.do");
    }

    /** A page of a brand's notices. */
    public String getQueryBrandAllMsgUrl() {
        return url("/yunxin-web/client/queryBrandAllMsg.do");
    }

    /** An order's details by its number. */
    public String getQueryCrmOrderDetailByOrderNumUrl() {
        return url("/yunxin-web/client/queryCrmOrderDetailByOrderNum.do");
    }

    /** A customer's orders in a time span. */
    public String getQueryCrmOrderListByCustNumUrl() {
        return url("/yunxin-web/client/queryCrmOrderListByCustNum.do");
    }

    /** A page of a customer's orders for the order picker. */
    public String getQueryCrmOrderListDialogUrl() {
        return url("/yunxin-web/client/queryCrmOrderListDialog.do");
    }

    /** A customer's latest orders. */
    public String getQueryCrmOrderListUrl() {
        return url("/yunxin-web/client/queryCrmOrderList.do");
    }

    /** Check nicknames; the answer is the nickname. */
    public String getQueryCustNickNameUrl() {
        return url("/yunxin-web/client/queryCustNickName.do");
    }

    /** A page of the influencers a customer follows. */
    public String getQueryCustNoFollowsDaRenUrl() {
        return url("/yunxin-web/client/queryCustNoFollowsDaRen.do");
    }

    /** A page of the stores a customer follows. */
    public String getQueryCustNoFollowsUrl() {
        return url("/yunxin-web/client/queryCustNoFollows.do");
    }

    /** The first page of the followed accounts. */
    public String getQueryFeedFirstPageInfoUrl() {
        return url("/yunxin-web/client/queryFeedFirstPageInfo.do");
    }

    /** The first messages of a subscription account. */
    public String getQueryFirstSubscriptionMsgUrl() {
        return url("/yunxin-web/client/queryFirstSubscriptionMsg.do");
    }

    /** A message centre floor (block of categories). */
    public String getQueryFloorMsgUrl() {
        return url("/yunxin-web/client/queryFloorMsg.do");
    }

    /** The goods recommended with coupons in a chat. */
    public String getQueryMarketingRecommendInfoUrl() {
        return url("/yunxin-web/client/queryMarketingRecommendInfo.do");
    }

    /** The groups a customer joined. */
    public String getQueryMyGroupListUrl() {
        return url("/yunxin-web/client/queryMyGroupList.do");
    }

    /** A page of a customer's products for the product picker. */
    public String getQueryProductListByCustNumUrl() {
        return url("/yunxin-web/client/queryProductListByCustNum.do");
    }

    /** A page of the robot's order list. */
    public String getQueryRobotOrderListUrl() {
        return url("/yunxin-web/client/queryRobotOrderList.do");
    }

    /** A page of the products the sales robot offers for a query. */
    public String getQuerySxyProductListUrl() {
        return url("/yunxin-web/client/querySxyProductList.do");
    }

    /** Leave the queue for a human agent (取消排队). */
    public String getQuitLineUpUrl() {
        return url("/yunxin-web/client/quitLineUp.do");
    }

    /** A store's greeting. */
    public String getQueryStoreTipUrl() {
        return url("/yunxin-web/client/queryStoreTip.do");
    }

    /** Earlier messages of a subscription account. */
    public String getQuerySubscriptionHistoryMsgUrl() {
        return url("/yunxin-web/client/querySubscriptionHistoryMsg.do");
    }

    /** One page of a subscription account with its menu. */
    public String getQuerySubscriptionMenuNewUrl() {
        return url("/yunxin-web/client/querySubscriptionMenuNew.do");
    }

    /** A subscription account's menu. */
    public String getQuerySubscriptionMenuUrl() {
        return url("/yunxin-web/client/querySubscriptionMenu.do");
    }

    /** The robot's first answer in the after-sale chat: labels and service message. */
    public String getRobotFirstLoadUrl() {
        return url("/yunxin-web/client/robotFirstLoad.do");
    }

    /** Urge the delivery of an order. */
    public String getRushDeliverUrl() {
        return url("/yunxin-web/client/rushDeliver.do");
    }

    /** Report that the chat fell back from the socket. */
    public String getSocketDowngradeUrl() {
        return url("/yunxin-web/client/socketDowngrade.do");
    }

    /** Submit an after-sale change request. */
    public String getSubmitAlterationApplyUrl() {
        return url("/yunxin-web/client/submitAlterationApply.do");
    }

    /** The product card of a product link in a message. */
    public String getGetCommodityProjectionUrl() {
        return url("/yunxin-web/client/getCommodityProjection.do");
    }

    /** Upload the clicks on message-centre messages. */
    public String getLocalMessageClickUploadUrl() {
        return url("/yunxin-web/client/localMessageClickUpload.do");
    }

    /** The service channel of a chat opened on a channel id. */
    public String getNewChannelInfoQueryByIDUrl() {
        return url("/yunxin-web/client/newChannelInfoQueryByID.do");
    }

    /** The service channel of a chat opened on an order number. */
    public String getChannelInfoQueryByOrderNumUrl() {
        return url("/yunxin-web/client/channelInfoQueryByOrderNum.do");
    }

    /** The service channel of a chat opened with its business information. */
    public String getChannelBizInfoQueryUrl() {
        return url("/yunxin-web/client/channelBizInfoQuery.do");
    }

    /** Rate one of the robot's replies (1 good, 2 bad). */
    public String getRobotGuidanceUrl() {
        return url("/yunxin-web/client/robotGuidance.do");
    }

    /** The coupons a member holds, for the coupon picker of the chat. */
    public String getMemberCouponListUrl() {
        return url("/yunxin-web/client/memberCouponList.do");
    }

    /** The coupons of a product in a store's chat, for the coupon picker. */
    public String getChatCouponListUrl() {
        return url("/yunxin-web/client/chatCouponList.do");
    }

    /** A page of the subscription accounts a customer follows. */
    public String getSubscriptionListUrl() {
        return url("/yunxin-web/client/subscriptionList.do");
    }

    /** Save the nickname the customer shows to the agents. */
    public String getAddCustNickNameUrl() {
        return url("/yunxin-web/client/addCustNickName.do");
    }

    /** Move the robot chat to a service channel. */
    public String getTransferChatByChannelUrl() {
        return url("/yunxin-web/client/transferChatByChannel.do");
    }

    /** A store's offline-reply text. */
    public String getQueryTemplateUrl() {
        return url("/yunxin-web/client/queryTemplate.do");
    }
}
