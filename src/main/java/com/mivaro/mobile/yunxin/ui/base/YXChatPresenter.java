/*
 * Backs a chat screen: it forwards UI actions to the attached view, starts network processors, and
 * stores conversations, drafts and welcome messages on the device. Almost every public method
 * first checks isViewAttached() and returns early, or returns false or null, once the view is
 * gone, so late calls do nothing. Channel, nickname, evaluation and queue requests are handed
 * pHandler. handleMessage switches on msg.what to update the view, show toasts or close the
 * screen. Database work for welcome messages and unread counts is wrapped in Runnables for
 * TaskManager, and onDestroy clears what is still queued on pHandler.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.EvaluationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MarketingRecommendEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCheckEntitiy;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.TemplateMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.AddCustNickNameProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.ChannelBizInfoQueryProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.ChannelInfoQueryByOrderNumProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.ChannelInfoUpdateByIDProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.EvaluationProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.FindChannelProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.NewChannelInfoQueryByIDProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryCrmOrderDetailByOrderNumProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryCustNickNameProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryMarketingRecommendInfoProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QuitLineUpProcessor;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.LocationUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * Keeps its own view reference in mView, set once by the constructor; isViewAttached() is the
 * guard used before touching it.
 */
public class YXChatPresenter extends YXBasePresenter<YXChatContract.BaseChatView> {
    private static final String TAG = YXChatPresenter.class.getSimpleName();
    /**
     * Never reassigned or cleared here, so the guards rely on isViewAttached() rather than a null
     * test, except in saveWelcomeMessage and the order-detail callback, which test mView directly.
     */
    protected YXChatContract.BaseChatView mView;

    /**
     * Only stored and returned through isAfterSale/setSaleAfter; nothing else in this class reads
     * it.
     */
    private boolean mIsSaleAfter;

    public boolean isAfterSale() {
        return mIsSaleAfter;
    }

    public void setSaleAfter(boolean isSale) {
        mIsSaleAfter = isSale;
    }

    /**
     * Plain flag; the getter reports false while no view is attached, whatever value was last set.
     */
    private boolean isJudgeMsgIsRead = false;

    public YXChatPresenter(YXChatContract.BaseChatView view) {
        mView = view;
    }

    /**
     * Built around this presenter and passed to the processors that take a Handler; onDestroy
     * empties its queue.
     */
    private Handler pHandler = new MyHandler(this);

    @Override
    public void handleMessage(Message msg) {
        // A reply can come back after the screen has gone, so every case is dropped rather than
        // touching a detached view.
        if (!isViewAttached()) {
            return;
        }
        int id = msg.what;
        // Two separate if-chains follow: nickname and evaluation codes first, channel codes
        // second. All ten codes differ, so at most one branch runs for a given message.
        if (id == 589825) {
            //获取云信昵称成功
            handlerGetNickName(true, (String) msg.obj);
        } else if (id == 589826) {
            //获取云信昵称失败，用默认昵称
            handlerGetNickName(false, "");
        } else if (id == 589827) {
            mView.displayToast("昵称设置成功");
            mView.dismissAddNickNameDialog();
        } else if (id == 589828) {
            mView.displayToast("昵称设置失败");
            mView.dismissAddNickNameDialog();
        } else if (id == 458771) {
            // Success hands the EvaluationEntity from msg.obj to the view and hides the loader
            // that onEvaluateSubmit displayed.
            mView.handleEvaluateResult(true, (EvaluationEntity) msg.obj);
            mView.hideInnerLoadView();
        } else if (id == 458772) {
            // Failure still passes the entity back, and it also hides the loader so the screen is
            // not left busy.
            mView.displayToast("提交失败，网络异常，请检查网络!");
            mView.handleEvaluateResult(false, (EvaluationEntity) msg.obj);
            mView.hideInnerLoadView();
        }
        if (id == 458789) {
            // The instanceof test already rejects null; any payload that is not a
            // ChannelInfoEntity is ignored without notice.
            if (msg.obj != null && msg.obj instanceof ChannelInfoEntity) {
                mView.updateConversationInfo((ChannelInfoEntity) msg.obj);
            }
        } else if (id == 458755) {
            SuningLog.i(TAG, "查询通道信息成功！");
            // Although it is logged as a successful query, a null payload is handled like code
            // 458756: hide the loader, toast, and leave the screen with back().
            if (msg.obj == null) {
                mView.hideInnerLoadView();
                mView.displayToast("没有安排客服，暂无法发送消息");
                mView.back();
            } else {
                // A non-null payload is cast to ChannelBizInfoEntity unchecked, so this code must
                // always carry that type or null.
                mView.updateChannelInfo((ChannelBizInfoEntity) msg.obj);
            }
        } else if (id == 458756) {
            mView.hideInnerLoadView();
            mView.displayToast("没有安排客服，暂无法发送消息");
            mView.back();
        } else if (id == 589906) {
            // The toast text comes from the entity's promote-switch message, and the loader is
            // hidden only when a payload exists; back() runs in both cases, so this code always
            // closes the screen.
            if (msg.obj != null) {
                mView.hideInnerLoadView();
                ChannelBizInfoEntity mChannelBizInfoEntity = (ChannelBizInfoEntity) msg.obj;
                mView.displayToast(mChannelBizInfoEntity.getPromoteSwitchMsg());
            }
            mView.back();
        }
    }

    /**
     * Asks the server for fresh channel data only when the locally recorded update time is missing
     * or judged stale; otherwise it sends nothing.
     */
    public void updateChannelInfo(String channelId, String subChannelId) {
        if (!isViewAttached()) {
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            SuningLog.i(TAG, "_fun#updateChannelInfo: channel id is empty");
            return;
        }
        // The timestamp is read per channelId from preferences; this method only reads it and
        // never writes it.
        long lastUpdate = YunxinPreferenceUtil.getLastupdate(mView.getThat(), channelId);
        // A stored value of 0 means no update was ever recorded, so the request always goes out.
        // Otherwise DataUtils.isMsgTime24HoursLater decides from lastUpdate.
        if (lastUpdate == 0 || DataUtils.isMsgTime24HoursLater(mView.getThat(), lastUpdate, 5)) {
            SuningLog.i(TAG, "_fun#updateChannelInfo:need update channel information , channelId = " + channelId + ",subChannelId" + subChannelId);
            new ChannelInfoUpdateByIDProcessor(mView.getThat(), pHandler).post(channelId, subChannelId);
        }
    }

    public void queryChannelInfo(String channelId) {
        if (!isViewAttached()) {
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            SuningLog.i(TAG, "_fun#queryChannelInfo: channel id is empty");
            return;
        }
        SuningLog.i(TAG, "_fun#queryChannelInfo:need update channel information , channelId = " + channelId);
        // Unlike updateChannelInfo, there is no staleness check, and channelId is passed as both
        // the channel and the sub-channel id.
        new ChannelInfoUpdateByIDProcessor(mView.getThat(), pHandler).post(channelId, channelId);
    }

    /**
     * Sends the query with NewChannelInfoQueryByIDProcessor's post method and carries connectBean
     * into the processor. Note that customerId is passed before customerNo, the reverse of this
     * method's parameter order.
     */
    public void queryChannelInfoByGet(String customerNo, String customerId, String channelId, ProductsInfoEntity products, String entry, String orderNo, String sceneCode, String ebuyChannel, String pageCode, String cmmdtyInfo, ChannelBizInfoEntity connectBean, String custLevel, String orderState) {
        if (!isViewAttached()) {
            return;
        }
        // When offline, no request is made: the user gets a toast and the screen closes at once.
        if (NetworkUtil.isNetworkAvailable(mView.getThat())) {
            //post传参
            new NewChannelInfoQueryByIDProcessor(mView.getThat(), pHandler, connectBean).post(customerId, customerNo, channelId, products, entry, orderNo, sceneCode, ebuyChannel, pageCode, cmmdtyInfo, custLevel, orderState);
        } else {
            mView.displayToast("网络连接失败，请重试");
            mView.back();
        }
    }

    /**
     * Same flow as queryChannelInfoByGet but through ChannelInfoQueryByOrderNumProcessor.get. The
     * offline branch here does not hide the inner loader.
     */
    public void queryChannelInfo(String customerNo, String customerId, String channelId, ProductsInfoEntity products, String entry, String orderNo, String sceneCode, String ebuyChannel, String pageCode, String cmmdtyInfo, ChannelBizInfoEntity connectBean, String custLevel, String orderState) {
        if (!isViewAttached()) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(mView.getThat())) {
            new ChannelInfoQueryByOrderNumProcessor(mView.getThat(), pHandler, connectBean).get(customerId, customerNo, channelId, products, entry, orderNo, sceneCode, ebuyChannel, pageCode, cmmdtyInfo, custLevel, orderState);
        } else {
            mView.displayToast("网络连接失败，请重试");
            mView.back();
        }
    }

    /**
     * The wide overload adds queue, group, store, location, tracking and delivery fields and uses
     * ChannelBizInfoQueryProcessor without a connectBean. When offline it also hides the inner
     * loader before going back.
     */
    public void queryChannelInfo(String customerNo, String customerId, String channelId, ProductsInfoEntity products, String entry, String orderNo, String sceneCode, String ebuyChannel, String pageCode, String queueId, String groupId, String storeCode, String locationInfo, String trackCode, String deliveryCode, String memo, String supportFlag, String cmmdtyInfo, String orderState, String ifQueue, String custLevel) {
        if (!isViewAttached()) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(mView.getThat())) {
            new ChannelBizInfoQueryProcessor(mView.getThat(), pHandler).get(customerId, customerNo, channelId, products, entry, orderNo, sceneCode, ebuyChannel, pageCode, queueId, groupId, storeCode, locationInfo, trackCode, deliveryCode, memo, supportFlag, cmmdtyInfo, orderState, ifQueue, custLevel);
        } else {
            mView.displayToast("网络连接失败，请重试");
            mView.hideInnerLoadView();
            mView.back();
        }
    }

    /**
     * 处理获取云信昵称回调
     *
     * @param isFromUser true:用户反馈成功,可以取到昵称;false:获取云信昵称失败
     */
    private void handlerGetNickName(boolean isFromUser, String nickName) {
        // Writes any chosen nickname to two places, the chat config and the user-info table, so
        // both stay in step.
        if (!isViewAttached()) {
            return;
        }
        YXUserInfo userInfo = mView.getUserInfo();
        if (userInfo == null) {
            return;
        }
        // On a failed lookup the only fallback is the nickname already on userInfo. If that is
        // empty, nothing is saved and no dialog is shown.
        if (!isFromUser) {
            if (!TextUtils.isEmpty(userInfo.nickName)) {
                //如果本地有昵称,使用本地昵称
                YunxinChatConfig.getInstance(mView.getThat()).setYXUserNickName(mView.getUserInfo().nickName);
                //存入数据库
                DataBaseManager.updateUserInfoNickName(mView.getThat(), userInfo.nickName);
            }
        } else {
            // On a successful lookup with an empty server name, the order is: saved nickName, then
            // userName if it has no '*', then the add-nickname dialog. For example, an empty
            // nickName with userName "a*b" goes straight to the dialog.
            if (TextUtils.isEmpty(nickName)) {
                String savedNickName = userInfo.nickName;
                if (!TextUtils.isEmpty(savedNickName)) {
                    //如果本地有昵称,使用本地昵称
                    YunxinChatConfig.getInstance(mView.getThat()).setYXUserNickName(savedNickName);
                    //存入数据库
                    DataBaseManager.updateUserInfoNickName(mView.getThat(), savedNickName);
                } else if (!TextUtils.isEmpty(userInfo.userName) && !userInfo.userName.contains("*")) {
                    //没有本地昵称,而且非隐藏真实名称,使用userName
                    YunxinChatConfig.getInstance(mView.getThat()).setYXUserNickName(userInfo.userName);
                    //存入数据库
                    DataBaseManager.updateUserInfoNickName(mView.getThat(), userInfo.userName);
                } else {
                    //既没有昵称,又是隐藏真实名称,弹窗,添加昵称
                    mView.showAddNickNameDialog();
                }
            } else {
                //云信有存储昵称使用
                YunxinChatConfig.getInstance(mView.getThat()).setYXUserNickName(nickName);
                // A non-empty name from the server always wins over any local nickname or
                // userName.
                DataBaseManager.updateUserInfoNickName(mView.getThat(), nickName);
            }
        }
    }

    /**
     * 添加云信昵称
     */
    public void addYunXinNickName(String editNickName) {
        if (!isViewAttached()) {
            return;
        }
        SuningLog.i(TAG, "addYunXinNickName editNickName = " + editNickName);
        // Checks run in order and the first failing rule shows its toast and stops. Length is
        // measured by StringUtils.calStringCount, not String.length(), and counts of 4 through 20
        // pass. An empty input gets the same too-short message as a 3-count name.
        if (TextUtils.isEmpty(editNickName)) {
            //空
            mView.displayToast("昵称不能少于4个字符");
        } else if (StringUtils.calStringCount(editNickName) < 4) {
            //小于4位
            mView.displayToast("昵称不能少于4个字符");
        } else if (StringUtils.calStringCount(editNickName) > 20) {
            //超过20位
            mView.displayToast("昵称不能长于20个字符");
        } else if (StringUtils.isAllNumberic(editNickName)) {
            //全数字
            mView.displayToast("昵称不能全为数字，请重输");
        } else if (StringUtils.isNumAndEnAndCh(editNickName)) {
            //合法格式
            if (NetworkUtil.isNetworkAvailable(mView.getThat())) {
                // The current session id from ConnectionManager goes with the name.
                // handleMessage's nickname-setting branches show a toast and dismiss the dialog.
                new AddCustNickNameProcessor(mView.getThat(), pHandler).post(ConnectionManager.getInstance().getSessionId(), editNickName);
            } else {
                mView.displayToast("网络连接异常，昵称保存失败");
            }
        } else {
            //非法格式
            mView.displayToast("昵称格式有误，请重输");
        }
    }

    /**
     * 检测云信昵称,设置开关打开
     */
    public void checkYunXinNickName(Context context, YXUserInfo userInfo) {
        // Works from the passed context instead of the view, so it can run before or without an
        // attached view.
        if (userInfo == null || context == null) {
            return;
        }
        // When the config switch is off, no lookup or fallback happens at all.
        if (YunXinSwitch.getConfigNeedCheckYXNickSwitch(context)) {
            //查询本地昵称
            YXUserInfo localInfo = DataBaseManager.queryUserInfoByCustNum(context, userInfo.custNum);
            // Acts only when a local record exists for custNum and its yxNickName is empty; a
            // missing record also leaves things untouched.
            if (localInfo != null && TextUtils.isEmpty(localInfo.yxNickName)) {
                // With a session id the server is asked for the nickname; without one, the local
                // userInfo.nickName is used directly if it is present.
                if (!TextUtils.isEmpty(ConnectionManager.getInstance().getSessionId())) {
                    //查询服务器昵称
                    new QueryCustNickNameProcessor(context, pHandler).post(ConnectionManager.getInstance().getSessionId());
                } else {
                    //SessionId为空,使用本地昵称
                    if (!TextUtils.isEmpty(userInfo.nickName)) {
                        //使用本地昵称
                        YunxinChatConfig.getInstance(context).setYXUserNickName(userInfo.nickName);
                        DataBaseManager.updateUserInfoNickName(context, userInfo.nickName);
                    }
                }
            }
        }
    }

    public void onEvaluateSubmit(EvaluationEntity entity, ConversationEntity conversation) {
        if (!isViewAttached()) {
            return;
        }
        // With a conversation, a supplied entity is stamped with a fresh UUID message id and the
        // conversation's company and chat ids. A missing entity is built with the default value
        // "5". Without a conversation, the entity is posted as given.
        if (conversation != null) {
            if (entity != null) {
                entity.setMsgId(UUID.randomUUID().toString());
                entity.setCompanyId(conversation.getCompanyID());
                entity.setChatId(conversation.getChatId());
            } else {
                entity = new EvaluationEntity(UUID.randomUUID().toString(), conversation.getCompanyID(), conversation.getChatId(), "5");
            }
        }
        new EvaluationProcessor(mView.getThat(), pHandler).post(entity);
        // The loader is shown after the request is queued and is hidden by either evaluation
        // branch in handleMessage.
        mView.displayInnerLoadView();
    }

    public void onModifyEvaluationClicked() {
        if (!isViewAttached()) {
            return;
        }
        mView.evaluation();
    }

    public void sendSuggestQuestion(String suggestQuestion) {
        if (!isViewAttached()) {
            return;
        }
        mView.sendSuggestQuestion(suggestQuestion);
    }

    public void assignServerTag(boolean show) {
        if (!isViewAttached()) {
            return;
        }
        mView.assignServerTag(show);
    }

    public void sendGoodsLinkMsg(String recommendProduct) {
        if (!isViewAttached()) {
            return;
        }
        mView.sendGoodsLinkMsg(recommendProduct);
    }

    public void deleteMessage(int position, MsgEntity msgEntity) {
        if (!isViewAttached()) {
            return;
        }
        mView.deleteMessage(position, msgEntity);
    }

    public void updateMessage(MsgEntity update) {
        if (!isViewAttached()) {
            return;
        }
        mView.updateMessage(update);
    }

    public void sendCancelMessage(MsgEntity entity) {
        if (!isViewAttached()) {
            return;
        }
        mView.sendCancelMessage(entity);
    }

    public void calculationUnReadMessage(int addCount) {
        if (!isViewAttached()) {
            return;
        }
        mView.calculationUnReadMessage(addCount);
    }

    public void changeToTransferOtherChannel(String msg) {
        if (!isViewAttached()) {
            return;
        }
        mView.changeToTransferOtherChannel(msg);
    }

    public void changeToSelectChannel() {
        if (!isViewAttached()) {
            return;
        }
        mView.changeToSelectChannel();
    }

    /**
     * 普通转入技能组
     */
    public void changeToTransferOtherChannel(String channelId, boolean isNeedCallRobot) {
        if (!isViewAttached()) {
            return;
        }
        mView.changeToTransferOtherChannel(channelId, isNeedCallRobot);
    }

    public void doRobotClickEvent(RobotMsgTemplate.EventObj mEventObj, String title) {
        if (!isViewAttached()) {
            return;
        }
        mView.doRobotClickEvent(mEventObj, title);
    }

    public void doRobotClickEvent(Template2MsgEntity.EventObj mEventObj, String title) {
        // Passes a null template, so this goes to the view's pre-sale handler; the
        // RobotMsgTemplate overload calls doRobotClickEvent instead.
        doRobotClickEvent(null, mEventObj, title);
    }

    public void doRobotClickEvent(Template2MsgEntity mTemplate2MsgEntity, Template2MsgEntity.EventObj mEventObj, String title) {
        if (!isViewAttached()) {
            return;
        }
        mView.doRobotPreSaleClickEvent(mTemplate2MsgEntity, mEventObj, title);
    }

    public void goLogisticsProgressDialog(Template2MsgEntity mTemplate2MsgEntity) {
        if (!isViewAttached()) {
            return;
        }
        mView.goLogisticsProgressDialog(mTemplate2MsgEntity);
    }

    public void goWebView(String url) {
        if (!isViewAttached()) {
            return;
        }
        mView.goWebView(url);
    }

    public void goWebView(String url, BusyWebView.YunXinCallBack callBackListener) {
        if (!isViewAttached()) {
            return;
        }
        mView.goWebView(url, callBackListener);
    }

    public void closeWebView() {
        if (!isViewAttached()) {
            return;
        }
        mView.closeWebView();
    }

    public void refreshChatFragment() {
        if (!isViewAttached()) {
            return;
        }
        mView.refreshChatFragment();
    }

    public void sendMessage(int type, String content, File file, String customExpression) {
        if (!isViewAttached()) {
            return;
        }
        mView.sendMessage(type, content, file, customExpression);
    }

    public void sendLocalMsg(String receiveMsg, String channelId) {
        if (!isViewAttached()) {
            return;
        }
        mView.sendLocalMsg(receiveMsg, channelId);
    }

    public void hideKeyboard() {
        if (!isViewAttached()) {
            return;
        }
        mView.hideKeyboard();
    }

    public void bindCustomerManager() {
        if (!isViewAttached()) {
            return;
        }
        mView.bindCustomerManager();
    }

    public void appoint(TemplateMsgEntity.EventObj line) {
        if (!isViewAttached()) {
            return;
        }
        mView.appoint(line);
    }

    public void order(ChannelItemEntity channelEntity, String orderId, String omsOrderItemId, String partNumber) {
        if (!isViewAttached()) {
            return;
        }
        // Always passes true and false as the two flags, so callers cannot choose them through
        // this method.
        mView.order(channelEntity, true, false, orderId, omsOrderItemId, partNumber);
    }

    public boolean hasOrder() {
        // The boolean queries below return false while detached, so callers cannot tell "no" apart
        // from "no view".
        if (!isViewAttached()) {
            return false;
        }
        return mView.hasOrder();
    }

    public boolean hasOrderCode() {
        if (!isViewAttached()) {
            return false;
        }
        return mView.hasOrderCode();
    }

    public boolean isSuper() {
        if (!isViewAttached()) {
            return false;
        }
        return mView.isSuper();
    }

    public void onResendMessage(int position, MsgEntity msgEntity) {
        if (!isViewAttached()) {
            return;
        }
        mView.onResendMessage(position, msgEntity);
    }

    public void onSelectToBottom() {
        if (!isViewAttached()) {
            return;
        }
        mView.onSelectToBottom();
    }

    /**
     * Needs a conversation, an attached view and user info; if any is missing the answer is false.
     */
    public boolean isNeedContinueQueue(ConversationEntity conversation) {
        if (conversation == null || !isViewAttached() || mView.getUserInfo() == null) {
            return false;
        }
        // Two preference keys come from custNum and channelId: one with suffix "queue" for the
        // stored queue message, and one with "chat_lineup" for the show-line-up flag.
        String fakePrimayKey = YunxinPreferenceUtil.getMsgKey(mView.getUserInfo().custNum, conversation.getChannelId(), "queue");
        String queueMessage = YunxinPreferenceUtil.getQueueMsg(mView.getThat(), fakePrimayKey);

        String fakePrimaryKeyNew = YunxinPreferenceUtil.getQueueMsgKey(mView.getUserInfo().custNum, conversation.getChannelId(), "chat_lineup");
        boolean isShowLineUp = YunxinPreferenceUtil.getShowLineUp(mView.getThat(), fakePrimaryKeyNew);

        // True only when all three hold: the cancel-queue switch is on, a queue message is stored,
        // and the line-up flag is set.
        if (YunXinSwitch.getConfigCancelQueueSwitch(mView.getThat()) && !TextUtils.isEmpty(queueMessage) && isShowLineUp) {
            return true;
        } else {
            return false;
        }
    }

    public void confirmContinueQueue(ConversationEntity conversation, boolean command, ProductsInfoEntity goodsInfo, String skillSource) {
        if (!isViewAttached()) {
            return;
        }
        // command false means the user cancels the queue and true means they keep waiting; each
        // path records its own click events.
        if (!command) {//取消排队
            // The tracking events fire before the network check, so a cancel is recorded even when
            // it cannot reach the server.
            YunXinDepend.getInstance().setClickEvent("1430216");
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430600$@$143060003");
            // When offline, the line-up flag is set back to true so isNeedContinueQueue can offer
            // the choice again for this channel.
            if (!NetworkUtil.isNetworkAvailable(mView.getThat())) {
                mView.displayToast("网络连接失败，请检查网络设置");
                if (mView.getUserInfo() != null) {
                    if (conversation != null) {
                        String fakePrimaryKeyNew = YunxinPreferenceUtil.getQueueMsgKey(mView.getUserInfo().custNum, conversation.getChannelId(), "chat_lineup");
                        YunxinPreferenceUtil.saveShowLineUp(mView.getThat(), fakePrimaryKeyNew, true);
                    }
                }
            } else {
                if (conversation != null && mView.getUserInfo() != null) {
                    // When online, QuitLineUpProcessor receives the user, the conversation, the
                    // goods, the skill source and the city code from LocationUtils. The local flag
                    // is not changed on this path.
                    new QuitLineUpProcessor(mView.getThat(), pHandler).post(mView.getUserInfo(), conversation, goodsInfo, skillSource, LocationUtils.getCityCode(mView.getSuningActivity()));
                }
            }
        } else {//继续排队
            // Continuing sets the line-up flag to false, so isNeedContinueQueue returns false for
            // this channel afterwards.
            YunXinDepend.getInstance().setClickEvent("1430217");
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430600$@$143060004");
            if (mView.getUserInfo() != null) {
                if (conversation != null) {
                    String fakePrimaryKeyNew = YunxinPreferenceUtil.getQueueMsgKey(mView.getUserInfo().custNum, conversation.getChannelId(), "chat_lineup");
                    YunxinPreferenceUtil.saveShowLineUp(mView.getThat(), fakePrimaryKeyNew, false);
                }
            }
        }
    }

    public void onSelectToPosition(int position) {
        if (!isViewAttached()) {
            return;
        }
        mView.onSelectToPosition(position);
    }

    public boolean isJudgeMsgIsRead() {
        if (!isViewAttached()) {
            return false;
        }
        return isJudgeMsgIsRead;
    }

    public void setJudgeMsgIsRead(boolean judgeMsgIsRead) {
        isJudgeMsgIsRead = judgeMsgIsRead;
    }

    public void clearDraftText(ConversationEntity conversation) {
        if (!isViewAttached() || mView.getUserInfo() == null) {
            return;
        }
        // The conversation must not be null here. The "nosave" key is the same draft key that
        // saveConversationWhenHasDraft and saveWelcomeMessage write.
        String fakePrimayKey = YunxinPreferenceUtil.getMsgKey(mView.getUserInfo().custNum, conversation.getChannelId(), "nosave");
        YunxinPreferenceUtil.clearMsg(mView.getThat(), fakePrimayKey);
    }

    public void saveConversationInfoAndWelcomeMessage(final ConversationEntity conversation, final MsgEntity welcomeMessage, final MsgEntity autoHello) {
        if (!isViewAttached()) {
            return;
        }
        // The attachment check happens only before the task is queued; the work itself runs later
        // inside TaskManager.
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                //先建立会话，然后进行欢迎语，机器人欢迎语的保存操作
                if (conversation != null) {
                    DataBaseManager.addConversation(mView.getThat(), conversation, false);
                }
                // 通道欢迎语，lastTime为1表示已存入数据库
                if (welcomeMessage != null && welcomeMessage.getLastTime() != 1L && conversation != null && !TextUtils.isEmpty(conversation.getChannelId()) && conversation.getChannelId().equals(welcomeMessage.getChannelId())) {
                    DataBaseManager.insertMessage(mView.getThat(), welcomeMessage);
                    welcomeMessage.setLastTime(1L);
                }
                //机器人欢迎语
                if (autoHello != null && autoHello.getLastTime() != 1L && conversation != null && !TextUtils.isEmpty(conversation.getChannelId()) && conversation.getChannelId().equals(autoHello.getChannelId())) {
                    saveRobotWelcomeMessage(conversation, autoHello);
                }
            }
        });
    }

    public boolean saveConversationWhenHasDraft(ConversationEntity conversation, String draft) {
        if (!isViewAttached() || mView.getUserInfo() == null || conversation == null) {
            return false;
        }
        String fakePrimaryKey = YunxinPreferenceUtil.getMsgKey(mView.getUserInfo().custNum, conversation.getChannelId(), "nosave");
        // A draft made only of whitespace counts as empty. For example, "  " trims to empty, so
        // the stored draft is cleared and false is returned.
        if (!TextUtils.isEmpty(draft) && !TextUtils.isEmpty(draft.trim())) {
            //正常会话
            DataBaseManager.addConversation(mView.getThat(), conversation, false);
            // The stored value is the draft, a comma, then DataUtils.getStepMessageTime(); the
            // conversation row is added before it.
            YunxinPreferenceUtil.saveDraftMsg(mView.getThat(), fakePrimaryKey, draft + "," + DataUtils.getStepMessageTime());
            return true;
        } else {//没有内容或空消息
            YunxinPreferenceUtil.saveDraftMsg(mView.getThat(), fakePrimaryKey, "");
            return false;
        }
    }

    public void saveWelcomeMessage(final ConversationEntity conversation, final String draft, final MsgEntity welcomeMessage, final MsgEntity autoHello) {
        // Tests mView and user info directly instead of isViewAttached().
        if (mView == null || mView.getUserInfo() == null) {
            return;
        }
        if (conversation == null || mView.getThat() == null) {
            return;
        }
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                //先建立会话，然后进行欢迎语，机器人欢迎语的保存操作
                Context context = mView.getThat();
                // conversation and the context are checked again inside the task, because the
                // context is read from the view only when the task runs.
                if (conversation == null || context == null) {
                    return;
                }
                String fakePrimaryKey = YunxinPreferenceUtil.getMsgKey(mView.getUserInfo().custNum, conversation.getChannelId(), "nosave");
                if (!TextUtils.isEmpty(draft) && !TextUtils.isEmpty(draft.trim())) {
                    YunxinPreferenceUtil.saveDraftMsg(context, fakePrimaryKey, draft + "," + DataUtils.getStepMessageTime());
                    DataBaseManager.addConversation(context, conversation, false);
                } else {//草稿为空
                    // With no draft, the conversation is deleted only when the message count
                    // string equals "0", and the stored draft is cleared in either case.
                    String num = DataBaseManager.queryMessageNum(context, conversation.getChannelId());
                    if ("0".equals(num)) {//没有消息的情况下删除会话
                        DataBaseManager.deleteConversation(context, conversation.getChannelId());
                    }
                    YunxinPreferenceUtil.saveDraftMsg(context, fakePrimaryKey, "");
                }
                // 保存会话之后，再保存欢迎语。防止存完两条欢迎语后，无会话。
                if (DataBaseManager.queryConversationByChannelId(context, conversation.getChannelId()) != null) {
                    // Unlike saveConversationInfoAndWelcomeMessage, the channel welcome message is
                    // not matched against the conversation's channel id.
                    if (welcomeMessage != null && welcomeMessage.getLastTime() != 1L) {
                        DataBaseManager.insertMessage(context, welcomeMessage);
                        welcomeMessage.setLastTime(1L);
                    }
                    // The robot greeting is accepted when its channelId matches either the
                    // conversation's channelId or its subChannelId.
                    if (autoHello != null && autoHello.getLastTime() != 1L && conversation != null && !TextUtils.isEmpty(conversation.getChannelId()) && (conversation.getChannelId().equals(autoHello.getChannelId()) || conversation.getSubChannelId().equals(autoHello.getChannelId()))) {
                        saveRobotWelcomeMessage(conversation, autoHello);
                    }
                }
            }
        });
    }

    private void saveRobotWelcomeMessage(ConversationEntity conversation, MsgEntity autoHello) {
        if (!isViewAttached() || conversation == null || autoHello == null || mView.getUserInfo() == null) {
            return;
        }
        // The key is built from custNum, channelId and "robot_first_load", and the robot
        // first-load update is recorded under it.
        String fakePrimaryKey = YunxinPreferenceUtil.getQueueMsgKey(mView.getUserInfo().custNum, conversation.getChannelId(), "robot_first_load");
        YunxinPreferenceUtil.saveLastRobotFirstUpdate(mView.getThat(), fakePrimaryKey);
        // Any message stored with this same key as its id is deleted before autoHello is inserted.
        DataBaseManager.deleteMessageById(mView.getThat(), fakePrimaryKey);
        DataBaseManager.insertMessage(mView.getThat(), autoHello);
        // Marks the greeting as stored so the save paths above skip it on later calls.
        autoHello.setLastTime(1L);
    }

    public void changeFocus(boolean focusGranted) {
        if (!isViewAttached()) {
            return;
        }
        mView.changeFocus(focusGranted);
    }


    public void clearUnreadMessage(final String channelId) {
        if (!isViewAttached()) {
            return;
        }
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                // Read state and the unread notification change only when the channel really has
                // unread messages, so a count of 0 produces no notify.
                if (!TextUtils.isEmpty(channelId) && DataBaseManager.queryMessageUnReadNum(mView.getThat(), channelId) > 0) {
                    DataBaseManager.updateMessageReadState(mView.getThat(), channelId, 1);
                    MessageUtils.notifyUpdateUnreadMsg(YXUserService.getInstance(), MessageUtils.getNotifyUnreadMsgEntity(mView.getThat()));
                }
            }
        });
    }

    /**
     * 清除群组未读数
     */
    public void clearGroupUnreadMessage(final Context context, final String conversationId) {
        if (!isViewAttached()) {
            return;
        }
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                // The unread count is read through the view's context, but the update and the
                // notification use the context passed in.
                if (!TextUtils.isEmpty(conversationId) && DataBaseManager.getGroupUnreadMessageCount(mView.getThat(), conversationId) > 0) {
                    DataBaseManager.updateGroupConversationUnreadMsgCount(context, conversationId);
                    // If YXBaseChatService has no instance, the notify step is skipped, yet the
                    // group's count has already been changed above.
                    if (YXBaseChatService.getInstance() == null) {
                        return;
                    }
                    MessageUtils.notifyUpdateUnreadMsg(YXUserService.getInstance(), MessageUtils.getNotifyUnreadMsgEntity(context));
                }
            }
        });
    }

    /**
     * 根据订单号查询订单卡片详情
     */
    public void getOrderCardDetailByCode(Context context, String orderCode) {
        if (context == null || !isViewAttached() || TextUtils.isEmpty(orderCode)) {
            return;
        }
        if (mView.getUserInfo() == null) {
            return;
        }
        // The lookup is keyed by the user's custNum and orderCode, and its listener turns the
        // reply into a product card for the view.
        new QueryCrmOrderDetailByOrderNumProcessor(context, new QueryCrmOrderDetailByOrderNumProcessor.OnCrmOrderDetailQueryByOrderNumListener() {
            @Override
            public void onResult(List<OrderInfoEntity> result) {
                if (result != null && !result.isEmpty()) {
                    // Only the first order in the result is used; a null or empty list produces no
                    // update.
                    OrderInfoEntity orderInfoEntity = result.get(0);
                    ProductsInfoEntity productsInfoEntity = new ProductsInfoEntity();
                    productsInfoEntity.setOr(orderInfoEntity.getOrderId());
                    productsInfoEntity.setOrPrice(orderInfoEntity.getTotalAmount());
                    productsInfoEntity.setOrTime(orderInfoEntity.getOrderTime());
                    productsInfoEntity.setOrStatus(orderInfoEntity.getOrderStatus());
                    productsInfoEntity.setOmsOrderId(orderInfoEntity.getOmsOrderId());
                    //解析订单明细信息
                    List<OrderItemInfoEntity> orderDetailList = orderInfoEntity.getOrderItemList();
                    if (orderDetailList != null && !orderDetailList.isEmpty()) {
                        // The first item with a non-empty image URL supplies the image, vendor,
                        // item id, part number and OMS item id, and later items are ignored. If no
                        // item has an image, those fields stay unset.
                        for (OrderItemInfoEntity orderItemBean : orderDetailList) {
                            if (orderItemBean != null && !TextUtils.isEmpty(orderItemBean.getImgUrl())) {
                                productsInfoEntity.setOrUrl(orderItemBean.getImgUrl());
                                productsInfoEntity.setVendorCode(orderItemBean.getVendorCode());
                                productsInfoEntity.setOrItemId(orderItemBean.getItemId());
                                productsInfoEntity.setPno(orderItemBean.getPartNumber());
                                productsInfoEntity.setOmsOrderItemId(orderItemBean.getOmsItemId());
                                break;
                            }
                        }
                    }
                    // The callback tests only that mView is non-null, not that it is attached.
                    if (mView != null) {
                        mView.updateGoodsOrderMsg(productsInfoEntity);
                    }
                }
            }
        }).get(mView.getUserInfo().custNum, orderCode);
    }

    /**
     * 检测订单点击了
     */
    public void handleCheckBtnClick(ConversationEntity conversationEntity, OrderCheckEntitiy orderCheckEntitiy) {
        // Acts only when there is an error message to show; the tip's content1 carries the return
        // URL.
        if (orderCheckEntitiy != null && !TextUtils.isEmpty(orderCheckEntitiy.getErrorMessage())) {
            MsgEntity msgEntity = ChatUtils.createTipMessage(conversationEntity, orderCheckEntitiy.getErrorMessage(), 1, "4001", DataUtils.getStepMessageTime());
            if (msgEntity != null) {
                msgEntity.setMsgContent1(orderCheckEntitiy.getReturnUrl());
            }
            // The tip is built before the attachment check, so a detached view simply discards it.
            if (!isViewAttached()) {
                return;
            }
            mView.createOrderCheckTipMsg(msgEntity);
        }
    }

    public void onDestroy() {
        // Passing null removes every callback and message queued on pHandler at this moment; the
        // handler itself is still usable afterwards.
        if (pHandler != null) {
            pHandler.removeCallbacksAndMessages(null);
        }
    }

    public void displayToast(String str) {
        // Null or empty text never reaches the view.
        if (!isViewAttached() || TextUtils.isEmpty(str)) {
            return;
        }
        mView.displayToast(str);
    }

    public ConversationEntity getCurConversation() {
        if (!isViewAttached()) {
            return null;
        }
        return mView.getCurConversation();
    }

    public boolean isNormalTalk() {
        if (!isViewAttached()) {
            return false;
        }
        return mView.isNormalTalk();
    }

    public boolean isSelfShop(ConversationEntity conversationEntity) {
        // Needs no view: only contact type "9" counts, and a null conversation gives false.
        if (conversationEntity != null && "9".equals(conversationEntity.getContactType())) {
            return true;
        }
        return false;
    }

    public void getMarketingRecommendInfo(Context context, SuningBaseActivity activity, String cityCode, String districtCode, String productCode, String count, String companyCode) {
        if (context == null || !isViewAttached()) {
            return;
        }
        new QueryMarketingRecommendInfoProcessor(context, activity, new QueryMarketingRecommendInfoProcessor.OnRecommendInfoQueryListener() {

            @Override
            public void onResult(MarketingRecommendEntity entity) {
                // The result arrives later, so the view is checked again before the recommendation
                // message is created.
                if (!isViewAttached()) {
                    return;
                }
                mView.createMarketingRecommendMsg(entity);
            }
        }).post(cityCode, districtCode, productCode, count, companyCode);
    }

    /**
     * Uses FindChannelProcessor.get and adds chatId and channelGroupId to the usual fields.
     * customerId is passed before customerNo, and the offline case toasts and closes the screen.
     */
    public void findChannel(String customerNo, String customerId, String channelId, ProductsInfoEntity billTraceInfo, String entry, String orderNo, String sceneCode, String ebuyChannel, String pageCode, String cmmdtyInfo, ChannelBizInfoEntity connectBean, String custLevel, String orderState, String chatId, String channelGroupId) {
        if (!isViewAttached()) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(mView.getThat())) {
            new FindChannelProcessor(mView.getThat(), pHandler, connectBean).get(customerId, customerNo, channelId, billTraceInfo, entry, orderNo, sceneCode, ebuyChannel, pageCode, cmmdtyInfo, custLevel, orderState, chatId, channelGroupId);
        } else {
            mView.displayToast("网络连接失败，请重试");
            mView.back();
        }
    }

    public void showProductList(ChannelItemEntity entrance, String serviceTitle, String sourceCode, String prdType) {
        if (!isViewAttached()) {
            return;
        }
        mView.showProductList(entrance, serviceTitle, sourceCode, prdType);
    }

    public boolean hasOrderNo() {
        if (!isViewAttached()) {
            return false;
        }
        return mView.hasOrderNo();
    }
}
